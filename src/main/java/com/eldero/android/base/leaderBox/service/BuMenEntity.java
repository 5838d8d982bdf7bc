/*
 * Immutable id and name pair for a department. Serializable lets it be stored in an Intent or
 * Bundle.
 */
package com.eldero.android.base.leaderBox.service;

import java.io.Serializable;

/**
 * 可写信的部门（选择部门页的"buMenEntities"列表项）
 */
public class BuMenEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public BuMenEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
