/*
 * Stand-in for ShareSDK, a social-share service that is not rebuilt: only the members the app
 * calls. There is no service to start; OnekeyShare hands the share to Android's own chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
