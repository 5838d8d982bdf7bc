/*
 * Handles the evaluation reply. EVALUATE shows a thank-you toast and closes the page; any other
 * code shows msg.obj and leaves the page open for another try.
 */
package com.eldero.android.base.leaderBox.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.MailboxService;

/**
 * 评价的结果：成功后关闭点评页
 */
class EvaluateHandler extends Handler {
	private LeaderMailboxEvaluate activity;

	EvaluateHandler(LeaderMailboxEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MailboxService.EVALUATE) {
			Toast.makeText(activity, "评价成功，感谢您的参与", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
