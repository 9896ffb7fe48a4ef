/*
 * First registration step: takes a phone number, checks it on the device, saves it to shared
 * preferences and asks the server whether it is already registered before opening the second step.
 * next() validates the number and starts MobileexistverifyTask. That task builds a signed request
 * off the UI thread and returns the reply fields in a map. onPostExecute turns the map into either
 * a toast or a RegisterActivityTwo start carrying the number. The inherited progress dialog is
 * shown before the request and hidden on every result branch.
 */
package cn.drabedor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;
import cn.drabedor.util.EditListener;
import cn.drabedor.util.MD5Hash;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RegisterActivityOne extends BaseActivity implements
		View.OnClickListener {

	private RegisterActivityOne registerActivityOne;
	private Button btn_back;
	private EditText et_phone;
	/**
	 * Set by next() before the task starts and read again in onPostExecute, so the number
	 * forwarded is the one that was checked.
	 */
	private String mobileNo;
	private Button btn_reg_next;

	private TextView textView1;
	private TextView textView2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field so the inner task and the click handlers can use the activity as a
		// Context.
		registerActivityOne = this;
		allActivity.add(registerActivityOne);
		setContentView(R.layout.activity_register_one);

		initViewsForFind();
	}

	private void initViewsForFind() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_reg_next = (Button) findViewById(R.id.btn_reg_next);
		btn_back.setOnClickListener(this);
		btn_reg_next.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		textView1=(TextView) findViewById(R.id.textView1);
		textView1.setOnClickListener(this);
		textView2=(TextView) findViewById(R.id.textView2);
		et_phone.addTextChangedListener(new EditListener(btn_reg_next, textView2, registerActivityOne));
		//设置底部文字变色
		String data=getResources().getString(R.string.info_register);
		SpannableStringBuilder style = new SpannableStringBuilder(data);
		// Colours the last 16 characters of the string green. For example, a 40-character string
		// gets a span from 24 to 40. The resource must have at least 16 characters, or the start
		// index goes negative.
		style.setSpan(new ForegroundColorSpan(Color.GREEN), data.length()-16, data.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView1.setText(style);
	}

	private void next() {
		mobileNo = et_phone.getText().toString().trim();
		// Only a trimmed, 11-character number that CommUtil.isMp accepts goes on. Anything else,
		// including empty input, gets the error toast and no request.
		if (!"".equals(mobileNo) && mobileNo.length() == 11&&CommUtil.isMp(mobileNo)) {
			// 保存手机号
			SharedPreferences.Editor editor = sp.edit();
			// This stores the field text as typed, while mobileNo holds the trimmed value.
			editor.putString("phone", et_phone.getText().toString());
			editor.commit();

			// A new task object is made on each click because an AsyncTask instance can be
			// executed only once.
			MobileexistverifyTask task = new MobileexistverifyTask();
			task.execute(mobileNo);
		} else {
			showToast(registerActivityOne, "手机号错误！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		//查看用户协议
		case R.id.textView1:
			Intent intent=new Intent(registerActivityOne,WebViewActivity.class);
			intent.putExtra("title", "协议");
			intent.putExtra("url", "file:///android_asset/xieyi.html");
			startActivity(intent);
			break;
		case R.id.btn_reg_next:
			next();
			break;
		default:
			break;
		}

	}

	private String getText(EditText editText) {
		String data = editText.getText().toString().trim();
		return data;
	}

	class MobileexistverifyTask extends
			AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("加载中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			String mobile = params[0];
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				MD5Hash m = new MD5Hash();
				// chkValue is the MD5 of agent id, number and key joined in that order, so
				// changing the order changes the hash sent to the server.
				String chkValue = m.getMD5ofStr(Constants.server_agent_id
						+ mobile + Constants.server_md5key);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("loginId", mobile);
				map.put("chkValue", chkValue);

				String requestUrl = Constants.server_host
						+ Constants.server_mobileexistverify_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// The literal reply 999999 is treated as a failed request and mapped to code 999.
				// A parse error, a non-object reply or a missing field falls into the catch and
				// gives code 998.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "请检查网络是否正常!");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					String isExist = jsonObj.getString("isExist");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					returnMap.put("isExist", isExist);
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "网络异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			// Only 000 counts as success. For any other code, the description from the server or
			// from the error branches is shown.
			if (!"000".equals(respCode)) {
				dialog.hide();
				showToast(registerActivityOne, respDesc);
			} else {
				String isTrue = resultMap.get("isTrue");
				String isExist = resultMap.get("isExist");
				// An isExist of Y stops registration here. Otherwise the number goes to
				// RegisterActivityTwo unless isTrue is N.
				if ("Y".equals(isExist)) {
					dialog.hide();
					showToast(registerActivityOne, "手机号已经被使用，请更换其它手机号");
				} else {

					if ("N".equals(isTrue)) {
						dialog.hide();
						showToast(registerActivityOne, "该手机号已注册成功");
					} else {
						dialog.hide();
						Intent i = new Intent(registerActivityOne,
								RegisterActivityTwo.class);
						i.putExtra("mobile", mobileNo);
						registerActivityOne.startActivity(i);
					}
				}
			}
		}
	}
}
