/*
 * Lets a subclass screen pick one gallery picture, show it and upload it at once. Each subclass
 * fixes the layout and the kind through the constructor. onCreate wires the back and select
 * buttons, and the select button starts the picker under request code 1. onActivityResult reads
 * the chosen image into memory and hands merId, kind and the Base64 text to UploadTask. UploadTask
 * posts off the main thread and, on success, records the kind in preferences before closing the
 * screen.
 */
package cn.drabedor;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The work of the six photo screens of merchant verification: pick a picture from the gallery,
 * show it and upload it with merId and its kind; on "000" the kind is written as its own flag into
 * the "CoolDailType" preferences and the screen finishes.
 */
public abstract class UploadPhoto_Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Layout that onCreate inflates; it must contain btn_back, photo_select_btn and photo_iv,
	 * because they are looked up by id and used without null checks.
	 */
	private final int layout;
	/** The picture's kind, which is also its flag: SFP, ITP, BSP, IDC, MGP or OTP. */
	private final String kind;

	protected UploadPhoto_Activity(int layout, String kind) {
		this.layout = layout;
		this.kind = kind;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(layout);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.photo_select_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.photo_select_btn:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful reply to request code 1 that carries a content Uri goes on; a
		// cancelled pick returns silently.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until the end of the stream, so the whole file is in picture
			// before it is decoded and encoded.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] picture = out.toByteArray();
			((ImageView) findViewById(R.id.photo_iv)).setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
			// NO_WRAP keeps the Base64 text on one line so it travels as a single form value;
			// merId falls back to an empty string when none is stored.
			new UploadTask().execute(sp.getString("merId", ""), kind, Base64.encodeToString(picture, Base64.NO_WRAP));
		} catch (IOException e) {
			e.printStackTrace();
			showToast(this, "图片读取失败");
		}
	}

	/**
	 * 图片上传
	 */
	class UploadTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("正在上传");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("picType", params[1]);
				map.put("picData", params[2]);
				String responseStr = HttpRequest.getResponse(Constants.server_host + Constants.server_uploadMerPic_url, map);
				// getResponse returns "999999" for any transport failure or non-200 status, which
				// becomes code 999 here; a body that is not JSON or lacks respCode or respDesc
				// ends as 998.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					JSONObject jsonObj = new JSONObject(responseStr);
					returnMap.put("respCode", jsonObj.getString("respCode"));
					returnMap.put("respDesc", jsonObj.getString("respDesc"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "程序异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			dialog.hide();
			if ("000".equals(resultMap.get("respCode"))) {
				// Key and value are both the kind, e.g. "SFP" -> "SFP"; commit writes
				// synchronously before finish closes the screen.
				getSharedPreferences("CoolDailType", Context.MODE_PRIVATE).edit().putString(kind, kind).commit();
				finish();
			} else {
				showToast(UploadPhoto_Activity.this, resultMap.get("respDesc"));
			}
		}
	}
}
