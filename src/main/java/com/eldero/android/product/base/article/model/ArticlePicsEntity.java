/*
 * Holds one picture's address and texts as strings, set through setters; source, time and id have
 * setters only. It implements Serializable so that an ArticleEntity holding a list of them can be
 * serialized.
 */
package com.eldero.android.product.base.article.model;

import java.io.Serializable;

/**
 * One picture of a picture set (pic.do).
 */
public class ArticlePicsEntity implements Serializable {
	/**
	 * The picture's address; null until setPicUrl is called.
	 */
	private String picUrl;
	private String source;
	private String time;
	private String titleId;
	private String titleSubText;
	private String titleText;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitleSubText() {
		return titleSubText;
	}

	public void setTitleSubText(String titleSubText) {
		this.titleSubText = titleSubText;
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
}
