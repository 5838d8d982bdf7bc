/*
 * Checks that the Cookie plugin sets, reads and removes cookies in CookieManager, and that
 * NetworkType reports the active connection from ConnectivityManager as a plain string.
 */
package com.eldero.android.product.base.jssdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import com.eldero.android.product.base.jssdk.JsPage;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DevicePluginsTest extends PortalTestCase {

	@Test
	public void cookieSetGetRemove() throws Exception {
		JsPage page = new JsPage();
		String url = "http://service.example/light/";
		// Answers are the strings "true" and "false", not JSON booleans. An empty cookie value
		// answers "false".
		assertEquals("true", page.call("Cookie", "setCookie", url, "token=abc").await());
		assertEquals("token=abc", page.call("Cookie", "getCookie", url).await());
		assertEquals("false", page.call("Cookie", "setCookie", url, "").await());
		// removeallCookie is not awaited; the test checks CookieManager directly and expects no
		// cookie at all.
		page.call("Cookie", "removeallCookie");
		assertNull(CookieManager.getInstance().getCookie(url));
	}

	@Test
	public void networkType() throws Exception {
		JsPage page = new JsPage();
		ConnectivityManager cm = (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network gives "wifi", and no active network (null) gives "none".
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("wifi", page.call("NetworkType", "getNetworkType").await());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("none", page.call("NetworkType", "getNetworkType").await());
	}
}
