package com.bririrex.app.ui.fragment;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.RtspDecodAndExoPlayerLib;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.FisheyeAdjustActivity;
import com.bririrex.app.ui.handlerbean.FormatStorageHandler;
import com.bririrex.app.ui.handlerbean.PlaybackGuideHandler;
import com.bririrex.app.ui.handlerbean.PlaybackH265Handler;
import com.bririrex.app.ui.handlerbean.PlaybackMapviewHandler;
import com.bririrex.app.ui.handlerbean.PlaybackPasswordHandler;
import com.bririrex.app.ui.handlerbean.PlaybackTrackHandler;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.util.FisheyeInstallGuideHelper;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;
import java.text.MessageFormat;

import kotlin.Unit;

import net.csdn.roundview.RoundImageView;

public class CameraLiveNewFragment extends AbsCameraLiveFragment implements IMsgObserver, View.OnClickListener  {
    private ConstraintLayout clEmmcNoSdcardTips;
    private View clReversingContainer;
    private Device device;
    private FormatStorageHandler formatStorageHandler;
    private PlaybackGuideHandler guideHandler;
    private PlaybackH265Handler h265Handler;
    private boolean isCancelCalibrationReferenceShow;
    private boolean isCancelHeaderReferenceShow;
    private PlaybackMapviewHandler mapviewHandler;
    private LightLivePlayerController mediaCtrl;
    private PlaybackPasswordHandler passwordHandler;
    private View rootView;
    private TrackRulerSeekbar rulerSeekbar;
    private SurfaceView surfaceView;
    private PlaybackTrackHandler trackHandler;
    private FisheyeSphericalView vrView;
    private boolean isEmmcUnPluginTipsClose = false;
    
    /**
     * 轨迹控制器
     */
    private final TrackService trackMgr = AppLib.getInstance().trackMgr;
    protected final String logTag = this.getClass().getSimpleName();

    /** 当前鱼眼模式 */
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    /** 是否开启视频水印 */
    private boolean isWatermarkEnabled=true;

    

    private void initWatermarkState() {
        isWatermarkEnabled = VideoWatermarkHelper.isEnabled();
        updateWatermarkUi();
    }

    /**
     * 检查当前视图对应的 360 模式是否仍然有效。
     */
    private boolean isActive360View(int viewSeq, SurfaceView iView) {
        // A surface callback counts only if its sequence still matches previewViewSeq, the device
        // is still fisheye, and the view is still current360View. A late callback from a view
        // replaced by a tab switch fails this check.
        return viewSeq == previewViewSeq && isCurrentFishEyeDevice() && current360View == iView;
    }

    /** 标题参考线是否应该显示 */
    private boolean isHeaderReferenceShouldShow() {
        // The reference line guide shows only until the user cancels it or it has been counted
        // more than three times.
        return !isCancelHeaderReferenceShow && getReferenceLineGuideCount() <= 3;
    }

    /** 校准参考线是否应该显示 */
    private boolean isCalibrationReferenceShouldShow() {
        return !isCancelCalibrationReferenceShow && getReferenceLineGuideCount() <= 3;
    }

    private Runnable snapshootTask = new Runnable()  {
        
        @Override
        public void run() {
            CameraLiveNewFragment.getSnapshotThumb(CameraLiveNewFragment.this).setVisibility(View.INVISIBLE);
            CameraLiveNewFragment.setOnActionSnapshotClick(CameraLiveNewFragment.this, false);
        }
    };

    private void checkHintDialogs() {
        // Dialogs are shown in priority order and at most one per call: forced password change,
        // then fisheye install guide, then the concurrent playback guide, then the H265 setting
        // dialog.
        if(VerConstant.isNeedForceModifyPwd(device)) {
            passwordHandler.showForceModifyDialog();
            return;
        } else if (checkFishEyeInstallGuide()) {
            return;
        }
        if (!guideHandler.isAlreadyShow() && isSupportConcurrent()) {
            guideHandler.checkAndShowGuide(0L);
            return;
        }

        if(h265Handler.isNeedShow()) {
            h265Handler.checkAndSettingH265Dialog(activity);
        }
    }

    private RoundImageView playbackThumbImage;
    private ConstraintLayout playbackThumbLayout;
    private TextView playbackThumbTime;
    private TextView playbackThumbTitle;

    /**
     * 判断当前操作的设备是否是鱼眼设备。
     */
    private boolean isCurrentFishEyeDevice() {
        return device != null && device.getCurOprDev() != null && device.getCurOprDev().isFishEye;
    }

    /**
     * 判断当前视频的高宽比是否为 1.125。
     */
    private boolean isDualCamVideo() {
        double ratio = getCurrentPortraitVideoHeightWidthRatio();
        if (ratio <= 0) {
            return false;
        }
        // 1.125 is 9/8. A tolerance is used because the ratio is a double. A ratio of zero or less
        // means it is unknown, and that is treated as not dual-cam.
        return Math.abs(ratio - 1.125) < 0.0001;
    }

    private boolean isSupportConcurrent;

    private boolean isSupportConcurrent() {
        return isSupportConcurrent;
    }


    /**
     * 鱼眼设备处于前后拼接模式、且联网主设备支持 GPS 时开启。
     */
    private boolean isNetworkingFishEyeSrEnabled() {
        // The checks short-circuit, so device.isNetworking() is never reached with a null device.
        // It also applies only in FB_STITCH_VIEW.
        if (!isCurrentFishEyeDevice()
                || current360Mode != Mode360.FB_STITCH_VIEW
                || device == null
                || !device.isNetworking()) {
            return false;
        }
        Device mainDevice = device.networkingMainDevice();
        return mainDevice != null && mainDevice.isSupportGps;
    }

    private void removeNormalSurfaceViewFor360() {
        // The normal surface is detached from its parent so it does not sit over the 360 view.
        if (surfaceView != null && surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
    }

    private boolean isNoCam(){
        boolean isFrontCameraEnable = device.isFrontCamEnable();
        boolean isFrontCameraPreview = device.isFrontCamPreview();
        boolean isConnected = device.getCurOprDev() != null && device.getCurOprDev().isConnected();
        // No camera means one of two cases: the front preview is selected while the front camera
        // is disabled, or the rear view is selected while the operated device is not connected.
        // Assumes device is non-null.
        boolean isNoCamera = (isFrontCameraPreview && !isFrontCameraEnable) || (!isFrontCameraPreview && !isConnected);
        return isNoCamera;
    }

    private SurfaceView current360View;
    private LinearLayout bigMediaLayout;
    private int previewViewSeq ;        //标记预览序列
    private int restart360PlaybackSeq;  //标记播放序列

    private void onInit() {
        AppLib.getInstance().devMgr.register(262145, this);
        AppLib.getInstance().devMgr.register(262148, this);
        AppLib.getInstance().devMgr.register(264449, this);
        AppLib.getInstance().devMgr.register(264452, this);
        AppLib.getInstance().devMgr.register(265221, this);
        AppLib.getInstance().devMgr.register(1114114, this);
        AppLib.getInstance().devMgr.register(1114115, this);
        AppLib.getInstance().devMgr.register(262152, this);
        AppLib.getInstance().devMgr.register(265480, this);
        AppLib.getInstance().devMgr.register(265491, this);
        AppLib.getInstance().devMgr.register(263172, this);
        AppLib.getInstance().devMgr.register(589827, this);
        AppLib.getInstance().vodService.register(1114118, this);
        AppLib.getInstance().vodService.register(1114117, this);
        AppLib.getInstance().localResMgr.register(198145, this);
        AppLib.getInstance().alarmMgr.register(327936, this);
        AppLib.getInstance().liveMgr.register(851970, this);
        AppLib.getInstance().liveMgr.register(851971, this);
        AppLib.getInstance().liveMgr.register(53252, this);
        AppLib.getInstance().liveMgr.register(53255, this);
        trackMgr.register(720897, this);
    }

    private void onMsgChange(int msgId, Object object){
        switch (msgId){
            case 143369:
                // Skipped once the fragment is finishing, so a reconnect task is not started for a
                // closing screen.
                if(device != null && !isFinished) {
                    AppLib.getInstance().phoneMgr.netMgr.startNetworkConnectTask(device, connTask);
                }
                break;
            case 143401:
                if (device != null && !isFinished) {
                    // The reversing overlay appears only while the rear view is previewed and the
                    // device reports reversing.
                    ViewUtils.fillVisibleOrGone(!device.isFrontCamPreview() && device.isReversing(),
                            clReversingContainer);
                    break;
                }
                return;
            case 143408:
                if(player != null) {
                    player.stop();
                }
                // Assumes the message payload is an Integer. Any other type throws
                // ClassCastException.
                playState = (Integer)object;
                showConnectFailDlg();
                break;
            case 197892:
                // Assumes device and its operated device are non-null. The scale refreshes only
                // for the device that is currently shown.
                if (this.device.getCurOprDev().equals(object) && isSupportConcurrent()) {
                    rulerSeekbar.updateScale(device.getCurOprDev());
                }
                break;
            case 262145:
                // The disconnect message may arrive off the UI thread, so the toast and finish are
                // posted to it.
                runOnUi(() -> finishIfCurrentDeviceDisconnected(object));
                break;
            case 263172:
                if (object instanceof Device && FisheyeInstallGuideHelper.isSameGuideOwner(device, (Device) object)) {
                    checkFishEyeInstallGuide();
                }
                break;
            case 263426:
                VLog.d("dev_internet", "设备离线了，" + object);
                updateMediaSwitchView();
                if (this.device.getCurOprDev().equals(object)) {
                    finish();
                }
                break;
            case 264449:
                runOnUi(() -> updateRecordStatusView());
                break;
            case 265220:
                updateMediaSwitchView();
                setGuideLineVisible();
                checkFishEyeInstallGuide();
                break;
            case 265221:
                setGuideLineVisible();
                if(isSupportConcurrent()) {
                    rulerSeekbar.updateScale(device.getCurOprDev());
                }
                checkFishEyeInstallGuide();
                break;
            case 265480:
                // Resets the per-device guide flags to false before closing, so the guides can
                // show again for this device.
                String key = String.format("%s_tagboolean", PlaybackGuideHandler.guideFlag + device.devUuid);
                Boolean disabled = Boolean.FALSE;
                VParams.putParam(key, disabled);
                VParams.putParam(String.format("hicar_add_device_guide%s_tagboolean", device.devUuid), disabled);
                activity.finish();
                break;
            case 265491:
                // The install site is re-applied only when the message concerns the operated
                // fisheye device and a 360 view is attached.
                if (object instanceof Device && isCurrentFishEyeDevice() && device.getCurOprDev().equals(object)) {
                    if (current360View != null) {
                        applyFishEyeInstallSite(current360View);
                    }
                }
                break;
            case 327936:
            case 327937:
                updateRecordStatusView();
                if(isSupportConcurrent()) {
                    rulerSeekbar.updateScale(device.getCurOprDev());
                }
                break;
            case 589827:
                formatStorageHandler.showFormatStorageDialog();
                break;
            case 720897:
                updateMapmodelView();
                break;
            default:
                break;
        }
    }

    private void finishIfCurrentDeviceDisconnected(Object object) {
        if (this.device.getCurOprDev().equals(object)) {
            VToast.makeShort(MessageFormat.format(getString(R.string.device_msg_disconncet), this.device.getCurOprDev().getName()));
            // The operated device is reset to the main device before finishing, so later screens
            // do not keep the disconnected one.
            device.setCurOprDev(this.device);
            finish();
        }
    }

    private void openFisheyeAdjust() {
        if (device == null) {
            return;
        }
        // Playback is stopped before opening the adjust screen, so the stream is not still
        // decoding while that screen shows.
        if (player != null) {
            player.stop();
        }
        startActivity(FisheyeAdjustActivity.createIntent(getContext(), device));
    }

    private void logWifiTelemetry() {
        try {
            WifiManager wifiManager = (WifiManager) VApplication.getApplication().getApplicationContext()
                    .getSystemService("wifi");
            if (wifiManager == null) {
                return;
            }
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return;
            }
            VLog.v(logTag, "WIFI rssi:" + connectionInfo.getRssi() + " link:" + connectionInfo.getLinkSpeed() + " freq:"
                    + connectionInfo.getFrequency() + " ssid:" + connectionInfo.getSSID());
        } catch (Throwable e) {
            VLog.e(logTag, "logWifiTelemetry:" + e);
        }
    }

    private Object isPreviewOrNoController(Object o) {
        return mediaCtrl == null || mediaCtrl.isPreview();
    }

    private void playAtNormalSpeed() {
        setSpeedinessPlay(1.0F);
    }

    private void playAtHalfSpeed() {
        setSpeedinessPlay(0.5F);
    }

    private void playAtDoubleSpeed() {
        setSpeedinessPlay(2.0F);
    }

    private void resetMediaLayoutFull() {
        updateMediaLayout(1.0);
    }

    private void clearSurfaceBackground() {
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
    }

    private Unit onCropClick(View v) {
        onActionCrop(v);
        // Returns null rather than Unit.INSTANCE. The callers shown discard the value.
        return null;
    }

    private Unit onSnapshotClick( ) {
        onActionSnapshot();
        return null;
    }

    private void applyMediaLayoutForMode() {
        // The cached portrait height is refreshed first, so the mode ratio applies to the current
        // size.
        updateCurrentPortraitMediaHeightFromCache(true);
        switch(current360Mode) {
            case FISHEYE_VIEW:
                updateMediaLayout(1.0);
                break;
            case FB_STITCH_VIEW:
                updateMediaLayout(Mode360LayoutRatios.RATIO_FB_STITCH);
                break;
            case LR_STITCH_VIEW:
                updateLrMediaLayout();
                break;
            case VR_VIEW:
                // This ratio belongs to the VR layout only, unlike the 1.0 used for the fisheye
                // view.
                updateMediaLayout(0.5626666666666666);
                break;
            default:
                break;
        }

    }

    /**
     * 方向变更后按当前预览状态重新刷新质量提示的展示。
     */
    private void refreshQualityTipsOnConfig() {
        handleQualityTips(mediaCtrl.isPreview());
    }


    private void onQualityTipsDismissClick(View v) {
        // Remembers per device that the quality tip was dismissed, then hides it at once.
        VParams.putParam(VParams.getDeviceBooleanParams(device.devUuid, "device_live_quality_tips"), Boolean.TRUE);
        handleQualityTips(false);
    }

    private void onEmmcTipsCloseClick(View v) {
        // The flag is set before the tips are recomputed, so handleQualityTips sees the eMMC tip
        // as closed.
        isEmmcUnPluginTipsClose = true;
        handleQualityTips(mediaCtrl.isPreview());
        ViewUtils.fillVisibleOrGone(false, clEmmcNoSdcardTips);
    }

    private void onSwitchAvailabilityChanged(Boolean isSwitching) {
        // A null value means the camera can be switched. Any non-null value, even false, shows the
        // cannot-switch icon.
        if (isSwitching == null) {
            fillSwitchBtn(R.drawable.player_icon_light_media_switch);
        } else {
            fillSwitchBtn(R.drawable.ic_cannot_switch_camera_normal);
        }
    }

    private void refreshOnHiddenChanged() {
        if (rulerSeekbar != null && isSupportConcurrent()) {
            // -1 with false appears to move the ruler to its default position without starting a
            // seek. Only when concurrent playback is supported.
            rulerSeekbar.seekTo(-1L, false);
        }
        checkFishEyeInstallGuide();
    }

    private Unit finishOnUnsupported() {
        finish();
        return null;
    }

    private void restart360PlaybackNextAttempt(int viewSeq, int retryCount) {
        restart360Playback(viewSeq,retryCount + 1);
    }

    private void retryPlaybackSourceNext(long startTime, int retryCount) {
        retryPlaybackSource(startTime, retryCount + 1);
    }

    private void onTab360Click(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_fisheye) {
            select360Tab(Mode360.FISHEYE_VIEW, true);
        } else if (id == R.id.tv_tab_dual_split) {
            select360Tab(Mode360.FB_STITCH_VIEW, true);
        } else if (id == R.id.tv_tab_panoramic) {
            select360Tab(Mode360.LR_STITCH_VIEW, true);
        } else if (id == R.id.tv_tab_vr) {
            select360Tab(Mode360.VR_VIEW, true);
        }
    }

    private void onFisheyeAdjustClick(View v) {
        openFisheyeAdjust();
    }

    private void onGyroscopeClick(View v) {
        toggleGyro();
    }

    private Unit onCameraSwitchChosen(Device frontDev, Device rearDev, Integer cameraIndex) {
        Device targetDev;
        // Index 1 selects the front device, 2 the rear, and any other value the main device. A
        // null index throws on unboxing.
        if (cameraIndex == 1) {
            targetDev = frontDev;
        } else if (cameraIndex == 2) {
            targetDev = rearDev;
        } else {
            targetDev = device;
        }
        switchToDevice(targetDev);
        return Unit.INSTANCE;
    }

    private void refreshPhoneLocation() {
        VLocationInfo vLocationInfo = AppLib.getInstance().gpsMgr.bdLocMgr.getLocation(3);
        if (vLocationInfo != null && vLocationInfo.getLatLng() != null) {
            updateLocation(vLocationInfo.getLatLng(), true);
        } else {
            updateLocation(null, true);
        }
    }

    private Unit onMapLocationCheck(Integer integer) {
        if (mapviewHandler == null) {
            return null;
        }
        long lastRefreshTime = mapviewHandler.getLocRefreshTime();
        // A refresh time of 0 means no location was recorded yet, so nothing is done. Otherwise a
        // phone fix is requested only when the last one is 10 s old or more. For example, 12000 ms
        // triggers a refresh and 4000 ms does not.
        if (lastRefreshTime != 0) {
            long offset = System.currentTimeMillis() - lastRefreshTime;
            if (offset < 10 * 1000) {
                VLog.d(logTag,"diff = "+offset + "，上次刷新时间比较新，不作处理");
            } else {
                VLog.d(logTag,"diff = "+offset + "，很久没有定位了，进行一次手机定位");
                // The location lookup runs in the background, off the calling thread.
                AsyncUtils.runOnBg(() -> refreshPhoneLocation());
            }
        } else {
            VLog.d(logTag,"定位刷新时间非法，请检查是否没有进行定位刷新");
        }
        return null;
    }

    private void resetVrView() {
        // The sensor rotation is reset only in VR mode and only when the VR view exists.
        if (current360Mode == Mode360.VR_VIEW && vrView != null) {
            vrView.resetSensorRotation();
        }
    }

    private void applySurfaceIfActive(int viewSeq, SurfaceView iView, Surface surface, boolean isStreamModelChangeByThird) {
        if (isActive360View(viewSeq, iView) && player != null) {
            player.setSurface(surface);
            // When a third party changed the stream mode, only the surface is swapped and playback
            // is not restarted.
            if (!isStreamModelChangeByThird) {
                restart360Playback();
            }
        }
    }

    private void switch360ViewSurfaceReady(int viewSeq, SurfaceView iView,boolean isStreamModelChangeByThird, Surface surface) {
        if (!isActive360View(viewSeq, iView)) {
            return;
        }
        // Wraps the surface work so it can be deferred. If the player does not exist yet, the work
        // is posted to bigMediaLayout and runs after the current message. applySurfaceIfActive
        // checks the view again at that point, because a new tab switch may have happened in
        // between.
        Runnable configRunnable = () -> applySurfaceIfActive(viewSeq, iView, surface, isStreamModelChangeByThird);
        if (player != null) {
            configRunnable.run();
        } else if (bigMediaLayout != null) {
            bigMediaLayout.post(configRunnable);
        }
    }

    private Unit switch360FisheyeSurface(int viewSeq, FisheyeSphericalView view, boolean isStreamModelChangeByThird, Surface surface) {
        if (isActive360View(viewSeq, view)) {
            if(player != null) {
                player.setSurface(surface);
                if (!isStreamModelChangeByThird) {
                    restart360Playback();
                }
            }
        }
        return null;
    }

    private Unit switch360LrSurface(int viewSeq, FisheyeLRView view, boolean isStreamModelChangeByThird, Surface surface) {
        if (isActive360View(viewSeq, view)) {
            if(player != null) {
                player.setSurface(surface);
                if (!isStreamModelChangeByThird) {
                    restart360Playback();
                }
            }
        }
        return null;
    }

    private Unit switch360FbSurface(int viewSeq, FisheyeFBView view, boolean isStreamModelChangeByThird, Surface surface) {
        if (isActive360View(viewSeq, view)) {
            if(player != null) {
                player.setSurface(surface);
                if (!isStreamModelChangeByThird) {
                    restart360Playback();
                }
            }
        }
        return null;
    }

    private boolean isLivePlayerSession() {
        // True only when the player is an RtspDecodAndExoPlayerLib currently playing live, and the
        // controller (if present) is neither in playback nor switching. A null mediaCtrl counts as
        // live.
        return !(!(player instanceof RtspDecodAndExoPlayerLib)
                || !((RtspDecodAndExoPlayerLib) player).curIsLive
                || (mediaCtrl != null && (mediaCtrl.isPlayback() || mediaCtrl.isSwitching())));
    }

    private void restartWhenSurfaceReady(int viewSeq, SurfaceView iView) {
        restart360PlaybackIfActive(viewSeq, iView);
    }

    private void restoreNormalPreviewView(int viewSeq) {
        // Runs only when no 360 view is attached, the device is not fisheye, and viewSeq still
        // equals restart360PlaybackSeq. A restart queued before a later preview switch is logged
        // and dropped, so a stale normal-preview restart cannot replace newer playback.
        if (viewSeq != restart360PlaybackSeq || current360View != null || isCurrentFishEyeDevice()) {
            VLog.d(logTag, "[restore-normal] skip stale restart, restoreSeq=" + viewSeq + " currentSeq=" + restart360PlaybackSeq + " current360View=" + (current360View != null) + " isFishEye=" + isCurrentFishEyeDevice());
            return;
        }
        restart360Playback(viewSeq, 0);
    }

}
