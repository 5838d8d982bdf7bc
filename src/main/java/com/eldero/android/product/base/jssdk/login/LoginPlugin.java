/*
 * Bridges JavaScript login requests from a Cordova web view to third-party platform logins through
 * ShareSDK and to a native login screen, answering each request through its callback. execute
 * first checks the app id and key passed as its two arguments against a fixed table, then
 * dispatches on the action name. Every branch reads or writes the "user_info" preferences, where
 * "userinfo" holds the logged-in user's data. A boolean keyed by the parsed user id joined with
 * the app id decides whether stored user data may be returned. Later results, from the platform
 * listener or from onActivityResult, reply through the callbackContext saved by the latest execute
 * call.
 */
package com.eldero.android.product.base.jssdk.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.product.base.user.activity.UserAnonymityLogin;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPlugin extends CordovaPlugin {
	/**
	 * Overwritten on every execute call, so a listener or activity result that arrives later
	 * answers the most recent JavaScript request.
	 */
	public CallbackContext callbackContext;
	private SharedPreferences sharedPreferences;
	/**
	 * Recomputed by checkKeyId on each execute call; while false, the action is not dispatched and
	 * the unassigned id and key message is returned instead.
	 */
	private boolean isShouQuan = false;
	private String appid = "";
	private String appkey = "";
	/**
	 * Preference key made of the parsed user id followed by the app id; for example user id "u1"
	 * and app id "2222" give "u12222", whose boolean value marks that user as authorized for that
	 * app.
	 */
	private String search="";
	private Map<String, String> map=new HashMap<String, String>();

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext; // 回调给javascirpt
		// 得到SharedPreferences
		sharedPreferences = cordova.getActivity().getSharedPreferences("user_info", 0);

		// 获取应用id和key
		appid = args.get(0).toString();
		appkey = args.get(1).toString();
		// Must run after appid and appkey are read, since it compares them.
		checkKeyId();
		String userinfostring = sharedPreferences.getString("userinfo", "");
		String username = parserUserLogin(userinfostring); 
		// If no user data is stored or it lacks a userid, username is empty and search is just the
		// app id.
		search=username+appid;
		if(!isShouQuan){
			callbackContext.success("应用未分配id和key");
		}else {
		// The two Tencent actions and any unrecognized action do nothing, and because execute
		// still returns true, JavaScript gets no callback for them.
		if ("loginSinaWeibo".equals(action)) {
				this.platfomLogin(SinaWeibo.NAME);
			} else if ("loginTencentWeibo".equals(action)) {
			} else if ("loginQQ".equals(action)) {
				this.platfomLogin(QQ.NAME);
			} else if ("logoutSinaWeibo".equals(action)) {
				this.platfomLogout(SinaWeibo.NAME);
			} else if ("logoutTencentWeibo".equals(action)) {
			} else if ("logoutQQ".equals(action)) {
				this.platfomLogout(QQ.NAME);
			} else if ("loginApp".equals(action)) {
				this.loginMyApp("", "");
			} else if ("logout".equals(action)) {
				// Logout needs both a parsed user id and this user's authorization flag for the
				// app; otherwise a status string is returned as a success result.
				if(!StringUtil.isEmpty(username)){
					if(sharedPreferences.getBoolean(search, false)){
						this.logoutMyApp();
					}else{
						callbackContext.success("未授权");
					}
				}else{
					callbackContext.success("未登录");
				}
			} else if ("getUserInfo".equals(action)) {
				this.islogin();
			} else if ("registerUser".equals(action)) {
				this.toRegister();
			} else if ("modifyPassword".equals(action)) {
				if(sharedPreferences.getBoolean(search, false)){
					this.toUpdatePass();
				}else{
					callbackContext.success("未授权");
				}
			}
		}
		return true;
	}
	
	/**
	 * 检查key和id
	 */
	private void checkKeyId() {
		map.put("1111", "1111");
		map.put("2222", "2222");
		map.put("3333", "3333");
		map.put("4444", "4444");
		map.put("5555", "5555");
		map.put("6666", "6666");
		map.put("7777", "7777");
		
		// For an appid missing from the table mykey is null, and no appkey equals null, so the key
		// comparison cannot succeed. For example appid "3333" with appkey "3333" sets isShouQuan
		// true, while appkey "3334" sets it false.
		String mykey = map.get(appid);
		if(StringUtil.isEmail(mykey)){
			isShouQuan = false;
		}else if(appkey.equals(mykey)){
			isShouQuan = true;
		}else{
			isShouQuan = false;
		}
	}

	/**
	 * 第三方用户登录
	 * 
	 * @param weiboType
	 */
	private void platfomLogin(String weiboType) {
		Platform weibo = ShareSDK.getPlatform(weiboType);
		// 删除已有的授权信息
		if (weibo.isAuthValid()) {
			weibo.removeAccount(true);
			ShareSDK.removeCookieOnAuthorize(true);
		}

		weibo.SSOSetting(false); // false 使用SSo authorize()
									// true 使用网页授权
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				callbackContext.error("登录失败");
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				try {
					JSONObject userMsgJsonObject = new JSONObject();
					userMsgJsonObject.put("userId", platform.getDb().getUserId());
					userMsgJsonObject.put("userName",	platform.getDb().getUserName());
					// Only the user name is persisted as "userinfo"; the id and icon go to
					// JavaScript alone.
					sharedPreferences.edit().putString("userinfo",	platform.getDb().getUserName()).commit();
					userMsgJsonObject.put("userIcon",	platform.getDb().getUserIcon());
					callbackContext.success(userMsgJsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// A cancelled login sends no callback to JavaScript.
			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
		weibo.authorize();
	}

	/**
	 * 跳转到注册
	 */
	private void toRegister() {

		String webviewurl = "https://sso.service.example/sso/usp.do?action=mobileRegisterUser&type=1";
		Intent intent  =  new Intent (cordova.getActivity(), NoTitleWebview. class );
		intent.putExtra( "webviewurl" , webviewurl);
		cordova.getActivity().startActivity(intent);
	}

	/**
	 * 跳转到更改密码界面
	 */
	private void toUpdatePass() {
		String webviewurl = "https://sso.service.example/sso/usp.do?action=findPwd&type=1";
		Intent intent = new Intent(cordova.getActivity(),	NoTitleWebview.class);
		intent.putExtra("webviewurl", webviewurl);
		cordova.getActivity().startActivity(intent);
	}

	/**
	 * 第三方退出
	 * 
	 * @param weiboName
	 */
	private void platfomLogout(String weiboName) {
		Platform platform = ShareSDK.getPlatform(weiboName);
		// Nothing is cleared when the platform has no valid authorization, and in neither case is
		// a reply sent to JavaScript.
		if (platform != null && platform.isAuthValid()) {
			platform.removeAccount(true);
			ShareSDK.removeCookieOnAuthorize(true);
			sharedPreferences.edit().putString("userinfo", "").commit();
		}
	}

	/***
	 * 接收activity回传的数据
	 * @param requestCode
	 * @param resultCode
	 * @param intentresult
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intentresult) {
		super.onActivityResult(requestCode, resultCode, intentresult);
		// 1122 is the request code used by loginMyApp; only result code 200 from that activity
		// counts as a login, after which islogin reports from the stored preferences.
		if (requestCode == 1122 && resultCode == 200) {
			this.islogin();
		} else {
			callbackContext.success("未登录");
		}
	}

	/**
	 * 本地H5应用登录
	 * 
	 * @param loginname
	 * @param password
	 */
	private void loginMyApp(String loginname, String password) {
		CordovaInterface cordova = this.cordova;
		String userinfostring = sharedPreferences.getString("userinfo", "");

		// Stored user data skips the login screen: it is returned if this user is authorized for
		// the app, otherwise the unauthorized message is sent.
		if (!StringUtil.isEmpty( userinfostring )) {
			if(sharedPreferences.getBoolean(search, false)){
				callbackContext.success( userinfostring );
			}else{
				callbackContext.success("未授权");
			}
		}else {
			// 本地化登录的界面名字
			String loginclass = "";
			Intent intent = new Intent();
			try {
				 loginclass = this.cordova.getActivity().getPackageManager().getApplicationInfo( this.cordova.getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData. getString( "HANWEBJSSDK_LOGINCLASSMAME" ); // jssdk接入者登录类全路径
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The meta-data value only decides whether a login screen is shown; the activity
			// launched is UserAnonymityLogin whatever class name it holds.
			if (!"".equals(loginclass) && loginclass!=null) {
				 intent.setClass(this.cordova .getActivity(), UserAnonymityLogin.class ); // 使用捆绑登录
				 cordova.startActivityForResult(this , intent ,1122); // 设置请求码为 1122
			} else {
				callbackContext.success("未登录");
			}
		}
	}

	/**
	 * 退出app登录
	 */
	private void logoutMyApp() {
		// 登出通知正常的是跳转方式，获取web端数据，不具备持久性
		sharedPreferences.edit().putString("userinfo", "").commit();
		// Both user keys are cleared, so a later islogin reports not logged in.
		sharedPreferences.edit().putString("userinfo_username","").commit();
		// 用于登陆成功后webview的返回监听
		callbackContext.success("登出成功");
	}

	/**
	 * 判断是否登录
	 */
	private void islogin() {
		String userinfostring = sharedPreferences.getString( "userinfo" , "");
		
		// Three outcomes: no stored data gives the not-logged-in message, stored data with the
		// flag set returns the data itself, otherwise the unauthorized message.
		if(StringUtil.isEmpty(userinfostring)){
			callbackContext.success("未登录");
		}else{
			if(sharedPreferences.getBoolean(search, false)){
				callbackContext.success( userinfostring );
			}else{
				callbackContext.success("未授权");
			}
		}
	}


	/**
	 * 解析返回的登录信息
	 * 
	 * @param json
	 * @return
	 */
	public String parserUserLogin(String json) {
		String userinfo = "";
		try {
			// Empty or malformed input throws and is caught, giving an empty result;
			// {"userid":"abc"} returns "abc", while a missing or null userid also returns empty.
			JSONObject jsonObject = new JSONObject(json);
			if(!jsonObject.isNull("userid")){
				userinfo = jsonObject.getString("userid");
			}
		} catch (Exception e) {
			e.printStackTrace();
			userinfo = "";
		}
		return userinfo;
	}
}
