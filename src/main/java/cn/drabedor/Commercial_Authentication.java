/*
 * Runs the merchant certification screen: onCreate puts the merchant name and login phone from sp
 * in the header, and onResume relabels the item buttons from flags stored in the "CoolDailType"
 * preferences. Each item button opens its own screen, and the submit button runs submit().
 * submit() checks the text fields, the stored address and five upload flags, then starts
 * CommercialSubmit. That task posts the fields to the server off the UI thread and, on response
 * code "000", opens CommercialSucceed and closes this screen.
 */
package cn.drabedor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Commercial_Authentication extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this); // 添加至管理器
		setContentView(R.layout.activity_commercial);
		TextView tv_merNamePhone = (TextView) findViewById(R.id.tv_merNamePhone);
		// Both values are read from sp with empty defaults, so a missing name still gives the
		// parenthesised phone as formatted by CommUtil.addBarToMobile.
		String merNamePhone = sp.getString("merName", "") + "("
				+ CommUtil.addBarToMobile(sp.getString("loginId", "")) + ")";
		tv_merNamePhone.setText(merNamePhone);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Relabelling runs in onResume rather than onCreate, so the buttons are refreshed each
		// time the user comes back to this screen from an item screen.
		showTextView();
	}

	/**
	 * Dispatches on the clicked view's id; an id not listed here falls through and does nothing.
	 */
	public void myOnclick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_md:
			i = new Intent(this, StorefrontAddress_Activity.class);
			startActivity(i);
			break;
		case R.id.btn_mdz:
			i = new Intent(this, StorefronPhoto_Activity.class);
			startActivity(i);
			break;
		case R.id.btn_njz:
			i = new Intent(this, InteriorPhoto_Activity.class);
			startActivity(i);
			break;
		case R.id.btn_yyz:
			i = new Intent(this, BusinessPhoto_Activity.class);
			startActivity(i);
			break;
		case R.id.btn_zscard:
			i = new Intent(this, IdentityCard_Activity.class);
			startActivity(i);
			break;
		case R.id.btn_jyxk:
			i = new Intent(this, ManagePhoto_Activity.class);
			startActivity(i);
			break;
		case R.id.btn_other:
			i = new Intent(this, OtherPhoto_Activity.class);
			startActivity(i);
			break;
		case R.id.btn_sunmit: // 提交
			submit();
			break;
		}
	}

	/**
	 * Checks run in a fixed order and return at the first failure with a single toast, so the user
	 * only sees the earliest missing item. Text fields are trimmed, so input that is only
	 * whitespace counts as empty.
	 */
	private void submit() {
		SharedPreferences sptype = getSharedPreferences("CoolDailType",
				Context.MODE_PRIVATE);
		EditText edtext_md = (EditText) findViewById(R.id.edtext_md);
		String md = edtext_md.getText().toString().trim();
		if (md == null || md.equals("")) {
			showToast(this, "请输入门店名称");
			return;
		}
		EditText edtx_frname = (EditText) findViewById(R.id.edtx_frname);
		String frname = edtx_frname.getText().toString().trim();
		if (frname == null || frname.equals("")) {
			showToast(this, "请输入法人姓名");
			return;
		}
		// The address is not typed on this screen; it is read from the "CoolDailType" preferences
		// under the key "address".
		String address = sptype.getString("address", "");
		if (address == null || address.equals("")) {
			showToast(this, "请选择地址");
			return;
		}
		EditText edtx_mdphone = (EditText) findViewById(R.id.edtx_mdphone);
		String mdphone = edtx_mdphone.getText().toString().trim();
		if (mdphone == null || mdphone.equals("")) {
			showToast(this, "请输入门店电话");
			return;
		}
		EditText edtext_pl = (EditText) findViewById(R.id.edtext_pl);
		String plname = edtext_pl.getText().toString().trim();
		if (plname == null || plname.equals("")) {
			showToast(this, "请输入经营品类");
			return;
		}
		// Each upload counts as done only when its flag's stored value equals its own key name,
		// for example "SFP" under "SFP". The "OTP" flag is not checked, so the other photo is not
		// required to submit.
		if (!sptype.getString("SFP", "").equals("SFP")) {
			showToast(this, "请上传门头照");
			return;
		}
		if (!sptype.getString("ITP", "").equals("ITP")) {
			showToast(this, "请上传内景照");
			return;
		}
		if (!sptype.getString("BSP", "").equals("BSP")) {
			showToast(this, "请上传营业执照");
			return;
		}

		if (!sptype.getString("IDC", "").equals("IDC")) {
			showToast(this, "请上传法人身份证");
			return;
		}
		if (!sptype.getString("MGP", "").equals("MGP")) {
			showToast(this, "请上传经营许可证");
			return;
		}
		EditText edtx_introduce = (EditText) findViewById(R.id.edtx_introduce);
		String introduce = edtx_introduce.getText().toString().trim();
		if (introduce == null || introduce.equals("")) {
			showToast(this, "店面介绍");
			return;
		}

		// The argument order must match the params indexes used in doInBackground: merId, store
		// name, address, legal name, phone, category, introduction.
		String merId = sp.getString("merId", "");
		CommercialSubmit commercialSubmit = new CommercialSubmit();
		commercialSubmit.execute(merId, md, address, frname, mdphone, plname,introduce);

	}

	/**
	 * Only switches labels to the done text when a flag matches its key name; it never sets them
	 * back, so a label stays changed for the life of the view.
	 */
	@SuppressWarnings("deprecation")
	private void showTextView() {
		SharedPreferences sptype = getSharedPreferences("CoolDailType",
				Context.MODE_PRIVATE);

		Button btn_address = (Button) findViewById(R.id.btn_md);

		if (sptype.getString("ADDRESS", "").equals("ADDRESS"))
			btn_address.setText("已选择");

		Button btn_mdz = (Button) findViewById(R.id.btn_mdz);

		if (sptype.getString("SFP", "").equals("SFP"))
			btn_mdz.setText("已上传");

		Button btn_njz = (Button) findViewById(R.id.btn_njz);

		if (sptype.getString("ITP", "").equals("ITP"))
			btn_njz.setText("已上传");

		Button btn_yyz = (Button) findViewById(R.id.btn_yyz);

		if (sptype.getString("BSP", "").equals("BSP"))
			btn_yyz.setText("已上传");

		Button btn_zscard = (Button) findViewById(R.id.btn_zscard);

		if (sptype.getString("IDC", "").equals("IDC"))
			btn_zscard.setText("已上传");

		Button btn_other = (Button) findViewById(R.id.btn_other);

		if (sptype.getString("OTP", "").equals("OTP"))
			btn_other.setText("已上传");

		Button btn_jyxk = (Button) findViewById(R.id.btn_jyxk);

		if (sptype.getString("MGP", "").equals("MGP"))
			btn_jyxk.setText("已上传");
	}

	/**
	 * 商户认证提交
	 */
	public class CommercialSubmit extends
			AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is made non-cancelable so it stays up until onPostExecute
			// dismisses it.
			dialog.setMessage("正在提交");
			dialog.show();
			dialog.setCancelable(false);
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>(); // 将要传递到服务端的参数
				map.put("merId", params[0]);// 商户号
				map.put("corpName", params[1]);// 门店名称
				map.put("corpAddr", params[2]);// 地址
				map.put("legalName", params[3]);// 法人姓名
				map.put("merTel", params[4]); // 门店电话
				map.put("scopeDesc", params[5]);// 经营品类
				map.put("merDesc", params[6]);// 店面介绍
				String requestUrl = Constants.server_host
						+ Constants.server_applyCorpName_url; // 请求的服务端的url

				String responseStr = HttpRequest.getResponse(requestUrl, map); // 请求的服务端

				if ("999999".equals(responseStr)) { // 网络异常
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					JSONObject jsonObj = new JSONObject(responseStr);
					// getString throws JSONException if either key is absent, which routes the
					// result to the 998 branch.
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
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
			super.onPostExecute(resultMap);
			try {
				String respCode = resultMap.get("respCode");
				String respDesc = resultMap.get("respDesc");
				// Only "000" counts as success. The dialog is dismissed in both branches, and on
				// success finish() removes this screen so going back from CommercialSucceed does
				// not return here.
				if ("000".equals(respCode)) {
					dialog.dismiss();
					Intent i = new Intent(Commercial_Authentication.this,
							CommercialSucceed.class);
					startActivity(i);
					finish();
				} else {
					dialog.dismiss();
					showToast(Commercial_Authentication.this, respDesc);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
