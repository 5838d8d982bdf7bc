/*
 * Starts the letter search page and expects a result back.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开信件搜索页；搜索页关闭时带回关键字（结果码 35），列表按它重新加载
 */
class ListSearchClickListener implements View.OnClickListener {
	private LeaderMailboxList activity;

	ListSearchClickListener(LeaderMailboxList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Request code 0 is the code the list's result handling receives together with the search
		// page's result.
		activity.startActivityForResult(new Intent(activity, LeaderMailboxlistSearch.class), 0);
	}
}
