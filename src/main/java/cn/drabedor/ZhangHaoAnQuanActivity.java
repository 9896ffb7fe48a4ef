/*
 * Account-security menu in which three rows and a back button share one click handler that
 * branches on the view id. rl_name2 always opens SettingLoginActivity. rl_name and rl_name1 first
 * read the stored "isAuthentication" status: "S" opens SettingTradingActivity1 or
 * ForgetTradingActivity respectively, "A" or "F" show a reminder dialog offering
 * AddRenZhengActivity, and "I" shows an under-review toast.
 */
package cn.drabedor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class ZhangHaoAnQuanActivity extends BaseActivity implements OnClickListener {
	private View rl_name, rl_name1, rl_name2;
	private Button btn_back;
	private ZhangHaoAnQuanActivity zhangHaoAnQuanActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the anonymous dialog listeners can use the activity as their Context.
		zhangHaoAnQuanActivity = this;
		allActivity.add(zhangHaoAnQuanActivity);
		setContentView(R.layout.activity_zhanghuanquan);
		init();
	}

	/**
	 * Must run after setContentView, because each findViewById lookup needs the inflated layout.
	 */
	private void init() {
		rl_name = findViewById(R.id.rl_name);
		rl_name1 = findViewById(R.id.rl_name1);
		rl_name2 = findViewById(R.id.rl_name2);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		rl_name1.setOnClickListener(this);
		rl_name2.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		try {
			Intent i;
			switch (v.getId()) {
			case R.id.rl_name2:
				i = new Intent(zhangHaoAnQuanActivity, SettingLoginActivity.class);
				startActivity(i);
				break;
			case R.id.rl_name1:
				// The status is read from preferences again on every tap, so a value written
				// elsewhere takes effect without recreating this screen. Any value other than S,
				// A, F or I, including the empty default, makes the tap do nothing.
				if (sp.getString("isAuthentication", "").equals("S")) {

					i = new Intent(zhangHaoAnQuanActivity, ForgetTradingActivity.class);
					startActivity(i);
				} else if ("A".equals(sp.getString("isAuthentication", "")) || "F".equals(sp.getString("isAuthentication", ""))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(zhangHaoAnQuanActivity);
					builder.setTitle("特别提醒");
					builder.setMessage(R.string.dialog_message_shiming);
					// "以后开通" only closes the dialog, while "马上开通" opens AddRenZhengActivity and
					// then dismisses it.
					builder.setPositiveButton("以后开通", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("马上开通", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(zhangHaoAnQuanActivity, AddRenZhengActivity.class);
							zhangHaoAnQuanActivity.startActivity(i);
							dialog.dismiss();

						}
					});

					builder.create().show();
				} else if (sp.getString("isAuthentication", "").equals("I")) {
					showToast(zhangHaoAnQuanActivity, "您的实名认证正在审核中");
				}
				break;
			case R.id.rl_name:
				// Same status branching as rl_name1; only the screen opened for status "S"
				// differs.
				if (sp.getString("isAuthentication", "").equals("S")) {
					i = new Intent(zhangHaoAnQuanActivity, SettingTradingActivity1.class);
					startActivity(i);
				} else if ("A".equals(sp.getString("isAuthentication", "")) || "F".equals(sp.getString("isAuthentication", ""))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(zhangHaoAnQuanActivity);
					builder.setTitle("特别提醒");
					builder.setMessage(R.string.dialog_message_shiming);
					builder.setPositiveButton("以后开通", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("马上开通", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(zhangHaoAnQuanActivity, AddRenZhengActivity.class);
							zhangHaoAnQuanActivity.startActivity(i);
							dialog.dismiss();

						}
					});

					builder.create().show();
				} else if (sp.getString("isAuthentication", "").equals("I")) {
					showToast(zhangHaoAnQuanActivity, "您的实名认证正在审核中");
				}
				break;
			case R.id.btn_back:
				finish();
				break;
			}
		} catch (Exception e) {
		}
	}

}
