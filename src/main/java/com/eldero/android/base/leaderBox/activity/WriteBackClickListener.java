/*
 * Closes the letter-writing activity with finish() when its back control is clicked.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 写信页返回
 */
class WriteBackClickListener implements View.OnClickListener {
	private LeaderMailboxWrite activity;

	WriteBackClickListener(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
