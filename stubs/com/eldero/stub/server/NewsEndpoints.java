/*
 * Part of the server stand-in (see PortalServer): the news interfaces. Channels, columns, articles,
 * pushed messages, comments, feedback and weather come from stubs/server/news.json; praise, visits,
 * comments and feedback sent by the app are kept in memory and show in the next answers. Lists are
 * paged by the cursors the app sends (topid/orderid, send times, page numbers).
 */
package com.eldero.stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsEndpoints {
	/** Columns per page of cardinfolist.do. */
	private static final int CARD_PAGE = 2;
	private static final int PAGE = 10;

	private final JSONObject data;
	private final List<JSONObject> articles = new ArrayList<>();
	private final List<JSONObject> comments = new ArrayList<>();
	private final List<JSONObject> feedback = new ArrayList<>();

	private NewsEndpoints(JSONObject data) throws Exception {
		this.data = data;
		addAll(articles, data.getJSONArray("articles"));
		addAll(comments, data.getJSONArray("comments"));
		addAll(feedback, data.getJSONArray("feedback"));
		// list order: pinned first, then by orderid, newest first
		articles.sort((a, b) -> a.optInt("top") != b.optInt("top") ? b.optInt("top") - a.optInt("top")
				: b.optInt("order") - a.optInt("order"));
	}

	static void register(final PortalServer server) {
		final NewsEndpoints news;
		try {
			news = new NewsEndpoints(server.data("news.json"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.on("first.do", r -> new JSONObject().put("channel", news.data.getJSONArray("channel")).toString());
		server.on("chancates.do", r -> news.columns(r.get("channelid"), 0, Integer.MAX_VALUE).toString());
		server.on("cates.do", r -> news.tree(r.get("cateid")).toString());
		server.on("cardinfolist.do", r -> news.columns(r.get("cateid"),
				"2".equals(r.get("cardtype")) ? Integer.parseInt(r.get("orderid")) : 0, CARD_PAGE).toString());
		server.on("infolist.do", news::infolist);
		server.on("infodetail.do", news::infodetail);
		server.on("infocontent.do", news::content);
		server.on("pic.do", news::pics);
		server.on("goodadd.do", r -> {
			JSONObject a = news.article(r.get("titleid"));
			if (a == null) {
				return new JSONObject().put("result", "false").put("message", "信息不存在").toString();
			}
			a.put("good", a.getInt("good") + 1);
			return new JSONObject().put("result", "true").toString();
		});
		server.on("infocount.do", news::count);
		server.on("commentadd.do", r -> {
			// ctype 2: the comment is on a fact report (FactEndpoints)
			if (("2".equals(r.get("ctype")) ? !FactEndpoints.exists(r.get("titleid")) : news.article(r.get("titleid")) == null)
					|| r.get("content").trim().isEmpty()) {
				return new JSONObject().put("result", "false").put("message", "评论失败").toString();
			}
			news.comments.add(0, new JSONObject().put("titleid", r.get("titleid")).put("content", r.get("content"))
					.put("name", r.get("loginname").isEmpty() ? "网友" : r.get("loginname"))
					.put("time", String.valueOf(System.currentTimeMillis())));
			return new JSONObject().put("result", "true").toString();
		});
		server.on("commentlist.do", news::commentlist);
		server.on("searchinfolist.do", news::search);
		server.on("hotsearch.do", r -> news.data.getJSONArray("hotwords").toString());
		server.on("pushinfolist.do", news::pushes);
		server.on("feedback/uploadfeed.do", r -> {
			if (r.get("content").trim().isEmpty()) {
				return new JSONObject().put("result", "false").put("message", "内容不能为空").toString();
			}
			news.feedback.add(0, new JSONObject().put("loginname", r.get("loginname")).put("content", r.get("content"))
					.put("contact", r.get("contact")).put("createtime", String.valueOf(System.currentTimeMillis())));
			return new JSONObject().put("result", "true").toString();
		});
		server.on("feedback/list.do", news::feedbackList);
		server.on("weather.do", news::weather);
		server.on("area.do", r -> new JSONObject().put("citys", news.data.getJSONArray("cities")).toString());
	}

	/** The columns under parid with orderid above after, at most count of them. */
	private JSONObject columns(String parid, int after, int count) throws Exception {
		JSONArray all = data.getJSONArray("columns");
		JSONArray page = new JSONArray();
		for (int i = 0; i < all.length() && page.length() < count; i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getString("parid").equals(parid) && c.getInt("orderid") > after) {
				page.put(c);
			}
		}
		return new JSONObject().put("flag", data.getString("columnflag")).put("resource", page);
	}

	/** The columns under parid and, after each, the columns under it (the sections' cells). */
	private JSONObject tree(String parid) throws Exception {
		JSONObject reply = columns(parid, 0, Integer.MAX_VALUE);
		JSONArray all = new JSONArray();
		JSONArray children = reply.getJSONArray("resource");
		for (int i = 0; i < children.length(); i++) {
			all.put(children.get(i));
			JSONArray cells = columns(children.getJSONObject(i).getString("resourceid"), 0, Integer.MAX_VALUE).getJSONArray("resource");
			for (int j = 0; j < cells.length(); j++) {
				all.put(cells.get(j));
			}
		}
		return reply.put("resource", all);
	}

	/**
	 * resourceid may name several columns ("a,b"): each gets its own block of up to count entries.
	 * type 2 gives the entries after the topid/orderid cursor.
	 */
	private String infolist(PortalServer.Request r) throws Exception {
		int count = r.get("count").isEmpty() ? PAGE : Integer.parseInt(r.get("count"));
		boolean more = "2".equals(r.get("type")) && !r.get("orderid").isEmpty();
		List<JSONObject> page = new ArrayList<>();
		int newer = 0;
		for (String res : r.get("resourceid").split(",")) {
			int taken = 0;
			for (JSONObject a : articles) {
				if (!a.getString("res").equals(res)) {
					continue;
				}
				if (!r.get("time").isEmpty() && Long.parseLong(a.getString("time")) > Long.parseLong(r.get("time"))) {
					newer++;
				}
				if (more && !after(a, Integer.parseInt(r.get("topid")), Integer.parseInt(r.get("orderid")))) {
					continue;
				}
				if (taken < count) {
					page.add(a);
					taken++;
				}
			}
		}
		return blocks(page).put("infonewnum", String.valueOf(newer)).put("infoisnull", page.isEmpty() ? "1" : "0").toString();
	}

	private static boolean after(JSONObject a, int topid, int orderid) throws Exception {
		return a.getInt("top") < topid || (a.getInt("top") == topid && a.getInt("order") < orderid);
	}

	/** The entry named by titleid, or else the first entry of the column. */
	private String infodetail(PortalServer.Request r) throws Exception {
		for (JSONObject a : articles) {
			if (r.get("titleid").isEmpty() ? a.getString("res").equals(r.get("resourceid")) : a.getString("id").equals(r.get("titleid"))) {
				return blocks(Arrays.asList(a)).toString();
			}
		}
		return missing();
	}

	private String content(PortalServer.Request r) throws Exception {
		JSONObject a = article(r.get("titleid"));
		if (a == null) {
			return missing();
		}
		a.put("visit", a.getInt("visit") + 1);
		return base(a).put("titleid", a.getString("id")).put("subtitle", "").put("titlecontent", "<p>" + a.getString("sub") + "</p>"
				+ (a.has("figure") ? "<p><img src=\"" + PortalServer.imageUrl(a.getString("figure")) + "\"/></p>" : ""))
				.put("titlesubtext", a.getString("sub")).put("commentnum", String.valueOf(comments(a.getString("id")).size()))
				.put("readnum", String.valueOf(a.getInt("visit"))).toString();
	}

	private String pics(PortalServer.Request r) throws Exception {
		JSONObject a = article(r.get("titleid"));
		if (a == null) {
			return missing();
		}
		JSONArray pics = new JSONArray();
		JSONArray colors = a.optJSONArray("pics");
		for (int i = 0; colors != null && i < colors.length(); i++) {
			pics.put(new JSONObject().put("picurl", PortalServer.imageUrl(colors.getString(i))).put("titleid", a.getString("id"))
					.put("titletext", a.getString("title")).put("titlesubtext", a.getString("sub") + "（" + (i + 1) + "）")
					.put("source", a.getString("source")).put("time", a.getString("time")));
		}
		return base(a).put("pics", pics).toString();
	}

	private JSONObject base(JSONObject a) throws Exception {
		String url = "http://api.example/portal/html/" + a.getString("id") + ".html";
		return new JSONObject().put("titletext", a.getString("title")).put("time", a.getString("time"))
				.put("source", a.getString("source")).put("url", url).put("downurl", url);
	}

	private String count(PortalServer.Request r) throws Exception {
		JSONObject a = article(r.get("titleid"));
		if (a == null) {
			return missing();
		}
		return new JSONObject().put("visitnum", String.valueOf(a.getInt("visit"))).put("goodnum", String.valueOf(a.getInt("good")))
				.put("commentnum", String.valueOf(comments(a.getString("id")).size())).put("isgood", "0").toString();
	}

	/** page counts from 1; newest first. */
	private String commentlist(PortalServer.Request r) throws Exception {
		List<JSONObject> all = comments(r.get("titleid"));
		int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE; i < all.size() && i < page * PAGE; i++) {
			list.put(all.get(i));
		}
		return new JSONObject().put("list", list).toString();
	}

	private List<JSONObject> comments(String titleid) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject c : comments) {
			if (c.getString("titleid").equals(titleid)) {
				found.add(c);
			}
		}
		return found;
	}

	/** Entries whose title holds the keyword, in the column if one is given; page counts from 1. */
	private String search(PortalServer.Request r) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		String keyword = r.get("keyword").trim();
		for (JSONObject a : articles) {
			if (!keyword.isEmpty() && a.getString("title").contains(keyword)
					&& (r.get("resourceid").isEmpty() || a.getString("res").equals(r.get("resourceid")))) {
				found.add(a);
			}
		}
		int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
		return blocks(found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE))).toString();
	}

	/** Pushed entries, newest send time first; type 2 gives those sent before time. */
	private String pushes(PortalServer.Request r) throws Exception {
		List<JSONObject> sent = new ArrayList<>();
		JSONArray ids = data.getJSONArray("pushes");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject a = article(ids.getString(i));
			if (!"2".equals(r.get("type")) || r.get("time").isEmpty() || Long.parseLong(a.getString("time")) < Long.parseLong(r.get("time"))) {
				sent.add(a);
			}
		}
		sent.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		JSONArray list = new JSONArray();
		for (int i = 0; i < sent.size() && i < PAGE; i++) {
			list.put(title(sent.get(i)).put("resourceid", sent.get(i).getString("res")).put("sendtime", sent.get(i).getString("time")));
		}
		return new JSONObject().put("list", list).toString();
	}

	/** The feedback of one user, newest first; type 2 gives what was sent before sendtime. */
	private String feedbackList(PortalServer.Request r) throws Exception {
		JSONArray list = new JSONArray();
		boolean more = "2".equals(r.get("type")) && !r.get("sendtime").isEmpty();
		for (JSONObject f : feedback) {
			if (f.getString("loginname").equals(r.get("loginname")) && list.length() < PAGE
					&& (!more || Long.parseLong(f.getString("createtime")) < Long.parseLong(r.get("sendtime")))) {
				list.put(new JSONObject().put("vc_content", f.getString("content")).put("vc_createtime", f.getString("createtime")));
			}
		}
		return new JSONObject().put("list", list).toString();
	}

	private String weather(PortalServer.Request r) throws Exception {
		JSONObject w = data.getJSONObject("weather").optJSONObject(r.get("citycode"));
		if (w == null) {
			return new JSONObject().put("modecode", "404").put("message", "暂无该城市天气").toString();
		}
		JSONObject future = new JSONObject().put("weather", w.getString("weather")).put("temperature", w.getString("temperature"))
				.put("wind", w.getString("wind")).put("daypicurl", PortalServer.imageUrl(w.getString("day")))
				.put("nightpicurl", PortalServer.imageUrl(w.getString("night")));
		JSONObject result = new JSONObject().put("airindex", new JSONObject().put("PM2.5", w.getString("PM2.5")).put("advice", w.getString("advice")))
				.put("future", new JSONArray().put(future));
		return new JSONObject().put("resultcode", "200").put("result", result).toString();
	}

	/** Entries grouped by column, as the list parsers read them: resource[].resourcetitle[]. */
	private JSONObject blocks(List<JSONObject> entries) throws Exception {
		JSONArray resource = new JSONArray();
		JSONObject block = null;
		for (JSONObject a : entries) {
			if (block == null || !block.getString("resourceid").equals(a.getString("res"))) {
				block = new JSONObject().put("resourceid", a.getString("res")).put("resname", columnName(a.getString("res")))
						.put("resourcetitle", new JSONArray());
				resource.put(block);
			}
			block.getJSONArray("resourcetitle").put(title(a));
		}
		return new JSONObject().put("resource", resource);
	}

	private JSONObject title(JSONObject a) throws Exception {
		return new JSONObject().put("titleid", a.getString("id")).put("titletext", a.getString("title"))
				.put("titlesubtext", a.getString("sub")).put("time", a.getString("time")).put("source", a.getString("source"))
				.put("orderid", a.getInt("order")).put("topid", a.getInt("top")).put("imageurl", PortalServer.imageUrl(a.getString("color")))
				.put("url", a.optString("url", "http://api.example/portal/html/" + a.getString("id") + ".html"))
				.put("infotype", a.optString("infotype", a.has("pics") ? "4" : "1")).put("listtype", "1")
				.put("ztid", a.optString("ztid")).put("zname", a.optString("zname"))
				.put("commentcount", comments(a.getString("id")).size()).put("iscomment", 1);
	}

	private String columnName(String resourceid) throws Exception {
		JSONArray all = data.getJSONArray("columns");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("resourceid").equals(resourceid)) {
				return all.getJSONObject(i).getString("resourcename");
			}
		}
		return "";
	}

	private JSONObject article(String id) throws Exception {
		for (JSONObject a : articles) {
			if (a.getString("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static String missing() throws Exception {
		return new JSONObject().put("modecode", "404").put("message", "信息不存在").toString();
	}

	private static void addAll(List<JSONObject> into, JSONArray from) throws Exception {
		for (int i = 0; i < from.length(); i++) {
			into.add(from.getJSONObject(i));
		}
	}
}
