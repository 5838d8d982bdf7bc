/*
 * Closes the department selection activity when its back control is tapped.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 选择部门页返回
 */
class DepartmentBackClickListener implements View.OnClickListener {
	private LeaderMailboxXuanzebumen activity;

	DepartmentBackClickListener(LeaderMailboxXuanzebumen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
