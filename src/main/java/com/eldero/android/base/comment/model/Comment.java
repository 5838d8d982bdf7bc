/*
 * Holds one comment parsed from a JSON object; the fields are read once in the constructor and
 * only exposed through getters.
 */
package com.eldero.android.base.comment.model;

import org.json.JSONObject;

/**
 * 一条评论，取自 commentlist.do 的一项（name, time, content, headurl）。
 */
public class Comment {
	private String userName, commentTime, headUrl, content;

	/**
	 * optString gives an empty string for a missing key, so no getter returns null.
	 */
	public Comment(JSONObject json) {
		userName = json.optString("name");
		commentTime = json.optString("time");
		headUrl = json.optString("headurl");
		content = json.optString("content");
	}

	public String getUserName() {
		return userName;
	}

	/** 评论时间（毫秒） */
	public String getCommentTime() {
		return commentTime;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getContent() {
		return content;
	}
}
