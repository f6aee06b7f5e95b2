package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.sharedata.VrGyroStateStore;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.CameraLiveActivity;
import com.bririrex.app.ui.device.utils.DeviceViewRefreshUtils;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VTrackPanelView;
import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public class CameraLiveNewFragment extends AbsCameraLiveFragment
        implements IMsgObserver, View.OnClickListener {
    private final TrackService trackMgr = AppLib.getInstance().trackMgr;
    protected final String logTag = getClass().getSimpleName();

    public interface OnOrientationChangedListener{
        void onOrientationChanged(int orientation);
    }

    private TrackRulerSeekbar rulerSeekbar;
    private VideoPlaySpeedCtrlView speedCtrlView;
    private OnOrientationChangedListener onOrientationChangedListener;
    private LightLivePlayerController.PlaybackInfo seekPlayinfo;
    private boolean isSupportConcurrent;
    private RelativeLayout statusLayout;
    private ImageView modeBtn, backBtn;

    private String bssid;
    private String uuid;
    private View clNoCamContainer;
    private Device device;
    private DeviceConfig deviceConfig;
    private boolean isBuffering;
    private boolean isCancelCalibrationReferenceShow;
    private boolean isCancelHeaderReferenceShow;
    private ImageView ivLiveFragmentSRLandscapeToggle;
    private LightLivePlayerController mediaCtrl;
    private RelativeLayout mediaLayout;
    private ImageView mediaSwitchBtn;
    private View offlineView;
    private View osdView;
    private VTrackPanelView panelView;
    private RoundImageView playbackThumbImage;
    private ConstraintLayout playbackThumbLayout;
    private View rootView;
    private TextView smallStreamSwitchLandscape;
    private ImageView statusRecord;
    private TextView statusSdcard;
    private SurfaceView surfaceView;
    private RelativeLayout trackRootView;
    private VMapView vMapView;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    private boolean isGyroEnabled = false;
    private final MutableLiveData<Boolean> ldIsFrontOffline = new MutableLiveData<>();


    private boolean isLandOsdShown = true;

    public void onActionOsd(View v) {
        // In portrait, a tap on a view does nothing; a null view still forces the overlay to
        // shown.
        if(isPortrait() && v!=null)			return;

        boolean isVisible;
        // A null view always shows the overlay; otherwise each tap toggles it, and the result is
        // kept in isLandOsdShown.
        if(v == null || !isLandOsdShown){
            isVisible = isLandOsdShown = true;
        } else {
            isVisible = isLandOsdShown = false;
        }
        ViewUtils.fillVisibleOrInvisible(isVisible, backBtn,statusLayout,mediaBarLandscape,mediaBarLandscapeLeft);

        if (isVisible) {
            if (!device.isSdcardStatsOK()) {
                statusSdcard.setVisibility(View.VISIBLE);
            }

            if (device.getCurOprDev().supportSmallStream == 1 && mediaCtrl != null && mediaCtrl.isPlayback()) {
                smallStreamSwitchLandscape.setVisibility(View.VISIBLE);
            }

            // The landscape toggle appears only when the GPS state is above zero, the device is
            // not a fish-eye device (or networking fish-eye SR is enabled), and the video is not
            // dual-camera.
            boolean enableRelay = trackMgr.gpsStateInfo.state > 0;
            if (enableRelay) {
                if (!isCurrentFishEyeDevice() || isNetworkingFishEyeSrEnabled()) {
                    if (!isDualCamVideo()) {
                        ivLiveFragmentSRLandscapeToggle.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (v != null) {
                v.requestLayout();
            }

        } else {
            statusSdcard.setVisibility(View.GONE);
            ViewUtils.fillVisibleOrInvisible(false, smallStreamSwitchLandscape, ivLiveFragmentSRLandscapeToggle);
        }

        if (isSupportConcurrent()) {
            ViewUtils.fillVisibleOrInvisible(isVisible, rulerSeekbar, cropLandIv);
        }

        // This reads mediaCtrl.isPlayback() with no null check, unlike the check a few lines
        // below, so mediaCtrl must be set by this point.
        ViewUtils.fillVisibleOrInvisible((!isNoCam() && !VerConstant.isNotSupportSnap(device)) || mediaCtrl.isPlayback(), snapShotLandIv);

        // 更新侧边栏显示状态
        updateFisheyeSideEntryVisibility();
        if(mediaCtrl != null)
            ViewUtils.fillVisibleOrGone(isVisible && !mediaCtrl.isPreview(),  speedCtrlView);
    }

    public void onActionPlaybackStart() {
        ViewUtils.fillVisibleOrGone(true,  speedCtrlView);
        updatePanoramaSwitchLandPosition();
        rulerSeekbar.fillGoBackVisible(true);
        rulerSeekbar.fillGoAheadVisible(true);
        handleQualityTips(false);
        if(deviceConfig.isTwoWayPluggable()){
            ViewUtils.fillVisibleOrGone(VerConstant.isSupportPostCam(device), mediaSwitchBtn, mediaSwitchLandscapBtn);
        }
        ViewUtils.fillVisibleOrGone(false, clNoCamContainer);
        playbackThumbLayout.setVisibility(View.GONE);
        // The tag holds the playback position in milliseconds; it is divided by 1000 to get
        // seconds for getPlaybackInfo. Example: 125000 becomes 125.
        Object obj = playbackThumbImage.getTag(playbackThumbImage.getId());
        VLog.v(logTag, "onActionPlaybackStart;obj:"+obj);
        // With no Long tag, or no playback info for that time, this falls back to preview and
        // turns the reference lines back on.
        if (!(obj instanceof Long)) {
            onActionPreviewStart();
            ViewUtils.fillVisibleOrGone(true, statusRecord);
            isCancelHeaderReferenceShow = isCancelCalibrationReferenceShow = false;
            return;
        }
        long definition = (Long) obj;
        seekPlayinfo = mediaCtrl.getPlaybackInfo(definition / 1000);
        VLog.v(logTag, "onActionPlaybackStart;seekPlayinfo:"+seekPlayinfo);
        if (seekPlayinfo != null) {
            surfaceView.setBackgroundColor(Color.BLACK);
            mediaCtrl.toPlayback2(seekPlayinfo);
            updatePortraitMediaHeightFromCache(true, true);
            // During playback both reference overlays are marked as cancelled.
            isCancelHeaderReferenceShow = isCancelCalibrationReferenceShow = true;
        } else {
            onActionPreviewStart();
            ViewUtils.fillVisibleOrGone(true, statusRecord);
            isCancelHeaderReferenceShow = isCancelCalibrationReferenceShow = false;
        }
    }

    public void onActionPreviewStart() {
        onActionPreviewStart(false);
    }

    private boolean onActionSnapshotClick;
    public void onActionSnapshot() {
        // Ignores taps while a capture is in progress or the stream is buffering.
        if (onActionSnapshotClick || isBuffering) {
            return;
        }
        boolean isWifiConnected = AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(device);
        if (!isWifiConnected) {
            VLog.v("snapshot_failed", "isCameraWifiConnected is false");
            VToast.makeShort(R.string.snapshot_failed);
            return;
        }
        VLog.v(logTag, "onActionSnapshot");
        // The flag blocks repeated taps until the capture callback clears it; a null or String
        // result clears it at once.
        onActionSnapshotClick = true;
        // The confirm dialog is shown only outside playback, but it is dismissed in every
        // callback.
        if(!mediaCtrl.isPlayback()) {
            showConfirmDialog();
        }
        mediaCtrl.onCapture(new VCallBack() {
            @Override
            public Object callBack(Object parameter) {
                CameraLiveNewFragment.this.dismissConfirmDialog();
                // A null result means the capture failed, and a String result is a message shown
                // to the user; only other results are cast to VImage.
                if (parameter == null) {
                    VLog.v("snapshot_failed", "mediaCtrl obj is null");
                    VToast.makeLong(R.string.snapshot_failed);
                    setOnActionSnapshotClick(CameraLiveNewFragment.this, false);
                    return parameter;
                }
                if (parameter instanceof String) {
                    VToast.makeLong((String)parameter);
                    setOnActionSnapshotClick(CameraLiveNewFragment.this, false);
                    return parameter;
                }
                final VImage img = (VImage) parameter;
                // Any pending snapshot task is removed before a new one is posted, so a thumbnail
                // from an earlier capture cannot hide this one too soon.
                handler.removeCallbacks(getSnapshootTask(CameraLiveNewFragment.this));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 上一步获取快照图片这个是耗时操作，这个时候Fragment以及被销毁，需要添加此判断
                        if (isFinished) {
                            return;
                        }
                        // Runs on the handler after the capture callback; stops early if the
                        // fragment is already finished, since the capture may outlast the
                        // fragment.
                        getSnapshotThumb(CameraLiveNewFragment.this).setTag(getSnapshotThumb(CameraLiveNewFragment.this).getId(), img);
                        getSnapshotThumb(CameraLiveNewFragment.this).
                                setImageDrawable(new BitmapDrawable(getResources(), img.localUrl));
                        getSnapshotThumb(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);

                        Animation snapShotAnim = getSnapshotThumbShowAnim(CameraLiveNewFragment.this);
                        // With no show animation, the click flag is cleared right away; with an
                        // animation, it is left set here and the flag is not cleared in this
                        // method.
                        if (snapShotAnim == null) {
                            getSnapshotThumb(CameraLiveNewFragment.this).clearAnimation();
                            setOnActionSnapshotClick(CameraLiveNewFragment.this, false);
                        } else {
                            getSnapshotThumb(CameraLiveNewFragment.this).startAnimation(snapShotAnim);
                        }
                        // The thumbnail task is posted after 2000 ms while cropping and after 5000
                        // ms otherwise.
                        handler.postDelayed(getSnapshootTask(CameraLiveNewFragment.this),
                                getMediaCtrl(CameraLiveNewFragment.this).isCroping() ? 2000 : 5000);
                    }
                });

                AppLib.getInstance().localResMgr.notifyMessage(198145, img.localUrl);
                return parameter;
            }
        });
    }

    public void onActionSwitchCamera() {
        // A non-null value means one camera is offline: true shows the front-offline message,
        // false the rear or offline message, and no switch happens.
        Boolean camFlag = ldIsFrontOffline.getValue();
        if (camFlag != null) {
            String message;
            if (camFlag) {
                message = getStrings(R.string.title_front_device_not_connect);
            } else {
                message = device.isNetworking() ? getStrings(R.string.title_networking_rear_device_not_connect) : getStrings(R.string.device_offline_switch_failed);
            }
            VToast.makeShort(message);
            return;
        }
        // Switching is blocked while cropping.
        if (mediaCtrl.isCroping()) {
            return;
        }
        //频繁切换摄像机，没必要，这里默认控制2秒
        boolean isTurn = TouchUtils.debounce(2000L);
        if(isTurn) {
            VToast.makeLong(R.string.not_switch_frequency);
            return;
        }
        VLog.v(logTag, "onActionSwitchCamera");
        Device nextDev = device.associatDevSwitchDev();
        switchToDevice(nextDev);
    }

    public void onActionSwitchMapmode(View v) {
        // A null view, or a visible track view, closes the map; the exit animation runs only for a
        // real tap.
        if (v == null || trackRootView.getVisibility() == View.VISIBLE) {
            trackRootView.setVisibility(View.GONE);
            panelView.setVisibility(View.GONE);
            if(v!=null) trackRootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out));
        } else {
            panelView.setVisibility(View.GONE);
            trackRootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
            vMapView.setVisibility(View.VISIBLE);
            modeBtn.setVisibility(View.VISIBLE);
            trackRootView.setVisibility(View.VISIBLE);
            mapSwitchDataIv.setImageResource(R.drawable.iv_track_data);
        }
    }

    /**
     * Cropping blocks orientation changes.
     */
    public void onActionSwitchScreenOrientation() {
        if (mediaCtrl.isCroping()) {
            return;
        }
        if (isPortrait()) {
            showStatusBar();
            onOrientationChangedListener.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
        } else {
            hideStatusBar();
            onOrientationChangedListener.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
        }

        // Auto-rotation is turned off during the manual switch and turned back on after 3000 ms,
        // so the sensor does not undo the switch at once.
        CameraLiveActivity act = (CameraLiveActivity) activity;
        act.enableAutoGrivate(false, isPortrait());
        VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((CameraLiveActivity) activity).enableAutoGrivate(true, !isPortrait());
            }
        }, 3000L);
    }

    private View mediaBarLandscape, mediaBarLandscapeLeft;
    private ImageView mediaSwitchLandscapBtn, mapSwitchDataIv, snapShotLandIv, cropLandIv;

    public void onActionSwitchTrackData() {
        // This toggles between the map and the data panel. The button icon shows the view you
        // would switch to, and the offline view is visible only with the map.
        if (panelView.getVisibility() == View.VISIBLE) {
            mapSwitchDataIv.setImageResource(R.drawable.iv_track_data);
            panelView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out));
            vMapView.setVisibility(View.VISIBLE);
            modeBtn.setVisibility(View.VISIBLE);
            panelView.setVisibility(View.GONE);
            offlineView.setVisibility(View.VISIBLE);
        } else {
            mapSwitchDataIv.setImageResource(R.drawable.iv_map_white);
            View trackModelLayout = rootView.findViewById(R.id.track_model_layout);
            trackModelLayout.setVisibility(View.VISIBLE);
            vMapView.setVisibility(View.GONE);
            modeBtn.setVisibility(View.GONE);
            panelView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
            panelView.setVisibility(View.VISIBLE);
            offlineView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        // activity is set only when the host is CameraLiveActivity; other code casts it to that
        // class.
        if (context instanceof CameraLiveActivity)
            activity = (Activity) context;
        // The listener is optional here, but onActionSwitchScreenOrientation calls it without a
        // null check.
        if (context instanceof OnOrientationChangedListener) {
            onOrientationChangedListener = (OnOrientationChangedListener) context;
        }
        super.onAttach(context);
    }

    public void onBackPressed() {
        //直接退出剪裁
        if (mediaCtrl.isCroping()) {
            cancelCropAndExit(false);
        } else if (isLandscape()) {
            ((CameraLiveActivity) activity).enableAutoGrivate(false, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        final Context ctx = getContext();
        // Clicks are ignored once the fragment is detached from its context.
        if (ctx == null) {
            return;
        }

        if (id == R.id.media_osd_layout || id == R.id.surface_view
                || id == R.id.big_surface_layout) {
            onActionOsd(v);

        } else if (id == R.id.iv_snapshot_btn || id == R.id.iv_snapshot_btn_land
                || id == R.id.iv_crop_snapshot || id == R.id.iv_map_snapshot_btn) {
            // The snapshot waits for storage permission; the request uses a Context, not this
            // fragment.
            PermissionUtils.requestStoragePermission(ctx, () -> onSnapshotStoragePermitted());

        } else if (id == R.id.iv_album) {
            // Super download is turned off before leaving playback for the album or for cropping.
            if (mediaCtrl.isPlayback()) {
                AppLib.getInstance().devMgr.setSuperDownloadOff(device.getCurOprDev());
            }
            DeviceIntents.routeDeviceAlbumList(getActivity(), device.getCurOprDev());

        } else if (id == R.id.iv_crop_btn || id == R.id.iv_crop_btn_land
                || id == R.id.tv_crop_btn || id == R.id.iv_crop_mapmode) {
            if (mediaCtrl.isPlayback()) {
                AppLib.getInstance().devMgr.setSuperDownloadOff(device.getCurOprDev());
            }
            PermissionUtils.requestStoragePermission(ctx, () -> onCropStoragePermitted(v));

        } else if (id == R.id.iv_screen_switch) {
            onActionSwitchScreenOrientation();

        } else if (id == R.id.tv_crop_cancel) {
            onActionCropCancel(v);
        } else if (id == R.id.iv_mapmode_btn) {
            onActionSwitchMapmode(v);
            setCtrlViewVisible(false, true);
        } else if(id == R.id.iv_track_data || id == R.id.iv_map_track_data_btn){
            setCtrlViewVisible(false, false);
            onActionSwitchTrackData();
        } else if (id == R.id.iv_exit_map) {
            onActionSwitchMapmode(v);
            setCtrlViewVisible(true, true);
        } else if (id == R.id.iv_snapshot_thumb) {
            onActionGotoImagePager(v);

        } else if (id == R.id.iv_sdcard_status) {
            //判断sdcard状态
            DeviceViewRefreshUtils.deviceTFException(this.activity, device);

        } else if (id == R.id.playback_thumb_image) {
            onActionPlaybackStart();
        } else if (id == R.id.media_switch_btn2 || id == R.id.media_switch_btn1
                || id == R.id.small_surface_layout) {
            onActionSwitchCamera();
        } else if (id == R.id.iv_backaction) {
            onActionBackpressed(v);
        } else if (id == R.id.iv_close_front_headline) {
            closeGuideLine(true);
        } else if (id == R.id.iv_close_rear_headline) {
            closeGuideLine(false);
        } else if (id == R.id.tv_small_stream || id == R.id.tv_small_stream_landscape) {
            showSmallOrBigStreamPopWindow(v);
        } else if (id == R.id.iv_live_fragment_sr || id == R.id.iv_live_fragment_landscape_sr) {
            // Flips the dial setting and saves it before the map view is refreshed.
            AppLib.getInstance().configMgr.config.isShwoPlayerDial = !AppLib.getInstance().configMgr.config.isShwoPlayerDial;
            AppLib.getInstance().configMgr.configDao.update(AppLib.getInstance().configMgr.config);
            updateMapmodelView();
        } else if (id == R.id.iv_panorama_switch || id == R.id.iv_panorama_switch_portrait) {
            switchToNext360Mode();
        } else if (id == R.id.btn_reset_vr_view_land || id == R.id.btn_reset_vr_view_portrait) {
            resetVrView();
        } else if (id == R.id.btn_toggle_gyro_land || id == R.id.btn_toggle_gyro_portrait) {
            toggleGyro();
        } else if (id == R.id.btn_vr_ratio_portrait) {
            toggleVrRatio();
        } else if (id == R.id.btn_watermark_portrait || id == R.id.btn_watermark_land) {
            toggleWatermark();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (onOrientationChangedListener != null) {
            onOrientationChangedListener.onOrientationChanged(newConfig.orientation);
        }
        // The layout is updated first; the posted callbacks run after the next layout pass, when
        // new sizes are known.
        updateLayoutByOrientation();
        mediaLayout.post(() -> onMediaLayoutPosted());
        osdView.post(() -> onOsdViewPosted());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DisplayUtils.keepScreenOn(activity, true);
        // 保存进入时的全景模式和陀螺仪状态
        current360Mode = Mode360StateStore.getMode();
        isGyroEnabled = VrGyroStateStore.isEnabled();
        rootView = inflater.inflate(R.layout.layout_fragment_live_new, container, false);
        initView(rootView);
        initListener();
        uuid = getArguments().getString("devUuid");
        bssid = getArguments().getString("bssid");
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        // Falls back to the current connected device when no device matches the uuid and bssid.
        if (device == null) {
            device = AppLib.getInstance().devMgr.getCurConnectDev();
        }
        deviceConfig = DeviceConfigFactory.getConfig(device);
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        ldIsFrontOffline.observe(getViewLifecycleOwner(), this::onFrontOfflineChanged);
        handleCamEnableSwitch();
        VLog.v(logTag, "uuid: " + uuid + "  ,bssid: " + bssid + " ,device isNull:" + (device == null));
        // With no device at all, finish() is called, but onInit still runs; initData is skipped.
        if (device == null) {
            finish();
        }
        onInit();
        if (device != null) {
            initData();
        }
        if (onOrientationChangedListener != null) {
            onOrientationChangedListener.onOrientationChanged(getResources().getConfiguration().orientation);
        }
        rotationObserver = new RotationObserver(new Handler());
        startMapUpdateCheck();
        return rootView;
    }

    private RotationObserver rotationObserver;

}
