/*
 * Part of the server stand-in (see PortalServer): the user account interfaces. Accounts start from
 * stubs/server/user.json and live in memory: registering adds one, and later logins, password
 * changes, bindings and avatars read and change it. Passwords come plain with register and
 * change requests and as MD5 with login. A code sent for a phone or mail address (returned in the
 * sendcode reply as "code", and sent again when asked again until it is used) is the one that
 * must come back with that address.
 */
package com.eldero.stub.server;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class UserEndpoints {
	private static final String[] FIELDS = {"type", "loginid", "userid", "name", "nickname", "headurl", "phone", "email"};

	private final Map<String, JSONObject> accounts = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Set<String> verified = new HashSet<>();
	private final Random random = new Random();
	private final String headcolor;
	private int lastUserId;

	private UserEndpoints(JSONObject data) throws Exception {
		headcolor = data.getString("headcolor");
		JSONArray seed = data.getJSONArray("accounts");
		for (int i = 0; i < seed.length(); i++) {
			add(seed.getJSONObject(i));
		}
	}

	static void register(PortalServer server) {
		UserEndpoints user;
		try {
			user = new UserEndpoints(server.data("user.json"));
		} catch (Exception e) {
			throw new IllegalStateException("data file user.json", e);
		}
		server.on("login.do", user::login);
		server.on("regist.do", user::regist);
		server.on("sendcode.do", user::sendcode);
		server.on("updatepass.do", user::updatepass);
		server.on("modify.do", user::modify);
		server.on("bangding.do", user::bangding);
		server.on("jiebang.do", user::jiebang);
		server.on("findbackpass.do", user::findbackpass);
		server.on("resetpass.do", user::resetpass);
		server.on("updatehead.do", user::updatehead);
	}

	private synchronized JSONObject add(JSONObject account) throws Exception {
		account.put("userid", String.valueOf(++lastUserId));
		if (account.optString("headurl").isEmpty()) {
			account.put("headurl", PortalServer.imageUrl(headcolor));
		}
		for (String field : FIELDS) {
			account.put(field, account.optString(field));
		}
		accounts.put(account.getString("loginid"), account);
		return account;
	}

	/** The account by its login id, or by the phone or mail address bound to it. */
	private synchronized JSONObject find(String id) {
		if (id.isEmpty()) {
			return null;
		}
		if (accounts.containsKey(id)) {
			return accounts.get(id);
		}
		for (JSONObject account : accounts.values()) {
			if (id.equals(account.optString("phone")) || id.equals(account.optString("email"))) {
				return account;
			}
		}
		return null;
	}

	private static String reply(boolean ok, String message) throws Exception {
		return new JSONObject().put("result", String.valueOf(ok)).put("message", message).toString();
	}

	/** A code matches once: a used code is dropped, and until then asking again sends it again. */
	private synchronized boolean codeMatches(String address, String code) {
		return !code.isEmpty() && codes.remove(address, code);
	}

	private String login(PortalServer.Request r) throws Exception {
		JSONObject account = find(r.get("loginid"));
		if (account == null) {
			return reply(false, "用户不存在");
		}
		if (!md5(account.optString("password")).equalsIgnoreCase(r.get("password"))) {
			return reply(false, "密码错误");
		}
		JSONObject reply = new JSONObject(reply(true, "登录成功"));
		for (String field : FIELDS) {
			reply.put(field, account.get(field));
		}
		return reply.toString();
	}

	private String regist(PortalServer.Request r) throws Exception {
		String loginid = r.get("loginid");
		String password = r.get("password");
		if (loginid.isEmpty()) {
			return reply(false, "账号不能为空");
		}
		JSONObject existing = find(loginid);
		// A platform account (no password) signs in again by registering again.
		if (existing != null && password.isEmpty() && existing.optString("password").isEmpty()) {
			return new JSONObject(reply(true, "登录成功")).put("headurl", existing.get("headurl")).toString();
		}
		if (existing != null) {
			return reply(false, "该账号已注册");
		}
		String type = r.get("type");
		if ("1".equals(type) && !codeMatches(loginid, r.get("phonecode"))) {
			return reply(false, "验证码错误");
		}
		JSONObject account = add(new JSONObject().put("loginid", loginid).put("password", password).put("type", type)
				.put("name", r.get("loginname")).put("phone", "1".equals(type) ? loginid : "")
				.put("email", "0".equals(type) ? loginid : ""));
		return new JSONObject(reply(true, "注册成功")).put("headurl", account.get("headurl")).toString();
	}

	private synchronized String sendcode(PortalServer.Request r) throws Exception {
		String address = r.get("loginid");
		if (address.isEmpty()) {
			return new JSONObject().put("result", "false").toString();
		}
		String code = codes.get(address);
		if (code == null) {
			code = String.format("%06d", random.nextInt(1000000));
			codes.put(address, code);
		}
		return new JSONObject().put("result", "true").put("code", code).toString();
	}

	private String updatepass(PortalServer.Request r) throws Exception {
		JSONObject account = find(r.get("loginid"));
		if (account == null) {
			return reply(false, "用户不存在");
		}
		if (!codeMatches(r.get("loginid"), r.get("phonecode"))) {
			return reply(false, "验证码错误");
		}
		if (r.get("password").isEmpty()) {
			return reply(false, "密码不能为空");
		}
		account.put("password", r.get("password"));
		return reply(true, "修改密码成功");
	}

	private String modify(PortalServer.Request r) throws Exception {
		JSONObject account = null;
		synchronized (this) {
			for (JSONObject a : accounts.values()) {
				if (a.getString("userid").equals(r.get("userid"))) {
					account = a;
				}
			}
		}
		if (account == null) {
			return reply(false, "用户不存在");
		}
		String password = value(r, "password");
		if (!password.isEmpty()) {
			if (!account.optString("password").equals(value(r, "oldpassword"))) {
				return reply(false, "原密码错误");
			}
			account.put("password", password);
		}
		String loginid = value(r, "loginid");
		if (!loginid.isEmpty() && !loginid.equals(account.getString("loginid"))) {
			synchronized (this) {
				if (accounts.containsKey(loginid)) {
					return reply(false, "该用户名已被使用");
				}
				accounts.remove(account.getString("loginid"));
				accounts.put(loginid, account.put("loginid", loginid).put("name", loginid));
			}
		}
		String nickname = value(r, "nickname");
		if (!nickname.isEmpty()) {
			account.put("nickname", nickname);
		}
		return reply(true, "修改成功");
	}

	private String bangding(PortalServer.Request r) throws Exception {
		JSONObject account = find(r.get("loginid"));
		if (account == null) {
			return reply(false, "用户不存在");
		}
		boolean phone = !value(r, "phone").isEmpty();
		String address = phone ? value(r, "phone") : value(r, "email");
		if (!codeMatches(address, r.get("phonecode"))) {
			return reply(false, "验证码错误");
		}
		account.put(phone ? "phone" : "email", address);
		return reply(true, "绑定成功");
	}

	private String jiebang(PortalServer.Request r) throws Exception {
		JSONObject account = find(r.get("loginid"));
		if (account == null) {
			return reply(false, "用户不存在");
		}
		account.put(value(r, "phone").isEmpty() ? "email" : "phone", "");
		return reply(true, "解绑成功");
	}

	/** Checks the code sent to an account's phone or mail address before resetpass.do. */
	private String findbackpass(PortalServer.Request r) throws Exception {
		String address = r.get("loginid");
		if (find(address) == null) {
			return reply(false, "该账号未注册或未绑定");
		}
		if (!codeMatches(address, r.get("code"))) {
			return reply(false, "验证码错误");
		}
		synchronized (this) {
			verified.add(address);
		}
		return reply(true, "验证成功");
	}

	/** Sets a new password (sent as "code", see UserBlf.requestresetpass) after findbackpass.do. */
	private String resetpass(PortalServer.Request r) throws Exception {
		String address = r.get("loginid");
		JSONObject account = find(address);
		synchronized (this) {
			if (account == null || !verified.remove(address)) {
				return reply(false, "请先验证手机号或邮箱");
			}
		}
		if (r.get("code").isEmpty()) {
			return reply(false, "密码不能为空");
		}
		account.put("password", r.get("code"));
		return reply(true, "密码重置成功");
	}

	/** Keeps the uploaded picture's place: the account's new head URL names a colour drawn from its bytes. */
	private String updatehead(PortalServer.Request r) throws Exception {
		JSONObject account = find(r.get("loginid"));
		byte[] picture = r.files.get("picfile");
		if (account == null) {
			return reply(false, "用户不存在");
		}
		if (picture == null || picture.length == 0) {
			return reply(false, "请选择头像");
		}
		String headurl = PortalServer.imageUrl(String.format("%06X", Arrays.hashCode(picture) & 0xFFFFFF));
		account.put("headurl", headurl);
		return new JSONObject(reply(true, "头像上传成功")).put("headurl", headurl).toString();
	}

	/** A form value; a field the app left null arrives as "null". */
	private static String value(PortalServer.Request r, String key) {
		String v = r.get(key);
		return "null".equals(v) ? "" : v;
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
