/*
 * Starts a mailbox login with the trimmed user name and password, and sends nothing when either
 * one is empty.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.LoginService;

/**
 * 登录信箱账户
 */
class LoginClickListener implements View.OnClickListener {
	private LeaderMailboxLogin activity;

	LoginClickListener(LeaderMailboxLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String loginId = activity.loginIdInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString().trim();
		if (loginId.length() == 0 || password.length() == 0) {
			Toast.makeText(activity, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// A new LoginService is made for each attempt and kept on the activity; it is bound to
		// activity.handler, which receives the result.
		activity.loginService = new LoginService(activity, activity.handler);
		activity.loginService.login(loginId, password);
	}
}
