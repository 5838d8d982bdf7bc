/*
 * Dismisses Fact_Content's comment dialog on tap; commentDialog must exist before this button can
 * be pressed.
 */
package com.eldero.android.base.fact.activity;

import android.view.View;

/**
 * 评论框的“取消”：关闭评论框。
 */
class CancelClickListener implements View.OnClickListener {
	private Fact_Content activity;

	CancelClickListener(Fact_Content activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.commentDialog.dismiss();
	}
}
