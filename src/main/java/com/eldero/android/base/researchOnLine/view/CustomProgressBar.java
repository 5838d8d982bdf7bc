/*
 * A ProgressBar that paints its progress as a percentage label beside the filled part. setProgress
 * recomputes percent and text before passing the value on, and onDraw paints that text on top of
 * the normal bar drawing.
 */
package com.eldero.android.base.researchOnLine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CustomProgressBar extends ProgressBar {

    Paint paint;
    double percent;
    String text;

    public CustomProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setTextSize(26f);
    }

    private void setText(int progress) {
        NumberFormat nf = new DecimalFormat("#0.0");
        // Example: progress 37 with max 200 gives 18.5, shown as "18.5%"; for 50.0 the ".0" strip
        // gives "50%".
        percent = ((double) progress * 100) / getMax();
        text = nf.format(percent).replace(".0", "") + "%";
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Draw the percentage just right of the filled part, vertically centred
        int x = (int) (percent / 100 * getWidth() + 15);
        // getTextBounds measures from the baseline, so centerY is negative; with height 60 and
        // bounds top -20, bottom 0, y is 30 + 10 = 40.
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The text is updated first, so any redraw triggered by super.setProgress already sees the
        // new value.
        setText(progress);
        super.setProgress(progress);
    }
}
