package com.eldero.android.base.publicFunds.activity;

import com.eldero.android.thirdgit.pullToRefresh.PullRefreshListener;

import org.json.JSONObject;

/**
 * 贷款明细的刷新: pulling down loads the first page again, pulling up the page after the last
 * repayment shown.
 */
class LoanRefreshListener implements PullRefreshListener {
	private LoanQueryActivity activity;

	LoanRefreshListener(LoanQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.presenter.query(activity.account, activity.loanId, "");
	}

	@Override
	public void onLoadMore() {
		// Paging goes by the id of the last repayment shown. An empty list asks for the first page
		// again.
		String lastId = activity.loanItems.isEmpty() ? ""
				: ((JSONObject) activity.loanItems.get(activity.loanItems.size() - 1)).optString("id");
		activity.presenter.query(activity.account, activity.loanId, lastId);
	}
}
