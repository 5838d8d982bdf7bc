/*
 * Requests a new code for the stored phone number. Each click uses a fresh MailboxService bound to
 * resendHandler, so the reply goes there rather than to verifyHandler.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;

import com.eldero.android.base.leaderBox.service.MailboxService;

/**
 * 重新发送验证码
 */
class LeaderTwoResendListener implements View.OnClickListener {
	private Leadermailboxyanzhengtwo activity;

	LeaderTwoResendListener(Leadermailboxyanzhengtwo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new MailboxService(activity, activity.resendHandler).sendVerifyCode(activity.phone);
	}
}
