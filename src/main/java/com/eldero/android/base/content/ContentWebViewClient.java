/*
 * Keeps the content WebView from following links itself and sends each one to another app.
 */
package com.eldero.android.base.content;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内容页面的webView加载对象：正文中的链接交给浏览器打开
 */
public class ContentWebViewClient extends WebViewClient {
	private Activity activity;

	public ContentWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the URL; every navigation, whatever its
		// scheme, becomes an ACTION_VIEW intent.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
