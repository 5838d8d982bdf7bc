package com.eldero.android.product.base.jssdk.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NoTitleWebviewTest extends PortalTestCase {

	@Test
	public void opensThePageAndHandlesItsLinks() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoTitleWebview.class)
				.putExtra("webviewurl", "sso.service.example/sso/usp.do?action=findPwd&type=1");
		NoTitleWebview activity = Robolectric.buildActivity(NoTitleWebview.class, intent).setup().get();
		// cordovaWebView is static on NoTitleWebview, so it is reached through the class, not the
		// instance.
		assertEquals("http://sso.service.example/sso/usp.do?action=findPwd&type=1", shadowOf(NoTitleWebview.cordovaWebView).getLastLoadedUrl());

		WebViewClient client = shadowOf(NoTitleWebview.cordovaWebView).getWebViewClient();
		// true means the web view does not load the PDF itself; a MaterialDialog is shown in its
		// place.
		assertTrue(client.shouldOverrideUrlLoading(NoTitleWebview.cordovaWebView, "http://service.example/files/guide.pdf"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
		assertFalse(activity.isFinishing());
		// This address ends the page: the activity is finishing afterwards.
		client.shouldOverrideUrlLoading(NoTitleWebview.cordovaWebView, "http://sso.service.example/back");
		assertTrue(activity.isFinishing());
	}
}
