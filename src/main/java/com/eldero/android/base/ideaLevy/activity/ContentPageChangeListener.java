/*
 * Keeps the detail activity's current position in step with the pager, and shows the submit button
 * only for solicitations whose state is not "2".
 */
package com.eldero.android.base.ideaLevy.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldero.android.base.ideaLevy.model.IdeaLevyItem;

/**
 * 翻页时记下当前的征集，已结束（状态 "2"）的征集隐藏提交按钮
 */
class ContentPageChangeListener implements ViewPager.OnPageChangeListener {
	private IdeaLevyContent activity;

	ContentPageChangeListener(IdeaLevyContent activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The position is stored before the button is updated, so other code on the activity reads
		// the page now on screen. For example, a page in state "2" gives GONE, and any other
		// state, including an empty one, gives VISIBLE.
		activity.position = position;
		boolean ended = "2".equals(((IdeaLevyItem) activity.ideaList.get(position)).getState());
		activity.commitButton.setVisibility(ended ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
