/*
 * Handles code-check replies. CHECK_CODE opens the write page and closes this one, FAIL shows
 * msg.obj, and any other code is ignored.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.MailboxService;

/**
 * 验证码发送和核对的结果：核对通过后进入写信页（带上"bundle"中的部门编号）
 */
class LeaderTwoVerifyHandler extends Handler {
	private Leadermailboxyanzhengtwo activity;

	LeaderTwoVerifyHandler(Leadermailboxyanzhengtwo activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog exists only after a verify click, so it may still be null here.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what == MailboxService.CHECK_CODE) {
			Intent intent = new Intent(activity, LeaderMailboxWrite.class);
			// putExtras copies the bundle's entries as top-level extras, unlike the nested
			// "bundle" extra used by the earlier pages.
			intent.putExtras(activity.bundle);
			activity.startActivity(intent);
			activity.finish();
		} else if (msg.what == MailboxService.FAIL) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
