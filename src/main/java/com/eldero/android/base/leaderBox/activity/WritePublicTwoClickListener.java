/*
 * Marks the letter as not public. publicFlag becomes "0", which the submit listener sends as
 * ispublic, and the two option buttons swap their selected state so only this one looks chosen.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

/**
 * 选择信件不公开
 */
class WritePublicTwoClickListener implements View.OnClickListener {
	private LeaderMailboxWrite activity;

	WritePublicTwoClickListener(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.publicFlag = "0";
		activity.publicButtonTwo.setSelected(true);
		activity.publicButtonOne.setSelected(false);
	}
}
