/*
 * Changes the user's transaction password. It validates three input fields, hashes the old and new
 * passwords with MD5Hash, and sends them with loginId to the server in a background task while
 * BaseActivity's progress dialog is shown. When respCode is "000" it shows a confirmation dialog
 * whose button opens MainActivity; any other code is shown as a toast of respDesc.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;
import cn.drabedor.util.MD5Hash;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description:修改交易密码页面
 */
public class UpdateTradingActivity extends BaseActivity implements View.OnClickListener{
	/** 确认*/
	private Button btn_submit;
	/** 返回 */
	private Button btn_back;
	/** 密码输入框*/
	private EditText et_pwd,et_pwd1,et_pwd2,et_pwd7;
	/**
	 * Context reference for the inner task and the dialog listener.
	 */
	private UpdateTradingActivity updateTradingActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		updateTradingActivity = this;
		setContentView(R.layout.activity_setting);
		init();
	}
	
	private void init() {
		// Field and view ids are shifted: et_pwd reads R.id.et_phone, et_pwd1 reads R.id.et_pwd,
		// and et_pwd2 reads R.id.et_pwd1. submit treats them as current, new and confirmation
		// password.
		et_pwd = (EditText) findViewById(R.id.et_phone);
		et_pwd1= (EditText) findViewById(R.id.et_pwd);
		et_pwd2= (EditText) findViewById(R.id.et_pwd1);
		et_pwd7= (EditText) findViewById(R.id.et_pwd7);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_back = (Button) findViewById(R.id.web_title_back);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
	}

	/**
	 * Description: 提交处理方法
	 * 
	 */
	private void submit() {
		// Inputs are trimmed, so a whitespace-only entry counts as empty.
		String nowPwd=et_pwd.getText().toString().trim();
		String newPwd=et_pwd1.getText().toString().trim();
		String againPwd=et_pwd2.getText().toString().trim();
		// Checks run in order and only the first failure is toasted. For example, new password
		// "12345" with confirmation "99999" gets the length message, not the mismatch message.
		if(nowPwd==null||nowPwd.equals("")){
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(newPwd==null||newPwd.equals("")){
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(newPwd.length()<6){
			Toast.makeText(this, "密码的长度需为6位", Toast.LENGTH_SHORT).show();
		}else if(!newPwd.equals(againPwd)){
			Toast.makeText(this, "密码二次输入不一致", Toast.LENGTH_SHORT).show();
		}else {
			String mobile = sp.getString("loginId", "");
			String sessionId = sp.getString("sessionId", "");
			MD5Hash m=new MD5Hash();
			ModifyTransPwdTask modifyTransPwdTask = new ModifyTransPwdTask();
			// Arguments are positional: sessionId, mobile, hashed old password, hashed new
			// password. Only indexes 1 to 3 are sent to the server.
			modifyTransPwdTask.execute(sessionId,mobile,m.getMD5ofStr(nowPwd),
					m.getMD5ofStr(newPwd));
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while handling a click is swallowed, so a failure in submit leaves
		// the screen unchanged and silent.
		try {
			switch (v.getId()) {
			case R.id.web_title_back:
				finish();
				break;
			
			case R.id.btn_submit:
				submit();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
	class ModifyTransPwdTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
			// Shows the shared progress dialog with an empty message until onPostExecute hides it.
			dialog.setMessage("");
			dialog.show();
		}
		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("loginId", params[1]);
				map.put("oldPwd", params[2]);
				map.put("newPwd", params[3]);
			
				String requestUrl = Constants.server_host + Constants.server_updateTransPwd_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// A response of exactly "999999" maps to respCode "999" with a network-check
				// message and is not parsed as JSON.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "请检查网络是否正常!");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Parse or network exceptions map to respCode "998", which is distinct from the
				// "999" sentinel case.
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "网络异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			if (!"000".equals(respCode)) {
				// The progress dialog is hidden on both branches before any result is shown.
				dialog.hide();
				Toast.makeText(updateTradingActivity, respDesc, Toast.LENGTH_SHORT).show();
			} else {
				dialog.hide();
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(updateTradingActivity);
					builder.setMessage("交易密码更改成功！");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming opens MainActivity; this activity is not finished here
							// and stays on the back stack.
							Intent i = new Intent(updateTradingActivity, MainActivity.class);
							updateTradingActivity.startActivity(i);
						}
					});
					builder.create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
