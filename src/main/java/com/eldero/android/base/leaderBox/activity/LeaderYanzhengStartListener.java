/*
 * Validates the typed phone number and opens the code entry page with it.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 手机号合法时进入填写验证码页
 */
class LeaderYanzhengStartListener implements View.OnClickListener {
	private Leadermailboxyanzheng activity;

	LeaderYanzhengStartListener(Leadermailboxyanzheng activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phone = activity.phoneEdit.getText().toString().trim();
		if (!activity.isValidPhone(activity.phone)) {
			Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The phone number is added to the activity's bundle as "mphone" and is also sent as its
		// own "phone" extra. This page is not finished, so pressing back returns here.
		activity.bundle.putString("mphone", activity.phone);
		Intent intent = new Intent(activity, Leadermailboxyanzhengtwo.class);
		intent.putExtra("bundle", activity.bundle);
		intent.putExtra("phone", activity.phone);
		activity.startActivity(intent);
	}
}
