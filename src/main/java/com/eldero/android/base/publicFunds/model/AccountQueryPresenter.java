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

	public void query(String account, String pfaId, final String lastId) {
		RequestParams params = new RequestParams(AppConfig.fundsAccountUrl);
		params.addBodyParameter("account", account);
		params.addBodyParameter("pfaid", pfaId);
		params.addBodyParameter("lastid", lastId);
		x.http().post(params, new FundsReply(handler) {
			@Override
			Object parse(JSONObject reply) throws Exception {
				return reply.put("first", "".equals(lastId));
			}
		});
	}
}
