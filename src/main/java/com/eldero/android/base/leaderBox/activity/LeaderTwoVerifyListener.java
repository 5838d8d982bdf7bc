/*
 * Checks the typed code against the stored phone number; a code that is empty after trimming only
 * shows a toast and sends nothing.
 */
package com.eldero.android.base.leaderBox.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.MailboxService;

/**
 * 核对填写的验证码
 */
class LeaderTwoVerifyListener implements View.OnClickListener {
	private Leadermailboxyanzhengtwo activity;

	LeaderTwoVerifyListener(Leadermailboxyanzhengtwo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.verifyCode = activity.codeEdit.getText().toString().trim();
		if (activity.verifyCode.length() == 0) {
			Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is shown before the request and is dismissed by the handler when a reply
		// arrives. Each click builds a new MailboxService bound to verifyHandler.
		activity.progressDialog = ProgressDialog.show(activity, null, "正在验证...");
		new MailboxService(activity, activity.verifyHandler).checkVerifyCode(activity.phone, activity.verifyCode);
	}
}
