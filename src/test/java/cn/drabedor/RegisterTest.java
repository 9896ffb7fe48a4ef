/*
 * Walks registration across its three screens against the test server. The first screen takes a
 * phone number, the second an SMS code, and the third a password and an optional referrer. The
 * happy path checks the merchant record the server stores, the automatic sign-in and a later
 * sign-in from the login screen. A second test checks each refusal in the order the screens check
 * them, and checks that nothing is stored until the form passes.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTestCase {
	/**
	 * One number for every step, so the SMS code and the stored merchant can be looked up by it in
	 * the server state.
	 */
	private static final String MOBILE = "13912345678";

	/** Opens RegisterActivityTwo for the number and waits for the code the stand-in sent. */
	private static RegisterActivityTwo codeScreen() {
		Intent intent = new Intent().putExtra("mobile", MOBILE);
		RegisterActivityTwo two = Robolectric.buildActivity(RegisterActivityTwo.class, intent).setup().get();
		// The code is sent in the background, so it must be in the server's smsCodes before the
		// test types it; otherwise the lookup would return null.
		waitFor("the SMS code", () -> server.state.smsCodes.containsKey(MOBILE));
		return two;
	}

	@Test
	public void aNewNumberRegistersSignsInAndSignsInAgainFromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_register);
		Intent started = awaitStartedActivity();
		RegisterActivityOne one = Robolectric.buildActivity(RegisterActivityOne.class, started).setup().get();
		type(one, R.id.et_phone, MOBILE);
		click(one, R.id.btn_reg_next);

		started = awaitStartedActivity();
		assertEquals(RegisterActivityTwo.class.getName(), started.getComponent().getClassName());
		RegisterActivityTwo two = Robolectric.buildActivity(RegisterActivityTwo.class, started).setup().get();
		waitFor("the SMS code", () -> server.state.smsCodes.containsKey(MOBILE));
		// Types the exact code the server recorded, so the second screen accepts it and moves on.
		type(two, R.id.editText1, server.state.smsCodes.get(MOBILE));
		click(two, R.id.btn_reg_next);

		started = awaitStartedActivity();
		RegisterThreeActivity three = Robolectric.buildActivity(RegisterThreeActivity.class, started).setup().get();
		type(three, R.id.et_psd, "654321");
		// The referrer is a registered merchant's number, which is why highMerId below equals that
		// merchant's merId.
		type(three, R.id.et_tuijian, "13800138000");
		click(three, R.id.btn_yse);

		started = awaitStartedActivity();
		assertEquals(RegisterActivityThree.class.getName(), started.getComponent().getClassName());
		// The password screen finishes once the next screen is started, so back does not return to
		// the form.
		assertTrue(three.isFinishing());
		JSONObject merchant = server.state.merchantByMobile(MOBILE);
		// New merchants are stored with merType and isAuthentication both "A", the state that
		// later makes the app ask for verification.
		assertEquals("A", merchant.getString("merType"));
		assertEquals("A", merchant.getString("isAuthentication"));
		assertEquals("100000001", merchant.getString("highMerId"));

		// This screen signs the new merchant in on its own and opens the main screen, storing the
		// server's merId in the preferences.
		RegisterActivityThree signing = Robolectric.buildActivity(RegisterActivityThree.class, started).setup().get();
		assertEquals(MainActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
		assertTrue(signing.isFinishing());
		assertEquals(merchant.getString("merId"), prefs().getString("merId", ""));

		// Clearing the preferences forces a real sign-in, which shows the password was saved on
		// the server and not only kept locally.
		prefs().edit().clear().commit();
		assertEquals(MainActivity.class.getName(), signIn(MOBILE, "654321").getComponent().getClassName());
	}

	@Test
	public void refusalsOnTheWay() {
		RegisterActivityOne one = Robolectric.buildActivity(RegisterActivityOne.class).setup().get();
		// An eleven-digit number that fails the local number check is refused with a toast before
		// any request is sent.
		type(one, R.id.et_phone, "12345678901");
		click(one, R.id.btn_reg_next);
		assertEquals("手机号错误！", latestToast());
		// A number already held by a merchant passes the local check but is refused by the server,
		// so the toast arrives later and has to be awaited.
		type(one, R.id.et_phone, "13800138000");
		click(one, R.id.btn_reg_next);
		awaitToast("手机号已经被使用，请更换其它手机号");

		RegisterActivityTwo two = codeScreen();
		String code = server.state.smsCodes.get(MOBILE);
		// Chooses a wrong code that can never equal the real one: if the server sent "0000",
		// "1111" is typed instead.
		type(two, R.id.editText1, code.equals("0000") ? "1111" : "0000");
		click(two, R.id.btn_reg_next);
		awaitToast("验证码输入错误！！");
		// A wrong code starts no next screen.
		assertNull(nextStartedActivity());

		// Opens the third screen directly with the extras the second screen passes, so the
		// password and referrer checks can be tested alone.
		Intent intent = new Intent().putExtra("mobile", MOBILE).putExtra("smsCode", code);
		RegisterThreeActivity three = Robolectric.buildActivity(RegisterThreeActivity.class, intent).setup().get();
		// Five characters are refused because the password needs at least six.
		type(three, R.id.et_psd, "12345");
		click(three, R.id.btn_yse);
		assertEquals("登录密码长度最少为6位", latestToast());
		type(three, R.id.et_psd, "123456");
		// A referrer that is too short fails the local format check before any request.
		type(three, R.id.et_tuijian, "1380013");
		click(three, R.id.btn_yse);
		assertEquals("请输入正确的推荐手机号", latestToast());
		// A well-formed referrer who is not registered is refused by the server, and no merchant
		// is stored for the number.
		type(three, R.id.et_tuijian, "13700000000");
		click(three, R.id.btn_yse);
		awaitToast("推荐人手机号未注册");
		assertNull(server.state.merchantByMobile(MOBILE));

		// the referrer is optional: cleared, it keeps nothing from registering
		type(three, R.id.et_tuijian, "");
		click(three, R.id.btn_yse);
		assertEquals(RegisterActivityThree.class.getName(), awaitStartedActivity().getComponent().getClassName());
		// With no referrer the merchant is stored with an empty highMerId rather than without the
		// field.
		assertEquals("", server.state.merchantByMobile(MOBILE).getString("highMerId"));
	}
}
