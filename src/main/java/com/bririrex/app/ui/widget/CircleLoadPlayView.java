/*
 * Draws everything itself from one state value, loadProgress. A negative value draws the idle ring
 * and triangle; 0..100 draws a faint full ring, a bright arc sweeping clockwise from the top, and
 * the percent text. The disc's opacity follows the pressed state, and drawableStateChanged forces
 * the redraw that makes a press visible. The view always measures as a square of 56dp, or smaller
 * when its parent requires it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The round play button over a video: a translucent disc with a white ring and a play triangle;
 * it shows pressed while touched. While the video loads, the ring fills with the load progress and
 * the percent stands in the middle; setResume() brings the play triangle back.
 */
public class CircleLoadPlayView extends View {
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /** -1: idle (play triangle); 0..100: load progress. */
    private int loadProgress = -1;

    public CircleLoadPlayView(Context context) {
        this(context, null);
    }

    public CircleLoadPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(0x66000000);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        trianglePaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Only a clickable view takes the pressed state on touch, and the disc's darker pressed
        // look depends on that state.
        setClickable(true);
    }

    /** Back to the idle play button. */
    public void setResume() {
        loadProgress = -1;
        invalidate();
    }

    /** Shows the load progress (percent, clamped to 0..100). */
    public void setLoadProgress(int progress) {
        // 150 becomes 100 and -5 becomes 0, so only setResume can bring the idle look back.
        loadProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        // Taking the smaller of the two resolved sizes keeps the view square: with a 56dp default
        // and a width of exactly 40dp, it measures 40dp by 40dp.
        int size = Math.min(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insetting the radius by the stroke width keeps the ring inside the view's bounds.
        float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        // setAlpha replaces the alpha of the disc's colour: 0xAA while pressed, else the colour's
        // own 0x66.
        discPaint.setAlpha(isPressed() ? 0xAA : 0x66);
        canvas.drawCircle(cx, cy, r, discPaint);
        if (loadProgress >= 0) {
            // One paint serves both the faint track and the bright arc. Setting it back to 0xFF
            // also leaves the paint opaque for the idle ring on later draws.
            ringPaint.setAlpha(0x55);
            canvas.drawCircle(cx, cy, r, ringPaint);
            ringPaint.setAlpha(0xFF);
            arcBounds.set(cx - r, cy - r, cx + r, cy + r);
            // The sweep is 3.6 degrees per percent from -90, which is twelve o'clock: 25 gives 90
            // degrees, ending at three o'clock.
            canvas.drawArc(arcBounds, -90, 360f * loadProgress / 100f, false, ringPaint);
            // Ascent is negative and descent positive, so subtracting half their sum lowers the
            // baseline until the text's glyph box is centred on cy.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(loadProgress + "%", cx, baseline, textPaint);
            // Returns early so that no play triangle is drawn while loading.
            return;
        }
        canvas.drawCircle(cx, cy, r, ringPaint);
        // The triangle spans from 0.6t left of centre to t right of it: with r 100, t is 45 and
        // its corners are (cx-27, cy-45), (cx+45, cy) and (cx-27, cy+45).
        float t = r * 0.45f;
        triangle.reset();
        triangle.moveTo(cx - t * 0.6f, cy - t);
        triangle.lineTo(cx + t, cy);
        triangle.lineTo(cx - t * 0.6f, cy + t);
        triangle.close();
        canvas.drawPath(triangle, trianglePaint);
    }
}
