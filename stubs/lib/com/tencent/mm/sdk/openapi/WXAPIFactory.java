/*
 * Stand-in for the WeChat SDK's factory (the WeChat service is not rebuilt): its API keeps the
 * app id registered with it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private static String registeredAppId;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return id != null && id.length() > 0;
			}
		};
	}

	/** The app id last registered, or null. */
	public static String registeredAppId() {
		return registeredAppId;
	}
}
