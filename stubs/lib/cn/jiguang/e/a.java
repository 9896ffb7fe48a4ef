/*
 * Stand-in for a member of a push SDK (not the real one), so that the first commit's device
 * report (cn/jiguang/a/a/b/b.java) compiles. That report hides its string table and cannot run;
 * each member here gives a neutral answer.
 */
package cn.jiguang.e;

import android.content.Context;

public class a {
	public static String a(Context context) {
		return "";
	}

	public static String b() {
		return "";
	}

	public static String c(Context context, String defaultValue) {
		return defaultValue;
	}

	public static String f(Context context, String defaultValue) {
		return defaultValue;
	}

	public static double s(Context context) {
		return 0;
	}
}
