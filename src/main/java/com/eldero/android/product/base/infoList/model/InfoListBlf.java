package com.eldero.android.product.base.infoList.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.product.base.search.model.SearchParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Info lists of a column (infolist.do, infodetail.do). The first page of a refresh (type 1) is kept
 * in the "infolist" table (mack "c") and read back with what 123; later pages (type 2) are only
 * sent. Replies: INFO_LIST and BANNER_LIST with data "infolist", "infonewnum", "infoisnull";
 * COLUMNWITHLIST once the rows of several columns are stored; CARDWITHLIST with obj the list;
 * INFO_DETAIL with obj the entry; REQUEST_FAIL on errors.
 */
public class InfoListBlf {
	public static int INFO_LIST = 1;
	public static int BANNER_LIST = 2;
	public static int CARDWITHLIST = 3;
	public static int COLUMNWITHLIST = 4;
	public static int INFO_DETAIL = 5;

	private Activity activity;
	private Handler handler;
	private DbManager db;

	public InfoListBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		DbManager.DaoConfig dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME)
				.setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	/**
	 * getInfoList, getInfoListRD and getFatherInfo all reply with code 123. Only getBannerInfoList
	 * replies BANNER_LIST, with the list in a Bundle.
	 */
	public void getInfoList(String resid) {
		readStored(resid, 123);
	}

	public void getInfoListRD(String resid) {
		readStored(resid, 123);
	}

	public void getBannerInfoList(String bannerid) {
		readStored(bannerid, BANNER_LIST);
	}

	public void getFatherInfo(String allcolumnresid) {
		readStored(allcolumnresid, 123);
	}

	/** Reads the stored rows of one column or of several ("id1,id2"); 123 sends them as obj. */
	private void readStored(final String resids, final int what) {
		new Thread() {
			public void run() {
				ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
				try {
					// resids is split on commas, so "5,7" reads both columns. Only list-page rows
					// (mack "c") are read, by topid then orderid, both descending.
					List<InfoListEntity> list = db.selector(InfoListEntity.class)
							.where("resourceid", "in", Arrays.asList(resids.split(","))).and("mack", "=", "c")
							.orderBy("topid", true).orderBy("orderid", true).findAll();
					if (list != null) {
						infoList.addAll(list);
					}
				} catch (Exception e) {
					// A failed read still sends the code, with an empty list.
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = what;
				// Code 123 carries the list as obj. Other codes put it in the Bundle under
				// "infolist".
				if (what == 123) {
					msg.obj = infoList;
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("infolist", infoList);
					msg.setData(bundle);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * @param type 1 refresh (first page, stored), 2 the page after topId/orderId
	 */
	public void requestInfoList(String resid, String topId, String orderId, String time, int type, boolean isBannerList) {
		// Banner lists ask for BANNER_LIST_COUNT items and other lists for LIST_COUNT.
		int count = isBannerList ? BaseConfig.BANNER_LIST_COUNT : BaseConfig.LIST_COUNT;
		String url = BaseRequestUrl.getInstance().getInfoListUrl(resid, topId, orderId, time, type, count);
		xRequestOnThread(url, resid, type, isBannerList ? BANNER_LIST : INFO_LIST);
	}

	public void requestInfoListRD(String resid, String topId, String orderId, String time, int type, boolean isBannerList) {
		requestInfoList(resid, topId, orderId, time, type, isBannerList);
	}

	/** The first items of each column in resids ("id1,id2"); type 1 stores them, type 2 sends them. */
	public void requestColumnWithInfoList(String resids, String topId, String orderId, String time, int type, boolean isBannerList) {
		String url = BaseRequestUrl.getInstance().getInfoListUrl(resids, topId, orderId, time, type, BaseConfig.CARD_LIST_COUNT);
		// Type 1 stores the rows and sends COLUMNWITHLIST with no data, so the rows must be read
		// back from the table. Other types send CARDWITHLIST with the list as obj.
		xRequestOnThread(url, resids, type, type == 1 ? COLUMNWITHLIST : CARDWITHLIST);
	}

	public void requestInfodetail(String titleid, String resourceid) {
		String url = BaseRequestUrl.getInstance().getInfoDetailUrl(titleid, resourceid);
		// Type 2 keeps the detail from ever being stored.
		xRequestOnThread(url, resourceid, 2, INFO_DETAIL);
	}

	private void xRequestOnThread(String url, final String resids, final int type, final int what) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, new JsonReply(handler, BaseConfig.REQUEST_FAIL, null) {
			@Override
			protected void parse(JSONObject root, Message msg) throws Exception {
				if (!root.isNull("modecode")) {
					return; // refused: REQUEST_FAIL
				}
				ArrayList<InfoListEntity> list = new SearchParserJson(activity).parserInfo(text());
				// Only type 1 replaces stored rows: those of the same columns with mack "c". Push
				// and favourite rows stay. The delete comes after parsing, so a bad reply keeps
				// the old rows.
				if (type == 1) {
					db.delete(InfoListEntity.class, WhereBuilder.b("resourceid", "in", Arrays.asList(resids.split(",")))
							.and("mack", "=", "c"));
					db.save(list);
				}
				if (what == INFO_DETAIL) {
					// An empty detail returns before what is set, so the handler gets the fail
					// code.
					if (list.size() == 0) {
						return;
					}
					msg.obj = list.get(0);
				} else if (what == CARDWITHLIST) {
					msg.obj = list;
				} else if (what != COLUMNWITHLIST) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("infolist", list);
					// Both counts are sent as strings; a missing key gives "" rather than null.
					bundle.putString("infonewnum", root.optString("infonewnum", ""));
					bundle.putString("infoisnull", root.optString("infoisnull", ""));
					msg.setData(bundle);
				}
				msg.what = what;
			}
		});
	}
}
