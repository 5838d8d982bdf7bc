/*
 * The first test starts from a page's WebviewUrl call and builds TitleWebview from the intent that
 * call started. It then walks the title bar: the title is shown, the menu's share item passes the
 * URL to OnekeyShare, and close finishes the activity. The second test starts TitleWebview
 * directly with a 138-character address and checks the share text it produces.
 */
package com.eldero.android.product.base.jssdk.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.product.base.jssdk.JsPage;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TitleWebviewTest extends PortalTestCase {

	@Test
	public void aPageOpensALinkWithATitleBarThatSharesAndCloses() throws Exception {
		JsPage page = new JsPage();
		page.call("WebviewUrl", "showOrHiddenNav", "0", "api.example/portal/html/101.html", "原文", "1");
		Intent opened = shadowOf(page.activity).getNextStartedActivity();
		assertEquals(TitleWebview.class.getName(), opened.getComponent().getClassName());
		// The activity is built from the captured intent, so it reads exactly the extras the
		// plugin put in.
		TitleWebview activity = Robolectric.buildActivity(TitleWebview.class, opened).setup().get();
		assertEquals("原文", ((TextView) activity.findViewById(R.id.webview_title)).getText().toString());

		tap(activity.findViewById(R.id.top_refresh_r1));
		// The menu button opens a PopupWindow, which is fetched as the latest popup the
		// application has shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(menu.getContentView().findViewById(R.id.ll_share));
		assertEquals("http://api.example/portal/html/101.html", OnekeyShare.lastShown().get("url"));
		tap(activity.findViewById(R.id.top_close_r1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPageWhoseAddressLeavesTwoCharactersSharesItsTextCutToDots() throws Exception {
		String url = "http://api.example/portal/html/101.html?from=abcdefghijabcdefghijabcdefghijabcdefghijabcdefghijabcdefghijabcdefghijabcdefghijabcdefghijabc";
		// Pinning the length makes any edit to the URL fail here instead of quietly changing which
		// case the test covers.
		assertEquals(138, url.length());
		Intent opened = new Intent().putExtra("webviewurl", url).putExtra("cordovawebviewtitle", "原文标题").putExtra("isgoback", "1");
		TitleWebview activity = Robolectric.buildActivity(TitleWebview.class, opened).setup().get();
		tap(activity.findViewById(R.id.top_refresh_r1));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(menu.getContentView().findViewById(R.id.ll_share));
		// The share text is "..." followed by the whole address.
		assertEquals("..." + url, OnekeyShare.lastShown().get("text"));
	}
}
