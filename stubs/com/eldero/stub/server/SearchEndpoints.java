/*
 * Part of the server stand-in (see PortalServer): the interfaces of microblog, city list, mining search and classify search.
 * The city list (area.do) and the classify search (searchinfolist.do) are the news interfaces (NewsEndpoints); the
 * mining-right search answers from the mines of stubs/server/search.json.
 */
package com.eldero.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchEndpoints {
	static void register(final PortalServer server) {
		// the mining rights whose name, holder or licence number holds the keyword
		server.on("kuangyesearch.do", request -> {
			JSONArray mines = server.data("search.json").getJSONArray("mines");
			String keyword = request.get("keyword").trim();
			JSONArray list = new JSONArray();
			for (int i = 0; i < mines.length(); i++) {
				JSONObject mine = mines.getJSONObject(i);
				if (mine.getString("name").contains(keyword) || mine.getString("owner").contains(keyword)
						|| mine.getString("licence").contains(keyword)) {
					list.put(mine);
				}
			}
			return new JSONObject().put("list", list).toString();
		});
	}
}
