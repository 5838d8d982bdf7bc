/*
 * Part of the server stand-in (see PortalServer): the service accounts. bookcatesdimension.do (the
 * classifies) and bookcateslist.do (the accounts) answer from stubs/server/subscribe.json, with the
 * lists only when the app's stored flag differs; mybookcateslist.do and mybookcates.do (type 1
 * subscribes, 2 cancels) keep each login's subscriptions in memory. Without a login id both ask
 * for a login.
 */
package com.eldero.stub.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SubscribeEndpoints {

	static void register(final PortalServer server) {
		final Map<String, Map<String, Long>> subscriptions = new HashMap<>();

		server.on("bookcatesdimension.do", request -> {
			JSONObject data = server.data("subscribe.json");
			String flag = data.getString("classifyflag");
			JSONArray list = flag.equals(request.get("flag")) ? new JSONArray() : data.getJSONArray("classify");
			return new JSONObject().put("flag", flag).put("classify", list).toString();
		});

		server.on("bookcateslist.do", request -> {
			JSONObject data = server.data("subscribe.json");
			String flag = data.getString("resourceflag");
			JSONArray list = new JSONArray();
			if (!flag.equals(request.get("flag"))) {
				JSONArray items = data.getJSONArray("resource");
				for (int i = 0; i < items.length(); i++) {
					list.put(resource(items.getJSONObject(i)));
				}
			}
			return new JSONObject().put("flag", flag).put("resource", list).toString();
		});

		server.on("mybookcateslist.do", request -> {
			String loginid = request.get("loginid");
			if (loginid.isEmpty()) {
				return new JSONObject().put("modecode", "1").put("message", "请先登录").toString();
			}
			JSONArray items = server.data("subscribe.json").getJSONArray("resource");
			JSONArray list = new JSONArray();
			synchronized (subscriptions) {
				Map<String, Long> mine = subscriptions.getOrDefault(loginid, new LinkedHashMap<>());
				for (Map.Entry<String, Long> sub : mine.entrySet()) {
					JSONObject item = find(items, sub.getKey());
					list.put(resource(item).put("oprtime", String.valueOf(sub.getValue())));
				}
			}
			return new JSONObject().put("resource", list).toString();
		});

		server.on("mybookcates.do", request -> {
			String loginid = request.get("loginid");
			String resourceid = request.get("resourceid");
			if (loginid.isEmpty()) {
				return fail("请先登录");
			}
			if (find(server.data("subscribe.json").getJSONArray("resource"), resourceid) == null) {
				return fail("服务号不存在");
			}
			synchronized (subscriptions) {
				Map<String, Long> mine = subscriptions.computeIfAbsent(loginid, k -> new LinkedHashMap<>());
				if ("1".equals(request.get("type"))) {
					if (mine.containsKey(resourceid)) {
						return fail("已关注该服务号");
					}
					mine.put(resourceid, System.currentTimeMillis());
					return new JSONObject().put("result", "success").put("message", "关注成功").toString();
				} else if ("2".equals(request.get("type"))) {
					if (mine.remove(resourceid) == null) {
						return fail("尚未关注该服务号");
					}
					return new JSONObject().put("result", "success").put("message", "已取消关注").toString();
				}
			}
			return fail("参数错误");
		});
	}

	private static String fail(String message) throws Exception {
		return new JSONObject().put("result", "fail").put("message", message).toString();
	}

	private static JSONObject find(JSONArray items, String resourceid) throws Exception {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("resourceid").equals(resourceid)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** One account as the app reads it; the icon is a plain picture of the item's colour. */
	private static JSONObject resource(JSONObject item) throws Exception {
		JSONObject out = new JSONObject();
		for (String key : new String[] {"resourceid", "resourcename", "classid", "resourcetype", "hudongtype", "lightappurl", "spec"}) {
			out.put(key, item.optString(key, ""));
		}
		out.put("orderid", item.optInt("orderid"));
		out.put("cateimgurl", PortalServer.imageUrl(item.getString("color")));
		return out;
	}
}
