/*
 * Holds one info entry as a serializable record that is both parsed from server replies and saved
 * as a row in the "infolist" table through xUtils annotations. Different kinds of rows live in the
 * same table and are told apart by the mack column. Because every text field starts as "", an
 * entry built from a reply that leaves out a field returns "" rather than null. Being Serializable
 * lets lists of entries travel in a Bundle between threads and screens.
 */
package com.eldero.android.product.base.infoList.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One entry of an info list (news, pictures, video, audio, topic). Rows are cached in the "infolist"
 * table: mack "c" for list pages, "m" for push messages, "f" for favourites.
 */
@Table(name = "infolist")
public class InfoListEntity implements Serializable {
	/**
	 * This is the key the database generates automatically; it is not a server id, and it has no
	 * accessors, so callers never see it.
	 */
	@Column(name = "tid", isId = true, autoGen = true)
	private int tid;
	@Column(name = "infoid")
	private String infoId = "";
	@Column(name = "infotitle")
	private String infotitle = "";
	@Column(name = "titlesubtext")
	private String titleSubtext = "";
	@Column(name = "time")
	private String time = "";
	@Column(name = "sendtime")
	private String sendtime = "";
	@Column(name = "source")
	private String source = "";
	/**
	 * orderId and topId together are the order of a list page and its paging cursor: readStored
	 * sorts by topid and then orderid, both descending, and loadMore sends the last entry's pair.
	 */
	@Column(name = "orderid")
	private int orderId;
	@Column(name = "topid")
	private int topId;
	@Column(name = "imageurl")
	private String imageurl = "";
	@Column(name = "url")
	private String url = "";
	@Column(name = "poilocation")
	private String poiLocation = "";
	@Column(name = "poitype")
	private String poitype = "";
	@Column(name = "address")
	private String address = "";
	@Column(name = "infotype")
	private String infoType = "";
	@Column(name = "listtype")
	private String listType = "";
	@Column(name = "ztid")
	private String ztid = "";
	@Column(name = "zname")
	private String zname = "";
	@Column(name = "commentcount")
	private int commentcount;
	/**
	 * iscomment is a number, while the pages that open an entry take the fragment's or the entry's
	 * value as they choose.
	 */
	@Column(name = "iscomment")
	private int iscomment;
	@Column(name = "audiotime")
	private String audiotime = "";
	@Column(name = "audiourl")
	private String audiourl = "";
	@Column(name = "tagname")
	private String tagname = "";
	@Column(name = "tagcolor")
	private String tagcolor = "";
	/**
	 * resourceId ties a row to its column; stored pages are read and replaced by matching it
	 * against a comma-separated set of ids.
	 */
	@Column(name = "resourceid")
	private String resourceId = "";
	@Column(name = "resname")
	private String resName = "";
	/**
	 * mack marks what kind of row this is; with its default of "", a row saved without setMack
	 * does not match any of the "c", "m" or "f" filters.
	 */
	@Column(name = "mack")
	private String mack = "";
	private boolean collection;
	/** Set by the list adapter while this entry's video plays. */
	public boolean isVideoShow;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public String getTitleSubtext() {
		return titleSubtext;
	}

	public void setTitleSubtext(String titleSubtext) {
		this.titleSubtext = titleSubtext;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getTopId() {
		return topId;
	}

	public void setTopId(int topId) {
		this.topId = topId;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPoiLocation() {
		return poiLocation;
	}

	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}

	public String getPoitype() {
		return poitype;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getZtid() {
		return ztid;
	}

	public void setZtid(String ztid) {
		this.ztid = ztid;
	}

	public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public int getIscomment() {
		return iscomment;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	public String getAudiotime() {
		return audiotime;
	}

	public void setAudiotime(String audiotime) {
		this.audiotime = audiotime;
	}

	public String getAudiourl() {
		return audiourl;
	}

	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getTagcolor() {
		return tagcolor;
	}

	public void setTagcolor(String tagcolor) {
		this.tagcolor = tagcolor;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setMack(String mack) {
		this.mack = mack;
	}

	/**
	 * This getter returns the unsaved collection flag, which only means something after
	 * setCollection has been called on this instance.
	 */
	public boolean isCollected() {
		return collection;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}
}
