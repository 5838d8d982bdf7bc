/*
 * Wraps the account features of the app (login, registration, password and profile changes,
 * verification codes, binding, password reset and avatar upload) around one xUtils database and
 * asynchronous HTTP posts. Each request* method builds RequestParams with shared site, client and
 * timestamp fields and passes them to xRequestOnThread with a request code. That method parses the
 * reply through UserParserJson and posts a Message to the caller's Handler with that code as what
 * and the parsed Bundle as obj. getUserInfo, saveUserInfo and loginout keep the locally stored
 * user row and the "user_info" preferences in step with the login state.
 */
package com.eldero.android.product.base.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.util.Date;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserBlf {
	private Context context;
	private DbManager.DaoConfig dbconfig;
	/**
	 * Opened once per instance in the constructor from dbconfig; every local user read, save and
	 * delete goes through it.
	 */
	private DbManager db;// 数据库
	private Handler handler;// 供UI显示接收数据
	/**
	 * Set by requestLogin and read later in the asynchronous success callback, so a second login
	 * started before the first reply arrives overwrites the password the first reply is parsed
	 * with.
	 */
	private String password;// 登陆密码
	/**
	 * Static, so it is shared by every instance; getUserInfo reassigns it from "config_info" on
	 * each call.
	 */
	public static SharedPreferences sharedPreference;
	private String sharepre_logintype;
	private SharedPreferences sharedPreferences;
	
	public static boolean isLogin = false;// 是否登录
	/**
	 * These codes are both the requestCode passed to xRequestOnThread and the Message.what the
	 * Handler receives, so each must stay distinct from the others and from
	 * BaseConfig.REQUEST_FAIL.
	 */
	public static final int USER_REGISTER = 111;// 注册
	public static int USER_LOGIN = 222;// 登陆
	public static int USER_PHONECODE = 333;// 验证码
	public static int USER_MAILCODE = 444;// 验证码
	public static int USER_UPDATE = 555;// 修改密码
	public static int USER_UPDATE_MSG = 666;// 修改用户信息
	public static int USER_UPDATE_BD = 777;// 解绑
	public static int USER_JB = 888;
	public static int USER_YZ = 999;
	public static int USER_RESET_PWD = 987;
	public static int SEND_HEAD_IMG= 654 ;

	public UserBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Name and version come from BaseConfig; with a null upgrade listener, no migration code
		// runs here when the version changes.
		dbconfig = new DbManager.DaoConfig()
		// 需要自己设置
				.setDbName(BaseConfig.DB_NAME)// 创建数据库的名称
				.setDbVersion(BaseConfig.DB_VERSION)// 数据库版本号
						// 每次启动应用时将会检查该数据库的版本,若版本不同会依次调升该版本数据库的方法
				.setAllowTransaction(true)// 开启数据库支持事务
				.setDbUpgradeListener(null);
		// The returned DbManager is used for every read, save and delete in this class.
		db = x.getDb(dbconfig);// 获得数据库的对象

	}

	/**根据登录方式去获得当前的登录用户
	 * @return 当前登录用户，没有时为null
	 */
	public UserInfoEntity getUserInfo() {
		// Stays null when no branch matches, when the query finds no row, or when the query
		// throws.
		UserInfoEntity userInfoEntity = null;
		sharedPreference = context.getSharedPreferences("config_info",
				0);
		// With no stored login type, the lookup takes the "5" branch.
		sharepre_logintype =  sharedPreference.getString("login_type", "5");
		try {
			// The stored string is passed straight to the query here, so the row's type column
			// must equal "1".
			if("1".equals(sharepre_logintype)){
				userInfoEntity = db.selector(UserInfoEntity.class)
						.where("type", "=", sharepre_logintype).findFirst();
			}else if("2".equals(sharepre_logintype)){
				// Login type "2" maps to stored rows whose type is 0, not 2.
				userInfoEntity = db.selector(UserInfoEntity.class).where("type", "=", 0).findFirst();
			}else if("3".equals(sharepre_logintype)){
				// Login types "3" and "4" (when not a phone login) take the first row whose type
				// is any of 2, 3, 4 or 5.
				userInfoEntity = db.selector(UserInfoEntity.class)
						.where("type", "in", new int[]{2, 3, 4,5}).findFirst();
			}else if("4".equals(sharepre_logintype)){
				// UserGroupLogin.isPhoneLogin is a static flag read at call time, so the row
				// chosen for type "4" depends on its value at that moment.
				if(!UserGroupLogin.isPhoneLogin){
					userInfoEntity = db.selector(UserInfoEntity.class)
							.where("type", "in", new int[]{2, 3, 4,5}).findFirst();
				}else{
					userInfoEntity = db.selector(UserInfoEntity.class)
							.where("type", "=", 1).findFirst();
				}
			}else if("5".equals(sharepre_logintype)){
				userInfoEntity = db.selector(UserInfoEntity.class).where("type", "=", 5).findFirst();
			}
			
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Any login type other than "1" to "5" returns null without querying.
		return userInfoEntity;
	}

	/**
	 * 保存当前登陆用户信息（仅且有一个）
	 * 
	 * @param userInfoEntity
	 */
	public void saveUserInfo(UserInfoEntity userInfoEntity) {
			try {
				// Clearing the whole table first keeps at most one stored user; if save then
				// throws, the table is left empty and getUserInfo returns null.
				db.delete(UserInfoEntity.class);
				db.save(userInfoEntity);
			} catch (DbException e) {
				e.printStackTrace();
			}
	}

	/**
	 * 退出登录
	 * 
	 * @param type 登录类型
	 */
	public void loginout(String type) {
		try {
			// Only rows whose type equals the given string are removed; if this delete throws, the
			// platform and preference steps below are skipped.
			db.delete(UserInfoEntity.class, WhereBuilder.b("type", "=", type));
			Platform platform = null;
			// Maps the login type to its third-party platform: "3" Sina Weibo, "2" QQ, "5" WeChat;
			// "4" and any other value get none.
			if ("3".equals(type)){
				platform = ShareSDK.getPlatform(SinaWeibo.NAME);// 新浪微博
			}else if("4".equals(type)){
				platform = null;
			}else if("2".equals(type)){
				platform = ShareSDK.getPlatform(QQ.NAME);// QQ
			}else if("5".equals(type)){
				platform = ShareSDK.getPlatform(Wechat.NAME);// 微信朋友圈
			}
			// Cookie removal on authorization is switched on only when the mapped platform still
			// holds a valid authorization.
			if (platform != null && platform.isAuthValid()) {
				ShareSDK.removeCookieOnAuthorize(true);
			}
			// Blanks the raw login JSON and user name that UserParserJson.parserUserLogin wrote
			// after a successful login.
			sharedPreferences = context.getSharedPreferences("user_info", 0);
			sharedPreferences.edit().putString("userinfo","").commit();
			sharedPreferences.edit().putString("userinfo_username","").commit();

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登陆
	 */
	public void requestLogin(String loginid, String password, String type) {
		// Must be stored before the request goes out, because the success callback passes this
		// field to parserUserLogin.
		this.password = password;
		String requestUrl = BaseRequestUrl.getInstance().getUserLoginUrl();
		RequestParams params = new RequestParams(requestUrl);
		params.addBodyParameter("siteid", BaseConfig.SITEID);// 站点编号
		params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);// 终端类型
		params.addBodyParameter("uuid", BaseConfig.UUID);// UUID
		params.addBodyParameter("version", BaseConfig.VERSION);// 版本号
		params.addBodyParameter("loginid", trim(loginid));// 用户id
		// The server receives only the MD5 hash, while the unhashed password is kept for parsing
		// the reply.
		params.addBodyParameter("password", MD5.md5(password));// 密码
		params.addBodyParameter("type", type);// 类型
		Date date = new Date();
		// Both uniquecode and tokenuuid come from the same Date, so the timestamp in the token
		// matches the one sent in clear; e.g. getTime() of 1000 gives uniquecode "1000" and a
		// token hashed from "1000" followed by the fixed literal and the UUID.
		params.addBodyParameter("uniquecode", date.getTime() + "");// 时间戳(用于校验)
		params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
		// Returns at once; the result arrives later on the Handler as USER_LOGIN, or as
		// BaseConfig.REQUEST_FAIL on error.
		xRequestOnThread(params, USER_LOGIN);
	}

	/**
	 * 注册
	 * 
	 */
	public void requestRegister(UserInfoEntity userInfoEntity) {
		String requestUrl = BaseRequestUrl.getInstance().getUserRegisterUrl();
		RequestParams params = new RequestParams(requestUrl);
		params.addBodyParameter("siteid", BaseConfig.SITEID);// 站点编号
		params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);// 终端类型
		params.addBodyParameter("uuid", BaseConfig.UUID);// UUID
		params.addBodyParameter("version", BaseConfig.VERSION);// 版本号
		params.addBodyParameter("loginid", userInfoEntity.getLoginId());// 用户id
		params.addBodyParameter("type", userInfoEntity.getType());// 类型
		params.addBodyParameter("loginname", userInfoEntity.getLoginId());// 昵称
		params.addBodyParameter("password", userInfoEntity.getPassword());// 密码
		params.addBodyParameter("phonecode", userInfoEntity.getCode());// 验证码
		Date date = new Date();
		params.addBodyParameter("uniquecode", date.getTime() + "");// 时间戳(用于校验)
		params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
		xRequestOnThread(params, USER_REGISTER);
	}

	/**
	 * 修改密码
	 * 
	 */
	public void requestUpdate(UserInfoEntity userInfoEntity) {
		String requestUrl = BaseRequestUrl.getInstance().getUserUpdateUrl();
		RequestParams params = new RequestParams(requestUrl);
		params.addBodyParameter("siteid", BaseConfig.SITEID);// 站点编号
		params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);// 终端类型
		params.addBodyParameter("uuid", BaseConfig.UUID);// UUID
		params.addBodyParameter("version", BaseConfig.VERSION);// 版本号
		params.addBodyParameter("loginid", userInfoEntity.getLoginId());// 用户id
		params.addBodyParameter("type", userInfoEntity.getType());// 类型
		params.addBodyParameter("name", userInfoEntity.getLoginId());// 昵称
		params.addBodyParameter("headurl", userInfoEntity.getHeadUrl());// 头像路径
		params.addBodyParameter("phone", userInfoEntity.getPhone());// 手机号
		params.addBodyParameter("password", userInfoEntity.getPassword());// 密码
		params.addBodyParameter("phonecode", userInfoEntity.getCode());// 验证码
		params.addBodyParameter("email", userInfoEntity.getEmail());// 邮箱
		Date date = new Date();
		params.addBodyParameter("uniquecode", date.getTime() + "");// 时间戳(用于校验)
		params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
		xRequestOnThread(params, USER_UPDATE);
	}

	/**
	 * 修改用户信息
	 * 
	 */
	public void requestUpdateMSg(UserInfoEntity userInfoEntity,
			String oldpassword) {
		String requestUrl = BaseRequestUrl.getInstance()
				.getUserUpdateUserMsgUrl();
		RequestParams params = new RequestParams(requestUrl);
		params.addBodyParameter("siteid", BaseConfig.SITEID);// 站点编号
		params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);// 终端类型
		params.addBodyParameter("uuid", BaseConfig.UUID);// UUID
		params.addBodyParameter("version", BaseConfig.VERSION);// 版本号
		params.addBodyParameter("loginid", userInfoEntity.getLoginId());// 用户id
		params.addBodyParameter("type", userInfoEntity.getType());// 类型
		params.addBodyParameter("userid", userInfoEntity.getUserId());// 用户id
		params.addBodyParameter("headurl", userInfoEntity.getHeadUrl());// 头像
		params.addBodyParameter("nickname", userInfoEntity.getNickname());// 昵称
		params.addBodyParameter("phone", userInfoEntity.getPhone());// 手机号
		params.addBodyParameter("password", userInfoEntity.getPassword());// 密码
		params.addBodyParameter("oldpassword", oldpassword);// 旧密码
		params.addBodyParameter("phonecode", userInfoEntity.getCode());// 验证码
		params.addBodyParameter("email", userInfoEntity.getEmail());// 邮箱
		Date date = new Date();
		params.addBodyParameter("uniquecode", date.getTime() + "");// 时间戳(用于校验)
		params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
		xRequestOnThread(params, USER_UPDATE_MSG);
	}

	/**
	 * 验证码
	 * 
	 */
	public void requestPhoneCode(String phonenum) {

		// The trimmed number is built into the URL itself; the request carries no body fields, not
		// even the shared site and token fields.
		String requestUrl = BaseRequestUrl.getInstance().getPhoneCode(
				trim(phonenum));
		Log.i("fpp123","手机验证码"+  requestUrl);
		RequestParams params = new RequestParams(requestUrl);
		xRequestOnThread(params, USER_PHONECODE);
	}

	/**
	 * 邮箱
	 * 
	 */
	public void requestMailCode(String mailnum) {
		// Uses the same getPhoneCode URL builder as requestPhoneCode; the Handler tells the two
		// replies apart only by USER_MAILCODE.
		String requestUrl = BaseRequestUrl.getInstance().getPhoneCode(trim(mailnum));
		Log.i("fpp123","邮箱验证码" +  requestUrl);
		RequestParams params = new RequestParams(requestUrl);
		xRequestOnThread(params, USER_MAILCODE);
	}
	/**
	 * 绑定邮箱或手机号
	 * 
	 */
	public void requestBangding(UserInfoEntity userInfoEntity) {
		String requestUrl = BaseRequestUrl.getInstance().BD_Email_Phone();
		RequestParams params = new RequestParams(requestUrl);
		params.addBodyParameter("siteid", BaseConfig.SITEID);// 站点编号
		params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);// 终端类型
		params.addBodyParameter("uuid", BaseConfig.UUID);// UUID
		params.addBodyParameter("version", BaseConfig.VERSION);// 版本号
		params.addBodyParameter("type", userInfoEntity.getType());// 类型
		params.addBodyParameter("loginid", userInfoEntity.getLoginId());// 用户id
		params.addBodyParameter("phone", userInfoEntity.getPhone());// 手机号
		params.addBodyParameter("phonecode", userInfoEntity.getCode());// 验证码
		params.addBodyParameter("email", userInfoEntity.getEmail());// 邮箱
		Date date = new Date();
		params.addBodyParameter("uniquecode", date.getTime() + "");// 时间戳(用于校验)
		params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
		xRequestOnThread(params, USER_JB);
	}
	/**
	 * Unbinds a phone or email: sends the same fields as requestBangding except phonecode, and the
	 * reply arrives as USER_UPDATE_BD.
	 */
	public void requestJieBang(UserInfoEntity userInfoEntity) {
		String requestUrl = BaseRequestUrl.getInstance().JBD_Email_Phone();
		RequestParams params = new RequestParams(requestUrl);
		params.addBodyParameter("siteid", BaseConfig.SITEID);// 站点编号
		params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);// 终端类型
		params.addBodyParameter("uuid", BaseConfig.UUID);// UUID
		params.addBodyParameter("version", BaseConfig.VERSION);// 版本号
		params.addBodyParameter("type", userInfoEntity.getType());// 类型
		params.addBodyParameter("loginid", userInfoEntity.getLoginId());// 用户id
		params.addBodyParameter("phone", userInfoEntity.getPhone());// 手机号
		params.addBodyParameter("email", userInfoEntity.getEmail());// 邮箱
		Date date = new Date();
		params.addBodyParameter("uniquecode", date.getTime() + "");// 时间戳(用于校验)
		params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
		xRequestOnThread(params, USER_UPDATE_BD);
	}
	
	/**
	 * 校验验证码
	 * 
	 */
	public void requestYZ(String loginid,String code) {
		// Login id and code travel only in the URL; both are trimmed, so a null argument throws
		// before any request is made.
		String requestUrl = BaseRequestUrl.getInstance().getYZ(trim(loginid),trim(code));
		Log.i("fpp123","邮箱验证码" +  requestUrl);
		RequestParams params = new RequestParams(requestUrl);
		xRequestOnThread(params, USER_YZ);
	}
	/**
	 * 重置密码
	 * 
	 */
	public void requestresetpass(String loginid,String code) {
		// Login id and code are built into the URL rather than the body, and the reply arrives as
		// USER_RESET_PWD.
		String requestUrl = BaseRequestUrl.getInstance().getresetpass(trim(loginid),trim(code));
		// 地址中带有新密码，不写入日志
		Log.i("fpp123","邮箱验证码");
		RequestParams params = new RequestParams(requestUrl);
		xRequestOnThread(params, USER_RESET_PWD);
	}
	/**
	 * 修改头像
	 * 
	 */
	public void updateHeadImg(String loginid,File headpic) {
		String requestUrl = BaseRequestUrl.getInstance().sendUpdateHeadImg();
		RequestParams params = new RequestParams(requestUrl);
		params.addBodyParameter("siteid", BaseConfig.SITEID);// 站点编号
		params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);// 终端类型
		params.addBodyParameter("uuid", BaseConfig.UUID);// UUID
		params.addBodyParameter("version", BaseConfig.VERSION);// 版本号
		params.addBodyParameter("loginid", loginid);// 用户id
		// The avatar File goes in as a body parameter next to the text fields; the reply is parsed
		// like a registration result.
		params.addBodyParameter("picfile",headpic);// 头像文件
		
		Date date = new Date();
		params.addBodyParameter("uniquecode", date.getTime() + "");// 时间戳(用于校验)
		params.addBodyParameter("tokenuuid",
				MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
		xRequestOnThread(params, SEND_HEAD_IMG);
	}

	/**
	 * 请求网络
	 * 
	 */
	public void xRequestOnThread(RequestParams params, final int requestCode) {
		// Every request in this class is a POST, including those whose data is only in the URL.
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String successJson) {
				Log.i("fpp123", "usersuccessJson" + successJson);
				// A new parser is made per response; only parserUserLogin writes to preferences.
				UserParserJson userParserJson = new UserParserJson(context);
				if (requestCode == USER_REGISTER) {// 注册
					Bundle bundle = userParserJson
							.parserUserRegister(successJson);
					Message msg = new Message();
					msg.what = USER_REGISTER;
					msg.obj = bundle;
					handler.sendMessage(msg);

				} else if (requestCode == USER_LOGIN) {// 登陆
					// Uses the password kept by requestLogin; parserUserLogin can return null, in
					// which case msg.obj is null.
					Bundle bundle = userParserJson.parserUserLogin(
							successJson, password);
					Message msg = new Message();
					msg.what = USER_LOGIN;
					msg.obj = bundle;
					handler.sendMessage(msg);

				} else if (requestCode == USER_PHONECODE) {// 验证码
					// Phone and mail code replies both use parserSendCode, so their Bundles hold
					// result and code.
					Bundle bundle = userParserJson.parserSendCode(successJson);
					Message msg = new Message();
					msg.what = USER_PHONECODE;
					msg.obj = bundle;
					handler.sendMessage(msg);
				} else if (requestCode == USER_MAILCODE) {// 验证码
					Bundle bundle = userParserJson.parserSendCode(successJson);
					Log.i("fpp123", "USER_MAILCODE" + bundle);
					Message msg = new Message();
					msg.what = USER_MAILCODE;
					msg.obj = bundle;
					handler.sendMessage(msg);
				} else if (requestCode == USER_UPDATE) {// 修改密码
					Log.i("fpp123", "改密结果"+successJson);
					// All remaining codes share parserUserRegister, so their Bundles hold only
					// result, message and headurl.
					Bundle bundle = userParserJson
							.parserUserRegister(successJson);
					Message msg = new Message();
					msg.what = USER_UPDATE;
					msg.obj = bundle;
					handler.sendMessage(msg);
				} else if (requestCode == USER_UPDATE_MSG) {// 修改用户信息
					Bundle bundle = userParserJson
							.parserUserRegister(successJson);
					Message msg = new Message();
					msg.what = USER_UPDATE_MSG;
					msg.obj = bundle;
					handler.sendMessage(msg);

				} else if (requestCode == USER_UPDATE_BD) {// 解绑
					Bundle bundle = userParserJson
							.parserUserRegister(successJson);
					Message msg = new Message();
					msg.what = USER_UPDATE_BD;
					msg.obj = bundle;
					handler.sendMessage(msg);

				} else if (requestCode == USER_JB) {// 绑定
					Bundle bundle = userParserJson
							.parserUserRegister(successJson);
					Message msg = new Message();
					msg.what = USER_JB;
					msg.obj = bundle;
					handler.sendMessage(msg);
				} else if (requestCode == USER_YZ) {// 校验验证码
					Bundle bundle = userParserJson
							.parserUserRegister(successJson);
					Message msg = new Message();
					msg.what = USER_YZ;
					msg.obj = bundle;
					handler.sendMessage(msg);
				} else if (requestCode == USER_RESET_PWD) {
					Bundle bundle = userParserJson
							.parserUserRegister(successJson);
					Message msg = new Message();
					msg.what = USER_RESET_PWD;
					msg.obj = bundle;
					handler.sendMessage(msg);
					
				}else if (requestCode == SEND_HEAD_IMG) {// 修改头像
					Bundle bundle = userParserJson
							.parserUserRegister(successJson);
					Message msg = new Message();
					msg.what = SEND_HEAD_IMG;
					msg.obj = bundle;
					handler.sendMessage(msg);
				} 
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (requestCode == USER_REGISTER) {// 注册
					MyToast.getInstance().showToast(
							context.getString(R.string.user_register_fail),
							context);
				} else if (requestCode == USER_LOGIN) {// 登陆
					MyToast.getInstance().showToast(
							context.getString(R.string.user_login_fail),
							context);
				}
				// The failure message carries REQUEST_FAIL with no obj and no request code, so the
				// Handler cannot tell which request failed.
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;// 网络请求失败
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
	/**
	 * 去除首尾空格
	 * 
	 * @param str
	 * @return 处理后的字符串
	 */
	public String trim(String str) {
		// String.trim removes leading and trailing characters up to and including the space; a
		// null argument throws NullPointerException.
		String resultStr = str.trim().replaceAll("", "");
		return resultStr;
	}

}
