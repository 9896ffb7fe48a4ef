/*
 * Resets the trade password of the signed-in user, whose stored loginId is shown masked and used
 * for every request. A link asks SmsTask to send a code. Submitting checks the code, a six-digit
 * password and its repeat, then sends the code and the password's MD5 hash to the
 * find-trade-password endpoint. Success toasts and closes the screen; failure toasts the server's
 * description.
 */
package cn.drabedor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;
import cn.drabedor.util.MD5Hash;
import cn.drabedor.util.SmsTask;

import java.util.HashMap;


/**
 * Resets the trade password: an SMS code sent to the user's own number, then the code and the new
 * six-digit password twice.
 */
public class ForgetTradingActivity extends BaseActivity implements View.OnClickListener {
	private ForgetTradingActivity forgetTradingActivity;
	private EditText editText1;
	private EditText et_pwd;
	private EditText et_pwd1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forgetTradingActivity = this;
		allActivity.add(forgetTradingActivity);
		setContentView(R.layout.activity_forget2);
		((TextView) findViewById(R.id.tv_phone)).setText(CommUtil.addBarToMobile(sp.getString("loginId", "")));
		editText1 = (EditText) findViewById(R.id.editText1);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.tv_retry_yanzheng).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_retry_yanzheng:
			// The "01" argument is passed to SmsTask as it is. The toast shows right away, before
			// the task finishes, so it does not confirm delivery.
			new SmsTask(sp.getString("loginId", ""), "01").execute();
			showToast(forgetTradingActivity, "验证码已发送");
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		String smsCode = editText1.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		String againPwd = et_pwd1.getText().toString().trim();
		// The SMS code is only checked for emptiness; its format is left to the server.
		if ("".equals(smsCode)) {
			showToast(forgetTradingActivity, "请输入验证码");
		} else if (!pwd.matches("\\d{6}")) {
			showToast(forgetTradingActivity, "交易密码需为6位数字");
		} else if (!pwd.equals(againPwd)) {
			showToast(forgetTradingActivity, "两次输入的密码不一致");
		} else {
			// Order is loginId, smsCode, hash, which is how doInBackground reads the parameters.
			new FindTransPwdTask().execute(sp.getString("loginId", ""), smsCode, new MD5Hash().getMD5ofStr(pwd));
		}
	}

	class FindTransPwdTask extends AsyncTask<String, Integer, HashMap<String, String>> {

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
			map.put("smsCode", params[1]);
			map.put("transPwd", params[2]);
			return HttpRequest.getResult(Constants.server_host + Constants.server_findTransPwd_url, map);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			dialog.hide();
			if (!"000".equals(resultMap.get("respCode"))) {
				showToast(forgetTradingActivity, resultMap.get("respDesc"));
			} else {
				showToast(forgetTradingActivity, "交易密码重置成功");
				// No preference changes on success, unlike SettingTradingActivity, which stores
				// isSetTransPwd.
				finish();
			}
		}
	}
}
