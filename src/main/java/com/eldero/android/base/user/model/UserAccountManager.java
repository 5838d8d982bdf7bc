package com.eldero.android.base.user.model;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user of the older-version screens, read from what the product's login keeps
 * (prefs user_info, key userinfo: the login reply).
 */
public class UserAccountManager {
	private final Activity activity;

	public UserAccountManager(Activity activity) {
		this.activity = activity;
	}

	/** The user, or null when nobody is logged in. */
	public UserInfo getUserInfo() {
		// Mode 0 is private mode. An empty text means nobody has logged in.
		String json = activity.getSharedPreferences("user_info", 0).getString("userinfo", "");
		if (json.length() == 0) {
			return null;
		}
		try {
			// A saved text that cannot be parsed counts as logged out, not as an error.
			JSONObject reply = new JSONObject(json);
			// A fresh object is built on every call. Missing keys become "".
			UserInfo user = new UserInfo();
			user.setUserId(reply.optString("userid"));
			user.setLoginId(reply.optString("loginid"));
			user.setNickname(reply.optString("nickname"));
			user.setHeadUrl(reply.optString("headurl"));
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
