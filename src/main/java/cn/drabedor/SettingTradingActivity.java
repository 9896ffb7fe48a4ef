/*
 * Sets the trade password for the stored loginId. Two entries must match and be exactly six
 * digits; their MD5 hash is sent to the set-trade-password endpoint. On respCode "000" it stores
 * isSetTransPwd as "Y" and closes the screen; otherwise it toasts the server's description.
 */
package cn.drabedor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;
import cn.drabedor.util.MD5Hash;

import java.util.HashMap;


/**
 * Sets the trade password: six digits, typed twice; on success it keeps isSetTransPwd "Y".
 */
public class SettingTradingActivity extends BaseActivity implements View.OnClickListener {
	private SettingTradingActivity settingTradingActivity;
	private EditText et_pwd;
	private EditText et_pwd1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingTradingActivity = this;
		allActivity.add(settingTradingActivity);
		setContentView(R.layout.activity_settingtrading);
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
		String pwd = et_pwd.getText().toString().trim();
		String againPwd = et_pwd1.getText().toString().trim();
		// Java's \d means 0-9 here, so "123456" passes, while "12345" and "12a456" fail.
		if (!pwd.matches("\\d{6}")) {
			showToast(settingTradingActivity, "交易密码需为6位数字");
		} else if (!pwd.equals(againPwd)) {
			showToast(settingTradingActivity, "两次输入的密码不一致");
		} else {
			// No old trade password or SMS code is asked for; only loginId and the new hash are
			// sent.
			new SetTransPwdTask().execute(sp.getString("loginId", ""), new MD5Hash().getMD5ofStr(pwd));
		}
	}

	class SetTransPwdTask extends AsyncTask<String, Integer, HashMap<String, String>> {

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
			map.put("transPwd", params[1]);
			return HttpRequest.getResult(Constants.server_host + Constants.server_setTransPwd_url, map);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			dialog.hide();
			if (!"000".equals(resultMap.get("respCode"))) {
				// The screen stays open so the user can try again.
				showToast(settingTradingActivity, resultMap.get("respDesc"));
			} else {
				// commit writes synchronously, so the flag is saved before finish closes the
				// screen.
				sp.edit().putString("isSetTransPwd", "Y").commit();
				showToast(settingTradingActivity, "交易密码设置成功");
				finish();
			}
		}
	}
}
