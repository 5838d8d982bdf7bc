/*
 * ViewPager that decides during each gesture whether it or its parent scrolls. On ACTION_DOWN it
 * resets the travelled distances and, when it has more than one child, stops the parent from
 * intercepting. On each move it adds the absolute x and y steps; if vertical travel exceeds
 * horizontal, it hands the gesture back to the parent and drops the event. For example, moves of
 * (3,10) then (4,2) give x=7 and y=12, so the parent takes over.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private float xLast, xDistance, yLast, yDistance;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				if (getChildCount() > 1) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;
				if (getChildCount() > 1) {
					if (xDistance < yDistance) {
						getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					} else {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
