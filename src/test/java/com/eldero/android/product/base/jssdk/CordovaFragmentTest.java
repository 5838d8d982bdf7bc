package com.eldero.android.product.base.jssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.jssdk.storage.StoragePlugin;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;

public class CordovaFragmentTest extends PortalTestCase {

	@Test
	public void noTitleFragmentOpensTheLightAppWithTheSdk() {
		JsPage page = new JsPage(new CordovaNoTitleFragment(), JsPage.args("service.example/light/weather.html"));
		assertEquals("http://service.example/light/weather.html", shadowOf(page.webView()).getLastLoadedUrl());
		assertTrue(page.webView().getSettings().getUserAgentString().endsWith("Eldero_Android_product/3.0.8"));
		assertTrue(page.plugin("Storage") instanceof StoragePlugin);
	}

	@Test
	public void titleFragmentShowsTheLinkTitleAndBackLeaves() {
		Bundle args = JsPage.args("https://service.example/link.html");
		args.putString("cordovawebviewtitle", "外链标题");
		JsPage page = new JsPage(new CordovaTitleFragment(), args);
		// An address that already has https is loaded unchanged.
		assertEquals("https://service.example/link.html", shadowOf(page.webView()).getLastLoadedUrl());
		assertEquals("外链标题", ((TextView) page.activity.findViewById(R.id.webview_title)).getText().toString());
		page.activity.findViewById(R.id.top_back_rl).performClick();
		// Back finishes the whole host activity, not just the fragment.
		assertTrue(page.activity.isFinishing());
	}
}
