/*
 * An xUtils table mapping for "splash". The database generates the row id, and the picture, text
 * and link are set and read through plain accessors.
 */
package com.eldero.android.product.base.splash;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One splash picture with its text and link, as sent by splash.do (SplashParser).
 */
@Table(name = "splash")
public class SplashEntity {
	/**
	 * Because of autoGen, the database assigns _id when a row is saved; the class has no accessor
	 * for it.
	 */
	@Column(name = "_id", isId = true, autoGen = true)
	private int _id;
	@Column(name = "infoImg")
	private String infoImg;
	@Column(name = "text")
	private String text;
	@Column(name = "link")
	private String link;

	public String getInfoImg() {
		return infoImg;
	}

	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
