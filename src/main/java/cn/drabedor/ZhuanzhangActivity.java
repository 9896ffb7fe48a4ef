/*
 * Transfer entry screen: the user types or picks a recipient phone number, which is checked
 * locally and then looked up on the server to find the recipient merchant. On open, init prompts
 * with dialogs when the real-name status is "A" or "F" or when no trade password is set. A valid
 * number starts QueryMerNameTask, which shows the progress dialog and posts agentId and mobile. On
 * code "000" it opens ZhuanzhangNextActivity with the recipient's merId, merName and the number;
 * any other code is shown as a toast.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 转账界面
 */
public class ZhuanzhangActivity extends BaseActivity implements OnClickListener {
	private Button btn_next, btn_back;
	private ImageView tel_phone;
	private EditText et_phone;
	/**
	 * Working value for the contact pick: it first holds the display name and is then overwritten
	 * with each phone number read.
	 */
	private String usernumber;
	private TextView img_fenxiang;
	// 对方手机号
	private String othersMobile;
	// 转账界面
	private ZhuanzhangActivity zhuanzhangActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanzhang);
		allActivity.add(this);
		zhuanzhangActivity = this;
		init();
	}

	/**
	 * 初始化所有控件
	 */
	private void init() {
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.web_title_back);
		btn_back.setOnClickListener(this);
		tel_phone = (ImageView) findViewById(R.id.tel_phone);
		tel_phone.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		img_fenxiang = (TextView) findViewById(R.id.img_fenxiang);
		img_fenxiang.setOnClickListener(this);

		String isSetTransPwd = sp.getString("isSetTransPwd", "");
		String isAuthentication = sp.getString("isAuthentication", "");
		// Status "A" or "F" takes priority, so the trade-password check below runs only for other
		// statuses. Here "以后开通" also finishes the screen, while "马上开通" leaves it open under
		// AddRenZhengActivity.
		if ("A".equals(isAuthentication) || "F".equals(isAuthentication)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(zhuanzhangActivity);
			builder.setTitle("特别提醒");
			builder.setMessage(R.string.dialog_message_shiming);
			builder.setPositiveButton("以后开通", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			builder.setNegativeButton("马上开通", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(zhuanzhangActivity, AddRenZhengActivity.class);
					zhuanzhangActivity.startActivity(i);
					dialog.dismiss();
				}
			});

			builder.create().show();
		} else {
			// Only the exact value "N" triggers this prompt; a missing key reads as "" and shows
			// nothing.
			if (isSetTransPwd.equals("N")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(zhuanzhangActivity);
				builder.setMessage("您未设置交易密码，立即设置交易密码！");
				builder.setNegativeButton("设置密码", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(zhuanzhangActivity, SettingTradingActivity.class);
						zhuanzhangActivity.startActivity(i);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Request code 0 matches the contact pick started from tel_phone in onClick.
			if (resultCode == RESULT_OK) {
				ContentResolver contentResolver = getContentResolver();
				Uri contactData = data.getData();
				Cursor cursor = contentResolver.query(contactData, null, null, null, null);
				// A freshly returned cursor reports isAfterLast() only when it has no rows, so an
				// empty pick result leads to the toast instead of the loop.
				if (!cursor.isAfterLast()) {
					while (cursor.moveToNext()) {
						usernumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
						Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
						// Each phone row overwrites et_phone, so for a contact with two numbers
						// the last one returned by the query stays in the field.
						while (phone.moveToNext()) {
							usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// Spaces are stripped so that "138 0000 0000" becomes 11 characters
							// and can pass the length check in queryMerName.
							usernumber = CommUtil.removeAllSpace(usernumber);
							et_phone.setText(usernumber);
						}
						phone.close();

					}
				} else {
					showToast(zhuanzhangActivity, "您的通讯录已被禁用，请手动输入手机号码");
				}

				cursor.close();
			}
			break;
		default:
			break;
		}

	}

	private void queryMerName() {
		othersMobile = et_phone.getText().toString().trim();
		// The checks run in order, so a number equal to the stored loginId gets the "enter the
		// other party's number" message before any format check. If loginId is absent, its default
		// "" matches empty input, which then shows that message instead of the empty-number one.
		if (othersMobile.equals(sp.getString("loginId", ""))) {

			Toast.makeText(this, "请输入对方手机号", Toast.LENGTH_SHORT).show();
		} else if (othersMobile != null && othersMobile.equals("")) {
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else if (othersMobile.length() != 11 || !CommUtil.isMp(othersMobile)) {
			Toast.makeText(this, "手机号错误！", Toast.LENGTH_SHORT).show();
		} else {
			QueryMerNameTask queryMerNameTask = new QueryMerNameTask();
			queryMerNameTask.execute(othersMobile);
		}

	}

	@Override
	public void onClick(View v) {
		try {
			Intent i;
			switch (v.getId()) {
			case R.id.img_fenxiang:

				i = new Intent(zhuanzhangActivity, TransferRecordAcitivty.class);
				startActivity(i);
				break;
			case R.id.tel_phone:
				// Request code 0 ties this pick to the matching case in onActivityResult.
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
				break;
			case R.id.btn_next:
				queryMerName();
				break;
			case R.id.web_title_back:
				finish();
				break;
			}
		} catch (Exception e) {
		}
	}

	class QueryMerNameTask extends AsyncTask<String, Integer, HashMap<String, String>> {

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
				// Reassigns the inherited sp field to the "pos" preferences file; nothing is read
				// from it in this method.
				sp = getSharedPreferences("pos", MODE_PRIVATE);
				map.put("agentId", Constants.server_agent_id);
				// 对方商户  手机
				map.put("mobile", params[0]);

				StringBuilder sb = new StringBuilder();
				sb.append(Constants.server_host).append(Constants.server_queryMerNameByMobile_url);
				String resp = HttpRequest.getResponse(sb.toString(), map);
				// A response equal to "999999" becomes code "999". A parse failure or a missing
				// respCode, respDesc, merId or merName key throws and becomes "998", so the map
				// always carries a code and a description.
				if ("999999".equals(resp)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					JSONTokener jsonParser = new JSONTokener(resp);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");

					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);

					// merId and merName are added only for code "000", the only case in which
					// onPostExecute reads them.
					if (respCode.equals("000")) {// 请求成功
						// 对方商户号
						returnMap.put("merId", jsonObj.getString("merId"));
						// 对方商户名称
						returnMap.put("merName", jsonObj.getString("merName"));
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
			// The progress dialog is hidden on both branches before the toast or the next screen
			// appears.
			if (!"000".equals(respCode)) {
				dialog.hide();
				showToast(zhuanzhangActivity, respDesc);
			} else {
				try {
					dialog.hide();
					Intent intent = new Intent(zhuanzhangActivity, ZhuanzhangNextActivity.class);
					// 对方商户号
					intent.putExtra("merId", resultMap.get("merId"));
					// 对方商户名称
					intent.putExtra("merName", resultMap.get("merName"));
					// 对方手机号
					intent.putExtra("othersMobile", othersMobile);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
