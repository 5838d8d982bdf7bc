/*
 * Closes the query activity when its back control is tapped.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 查询页返回
 */
class ChaxunBackClickListener implements View.OnClickListener {
	private LeaderMailboxChaxun activity;

	ChaxunBackClickListener(LeaderMailboxChaxun activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
