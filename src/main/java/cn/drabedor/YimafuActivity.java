/*
 * Shows a collection QR image downloaded from the "url" extra, lets the user save it to local
 * storage, and shares a registration link through OnekeyShare. onCreate clears the BitmapUtils
 * disk and memory caches before init, so the image is fetched afresh, and it initializes ShareSDK.
 * The save row is first bound to onClick, which has no case for it. It is rebound to a saving
 * listener only once the image has loaded. Share results arrive through the PlatformActionListener
 * callbacks, which post what codes 0, 1 or 2 to handler so the toast is shown on the thread that
 * created handler.
 */
package cn.drabedor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.util.Constants;
import cn.drabedor.util.FlieUtils;
import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.util.HashMap;

/**
 * 此界面展示二维码 和 分享二维码
 */
@SuppressLint("HandlerLeak")
public class YimafuActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener {

	private Button btnBack;// 返回按钮
	private TextView img_fenxiang;// 费用页面
	private TextView webTitle;// 标头

	private String url;// 二维码链接
	private String back;// 返回按钮的值
	private String title;// 标题
	private TextView mername;// 商户名称

	private View view;

	private View share_wechat_layout;
	private View share_wxfriend_layout;// 微信好友
	private View share_wxfriend_layout5;// 微信朋友圈
	private View share_wxfriend_layout6;
	private View share_douban_layout4;// 豆瓣
	private View share_email_layout6;// 邮箱
	private View share_wxfriend_layout7;
	private View share_xinlang_layout1;// 新浪微博
	private View share_renren_layout4;// 人人网

	private TextView txt_cancel;// 弹出框取消
	private YimafuActivity yimafuActivity;// 该界面
	private BitmapUtils bitmapUtils;// 图片下载工具
	private View lay_baocun; // 保存二维码
	private View lay_fenxiang;// 分享二维码
	private Dialog Wxdialog; // 微信弹出框
	private ImageView webView; // 二维码图片
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_yimafu);
		bitmapUtils = new BitmapUtils(this);// 图片工具类
		bitmapUtils.clearDiskCache();// 清硬盘缓存
		bitmapUtils.clearCache();// 清内存缓存
		yimafuActivity = this;
		ShareSDK.initSDK(yimafuActivity);
		// 方法
		init();
	}
	// 初始化
	private void init() {
		// 返回按钮
		btnBack = (Button) findViewById(R.id.web_title_back);
		btnBack.setOnClickListener(this);
		// 费用文字
		img_fenxiang = (TextView) findViewById(R.id.img_fenxiang);
		img_fenxiang.setOnClickListener(this);
		// 头字体
		webTitle = (TextView) findViewById(R.id.web_title);
		// 二维码图片
		webView = (ImageView) findViewById(R.id.web_view);
		// 商户名称
		mername = (TextView) findViewById(R.id.mername);

		// 保存二维码
		lay_baocun = findViewById(R.id.lay_baocun);
		// 分享二维码
		lay_fenxiang = findViewById(R.id.lay_fenxiang);
		lay_baocun.setOnClickListener(this);
		lay_fenxiang.setOnClickListener(this);
		// 接收参数画面
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		// A missing or empty title extra makes the header show "收款"; the field is then read from
		// the intent again, so afterwards title holds the raw extra, possibly null.
		if (title == null || "".equals(title)) {
			title = "收款";
		}
		webTitle.setText(title);
		title = intent.getStringExtra("title");
		back = intent.getStringExtra("back");

		//设置商户的姓名
		mername.setText(sp.getString("merName", ""));
		// 加载url来源—服务器加载二维码
		bitmapUtils.display(webView, url, new BitmapLoadCallBack<View>() {
			// 图片加载成功的操作
			@Override
			public void onLoadCompleted(View container, String uri,
					final Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {
				webView.setImageBitmap(bitmap);
				// 点击保存二维码监听
				lay_baocun.setOnClickListener(new View.OnClickListener() {
					// 保存二维码到本地
					@Override
					public void onClick(View v) {
						try {
							//保存在本地的方法  实现二维码图片保存
							FlieUtils.saveFile(bitmap,
									sp.getString("merName", "")+"酷拨365一码收款二维码.png", "", yimafuActivity);
							// 提示保存成功
							Toast.makeText(yimafuActivity, "图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
							
						} catch (IOException e) {
							e.printStackTrace();
							System.out.println("保存失败");
							// Only IOException from FlieUtils.saveFile is reported here; any other
							// exception type escapes this listener.
							Toast.makeText(yimafuActivity, "图片保存失败", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
			}
			// 图片加载失败的操作
			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				yimafuActivity.showToast(yimafuActivity, "二维码加载失败");
			}
		});
	}

	// 监听的方法
	@Override
	public void onClick(View v) {
		// All branches run inside one try, so an exception while starting an activity or building
		// the share is only printed.
		try {
			sp.getString("loginId", "");
			switch (v.getId()) {
			// 返回
			case R.id.web_title_back:
				finish();
				break;
			// 费用显示
			case R.id.img_fenxiang:
				Intent i = new Intent(yimafuActivity, WebViewActivity.class);
				i.putExtra("url", "http://app-host.example:9999/feerate.html");
				i.putExtra("title", "费率信息");
				yimafuActivity.startActivity(i);
				break;
			// 分享
			case R.id.lay_fenxiang:
				showShare();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showShare() {
		String merId = sp.getString("merId", "");
		// For example this yields server_host + server_doRecvQrCode_url + "?agentId=" +
		// server_agent_id + "&merId=" + merId + "&liqType=T0"; merId is appended as stored,
		// without URL encoding, and is empty when none is saved.
		String regUrl = new StringBuilder(Constants.server_host)
				.append(Constants.server_doRecvQrCode_url).append("?")
				.append("agentId=").append(Constants.server_agent_id)
				.append("&merId=").append(merId).append("&liqType=")
				.append("T0").toString();
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 新浪微博和豆瓣使用自定义的分享文字
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Only SinaWeibo and Douban get this text with regUrl appended; every other
				// platform keeps the text passed to setText below.
				if (SinaWeibo.NAME.equals(platform.getName())) {
					String text = "亲测体验，良心分享：一个神奇的APP，省钱的APP，赚钱的APP，马上注册体验吧"
							+ regUrl;
					paramsToShare.setText(text);
				} else if (Douban.NAME.equals(platform.getName())) {
					String text = "亲测体验，良心分享：一个神奇的APP，省钱的APP，赚钱的APP，马上注册体验吧"
							+ regUrl;
					paramsToShare.setText(text);

				}
			}

		});
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享结果回调
		oks.setCallback(this);

		// 分享标题
		oks.setTitle(getString(R.string.app_name) + "  " + "分享改变未来");
		// 分享链接
		oks.setTitleUrl(regUrl);

		// 分享内容
		oks.setText("酷拨365一码收款，支持主流移动支付，安全支付环境，方便快捷。");
		// 分享图片路径
		oks.setImagePath("/sdcard/CoolBo365/cool.png");
		// 链接
		oks.setUrl(regUrl);
		// 评论
		oks.setComment("");
		// site
		oks.setSite(getString(R.string.app_name));
		// siteUrl
		oks.setSiteUrl(regUrl);

		// 启动分享
		oks.show(this);

	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Each callback only posts a what code to handler: 0 for cancel, 1 for success, 2 for
		// error.
		handler.sendEmptyMessage(0);

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		handler.sendEmptyMessage(2);
	}

	// 分享回调的状态
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 取消
			if (msg.what == 0) {
				yimafuActivity.showToast(yimafuActivity, "取消分享");
			}
			// 成功
			else if (msg.what == 1) {

				yimafuActivity.showToast(yimafuActivity, "分享成功");
			}
			// 异常
			else {

				yimafuActivity.showToast(yimafuActivity,
						"您的手机未安装微信，请安装……");
			}
		}
	};

}
