/*
 * Checks the typed withdrawal amount against the balance cached under RATE_avlBal and, if it
 * passes, posts it with the hashed transaction password through ZhuanchuTask. On a "000" reply the
 * balance returned by the server replaces the cached one and the screen closes. Any other reply is
 * shown as a toast and the form stays open.
 */
package cn.drabedor;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;
import cn.drabedor.util.MD5Hash;

import java.math.BigDecimal;
import java.util.HashMap;


/**
 * 收益转出: withdraws earnings (RATE_avlBal) to the settlement card.
 */
public class ZhuanchuActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Same object as this; kept so the inner task can pass the activity to showToast.
	 */
	private ZhuanchuActivity activity;
	private TextView tv_yue;
	private EditText et_money;
	private EditText et_jy_pwd;
	private String balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		allActivity.add(activity);
		setContentView(R.layout.activity_zhuanchu);
		// Read once at creation; it is both the shown balance and the upper limit checked in
		// zhuanchu.
		balance = sp.getString("RATE_avlBal", "0.00");
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_yue.setText(balance);
		et_money = (EditText) findViewById(R.id.et_money);
		et_jy_pwd = (EditText) findViewById(R.id.et_jy_pwd);
		((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			zhuanchu();
			break;
		default:
			break;
		}
	}

	private void zhuanchu() {
		String money = et_money.getText().toString().trim();
		String pwd = et_jy_pwd.getText().toString().trim();
		if ("".equals(money)) {
			showToast(activity, "请输入转出金额！");
		} else if (!CommUtil.isNumberCanWithDot(money) || new BigDecimal(money).signum() <= 0) {
			showToast(activity, "转出金额不是标准的金额格式！");
		} else if (new BigDecimal(money).compareTo(new BigDecimal(balance)) > 0) {
			showToast(activity, "转出金额不能大于可用余额！");
		} else if ("".equals(pwd)) {
			showToast(activity, "请输入交易密码！");
		} else {
			// Only the MD5 of the password leaves the device, and the amount is sent in the form
			// CommUtil.getCurrencyFormt gives it.
			new ZhuanchuTask().execute(sp.getString("merId", ""), CommUtil.getCurrencyFormt(money),
					new MD5Hash().getMD5ofStr(pwd));
		}
	}

	class ZhuanchuTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("系统处理中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("agentId", Constants.server_agent_id);
			map.put("merId", params[0]);
			map.put("transAmt", params[1]);
			map.put("transPwd", params[2]);
			map.put("clientModel", Build.MODEL);
			// Asking for RATE_avlBal means a "000" reply must contain it; if it is missing,
			// getString throws and getResult reports 998 instead.
			return HttpRequest.getResult(Constants.server_host + Constants.server_doWithdraw_url, map, "RATE_avlBal");
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			dialog.hide();
			if ("000".equals(resultMap.get("respCode"))) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("RATE_avlBal", resultMap.get("RATE_avlBal"));
				editor.commit();
				showToast(activity, "转出成功！");
				finish();
			} else {
				showToast(activity, resultMap.get("respDesc"));
			}
		}
	}
}
