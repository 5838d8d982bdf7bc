/*
 * Makes a long press act like a tap by running MailboxItemClickListener.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按查到的信件同样查看内容
 */
class MailboxItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private LeaderMailboxChaxun activity;

	MailboxItemLongClickListener(LeaderMailboxChaxun activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new MailboxItemClickListener(activity).onItemClick(parent, view, position, id);
		// Returning true consumes the long press, so the list does not also deliver a normal click
		// afterwards.
		return true;
	}
}
