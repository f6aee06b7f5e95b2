package com.bririrex.app.ui.fragment;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.player.LocalNewMediaController;
import com.bririrex.app.ui.util.ParsingSRCarAndRoadData;
import com.bririrex.vcameraclient.R;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//本地播放器
public class LocalPlayerFragment extends AbsPlayerFragment implements IMsgObserver {
    public VVideo curVideoFile;
    @Nullable
    private Mode360 applied360Mode;

    private boolean coverSuppressedForPlayback;

    public boolean is360File;
    private boolean is360ModeLocked;
    private boolean isOnStop;
    private boolean isPlayerViewReady;
    private boolean isStartAnlyData;
    private SurfaceView current360View;
    @Nullable
    private Surface current360Surface;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;

    public int curPos = -1;
    public VBaseFile isSpecialCamCurrentBaseFile;

    private boolean isDecoderReleasedOnStop;
    private String[] allVideoPaths;
    private final Map<String, Boolean> supportSrMap = new HashMap<>();

    private SportHandlerMgr sportHandlerMgr;

    private Device mDevice;
    private ImageView btnSwitch360Mode;
    private TextView tvVrTips;

    private final Runnable hideVrTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (LocalPlayerFragment.getTvVrTips(LocalPlayerFragment.this) != null) {
                LocalPlayerFragment.getTvVrTips(LocalPlayerFragment.this).setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        unsupportHandled = false;
        syncGyroStateFromStore();
        initWatermarkState();
        // Resume only after a real onStop; a fragment that was merely paused keeps its player
        // running. Passing !isDecoderReleasedOnStop tells the controller whether the decoder
        // survived the stop.
        if (mediaCtrl != null && (isStartAnlyData || hasActivePlaybackSession() || isDecoderReleasedOnStop) && isOnStop) {
            VLog.v("LocalPlayerFragment", " if (mediaCtrl != null && isStartAnlyData)");
            ((LocalNewMediaController)mediaCtrl).resume(!isDecoderReleasedOnStop);
            // Both flags are cleared before playback restarts so a second onResume without an
            // onStop does not resume again.
            isDecoderReleasedOnStop = false;
            isOnStop = false;
            registerEventHandler();
            mediaCtrlPlay();
        }
        updateH265Warn(getResources().getConfiguration().orientation);

        startWatermarkTicker();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(AppLib.getInstance().localResMgr.thumbUtil !=null){
            AppLib.getInstance().localResMgr.thumbUtil.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ParsingSRCarAndRoadData.getInstance().setStopParsingSRData();
        // Set before stopping the controller so onResume can tell a stopped session from a first
        // start.
        isOnStop = true;
        if (mediaCtrl != null && mediaCtrl.isSupportHide()) {
            mediaCtrl.hide(false);
        }
        if (mediaCtrl != null) {
            ((LocalNewMediaController) mediaCtrl).stop();
        }
        // Runs after the controller stop; onResume relies on isDecoderReleasedOnStop to choose how
        // to resume.
        releaseDecoderOnStop();
    }
    private boolean overlayButtonsHidden;

    /**
     * Writes the setting only outside AI preview, for panorama SR media, and only when it changes,
     * to avoid needless config writes.
     */
    public void persistPanoramaSrOpenState(boolean isShwoPlayerDial) {
        if (!isAiPreviewMode() && isPanoramaSrMedia() && AppLib.getInstance().configMgr.config.isShwoPlayerDial != isShwoPlayerDial) {
            AppLib.getInstance().configMgr.config.isShwoPlayerDial = isShwoPlayerDial;
            AppLib.getInstance().configMgr.configDao.update(AppLib.getInstance().configMgr.config);
        }
    }



    @Nullable
    public Device resolveCurrentMediaDevice() {
        Device device = resolveCurrentBaseFileDevice();
        // A device resolved from the current file wins; mDevice is the fallback.
        return device != null ? device : mDevice;
    }






    public void seekTo(int seekPos) {
        if (isSpecialCamCurrentBaseFile == null) {
            mediaCtrl.seek(seekPos);
        } else if (!CollectionUtils.isNullOrEmpty(((VVideo)isSpecialCamCurrentBaseFile).tripVideo)) {
            VVideo currentVideo = (VVideo)isSpecialCamCurrentBaseFile;
            List<VVideo> videoList = currentVideo.tripVideo;
            long targetSeek = seekPos;
            // The first segment covers [0, duration]; a seek inside it restarts segment 0 at
            // seekPos.
            if (targetSeek <= currentVideo.duration) {
                playNextVideo(0, seekPos);
            } else {
                // Later segments are addressed by subtracting each preceding duration. Example:
                // first 60000, trip durations 30000 and 40000, seekPos 100000 leaves 40000 after
                // the first, 10000 after trip 0, so trip 1 (index 2) plays at 10000.
                targetSeek -= currentVideo.duration;

                // A seekPos beyond the total length matches no segment and the loop ends without
                // seeking.
                for (int i = 0; i < videoList.size(); ++i) {
                    if (targetSeek <= videoList.get(i).duration) {
                        // Index i + 1 because index 0 is the current file itself, not
                        // tripVideo[0].
                        playNextVideo(i + 1, targetSeek);
                        return;
                    }

                    targetSeek -= videoList.get(i).duration;
                }
            }
        } else {
            mediaCtrl.seek(seekPos);
        }

    }

    public void setOverlayButtonsHidden(boolean buttonsHidden) {
        // Repeated calls with the same value are ignored so the buttons are not relaid out.
        if (this.overlayButtonsHidden == buttonsHidden) {
            return;
        } else {
            this.overlayButtonsHidden = buttonsHidden;
            updateVrButtonsVisibility();
            updateWatermarkButtonVisibility();
            // Pending auto-hide is cancelled as well, or it would run against an already hidden
            // tip.
            if (buttonsHidden && tvVrTips != null && tvVrTips.getVisibility() == View.VISIBLE) {
                uiHandler.removeCallbacks(hideVrTipsRunnable);
                tvVrTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isShow) {
        super.setUserVisibleHint(isShow);
        if (isShow) {
            syncGyroStateFromStore();
            sync360ModeFromActivity();
        }
        if (mediaCtrl != null) {
            mediaCtrl.setUserVisibleHint(isShow);
        }
    }







    /**
     * Keeping the last 360 frame needs landscape and a still valid 360 surface.
     */
    public boolean shouldKeepRendered360FrameOnPause() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && hasValidCurrent360Surface();
    }

    @Override
    public void showVideoCover(boolean isUseCover, String thumbPath, String tag, int fromType, int clickType) {
        if (frameSurfaceView != null && frameSurfaceView.videoCover != null && frameSurfaceView.defaultVideoCover != null) {
            if (!isUseCover) {
                hideVideoCoverForPlayback();
            } else {
                // Showing a cover cancels any pending first-frame hold and clears the playback
                // suppression so later hides start fresh.
                cancelFirstFrameCoverHold();
                coverSuppressedForPlayback = false;
                loadVideoCover(true);
            }
        }
    }

    public void switch360Mode(Mode360 mode) {
        if (mode == null) {
            return;
        }
        // While locked, only a request for the already active mode passes, which still lets the
        // view be reapplied.
        if (is360ModeLocked && mode != current360Mode) {
            VLog.d("LocalPlayerFragment", "360 模式已锁定为 " + current360Mode + "，忽略切换到 " + mode);
            return;
        }
        boolean isModeChanged = current360Mode != mode;
        if (isModeChanged) {
            VLog.d("LocalPlayerFragment", "Switching 360 mode from " + current360Mode + " to " + mode);
        }
        current360Mode = mode;

        // Only apply if the player view is ready and it's a 360 file
        if (isPlayerViewReady && is360File && (isModeChanged || applied360Mode != mode)) {
            switch360View();
        }
        // A locked mode is kept out of the shared store so other screens keep the user's own
        // choice.
        if (!is360ModeLocked) {
            Mode360StateStore.setMode(mode);
        }

        // The cover is reloaded only when visible, since its layout depends on the mode.
        if (isModeChanged) {
            applyCoverLayout();
            if (frameSurfaceView != null && frameSurfaceView.videoCover != null && frameSurfaceView.videoCover.getVisibility() == View.VISIBLE) {
                loadVideoCover(false);
            }
        }
        update360SwitchButtonIcon();

        // Pushes the mode back to the host activity; the activity may call in again, which returns
        // early because the mode is unchanged.
        if (getActivity() instanceof ImageAndVideoActivity) {
            ((ImageAndVideoActivity) getActivity()).sync360Mode(mode);
        }
    }



    public void togglePlayerControlsVisibility(boolean visible) {
        if (mediaCtrl == null || container == null || frameVerticalShowView == null) return;
        container.findViewById(R.id.ll_seekbar_container).setVisibility(visible ? View.VISIBLE : View.GONE);
        frameVerticalShowView.speedCtrlView.setVisibility(visible && !isAiPreviewMode() ? View.VISIBLE : View.GONE);

    }


    public void update360SwitchButtonVisibility() {
        VLog.d("LocalPlayerFragment", "update360SwitchButtonVisibility: btnSwitch360Mode = " + this.btnSwitch360Mode + ", strVideoPath = " + this.videoPath);

        if (this.btnSwitch360Mode == null && container != null) {
            init360SwitchButton();
        }

        boolean isPreviously360File = this.is360File;
        boolean currentFileIs360 = videoPath != null && !videoPath.isEmpty() && isCurrentFragment360File();
        this.is360File = currentFileIs360;

        // The cover layout differs for 360 and flat files, so it is rebuilt only when the file
        // type flips and a cover is already loaded.
        if (isPreviously360File != currentFileIs360) {
            if (frameSurfaceView != null && frameSurfaceView.videoCover != null && frameSurfaceView.videoCover.getDrawable() != null) {
                applyCoverLayout();
                loadVideoCover(false);
            }
        }

        if (this.btnSwitch360Mode != null) {
            // The switch is hidden in portrait and while the mode is locked, as the user cannot
            // change it then.
            int visibility = (is360File && !isPortraitOrientation() && !is360ModeLocked) ? View.VISIBLE : View.GONE;
            this.btnSwitch360Mode.setVisibility(visibility);
        }
        updateVrButtonsVisibility();
        updateWatermarkButtonVisibility();

        if (is360File && playerFrameLayout != null) {
            playerFrameLayout.setSurfaceSizeExternallyManaged(true);
        }

        // Mode and surface are applied later when the view becomes ready; the flags above are
        // already updated so that step sees the right file type.
        if (!isPlayerViewReady) {
            VLog.d("LocalPlayerFragment", "Player view is not ready, defer applying 360 mode: " + current360Mode);
            return;
        }

        // Also switches when no 360 view exists yet or the plain surfaceView is still in use, even
        // if the mode matches.
        if (is360File && (applied360Mode != current360Mode || (current360View == null || current360View == surfaceView))) {
            switch360View();
        } else if (!is360File) {
            // Clearing the applied mode forces a fresh switch360View if a later file is 360 again.
            applied360Mode = null;
            current360Surface = null;
            if (frameSurfaceView != null) {
                frameSurfaceView.setBlockParentSwipeInPortrait(false);
            }
            if (playerFrameLayout != null) {
                playerFrameLayout.setSurfaceSizeExternallyManaged(false);
            }
        }
        syncSportOverlaySceneAndLayout();

        VLog.d("LocalPlayerFragment", "update360SwitchButtonVisibility: strVideoPath = " + this.videoPath + ", is360File = " + this.is360File + ", visibility = " + (is360File ? "VISIBLE" : "GONE"));
    }


    private void analysisSport(@Nullable Boolean isEnableSr) {
        clearVideoWidthAndHeightCache();
        if (!(mediaCtrl instanceof LocalNewMediaController)) {
            VLog.e("LocalPlayerFragment", "analysisSport ignored because mediaCtrl is not initialized");
            return;
        }
        ((LocalNewMediaController)mediaCtrl).updateThumbSeekBar();
        initSportHandleView();
        initVideoPath();

        if (StringUtils.isEmpty(videoPath)) {
            VLog.e("LocalPlayerFragment", "analysisSport ignored because video path is empty");
            return;
        }
        // In AI preview with SR disabled, the current path is recorded as not SR capable.
        if (isAiPreviewMode() && !isAiPreviewSrEnabled() && allVideoPaths != null && curPos >= 0 && curPos < allVideoPaths.length) {
            supportSrMap.put(allVideoPaths[curPos], false);
        }
        hideVideoCoverOnPlayStart();
        frameSurfaceView.ivFrameSurfacePlayButton.setVisibility(View.GONE);
        frameVerticalShowView.setVisibility(View.VISIBLE);
        updateFrameVerShowView();
        if (curVideoFile != null && sportHandlerView != null) {
            VLog.v("LocalPlayerFragment", "curVideoFile.name:" + curVideoFile.name + "  curVideoFile.srInfo" + curVideoFile.srInfo);
            sportHandlerView.setSRInfo(curVideoFile.srInfo);
            syncSportOverlaySceneAndLayout();
        }
        VLog.v("LocalPlayerFragment", "isStartAnlyData:" + isStartAnlyData);
        boolean useNetworkingMainGps;
        if (sportHandlerView == null) {
            if (!isStartAnlyData) {
                mediaCtrlPlay();
            }
        } else {
            if (videoPath == null) {
                return;
            }
            sportHandlerMgr.setAnalysisOk(false);
            // http sources play directly without local sport analysis.
            if (videoPath.startsWith("http")) {
                if (!isStartAnlyData) {
                    mediaCtrlPlay();
                }
            } else {
                // Local analysis reads allVideoPaths[curPos], so curPos must index that array
                // here.
                String path = allVideoPaths[curPos];
                useNetworkingMainGps = shouldSkipPanoramaCarRoadAnalysis() || SportHandHelper.canUseNetworkingMainGps(curVideoFile);
                // Playback starts only from the analysis callback, so sport data is ready before
                // frames play.
                sportHandlerMgr.startAnlyData(path, null, 0L, useNetworkingMainGps, o -> {
                    VLog.v("LocalPlayerFragment", "startAnlyData videoPath =" + videoPath);
                    if (videoPath == null) {
                        return null;
                    } else if (!videoPath.startsWith("http")) {
                        mediaCtrlPlay();
                        if (isSportPlayData() || shouldSkipPanoramaCarRoadAnalysis()) {
                            // When car and road analysis is skipped, GPS is read from a bare
                            // VBaseFile for the path instead of curVideoFile.
                            sportHandlerMgr.initSportDataAndGpsDataByTime(!shouldSkipPanoramaCarRoadAnalysis() ? curVideoFile : new VBaseFile(path), 0x00L, false, o1 -> {
                                if(shouldSkipPanoramaCarRoadAnalysis()){
                                    sportHandlerMgr.calculateCarSpeed();
                                    // Function video analysis starts only if speed calculation
                                    // produced record times.
                                    if(sportHandlerView.getSportInfo().recordTimes != null &&  sportHandlerView.getSportInfo().recordTimes.size() > 0) {
                                        startFuncVideoAnly(VVideo.class);
                                    }
                                }
                                return null;
                            });
                        }
                    }
                    return null;
                });
            }
        }
    }

    // Error codes 2000..2999 come from the media source's I/O
    private boolean isSourceIoError(int errorCode) {
        return errorCode >= 2000 && errorCode < 3000;
    }

}
