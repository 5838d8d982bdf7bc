/*
 * Hosts a Cordova web page inside a fragment, with the fragment itself serving as the
 * CordovaInterface. loadPage completes the address, reads the plugin setup from the app's
 * config.xml, starts the web view and loads the page. When a plugin starts an activity, its
 * callback is kept here until the result comes back. A subclass can inflate its own layout and
 * call loadPage, as long as that layout holds the cordovawebview view.
 */
package com.eldero.android.product.base.jssdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.eldero.android.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

/**
 * 无标题栏的cordova网页（fragment形式）：参数webviewurl
 */
public class CordovaNoTitleFragment extends Fragment implements CordovaInterface {

	protected CordovaWebView cordovaWebView;
	protected String webviewurl;
	/**
	 * Only one plugin waits for an activity result at a time; a new request replaces the one
	 * before it.
	 */
	private CordovaPlugin activityResultCallback;
	/**
	 * The pool is handed to Cordova plugins through getThreadPool so they can run background work.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycordova_notitle_webview, container, false);
		loadPage(view);
		return view;
	}

	/**
	 * 初始化cordova控件并加载网页
	 */
	protected void loadPage(View view) {
		webviewurl = getArguments().getString("webviewurl");
		if (!webviewurl.startsWith("http://") && !webviewurl.startsWith("https://") && !webviewurl.startsWith("file://"))
			webviewurl = "http://" + webviewurl;
		cordovaWebView = (CordovaWebView) view.findViewById(R.id.cordovawebview);
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(getActivity());
		// Plugins, the allowed-address lists and preferences all come from the config.xml that was
		// parsed just before.
		cordovaWebView.init(this, cordovaWebView.makeWebViewClient(this), cordovaWebView.makeWebChromeClient(this),
				parser.getPluginEntries(), parser.getInternalWhitelist(), parser.getExternalWhitelist(), parser.getPreferences());
		WebSettings webseting = cordovaWebView.getSettings();
		// The marker is appended to the stock user agent so pages can tell they are running inside
		// this app.
		webseting.setUserAgentString(webseting.getUserAgentString() + "Eldero_Android_product/3.0.8");
		webseting.setDomStorageEnabled(true);
		// loadUrlIntoView has to come after init, since init wires up the clients and plugins the
		// page relies on.
		cordovaWebView.loadUrlIntoView(webviewurl);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cordovaWebView != null) {
			// This is null only if the view was never created.
			cordovaWebView.handleDestroy();
		}
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		// The plugin is stored before the activity starts, so the result can be sent back to it.
		activityResultCallback = command;
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		activityResultCallback = plugin;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The callback is cleared before it is called, so if it starts another activity, the
		// plugin it sets for that one is kept.
		CordovaPlugin callback = activityResultCallback;
		activityResultCallback = null;
		if (callback != null) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public Object onMessage(String id, Object data) {
		// It returns null for every message, so no plugin message is handled here.
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}
}
