/*
 * Draws a faint full ring and, on top of it, a round-capped arc starting at twelve o'clock whose
 * sweep is progress/maxProgress of 360 degrees. progress and maxProgress are volatile, so writes
 * made on a background thread are seen by onDraw. setProgressNotInUiThread and setMaxProgress
 * request the redraw with postInvalidate; setProgress uses invalidate, which Android requires to
 * be called on the main thread.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin ring that fills clockwise from the top as progress goes to max (for example around a
 * countdown button); progress may be set from any thread.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private volatile int maxProgress = 100;
    private volatile int progress;
    private int ringColor = 0x33FFFFFF;
    private int progressColor = 0xFFFFFFFF;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxProgress(int max) {
        // Kept at 1 or more, so the division in onDraw never divides by zero.
        maxProgress = Math.max(1, max);
        postInvalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setProgress(int value) {
        // Clamped against the current maximum: with a max of 60, a value of 75 becomes 60 and
        // fills the ring.
        progress = Math.max(0, Math.min(maxProgress, value));
        invalidate();
    }

    /** Same as setProgress, for a caller off the main thread. */
    public void setProgressNotInUiThread(int value) {
        progress = Math.max(0, Math.min(maxProgress, value));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setColors(int ring, int fill) {
        ringColor = ring;
        progressColor = fill;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // size is the ring's diameter, inset by one stroke width so that half the stroke stays
        // inside on each side. At density 2, a 100x80 view has a 4px stroke, a size of 76 and an
        // oval from (12,2) to (88,78).
        float size = Math.min(getWidth(), getHeight()) - strokeWidth;
        if (size <= 0) {
            return;
        }
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Progress 15 out of a max of 60 sweeps 90 degrees, from twelve o'clock to three.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, paint);
    }
}
