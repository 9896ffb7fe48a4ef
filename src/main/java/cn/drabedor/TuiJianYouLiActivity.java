/*
 * Shows a referral screen. It loads a referral QR-code image from the server into an ImageView
 * with xUtils BitmapUtils and lets the user save that bitmap once it has loaded. It also opens the
 * poster and share-record screens and launches a ShareSDK one-key share of a registration link
 * built from the stored loginId. The preferences object `sp` from BaseActivity supplies merId,
 * loginId, sessionId, merName and the share count. onCreate binds views first, then loads data,
 * then wires events, because the later two steps use the views bound in initViewForFind.
 */
package cn.drabedor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.CommUtil;
import cn.drabedor.util.Constants;
import cn.drabedor.util.FlieUtils;
import cn.drabedor.view.ImageCycleView;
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
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description:推荐有礼页面
 */
public class TuiJianYouLiActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener{
	/**
	 * Holds this activity as a Context for the anonymous listeners and the inner task, where
	 * `this` would be the inner object.
	 */
	private TuiJianYouLiActivity tuiJianYouLiActivity;
	private View view;
	private Button btn_back,btn_yijianfenxiang,btn_yijianhaibao,btn_baocunbendi;
	private TextView  tv_fenxiangrenshu,txt_cancel;
	private BitmapUtils bitmapUtils;
	private ImageView img_erweima;
	private View rl_name,share_wechat_layout,share_wxfriend_layout,share_wxfriend_layout5,
				share_wxfriend_layout6,share_renren_layout4,share_douban_layout4,share_wxfriend_layout7,share_xinlang_layout1,share_email_layout6;
	private Dialog Wxdialog;
	/**
	 * url asks for the QR code with model=images and is the one displayed; url1 is the same
	 * request without that parameter.
	 */
	private String url,url1;
	/**
	 * 图片轮播
	 */
	private ArrayList<Integer> mImageIds = null;
	private ArrayList<String> mImageTitle = null;
	private ImageCycleView mAdView;
	private ImageView test;
	/**
	 * Passed as the last argument of setImageResources when the banner is set up.
	 */
	public int stype = 1;
	/**
	 * 图片轮播监听
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tuiJianYouLiActivity = this;
		// Registers in BaseActivity's shared activity list.
		allActivity.add(tuiJianYouLiActivity);
		setContentView(R.layout.activity_tuijianyouli);
		// ShareSDK is initialised here and again in showShare before each share dialog.
		ShareSDK.initSDK(tuiJianYouLiActivity);
		initViewForFind();
		initViewsForData();
		initViewsForEvent();
	}

	private void initViewsForEvent() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(tuiJianYouLiActivity, FeiXiangJiluActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initViewsForData() {
		// The count comes from preferences and defaults to "0", so a user with no stored value
		// sees "0人".
		tv_fenxiangrenshu.setText(sp.getString("tgRecordSum", "0")+"人");
		url=Constants.server_host + Constants.server_createtgqrcode_url + "?agentId=" + Constants.server_agent_id
    			+ "&merId=" + sp.getString("merId", "") +"&loginId="+sp.getString("loginId", "") +"&model=images" ;
		url1=Constants.server_host + Constants.server_createtgqrcode_url + "?agentId=" + Constants.server_agent_id
    			+ "&merId=" + sp.getString("merId", "") +"&loginId="+sp.getString("loginId", "") ;
		//获取二维码
		bitmapUtils.display(img_erweima, url, new BitmapLoadCallBack<View>() {
			@SuppressLint("ShowToast")
			@Override
			public void onLoadCompleted(View container, String uri, final Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				img_erweima.setImageBitmap(bitmap);
				btn_baocunbendi.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							// The file name is the stored merName followed by a fixed suffix. An
							// empty merName leaves only the suffix.
							FlieUtils.saveFile(bitmap, sp.getString("merName", "")+"酷拨365推广二维码.png", "",tuiJianYouLiActivity);
							Toast.makeText(tuiJianYouLiActivity, "图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
						} catch ( IOException e) {
							e.printStackTrace();
							System.out.println("保存失败");
							Toast.makeText(tuiJianYouLiActivity, "图片保存失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			// On failure the image stays empty and the save button keeps no listener.
			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {

			}
		});
		//提交查询
		String merId = sp.getString("merId", "");
    	String loginId = sp.getString("loginId", "");
		String sessionId = sp.getString("sessionId", "");
		String endDate = CommUtil.getDate();
		// beginDate is endDate shifted back 60 days by CommUtil.getNextDate, so the query covers
		// the last 60 days.
		String beginDate = CommUtil.getNextDate(endDate, -60);
		LoadTask load = new LoadTask();
		// Arguments are positional: sessionId, merId, loginId, beginDate, endDate, page "1", page
		// size "10". LoadTask reads them by index.
		load.execute(sessionId, merId, loginId, beginDate,endDate,String.valueOf(1),"10");
	}

	/**
	 * 查找控件
	 */
	private void initViewForFind() {
		bitmapUtils = new BitmapUtils(tuiJianYouLiActivity);
		// Clearing every cache makes display fetch the QR code from the server again instead of
		// reusing a cached bitmap for the same URL.
		bitmapUtils.clearCache();
		bitmapUtils.clearDiskCache();
		bitmapUtils.clearMemoryCache();
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_yijianfenxiang=(Button) findViewById(R.id.btn_yijianfenxiang);
		btn_yijianfenxiang.setOnClickListener(this);
		btn_yijianhaibao=(Button) findViewById(R.id.btn_yijianhaibao);
		btn_yijianhaibao.setOnClickListener(this);
		btn_baocunbendi=(Button) findViewById(R.id.btn_baocunbendi);
		tv_fenxiangrenshu=(TextView) findViewById(R.id.tv_fenxiangrenshu);
		img_erweima=(ImageView) findViewById(R.id.img_erweima);
		rl_name=findViewById(R.id.rl_name);
		mImageIds = new ArrayList<Integer>();
		mImageIds.add( R.drawable.tuijianyouli);
		mImageIds.add(R.drawable.tj_banner);
		mImageTitle = new ArrayList<String>();
		mImageTitle.add("广州");
		mImageTitle.add("北京");
		mImageTitle.add("深圳");
		mAdView = (ImageCycleView) findViewById(R.id.test);
		// Feeds the two drawables and the title list to the banner view together with the no-op
		// click listener.
		mAdView.setImageResources(mImageIds, mImageTitle, mAdCycleViewListener,stype);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yijianhaibao://一键海报
			Intent intent =new Intent(tuiJianYouLiActivity, SavePicActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_yijianfenxiang:
			showShare();
			break;
		case R.id.txt_cancel://取消分享窗口
			Wxdialog.dismiss();
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * Builds the registration link from the stored loginId and configures a OnekeyShare dialog,
	 * with title, text, link and site all pointing at that link.
	 */
	private void showShare() {
		String loginId = sp.getString("loginId", "");
		String regUrl = Constants.server_host +Constants.server_doReg_url+"?agentId=" + Constants.server_agent_id
				+ "&mobile=" + loginId;
		
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// Only Sina Weibo and Douban have their text replaced with the promo text plus regUrl
		// appended. Other platforms keep the plain setText text and get the link through the title
		// and URL fields.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (SinaWeibo.NAME.equals(platform.getName())) {
					String text = "亲测体验，良心分享：一个神奇的APP，省钱的APP，赚钱的APP，马上注册体验吧" + regUrl;
					paramsToShare.setText(text);
				} else if (Douban.NAME.equals(platform.getName())) {
					String text = "亲测体验，良心分享：一个神奇的APP，省钱的APP，赚钱的APP，马上注册体验吧" + regUrl;
					paramsToShare.setText(text);
				}
			}
		});
		// 授权时不使用SSO
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle(getString(R.string.app_name) + "  分享改变未来");
		// 标题链接
		oks.setTitleUrl(regUrl);
		// 分享文本
		oks.setText("亲测体验，良心分享：一个神奇的APP，省钱的APP，赚钱的APP，马上注册体验吧");
		// The share image is read from a fixed absolute path on external storage.
		oks.setImagePath("/sdcard/CoolBo365/cool.png");// 分享图片的本地路径
		// 分享链接
		oks.setUrl(regUrl);
		// 评论
		oks.setComment("");
		// 网站名称
		oks.setSite(getString(R.string.app_name));
		// 网站地址
		oks.setSiteUrl(regUrl);
		// 分享结果回调
		oks.setCallback(this);
		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// The Handler is bound to the thread that built the activity, so posting to it shows the
		// toast there, whichever thread the SDK calls back on.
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
	/**
	 * Message codes map to toasts: 0 is cancel, 1 is success, and any other value, here 2 from
	 * onError, gets the third message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showToast(tuiJianYouLiActivity, "取消分享");
			} else if (msg.what == 1) {
				showToast(tuiJianYouLiActivity, "分享成功");
			} else {
				showToast(tuiJianYouLiActivity, "您的手机未安装微信，请安装……");
			}
		}
	};
	/**
	 * Queries the server for a list over a date range. It reports only failures; success is
	 * silent.
	 */
	class LoadTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			// Whatever path is taken, the map holds respCode and respDesc on return.
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				//params={sessionId}&{merId}&{loginId}&{beginDate}&{endDate}&{pageNum}&{pageSize}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sessionId", params[0]);
				map.put("merId", params[1]);
				map.put("beginDate", params[3]);
				map.put("endDate", params[4]);
				map.put("pageNum", params[5]);
				map.put("pageSize", params[6]);
				map.put("isAuthentication", sp.getString("isAuthentication", ""));
				map.put("clientModel", Build.MODEL);
				// pageNum is copied back so onPostExecute can read the page that was requested.
				returnMap.put("pageNum",params[5] );

				String requestUrl = Constants.server_host + Constants.server_queryMerRegSubList_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// A response of exactly "999999" is turned into respCode "999" with a fixed
				// message, without parsing.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "获取信息异常!");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					// The cast assumes the top-level JSON value is an object. Any other value, or
					// a missing respCode or respDesc key, throws and is handled by the catch
					// below.
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					System.out.println(responseStr);
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including network and JSON errors, yields respCode "999" with an
				// empty description.
				returnMap.put("respCode", "999");
				returnMap.put("respDesc", "");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			super.onPostExecute(resultMap);
			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			String recordSum = resultMap.get("recordSum");
			String pageNum = resultMap.get("pageNum");
			// Only "000" counts as success. Anything else toasts respDesc, which is blank when the
			// catch branch produced it.
			if (!"000".equals(respCode)) {
				Toast.makeText(tuiJianYouLiActivity, respDesc, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
