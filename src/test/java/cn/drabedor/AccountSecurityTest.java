/*
 * Robolectric tests of the account-security screens against the test server the base class
 * provides. They cover the menu rows and how the stored real-name state gates them, setting the
 * trade password once, and changing that password with the old one or resetting it with an SMS
 * code. They also cover changing the login password. Each test drives activities by clicking and
 * typing and follows each started intent into the next activity. It then checks toasts, dialogs,
 * preferences and the server's record of merchant 100000001.
 */
package cn.drabedor;

import static cn.drabedor.SettingsTest.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import cn.drabedor.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountSecurityTest extends AppTestCase {

	private static String startedClass(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static String transPwd() {
		// The server stores State.md5 of the password, so the assertions compare against that
		// hash.
		return server.state.merchant("100000001").getString("transPwd");
	}

	@Test
	public void theRowsFollowTheRealNameVerification() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wode);
		// Lets the tab switch queued on the main looper run before the security row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.rl_zhaq);
		ZhangHaoAnQuanActivity security = Robolectric.buildActivity(ZhangHaoAnQuanActivity.class, awaitStartedActivity()).setup().get();
		click(security, R.id.rl_name);
		assertEquals(SettingTradingActivity1.class.getName(), startedClass(nextStartedActivity()));
		click(security, R.id.rl_name1);
		assertEquals(ForgetTradingActivity.class.getName(), startedClass(nextStartedActivity()));
		click(security, R.id.rl_name2);
		assertEquals(SettingLoginActivity.class.getName(), startedClass(nextStartedActivity()));

		// In state A the trade-password row is blocked, and in state F the forgot row is blocked.
		// No activity starts, and the dialog's negative button leads to AddRenZhengActivity.
		for (String state : new String[] {"A", "F"}) {
			prefs().edit().putString("isAuthentication", state).commit();
			click(security, "A".equals(state) ? R.id.rl_name : R.id.rl_name1);
			assertNull(nextStartedActivity());
			awaitDialog(security.getString(R.string.dialog_message_shiming)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertEquals(AddRenZhengActivity.class.getName(), startedClass(awaitStartedActivity()));
		}

		prefs().edit().putString("isAuthentication", "I").commit();
		click(security, R.id.rl_name);
		assertEquals("您的实名认证正在审核中", latestToast());
		assertNull(nextStartedActivity());
	}

	@Test
	public void theTradePasswordIsSetOnlyOnce() {
		signIn();
		// The merchant starts without a trade password, so the first tap on the set row opens the
		// set screen.
		assertEquals("N", prefs().getString("isSetTransPwd", ""));
		SettingTradingActivity1 menu = Robolectric.buildActivity(SettingTradingActivity1.class).setup().get();
		click(menu, R.id.rl_name);
		SettingTradingActivity set = Robolectric.buildActivity(SettingTradingActivity.class, nextStartedActivity()).setup().get();
		// The length is checked before the two entries are compared, so the mismatch toast appears
		// only once a six-digit password is entered.
		type(set, R.id.et_pwd, "12345");
		click(set, R.id.btn_submit);
		assertEquals("交易密码需为6位数字", latestToast());
		type(set, R.id.et_pwd, "123456");
		type(set, R.id.et_pwd1, "123465");
		click(set, R.id.btn_submit);
		assertEquals("两次输入的密码不一致", latestToast());
		type(set, R.id.et_pwd1, "123456");
		click(set, R.id.btn_submit);
		// The submit completes asynchronously, so the test polls until the screen finishes.
		waitFor("the password to be set", set::isFinishing);
		assertEquals("Y", prefs().getString("isSetTransPwd", ""));
		assertEquals(State.md5("123456"), transPwd());

		SettingTradingActivity1 again = Robolectric.buildActivity(SettingTradingActivity1.class).setup().get();
		click(again, R.id.rl_name);
		assertEquals("您已设置过交易密码!", latestToast());
		assertNull(nextStartedActivity());
	}

	@Test
	public void theTradePasswordIsChangedWithTheOldOneAndResetByCode() {
		// Gives the merchant a known trade password, 123456, for the old-password check.
		server.state.merchant("100000001").put("transPwd", State.md5("123456"));
		signIn();
		SettingTradingActivity1 menu = Robolectric.buildActivity(SettingTradingActivity1.class).setup().get();
		click(menu, R.id.rl_name1);
		UpdateTradingActivity update = Robolectric.buildActivity(UpdateTradingActivity.class, nextStartedActivity()).setup().get();
		type(update, R.id.et_phone, "111111");
		type(update, R.id.et_pwd, "654321");
		type(update, R.id.et_pwd1, "654321");
		click(update, R.id.btn_submit);
		// A wrong old password is refused, and the stored hash stays unchanged.
		awaitToast("原交易密码错误");
		assertEquals(State.md5("123456"), transPwd());
		type(update, R.id.et_phone, "123456");
		click(update, R.id.btn_submit);
		awaitDialog("交易密码更改成功！");
		assertEquals(State.md5("654321"), transPwd());

		ForgetTradingActivity forget = Robolectric.buildActivity(ForgetTradingActivity.class).setup().get();
		click(forget, R.id.tv_retry_yanzheng);
		// The code is read from the server's record of sent codes, keyed by the merchant's mobile
		// number, rather than from an SMS.
		waitFor("the SMS code", () -> server.state.smsCodes.containsKey("13800138000"));
		type(forget, R.id.editText1, server.state.smsCodes.get("13800138000"));
		type(forget, R.id.et_pwd, "112233");
		type(forget, R.id.et_pwd1, "112233");
		click(forget, R.id.btn_submit);
		awaitToast("交易密码重置成功");
		assertTrue(forget.isFinishing());
		assertEquals(State.md5("112233"), transPwd());
	}

	@Test
	public void theLoginPasswordIsChangedAndOnlyTheNewOneSignsIn() {
		signIn();
		SettingLoginActivity change = Robolectric.buildActivity(SettingLoginActivity.class).setup().get();
		click(change, R.id.btn_submit);
		assertEquals("原密码不能为空", latestToast());
		type(change, R.id.et_phone, "111111");
		type(change, R.id.et_pwd, "6543");
		click(change, R.id.btn_submit);
		assertEquals("密码长度不能少于6位", latestToast());
		type(change, R.id.et_pwd, "654321");
		type(change, R.id.et_pwd1, "654320");
		click(change, R.id.btn_submit);
		assertEquals("密码二次输入不一致", latestToast());
		type(change, R.id.et_pwd1, "654321");
		click(change, R.id.btn_submit);
		awaitToast("原登录密码错误");

		type(change, R.id.et_phone, "123456");
		click(change, R.id.btn_submit);
		// Accepting the dialog signs the user out: the saved login password becomes empty and the
		// login screen starts.
		awaitDialog("登录密码修改成功，请使用新密码重新登录！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent started = awaitStartedActivity();
		assertEquals(LoginActivity.class.getName(), startedClass(started));
		assertEquals("", prefs().getString("loginPwd", null));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		// The old password is now refused, while signIn with the new one reaches MainActivity.
		awaitToast("登录密码错误");
		assertEquals(MainActivity.class.getName(), startedClass(signIn("13800138000", "654321")));
	}
}
