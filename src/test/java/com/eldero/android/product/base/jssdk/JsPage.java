package com.eldero.android.product.base.jssdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.testing.PortalTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;

/** A page in a Cordova fragment whose script calls the JS-SDK services named in config.xml. */
public class JsPage {
	public final FragmentActivity activity;
	public final CordovaNoTitleFragment fragment;

	/**
	 * commitNow attaches the fragment synchronously, so its web view and plugins exist once the
	 * constructor returns.
	 */
	public JsPage(CordovaNoTitleFragment fragment, Bundle args) {
		this.fragment = fragment;
		fragment.setArguments(args);
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
	}

	/**
	 * Opens the index page bundled in the app's assets.
	 */
	public JsPage() {
		this(new CordovaNoTitleFragment(), args("file:///android_asset/www/index.html"));
	}

	public static Bundle args(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("webviewurl", url);
		return bundle;
	}

	public CordovaWebView webView() {
		return fragment.cordovaWebView;
	}

	public CordovaPlugin plugin(String service) {
		return fragment.cordovaWebView.pluginManager.getPlugin(service);
	}

	/** cordova.exec(ok, fail, service, action, args): what the page's callbacks receive. */
	public Answer call(String service, String action, Object... args) throws Exception {
		return call(fragment.cordovaWebView, service, action, args);
	}

	/** The same call made by a page shown in the given Cordova web view. */
	public static Answer call(CordovaWebView webView, String service, String action, Object... args) throws Exception {
		Answer answer = new Answer(webView);
		// execute returns whether the plugin accepted the action. Its results may arrive later
		// through sendPluginResult.
		answer.accepted = webView.pluginManager.getPlugin(service).execute(action, new JSONArray(Arrays.asList(args)), answer);
		return answer;
	}

	public static class Answer extends CallbackContext {
		public final List<PluginResult> results = new ArrayList<>();
		public boolean accepted;

		Answer(CordovaWebView webView) {
			// Results never reach the web view, because sendPluginResult only collects them.
			super("cb", webView);
		}

		@Override
		public void sendPluginResult(PluginResult result) {
			results.add(result);
		}

		/** Waits for the page's answer and returns its message (a string as is, else JSON). */
		public String await() {
			// Waits for the first result only. Any later results stay in results for the caller.
			PortalTestCase.waitUntil(() -> !results.isEmpty());
			PluginResult r = results.get(0);
			// String results come back unquoted. Any other type comes back as the text of
			// getMessage.
			return r.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? r.getStrMessage() : r.getMessage();
		}
	}
}
