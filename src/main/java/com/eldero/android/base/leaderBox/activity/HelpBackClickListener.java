/*
 * Closes the help activity when its back control is tapped.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 帮助页返回
 */
class HelpBackClickListener implements View.OnClickListener {
	private LeaderMailboxHelp activity;

	HelpBackClickListener(LeaderMailboxHelp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
