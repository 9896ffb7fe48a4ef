/*
 * Stand-in for ShareSDK's Platform (see ShareSDK): a share target and the parameters of a share.
 */
package cn.sharesdk.framework;

public abstract class Platform {
	public abstract String getName();

	public static class ShareParams {
		private String text;

		public void setText(String text) {
			this.text = text;
		}
	}
}
