/*
 * Builds POST requests to the endpoints under AppConfig.mailboxUrl and sends them all through
 * post, which tags each reply with the request's constant. The public methods only fill form
 * fields and name their constant; post decides the payload. The payload is the JSON by default, a
 * MailboxEntity list for LIST and QUERY, or the content string for CONTENT. Results arrive
 * asynchronously through the handler.
 */
package com.eldero.android.base.leaderBox.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.platform.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;

/**
 * 领导信箱的数据服务：验证码、写信、信件列表、查询、内容和评价。结果以 Message 发给 handler：
 * what 为请求对应的常量，失败时为 FAIL，obj 为服务器的提示。
 */
public class MailboxService {
	public static final int FAIL = 0;
	public static final int SEND_CODE = 1;
	public static final int CHECK_CODE = 2;
	public static final int SUBMIT = 3;
	public static final int LIST = 4;
	public static final int QUERY = 5;
	public static final int CONTENT = 6;
	public static final int EVALUATE = 7;
	private Handler handler;
	/**
	 * The same list object lives for this instance and is refilled, not appended to, on each
	 * accepted QUERY reply. Anyone holding it sees the latest query.
	 */
	private ArrayList resultList = new ArrayList();

	public MailboxService(Activity activity, Handler handler) {
		this.handler = handler;
	}

	/** 查询到的信件 */
	public ArrayList getResultList() {
		return resultList;
	}

	public void sendVerifyCode(String phone) {
		RequestParams params = new RequestParams(AppConfig.mailboxUrl + "sendcode.do");
		params.addBodyParameter("phone", phone);
		post(params, SEND_CODE);
	}

	public void checkVerifyCode(String phone, String code) {
		RequestParams params = new RequestParams(AppConfig.mailboxUrl + "checkcode.do");
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		post(params, CHECK_CODE);
	}

	/** 提交信件，obj 为服务器的回复（编号 transactid、查询码 querycode） */
	public void sendMail(Bundle mail, File imageFile, File audioFile) {
		RequestParams params = new RequestParams(AppConfig.mailboxUrl + "submit.do");
		// Multipart encoding is needed so File parts can travel with the text fields.
		params.setMultipart(true);
		// Every Bundle key becomes a form field, so the caller chooses the field names.
		for (String key : mail.keySet()) {
			params.addBodyParameter(key, mail.getString(key));
		}
		if (imageFile != null) {
			params.addBodyParameter("image", imageFile);
		}
		if (audioFile != null) {
			params.addBodyParameter("audio", audioFile);
		}
		post(params, SUBMIT);
	}

	/** 按页请求信件列表（pagenum、logid、pwd、keyword），obj 为信件，arg1 为总页数 */
	public void requestMailList(Bundle bundle) {
		RequestParams params = new RequestParams(AppConfig.mailboxUrl + "list.do");
		// Missing values fall back to page 1 and empty strings. A bundle holding only keyword
		// therefore requests page 1 with empty logid and pwd.
		params.addBodyParameter("pagenum", String.valueOf(bundle.getInt("pagenum", 1)));
		params.addBodyParameter("logid", bundle.getString("logid", ""));
		params.addBodyParameter("pwd", bundle.getString("pwd", ""));
		params.addBodyParameter("keyword", bundle.getString("keyword", ""));
		post(params, LIST);
	}

	/** 按编号和查询码查询信件，结果放入 getResultList() */
	public void queryMail(String mailNumber, String queryCode) {
		RequestParams params = new RequestParams(AppConfig.mailboxUrl + "query.do");
		params.addBodyParameter("transactid", mailNumber);
		params.addBodyParameter("querycode", queryCode);
		post(params, QUERY);
	}

	/** obj 为信件内容（HTML） */
	public void getMailContent(String transactId, String type) {
		RequestParams params = new RequestParams(AppConfig.mailboxUrl + "content.do");
		params.addBodyParameter("transactid", transactId);
		params.addBodyParameter("type", type);
		post(params, CONTENT);
	}

	public void evaluate(String transactId, String queryCode, String remark, String appCode) {
		RequestParams params = new RequestParams(AppConfig.mailboxUrl + "evaluate.do");
		params.addBodyParameter("transactid", transactId);
		params.addBodyParameter("querycode", queryCode);
		params.addBodyParameter("remark", remark);
		params.addBodyParameter("appcode", appCode);
		post(params, EVALUATE);
	}

	private void post(RequestParams params, final int what) {
		x.http().post(params, new JsonReply(handler, FAIL, "网络不给力，请稍后再试") {
			@Override
			protected void parse(JSONObject json, Message msg) throws Exception {
				if (accepted(json, msg, "")) {
					msg.what = what;
					msg.obj = json;
					// LIST and QUERY replies share one shape: a list array of letters plus
					// pagecount. pagecount goes into arg1, or 0 when absent, through optInt.
					if (what == LIST || what == QUERY) {
						ArrayList list = new ArrayList();
						JSONArray arr = json.getJSONArray("list");
						for (int i = 0; i < arr.length(); i++) {
							list.add(new MailboxEntity(arr.getJSONObject(i)));
						}
						msg.obj = list;
						msg.arg1 = json.optInt("pagecount");
						if (what == QUERY) {
							// Clearing before addAll makes resultList hold only this reply. After
							// an earlier 5 letters, a reply of 3 leaves exactly 3.
							resultList.clear();
							resultList.addAll(list);
						}
					} else if (what == CONTENT) {
						msg.obj = json.getString("content");
					}
				}
			}
		});
	}
}
