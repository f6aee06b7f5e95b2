/*
 * Builds a centered row that holds a small spinner and a hidden text line. The spinner's alpha
 * follows the pull, is 1 while loading and 0 once loading ends, and setNoMoreData swaps which of
 * the two views is shown.
 */
package com.bririrex.app.ui.widget.github.smartrefreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshFooter;

/** The app's load-more footer: a spinner while loading, a line when there is no more data. */
public class DDPFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar progress;
    private final TextView noMore;

    public DDPFooter(Context context) {
        this(context, null);
    }

    public DDPFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 14 dp turned into pixels with the screen density and truncated, e.g. 14 × 2.75 = 38.5,
        // giving 38 px.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress);
        noMore = new TextView(context);
        noMore.setText("\u2014");
        noMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        noMore.setTextColor(0xFF999999);
        // GONE takes no space until setNoMoreData(true), so only the spinner is centered.
        noMore.setVisibility(GONE);
        addView(noMore);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(float percent) {
        // Capped at 1, so a pull past the trigger point keeps the spinner opaque, e.g. 0.4 gives
        // alpha 0.4 and 1.6 gives 1.
        progress.setAlpha(Math.min(1f, percent));
    }

    @Override
    public void onStarted() {
        progress.setAlpha(1f);
    }

    @Override
    public void onFinished(boolean success) {
        progress.setAlpha(0f);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        progress.setVisibility(noMoreData ? GONE : VISIBLE);
        noMore.setVisibility(noMoreData ? VISIBLE : GONE);
    }
}
