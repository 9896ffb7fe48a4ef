/*
 * Changes the login password. The old password, a new one of at least six characters, and its
 * repeat are checked, then loginId and the MD5 hashes of both passwords go to the
 * update-login-password endpoint. Success shows a dialog that cannot be cancelled; confirming it
 * opens LoginActivity for a fresh sign-in.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;
import cn.drabedor.util.MD5Hash;

import java.util.HashMap;


/**
 * Changes the login password: the old one, then the new one twice; afterwards the user signs in
 * again with the new one.
 */
public class SettingLoginActivity extends BaseActivity implements View.OnClickListener {
	private SettingLoginActivity settingLoginActivity;
	/**
	 * Despite its name, this field holds the current password; submit reads it as nowPwd.
	 */
	private EditText et_phone;
	private EditText et_pwd;
	private EditText et_pwd1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingLoginActivity = this;
		allActivity.add(settingLoginActivity);
		setContentView(R.layout.activity_settinglogin);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		String nowPwd = et_phone.getText().toString().trim();
		String newPwd = et_pwd.getText().toString().trim();
		String againPwd = et_pwd1.getText().toString().trim();
		if ("".equals(nowPwd)) {
			showToast(settingLoginActivity, "原密码不能为空");
		} else if ("".equals(newPwd)) {
			showToast(settingLoginActivity, "新密码不能为空");
		} else if (newPwd.length() < 6) {
			showToast(settingLoginActivity, "密码长度不能少于6位");
		} else if (!newPwd.equals(againPwd)) {
			showToast(settingLoginActivity, "密码二次输入不一致");
		} else {
			// Both passwords are hashed the same way, so the old hash can match the one the server
			// stored at sign-in.
			MD5Hash m = new MD5Hash();
			// Order is loginId, old hash, new hash, which is how doInBackground reads the
			// parameters.
			new ModifyLoginPwdTask().execute(sp.getString("loginId", ""), m.getMD5ofStr(nowPwd), m.getMD5ofStr(newPwd));
		}
	}

	class ModifyLoginPwdTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("系统处理中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("agentId", Constants.server_agent_id);
			map.put("loginId", params[0]);
			map.put("oldPwd", params[1]);
			map.put("newPwd", params[2]);
			return HttpRequest.getResult(Constants.server_host + Constants.server_updateLoginPwd_url, map);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			dialog.hide();
			// On failure the screen stays open for another try.
			if (!"000".equals(resultMap.get("respCode"))) {
				showToast(settingLoginActivity, resultMap.get("respDesc"));
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(settingLoginActivity);
			builder.setMessage("登录密码修改成功，请使用新密码重新登录！");
			// Without cancel, confirming is the only way out, and confirming runs the clearing
			// below.
			builder.setCancelable(false);
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The stored password is the old one: clear it so that LoginActivity asks for the new one.
					sp.edit().putString("loginPwd", "").commit();
					Intent intent = new Intent(settingLoginActivity, LoginActivity.class);
					// CLEAR_TOP removes the screens above an existing LoginActivity in the task
					// instead of stacking a new one on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
			builder.create().show();
		}
	}
}
