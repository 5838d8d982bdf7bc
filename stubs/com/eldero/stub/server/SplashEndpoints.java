/*
 * Part of the server stand-in (see PortalServer): splash.do. The pictures, their texts, the list's
 * flag and the login type come from stubs/server/splash.json; the pictures are sent only when the
 * app's stored flag differs from the current one.
 */
package com.eldero.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

class SplashEndpoints {

	static void register(final PortalServer server) {
		server.on("splash.do", request -> {
			JSONObject data = server.data("splash.json");
			JSONObject reply = new JSONObject();
			String flag = data.getString("flag");
			reply.put("flag", flag);
			reply.put("logintype", data.getString("logintype"));
			JSONArray pics = new JSONArray();
			if (!flag.equals(request.get("flag"))) {
				JSONArray items = data.getJSONArray("pics");
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					pics.put(new JSONObject().put("pic", PortalServer.imageUrl(item.getString("color")))
							.put("text", item.getString("text")).put("link", item.optString("link")));
				}
			}
			reply.put("pics", pics);
			return reply.toString();
		});
	}
}
