/*
 * Checks that checkKey succeeds only for an assigned key given twice, and that verifyUser succeeds
 * only after checkUser has granted that key to the current user. A grant for one key does not
 * carry over to another key.
 */
package com.eldero.android.product.base.jssdk.check;

import static org.junit.Assert.assertEquals;

import com.eldero.android.product.base.jssdk.JsPage;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;

public class CheckKeyPluginTest extends PortalTestCase {

	@Test
	public void keyCheckPassesOnlyForAnAssignedKey() throws Exception {
		JsPage page = new JsPage();
		assertEquals("success", page.call("CheckKey", "checkKey", "3333", "3333").await());
		assertEquals("fail", page.call("CheckKey", "checkKey", "3333", "1111").await());
		// Both arguments match here, yet the call fails, so matching alone is not enough.
		assertEquals("fail", page.call("CheckKey", "checkKey", "9999", "9999").await());
	}

	@Test
	public void userGrantIsKeptPerUserAndApp() throws Exception {
		JsPage page = new JsPage();
		// The current user is stored as JSON under "user_info", and commit makes it visible before
		// the plugin reads it.
		page.activity.getSharedPreferences("user_info", 0).edit().putString("userinfo", "{\"userid\":\"u7\"}").commit();
		// verifyUser fails before checkUser has been called, and succeeds for the same user and
		// key afterwards.
		assertEquals("fail", page.call("CheckKey", "verifyUser", "2222", "2222").await());
		assertEquals("success", page.call("CheckKey", "checkUser", "2222", "2222").await());
		assertEquals("success", page.call("CheckKey", "verifyUser", "2222", "2222").await());
		assertEquals("fail", page.call("CheckKey", "verifyUser", "4444", "4444").await());
	}
}
