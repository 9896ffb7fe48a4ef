/*
 * Exercises DailCallActivity, which asks the server to place a call and looks up the number's
 * location. The cases are a successful call, a number the server refuses, a refusal that arrives
 * after the screen is closed, and a request without a session. call() installs Device and then
 * starts the screen with the number and name extras. Every test except the last signs in first.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DailCallActivityTest extends AppTestCase {

	private static DailCallActivity call(String number, String name) {
		// The providers and the media player must be installed before the activity is created.
		Device.install();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailCallActivity.class);
		intent.putExtra("number", number);
		intent.putExtra("name", name);
		return Robolectric.buildActivity(DailCallActivity.class, intent).setup().get();
	}

	private static String text(DailCallActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void callGoPlacesTheCallAndShowsTheNumbersLocationAndTheWaitingHint() {
		signIn();
		DailCallActivity activity = call("13800138000", "张三");
		// The location comes from a background request, so the test polls until its text starts
		// with the number and city.
		waitFor("the location", () -> text(activity, R.id.tv_number_address).startsWith("13800138000北京"));

		// The shown text joins the number, city and carrier with a single space after the city.
		assertEquals("13800138000北京市 北京市中国移动", text(activity, R.id.tv_number_address));
		assertTrue(text(activity, R.id.tv_text).endsWith("回拨请稍候片刻"));
		assertEquals("张三", text(activity, R.id.tv_name));
		// The first call row records the dialled number and the signed-in merchant's id.
		JSONObject placed = server.state.table("calls").get(0);
		assertEquals("13800138000", placed.getString("callMp"));
		assertEquals("100000001", placed.getString("merId"));

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Reporting a ringing state through the telephony shadow makes the screen finish.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "02160001234");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anInvalidNumberIsRefusedWithTheServersDescriptionAndTheBalanceHint() {
		signIn();
		// The five-digit number is refused: the dialog shows the server's message while the hint
		// text switches to the balance message.
		DailCallActivity activity = call("12345", null);
		waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "号码格式不正确，无法回拨".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		assertEquals("余额不足，无法进行回拨", text(activity, R.id.tv_text));
		// A refused number leaves no row in the calls table.
		assertTrue(server.state.table("calls").isEmpty());
		waitFor("the number without a location", () -> "12345".equals(text(activity, R.id.tv_number_address)));
		// Confirming the refusal dialog finishes the screen once the looper has run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRefusalAfterTheScreenIsClosedShowsNoDialog() {
		signIn();
		int shown = ShadowDialog.getShownDialogs().size();
		DailCallActivity activity;
		// Holding the server state's monitor keeps its answer back while the screen is built and
		// R.id.igb_dail is clicked.
		synchronized (server.state) { // the stand-in answers only once the screen is closed
			activity = call("12345", null);
			click(activity, R.id.igb_dail);
		}
		// The location is looked up after the call request, so the refusal has been handled.
		waitFor("the number without a location", () -> "12345".equals(text(activity, R.id.tv_number_address)));
		// The dialog count taken before the screen was built has not grown.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aLostSessionLeadsToTheSignIn() {
		// Without signIn there is no session, so the server reports a lost session.
		DailCallActivity activity = call("13800138000", null);
		// Two dialogs are shown, and the latest one carries the lost-session message.
		waitFor("both dialogs", () -> ShadowDialog.getShownDialogs().size() == 2);

		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录已失效，请重新登录", shadowOf(second).getMessage());
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		// Confirming it starts LoginActivity but leaves the call screen open.
		assertFalse(activity.isFinishing());
	}
}
