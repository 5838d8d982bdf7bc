/*
 * Row type of the xUtils-mapped table "resource", one per column item, keyed by the integer tid
 * and grouped by channelid and parid. ColumnParserJson fills one entity from each object of the
 * JSON "resource" array, and ColumnBlf reads, reorders and replaces the stored rows. Being
 * Serializable lets an ArrayList of them travel in a Bundle, as getAllcolInfoShow does. Most
 * String fields start as empty strings, so a default entity such as the one getCateColumn returns
 * on a miss has no null there.
 */
package com.eldero.android.product.base.column.model;

import com.eldero.android.product.BaseEntity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "resource")
public class ColumnEntity extends BaseEntity implements Serializable{
    // 数据库主键id
    @Column(name = "tid", isId = true)
    private int id;
    // 分类、专题 id
    @Column(name = "resourceid")
    private String resourceId = "";
    // 分类、专题 名称
    @Column(name = "resourcename")
    private String resourceName = "";
    // 分类、专题 类型
    @Column(name = "resourcetype")
    private String resourceType = "";
    // 分类、专题 形式
    @Column(name = "commontype")
    private String commonType = "";
    // 互动type
    @Column(name = "hudongtype")
    private String hudongType = "";

    //发布厅返回类型
    @Column(name = "inventtype")
    private String inventtype = "";

    // 互动url
    @Column(name = "hudongurl")
    private String hudongUrl = "";

    /**
     * Filled from "lightappurl" by both column parsers; "hudongurl" goes into hudongUrl.
     */
    @Column(name = "lightappurl")
    private String lightappurl = "";

    // 图标 url
    @Column(name = "cateimgurl")
    private String cateimgUrl = "";
    // 条目是否需要登录  1是需要  0是不需要
    @Column(name = "islogin")
    private String islogin = "";
    // 排序字段
    @Column(name = "orderid")
    private int orderid;
    // 置顶id
    @Column(name = "bannerid")
    private String bannerid = "";

    //父栏目id
    @Column(name = "parid")
    private String parid = "";
    //总的channelid
    @Column(name = "channelid")
    private String channelid = "";
    //微博 类型
    @Column(name = "weibotype")
    private String weibotype = "";
    //是否可以评论
    @Column(name = "iscomment")
    private int iscomment;

    /**
     * The parsers fall back to 0 when the JSON lacks it, while iscomment falls back to 1.
     */
    @Column(name = "issearch")
    private int issearch;

    /**
     * Defaults to "1", and both parsers leave it at "1". getAllcolInfo keeps only "1" rows,
     * getAllcolInfoShow splits rows into "0" and "1", and a row with any other value appears in
     * neither list.
     */
    @Column(name = "isShow")
    private String isShow = "1";

    /**
     * Default and parser fallback are both "0".
     */
    @Column(name = "isshowtopview")
    private String isshowtopview = "0";

    /**
     * The one String field without an initial value, so toString of a fresh entity prints
     * time='null'; the parsers set "" when the JSON has no time.
     */
    @Column(name = "time")
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    /**
     * Every list query in ColumnBlf sorts by this. Parsed rows take the server value, or 0 when it
     * is missing, so such rows tie. ColumnBlf.update rewrites it as 1000 plus the list index.
     */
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

    public int getIscomment() {
        return iscomment;
    }

    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    public int getIssearch() {
        return issearch;
    }

    public void setIssearch(int issearch) {
        this.issearch = issearch;
    }

    /**
     * Compared as the strings "0" and "1" in the ColumnBlf queries, not as a number.
     */
    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getInventtype() {
        return inventtype;
    }

    public void setInventtype(String inventtype) {
        this.inventtype = inventtype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsshowtopview() {
        return isshowtopview;
    }

    public void setIsshowtopview(String isshowtopview) {
        this.isshowtopview = isshowtopview;
    }

    public String getLightappurl() {
        return lightappurl;
    }

    public void setLightappurl(String lightappurl) {
        this.lightappurl = lightappurl;
    }

    /**
     * Prints every mapped field except lightappurl.
     */
    @Override
    public String toString() {
        return "ColumnEntity{" +
                "id=" + id +
                ", resourceId='" + resourceId + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", commonType='" + commonType + '\'' +
                ", hudongType='" + hudongType + '\'' +
                ", inventtype='" + inventtype + '\'' +
                ", hudongUrl='" + hudongUrl + '\'' +
                ", cateimgUrl='" + cateimgUrl + '\'' +
                ", islogin='" + islogin + '\'' +
                ", orderid=" + orderid +
                ", bannerid='" + bannerid + '\'' +
                ", parid='" + parid + '\'' +
                ", channelid='" + channelid + '\'' +
                ", weibotype='" + weibotype + '\'' +
                ", iscomment=" + iscomment +
                ", issearch=" + issearch +
                ", isShow='" + isShow + '\'' +
                ", isshowtopview='" + isshowtopview + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
