/*
 * A horizontal ruler from -45° to +45° with a fixed pointer at the centre; the current angle sets
 * how far the ticks are shifted. Horizontal drags change the angle by distance divided by the
 * per-degree spacing, clamped to the limit, then redraw and notify the listener. setAngle changes
 * the angle without notifying. Touch can be turned off separately from the view's enabled state.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal angle ruler: one tick per degree (longer every 5 and 10, labelled every 10) that
 * slides under a fixed centre pointer. Dragging it turns the angle, within ±MAX_ANGLE.
 */
public class AngleRulerView extends View {

    /**
     * Only drags call this, always with fromUser true.
     */
    public interface OnAngleChangeListener {
        void onAngleChange(float angleDeg, boolean fromUser);
    }

    /**
     * Both the clamp for the angle and the span of ticks drawn.
     */
    private static final float MAX_ANGLE = 45f;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();
    /**
     * Each degree of angle takes 10dp along the ruler.
     */
    private final float degreeSpacing;
    private float angle;
    private boolean touchEnabled = true;
    private float lastX;
    private OnAngleChangeListener listener;

    public AngleRulerView(Context context) {
        this(context, null);
    }

    public AngleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        degreeSpacing = dp(10);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(0xFFFF6A00);
        pointerPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnAngleChangeListener(OnAngleChangeListener listener) {
        this.listener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public float getAngle() {
        return angle;
    }

    /** Moves the ruler to the angle (clamped); listeners hear only the user's drags. */
    public void setAngle(float angleDeg) {
        angle = clamp(angleDeg);
        invalidate();
    }

    private static float clamp(float a) {
        return Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, a));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touches pass through to the views behind.
        if (!touchEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the ruler right brings lower degrees under the pointer.
                float next = clamp(angle - (event.getX() - lastX) / degreeSpacing);
                // The reference point moves with every event. For example, with 30px per degree, a
                // 45px drag to the right lowers the angle by 1.5°.
                lastX = event.getX();
                // At a limit the clamp returns the same angle, so there is no redraw and no
                // callback.
                if (next != angle) {
                    angle = next;
                    invalidate();
                    if (listener != null) {
                        listener.onAngleChange(angle, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing the finger gives the parent back its interception.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float h = getHeight();
        float baseY = h * 0.55f;
        // A tick sits at cx + (deg - angle) * spacing; with angle 12.5 and 30px spacing, deg 10
        // lands at cx - 75. Ticks off the view are skipped.
        for (int deg = (int) -MAX_ANGLE; deg <= MAX_ANGLE; deg++) {
            float x = cx + (deg - angle) * degreeSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Java's % leaves -10 % 10 and -5 % 5 at 0, so negative degrees get the same long
            // ticks and labels as positive ones.
            float len = deg % 10 == 0 ? h * 0.35f : deg % 5 == 0 ? h * 0.25f : h * 0.15f;
            // The zero tick is fully opaque; the others are dimmer.
            tickPaint.setAlpha(deg == 0 ? 255 : 170);
            canvas.drawLine(x, baseY - len, x, baseY, tickPaint);
            if (deg % 10 == 0) {
                canvas.drawText(deg + "°", x, baseY + textPaint.getTextSize() + dp(4), textPaint);
            }
        }
        // The pointer is a downward triangle at the top centre plus a 2dp bar to the baseline. It
        // is drawn after the ticks so it lies over them.
        float half = dp(5);
        pointer.reset();
        pointer.moveTo(cx - half, 0);
        pointer.lineTo(cx + half, 0);
        pointer.lineTo(cx, half * 1.6f);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
        canvas.drawRect(cx - dp(1), 0, cx + dp(1), baseY, pointerPaint);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
