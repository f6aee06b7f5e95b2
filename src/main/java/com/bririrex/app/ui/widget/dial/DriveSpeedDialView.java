/*
 * Draws a square gauge: a background arc, a progress arc and a needle for speed against MAX_SPEED,
 * with ticks, the speed and unit text in the middle and, once set, the elapsed time. setSpeed
 * clamps negatives to 0 and stores the value returned by LengthUtils.getKmOrMile, so the scale,
 * ticks and pinning compare MAX_SPEED against that unit. Every size is worked out from the view's
 * smaller side in onDraw; text sizes come from setTextScale, which subclasses call.
 */
package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;

import java.util.Locale;

/**
 * Speed dial: a 240° scale from 0 to MAX_SPEED (km/h or mph as set), a needle at the current
 * speed, the speed and its unit in the middle and the drive time under them.
 */
public class DriveSpeedDialView extends View {
    /**
     * In the unit stored by setSpeed; faster speeds pin the arc and needle at the end of the
     * scale.
     */
    protected static final float MAX_SPEED = 240f;
    /**
     * Canvas angles run clockwise from 3 o'clock, so the scale starts at 150° (lower left) and
     * ends at 390° = 30° (lower right), leaving a gap at the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float speed;
    /**
     * -1 means no time set yet, and the time line is left out until one is.
     */
    private long currentTime = -1;

    public DriveSpeedDialView(Context context) {
        this(context, null);
    }

    public DriveSpeedDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(0xFF3FA9F5);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(Color.WHITE);
        needlePaint.setColor(0xFFFF5A36);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        smallPaint.setColor(0xCCFFFFFF);
        smallPaint.setTextAlign(Paint.Align.CENTER);
        setTextScale(1f);
    }

    /** Text sizes times the scale (the landscape panel scales its dials). */
    protected void setTextScale(float scale) {
        valuePaint.setTextSize(sp(22) * scale);
        smallPaint.setTextSize(sp(10) * scale);
    }

    /** The speed in km/h; shown in the user's unit. */
    public void setSpeed(float speedKmh) {
        speed = (float) LengthUtils.getKmOrMile(Math.max(0f, speedKmh));
        invalidate();
    }

    /** Time driven so far, in ms. */
    public void setCurrentTime(long timeMs) {
        currentTime = timeMs;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A default of 120dp, made square from the smaller side that the specs allow.
        int def = (int) dp(120);
        int w = resolveSize(def, widthMeasureSpec);
        int h = resolveSize(def, heightMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size * 0.05f;
        // Keeps a full stroke width between the arc's centre line and the view's edge, so the
        // thick arc isn't clipped.
        float radius = size / 2f - stroke;
        arcPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // Capped at 1. Example: speed 60 → 0.25, so the progress arc sweeps 60° and the needle
        // points to 150 + 60 = 210°.
        float ratio = Math.min(speed, MAX_SPEED) / MAX_SPEED;
        if (ratio > 0) {
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * ratio, false, progressPaint);
        }
        // a tick every 20, a longer one every 60
        tickPaint.setStrokeWidth(size * 0.01f);
        // Values 0, 20, ..., 240 give thirteen ticks; 0, 60, 120, 180 and 240 are longer, and 120
        // lands at 270°, straight up.
        for (int v = 0; v <= MAX_SPEED; v += 20) {
            double a = Math.toRadians(START_ANGLE + SWEEP_ANGLE * v / MAX_SPEED);
            // Ticks run inward from just inside the arc band, so they don't overlap the arc.
            float inner = radius - stroke - (v % 60 == 0 ? size * 0.08f : size * 0.04f);
            float outer = radius - stroke;
            canvas.drawLine(cx + (float) Math.cos(a) * inner, cy + (float) Math.sin(a) * inner,
                    cx + (float) Math.cos(a) * outer, cy + (float) Math.sin(a) * outer, tickPaint);
        }
        double na = Math.toRadians(START_ANGLE + SWEEP_ANGLE * ratio);
        float needle = radius - stroke - size * 0.1f;
        needlePaint.setStrokeWidth(size * 0.02f);
        // The needle covers only the outer 45% of its length, which leaves the centre clear for
        // the text.
        canvas.drawLine(cx + (float) Math.cos(na) * needle * 0.55f, cy + (float) Math.sin(na) * needle * 0.55f,
                cx + (float) Math.cos(na) * needle, cy + (float) Math.sin(na) * needle, needlePaint);
        // The "#0" pattern shows whole units; the /3 offset roughly centres the digits on the
        // centre point.
        canvas.drawText(LatinNumberUtils.formatDecimal("#0", speed), cx, cy + valuePaint.getTextSize() / 3, valuePaint);
        canvas.drawText(getContext().getString(LengthUtils.getKmhOrMilehUnit()), cx, cy + valuePaint.getTextSize() / 3 + smallPaint.getTextSize() * 1.4f, smallPaint);
        if (currentTime >= 0) {
            // Hours are not wrapped: 3725000 ms → 3725 s → 01:02:05, and 100 hours shows three
            // digits.
            long s = currentTime / 1000;
            canvas.drawText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60),
                    cx, cy + radius * 0.75f, smallPaint);
        }
    }

    /**
     * Protected so subclasses can size things in dp.
     */
    protected float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
