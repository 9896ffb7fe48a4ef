/*
 * Tests the main screen's dial tab, which runs on the device's call log and contacts and on the
 * signed-in merchant's server data. The tests cover the popup dial pad and number entry, the call
 * log list, the server's call records and the contacts list with its letter headers, filter and
 * side bar. They also cover the sign-in prompt when the records request fails and the special
 * numbers the server writes into the contacts. Most lists load in the background, so each test
 * polls for the adapter or its count before reading rows, and rows are inflated fresh through the
 * adapter.
 */
package cn.drabedor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.drabedor.AppTestCase;
import cn.drabedor.ContactDetailsActivity;
import cn.drabedor.DailCallActivity;
import cn.drabedor.DailpdActivity;
import cn.drabedor.Device;
import cn.drabedor.LoginActivity;
import cn.drabedor.MainActivity;
import cn.drabedor.R;
import cn.drabedor.adpter.CallListAdapter;
import cn.drabedor.bean.MailShowList;
import cn.drabedor.view.SideBar;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

public class MainT1FragmentTest extends AppTestCase {
	/**
	 * One day in milliseconds, used to place call log entries on earlier days.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Signs in and builds the main screen, which opens on the dial tab.
	 */
	private static MainActivity openDialTab() {
		signIn();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Inflates a fresh row through the adapter with no recycled view, so each read sees the row as
	 * bound for that position.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void dialPadKeysBuildTheNumberAndCallOpensTheCallback() {
		Device.install();
		MainActivity main = openDialTab();
		// The dial pad is a popup shown when the tab opens, and its window token must be set for
		// it to attach to the activity's window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View pad = popup.getContentView();
		EditText digits = (EditText) main.findViewById(R.id.digits);
		assertTrue(popup.isShowing());
		assertNotNull(((WindowManager.LayoutParams) pad.getRootView().getLayoutParams()).token);
		// After dismissing, the telephone button shows the same popup again.
		popup.dismiss();
		click(main, R.id.telephone);
		assertTrue(popup.isShowing());

		// Dialing with no digits starts nothing.
		pad.findViewById(R.id.dail).performClick();
		assertNull(nextStartedActivity());

		// The pad keys append their characters in order, giving "1380#".
		for (int key : new int[] {R.id.one, R.id.three, R.id.eghit, R.id.zero, R.id.jinghao}) {
			pad.findViewById(key).performClick();
		}
		assertEquals("1380#", digits.getText().toString());
		// While digits are present, the number row is shown and main_t1_btn is hidden. Clearing
		// them shows main_t1_btn again.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_one).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_t1_btn).getVisibility());
		// A click deletes the last character, and a long press clears the whole number.
		pad.findViewById(R.id.delect).performClick();
		assertEquals("1380", digits.getText().toString());
		pad.findViewById(R.id.delect).performLongClick();
		assertEquals("", digits.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_t1_btn).getVisibility());

		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// Long-pressing xing pastes the clipboard with its outer spaces trimmed, so " 139 1234
		// 5678 " becomes "139 1234 5678".
		clipboard.setPrimaryClip(ClipData.newPlainText(null, " 139 1234 5678 "));
		pad.findViewById(R.id.xing).performLongClick();
		assertEquals("139 1234 5678", digits.getText().toString());
		// Dialing passes the number with inner spaces removed to the callback screen.
		pad.findViewById(R.id.dail).performClick();
		Intent call = nextStartedActivity();
		assertEquals(DailCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13912345678", call.getStringExtra("number"));
	}

	@Test
	public void callLogTabListsTheDevicesCallsNewestFirst() {
		Device.install();
		long now = System.currentTimeMillis();
		// Calls are added oldest first, but the list shows newest first.
		Device.addCall("13800000005", now - 5 * DAY, 0, CallLog.Calls.MISSED_TYPE, null);
		Device.addCall("13800000002", now - 2 * DAY, 125, CallLog.Calls.OUTGOING_TYPE, "李四");
		Device.addCall("13800000001", now - DAY, 45, CallLog.Calls.INCOMING_TYPE, "");
		Device.addCall("13800000000", now, 60, CallLog.Calls.OUTGOING_TYPE, "王五");
		MainActivity main = openDialTab();
		ListView list = (ListView) main.findViewById(R.id.lv_photo);
		waitFor("the call log", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

		// A row shows the cached name, or the number when the name is empty or null. Durations
		// read 60 → 1分 0秒, 45 → 45秒 and 125 → 2分 5秒, and a missed call reads as cancelled. Dates
		// read as time for today, then words for yesterday and the day before, then MM-dd for
		// older calls.
		String[][] expected = {
				{"王五", "拨出", "通话 1分 0秒", new SimpleDateFormat("HH:mm").format(new Date(now))},
				{"13800000001", "来电", "通话 45秒", "昨天"},
				{"李四", "拨出", "通话 2分 5秒", "前天"},
				{"13800000005", "未接", "通话 已取消", new SimpleDateFormat("MM-dd").format(new Date(now - 5 * DAY))}};
		for (int i = 0; i < expected.length; i++) {
			View row = row(list, i);
			assertEquals(expected[i][0], text(row, R.id.tv_name));
			assertEquals(expected[i][1], text(row, R.id.ig_head));
			assertEquals(expected[i][2], text(row, R.id.tv_number));
			assertEquals(expected[i][3], text(row, R.id.tv_date));
		}

		// Row 2 is the two-day-old call: its dial button passes number and name, and its details
		// button also passes an ImageID of 2.
		View row = row(list, 2);
		row.findViewById(R.id.dail_view).performClick();
		Intent call = nextStartedActivity();
		assertEquals(DailCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800000002", call.getStringExtra("number"));
		assertEquals("李四", call.getStringExtra("name"));
		row.findViewById(R.id.iv_xiangqing).performClick();
		Intent details = nextStartedActivity();
		assertEquals(DailpdActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("13800000002", details.getStringExtra("number"));
		assertEquals("李四", details.getStringExtra("name"));
		assertEquals(2, details.getIntExtra("ImageID", -1));
	}

	@Test
	public void callRecordsTabListsTheCallsPlacedThroughTheServer() {
		Device.install();
		Device.addContact("李四", "LI SI", "13900000002");
		signIn();
		// Places two calls one at a time and waits for each to reach the server's calls table, so
		// the table's order follows the order of placing them.
		for (String number : new String[] {"13900000002", "13800138000"}) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailCallActivity.class);
			intent.putExtra("number", number);
			Robolectric.buildActivity(DailCallActivity.class, intent).setup();
			int placed = number.startsWith("139") ? 1 : 2;
			waitFor("the call", () -> server.state.table("calls").size() == placed);
		}
		MainActivity main;
		ListView list;
		synchronized (MainT1Fragment.class) { // holds the records' name lookups: the tab is opened while they are read
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			list = (ListView) main.findViewById(R.id.lv_photo);
			// Waits until a thread's top frame is getDisplayNameByPhone, so the tab switch below
			// happens while the records are still loading and before the adapter is set.
			waitFor("the records' name lookup", () -> Thread.getAllStackTraces().values().stream()
					.anyMatch(s -> s.length > 0 && s[0].getMethodName().equals("getDisplayNameByPhone")));
			click(main, R.id.rd_bc);
			assertFalse(list.getAdapter() instanceof CallListAdapter);
		}
		// Once the lock is released the lookups finish, and the records adapter replaces the
		// earlier one with both calls.
		waitFor("the call records", () -> list.getAdapter() instanceof CallListAdapter && list.getCount() == 2);

		List<JSONObject> calls = server.state.table("calls");
		String[][] expected = {{"13800138000", "13800138000"}, {"李四", "13900000002"}};
		for (int i = 0; i < 2; i++) {
			// The list is newest first, so row i matches calls[1 − i]. Its time is the hour and
			// minute at characters 8–11 of the server's startTime.
			String startTime = calls.get(1 - i).getString("startTime");
			View row = row(list, i);
			// A number found in the contacts shows that contact's name, and an unknown number
			// shows the number itself.
			assertEquals(expected[i][0], text(row, R.id.tv_name));
			assertEquals(expected[i][1], text(row, R.id.tv_number));
			assertEquals(startTime.substring(8, 10) + ":" + startTime.substring(10, 12), text(row, R.id.tv_Startdate));
		}
		// Dialing from a record starts a call to that record's number.
		row(list, 1).findViewById(R.id.dail_view).performClick();
		assertEquals("13900000002", nextStartedActivity().getStringExtra("number"));
	}

	@Test
	public void aFailedCallRecordRequestShowsWhyAndOffersTheSignIn() {
		Device.install();
		Robolectric.buildActivity(MainActivity.class).setup(); // not signed in: the server answers "008"
		waitFor("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// The failed request shows why, and the positive button opens the login screen.
		assertEquals("登录已失效，请重新登录", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
	}

	@Test
	public void contactsTabGroupsByLetterFiltersAndJumps() {
		Device.install();
		// Empties the server's special numbers so only the four contacts added here appear in the
		// list.
		server.state.table("specialNos").clear();
		Device.addContact("张三", "ZHANG SAN", "13800138000", "010 6000 1234");
		Device.addContact("李四", "LI SI", "13900000002");
		Device.addContact("刘洋", "LIU YANG", "13900000003");
		Device.addContact("王五", "WANG WU", "13900000004");
		MainActivity main = openDialTab();
		// The contacts tab shows its panel and hides the call list.
		click(main, R.id.rd_txl);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tongxin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.lv_photo).getVisibility());
		ListView list = (ListView) main.findViewById(R.id.show_mail_list);
		waitFor("the contacts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

		// Rows are sorted by the contacts' sort keys (LI SI, LIU YANG, WANG WU, ZHANG SAN). A
		// letter header shows only on the first row of each letter, so the second L row has none.
		String[][] expected = {{"李四", "L"}, {"刘洋", null}, {"王五", "W"}, {"张三", "Z"}};
		for (int i = 0; i < expected.length; i++) {
			View row = row(list, i);
			assertEquals(expected[i][0], text(row, R.id.tv_mail_name));
			View header = row.findViewById(R.id.catalog_layout);
			assertEquals(expected[i][1] == null ? View.GONE : View.VISIBLE, header.getVisibility());
			if (expected[i][1] != null) {
				assertEquals(expected[i][1], text(row, R.id.catalog));
			}
		}

		// The filter matches on names, narrowing to one row, and clearing it restores all four.
		type(main, R.id.txt_filter_edit, "王");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("王五", text(row(list, 0), R.id.tv_mail_name));
		type(main, R.id.txt_filter_edit, "");
		assertEquals(4, list.getAdapter().getCount());

		SideBar sideBar = (SideBar) main.findViewById(R.id.sideBar);
		waitFor("the side bar's layout", () -> sideBar.getHeight() > 0);
		// The side bar is split into 27 equal slots with A in the first. Touching the middle of
		// W's slot (22.5 slots down) selects the first W row, position 2.
		float letterHeight = sideBar.getHeight() / 27f;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterHeight * ('W' - 'A' + 0.5f), 0));
		assertEquals(2, list.getSelectedItemPosition());
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterHeight * ('Z' - 'A' + 0.5f), 0));
		assertEquals(3, list.getSelectedItemPosition());

		// Opening a contact passes the whole contact, with both of its numbers, plus its list
		// position.
		row(list, 3).findViewById(R.id.list_item_layout).performClick();
		Intent details = nextStartedActivity();
		assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		MailShowList contact = (MailShowList) details.getSerializableExtra("phoneInfo");
		assertEquals("张三", contact.getName());
		assertEquals(2, contact.getOtherPhoneInfoList().size());
		assertEquals(3, details.getIntExtra("index", -1));

		View search = main.findViewById(R.id.txt_filter_edit);
		// Counts the search field's text watchers before leaving and returning to the tab, to show
		// the return adds no second watcher.
		int watchers = ReflectionHelpers.<List<?>>getField(search, "mListeners").size();
		click(main, R.id.rd_bendi);
		click(main, R.id.rd_txl);
		assertEquals(watchers, ReflectionHelpers.<List<?>>getField(search, "mListeners").size());
		ShadowWindowManagerImpl windows = Shadow.extract(main.getWindowManager());
		// Only one TextView is added directly to the window manager after the tab is shown again.
		assertEquals(1, windows.getViews().stream().filter(v -> v instanceof TextView).count());
	}

	@Test
	public void theServersSpecialNumbersAreWrittenIntoTheContacts() {
		Device.install();
		openDialTab();
		// Opening the tab writes the server's two special numbers into the device's contacts as
		// plain digits, and the test polls until both are there.
		waitFor("the special numbers", () -> Device.phoneNumbers().size() == 2);
		assertTrue(Device.phoneNumbers().containsAll(java.util.Arrays.asList("02160001234", "075560001234")));
	}
}
