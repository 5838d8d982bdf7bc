package com.eldero.android.product.base.search.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A search word: a hot word from the server, or a saved history entry (mack "f") in the
 * "hotsearch" table.
 */
@Table(name = "hotsearch")
public class HotsearchEntity {
	/**
	 * The database assigns tid on save; a new entity has 0.
	 */
	@Column(name = "tid", isId = true, autoGen = true)
	private int tid;
	@Column(name = "name")
	private String name;
	@Column(name = "collectiontime")
	private String collectiontime;
	/**
	 * "f" marks a saved history entry; hot words from the server are kept apart by this column.
	 */
	@Column(name = "mack")
	private String mack;
	@Column(name = "infoid")
	private String infoid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCollectiontime() {
		return collectiontime;
	}

	public void setCollectiontime(String collectiontime) {
		this.collectiontime = collectiontime;
	}

	public void setMack(String mack) {
		this.mack = mack;
	}
}
