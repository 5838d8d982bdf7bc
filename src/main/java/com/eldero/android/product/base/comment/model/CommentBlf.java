/*
 * Builds each request with xUtils RequestParams and hands the answer to a JsonReply subclass,
 * whose parse fills the Message for the handler given at construction. The Activity argument is
 * not kept.
 */
package com.eldero.android.product.base.comment.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The comments of an info (commentlist.do, paged from 1, newest first) and posting one
 * (commentadd.do). Replies: COMMENT_LIST with obj the page (JSONObjects with name, time,
 * content); COMMENT_ADD; COMMENT_ADD_FAIL with obj the server's message; REQUEST_FAIL when a page
 * could not be had.
 */
public class CommentBlf {
	/**
	 * COMMENT_ADD_FAIL is also the failure code handed to JsonReply by addComment, while a failed
	 * list uses BaseConfig.REQUEST_FAIL.
	 */
	public static int COMMENT_LIST = 1;
	public static int COMMENT_ADD = 2;
	public static int COMMENT_ADD_FAIL = 3;
	private Handler handler;

	public CommentBlf(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public void requestList(String titleid, String resourceid, String ctype, int page) {
		RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getCommentListUrl(titleid, resourceid, ctype, page));
		x.http().get(params, new JsonReply(handler, BaseConfig.REQUEST_FAIL, null) {
			@Override
			protected void parse(JSONObject json, Message msg) throws Exception {
				// Each element of "list" is kept as a raw JSONObject; a missing "list" key throws
				// out of parse.
				JSONArray arr = json.getJSONArray("list");
				ArrayList<JSONObject> list = new ArrayList<JSONObject>();
				for (int i = 0; i < arr.length(); i++) {
					list.add(arr.getJSONObject(i));
				}
				msg.what = COMMENT_LIST;
				msg.obj = list;
			}
		});
	}

	public void addComment(String titleid, String resourceid, String ctype, String content) {
		RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getCommentAddUrl());
		params.addBodyParameter("titleid", titleid);
		params.addBodyParameter("resourceid", resourceid);
		params.addBodyParameter("ctype", ctype);
		params.addBodyParameter("content", content);
		x.http().post(params, new JsonReply(handler, COMMENT_ADD_FAIL, null) {
			@Override
			protected void parse(JSONObject json, Message msg) {
				// what becomes COMMENT_ADD only when accepted approves the reply; otherwise parse
				// leaves msg unchanged.
				if (accepted(json, msg, "")) {
					msg.what = COMMENT_ADD;
				}
			}
		});
	}

}
