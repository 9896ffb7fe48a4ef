/*
 * Tests transfers between merchants. A payee screen checks the phone number and looks the payee up
 * on the server. The next screen checks amount, note and trade password in that order, and then
 * moves the money. The tests also list the records newest first, fill the number from a picked
 * contact, and send unverified merchants or those without a trade password to the matching setup
 * screen. The helpers chain these screens, each built from the intent the previous one started.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.drabedor.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ZhuanzhangActivityTest extends AppTestCase {

	/** Signs in the seed merchant with the trade password 654321 and opens the mine tab's row 转账. */
	private static ZhuanzhangActivity openTransfer() {
		// The server compares MD5 hashes, so the known password is stored hashed before signing
		// in.
		server.state.merchant("100000001").put("transPwd", State.md5("654321"));
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wode);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.rl_zhuanzhang);
		// Builds the transfer screen from the intent the mine tab's row started, so it gets the
		// same extras as in the app.
		return Robolectric.buildActivity(ZhuanzhangActivity.class, awaitStartedActivity()).setup().get();
	}

	/**
	 * Types the payee's number, moves on and returns the payee screen, which already shows the
	 * server's data for that number.
	 */
	private static ZhuanzhangNextActivity payee(ZhuanzhangActivity transfer, String mobile) {
		type(transfer, R.id.et_phone, mobile);
		click(transfer, R.id.btn_next);
		return Robolectric.buildActivity(ZhuanzhangNextActivity.class, awaitStartedActivity()).setup().get();
	}

	/**
	 * Fills all three fields before clicking; empty strings leave a field blank to trigger its
	 * check.
	 */
	private static void pay(ZhuanzhangNextActivity next, String amount, String note, String pwd) {
		type(next, R.id.et_money, amount);
		type(next, R.id.et_shuo, note);
		type(next, R.id.et_pwd, pwd);
		click(next, R.id.btn_zhuanzhang);
	}

	/**
	 * Reads text under any view, so it works on decor views and adapter rows that are not
	 * activities.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void checksThePayeeAndTheFormAndMovesTheAmountToThePayee() {
		ZhuanzhangActivity transfer = openTransfer();
		// The signed-in merchant's own number is refused with a prompt to enter the other party's
		// number.
		type(transfer, R.id.et_phone, "13800138000");
		click(transfer, R.id.btn_next);
		assertEquals("请输入对方手机号", latestToast());
		type(transfer, R.id.et_phone, "");
		click(transfer, R.id.btn_next);
		assertEquals("手机号不能为空！", latestToast());
		// A ten-digit number fails the local check, while a valid number that is not registered is
		// refused by the server afterwards.
		type(transfer, R.id.et_phone, "1370013700");
		click(transfer, R.id.btn_next);
		assertEquals("手机号错误！", latestToast());
		type(transfer, R.id.et_phone, "13900000000");
		click(transfer, R.id.btn_next);
		awaitToast("该手机号未注册商户");

		ZhuanzhangNextActivity next = payee(transfer, "13700137000");
		// The payee screen shows the name and number the server returned for the payee.
		assertEquals("王五", text(next.getWindow().getDecorView(), R.id.tv_mername));
		assertEquals("13700137000", text(next.getWindow().getDecorView(), R.id.tv_merphone));
		pay(next, "", "", "");
		assertEquals("请输入转账金额！", latestToast());
		pay(next, "10", "", "");
		assertEquals("请输入转账说明！", latestToast());
		pay(next, "10", "货款", "");
		assertEquals("请输入交易密码！", latestToast());
		pay(next, "10", "货款", "111111");
		awaitToast("交易密码错误");
		// A refused trade password leaves the payer's balance at 1000.00.
		assertEquals("1000.00", server.state.merchant("100000001").getString("RATE_avlBal"));

		// 10 moves from payer to payee: the payer goes from 1000.00 to 990.00 and the payee ends
		// at 10.00, and the app returns to the main screen.
		pay(next, "10", "货款", "654321");
		awaitToast("您向对方转账成功！");
		assertEquals(MainActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
		assertEquals("990.00", server.state.merchant("100000001").getString("RATE_avlBal"));
		assertEquals("10.00", server.state.merchant("100000002").getString("RATE_avlBal"));
	}

	@Test
	public void theRecordsListTheTransfersNewestFirst() {
		ZhuanzhangActivity transfer = openTransfer();
		pay(payee(transfer, "13700137000"), "10", "货款", "654321");
		awaitToast("您向对方转账成功！");
		// Takes the main screen's start off the queue, so the next awaited intent is the payee
		// screen.
		awaitStartedActivity();
		pay(payee(transfer, "13700137000"), "20.5", "餐费", "654321");
		// The second success shows the same toast as the first, so the test waits on the server's
		// transfers table reaching two instead.
		waitFor("the second transfer", () -> server.state.table("transfers").size() == 2);
		awaitStartedActivity();

		click(transfer, R.id.img_fenxiang);
		// The records list is loaded in the background, so its adapter is awaited before reading
		// rows.
		TransferRecordAcitivty records = Robolectric.buildActivity(TransferRecordAcitivty.class, awaitStartedActivity()).setup().get();
		ListView list = (ListView) records.findViewById(R.id.listview);
		waitFor("the records", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		// The newest transfer comes first. Its info line joins name and number, then the note on a
		// new line, and 20.5 is shown as "20.50元".
		assertEquals("王五 13700137000\n餐费", text(newest, R.id.list_info));
		assertEquals("20.50元", text(newest, R.id.list_transamt));
		assertTrue(text(newest, R.id.list_turn_date).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertEquals("10.00元", text(list.getAdapter().getView(1, null, list), R.id.list_transamt));
		click(records, R.id.web_title_back);
		assertTrue(records.isFinishing());
	}

	@Test
	public void aPickedContactFillsItsNumberWithoutSpaces() {
		// Adds a contact whose number contains spaces to the device's contacts.
		Device.install();
		Device.addContact("王五", "wangwu", "137 0013 7000");
		ZhuanzhangActivity transfer = Robolectric.buildActivity(ZhuanzhangActivity.class).setup().get();
		click(transfer, R.id.tel_phone);
		ShadowActivity.IntentForResult pick = shadowOf(transfer).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Returning the contact URI from the picker fills the field with the number stripped of
		// its spaces.
		shadowOf(transfer).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)));
		assertEquals("13700137000", text(transfer.getWindow().getDecorView(), R.id.et_phone));

		// With an id for which no contact was added, the lookup finds no number and the screen
		// asks for manual entry.
		shadowOf(transfer).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 9)));
		assertEquals("您的通讯录已被禁用，请手动输入手机号码", latestToast());
	}

	/**
	 * Writes the verification and trade-password flags, builds the screen without signing in and
	 * returns the dialog it opened on start.
	 */
	private static AlertDialog enterWith(String isAuthentication, String isSetTransPwd) {
		prefs().edit().putString("isAuthentication", isAuthentication).putString("isSetTransPwd", isSetTransPwd).commit();
		Robolectric.buildActivity(ZhuanzhangActivity.class).setup();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void anUnverifiedMerchantIsSentToVerifyAndOneWithoutTradePasswordToSetIt() {
		// isAuthentication "A" gets the verification prompt, and its negative button opens the
		// verification screen.
		AlertDialog dialog = enterWith("A", "N");
		assertEquals("您还未通过实名认证，认证后才能使用此功能，是否马上开通？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(AddRenZhengActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());

		// "F" is treated like "A", so a trade password being set does not skip verification.
		dialog = enterWith("F", "Y");
		assertEquals("您还未通过实名认证，认证后才能使用此功能，是否马上开通？", shadowOf(dialog).getMessage().toString());

		// "S" passes verification, so a missing trade password ("N") prompts instead, and the
		// negative button opens its setup screen.
		dialog = enterWith("S", "N");
		assertEquals("您未设置交易密码，立即设置交易密码！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(SettingTradingActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
	}
}
