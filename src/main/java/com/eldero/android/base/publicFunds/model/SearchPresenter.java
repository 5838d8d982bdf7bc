package com.eldero.android.base.publicFunds.model;

import android.os.Handler;

import com.eldero.android.platform.config.AppConfig;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 公积金查询: sends the account and its password; the handler gets SUCCESS with the account's
 * FundsEntity, or FAILURE with the reason to show.
 */
public class SearchPresenter {
	public static final int SUCCESS = 1;
	/**
	 * FAILURE is 0 and SUCCESS 1. The handlers test only for SUCCESS.
	 */
	public static final int FAILURE = 0;

	private Handler handler;

	public SearchPresenter(Handler handler) {
		this.handler = handler;
	}

	public void query(String account, String pwd) {
		RequestParams params = new RequestParams(AppConfig.fundsSearchUrl);
		params.addBodyParameter("account", account);
		// The password goes in the POST body, not the url.
		params.addBodyParameter("password", pwd);
		x.http().post(params, new FundsReply(handler) {
			@Override
			Object parse(JSONObject reply) {
				return new FundsEntity(reply);
			}
		});
	}
}
