/*
 * Shows a remaining time, counting down, as day, hour, minute and second boxes built in code.
 * setCountDownTime fixes an end point on the elapsedRealtime clock and posts tick. tick computes
 * what is left, renders it through show, and reposts itself every 1000 ms until running is cleared
 * or nothing remains. Because the end point is absolute, a late tick shows the correct time rather
 * than adding to a drift. Detaching removes the pending tick but keeps running set, so reattaching
 * resumes toward the same end point.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A running countdown shown as boxes: [days] d [hh] : [mm] : [ss]. The boxes take the text
 * colour and background; the units and separators take the tip colour. It ticks each second
 * while attached and stops at zero.
 */
public class CountDownLayout extends LinearLayout {
    private final TextView days;
    private final TextView daysUnit;
    private final TextView hours;
    private final TextView minutes;
    private final TextView seconds;
    private final TextView[] tips;
    private long endAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped so that show never gets a negative value once the end has passed.
            long left = Math.max(0, endAt - SystemClock.elapsedRealtime());
            show(left);
            if (running && left > 0) {
                postDelayed(this, 1000);
            } else {
                // Clearing running at zero keeps onAttachedToWindow from restarting a finished
                // countdown.
                running = false;
            }
        }
    };

    public CountDownLayout(Context context) {
        this(context, null);
    }

    public CountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        days = box(context);
        daysUnit = tip(context, "d");
        hours = box(context);
        TextView c1 = tip(context, ":");
        minutes = box(context);
        TextView c2 = tip(context, ":");
        seconds = box(context);
        // Groups the day unit and both colons so that setTipTextColor colours them together; the
        // order of the addView calls above sets the on-screen order.
        tips = new TextView[]{daysUnit, c1, c2};
        // Starts at 00:00:00 with the day box and its unit hidden.
        show(0);
    }

    private TextView box(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setGravity(Gravity.CENTER);
        int p = (int) (3 * getResources().getDisplayMetrics().density);
        tv.setPadding(p, 0, p, 0);
        addView(tv);
        return tv;
    }

    private TextView tip(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int p = (int) (2 * getResources().getDisplayMetrics().density);
        tv.setPadding(p, 0, p, 0);
        addView(tv);
        return tv;
    }

    public void setTextColor(int color) {
        for (TextView tv : new TextView[]{days, hours, minutes, seconds}) {
            tv.setTextColor(color);
        }
    }

    public void setTipTextColor(int color) {
        for (TextView tv : tips) {
            tv.setTextColor(color);
        }
    }

    public void setTextBgColor(Drawable background) {
        for (TextView tv : new TextView[]{days, hours, minutes, seconds}) {
            // Each box gets its own mutated copy from the constant state, so changing one box's
            // background does not change the others. A drawable without a constant state is set as
            // the same instance on all four boxes.
            tv.setBackground(background == null ? null : background.getConstantState() != null
                    ? background.getConstantState().newDrawable().mutate() : background);
        }
    }

    /** Starts counting down the given time in milliseconds. */
    public void setCountDownTime(long timeMs) {
        removeCallbacks(tick);
        // A negative time counts as zero. elapsedRealtime does not move when the wall clock is
        // changed.
        endAt = SystemClock.elapsedRealtime() + Math.max(0, timeMs);
        running = true;
        // removeCallbacks above drops any pending tick, so only one chain of ticks runs after a
        // restart.
        post(tick);
    }

    private void show(long ms) {
        // Example: 90061000 ms gives s 90061 and d 1; hours (90061 % 86400) / 3600 = 1, minutes
        // (3661 % 3600) / 60 = 1, seconds 1, shown as 1 d 01:01:01.
        long s = ms / 1000;
        long d = s / 86400;
        days.setText(String.valueOf(d));
        // Below one day, the day box and its unit are hidden.
        days.setVisibility(d > 0 ? VISIBLE : GONE);
        daysUnit.setVisibility(d > 0 ? VISIBLE : GONE);
        hours.setText(String.format(Locale.US, "%02d", s % 86400 / 3600));
        minutes.setText(String.format(Locale.US, "%02d", s % 3600 / 60));
        seconds.setText(String.format(Locale.US, "%02d", s % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a countdown that was still active; the remove call keeps a second chain of
        // ticks from starting.
        if (running) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticking while detached; running stays true so that reattaching resumes.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
