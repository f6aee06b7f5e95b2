/*
 * Clips a FrameLayout, background and children together, to a rounded rectangle with a half-circle
 * notch at the middle of its left and right edges. onSizeChanged rebuilds the clip path at each
 * new size, and draw applies that path around the whole of super.draw.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A coupon ticket: its background and children are cut by a half-circle notch in the middle of
 * the left and right edges, and its corners are rounded.
 */
public class CouponLayout extends FrameLayout {
    private final Path shape = new Path();
    private final Path notches = new Path();
    private final RectF bounds = new RectF();
    private final float notchRadius;
    private final float cornerRadius;

    public CouponLayout(Context context) {
        this(context, null);
    }

    public CouponLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        // Notch radius of 8 dp and corner radius of 6 dp, in pixels.
        notchRadius = 8 * d;
        cornerRadius = 6 * d;
        // Without this, a layout with no background can skip draw() and use dispatchDraw alone,
        // which would bypass the clip.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        shape.reset();
        shape.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        notches.reset();
        // Each circle is centred on an edge, so only half of it lies inside the rectangle; for a
        // height of 100, the centres are at y 50.
        notches.addCircle(0, h / 2f, notchRadius, Path.Direction.CW);
        notches.addCircle(w, h / 2f, notchRadius, Path.Direction.CW);
        // Subtracts the notches from the rounded rectangle, leaving the ticket outline.
        shape.op(notches, Path.Op.DIFFERENCE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Before the first size change the path is empty, and clipping to it would hide
        // everything, so the view draws unclipped.
        if (getWidth() == 0 || getHeight() == 0) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(shape);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
