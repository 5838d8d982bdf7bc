package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.android.base.leaderBox.service.MailboxEntity;

/**
 * 查看搜索到的信件
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	private LeaderMailboxlistSearch activity;

	SearchItemClickListener(LeaderMailboxlistSearch activity) {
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
