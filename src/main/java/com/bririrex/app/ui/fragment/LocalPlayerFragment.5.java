package com.bririrex.app.ui.fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.IjkMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.player.LocalNewMediaController;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.transform.FisheyeUnwrapTransformation;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.List;

/**
 * @ClassName LocalPlayerFragment
 * @Description 本地回放：支持全景 ORDINARY / SR / SR 2.0 视频播放。
 */
public class LocalPlayerFragment extends AbsPlayerFragment implements IMsgObserver{
    private String[] allVideoPaths;
    private SportHandlerMgr sportHandlerMgr;
    public int curPos = -1;
    public VVideo curVideoFile;
    private long seekPos = -1;
    private boolean pending360Play;
    private SurfaceView current360View;
    @Nullable
    private Surface current360Surface;
    private long pending360SeekPos = -1;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    public boolean is360File;
    private boolean is360ModeLocked;
    private FisheyeSphericalView vrView;
    private int mediaCtrlPlayGeneration;
    private boolean isStartAnlyData;
    private boolean isSpecialCam;
    public VBaseFile isSpecialCamCurrentBaseFile;
    private boolean isVr916Ratio = false;
    private boolean portrait360ParentLayoutPending;
    private TextView tvVrTips;
    private boolean isDecoderReleasedOnStop;
    private Device mDevice;
    private int autoPlayAfterCoverRetryLeft;
    private final Runnable retryRunnable;
    private final Runnable autoPlayAfterCoverTask;

    private boolean pathEquals(String left, String right) {
        return left != null && left.equals(right);
    }

    private void playNextVideo(int pos, long seek) {
        // Out-of-range positions are ignored, so advancing past the last path leaves the current
        // video and seek state untouched; a negative pos is not guarded here and would fail on the
        // array access.
        if (pos >= allVideoPaths.length) return;

        // The cached width and height belong to the previous file; clearing them first keeps the
        // cover ratio and layout from using the old video's size.
        clearVideoWidthAndHeightCache();

        isStartAnlyData = false;
        curPos = pos;
        seekPos = seek;
        // A resume position captured for the previous file must not be applied to the new one, so
        // any pending 360 seek is dropped while the explicit seek is kept.
        pending360SeekPos = -1;

        curVideoFile = (VVideo)getDatabaseFile(allVideoPaths[pos]);
        if (curVideoFile != null && frameVerticalShowView != null) {
            frameVerticalShowView.setIsRideSr(SRUtils.isRideSr(curVideoFile.srInfo));
        }

        this.analysisSport();

        ((LocalNewMediaController) mediaCtrl).startCalculateTime(videoPath);
    }

    /**
     * 让运动数据处理器跟随当前的播放器实例
     */
    private void rebindSportHandlerMediaPlayer() {
        if (sportHandlerMgr != null) {
            sportHandlerMgr.updateMediaPlayerLib(mediaPlayerLib);
        }
    }

    /**
     * Only acts while a playback session is active, so calling it twice or with no player does
     * nothing. The resume position is captured before stop() because it can no longer be read
     * afterwards.
     */
    private void releaseDecoderOnStop() {
        if (mediaPlayerLib != null && hasActivePlaybackSession()) {
            long resumePos = capture360ResumePosition();
            if (resumePos >= 0) {
                pending360SeekPos = resumePos;
            }
            VLog.i("LocalPlayerFragment", "onStop 释放解码器，resumePos = " + resumePos);
            // The sport handler is detached before the player stops, so it does not keep reading
            // from a player that is being torn down.
            detachSportHandlerMediaPlayer();
            mediaPlayerLib.stop();
            // Bumping the generation marks callbacks from the stopped session as stale, so late
            // completions from it are ignored.
            mediaCtrlPlayGeneration++;
            pending360Play = false;
            isDecoderReleasedOnStop = true;
        }
    }

    /**
     * Any earlier pending attempt is removed first, so at most one delayed attempt is queued at a
     * time.
     */
    private void requestAutoPlayAfterCover() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(autoPlayAfterCoverTask);
        }
        if (!isAdded() || !(getActivity() instanceof ImageAndVideoActivity)) {
            return;
        }
        ImageAndVideoActivity activity = (ImageAndVideoActivity) getActivity();
        // An active session means playback already started; starting again would create a second
        // player.
        if (hasActivePlaybackSession()) {
            return;
        }
        if (isActivityCurrentPage(activity) && !activity.isAutoPlayed) {
            setupPlayer();
            return;
        }
        // The counter is tested before it is decremented. With 3 retries left the task is posted
        // three more times at 100 ms intervals; after that the count goes negative and no further
        // posts are made.
        if (autoPlayAfterCoverRetryLeft-- > 0 && uiHandler != null) {
            uiHandler.postDelayed(autoPlayAfterCoverTask, 100);
        }
    }

    private void resetFirstPlayVideoPath() {
        curPos = 0;
        initVideoPath();
        mediaCtrl.videoPath = videoPath;
    }

    private void resetVrView() {
        VLog.i("LocalPlayerFragment", "Resetting VR View");
        if (current360Mode == Mode360.VR_VIEW) {
            vrView.resetSensorRotation();
        }
    }

    /**
     * Returns height divided by width for the cover. 0.0 means no fixed ratio; 360 files use
     * values tied to the 360 mode, and ordinary landscape video uses its own size. For example,
     * 1920x1080 gives 0.5625.
     */
    private double resolveCoverContentRatio() {
        if (is360File) {
            if (current360Mode == Mode360.LR_STITCH_VIEW) {
                return 0.28;
            }
            if (current360Mode == Mode360.VR_VIEW && isPortraitOrientation()) {
                return isVr916Ratio ? 1.7777777777777777 : 0.5626666666666666;
            }
            return 0.0;
        }
        if (isPortraitOrientation()) {
            return 0.0;
        }
        Pair<Integer, Integer> videoSize = getVideoWidthAndHeight();
        double calculatedRatio = NumUtil.saveDiv(videoSize.second, videoSize.first);
        // saveDiv yields a non-positive value when the size is still unknown, and 9/16 (0.5625) is
        // used in that case.
        return calculatedRatio > 0 ? calculatedRatio : (9d / 16);
    }

    /**
     * Lookup order matters. For special cameras the trip segment picked by curPos wins, then
     * whichever object matches the current path, then the main file if it supports trip video, and
     * curVideoFile as the last resort.
     */
    @Nullable
    private VBaseFile resolveCoverFile() {
        String coverPath = resolveCoverSourcePath();
        if (isSpecialCam) {
            VVideo specialVideo = resolveSpecialPlaybackFile();
            if (specialVideo != null) {
                return specialVideo;
            }
        }
        if (!isSpecialCam && sameMediaPath(curVideoFile, coverPath)) {
            return curVideoFile;
        }
        if (sameMediaPath(isSpecialCamCurrentBaseFile, coverPath)) {
            return isSpecialCamCurrentBaseFile;
        }
        if (isSpecialCam && sameMediaPath(curVideoFile, coverPath)) {
            return curVideoFile;
        }
        if (isSpecialCamCurrentBaseFile != null && isSpecialCamCurrentBaseFile.isSupportTripVideo()) {
            return isSpecialCamCurrentBaseFile;
        }
        return curVideoFile != null ? curVideoFile : isSpecialCamCurrentBaseFile;
    }

    @Nullable
    private String resolveCoverSourcePath() {
        // curPos starts at -1 before the first play, so this returns null until a position has
        // been set.
        if (allVideoPaths == null || curPos < 0 || curPos >= allVideoPaths.length) {
            return null;
        }
        return allVideoPaths[curPos];
    }

    @Nullable
    private String resolveCoverThumbPath(Mode360 mode) {
        VBaseFile coverFile = resolveCoverFile();
        String sourcePath = resolveCoverSourcePath();
        // When the mode needs a fisheye unwrap transform, the complete source file is preferred,
        // so the transform works on the full frame rather than a small thumbnail.
        if (resolveCoverTransformation(mode) != null && isCompleteLocalCoverSource(sourcePath)) {
            return sourcePath;
        }
        if (coverFile != null) {
            coverFile.updateCacheImgUrl();
            // The cached image is used only if the file really exists on disk; a stale cache path
            // falls through to the next source.
            if (!StringUtils.isEmpty(coverFile.cacheImgUrl) && new File(coverFile.cacheImgUrl).exists()) {
                return coverFile.cacheImgUrl;
            }
            String playbackThumbPath = resolvePlaybackThumbPath(coverFile);
            if (!StringUtils.isEmpty(playbackThumbPath)) {
                return playbackThumbPath;
            }
            if (!StringUtils.isEmpty(coverFile.thumUrl)) {
                return coverFile.thumUrl;
            }
        }
        if (isCompleteLocalCoverSource(sourcePath)) {
            return sourcePath;
        }
        return null;
    }

    @Nullable
    private FisheyeUnwrapTransformation resolveCoverTransformation(Mode360 mode) {
        return FisheyeThumb.transformationFor(resolveCoverFile(), resolveCurrentMediaDevice(), mode);
    }

    @Nullable
    private Device resolveCurrentBaseFileDevice() {
        return resolveDeviceFromBaseFile(resolvePlaybackMediaFile());
    }

    @Nullable
    private Device resolveDeviceFromBaseFile(@Nullable VBaseFile baseFile) {
        if (baseFile == null || AppLib.getInstance().devMgr == null) {
            return null;
        }
        return baseFile.getDevice();
    }

    private int resolveFishEyeInstallSite() {
        VBaseFile playbackMediaFile = resolvePlaybackMediaFile();
        Device resolvedDevice = resolveDeviceFromBaseFile(playbackMediaFile);
        int installSite = FisheyeThumb.resolveInstallSite(playbackMediaFile, mDevice);
        VLog.d("360_ANGLE", "video installSite=" + installSite + ", mode=" + current360Mode
                + ", device=" + describeDevice(resolvedDevice)
                + ", curVideoFile=" + describeBaseFile(curVideoFile)
                + ", specialFile=" + describeBaseFile(isSpecialCamCurrentBaseFile));
        return installSite;
    }

    private Mode360 resolveInitial360Mode() {
        // A value of 0 or less, or no arguments at all, means the mode was not forced. The stored
        // user mode then applies and mode switching stays unlocked.
        int forcedMode = getArguments() == null ? 0 : getArguments().getInt("key_forced_360_mode", 0);
        if (forcedMode <= 0) {
            is360ModeLocked = false;
            return Mode360StateStore.getMode();
        }

        is360ModeLocked = true;
        Mode360 forcedMode360 = Mode360.fromValue(forcedMode);
        VLog.d("LocalPlayerFragment", "360 模式被锁定为 " + forcedMode360);
        return forcedMode360;
    }

    /**
     * Returns 0 when neither the frame nor the root view has been laid out yet. The height is
     * tried before the measured height for each view.
     */
    private int resolvePlayAreaHeight() {
        if (playerFrameLayout != null) {
            if (playerFrameLayout.getHeight() > 0) {
                return playerFrameLayout.getHeight();
            }
            if (playerFrameLayout.getMeasuredHeight() > 0) {
                return playerFrameLayout.getMeasuredHeight();
            }
        }
        if (rootView != null) {
            if (rootView.getHeight() > 0) {
                return rootView.getHeight();
            }
            if (rootView.getMeasuredHeight() > 0) {
                return rootView.getMeasuredHeight();
            }
        }
        return 0;
    }

    @Nullable
    private VBaseFile resolvePlaybackMediaFile() {
        if (isSpecialCam) {
            VVideo specialVideo = resolveSpecialPlaybackFile();
            if (specialVideo != null) {
                return specialVideo;
            }
        }
        // For special cameras, if the trip index has no match, this falls back to the main special
        // file instead of curVideoFile.
        VBaseFile specialFile = isSpecialCam ? isSpecialCamCurrentBaseFile : curVideoFile;
        if (specialFile != null) {
            return specialFile;
        }
        return isSpecialCamCurrentBaseFile != null ? isSpecialCamCurrentBaseFile : curVideoFile;
    }

    @Nullable
    private String resolvePlaybackThumbPath(VBaseFile coverFile) {
        // Applies only to special-camera video files with a known current device. In every other
        // case the caller goes on to thumUrl.
        if (!isSpecialCam || !(coverFile instanceof VVideo) || mDevice == null) {
            return null;
        }
        Device dev = null;
        try {
            dev = coverFile.getDevice();
        }
        catch (Throwable ignored) {
            // 兜底到当前设备
        }
        if (dev == null) {
            // When the file's own device cannot be resolved, a rear-camera file on an associated
            // device is mapped to the slave device, and to the current device otherwise.
            if (mDevice.isAssociated() && VBaseFile.isRearCamFile(coverFile.name)) {
                dev = mDevice.getSlaveDev();
            } else {
                dev = mDevice;
            }
        }
        if (dev == null) {
            return null;
        }
        PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev);
        if (playbackMgr == null) {
            return null;
        }
        // startTime is scaled by 1000 before lookup. For example, a startTime of 1700 becomes
        // 1700000.
        return playbackMgr.getThumbImgByTime(((VVideo)coverFile).startTime * 1000L);
    }

    private float resolvePortrait360GestureScale(@NonNull View gestureTargetView) {
        float currentScale;
        if (gestureTargetView instanceof FisheyeLRView) {
            currentScale = ((FisheyeLRView)gestureTargetView).getCurrentZoom();
        } else if (gestureTargetView instanceof FisheyeSphericalView) {
            currentScale = ((FisheyeSphericalView)gestureTargetView).getCurrentVrScale();
        } else {
            currentScale = 1f;
        }
        // A broken zoom value from the view falls back to 1. Scale is never reported below 1, so
        // gesture math never treats the view as zoomed out.
        if (Float.isNaN(currentScale) || Float.isInfinite(currentScale)) {
            return 1f;
        }
        return Math.max(1f, currentScale);
    }

    private int resolvePortraitInteractive360ViewportHeight() {
        int playAreaHeight = resolvePlayAreaHeight();
        // An unmeasured parent triggers a relayout once it has a height, and the screen height
        // serves as a fallback for now.
        if (playAreaHeight <= 0) {
            schedulePortrait360LayoutOnParentMeasured();
            // 用屏高兜底避免高度为 0
            playAreaHeight = DisplayUtils.getScreenHeight(getActivity());
        }
        // -1 tells the caller that no viewport height can be computed.
        if (playAreaHeight <= 0) {
            return -1;
        }
        // The height is about 0.83 of the play area. For example, a play area of 1000 px gives 831
        // px.
        return (int)Math.round(playAreaHeight * 0.41545893719806765 * 2.0);
    }

    @Nullable
    private VVideo resolveSpecialPlaybackFile() {
        if (!(isSpecialCamCurrentBaseFile instanceof VVideo)) {
            return null;
        }
        VVideo mainVideo = (VVideo) isSpecialCamCurrentBaseFile;
        // Position 0, or -1 before playback, is the main video. Position n maps to trip segment
        // n-1, and an index past the list yields null.
        if (curPos <= 0) {
            return mainVideo;
        }
        List<VVideo> tripVideos = mainVideo.tripVideo;
        return tripVideos != null && curPos - 1 < tripVideos.size() ? tripVideos.get(curPos - 1) : null;
    }

    private void retry360PlayWithExo() {
        if (current360View == null) {
            VLog.e("LocalPlayerFragment", "360 retry aborted, current360View is null");
            giveUpLocalPlay();
            return;
        }

        VLog.i("LocalPlayerFragment", "360 file retry with exo, mode = " + current360Mode);
        initMediaController();
        mediaCtrl.updateMediaPlayerLib(mediaPlayerLib);
        // Rebinding the existing 360 surface lets the new controller draw to the same view without
        // waiting for a fresh surface callback.
        bindCurrent360SurfaceToPlayer();
        // Any queued retry is replaced, so repeated failures keep a single pending retry 300 ms
        // out.
        uiHandler.removeCallbacks(retryRunnable);
        uiHandler.postDelayed(retryRunnable, 300);
    }

    private void retry360PlayWithIjk() {
        // Soft decode needs a valid surface to render into; without one it gives up instead of
        // creating a player with no output.
        if (current360View == null || !hasValidCurrent360Surface()) {
            VLog.e("LocalPlayerFragment", "360 ijk retry aborted, current360View = " + current360View);
            giveUpLocalPlay();
            return;
        }

        VLog.i("LocalPlayerFragment", "360 file retry with ijk soft decode, mode = " + current360Mode);
        mediaPlayerLib = MediaPlayerFactory.getMediaPlayerLib(current360View, getActivity(), 4, false);
        // Zoom updates are switched off here, leaving the 360 view in charge of the projection.
        mediaPlayerLib.setNeedUpdateZoom(false);
        mediaPlayerLib.setPlayBack(true);
        mediaPlayerLib.setSurface(current360Surface);
        mediaPlayerLib.init();
        if (mediaPlayerLib instanceof IjkMediaPlayerLib) {
            ((IjkMediaPlayerLib) mediaPlayerLib).setVideoSizeCallback(videoSizeCallback);
        }
        rebindSportHandlerMediaPlayer();
        mediaCtrl.updateMediaPlayerLib(mediaPlayerLib);
        // Local files are opened once by their raw path for the ijk retry; HTTP sources keep their
        // normal URL handling.
        if (!isStartWithHttp(videoPath)) {
            mediaCtrl.setPreferRawFileUrlOnce();
        }
        uiHandler.removeCallbacks(retryRunnable);
        uiHandler.postDelayed(retryRunnable, 300);
    }

    private void retryPlayWithIjk() {
        if (mSurfaceView == null) {
            VLog.e("LocalPlayerFragment", "ijk retry aborted, mSurfaceView is null");
            giveUpLocalPlay();
            return;
        }

        mediaPlayerLib = MediaPlayerFactory.getMediaPlayerLib(mSurfaceView, getActivity(), 4, false);
        mediaPlayerLib.init();
        rebindSportHandlerMediaPlayer();
        mediaCtrl.updateMediaPlayerLib(mediaPlayerLib);
        // Mode 1 is used for HTTP paths and mode 2 for local paths.
        mediaCtrl.setMediaPath(videoPath, isStartWithHttp(videoPath) ? 1 : 2);
    }

    /**
     * Both sides are normalized before comparing, and either the local or remote URL may match. An
     * empty path never matches.
     */
    private boolean sameMediaPath(@Nullable VBaseFile baseFile, @Nullable String mediaPath) {
        if (baseFile == null || StringUtils.isEmpty(mediaPath)) {
            return false;
        }
        String normalizedMediaPath = normalizeMediaPath(mediaPath);
        return pathEquals(normalizeMediaPath(baseFile.localUrl), normalizedMediaPath)
                || pathEquals(normalizeMediaPath(baseFile.remoteUrl), normalizedMediaPath);
    }

    private void schedulePortrait360LayoutOnParentMeasured() {
        // The flag keeps more than one listener from being registered while a measurement is still
        // pending.
        if (playerFrameLayout == null || portrait360ParentLayoutPending) {
            return;
        }
        portrait360ParentLayoutPending = true;
        playerFrameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Layout passes with zero height are ignored, and the listener stays registered
                // until a real height arrives.
                if (bottom - top <= 0) {
                    return;
                }
                v.removeOnLayoutChangeListener(this);
                portrait360ParentLayoutPending = false;
                apply360ModeLayoutFor(LocalPlayerFragment.this);
            }
        });
    }

    private void setLayoutParamsMapGone() {
        // 360 files keep the layout set by the 360 mode and are skipped here.
        if (is360File) {
            return;
        }
        View currentSurfaceView = playerFrameLayout.frameSurface;
        if (currentSurfaceView == null) return;

        RelativeLayout.LayoutParams surfaceViewParams = (RelativeLayout.LayoutParams) currentSurfaceView.getLayoutParams();
        surfaceViewParams.removeRule(RelativeLayout.CENTER_IN_PARENT);

        if (playerFrameLayout.frameSurface.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            surfaceViewParams.topMargin = DisplayUtils.dip2px(getActivity(), 0);
        } else {
            surfaceViewParams.topMargin = playerFrameLayout.isPortraitCtrlOverlayApplied()
                    ? 0
                    : (int) playerFrameLayout.frameSurface.getResources().getDimension(R.dimen.local_surface_margin_top);
        }

        if (sportHandlerView != null) {
            updateSportHandlerParams(true);
        }
        playerFrameLayout.mapVisibleChangeLayout(surfaceViewParams);
    }

    private void setLayoutParamsMapVisible() {
        if (is360File) {
            return;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Using the shorter screen side makes the width orientation-independent. For example, a
        // 1080x2340 screen gives 1080x607 at 16:9.
        int screenWidth = Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels);
        int screenHeight = screenWidth * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerFrameLayout.frameSurface.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.local_surface_title_height);
        if(sportHandlerView!=null){
            updateSportHandlerParams(true);
        }
        playerFrameLayout.mapVisibleChangeLayout(layoutParams);
    }

    private boolean shouldHidePanoramaSr() {
        // SR is hidden when AI preview has SR turned off, or when a panorama SR file is shown in
        // any mode other than front/back stitch. SR 2.0 applies only in that stitch mode.
        return (isAiPreviewMode() && !isAiPreviewSrEnabled()) || (isPanoramaSrMedia() && current360Mode != Mode360.FB_STITCH_VIEW);
    }

    private boolean shouldSkipPanoramaCarRoadAnalysis() {
        return isPanoramaSrMedia();
    }

    private boolean shouldUsePanoramaSr2() {
        return isPanoramaSrMedia() && current360Mode == Mode360.FB_STITCH_VIEW;
    }

    private void showVrTips() {
        if (getActivity() == null || frameSurfaceView == null) return;

        // The tip view is built once and reused. Later calls only show it again and restart the
        // 3-second hide timer.
        if (tvVrTips == null) {
            tvVrTips = new TextView(getActivity());
            tvVrTips.setText(getString(R.string.vr_view_tips));
            tvVrTips.setTextColor(Color.WHITE);
            tvVrTips.setTextSize(14);
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(0x80000000);
            bgDrawable.setCornerRadius(DisplayUtils.dip2px(getActivity(), 20));
            tvVrTips.setBackground(bgDrawable);
            int padding = DisplayUtils.dip2px(getActivity(), 20);
            int paddingVertical = DisplayUtils.dip2px(getActivity(), 10);
            tvVrTips.setPadding(padding, paddingVertical, padding, paddingVertical);
            tvVrTips.setGravity(Gravity.CENTER);
            
            RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvVrTips.setLayoutParams(tipsParams);
            frameSurfaceView.addView(tvVrTips);
        }

        tvVrTips.setVisibility(View.VISIBLE);
        tvVrTips.bringToFront();
        uiHandler.removeCallbacks(hideVrTipsRunnable);
        uiHandler.postDelayed(hideVrTipsRunnable, 3000);
    }

    private final Runnable hideVrTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvVrTips != null) {
                tvVrTips.setVisibility(View.GONE);
            }
        }
    };

    private final VCallBack videoSizeCallback;
}
