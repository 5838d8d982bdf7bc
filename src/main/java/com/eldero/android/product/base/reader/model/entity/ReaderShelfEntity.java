/*
 * Holds one bookshelf resource entry as plain string properties, and is Serializable so it can
 * travel as a serialized object. ReaderShelfParserJson fills one instance per element of a server
 * resource array, merges the server times with the stored values, and passes each instance to
 * ReaderShelfData for insert or update.
 */
package com.eldero.android.product.base.reader.model.entity;

import java.io.Serializable;

public class ReaderShelfEntity implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = -5737070976028441031L;
	private String resourceid;           //资源id
	private String resourcename;
	private String type;
	private String cateimgurl;
	private String orderid;
	private String parid;
	/**
	 * ReaderShelfParserJson sets this from the channel id it was called with, not from the JSON
	 * element.
	 */
	private String channelid;
	private String isdownload;
	private String parname;
	/**
	 * When a downloaded resource's stored time differs from the server's time, the parser keeps
	 * the stored time here and puts the server time in newtime, so the two values differ.
	 */
	private String changetime;
	private String newtime;
	public String getResourceid() {
		return resourceid;
	}
	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}
	public String getResourcename() {
		return resourcename;
	}
	public void setResourcename(String resourcename) {
		this.resourcename = resourcename;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCateimgurl() {
		return cateimgurl;
	}
	public void setCateimgurl(String cateimgurl) {
		this.cateimgurl = cateimgurl;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getParid() {
		return parid;
	}
	public void setParid(String parid) {
		this.parid = parid;
	}
	public String getChannelid() {
		return channelid;
	}
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public String getIsdownload() {
		return isdownload;
	}
	public void setIsdownload(String isdownload) {
		this.isdownload = isdownload;
	}
	public String getParname() {
		return parname;
	}
	public void setParname(String parname) {
		this.parname = parname;
	}
	public String getChangetime() {
		return changetime;
	}
	public void setChangetime(String changetime) {
		this.changetime = changetime;
	}
	public String getNewtime() {
		return newtime;
	}
	public void setNewtime(String newtime) {
		this.newtime = newtime;
	}
}
