/*
 * Checks an app id and key sent by the page against a fixed table and, for the logged-in user,
 * stores or reads a per-user grant flag in the "user_info" SharedPreferences. Every action answers
 * through success with the text "success" or "fail", never through error. checkKey only checks the
 * key, checkUser also stores true under user id plus app id, and verifyUser answers success only
 * when that flag is set, so checkUser must have run earlier for the same user and app.
 */
package com.eldero.android.product.base.jssdk.check;

import android.content.SharedPreferences;
import android.os.Handler;

import com.eldero.android.platform.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckKeyPlugin extends CordovaPlugin {
    public CallbackContext callbackContext;
    private Handler handler;
    private SharedPreferences sharedPreferences;
    private  Map<String, String> map= new HashMap<String, String>();
    private String appid="";
    private String appkey="";



    @Override
    public boolean execute(String action, JSONArray data,
                           CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // Refilled on every call; put on existing keys replaces their values, so the map does not
        // grow.
        map.put("1111","1111");
        map.put("2222","2222");
        map.put("3333","3333");
        map.put("4444","4444");
        map.put("5555","5555");
        map.put("6666","6666");
        map.put("7777","7777");
        sharedPreferences = cordova.getActivity().getSharedPreferences("user_info", 0);
        // data.get throws JSONException when fewer than two arguments are sent; toString also
        // accepts numbers.
        appid = data.get(0).toString(); // appid
        appkey = data.get(1).toString();// appkey
        // An app id not in the table gives null here, which never equals appkey, so the equality
        // check fails.
        String mykey = map.get(appid);
        String userinfostring = sharedPreferences.getString("userinfo", "");// 用户信息
        String username = parserUserLogin(userinfostring);
        // User id and app id are joined with no separator: "12" and "1111" give "121111"; with no
        // stored user the key is the app id alone.
        String search = username+appid;
        if ("checkKey".endsWith(action)) {
           // 调用检测的方法
              if(StringUtil.isEmail(mykey)||!appkey.equals(mykey)){
                  callbackContext.success("fail");//失败
              }else{
                  callbackContext.success("success");//成功
              }
        } else if ("checkUser".endsWith(action)) {
            //调用设置值方法
            if(StringUtil.isEmail(mykey)||!appkey.equals(mykey)){
                callbackContext.success("fail");//失败
            }else{

                // commit writes the flag synchronously before the reply is sent.
                sharedPreferences.edit().putBoolean(search, true).commit();
                callbackContext.success("success");//成功
            }
        }else if ("verifyUser".endsWith(action)) {
            //调用读取值方法
            if(StringUtil.isEmail(mykey)||!appkey.equals(mykey)){
                callbackContext.success("fail");//失败
            }else{
                // Defaults to false when checkUser has never stored a flag for this user and app.
                boolean  flag = sharedPreferences.getBoolean(search, false);
                if(flag){
                    callbackContext.success("success");
                }else{
                    callbackContext.success("fail");
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns the "userid" field, or "" when the text is not JSON, the field is missing or it is
     * null; {"userid":"u1"} gives "u1" and the empty default text gives "".
     */
    public String parserUserLogin(String login) {
        JSONObject jso;
        String user_id = "";// 用户名
        try {
            jso = new JSONObject(login);
            if (!jso.isNull("userid")) {
                user_id = jso.getString("userid");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return user_id = "";
        }
        return user_id;
    }


}
