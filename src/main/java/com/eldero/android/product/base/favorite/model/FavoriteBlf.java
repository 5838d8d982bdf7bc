package com.eldero.android.product.base.favorite.model;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The user's favourites: InfoListEntity rows marked "f" in the local "infolist" table, found by
 * their info id.
 */
public class FavoriteBlf {
	private DbManager db;

	public FavoriteBlf(Activity activity, Handler handler) {
		DbManager.DaoConfig dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME)
				.setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	public boolean isCollection(String titleid) {
		try {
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
			db.delete(InfoListEntity.class, WhereBuilder.b("infoid", "=", titleid).and("mack", "=", "f"));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
