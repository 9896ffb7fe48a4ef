/*
 * Collects a real name, an ID number, a card number and a bank, checks them in order on the
 * device, then posts them with the stored merId on a background task. The bank comes from a dialog
 * over R.array.bank_name. Only its position is kept, and that position reads the name from
 * bank_name and the code from bank_code, so the two arrays must list banks in the same order. On
 * respCode "000" the server's merName, certId and isAuthentication are stored and the screen
 * closes. On "008" it offers LoginActivity, and on any other code it toasts the description.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name verification: the real name, the ID number and the settlement card with its bank.
 */
public class AddRenZhengActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds this screen so anonymous listeners and the task can use it as a Context.
	 */
	private AddRenZhengActivity addRenZhengActivity;
	private EditText et_kaihu_name, et_card_num, et_kaihu_num;
	private TextView tv_kaihuhang;
	/** The chosen bank's index in R.array.bank_name and bank_code; -1 before a choice. */
	private int bankIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addRenZhengActivity = this;
		// Joins BaseActivity's static list; BaseActivity.onDestroy takes it off again.
		allActivity.add(addRenZhengActivity);
		setContentView(R.layout.activity_renzheng);
		et_kaihu_name = (EditText) findViewById(R.id.et_kaihu_name);
		et_card_num = (EditText) findViewById(R.id.et_card_num);
		et_kaihu_num = (EditText) findViewById(R.id.et_kaihu_num);
		tv_kaihuhang = (TextView) findViewById(R.id.tv_kaihuhang);
		tv_kaihuhang.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_kaihuhang:
			AlertDialog.Builder builder = new AlertDialog.Builder(addRenZhengActivity);
			builder.setTitle("请选择开户银行");
			builder.setItems(R.array.bank_name, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the position tapped in bank_name; submit reads bank_code at the
					// same position.
					bankIndex = which;
					tv_kaihuhang.setText(getResources().getStringArray(R.array.bank_name)[which]);
				}
			});
			builder.create().show();
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	/** The fields are checked in the form's order; the first one missing or malformed is shown. */
	private void submit() {
		String name = et_kaihu_name.getText().toString().trim();
		// Uppercasing lets a trailing lowercase x pass the pattern below, e.g.
		// "11010519491231002x" becomes "...002X".
		String certId = et_card_num.getText().toString().trim().toUpperCase();
		String cardNo = et_kaihu_num.getText().toString().trim();
		if ("".equals(name)) {
			showToast(addRenZhengActivity, "请输入真实姓名");
		} else if (!certId.matches("\\d{17}[0-9X]")) {
			showToast(addRenZhengActivity, "请输入正确的身份证号");
		} else if (!cardNo.matches("\\d+")) {
			showToast(addRenZhengActivity, "请输入正确的银行卡号");
		} else if (bankIndex < 0) {
			showToast(addRenZhengActivity, "请选择开户银行");
		} else {
			// doInBackground reads the arguments by position: merId, name, certId, cardNo, bank
			// code, bank name. merId is "" when none is stored.
			new RenZhengTask().execute(sp.getString("merId", ""), name, certId, cardNo,
					getResources().getStringArray(R.array.bank_code)[bankIndex],
					getResources().getStringArray(R.array.bank_name)[bankIndex]);
		}
	}

	/**
	 * 实名认证提交
	 */
	class RenZhengTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			// Uses BaseActivity's shared progress dialog, which onPostExecute hides.
			dialog.setMessage("正在提交");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("merName", params[1]);
				map.put("certId", params[2]);
				map.put("openAcctId", params[3]);
				map.put("openBankId", params[4]);
				map.put("openBankName", params[5]);
				// getResponse returns the raw reply text; the next line treats "999999" as a
				// network failure.
				String responseStr = HttpRequest.getResponse(Constants.server_host + Constants.server_merAuth_url, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					// A malformed body or a missing respCode, respDesc or success field throws
					// JSONException, which becomes "998" below.
					JSONObject jsonObj = new JSONObject(responseStr);
					returnMap.put("respCode", jsonObj.getString("respCode"));
					returnMap.put("respDesc", jsonObj.getString("respDesc"));
					// The three extra fields are read only on success, so a failure reply need not
					// carry them.
					if ("000".equals(jsonObj.getString("respCode"))) {
						returnMap.put("merName", jsonObj.getString("merName"));
						returnMap.put("certId", jsonObj.getString("certId"));
						returnMap.put("isAuthentication", jsonObj.getString("isAuthentication"));
					}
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
			// Hides rather than dismisses; BaseActivity.onDestroy dismisses the dialog if it is
			// still showing.
			dialog.hide();
			String respCode = resultMap.get("respCode");
			// "008" is handled as an expired login. Confirming opens LoginActivity, but this
			// screen is not finished.
			if ("008".equals(respCode)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(addRenZhengActivity);
				builder.setMessage("登录失效，请重新登录!");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(addRenZhengActivity, LoginActivity.class);
						addRenZhengActivity.startActivity(i);
					}
				});
				builder.create().show();
			} else if ("000".equals(respCode)) {
				// commit writes synchronously, so the values are saved before finish closes the
				// screen.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("merName", resultMap.get("merName"));
				editor.putString("certId", resultMap.get("certId"));
				editor.putString("isAuthentication", resultMap.get("isAuthentication"));
				editor.commit();
				finish();
			} else {
				// Also covers the local codes "999" and "998" and their descriptions.
				showToast(addRenZhengActivity, resultMap.get("respDesc"));
			}
		}
	}
}
