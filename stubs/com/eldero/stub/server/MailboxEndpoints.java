/*
 * Part of the server stand-in (see PortalServer): the interfaces of the leader mailbox (mailbox/*.do).
 * Departments, mailbox accounts and letters come from stubs/server/mailbox.json. A verification code
 * "sent" to a phone is kept (codeSentTo gives it, as the phone would); letters sent by the app get a
 * number and a query code and join the list, query, content and search answers; evaluations are kept
 * on the letter. Lists are paged by 10, newest first: an account's own letters, or else the public ones.
 */
package com.eldero.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailboxEndpoints {
	private static final int PAGE = 10;
	private static Map<String, String> codes;

	/** The last verification code sent to the phone (null if none). */
	public static String codeSentTo(String phone) {
		return codes.get(phone);
	}

	static void register(final PortalServer server) {
		final JSONObject data = server.data("mailbox.json");
		final List<JSONObject> letters = new ArrayList<>();
		final Random random = new Random();
		codes = new HashMap<>();
		try {
			JSONArray all = data.getJSONArray("letters");
			for (int i = 0; i < all.length(); i++) {
				letters.add(0, all.getJSONObject(i));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.on("mailbox/sendcode.do", r -> {
			if (!r.get("phone").matches("1\\d{10}")) {
				return fail("手机号码不正确");
			}
			codes.put(r.get("phone"), String.valueOf(100000 + random.nextInt(900000)));
			return ok().toString();
		});
		server.on("mailbox/checkcode.do", r -> r.get("code").equals(codes.get(r.get("phone"))) ? ok().toString() : fail("验证码错误"));
		server.on("mailbox/submit.do", r -> {
			if (find(data.getJSONArray("departments"), "id", r.get("groupid")) == null) {
				return fail("请选择收信部门");
			}
			if (r.get("title").trim().isEmpty() || r.get("content").trim().isEmpty() || !r.get("phone").matches("1\\d{10}")) {
				return fail("信件内容不完整");
			}
			JSONObject letter = new JSONObject().put("transactid", String.format("2026%04d", letters.size() + 1))
					.put("querycode", String.valueOf(100000 + random.nextInt(900000))).put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
					.put("reply", "").put("attachments", new JSONArray(r.files.keySet().stream().map(r::get).toArray()));
			for (String key : new String[]{"groupid", "userid", "title", "name", "mail", "phone", "content", "ispublic"}) {
				letter.put(key, r.get(key));
			}
			letters.add(0, letter);
			return ok().put("transactid", letter.get("transactid")).put("querycode", letter.get("querycode")).toString();
		});
		server.on("mailbox/login.do", r -> {
			JSONObject account = account(data, r);
			return account == null ? fail("用户名或密码错误") : ok().put("userid", account.getString("userid")).toString();
		});
		server.on("mailbox/list.do", r -> {
			JSONObject account = r.get("logid").isEmpty() ? null : account(data, r);
			if (!r.get("logid").isEmpty() && account == null) {
				return fail("用户名或密码错误");
			}
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject l : letters) {
				boolean mine = account == null ? "1".equals(l.getString("ispublic")) : account.getString("userid").equals(l.getString("userid"));
				if (mine && (l.getString("title").contains(r.get("keyword")) || l.getString("content").contains(r.get("keyword")))) {
					found.add(l);
				}
			}
			int page = Integer.parseInt(r.get("pagenum"));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
				list.put(row(found.get(i)));
			}
			return ok().put("pagecount", (found.size() + PAGE - 1) / PAGE).put("list", list).toString();
		});
		server.on("mailbox/query.do", r -> {
			JSONObject l = letter(letters, r.get("transactid"));
			JSONArray list = new JSONArray();
			if (l != null && l.getString("querycode").equals(r.get("querycode"))) {
				list.put(row(l).put("content", html(l, data)));
			}
			return ok().put("list", list).toString();
		});
		server.on("mailbox/content.do", r -> {
			JSONObject l = letter(letters, r.get("transactid"));
			return l == null ? fail("信件不存在") : ok().put("content", html(l, data)).toString();
		});
		server.on("mailbox/evaluate.do", r -> {
			JSONObject l = letter(letters, r.get("transactid"));
			if (l == null) {
				return fail("信件不存在");
			}
			if (!r.get("querycode").isEmpty() && !r.get("querycode").equals(l.getString("querycode"))) {
				return fail("查询码不正确");
			}
			if (r.get("remark").isEmpty()) {
				return fail("请选择评价");
			}
			l.put("remark", r.get("remark"));
			return ok().toString();
		});
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("result", "true");
	}

	private static String fail(String message) throws Exception {
		return new JSONObject().put("result", "false").put("message", message).toString();
	}

	private static JSONObject account(JSONObject data, PortalServer.Request r) throws Exception {
		JSONObject account = find(data.getJSONArray("accounts"), "loginid", r.get("logid"));
		return account != null && account.getString("password").equals(r.get("pwd")) ? account : null;
	}

	private static JSONObject find(JSONArray array, String key, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getString(key).equals(value)) {
				return array.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject letter(List<JSONObject> letters, String transactid) throws Exception {
		for (JSONObject l : letters) {
			if (l.getString("transactid").equals(transactid)) {
				return l;
			}
		}
		return null;
	}

	private static JSONObject row(JSONObject l) throws Exception {
		return new JSONObject().put("transactid", l.getString("transactid")).put("title", l.getString("title"))
				.put("time", l.getString("time")).put("state", l.getString("reply").isEmpty() ? "办理中" : "已办结");
	}

	/** The letter as the app shows it: its text, attachments, the department's reply and the evaluation. */
	private static String html(JSONObject l, JSONObject data) throws Exception {
		StringBuilder s = new StringBuilder("<h3>").append(l.getString("title")).append("</h3><p>编号：").append(l.getString("transactid"))
				.append("　收信部门：").append(find(data.getJSONArray("departments"), "id", l.getString("groupid")).getString("name"))
				.append("　写信人：").append(l.getString("name")).append("　").append(l.getString("time")).append("</p><p>")
				.append(l.getString("content")).append("</p>");
		JSONArray files = l.optJSONArray("attachments");
		if (files != null && files.length() > 0) {
			s.append("<p>附件：").append(files.join("、").replace("\"", "")).append("</p>");
		}
		s.append("<h4>答复</h4><p>").append(l.getString("reply").isEmpty() ? "正在办理中，请耐心等待。" : l.getString("reply")).append("</p>");
		if (l.has("remark")) {
			s.append("<p>您的评价：").append(l.getString("remark")).append("</p>");
		}
		return s.toString();
	}
}
