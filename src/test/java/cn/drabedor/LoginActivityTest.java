/*
 * Covers sign-in. A correct password opens the main screen, finishes login and stores the
 * merchant's profile and session in preferences. A wrong one shows the server's message and stores
 * nothing. Empty fields are caught before any request, and stored credentials sign in on launch
 * without input.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.drabedor.util.MD5Hash;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void rightPasswordOpensMainAndStoresTheUserInfo() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, "13800138000");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);

		Intent started = awaitStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Login finishes itself once main starts, so back does not return to it.
		assertTrue(login.isFinishing());
		assertEquals("100000001", prefs().getString("merId", ""));
		assertEquals(1, server.state.sessions.size());
		// The one session the server created is the id stored locally for later requests.
		assertEquals(server.state.sessions.keySet().iterator().next(), prefs().getString("sessionId", ""));
		assertEquals("张三", prefs().getString("merName", ""));
		assertEquals("S", prefs().getString("isAuthentication", ""));
		// The password is stored as its MD5 digest rather than as typed, the same form the
		// stored-credentials test writes.
		assertEquals(new MD5Hash().getMD5ofStr("123456"), prefs().getString("loginPwd", ""));
		assertEquals("N", prefs().getString("isSetTransPwd", ""));
		// Fields from the reply, such as balance, province and carrier, are each stored under
		// their own key.
		assertEquals("1000.00", prefs().getString("RATE_avlBal", ""));
		assertEquals("北京市", prefs().getString("province", ""));
		assertEquals("中国移动", prefs().getString("supplier", ""));
	}

	@Test
	public void wrongPasswordShowsTheServersDescriptionAndStays() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, "13800138000");
		type(login, R.id.et_pwd, "654321");
		click(login, R.id.btn_login);

		awaitToast("登录密码错误");
		assertNull(nextStartedActivity());
		assertFalse(login.isFinishing());
		// merId stays at its default, which shows nothing was stored.
		assertEquals("", prefs().getString("merId", ""));
	}

	@Test
	public void anEmptyFieldSendsNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		// The phone is checked first; while it is empty, the password message does not appear.
		assertEquals("请输入手机号", latestToast());

		type(login, R.id.et_phone, "13800138000");
		type(login, R.id.et_pwd, "");
		click(login, R.id.btn_login);
		assertEquals("请输入登录密码", latestToast());
		// No progress dialog and no server session show that no request was sent.
		assertFalse(login.dialog.isShowing());
		assertTrue(server.state.sessions.isEmpty());
	}

	@Test
	public void storedCredentialsSignInAtOnce() {
		// commit writes synchronously, so both values are in place before the activity reads them
		// during setup.
		prefs().edit().putString("loginId", "13800138000")
				.putString("loginPwd", new MD5Hash().getMD5ofStr("123456")).commit();
		// There is no typing or clicking: setup alone leads to sign-in.
		Robolectric.buildActivity(LoginActivity.class).setup();

		Intent started = awaitStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("100000001", prefs().getString("merId", ""));
	}
}
