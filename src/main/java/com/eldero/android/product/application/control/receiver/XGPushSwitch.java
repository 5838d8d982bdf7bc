/*
 * Registers and unregisters the device with XGPushManager, stores the outcome in the "issuccess"
 * shared preference, and reports it to a Handler. Each constructor writes the static context, and
 * the second one also writes the static handler, so a constructor must run before either static
 * method. The callbacks read those statics when they fire. Messages use what=0 with "success" when
 * the device ends up registered and what=111 with "fail" when it does not.
 */
package com.eldero.android.product.application.control.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class XGPushSwitch {
    /**
     * Shared by all instances and both static methods; each constructor call replaces it.
     */
    public static Context context;
    private static boolean registerSuccessed;
    /**
     * Receives every outcome message; only the two-argument constructor sets it.
     */
    private  static  Handler handler;

    public XGPushSwitch(Context context) {
        XGPushSwitch.context = context;
    }
    public XGPushSwitch( Handler handler ,Context context) {
        XGPushSwitch.context = context;
        XGPushSwitch.handler = handler;
    }
    public static void initXGPush(){
        // Refreshed from the stored flag, which defaults to false when never written; here it only
        // feeds the log line.
        registerSuccessed = (boolean) SharedPrefsUtil.get(context,"issuccess",false);
        Log.i("fpp123"," XGPushSwitch registerSuccessed11111"+registerSuccessed);
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // Persisting success lets a later uninitXGPush know there is a registration to
                // undo.
                SharedPrefsUtil.put(context,"issuccess",true);
                Log.i("fpp123","initXGPush success==============");
                Message message = new Message();
                message.what=0;
                message.obj="success";
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                SharedPrefsUtil.put(context,"issuccess",false);
                Log.i("fpp123","initXGPush false");
                Message message = new Message();
                message.what=111;
                message.obj="fail";
                handler.sendMessage(message);
            }
        });
    }
    public static void uninitXGPush(){
        registerSuccessed = (boolean) SharedPrefsUtil.get(context,"issuccess",false);
        // Unregisters only when the stored flag says the last registration succeeded; otherwise no
        // message reaches the handler at all.
        if(registerSuccessed){
            XGPushManager.unregisterPush(context, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    // A successful unregister leaves the device unregistered, so it clears the
                    // flag and sends what=111, the same message as a failed registration.
                    SharedPrefsUtil.put(context,"issuccess",false);
                    Message message = new Message();
                    message.what=111;
                    message.obj="fail";
                    handler.sendMessage(message);
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    // A failed unregister means the registration still stands, so the flag stays
                    // true and the handler gets the what=0 success message.
                    SharedPrefsUtil.put(context,"issuccess",true);
                    Message message = new Message();
                    message.what=0;
                    message.obj="success";
                    handler.sendMessage(message);
                }
            });
        }
    }
}
