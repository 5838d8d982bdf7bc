/*
 * Cordova plugin whose showOrHiddenNav action opens a URL from JavaScript in a new web activity:
 * NoTitleWebview when the first argument is "1", otherwise TitleWebview with a title and back
 * mode.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.content.Intent;

import com.eldero.android.platform.utils.StringUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class WebviewUrlPlugin extends CordovaPlugin {
	public CallbackContext callbackContext;


	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		if ("showOrHiddenNav".endsWith(action)){
			toNewUrl(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
		}else{
			return false;
		}
		return true;
	}

	private void toNewUrl(String isNav, String url, String title, String isgoback) {
		// url为空时不跳转
		if (StringUtil.isEmpty(url))
			return;
		CordovaInterface cordova = this.cordova;
		// NoTitleWebview gets only the URL; TitleWebview also gets the title and back mode.
		if ("1".equals(isNav)) {
			Intent intent = new Intent(cordova.getActivity(), NoTitleWebview.class);
			intent.putExtra("webviewurl", url);
			cordova.getActivity().startActivity(intent);
		} else {
			Intent intent = new Intent(cordova.getActivity(), TitleWebview.class);
			intent.putExtra("webviewurl", url);
			intent.putExtra("cordovawebviewtitle", title);
			intent.putExtra("isgoback", isgoback);
			cordova.getActivity().startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
