/*
 * Turns the funds search reply into navigation. On SUCCESS the FundsEntity and the account typed
 * on the search screen go as extras to the screen the activity picks. Any other message carries a
 * String reason, which is shown as a toast.
 */
package com.eldero.android.base.publicFunds.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.publicFunds.model.FundsEntity;
import com.eldero.android.base.publicFunds.model.SearchPresenter;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 公积金查询的结果: opens the account's summary (PublicFundsSearchResult), or shows why the query
 * was refused.
 */
class SearchHandler extends Handler {
	private PublicFundsSearchActivity activity;

	SearchHandler(PublicFundsSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any code other than SUCCESS counts as a failure, and its obj is cast to String, so a
		// failure message must never carry anything else.
		if (msg.what != SearchPresenter.SUCCESS) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		// The activity sets the intent's target, so this handler does not decide which screen
		// opens.
		activity.setTargetClass(intent);
		// The "fundsEntity" and "account" keys are what the opened screen must read.
		intent.putExtra("fundsEntity", (FundsEntity) msg.obj);
		intent.putExtra("account", activity.account);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
}
