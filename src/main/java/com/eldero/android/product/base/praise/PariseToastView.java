/*
 * Shows a view in its own application-level window for a set time, and the caller decides how it
 * looks through setView, setDuration and setAnimation. setView must be called before show, because
 * show adds whatever view the field holds at that moment. After adding the view, show posts a
 * removal to the main looper after the duration.
 */
package com.eldero.android.product.base.praise;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A toast-like view with its own window animation: shown over the screen of the given Activity
 * for the given milliseconds, then removed.
 */
public class PariseToastView {
	private WindowManager windowManager;
	private View view;
	private int duration;
	/**
	 * One params object is built in the constructor and changed by setAnimation, so an animation
	 * style set before show takes effect when the window is added.
	 */
	private WindowManager.LayoutParams params = new WindowManager.LayoutParams();

	public PariseToastView(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// With both flags the window takes no key focus and no touches, so input goes on to the
		// screen below it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public PariseToastView setAnimation(int animationStyle) {
		params.windowAnimations = animationStyle;
		return this;
	}

	public void show() {
		windowManager.addView(view, params);
		// The removal always runs on the main looper, whatever thread calls show; a duration of 0
		// posts it with no delay.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only a view that still has a parent is removed, so a view that is already out of
				// its window is left alone.
				if (view.getParent() != null) {
					windowManager.removeView(view);
				}
			}
		}, duration);
	}
}
