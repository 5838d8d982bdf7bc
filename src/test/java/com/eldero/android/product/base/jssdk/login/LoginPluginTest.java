/*
 * Calls the Login and CheckKey plugins from a JsPage and checks that getUserInfo returns the
 * stored user only after checkUser has granted it, and no longer after logout.
 */
package com.eldero.android.product.base.jssdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eldero.android.product.base.jssdk.JsPage;
import com.eldero.android.product.base.user.activity.UserAnonymityLogin;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;

public class LoginPluginTest extends PortalTestCase {

	@Test
	public void aPageGetsTheUserOnlyAfterTheUserGrantedIt() throws Exception {
		JsPage page = new JsPage();
		// The pair 2222 and 1111 is refused as an unassigned id and key, while the later calls use
		// 2222 twice.
		assertEquals("应用未分配id和key", page.call("Login", "getUserInfo", "2222", "1111").await());
		page.call("Login", "loginApp", "2222", "2222");
		assertEquals(UserAnonymityLogin.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
		page.call("Login", "registerUser", "2222", "2222");
		assertTrue(shadowOf(page.activity).getNextStartedActivity().getStringExtra("webviewurl").startsWith("https://"));

		// With user info stored, getUserInfo still answers 未授权 until checkUser returns success.
		page.activity.getSharedPreferences("user_info", 0).edit().putString("userinfo", "{\"userid\":\"u1\"}").commit();
		assertEquals("未授权", page.call("Login", "getUserInfo", "2222", "2222").await());
		assertEquals("success", page.call("CheckKey", "checkUser", "2222", "2222").await());
		assertEquals("{\"userid\":\"u1\"}", page.call("Login", "getUserInfo", "2222", "2222").await());
		assertEquals("登出成功", page.call("Login", "logout", "2222", "2222").await());
		assertEquals("未登录", page.call("Login", "getUserInfo", "2222", "2222").await());
	}
}
