/*
 * Turns the social insurance query result into navigation. On SUCCESS the SheBaoEntity is passed
 * under "shebaoEntity" to the screen whose target the activity sets. Any other code shows its
 * String obj as a toast.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.shebaoInfo.model.QueryTask;
import com.eldero.android.base.shebaoInfo.model.SheBaoEntity;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 社保查询的结果: opens the account's month (SheBaoSearchResult), or shows why the query was
 * refused.
 */
class SearchHandler extends Handler {
	private SheBaoSearchActivity activity;

	SearchHandler(SheBaoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// QueryTask is built with FAILURE and a fallback text, so a failure's obj is a String.
		if (msg.what != QueryTask.SUCCESS) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		// The activity fills in the intent's target, so this handler does not decide which screen
		// opens.
		activity.setTargetIntent(intent);
		intent.putExtra("shebaoEntity", (SheBaoEntity) msg.obj);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
}
