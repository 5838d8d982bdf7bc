package com.eldero.android.base.shebaoInfo.activity;

import android.view.View;

import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 返回: closes the social insurance result with the exit animation of the search screen.
 */
class BackListener implements View.OnClickListener {
	private SheBaoSearchResult activity;

	BackListener(SheBaoSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Runs right after finish, so only activity_out plays as the result closes.
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_out);
	}
}
