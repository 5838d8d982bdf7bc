/*
 * Opens the tapped letter's content page and marks the source as "list". The activity is typed as
 * plain Activity so that both the letter list and the search page can use this listener.
 */
package com.eldero.android.base.leaderBox.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.android.base.leaderBox.service.MailboxEntity;

/**
 * 查看列表中的信件（信件列表和搜索结果共用）
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	private Activity activity;

	ListItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, LeaderMailboxContent.class);
		intent.putExtra("from", "list");
		intent.putExtra("entity", (MailboxEntity) parent.getItemAtPosition(position));
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}
}
