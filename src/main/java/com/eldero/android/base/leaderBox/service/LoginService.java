/*
 * Posts the login id and password to the mailbox login endpoint, and the result arrives only
 * through the handler. JsonReply is given FAIL and two prompt texts. parse switches the message to
 * SUCCESS, with the reply's userid as obj, only when accepted returns true.
 */
package com.eldero.android.base.leaderBox.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.platform.config.AppConfig;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 信箱账户登录：成功时 what 为 SUCCESS、obj 为账户的用户编号，失败时 what 为 FAIL、obj 为提示
 */
public class LoginService {
	public static final int FAIL = 0;
	public static final int SUCCESS = 1;
	private Handler handler;

	public LoginService(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public void login(String loginId, String password) {
		RequestParams params = new RequestParams(AppConfig.mailboxUrl + "login.do");
		params.addBodyParameter("logid", loginId);
		params.addBodyParameter("pwd", password);
		x.http().post(params, new JsonReply(handler, FAIL, "登录失败，请稍后再试", "网络不给力，请稍后再试") {
			@Override
			protected void parse(JSONObject json, Message msg) throws Exception {
				// getString throws a JSONException when userid is absent, and parse lets that
				// exception propagate to its caller in JsonReply.
				if (accepted(json, msg, "")) {
					msg.what = SUCCESS;
					msg.obj = json.getString("userid");
				}
			}
		});
	}
}
