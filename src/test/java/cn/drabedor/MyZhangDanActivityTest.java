/*
 * Checks the bills screen. Each of its four tabs shows a total, today's and this month's sums, a
 * fee and the amounts of its paid orders, and a row opens a ten-line detail. It also covers an
 * expired session offering a new sign-in and an empty reply leaving the list empty. The static
 * helpers column, text, openMineRow and awaitTasks are also used by the earnings and friends
 * tests.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyZhangDanActivityTest extends AppTestCase {

	/**
	 * Package-private so other tests in this package can import it statically.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of that view in each row of the list, its header left out. */
	static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Starting at the header count skips header rows, and a list with no adapter yet yields an
		// empty result instead of failing.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Opens the mine tab's row, as a person does, and returns the intent it started. */
	static Intent openMineRow(int row) {
		// Unlike the friends test's helper, this expects the caller to have signed in already.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wode);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, row);
		return awaitStartedActivity();
	}

	/** Waits until the AsyncTasks started so far have ended and their results have been handled. */
	static void awaitTasks() {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in the order they were submitted, so the latch
		// reaches zero only after every task queued before it has finished its background work.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitFor("the tasks", () -> done.getCount() == 0);
		// AsyncTask results are delivered on the main looper, so idling it runs them and the
		// screen reflects every reply.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void showsTab(MyZhangDanActivity bills, String label, String total, String day, String month,
			String fee, String... amounts) {
		ListView list = (ListView) bills.findViewById(R.id.listview_jilu);
		// All three checks are polled together because they fill in from the reply at different
		// moments.
		waitFor("the tab " + label, () -> total.equals(text(bills, R.id.shouyi_num))
				&& fee.equals(text(bills, R.id.textView3)) && Arrays.asList(amounts).equals(column(list, R.id.acctmp_item)));
		assertEquals(label, text(bills, R.id.textView1));
		assertEquals(day, text(bills, R.id.tv_dangrishoukuan));
		assertEquals(month, text(bills, R.id.tv_dangyueshoukuan));
	}

	@Test
	public void eachTabShowsItsPaidOrdersAndARowOpensItsTenLines() {
		signIn();
		Intent intent = openMineRow(R.id.rl_myzd);
		MyZhangDanActivity bills = Robolectric.buildActivity(MyZhangDanActivity.class, intent).setup().get();
		// 670.00 = 50 + 100 + 300 + 200 + 20, and its fee 3.96 equals the other three tabs' fees:
		// 2.00 + 0.31 + 1.65.
		showsTab(bills, "总收款(元)", "670.00", "150.00", "150.00", "3.96", "50.00", "100.00", "300.00", "200.00", "20.00");
		ListView list = (ListView) bills.findViewById(R.id.listview_jilu);
		assertEquals(Arrays.asList("支付宝", "微信支付", "信用卡", "信用卡", "微信支付"), column(list, R.id.type_item));
		assertEquals("0.19", column(list, R.id.num).get(0));

		click(bills, R.id.tv_tab2);
		// 300.00 = 100 + 200, and the next tab's 70.00 = 50 + 20.
		showsTab(bills, "快捷收款(元)", "300.00", "100.00", "100.00", "2.00", "100.00", "200.00");
		click(bills, R.id.tv_tab3);
		showsTab(bills, "一码收款收款(元)", "70.00", "50.00", "50.00", "0.31", "50.00", "20.00");
		click(bills, R.id.tv_tab4);
		// This tab's only order adds nothing to today's or this month's sum.
		showsTab(bills, "银联二维码(元)", "300.00", "0.00", "0.00", "1.65", "300.00");

		// Going back to a tab shows the same figures and rows, so switching tabs replaces the list
		// rather than adding to it.
		click(bills, R.id.tv_tab3);
		showsTab(bills, "一码收款收款(元)", "70.00", "50.00", "50.00", "0.31", "50.00", "20.00");
		// Row 1 of this tab opens the 50.00 order, whose detail has ten labelled lines ending with
		// an empty card number.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ZhangdanXiangXiActivity detail = Robolectric.buildActivity(ZhangdanXiangXiActivity.class, awaitStartedActivity())
				.setup().get();
		ListView lines = (ListView) detail.findViewById(R.id.list_mingxi);
		assertEquals(Arrays.asList("交易时间", "交易单号", "订单金额", "订单手续费", "结算类型", "订单说明", "交易来源", "持卡人", "交易方式", "支付卡号"),
				column(lines, R.id.tv_left));
		assertEquals(Arrays.asList(CommUtil.addBarToDateString(CommUtil.getDate()) + "  10:15:00", "502", "50.00", "0.19",
				"T1", "餐费", "一码收款", "王五", "支付宝", ""), column(lines, R.id.tv_right));

		click(bills, R.id.title_right_button);
		ZhangDanMingXiActivity all = Robolectric.buildActivity(ZhangDanMingXiActivity.class, awaitStartedActivity())
				.setup().get();
		ListView allList = (ListView) all.findViewById(R.id.list_mingxi);
		waitFor("the list", () -> Arrays.asList("50.00", "100.00", "300.00", "200.00", "20.00")
				.equals(column(allList, R.id.acctmp_item)));
	}

	@Test
	public void aGoneSessionOffersToSignInAgain() {
		signIn();
		server.state.sessions.clear();
		Robolectric.buildActivity(MyZhangDanActivity.class).setup();
		// The null check comes first because no dialog may exist yet while the reply is pending.
		waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "登录失效，请重新登录!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyReplyLeavesTheBillsEmpty() {
		signIn();
		HttpResponseInterceptor empty = (response, context) -> {
			// The original body is consumed before it is replaced, so the connection is released
			// for the next request.
			EntityUtils.consume(response.getEntity());
			response.setEntity(new StringEntity("", "UTF-8"));
		};
		// Every request made through the shared client now gets an empty body.
		HttpRequest.httpClient.addResponseInterceptor(empty);
		try {
			MyZhangDanActivity bills = Robolectric.buildActivity(MyZhangDanActivity.class).setup().get();
			// Waiting for the tasks means an empty list reflects the handled reply and not a reply
			// still pending.
			awaitTasks();
			assertTrue(column((ListView) bills.findViewById(R.id.listview_jilu), R.id.acctmp_item).isEmpty());
		} finally {
			// Removing the interceptor by class in finally keeps later tests from getting empty
			// replies, even if an assertion fails.
			HttpRequest.httpClient.removeResponseInterceptorByClass(empty.getClass());
		}
	}
}
