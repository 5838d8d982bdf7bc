/*
 * Closes the letter list activity when its back control is tapped.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 信件列表页返回
 */
class ListBackClickListener implements View.OnClickListener {
	private LeaderMailboxList activity;

	ListBackClickListener(LeaderMailboxList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
