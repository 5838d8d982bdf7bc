package com.eldero.android.product.base.offlineDownLoad.activity;

import android.webkit.WebViewClient;

/**
 * Holds the WebView client type of the offline article page.
 */
public class OfflineWebview {

	/**
	 * Adds nothing to WebViewClient, so page loads keep its default handling.
	 */
	public static class MyWebViewClient extends WebViewClient {
	}
}
