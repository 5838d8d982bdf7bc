/*
 * Part of the server stand-in (see PortalServer): the interfaces of idea levy, online survey and phone directory.
 * Solicitations, ideas, surveys and the phone directory come from stubs/server/service.json. Ideas are
 * listed per solicitation, newest first, filtered by keyword and paged by the cursor the app sends; a
 * submitted idea and submitted survey answers are kept in memory and show in the next list / result.
 */
package com.eldero.stub.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicServiceEndpoints {
	private final JSONObject data;
	/** All ideas, newest first; "extra" holds each one's sequence number. */
	private final List<JSONObject> ideas = new ArrayList<>();

	private PublicServiceEndpoints(JSONObject data) throws Exception {
		this.data = data;
		JSONArray all = data.getJSONArray("ideas");
		for (int i = 0; i < all.length(); i++) {
			ideas.add(all.getJSONObject(i).put("extra", String.valueOf(i + 1)));
		}
		ideas.sort((a, b) -> a.optLong("time") != b.optLong("time") ? Long.compare(b.optLong("time"), a.optLong("time"))
				: b.optInt("extra") - a.optInt("extra"));
	}

	static void register(final PortalServer server) {
		final PublicServiceEndpoints service;
		try {
			service = new PublicServiceEndpoints(server.data("service.json"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.on("idealist.do", service::ideaList);
		server.on("ideasubmit.do", service::submitIdea);
		server.on("surveydetail.do", r -> new JSONObject().put("html", service.surveyHtml(service.survey(r.get("surveyid")))).toString());
		server.on("surveysubmit.do", service::submitSurvey);
		server.on("surveyresult.do", service::surveyResult);
		server.on("phonegrid.do", r -> new JSONObject().put("list", service.data.getJSONObject("phone").getJSONArray("grid")).toString());
		server.on("phonelist.do", r -> new JSONObject().put("list", service.data.getJSONObject("phone").getJSONArray("list")).toString());
		server.on("phonedetail.do", r -> new JSONObject().put("list", service.data.getJSONObject("phone").getJSONArray("detail")).toString());
	}

	/** type 2 gives the ideas after the cursor: page 1 the last id and time, page 2 the last extra. */
	private String ideaList(PortalServer.Request r) throws Exception {
		int size = Integer.parseInt(r.get("pagesize"));
		boolean more = "2".equals(r.get("type"));
		JSONObject last = more && "1".equals(r.get("page")) ? idea(r.get("lastid")) : null;
		JSONArray page = new JSONArray();
		for (JSONObject idea : ideas) {
			if (page.length() == size) {
				break;
			}
			if (!idea.getString("solicitationid").equals(r.get("solicitationid"))
					|| !(idea.getString("title").contains(r.get("keyword")) || idea.getString("content").contains(r.get("keyword")))) {
				continue;
			}
			if (last != null && !(idea.getLong("time") < Long.parseLong(r.get("lasttime"))
					|| idea.getLong("time") == Long.parseLong(r.get("lasttime")) && idea.getInt("extra") < last.getInt("extra"))) {
				continue;
			}
			if (more && "2".equals(r.get("page")) && idea.getInt("extra") >= Integer.parseInt(r.get("lastextra"))) {
				continue;
			}
			page.put(idea);
		}
		return new JSONObject().put("list", page).toString();
	}

	private String submitIdea(PortalServer.Request r) throws Exception {
		JSONObject solicitation = find(data.getJSONArray("solicitations"), "solicitationid", r.get("solicitationid"));
		String refusal = null;
		if (solicitation == null) {
			refusal = "征集不存在";
		} else if ("2".equals(solicitation.getString("state"))) {
			refusal = "该征集已结束";
		} else if (r.get("title").trim().isEmpty() || r.get("name").trim().isEmpty() || r.get("content").trim().isEmpty()) {
			refusal = "请填写完整";
		} else if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
			refusal = "邮箱格式不正确";
		}
		if (refusal != null) {
			return new JSONObject().put("result", "false").put("message", refusal).toString();
		}
		String seq = String.valueOf(ideas.size() + 1);
		ideas.add(0, new JSONObject().put("ideaid", "i" + seq).put("extra", seq).put("solicitationid", r.get("solicitationid"))
				.put("title", r.get("title")).put("name", r.get("name")).put("email", r.get("email"))
				.put("content", r.get("content")).put("time", String.valueOf(System.currentTimeMillis())));
		return new JSONObject().put("result", "true").toString();
	}

	/** A form of radio buttons; the page's getinputvalues() hands "q1=a&q2=c" to the app's bridge "method". */
	private String surveyHtml(JSONObject survey) throws Exception {
		StringBuilder html = new StringBuilder("<html><body><h3>").append(survey.getString("title")).append("</h3><form>");
		StringBuilder names = new StringBuilder();
		JSONArray questions = survey.getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			html.append("<p>").append(q.getString("title")).append("</p>");
			JSONArray options = q.getJSONArray("options");
			for (int j = 0; j < options.length(); j++) {
				JSONObject o = options.getJSONObject(j);
				html.append("<label><input type=\"radio\" name=\"").append(q.getString("id")).append("\" value=\"")
						.append(o.getString("id")).append("\"/>").append(o.getString("text")).append("</label><br/>");
			}
			names.append(i == 0 ? "'" : ",'").append(q.getString("id")).append("'");
		}
		return html.append("</form><script>function getinputvalues(){var qs=[").append(names)
				.append("],a=[];for(var i=0;i<qs.length;i++){var c=document.querySelector('input[name=\"'+qs[i]+'\"]:checked');")
				.append("if(!c){alert('请回答全部问题');return;}a.push(qs[i]+'='+c.value);}method.submitAnswers(a.join('&'));}")
				.append("</script></body></html>").toString();
	}

	private String submitSurvey(PortalServer.Request r) throws Exception {
		JSONObject survey = survey(r.get("surveyid"));
		if (survey == null) {
			return new JSONObject().put("result", "false").put("message", "调查不存在").toString();
		}
		JSONArray questions = survey.getJSONArray("questions");
		List<JSONObject> chosen = new ArrayList<>();
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			for (String pair : r.get("answers").split("&")) {
				String[] kv = pair.split("=", 2);
				JSONObject option = kv[0].equals(q.getString("id")) && kv.length == 2 ? find(q.getJSONArray("options"), "id", kv[1]) : null;
				if (option != null) {
					chosen.add(option);
					break;
				}
			}
		}
		if (chosen.size() < questions.length()) {
			return new JSONObject().put("result", "false").put("message", "请回答全部问题").toString();
		}
		for (JSONObject option : chosen) {
			option.put("votes", option.getInt("votes") + 1);
		}
		return new JSONObject().put("result", "true").toString();
	}

	/** One row per option: its votes and the question's total. */
	private String surveyResult(PortalServer.Request r) throws Exception {
		JSONArray rows = new JSONArray();
		JSONArray questions = survey(r.get("surveyid")).getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			JSONArray options = q.getJSONArray("options");
			int total = 0;
			for (int j = 0; j < options.length(); j++) {
				total += options.getJSONObject(j).getInt("votes");
			}
			for (int j = 0; j < options.length(); j++) {
				JSONObject o = options.getJSONObject(j);
				rows.put(new JSONObject().put("question", q.getString("title")).put("option", o.getString("text"))
						.put("count", o.getInt("votes")).put("total", total));
			}
		}
		return new JSONObject().put("list", rows).toString();
	}

	private JSONObject idea(String id) {
		for (JSONObject idea : ideas) {
			if (idea.optString("ideaid").equals(id)) {
				return idea;
			}
		}
		return null;
	}

	private JSONObject survey(String id) throws Exception {
		return find(data.getJSONArray("surveys"), "surveyid", id);
	}

	private static JSONObject find(JSONArray all, String key, String value) throws Exception {
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString(key).equals(value)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}
}
