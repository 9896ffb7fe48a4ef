/*
 * Final step of login-password recovery. It reads the new password twice and, when they match,
 * sends its MD5 hash with the "mobile" and "smsCode" intent extras to the find-login-password
 * endpoint. On respCode "000" it returns to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes; otherwise it toasts the server's description.
 */
package cn.drabedor;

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
 * Last recovery step: the new password twice; sends it with the "mobile" and "smsCode" extras and
 * goes back to LoginActivity.
 */
public class ForgetPwdActivity3 extends BaseActivity implements View.OnClickListener {
	private ForgetPwdActivity3 forgetPwdActivity3;
	private EditText ed_new_pwd;
	private EditText ed_again_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forgetPwdActivity3 = this;
		allActivity.add(forgetPwdActivity3);
		setContentView(R.layout.activity_forget_pwd3);
		ed_new_pwd = (EditText) findViewById(R.id.ed_new_pwd);
		ed_again_pwd = (EditText) findViewById(R.id.ed_again_pwd);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_complete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_complete:
			complete();
			break;
		default:
			break;
		}
	}

	private void complete() {
		String newPwd = ed_new_pwd.getText().toString().trim();
		String againPwd = ed_again_pwd.getText().toString().trim();
		// Only emptiness and a match are checked here; unlike SettingLoginActivity, no
		// six-character minimum applies.
		if ("".equals(newPwd)) {
			showToast(forgetPwdActivity3, "请输入新密码");
		} else if (!newPwd.equals(againPwd)) {
			showToast(forgetPwdActivity3, "两次输入的密码不一致");
		} else {
			// The extras come from the screen that started this one. The order mobile, smsCode,
			// hash is the order doInBackground reads.
			new FindLoginPwd3Task().execute(getIntent().getStringExtra("mobile"),
					getIntent().getStringExtra("smsCode"), new MD5Hash().getMD5ofStr(newPwd));
		}
	}

	class FindLoginPwd3Task extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("系统处理中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The fixed agentId constant accompanies loginId on this request.
			map.put("agentId", Constants.server_agent_id);
			map.put("loginId", params[0]);
			map.put("smsCode", params[1]);
			map.put("loginPwd", params[2]);
			// onPostExecute reads respCode and respDesc from the map that getResult returns.
			return HttpRequest.getResult(Constants.server_host + Constants.server_findloginpwd_url, map);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			dialog.hide();
			if (!"000".equals(resultMap.get("respCode"))) {
				showToast(forgetPwdActivity3, resultMap.get("respDesc"));
			} else {
				showToast(forgetPwdActivity3, "密码修改成功，请重新登录");
				Intent intent = new Intent(forgetPwdActivity3, LoginActivity.class);
				// CLEAR_TOP removes the screens above an existing LoginActivity in the task
				// instead of stacking a new one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
	}
}
