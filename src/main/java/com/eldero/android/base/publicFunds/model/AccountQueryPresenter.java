package com.eldero.android.base.publicFunds.model;

import android.os.Handler;

import com.eldero.android.platform.config.AppConfig;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 账户明细查询: one page of an account's entries, newest first, after the entry lastId ("" for the
 * first page). The handler gets SUCCESS with the reply (unitname, balance, the page in "list" and
 * "first" true for a first page) or FAILURE with the reason to show.
 */
public class AccountQueryPresenter {
	private Handler handler;

	public AccountQueryPresenter(Handler handler) {
		this.handler = handler;
	}

	public void query(String account, String pfaId, String lastId) {
		query(AppConfig.fundsAccountUrl, "pfaid", account, pfaId, lastId);
	}

	/** 贷款明细也用：只是 url 和明细编号的参数名（idName）不同 */
	void query(String url, String idName, String account, String id, final String lastId) {
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("account", account);
		params.addBodyParameter(idName, id);
		// Sent even when empty, because "" is how the first page is asked for.
		params.addBodyParameter("lastid", lastId);
		x.http().post(params, new FundsReply(handler) {
			@Override
			Object parse(JSONObject reply) throws Exception {
				// Marks the reply as a first page when lastId was empty, so the handler clears its
				// list. put returns the reply itself.
				return reply.put("first", "".equals(lastId));
			}
		});
	}
}
