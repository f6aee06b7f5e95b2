/*
 * Draws a camera drawable in the centre and, while animating, a set of rings that grow from the
 * icon's edge out to the view's edge and fade as they grow. startAnimator sets a flag and runs an
 * endlessly repeating, linear 0..1 animator whose updates store the value in progress and redraw.
 * stopAnimator clears the flag and drops the animator. Detaching drops the animator but keeps the
 * flag, so attaching again rebuilds it only if stopAnimator was not called in between.
 */
package com.bririrex.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.bririrex.vcameraclient.R;

/**
 * The empty device page's camera: the camera image in the middle with rings spreading out from it
 * while the page waits for a device to be added. startAnimator() starts the rings; they stop when the
 * view leaves the window and start again when it comes back.
 */
public class CameraAnimatorView extends View {
    private static final long DURATION = 2400;
    private static final int RING_COUNT = 3;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable camera;
    private ValueAnimator animator;
    /** 0..1, the place of the first ring in its spread. */
    private float progress;
    /**
     * Records whether the caller wants the rings, apart from whether an animator exists, so a
     * detach can drop the animator and a later attach still knows to rebuild it.
     */
    private boolean started;

    public CameraAnimatorView(Context context) {
        this(context, null);
    }

    public CameraAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        camera = ContextCompat.getDrawable(context, R.drawable.car_camera_add_big);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(1.5f));
        ringPaint.setColor(Color.GRAY);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void startAnimator() {
        started = true;
        // A call while an animator is already running only sets the flag, so repeated calls never
        // stack a second animator.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimator() {
        started = false;
        cancelAnimator();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            // Nulling the field makes the next startAnimator build a fresh animator, since its
            // running check then sees null.
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels without clearing started, which is what lets onAttachedToWindow restart the
        // rings.
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 200dp square; resolveSize caps it at an AT_MOST limit and takes an EXACTLY
        // size as given, for example 400px at density 2 but 300px under an AT_MOST of 300.
        int side = (int) dp(200);
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves room for the stroke so the outermost ring is not cut off at the view's edge.
        float maxRadius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // The icon is at most half the view wide, with its height scaled by the drawable's aspect
        // ratio: a 240x180 drawable in a 400px view is drawn 200 by 150, so the rings start at
        // radius 100.
        int iconW = camera != null ? Math.min(camera.getIntrinsicWidth(), getWidth() / 2) : 0;
        int iconH = camera != null && camera.getIntrinsicWidth() > 0
                ? iconW * camera.getIntrinsicHeight() / camera.getIntrinsicWidth() : 0;
        float minRadius = Math.max(iconW, iconH) / 2f;
        // When the view is too small for rings outside the icon, only the icon is drawn.
        if (maxRadius > minRadius) {
            for (int i = 0; i < RING_COUNT; i++) {
                // Rings are spaced evenly in time; each fades out as it grows.
                float p = (progress + (float) i / RING_COUNT) % 1f;
                // With progress 0.5 the three rings sit at p 0.5, 0.833 and 0.167, giving alphas
                // 127, 42 and 212, so the ring nearest the edge is the faintest.
                ringPaint.setAlpha((int) (255 * (1f - p)));
                canvas.drawCircle(cx, cy, minRadius + (maxRadius - minRadius) * p, ringPaint);
            }
        }
        // The icon is drawn after the rings so that it sits on top of them.
        if (camera != null) {
            int left = (int) (cx - iconW / 2f);
            int top = (int) (cy - iconH / 2f);
            camera.setBounds(left, top, left + iconW, top + iconH);
            camera.draw(canvas);
        }
    }
}
