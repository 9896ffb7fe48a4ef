/*
 * Makes a promotion poster. The QR image URL is built from agentId and the stored merId and
 * loginId, and xUtils BitmapUtils loads it into img_erweima. The save button gets its listener
 * only in the load-success callback, so saving cannot begin before the code is shown. Saving draws
 * the beijing view, with the code on it, into a bitmap and passes it to FlieUtils.saveFile under a
 * name built from merName.
 */
package cn.drabedor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.drabedor.util.Constants;
import cn.drabedor.util.FlieUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;

/**
 * 一键海报: the user's referral QR code on the poster art; once the code has loaded, saving writes
 * the poster as it shows to the pictures folder.
 */
public class SavePicActivity extends BaseActivity {
	private SavePicActivity activity;
	private View beijing;
	private ImageView img_erweima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		allActivity.add(activity);
		setContentView(R.layout.activity_save_pic);
		beijing = findViewById(R.id.beijing);
		img_erweima = (ImageView) findViewById(R.id.img_erweima);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String url = Constants.server_host + Constants.server_createtgqrcode_url + "?agentId=" + Constants.server_agent_id
				+ "&merId=" + sp.getString("merId", "") + "&loginId=" + sp.getString("loginId", "") + "&model=images";
		new BitmapUtils(activity).display(img_erweima, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				// A custom callback replaces the default display, so the loaded bitmap has to be
				// set here.
				img_erweima.setImageBitmap(bitmap);
				// This listener is never set when loading fails; the failure path only toasts.
				findViewById(R.id.btn_baocunbendi).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						savePoster();
					}
				});
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				showToast(activity, "二维码加载失败");
			}
		});
	}

	private void savePoster() {
		// The bitmap matches the view's laid-out size at four bytes per pixel, e.g. 1080 by 1920
		// takes about 8.3 MB.
		Bitmap poster = Bitmap.createBitmap(beijing.getWidth(), beijing.getHeight(), Bitmap.Config.ARGB_8888);
		// Renders the view and its children as currently shown, the QR image included.
		beijing.draw(new Canvas(poster));
		try {
			// The file name is merName followed by the poster suffix; with no stored merName, only
			// the suffix remains.
			FlieUtils.saveFile(poster, sp.getString("merName", "") + "推广海报.png", "", activity);
			Toast.makeText(activity, "图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
