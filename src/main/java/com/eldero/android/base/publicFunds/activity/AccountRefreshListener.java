package com.eldero.android.base.publicFunds.activity;

import com.eldero.android.thirdgit.pullToRefresh.PullRefreshListener;

import org.json.JSONObject;

/**
 * 账户明细的刷新: pulling down loads the first page again, pulling up the page after the last
 * entry shown.
 */
class AccountRefreshListener implements PullRefreshListener {
	private AccountQueryActivity activity;

	AccountRefreshListener(AccountQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// An empty lastId asks for the first page, which replaces the list.
		activity.queryPresenter.query(activity.account, activity.pfaId, "");
	}

	@Override
	public void onLoadMore() {
		// The last entry's id is the paging cursor. With nothing shown yet, the first page is
		// asked for.
		String lastId = activity.accountItems.isEmpty() ? ""
				: ((JSONObject) activity.accountItems.get(activity.accountItems.size() - 1)).optString("id");
		activity.queryPresenter.query(activity.account, activity.pfaId, lastId);
	}
}
