/*
 * Maps one row of the xUtils "flag" table, which holds a flag and an info count as strings, keyed
 * by id and type.
 */
package com.eldero.android.product.base.flag;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A stored change flag of one server list, kept per id and type (FlagBlf).
 */
@Table(name = "flag")
public class FlagEntity {
	@Column(name = "_id", isId = true, autoGen = true)
	private int _id;
	@Column(name = "id")
	private String id;
	@Column(name = "type")
	private String type;
	@Column(name = "flag")
	private String flag;
	@Column(name = "infonum")
	private String infonum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getInfonum() {
		return infonum;
	}

	public void setInfonum(String infonum) {
		this.infonum = infonum;
	}
}
