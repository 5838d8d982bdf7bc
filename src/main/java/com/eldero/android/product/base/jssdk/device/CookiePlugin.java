/*
 * Lets page scripts read and write WebView cookies through Cordova. execute dispatches by action
 * name to four methods, and each one creates the CookieSyncManager instance before using the
 * shared CookieManager singleton. setCookie and getCookie reply through the callback context kept
 * by execute; the two remove actions send nothing back.
 */
package com.eldero.android.product.base.jssdk.device;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.eldero.android.platform.utils.StringUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * cookie操作
 */
public class CookiePlugin extends CordovaPlugin {

	public CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		if ("setCookie".endsWith(action)) {
			setcookie(args.getString(0),args.getString(1));
		} else if ("getCookie".endsWith(action)) {
			getcookie(args.getString(0));
		}else if ("removeCookie".endsWith(action)) {
			removecookie(args.getString(0));
		}else if ("removeallCookie".endsWith(action)) {
			removeallcookie();
		}
		return true;
	}

	public void setcookie(String url,String value) {
		CookieSyncManager.createInstance(cordova.getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(url, value);
		// The cookie is already written here; the reply only reports whether StringUtil.isEmpty
		// judged the value empty ("false") or not ("true").
		if (StringUtil.isEmpty(value)) {
			callbackContext.success("false");
		} else {
			callbackContext.success("true");
		}
	}
	
	public String getcookie(String url) {
		CookieSyncManager.createInstance(cordova.getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		String cookValue = cookieManager.getCookie(url);
		// The string from getCookie, which CookieManager returns as null when no cookie exists,
		// goes unchanged to success.
		callbackContext.success(cookValue);
		return cookValue;
	}

	public String removecookie(String url) {
		CookieSyncManager.createInstance(cordova.getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		// Concatenating "" with null gives the text "null", so setCookie receives that text as the
		// cookie string.
		cookieManager.setCookie(url, "" + null);
		String cookValue = cookieManager.getCookie(url);
		return cookValue;
	}

	public void removeallcookie() {
		CookieSyncManager.createInstance(cordova.getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
