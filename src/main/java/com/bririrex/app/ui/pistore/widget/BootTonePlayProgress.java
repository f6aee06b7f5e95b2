/*
 * Shows a play/pause control with a progress bar for previewing a tone. The host sets a click
 * callback, then calls start, stop and updateProgress as playback changes. start sets isStart and
 * stop clears it, and each click passes the current value to the callback, so the host can tell
 * whether the tap should pause playback or begin it.
 */
package com.bririrex.app.ui.pistore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.vcameraclient.R;

public class BootTonePlayProgress extends BaseCustomView {
    private ProgressBar progressBar;
    private TextView textView;
    private boolean isStart = false;

    public BootTonePlayProgress(@NonNull Context context) {
        super(context);
    }

    public BootTonePlayProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BootTonePlayProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_boot_tone_play_progress;
    }

    @Override
    protected void initView() {
        progressBar = findViewById(R.id.progress_bar);
        textView = findViewById(R.id.tv_audition);
    }

    /**
     * Replaces any earlier click listener on the whole view. isStart is read when the click
     * happens, so it reflects the last start or stop call, not the state at the time the action
     * was set.
     */
    public void setClickAction(ResultAction<Boolean> action) {
        setOnClickListener((v -> {
            action.invoke(isStart);
        }));
    }

    public void start() {
        isStart = true;
        progressBar.setProgress(0);
        // Zero is a fully transparent color, so the red background that stop sets is cleared while
        // playing.
        textView.setBackgroundColor(0);
        textView.setText("暂停");
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_full));
        DrawableUtils.updateLeftDrawable(getContext(), textView, R.drawable.ic_boot_tone_pause);
    }

    public void stop() {
        isStart = false;
        progressBar.setProgress(0);
        textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_e60012));
        textView.setText("试听");
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_full));
        DrawableUtils.updateLeftDrawable(getContext(), textView, R.drawable.ic_boot_tone_audition);
    }

    public void updateProgress(int maxProgress, int progress) {
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // an old max of 100, setting progress 2500 first would store 100 before max became 3000.
        progressBar.setMax(maxProgress);
        progressBar.setProgress(progress);
    }
}
