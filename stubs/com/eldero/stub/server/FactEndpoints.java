/*
 * Part of the server stand-in (see PortalServer): the interfaces of fact reports. Categories and
 * earlier reports come from stubs/server/fact.json; a report the app uploads (text, category,
 * contact, its files) is kept in memory and shows in its sender's list and in its detail. The
 * comments of a report are those of commentlist.do/commentadd.do (NewsEndpoints) with ctype 2.
 */
package com.eldero.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FactEndpoints {
	/** The reports of the running stand-in (one runs at a time), for the comments of ctype 2. */
	private static FactEndpoints current;

	private final JSONObject data;
	private final List<JSONObject> facts = new ArrayList<>();
	private final Map<String, byte[]> files = new java.util.HashMap<>();

	private FactEndpoints(JSONObject data) throws Exception {
		this.data = data;
		JSONArray all = data.getJSONArray("facts");
		for (int i = 0; i < all.length(); i++) {
			facts.add(0, all.getJSONObject(i));
		}
	}

	static void register(final PortalServer server) {
		final FactEndpoints fact;
		try {
			fact = new FactEndpoints(server.data("fact.json"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		current = fact;
		server.on("fact/upload.do", fact::upload);
		server.on("fact/mylist.do", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject f : fact.facts) {
				if (!r.get("userid").isEmpty() && f.getString("userid").equals(r.get("userid"))) {
					list.put(fact.answer(f));
				}
			}
			return new JSONObject().put("list", list).toString();
		});
		server.on("fact/detail.do", r -> {
			JSONObject f = fact.find(r.get("factid"));
			return f == null ? new JSONObject().put("modecode", "404").put("message", "报料不存在").toString() : fact.answer(f).toString();
		});
		server.onFile("fact/file.do", r -> fact.files.get(r.get("factid") + "/" + r.get("name")));
	}

	/** Whether a report of this id exists (comments of ctype 2 are taken only for these). */
	static boolean exists(String id) {
		return current != null && current.find(id) != null;
	}

	private String upload(PortalServer.Request r) throws Exception {
		if (r.get("content").trim().isEmpty()) {
			return refusal("报料内容不能为空");
		}
		if (sortName(r.get("sortid")).isEmpty()) {
			return refusal("请选择报料分类");
		}
		String id = "f" + (facts.size() + 1);
		JSONArray names = new JSONArray();
		for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
			String name = r.get(file.getKey());
			names.put(name);
			files.put(id + "/" + name, file.getValue());
		}
		facts.add(0, new JSONObject().put("id", id).put("userid", r.get("userid")).put("username", "网友")
				.put("headurl", "").put("sortid", r.get("sortid")).put("type", r.get("type")).put("contact", r.get("contact"))
				.put("content", r.get("content")).put("time", String.valueOf(System.currentTimeMillis())).put("files", names)
				.put("reply", "").put("replytime", ""));
		return new JSONObject().put("result", "true").put("factid", id).toString();
	}

	/** A report as the app reads it: its files become pictures or players in the content. */
	private JSONObject answer(JSONObject f) throws Exception {
		String content = f.getString("content");
		StringBuilder html = new StringBuilder("<p>" + content + "</p>");
		JSONArray names = f.getJSONArray("files");
		for (int i = 0; i < names.length(); i++) {
			String name = names.getString(i);
			String url = "http://api.example/portal/interfaces/fact/file.do?factid=" + f.getString("id") + "&name=" + name;
			if (name.matches("(?i).*\\.(mp4|3gp)")) {
				html.append("<video src='").append(url).append("' controls='controls'></video>");
			} else if (name.matches("(?i).*\\.amr")) {
				html.append("<p><a href='").append(url).append("'>录音</a></p>");
			} else {
				html.append("<p><img src='").append(url).append("' width='100%'/></p>");
			}
		}
		return new JSONObject().put("factid", f.getString("id")).put("title", content.length() > 20 ? content.substring(0, 20) : content)
				.put("content", html.toString()).put("username", "2".equals(f.getString("type")) ? "匿名网友" : f.getString("username"))
				.put("headurl", f.getString("headurl")).put("time", f.getString("time")).put("sortname", sortName(f.getString("sortid")))
				.put("replycontent", f.getString("reply")).put("replytime", f.getString("replytime"));
	}

	private String sortName(String id) throws Exception {
		JSONArray sorts = data.getJSONArray("sorts");
		for (int i = 0; i < sorts.length(); i++) {
			if (sorts.getJSONObject(i).getString("id").equals(id)) {
				return sorts.getJSONObject(i).getString("name");
			}
		}
		return "";
	}

	private JSONObject find(String id) {
		for (JSONObject f : facts) {
			if (f.optString("id").equals(id)) {
				return f;
			}
		}
		return null;
	}

	private static String refusal(String message) throws Exception {
		return new JSONObject().put("result", "false").put("message", message).toString();
	}
}
