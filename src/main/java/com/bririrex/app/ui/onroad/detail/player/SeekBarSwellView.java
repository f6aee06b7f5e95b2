/*
 * Stacks two SeekBars from view_seek_bar_swell and makes them act as one enlarging bar. The
 * container intercepts every touch and feeds it to the small bar. The listener proxy mirrors
 * progress onto the big bar, shows the big bar during a drag and forwards each callback to the
 * caller's listener. Both bar fields are set in initView, so initChangeListenerProxy and
 * updateProgress need initView to have run first.
 */
package com.bririrex.app.ui.onroad.detail.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.vcameraclient.R;

/**
 * 可放大的seekBar
 */
public class SeekBarSwellView extends BaseCustomView {

    private SeekBar seekbarSmall;
    private SeekBar seekbarBig;

    public SeekBarSwellView(@NonNull Context context) {
        super(context);
    }

    public SeekBarSwellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarSwellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seek_bar_swell;
    }

    /**
     * Replaces any listener on the small bar; callers receive the small bar in callbacks because
     * only it gets touch events.
     */
    public void initChangeListenerProxy(SeekBar.OnSeekBarChangeListener listener){
        seekbarSmall.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the enlarged bar at the same position as the one being dragged.
                seekbarBig.setProgress(progress);
                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekbarBig.setVisibility(VISIBLE);
                // Alpha 0 hides the small bar while it keeps tracking the drag that onTouchEvent
                // forwards to it.
                seekbarSmall.setAlpha(0);
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekbarBig.setVisibility(INVISIBLE);
                seekbarSmall.setAlpha(1);
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    protected void initView() {
        seekbarSmall = findViewById(R.id.seekbar_small);
        seekbarBig = findViewById(R.id.seekbar_big);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops ancestor views from taking over the gesture mid-drag.
        requestDisallowInterceptTouchEvent(true);
        seekbarSmall.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claiming every event keeps children from handling touches directly, so all input passes
        // through onTouchEvent.
        return true;
    }

    /**
     * Max is set before progress on each bar because SeekBar clamps progress to the current max;
     * with an old max of 100, setting progress 150 before max 300 would leave it at 100.
     */
    public void updateProgress(int progress,int max){
       seekbarSmall.setMax(max);
       seekbarSmall.setProgress(progress);
       seekbarBig.setMax(max);
       seekbarBig.setProgress(progress);
    }
}
