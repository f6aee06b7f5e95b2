/*
 * Shows a live camera preview of a connected device and lets the user toggle horizontal and
 * vertical mirroring for the front or rear camera. onCreate resolves the device from the intent,
 * decides which camera to show, loads the cached mirror modes from the device parameters, starts
 * the player and wires the setting view's buttons. Click handlers send a parameter change to the
 * device and update the cached mode only on a zero result. The activity closes itself when the
 * device disconnects, when a HiCar link drops for a HiCar-connected device, or when no camera can
 * be previewed.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.callback.DataResponseCallback;
import com.bririrex.app.ui.device.utils.SettingUtils;
import com.bririrex.app.ui.util.DeviceUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;
import com.bririrex.app.ui.widget.PreviewInterfaceSettingView;
import com.bririrex.vcameraclient.R;

/**
 * 预览界面设置
 */
public class PreviewInterfaceSettingActivity extends AbsActionbarActivity implements IDeviceStateListener {

    private final String TAG = PreviewInterfaceSettingActivity.class.getSimpleName();
    /**
     * Used both as the bitmap-frame cache setting and as the start percentage given to the player.
     */
    private static final int PLAYBACK_CACHE_DURATION = 2;

    private PreviewInterfaceSettingView settingView;
    private SurfaceView surfaceView;
    private Device mDevice;
    private DeviceService devMgr;

    /**
     * 是否前置摄像头
     */
    private boolean isFront = true;
    /**
     * Cached mirror modes for the front (hor/ver) and rear cameras; the click handlers treat 1 as
     * enabled and flip between 1 and 2.
     */
    private int horMode = 0;
    private int verMode = 0;
    private int rearHorMode = 0;
    private int rearVerMode = 0;

    private AbsMediaPlayerLib playerLib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_interface_setting);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        settingView = findViewById(R.id.camera_preview_interface_setting_view);
        surfaceView = findViewById(R.id.sv_camera_preview_interface);
        devMgr = AppLib.getInstance().devMgr;
        // Registered before the device null check, so an early finish still reaches the matching
        // unregister in onDestroy.
        devMgr.registerDeviceStateListener(this);
        mDevice = DeviceUtils.getDevice(getIntent().getStringExtra("devUuid"), getIntent().getStringExtra("bssid"));
        if (mDevice == null) {
            finish();
            return;
        }

        // Both enabled and switchable: the device's own preview choice picks the camera and
        // front/rear switching is allowed. Only one of them: front is shown when frontCamEnable is
        // true, otherwise rear, and switching is not offered.
        boolean isSinglePreview = false;
        boolean frontCamEnable = mDevice.isFrontCamEnable();
        boolean frontCamPreview = mDevice.isFrontCamPreview();
        boolean frontCamSwitchable = mDevice.isSupportSwitch();
        if (frontCamEnable && frontCamSwitchable) {
            isFront = frontCamPreview;
            isSinglePreview = true;
        } else if (frontCamEnable || frontCamSwitchable){
            isFront = frontCamEnable;
            isSinglePreview = false;
        } else {
            finish();
            return;
        }

        DeviceParamInfo info = mDevice.params;
        horMode = info.horizontalMirrorMode;
        verMode = info.verticalMirrorMode;
        rearHorMode = info.realHorizontalMirrorMode;
        rearVerMode = info.realVerticalMirrorMode;
        // Only the rear modes decide whether the front/rear switch button is wired.
        boolean hasMirror = SettingUtils.isSupport(rearHorMode) || SettingUtils.isSupport(rearVerMode);

        GlobalViewModel globalViewModel = ViewModelUtils.getGlobalViewModel();
        if (globalViewModel != null) {
            // An explicit false means the HiCar link dropped; it is handled like a disconnect of
            // this device, which closes the screen.
            globalViewModel.hicarConnected.observe(this, it -> {
                if (it != null && !it && mDevice.isConnectByHicar()) {
                    disconnected(mDevice);
                }
            });
        }

        initLive();
        if (hasMirror && isSinglePreview) {
            settingView.setFrontBackListener(v -> {
                // Order matters: flip the camera first so toPlayLive picks the matching data port,
                // then rebind the mirror buttons to the newly selected camera's modes.
                isFront = !isFront;
                toPlayLive();
                initOrSwitchFrontRear();
            });
        }

        initOrSwitchFrontRear();

        settingView.setBackListener(v -> finish());
    }

    /**
     * Binds or clears the mirror buttons for the currently selected camera; called once at start
     * and again after each front/rear switch.
     */
    private void initOrSwitchFrontRear() {
        int rearChangeMode = isFront ? horMode : rearHorMode;
        int upDownChangeMode = isFront ? verMode : rearVerMode;
        if (SettingUtils.isSupport(rearChangeMode)) {
            settingView.setHorizontalListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Camera and mode are read again at click time, so a handler keeps working
                    // after a switch. Example: horMode 1 gives enabled true, sends false for
                    // "horizontal_mirror", and on result 0 stores 2.
                    int curMode = isFront ? horMode : rearHorMode;
                    String horizontal_mirror = isFront ? "horizontal_mirror" : "scam_horizontal_mirror";
                    boolean enabled = curMode == 1;
                    DeviceUtils.modifyDeviceParam(mDevice, DeviceUtils.getCommonParams(horizontal_mirror, !enabled), new DataResponseCallback<Integer>() {
                        @Override
                        public void onDataResponse(Integer result) {
                            // Any non-zero result leaves the cached mode unchanged, so the next
                            // click repeats the same request.
                            if (result == 0) {
                                int newMode = enabled ? 2 : 1;
                                if (isFront) {
                                    horMode = newMode;
                                } else {
                                    rearHorMode = newMode;
                                }
                            }
                        }
                    });
                }
            });
        } else {
            settingView.setHorizontalListener(null);
        }

        // The vertical mirror button is bound only for the rear camera; on the front camera it is
        // always cleared.
        if (!isFront && SettingUtils.isSupport(upDownChangeMode)) {
            settingView.setVerticalListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int curMode = isFront ? verMode : rearVerMode;
                    String vertical_mirror = isFront ? "vertical_mirror" : "scam_vertical_mirror";
                    boolean enabled = curMode == 1;
                    DeviceUtils.modifyDeviceParam(mDevice, DeviceUtils.getCommonParams(vertical_mirror, !enabled), new DataResponseCallback<Integer>() {
                        @Override
                        public void onDataResponse(Integer result) {
                            if (result == 0) {
                                int newMode = enabled ? 2 : 1;
                                if (isFront) {
                                    verMode = newMode;
                                } else {
                                    rearVerMode = newMode;
                                }
                            }
                        }
                    });
                }
            });
        } else {
            settingView.setVerticalListener(null);
        }
    }

    /**
     * Chooses and configures the player, sets the frame rate, then starts playback; must run after
     * mDevice is resolved.
     */
    private void initLive() {
        // player library type depends on the device API type and RTSP support
        if (mDevice.devApiType == 2 || VerConstant.supportLiveRtsp(mDevice)) {
            playerLib = MediaPlayerFactory.getMediaPlayerLib(surfaceView, this, 1, true);
            playerLib.setCachaBtimapFrame(3, PLAYBACK_CACHE_DURATION);
        } else {
            playerLib = MediaPlayerFactory.getMediaPlayerLib(surfaceView, this, 3, true);
            playerLib.setStreamEncType(mDevice.params.previewEncType);
        }
        // Common player setup applied after the type-specific branch above.
        playerLib.init(surfaceView);
        playerLib.setShowSurfaceViewBottom(true);
        playerLib.setHwDecodeMode(true);
        playerLib.setPlayBack(true);
        playerLib.setPercent2Start(PLAYBACK_CACHE_DURATION);
        adapterPreviewFrameRate(mDevice);
        toPlayLive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playerLib is null when onCreate finished before initLive ran, hence the check.
        devMgr.unRegisterDeviceStateListener(this);
        if (playerLib != null) {
            playerLib.destory();
        }
    }

    @Override
    public void connected(Device device) {

    }

    @Override
    public void disconnected(Device device) {
        // Disconnects reported while the device name is being changed are ignored so the screen
        // stays open.
        if (devMgr.isChangingDevName) {
            VLog.v(TAG, "AppLib.getInstance().devMgr.isChangingDevName = true");
            return;
        }
        if (mDevice == null || device == null) {
            return;
        }
        // Only a disconnect of this screen's device closes it; the UUIDs are compared
        // case-insensitively.
        if (device.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            finish();
        }
    }

    /**
     * Wraps logon and playback in a VRunnable started here rather than running them inline on the
     * caller.
     */
    private void toPlayLive() {
        VRunnable toLive = new VRunnable("PreviewInterfaceSettingActivity_toLive") {
            @Override
            public void vrun() {
                // Logon info is set on the current operating device before playback starts.
                Device curOprDev = mDevice.getCurOprDev();
                devMgr.setLogonInfo(curOprDev);
                playLive(playerLib, curOprDev);
            }
        };
        toLive.start();
    }

    private void playLive(AbsMediaPlayerLib mVLib, Device device) {
        // The result of the live switch command is only logged; playback is attempted either way.
        boolean playbaclLiveSwitch = AppLib.getInstance().liveMgr.playbaclLiveSwitch(device, 1, "");
        VLog.v(TAG, "[toLive] " + device.deviceName + "  playbaclLiveSwitch.api.cmd:" + playbaclLiveSwitch);
        try {
            AppLib.getInstance().liveMgr.setPlayMode(1);
            mVLib.init();
            // The data port depends on the selected camera: 6200 for front, 6202 for rear.
            mVLib.setAvDataPort(isFront ? 6200 : 6202);
            mVLib.setCurAspectRatio(1);
            mVLib.updateZoomMode();
            mVLib.setMediaPath(device.getLiveUrl(), 0);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private void adapterPreviewFrameRate(Device device) {
        if (device == null || playerLib == null) {
            return;
        }
        // The 25-frame check wins over the 15-frame check; if neither matches, the frame rate is
        // left at the player's default. Frame dropping is set independently of the rate.
        if (VerConstant.isPreview25Frame(device)) {
            playerLib.setPreViewFrameRate(25);
        } else if (VerConstant.isPreview15Frame(device)) {
            playerLib.setPreViewFrameRate(15);
        }
        if (VerConstant.isPreviewDropFrame3(device)) {
            playerLib.setDropFrameType(3);
        }
    }
}
