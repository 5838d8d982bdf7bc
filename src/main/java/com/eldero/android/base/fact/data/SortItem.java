/*
 * Pairs an id with a name; Serializable so a list of them can travel in a Bundle, and each one
 * becomes a tab's tag in addSortTabs.
 */
package com.eldero.android.base.fact.data;

import java.io.Serializable;

/**
 * 报料分类：编号与名称，由打开报料页的界面放在 tragetBundle 的 sortList 中传入。
 */
public class SortItem implements Serializable {
	private String id, name;

	public SortItem(String id, String name) {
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
