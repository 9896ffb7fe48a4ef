/*
 * Drives password recovery across its three screens. An unregistered number is refused at the
 * first step with a toast, and no screen is started. The full run goes from the login link through
 * the phone step, the SMS code step and the new-password step. It then shows that the old password
 * is rejected and the new one signs in. Each step's screen is built from the intent the previous
 * step started.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPwdTest extends AppTestCase {

	@Test
	public void anUnregisteredNumberIsRefused() {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.tv_phone_number, "13912345678");
		click(forget, R.id.btn_forgetpwd_next);
		awaitToast("此手机号未注册!");
		// A null next intent shows the refused number never reaches the code step.
		assertNull(nextStartedActivity());
	}

	@Test
	public void theFullFlowSetsANewPasswordAndTheOldOneNoLongerSignsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_forget_pwd);
		// Building from the started intent, rather than a bare one, gives the screen whatever
		// extras the login screen put in it.
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, awaitStartedActivity()).setup().get();
		type(forget, R.id.tv_phone_number, "13800138000");
		click(forget, R.id.btn_forgetpwd_next);

		Intent started = awaitStartedActivity();
		ForgetPwdActivity2 two = Robolectric.buildActivity(ForgetPwdActivity2.class, started).setup().get();
		// The code exists only once the server has recorded it for this number, so the test polls
		// for it before typing it in.
		waitFor("the SMS code", () -> server.state.smsCodes.containsKey("13800138000"));
		type(two, R.id.editText1, server.state.smsCodes.get("13800138000"));
		click(two, R.id.btn_forgetpwd_next);

		started = awaitStartedActivity();
		ForgetPwdActivity3 three = Robolectric.buildActivity(ForgetPwdActivity3.class, started).setup().get();
		// The test taps with both fields empty, then with two different entries, to check each
		// validation message in turn before a matching pair is accepted.
		click(three, R.id.btn_complete);
		assertEquals("请输入新密码", latestToast());
		type(three, R.id.ed_new_pwd, "654321");
		type(three, R.id.ed_again_pwd, "654320");
		click(three, R.id.btn_complete);
		assertEquals("两次输入的密码不一致", latestToast());
		type(three, R.id.ed_again_pwd, "654321");
		click(three, R.id.btn_complete);
		awaitToast("密码修改成功，请重新登录");
		assertEquals(LoginActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again, R.id.et_phone, "13800138000");
		type(again, R.id.et_pwd, "123456");
		click(again, R.id.btn_login);
		// The password used before the reset is now turned away with the same message a wrong
		// password gets.
		awaitToast("登录密码错误");
		assertEquals(MainActivity.class.getName(), signIn("13800138000", "654321").getComponent().getClassName());
	}
}
