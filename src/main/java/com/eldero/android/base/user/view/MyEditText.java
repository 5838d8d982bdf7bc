/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties itself
 * when a lifted touch lands on that icon. init loads the icon, registers a text watcher built from
 * this view and sets the icon for the starting text. onTouchEvent hit-tests the icon's area and
 * then always passes the event on to EditText.
 */
package com.eldero.android.base.user.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.eldero.gtzyb.jmportal.activity.R;

// 可以一键清除内容的EditText
public class MyEditText extends EditText {
	private Drawable clearIcon;
	private Context context;

	public MyEditText(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		clearIcon = context.getResources().getDrawable(R.drawable.user_myedittext_clear);

		addTextChangedListener(new ClearTextWatcher(this));
		updateClearIcon();
	}

	/**
	 * Intrinsic bounds give the icon a size, and onTouchEvent reads the icon's height from those
	 * bounds.
	 */
	final void updateClearIcon() {
		if (length() == 0) {
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		/**
		 * getCompoundDrawables(): Drawable对象，但是关于方向，他是数组形式，就是 left、top、right、bottom。
		 * setCompoundDrawables(Drawable left, Drawable top, Drawable right,
		 * Drawable bottom)是一一对应的
		 */
		if (hasFocus()) {
			// The icon shows only while the view has focus and holds text, and losing focus
			// removes it whatever the text. setCompoundDrawables keeps the icon's current bounds
			// rather than setting new ones.
			if (this.getText().toString().length() == 0) {
				setCompoundDrawables(null, null, null, null);
			} else {
				setCompoundDrawables(null, null, clearIcon, null);
			}
		} else {
			setCompoundDrawables(null, null, null, null);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
			int eventX = (int) event.getX();
			// The horizontal hit strip lies between the text area and the right padding: with
			// width 400, total right padding 60 and right padding 10, the strip is 340 < x < 390.
			boolean isInnerWidth = eventX > getWidth() - getTotalPaddingRight() && eventX < getWidth() - getPaddingRight();
			int clearIconHeight = clearIcon.getBounds().height();
			int eventY = (int) event.getY();
			// The icon is taken as vertically centred: with height 100 and an icon 40 high, the
			// offset is 30 and 30 < y < 70 counts. An icon whose bounds were never set has height
			// 0, so no y passes.
			int offset = (this.getHeight() - clearIconHeight) / 2;
			boolean isInnerHeight = eventY > offset && eventY < offset + clearIconHeight;
			if (isInnerWidth && isInnerHeight) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}
}
