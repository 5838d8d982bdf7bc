/*
 * Closes the login activity when its back control is tapped.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 登录页返回
 */
class LoginBackClickListener implements View.OnClickListener {
	private LeaderMailboxLogin activity;

	LoginBackClickListener(LeaderMailboxLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
