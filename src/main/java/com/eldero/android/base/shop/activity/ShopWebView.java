/*
 * Shows a web page whose URL comes from the intent extra "url", with JavaScript turned on, and
 * wires the back button. initViews must run before initWebView, which uses both bound views.
 */
package com.eldero.android.base.shop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.gtzyb.jmportal.activity.R;

public class ShopWebView extends BaseActivity {

	private Button backButton;
	private WebView webView;
	private String url;
	private void initViews(){
		backButton = (Button) this.findViewById(R.id.back);
		webView = (WebView) this.findViewById(R.id.webview);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		url = getIntent().getStringExtra("url");
		// JavaScript is enabled before loadUrl, so scripts run from the first page load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		backButton.setOnClickListener(new ShopWebViewBackListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_webview);
		initViews();
		initWebView();
	}


}
