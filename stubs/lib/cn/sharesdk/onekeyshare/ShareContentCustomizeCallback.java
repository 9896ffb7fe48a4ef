/*
 * Stand-in for ShareSDK's ShareContentCustomizeCallback (see ShareSDK): changes a share's
 * parameters for one platform.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
