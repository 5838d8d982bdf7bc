package com.eldero.android.product.base.reader.dao;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;
import com.eldero.android.product.config.BaseConfig;

/**
 * The version flag of the shelf last read for each channel id and type (table readerflags).
 */
public class ReaderFlagsData {
	private DbManager db;

	public ReaderFlagsData(Context context) {
		DbManager.DaoConfig dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
		db = x.getDb(dbconfig);
		try {
			// IF NOT EXISTS lets every construction run this against a database that already has
			// the table.
			db.execNonQuery("CREATE TABLE IF NOT EXISTS readerflags (id TEXT, type TEXT, flag TEXT)");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private static SqlInfo sql(String sql, String... args) {
		SqlInfo info = new SqlInfo(sql);
		for (String arg : args) {
			// Arguments bind by position to the ? marks; the key is not used.
			info.addBindArg(new KeyValue("", arg));
		}
		return info;
	}

	/**
	 * True when newflag is the flag stored for id and type; otherwise newflag is stored and false
	 * returned.
	 */
	public boolean isSame(String id, String type, String newflag) {
		try {
			// Only the first row is compared.
			DbModel row = db.findDbModelFirst(sql("SELECT flag FROM readerflags WHERE id=? AND type=?", id, type));
			// newflag must not be null: equals would throw.
			if (row != null && newflag.equals(row.getString("flag"))) {
				return true;
			}
			// Delete then insert keeps one row per id and type. A DbException returns false, so
			// callers treat the flag as changed.
			db.execNonQuery(sql("DELETE FROM readerflags WHERE id=? AND type=?", id, type));
			db.execNonQuery(sql("INSERT INTO readerflags (id, type, flag) VALUES (?,?,?)", id, type, newflag));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
}
