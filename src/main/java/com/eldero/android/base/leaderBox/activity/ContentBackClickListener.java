/*
 * Closes the letter content activity when its back control is tapped.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 信件内容页返回
 */
class ContentBackClickListener implements View.OnClickListener {
	private LeaderMailboxContent activity;

	ContentBackClickListener(LeaderMailboxContent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
