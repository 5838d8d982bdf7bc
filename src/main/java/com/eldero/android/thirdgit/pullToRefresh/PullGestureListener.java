/*
 * Claims a scroll only when it moves at least as far vertically as horizontally, leaving mostly
 * sideways drags to others.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势监听器：只认竖直方向为主的滑动，横向滑动留给列表项自己处理
 */
public class PullGestureListener extends GestureDetector.SimpleOnGestureListener {
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) >= Math.abs(distanceX);
	}
}
