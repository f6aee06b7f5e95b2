/*
 * Builds a centered row with one small spinner whose scale and alpha follow the pull. onStarted
 * shows it at full size in indeterminate mode, and onFinished, which the constructor also calls,
 * returns it to the smallest resting state.
 */
package com.bririrex.app.ui.widget.github.smartrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshHeader;

/** The app's refresh header: a spinner that grows with the pull and spins while refreshing. */
public class DDPHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar progress;

    public DDPHeader(Context context) {
        this(context, null);
    }

    public DDPHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress);
        // Starts the spinner small and faint, the same as after a finished refresh.
        onFinished(true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(float percent) {
        // Clamped to [0.3, 1] so the spinner never vanishes, e.g. percent 0 gives 0.3, 0.6 gives
        // 0.6 and 2 gives 1.
        float s = Math.min(1f, Math.max(0.3f, percent));
        progress.setScaleX(s);
        progress.setScaleY(s);
        progress.setAlpha(s);
    }

    @Override
    public void onStarted() {
        onMoving(1f);
        progress.setIndeterminate(true);
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void onFinished(boolean success) {
        onMoving(0f);
    }
}
