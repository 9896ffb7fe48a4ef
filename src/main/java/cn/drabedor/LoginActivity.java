/*
 * Launcher sign-in screen. The phone field is filled from the stored loginId, and when both
 * loginId and loginPwd are stored, sign-in starts at once with them. The stored loginPwd is the
 * hash that LoginTask saved, so it is sent as it is, while a typed password is hashed first.
 * LoginTask is static and takes any BaseActivity, so RegisterActivityThree reuses it. It makes two
 * requests, sign-in and then merchant info, and writes the results to preferences before opening
 * MainActivity.
 */
package cn.drabedor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.drabedor.bean.LoginInfo;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;
import cn.drabedor.util.MD5Hash;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: signs in with the phone number and password, or at once with the stored ones.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private LoginActivity loginActivity;
	private EditText et_phone;
	private EditText et_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginActivity = this;
		allActivity.add(loginActivity);
		setContentView(R.layout.login_activity);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
		// Fills the field only; the user can still edit it before tapping login.
		et_phone.setText(sp.getString("loginId", ""));

		String loginId = sp.getString("loginId", "");
		String loginPwd = sp.getString("loginPwd", "");
		// SettingLoginActivity stores "" as loginPwd after a password change, which skips this
		// automatic sign-in.
		if (!"".equals(loginId) && !"".equals(loginPwd)) {
			new LoginTask(loginActivity).execute(loginId, loginPwd);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String loginId = et_phone.getText().toString().trim();
			String loginPwd = et_pwd.getText().toString().trim();
			if ("".equals(loginId)) {
				showToast(loginActivity, "请输入手机号");
			} else if ("".equals(loginPwd)) {
				showToast(loginActivity, "请输入登录密码");
			} else {
				// Only a typed password is hashed here; the automatic sign-in above sends the
				// stored hash unchanged.
				new LoginTask(loginActivity).execute(loginId, new MD5Hash().getMD5ofStr(loginPwd));
			}
			break;
		case R.id.btn_register:
			startActivity(new Intent(loginActivity, RegisterActivityOne.class));
			break;
		case R.id.tv_forget_pwd:
			startActivity(new Intent(loginActivity, ForgetPwdActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Signs in with the phone number and the password's MD5, stores the reply and the user's
	 * information, opens MainActivity and closes the screen that started it.
	 */
	public static class LoginTask extends AsyncTask<String, Integer, Map<String, String>> {
		/**
		 * The screen whose dialog, preferences, toast and finish the task uses: LoginActivity or
		 * RegisterActivityThree.
		 */
		private final BaseActivity activity;

		public LoginTask(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.dialog.setMessage("登录中...");
			activity.dialog.show();
		}

		@Override
		protected Map<String, String> doInBackground(String... params) {
			Map<String, String> result = new HashMap<String, String>();
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("loginId", params[0]);
				map.put("loginPwd", params[1]);
				String responseStr = HttpRequest.getResponse(Constants.server_host + Constants.server_login_url, map);
				// "999999" from getResponse marks a network failure and becomes code "999".
				if ("999999".equals(responseStr)) {
					result.put("respCode", "999");
					result.put("respDesc", "网络异常");
					return result;
				}
				// fastjson maps the reply onto LoginInfo's getters.
				LoginInfo loginInfo = JSON.parseObject(responseStr, LoginInfo.class);
				result.put("respCode", loginInfo.getRespCode());
				result.put("respDesc", loginInfo.getRespDesc());
				// On failure only respCode and respDesc are returned, so nothing else gets stored.
				if (!"000".equals(loginInfo.getRespCode())) {
					return result;
				}
				result.put("loginId", params[0]);
				// This is the MD5 hash the caller passed, and it is saved as loginPwd for later
				// automatic sign-in.
				result.put("loginPwd", params[1]);
				result.put("merId", loginInfo.getMerId());
				result.put("sessionId", loginInfo.getSessionId());
				result.put("merName", loginInfo.getMerName());
				result.put("isAuthentication", loginInfo.getIsAuthentication());

				// The second request depends on merId and sessionId from the first reply.
				map = new HashMap<String, String>();
				map.put("merId", loginInfo.getMerId());
				map.put("sessionId", loginInfo.getSessionId());
				responseStr = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerInfo_url, map);
				if ("999999".equals(responseStr)) {
					result.put("respCode", "999");
					result.put("respDesc", "网络异常");
					return result;
				}
				JSONObject userInfo = JSON.parseObject(responseStr);
				// Every top-level key of the info reply is copied as a string. A key it shares
				// with the first reply, including respCode or respDesc, replaces it, so when the
				// info reply has its own respCode, that code decides onPostExecute's branch.
				for (String key : userInfo.keySet()) {
					result.put(key, userInfo.getString(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.put("respCode", "998");
				result.put("respDesc", "网络异常");
			}
			return result;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			activity.dialog.hide();
			if (!"000".equals(result.get("respCode"))) {
				activity.showToast(activity, result.get("respDesc"));
				return;
			}
			// Removing the status keys keeps them out of the saved preferences.
			result.remove("respCode");
			result.remove("respDesc");
			SharedPreferences.Editor editor = activity.sp.edit();
			// Each remaining key is stored as a string, e.g. loginId, loginPwd, merId, sessionId,
			// merName, isAuthentication and every merchant-info field.
			for (Map.Entry<String, String> e : result.entrySet()) {
				editor.putString(e.getKey(), e.getValue());
			}
			editor.commit();
			activity.startActivity(new Intent(activity, MainActivity.class));
			// Finishes whichever screen started the task.
			activity.finish();
		}
	}
}
