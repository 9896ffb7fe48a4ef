/*
 * Checks the withdrawal screen against the seed merchant's balance of 1000.00, in the order it
 * validates: amount present, amount format, amount not above the balance, trade password present,
 * then the server's password check. A refused password leaves the balance alone, and an accepted
 * one lowers it on the server and in the preferences.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.drabedor.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ZhuanchuActivityTest extends AppTestCase {

	@Test
	public void refusesBadAmountsAndAWrongTradePasswordAndAGoodOneLowersTheBalance() {
		// The server keeps the trade password as an MD5 hash, so it is stored the same way for the
		// check to match.
		server.state.merchant("100000001").put("transPwd", State.md5("654321"));
		signIn();
		ZhuanchuActivity out = Robolectric.buildActivity(ZhuanchuActivity.class).setup().get();
		// Borrows another test's text helper to read the balance shown on the screen.
		assertEquals("1000.00", MyZhangDanActivityTest.text(out, R.id.tv_yue));

		click(out, R.id.btn_submit);
		assertEquals("请输入转出金额！", latestToast());
		// Three decimals fail the format check before the balance is compared.
		type(out, R.id.et_money, "1.234");
		click(out, R.id.btn_submit);
		assertEquals("转出金额不是标准的金额格式！", latestToast());
		// One cent over the 1000.00 balance is refused.
		type(out, R.id.et_money, "1000.01");
		click(out, R.id.btn_submit);
		assertEquals("转出金额不能大于可用余额！", latestToast());
		type(out, R.id.et_money, "100");
		click(out, R.id.btn_submit);
		assertEquals("请输入交易密码！", latestToast());

		// A wrong password is refused by the server: the screen stays open and the balance is
		// still 1000.00.
		type(out, R.id.et_jy_pwd, "111111");
		click(out, R.id.btn_submit);
		awaitToast("交易密码错误");
		assertFalse(out.isFinishing());
		assertEquals("1000.00", server.state.merchant("100000001").getString("RATE_avlBal"));

		// 1000.00 − 100 = 900.00, on the server and in the cached RATE_avlBal, and the withdrawal
		// row keeps the amount with two decimals.
		type(out, R.id.et_jy_pwd, "654321");
		click(out, R.id.btn_submit);
		awaitToast("转出成功！");
		assertTrue(out.isFinishing());
		assertEquals("900.00", server.state.merchant("100000001").getString("RATE_avlBal"));
		assertEquals("900.00", prefs().getString("RATE_avlBal", ""));
		assertEquals("100.00", server.state.table("withdrawals").get(0).getString("transAmt"));
	}
}
