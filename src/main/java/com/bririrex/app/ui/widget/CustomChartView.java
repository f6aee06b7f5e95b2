/*
 * Draws a pie chart from a copied list of slices. Each slice's sweep is its share of the summed
 * sizes, and the slices are laid end to end clockwise from startAngle. Negative sizes count as
 * zero in both the total and the sweeps, and nothing is drawn when the total is not positive. The
 * pie is the largest circle that fits inside the padding, centred in it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A pie chart: the slices, in order from startAngle clockwise, take their share of 360 degrees. */
public class CustomChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<PieceInfo> pieces = new ArrayList<>();
    private float startAngle;

    /** One slice: its size (any unit, shares are relative) and colour. */
    public static class PieceInfo {
        public double pieceSize;
        public int pieceColor;
    }

    public CustomChartView(Context context) {
        super(context);
    }

    public CustomChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPieceInfos(List<PieceInfo> infos) {
        // The list itself is copied, so adding to or removing from the caller's list does not
        // change the chart; the PieceInfo objects are shared.
        pieces.clear();
        if (infos != null) {
            pieces.addAll(infos);
        }
        invalidate();
    }

    public void setStartAngle(float angle) {
        startAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double total = 0;
        for (PieceInfo p : pieces) {
            // Negative sizes add nothing, the same as they do in the sweeps below.
            total += Math.max(0, p.pieceSize);
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        float angle = startAngle;
        for (PieceInfo p : pieces) {
            // Example: sizes 1, 1 and 2 give a total of 4 and sweeps of 90, 90 and 180 degrees,
            // which add up to a full circle.
            float sweep = (float) (360 * Math.max(0, p.pieceSize) / total);
            paint.setColor(p.pieceColor);
            // useCenter true closes each arc through the centre, drawing a filled wedge.
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }
}
