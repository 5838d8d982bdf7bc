/*
 * Sends the idea-list GET and the idea-submit POST through xUtils, and turns each JSON reply into
 * a Message for the handler given at construction. Each request's parse callback fills in what and
 * obj, and the handler then branches on those codes. Replies arrive asynchronously, so no data is
 * available when a request method returns.
 */
package com.eldero.android.base.ideaLevy.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.platform.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 意见征集的请求：按页和关键字取意见列表（idealist.do），提交一条意见（ideasubmit.do）。
 * 结果发给handler：LIST_SUCCESS（obj为意见列表）、SUBMIT_SUCCESS、或 REQUEST_FAIL（obj为提示）
 */
public class IdeaLevyRequester {
	/**
	 * These message codes are shared with the handlers and must stay distinct, since the handlers
	 * branch on msg.what alone.
	 */
	public static final int LIST_SUCCESS = 1;
	public static final int SUBMIT_SUCCESS = 2;
	public static final int REQUEST_FAIL = 3;
	private Handler handler;

	public IdeaLevyRequester(Activity activity, Handler handler) {
		this.handler = handler;
	}

	/**
	 * @param type 1 刷新（最新一页），2 加载更多（page 1 按 lastId/lastTime，page 2 按 lastExtra 接着取）
	 */
	public void requestIdeaList(String solicitationId, int page, String lastId, String lastTime, String lastExtra,
			String keyword, int type, int pageSize) {
		// All eight values go into the query string; String.valueOf turns page, type and pageSize
		// into text, so page 2 becomes "2".
		RequestParams params = new RequestParams(AppConfig.ideaListUrl);
		params.addQueryStringParameter("solicitationid", solicitationId);
		params.addQueryStringParameter("page", String.valueOf(page));
		params.addQueryStringParameter("lastid", lastId);
		params.addQueryStringParameter("lasttime", lastTime);
		params.addQueryStringParameter("lastextra", lastExtra);
		params.addQueryStringParameter("keyword", keyword);
		params.addQueryStringParameter("type", String.valueOf(type));
		params.addQueryStringParameter("pagesize", String.valueOf(pageSize));
		x.http().get(params, new JsonReply(handler, REQUEST_FAIL, "意见列表加载失败") {
			@Override
			protected void parse(JSONObject json, Message msg) throws Exception {
				// getJSONArray throws if "list" is absent or not an array, and the exception
				// leaves parse before what and obj are set.
				JSONArray arr = json.getJSONArray("list");
				ArrayList<IdeaLevyItem> list = new ArrayList<IdeaLevyItem>();
				for (int i = 0; i < arr.length(); i++) {
					list.add(new IdeaLevyItem(arr.getJSONObject(i)));
				}
				msg.what = LIST_SUCCESS;
				msg.obj = list;
			}
		});
	}

	public void submitIdea(String solicitationId, String title, String name, String email, String content) {
		RequestParams params = new RequestParams(AppConfig.ideaSubmitUrl);
		// A submission sends its fields as form body parameters on a POST, not in the query
		// string.
		params.addBodyParameter("solicitationid", solicitationId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("name", name);
		params.addBodyParameter("email", email);
		params.addBodyParameter("content", content);
		x.http().post(params, new JsonReply(handler, REQUEST_FAIL, "提交失败") {
			@Override
			protected void parse(JSONObject json, Message msg) {
				// The message becomes SUBMIT_SUCCESS with no payload only when accepted returns
				// true; otherwise msg stays as accepted left it.
				if (accepted(json, msg, "提交失败")) {
					msg.what = SUBMIT_SUCCESS;
					msg.obj = null;
				}
			}
		});
	}
}
