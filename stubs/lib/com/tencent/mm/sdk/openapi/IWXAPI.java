/*
 * Stand-in for the WeChat SDK's API (the WeChat service is not rebuilt): registerApp only.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
