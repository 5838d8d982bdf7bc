/*
 * Marks the letter as public. publicFlag becomes "1", which the submit listener sends as ispublic,
 * and the two option buttons swap their selected state so only this one looks chosen.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 选择信件公开
 */
class WritePublicOneClickListener implements View.OnClickListener {
	private LeaderMailboxWrite activity;

	WritePublicOneClickListener(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.publicFlag = "1";
		activity.publicButtonOne.setSelected(true);
		activity.publicButtonTwo.setSelected(false);
	}
}
