package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that counts a time down once a second; the listener writes the text for each
 * remaining time (in ms) and gets 0 when it ends. Counting stops when the view is detached.
 */
public class CountDownTextView extends AppCompatTextView {
    private static final long STEP = 1000L;

    private long endAt;
    private boolean running;
    private CountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = Math.max(0, endAt - SystemClock.elapsedRealtime());
            if (listener != null) {
                listener.onCountDown(left, CountDownTextView.this);
            }
            if (left <= 0) {
                running = false;
                return;
            }
            // Ticks on whole seconds of the remaining time.
            long delay = left % STEP == 0 ? STEP : left % STEP;
            postDelayed(this, delay);
        }
    };

    public interface CountDownListener {
        void onCountDown(long countDownTime, CountDownTextView view);
    }

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /** Starts counting down from the given time in milliseconds (replacing a running count). */
    public void setAndStartCountDownTime(long timeMs) {
        removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + Math.max(0, timeMs);
        running = true;
        post(tick);
    }

    public void stopCountDown() {
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
