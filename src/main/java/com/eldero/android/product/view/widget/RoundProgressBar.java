/*
 * Draws a light grey full ring, then a blue arc over it whose sweep is the progress out of 100,
 * starting at the top and going clockwise. setProgress clamps the value and asks for a redraw,
 * which can be requested from any thread.
 */
package com.eldero.android.product.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, on a scale of 0 to 100.
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		// Clamped to 0..100; for example, 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(MAX, progress));
		// postInvalidate is used instead of invalidate, so setProgress also works off the UI
		// thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is one twelfth of the shorter side, and the oval is inset by that amount; a
		// 120 px square view gets a 10 px stroke.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x00, 0x55, 0x8E));
		// -90 degrees is twelve o'clock; progress 25 sweeps 90 degrees, to three o'clock.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
	}
}
