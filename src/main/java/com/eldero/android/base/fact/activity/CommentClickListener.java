/*
 * Delegates a tap to Fact_Content.showCommentDialog, so the dialog's setup stays in one place.
 */
package com.eldero.android.base.fact.activity;

import android.view.View;

/**
 * 底部“写评论”：打开评论框。
 */
class CommentClickListener implements View.OnClickListener {
	private Fact_Content activity;

	CommentClickListener(Fact_Content activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCommentDialog();
	}
}
