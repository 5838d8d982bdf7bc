/*
 * An xUtils table mapping for "subscribemy", keyed by the caller-set resourceid. topid starts at
 * 0, and resourceId and oprtime start as "".
 */
package com.eldero.android.product.base.subscribe.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 我的订阅：一个已关注的服务号（本地置顶 topid、关注时间 oprtime）
 */
@Table(name = "subscribemy")
public class SubscribeMyEntity {

	@Column(name = "resourceid", isId = true)
	private String resourceId = "";

	/**
	 * An int that reads as 0 until it is set.
	 */
	@Column(name = "topid")
	private int topid;

	@Column(name = "oprtime")
	private String oprtime = "";

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public int getTopid() {
		return topid;
	}

	public void setTopid(int topid) {
		this.topid = topid;
	}

	public String getOprtime() {
		return oprtime;
	}

	public void setOprtime(String oprtime) {
		this.oprtime = oprtime;
	}
}
