/*
 * Turns server JSON replies into Bundles for UserBlf's Handler messages, copying only the keys
 * that are present and not null. parserUserRegister and parserSendCode return a Bundle even when
 * parsing fails. parserUserLogin also builds a UserInfoEntity with the supplied password and, on a
 * "true" result, saves the raw reply and user name to the "user_info" preferences that
 * UserBlf.loginout later blanks.
 */
package com.eldero.android.product.base.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

public class UserParserJson {
	private Context context;
	private SharedPreferences sharedPreferences;

	public UserParserJson(Context context) {
		this.context = context;
	}

	/**
	 * 注册返回结果
	 * 
	 * @param jsonString
	 * @return result 返回结果：0：代表成功 1:代表失败 -1 :用户名不存在 message 提示内容 headurl 默认头像
	 */
	public Bundle parserUserRegister(String jsonString) {
		// Created before parsing, so malformed JSON still yields a Bundle holding whatever keys
		// were copied before the failure, possibly none.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// leaves the key out of the Bundle.
			if (!jsonObject.isNull("result")) {// 结果
				bundle.putString("result", jsonObject.getString("result"));

			}
			if (!jsonObject.isNull("message")) {// 提示信息
				bundle.putString("message", jsonObject.getString("message"));

			}
			if (!jsonObject.isNull("headurl")) {// 头像路径
				bundle.putString("headurl", jsonObject.getString("headurl"));

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return bundle;
	}

	/**
	 * 登陆返回结果
	 * 
	 * @param jsonString
	 * @return result 返回结果："true"：代表成功 其他:代表失败 message 提示内容 type 类型 loginid 用户Id nickname
	 *         昵称
	 */
	public Bundle parserUserLogin(String jsonString, String password) {
		// Unlike the other parsers, this one returns null when parsing fails.
		Bundle bundle = null;
		UserInfoEntity userInfoEntity = new UserInfoEntity();
		// The password comes from the caller, not the reply; the JSON fields below fill in the
		// rest of the entity.
		userInfoEntity.setPassword(password);
		try {
			bundle = new Bundle();
			JSONObject jsonObject = new JSONObject(jsonString);
			if (!jsonObject.isNull("result")) {// 结果
				bundle.putString("result", jsonObject.getString("result"));
			}
			if (!jsonObject.isNull("message")) {// 提示信息
				bundle.putString("message", jsonObject.getString("message"));

			}
			if (!jsonObject.isNull("type")) {// 类型
				userInfoEntity.setType(jsonObject.getString("type"));
			}

			if (!jsonObject.isNull("loginid")) {// UID
				userInfoEntity.setLoginId(jsonObject.getString("loginid"));
			}
			if (!jsonObject.isNull("nickname")) {// 昵称
				userInfoEntity.setNickname(jsonObject.getString("nickname"));
			}
			if (!jsonObject.isNull("userid")) {// 用户id
				userInfoEntity.setUserId(jsonObject.getString("userid"));
			}
			if (!jsonObject.isNull("name")) {// 用户名
				userInfoEntity.setUserName(jsonObject.getString("name"));
			}
			if (!jsonObject.isNull("headurl")) {// 头像路径
				userInfoEntity.setHeadUrl(jsonObject.getString("headurl"));
			}
			if (!jsonObject.isNull("phone")) {// 手机号
				userInfoEntity.setPhone(jsonObject.getString("phone"));
			}
			if (!jsonObject.isNull("email")) {// 邮箱
				userInfoEntity.setEmail(jsonObject.getString("email"));
			}
			
			bundle.putSerializable("userInfoEntity", userInfoEntity);

		} catch (Exception e) {
			e.printStackTrace();
			// Dropping the partial Bundle makes the caller see null rather than a half-filled
			// result.
			bundle = null;

		}
		
		// Only an exact "true" result saves to preferences; a missing result or any other value
		// leaves them untouched.
		if (bundle != null && "true".equals(bundle.getString("result"))) {
			sharedPreferences = context.getSharedPreferences("user_info", 0);
			sharedPreferences.edit().putString("userinfo",jsonString).commit();
			sharedPreferences.edit().putString("userinfo_username",userInfoEntity.getUserName()).commit();
		}
		

		return bundle;
	}

	/**
	 * 验证码返回结果
	 * 
	 * @param jsonString
	 * @return result 返回结果：0：代表成功 1:代表失败 code 验证码
	 */
	public Bundle parserSendCode(String jsonString) {
		// Always returns a Bundle; on malformed JSON it holds only the keys read before the
		// failure.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (!jsonObject.isNull("result")) {// 结果
				bundle.putString("result", jsonObject.getString("result"));
			}
			if (!jsonObject.isNull("code")) {// 验证码
				bundle.putString("code", jsonObject.getString("code"));

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return bundle;
	}
}
