/*
 * Keeps the pushed-message list both on the server and in a local cache. getInfoList reads the
 * cached rows, marked "m", on a background thread and posts them with what 123. requestInfoList
 * parses one page of the reply into InfoListEntity objects and, for the first page, replaces the
 * cached rows before posting INFO_LIST. Both methods send to the handler given to the constructor,
 * so the caller's handler has to accept both codes.
 */
package com.eldero.android.product.base.message.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The message centre: pushed infos from pushinfolist.do. The first page (type 1) is kept as
 * InfoListEntity rows marked "m" and read back with what 123; INFO_LIST carries a page as obj.
 * INFO_LIST is also the code SearchService uses for result pages.
 */
public class MessageBlf {
	/**
	 * Here INFO_LIST is 111, not the 1 that InfoListBlf uses, so a handler that takes both has to
	 * check which class sent the message.
	 */
	public static int INFO_LIST = 111;
	private Handler handler;
	private DbManager db;

	public MessageBlf(Activity activity, Handler handler) {
		this.handler = handler;
		DbManager.DaoConfig dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME)
				.setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	public void getInfoList() {
		// The database is read off the main thread, and the result goes back through the handler.
		new Thread() {
			public void run() {
				ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
				try {
					// Newest messages come first, because the rows are sorted by sendtime in
					// descending order as text.
					List<InfoListEntity> list = db.selector(InfoListEntity.class).where("mack", "=", "m")
							.orderBy("sendtime", true).findAll();
					if (list != null) {
						infoList.addAll(list);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is sent even when the read fails, so the caller always gets a list,
				// empty in the worst case.
				Message msg = new Message();
				msg.what = 123;
				msg.obj = infoList;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * @param time send time of the last message shown (type 2), "" for the newest page (type 1)
	 */
	public void requestInfoList(String time, final int type) {
		// The time and type are passed straight into the request address.
		RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getPushListUrl(time, type));
		x.http().get(params, new JsonReply(handler, BaseConfig.REQUEST_FAIL, null) {
			@Override
			protected void parse(JSONObject root, Message msg) throws Exception {
				if (!root.isNull("modecode")) {
					return; // refused: REQUEST_FAIL
				}
				// Only the fields listed below are copied; every other field of each entry stays
				// "" or 0.
				ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
				JSONArray arr = root.getJSONArray("list");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject json = arr.getJSONObject(i);
					InfoListEntity entity = new InfoListEntity();
					// Marking each row "m" lets the delete and select here touch only message rows
					// in the shared table.
					entity.setMack("m");
					entity.setInfoId(json.optString("titleid", ""));
					entity.setInfotitle(json.optString("titletext", ""));
					entity.setTitleSubtext(json.optString("titlesubtext", ""));
					entity.setResourceId(json.optString("resourceid", ""));
					entity.setResName(json.optString("resname", ""));
					entity.setInfoType(json.optString("infotype", ""));
					entity.setListType(json.optString("listtype", ""));
					entity.setUrl(json.optString("url", ""));
					entity.setTime(json.optString("time", ""));
					entity.setSendtime(json.optString("sendtime", ""));
					list.add(entity);
				}
				// Only the first page replaces the cache, so what is read back later is the newest
				// page and nothing older.
				if (type == 1) {
					db.delete(InfoListEntity.class, WhereBuilder.b("mack", "=", "m"));
					db.save(list);
				}
				msg.what = INFO_LIST;
				msg.obj = list;
			}
		});
	}
}
