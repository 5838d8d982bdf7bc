/*
 * Shares the app's xUtils database and reports through one Handler. The local read runs on a new
 * thread, while the fetch is handled by JsonReply. The fetch writes orderid in server order, and
 * the local read sorts by it, so tabs come back in the order first.do listed them.
 */
package com.eldero.android.product.base.indexFrame.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The home channels (bottom tabs): read from the local table (what 123, obj the list) and fetched
 * from first.do, which replaces the stored rows and then sends BASE_CHANNElS.
 */
public class IndexFrameBlf {
	public static int BASE_CHANNElS = 0;
	private Handler handler;
	private DbManager db;

	public IndexFrameBlf(Activity activity, Handler handler) {
		this.handler = handler;
		DbManager.DaoConfig dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME)
				.setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	public void getChannelsList() {
		new Thread() {
			public void run() {
				// Starts as an empty list, so a failed or empty query still sends a list rather
				// than null.
				List<IndexFrameEntity> channels = new ArrayList<IndexFrameEntity>();
				try {
					List<IndexFrameEntity> list = db.selector(IndexFrameEntity.class).orderBy("orderid").findAll();
					if (list != null) {
						channels = list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 123;
				msg.obj = channels;
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void requestChannels() {
		RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getChannelsUrl());
		x.http().get(params, new JsonReply(handler, BaseConfig.REQUEST_FAIL, null) {
			@Override
			protected void parse(JSONObject root, Message msg) throws Exception {
				if (!root.isNull("modecode")) {
					return; // refused: REQUEST_FAIL
				}
				// A missing "channel" array throws here, before the delete below, so the stored
				// channels survive a malformed reply.
				JSONArray arr = root.getJSONArray("channel");
				List<IndexFrameEntity> channels = new ArrayList<IndexFrameEntity>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject json = arr.getJSONObject(i);
					IndexFrameEntity entity = new IndexFrameEntity();
					entity.setId(json.optString("id", ""));
					entity.setName(json.optString("name", ""));
					entity.setType(json.optString("type", ""));
					entity.setColtype(json.optString("coltype", ""));
					// Absent fields fall back to "" for text, 1 for channeltype and 0 for
					// issearch.
					entity.setChanneltype(json.optInt("channeltype", 1));
					entity.setCommontype(json.optString("commontype", ""));
					entity.setBannerid(json.optString("bannerid", ""));
					entity.setIssearch(json.optInt("issearch", 0));
					entity.setInventtype(json.optString("inventtype", ""));
					entity.setLightappurl(json.optString("lightappurl", ""));
					entity.setFirstPic(json.optString("firstpic", ""));
					entity.setOrderid(i);
					channels.add(entity);
				}
				// The table is replaced wholesale rather than merged: every row is deleted before
				// the new list is saved.
				db.delete(IndexFrameEntity.class);
				db.save(channels);
				msg.what = BASE_CHANNElS;
			}
		});
	}
}
