/*
 * Bridges JavaScript storage calls to Android shared preferences. execute matches the action name
 * and hands the key to a private helper, which writes, reads or deletes that key using the hosting
 * activity as context. Only a read sends a value back, through the callback saved for that call.
 */
package com.eldero.android.product.base.jssdk.storage;

import com.eldero.android.platform.utils.SharedPrefsUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/** 本地存储
 * 使用：	window.jssdk.storage.setItem("key","value"); 设置值
 * 		window.jssdk.storage.getItem("key",callBackfunction); 得到值
 * 		window.jssdk.storage.removeItem("key"); 删除某个值
 */
public class StoragePlugin extends CordovaPlugin {
	private CallbackContext callbackContext;
	@Override
	public boolean execute(String action, JSONArray args,CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext; // 回调给javascirpt
		if ("setItem".endsWith(action)) {
			this.setItem(args.getString(0),args.get(1));
		} 
		else if("getItem".endsWith(action)){
			this.getItem(args.getString(0));
		}
		else if("removeItem".endsWith(action)){
			this.removeItem(args.getString(0));
		}
		// True is returned for every action, so Cordova never sees an unrecognised action as an
		// error.
		return true;
	}
	
	private void setItem(String key,Object value) {
		SharedPrefsUtil.put(cordova.getActivity(), key, value);
	}
	
	private void getItem(String key){
		// A missing key yields the empty-string default; the cast assumes a stored value is a
		// String, so any other type throws ClassCastException.
		String result=(String) SharedPrefsUtil.get(cordova.getActivity(), key, "");
		callbackContext.success(result);
	}
	
	private void removeItem(String key){
		SharedPrefsUtil.remove(cordova.getActivity(), key);
	}
}
