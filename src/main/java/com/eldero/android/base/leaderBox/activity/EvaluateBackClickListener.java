/*
 * Closes the evaluation activity when its back control is tapped.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 点评页返回
 */
class EvaluateBackClickListener implements View.OnClickListener {
	private LeaderMailboxEvaluate activity;

	EvaluateBackClickListener(LeaderMailboxEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
