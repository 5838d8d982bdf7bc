/*
 * Closes the microblog detail screen with a custom transition. 0 gives the revealed screen no
 * enter animation, and R.anim.activity_out plays on the closing one.
 */
package com.eldero.android.base.microBlog.activity;

import android.view.View;

import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 返回：关闭微博详细页
 */
class ContentBackListener implements View.OnClickListener {
	private final MicroBlogContent activity;

	ContentBackListener(MicroBlogContent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_out);
	}
}
