/*
 * Clamps progress to 0..100, and on each draw walks a path clockwise from the top centre along the
 * edges until the perimeter share is used up. The path is inset by half the stroke so the line is
 * not clipped.
 */
package com.bririrex.app.ui.widget.squareprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress drawn along the edge of the view: from the top centre, clockwise around the square,
 * as far as the progress (0-100) goes.
 */
public class SquareProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private double progress;

    public SquareProgressView(Context context) {
        this(context, null);
    }

    public SquareProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        float l = half, t = half, r = getWidth() - half, b = getHeight() - half;
        float w = r - l, h = b - t;
        // The length to draw, out of the perimeter 2(w + h): on a 100 by 100 box, 25 gives 100,
        // which covers the 50 to the top right corner and then half the right side.
        float left = (float) (2 * (w + h) * progress / 100);
        path.reset();
        path.moveTo(l + w / 2, t);
        // Top right half, right side, bottom, left side, top left half.
        float[][] legs = {{r, t}, {r, b}, {l, b}, {l, t}, {l + w / 2, t}};
        float x = l + w / 2, y = t;
        for (float[] end : legs) {
            float len = Math.abs(end[0] - x) + Math.abs(end[1] - y);
            // Stops once the length is used up, so at 0 the path holds only its start point and
            // nothing shows.
            if (left <= 0) break;
            // The share of this leg to draw; the floor of 1 guards against a zero-length leg on an
            // empty view.
            float part = Math.min(1f, left / Math.max(len, 1f));
            x = x + (end[0] - x) * part;
            y = y + (end[1] - y) * part;
            path.lineTo(x, y);
            left -= len;
        }
        canvas.drawPath(path, paint);
    }
}
