/*
 * Draws an arc gauge and animates its progress arc from nothing to a target share of the sweep
 * over 800 ms on a decelerating curve. setProgressNum clamps num/max into 0..1 as maxSweepRadio
 * and starts a fresh animator. On each frame the animator stores its fraction in progress, lets
 * the listener write the attached TextView's text, and invalidates. onDraw multiplies the two, so
 * the drawn arc spans sweepAngle * maxSweepRadio * progress degrees. Colours, angles, width and
 * end style are read from XML once in the constructor.
 */
package com.bririrex.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

/**
 * An arc gauge: a background arc from start_angle over sweep_angle, and over it the progress
 * arc, which grows (animated) to num/max of the sweep. The listener turns the running progress
 * into the text of the attached TextView.
 */
public class CommonArcProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float barWidth;
    private int bgColor = 0xFFE5E5E5;
    private int progressColor = 0xFF3F8CFF;
    private float startAngle = 135;
    private float sweepAngle = 270;
    /** 0 = round ends, 1 = square ends. */
    private int type;
    /** Animated 0..1 share of the target. */
    private float progress;
    /** Target as a share of the full sweep. */
    private float maxSweepRadio;
    private float progressNum = 1;
    private TextView textView;
    private OnProgressListener listener;
    private ValueAnimator animator;

    public interface OnProgressListener {
        /** Text for the progress: progress 0..1 of the way to maxSweepRadio (num/max). */
        String onProgress(float progress, float maxSweepRadio, float progressNum);
    }

    public CommonArcProgressView(Context context) {
        this(context, null);
    }

    public CommonArcProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default stroke is 8 dp in pixels, for example 16 px at density 2.0. It stays in use
        // when bar_width is absent.
        barWidth = 8 * getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonArcProgressView);
            barWidth = ta.getDimension(R.styleable.CommonArcProgressView_bar_width, barWidth);
            bgColor = ta.getColor(R.styleable.CommonArcProgressView_bg_color, bgColor);
            progressColor = ta.getColor(R.styleable.CommonArcProgressView_progress_color, progressColor);
            startAngle = ta.getFloat(R.styleable.CommonArcProgressView_start_angle, startAngle);
            sweepAngle = ta.getFloat(R.styleable.CommonArcProgressView_sweep_angle, sweepAngle);
            type = ta.getInt(R.styleable.CommonArcProgressView_type, type);
            // Fields whose attribute is not set keep the defaults assigned above.
            ta.recycle();
        }
        // Stroke style draws each arc as a band of barWidth rather than a filled shape.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setTextView(TextView tv) {
        textView = tv;
    }

    public void setOnProgressListener(OnProgressListener l) {
        listener = l;
    }

    /** Shows num out of max, growing the arc there. */
    public void setProgressNum(float num, float max) {
        // Example: num 1500 and max 2000 give 0.75, and num 2500 is capped to 1. A max of 0 or
        // below gives 0 and avoids dividing by zero.
        maxSweepRadio = max <= 0 ? 0 : Math.max(0, Math.min(1, num / max));
        progressNum = 1;
        if (animator != null) {
            // Stops a running animation so that two animators never write progress at the same
            // time.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            // Runs from 0 to 1. With maxSweepRadio 0.75 and sweepAngle 270, progress 0.5 draws
            // 101.25 degrees.
            progress = (Float) a.getAnimatedValue();
            // The text changes only when both a TextView and a listener are set; otherwise only
            // the arc redraws.
            if (textView != null && listener != null) {
                textView.setText(listener.onProgress(progress, maxSweepRadio, progressNum));
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is square, with a side equal to the shorter view side minus the stroke width,
        // so the half of the stroke outside the oval stays in view. For example, a 200x300 view
        // with a 16 px bar gives a 184 px oval, 8 px in from the short sides.
        float size = Math.min(getWidth(), getHeight()) - barWidth;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        paint.setStrokeWidth(barWidth);
        // Type 1 gives flat, cut ends and any other value gives round caps, which reach half a
        // stroke past each end of the arc.
        paint.setStrokeCap(type == 1 ? Paint.Cap.BUTT : Paint.Cap.ROUND);
        paint.setColor(bgColor);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        float sweep = sweepAngle * maxSweepRadio * progress;
        // Skips the progress arc when the target share is 0 or the animation has not yet moved.
        if (sweep > 0) {
            paint.setColor(progressColor);
            canvas.drawArc(oval, startAngle, sweep, false, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops further frames from calling invalidate and setText on a view that has left the
        // window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
