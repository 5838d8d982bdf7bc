/*
 * Plain xUtils row whose string fields start as "", so the getters return non-null values unless a
 * setter was given null. Being Serializable, it can be put into a Bundle or an Intent.
 */
package com.eldero.android.product.base.indexFrame.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One home channel (bottom tab) from first.do, kept in the "indexframe" table. type "0" is a column
 * channel (channeltype 1 tabs, 2 levels), "1" a resource, anything else the user page.
 */
@Table(name = "indexframe")
public class IndexFrameEntity implements Serializable {
	@Column(name = "tid", isId = true, autoGen = true)
	private int tid;
	/**
	 * The field is named id, but the column is channelid, so queries must use channelid.
	 */
	@Column(name = "channelid")
	private String id = "";
	@Column(name = "name")
	private String name = "";
	@Column(name = "type")
	private String type = "";
	@Column(name = "coltype")
	private String coltype = "";
	/**
	 * Has no field default; IndexFrameBlf sets 1 when the server omits it.
	 */
	@Column(name = "channeltype")
	private int channeltype;
	@Column(name = "commontype")
	private String commontype = "";
	@Column(name = "bannerid")
	private String bannerid = "";
	@Column(name = "issearch")
	private int issearch;
	@Column(name = "inventtype")
	private String inventtype = "";
	@Column(name = "lightappurl")
	private String lightappurl = "";
	@Column(name = "firstpic")
	private String firstPic = "";
	/**
	 * Has only a setter: IndexFrameBlf sets it to the channel's index in the server reply, and
	 * getChannelsList sorts by it.
	 */
	@Column(name = "orderid")
	private int orderid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColtype() {
		return coltype;
	}

	public void setColtype(String coltype) {
		this.coltype = coltype;
	}

	public int getChanneltype() {
		return channeltype;
	}

	public void setChanneltype(int channeltype) {
		this.channeltype = channeltype;
	}

	public String getCommontype() {
		return commontype;
	}

	public void setCommontype(String commontype) {
		this.commontype = commontype;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}

	public String getInventtype() {
		return inventtype;
	}

	public void setInventtype(String inventtype) {
		this.inventtype = inventtype;
	}

	public String getLightappurl() {
		return lightappurl;
	}

	public void setLightappurl(String lightappurl) {
		this.lightappurl = lightappurl;
	}

	public String getFirstPic() {
		return firstPic;
	}

	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
}
