/*
 * Covers the system settings screen, the about screen and feedback. The tests check the version
 * check against the server's versions table and each settings row's target screen or intent. They
 * also check that logout empties the stored sign-in, that each about row opens its page, and that
 * feedback is stored under the signed-in merchant. Screens are built directly or reached from the
 * mine tab, and started intents are read from the application's queue through the open helper.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestCase {

	/**
	 * Polls until the latest alert dialog shows the given message. String.valueOf compares the
	 * dialog's text whether it is a String or another CharSequence, and gives "null" instead of
	 * failing when there is no message yet.
	 */
	static AlertDialog awaitDialog(String message) {
		waitFor("the dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Reads a TextView's current text from the activity's layout.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the row and returns the screen it opened. */
	private static Intent open(Activity activity, int id) {
		// Clicking the row starts the screen right away, so the queued intent can be taken without
		// waiting.
		click(activity, id);
		return nextStartedActivity();
	}

	@Test
	public void theVersionCheckSaysCurrentOrOffersTheUpdateWithItsRedDot() {
		XiTongSheZhiActivity settings = Robolectric.buildActivity(XiTongSheZhiActivity.class).setup().get();
		// The version shown is the app's own, compared below with the server's versionId.
		assertEquals("v1.0", text(settings, R.id.tv_update_version));
		click(settings, R.id.rl_banben);
		awaitToast("您已经是最新版本了！");
		// When the app is current, the red dot stays GONE.
		assertEquals(View.GONE, settings.findViewById(R.id.imageView1).getVisibility());

		// Raising the server's first versions row to 1.1 makes the app older. A new screen is
		// built because the check runs when the screen is created.
		server.state.table("versions").get(0).put("versionId", "1.1");
		XiTongSheZhiActivity newer = Robolectric.buildActivity(XiTongSheZhiActivity.class).setup().get();
		// The dot is set after the background check answers, so its visibility is polled.
		waitFor("the red dot", () -> newer.findViewById(R.id.imageView1).getVisibility() == View.VISIBLE);
		click(newer, R.id.rl_banben);
		// Confirming the update opens the download address with ACTION_VIEW, handing it to
		// whatever app views links.
		awaitDialog("存在最新的版本程序，确认是否更新！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent update = awaitStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("http://download.example/DrabeDor.apk", update.getDataString());
	}

	@Test
	public void theSettingsRowsOpenTheirScreensAndLogoutSignsOut() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wode);
		// Runs the posted tab switch so the settings row on the mine tab can be clicked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = open(main, R.id.rl_xtsz);
		XiTongSheZhiActivity settings = Robolectric.buildActivity(XiTongSheZhiActivity.class, started).setup().get();

		Intent guide = open(settings, R.id.rl_xinshou);
		assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("新手指南", guide.getStringExtra("title"));
		assertEquals("商务合作", open(settings, R.id.rl_shangwu).getStringExtra("title"));
		assertEquals(AboutUsActivity.class.getName(), open(settings, R.id.rl_guanyu).getComponent().getClassName());

		click(settings, R.id.rl_rexian);
		// In the hotline dialog the negative button places the call. ACTION_DIAL only fills the
		// dialer and does not call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent dial = awaitStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());

		// From here on, starting an activity that does not resolve throws, so the chat intent must
		// name a real screen.
		shadowOf(settings.getApplication()).checkActivities(true);
		Intent chat = open(settings, R.id.rl_kefu);
		Activity conversation = Robolectric.buildActivity(MQConversationActivity.class, chat).setup().get();
		ViewGroup content = conversation.findViewById(android.R.id.content);
		// The chat screen's first content view carries a contact number, which shows the row
		// passed its data through the intent.
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("138-0013-8000"));

		click(settings, R.id.rl_tuichu);
		// Confirming logout overwrites loginId and loginPwd with empty strings rather than
		// removing them, opens login and finishes settings.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
		assertEquals("", prefs().getString("loginId", null));
		assertEquals("", prefs().getString("loginPwd", null));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndItsRowsOpenTheirPages() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// The about screen prefixes the app version with its label.
		assertEquals("版本号：1.0", text(about, R.id.version_num));
		assertEquals("功能介绍", open(about, R.id.function).getStringExtra("title"));
		// The service terms page is a local asset, passed as the url extra instead of a title.
		assertEquals("file:///android_asset/xieyi.html", open(about, R.id.server).getStringExtra("url"));
		assertEquals("工信部多方通话认证", open(about, R.id.renzheng).getStringExtra("title"));
		assertEquals("支付安全认证", open(about, R.id.shuoming).getStringExtra("title"));
		assertEquals(ResponseActivity.class.getName(), open(about, R.id.response).getComponent().getClassName());
	}

	@Test
	public void feedbackIsKeptForTheMerchantAndARefusalShowsWhy() {
		signIn();
		ResponseActivity feedback = Robolectric.buildActivity(ResponseActivity.class).setup().get();
		// Submitting with no text is refused and the screen stays open.
		click(feedback, R.id.title_right_button);
		awaitToast("请输入反馈内容");
		assertFalse(feedback.isFinishing());

		type(feedback, R.id.et_message, "希望增加夜间模式");
		click(feedback, R.id.title_right_button);
		awaitToast("提交成功");
		assertTrue(feedback.isFinishing());
		// The stored feedback carries the signed-in merchant's merId, taken from the session
		// rather than from the form.
		JSONObject kept = server.state.table("feedback").get(0);
		assertEquals("100000001", kept.getString("merId"));
		assertEquals("希望增加夜间模式", kept.getString("msgCon"));
	}
}
