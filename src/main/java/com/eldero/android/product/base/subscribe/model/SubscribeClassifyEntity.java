/*
 * An xUtils table mapping for "subscribeclassify", keyed by classid. The id and name start as ""
 * and orderid starts at 0 until they are set.
 */
package com.eldero.android.product.base.subscribe.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 服务号分类
 */
@Table(name = "subscribeclassify")
public class SubscribeClassifyEntity {

	@Column(name = "classid", isId = true)
	private String classid = "";

	@Column(name = "classname")
	private String classname = "";

	/**
	 * An int, so an unset order reads as 0.
	 */
	@Column(name = "orderid")
	private int orderid;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
}
