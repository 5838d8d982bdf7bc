package com.eldero.android.product.application.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends the user's feedback (feedback/uploadfeed.do) and pages the list of feedback sent
 * (feedback/list.do). Replies: OPINION_UPLOAD, or REQUEST_FAIL when sending failed; OPINION_LIST
 * with obj the page, or 444 when the list could not be had.
 */
public class OpinionBlf {
	public static int OPINION_UPLOAD = 1;
	public static int OPINION_LIST = 2;
	private Handler handler;

	public OpinionBlf(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public void requestUploadfeed(String content, String contact, String loginname) {
		RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getOpinionSubmitUrl());
		// Sent as form body parameters of the POST.
		params.addBodyParameter("content", content);
		params.addBodyParameter("contact", contact);
		params.addBodyParameter("loginname", loginname);
		x.http().post(params, new JsonReply(handler, BaseConfig.REQUEST_FAIL, null) {
			@Override
			protected void parse(JSONObject json, Message msg) {
				// Only a result reading "true" counts as sent; a JSON boolean true reads the same.
				// A missing result, "false" or any other value gives REQUEST_FAIL.
				msg.what = "true".equals(json.optString("result")) ? OPINION_UPLOAD : BaseConfig.REQUEST_FAIL;
			}
		});
	}

	/**
	 * @param sendtime creation time of the last feedback shown (type 2), "" for the newest page (type 1)
	 */
	public void requestList(String sendtime, int type, String loginname) {
		RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getOpinionListUrl(sendtime, type, loginname));
		x.http().get(params, new JsonReply(handler, 444, null) {
			@Override
			protected void parse(JSONObject root, Message msg) throws Exception {
				// A reply without a list array throws here. An empty array gives an empty page
				// with OPINION_LIST.
				JSONArray arr = root.getJSONArray("list");
				ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject json = arr.getJSONObject(i);
					OpinionEntity entity = new OpinionEntity();
					// Missing fields become empty strings, so the entity never holds null.
					entity.setVc_content(json.optString("vc_content", ""));
					entity.setVc_createtime(json.optString("vc_createtime", ""));
					list.add(entity);
				}
				msg.what = OPINION_LIST;
				msg.obj = list;
			}
		});
	}

}
