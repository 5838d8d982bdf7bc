/*
 * Closes the result activity when the back control is tapped.
 */
package com.eldero.android.base.kuangyesearch.activity;

import android.view.View;

/**
 * 后退：关闭结果页
 */
class BackClickListener implements View.OnClickListener {
	private final KuangyeResultActivity activity;

	BackClickListener(KuangyeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
