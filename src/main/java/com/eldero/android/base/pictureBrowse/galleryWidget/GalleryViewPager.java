/*
 * Lets a ViewPager page through zoomable images without taking gestures the image needs. Both
 * touch hooks first measure the finger's offset from where it went down. They hand the event to
 * ViewPager only when the shared galleryHelper reports original scale, or when a zoomed image
 * already sits against the edge the finger is pulling away from. Otherwise they return false, so
 * the child view keeps the gesture.
 */
package com.eldero.android.base.pictureBrowse.galleryWidget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.eldero.android.base.pictureBrowse.helper.GalleryHelper;

public class GalleryViewPager extends ViewPager {
	/**
	 * Holds the scale and edge flags that both touch hooks read; this class only reads them.
	 */
	public GalleryHelper galleryHelper;

	public GalleryViewPager(Context context) {
		super(context);
		galleryHelper = new GalleryHelper(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		galleryHelper = new GalleryHelper(context);
	}

	/**
	 * Set on ACTION_DOWN; each later move or up uses it as the origin.
	 */
	PointF downPoint;

	/**
	 * 计算相对按下点的滑动距离
	 * 
	 * @param ev
	 * @return 滑动的路程
	 */
	private float[] computeMoveDelta(MotionEvent ev) {
		// Example: a down at x=100 and a move to x=60 give offsets[0] = -40, a leftward swipe.
		// ACTION_DOWN and any action other than move or up return null.
		int action = ev.getAction();

		float[] offsets = null;
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downPoint = new PointF(ev.getX(0), ev.getY(0));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF movePoint = new PointF(ev.getX(0), ev.getY(0));
			offsets = new float[] { movePoint.x - downPoint.x,
					movePoint.y - downPoint.y };
			break;
		}
		return offsets;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = true;
		// On release ViewPager always receives the event, even when the checks below end up
		// returning false.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(event);
		}
		float[] offsets = computeMoveDelta(event);
		if (galleryHelper.isOriginalScale()) {
			result = super.onInterceptTouchEvent(event);
		} else if (offsets != null && galleryHelper.atRightEdge && offsets[0] < 0) {
			result = super.onInterceptTouchEvent(event);
		} else if (offsets != null && galleryHelper.atLeftEdge && offsets[0] > 0) {
			result = super.onInterceptTouchEvent(event);

		} else if (offsets == null && (galleryHelper.atLeftEdge || galleryHelper.atRightEdge)) {
			result = super.onInterceptTouchEvent(event);
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// Uses the same routing as onInterceptTouchEvent, applied when the pager itself handles
		// the event.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(event);
		}
		float[] offsets = computeMoveDelta(event);
		if (galleryHelper.isOriginalScale()) {
			result = super.onTouchEvent(event);
		} else if (offsets != null && galleryHelper.atRightEdge && offsets[0] < 0) {
			result = super.onTouchEvent(event);
		} else if (offsets != null && galleryHelper.atLeftEdge && offsets[0] > 0) {
			result = super.onTouchEvent(event);

		} else if (offsets == null && (galleryHelper.atLeftEdge || galleryHelper.atRightEdge)) {
			result = super.onTouchEvent(event);
		} else {
			result = false;
		}
		return result;
	}
}
