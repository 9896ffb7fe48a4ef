/*
 * Walks the merchant-authentication form from start to finish. The test signs in, opens the form
 * through MainActivity, and submits it again and again, so each missing field or photo must
 * produce its own toast in a fixed order. The address and photo screens are built from the intents
 * the form starts, and are completed there. The form's controller then pauses and resumes it so it
 * shows their results. Each upload is checked against the server's "pictures" table, and the final
 * submit against "corpApplications".
 */
package cn.drabedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class Commercial_AuthenticationTest extends AppTestCase {

	/** A small PNG, as the gallery would hand it on. */
	private static byte[] picture(int rgb) throws IOException {
		// The image is 4 by 3 with one pixel set, so different rgb values produce different PNG
		// bytes.
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		click(from, button);
		// The wait covers any asynchronous work the click starts; the intent's class is checked
		// before the screen is built from it.
		Intent started = awaitStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void submitShows(Activity form, String message) {
		click(form, R.id.btn_sunmit);
		// The toast is read straight after the click, so a validation message must be shown
		// synchronously.
		assertEquals(message, latestToast());
	}

	@Test
	public void eachMissingItemShowsItsMessageAndACompleteFormIsSent() throws IOException {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wode);
		// Idling runs work posted by the first click before R.id.rl_sjrz is looked up and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.rl_sjrz);
		Intent started = awaitStartedActivity();
		ActivityController<Commercial_Authentication> controller = Robolectric.buildActivity(Commercial_Authentication.class, started).setup();
		Commercial_Authentication form = controller.get();
		// The header joins the seed merchant's name with the number grouped 3-4-4.
		assertEquals("张三(138-0013-8000)", text(form, R.id.tv_merNamePhone));

		submitShows(form, "请输入门店名称");
		type(form, R.id.edtext_md, "三号便利店");
		submitShows(form, "请输入法人姓名");
		type(form, R.id.edtx_frname, "张三");
		submitShows(form, "请选择地址");
		StorefrontAddress_Activity address = open(form, R.id.btn_md, StorefrontAddress_Activity.class);
		type(address, R.id.edtx_address, "北京市东城区一号");
		click(address, R.id.btn_complete);
		assertTrue(address.isFinishing());
		// The form shows the address result only after a pause and resume cycle.
		controller.pause().resume();
		assertEquals("已选择", text(form, R.id.btn_md));
		submitShows(form, "请输入门店电话");
		type(form, R.id.edtx_mdphone, "01012345678");
		submitShows(form, "请输入经营品类");
		type(form, R.id.edtext_pl, "日用百货");

		// Each row holds the button, the photo screen it opens, the picType expected on the
		// server, and the toast shown while that photo is still missing.
		Object[][] photos = {
				{R.id.btn_mdz, StorefronPhoto_Activity.class, "SFP", "请上传门头照"},
				{R.id.btn_njz, InteriorPhoto_Activity.class, "ITP", "请上传内景照"},
				{R.id.btn_yyz, BusinessPhoto_Activity.class, "BSP", "请上传营业执照"},
				{R.id.btn_zscard, IdentityCard_Activity.class, "IDC", "请上传法人身份证"},
				{R.id.btn_jyxk, ManagePhoto_Activity.class, "MGP", "请上传经营许可证"},
				{R.id.btn_other, OtherPhoto_Activity.class, "OTP", "店面介绍"}};
		List<JSONObject> pictures = server.state.table("pictures");
		for (int i = 0; i < photos.length; i++) {
			int button = (Integer) photos[i][0];
			// The submit before each upload confirms that this photo is the next item still
			// missing.
			submitShows(form, (String) photos[i][3]);
			@SuppressWarnings("unchecked")
			Activity photo = open(form, button, (Class<? extends Activity>) photos[i][1]);
			click(photo, R.id.photo_select_btn);
			// The photo screen starts the gallery pick for a result; the same intent also sits in
			// the application's queue, where it must carry ACTION_PICK.
			ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, nextStartedActivity().getAction());
			// The colour grows with i; for example, i = 2 sets the pixel to 0x200000, so each
			// upload's bytes can be told apart.
			byte[] bytes = picture(0x100000 * i);
			Uri uri = Uri.parse("content://media/external/images/media/" + (i + 1));
			// The registered stream is what the photo screen reads when it opens the picked uri
			// through the content resolver.
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
			shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
			assertNotNull(((ImageView) photo.findViewById(R.id.photo_iv)).getDrawable());
			// The photo screen finishes itself once the upload is done, so isFinishing marks
			// completion.
			waitFor("the upload", photo::isFinishing);
			// Uploads are appended in order, so photo i is entry i of the pictures table.
			assertEquals(i + 1, pictures.size());
			assertEquals(photos[i][2], pictures.get(i).getString("picType"));
			assertArrayEquals(bytes, pictures.get(i).getBytes("picture"));
			controller.pause().resume();
			assertEquals("已上传", ((Button) form.findViewById(button)).getText().toString());
		}

		type(form, R.id.edtx_introduce, "社区便利店");
		click(form, R.id.btn_sunmit);
		started = awaitStartedActivity();
		assertEquals(CommercialSucceed.class.getName(), started.getComponent().getClassName());
		assertTrue(form.isFinishing());
		List<JSONObject> requests = server.state.table("corpApplications");
		assertEquals(1, requests.size());
		// 100000001 is the seed merchant's id; no form field was typed with it.
		assertEquals("100000001", requests.get(0).getString("merId"));
		assertEquals("三号便利店", requests.get(0).getString("corpName"));
		assertEquals("北京市东城区一号", requests.get(0).getString("corpAddr"));
		assertEquals("张三", requests.get(0).getString("legalName"));
		assertEquals("01012345678", requests.get(0).getString("merTel"));
		assertEquals("日用百货", requests.get(0).getString("scopeDesc"));
		assertEquals("社区便利店", requests.get(0).getString("merDesc"));

		CommercialSucceed succeed = Robolectric.buildActivity(CommercialSucceed.class, started).setup().get();
		click(succeed, R.id.btn_back);
		assertTrue(succeed.isFinishing());
	}
}
