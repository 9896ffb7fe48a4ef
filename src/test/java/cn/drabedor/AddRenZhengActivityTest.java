/*
 * Robolectric tests of real-name verification. They cover the form's field checks, the result
 * screen of a verified merchant, an expired session and a verification still under review. The
 * form is filled by typing and by picking a bank from a list dialog. When the server accepts it,
 * the preferences store state S, the name and the upper-cased ID number. When the server refuses
 * it, the merchant and card records stay as they were.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.drabedor.bean.CardInfoList;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddRenZhengActivityTest extends AppTestCase {

	private static MainActivity mineTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wode);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static void chooseBank(AddRenZhengActivity add, int index) {
		click(add, R.id.tv_kaihuhang);
		// The bank list is an alert dialog, and the shadow clicks the item at the index as a user
		// would.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void validFormIsAcceptedAndTheResultScreenShowsIt() {
		// State A makes the mine tab's verification row open the form instead of the result
		// screen.
		server.state.merchant("100000001").put("isAuthentication", "A");
		signIn();
		MainActivity main = mineTab();
		click(main, R.id.rl_myrz);
		Intent started = awaitStartedActivity();
		assertEquals(AddRenZhengActivity.class.getName(), started.getComponent().getClassName());

		AddRenZhengActivity add = Robolectric.buildActivity(AddRenZhengActivity.class, started).setup().get();
		type(add, R.id.et_kaihu_name, "李四");
		// A lower-case check letter is accepted and saved upper-cased, as the certId assertion
		// below shows.
		type(add, R.id.et_card_num, "11010519491231002x");
		type(add, R.id.et_kaihu_num, "6217000010001234567");
		chooseBank(add, 3);
		assertEquals("中国建设银行", text(add, R.id.tv_kaihuhang));
		click(add, R.id.btn_submit);
		waitFor("verification", add::isFinishing);
		assertEquals("S", prefs().getString("isAuthentication", ""));
		assertEquals("李四", prefs().getString("merName", ""));
		assertEquals("11010519491231002X", prefs().getString("certId", ""));

		click(main, R.id.rl_myrz);
		started = awaitStartedActivity();
		assertEquals(RenZhengJieGuoActivity.class.getName(), started.getComponent().getClassName());
		RenZhengJieGuoActivity result = Robolectric.buildActivity(RenZhengJieGuoActivity.class, started).setup().get();
		// The card comes from a query made after the screen starts, so the test waits for its row
		// to fill.
		waitFor("the card", () -> !text(result, R.id.tv_yinhangkahao).isEmpty());
		assertEquals("李四", text(result, R.id.tv_renzheng_name));
		// The ID number is shown in groups of 6, 8 and 4. The 19-digit card is shown in groups of
		// four, with a final group of three.
		assertEquals("110105-19491231-002X", text(result, R.id.tv_renzheng_cardnum));
		assertEquals("中国建设银行", text(result, R.id.tv_yinhang_name));
		assertEquals("6217-0000-1000-1234-567", text(result, R.id.tv_yinhangkahao));
		assertEquals("6217-0000-1000-1234-567", text(result, R.id.tv_jiaocha_kahao));
	}

	@Test
	public void aSuccessWithoutASettlementCardLeavesTheCardRowsEmpty() {
		// Built without signing in. The test waits for the screen's own query dialog to close,
		// then feeds the task a success reply with an empty card list.
		RenZhengJieGuoActivity result = Robolectric.buildActivity(RenZhengJieGuoActivity.class).setup().get();
		waitFor("the card query", () -> !result.dialog.isShowing());
		CardInfoList none = new CardInfoList();
		none.setRespCode("000");
		none.setOrdersInfo(new ArrayList<>());
		// CardSearchTask is an inner class, so it is created from the activity. onPreExecute shows
		// the dialog that onPostExecute must then dismiss.
		RenZhengJieGuoActivity.CardSearchTask search = result.new CardSearchTask();
		search.onPreExecute();
		search.onPostExecute(none);
		assertFalse(result.dialog.isShowing());
		assertEquals("", text(result, R.id.tv_yinhangkahao));
	}

	@Test
	public void fieldsAreCheckedInOrderAndAWrongIdNumberIsRefused() {
		signIn();
		AddRenZhengActivity add = Robolectric.buildActivity(AddRenZhengActivity.class).setup().get();
		click(add, R.id.btn_submit);
		assertEquals("请输入真实姓名", latestToast());
		type(add, R.id.et_kaihu_name, "李四");
		// A 14-character ID number fails the local check. 110105194912310021 passes that check but
		// is refused by the server further down.
		type(add, R.id.et_card_num, "11010519491231");
		click(add, R.id.btn_submit);
		assertEquals("请输入正确的身份证号", latestToast());
		type(add, R.id.et_card_num, "110105194912310021");
		click(add, R.id.btn_submit);
		assertEquals("请输入正确的银行卡号", latestToast());
		type(add, R.id.et_kaihu_num, "6217000010001234567");
		click(add, R.id.btn_submit);
		assertEquals("请选择开户银行", latestToast());
		// Local checks fail before any request is sent, so the progress dialog never appears.
		assertFalse(add.dialog.isShowing());

		chooseBank(add, 0);
		click(add, R.id.btn_submit);
		// The server's refusal keeps the screen open and leaves the stored name and card number
		// unchanged.
		awaitToast("身份证号码有误");
		assertFalse(add.isFinishing());
		assertEquals("张三", server.state.merchant("100000001").getString("merName"));
		assertEquals("6222021234567890123", server.state.table("cards").get(0).getString("openAcctId"));
	}

	@Test
	public void anExpiredSessionLeadsToSignIn() {
		AddRenZhengActivity add = Robolectric.buildActivity(AddRenZhengActivity.class).setup().get();
		type(add, R.id.et_kaihu_name, "李四");
		type(add, R.id.et_card_num, "11010519491231002X");
		type(add, R.id.et_kaihu_num, "6217000010001234567");
		chooseBank(add, 0);
		click(add, R.id.btn_submit);
		waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("登录失效"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
		assertEquals("", prefs().getString("isAuthentication", ""));
	}

	@Test
	public void aVerificationInReviewOnlyShowsAToast() {
		signIn();
		prefs().edit().putString("isAuthentication", "I").commit();
		// Under review, the row shows a toast and starts nothing.
		click(mineTab(), R.id.rl_myrz);
		assertEquals("您的实名认证正在审核中", latestToast());
		assertNull(nextStartedActivity());
	}
}
