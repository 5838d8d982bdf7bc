/*
 * Stores shelf rows in table readershelf, which the constructor creates if it is missing, and
 * binds every value by position. Insert and update both build their column list from FIELDS and
 * take their values from values(), so the two must stay in the same order. Every read goes through
 * find, which turns a failed query into an empty list; the lookups then return null or false
 * instead of throwing. Write errors are printed and not passed on.
 */
package com.eldero.android.product.base.reader.dao;

import android.content.Context;
import android.text.TextUtils;

import com.eldero.android.product.base.reader.model.entity.ReaderShelfEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;
import com.eldero.android.product.config.BaseConfig;

/**
 * The e-journal shelf (table readershelf in weidoor_product.db): one row per journal with its
 * download state isdownload ("1" downloaded, "2" downloading, "0" or none not downloaded).
 */
public class ReaderShelfData {
	/**
	 * Adding a column means changing FIELDS, values(), the CREATE TABLE text, the eleven
	 * placeholders in insertResource and the reads in getResourceList, all in this order.
	 */
	private static final String[] FIELDS = {"resourceid", "resourcename", "type", "cateimgurl", "orderid", "parid",
			"channelid", "isdownload", "parname", "changetime", "newtime"};
	private DbManager db;

	public ReaderShelfData(Context context) {
		DbManager.DaoConfig dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
		db = x.getDb(dbconfig);
		try {
			// Because of IF NOT EXISTS, later constructions keep the stored rows, and a table that
			// already exists with other columns is not altered.
			db.execNonQuery("CREATE TABLE IF NOT EXISTS readershelf (resourceid TEXT, resourcename TEXT, type TEXT, cateimgurl TEXT, orderid TEXT, "
					+ "parid TEXT, channelid TEXT, isdownload TEXT, parname TEXT, changetime TEXT, newtime TEXT)");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each argument is bound in order to the next ?, and the key name is left empty because only
	 * the position is used.
	 */
	private static SqlInfo sql(String sql, Object... args) {
		SqlInfo info = new SqlInfo(sql);
		for (Object arg : args) {
			info.addBindArg(new KeyValue("", arg));
		}
		return info;
	}

	/**
	 * The values are in the same order as FIELDS, so value i goes to column i in both insert and
	 * update.
	 */
	private static Object[] values(ReaderShelfEntity e) {
		return new Object[]{e.getResourceid(), e.getResourcename(), e.getType(), e.getCateimgurl(), e.getOrderid(), e.getParid(),
				e.getChannelid(), e.getIsdownload(), e.getParname(), e.getChangetime(), e.getNewtime()};
	}

	public void insertResource(ReaderShelfEntity entity) {
		try {
			// The eleven placeholders match the eleven entries of FIELDS.
			db.execNonQuery(sql("INSERT INTO readershelf (" + TextUtils.join(",", FIELDS) + ") VALUES (?,?,?,?,?,?,?,?,?,?,?)", values(entity)));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the row of the same resourceid and parid with every field of the entity.
	 */
	public void updateResource(ReaderShelfEntity entity) {
		Object[] values = values(entity);
		// The thirteen arguments are the eleven column values followed by resourceid and parid for
		// the WHERE clause.
		Object[] args = new Object[values.length + 2];
		System.arraycopy(values, 0, args, 0, values.length);
		args[values.length] = entity.getResourceid();
		args[values.length + 1] = entity.getParid();
		try {
			// Joining with "=?," and closing with "=?" gives
			// "resourceid=?,resourcename=?,...,newtime=?"; for example, FIELDS {a,b} gives
			// "a=?,b=?". Every row with the same resourceid and parid is updated, and if no row
			// matches, nothing changes.
			db.execNonQuery(sql("UPDATE readershelf SET " + TextUtils.join("=?,", FIELDS) + "=? WHERE resourceid=? AND parid=?", args));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public boolean isExist(String resourceid, String parid, String type) {
		// Unlike updateResource, this also matches type.
		return !find("SELECT * FROM readershelf WHERE resourceid=? AND parid=? AND type=?", resourceid, parid, type).isEmpty();
	}

	public String queryIsdownload(String resourceid) {
		List<DbModel> rows = find("SELECT isdownload FROM readershelf WHERE resourceid=?", resourceid);
		// The result is null when no row exists, or when the query fails; if several rows share
		// the resourceid, the first one returned is used.
		return rows.isEmpty() ? null : rows.get(0).getString("isdownload");
	}

	public String queryTime(String resourceid) {
		List<DbModel> rows = find("SELECT changetime FROM readershelf WHERE resourceid=?", resourceid);
		return rows.isEmpty() ? null : rows.get(0).getString("changetime");
	}

	public boolean TimeisSame(String resourceid, String changetime) {
		// changetime must not be null. When no row exists, queryTime gives null and the result is
		// false.
		return changetime.equals(queryTime(resourceid));
	}

	/**
	 * 书架：一个频道的全部期刊，按 orderid 排序
	 */
	public ArrayList<ReaderShelfEntity> getResourceList(String channelid) {
		ArrayList<ReaderShelfEntity> list = new ArrayList<ReaderShelfEntity>();
		// orderid is stored as TEXT, so the order is textual: "10" sorts before "9".
		for (DbModel row : find("SELECT * FROM readershelf WHERE channelid=? ORDER BY orderid", channelid)) {
			ReaderShelfEntity entity = new ReaderShelfEntity();
			entity.setResourceid(row.getString("resourceid"));
			entity.setResourcename(row.getString("resourcename"));
			entity.setType(row.getString("type"));
			entity.setCateimgurl(row.getString("cateimgurl"));
			entity.setOrderid(row.getString("orderid"));
			entity.setParid(row.getString("parid"));
			entity.setChannelid(row.getString("channelid"));
			entity.setIsdownload(row.getString("isdownload"));
			entity.setParname(row.getString("parname"));
			entity.setChangetime(row.getString("changetime"));
			entity.setNewtime(row.getString("newtime"));
			list.add(entity);
		}
		return list;
	}

	private List<DbModel> find(String sql, Object... args) {
		List<DbModel> rows = null;
		try {
			rows = db.findDbModelAll(sql(sql, args));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Callers never receive null, only a possibly empty list.
		return rows == null ? new ArrayList<DbModel>() : rows;
	}
}
