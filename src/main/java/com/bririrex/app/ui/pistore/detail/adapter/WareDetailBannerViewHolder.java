/*
 * Shows the ware detail banner pages either as images or as a playable video, picking one layout
 * for all pages from the type of the first entry. The adapter also observes the hosting activity's
 * lifecycle. Pause and resume are forwarded to VideoOperateMgr for that activity, and destroy
 * releases the most recently bound video view. Video pages are registered with VideoOperateMgr,
 * reinitialised with the entry's file and cover, and started right after binding.
 */
package com.bririrex.app.ui.pistore.detail.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.pistore.bean.WareDetailBanner;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class WareDetailBannerViewHolder extends BaseBannerAdapter<WareDetailBanner> implements LifecycleObserver {
    private static final int LAUNCH_TYPE_IMAGE = 1;
    private static final int LAUNCH_TYPE_VIDEO = 2;

    private final Activity activity;

    public WareDetailBannerViewHolder(AbsActionbarActivity activity) {
        this.activity = activity;
        // Removing before adding leaves this instance registered once on the activity's lifecycle,
        // so the pause, resume and destroy callbacks fire a single time per event.
        activity.getLifecycle().removeObserver(this);
        activity.getLifecycle().addObserver(this);
    }

    private void onBindImage(View itemView, WareDetailBanner launchBanner) {
        final ImageView imageView = itemView.findViewById(R.id.iv_ware_cover);
        GlideUtils.loadImage(itemView.getContext(), launchBanner.resFiles, imageView);
    }

    /**
     * Holds only the last video view bound by onBindVideo. onDestroy releases just this view, so
     * an earlier bound video view is not tracked here.
     */
    private VVideoView videoView;

    private void onBindVideo(View itemView, WareDetailBanner launchBanner) {
        videoView = itemView.findViewById(R.id.video_view);
        videoView.setSupportSport(false);
        // The view is registered with the manager under this activity, which lets the onPause and
        // onResume forwarding reach it.
        VideoOperateMgr.getInstance().registerVideoView(activity, videoView);
        VideoOperateMgr.getInstance().reInitVideoView(videoView, null,
                launchBanner.resFiles, "", 0, false, 0,
                launchBanner.videoCover, null, 0, 0, 0, true);
        // Triggers playback as soon as the page is bound, without waiting for a user tap.
        videoView.clickPlayBtn();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause(){
        VideoOperateMgr.getInstance().onPause(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume(){
        VideoOperateMgr.getInstance().onResume(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy(){
        if(videoView != null){
            videoView.destroy();
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return (viewType == LAUNCH_TYPE_VIDEO) ? R.layout.item_pi_store_ware_detail_video_banner : R.layout.item_pi_store_ware_detail_banner;
    }

    @Override
    protected int getViewType(int position) {
        // The position is ignored: every page takes the type of the first list entry. If the first
        // entry is a video, every page gets the video layout and the video binding.
        return mList.get(0).isVideoFiles() ? LAUNCH_TYPE_VIDEO : LAUNCH_TYPE_IMAGE;
    }

    @Override
    protected void bindData(BaseViewHolder<WareDetailBanner> holder, WareDetailBanner launchBanner, int position, int size) {
        // The type is recomputed here rather than taken from the holder, and it gives the same
        // answer getLayoutId used, so the binding always matches the inflated layout.
        if (getViewType(position) == LAUNCH_TYPE_VIDEO) {
            onBindVideo(holder.itemView, launchBanner);
        } else {
            onBindImage(holder.itemView, launchBanner);

        }
    }
}
