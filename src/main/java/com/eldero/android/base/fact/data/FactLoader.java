/*
 * Talks to the fact endpoints with xUtils and reports to one Handler given at construction. The
 * two GETs share request(), whose JsonReply parse step builds Fact objects. upload is a blocking
 * multipart POST for UploadTask's background thread, which then posts its own Message back through
 * reply(). addSortTabs only builds UI.
 */
package com.eldero.android.base.fact.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.base.fact.model.Fact;
import com.eldero.android.platform.config.AppConfig;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;

/**
 * 报料的数据：分类标签、报料详情（fact/detail.do）、我的报料（fact/mylist.do）及上传（fact/upload.do，由
 * UploadTask 在后台调用）。回复：FACT_DETAIL（obj 为 Fact）、FACT_LIST（obj 为 Fact 列表）、UPLOAD_OK（obj 为
 * 报料编号）、UPLOAD_FAIL（obj 为提示）、取不到数据时 BaseConfig.REQUEST_FAIL。
 */
public class FactLoader {
	/**
	 * Message codes for the Handler; they should stay distinct from BaseConfig.REQUEST_FAIL.
	 */
	public static final int FACT_DETAIL = 11;
	public static final int FACT_LIST = 12;
	public static final int UPLOAD_OK = 13;
	public static final int UPLOAD_FAIL = 14;

	private Handler handler;

	/**
	 * The activity is not kept; only the handler is stored.
	 */
	public FactLoader(Activity activity, Handler handler) {
		this.handler = handler;
	}

	/** 每个分类一个单选标签（tag 为其 SortItem），选中第一个 */
	public void addSortTabs(RadioGroup group, Activity activity, ArrayList list) {
		for (int i = 0; i < list.size(); i++) {
			SortItem item = (SortItem) list.get(i);
			RadioButton tab = new RadioButton(activity);
			// generateViewId gives each tab a unique id, which RadioGroup.check and
			// TabCheckListener's findViewById rely on.
			tab.setId(View.generateViewId());
			tab.setText(item.getName());
			tab.setTag(item);
			group.addView(tab);
			// Checking the first tab notifies the group's listener if one is already set, so a
			// default sort is chosen without a tap.
			if (i == 0) {
				group.check(tab.getId());
			}
		}
	}

	public void requestFactDetail(String factId) {
		RequestParams params = new RequestParams(AppConfig.factDetailUrl);
		params.addQueryStringParameter("factid", factId);
		request(params, false);
	}

	public void requestMyFacts(String userId) {
		RequestParams params = new RequestParams(AppConfig.factMyListUrl);
		params.addQueryStringParameter("userid", userId);
		request(params, true);
	}

	/** 上传一条报料及其附件（后台线程），返回服务器的回复 */
	String upload(String userId, String content, File[] files, String sortId, String type, String contact) throws Throwable {
		RequestParams params = new RequestParams(AppConfig.factUploadUrl);
		params.setMultipart(true);
		// A null user id is sent as an empty string, so the field is always present.
		params.addBodyParameter("userid", userId == null ? "" : userId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("sortid", sortId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("contact", contact);
		// Files are numbered file0, file1 and so on; a null array uploads none.
		for (int i = 0; files != null && i < files.length; i++) {
			params.addBodyParameter("file" + i, files[i]);
		}
		// postSync blocks until the reply and throws on failure, so this must not run on the main
		// thread.
		return x.http().postSync(params, String.class);
	}

	void reply(Message msg) {
		// Called from UploadTask.onPostExecute on the main thread; the message is sent as
		// prepared.
		handler.sendMessage(msg);
	}

	private void request(RequestParams params, final boolean list) {
		x.http().get(params, new JsonReply(handler, BaseConfig.REQUEST_FAIL, null) {
			@Override
			protected void parse(JSONObject json, Message msg) throws Exception {
				if (list) {
					ArrayList facts = new ArrayList();
					// A list reply must carry a list array; getJSONArray throws otherwise.
					JSONArray arr = json.getJSONArray("list");
					for (int i = 0; i < arr.length(); i++) {
						facts.add(new Fact(arr.getJSONObject(i)));
					}
					msg.what = FACT_LIST;
					msg.obj = facts;
				} else {
					// A detail body without factid is reported as REQUEST_FAIL, though msg.obj
					// still carries the parsed Fact.
					msg.what = json.has("factid") ? FACT_DETAIL : BaseConfig.REQUEST_FAIL;
					msg.obj = new Fact(json);
				}
			}
		});
	}
}
