package com.eldero.android.base.publicFunds.model;

import android.os.Handler;

import com.eldero.android.platform.config.AppConfig;

/**
 * 贷款明细查询: one page of a loan's repayments, newest first, after the repayment lastId ("" for
 * the first page). The handler gets SUCCESS with the reply (unitname, loanamount, deadline,
 * principal, lastrepay, the page in "list" and "first" true for a first page) or FAILURE.
 */
public class LoanQueryPresenter {
	private AccountQueryPresenter presenter;

	public LoanQueryPresenter(Handler handler) {
		presenter = new AccountQueryPresenter(handler);
	}

	public void query(String account, String loanId, String lastId) {
		// Same request as the account query, but to the loan url with the loan id sent as
		// "loanid".
		presenter.query(AppConfig.fundsLoanUrl, "loanid", account, loanId, lastId);
	}
}
