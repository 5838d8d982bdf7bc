package com.eldero.android.product.base.offlineDownLoad.model.entity;

/**
 * One downloaded article as its json.txt holds it: title, time (epoch milliseconds), source and
 * the body HTML.
 */
public class ContentEntity {
	private String title;
	/**
	 * Epoch milliseconds as text. OfflineContentService parses it with Long.parseLong, and ""
	 * shows no time.
	 */
	private String time;
	private String source;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
