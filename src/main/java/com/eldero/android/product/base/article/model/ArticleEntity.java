/*
 * Holds an article's or picture set's fields as strings, filled through setters. Several fields
 * (id, subtitle, counts, place data) have only setters and are carried along without a getter.
 * Being Serializable, an instance and its pictures list can be put in an Intent or Bundle. For
 * that, ArticlePicsEntity must be Serializable too.
 */
package com.eldero.android.product.base.article.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An article's detail as sent by infocontent.do, or a picture set with its pictures (pic.do).
 */
public class ArticleEntity implements Serializable {
	private String titleId;
	private String title;
	private String subtitle;
	private String time;
	private String source;
	private String content;
	private String titleSubText;
	private String url;
	private String downUrl;
	/**
	 * The counts are kept as the reply's strings, so nothing is parsed when they are set.
	 */
	private String commentnum;
	private String readnum;
	private String poitype;
	private String poiLocation;
	private String address;
	/**
	 * Stays null until setPicsList is called, so callers of getPicsList must allow for null.
	 * ArrayList is itself Serializable, which keeps the whole entity serializable.
	 */
	private ArrayList<ArticlePicsEntity> picsList;

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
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

	public String getTitleSubText() {
		return titleSubText;
	}

	public void setTitleSubText(String titleSubText) {
		this.titleSubText = titleSubText;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public ArrayList<ArticlePicsEntity> getPicsList() {
		return picsList;
	}

	public void setPicsList(ArrayList<ArticlePicsEntity> picsList) {
		this.picsList = picsList;
	}
}
