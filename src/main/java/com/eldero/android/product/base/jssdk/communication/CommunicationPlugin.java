/*
 * Opens the phone dialler, SMS or email screen for a JavaScript call. execute keeps the callback
 * context, picks a handler from the action name and passes it the first argument. Each handler
 * builds an Intent with a tel:, smsto: or mailto: URI and starts it from the Cordova activity.
 */
package com.eldero.android.product.base.jssdk.communication;

import android.content.Intent;
import android.net.Uri;

import com.eldero.android.platform.widget.MyToast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 手机通信应用，拨打电话、发短信、发邮件
 */
public class CommunicationPlugin extends CordovaPlugin {
		
	public CallbackContext callbackContext;
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext=callbackContext;
		// Matching uses endsWith on the constant, so any suffix of the name also selects this
		// branch, an empty action included.
		if ("callPhone".endsWith(action)) {
			oncallPhone(args.getString(0));
		}else if ("sendMessage".endsWith(action)) {
			onsendMessage(args.getString(0));
		}else if ("sendEmail".endsWith(action)) {
			onsendEmail(args.getString(0));
		}
		return true;
	}
	
	private void oncallPhone(String phonenum) {
		cordova.getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phonenum.toString().trim())));
	}
	
	private void onsendMessage(String phonenum) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phonenum.toString()));
		cordova.getActivity().startActivity(intent);
	}
	
	private void onsendEmail(String email) {
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+email.toString().trim()));
			cordova.getActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.getInstance().showToast("尚未找到邮件应用！", cordova.getActivity());
		}
	}

}
