/*
 * Builds a contact by hand, passes it and an index to ContactDetailsActivity, and checks the list
 * of numbers, the location lookup, and the call, message and edit actions. Rows are taken straight
 * from the adapter, so the assertions read views that are not attached to the list.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.drabedor.bean.MailShowList;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContactDetailsActivityTest extends AppTestCase {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAllTheContactsNumbersTheFirstOnesLocationAndCallsMessagesAndEdits() {
		MailShowList contact = new MailShowList("Z", "张三");
		contact.setPhoneNum("138 0013 8000");
		// The list shows the entries of this other-phone list, which is why the adapter has two
		// rows.
		contact.setOtherPhoneInfoList(new ArrayList<MailShowList>());
		for (String number : new String[] {"138 0013 8000", "13900000002"}) {
			MailShowList phone = new MailShowList("Z", "张三");
			phone.setPhoneNum(number);
			contact.getOtherPhoneInfoList().add(phone);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailsActivity.class);
		intent.putExtra("phoneInfo", contact);
		intent.putExtra("index", 4);
		ContactDetailsActivity activity = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
		ListView numbers = (ListView) activity.findViewById(R.id.list_contact);

		assertEquals("张三", text(activity.getWindow().getDecorView(), R.id.tv_name));
		assertEquals(2, numbers.getAdapter().getCount());
		View first = numbers.getAdapter().getView(0, null, numbers);
		View second = numbers.getAdapter().getView(1, null, numbers);
		// Spaces are stripped for display, so "138 0013 8000" shows as 13800138000.
		assertEquals("13800138000", text(first, R.id.tv_phoneNum));
		assertEquals("13900000002", text(second, R.id.tv_phoneNum));
		// The second row's location is empty at this point; only the first row's lookup is
		// awaited.
		assertEquals("", text(second, R.id.tv_ascription));
		// The lookup finishes on another thread, so the main looper is run until the text appears.
		waitFor("the first number's location", () -> text(first, R.id.tv_ascription).length() > 0);
		assertEquals("北京市北京市中国移动", text(first, R.id.tv_ascription));

		second.findViewById(R.id.img_call).performClick();
		Intent call = nextStartedActivity();
		assertEquals(DailCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000002", call.getStringExtra("number"));
		assertEquals("张三", call.getStringExtra("name"));
		// The message action uses the mms-sms mime type and passes the unspaced number as the
		// "address" extra.
		first.findViewById(R.id.img_send_message).performClick();
		Intent sms = nextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("13800138000", sms.getStringExtra("address"));
		click(activity, R.id.btn_edit);
		Intent edit = nextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals("content://com.android.contacts/contacts/4", edit.getData().toString());
	}
}
