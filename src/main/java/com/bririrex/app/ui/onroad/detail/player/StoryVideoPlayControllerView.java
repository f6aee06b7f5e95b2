/*
 * Builds the on-road detail video player from a thumbnail component and an OSD component, and
 * stops playback whenever the observed lifecycle pauses. initView creates both components,
 * registers the controller as a lifecycle observer, and replaces earlier components and
 * play-status listeners. Until initView runs, the forwarding methods do nothing because of their
 * null checks. Attach and detach re-add and remove the observer, so a view that is off screen does
 * not react to pauses. Most public methods forward to the OSD view, while stopVideoPlay stops both
 * components.
 */
package com.bririrex.app.ui.onroad.detail.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.onroad.detail.viewmodel.OnRoadDetailViewModel;
import com.bririrex.app.ui.player.core.VideoPlayWindowController;

/**
 * 限时动态详情视频播放控制器
 */
public class StoryVideoPlayControllerView extends VideoPlayWindowController implements DefaultLifecycleObserver {

    private StoryVideoPlayThumbView petVideoPlayThumbView = null;
    private StoryVideoPlayOsdView petVideoPlayOsdView = null;
    /**
     * Lifecycle from the last initView, kept so that attach and detach can re-register or
     * unregister the observer without a new call.
     */
    private Lifecycle mLifecycle = null;

    public StoryVideoPlayControllerView(@NonNull Context context) {
        super(context);
    }

    public StoryVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void fullScreenAdapterVisibility(boolean isFull){
        if(petVideoPlayOsdView != null){
            petVideoPlayOsdView.fullScreenAdapterVisibility(isFull);
        }
    }

    public void fullScreenVisibility(boolean isFull){
        if(petVideoPlayOsdView != null){
            petVideoPlayOsdView.fullScreenVisibility(isFull);
        }
    }

    public void initView(Resfrag resfrag, Lifecycle lifecycle, OnRoadDetailViewModel viewModel) {
        // The controller stops playback on pause; it observes the lifecycle only while attached.
        if (mLifecycle != null && mLifecycle != lifecycle) {
            // Leaves a previous, different lifecycle, so a reused view is not stopped by an old
            // owner's pause.
            mLifecycle.removeObserver(this);
        }
        mLifecycle = lifecycle;
        lifecycle.addObserver(this);
        // Clears play-status listeners left from a previous initView.
        clearPlayStatusListener();
        petVideoPlayOsdView = new StoryVideoPlayOsdView(getContext());
        petVideoPlayOsdView.initView(this, resfrag, viewModel);
        petVideoPlayThumbView = new StoryVideoPlayThumbView(getContext());
        // The thumbnail is built from the first entry of resfrag.resobjs.
        petVideoPlayThumbView.initView(this, CollectionUtils.first(resfrag.resobjs));
        // Removing existing components first means repeated initView calls leave one thumbnail and
        // one OSD; the thumbnail is added before the OSD.
        clearComponent();
        addComponent(petVideoPlayThumbView);
        addComponent(petVideoPlayOsdView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLifecycle != null) {
            // Re-registers after a detach; mLifecycle stays null until initView, so nothing is
            // registered before that.
            mLifecycle.addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLifecycle != null) {
            // A detached view, such as a scrolled-away banner page, no longer receives onPause.
            mLifecycle.removeObserver(this);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Any pause of the owner, such as the activity leaving the foreground, stops both
        // components.
        stopVideoPlay();
    }

    public void setFullScreenAdapterClickListener(View.OnClickListener listener){
        if(petVideoPlayOsdView != null){
            petVideoPlayOsdView.setFullScreenAdapterClickListener(listener);

        }
    }

    public void startVideoPlay(){
        if(petVideoPlayOsdView != null){
            petVideoPlayOsdView.startVideoPlay();

        }
    }

    /**
     * Each component is checked separately, so this does nothing before initView.
     */
    public void stopVideoPlay() {
        if (petVideoPlayOsdView != null) {
            petVideoPlayOsdView.stopVideoPlay();
        }
        if(petVideoPlayThumbView != null){
            petVideoPlayThumbView.stopVideoPlay();
        }
    }

    public void updateFullScreenAdapter(boolean isFull){
        if(petVideoPlayOsdView != null){
            petVideoPlayOsdView.updateFullScreenAdapter(isFull);

        }
    }
}
