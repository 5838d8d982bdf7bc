/*
 * Timing runs on the view's own message queue: scrollTask reposts itself after every page turn,
 * while startAutoScroll, stopAutoScroll and touches add or remove it.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页，手指按住时暂停。
 */
public class AutoScrollViewPager extends ViewPager {
	/** 翻到最后一页后停住 */
	private static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 翻到最后一页后回到第一页继续 */
	private static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private long interval = 1500;
	/**
	 * In the default mode the task keeps running once the last page is reached, but the pages no
	 * longer move.
	 */
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean isAutoScroll;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing the task first keeps a repeated start from queuing two tasks that would turn
		// pages twice as often.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter, or with fewer than two pages, nothing moves.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < adapter.getCount()) {
			setCurrentItem(next, true);
		} else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
			// With three pages and page 2 showing, next is 3, which is past the end, so cycle mode
			// jumps back to page 0 without animation.
			setCurrentItem(0, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isAutoScroll) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(scrollTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(scrollTask);
				// After the finger lifts, a full interval passes before the next page turn.
				postDelayed(scrollTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
