/*
 * Opens the evaluation page for the letter on screen, forwarding where it came from and both kinds
 * of identifier.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.view.View;

/**
 * 评价这封信：查询来的凭编号和查询码，列表来的凭办件编号
 */
class ContentEvaluateClickListener implements View.OnClickListener {
	private LeaderMailboxContent activity;

	ContentEvaluateClickListener(LeaderMailboxContent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LeaderMailboxEvaluate.class);
		// All four extras are always sent, whichever source applies; the evaluation submit
		// branches on "from" to choose which ones it uses.
		intent.putExtra("from", activity.from);
		intent.putExtra("mailnumber", activity.mailNumber);
		intent.putExtra("querycode", activity.queryCode);
		intent.putExtra("transactid", activity.transactId);
		activity.startActivity(intent);
	}
}
