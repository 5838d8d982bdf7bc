/*
 * Each Communication call must start an activity with the expected action and URI. assertStarted
 * pops the next started intent, so the asserts must follow the order of the calls.
 */
package com.eldero.android.product.base.jssdk.communication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldero.android.product.base.jssdk.JsPage;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;

public class CommunicationPluginTest extends PortalTestCase {

	@Test
	public void callSmsAndMailOpenTheirApps() throws Exception {
		JsPage page = new JsPage();
		// The spaces around the number are trimmed, which gives tel:12345.
		page.call("Communication", "callPhone", " 12345 ");
		assertStarted(page, Intent.ACTION_CALL, "tel:12345");
		page.call("Communication", "sendMessage", "10086");
		assertStarted(page, Intent.ACTION_SENDTO, "smsto:10086");
		page.call("Communication", "sendEmail", "office@service.example");
		assertStarted(page, Intent.ACTION_SENDTO, "mailto:office@service.example");
	}

	/**
	 * Consumes the next started intent, so calling it twice checks two different starts.
	 */
	private static void assertStarted(JsPage page, String action, String uri) {
		Intent intent = shadowOf(page.activity).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}
}
