/*
 * Finishes the search page and hands activity.keyword back as the "keyword" extra.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.view.View;

/**
 * 返回信件列表，带回搜索的关键字（结果码 35），列表按它重新加载
 */
class SearchBackClickListener implements View.OnClickListener {
	private LeaderMailboxlistSearch activity;

	SearchBackClickListener(LeaderMailboxlistSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The result is set before finish() so that it reaches the calling activity.
		activity.setResult(35, new Intent().putExtra("keyword", activity.keyword));
		activity.finish();
	}
}
