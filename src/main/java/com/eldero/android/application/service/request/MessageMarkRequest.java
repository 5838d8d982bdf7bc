/*
 * Fetches one entry by message id and column with an asynchronous xUtils GET and reports it to the
 * caller's Handler. The JsonReply parse hook sets MARK and the first parsed InfoListEntity; in
 * every other case parse leaves msg as JsonReply passed it in.
 */
package com.eldero.android.application.service.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.model.SearchParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The pushed entry a tapped notification names (infodetail.do): answers MARK with obj the
 * InfoListEntity, or REQUEST_FAIL.
 */
public class MessageMarkRequest {
	/**
	 * Message code for a found entry; MessageHandler matches on it.
	 */
	public static final int MARK = 1001;
	private Context context;
	private Handler handler;

	public MessageMarkRequest(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * @param resourceid the entry's column, "" when the push does not name it
	 */
	public void send(String msgId, String resourceid) {
		// BaseRequestUrl builds the infodetail URL from both ids.
		RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getInfoDetailUrl(msgId, resourceid));
		x.http().get(params, new JsonReply(handler, BaseConfig.REQUEST_FAIL, null) {
			@Override
			protected void parse(JSONObject json, Message msg) {
				// Only a body whose modecode key is missing or JSON null is read as entry data;
				// text() hands the raw body to SearchParserJson.
				if (json.isNull("modecode")) {
					ArrayList<InfoListEntity> list = new SearchParserJson(context).parserInfo(text());
					// Only the first entry is sent; an empty list leaves msg unchanged.
					if (list.size() > 0) {
						msg.what = MARK;
						msg.obj = list.get(0);
					}
				}
			}
		});
	}
}
