package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.RtspYuvAndExoPlayerLib;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.VideoCropNewActivity;
import com.bririrex.app.ui.device.album.activity.DeviceAlbumListActivity;
import com.bririrex.app.ui.handlerbean.FormatStorageHandler;
import com.bririrex.app.ui.handlerbean.PlaybackGuideHandler;
import com.bririrex.app.ui.handlerbean.PlaybackH265Handler;
import com.bririrex.app.ui.handlerbean.PlaybackMapviewHandler;
import com.bririrex.app.ui.handlerbean.PlaybackPasswordHandler;
import com.bririrex.app.ui.handlerbean.PlaybackTrackHandler;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.util.FisheyeInstallGuideHelper;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.viewmodel.player.PlayerViewModel;
import com.bririrex.app.ui.widget.DDSportView;
import com.bririrex.app.ui.widget.VTrackPanelView;
import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;

import kotlin.Unit;

public class CameraLiveNewFragment extends AbsCameraLiveFragment implements View.OnClickListener,IMsgObserver {
    private Device device;
    private final TrackService trackMgr = AppLib.getInstance().trackMgr;
    private View osdView;
    private TextView tvCurrentPlaybackType;
    private TrackRulerSeekbar rulerSeekbar;
    private VideoPlaySpeedCtrlView speedCtrlView;
    private PlaybackMapviewHandler mapviewHandler;
    private VTrackPanelView panelView;

    private PlaybackTrackHandler trackHandler;
    private WaitingDialog waitingDialog;
    private View bufferText;
    private boolean isBuffering;
    private ImageView statusRecord;//录像状态
    private DDSportView ddSportView;
    private LinearLayout bigMediaLayout;
    private ImageView mediaSwitchLandscapBtn;
    private ImageView mediaSwitchBtn;
    private TextView smallStreamSwitchPortrait;
    private TextView smallStreamSwitchLandscape;

    private LightLivePlayerController mediaCtrl;
    private PlayerViewModel playerViewModel;

    private int previewViewSeq;
    private int restart360PlaybackSeq;

    private boolean isSupportConcurrent; //是否支持并发
    private LightLivePlayerController.PlaybackInfo seekPlayinfo;

    private PlaybackGuideHandler guideHandler;
    private PlaybackH265Handler h265Handler;
    private PlaybackPasswordHandler passwordHandler;
    private FormatStorageHandler formatStorageHandler;

    private SurfaceView surfaceView;
    private SurfaceView current360View;  // 当前显示的360视图
    private FisheyeSphericalView vrView;
    private FisheyeLRView lrView;
    private FisheyeFBView fbView;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    /**
     * -1 means no playback position waits to be resumed after a 360 view switch.
     */
    private long pending360ResumePlaybackTimeMs = -1;
    private RotationObserver rotationObserver;
    protected final String logTag = getClass().getSimpleName();
    private boolean isPlayerFrameOut;
    private int rtspErrorRetryCount;
    private boolean isNeedSnapshotUserDeviceCover = true;
    private boolean isGuidelineShow = true;
    public interface OnOrientationChangedListener {
        void onOrientationChanged(int orientation);
    }
    @Override
    public void updateRemindVisibility(int visibility) {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ddSportView.onDestroy();
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().devnetMgr.unRegister(this);
        AppLib.getInstance().alarmMgr.unRegister(this);
        AppLib.getInstance().localResMgr.unRegister(this);
        AppLib.getInstance().vodService.unRegister(this);
        AppLib.getInstance().liveMgr.unRegister(this);
        trackMgr.unRegister(this);
        // Live listener removal and record-icon cleanup need a device; the handler destroys below
        // run in any case.
        if (device != null){
            AppLib.getInstance().liveMgr.unRegisteLiveListener(0);

            // This model clears the record-status background, while other models stop a running
            // frame animation on the icon.
            if (VerConstant.modeMatchMethod(device.getCurConnectDev()).equals("BelteTix X5Pro")) {
                statusRecord.setBackground(null);
            } else {
                if(statusRecord != null ){
                    Drawable drawable = statusRecord.getDrawable();
                    if(drawable instanceof AnimationDrawable){
                        AnimationDrawable animation = (AnimationDrawable)drawable;
                        if(animation.isRunning()){
                            animation.stop();
                        }
                    }
                }
            }
        }
        mapviewHandler.destroy();
        trackHandler.destroy();
        guideHandler.destroy();
        h265Handler.destroy();
        passwordHandler.destroy();
        formatStorageHandler.destroy();
        panelView.destroy();
        rulerSeekbar.destroy();
        playbackThumbOmitTask.destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) { // 不显示了
            FisheyeInstallGuideHelper.dismiss(activity);
            enableGravity(false, false);
            rotationObserver.stopObsever();
            // Hiding reports preview status 0 and play mode 0; showing again reports status 1.
            AppLib.getInstance().devMgr.sendPreViewStatus(device, 0);
            AppLib.getInstance().liveMgr.setPlayMode(0);
            VLog.v(logTag, "CameraLiveNewFragment is hidden");
        } else {
            enableGravity(true, false);
            rotationObserver.startObserver();
            // Coming back into view restarts preview if playback was active or the player sits
            // idle; an idle player also has the play mode reset to 0 first.
            if (mediaCtrl != null && (mediaCtrl.isPlayback() || player.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE)) {
                if (player.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE) {
                    AppLib.getInstance().liveMgr.setPlayMode(0);
                }
                onActionPreviewStart();
            }
            AppLib.getInstance().devMgr.sendPreViewStatus(device, 1);

            VLog.v(logTag, "CameraLiveNewFragment is show");
            runOnUi(() -> onShownOnUi());
        }
    }

    /**
     * Watches the system auto-rotate setting so the gravity-based orientation is re-applied when
     * the user toggles it.
     */
    private class RotationObserver extends ContentObserver {
        boolean started = false;
        ContentResolver resolver;

        public boolean isStart() {
            return started;
        }

        public RotationObserver(Handler handler) {
            super(handler);
            resolver = getContext().getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            VLog.v(logTag, "onChange");
            super.onChange(selfChange);
            // A change may arrive after the fragment is detached; it is ignored then.
            if (getActivity() == null) return;
            enableGravity(true, false);
        }

        /**
         * The started flag keeps the observer from being registered twice, since onResume and
         * onHiddenChanged can both call this.
         */
        public void startObserver() {
            VLog.v(logTag, "startObserver");
            if (!started) {
                started = true;
                resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                        this);
            }
        }

        public void stopObsever() {
            VLog.v(logTag, "stopObsever");
            if (started) {
                started = false;
                resolver.unregisterContentObserver(this);
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    }

    @Override
    public void onMediaBuffering(int percent) {
        // The media switch buttons stay disabled while buffering, so the source cannot change in
        // the middle of a buffer.
        isBuffering = true;
        bufferText.setVisibility(View.VISIBLE);
        mediaSwitchLandscapBtn.setEnabled(false);
        mediaSwitchBtn.setEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        FisheyeInstallGuideHelper.dismiss(activity);
        AppLib.getInstance().phoneMgr.netMgr.wifiHandler.setScanSuppressed(false);
        stopWifiTelemetry();
        h265Handler.resetUpdateDlgFlag();
        AppLib.getInstance().liveMgr.setPlayMode(0);
        rotationObserver.stopObsever();
        stopWatermarkTicker();
    }

    @Override
    public void onPlayFile(Object path) {
        // A null path means playback has finished: the ruler goes back to live (-1), and
        // Integer.MAX_VALUE moves the track to its end.
        if (path == null) {//播放完成
            isGuidelineShow = true;
            if (isSupportConcurrent()) {
                rulerSeekbar.seekTo(-1, false);
            }
            isNeedSnapshotUserDeviceCover = true;
            trackHandler.updatePlaytime(Integer.MAX_VALUE);

             checkFishEyeInstallGuide();
        } else if (path instanceof LightLivePlayerController.PlaybackInfo) {
            // 回放成功播放
            FisheyeInstallGuideHelper.dismiss(activity);
            isGuidelineShow = false;

            long time = mediaCtrl.getPlaybackTimeMs();
            if (isSupportConcurrent()) {
                rulerSeekbar.seekTo(time, false);
            }
            trackHandler.updatePlaytime(time);
        }
        // The small-stream switches show only for playback on devices that report
        // supportSmallStream == 1; when hidden, the portrait one is GONE while the landscape one
        // keeps its space as INVISIBLE.
        if (device.getCurOprDev().supportSmallStream==1
                && mediaCtrl.isPlayback()){
            updateSmallStreamView();
            smallStreamSwitchPortrait.setVisibility(View.VISIBLE);
            smallStreamSwitchLandscape.setVisibility(View.VISIBLE);
        }else {
            smallStreamSwitchPortrait.setVisibility(View.GONE);
            smallStreamSwitchLandscape.setVisibility(View.INVISIBLE);
        }
        updateRecordStatusView();
        updateMediaSwitchView();
        setGuideLineVisible();

    }

    @Override
    public void onPlayProgress(long progress, long duration) {
        if (mediaCtrl == null) {
            return;
        }
        if (mediaCtrl.isPreview()){
            return;
        }


        // Progress is handled on the UI handler, and the fragment may finish or return to preview
        // in the meantime, so both are checked again inside the runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinished){
                    return;
                }
                if(getMediaCtrl(CameraLiveNewFragment.this).isPreview()){
                    return;
                }
                long playFileTime = getMediaCtrl(CameraLiveNewFragment.this).getPlaybackTimeMs();

                // Positions of 0 or less are skipped, so the track is not reset to its start
                // during startup.
                if (playFileTime > 0 ) {
                    getTrackHandler(CameraLiveNewFragment.this).updatePlaytime(playFileTime);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a device, or once finished, resume does nothing at all, including the rotation
        // observer and Wi-Fi scan suppression.
        if (device == null || isFinished) {
            return;
        }
        // Wi-Fi scanning is suppressed only while the fragment is resumed; onPause turns
        // suppression back off.
        AppLib.getInstance().phoneMgr.netMgr.wifiHandler.setScanSuppressed(true);
        startWifiTelemetry();
        surfaceView.setBackgroundColor(Color.BLACK);
        isNeedSnapshotUserDeviceCover = true;
        updateLayoutByOrientation();
        initWatermarkState();
        if (isCurrentFishEyeDevice()) {
            startWatermarkTicker();
        }
        if (isVisibleed()) {
            onActionPreviewStart();
            if (isSupportConcurrent()) {
                rulerSeekbar.seekTo(-1, false);
            }
        }
        enableGravity(true, false);
        checkHint();
        rotationObserver.startObserver();
        setGuideLineVisible();
    }

    @Override
    public void onStart() {
        super.onStart();
        update360ButtonsVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The preview-stopped status is not sent when the crop or device album screen is in front,
        // because those screens still use the device stream.
        if (!isHidden()) {
            Activity curActivity = VApplication.getApplication().curActivity;
            if (!(curActivity instanceof VideoCropNewActivity) && !(curActivity instanceof DeviceAlbumListActivity)) {
                AppLib.getInstance().devMgr.sendPreViewStatus(device, 0);
            }
        }
    }

    public void showConfirmDialog() {
        // Only one waiting dialog is ever created; later calls do nothing while the field is set.
        if (waitingDialog == null) {
            String message = getString(R.string.comm_waiting);
            waitingDialog = WaitingDialog.createGeneralDialog(
                    getContext(), message);
            waitingDialog.show(10);
        }
    }

    public void updateSurfaceView() {
        if(player==null||tcpDirectPlayer==null||mediaCtrl==null) return;
        // A video taller than it is wide uses aspect mode 1, otherwise mode 2; the TCP direct
        // player always uses mode 2.
        boolean isVertical = player.getVideoVisibleHeight() > player.getVideoVisibleWidth();
        player.setCurAspectRatio(isVertical ? 1 : 2);
        tcpDirectPlayer.setCurAspectRatio(2);

        // Ensure surface is visible at bottom
        player.setShowSurfaceViewBottom(true);
        tcpDirectPlayer.setShowSurfaceViewBottom(true);

        updatePlayerZoomMode();
    }

    private void restart360Playback(int seq, int retryCount) {
        // A stale seq means a newer switch360View has started since this restart was scheduled, so
        // it returns and leaves the newer session alone.
        if (seq != restart360PlaybackSeq || mediaCtrl == null || player == null) {
            return;
        }
        bindPlayersToController();
        // While the controller is switching, it is retried every 100 ms, up to 30 times (about 3
        // seconds), and then given up with only a log line.
        if (mediaCtrl.isSwitching()) {
            // Retry later while the controller is still switching, up to 30 times
            if (retryCount < 30) {
                handler.postDelayed(() -> retryRestart360Playback(seq, retryCount), 100L);
            } else {
                VLog.w(logTag, "restart360Playback: controller is still switching, give up retry");
            }
            return;
        }
        if (mediaCtrl.isPlayback()) {
            // The saved resume point is read and reset to -1 right away, so a later restart cannot
            // resume from the same stale position twice.
            long resumeTimeMs = pending360ResumePlaybackTimeMs;
            pending360ResumePlaybackTimeMs = -1;
            resumePlaybackOrPreview(resumeTimeMs);
        } else if (!mediaCtrl.isCurrentLivePlayerActive(player)) {
            mediaCtrl.toPlaylive();
        }
    }

    public void onActionPreviewStart(boolean force) {
        ViewUtils.fillVisibleOrGone(false, speedCtrlView);
        ViewUtils.fillVisibleOrGone(false, tvCurrentPlaybackType);
        updatePanoramaSwitchLandPosition();
        if (isSupportConcurrent()) {
            rulerSeekbar.fillGoBackVisible(false);
            rulerSeekbar.fillGoAheadVisible(false);
        }

        // Posting null resets the slow-speed state that any playback may have left, and the
        // frame-out flag, RTSP retry count and pending seek are cleared for the new preview.
        playerViewModel.getIsSlowPlaySpeed().postValue(null);
        isPlayerFrameOut = false;
        rtspErrorRetryCount = 0;
        seekPlayinfo = null;
        if (mediaCtrl != null && player != null) {
            // With force false, a preview that is already running on the current live player is
            // kept as it is; any other state, or force, restarts live play.
            if (force || !(mediaCtrl.isPreview() && mediaCtrl.isCurrentLivePlayerActive(player))) {
                mediaCtrl.toPlaylive();
                updateMediaSwitchView();
            }
        }
        updatePortraitMediaHeightFromCache(false,true);

        // The guide flag key is the guide prefix plus the device UUID, so the quality tips follow
        // each device's own setting; a missing value reads as false.
        boolean isOpenGuide = (Boolean) VParams.getParam(String.format("%s_tagboolean", PlaybackGuideHandler.guideFlag + device.devUuid), false);
        if (isOpenGuide) {
            handleQualityTips(true);
        }
    }

    @OptIn(markerClass = UnstableApi.class)
    private void switch360View(boolean keepMode) {
        if (bigMediaLayout == null || !isCurrentFishEyeDevice()) {
            VLog.e(logTag, "bigMediaLayout is null or current device is not fisheye");
            return;
        }
        // Each switch bumps both sequence numbers, so surface-ready callbacks and delayed restart
        // retries posted for an earlier view see a stale seq and return without acting on the
        // newer view.
        final int viewSeq = ++previewViewSeq;
        restart360PlaybackSeq++;

        // Recompute MediaCtrl view based on current orientation to ensure playback follows portrait/landscape view
        updateLayoutByOrientation();

        // Reuse the live player and only swap its render view when possible
        boolean reusePlayer = !keepMode
                && player instanceof RtspYuvAndExoPlayerLib
                && isLivePlayerSession();

        // 记录当前回放恢复点
        pending360ResumePlaybackTimeMs = reusePlayer ? -1 : capturePlaybackResumeTimeMs();
        // Without reuse, the old player is detached from the controller first, then stopped and
        // destroyed, so the controller never holds a destroyed player; a new one is created in the
        // mode branch below.
        if (!reusePlayer) {
            detachPlayersFromController();
            if (player != null) {
                player.stop();
                player.destory();
                player = null;
            }
        }

        // 清理旧视图
        vrView = null;
        lrView = null;
        fbView = null;
        if (current360View != null) {
            bigMediaLayout.removeView(current360View);
            current360View = null;
        }
        removeNormalSurfaceViewFor360();
        bigMediaLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        switch (current360Mode) {
            case FISHEYE_VIEW: {
                VLog.d(logTag, "Switching to FISHEYE_VIEW (NormalVideoView)");
                current360View = FisheyeAdjustViewHelper.createFisheyeView(activity);
                bigMediaLayout.addView(current360View, params);
                applyFishEyeInstallSite(current360View);
                updateMediaLayout(1);
                if (bigMediaLayout != null) {
                    bigMediaLayout.post(() -> onFisheyeViewPosted());
                }
                if (osdView != null) {
                    osdView.setClickable(true);
                    osdView.setOnTouchListener(null);
                }
                if (current360View != null) {
                    current360View.setClickable(true);
                }

                if (bigMediaLayout != null) {
                    bigMediaLayout.setClickable(true);
                }
                final SurfaceView finalViewRef = current360View;
                // The surface callback captures the view and seq of this switch; if another switch
                // happens before the surface is ready, the callback can compare them and ignore
                // the old view.
                FisheyeAdjustViewHelper.setOnSurfaceReady(finalViewRef, surface ->
                        onFisheyeSurfaceReady(viewSeq, finalViewRef, reusePlayer, surface));
                // A reused player only gets its render target moved to the new view; otherwise a
                // fresh player is created, and it is bound below by bindPlayersToController.
                if (reusePlayer) {
                    player.updateSurfaceView(current360View);
                } else {
                    player = createMediaPlayer();
                }
                break;
            }

            case FB_STITCH_VIEW: {//双鱼模式
                VLog.d(logTag, "Switching to FB_STITCH_VIEW (FisheyeFBView)");
                if (osdView != null) {
                    osdView.setClickable(true);
                    osdView.setOnTouchListener(null);
                }
                fbView = new FisheyeFBView(activity, null);
                bigMediaLayout.addView(fbView, params);
                current360View = fbView;
                applyFishEyeInstallSite(current360View);
                updateMediaLayout(Mode360LayoutRatios.RATIO_FB_STITCH);
                final FisheyeFBView finalFbView = fbView;
                finalFbView.setOnSurfaceReady(surface ->
                        onFbSurfaceReady(viewSeq, finalFbView, reusePlayer, surface));
                if (reusePlayer) {
                    player.updateSurfaceView(current360View);
                } else {
                    player = createMediaPlayer();
                }
                break;
            }

            case LR_STITCH_VIEW: {//左右模式
                VLog.d(logTag, "Switching to LR_STITCH_VIEW (FisheyeLRView)");
                lrView = new FisheyeLRView(activity, null);
                bigMediaLayout.addView(lrView, params);
                current360View = lrView;
                configureInteractive360Touch(current360View);
                applyFishEyeInstallSite(lrView);
                updateLrMediaLayout();
                // The LR layout is applied now and again after the next layout pass, when the
                // container has its real size.
                bigMediaLayout.post(this::updateLrMediaLayout);
                final FisheyeLRView finalLrView = lrView;
                finalLrView.setOnSurfaceReady(surface ->
                        onLrSurfaceReady(viewSeq, finalLrView, reusePlayer, surface));
                if (reusePlayer) {
                    player.updateSurfaceView(current360View);
                } else {
                    player = createMediaPlayer();
                }
                break;
            }

            case VR_VIEW: {
                VLog.d(logTag, "Switching to VR_VIEW (FisheyeSphericalView)");
                // If the spherical view cannot be built, the error is logged and the switch still
                // finishes with the binding and button updates below; current360View may then be
                // null.
                try {
                    vrView = new FisheyeSphericalView(activity, null);
                    bigMediaLayout.addView(vrView, params);
                    current360View = vrView;
                    configureInteractive360Touch(current360View);
                    applyFishEyeInstallSite(vrView);
                    updateMediaLayout(0.5626666666666666);
                    final FisheyeSphericalView finalVrView = vrView;
                    finalVrView.setOnSurfaceReady(surface ->
                            onVrSurfaceReady(viewSeq, finalVrView, reusePlayer, surface));
                    if (reusePlayer) {
                        player.updateSurfaceView(current360View);
                    } else {
                        player = createMediaPlayer();
                    }
                } catch (Exception e) {
                    VLog.e(logTag, "Failed to create FisheyeSphericalView: " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            }

            default: {
                VLog.e(logTag, "Unsupported 360 mode: " + current360Mode);
                break;
            }
        }
        // This runs after every branch, including default and a failed VR build, so the controller
        // always ends up pointing at whatever player exists now.
        bindPlayersToController();
        update360ButtonState();
        updateVrButtonsVisibility();
        // 同步水印状态到新切换的视图
        applyWatermarkToCurrent360View();

    }

    private void updateLocation(VLatLng LatLng, boolean firstPosition) {

        if (mapviewHandler != null) {
            mapviewHandler.updateLocation(LatLng, firstPosition);
        }
    }

    private static Unit emptyMapUpdateCallback() {
        return null;
    }
}
