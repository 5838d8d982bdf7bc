/*
 * Empties both input boxes; the mailNumber and queryCode already stored on the activity keep their
 * last values.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 清空信件编号和查询码
 */
class ChaxunResetClickListener implements View.OnClickListener {
	private LeaderMailboxChaxun activity;

	ChaxunResetClickListener(LeaderMailboxChaxun activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchNum1.setText("");
		activity.searchNum2.setText("");
	}
}
