package com.eldero.android.base.publicFunds.activity;

import android.view.View;

import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 返回: closes the account details with the funds screens' exit animation.
 */
class AccountBackClickListener implements View.OnClickListener {
	private AccountQueryActivity activity;

	AccountBackClickListener(AccountQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Runs right after finish, so the closing screen plays activity_out and the screen below
		// has no enter animation.
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_out);
	}
}
