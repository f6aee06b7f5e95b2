/*
 * Binds a list of ResObj items to banner pages, choosing a video layout or an image layout for
 * each item from its type field. getViewType returns that raw type, and both getLayoutId and
 * bindData route it through isVideoType, so the inflated layout and the binding applied always
 * agree. Image pages load remotePath through GlideUtils. Video pages pass the shared Resfrag, the
 * activity lifecycle and the view model to a StoryVideoPlayView and start playback right away.
 */
package com.bririrex.app.ui.onroad.detail.adaoter;

import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.onroad.detail.player.StoryVideoPlayView;
import com.bririrex.app.ui.onroad.detail.viewmodel.OnRoadDetailViewModel;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * 限时动态详情banner适配器
 */
public class StoryDetailBannerAdapter extends BaseBannerAdapter<ResObj> {

    /**
     * Shared by every video page; the activity supplies the lifecycle that the player observes.
     */
    private final ComponentActivity activity;
    private final Resfrag resfrag;
    private final OnRoadDetailViewModel viewModel;

    public StoryDetailBannerAdapter(ComponentActivity activity, Resfrag resfrag, OnRoadDetailViewModel viewModel){
        this.activity = activity;
        this.resfrag = resfrag;
        this.viewModel = viewModel;
    }

    @Override
    protected void bindData(BaseViewHolder holder, ResObj data, int position, int pageSize) {
        // Reads the item type again rather than trusting the holder; for example, an item with
        // type 7 gets both the video layout and the video binding.
        final int viewType = getViewType(position);
        if(isVideoType(viewType)){
            updateVideo(holder);
        }else {
            updateImage(holder,data);
        }

    }

    @Override
    public int getLayoutId(int viewType) {
        if(isVideoType(viewType)){
            return  R.layout.item_story_detail_video;
        }
        return R.layout.item_story_detail_image;
    }

    @Override
    protected int getViewType(int position) {
        // The view type is the raw ResObj type, so distinct type values stay distinct view types
        // even when they share the image layout.
        ResObj resObj = mList.get(position);
        return resObj.type;
    }

    // resource types 2 and 7 are played as video, everything else is shown as an image
    private boolean isVideoType(int viewType){
        return viewType == 2
                || viewType == 7;
    }

    private void updateImage(BaseViewHolder<ResObj> holder,ResObj data){
        ImageView ivImg = holder.findViewById(R.id.iv_img);
        GlideUtils.loadImage(ivImg.getContext(), data.remotePath,ivImg);
    }

    private void updateVideo(BaseViewHolder<ResObj> holder){
        StoryVideoPlayView videoPlayView = holder.findViewById(R.id.video_play_view);
        // The player observes the activity lifecycle only while its page is attached.
        videoPlayView.initPlayerView(resfrag,activity.getLifecycle(), viewModel);
        // Playback starts as soon as the page is bound, not when the page becomes selected.
        videoPlayView.startVideoPlay();

    }
}
