/*
 * Checks that the dial tab is selected on start and that the store tab loads a web page whose path
 * carries the merchant id, agent id, app id, client and version. It also checks that the page's
 * back control returns to the dial tab.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

	@Test
	public void storeTabLoadsTheStoreAndItsBackControlSelectsTheDialTab() {
		Device.install();
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.telephone)).isChecked());

		click(main, R.id.finds);
		// Idling runs the posted tab switch so the web view exists and has loaded before it is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		WebView webView = (WebView) main.findViewById(R.id.web_view);
		// The path is built from the signed-in merchant 100000001 and fixed agent, app, client and
		// version values.
		assertEquals("http://store.shop.example/Mobile/index/index_app/enterType/app/merId/100000001"
				+ "/agentId/10001/appId/app10001/client/android/ver/1.0", shadowOf(webView).getLastLoadedUrl());

		click(main, R.id.fan);
		// Idling again lets the back control's tab change take effect before the radio button is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) main.findViewById(R.id.telephone)).isChecked());
	}
}
