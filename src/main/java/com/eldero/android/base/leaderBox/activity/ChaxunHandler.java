/*
 * Handles the mail query reply on the UI thread. The progress dialog is dismissed first for every
 * outcome. A QUERY result then reloads the list, and any other result shows msg.obj as a toast.
 */
package com.eldero.android.base.leaderBox.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.MailboxService;

/**
 * 查询结果：列出查到的信件
 */
class ChaxunHandler extends Handler {
	private LeaderMailboxChaxun activity;

	ChaxunHandler(LeaderMailboxChaxun activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		if (msg.what == MailboxService.QUERY) {
			activity.loadData();
			if (activity.mailList.isEmpty()) {
				Toast.makeText(activity, "没有查到信件，请核对信件编号和查询码", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
