/*
 * Reads and writes OfflineSelectEntity rows through the xUtils DbManager. getList feeds the other
 * methods: saveList and addDownloadList read the current rows before they rewrite them. Each
 * DbException is printed and swallowed, so no caller ever sees a database error.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.app.Activity;

import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;
import com.eldero.android.product.config.BaseConfig;

/**
 * The columns offered for offline reading (table offlineselect in weidoor_product.db), with the
 * user's choice and the version of each column's last download.
 */
public class OfflinedownloadData {
	private DbManager db;

	public OfflinedownloadData(Activity activity) {
		DbManager.DaoConfig dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	/**
	 * 全部离线栏目
	 */
	public ArrayList<OfflineSelectEntity> getList() {
		ArrayList<OfflineSelectEntity> list = new ArrayList<OfflineSelectEntity>();
		try {
			// Rows come back ordered by id; a null result from findAll is treated as an empty
			// list.
			List<OfflineSelectEntity> rows = db.selector(OfflineSelectEntity.class).orderBy("id").findAll();
			if (rows != null) {
				list.addAll(rows);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Replaces the offered columns with the server's list; a column offered before keeps its
	 * choice and download version.
	 */
	public void saveList(ArrayList<OfflineSelectEntity> columns) {
		// The old rows must be read before the delete below, or the choices and flags would be
		// lost. For example, an old row with cateId "7", isSubed "1" and flag "v3" makes a new
		// column "7" save with "1" and "v3"; a column new to the list keeps both null.
		ArrayList<OfflineSelectEntity> old = getList();
		try {
			db.delete(OfflineSelectEntity.class);
			for (OfflineSelectEntity column : columns) {
				for (OfflineSelectEntity row : old) {
					if (row.getCateId().equals(column.getCateId())) {
						column.setIsSubed(row.getIsSubed());
						column.setFlag(row.getFlag());
					}
				}
				db.save(column);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存选中的栏目：在列表中的标为 "1"，其余标为 "2"
	 */
	public void addDownloadList(ArrayList<OfflineSelectEntity> selected) {
		// Every stored row is rewritten, and only its isSubed column. With rows 1, 2 and 3 and
		// only 2 selected, they become "2", "1" and "2".
		for (OfflineSelectEntity row : getList()) {
			String isSubed = "2";
			for (OfflineSelectEntity entity : selected) {
				if (row.getCateId().equals(entity.getCateId())) {
					isSubed = "1";
				}
			}
			row.setIsSubed(isSubed);
			try {
				db.update(row, "isSubed");
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateFlag(String cateId, String flag) {
		try {
			// Sets flag on every row whose cateId matches, leaving the other columns untouched.
			db.update(OfflineSelectEntity.class, WhereBuilder.b("cateId", "=", cateId), new KeyValue("flag", flag));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
