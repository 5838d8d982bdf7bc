/*
 * Maps one row of the subscribeinfo table through xUtils annotations, keyed by resourceid. The
 * fields isSubscribed, topid and sortLetters carry no @Column and are filled at runtime.
 * SubscribeBlf sets isSubscribed and topid from the saved-subscription table, and DataBlf sets
 * sortLetters for list grouping.
 */
package com.eldero.android.product.base.subscribe.model;

import com.eldero.android.product.BaseEntity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Implementing Serializable lets whole items be passed in an Intent or Bundle, including the
 * unannotated fields.
 */
@Table(name="subscribeinfo")
public class SubscribeEntity extends BaseEntity implements Serializable {
	
	/**
	 * The primary key. The String columns default to "" rather than null, so an item that never
	 * had them set still returns an empty string.
	 */
	@Column(name="resourceid",isId = true)
	private String resourceId = "";

	@Column(name="resourcename")
	private String resourceName = "";

	@Column(name="resourcetype")
	private String resourceType = "";

	@Column(name="commontype")
	private String commonType = "";
	
	@Column(name="hudongtype")
	private String hudongType = "";
	
	@Column(name="hudongurl")
	private String hudongUrl = "";
	
	@Column(name="cateimgurl")
	private String cateimgUrl = "";
	
	/**
	 * getDBKeySearchHome sets this to "s" on entries converted from columns.
	 */
	@Column(name="islogin")
	private String islogin = "";
	
	/**
	 * Sort order used by SubscribeBlf when listing items of a class.
	 */
	@Column(name="orderid")
	private int orderid;

	@Column(name="bannerid")
	private String bannerid = "";
	
	@Column(name="parid")
	private String parid = "";
	
	/**
	 * The field is named channelid, but the column is classid, which is what getSubInfo filters
	 * on.
	 */
	@Column(name="classid")
	private String channelid = "";
	
	@Column(name="weibotype")
	private String weibotype = "";
	
    /**
     * An int column that stays 0 unless set.
     */
    @Column(name = "issearch")
    private int issearch;
    
    @Column(name = "lightappurl")
    private String lightappurl = "";
    
    @Column(name = "spec")
    private String spec = "";
    
    @Column(name = "inventtype")
    private String inventtype = "";
    
	/**
	 * Filled by getSubInfo from the saved-subscription table each time the list is read.
	 */
	private boolean isSubscribed = false;
	
	/**
	 * Copied from the saved-subscription row; lists sort on it descending, so a higher value shows
	 * first.
	 */
	private int topid;//配置我的订阅列表
	/**
	 * Set by DataBlf.filledData to an upper-case letter A to Z or "#"; it stays null until that
	 * runs.
	 */
	private String sortLetters;  //显示数据拼音的首字母

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	
	public String getCommonType() {
		return commonType;
	}

	public void setCommonType(String commonType) {
		this.commonType = commonType;
	}

	public String getHudongType() {
		return hudongType;
	}

	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}
	
	public String getHudongUrl() {
		return hudongUrl;
	}

	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}

	public String getCateimgUrl() {
		return cateimgUrl;
	}

	public void setCateimgUrl(String cateimgUrl) {
		this.cateimgUrl = cateimgUrl;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}
	
	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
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

	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

	public boolean isSubscribed() {
		return isSubscribed;
	}

	public void setSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public int getTopid() {
		return topid;
	}

	public void setTopid(int topid) {
		this.topid = topid;
	}

	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getLightappurl() {
		return lightappurl;
	}

	public void setLightappurl(String lightappurl) {
		this.lightappurl = lightappurl;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getInventtype() {
		return inventtype;
	}

	public void setInventtype(String inventtype) {
		this.inventtype = inventtype;
	}

	/**
	 * Leaves out lightappurl, spec, inventtype and sortLetters, so logs do not show those values.
	 */
	@Override
	public String toString() {
		return "SubscribeEntity{" +
				"resourceId='" + resourceId + '\'' +
				", resourceName='" + resourceName + '\'' +
				", resourceType='" + resourceType + '\'' +
				", commonType='" + commonType + '\'' +
				", hudongType='" + hudongType + '\'' +
				", hudongUrl='" + hudongUrl + '\'' +
				", cateimgUrl='" + cateimgUrl + '\'' +
				", islogin='" + islogin + '\'' +
				", orderid=" + orderid +
				", bannerid='" + bannerid + '\'' +
				", parid='" + parid + '\'' +
				", channelid='" + channelid + '\'' +
				", weibotype='" + weibotype + '\'' +
				", issearch=" + issearch +
				", isSubscribed=" + isSubscribed +
				", topid=" + topid +
				'}';
	}
}
