/*
 * Opens the web screen with a title and url extra and checks that the title is shown, that the
 * WebView loads the url with JavaScript enabled and that back finishes the screen.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebViewActivityTest extends AppTestCase {

	@Test
	public void showsTheTitleLoadsTheUrlAndBackFinishes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.putExtra("title", "常见问题");
		intent.putExtra("url", "http://help.example:9999/faq.html");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

		assertEquals("常见问题", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
		WebView webView = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://help.example:9999/faq.html", shadowOf(webView).getLastLoadedUrl());
		// JavaScript must be on for the loaded pages, so the settings are checked and not only the
		// url.
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		// The title bar's back button finishes the screen instead of going back in the WebView's
		// history.
		click(web, R.id.web_title_back);
		assertTrue(web.isFinishing());
	}
}
