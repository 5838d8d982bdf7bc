/*
 * A plain holder of nine string fields, filled through setters and read through getters with no
 * checks or conversion. Every value, including time and size, stays text, so any parsing is left
 * to the caller.
 */
package com.eldero.android.product.base.reader.model.entity;

/**
 * The detail of one e-journal as ebookdetail.do sends it; time is in epoch milliseconds.
 */
public class ReaderDetailEntity {
	private String titleid;
	private String titletext;
	private String titlesubtext;
	/**
	 * The value is kept as text, so a caller that formats it must first parse it to a long; an
	 * empty or non-numeric value would make that parse fail.
	 */
	private String time;
	private String source;
	/**
	 * Stored exactly as sent; this class does no unit conversion.
	 */
	private String size;
	private String url;
	private String imgurl;
	private String downloadurl;

	public String getTitleid() {
		return titleid;
	}

	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}

	public String getTitletext() {
		return titletext;
	}

	public void setTitletext(String titletext) {
		this.titletext = titletext;
	}

	public String getTitlesubtext() {
		return titlesubtext;
	}

	public void setTitlesubtext(String titlesubtext) {
		this.titlesubtext = titlesubtext;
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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
}
