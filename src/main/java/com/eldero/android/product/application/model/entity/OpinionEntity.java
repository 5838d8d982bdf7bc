package com.eldero.android.product.application.model.entity;

/**
 * One feedback the user sent (feedback/list.do); the creation time is the paging cursor.
 */
public class OpinionEntity {
	private String vc_content;
	/**
	 * Kept as the server's text; the last one shown goes back as requestList's sendtime.
	 */
	private String vc_createtime;

	public String getVc_content() {
		return vc_content;
	}

	public void setVc_content(String vc_content) {
		this.vc_content = vc_content;
	}

	public String getVc_createtime() {
		return vc_createtime;
	}

	public void setVc_createtime(String vc_createtime) {
		this.vc_createtime = vc_createtime;
	}
}
