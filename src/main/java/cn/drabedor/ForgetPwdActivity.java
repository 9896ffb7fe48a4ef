/*
 * Runs the first step of password recovery by checking an 11-digit mobile number and asking the
 * server whether it is registered. nextForgetPwd validates the trimmed input, saves it in shared
 * preferences under "phone" and then starts FindLoginPwd1Task with the number. The task signs the
 * number, posts it to the existence URL off the main thread, and reduces every outcome to a
 * respCode/respDesc map. Back on the main thread, a "000" code opens ForgetPwdActivity2 with the
 * number as the "mobile" extra, and any other code is shown as a toast. The agreement text opens a
 * local asset page in WebViewActivity.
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

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_back;
	private EditText tv_phone_number;
	private Button btn_forgetpwd_next;
	private TextView txt_phone;
	private String phone_number;

	/**
	 * Holds this activity so the inner task and listeners can pass it as a Context.
	 */
	private ForgetPwdActivity forgetPwdActivity;
	private TextView tv_agreement;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initView();
	}

	private void initView() {
		forgetPwdActivity = this;
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_phone_number = (EditText) findViewById(R.id.tv_phone_number);
		btn_forgetpwd_next = (Button) findViewById(R.id.btn_forgetpwd_next);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		btn_back.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		btn_forgetpwd_next.setOnClickListener(this);

		// 使用SpannableStringBuilder
		String data = getResources().getString(R.string.info_register);
		// Colours the last 16 characters of info_register green. SPAN_EXCLUSIVE_INCLUSIVE makes
		// text later appended at the end take the same colour.
		SpannableStringBuilder style = new SpannableStringBuilder(data);
		style.setSpan(new ForegroundColorSpan(Color.GREEN), data.length() - 16,
				data.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_agreement.setText(style);

		// Hands the next button, the label and this activity to EditListener, which is notified on
		// each edit of the number field.
		tv_phone_number.addTextChangedListener(new EditListener(
				btn_forgetpwd_next, txt_phone, forgetPwdActivity));

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_forgetpwd_next:
			nextForgetPwd();
			break;

		case R.id.tv_agreement:
			Intent intent = new Intent(forgetPwdActivity, WebViewActivity.class);
			intent.putExtra("title", "协议");
			intent.putExtra("url", "file:///android_asset/xieyi.html");
			startActivity(intent);
			break;
		}

	}

	/**
	 * The number is trimmed only at its ends. An entry such as "138 0000 0000" is 13 characters
	 * long, so it fails the length test and gets the error toast.
	 */
	private void nextForgetPwd() {
		// 获取输入值
		phone_number = tv_phone_number.getText().toString().trim();
		// 验证
		if (!"".equals(phone_number) && (phone_number.length() == 11)
				&& CommUtil.isMp(phone_number)) {
			// 利用SHarepreferences存储手机号
			SharedPreferences.Editor editor = sp.edit();
			// commit() writes synchronously, so the number is stored before the request starts.
			editor.putString("phone", phone_number);
			editor.commit();
			// 找回密码第一步的后台路径请求
			FindLoginPwd1Task findLoginPwd1Task = new FindLoginPwd1Task();
			// The number travels as params[0]; phone_number keeps the same value for
			// onPostExecute.
			findLoginPwd1Task.execute(phone_number);

		} else {
			showToast(forgetPwdActivity, "手机号错误！");
		}
	}

	/**
	 * doInBackground always returns a map holding respCode and respDesc, and the result is only
	 * acted on when respCode equals "000".
	 */
	class FindLoginPwd1Task extends AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
			dialog.setMessage("加载中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				MD5Hash m = new MD5Hash();
				// The signature is MD5 of agent id, then phone, then key, joined with no
				// separator. FindLoginPwd2Task in ForgetPwdActivity2 builds it in the same order.
				String signMsg = Constants.server_agent_id + params[0] + Constants.server_md5key;
				String chkValue = m.getMD5ofStr(signMsg);

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("loginId", params[0]);
				map.put("chkValue", chkValue);

				String requestUrl = Constants.server_host + Constants.server_mobileexistverify_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// A response of "999999" is treated as the network-failure result and mapped to
				// the local code "999".
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					// A response that is not a JSON object fails the cast, and a missing key fails
					// getString. Either way control lands in the catch, which reports "998".
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					String isExist = jsonObj.getString("isExist");
					// Only a registered number keeps the server's own code. Otherwise "998" is
					// forced, so onPostExecute cannot advance even when the server answered "000".
					if("Y".equals(isExist)){
						returnMap.put("respCode", respCode);
						returnMap.put("respDesc", respDesc);
					}else{
						returnMap.put("respCode", "998");
						returnMap.put("respDesc", "此手机号未注册!");
					}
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
			// 失败
			if (!"000".equals(respCode)) {
				dialog.hide();
				showToast(forgetPwdActivity, respDesc);
			} else {
				try {
					dialog.hide();
					Intent i = new Intent(forgetPwdActivity,
							ForgetPwdActivity2.class);
					// phone_number was set by nextForgetPwd before this task started.
					i.putExtra("mobile", phone_number);
					forgetPwdActivity.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

}
