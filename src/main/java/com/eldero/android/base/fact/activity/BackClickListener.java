/*
 * Forwards a title-bar tap to Fact_Content.onBackPressed, so it follows whatever back handling
 * that screen defines.
 */
package com.eldero.android.base.fact.activity;

import android.view.View;

/**
 * 标题栏的返回：同按返回键。
 */
class BackClickListener implements View.OnClickListener {
	private Fact_Content activity;

	BackClickListener(Fact_Content activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
