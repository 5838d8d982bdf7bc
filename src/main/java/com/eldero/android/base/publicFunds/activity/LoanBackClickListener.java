package com.eldero.android.base.publicFunds.activity;

import android.view.View;

import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 返回: closes the loan details with the funds screens' exit animation.
 */
class LoanBackClickListener implements View.OnClickListener {
	private LoanQueryActivity activity;

	LoanBackClickListener(LoanQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Runs right after finish, so only activity_out plays as the loan screen closes.
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_out);
	}
}
