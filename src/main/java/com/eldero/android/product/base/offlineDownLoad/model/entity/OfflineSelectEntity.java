package com.eldero.android.product.base.offlineDownLoad.model.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A column offered for offline reading. isSubed "1" marks it chosen for download, "2" (or none)
 * not chosen; flag is the version of its package last downloaded.
 */
@Table(name = "offlineselect")
public class OfflineSelectEntity {
	/**
	 * saveList deletes and re-saves every row, so a row's id does not stay with its cateId.
	 */
	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "cateId")
	private String cateId;
	@Column(name = "cateName")
	private String cateName;
	/**
	 * Stored as text: "1" is chosen, "2" or null is not. Compare with "1".equals.
	 */
	@Column(name = "isSubed")
	private String isSubed;
	/**
	 * Null until the column is first downloaded. downloadOffline sends it as "" in that case.
	 */
	@Column(name = "flag")
	private String flag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getIsSubed() {
		return isSubed;
	}

	public void setIsSubed(String isSubed) {
		this.isSubed = isSubed;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
