/*
 * Reports a resend result as a toast. SEND_CODE shows a fixed confirmation; any other code shows
 * msg.obj, which must then be a String.
 */
package com.eldero.android.base.leaderBox.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.MailboxService;

/**
 * 重发验证码的结果
 */
class LeaderTwoResendHandler extends Handler {
	private Leadermailboxyanzhengtwo activity;

	LeaderTwoResendHandler(Leadermailboxyanzhengtwo activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String text = msg.what == MailboxService.SEND_CODE ? "验证码已重新发送" : (String) msg.obj;
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
