/*
 * Stores one flag string and one infonum per id and type pair in an xUtils database. isSame1
 * compares an incoming flag with the stored one and saves the new value when they differ, so
 * callers learn whether the flag changed.
 */
package com.eldero.android.product.base.flag;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class FlagBlf {

	private DbManager db;

	public FlagBlf(Context mContext, DbManager db) {
		this.db = db;
	}

	/**
	 * Takes the first row matching both id and type. Returns an empty string when no row matches
	 * or the query throws DbException.
	 */
	public String queryFlag(String id, String type) {
		String flag = "";
		try {
			FlagEntity flagEntity = db
					.selector(FlagEntity.class).where("id", "=", id)
					.and("type", "=", type).findFirst();
			if (flagEntity != null) {
				flag = flagEntity.getFlag();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return flag;
	}

	public String queryInfoNum(String id, String type) {
		String infonum = "";
		try {
			FlagEntity flagEntity = db.selector(FlagEntity.class)
					.where("type", "=", type).and("id", "=", id).findFirst();
			if (flagEntity != null) {
				infonum = flagEntity.getInfonum();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return infonum;
	}

	/**
	 * Returns true only when a non-empty stored flag equals newflag. Stored "a" with newflag "b"
	 * updates the row to "b" and returns false. With nothing stored, it saves the new row and
	 * returns false.
	 */
	public boolean isSame1(String id, String type, String newflag) {
		boolean isSame = true;
		FlagEntity newflagEntity = new FlagEntity();
		newflagEntity.setId(id);
		newflagEntity.setType(type);
		newflagEntity.setFlag(newflag);
		try {
			String oldflag = queryFlag(id, type);
			// A failed read in queryFlag also yields "", so it is treated as no stored flag.
			if (null == oldflag || "".equals(oldflag)) {
				isSame = false;
				db.saveOrUpdate(newflagEntity);
			} else if (newflag.equals(oldflag)) {
				isSame = true;
			} else {
				isSame = false;
				// Only the flag column changes, so the row's infonum is kept.
				db.update(
						FlagEntity.class,
						WhereBuilder.b("id", "=", id)
								.and("type", "=", type), new KeyValue("flag", newflag));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isSame;
	}
}
