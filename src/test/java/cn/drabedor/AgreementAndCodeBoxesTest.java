/*
 * Checks the registration and password-reset screens under Robolectric. One test follows the
 * agreement links from two screens into WebViewActivity, checks the page each one loads, and
 * checks that the bundled asset exists. The other test runs the same code-entry checks on both
 * SMS-code screens. checkCodeScreen waits for the server to record a code, then types digits,
 * deletes them, runs the main looper clock past the resend countdown and resends.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AgreementAndCodeBoxesTest extends AppTestCase {

	@Test
	public void theAgreementLinksOpenTheBundledPage() throws Exception {
		RegisterActivityOne one = Robolectric.buildActivity(RegisterActivityOne.class).setup().get();
		click(one, R.id.textView1);
		// nextStartedActivity takes the next queued started intent, so each click's intent is
		// collected right after that click.
		Intent fromRegister = nextStartedActivity();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		click(forget, R.id.tv_agreement);
		Intent fromForget = nextStartedActivity();

		for (Intent intent : new Intent[] {fromRegister, fromForget}) {
			assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
			WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
			assertEquals("file:///android_asset/xieyi.html",
					shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		}
		try (InputStream page = one.getAssets().open("xieyi.html")) {
			// A positive available() shows only that the bundled asset is not empty.
			assertTrue(page.available() > 0);
		}
	}

	@Test
	public void theCodeBoxesFillOneByOneDeleteClearsThemAndResendCountsDown() {
		Intent intent = new Intent().putExtra("mobile", "13912345678");
		checkCodeScreen(Robolectric.buildActivity(RegisterActivityTwo.class, intent).setup().get());
		checkCodeScreen(Robolectric.buildActivity(ForgetPwdActivity2.class, intent).setup().get());
	}

	private static void checkCodeScreen(Activity screen) {
		// The code request runs off the main thread, so the test loops the main looper until the
		// server holds a code for this number.
		waitFor("the SMS code", () -> server.state.smsCodes.containsKey("13912345678"));
		EditText code = (EditText) screen.findViewById(R.id.editText1);
		int[] boxes = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
		for (int i = 0; i < 4; i++) {
			// This appends the digits 5 to 8 in turn. After the i-th append, boxes 0..i show their
			// digits and the rest stay empty; for example, after i = 1 the boxes read 5, 6, "",
			// "".
			code.append(String.valueOf(i + 5));
			for (int j = 0; j < 4; j++) {
				assertEquals(j <= i ? String.valueOf(j + 5) : "", text(screen, boxes[j]));
			}
		}
		// One delete key press must clear the whole field and all four boxes, not just the last
		// digit.
		code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals("", code.getText().toString());
		for (int box : boxes) {
			assertEquals("", text(screen, box));
		}

		TextView retry = (TextView) screen.findViewById(R.id.tv_retry_yanzheng);
		// Right after a request the countdown shows 60 or 59 seconds, depending on whether a tick
		// has already run.
		assertTrue(retry.getText().toString().matches("重发验证码\\((60|59)s\\)"));
		assertFalse(retry.isClickable());
		// Moving the main looper clock on by 61 seconds runs every remaining countdown tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", retry.getText().toString());
		assertTrue(retry.isClickable());

		// Clearing the codes first means the next wait only passes if the click sent a new
		// request.
		server.state.smsCodes.clear();
		retry.performClick();
		waitFor("a new SMS code", () -> server.state.smsCodes.containsKey("13912345678"));
		assertTrue(retry.getText().toString().matches("重发验证码\\((60|59)s\\)"));
		assertFalse(retry.isClickable());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
