package com.eldero.android.product.base.offlineDownLoad.model.entity;

import java.io.Serializable;

/**
 * One article of a downloaded column: its id, the column (resource) id, title and time, and
 * whether it was read in this visit.
 */
public class OfflineInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String i_id;
	/**
	 * Together with i_id this identifies an article, since OfflineMyList matches on both.
	 */
	private String i_inforesourceid;
	private String i_title;
	private String i_time;
	/**
	 * Never stored: it starts false every time getInfoList builds the list.
	 */
	private boolean b_isRead;

	public String getI_id() {
		return i_id;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public String getI_inforesourceid() {
		return i_inforesourceid;
	}

	public void setI_inforesourceid(String i_inforesourceid) {
		this.i_inforesourceid = i_inforesourceid;
	}

	public String getI_title() {
		return i_title;
	}

	public void setI_title(String i_title) {
		this.i_title = i_title;
	}

	public String getI_time() {
		return i_time;
	}

	public void setI_time(String i_time) {
		this.i_time = i_time;
	}

	public boolean isB_isRead() {
		return b_isRead;
	}

	public void setB_isRead(boolean b_isRead) {
		this.b_isRead = b_isRead;
	}
}
