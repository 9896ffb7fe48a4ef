/*
 * Stand-in for a member of a push SDK (not the real one), so that the first commit's device
 * report (cn/jiguang/a/a/b/b.java) compiles. That report hides its string table and cannot run;
 * each member here gives a neutral answer.
 */
package cn.jiguang.a.b;

public class a {
	public static boolean a() {
		return false;
	}
}
