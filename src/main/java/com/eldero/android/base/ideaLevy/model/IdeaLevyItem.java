/*
 * Holds one solicitation or one submitted idea, parsed from a JSON object; a state of "2" marks a
 * solicitation as ended elsewhere in this module. The class is Serializable with a fixed
 * serialVersionUID, so serialized forms stay readable while the fields stay the same.
 */
package com.eldero.android.base.ideaLevy.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 意见征集的一条：征集（标题、内容、状态，"2" 为已结束）或网友提交的一条意见（标题、姓名、内容、时间）
 */
public class IdeaLevyItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String solicitationId;
	private String ideaId;
	private String title;
	private String name;
	private String content;
	private String ideaTime;
	private String state;
	private String extra;

	/**
	 * Each field uses optString, so a missing key yields an empty string instead of throwing. Note
	 * that the JSON key "time" fills ideaTime.
	 */
	public IdeaLevyItem(JSONObject json) {
		solicitationId = json.optString("solicitationid");
		ideaId = json.optString("ideaid");
		title = json.optString("title");
		name = json.optString("name");
		content = json.optString("content");
		ideaTime = json.optString("time");
		state = json.optString("state");
		extra = json.optString("extra");
	}

	public String getSolicitationId() {
		return solicitationId;
	}

	public String getIdeaId() {
		return ideaId;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getIdeaTime() {
		return ideaTime;
	}

	public String getState() {
		return state;
	}

	public String getExtra() {
		return extra;
	}
}
