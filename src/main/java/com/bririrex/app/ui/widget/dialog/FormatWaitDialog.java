package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

/**
 * The wait shown while a storage card formats: a progress bar driven by the caller's ticks (one
 * each 400 ms), which stays below 100% until the caller closes it; it times out after the
 * given seconds.
 */
public class FormatWaitDialog extends VDialog {
    private static final int TICK_MS = 400;
    private final ProgressBar bar;
    private final TextView percent;
    private int timeoutSeconds = 60;

    public FormatWaitDialog(Context context, String tag) {
        super(context, tag);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int p = (int) (20 * d);
        root.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * d);
        root.setBackground(bg);
        TextView title = new TextView(context);
        title.setText(R.string.storage_msg_dev_sdcard_format_process);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(title);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        root.addView(bar, new LinearLayout.LayoutParams((int) (200 * d), ViewGroup.LayoutParams.WRAP_CONTENT));
        percent = new TextView(context);
        percent.setTextColor(Color.WHITE);
        percent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        root.addView(percent);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateProgress(0);
    }

    /** Shows the dialog, to close by itself after the given seconds. */
    public void showWait(int seconds) {
        timeoutSeconds = Math.max(1, seconds);
        updateProgress(0);
        show(timeoutSeconds);
    }

    public void setCountdown(int seconds) {
        showWait(seconds);
    }

    /** ticks: 400 ms steps since the format started. */
    public void updateProgress(int ticks) {
        int total = timeoutSeconds * 1000 / TICK_MS;
        int value = Math.min(99, total <= 0 ? 0 : ticks * 100 / total);
        bar.setProgress(value);
        percent.setText(value + "%");
    }

    public void updateTick(int ticks) {
        updateProgress(ticks);
    }
}
