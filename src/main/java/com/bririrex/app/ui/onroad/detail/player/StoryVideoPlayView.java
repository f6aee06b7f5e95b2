/*
 * Plays one story video segment and sizes its preview area. initPlayerView reads the first
 * resource object of a Resfrag to set the panorama-expand and fisheye flags, builds a media player
 * on the SurfaceView and hands it, with the CDN-mapped path, to the controller view. All resizing
 * goes through autoAdapterScreen, which picks portrait fit-width, landscape fit-width for
 * panorama-expand videos, or landscape full-screen adapter mode. Each path writes one size to the
 * container, the surface and the player's surface parent. The flags, the last good video size and
 * the fullScreenAdapter toggle are fields shared by every path.
 */
package com.bririrex.app.ui.onroad.detail.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.onroad.detail.viewmodel.OnRoadDetailViewModel;
import com.bririrex.app.ui.onroad.utils.OnRoadUtils;
import com.bririrex.app.ui.player.FullScreenAdapterLayoutHelper;
import com.bririrex.app.ui.player.core.PlayStatusListener;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.vcameraclient.R;

public class StoryVideoPlayView extends BaseCustomView implements PlayStatusListener {

    private static final String TAG = "StoryVideoPlayView";
    private StoryVideoPlayControllerView videoPlayCtrlView;
    private SurfaceView surfaceView;
    private ViewGroup clPreviewContainer;

    /**
     * 播放视频的真实宽高
     */
    private int currentVideoWidth;
    /**
     * Last positive size passed to autoAdapterScreen; toggleFullScreenAdapter reuses it and falls
     * back to the decoder size while it is still 0.
     */
    private int currentVideoHeight;
    /**
     * Size parsed from the resource metadata, kept at 0 when absent or not positive;
     * updateSurfaceView() prefers it for panorama-expand videos over the decoder size.
     */
    private int displayVideoWidth;
    private int displayVideoHeight;
    /**
     * Landscape adapter toggle; portrait layout, panorama-expand layout, fisheye videos and an
     * already filled width all reset it to false.
     */
    private boolean fullScreenAdapter;
    private boolean panoramaExpandVideo;  //是否是全景展开求视频分享
    private boolean fisheyeVideo; //是否是鱼眼视频

    public StoryVideoPlayView(@NonNull Context context) {
        super(context);
    }

    public StoryVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_story_detail_video_play;
    }

    @Override
    protected void initView() {
        surfaceView = findViewById(R.id.surfaceView);
        videoPlayCtrlView = findViewById(R.id.video_play_ctrl_view);
        clPreviewContainer = findViewById(R.id.cl_preview_container);
    }

    /**
     * The flags must be set before any sizing, because autoAdapterScreen and the toggle read them.
     */
    public void initPlayerView(Resfrag resfrag, Lifecycle lifecycle, OnRoadDetailViewModel onRoadDetailViewModel) {
        // resObj can be null; the metadata parsing and the path step both guard for it.
        ResObj resObj = CollectionUtils.first(resfrag.resobjs);
        panoramaExpandVideo = OnRoadUtils.isPanoramaExpandVideoStory(resObj);
        fisheyeVideo = OnRoadUtils.isFisheyeVideoStory(resObj);
        // Fisheye videos never start in adapter mode, and toggleFullScreenAdapter refuses to turn
        // it on for them.
        if (fisheyeVideo) {
            fullScreenAdapter = false;
        }

        updateDisplayVideoSize(resObj);
        updateSurfaceView(resfrag);
        AbsMediaPlayerLib mediaPlayerLib = MediaPlayerFactory.getMediaPlayerLib(surfaceView,
                context, 16, false);
        videoPlayCtrlView.setMediaPlayer(mediaPlayerLib, surfaceView, false);
        videoPlayCtrlView.addNetMediaPlayerLibType(4);
        videoPlayCtrlView.initView(resfrag, lifecycle, onRoadDetailViewModel);
        videoPlayCtrlView.addPlayStatusListener(this);
        videoPlayCtrlView.setFullScreenAdapterClickListener(v -> toggleFullScreenAdapter());
        // The adapter button is hidden exactly for the two video types that
        // toggleFullScreenAdapter rejects.
        videoPlayCtrlView.fullScreenAdapterVisibility(!panoramaExpandVideo && !fisheyeVideo);
        if (resObj != null) {
            // No video path is set when there is no resource object.
            String videoPath = AppLib.getInstance().cloudMgr.replaceCdnPath(resObj.remotePath);
            videoPlayCtrlView.setVideoPath(videoPath);
        }
        // Sizing runs again after the player is attached to the controller, so
        // updateMediaPlayerSurfaceParent now reaches that player.
        updateSurfaceView(resfrag);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSurfaceView();
    }

    @Override
    public void onStart() {
        updateSurfaceView();
    }

    public void startVideoPlay() {
        videoPlayCtrlView.startVideoPlay();
    }

    public void stopVideoPlay() {
        videoPlayCtrlView.stopVideoPlay();
    }

    /**
     * Recomputes layout on start and orientation change; panorama-expand videos use the metadata
     * size, the rest use the decoder-reported size and skip when either side is 0.
     */
    private void updateSurfaceView() {
        if (panoramaExpandVideo && displayVideoWidth > 0 && displayVideoHeight > 0) {
            autoAdapterScreen(displayVideoWidth, displayVideoHeight);
            return;
        }

        int[] videoWidthAndHeight = videoPlayCtrlView.getVideoWidthAndHeight();
        if (videoWidthAndHeight[0] != 0 && videoWidthAndHeight[1] != 0) {
            autoAdapterScreen(videoWidthAndHeight[0], videoWidthAndHeight[1]);
        }
    }

    /**
     * Uses the metadata size, or a 16:9 box at screen width when missing; width 1080 gives 1080 *
     * 9 / 16 = 607 after integer division.
     */
    private void updateSurfaceView(Resfrag res) {
        ResObj resObj = CollectionUtils.first(res.resobjs);
        updateDisplayVideoSize(resObj);
        double videoWidth = resObj != null ? NumberUtil.str2Double(resObj.resWidth) : 0;
        double videoHeight = resObj != null ? NumberUtil.str2Double(resObj.resHeight) : 0;
        if (videoWidth != 0 && videoHeight != 0) {
            autoAdapterScreen((int) videoWidth, (int) videoHeight);
        } else {
            int width = DisplayUtils.getScreenWidth(context);
            autoAdapterScreen(width, width * 9 / 16);
        }

    }

    private void updateDisplayVideoSize(ResObj resObj) {
        double videoWidth = resObj != null ? NumberUtil.str2Double(resObj.resWidth) : 0;
        double videoHeight = resObj != null ? NumberUtil.str2Double(resObj.resHeight) : 0;
        displayVideoWidth = (videoWidth > 0) ? (int) videoWidth : 0;
        displayVideoHeight = (videoHeight > 0) ? (int) videoHeight : 0;
    }

    /**
     * 根据视频的宽高自动适配屏幕的尺寸
     *
     * @param videoWidth
     * @param videoHeight
     */
    private void autoAdapterScreen(int videoWidth, int videoHeight) {
        // Non-positive sizes leave every field and layout untouched.
        if (videoWidth > 0 && videoHeight > 0) {
            // The size is stored before the activity check, so a later toggle or onStart can reuse
            // it.
            currentVideoWidth = videoWidth;
            currentVideoHeight = videoHeight;
            // Requires the context to be an AbsActionbarActivity; any other context fails this
            // cast.
            AbsActionbarActivity activity = (AbsActionbarActivity) context;
            // No layout change while the activity is finishing or hidden; onStart recomputes it
            // later.
            if (activity.isFinishing() || !activity.isActivityShow()) {
                return;
            }
            if (DisplayUtils.isLandscape(context)) {
                if (panoramaExpandVideo) {
                    fullScreenAdapter = false;
                    setLandscapeFitWidthAdapter(videoWidth, videoHeight);
                } else {
                    setFullScreenAdapter(videoWidth, videoHeight);
                }
            } else {
                // Portrait always clears adapter mode and tells the controller before fitting to
                // width.
                fullScreenAdapter = false;
                videoPlayCtrlView.updateFullScreenAdapter(false);
                setVerticalScreenAdapter(videoWidth, videoHeight);
            }
        }
    }

    //横屏适配
    private void setFullScreenAdapter(int videoWidth, int videoHeight) {
        // Falls back to screen size while this view has not been laid out yet.
        int screenWidth = getWidth() > 0 ? getWidth() : DisplayUtils.getScreenWidth(context);
        int screenHeight = getHeight() > 0 ? getHeight() : DisplayUtils.getScreenHeight(context);

        float videoRatio = videoWidth / (float) videoHeight;
        // Adapter mode only applies when requested and the video, at its ratio, does not already
        // fill the width.
        boolean adapterFull = fullScreenAdapter && !FullScreenAdapterLayoutHelper.isWidthAlreadyFilled(
                screenWidth,
                screenHeight,
                videoRatio
        );
        // Clearing the flag here makes the next toggle start from off rather than from a mode that
        // had no effect.
        if (fullScreenAdapter && !adapterFull) {
            fullScreenAdapter = false;
        }

        // The helper returns the width and height for the chosen mode, applied identically to
        // views and player.
        int[] targetSize = FullScreenAdapterLayoutHelper.resolveTargetSize(screenWidth, screenHeight, adapterFull, videoRatio);
        updateVideoLayout(targetSize[0], targetSize[1]);
        updateMediaPlayerSurfaceParent(targetSize[0], targetSize[1], adapterFull);
        videoPlayCtrlView.updateFullScreenAdapter(adapterFull);

        VLog.d(TAG, "layoutParams.width = " + targetSize[0] + " layoutParams.height = "
                + targetSize[1] + " videoWidth = " + videoWidth + " videoHeight = " + videoHeight
                + " adapterFull = " + adapterFull);
    }

    /**
     * 横屏下切换全屏适配模式
     */
    private void toggleFullScreenAdapter() {
        // Toggling works only in landscape and only for ordinary videos.
        if (panoramaExpandVideo || fisheyeVideo || !DisplayUtils.isLandscape(context)) {
            return;
        }

        int showVideoWidth = currentVideoWidth;
        int showVideoHeight = currentVideoHeight;
        if (showVideoWidth <= 0 || showVideoHeight <= 0) {
            int[] videoWidthAndHeight = videoPlayCtrlView.getVideoWidthAndHeight();
            showVideoWidth = videoWidthAndHeight[0];
            showVideoHeight = videoWidthAndHeight[1];
        }
        if (showVideoWidth > 0 && showVideoHeight > 0) {
            // The flag flips before layout; setFullScreenAdapter may turn it back off when the
            // width is already filled.
            fullScreenAdapter = !fullScreenAdapter;
            setFullScreenAdapter(showVideoWidth, showVideoHeight);
        }
    }

    private void setLandscapeFitWidthAdapter(int videoWidth, int videoHeight) {
        int screenWidth = getWidth() > 0 ? getWidth() : DisplayUtils.getScreenWidth(context);
        // Fits to width: width 2400 with a 1920x1080 video gives 2400 * 1080 / 1920 = 1350; the
        // floor of 1 keeps the height positive.
        int targetHeight = Math.max(1, Math.round(screenWidth * videoHeight / (float) videoWidth));
        updateVideoLayout(screenWidth, targetHeight);
        // Passing true makes the player hide the bottom surface setting, as in adapter mode, while
        // the controller still shows adapter mode off.
        updateMediaPlayerSurfaceParent(screenWidth, targetHeight, true);
        videoPlayCtrlView.updateFullScreenAdapter(false);

        VLog.d(TAG, "layoutParams.width = " + screenWidth + " layoutParams.height = "
                + targetHeight + " videoWidth = " + videoWidth
                + " videoHeight = " + videoHeight + " panoramaExpandVideo = true");
    }

    private void setVerticalScreenAdapter(int videoWidth, int videoHeight) {
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // The long cast keeps the product from overflowing; width 1080 with a 1920x1080 video
        // gives 607.
        int targetHeight = (int) ((long) screenWidth * videoHeight / videoWidth);
        // The full-screen button shows only when the fitted height is at most the width, so a
        // 1080x1920 video (height 1920) hides it.
        videoPlayCtrlView.fullScreenVisibility(targetHeight <= screenWidth);

        updateVideoLayout(screenWidth, targetHeight);
        updateMediaPlayerSurfaceParent(screenWidth, targetHeight, false);
        VLog.d(TAG, "layoutParams.width = " + screenWidth + " layoutParams.height = "
                + targetHeight + " videoWidth = " + videoWidth + " videoHeight = " + videoHeight);
    }

    private void updateVideoLayout(int width, int height) {
        updateLayoutParams(clPreviewContainer, width, height);
        updateLayoutParams(surfaceView, width, height);
    }

    /**
     * Unchanged params skip setLayoutParams and the relayout it would request.
     */
    private void updateLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.width == width && params.height == height) {
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * With no player yet this does nothing; the next sizing call applies the values.
     */
    private void updateMediaPlayerSurfaceParent(int width, int height, boolean fullScreenAdapter) {
        AbsMediaPlayerLib mediaPlayerLib = videoPlayCtrlView.getMediaPlay();
        if (mediaPlayerLib == null) {
            return;
        }
        // The bottom-surface setting is the inverse of adapter mode, and updateZoomMode runs last
        // so it sees the new parent size.
        mediaPlayerLib.setShowSurfaceViewBottom(!fullScreenAdapter);
        mediaPlayerLib.setSurfaceParentWidth(width);
        mediaPlayerLib.setSurfaceParentHeight(height);
        mediaPlayerLib.updateZoomMode();
    }
}
