/*
 * Answers the getNetworkType action by passing whatever string DeviceUtil.getCurrentNetType
 * returns for the Cordova activity to the callback's success. Other actions still return true,
 * with no reply.
 */
package com.eldero.android.product.base.jssdk.device;

import com.eldero.android.platform.utils.DeviceUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class NetworkTypePlugin extends CordovaPlugin{

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if("getNetworkType".endsWith(action)){
            getNetworkType(callbackContext);
        }
        return true;
    }

    /**
     * 返回当前的网络状态
     */
    private void getNetworkType(CallbackContext callbackContext){
        String type = DeviceUtil.getCurrentNetType(cordova.getActivity());
        callbackContext.success(type);
    }

}
