/*
 * On each broadcast it receives, creates a WeChat API object and registers the application id from
 * Constants.APPID with it.
 */
package cn.drabedor.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.drabedor.util.Constants;

public class AppRegister extends BroadcastReceiver { 
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null); 

		// 将该app注册到微信
		msgApi.registerApp(Constants.APPID);
	}

}
