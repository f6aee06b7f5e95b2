/*
 * Hosts a camera's live and playback video screen. It resolves the device from the launch intent,
 * builds a player and a control layer chosen by the device's API type, and starts live streaming
 * on a background task once the device is reachable. SDK events reach msgArrival, which reposts
 * each one to the UI handler to update the map, OSD, H265 and share views. onMessage maps the
 * current play time to a GPS file and an RMC fix. The resumeLock and isResumePlaying pair stop a
 * second live-start task from launching while one is in flight, and finish and onDestroy undo the
 * registrations made at creation.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.device.model.DeviceCommand;
import com.bririrex.app.sdk.bz.device.util.DeviceUtils;
import com.bririrex.app.sdk.bz.download.mgr.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.gps.model.GpsFileInfo;
import com.bririrex.app.sdk.bz.gps.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gps.model.GpsStateData;
import com.bririrex.app.sdk.bz.gps.model.GpsStatus;
import com.bririrex.app.sdk.bz.gps.service.GpsManager;
import com.bririrex.app.sdk.bz.map.model.GpsPoint;
import com.bririrex.app.sdk.bz.map.model.MapStyle;
import com.bririrex.app.sdk.bz.map.model.TrackData;
import com.bririrex.app.sdk.bz.map.model.TrackLiveCache;
import com.bririrex.app.sdk.bz.map.util.MapStatusUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.playback.service.PlaybackLoader;
import com.bririrex.app.sdk.bz.playback.service.PlaybackSession;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.sync.DevSyncTask;
import com.bririrex.app.sdk.bz.sync.SyncListener;
import com.bririrex.app.sdk.bz.sync.model.SyncInfo;
import com.bririrex.app.sdk.callback.Callback;
import com.bririrex.app.sdk.common.DeviceNameUtils;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.DefaultPlayer;
import com.bririrex.app.sdk.player.PlayerController;
import com.bririrex.app.sdk.player.PlayerFactory;
import com.bririrex.app.sdk.utils.BackgroundTask;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.ThreadUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.task.BaseAsyncTask;
import com.bririrex.app.ui.activity.car.CarPlayerControls;
import com.bririrex.app.ui.handlerview.LoadingView;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.PlayerControls;
import com.bririrex.app.ui.player.VyPlayerControls;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.third.nvt.NvtPlayerControls;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.statusbar.StatusBarUtils;
import com.bririrex.app.ui.util.task.ActivityAsyncTask;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.vcameraclient.R;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实时视频
 */
public class LivePlayerActivity extends AbsPlayerActivity implements IMsgObserver {
    private static final String                TAG                    = "LivePlayerActivity";
    //与格林威治时间的偏移（毫秒）
    public static final long                   timeZoneOffset         = TimeZone.getDefault().getRawOffset();
    /**
     * Resolved in initPlayer from the intent's uuid and bssid. Most handlers dereference it
     * without a null check and rely on finished being set when the lookup fails.
     */
    public                   CameraDevice        device;
    /**
     * Transport and MP4 flags of the host device as last read. The switch-device callback compares
     * fresh values against these to decide whether the player must be rebuilt.
     */
    boolean isUseTcp = false, supportMp4;
    public GpsManager            sdkGpsManager = SdkManager.getInstance().gpsService;
    /**
     * Single 40-second timeout for the loading overlay. startWaitTimer cancels any previous
     * instance first, so at most one is scheduled.
     */
    private CountdownTimer waitShowTimer;
    private DeviceListener    deviceListener;
    private SyncListener      shareListener;
    private ImageView         cropButton;
    /**
     * Public counterpart of isDeviceSwitching. Either flag lets resumePlayingLive restart live
     * play even when the player is neither idle nor ended, and both are cleared when it does.
     */
    public  boolean switchingDevice = false;
    private boolean isLoading = false;
    /**
     * Set under resumeLock when a live-start task is launched and cleared in that task's doResult.
     * While it is true, onResume and resumePlayingLive start nothing.
     */
    private boolean isResumePlaying = false;
    /**
     * Set by the switch-device callback just before it calls resumePlayingLive, so that call
     * passes the player-state gate.
     */
    private boolean isDeviceSwitching = false;
    private LivePlayerActivity.LivePlayTask     resumeTask;
    private NetworkResumePlayTask networkResumeTask;

    /**
     * Guards the check-then-set of isResumePlaying in onResume and resumePlayingLive. The tasks
     * clear the flag in doResult without taking this lock.
     */
    private Object     resumeLock       = new Object();
    /**
     * GPS file covering the current play time. onMessage replaces it when the time leaves its
     * range, and initTrackOverlay sets it to the live file.
     */
    private GpsFileInfo        gpsFileInfo;
    /**
     * Reused status object for playback GPS state. updateGpsOverlay pushes it to frameView only
     * when its state value changes. It starts at 3, the same value a malformed file name produces.
     */
    private GpsStatus  trackStatus      = new GpsStatus(3);
    /**
     * Kept after creation so showH265Hint returns early while a dialog object exists.
     * dismissH265Dialog clears it only if the dialog is showing.
     */
    private ConfirmDialog h265Dialog;
    private CountdownTimer shareTimeTimer;
    public final int timerInterval = 1000;
    private int playState = 1;//直播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置状态栏颜色
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.comm_cover_flow_bg_color));
        // finish() sets this flag, and the code below dereferences device, so an activity that is
        // already closing stops here.
        if (finished){
            return;
        }
        // The car build is forced into landscape here, and onConfigurationChanged never rotates it
        // back for that build.
        if (SdkConfig.isCarVersion()){
            toLandscape();
        }
        playerLib.setLoadingView(waitView);
        playerLib.setMode(2);
        // Besides subscribing to events, this seeds the live track and refreshes the OSD from
        // device, so device must already be set.
        registerListeners();
        // Reacts only when the disconnected device matches the one on screen, comparing ids
        // without regard to case. It stops the player, shows the disconnect toast and closes;
        // disconnects of other devices are ignored.
        deviceListener = new DeviceListener() {
            @Override
            public void onDisconnected(CameraDevice dev) {
                // 当前设备断开，停止当前播放
                if (!finished && device != null && dev.deviceId.equalsIgnoreCase(device.deviceId)
                        && playerLib != null) {
                    playerLib.stop();
                    ToastUtils.showShort(MessageFormat.format(
                            getString(R.string.device_msg_disconncet),
                            dev.getDisplayName()));
                    finish();
                }
            }

            @Override
            public void onConnected(CameraDevice dev) {

            }

        };
        SdkManager.getInstance().deviceService.addDeviceListener(deviceListener);
        // A missing or unconnected host closes the screen. The listener was added just above, and
        // finish runs release, which removes it again.
        if (device.getHostDevice() == null || !device.getHostDevice().isConnected){
            finish();
            return;
        }
        // H265 mode needs both codec support on the device and the host's ability to switch
        // codecs.
        setH265Mode(DeviceUtils.isH265Supported(device) && device.getHostDevice().capacity.supportH265Switch);
        // Added in onResume and removed in onPause and onDestroy, so it only fires while the
        // screen is in front. A connection-info change clears the switch target. A newly connected
        // device restarts live play on its host and offers a switch target again.
        shareListener = new SyncListener() {
            @Override
            public void onSyncInfo(SyncInfo syncInfo) {

            }

            @Override
            public void onConnInfoChanged(boolean connInfoValid) {
                setDeviceMode(true);
            }

            @Override
            public void onDeviceConnected(CameraDevice connectedDevice) {
                resumePlayingLive(connectedDevice.getHostDevice());
                setDeviceMode(false);
            }
        };
    }

    /**
     * Subscribes this activity to numeric event ids on several SDK services. The handling for
     * these ids is in msgArrival's switch. release and onDestroy unregister from the same
     * services.
     */
    private void registerListeners() {
        // Draws the live GPS track first; it does nothing when mapView is absent.
        initTrackOverlay();
        SdkManager.getInstance().deviceService.register(262145, this);
        SdkManager.getInstance().deviceService.register(262148, this);
        SdkManager.getInstance().deviceService.register(264449, this);
        SdkManager.getInstance().deviceService.register(264452, this);
        SdkManager.getInstance().deviceService.register(265221, this);
        SdkManager.getInstance().deviceService.register(1114114, this);
        SdkManager.getInstance().deviceService.register(1114115, this);
        SdkManager.getInstance().deviceService.register(262152, this);
        SdkManager.getInstance().paiyouqService.register(1114118, this);
        SdkManager.getInstance().paiyouqService.register(1114117, this);
        SdkManager.getInstance().downloadService.register(198145, this);
        SdkManager.getInstance().mediaService.register(327936, this);
        SdkManager.getInstance().playbackService.register(851970, this);
        SdkManager.getInstance().playbackService.register(851971, this);
        SdkManager.getInstance().playbackService.register(53252, this);
        sdkGpsManager.register(721153, this);
        sdkGpsManager.register(721154, this);
        sdkGpsManager.register(721155, this);
        sdkGpsManager.register(720898, this);
        sdkGpsManager.register(720897, this);
        sdkGpsManager.register(721157, this);
        // mediaCtrl and frameView may not exist yet at this point, so each reset is guarded.
        if (mediaCtrl != null){
            mediaCtrl.reset();
        }
        liveOsdView.refreshDevice(device);
        liveOsdView.refreshDeviceState(device);
        if (frameView != null){
            frameView.reset();
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Every message is dropped once the activity is finishing, because the cases below touch
        // views and controls.
        if (finished) return;

        switch (msg.what) {
            case 0:
                reportPreviewStatistic();
                break;

            case 10:
                showWaitView(false, "");
                break;

            // Acts only in playback mode (playMode 2). A bundle with cache_value 40 removes any
            // pending hide and shows the buffering overlay. A value of 100 or more schedules a
            // hide 1.5 s later if the overlay is up. A message with no bundle simply shows the
            // overlay.
            case 259:
                // 回放缓冲进度
                if (((PlayerControls) mediaCtrl).playMode == 2){
                    if (msg.obj != null){
                        Bundle bdl = (Bundle) msg.obj;
                        int percent = bdl.getInt("cache_value");
                        if (percent >= 100){
                            if (waitView.getVisibility() == View.VISIBLE){
                                // The hide is deferred through message 515 instead of happening at
                                // once. Any later report below 100 removes that pending message,
                                // so short dips keep the overlay visible.
                                uiHandler.sendEmptyMessageDelayed(515, 1500);
                            }
                        } else{
                            uiHandler.removeMessages(515);
                            if (waitView.getVisibility() != View.VISIBLE){
                                showWaitView(true, getString(R.string.play_buffering));
                            }
                        }
                    } else{
                        showWaitView(true, getString(R.string.play_buffering));
                    }
                    isBuffering = true;
                }
                break;

            // Delayed hide posted by the buffering case; it also clears isBuffering whether or not
            // the overlay was visible.
            case 515:
                if (waitView.getVisibility() == View.VISIBLE){
                    showWaitView(false, "");
                }
                isBuffering = false;
                break;

            case 260:
            // Both ids are logged and counted as a play start for the usage statistic.
            case 274:
                Logger.debug(TAG, "start___player:  " + msg.what);
                reportPreviewStatistic();
                break;

            default:
                break;

        }
    }

    /**
     * Despite the names, true means the count for that mode has not yet been reported in this
     * foreground session. reportPreviewStatistic sets it to false after reporting, and
     * resetStatistic in onPause sets both back to true.
     */
    private boolean previewStatSent = true;
    private boolean playbackStatSent = true;

    /**
     * Reports at most one preview count and one playback count between pauses, chosen by whether
     * the controls are live. For example, two start messages in live mode produce one report;
     * after onPause the next start reports again. Nothing is reported while mediaCtrl is null.
     */
    private void reportPreviewStatistic() {
        if (mediaCtrl != null){
            if (mediaCtrl.isLive()){
                if (!previewStatSent){
                    return;
                }
                previewStatSent = false;
                SdkManager.getInstance().statisticService.report(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PREVIEW));
            } else{
                if (!playbackStatSent){
                    return;
                }
                playbackStatSent = false;
                SdkManager.getInstance().statisticService.report(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PLAYBACK));
            }
        }
    }

    private void resetStatistic() {
        previewStatSent = true;
        playbackStatSent = true;
    }

    /**
     * Public entry point that restarts live play on the given device through the same guarded path
     * as the sync listener.
     */
    public void onDeviceEvent(CameraDevice dev) {
        resumePlayingLive(dev);
    }

    /**
     * Restarts live streaming on dev, but only when the player is idle or ended or a device switch
     * is pending. It holds resumeLock so that it cannot race onResume into starting two tasks.
     */
    private void resumePlayingLive(CameraDevice dev) {
        if (finished) {
            return;
        }
        synchronized (resumeLock) {
            if (isResumePlaying) {
                Logger.debug(TAG, "isResumePlaying:" + isResumePlaying);
                return;
            }
            if (playerLib == null) {
                Logger.debug(TAG, "mLib == null");
                return;
            }
            // This gate clears both switching flags once passed, so a pending switch is honoured
            // only once.
            if ((playerLib.getState() == PlayerController.PlayerState.PLAYER_IDLE || playerLib.getState() == PlayerController.PlayerState.PLAYER_END) || isDeviceSwitching || switchingDevice) {
                Logger.debug(TAG, "network resume play to live.");
                isDeviceSwitching = false;
                switchingDevice = false;
                // In live mode a NetworkResumePlayTask does the device handshake off the UI thread
                // and sets isResumePlaying until it reports back. In other modes only the progress
                // is reset, with -1, and no task is started.
                if (((PlayerControls) mediaCtrl).playMode == 1) {
                    isResumePlaying = true;
                    networkResumeTask = new NetworkResumePlayTask(this, dev);
                    networkResumeTask.start();
                } else{
                    ((PlayerControls) mediaCtrl).updateProgress(-1L);
                }
            }
        }
    }

    @Override
    protected void initPlayer() {
        // The device is looked up by both the uuid and the bssid passed in the launch intent.
        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");
        Logger.debug(TAG, "device uuid : " + uuid + ",bssid:"+bssid);
        device = SdkManager.getInstance().deviceService.getDevice(uuid, bssid);
        // A missing or disconnected device closes the screen at once. The finished flag set by
        // finish makes onCreate, initControlView and onResume return early.
        if (device == null || !device.isConnected) {
            Logger.warn(TAG, "initMpLib faild device uuid : " + uuid + ",bssid:"+bssid);
            finish();
            return;
        }
        setDeviceMode(false);
        // Cube-frame devices get frame mode 2 and all others mode 1, the same rule msgArrival
        // applies on a GPS state change.
        if (DeviceUtils.isCubeFrame(device)){
            frameView.setFrameMode(2);
        } else {
            frameView.setFrameMode(1);
        }
        if (device.apiType == 1){
            // Devices with API type 1 cannot be paused from the OSD.
            liveOsdView.pauseEnabled = false;
        }

        isUseTcp = device.getHostDevice().isUseTcp();
        supportMp4 = device.getHostDevice().isSupportMp4();
        Logger.debug(TAG, "---device version :" + device.version +",dev api type:"+device.apiType+"isUseTcp:"+isUseTcp+",support mp4:"+supportMp4);
        // Over TCP the player gets the bare host IP as its URL, and the port is set separately
        // below. Otherwise it gets the host's stream URL.
        if (isUseTcp){
            playUrl = device.getHostDevice().ipAddr;
        } else{
            playUrl = device.getHostDevice().getStreamUrl();
        }
        // The factory is asked for type 7. If it returns null, a DefaultPlayer on the same surface
        // is used, so playerLib is non-null afterwards.
        playerLib = PlayerFactory.create(surfaceView, this,
                7, true);
        if (playerLib == null) {
            playerLib = new DefaultPlayer(surfaceView, this,
                    true);
        }
        // Auto-play is set before prepare, and the port and live mode are set after it.
        playerLib.setAutoPlay(true);
        playerLib.prepare();
        playerLib.setPort(device.getHostDevice().port);
        playerLib.setLiveMode(true);
    }

    @Override
    protected void initControlView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controlSurface = (LinearLayout) findViewById(R.id.control_surface_view);
        controlSurface.removeAllViews();
        // The container is cleared before this check, so a finishing activity is left with an
        // empty control area and mediaCtrl unset.
        if (device == null || finished){
            return;
        }

        // API type 0 gets the car controls on the car build and the Vy controls otherwise. Any
        // other API type gets the Nvt controls. Later code casts mediaCtrl to VyPlayerControls in
        // several places.
        if (device.apiType == 0){
            if (SdkConfig.isCarVersion()){
                controlSurface.addView(inflater.inflate(R.layout.player_live_osd_for_car, null));
                mediaCtrl = new CarPlayerControls(this, playerLib, controlSurface);
            } else{
                controlSurface.addView(inflater.inflate(R.layout.player_live_osd_vy, null));
                cropButton = (ImageView) controlSurface.findViewById(R.id.menu_player_crop_btn);
                mediaCtrl = new VyPlayerControls(this, playerLib, controlSurface);
                ((VyPlayerControls) mediaCtrl).setPortraitCtrlView(portraitCtrlView);
            }
        } else{
            controlSurface.addView(inflater.inflate(R.layout.player_live_osd_nvt, null));
            mediaCtrl = new NvtPlayerControls(this, playerLib, controlSurface);
        }
        ((PlayerControls) mediaCtrl).setDevice(device);
        mediaCtrl.init();
        ((MediaCtrlLineLayouter) controlSurface).setMediaCtrl(mediaCtrl);
        ((MediaCtrlLineLayouter) controlSurface).setmFrameSurfaceView(liveOsdView, portraitCtrlView, landscapeCtrlView);
        waitView.setVisibility(View.VISIBLE);

        // Invoked by the controls when the user switches between paired devices. It reloads the
        // transport flags and URL from the host, picks the switch-target mode and restarts live
        // play.
        mediaCtrl.setSwitchDevCallback(new Callback() {
            @Override
            public Object call(Object notifyMessage) {
                if (device == null){
                    return null;
                }
                Logger.info(TAG,
                        "setBtnSwitchDevCallback:dev:" + device.devName);
                // The notification must be an Integer level. Level 1 keeps a manual switch target,
                // and any other level clears it through setDeviceMode(true).
                int level = (Integer) notifyMessage;
                // Setting this before resumePlayingLive below lets that call pass its player-state
                // gate even while the player is still running.
                isDeviceSwitching = true;
                boolean tmpUseTcp = isUseTcp;
                boolean tmpSupportMp4 = supportMp4;
                isUseTcp = device.getHostDevice().isUseTcp();
                supportMp4 = device.getHostDevice().isSupportMp4();
                // True when either flag differs from its previous value. For example, going from
                // UDP without MP4 to TCP without MP4 gives true, while keeping both values
                // unchanged gives false.
                boolean isMp4Changed = (tmpUseTcp == isUseTcp)
                        && (tmpSupportMp4 == supportMp4) ? false : true;
                if (isUseTcp){
                    playUrl = device.getHostDevice().ipAddr;
                } else{
                    playUrl = device.getHostDevice().getStreamUrl();
                }
                if (level == 1){
                    setDeviceMode(false);
                } else{
                    setDeviceMode(true);
                }
                // A changed transport or MP4 flag replaces the player with one of factory type 6,
                // prepared for live mode on the host port. Unlike initPlayer, there is no
                // DefaultPlayer fallback here.
                if (isMp4Changed){// 传输方式或mp4支持变化时重新创建播放库
                    playerLib = PlayerFactory.create(surfaceView, LivePlayerActivity.this,
                            6, true);
                    playerLib.prepare();
                    playerLib.setPort(device.getHostDevice().port);
                    playerLib.setLiveMode(true);
                }
                // 开始播放
                resumePlayingLive(device.getHostDevice());
                return null;
            }
        });
    }

    /**
     * Showing the overlay also arms the 40-second timeout, and hiding it cancels that timeout, so
     * the timer runs only while the overlay is meant to be up.
     */
    private void showWaitView(boolean show, String msg) {
        if (show) {
            // 开启计时器
            startWaitTimer();
            waitText.setText(msg);
            waitView.setVisibility(View.VISIBLE);
        } else {
            waitText.setText(msg);
            waitView.setVisibility(View.GONE);
            cancelWaitTimer();
        }
    }

    private void startWaitTimer() {
        cancelWaitTimer();
        waitShowTimer = new CountdownTimer("wait_show_timer");
        // 40 * 1000 = 40000 ms. If the overlay is still visible then, WaitTimeoutTask shows a
        // network-busy toast and closes the screen.
        waitShowTimer.schedule(new WaitTimeoutTask(this), 40 * 1000);
    }

    public void cancelWaitTimer() {
        Logger.debug(TAG, "stop wait Timer.");
        if (waitShowTimer != null) {
            waitShowTimer.cancel();
            waitShowTimer = null;
        }
    }

    /**
     * 等待超时后提示网络繁忙并关闭页面
     */
    static class WaitTimeoutTask extends TimerTask {
        /**
         * Held weakly so a pending timeout does not keep a closed activity in memory. A collected
         * activity makes run do nothing.
         */
        private WeakReference<Context> activityRef;

        public WaitTimeoutTask(Context activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final LivePlayerActivity activity = (LivePlayerActivity) activityRef
                    .get();
            if (activity != null) {
                // The visibility check and finish are posted to the UI handler. The overlay is
                // checked again there because it may have been hidden after the timer fired.
                activity.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.waitView.getVisibility() == View.VISIBLE) {
                            ToastUtils.showLong(R.string.device_update_network_busy);
                            activity.finish();
                        }
                    }

                });
            }
        }
    }

    @Override
    protected boolean isSpecialMode() {
        // True only for a resolved device whose access mode is 1.
        return device != null && device.accessMode == 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the player is stopped and the loading overlay is shown without a timeout.
        // onResume re-arms the 40-second timer if the overlay is still visible.
        if (!finished) {
            playerLib.stop();
            cancelWaitTimer();
            waitText.setText(getString(R.string.comm_loading));
            waitView.setVisibility(View.VISIBLE);
        }
        // Removing the sync listener and re-arming the statistics happen even for a finished
        // activity.
        networkMgr.removeSyncListener(shareListener);
        resetStatistic();
    }

    /**
     * Ticks every 1000 ms from the start, with no initial delay. Each tick adds 1000 ms to the
     * share duration of the SDK's current device, which is not necessarily this.device, then
     * refreshes both duration labels through the application handler.
     */
    private void startShareTimer() {
        cancelShareTimer();
        shareTimeTimer = new CountdownTimer("share_time_counter");
        shareTimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SdkManager.getInstance().deviceService.getCurrentDevice().liveShare.shareInfo
                        .shareDurationAdd(1000L);
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        landscapeCtrlView.updateShareDuration();
                        liveOsdView.updateShareDuration();
                    }
                });
            }
        }, 0, 1000);
    }

    private void cancelShareTimer() {
        if (shareTimeTimer != null) {
            shareTimeTimer.cancel();
            shareTimeTimer = null;
        }
    }

    @Override
    public void onResume() {
        // The sync listener is attached before super.onResume, and attached again further down.
        if (!finished) {
            networkMgr.addSyncListener(shareListener);
        }
        super.onResume();
        if (finished){
            return;
        }

        // A new live-start task is launched only when the device's access point is connected and
        // the player is idle or ended. A paused player is resumed instead.
        boolean isApConnected = networkMgr.isConnectedByBssid(device);
        Logger.debug(TAG, "dev.bssid:" + device.bssid
                + ",isConnectedByBSSID(dev.bssid):" + isApConnected
                + ",play status:" + (playerLib.getState() == PlayerController.PlayerState.PLAYER_IDLE || playerLib.getState() == PlayerController.PlayerState.PLAYER_END));
        if (isApConnected && (playerLib.getState() == PlayerController.PlayerState.PLAYER_IDLE || playerLib.getState() == PlayerController.PlayerState.PLAYER_END)) {
            // The check-then-set of isResumePlaying happens under resumeLock. The early return
            // skips the rest of onResume, including the share, service and H265 refresh below.
            synchronized (resumeLock) {
                if (isResumePlaying) {
                    Logger.debug(TAG, "isResumePlaying:" + isResumePlaying);
                    return;
                }
                isResumePlaying = true;
                resumeTask = new LivePlayerActivity.LivePlayTask(this);
                resumeTask.start();
            }
        } else if(playerLib.getState() == PlayerController.PlayerState.PLAYER_PAUSE){
            playerLib.resume();
        }
        networkMgr.addSyncListener(shareListener);
        // The share user list and the duration timer are shown only while the device is sharing
        // with sharing enabled and a map exists. Otherwise the timer is stopped.
        if (device.liveShare.isSharing() && device.isShareEnabled()
                && mapView != null) {
            mapView.setShareUserListVisibility(true);
            startShareTimer();
        } else if (mapView != null) {
            mapView.setShareUserListVisibility(false);
            cancelShareTimer();
        }

        // Re-arms the 40-second timeout that onPause cancelled when it showed the overlay.
        if (waitView.getVisibility() == View.VISIBLE){
            startWaitTimer();
        }

        if (mapView != null){
            mapView.setmActivity(this);
        }

        // If the handshake service is not running, it is stopped and started again with its
        // restart flag set.
        if (!ShakeHandsService.isRunning) {// 服务未运行，重新启动
            Logger.warn(TAG, "the mailbox is not alive,restart it.");
            Intent intentSocket = new Intent(this, ShakeHandsService.class);
            ShakeHandsService.setRestartFlag(true);
            stopService(intentSocket);
            startService(intentSocket);
        }

        if (playState == 1) {
            onLayoutRefresh();
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            toLandscape();
        }

        // Announces this activity to the device service, then offers the H265 hint and refreshes
        // both H265 indicators for live mode.
        SdkManager.getInstance().deviceService.sendMessage(17825811, (Object) this);
        showH265Hint();
        ((VyPlayerControls) mediaCtrl).playMode = 1;
        updateH265Warning();
        updatePlaybackH265Tag();
    }

    private void onLayoutRefresh() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pushes Integer.MAX_VALUE and 0 into the controls' time display when the screen leaves
        // view.
        mediaCtrl.updateTime(2147483647L, 0L);
        if (waitDialog != null) {
            waitDialog.tipShown = false;
        }
    }

    @Override
    public void onConnectionLost(int what, Bundle bundle) {
        // For API type 0, an unlinked device closes the screen. A linked one closes only if the
        // lost stream's IP and port equal the device's own. Otherwise a device that is not its own
        // host is restored to its host. For other API types, only a non-zero what closes the
        // screen.
        if (device != null && device
                .apiType == 0) {
            if (!device.isLinked()) {
                super.onConnectionLost(what, bundle);
                finish();
            } else {
                String playingIp = "";
                int playingPort = 0;
                // A null bundle leaves the IP empty and the port at 0 for the comparison below.
                if (bundle != null) {
                    playingIp = bundle.getString("playingurl", "");
                    playingPort = bundle.getInt("playingport", 0);
                }
                Logger.debug(TAG, "playingIp=" + playingIp + ",playingPort="
                        + playingPort);
                if (playingIp.equals(device.ipAddr)
                        && playingPort == device.port) {
                    super.onConnectionLost(what, bundle);
                    finish();
                } else {
                    if (!device.getHostDevice().equals(device)) {
                        device.restoreHost();
                    }
                }
            }
        } else {
            if (what != 0) {
                super.onConnectionLost(what, bundle);
                finish();
            }
        }
    }

    @Override
    public void release() {
        // Reached from finish, so it can run before onDestroy, which unregisters the same services
        // again along with the playback and paiyouq services.
        super.release();
        cancelWaitTimer();
        // Clears the switch target shown on the OSD.
        setDeviceMode(true);
        SdkManager.getInstance().deviceService.unregister(this);
        SdkManager.getInstance().deviceService.removeDeviceListener(deviceListener);
        SdkManager.getInstance().downloadService.unregisterEvent(198145, this);
        SdkManager.getInstance().gpsService.unregister(this);
        SdkManager.getInstance().mediaService.unregister(this);
    }

    /**
     * The track counts as not ready when there is no GPS file or controls, when in live mode, or
     * when the file is already closed. The map uses this flag when it draws points.
     */
    private boolean isTrackNotReady() {
        return gpsFileInfo == null || mediaCtrl == null || mediaCtrl.isLive()|| gpsFileInfo.isClosed();
    }

    /**
     * Every event is reposted to the UI handler, so the switch below always runs on the UI thread
     * whatever thread delivered it. The method returns false without waiting for that handling.
     */
    @Override
    public boolean msgArrival(final int eventId, final Object data) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (eventId) {
                    case 53252:
                        Logger.debug(TAG, "receive notify h265 setting = " + String.valueOf(data));
                        // The payload must be an Integer codec value. It overwrites the device's
                        // cached codec, which the H265 hint and warnings read.
                        device.param.videoCodec = (Integer) data;
                        break;

                    case 198145:
                        showNotice((String) data);
                        break;

                    case 262145:
                        // 设备连接断开
                        ToastUtils.showShort(MessageFormat.format(
                                getString(R.string.device_msg_disconncet),
                                ((CameraDevice) data).getDisplayName()));
                        // Shows the disconnect toast for the reported device. A post-camera device
                        // keeps the screen open; any other device closes it.
                        if (((CameraDevice) data).isPostCamDev()) {
                            Logger.debug(TAG, "PostCamDev don't finish");
                            break;
                        }
                        finish();
                        break;

                    case 262148:
                        finish();
                        break;

                    case 262152:
                        if (liveOsdView != null) {
                            liveOsdView.refreshDeviceState(device);
                        }
                        break;

                    case 264449:
                        // H265 mode is turned on only when the device supports it and the payload
                        // is a non-null true.
                        setH265Mode(DeviceUtils.isH265Supported(device) && data != null
                                && ((Boolean) data).booleanValue());
                        break;

                    case 264452:// 设备电池耗尽
                        statusTipView.showTip(true, getString(R.string.dev_battery_exhausted));
                        break;

                    case 265221:
                        mediaCtrl.refreshLockState();
                        break;

                    case 327936:
                        if (liveOsdView != null) {
                            liveOsdView.refreshDevice(device);
                        }
                        break;

                    case 720897:
                        // Applied only in live mode. The frame mode is recomputed with the same
                        // cube-frame rule as initPlayer before the GPS status is shown.
                        if (mediaCtrl != null && mediaCtrl.isLive()) {
                            if (DeviceUtils.isCubeFrame(device)) {
                                frameView.setFrameMode(2);
                            } else {
                                frameView.setFrameMode(1);
                            }
                            Logger.debug(TAG, "GlobalMsgID.GPS_STATE_CHANGE updateFrameView ");
                            frameView.updateGpsStatus(data == null ? null : (GpsStatus) data);
                        }
                        break;

                    case 720898:
                        // Live RMC fixes update the map, the landscape controls and the OSD, but
                        // only when a map exists.
                        if (mediaCtrl != null && data != null && mediaCtrl.isLive()
                                && mapView != null) {
                            if (mapView != null) {
                                mapView.updateRmc((GpsRmcInfo) data);
                            }
                            landscapeCtrlView.updateRmc((GpsRmcInfo) data);
                            liveOsdView.updateRmc((GpsRmcInfo) data);
                        }
                        break;

                    case 721153:
                        // With a known GPS file, only a notification for that same file redraws
                        // its track and hands the file to all three views. With no file, live mode
                        // re-runs initTrackOverlay.
                        if (mapView == null){
                            break;
                        }
                        if (gpsFileInfo != null) {
                            if (gpsFileInfo.equals(data)) {
                                TrackData trackData = MapStyle
                                        .buildTrack(gpsFileInfo);
                                List<TrackPointData> trackPoints = gpsFileInfo.getTrackPoints(device);
                                mapView.setTrackByFile(trackData, trackPoints, gpsFileInfo.isClosed());
                                landscapeCtrlView.setGpsFile(gpsFileInfo);
                                mapView.setGpsFile(gpsFileInfo);
                                liveOsdView.setGpsFile(gpsFileInfo);
                            }
                        } else{
                            if (mediaCtrl.isLive()){
                                initTrackOverlay();
                            }
                        }
                        break;

                    case 721154: {
                        if (mapView == null) {
                            break;
                        }
                        GpsStateData stateData = (GpsStateData) data;
                        // The map decides whether the state change alone is enough; only when it
                        // returns false is the track redrawn from the live cache.
                        if (mapView.updateGpsState(
                                stateData.getState(),
                                isTrackNotReady())) {
                            break;
                        }
                        refreshTrackFromLiveCache();
                        break;
                    }

                    case 721155:
                        refreshTrackFromLiveCache();
                        break;

                    case 721157:
                        if (mapView != null) {
                            mapView.updateTrackPoint((TrackPointData) data, isTrackNotReady());
                        }
                        break;

                    case 851970:
                    case 851971: {
                        // The payload must be a PlaybackSession.PlayMode. Playback mode clears the
                        // switch target, and live mode re-offers it, before both H265 indicators
                        // are refreshed.
                        PlaybackSession.PlayMode mode = (PlaybackSession.PlayMode) data;
                        setDeviceMode(
                                mode == PlaybackSession.PlayMode.playback);
                        updateH265Warning();
                        updatePlaybackH265Tag();
                        break;
                    }

                    case 1114114:
                        // Same share-visibility rule as onResume, plus a refresh of the share user
                        // list and the controls' share state.
                        if (device.liveShare.isSharing() && device.isShareEnabled()
                                && mapView != null) {
                            mapView.setShareUserListVisibility(true);
                            mapView.refreshShareUsers();
                            startShareTimer();
                        } else if (mapView != null) {
                            mapView.setShareUserListVisibility(false);
                            cancelShareTimer();
                        }
                        ((VyPlayerControls) mediaCtrl).refreshShareState();
                        break;

                    case 1114118:
                        if (mapView != null) {
                            mapView.refreshShareUsers();
                        }
                        break;

                    default:
                        break;
                }
            }

        });
        return false;
    }

    /**
     * true clears the OSD's switch target. false offers one only for a connected, linked device
     * that has a pair: the paired device when device is its own host, otherwise device itself. A
     * null device with false changes nothing.
     */
    public void setDeviceMode(boolean isAutomatic) {
        if (isAutomatic){
            liveOsdView.setSwitchDevice(null);
        } else if (device != null){
            if (!device.isConnected || !device.isLinked() || !device.hasPairedDevice()){
                liveOsdView.setSwitchDevice(null);
            } else{
                // 当前设备为主设备时取其配对设备
                CameraDevice apDevice = null;
                if (device.getHostDevice().equals(device)){
                    apDevice = device.getPairedDevice();
                } else{
                    apDevice = device;
                }
                liveOsdView.setSwitchDevice(apDevice);
            }
        }
    }

    /**
     * Handles the play-time event. The GPS file choice happens on the calling thread, and the view
     * updates are posted to the UI handler.
     */
    @Override
    public void onMessage(int eventId, Object data) {
        switch (eventId) {

            // 当前播放时间点（毫秒）
            case 16842753:
                final long currentTime;
                long mTime = (Long) data;

                // Times whose seconds value reaches Integer.MAX_VALUE mark live play and keep
                // their value. For example, 2147483647000 ms gives 2147483647 s, which is not
                // below the limit, so no offset is removed. Smaller playback times are shifted by
                // the zone offset.
                if ((mTime / 1000) < Integer.MAX_VALUE){
                    mTime -= LivePlayerActivity.timeZoneOffset;
                }

                // A, 判断是否为一个新的gps文件，如果是新文件，更新gpsFileInfo对象。
                if (gpsFileInfo == null){
                    // The first play time looks up its file and draws its track. Later times reuse
                    // the file until they leave its range.
                    gpsFileInfo = sdkGpsManager
                            .getGpsFile(mTime);
                    // 更新车辆轨迹
                    updateTrackOverlay(gpsFileInfo);
                } else{
                    // A file spans startTime to startTime + duration. With startTime 1000 and
                    // duration 500, a time of 1600 exceeds 1500, so a new file is looked up and
                    // its track drawn.
                    if (mTime < gpsFileInfo.startTime
                            || gpsFileInfo.startTime + gpsFileInfo.duration < mTime){
                        gpsFileInfo = sdkGpsManager.getGpsFile(mTime);
                        // 显示新的轨迹线
                        updateTrackOverlay(gpsFileInfo);
                    }
                }

                // B, 通过时间点，更新gps覆盖物对象
                final GpsRmcInfo gpsRmcInfo = sdkGpsManager.getRmcInfo(mTime);
                Logger.debug(TAG, "GpsRmcInfo " + mTime + " " + TimeUtils.format(mTime, true) + gpsRmcInfo);
                // Uses the same threshold as the offset check above. Live mode shows the
                // wall-clock time, and playback shows the shifted play time.
                final boolean isLiveMode = (mTime / 1000) >= Integer.MAX_VALUE;
                currentTime = isLiveMode ? System.currentTimeMillis() : mTime;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 更新轨迹信息
                        updateGpsOverlay(isLiveMode, gpsFileInfo);
                        // A fix for this time updates the position on all three views. Without a
                        // fix, playback still shows the time, and live mode without a fix changes
                        // nothing here.
                        if (gpsRmcInfo != null && mapView != null) {
                            landscapeCtrlView.updateRmc(gpsRmcInfo);
                            if (mapView != null) {
                                mapView.updateRmc(gpsRmcInfo);
                            }
                            liveOsdView.updateRmc(gpsRmcInfo);
                        } else if (!isLiveMode && mapView != null) {
                            landscapeCtrlView.setPlayTime(currentTime);
                            if (mapView != null) {
                                mapView.setPlayTime(currentTime);
                            }
                            liveOsdView.setPlayTime(currentTime);
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Live mode shows the GPS manager's live status. Playback derives a state from the current
     * file's name: 3 for a name that fails the pattern, 2 for a satellite count of at least 2, 1
     * for fewer, and 0 when there is no non-empty file. Each state is pushed only when it changes.
     */
    private void updateGpsOverlay(boolean isLiveMode, GpsFileInfo gpsFileInfo) {
        if (isLiveMode) {
            frameView.setGpsStatus(sdkGpsManager.liveGpsStatus,
                    true);
        } else if (gpsFileInfo != null && gpsFileInfo.fileSize > 0) {
            // The name holds 14 digits, then 1 to 8 digits, then an optional pair of 1-to-8-digit
            // groups. In GPS_12345678901234_10_3_5.txt, group 5 is "5", which gives state 2; with
            // _3_1 it is "1", which gives state 1. Group 5 is null when the optional pair is
            // absent.
            String regex = "GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(gpsFileInfo.fileName);
            if (!m.matches()){
                // 文件名不合法
                trackStatus.state = 3;
            } else{
                // 第5组为卫星数
                String starParam = m.group(5);
                // At most 8 digits always fit in an int, so parseInt cannot overflow here.
                if (!StringUtils.isEmpty(starParam)
                        && Integer.parseInt(starParam) >= 2){
                    if (trackStatus.state != 2) {
                        trackStatus.state = 2;
                        frameView.setGpsStatus(trackStatus, true);
                    }
                } else if (trackStatus.state != 1) {
                    trackStatus.state = 1;
                    frameView.setGpsStatus(trackStatus, true);
                }
            }
        } else if (trackStatus.state != 0) {
            // 回放没有找到文件，避免重复显示
            trackStatus.state = 0;
            // Playback with no file, or with an empty one, shows state 0 once instead of on every
            // play-time tick.
            frameView.setGpsStatus(trackStatus,
                    true);
        }
    }

    /**
     * 初始化实时车辆轨迹
     */
    private void initTrackOverlay() {
        // Runs only when a map exists. It shows the live GPS status, then asks for the file at the
        // live marker time, Integer.MAX_VALUE * 1000L, which is the same value onMessage treats as
        // live.
        if (mapView != null) {
            frameView.setGpsStatus(sdkGpsManager.liveGpsStatus,
                    true);
            gpsFileInfo = sdkGpsManager.getGpsFile(Integer.MAX_VALUE * 1000L);
            mapView.setMapMode(sdkGpsManager.getMapMode());
            mapView.setGpsFile(gpsFileInfo);
            liveOsdView.setGpsFile(gpsFileInfo);
            // The cache refresh and track building run on a background thread. Both post their
            // view changes back to the UI handler.
            new BackgroundTask("live_map_init_thread") {
                @Override
                public void doWork() {
                    refreshTrackFromLiveCache();
                    updateTrackOverlay(gpsFileInfo);
                }

            }.execute();
        }
    }

    /**
     * Updates both the status tip and the controls, so mediaCtrl must already exist when this is
     * called.
     */
    public void setH265Mode(boolean enable) {
        // 设置H265模式
        statusTipView.setH265Mode(enable);
        mediaCtrl.setH265Mode(enable);
    }

    @Override
    public void finish() {
        // Setting finished before release makes handlers already queued on the UI handler return
        // early.
        finished = true;
        release();
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the services that release does not cover, dismisses a showing H265 dialog
        // and resumes device downloads for certain models.
        cancelShareTimer();
        SdkManager.getInstance().deviceService.unregister(this);
        SdkManager.getInstance().downloadService.unregister(this);
        SdkManager.getInstance().gpsService
                .unregister(this);
        SdkManager.getInstance().deviceService
                .removeDeviceListener(deviceListener);
        networkMgr.removeSyncListener(shareListener);
        SdkManager.getInstance().playbackService.unregister(this);
        SdkManager.getInstance().paiyouqService.unregister(this);
        dismissH265Dialog();
        restoreDownloads();
    }

    /**
     * Runs only for a connected device whose model name matches one of the two listed here. It
     * turns off super download on the host in the background, then resumes the host's download
     * manager and playback loader, and those of the second camera when recording is dual.
     */
    private void restoreDownloads() {
        if (device == null || device.getHostDevice() == null){
            return;
        }
        if (!"BelteTix miniONE".equals(DeviceNameUtils.getModelName(device))
                && !"BelteTix mix3".equals(DeviceNameUtils.getModelName(device))){
            return;
        }

        if (!device.isConnected){
            Logger.debug(TAG, "!dev.isConnected return.");
            return;
        }
        Logger.debug(TAG, "device is miniOne, restore other resource download");
        // The SDK call runs off the UI thread, so onDestroy does not wait for the device's reply.
        new BackgroundTask("setSuperDownloadEnable") {
            @Override
            public void doWork() {
                SdkManager.getInstance().deviceService.setSuperDownloadEnable(device.getHostDevice(), false);
            }
        }.execute();

        DeviceDownloadMgr devDlMgr = SdkManager.getInstance().downloadService.downloadMgr
                .getDeviceDownloadMgr(device.getHostDevice());
        if (devDlMgr != null){
            devDlMgr.resumeDownload();
        }
        // A host with a sub-recorder and a download manager resumes all downloads. Dual recording
        // also resumes the other camera's manager, which is device itself when the host is a post
        // camera and the paired device otherwise. Without dual recording, all downloads are
        // restarted, and a failure there is only logged.
        if (device.getHostDevice().hasSubRecorder && devDlMgr != null){
            devDlMgr.resumeAll();
            if (device.isDualRecord()){
                CameraDevice zDeviceDlMgr = device;
                if (!device.getHostDevice().isPostCamDev()){
                    zDeviceDlMgr = device.getPairedDevice();
                }
                DeviceDownloadMgr zDownloadMgr = SdkManager
                        .getInstance().downloadService.downloadMgr.getDeviceDownloadMgr(zDeviceDlMgr);
                if (zDownloadMgr != null){
                    zDownloadMgr.resumeAll();
                }
            } else{
                Logger.warn(TAG,
                        "deviceDownloadMgr==null restart all");
                try {
                    SdkManager.getInstance().downloadService.downloadMgr
                            .restartAll(null);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        }
        // The host's playback loader is resumed if one exists. Without dual recording the method
        // ends here.
        PlaybackLoader loader = SdkManager.getInstance().playbackService.getPlaybackLoader(device.getHostDevice());
        if (loader != null){
            loader.resume(device.getHostDevice());
        }
        if (!device.isDualRecord()){
            return;
        }

        // The second loader is chosen by the same post-camera rule as the second download manager
        // above.
        CameraDevice zDevice = device;
        PlaybackLoader loader2;
        if (device.getHostDevice().isPostCamDev()){
            loader2 = SdkManager.getInstance().playbackService.getPlaybackLoader(device);
        } else{
            loader2 = SdkManager.getInstance().playbackService.getPlaybackLoader(device.getPairedDevice());
            zDevice = device.getPairedDevice();
        }
        if (loader2 != null){
            loader2.resume(zDevice);
        }
    }

    /**
     * Posted to the UI handler, so it is safe to call from the background thread in
     * initTrackOverlay.
     */
    private void refreshTrackFromLiveCache() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                List<GpsRmcInfo> liveRmcLst = sdkGpsManager.getLiveCache()
                        .getRmcList();
                // Fewer than 2 live fixes cannot form a line, so nothing is drawn.
                if (liveRmcLst.size() < 2) {
                    return;
                }
                // 刷新实时轨迹点
                if (mapView == null){
                    return;
                }
                // The first call builds the live track from the cached fixes and track points.
                // Later calls append the cached fixes to the existing track and refresh its
                // not-ready flag.
                TrackLiveCache trackLiveCache = mapView.getTrackLiveCache();
                if (trackLiveCache == null) {
                    List<TrackPointData> trackPoints = sdkGpsManager.getLiveCache()
                            .getTrackPoints();
                    mapView.setTrackByLiveCache(MapStyle.buildLiveTrack(
                            liveRmcLst),
                            trackPoints, isTrackNotReady());
                } else {
                    trackLiveCache.appendPoints(MapStatusUtils.toLatLngList(liveRmcLst));
                    trackLiveCache.setTrackNotReady(isTrackNotReady());
                }
            }

        });

    }

    /**
     * Builds the track data on the calling thread, which can be the background thread from
     * initTrackOverlay, and posts only the view changes to the UI handler. Those are skipped if
     * the activity is finishing or has no map.
     */
    private void updateTrackOverlay(GpsFileInfo gpsFileInfo) {
        if (gpsFileInfo == null){
            return;
        }
        final TrackData trackData = MapStyle.buildTrack(gpsFileInfo);
        final List trackPoints = gpsFileInfo.getTrackPoints(device);
        final GpsFileInfo info = gpsFileInfo;
        if (gpsFileInfo == null){
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LivePlayerActivity.this == null
                        || finished || isFinishing()
                        || mapView == null) {
                    Logger.debug(TAG, "updateOverlay return");
                    return;
                }

                mapView.setTrackByFile(trackData, trackPoints, info.isClosed());
                landscapeCtrlView.setGpsFile(info);
                liveOsdView.setGpsFile(info);
                mapView.setGpsFile(info);
                // A non-null track is expected to hold at least one point. The first point becomes
                // the start marker and the map is moved there.
                if (trackData != null) {
                    landscapeCtrlView.setStartPoint((GpsPoint) trackData.getPoints().get(0));
                    mapView.moveTo((GpsPoint) trackData.getPoints().get(0), 0.0F);
                }
            }

        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the current configuration on every rotation before the H265 indicators are
        // refreshed for the new orientation.
        SdkManager.getInstance().configService.apply(SdkManager.getInstance().configService.getCurrent());

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
        }

        updateH265Warning();
        updatePlaybackH265Tag();
        // Non-car builds follow the new orientation; the car build stays in the landscape it was
        // forced into.
        if (!SdkConfig.isCarVersion()){
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                toLandscape();
            } else{
                toPortrait();
            }
        }
    }

    /**
     * Created lazily by showH265Hint. Its tipShown flag stops a repeat hint, and onStop resets
     * that flag.
     */
    private LoadingView waitDialog;

    /**
     * Defines a task that waits for the loading dialog and overlay to clear, then shows the offer
     * to switch the device to H265. The offer appears only when the activity is active, hardware
     * decoding is still unknown, the codec is neither 0 nor 1, no tip was shown and the launch
     * came from device search.
     */
    private void showH265Hint() {
        if (h265Dialog != null){
            return;
        }

        new BaseAsyncTask<Void, Boolean>() {
            @Override
            protected void onPreTask() {
                if (waitDialog == null){
                    waitDialog = new LoadingView(VApplication.getAppContext(), null);
                }
            }

            // Polls every 500 ms while the dialog is showing and the overlay is not gone, so a
            // stuck overlay keeps this thread waiting.
            @Override
            protected Boolean doTask(Void in) {
                // 等待加载框关闭
                while (waitDialog.dialog != null
                        && waitDialog.dialog.isShowing() && waitView.getVisibility() != View.GONE) {
                    ThreadUtils.sleep(500);
                }
                return true;
            }

            @Override
            protected void doResult(Boolean ret) {
                if (!LivePlayerActivity.this.isActive() || DevSyncTask.hardDecodeState != DevSyncTask.HARD_DECODE_UNKNOWN){
                    return;
                }

                if (device.param.videoCodec == 0 || device.param.videoCodec == 1){
                    return;
                }

                if (waitDialog.tipShown){
                    return;
                }

                // The hint is offered only when the intent carried is_from_device_search set to
                // true; it defaults to false.
                if (!getIntent().getBooleanExtra("is_from_device_search",
                        false)){
                    return;
                }

                h265Dialog = new ConfirmDialog(LivePlayerActivity.this, LivePlayerActivity.this.getString(R.string.h265_dialog_content),
                        2);
                h265Dialog.setCancelText(LivePlayerActivity.this.getString(R.string.h265_dialog_cancel_text));
                h265Dialog.setConfirmText(LivePlayerActivity.this.getString(R.string.h265_dialog_confirm_text));

                h265Dialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        h265Dialog.dismiss();
                    }
                });

                // Confirming closes the dialog. A device that cannot switch frequency gets a toast
                // and no switch. A frequency-limited device records the time of this switch before
                // the command is sent.
                h265Dialog.setOnConfirmListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        h265Dialog.dismiss();
                        if (!DeviceNameUtils.canSwitchFrequency(device)){
                            LivePlayerActivity.this.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(R.string.not_switch_frequency);
                                }
                            });
                            return;
                        }
                        if (DeviceNameUtils.isFrequencyLimited(device)){
                            DeviceNameUtils.setLastSwitchTime(System.currentTimeMillis());
                        }
                        switchToH265();
                    }
                });
                h265Dialog.show();
            }
        };
    }

    /**
     * Defines a task that sends a video_codec=h265 command off the UI thread. A result code of 0
     * marks the cached codec as 1 and refreshes the warning; any other code shows a set-failed
     * toast.
     */
    private void switchToH265() {
        new BaseAsyncTask<Void, Integer>(){
            @Override
            protected Integer doTask(Void in) {
                DeviceCommand cmd = new DeviceCommand();
                cmd.params.put("video_codec", "h265");
                return SdkManager.getInstance().deviceService.sendCommand(device, cmd).resultCode;
            }

            @Override
            protected void doResult(Integer result) {
                if (result == 0){
                    device.param.videoCodec = 1;
                    updateH265Warning();
                } else{
                    ToastUtils.showLong(getString(R.string.comm_msg_set_failed));
                }
            }
        };
    }


    private void dismissH265Dialog() {
        // Only a showing dialog is dismissed and released; otherwise the field is left as it is.
        if (h265Dialog == null || !h265Dialog.isShowing()){
            return;
        }
        h265Dialog.dismiss();
        h265Dialog = null;
    }

    /**
     * Portrait shows or hides the warning on the portrait controls and hides the landscape icon.
     * Landscape shows the controls and the icon, and posts the controls' own warning so it runs
     * after they are laid out, provided the activity is still active.
     */
    private void updateH265Warning() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if (isH265Decodable()){
                portraitCtrlView.showH265Warn();
            } else{
                portraitCtrlView.hideH265Warn();
            }
            mediaCtrl.rootView.findViewById(R.id.iv_h265_warn)
                    .setVisibility(View.GONE);
            ((VyPlayerControls) mediaCtrl).hideH265Warn();
        } else{
            if (isH265Decodable()){
                mediaCtrl.showControls();
                mediaCtrl.rootView.findViewById(R.id.iv_h265_warn)
                        .setVisibility(View.VISIBLE);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActive()){
                            ((VyPlayerControls) mediaCtrl).showH265Warn();
                        }
                    }
                });
            } else{
                mediaCtrl.rootView.findViewById(R.id.iv_h265_warn)
                        .setVisibility(View.GONE);
                ((VyPlayerControls) mediaCtrl).hideH265Warn();
            }
        }
    }

    /**
     * The playback H265 label is toggled on whichever control view matches the current
     * orientation.
     */
    private void updatePlaybackH265Tag() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if (isPlaybackH265()){
                portraitCtrlView.findViewById(R.id.tv_playback_h265).setVisibility(View.VISIBLE);
            } else{
                portraitCtrlView.findViewById(R.id.tv_playback_h265).setVisibility(View.GONE);
            }
        } else{
            if (isPlaybackH265()){
                landscapeCtrlView.findViewById(R.id.tv_playback_h265).setVisibility(View.VISIBLE);
            } else{
                landscapeCtrlView.findViewById(R.id.tv_playback_h265).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires codec 1 and supported hardware decoding. In playback mode (playMode 2) the controls
     * must also report H265 as playing.
     */
    private boolean isH265Decodable() {
        Logger.debug(TAG, "dev.param.video_codec = " + device.param.videoCodec + ", supportHardDecode = " + DevSyncTask.hardDecodeState);
        if (((VyPlayerControls) mediaCtrl).playMode == 2){
            return device.param.videoCodec == 1
                    && DevSyncTask.hardDecodeState == DevSyncTask.HARD_DECODE_SUPPORTED
                    && (((VyPlayerControls) mediaCtrl)
                    .isH265Playing());
        } else{
            return device.param.videoCodec == 1
                    && DevSyncTask.hardDecodeState == DevSyncTask.HARD_DECODE_SUPPORTED;
        }
    }

    /**
     * True only in playback mode, when the device codec is not 1, hardware decoding is supported
     * and the controls report H265 playing. Live mode always gives false.
     */
    private boolean isPlaybackH265() {
        Logger.debug(TAG, "tag dev.param.video_codec = " + device.param.videoCodec + ", supportHardDecode = " + DevSyncTask.hardDecodeState);
        if (((VyPlayerControls) mediaCtrl).playMode == 2){
            return device.param.videoCodec != 1
                    && DevSyncTask.hardDecodeState == DevSyncTask.HARD_DECODE_SUPPORTED
                    && (((VyPlayerControls) mediaCtrl)
                    .isH265Playing());
        } else{
            return false;
        }
    }

    /**
     * Starts live play for the activity's own device off the UI thread. It holds the activity
     * weakly through ActivityAsyncTask, and onResume launches it.
     */
    static class LivePlayTask extends ActivityAsyncTask<LivePlayerActivity, Object, Boolean> {
        public LivePlayTask(LivePlayerActivity activity) {
            super(activity);
        }

        @Override
        protected Boolean doTask(Object in) {

            LivePlayerActivity activity = activityRef.get();
            if (activity == null || activity.finished){
                return false;
            }
            CameraDevice dev = activity.device;
            // API type 1 pauses sync, starts live and requests play mode 1 on the host. Other
            // types ask to switch the host to mode 1 and retry once after 500 ms, so a second
            // failure gives false.
            if (dev.getHostDevice().apiType == 1){
                SdkManager.getInstance().deviceService
                        .pauseSync(dev.getHostDevice());
                SdkManager.getInstance().deviceService.startLive(dev
                        .getHostDevice());
                return SdkManager
                        .getInstance().playbackService.requestPlayMode(dev.getHostDevice(),
                                1);
            } else{
                boolean h265Ret = SdkManager
                        .getInstance().playbackService
                        .switchPlayMode(dev.getHostDevice(), 1, "");
                if (!h265Ret){
                    TimeUtils.sleep(500);
                    h265Ret = SdkManager.getInstance().playbackService
                            .switchPlayMode(dev.getHostDevice(), 1, "");
                }
                return h265Ret;
            }
        }

        @Override
        protected void doResult(Boolean result) {
            LivePlayerActivity activity = activityRef.get();
            if (activity == null){
                return;
            }
            // The stream is started only on an activity that is still active. A failed handshake
            // shows an error toast and closes the screen.
            if (!activity.finished && !activity.isFinishing() && !activity.isPaused()){
                if (result){
                    // 显示视频流
                    if (activity.mediaCtrl != null && activity.playerLib != null){
                        activity.playerLib.prepare();
                        activity.playerLib.setPort(activity.device.getHostDevice().port);
                        activity.mediaCtrl.play(activity.playUrl, 0);
                        ((PlayerControls) activity.mediaCtrl).switchPlayMode(PlaybackSession.PlayMode.live, false);
                    }
                } else{
                    ToastUtils.showLong(R.string.player_playing_err);
                    activity.finish();
                }
            }
            // Cleared even for a finished or paused activity so a later onResume can launch again.
            // The switch target is then re-offered.
            activity.isResumePlaying = false;
            activity.setDeviceMode(false);
        }
    }

    /**
     * Same handshake as LivePlayTask, but for the device passed in by resumePlayingLive. The
     * API-type check still reads the activity's own device.
     */
    static class NetworkResumePlayTask extends ActivityAsyncTask<LivePlayerActivity, Object, Boolean> {
        private CameraDevice device;

        public NetworkResumePlayTask(LivePlayerActivity activity, CameraDevice dev) {
            super(activity);
            this.device = dev;
        }

        @Override
        protected Boolean doTask(Object in) {

            LivePlayerActivity activity = activityRef.get();
            if (activity == null || activity.finished){
                return false;
            }
            // The API type 1 branch talks to the passed device itself; the other branch uses that
            // device's host, with the same single retry after 500 ms.
            if (activity.device.apiType == 1){
                SdkManager.getInstance().deviceService
                        .pauseSync(device);
                SdkManager.getInstance().deviceService.startLive(device);
                return SdkManager.getInstance().playbackService
                        .requestPlayMode(device, 1);
            } else{
                boolean h265Ret = SdkManager
                        .getInstance().playbackService
                        .switchPlayMode(device.getHostDevice(), 1, "");
                if (!h265Ret){
                    TimeUtils.sleep(500);
                    h265Ret = SdkManager.getInstance().playbackService
                            .switchPlayMode(device.getHostDevice(), 1, "");
                }
                return h265Ret;
            }
        }

        @Override
        protected void doResult(Boolean result) {
            LivePlayerActivity activity = activityRef.get();
            if (activity == null){
                return;
            }
            // A finished, finishing or paused activity only clears the flag and does not start the
            // stream.
            if (activity.finished || activity.isFinishing()
                    || activity.isPaused()){
                activity.isResumePlaying = false;
                return;
            }

            // On success the player is prepared on the passed device's host port, and the controls
            // start the URL chosen earlier and switch to live.
            if (result){
                // 显示视频流
                if (activity.mediaCtrl != null){
                    activity.playerLib.prepare();
                    activity.playerLib.setPort(device.getHostDevice().port);
                    activity.mediaCtrl.play(activity.playUrl, 0);
                    ((PlayerControls) activity.mediaCtrl).switchPlayMode(PlaybackSession.PlayMode.live, false);
                }
            } else{
                ToastUtils.showLong(R.string.player_playing_err);
                activity.finish();
            }
            // Cleared on every path that still has the activity, so later resumes can run.
            activity.isResumePlaying = false;
        }
    }
}
