/*
 * Stores, reads and removes one item through the Storage plugin. A removed key reads back as an
 * empty string, not null.
 */
package com.eldero.android.product.base.jssdk.storage;

import static org.junit.Assert.assertEquals;

import com.eldero.android.product.base.jssdk.JsPage;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;

public class StoragePluginTest extends PortalTestCase {

	@Test
	public void setGetRemoveItem() throws Exception {
		JsPage page = new JsPage();
		page.call("Storage", "setItem", "city", "济南");
		assertEquals("济南", page.call("Storage", "getItem", "city").await());
		page.call("Storage", "removeItem", "city");
		assertEquals("", page.call("Storage", "getItem", "city").await());
	}
}
