/*
 * Fills the Device call log with three calls, two to the number shown and one to another number,
 * then opens DailpdActivity for that number. It checks the header, the location, the filtered call
 * list with the newest call first, and the message and call-back actions.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DailpdActivityTest extends AppTestCase {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheNumbersLocationAndCallsAndOffersMessageAndCallBack() {
		Device.install();
		// Three days back, plus a second call one hour later, gives past times that the assertions
		// format with the same patterns, MM-dd and HH:mm.
		long first = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L;
		long second = first + 60 * 60 * 1000L;
		Device.addCall("13800138000", first, 125, CallLog.Calls.INCOMING_TYPE, "张三");
		Device.addCall("13900000002", first, 10, CallLog.Calls.OUTGOING_TYPE, null);
		// The missed call is the newest, so it must be row 0.
		Device.addCall("13800138000", second, 45, CallLog.Calls.MISSED_TYPE, "张三");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailpdActivity.class);
		intent.putExtra("number", "13800138000");
		intent.putExtra("name", "张三");
		DailpdActivity activity = Robolectric.buildActivity(DailpdActivity.class, intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		ListView calls = (ListView) activity.findViewById(R.id.ltv_deep);
		// The location and the list adapter both arrive asynchronously, so the wait covers both.
		waitFor("the location and the calls", () -> text(screen, R.id.tv_address).length() > 0
				&& calls.getAdapter() != null);

		assertEquals("13800138000", text(screen, R.id.tv_number));
		assertEquals("张三", text(screen, R.id.tv_name));
		assertEquals("北京市 北京市中国移动", text(screen, R.id.tv_address));
		// Only the two calls with 13800138000 are listed; the call to 13900000002 is left out.
		assertEquals(2, calls.getAdapter().getCount());
		View newest = calls.getAdapter().getView(0, null, calls);
		assertEquals(new SimpleDateFormat("MM-dd").format(new Date(second)), text(newest, R.id.tv_date));
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date(second)), text(newest, R.id.tv_time));
		// Durations are split into minutes and seconds: 45 gives "45秒" and 125 gives "2分 5秒".
		assertEquals("45秒", text(newest, R.id.tv_long));
		assertEquals("未接", text(newest, R.id.tv_type));
		assertEquals("2分 5秒", text(calls.getAdapter().getView(1, null, calls), R.id.tv_long));

		click(activity, R.id.ig_sms);
		Intent sms = nextStartedActivity();
		// The message button sends ACTION_SENDTO with an smsto: uri built from the number.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800138000", sms.getData().toString());
		click(activity, R.id.ig_telephoto);
		Intent call = nextStartedActivity();
		assertEquals(DailCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800138000", call.getStringExtra("number"));
		assertEquals("张三", call.getStringExtra("name"));
	}
}
