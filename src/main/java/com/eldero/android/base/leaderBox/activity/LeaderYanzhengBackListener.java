/*
 * Closes the phone verification activity when its back control is tapped.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 验证手机号页返回
 */
class LeaderYanzhengBackListener implements View.OnClickListener {
	private Leadermailboxyanzheng activity;

	LeaderYanzhengBackListener(Leadermailboxyanzheng activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
