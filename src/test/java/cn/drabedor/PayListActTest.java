/*
 * Checks the payment gateway list opened with an amount and a remark. It covers the list's two
 * groups of gateways, the order created on the server when one is chosen, and the page then opened
 * for that order. It also covers location updates without GPS, an expired session creating no
 * order, and the closed-collections dialog when both settlements are off. Rows are chosen through
 * the list's flat positions, and the new order is found past the seeded ones in the server's
 * orders table.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class PayListActTest extends AppTestCase {
	/**
	 * The second group's gateway names carry this next-day settlement suffix.
	 */
	private static final String T1 = "(T+1第二工作日到账)";

	/** The list as QpaymentActivity opens it for 12.50 of 货款, once its gateways have loaded. */
	private static ActivityController<PayListAct> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayListAct.class);
		intent.putExtra("showValue", "12.50");
		intent.putExtra("showmsg", "货款");
		ActivityController<PayListAct> pay = Robolectric.buildActivity(PayListAct.class, intent).setup();
		// The gateways come from a reply, so the first group's child count is polled until it is
		// above zero.
		ExpandableListAdapter adapter = list(pay.get()).getExpandableListAdapter();
		waitFor("the gateways", () -> adapter.getChildrenCount(0) > 0);
		return pay;
	}

	private static ExpandableListView list(PayListAct pay) {
		return (ExpandableListView) pay.findViewById(R.id.list_data_rate);
	}

	private static List<String> rows(PayListAct pay, int group) {
		ExpandableListView list = list(pay);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			View row = list.getExpandableListAdapter().getChildView(group, i, false, null, list);
			// Each row must show an icon as well as a name.
			assertNotNull(((ImageView) row.findViewById(R.id.iv_weixin)).getDrawable());
			names.add(((TextView) row.findViewById(R.id.tv_weixin)).getText().toString());
		}
		return names;
	}

	private static void choose(PayListAct pay, int group, int child) {
		ExpandableListView list = list(pay);
		// performItemClick takes a position in the flattened list, where group headers also take
		// slots, so the group and child are packed and converted first.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(list.getAdapter().getView(flat, null, list), flat, list.getItemIdAtPosition(flat));
	}

	/** The stand-in's one order, with the merchant, amount and remark the screen sent. */
	private static JSONObject theOrder() {
		int seeded = server.state.seed.getJSONArray("orders").size();
		// Exactly one order beyond the seed is expected, and it sits at the index equal to the
		// seed count.
		waitFor("the order", () -> server.state.table("orders").size() == seeded + 1);
		JSONObject order = server.state.table("orders").get(seeded);
		assertEquals("100000001", order.getString("merId"));
		assertEquals("12.50", order.getString("transAmt"));
		assertEquals("货款", order.getString("ordRemark"));
		return order;
	}

	@Test
	public void weixinCreatesTheOrderAndOpensItsQrCode() {
		signIn();
		PayListAct pay = open().get();
		assertEquals(Arrays.asList("微信支付", "支付宝", "信用卡"), rows(pay, 0));
		assertEquals(Arrays.asList("微信支付" + T1, "支付宝" + T1, "京东钱包" + T1), rows(pay, 1));

		choose(pay, 0, 0);
		Intent web = awaitStartedActivity();
		JSONObject order = theOrder();
		assertEquals("weixin", order.getString("gateId"));
		// A first-group gateway gives a T0 order and a second-group one gives a T1 order, and the
		// fee on the same 12.50 differs: 0.08 here and 0.06 below.
		assertEquals("T0", order.getString("liqType"));
		assertEquals("0.08", order.getString("transFee"));
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The QR page address carries the new order's sequence id.
		assertEquals(server.url() + "/orderQrCode?transSeqId=" + order.getString("transSeqId"), web.getStringExtra("url"));
		// The order's credNo is kept in preferences under sms_recv_credNo.
		assertEquals(order.getString("credNo"), prefs().getString("sms_recv_credNo", ""));
		// The list closes once the order's page is opened.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void anotherGatewayOpensThePayPageOfItsOrder() {
		signIn();
		PayListAct pay = open().get();
		// Group 1, child 2 is the third next-day gateway.
		choose(pay, 1, 2);
		Intent web = awaitStartedActivity();
		JSONObject order = theOrder();
		assertEquals("jdpay", order.getString("gateId"));
		assertEquals("T1", order.getString("liqType"));
		assertEquals("0.06", order.getString("transFee"));
		assertEquals(server.url() + "/dopay?merId=100000001&transSeqId=" + order.getString("transSeqId") + "&credNo="
				+ order.getString("credNo") + "&paySrc=nor", web.getStringExtra("url"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void withoutGpsTapsShareOneNetworkListenerThatDestroyReleases() {
		ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		// The GPS provider is turned off before the screen opens.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		signIn();
		ActivityController<PayListAct> pay = open();
		choose(pay.get(), 0, 0);
		choose(pay.get(), 0, 0);
		// Each tap starts a page, so two started intents are collected.
		awaitStartedActivity();
		awaitStartedActivity();
		// Two taps still leave one registered listener, so the second tap reuses the first.
		assertEquals(1, location.getRequestLocationUpdateListeners().size());
		pay.destroy();
		// Destroying the screen removes that listener.
		assertEquals(0, location.getRequestLocationUpdateListeners().size());
	}

	@Test
	public void aGoneSessionAsksToSignInAgain() {
		signIn();
		PayListAct pay = open().get();
		server.state.sessions.clear();
		choose(pay, 0, 1);
		waitFor("the dialog", () -> "登录失效，请重新登录!".equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
		// The order count is still the seed size, so no order was made.
		assertEquals(server.state.seed.getJSONArray("orders").size(), server.state.table("orders").size());
	}

	@Test
	public void bothSettlementsClosedSaysSoAndCloses() {
		Map<String, Object> merchant = server.state.merchant("100000001");
		// Both flags are set to N before sign-in, so the merchant data read at sign-in has both
		// settlements closed.
		merchant.put("t0Stat", "N");
		merchant.put("t1Stat", "N");
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayListAct.class);
		intent.putExtra("showValue", "12.50");
		intent.putExtra("showmsg", "货款");
		PayListAct pay = Robolectric.buildActivity(PayListAct.class, intent).setup().get();
		// The dialog is already showing once setup returns, with no wait for a reply.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你的收款功能被关闭", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets any work posted by the click run before the finishing check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(pay.isFinishing());
	}
}
