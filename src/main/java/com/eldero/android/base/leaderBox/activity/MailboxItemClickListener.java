/*
 * Opens a queried letter's content page with the source "chaxun" and the letter's content carried
 * in the intent.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.android.base.leaderBox.service.MailboxEntity;

/**
 * 查看查到的信件：内容随"content"带过去，评价时凭编号和查询码
 */
class MailboxItemClickListener implements AdapterView.OnItemClickListener {
	private LeaderMailboxChaxun activity;

	MailboxItemClickListener(LeaderMailboxChaxun activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MailboxEntity entity = (MailboxEntity) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, LeaderMailboxContent.class);
		intent.putExtra("from", "chaxun");
		intent.putExtra("content", entity.getContent());
		// "mailnumber" is filled from the entity's transactId. The query code is the one typed on
		// this page, which ChaxunQueryClickListener stored.
		intent.putExtra("mailnumber", entity.getTransactId());
		intent.putExtra("querycode", activity.queryCode);
		activity.startActivity(intent);
	}
}
