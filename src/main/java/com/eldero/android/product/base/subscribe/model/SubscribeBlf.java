/*
 * Reads and writes subscription data in a local xUtils database and fetches it from the server,
 * reporting results to the caller's Handler. Local reads join the saved-subscription table
 * (SubscribeMyEntity) to the item table (SubscribeEntity) by resource id, sorted by topid
 * descending, then oprtime ascending. Server requests go through xRequestOnThread, which hands the
 * response body to SubscribeParserJson according to a request code. requestMyaddcates updates the
 * saved table itself and posts MY_ADDORCANCLE_CATES. requestMyCateslist stores the login id in
 * mLoginid, and the callback reads that field when the response arrives.
 */
package com.eldero.android.product.base.subscribe.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.application.control.fragment.GTServiceFragment;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.base.subscribe.SubscribeToColumn;
import com.eldero.android.product.base.subscribe.activity.GTSubscribelistActivity;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubscribeBlf {

	/**
	 * getDBKeySearchHome casts this to Activity, so it must be one when that method is called.
	 */
	private Context context;
	/**
	 * Receives REQUEST_FAIL, MY_ADDORCANCLE_CATES and whatever messages the JSON parsers post.
	 */
	private Handler handler;
	private DbManager.DaoConfig dbconfig;
	private DbManager db;
	/**
	 * Written by requestMyCateslist and read only in the MYCATES_LIST success branch, so it holds
	 * the most recent login id passed in.
	 */
	private String mLoginid = "";

	/**
	 * These four values serve as Message.what codes and as the requestCode that xRequestOnThread
	 * dispatches on.
	 */
	public static int SUBCLASSIFY = 111;// 订阅分类
	public static int BOOKCATES = 222;// 点击订阅分类下的列表
	public static int MYCATES_LIST = 333;// 我的订阅列表
	public static int MY_ADDORCANCLE_CATES = 444;// 配置我的订阅

	public SubscribeBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// One database handle, named and versioned from BaseConfig with transactions allowed, is
		// shared by every method here and passed on to FlagBlf and SubscribeParserJson.
		dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	/**
	 * 模糊查询
	 */
	public ArrayList<SubscribeEntity> getDBKeySearch(String key) {
		// Returns saved subscriptions whose item name contains key, copying each saved row's topid
		// onto the item. An empty key matches every name, because contains("") is true. Any
		// exception returns whatever was collected so far.
		ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();

		try {
			List<SubscribeMyEntity> mylist = db.selector(SubscribeMyEntity.class).orderBy("topid", true).orderBy("oprtime", false).findAll();
			if (mylist != null && mylist.size() > 0) {
				for (SubscribeMyEntity cf : mylist) {
					SubscribeEntity scb = db.findById(SubscribeEntity.class, cf.getResourceId());
					if (null != scb && scb.getResourceName().contains(key)) {
						scb.setTopid(cf.getTopid());
						list.add(scb);
					}
				}
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Builds search results from two sources. First come column entries from ColumnBlf whose name
	 * contains key, converted to SubscribeEntity and tagged islogin "s". After them come the
	 * saved-subscription matches, found the same way as in getDBKeySearch. An item present in both
	 * sources appears twice.
	 */
	public ArrayList<SubscribeEntity> getDBKeySearchHome(String key,String cateId) {
		ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
		ArrayList<SubscribeEntity> mylist = new ArrayList<SubscribeEntity>();
		ArrayList<ColumnEntity> columnlist = new ArrayList<ColumnEntity>();
		ColumnBlf classifyService = new ColumnBlf((Activity) context);

		try {
			// The same cateId is passed as both arguments. Only the first result's resource id is
			// then used, for getFatherColInfo.
			columnlist = (ArrayList<ColumnEntity>) classifyService.getColInfo(cateId, cateId);
			if (columnlist.size() > 0) {
				ArrayList<ColumnEntity> colList = (ArrayList<ColumnEntity>) classifyService.getFatherColInfo(columnlist.get(0).getResourceId());
				if (colList.size() > 0) {
					for (ColumnEntity colInfo : colList) {
						if (colInfo.getResourceName().contains(key)) {
							SubscribeEntity sub = SubscribeToColumn.getColumnToSubscribe(colInfo);
							sub.setIslogin("s");
							list.add(sub);
						}
					}
				}
			}
			List<SubscribeMyEntity> list2 = db.selector(SubscribeMyEntity.class).orderBy("topid", true).orderBy("oprtime", false).findAll();
			if (list2 != null && list2.size() > 0) {
				for (SubscribeMyEntity cf : list2) {
					SubscribeEntity scb = db.findById(SubscribeEntity.class, cf.getResourceId());
					if (null != scb && scb.getResourceName().contains(key)) {
						scb.setTopid(cf.getTopid());
						list.add(scb);
					}
				}
			}
		} catch (Exception e) {
		}
		return list;
	}

	/*********************** 从数据库获取数据 **********************/
	public List<SubscribeClassifyEntity> getSubClassify() {
		List<SubscribeClassifyEntity> subClassifyList = new ArrayList<SubscribeClassifyEntity>();
		try {
			// Returns all classify rows in orderid order. The result is an empty list when none
			// exist or the query throws.
			List<SubscribeClassifyEntity> list = db.selector(SubscribeClassifyEntity.class).orderBy("orderid").findAll();
			if (list != null && list.size() > 0) {
				subClassifyList = list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return subClassifyList;
	}

	public List<SubscribeEntity> getSubInfo(String classid, String key) {

		List<SubscribeEntity> subList = new ArrayList<SubscribeEntity>();

		try {
			// For each matching row, isExist runs one extra lookup by id to set the subscribed
			// flag.
			List<SubscribeEntity> list = db.selector(SubscribeEntity.class).where("classid", "=", classid).orderBy("orderid").findAll();
			if (list != null && list.size() > 0) {
				for (SubscribeEntity entity : list) {
					if (entity.getResourceName().contains(key)) {
						boolean isExist = isExist(entity.getResourceId());
						entity.setSubscribed(isExist);
						subList.add(entity);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return subList;
	}

	public boolean isExist(String resourceid) {
		// True only when a saved-subscription row with this id exists; a DbException yields false.
		boolean isExist = false;
		try {
			SubscribeMyEntity entity = db.findById(SubscribeMyEntity.class, resourceid);
			if (entity != null) {
				isExist = true;
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return isExist;
	}

	public void updateTopid(String resourceid, int topid) {
		// The entity carries only the id and topid, and update names only the "topid" column, so
		// the row's other columns are left untouched.
		SubscribeMyEntity entity = new SubscribeMyEntity();
		entity.setResourceId(resourceid);
		entity.setTopid(topid);
		try {
			db.selector(SubscribeMyEntity.class).select("MAX(topid)").findFirst();
			db.update(entity, "topid");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public int getMaxTopid() {
		// Because lists sort by topid descending, giving an entry a topid above this maximum
		// places it first. The result is 0 when no row comes back or the query fails.
		int topid = 0;
		try {
			DbModel dbModel = db.selector(SubscribeMyEntity.class).select("MAX(topid) as topid").findFirst();
			if (dbModel != null) {
				topid = dbModel.getInt("topid");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return topid;
	}

	public void deleteAll() {
		try {
			// Clears only the saved-subscription table; item rows in subscribeinfo stay.
			db.delete(SubscribeMyEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<SubscribeEntity> getMycateslist() {
		// Same join as getDBKeySearch without the name filter. A saved row whose item row is
		// missing is skipped.
		ArrayList<SubscribeEntity> subList = new ArrayList<SubscribeEntity>();
		try {
			List<SubscribeMyEntity> list = db.selector(SubscribeMyEntity.class).orderBy("topid", true).orderBy("oprtime", false).findAll();
			if (list != null && list.size() > 0) {
				for (SubscribeMyEntity cf : list) {
					SubscribeEntity scb = db.findById(SubscribeEntity.class, cf.getResourceId());
					if (null != scb) {
						scb.setTopid(cf.getTopid());
						subList.add(scb);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return subList;
	}

	/*********************** 网络请求 ***********************/
	public void requestSubClassify() {
		FlagBlf fBlf = new FlagBlf(context, db);
		// The flag stored under ("1", "8") is put into the request URL. The same is done with
		// ("1", "9") in requestBookcates.
		String flagnum = fBlf.queryFlag("1", "8");
		String requestUrl = BaseRequestUrl.getInstance().getSubClassify(flagnum);

		xRequestOnThread(requestUrl, SUBCLASSIFY);
	}

	public void requestBookcates() {
		FlagBlf fBlf = new FlagBlf(context, db);
		String flagnum = fBlf.queryFlag("1", "9");
		String requestUrl = BaseRequestUrl.getInstance().getBookcates(flagnum);

		xRequestOnThread(requestUrl, BOOKCATES);
	}

	public void requestMyCateslist(String loginid) {
		// Must be stored before the request is sent, since the success callback reads the field
		// rather than a captured copy.
		mLoginid = loginid;
		String loginidEnc = URLEncoder.encode(loginid);
		String requestUrl = BaseRequestUrl.getInstance().getMyCateslist(loginidEnc);
		Log.d("HC", "我的订阅：" + requestUrl);
		xRequestOnThread(requestUrl, MYCATES_LIST);
	}
	

	//订阅或取消订阅
	public void requestMyaddcates(final String resourceid, String loginid, final int type, final int position, final ImageView imageview,
			final ProgressBar progressbar, final TextView txt) {
		// The outcome is handled through the server's reply. Type 1 adds a subscription and type 2
		// removes it; on success the local table, icon, label and refresh flags change, and the
		// handler receives type and position. progressbar must not be null; imageview and txt may
		// be.
		String requestUrl = BaseRequestUrl.getInstance().getMyaddcates(resourceid, loginid, type);
		RequestParams params = new RequestParams(requestUrl);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				SubscribeParserJson PJson = new SubscribeParserJson(context, db);
				progressbar.setVisibility(View.GONE);
				Bundle bund = new Bundle();
				// The parser returns a Bundle whose "result" key is compared with "success" and
				// whose "message" key is shown on failure.
				bund = PJson.parserMyaddcates(result);
				boolean flag = "success".equals(bund.getString("result"));

				if (imageview != null) {
					imageview.setVisibility(View.VISIBLE);
				}
				progressbar.setVisibility(View.GONE);
				if (flag) {
					if (type == 1) {
						// The save stores the current time in milliseconds as oprtime; topid keeps
						// its default value.
						long timing = System.currentTimeMillis();
						SubscribeMyEntity entity = new SubscribeMyEntity();
						entity.setResourceId(resourceid);
						entity.setOprtime(String.valueOf(timing));
						try {
							db.save(entity);
						} catch (DbException e) {
							e.printStackTrace();
						}
						if (imageview != null) {
							imageview.setBackgroundResource(R.drawable.subscribe_had);
						}
						if (txt != null) {
							txt.setText("查看详情");
						}
						MyToast.getInstance().showToast(context.getString(R.string.subscribe_success), context);
					} else if (type == 2) {
						try {
							// Removes the saved row by id; the item row in subscribeinfo stays.
							db.deleteById(SubscribeMyEntity.class, resourceid);
						} catch (DbException e) {
							e.printStackTrace();
						}
						if (imageview != null) {
							imageview.setBackgroundResource(R.drawable.subscribe);
						}
						if (txt != null) {
							txt.setText("添加关注");
						}
						MyToast.getInstance().showToast(context.getString(R.string.subscribe_cancle), context);
					}

					// These static flags tell the listed screens to reload their subscription
					// lists.
					SubscribeMyListActivity.isNeedRefresh = true;
					GTSubscribelistActivity.isNeedRefresh = true;
					GTServiceFragment.isNeedRefresh = true;

					Message msg = new Message();
					// arg1 carries the type (1 or 2) and arg2 the list position, so the handler
					// can update that one row.
					msg.what = MY_ADDORCANCLE_CATES;
					msg.arg1 = type;
					msg.arg2 = position;
					handler.sendMessage(msg);
				} else {
					String message = bund.getString("message");
					// A failed reply with no message, or an empty one, shows nothing to the user.
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, context);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a network error the icon is shown again and the spinner hidden before
				// REQUEST_FAIL is posted.
				if (imageview != null) {
					imageview.setVisibility(View.VISIBLE);
				}
				progressbar.setVisibility(View.GONE);
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

		});

	}

	// 线程处理
	public void xRequestOnThread(String url, final int requestCode) {
		// Sends a GET request to url. On success the body goes to the parser matching requestCode,
		// which posts to the handler itself; an unknown code does nothing. Errors post
		// REQUEST_FAIL. Cancellation posts nothing.
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				SubscribeParserJson PJson = new SubscribeParserJson(context, db);
				if (requestCode == SUBCLASSIFY) {
					PJson.parserSubClassify(result, handler);
				} else if (requestCode == BOOKCATES) {
					PJson.parserBookCates(result, handler);
				} else if (requestCode == MYCATES_LIST) {
					// Uses the login id held when the response arrives, not necessarily the one
					// this request was sent with.
					PJson.parserMycateslist(result, mLoginid, handler);
				} 
			}
		});
	}

}
