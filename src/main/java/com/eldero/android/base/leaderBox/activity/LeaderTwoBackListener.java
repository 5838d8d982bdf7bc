/*
 * Closes the verification code activity when its back control is tapped.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 填写验证码页返回
 */
class LeaderTwoBackListener implements View.OnClickListener {
	private Leadermailboxyanzhengtwo activity;

	LeaderTwoBackListener(Leadermailboxyanzhengtwo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
