/*
 * Opens the app's xUtils database and works on the InfoListEntity rows whose mack is "f": a count,
 * a save, a delete by infoid and a paged read. Database errors are printed and swallowed, so the
 * check answers false, writes do nothing, and a failed page read still sends an empty list.
 */
package com.eldero.android.product.base.favorite.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The user's favourites: InfoListEntity rows marked "f" in the local "infolist" table, found by
 * their info id. loadPage answers FAVORITE_LIST with obj a page of them, newest first.
 */
public class FavoriteBlf {
	public static int FAVORITE_LIST = 1;
	private Handler handler;
	private DbManager db;

	public FavoriteBlf(Activity activity, Handler handler) {
		this.handler = handler;
		DbManager.DaoConfig dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME)
				.setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	public boolean isCollection(String titleid) {
		try {
			// Counts rows rather than loading them, so any number of matches above zero answers
			// true.
			return db.selector(InfoListEntity.class).where("infoid", "=", titleid).and("mack", "=", "f").count() > 0;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void insertCollection(InfoListEntity infoEntity) {
		infoEntity.setMack("f");
		try {
			db.save(infoEntity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void deleteCollection(String titleid) {
		try {
			// Removes every "f" row with this info id, duplicates included.
			db.delete(InfoListEntity.class, WhereBuilder.b("infoid", "=", titleid).and("mack", "=", "f"));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** @param page counts from 1; BaseConfig.LIST_COUNT entries a page */
	public void loadPage(int page) {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		try {
			// offset is (page - 1) * LIST_COUNT: with a LIST_COUNT of 10, page 3 skips 20 rows and
			// returns at most the next 10, in descending tid order.
			List<InfoListEntity> found = db.selector(InfoListEntity.class).where("mack", "=", "f").orderBy("tid", true)
					.limit(BaseConfig.LIST_COUNT).offset((page - 1) * BaseConfig.LIST_COUNT).findAll();
			if (found != null) {
				list.addAll(found);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The query runs on the calling thread; only its result is posted to the handler.
		Message msg = new Message();
		msg.what = FAVORITE_LIST;
		msg.obj = list;
		handler.sendMessage(msg);
	}
}
