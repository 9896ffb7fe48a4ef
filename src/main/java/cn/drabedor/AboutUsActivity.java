/*
 * Shows an about screen with the app's version and five clickable rows, each routed through one
 * shared click handler. onCreate registers the activity, inflates the layout and then wires the
 * views; that order matters because view lookup needs the inflated layout. Four rows open
 * WebViewActivity with a "url" and "title" extra, one opens ResponseActivity, and back closes the
 * screen.
 */
package cn.drabedor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private AboutUsActivity					aboutUsActivity;
	private TextView							version_num;
	private Button							back;
	private View 	function;//功能介绍
	private View	response;//用户反馈
	private View	server;	//服务协议
	private View	renzheng;//工信部多方通话认证
	private View	shuoming;//支付安全认证
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aboutUsActivity = this;
		// Adds this instance to the allActivity collection from BaseActivity.
		allActivity.add(aboutUsActivity);
		setContentView(R.layout.activity_about_us);
		// Must follow setContentView, since findViewById searches the inflated layout and would
		// return null before it.
		initViewsForFind();
	}
	/**
	 * 初始化控件对象
	 */
	private void initViewsForFind() {
		version_num = (TextView) findViewById(R.id.version_num);
		// If the package lookup throws, the trace is printed and version_num keeps its layout
		// text; the button wiring below still runs because it sits outside the try.
		try {
			PackageInfo pkg = aboutUsActivity.getPackageManager().getPackageInfo(
					aboutUsActivity.getApplication().getPackageName(), 0);
			// getPackageInfo是获得包的信息- 包括Activity ,version,service，receiver等信息
			String nowVersionId = pkg.versionName;
			version_num.setText("版本号：" + nowVersionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		function = findViewById(R.id.function);
		response = findViewById(R.id.response);
		server = findViewById(R.id.server);
		renzheng = findViewById(R.id.renzheng);
		shuoming = findViewById(R.id.shuoming);
		function.setOnClickListener(this);
		response.setOnClickListener(this);
		server.setOnClickListener(this);
		renzheng.setOnClickListener(this);
		shuoming.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Built on every click; the back case never uses it, and the response case only swaps its
		// target class and adds no extras.
		Intent intent = new Intent(aboutUsActivity, WebViewActivity.class);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.function:
			intent.putExtra("url", "http://app.example:9999/usemanal.html");// 地址
			intent.putExtra("title", "功能介绍");
			startActivity(intent);
			break;
		case R.id.response:
				intent.setClass(aboutUsActivity, ResponseActivity.class);
				startActivity(intent);
			break;
		case R.id.server:
			intent.putExtra("title", "协议");
			// Loads a page packaged in the app's assets, so it works without a network connection.
			intent.putExtra("url", "file:///android_asset/xieyi.html");
			startActivity(intent);
			break;
		case R.id.renzheng:
			intent.putExtra("url", "http://app.example:9999/telmanal.html");// 地址
			intent.putExtra("title", "工信部多方通话认证");
			startActivity(intent);
			break;
		case R.id.shuoming:
			intent.putExtra("url", "http://app.example:9999/paysafe.html");// 地址
			intent.putExtra("title", "支付安全认证");
			startActivity(intent);
			break;
		}
		
	}

}
