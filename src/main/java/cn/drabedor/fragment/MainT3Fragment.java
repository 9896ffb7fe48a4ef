/*
 * Hosts the shop page in a WebView and builds its URL from the stored merId, the agent and app
 * constants, the fixed client name android and the installed version name. JavaScript is enabled
 * and a JSHook instance is exposed as NativeFun, so the page can call backNative to switch
 * MainActivity to its first tab; the fan view does the same natively. init depends on onCreateView
 * having inflated t3Layout and on the host being a MainActivity, since it casts getActivity() and
 * the callbacks use that reference.
 */
package cn.drabedor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.drabedor.MainActivity;
import cn.drabedor.R;
import cn.drabedor.http.HttpRequest;
import cn.drabedor.util.Constants;

import java.util.List;

import org.apache.http.cookie.Cookie;

@SuppressLint({"UseSparseArrays", "HandlerLeak"})
public class MainT3Fragment extends Fragment implements View.OnClickListener{
	private View t3Layout;
	private WebView webView;
	private MainActivity mainActivity;
	private String url = "http://store.shop.example";
	// indexUrl and appIndexUrl end with a merId path label, and init appends the actual id, so
	// calling init twice on one instance would append it twice.
	private String indexUrl = "http://store.shop.example/mobile/Index/index/enterType/app/merId/";
	private String appIndexUrl = "http://store.shop.example/Mobile/index/index_app/enterType/app/merId/";
	private SharedPreferences sp;
	private String merId;
	protected ProgressDialog dialog;
	// 加载本地页面
    private static final String URL = "file:///android_asset/index.html";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		t3Layout = inflater.inflate(R.layout.main_t3_layout, container, false);
		// 初始化控件
		init();
		return t3Layout;
	}

	private void init() {
		sp = getActivity().getSharedPreferences("DrabeDor", Activity.MODE_PRIVATE);
		merId = sp.getString("merId", "");
		mainActivity = (MainActivity) getActivity();
		dialog = new ProgressDialog(mainActivity,android.R.style.Theme_DeviceDefault_Light_Panel);
		dialog.setCanceledOnTouchOutside(false);
		webView = (WebView) t3Layout.findViewById(R.id.web_view);
		// 加载网页
		indexUrl += merId;
		
		// With merId 1001 and versionName 2.3, the path continues /merId/1001 and then the agentId
		// and appId segments, and it ends /client/android/ver/2.3.
		appIndexUrl += merId + "/agentId/" + Constants.server_agent_id + "/appId/" + Constants.APPID +
				"/client/" + "android" + "/ver/" + getVersion();
		webView.loadUrl(appIndexUrl);
		// initCookie copies the HttpClient session cookie into the WebView cookie store only when
		// the built URL contains extSysLogin, and it runs after loadUrl has been issued.
		if(appIndexUrl.indexOf("extSysLogin") != -1){
			initCookie(url);
		}
		
		webView.setWebViewClient(new WebViewClient() {  
            @Override  
            public void onReceivedSslError(WebView view, SslErrorHandler handler,  
                    SslError error) {  
                // Any SSL certificate error cancels the load instead of proceeding.
                handler.cancel();  
            }
        });
		webView.getSettings().setJavaScriptEnabled(true);
		//设置JS与java本地java代码交互
		webView.addJavascriptInterface(new JSHook(), "NativeFun");
		// 设置编码
		webView.getSettings().setDefaultTextEncodingName("gb2312");
		webView.getSettings().setSaveFormData(true); // 启用表单的保存功能
		webView.getSettings().setDomStorageEnabled(true); // 支持dom 
		t3Layout.findViewById(R.id.fan).setOnClickListener(this);
	}
	
	// Only methods marked with JavascriptInterface can be called from the page, under the name
	// NativeFun.
	public class JSHook{
	    @JavascriptInterface
	    public void javaMethod(String str) { // 这里带了一个参数，其实不做任何操作都可以
	    }
	    
	    @JavascriptInterface
	    public void backNative(){
	    	//返回第一个标签页
	    	mainActivity.setTab1();
	    }
	}
	
	 /***
     * 获得当前版本
     * @return
     */
    public String getVersion() { 
       // Falls back to "0.01" if the package lookup throws, so the URL always gets a ver segment.
       try {
           PackageManager manager = mainActivity.getPackageManager();
           PackageInfo info = manager.getPackageInfo(mainActivity.getPackageName(), 0);
           return info.versionName;
       } catch (Exception e) {
           e.printStackTrace();
           return "0.01";
       }
    }
	
	private void initCookie(String url){
		// 保存cook值
		List<Cookie> cookies = HttpRequest.httpClient
				.getCookieStore().getCookies(); 
		Cookie sessionInfo = null;
		if (!cookies.isEmpty()) {
			// Walks from the last cookie to the first, and each match overwrites sessionInfo, so
			// with several JSESSIONID cookies the one earliest in the list wins.
			for (int i = cookies.size(); i>0 ;i--) {
				Cookie cookie = cookies.get(i-1);
				System.out.print(cookie.getName());
				if ("JSESSIONID".equals(cookie.getName())) {
					sessionInfo = cookie;
				}
			}
		}

				// CookieSyncManager is created even when no session cookie was found, but
				// setCookie and sync run only when one was.
				CookieSyncManager.createInstance(getActivity());
				CookieManager cookieManager = CookieManager.getInstance();
				if (sessionInfo != null) {
					// The cookie string carries the name, value and domain, and is stored against
					// Constants.server_host.
					String cookie =sessionInfo.getName()+"="+sessionInfo.getValue()+"; domain="+sessionInfo.getDomain();
					cookieManager.setCookie(Constants.server_host, cookie);// cookies是在HttpClient中获得的cookie
					CookieSyncManager.getInstance().sync();
				}
	}

	@Override
	public void onClick(View v) {
        try {
			switch (v.getId()) {
			case R.id.fan:
				 // This does the same tab switch as JSHook.backNative; the surrounding catch only
				 // logs failures.
				 mainActivity.setTab1();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 加载指定链接
	private void loadView(String link) {
		// Turns on zoom, zoom buttons and JavaScript before loading the given link.
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true); // 设置启用缩放
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		webSettings.setJavaScriptEnabled(true); // 支持执行js脚本
		webView.loadUrl(link);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
