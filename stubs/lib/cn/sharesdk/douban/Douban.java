/*
 * Stand-in for ShareSDK's Douban platform (see ShareSDK): its name.
 */
package cn.sharesdk.douban;

public class Douban {
	public static final String NAME = "Douban";
}
