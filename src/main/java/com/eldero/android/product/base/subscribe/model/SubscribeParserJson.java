/*
 * Parses service-account JSON replies, rewrites the matching local tables through the xUtils
 * DbManager, and reports each outcome as one Message to the caller's Handler. The classify and
 * book-cates parsers skip the rewrite when FlagBlf reports the flag unchanged. The
 * my-subscriptions parser always rewrites its table and carries each resource's old topid across.
 * parserMyaddcates returns a Bundle instead of sending a message.
 */
package com.eldero.android.product.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;

/**
 * 解析服务号接口返回的数据并存入数据库，每次解析向 handler 发送一条消息
 */
public class SubscribeParserJson {
	private Context context;
	private DbManager db;

	public SubscribeParserJson(Context context, DbManager db) {
		this.context = context;
		this.db = db;
	}

	// 订阅分类：flag 未变时保留本地数据
	public void parserSubClassify(String json, Handler handler) {
		Message message = new Message();
		try {
			JSONObject rootJson = new JSONObject(json);
			// isNull is true both when modecode is absent and when it is JSON null, so any other
			// value marks a failed request.
			if (!rootJson.isNull("modecode")) {
				message.what = BaseConfig.REQUEST_FAIL;
			} else {
				FlagBlf flagBlf = new FlagBlf(context, db);
				if (!flagBlf.isSame1("1", "8", rootJson.optString("flag", ""))) {
					db.delete(SubscribeClassifyEntity.class);
					// getJSONArray throws when classify is missing; the table is already cleared
					// by then, and the catch reports REQUEST_FAIL.
					JSONArray arr = rootJson.getJSONArray("classify");
					List<SubscribeClassifyEntity> list = new ArrayList<SubscribeClassifyEntity>();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						SubscribeClassifyEntity entity = new SubscribeClassifyEntity();
						entity.setClassid(obj.optString("classid", ""));
						entity.setClassname(obj.optString("classname", ""));
						entity.setOrderid(obj.optInt("orderid", 0));
						list.add(entity);
					}
					db.save(list);
				}
				message.what = SubscribeBlf.SUBCLASSIFY;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Forgets the new flag, so that the next response fills the list again.
			new FlagBlf(context, db).isSame1("1", "8", "");
			message.what = BaseConfig.REQUEST_FAIL;
		}
		// Sent after the try and after the catch alike, so the handler gets exactly one reply per
		// call.
		handler.sendMessage(message);
	}

	// 分类下的服务号：flag 未变时保留本地数据
	public void parserBookCates(String json, Handler handler) {
		Message message = new Message();
		try {
			JSONObject rootJson = new JSONObject(json);
			if (!rootJson.isNull("modecode")) {
				message.what = BaseConfig.REQUEST_FAIL;
			} else {
				FlagBlf flagBlf = new FlagBlf(context, db);
				if (!flagBlf.isSame1("1", "9", rootJson.optString("flag", ""))) {
					db.delete(SubscribeEntity.class);
					// A missing resource array throws here after the delete, and the call then
					// fails the same way as the classify parser.
					db.save(parserResource(rootJson.getJSONArray("resource")));
				}
				message.what = SubscribeBlf.BOOKCATES;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Forgets the new flag, so that the next response fills the list again.
			new FlagBlf(context, db).isSame1("1", "9", "");
			message.what = BaseConfig.REQUEST_FAIL;
		}
		handler.sendMessage(message);
	}

	// 我的订阅列表：以服务器为准替换本地订阅，保留本地置顶 topid
	public void parserMycateslist(String json, String loginid, Handler handler) {
		Message message = new Message();
		try {
			JSONObject rootJson = new JSONObject(json);
			if (!rootJson.isNull("modecode")) {
				message.what = BaseConfig.REQUEST_FAIL;
			} else {
				JSONArray arr = rootJson.getJSONArray("resource");
				List<SubscribeEntity> resources = parserResource(arr);
				Map<String, Integer> topids = new HashMap<String, Integer>();
				// The old rows are read before the delete so that their topid can be carried over
				// by resource id; the null check covers a findAll that returns no list.
				List<SubscribeMyEntity> old = db.selector(SubscribeMyEntity.class).findAll();
				if (old != null) {
					for (SubscribeMyEntity entity : old) {
						topids.put(entity.getResourceId(), entity.getTopid());
					}
				}
				db.delete(SubscribeMyEntity.class);
				List<SubscribeMyEntity> list = new ArrayList<SubscribeMyEntity>();
				for (int i = 0; i < resources.size(); i++) {
					// saveOrUpdate keeps each resource's SubscribeEntity row current without
					// clearing that table.
					db.saveOrUpdate(resources.get(i));
					SubscribeMyEntity entity = new SubscribeMyEntity();
					entity.setResourceId(resources.get(i).getResourceId());
					// Index i of arr and of resources name the same item, because parserResource
					// adds one entity per array element, in order.
					entity.setOprtime(arr.getJSONObject(i).optString("oprtime", ""));
					Integer topid = topids.get(entity.getResourceId());
					// Resources new to the list start at topid 0; for example, an id missing from
					// old gets 0, while one stored with 3 keeps 3.
					entity.setTopid(topid == null ? 0 : topid);
					list.add(entity);
				}
				db.save(list);
				message.what = SubscribeBlf.MYCATES_LIST;
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
		}
		handler.sendMessage(message);
	}

	// 订阅或取消订阅的结果：result、message
	public Bundle parserMyaddcates(String json) {
		// If the JSON cannot be parsed, the bundle comes back without the result or message keys.
		Bundle bundle = new Bundle();
		try {
			JSONObject rootJson = new JSONObject(json);
			bundle.putString("result", rootJson.optString("result", ""));
			bundle.putString("message", rootJson.optString("message", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Builds one SubscribeEntity per array element, using optString and optInt defaults for absent
	 * keys; classid fills the channel id. getJSONObject throws when an element is not an object,
	 * which fails the whole parse.
	 */
	private List<SubscribeEntity> parserResource(JSONArray arr) throws Exception {
		List<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			SubscribeEntity entity = new SubscribeEntity();
			entity.setResourceId(obj.optString("resourceid", ""));
			entity.setResourceName(obj.optString("resourcename", ""));
			entity.setResourceType(obj.optString("resourcetype", ""));
			entity.setCommonType(obj.optString("commontype", ""));
			entity.setHudongType(obj.optString("hudongtype", ""));
			entity.setHudongUrl(obj.optString("hudongurl", ""));
			entity.setCateimgUrl(obj.optString("cateimgurl", ""));
			entity.setIslogin(obj.optString("islogin", ""));
			entity.setOrderid(obj.optInt("orderid", 0));
			entity.setBannerid(obj.optString("bannerid", ""));
			entity.setParid(obj.optString("parid", ""));
			entity.setChannelid(obj.optString("classid", ""));
			entity.setWeibotype(obj.optString("weibotype", ""));
			entity.setIssearch(obj.optInt("issearch", 0));
			entity.setLightappurl(obj.optString("lightappurl", ""));
			entity.setSpec(obj.optString("spec", ""));
			entity.setInventtype(obj.optString("inventtype", ""));
			list.add(entity);
		}
		return list;
	}
}
