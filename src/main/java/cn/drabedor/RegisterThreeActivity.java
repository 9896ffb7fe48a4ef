/*
 * Final registration step: checks a password and an optional referral phone number, then sends an
 * MD5 hash of the password to the register endpoint, along with the mobile number and SMS code
 * taken from the launching Intent. The work runs in Reg2Task, which turns every outcome into a map
 * holding respCode and respDesc. On code "000" the screen opens RegisterActivityThree with the
 * mobile number and the plain password, then closes itself. The Intent that starts this screen
 * must carry the "mobile" and "smsCode" extras.
 */
package cn.drabedor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;
import cn.drabedor.util.EditListener;
import cn.drabedor.util.MD5Hash;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/*******
 * 注册第三个界面
 */
public class RegisterThreeActivity extends BaseActivity {
	private Button btn_back;
	private Button btn_yse;
	private EditText et_psd;
	private EditText et_tuijian;
	private RegisterThreeActivity registerThreeActivity;
	private TextView txt_psd, txt_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the Context for toasts and for the inner task and listeners, where a bare this
		// would refer to the anonymous class.
		registerThreeActivity = this;
		setContentView(R.layout.activity_registerthree);
		allActivity.add(registerThreeActivity);
		// Views must be looked up before initViewsForData, which passes these fields to listeners;
		// calling it first would pass nulls.
		initViewsForFind();
		initViewsForData();
	}

	/**********
	 * 初始化页面的点击事件和监听
	 ******/
	private void initViewsForData() {
		et_psd.addTextChangedListener(new EditListener(null, txt_phone, registerThreeActivity));
		et_tuijian.addTextChangedListener(new EditListener(btn_yse, txt_psd, registerThreeActivity));
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_yse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	/**********
	 * 初始化控件
	 ************/
	private void initViewsForFind() {
		et_psd = (EditText) findViewById(R.id.et_psd);
		et_tuijian = (EditText) findViewById(R.id.et_tuijian);
		btn_yse = (Button) findViewById(R.id.btn_yse);
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_psd = (TextView) findViewById(R.id.txt_psd);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
	}

	/**
	 * Checks run in order and stop at the first failure, each showing its own toast; only when all
	 * pass does the network task start.
	 */
	private void register() {
		// 判断输入框有无数据输入
		String loginPwd = et_psd.getText().toString().trim();
		if (null == loginPwd || loginPwd.equals("")) {
			showToast(registerThreeActivity, "登录密码不能为空");
		} else {
			// Only a length of exactly 6 passes the check, so "12345" and "1234567" are both
			// rejected.
			if (loginPwd.length() != 6) {
				showToast(registerThreeActivity, "登录密码长度最少为6位");
			} else {
				String chnlId = et_tuijian.getText().toString();
				// An empty referral field is allowed; any other length must be exactly 11, so a
				// 10-character entry is rejected and an empty one goes through.
				if (chnlId.length() != 11 && chnlId.length() > 0) {
					showToast(registerThreeActivity, "请输入正确的推荐手机号");
				} else {
					// 获取用户输入的手机号
					Intent intent = getIntent();
					String mobile = intent.getStringExtra("mobile");
					String smscode = intent.getStringExtra("smsCode");
					MD5Hash m = new MD5Hash();

					Reg2Task reg2Task = new Reg2Task();
					// The order of these arguments is the order of params[0..5] in doInBackground:
					// the mobile number fills both merName and loginId, and certId is sent empty.
					reg2Task.execute(mobile, "", m.getMD5ofStr(loginPwd), chnlId, mobile, smscode);
				}
			}
		}
	}

	class Reg2Task extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("系统处理中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("merName", params[0]);
				map.put("certId", params[1]);
				map.put("loginPwd", params[2]);
				map.put("chnlId", params[3]);
				map.put("loginId", params[4]);
				map.put("smsCode", params[5]);
				String requestUrl = Constants.server_host + Constants.server_register_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// HttpRequest.getResponse returns the fixed string "999999" in its failure case,
				// and the task maps that to code 999.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "请检查网络是否正常!");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				// Unlike the other tasks, the exception's own message is shown to the user here.
				returnMap.put("respDesc", e.getMessage());
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			if (!"000".equals(respCode)) {
				dialog.hide();
				showToast(registerThreeActivity, respDesc);
			} else {
				try {
					String mobile = getIntent().getStringExtra("mobile");
					// The trimmed plain-text password, not its hash, is passed on to the next
					// screen.
					String loginPwd = et_psd.getText().toString().trim();

					Intent i = new Intent(registerThreeActivity, RegisterActivityThree.class);
					i.putExtra("mobile", mobile);
					i.putExtra("loginPwd", loginPwd);
					startActivity(i);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
