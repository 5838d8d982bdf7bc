/*
 * One letter read from a server JSON object. Each field is read with optString, so a missing key
 * yields an empty string rather than an exception, and there are no setters to change the values
 * later.
 */
package com.eldero.android.base.leaderBox.service;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 信件：编号、标题、写信时间、办理状态和内容（HTML）
 */
public class MailboxEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String transactId;
	private String title;
	private String time;
	private String state;
	private String content;

	public MailboxEntity(JSONObject json) {
		transactId = json.optString("transactid");
		title = json.optString("title");
		time = json.optString("time");
		state = json.optString("state");
		content = json.optString("content");
	}

	public String getTransactId() {
		return transactId;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getState() {
		return state;
	}

	public String getContent() {
		return content;
	}
}
