/*
 * Plays a device's remote live video and its recorded playback over a cellular link, using a
 * PLVideoView fed by the stream URL from the intent. onCreate looks up the device, then builds the
 * views, listeners and player, and starts a background keep-alive loop. The loop's replies drive
 * the ruler seekbar, the mic and recording indicators, the camera switch button and the data-usage
 * label. Reported usage is checked against the FLOW_HINT thresholds, and crossing one shows a
 * reminder with a countdown that leaves the page unless the user keeps watching. Live captures are
 * taken by the device through devnetMgr, while playback captures come from the next decoded player
 * frame and are saved locally. The isFinish flag, set by finish() or onDestroy, ends the
 * keep-alive loop, and onDestroy restores the auto-WiFi setting that initParameter saved.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.DevnetInfo;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.cloud.viewmodel.RemoteLiveViewModel;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.util.BitmapUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.app.ui.widget.dialog.BubbleDialog;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.FlowRemindDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.seekbar.remoterulerseek.RemoteRulerSeekbar;
import com.bririrex.app.ui.widget.seekbar.rulerseek.SeekInfo;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Describe: 4G 远程实时视频页面（有流量计费风险，用户需要关注）
 */
public class RemoteLiveActivity extends AbsActionbarActivity implements View.OnClickListener {
    /**
     * Intent extra key for the stream URL that initParameter stores in liveUrlRtmp and
     * playCurrentUrl plays.
     */
    public static final String LIVE_URL = "live_url";
    private static final String TAG = "RemoteLiveActivity";

    /**
     * What-codes handled by handler: a delayed replay after the first player error, and a delayed
     * device online check.
     */
    private static final int MSG_REPLAY_URL = 1100;
    private static final int MSG_CHECK_ONLINE = 1101;

    /**
     * Delay before checking whether the device is online after a failed keep-alive; any later
     * successful keep-alive removes the pending check.
     */
    private static final int TIME_DELAY_CHECK_ONLINE = 30 * 1000;
    /**
     * Delay before the single automatic replay that follows the first handled player error.
     */
    private static final int TIME_DELAY_FIRST_ERROR_TRY_PLAY = 2 * 1000;
    /**
     * Data-usage thresholds in MB. updateFlow tracks the band [FLOW_HINT[i], FLOW_HINT[i+1]) that
     * the reported usage falls in, and shows a reminder when usage leaves that band; 60 MB, for
     * example, lies in band 2 (50 to 100).
     */
    private static final int[] FLOW_HINT =
            new int[]{0, 10, 50, 100, 200, 400, 600, 1000, 1400, 1800, 2200, 2600, 3000, 3400, 3800};
    /**
     * Loading timeout in ms; startWaitTimmer turns it into a 20-tick countdown at one tick per
     * second.
     */
    private static final int BUFFER_WAIT_TIME = 20000;
    /**
     * Seconds that the flow reminder counts down before the page is left.
     */
    public static final int TIME_SHUT_DOWN_DLE = 10;

    private ViewGroup rootViewGroup;
    private PLVideoView plVideoView;
    private RelativeLayout retryView;
    private VNetworkImageView captureView;
    private ImageView ivSwitchCam;
    private ViewGroup actionbarLandscape;
    private ViewGroup actionbarPortrait;
    private TextView tvFlowLandscape;
    private TextView tvFlowPortrait;
    private ViewGroup contentPortrait;
    private ViewGroup rlPlayer;
    private ImageView mediaCaptureBtn;
    private ImageView mediaCaptureBtn1;
    private ImageView mediaFullBtn;
    private RemoteRulerSeekbar rulerSeekbar;
    private LinearLayout playbackThumbLayout;
    private View tvPoorNetworkEnvironmentTip;
    private View tvPoorNetworkEnvironmentPhoneTip;
    private TextView playbackThumbTime;
    private TextView playbackThumbTitle;
    private ViewGroup mediaCtrlParent;
    private VideoPlaySpeedCtrlView speedCtrlView;

    private ImageView ivTipsHelp;
    private BubbleDialog bubbleDialog;
    private ImageView ivRecordStatus;
    private TextView tvAudioMic;

    private boolean isLandscape;
    private DisplayMetrics dm;

    /**
     * Stays true until the first successful render or the first handled error, and so allows only
     * one automatic replay.
     */
    private boolean isFistPlayError = true;
    /**
     * Set by startCapture during playback; the next video frame callback clears it and saves that
     * frame.
     */
    private boolean isPlaybackSnap = false;
    /**
     * Set when playback starts, so that the next info code 3 is deferred through playBackTask
     * instead of being treated at once as success.
     */
    private boolean isStartBack = false;
    /**
     * Blocks overlapping captures; cleared when a capture fails or when its thumbnail is shown.
     */
    private boolean isCapturing;
    private String lastCaptureFhd;
    private String lastCaptureThumb;

    /**
     * After the user presses retry, remote monitor events report 2 instead of 1.
     */
    private boolean isPressedTryAgain;
    /**
     * Toggled by the reminder dialog's check option; while true, updateFlow only refreshes the
     * usage label.
     */
    private boolean ignoreFlowRemind;

    /**
     * Push-flow reading taken when playback succeeded; isDeviceFlowAbnormal measures growth from
     * this value.
     */
    private double sizeFlowMB = 0;

    private Device device;
    private String liveUrlRtmp;
    /**
     * Volatile because the keep-alive worker thread reads it while the UI thread writes it.
     */
    private volatile boolean isFinish = false;

    private DevnetMgr devnetMgr;
    private RemoteLiveViewModel viewModel;

    private WaitingDialog waitDlg;
    private VTimer waitTimer;

    private FlowRemindDialog remindDialog;
    /**
     * Seconds left in the reminder countdown; decremented by runnableCount and reset by the
     * dialog's keep button.
     */
    private int timeShutDownDlg = TIME_SHUT_DOWN_DLE;
    /**
     * Index into FLOW_HINT of the band that the last reported usage was placed in.
     */
    private int lastFlowHintIndex = 0;
    /**
     * Time in ms at which playback last succeeded; 0 means nothing is playing.
     */
    private long startPlayTimestamp;

    private boolean realAutoWifiCtrlValue;	// 远程直播时禁用自动WiFi控制，保存真实值，在退出时恢复原值。

    /**
     * Drops every message once the activity is finishing or destroyed, so a delayed replay or
     * check cannot act on a torn-down page.
     */
    protected WeakHandler handler = new WeakHandler<RemoteLiveActivity>(this) {

        @Override
        public void handleMessage(Message msg) {
            if (isFinishing() || isDestroy()) {
                return;
            }
            switch (msg.what) {
                case MSG_REPLAY_URL:
                    VLog.d(TAG, "playe error,playCurrentUrl");
                    playCurrentUrl();
                    break;

                case MSG_CHECK_ONLINE:
                    VLog.d(TAG, "check dev online status");
                    checkRemoteDeviceOnlineStatus();
                    break;
            }
        }

    };

    private final boolean isShowSpeedSwitch = false;

    /**
     * Starts playback at the time held in the thumb label's tag. Before that it pauses the player,
     * cancels a pending playBackTask and hides the thumb. When the tag holds no Long, it only
     * restarts the live stream, and only if the view model is in playback. The tag is in ms and is
     * passed as seconds, so 90500 becomes 90.
     */
    public void onActionPlaybackStart() {

        plVideoView.pause();
        isStartBack = true;
        handler.removeCallbacks(playBackTask);
        playbackThumbLayout.setVisibility(View.GONE);
        // The ruler listener stores the selected time under the view's own id as the tag key, or
        // null when no time is selected.
        Object playDateObj = playbackThumbTime.getTag(playbackThumbTime.getId());
        if (!(playDateObj instanceof Long)){
            if (viewModel.isPlayback()) {
                startFetchUrlAndLiveVideo();
            }
            return;
        }
        viewModel.startPlayback((Long)playDateObj/1000, true);
    }

    /**
     * Does nothing until the view model has seekbar data. In landscape it toggles the ruler
     * between visible and invisible; in portrait it always shows it. The speed control is hidden
     * in both cases.
     */
    public void onActionOsd() {
        if (viewModel.rulerSeekbarLiveData.getValue() == null) {
            return;
        }
        if (isLandscape) {
            ViewUtils.fillVisibleOrInvisible(rulerSeekbar.getVisibility() == View.INVISIBLE, rulerSeekbar);
            ViewUtils.fillVisibleOrGone(false, speedCtrlView);
        } else {
            ViewUtils.fillVisibleOrInvisible(true, rulerSeekbar);
            ViewUtils.fillVisibleOrGone(false, speedCtrlView);
        }
    }

    /**
     * Replaces any running timer with one that ticks every second, starting at once, with
     * countdown from 20. At the tick where countdown is 10 (about 10 s in), it asks the view model
     * to restart playback. From countdown 0 on, each tick that finds the loading dialog still
     * showing shows a toast and swaps loading for the retry page. showLoadPage(false) stops the
     * timer.
     */
    private void startWaitTimmer() {
        stopWaitViewTimer();
        waitTimer = new VTimer("wait_show_timer");
        waitTimer.schedule(new TimerTask() {
            int countdown = BUFFER_WAIT_TIME / 1000;

            @Override
            public void run() {
                if (countdown <= 0) {
                    runOnUi(()-> {
                        if (isLoading()) {
                            VToast.makeShort(R.string.device_update_network_busy);
                            showLoadPage(false);
                            showRetryPage(true);
                        }
                    });
                } else if (countdown == 10) {
                    runOnUi(()-> {
                        viewModel.reStartPlayback();
                    });
                }
                countdown--;
            }
        }, 0, 1000);
    }

    private void stopWaitViewTimer() {
        VLog.v(TAG, "stop wait Timer.");
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }

    private boolean isLoading() {
        return waitDlg != null && waitDlg.isShowing();
    }

    private void dismissWaitDlg() {
        if (waitDlg != null && waitDlg.isShowing()) {
            waitDlg.dismiss();
        }
    }

    /**
     * Creates the buffering dialog on first use and reuses it afterwards; it is shown only when
     * not already showing.
     */
    private void showLoading() {
        if (waitDlg == null) {
            waitDlg = WaitingDialog.createGeneralDialog(this, getString(R.string.play_buffering));
        }
        if (!waitDlg.isShowing()) {
            waitDlg.show(20);
        }
    }

    /**
     * The thumb layout is visible while the user drags the ruler or has a time selected.
     */
    private boolean isDragRuler() {
        return playbackThumbLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Skips updates when liveTime is -1, while the user is dragging, or while loading, so device
     * replies do not move the ruler under the user. liveTime is in seconds and is converted to ms,
     * so 125 becomes 125000; a value of 0 is passed on as -1.
     */
    private void updateRulerView(DevnetInfo devnetInfo) {
        if (devnetInfo.liveTime == -1 || isDragRuler() || isLoading()) {
            return;
        }
        rulerSeekbar.seekTo(devnetInfo.liveTime != 0 ? devnetInfo.liveTime * 1000: -1, false);
        updateByDevNetInfo(devnetInfo);
    }

    /**
     * Skipped while loading. The status query runs off the UI thread. An offline or unknown device
     * closes the page with a toast, while an online device gets the retry page, since only the
     * stream failed.
     */
    private void checkRemoteDeviceOnlineStatus() {
        if (isLoading()) {
            return;
        }

        AsyncUtils.execute(() -> {
            DevnetStatus devnetStatus = devnetMgr.devnetDao.checkStatus(device);
            return devnetStatus != null && devnetStatus.isOnline();
        }, (Boolean aBoolean) -> {
            if (!aBoolean) {
                VToast.makeLong(R.string.vod_device_not_online_text);
                finish();
            } else {
                showRetryPage(true);
            }
        });
    }

    /**
     * 启动远程推流和流状态保持线程
     */
    private void startLiveKeepAndStatus() {
        // Sends a keep-alive every 3 s until finish() or onDestroy sets isFinish. While the page is not shown
        // it only polls every 300 ms, so nothing is sent. Each success cancels the pending online
        // check. The check therefore runs only after 30 s in which no keep-alive has succeeded.
        new VRunnable("send_live_keep_heartbeat") {
            @Override
            public void vrun() {
                // 循环发送远程保持命令
                while (!isFinish) {
                    if (!isActivityShow()) {
                        TimeUtils.sleep(300);
                        continue;
                    }

                    // Blocking request on this worker thread; on success, the reply's DevnetInfo
                    // is applied on the UI thread.
                    MqttResponse response = devnetMgr.liveKeep(device);
                    if (response.isSuccess() && response.myData instanceof DevnetInfo) {
                        runOnUi(() -> {
                            handler.removeMessages(MSG_CHECK_ONLINE);
                            DevnetInfo devnetInfo = (DevnetInfo) response.myData;
                            viewModel.fetchAllPlaybackList(devnetInfo);
                            ViewUtils.fillVisibleOrGone(devnetInfo.openMICStatus > 0, tvAudioMic);
                            tvAudioMic.setText(devnetInfo.openMICStatus == 1 ? R.string.label_recording_audio_open : R.string.label_recording_audio_close);
                            updateRulerView(devnetInfo);
                            updateSwitchIv(devnetInfo.hasRearCamera());
                            viewModel.applyInitialCameraIfNeeded();
                            // The push-flow figure in each reply feeds the usage label and the
                            // reminder thresholds.
                            updateFlow(devnetInfo.getPushFlow());
                        });
                    } else {
                        VLog.e(TAG, "远程连接异常，MQTT 不通，调用 MqttCmd.LIVE_STATUS 出错，errorCode = "+response.code);
                        // sendEmptyMessageDelayed does not merge messages, so repeated failures
                        // queue several checks; the next success removes all of them.
                        handler.sendEmptyMessageDelayed(MSG_CHECK_ONLINE, TIME_DELAY_CHECK_ONLINE);
                    }
                    TimeUtils.sleep(3000);
                }
            }
        }.start();
    }

    /**
     * 点击抓拍按钮，进行抓拍
     */
    private void startCapture() {
        // Ignores taps that come within 2 s of each other, and ignores taps while a capture is
        // still in progress.
        if (TouchUtils.debounce(2000) || isCapturing) {
            return;
        }
        isCapturing = true;

        if (device != null) {
            StatisticCountInfo statisticCountInfo = new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_SPECIAL_PHOTO);
            statisticCountInfo.uuid = device.devUuid;
            statisticCountInfo.model = device.model;
            AppLib.getInstance().statisticMgr.addStatisticEvent(statisticCountInfo);
        }

        // Playback captures are taken from the next decoded frame by the frame listener in
        // initPlVideoView, not by a device command.
        if (viewModel.isPlayback()) {
            isPlaybackSnap = true;
            return;
        }

        new VRunnable("start_capture") {
            @Override
            public void vrun() {
                DevnetInfo devnetInfo = viewModel.getDevNetInfo();
                // remoteOptCam selects the camera on the device; 0 is used when no device info has
                // arrived yet.
                int progress = devnetInfo != null ? devnetInfo.remoteOptCam : 0;
                MqttResponse response = devnetMgr.liveCapture(device, progress);
                // A failed request or an empty URL clears isCapturing at once. On success,
                // isCapturing is cleared later, by the image load callbacks in showCaptureThumb.
                if (!response.isSuccess() || response.myData == null || TextUtils.isEmpty((String) response.myData)) {
                    VLog.v("snapshot_failed","startCapture: devnetMgr.liveCapture failed....");
                    VToast.makeLong(R.string.snapshot_failed);
                    VLog.v(TAG,"startCapture: devnetMgr.liveCapture failed....");
                    isCapturing = false;
                    return;
                }

                runOnUi(() -> showCaptureThumb((String) response.myData));
            }
        }.start();
    }

    /**
     * Shows loading, which also starts the 20 s timer, hides the seek arrows and asks the view
     * model to restart the device push. Playback itself begins when playbackResult emits.
     */
    private void startFetchUrlAndLiveVideo() {
        showLoadPage(true);
        updateByLiveStatus(true);
        viewModel.restartDevicePushMedia();
    }

    private void stopLiveVideo() {
        // Sent on a worker thread without waiting for the result, so onDestroy is not blocked.
        new VRunnable("stop_remote_video") {
            @Override
            public void vrun() {
                devnetMgr.liveStop(device);
            }
        }.start();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * isFinish is set before super.finish so the keep-alive loop exits after its current sleep.
     */
    @Override
    public void finish() {
        isFinish = true;
        super.finish();
    }

    /**
     * Sets the path again and starts. This runs on resume, after the delayed replay, and whenever
     * the view model's playbackResult emits.
     */
    private void playCurrentUrl() {
        if (null != plVideoView) {
            plVideoView.setVideoPath(liveUrlRtmp);
            plVideoView.start();
        } else {
            VLog.v(TAG, "playCurrentUrl plVideoView = null");
        }
    }

    /**
     * Returns false when no device matches the uuid and bssid extras, and onCreate then finishes
     * before building views. The real autoWifiCtrl value is saved before it is disabled, and
     * onDestroy restores it. The display size is swapped so that widthPixels is the shorter side:
     * a 2400x1080 landscape screen gives width 1080, and updateOrientationChange then uses a video
     * height of 9*1080/16 = 607.
     */
    private boolean initParameter() {
        Intent intent = getIntent();
        String devUuid = intent.getStringExtra("devUuid");
        String bsSsid = intent.getStringExtra("bssid");
        liveUrlRtmp = intent.getStringExtra(LIVE_URL);
        devnetMgr = AppLib.getInstance().devnetMgr;
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bsSsid);
        AppLib.getInstance().devMgr.setRemoteDevice(device);

        isLandscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        viewModel = ViewModelUtils.getViewModel(this, RemoteLiveViewModel.class);
        viewModel.initData(device);
        viewModel.setInitialCamera(intent.getStringExtra("camera_type"));

        realAutoWifiCtrlValue = AppLib.getInstance().configMgr.config.autoWifiCtrl;
        AppLib.getInstance().configMgr.config.autoWifiCtrl = false;	// 远程直播时禁用自动WiFi控制。

        VLog.v(TAG,"device uuid : " + devUuid + ",bssid:" + bsSsid);
        VLog.v(TAG,"initP device = " + device);
        dm = DisplayUtils.getDisplaySize(this);
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        if (h < w) {
            int temp = h;
            dm.heightPixels = w;
            dm.widthPixels = temp;
        }
        return device != null;
    }

    /**
     * Hides the support action bar, since the layout has its own portrait and landscape bars. It
     * starts in the loading state with aspect ratio 2, the value the portrait layout also uses.
     */
    private void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        rootViewGroup = findViewById(R.id.root);
        plVideoView = findViewById(R.id.video_player_view);
        retryView = findViewById(R.id.retry_ly);
        captureView = findViewById(R.id.capture_img_id);
        ivSwitchCam = findViewById(R.id.media_switch_btn);
        mediaCtrlParent = findViewById(R.id.media_ctrl_parent);
        actionbarLandscape = findViewById(R.id.actionbar_landscape);
        actionbarPortrait = findViewById(R.id.actionbar_portrait);
        tvFlowPortrait = findViewById(R.id.tv_flow_portrait);
        tvFlowLandscape = findViewById(R.id.tv_flow_landscape);
        contentPortrait = findViewById(R.id.content_portrait);
        rlPlayer = findViewById(R.id.rl_player);
        mediaCaptureBtn = findViewById(R.id.media_capture_btn);
        mediaCaptureBtn1 = findViewById(R.id.media_capture_btn_1);
        mediaFullBtn = findViewById(R.id.media_full_btn);
        rulerSeekbar = (RemoteRulerSeekbar)findViewById(R.id.rl_playback_ruler);
        playbackThumbLayout = (LinearLayout)findViewById(R.id.playback_thumb_layout);
        // 回放弱网
        tvPoorNetworkEnvironmentTip = findViewById(R.id.tv_poor_network_environment_tip);
        // 实况弱网
        tvPoorNetworkEnvironmentPhoneTip = findViewById(R.id.tv_poor_network_environment_phone_tip);
        playbackThumbTime = (TextView)findViewById(R.id.playback_thumb_time);
        playbackThumbTitle = (TextView)findViewById(R.id.playback_thumb_title);
        speedCtrlView = findViewById(R.id.vpscv_live);

        ivTipsHelp = findViewById(R.id.iv_tips_help);
        ivRecordStatus = findViewById(R.id.iv_record_status);
        // The layout must give this view an AnimationDrawable background, or the cast throws;
        // onDestroy stops the same animation.
        AnimationDrawable recordBg = (AnimationDrawable) ivRecordStatus.getBackground();
        recordBg.start();
        tvAudioMic = findViewById(R.id.tv_mic);

        plVideoView.setDisplayAspectRatio(2);
        updateByLiveStatus(true);
        DisplayUtils.keepScreenOn(this, true);
        showLoadPage(true);
        DisplayUtils.keepScreenOn(this, true);
    }

    private static final int DEVICE_4G_SIGNAL_LEVEL = 4;

    /**
     * Seeds the view model with an empty DevnetInfo until the first keep-alive reply supplies a
     * real one.
     */
    private void initData() {
        viewModel.fetchAllPlaybackList(new DevnetInfo());
    }

    private void initListener() {
        // Subscribes to the message ids that msgArrival handles; onDestroy unregisters this
        // activity from devnetMgr and phoneMgr.
        devnetMgr.register(2228225, this);
        devnetMgr.register(143433, this);
        devnetMgr.register(143441, this);
        devnetMgr.register(2228226, this);
        devnetMgr.register(2228228, this);
        devnetMgr.register(2228229, this);
        devnetMgr.register(2228230, this);
        AppLib.getInstance().phoneMgr.register(132098, this);
        findViewById(R.id.actionbar_back_portrait).setOnClickListener(this);
        findViewById(R.id.actionbar_back_landscape).setOnClickListener(this);
        findViewById(R.id.media_full_btn).setOnClickListener(this);
        findViewById(R.id.retry_ly).setOnClickListener(this);
        findViewById(R.id.media_capture_btn).setOnClickListener(this);
        findViewById(R.id.media_capture_btn_1).setOnClickListener(this);
        findViewById(R.id.capture_img_id).setOnClickListener(this);
        findViewById(R.id.media_switch_btn).setOnClickListener(this);
        playbackThumbTime.setOnClickListener(this);
        rlPlayer.setOnClickListener(this);
        ivTipsHelp.setOnClickListener(this);

        // Each speed callback updates both the view model and the local player, so the two stay at
        // the same rate.
        speedCtrlView.initView(this, viewModel.isSlowPlaySpeed, ()->{
            viewModel.playbackSpeed(1.f); // 正常回放
            plVideoView.setPlaySpeed(1.f);
        }, ()->{
            viewModel.playbackSpeed(0.5f); // 0.5倍速回放
            plVideoView.setPlaySpeed(0.5f);
        }, ()->{
            viewModel.playbackSpeed(2.f); // 2倍速回放
            plVideoView.setPlaySpeed(2.f);
        });

        // 进度条监听
        rulerSeekbar.setRulerBarListener((v, seekInfo) -> {
            if (!seekInfo.isFromUser) return;
            playbackThumbLayout.setVisibility(View.VISIBLE);
            if (seekInfo.isFromeDate) {
                if (seekInfo.timeMs == -1 && playbackThumbTime.getTag(playbackThumbTime.getId()) == null) {
                    playbackThumbLayout.setVisibility(View.GONE);
                    return;
                }
                playbackThumbTime.setTag(playbackThumbTime.getId(), seekInfo.timeMs != -1 ? seekInfo.timeMs: null);
                // 到某一个视频
                playTask.run();
            } else {
                playbackThumbTime.setTag(playbackThumbTime.getId(), seekInfo.timeMs != -1 ? seekInfo.timeMs: null);
                // 拖动过程
                handlePlaybackThumbOmitTask(seekInfo);
            }
        });
        // The arrows ask the view model to jump 10 forward or back.
        rulerSeekbar.setGoAheadListener(v -> {
            VLog.d(TAG, "GoAhead");
            viewModel.quickSeek(10);
        });
        rulerSeekbar.setGoBackListener(v -> {
            VLog.d(TAG, "GoBack");
            viewModel.quickSeek(-10);
        });
        // A null value counts as false, so loading is hidden.
        viewModel.progress().observe(this, isRemoteWaitShow -> {
            showLoadPage(isRemoteWaitShow != null && isRemoteWaitShow);
        });

        viewModel.rulerSeekbarLiveData.observe(this, pair -> {
            // INVISIBLE rather than GONE keeps the ruler's space in the layout when there is no
            // data.
            ViewUtils.fillVisibleOrInvisible(pair != null, rulerSeekbar);
            if (pair != null) {
                rulerSeekbar.refreshRulerView(pair.first, pair.second);
            }
        });

        // Any emission, whatever its value, reloads the stream URL.
        viewModel.playbackResult.observe(this, aBoolean -> {
            playCurrentUrl();
        });
    }



    /**
     * 处理回放略缩图任务省略
     */
    private void handlePlaybackThumbOmitTask(SeekInfo seekInfo) {
        handler.removeCallbacks(playTask);
        handler.postDelayed(playTask, 2000);
        if (seekInfo.isGevent) {
            playbackThumbTitle.setVisibility(View.VISIBLE);
            playbackThumbTitle.setText(R.string.attention_urgent);
            playbackThumbTitle.setBackgroundColor(getResources().getColor(R.color.color_red_ff0000));
        } else if (seekInfo.isTlms) {
            playbackThumbTitle.setVisibility(View.VISIBLE);
            playbackThumbTitle.setText(R.string.attention_parking);
            playbackThumbTitle.setBackgroundColor(getResources().getColor(R.color.color_f5c83d));
        } else {
            playbackThumbTitle.setVisibility(View.INVISIBLE);
        }
        playbackThumbTime.setText(seekInfo.timeMs == -1 ? "" : TimeUtils.formatFull(seekInfo.timeMs, false));
    }

    /**
     * Does nothing once the thumb layout is hidden, because the playback already started or the
     * selection was cleared.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (playbackThumbLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            onActionPlaybackStart();
        }
    };

    /**
     * Runs 3 s after the deferred info code 3 and passes code 3 to mOnInfoListener again. Since
     * isStartBack is clear by then, the normal success path runs; the extra value -200 is not
     * read.
     */
    private final Runnable playBackTask = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || isDestroy()) {
                return;
            }
            mOnInfoListener.onInfo(3, -200, null);
        }
    };

    /**
     * Runs once a second. It reposts itself only while the reminder is showing, so closing the
     * dialog stops the countdown. At 0 it finishes the page even if the dialog was not showing.
     * The cancel button's text shows the seconds left.
     */
    private final Runnable runnableCount = new Runnable() {
        @Override
        public void run() {
            timeShutDownDlg--;
            VLog.v(TAG, "timeShutDownDlg = " + timeShutDownDlg);

            if (remindDialog == null) {
                VLog.v(TAG, "remindDialog = null");
                return;
            }
            VLog.v(TAG, "remindDialog.isShowing() = " + remindDialog.isShowing());

            if (timeShutDownDlg <= 0) {
                if (remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                finish();
            } else {
                if (remindDialog.isShowing()) {
                    remindDialog.setCancelBtnText(
                            MessageFormat.format(getString(R.string.sim_card_flow_dlg_leave_txt), timeShutDownDlg));
                    runOnUiDelayed(runnableCount, 1000);
                }
            }
        }
    };

    /**
     * Gives true when push flow has grown since playback started, but at under 8 MB per minute.
     * For example, 4 MB over 60 s is 4 MB/min, which gives true. It gives false when nothing is
     * playing or no device info exists. The result marks failure reports with reason 5.
     */
    private boolean isDeviceFlowAbnormal() {
        DevnetInfo devnetInfo = viewModel.getDevNetInfo();
        if (devnetInfo != null && startPlayTimestamp > 0) {
            try {
                double diffSizeMB = devnetInfo.getPushFlow() - sizeFlowMB;
                if (diffSizeMB > 0) {
                    long duration = System.currentTimeMillis() - startPlayTimestamp;
                    double diffByMin = diffSizeMB / ((duration * 1.0) / (1000 * 60));
                    if (diffByMin < 8) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                VLog.e(TAG, "isDeviceFlowAbnormal", e);
            }
        }
        return false;
    }

    /**
     * Always updates both usage labels. The reminder index moves by at most one band per call.
     * Starting from index 0, a size of 120 gives index 1 and a "10MB" reminder; the next call with
     * 120 gives index 2 and "50MB", and so on until the band fits.
     */
    private void updateFlow(double size) {
        String flowSize = MessageFormat.format(getString(R.string.devnet_exp_flow_use), String.format(Locale.getDefault(),"%.2f", size) + "MB");
        tvFlowPortrait.setText(flowSize);
        tvFlowLandscape.setText(flowSize);
        if (ignoreFlowRemind) {
            return;
        }

        // Once the last band index (14, 3800 MB) has been reached, the next update leaves the
        // page.
        if (lastFlowHintIndex + 1 >= FLOW_HINT.length) {
            finish();
            return;
        }

        // When usage drops below the current threshold, the band is found again from the start of
        // the table.
        if (size < FLOW_HINT[lastFlowHintIndex]) {
            lastFlowHintIndex = getCurrentIndex(size);
        }

        if (size >= FLOW_HINT[lastFlowHintIndex] && size < FLOW_HINT[lastFlowHintIndex + 1]) {
            return;
        } else {
            lastFlowHintIndex++;
            boolean isCounting = remindDialog != null && remindDialog.isShowing();
            showRemindDialog(size,
                    MessageFormat.format(getString(R.string.sim_card_flow_used_dlg_tip), FLOW_HINT[lastFlowHintIndex] + "MB"));
            // Starts the 1 s countdown, unless one is already running for a showing dialog. It
            // leaves the page when timeShutDownDlg reaches 0, unless the user keeps watching.
            if (!isCounting) {
                runOnUiDelayed(runnableCount, 1000);
            }
        }
    }

    /**
     * Returns the index of the band holding size: one less than the first threshold that is at
     * least size, and never below 0. 60 gives 2, exactly 50 gives 1, and anything above 3800 gives
     * FLOW_HINT.length.
     */
    private int getCurrentIndex(double size) {
        int i = 0;
        for (i = 0; i < FLOW_HINT.length; i++) {
            if (size <= FLOW_HINT[i]) {
                return Math.max(0, i - 1);
            }
        }

        return i;
    }

    /**
     * Replaces any reminder already showing, and back cannot dismiss it. Keep resets the countdown
     * and closes the dialog. Leave closes the dialog and finishes the page. The check option
     * toggles both the box and ignoreFlowRemind.
     */
    private void showRemindDialog(double sizeMB, String msg) {
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
            remindDialog = null;
        }

        remindDialog = DialogUitls.createRemoteFlowRemindDialog(this, msg, getString(R.string.remote_live_flow_remind_ignore));
        remindDialog.setConfirmBtnText(getString(R.string.sim_card_flow_dlg_keep_txt));
        remindDialog.setCancelBtnText(
                MessageFormat.format(getString(R.string.sim_card_flow_dlg_leave_txt), timeShutDownDlg));
        remindDialog.isBackCancel = false;

        remindDialog.setConfirmListener(v -> {
            timeShutDownDlg = TIME_SHUT_DOWN_DLE;
            VLog.v(TAG, "timeShutDownDlg = " + timeShutDownDlg
                    + ", sizeMB = " + sizeMB);
            remindDialog.dismiss();
        });

        remindDialog.setOnCancelListener((View.OnClickListener) v -> {
            remindDialog.dismiss();
            finish();
        });

        remindDialog.setRemindListener(v -> {
            boolean isCheck = remindDialog.isCheck();
            remindDialog.check(!isCheck);
            ignoreFlowRemind = !isCheck;
        });

        remindDialog.show();
    }

    /**
     * Showing starts both the 20 s timer and the dialog; hiding stops both, so a timer tick never
     * fires after loading ends.
     */
    private void showLoadPage(boolean show) {
        if (show) {
            startWaitTimmer();
            showLoading();
        } else {
            dismissWaitDlg();
            stopWaitViewTimer();
        }
    }

    private void showRetryPage(boolean isShow) {
        retryView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void updateByLiveStatus(boolean isPlayback) {
        // The seek arrows are hidden when the argument is true.
        rulerSeekbar.fillGoAheadVisible(! isPlayback);
        rulerSeekbar.fillGoBackVisible(! isPlayback);
        ViewUtils.fillVisibleOrGone(false, speedCtrlView);
    }

    /**
     * The seek arrows are shown only in playback. The mic indicator and the recording animation
     * are shown only for live video, and only when the mic status is above 0 or recording is on.
     */
    private void updateByDevNetInfo(DevnetInfo devnetInfo) {
        rulerSeekbar.fillGoAheadVisible(devnetInfo.isPlayback());
        rulerSeekbar.fillGoBackVisible(devnetInfo.isPlayback());

        rulerSeekbar.fillAudioMicVisible(!devnetInfo.isPlayback() && devnetInfo.openMICStatus > 0);
        rulerSeekbar.updateAudioMicView(devnetInfo.openMICStatus == 1);
        ViewUtils.fillVisibleOrGone(false, speedCtrlView);
        ViewUtils.fillVisibleOrGone(!devnetInfo.isPlayback() && devnetInfo.isOpenRec, ivRecordStatus);
    }

    /**
     * Player callbacks can call this off the main thread, so it reposts itself there. The control
     * area height is 9/16 of the shorter screen side. In landscape the player fills the screen
     * with aspect ratio 1, the ruler and the playback weak-network tip sit at the bottom, and the
     * capture thumbnail sits above the ruler. In portrait the player is 16:9 with ratio 2, those
     * views sit below it, and the thumbnail sits at the bottom.
     */
    private void updateOrientationChange() {
        if (!SystemUtils.isInMainThread()) {
            runOnUi(()-> {
                updateOrientationChange();
            });
            return;
        }

        VLog.v(TAG, "updateOrientationChange isLandscape = " + isLandscape);
        int mMediaVideoHeight = (9 * dm.widthPixels) / 16;
        ViewGroup.LayoutParams layoutParams1 = mediaCtrlParent.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rulerSeekbar.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) tvPoorNetworkEnvironmentTip.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) captureView.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams5 = (RelativeLayout.LayoutParams) ivRecordStatus.getLayoutParams();
        layoutParams1.height = mMediaVideoHeight;
        mediaCtrlParent.setLayoutParams(layoutParams1);
        if (isLandscape) {
            setStatusBarVsibility(false);
            /**设置根布局全黑*/
            rootViewGroup.setBackgroundColor(getResources().getColor(R.color.black_full));
            actionbarLandscape.setVisibility(View.VISIBLE);
            actionbarPortrait.setVisibility(View.GONE);
            tvFlowPortrait.setVisibility(View.GONE);
            contentPortrait.setVisibility(View.GONE);
            mediaCaptureBtn.setVisibility(View.VISIBLE);
            mediaCaptureBtn1.setVisibility(View.GONE);
            mediaFullBtn.setVisibility(View.GONE);
            layoutParams5.setMarginStart(DisplayUtils.dip2px(this, 40));
            layoutParams2.removeRule(RelativeLayout.BELOW);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rulerSeekbar.setLayoutParams(layoutParams2);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams3.removeRule(RelativeLayout.BELOW); // 去掉依赖其他Viewd的位置属性
            tvPoorNetworkEnvironmentTip.setLayoutParams(layoutParams3);
            layoutParams4.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  // 去掉依赖其他Viewd的位置属性
            layoutParams4.addRule(RelativeLayout.ABOVE, rulerSeekbar.getId());
            captureView.setLayoutParams(layoutParams4);
            try {
                RelativeLayout.LayoutParams playReParams = (RelativeLayout.LayoutParams) rlPlayer.getLayoutParams();
                playReParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                playReParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rlPlayer.setLayoutParams(playReParams);
                ViewGroup.LayoutParams vp = plVideoView.getSurfaceView().getLayoutParams();
                vp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                plVideoView.getSurfaceView().setLayoutParams(vp);
                plVideoView.setDisplayAspectRatio(1);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
       } else {
            setStatusBarVsibility(true);
            // Makes the ruler visible again in portrait, if seekbar data exists.
            onActionOsd();
            /**恢复根布局颜色*/
            rootViewGroup.setBackgroundColor(getResources().getColor(R.color.vod_player_action_pre));
            actionbarLandscape.setVisibility(View.GONE);
            actionbarPortrait.setVisibility(View.VISIBLE);
            tvFlowPortrait.setVisibility(View.VISIBLE);
            contentPortrait.setVisibility(View.VISIBLE);
            mediaCaptureBtn.setVisibility(View.GONE);
            mediaCaptureBtn1.setVisibility(View.VISIBLE);
            mediaFullBtn.setVisibility(View.VISIBLE);
            layoutParams5.setMarginStart(DisplayUtils.dip2px(this, 10));
            layoutParams2.addRule(RelativeLayout.BELOW, rlPlayer.getId());
            layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rulerSeekbar.setLayoutParams(layoutParams2);
            layoutParams3.addRule(RelativeLayout.BELOW, rlPlayer.getId());
            layoutParams3.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvPoorNetworkEnvironmentTip.setLayoutParams(layoutParams3);
            layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams4.removeRule(RelativeLayout.ABOVE);
            captureView.setLayoutParams(layoutParams4);
            try {
                RelativeLayout.LayoutParams playReParams = (RelativeLayout.LayoutParams) rlPlayer.getLayoutParams();
                playReParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                playReParams.height = mMediaVideoHeight;
                rlPlayer.setLayoutParams(playReParams);
                ViewGroup.LayoutParams vp = plVideoView.getSurfaceView().getLayoutParams();
                vp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vp.height = mMediaVideoHeight;
                plVideoView.getSurfaceView().setLayoutParams(vp);
                plVideoView.setDisplayAspectRatio(2);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    }

    /**
     * Changes the layout only when the visibility actually changes, so repeated keep-alive replies
     * do not cause relayouts. With the switch button shown, the capture button is aligned to the
     * bottom; without it, the capture button is centred.
     */
    private void updateSwitchIv(boolean isShow) {
        if (isShow) {
            if (ivSwitchCam.getVisibility() != View.VISIBLE) {
                ivSwitchCam.setVisibility(View.VISIBLE);
                plVideoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaCaptureBtn.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        } else {
            if (ivSwitchCam.getVisibility() != View.GONE) {
                ivSwitchCam.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaCaptureBtn.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }
    }

    /**
     * Converts the YUV420p frame to a JPEG in the device trunk folder. The name starts with D_
     * when remoteOptCam is 1 and C_ otherwise, followed by a yyyyMMddHHmmss timestamp. Any
     * exception is swallowed, and isCapturing is cleared if saving fails.
     */
    private void savePlaybackImage(byte[] rawDate, int width, int height){
        try {
            DevnetInfo devnetInfo = viewModel.getDevNetInfo();
            String imageNamePixel = devnetInfo != null && devnetInfo.remoteOptCam == 1 ? "D_" : "C_";
            String date = TimeUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss");
            String saveImageFilePath = StorageMgr.getTrunkPath(device, 0) +imageNamePixel + date + ".jpeg";
            Bitmap bitmap = BitmapUtils.yuv420pToBitmap(rawDate, width, height);
            if (FileUtils.saveBitmapToFile(bitmap, 0, saveImageFilePath)) {
                AppLib.getInstance().localResMgr.saveDownFile(new File(saveImageFilePath), false, device);
                // The thumbnail is shown on the UI thread, and showPlaybackCaptureThumb clears
                // isCapturing there.
                runOnUi(()-> {
                    showPlaybackCaptureThumb(saveImageFilePath, bitmap);
                });
            } else {
                isCapturing = false;
            }
            VLog.v(TAG, "savePlaybackImage bitmap "+bitmap+" saveFilePath "+saveImageFilePath);
        } catch (Exception e){
            e.printStackTrace();
            isCapturing = false;
        }
    }

    /**
     * Starting records the current time and push flow; stopping sets the timestamp to 0, which
     * makes isDeviceFlowAbnormal return false.
     */
    private void recordPlayTimestamp(boolean isStarted) {

        startPlayTimestamp = isStarted ? System.currentTimeMillis() :0;
        if (isStarted) {
            DevnetInfo devnetInfo = viewModel.getDevNetInfo();
            sizeFlowMB = devnetInfo != null ? devnetInfo.getPushFlow() : 0;
        }
    }

    /**
     * Info code 3 is treated as playback success: it hides the retry and loading views, reports
     * the success, ends first-error handling and starts flow timing. Codes 701 and 702 both clear
     * the buffering indicator.
     */
    private final PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra, Object obj) {
            if (what == 3) {
                if (isStartBack) {
                    isStartBack = false;
                    handler.postDelayed(playBackTask, 3000);
                    return;
                }
                showRetryPage(false);
                showLoadPage(false);
                AppLib.getInstance().statisticMgr.addStatisticEvent(
                        new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_PREVIEW_SUCCESS));
                // The third argument is 2 after the user pressed retry and 1 otherwise.
                AppLib.getInstance().reportService.addEvent(
                        CollectionFactory.createRemoteMonitorEvent(device.devUuid, device.model, isPressedTryAgain ? 2 : 1, 1, 0));
                isFistPlayError  = false;
                recordPlayTimestamp(true);
            } else if (what == 701) {
                plVideoView.setBufferingIndicator(null);
            } else if (what == 702) {
                plVideoView.setBufferingIndicator(null);
            }
        }
    };

    /**
     * For the listed codes, a failure report is sent, with reason 5 when flow looks abnormal. The
     * first such error schedules one replay after 2 s; later ones show the retry page unless
     * loading is showing. Codes -9527 and -1 only show a toast. Every error stops flow timing, and
     * the method returns true.
     */
    private final PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode, Object var2) {
            VLog.d(TAG,"mOnErrorListener errorCode:" + errorCode+" var2："+var2);
            switch (errorCode) {
                case -9527:
                    VToast.makeLong(R.string.g4_dev_qiniu_remote_livevideo_failed);
                    break;

                case -1:
                    VToast.makeLong(R.string.g4_dev_qiniu_remote_livevideo_failed);
                    break;

                case -4410:
                case -2003:
                case -5:
                case -4:
                case -3:
                case -2:
                    AppLib.getInstance().reportService.addEvent(
                            CollectionFactory.createRemoteMonitorEvent(device.devUuid, device.model,
                                    isPressedTryAgain ? 2 : 1, 2, isDeviceFlowAbnormal() ? 5: 0)); //记录是流量不够了
                    if (isFistPlayError) {
                        isFistPlayError = false;
                        handler.sendEmptyMessageDelayed(MSG_REPLAY_URL, TIME_DELAY_FIRST_ERROR_TRY_PLAY);
                    } else {
                        if (!isLoading()) {
                            showRetryPage(true);
                        }
                    }
                    break;

                default:
                    break;
            }
            recordPlayTimestamp(false);
            return true;
        }
    };

    private final PLOnCompletionListener mOnCompletionListener = () -> {
        VLog.v(TAG, "OnCompletionListener.onCompletion");
        recordPlayTimestamp(false);
    };

    /**
     * Layout depends on the prepared video, so it is refreshed here and again on each size change.
     */
    private final PLOnPreparedListener onPreparedListener = (int var1) -> {
        PreviewStatisticsMgr.getInstance().monitorReady(device.devUuid, true);
        VLog.d(TAG,"----------onPrepared--------:" + System.currentTimeMillis());
        updateOrientationChange();
    };

    private final PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = (int width, int height) -> {
        VLog.v(TAG, "OnVideoSizeChangedListener.onVideoSizeChanged,width:" + width + " height:" + height);
        updateOrientationChange();
    };

    private void initPlVideoView() {
        plVideoView.setOnInfoListener(mOnInfoListener);
	    plVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        plVideoView.setOnCompletionListener(mOnCompletionListener);
        plVideoView.setOnErrorListener(mOnErrorListener);
        plVideoView.setOnPreparedListener(onPreparedListener);
        // Frames arrive here because video-data-callback is enabled below; only the first frame
        // after a playback capture request is saved.
        plVideoView.setOnVideoFrameListener(new PLOnVideoFrameListener() {
            @Override
            public void onVideoFrameAvailable(byte[] rawData, int size, int width, int height, int format, long ts) {
                if (isPlaybackSnap) {
                    isPlaybackSnap = false;
                    savePlaybackImage(rawData, width, height);
                }
            }
        });

        // The timeout is 30000 ms, and both cache durations are 5000 ms of buffered network delay.
        AVOptions options = new AVOptions();
        options.setInteger("log-level", 5);
        // the unit of timeout is ms
        options.setInteger("timeout", 30000);
        options.setInteger("live-streaming", 1);
        options.setInteger("video-data-callback", 1);
        options.setInteger("cache-buffer-duration",5000);//网络延时cache值
        options.setInteger("max-cache-buffer-duration",5000);//网络延时cache值
        plVideoView.setAVOptions(options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableAutoGrivate(false, false);
        setContentView(R.layout.activity_remote_player);
        // If no device is found, the page finishes before any view exists; onDestroy therefore
        // checks plVideoView for null.
        if (!initParameter()) {
            finish();
            return;
        }
        PreviewStatisticsMgr.getInstance().interPage(device.devUuid, true);
        initView();
        initListener();
        initPlVideoView();
        // The keep-alive loop starts only after the views, listeners and player exist, because its
        // replies update them.
        startLiveKeepAndStatus();
        updateSwitchIv(false);
        // Sets the usage label and starts the reminder logic at band 0.
        updateFlow(0);
        initData();
    }

    @Override
    public void onResume() {
        VLog.d(TAG, "----- onResume()------System.currentTimeMillis():" + System.currentTimeMillis());
        super.onResume();
        // The stream is started again on every resume and paused in onPause; while the page is not
        // shown, the keep-alive loop idles.
        playCurrentUrl();
    }

    @Override
    public void onPause() {
        super.onPause();
        plVideoView.pause();
        PreviewStatisticsMgr.getInstance().reset();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        runOnUiThread(()->{
            // The help bubble is shown once per device, tracked by a flag stored in VParams under
            // a key that includes the device uuid.
            Boolean isFirstTips = (Boolean) VParams.getParam(String.format("first_remote_live_tips_quality%s_tagboolean", device.devUuid), Boolean.FALSE);
            if (!isFirstTips) {
                showLiveTips();
                VParams.putParam(String.format("first_remote_live_tips_quality%s_tagboolean", device.devUuid), Boolean.TRUE);
            }
        });
    }

    private void dismissLiveTips() {
        if (bubbleDialog != null && bubbleDialog.isShowing()) {
            bubbleDialog.dismiss();
            bubbleDialog = null;
        }
    }

    private void showLiveTips() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        bubbleDialog = new BubbleDialog.Builder(this)
                .setAnchorView(ivTipsHelp)
                .setContentLayoutId(R.layout.view_remote_live_pop_layout)
                .build();

        bubbleDialog.setTouchable(true);
        bubbleDialog.setFocusable(true);

        if (!bubbleDialog.isShowing()) {
            bubbleDialog.showBubble(BubbleDialog.Direction.BOTTOM, BubbleDialog.BubbleGravity.START);
        }
    }

    @Override
    public boolean msgArrival(int msgId, Object msgData) {
        super.msgArrival(msgId, msgData);
        // Always returns false. The exit cases close the page, and list updates are handed to the
        // view model on the UI thread.
        switch (msgId) {
            case 143433:
            case 143441:
                // 退出远程播放页面
                runOnUi(() -> {
                    finish();
                });
                break;
            case 2228228:
                runOnUi(() -> {
                    // The message data is expected to be a Pair of a flag and a DevFileInfo; any
                    // other type makes the cast throw.
                    Pair<Boolean, DevFileInfo> pair = (Pair<Boolean, DevFileInfo>) msgData;
                    viewModel.updateDevVideoFileList(pair.first, pair.second);
                });
                break;
            case 2228229:
                runOnUi(() -> {
                    viewModel.updateDevEventFileList(false, (List) msgData);
                });
                break;

            case 2228230:
                runOnUi(() -> {
                    viewModel.updateDevEventFileList(true, (List) msgData);
                });
                break;

            case 2228225:
                VLog.v(TAG,"GlobalMsgID.DEVNET_LIVE_CAPTURE_FHD: 0x"+Integer.toHexString(msgId)+"  "+msgData);
                String url_high = (String) msgData;
                if (StringUtils.isEmpty(url_high)) {
                    VLog.v("snapshot_failed","msgData is null");
                    VToast.makeLong(R.string.snapshot_failed);
                } else {
                    // The full-size capture URL from the device is kept for the capture
                    // preview.
                    lastCaptureFhd = RemoteUtils.getQiniuRemoteUrl(url_high);
                }
                break;

            case 2228226:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_tips_help){
            showLiveTips();
        } else if (v.getId() == R.id.playback_thumb_time) {
            onActionPlaybackStart();
        } else if (v.getId() == R.id.rl_player) {
            onActionOsd();
        } else if (v.getId() == R.id.actionbar_back_portrait) {
            finish();
        } else if (v.getId() == R.id.actionbar_back_landscape) {
            // The landscape back button, like system back in landscape, calls enableAutoGrivate
            // instead of leaving the page.
            enableAutoGrivate(false, false);
        } else if (v.getId() == R.id.media_full_btn) {
            enableAutoGrivate(false, true);
        } else if(v.getId() == R.id.retry_ly) {
            // Marks the retry both for event reporting and for the view model, then restarts the
            // push.
            isPressedTryAgain = true;
            viewModel.setRetryStatus(true);
            startFetchUrlAndLiveVideo();
        } else if (v.getId() == R.id.media_switch_btn) {
            viewModel.onActionSwitchCamera();
        } else if (v.getId() == R.id.media_capture_btn || v.getId() == R.id.media_capture_btn_1) {
            startCapture();
        } else if (v.getId() == R.id.capture_img_id) {
            // Opens the full-size capture only when its file name and the thumbnail's file name
            // share the same first 14 characters, so both belong to one capture. Otherwise the
            // thumbnail URL is opened.
            String urlToShow = lastCaptureThumb;
            if (lastCaptureFhd != null) {
                String url1 = FileUtils.getFileName(lastCaptureThumb);
                String url2 = FileUtils.getFileName(lastCaptureFhd);
                if ((url1.length() > 14 && url2.length() > 14) && (url1.substring(0, 14).equals(url2.substring(0, 14)))) {
                    urlToShow = lastCaptureFhd;
                }
            }
            VLog.v(TAG, "jump 2 RemoteImageActivity, url_thumb = " + lastCaptureThumb + ", url_fhd = " + urlToShow);

            VLog.v(TAG, "jump 2 RemoteImageActivity, url_thumb = " + lastCaptureThumb + ", url_fhd = " + urlToShow);
            DeviceKtIntents.routeToRemoteImg(this, lastCaptureThumb, urlToShow);
        }
    }

    /**
     * Both load success and load failure clear isCapturing. A loaded thumbnail shows for 5 s. Each
     * capture moves the showTime deadline, so an older hide task leaves a newer thumbnail alone:
     * captures at 0 s and 3 s set deadlines of 5 s and 8 s, the first task at 5 s finds 5 < 8 and
     * does nothing, and the second task hides the thumbnail at 8 s.
     */
    public void showCaptureThumb(String thumb_url) {
        VLog.v(TAG,"showCaptureThumb thumb url = " + thumb_url);
        lastCaptureThumb = RemoteUtils.getQiniuRemoteUrl(thumb_url);
        GlideUtils.loadImage(this, lastCaptureThumb, new DrawableImageViewTarget(captureView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                isCapturing = false;
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                isCapturing = false;
                captureView.setVisibility(View.VISIBLE);
                captureView.setTagObj("showTime", System.currentTimeMillis() + 1000 * 5);
                runOnUiDelayed(() -> {
                    Long time = (Long) captureView.getTagObj("showTime");
                    if (System.currentTimeMillis() >= time) {
                        captureView.setVisibility(View.GONE);
                    }
                }, 1000 * 5);
            }
        });
    }


    /**
     * Uses the same 5 s showTime deadline as showCaptureThumb, but sets the local bitmap directly,
     * so isCapturing is cleared at once.
     */
    public void showPlaybackCaptureThumb(String pathUrl, Bitmap bitmap) {
        VLog.v(TAG,"showCaptureThumb thumb url = " + pathUrl);
        lastCaptureThumb = pathUrl;
        captureView.setVisibility(View.VISIBLE);
        captureView.setTagObj("showTime", System.currentTimeMillis() + 1000 * 5);
        captureView.setImageBitmap(bitmap);
        isCapturing = false;
        runOnUiDelayed(() -> {
            Long time = (Long) captureView.getTagObj("showTime");
            if (System.currentTimeMillis() >= time) {
                captureView.setVisibility(View.GONE);
            }
        }, 1000 * 5);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back changes orientation instead of closing the page.
        if (isLandscape) {
            enableAutoGrivate(true, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is taken from the new configuration, and the layout is rebuilt.
        isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        updateOrientationChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts back the auto-WiFi value that initParameter saved before disabling it.
        AppLib.getInstance().configMgr.config.autoWifiCtrl = realAutoWifiCtrlValue;
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().devnetMgr.unRegister(this);
        AppLib.getInstance().phoneMgr.unRegister(this);
        stopWaitViewTimer();
        dismissWaitDlg();
        dismissLiveTips();
        // Clears delayed replays, online checks and playBackTask, so none of them can run after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        handler.destroy();
        // 设备未找到时 onCreate 提前结束，视图尚未初始化
        if (plVideoView != null) {
            plVideoView.stopPlayback();
            plVideoView = null;
        }
        // The device is told to stop pushing on a worker thread. The keep-alive loop ends once
        // isFinish is set.
        isFinish = true;
        stopLiveVideo();
        if (ivRecordStatus != null) {
            AnimationDrawable recordBg = (AnimationDrawable) ivRecordStatus.getBackground();
            recordBg.stop();
        }
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
            remindDialog = null;
        }
    }

}
