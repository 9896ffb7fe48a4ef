/*
 * Tests the receipt QR screen, reached from the mine tab. The first test checks the QR address the
 * row builds, the merchant name, loading the image, saving it to storage with a media scan,
 * sharing the address and opening the fee page. The second test makes the image fail to decode and
 * checks that the failure is announced.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabedor.util.CommUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

public class YimafuActivityTest extends AppTestCase {

	@Test
	public void theMineRowShowsTheReceiptQrToSaveAndShare() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wode);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.ymsk_layout);
		Intent intent = awaitStartedActivity();
		// The row builds the QR address from the server's base url with the signed-in merchant's
		// agentId and merId and the liquidation type T0.
		String receiptUrl = server.url() + "/doRecvQrCode?agentId=10001&merId=100000001&liqType=T0";
		assertEquals(receiptUrl, intent.getStringExtra("url"));

		YimafuActivity yimafu = Robolectric.buildActivity(YimafuActivity.class, intent).setup().get();
		assertEquals("张三", ((TextView) yimafu.findViewById(R.id.mername)).getText().toString());
		ImageView qr = (ImageView) yimafu.findViewById(R.id.web_view);
		// The image arrives from the network in the background, so the test waits until the
		// ImageView has a drawable.
		waitFor("the QR image", () -> qr.getDrawable() != null);

		// External storage is marked mounted before the save so the image can be written under the
		// app's root file path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(yimafu, R.id.lay_baocun);
		// Exactly one non-empty PNG named after the merchant must exist, which shows one click
		// writes one file.
		File[] saved = new File(CommUtil.getRootFilePath()).listFiles((dir, name) -> name.startsWith("张三") && name.endsWith(".png"));
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		assertEquals("图片保存成功，请在本地相册查看", latestToast());
		// After saving, a media scanner broadcast is sent so the gallery lists the new file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		click(yimafu, R.id.lay_fenxiang);
		Intent chooser = nextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share wraps a send intent in a chooser, and its text ends with the same receipt address
		// the row built.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(receiptUrl));

		// This icon opens the fee information page, not a share.
		click(yimafu, R.id.img_fenxiang);
		Intent fees = nextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), fees.getComponent().getClassName());
		assertEquals("费率信息", fees.getStringExtra("title"));
	}

	@Test
	public void aFailedLoadSaysSo() {
		// By default Robolectric decodes any bytes into a bitmap, so this makes data that is not a
		// real image decode to nothing.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// With the merchant's t0Stat set to N and invalid image data no longer decoding, loading
		// the QR fails and the screen shows the failure toast.
		server.state.merchant("100000001").put("t0Stat", "N");
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YimafuActivity.class);
		intent.putExtra("url", server.url() + "/doRecvQrCode?agentId=10001&merId=100000001&liqType=T0");
		Robolectric.buildActivity(YimafuActivity.class, intent).setup();
		awaitToast("二维码加载失败");
	}
}
