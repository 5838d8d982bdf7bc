/*
 * Reads the letter number and query code, and starts a query only when both are non-empty after
 * trimming.
 */
package com.eldero.android.base.leaderBox.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/**
 * 按信件编号和查询码查询
 */
class ChaxunQueryClickListener implements View.OnClickListener {
	private LeaderMailboxChaxun activity;

	ChaxunQueryClickListener(LeaderMailboxChaxun activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both values are stored on the activity before validation, so they remain available
		// later, for example to MailboxItemClickListener, which passes queryCode on.
		activity.mailNumber = activity.searchNum1.getText().toString().trim();
		activity.queryCode = activity.searchNum2.getText().toString().trim();
		if (activity.mailNumber.length() == 0 || activity.queryCode.length() == 0) {
			Toast.makeText(activity, "请输入信件编号和查询码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is shown before the request, and ChaxunHandler dismisses it when any reply
		// arrives.
		activity.progressDialog = ProgressDialog.show(activity, null, "正在查询...");
		activity.mailboxService.queryMail(activity.mailNumber, activity.queryCode);
	}
}
