package com.eldero.android.base.publicFunds.model;

import android.os.Handler;

import com.eldero.android.platform.config.AppConfig;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 贷款明细查询: one page of a loan's repayments, newest first, after the repayment lastId ("" for
 * the first page). The handler gets SUCCESS with the reply (unitname, loanamount, deadline,
 * principal, lastrepay, the page in "list" and "first" true for a first page) or FAILURE.
 */
public class LoanQueryPresenter {
	private Handler handler;

	public LoanQueryPresenter(Handler handler) {
		this.handler = handler;
	}

	public void query(String account, String loanId, final String lastId) {
		RequestParams params = new RequestParams(AppConfig.fundsLoanUrl);
		params.addBodyParameter("account", account);
		params.addBodyParameter("loanid", loanId);
		params.addBodyParameter("lastid", lastId);
		x.http().post(params, new FundsReply(handler) {
			@Override
			Object parse(JSONObject reply) throws Exception {
				return reply.put("first", "".equals(lastId));
			}
		});
	}
}
