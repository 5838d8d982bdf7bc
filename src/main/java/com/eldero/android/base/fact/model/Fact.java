/*
 * Holds one fact parsed from a JSON object; every field is a string read once with optString, so a
 * missing key gives "" rather than null. Serializable lets FactMySelfFragment pass lists of facts
 * in an Intent.
 */
package com.eldero.android.base.fact.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一条报料：标题、内容（HTML，附件为图片或视频）、报料人、分类及回复。
 */
public class Fact implements Serializable {
	private String factId, title, content, userName, headUrl, time, sortName, replyContent, replyTime;

	/**
	 * The same constructor serves list items and the detail body; fields absent from a list item
	 * stay empty.
	 */
	public Fact(JSONObject json) {
		factId = json.optString("factid");
		title = json.optString("title");
		content = json.optString("content");
		userName = json.optString("username");
		headUrl = json.optString("headurl");
		time = json.optString("time");
		sortName = json.optString("sortname");
		replyContent = json.optString("replycontent");
		replyTime = json.optString("replytime");
	}

	public String getFactId() {
		return factId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUserName() {
		return userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	/** 发布时间（毫秒） */
	public String getTime() {
		return time;
	}

	public String getSortName() {
		return sortName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	/** 回复时间（毫秒），未回复时为空 */
	public String getReplyTime() {
		return replyTime;
	}
}
