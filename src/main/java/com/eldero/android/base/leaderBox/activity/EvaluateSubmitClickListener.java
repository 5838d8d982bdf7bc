/*
 * Submits the chosen rating only after one has been picked. A letter reached from the query page
 * is identified by its letter number and query code. A letter from any other source uses
 * transactId with an empty query code.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 提交评价
 */
class EvaluateSubmitClickListener implements View.OnClickListener {
	private LeaderMailboxEvaluate activity;

	EvaluateSubmitClickListener(LeaderMailboxEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.remark.length() == 0) {
			Toast.makeText(activity, "请选择评价", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("chaxun".equals(activity.from)) {
			activity.mailboxService.evaluate(activity.mailNumber, activity.queryCode, activity.remark, activity.appCode);
		} else {
			activity.mailboxService.evaluate(activity.transactId, "", activity.remark, activity.appCode);
		}
	}
}
