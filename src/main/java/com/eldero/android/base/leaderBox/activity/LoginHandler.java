/*
 * Acts on the login reply. SUCCESS saves the account in the "user" preferences and opens the
 * letter list; any other code shows msg.obj.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.LoginService;

/**
 * 登录的结果：记下账户（user/loginId，写信用的 user/userId），带密码进入我的信件
 */
class LoginHandler extends Handler {
	private LeaderMailboxLogin activity;

	LoginHandler(LeaderMailboxLogin activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == LoginService.SUCCESS) {
			// commit() writes synchronously, so loginId and userId (taken from msg.obj) are stored
			// before the list activity starts.
			activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
					.putString("loginId", activity.loginIdInput.getText().toString().trim())
					.putString("userId", (String) msg.obj).commit();
			Intent intent = new Intent(activity, LeaderMailboxList.class);
			// The password is read again from the input rather than from storage, and finish()
			// removes the login page from the back stack.
			intent.putExtra("logpwd", activity.passwordInput.getText().toString().trim());
			activity.startActivity(intent);
			activity.finish();
		} else {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
