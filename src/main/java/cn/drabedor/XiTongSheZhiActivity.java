/*
 * Settings screen whose rows each route through onClick to open a help or cooperation page in
 * WebViewActivity, the about screen, a customer-service chat, a dial prompt, a version check or a
 * logout dialog. On creation init binds the views, starts VersionDotTask to show or hide a
 * new-version marker, and writes the installed versionName into tv_update_version. Both version
 * tasks send the same agentId/appType request off the main thread. In onPostExecute each compares
 * the server's versionId with the installed versionName by exact string equality. Logout clears
 * loginId and loginPwd in the shared preferences sp before moving to LoginActivity.
 */
package cn.drabedor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class XiTongSheZhiActivity extends BaseActivity implements
		View.OnClickListener {
	private View rl_xinshou; //新手指南
	private View rl_shangwu; //商务合作
	private View rl_banben;   //检查版本
	private View rl_guanyu;   //关于我们
	private View rl_tuichu; //退出登录
	private View rl_rexian ; //客服热线
	private View rl_kefu;
	private View test;
	private Button btn_back;
	/**
	 * Set by VersionTask just before the update dialog is built and read when its "更新" button is
	 * pressed; being static, it is shared by every instance of this activity.
	 */
	private static String APPURL;
	private TextView tv_num;
	/**
	 * Holds this activity so anonymous listeners and the inner tasks can pass it as a Context; it
	 * is set first in onCreate, before init runs anything that reads it.
	 */
	private XiTongSheZhiActivity xiTongSheZhiActivity;
	private ImageView img_new ; // 检查是否有新版本
	private TextView tv_update_version;// 更新的版本

	private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		xiTongSheZhiActivity = this;
		allActivity.add(xiTongSheZhiActivity);
		// init must follow setContentView because every findViewById in it reads the inflated
		// layout; calling it earlier would leave the fields null and the setOnClickListener calls
		// would throw.
		setContentView(R.layout.activity_xitongshezhi);

		// 初始化布局元素
		init();
	}
	// 初始化view
	@SuppressLint("CutPasteId")
	private void init() {
		img_new = (ImageView) findViewById(R.id.imageView1);
		// 退出登录
		rl_tuichu = findViewById(R.id.rl_tuichu);
		// 新手指南
		rl_xinshou = findViewById(R.id.rl_xinshou);
		// 商务合作
		rl_shangwu = findViewById(R.id.rl_shangwu);
		// 检查版本
		rl_banben = findViewById(R.id.rl_banben);
		//返回
		btn_back = (Button) findViewById(R.id.btn_back);
		//关于我们
		rl_guanyu = findViewById(R.id.rl_guanyu);
		//热线
		rl_rexian = findViewById(R.id.rl_rexian);
		//客服
		rl_kefu = findViewById(R.id.rl_kefu);
		//tv_num
		tv_num = (TextView) findViewById(R.id.tv_num);
		
		tv_update_version = (TextView) findViewById(R.id.tv_update_version);
		
		test  = findViewById(R.id.test);
		
		
		//2.监听
		rl_kefu.setOnClickListener(this);
		rl_rexian.setOnClickListener(this);
		rl_guanyu.setOnClickListener(this);
		rl_tuichu.setOnClickListener(this);
		rl_banben.setOnClickListener(this);
		rl_xinshou.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		rl_shangwu.setOnClickListener(this);
		// onClick has no case for this id, so a tap here reaches the default branch and does
		// nothing.
		tv_update_version.setOnClickListener(this);
		
		
		// The marker check runs once per onCreate; img_new is only changed when the response
		// parses with respCode "000", so on any failure it keeps its layout visibility.
		VersionDotTask versionTask = new VersionDotTask();
		versionTask.execute();
			
		//当前版本号
		   try {
			// Flags 0 are enough to read versionName; for example versionName "2.1.0" is shown as
			// "v2.1.0". Any exception is printed and leaves the layout's text in place.
			PackageInfo pkg = xiTongSheZhiActivity.getPackageManager()
					.getPackageInfo(
							xiTongSheZhiActivity.getApplication().getPackageName(),
							0);
			String nowVersionId = pkg.versionName;
			
			TextView editVersionId = (TextView) findViewById(R.id.tv_update_version);
			editVersionId.setText("v"+nowVersionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	@Override
	protected void onRestart() {
		super.onRestart();
	}



	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatches on the clicked view's id; an id with no case falls to default.
		switch (v.getId()) {
		case R.id.btn_back:
			// 返回
			finish();
			break;
		case R.id.rl_guanyu:
			// 关于我们
			intent = new Intent(xiTongSheZhiActivity,
					AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_xinshou:
			intent = new Intent(xiTongSheZhiActivity, WebViewActivity.class);
			intent.putExtra("url", "http://app-host.example:9999/guide.html");
			intent.putExtra("title", "新手指南");
			startActivity(intent);
			break;
		case R.id.rl_banben:
			// A new task is built on every click because an AsyncTask instance can be executed
			// only once; calling execute twice on the same object throws IllegalStateException.
			VersionTask versionTask = new VersionTask();
			versionTask.execute();

			break;
		case R.id.rl_kefu:
			// The stored loginId, passed through CommUtil.addBarToMobile, becomes the customized
			// id of the MQIntentBuilder chat session; an empty string is used when no loginId is
			// stored.
			String customizedId = CommUtil.addBarToMobile(sp.getString("loginId", ""));
			Intent kefu = new MQIntentBuilder(xiTongSheZhiActivity)
	        .setCustomizedId(customizedId)
	        .build();
	        startActivity(kefu);
			break;
		case R.id.rl_rexian:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(
					xiTongSheZhiActivity);
			builder2.setTitle("呼叫拨号");
			builder2.setMessage("4001234567");
			builder2.setPositiveButton("取消", null);
			// The dial action sits on the negative button while the positive button has a null
			// listener and only closes the dialog; ACTION_DIAL opens the dialer with the number
			// filled in and does not place the call itself.
			builder2.setNegativeButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse("tel:4001234567");
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
				}
			});
			builder2.show();

			break;
		// 商务合作
		case R.id.rl_shangwu:
			intent = new Intent(xiTongSheZhiActivity, WebViewActivity.class);
			intent.putExtra("url", "http://app-host.example:9999/welcome.html");
			intent.putExtra("title", "商务合作");
			startActivity(intent);
			break;
		// 退出登录
		case R.id.rl_tuichu:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					xiTongSheZhiActivity);
			builder.setTitle("确认退出");
			builder.setMessage("确认是否退出登录？");
			
			builder.setNegativeButton("暂不退出", null);
			builder.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {	
							// commit writes synchronously before navigating, so LoginActivity
							// already sees the empty loginId and loginPwd; finish then removes
							// this screen from the back stack.
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("loginId", "");
							editor.putString("loginPwd", "");
							editor.commit();
							// 清除登录信息后跳转到登录画面
							startActivity(new Intent(
									XiTongSheZhiActivity.this, LoginActivity.class));
							finish();
						}
					});
			builder.show();
			break;
		default:
			break;
		}
	}

	
    //用来检查版本号，有新版本时显示红点
	private class VersionDotTask extends
			AsyncTask<String, Integer, String> {

		public VersionDotTask() {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; any exception from HttpRequest.getResponse is turned into
			// the sentinel "999999", which onPostExecute checks before parsing.
			String responseStr = "";
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("appType", "android");//表示安卓的apk
				String url = Constants.server_host + Constants.server_version_url;
				responseStr = HttpRequest.getResponse(url, map);
				System.out.println("http:"+responseStr);
			} catch (Exception e) {
				e.printStackTrace();
				responseStr = "999999";
			}

			return responseStr;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// nextValue is cast to JSONObject, so a body that is not a JSON object throws
				// ClassCastException, and getString throws JSONException on a missing key; both
				// are caught below. The calls whose results are discarded still require respDesc,
				// needUpate and appUrl to be present, or the marker is left unchanged.
				if (!"999999".equals(result)) {
					JSONTokener jsonParser = new JSONTokener(result);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					jsonObj.getString("respDesc");
					String versionId = jsonObj.getString("versionId");
					jsonObj.getString("needUpate");
					jsonObj.getString("appUrl");

					if ("000".equals(respCode)) {
						PackageInfo pkg = xiTongSheZhiActivity.getPackageManager()
								.getPackageInfo(
										xiTongSheZhiActivity.getApplication().getPackageName(),
										0);
						String appName = pkg.applicationInfo.loadLabel(
								xiTongSheZhiActivity.getPackageManager()).toString();
						String nowVersionId = pkg.versionName;

						System.out.println("appName:" + appName);
						System.out.println("versionName:" + nowVersionId);

						// Exact string match: server "2.1.0" with installed "2.1.0" hides the
						// marker, while "2.1.1" against "2.1.0" shows it, as does any other
						// difference, including a lower server version.
						if (nowVersionId.equals(versionId)) {
							img_new.setVisibility(View.GONE);//如果版本是最新显示隐藏	
						} else {
							img_new.setVisibility(View.VISIBLE);//存在版本更新 显示红点
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	

	
    //用来检查版本号，有新版本时提示更新
    private class VersionTask extends
    AsyncTask<String, Integer, String> {
    	
    	public VersionTask() {
    	}
    	
    	@Override
    	protected void onPreExecute() {
    	}
    	
    	@Override
    	protected String doInBackground(String... params) {
    		String responseStr = "";
    		try {
    			HashMap<String, String> map = new HashMap<String, String>();
    			map.put("agentId", Constants.server_agent_id);
    			map.put("appType", "android");//表示安卓的apk
    			String url = Constants.server_host + Constants.server_version_url;
    			responseStr = HttpRequest.getResponse(url, map);
    			System.out.println("http:"+responseStr);
    		} catch (Exception e) {
    			e.printStackTrace();
    			responseStr = "999999";
    		}
    		
    		return responseStr;
    	}
    	
    	@Override
    	protected void onPostExecute(String result) {
    		try {
    			// Unlike VersionDotTask, failures are reported here: the sentinel shows a network
    			// toast, and any parse or lookup exception reaches the catch below, which shows
    			// "网络异常".
    			if (!"999999".equals(result)) {
    				JSONTokener jsonParser = new JSONTokener(result);
    				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
    				String respCode = jsonObj.getString("respCode");
    				jsonObj.getString("respDesc");
    				String versionId = jsonObj.getString("versionId");
    				jsonObj.getString("needUpate");
    				String appUrl = jsonObj.getString("appUrl");
    				
    				if ("000".equals(respCode)) {
    					PackageInfo pkg = xiTongSheZhiActivity.getPackageManager()
    					.getPackageInfo(
    							xiTongSheZhiActivity.getApplication().getPackageName(),
    							0);
    					String appName = pkg.applicationInfo.loadLabel(
    							xiTongSheZhiActivity.getPackageManager()).toString();
    					String nowVersionId = pkg.versionName;
    					
    					System.out.println("appName:" + appName);
    					System.out.println("versionName:" + nowVersionId);
    					
    					if (nowVersionId.equals(versionId)) {
    						Toast.makeText(xiTongSheZhiActivity, "您已经是最新版本了！",
    								Toast.LENGTH_LONG).show();
    					} else {
    						// ACTION_VIEW with the parsed URI lets the system choose an app to
    						// open the download link when "更新" is pressed.
    						APPURL = appUrl;
    						AlertDialog.Builder builder = new AlertDialog.Builder(xiTongSheZhiActivity);
    						builder.setTitle("提示");
    						builder.setMessage("存在最新的版本程序，确认是否更新！");
    						
    						builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
    							
    							@Override
    							public void onClick(DialogInterface dialog, int which) {
    								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APPURL));
    								startActivity(intent);
    							}
    						});
    						builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
    							@Override
    							public void onClick(DialogInterface dialog,
    									int which) {
    								dialog.dismiss();
    							}
    						});
    						AlertDialog alert = builder.create();
    						// 显示对话框
    						alert.show();
    					}
    				}
    			} else {
    				Toast.makeText(xiTongSheZhiActivity, "请检查网络是否正常!", Toast.LENGTH_LONG).show();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			Toast.makeText(xiTongSheZhiActivity, "网络异常", Toast.LENGTH_LONG).show();
    		}
    	}
    }

}
