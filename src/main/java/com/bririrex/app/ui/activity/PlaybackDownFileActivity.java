/*
 * Plays one camera playback recording full screen, using the downloaded copy in the device's trunk
 * folder when it exists and the device's playback url otherwise. onCreate reads the device and
 * file name from the intent, and the OSD controller's listeners then handle pause and resume,
 * stepping to neighbouring entries of the device's file list, handing off to the download screen
 * and, for downloaded files, the share, report and delete menu. mIsFileDownloaded, set by
 * getPlayVideoFile, decides which OSD buttons show and whether a timer samples total received
 * bytes every 2 s to show a rate. Everything initListener registers is released in
 * destroyResource, which runs from onStop when finishing and again from onDestroy. A missing
 * device or file, or a disconnect of this device, finishes the activity.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.gpsmgr.model.JpegGpsInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.viewflow.PlayBackController;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.MessageFormat;
import java.util.List;
import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

/**
 * 回放已执行的下载
 *
 */
public class PlaybackDownFileActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener {
    private static final String TAG = "PlaybackDownFileActivity";
    /** 视频封面地址 */
    public static final String KEY_VIDEO_COVER_URL = "key_video_cover_url";
    /**
     * Intent extra naming the file to open. initData looks it up by exact name in the device file
     * list, and onPlaybackDownload passes the current name on under the same key.
     */
    public static final String KEY_PLAYBACK_NAME = "key_playback_name";
    /** 是否最新一条回放文件 */
    public static final String KEY_NEWEST_PLAYBACK_FILE = "key_newest_playback_file";
    private PlaySurfaceView mPlaySurfaceView;
    private MediaCtrlLineLayouter mOsdControlView;
    private PlayBackController mOsdController;
    private EventHandler mEventHandler;
    private Device mDevice;
    /** 当前播放时间 */
    private long mCurrentPlayTime;
    /**
     * Device file list. getDevFileByName fetches it again on every call, and neighbour switching
     * depends on the order of its entries.
     */
    private List<DevFileInfo> mDevFileInfos;
    /**
     * File now playing. It is replaced when the user switches files and is read by updateOsdViews,
     * updateH265Warn and the download handoff.
     */
    private DevFileInfo mDevFileInfo;
    /**
     * Cover url passed on to the download screen. It comes from the intent at start and from a new
     * VVideo's cacheImgUrl after each switch.
     */
    private String mPlaybackCoverUrl;
    /**
     * Local path of the downloaded copy, set only when getPlayVideoFile finds the file. Share,
     * report and delete read it, and they are reached through the menu that updateOsdViews shows
     * only for downloaded files.
     */
    private String mDownloadLocalUrl;
    /**
     * Duration from the local video database record, or 0 when there is none. reportPlaybackVideo
     * compares it against 5 * 1000 and exposureAction against 20 * 1000.
     */
    private long mDownloadVideoDuration;
    /**
     * True when the current file plays from local storage. It switches the OSD between the menu
     * and the download button and stops the rate timer.
     */
    private boolean mIsFileDownloaded;
    /**
     * Set by onStop when the activity is not finishing, so that onResume resumes from
     * mCurrentPlayTime only after a real stop.
     */
    private boolean mIsPause;
    private View mOsdView;
    /** 播放结束 */
    private boolean mIsPlayEnd;
    /**
     * Both popups are set to null after dismissal, so the toggles treat a non-null, showing window
     * as open.
     */
    private PopupWindow mH265PopupWindow;
    private PopupWindow mMoreMenuPopupWindow;
    private TextView mTvH265Tag;
    private ImageView mIvH265Warn;
    /**
     * Set when the user closes the H.265 warning with its icon, which makes showH265WarnPopup
     * return without showing until the icon is tapped again.
     */
    private boolean isCloseWarn = false;
    private boolean isToDownFile;
    /**
     * Image record attached to the video. exposureAction keeps it only if its download finished,
     * and the background task then uses it as the first report image.
     */
    private VImage mAttachImage;
    private WaitingDialog mWaitingDialog;
    /** 是否最新一条回放文件 */
    private boolean mIsNewestPlaybackFile;
    /**
     * Added to the libvlc EventHandler in initListener. Message 265 switches the OSD into its
     * play-end state, and all other messages are ignored.
     */
    private WeakHandler<PlaybackDownFileActivity> mUiHandler = new WeakHandler<PlaybackDownFileActivity>(this) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 265:
                updatePlayEnd(true);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Kept in a field so that destroyResource unregisters the same instance it registered.
     */
    private NetworkSwitchListener swihListener;
    //  平均速率
    private String mCurrentRete; 
    /**
     * Total received bytes and wall time at the previous timer tick. Each tick computes the rate
     * from the difference and then replaces both values.
     */
    private long mLastRate;
    private long mLastTime;
    /**
     * Non-null while rate sampling runs. calculateRate uses it so that repeated OSD updates never
     * start a second timer.
     */
    private VTimer mRateTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag and the hidden action bar give the video the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playback_down_file);
        getSupportActionBar().hide();
        // initViews comes first because the later steps read the views it finds. updateOsdViews
        // runs after initData so that it sees the mIsFileDownloaded value chosen there.
        initViews();
        initData();
        initListener();
        updateOsdViews();
        // A null listener and false skip the thumbnail stop. The device still gets super download
        // enabled and the download managers are adjusted.
        stopOtherResourceDownloading(null,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume because the codec can change in the settings screen opened
        // from the popup, and msgArrival records that change.
        updateH265Warn();
        // Playback resumes only when onStop saved a position. The flag is cleared first so that
        // the next resume does not repeat it.
        if (mIsPause) {
            mIsPause = false;
            continuePlayVideo();
        }
    }
    /**
     * Resumes the current url at mCurrentPlayTime. When the player and url exist it first calls
     * seekToPause with that time, then hands the same url and time to playVideo. The network
     * listener also calls this when camera Wi-Fi reconnects.
     */
    private void continuePlayVideo() {
        VLog.v(TAG, "continuePlayVideo play time = " + mCurrentPlayTime);
        String url = this.mPlaySurfaceView.getPlayingUrl();
        AbsMediaPlayerLib mPlayer = mPlaySurfaceView.getMediaPlayer();
        if (mPlayer != null && !StringUtils.isEmpty(url)) {
            mPlayer.seekToPause(url, 2, mCurrentPlayTime);
        }
        this.mPlaySurfaceView.playVideo(url, mCurrentPlayTime, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When finishing, resources are released here instead of waiting for onDestroy. Otherwise
        // the OSD position is saved for onResume.
        if (isFinishing()) {
            destroyResource();
        } else {
            mIsPause = true;
            mCurrentPlayTime = mOsdController.getCurrentPlayTime();
            VLog.v(TAG, "on Stop save current play time = " + mCurrentPlayTime);
        }
    }

    @Override
    protected void onDestroy() {
        destroyResource();
        super.onDestroy();
    }

    /**
     * Inflates the playback controller layout into the control view and wraps it in a
     * PlayBackController that shares the surface view's player. The OSD starts hidden and the
     * screen is kept on.
     */
    private void initViews() {
        mPlaySurfaceView = (PlaySurfaceView) findViewById(R.id.play_surface_view);
        this.mIvH265Warn = (ImageView) this.findViewById(R.id.iv_playback_h265_warn);
        this.mTvH265Tag = (TextView) this.findViewById(R.id.tv_playback_h265);
        this.mOsdControlView = (MediaCtrlLineLayouter) this.findViewById(R.id.osd_control_view);
        this.mOsdView = View.inflate(this, R.layout.playback_file_down_controller_layout, null);
        this.mOsdControlView.addView(this.mOsdView);
        this.mOsdController = new PlayBackController(this, mPlaySurfaceView.getMediaPlayer(), this.mOsdControlView);
        this.mOsdControlView.setSimpleMediaCtrl(mOsdController);
        this.mOsdController.hideOsd();
        // keep screen on
        DisplayUtils.keepScreenOn(this, true);
    }

    /**
     * Resolves the device from the uuid and bssid extras, loads its video file list, and finds the
     * named file. It then sizes the play button and starts playback. A failure at any step
     * finishes the activity and returns before playback starts, and only a missing file shows a
     * toast.
     */
    private void initData() {
        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");
        String playbackName = getIntent().getStringExtra(KEY_PLAYBACK_NAME);
        mPlaybackCoverUrl = getIntent().getStringExtra(KEY_VIDEO_COVER_URL);
        mIsNewestPlaybackFile = getIntent().getBooleanExtra(KEY_NEWEST_PLAYBACK_FILE, false);
        this.mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        VLog.v(TAG, "device uuid = " + uuid + ", bssid = " + bssid);
        if (this.mDevice == null) {
            VLog.v(TAG, "device is null");
            finish();
            return;
        }
        this.mDevFileInfos = AppLib.getInstance().liveMgr.getDevVideoFiles(this.mDevice);
        if (this.mDevFileInfos == null || this.mDevFileInfos.isEmpty()) {
            VLog.v(TAG, "device playback file is empty");
            finish();
            return;
        }
        mDevFileInfo = getDevFileByName(playbackName, OPT_CURRENT_FILE);
        if (mDevFileInfo == null) {
            VToast.makeLong(getString(R.string.playback_video_empty));
            VLog.v(TAG, "playback file is null");
            finish();
            return;
        }
        ViewGroup.LayoutParams lp = this.mPlaySurfaceView.playCacheBtn.getLayoutParams();
        if (lp != null) {
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // 35 dp converted to pixels for the current density. At density 3.0 that is 105 px for
            // both width and height.
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);
            this.mPlaySurfaceView.playCacheBtn.setLayoutParams(lp);
        }
        this.mPlaySurfaceView.setPlayCacheBtnBackground(R.drawable.play_video_button_selector);
        this.mPlaySurfaceView.setHwDecodeMode(true);
        this.mPlaySurfaceView.setSupportPause(true);
        // No looping, so each file plays once and ends in the play-end state reached through
        // message 265.
        this.mPlaySurfaceView.setPlayLoop(false);
        this.playVideo(getPlayVideoFile(mDevFileInfo));
    }

    /**
     * Prefers the downloaded copy in the device's trunk folder, which sets mIsFileDownloaded and
     * the local url and duration. Otherwise it falls back to the device's playback url. The
     * duration is reset to 0 when the local file has no database record.
     */
    private String getPlayVideoFile(DevFileInfo playbackFile) {
        String fileName = playbackFile.name;
        // The local copy is looked for under the exact device file name inside the trunk path
        // returned for this device and type 1.
        String url = StorageMgr.getTrunkPath(mDevice, 1) + fileName;
        if (new File(url).exists()) {
            mIsFileDownloaded = true;
            mDownloadLocalUrl = url;
            VVideo video = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mDownloadLocalUrl);
            if (video != null) {
                mDownloadVideoDuration = video.duration;
            } else {
                mDownloadVideoDuration = 0;
            }
        } else {
            mIsFileDownloaded = false;
            url = DeviceRouterService.getInstance().deviceRouter.getPlayBackFileUrl(this.mDevice, playbackFile);
        }
        return url;
    }

    private void playVideo(String url) {
        this.mPlaySurfaceView.playVideo(url, 0, null);
    }

    /**
     * Source-only annotation that limits the opt type argument of getDevFileByName to the three
     * constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OPT_CURRENT_FILE, OPT_NEXT_FILE, OPT_LAST_FILE})
    private @interface FileOptType {
    }

    /**
     * The values are only ever compared with ==, never combined as flags.
     */
    private static final int OPT_CURRENT_FILE = 2;
    private static final int OPT_NEXT_FILE = 4;
    private static final int OPT_LAST_FILE = 8;

    /**
     * Fetches the file list again, then scans for an exact, case-sensitive name match. CURRENT
     * returns the match, NEXT returns the entry at i - 1 and LAST the entry at i + 1. For the list
     * [a, b, c] and the name b, NEXT gives a and LAST gives c. It returns null for an empty list,
     * for no match, or when the neighbour would fall outside the list, as NEXT does for a.
     */
    private DevFileInfo getDevFileByName(String fileName, @FileOptType int optType) {
        // The cached list is overwritten here, so switching works on the list as it is now rather
        // than the one loaded in initData.
        this.mDevFileInfos = AppLib.getInstance().liveMgr.getDevVideoFiles(this.mDevice);
        if (this.mDevFileInfos != null && !this.mDevFileInfos.isEmpty()) {
            for (int i = 0; i < this.mDevFileInfos.size(); i++) {
                String cameraFileName = this.mDevFileInfos.get(i).name;
                if (optType == OPT_CURRENT_FILE) {
                    if (cameraFileName.equals(fileName)) {
                        VLog.v(TAG, "playback file name = " + cameraFileName);
                        return this.mDevFileInfos.get(i);
                    }
                } else if (optType == OPT_NEXT_FILE) {
                    if (cameraFileName.equals(fileName)) {
                        int nextIndex = i - 1;
                        if (nextIndex >= 0) {
                            VLog.v(TAG, "playback file name = " + cameraFileName);
                            return this.mDevFileInfos.get(nextIndex);
                        }
                    }
                } else if (optType == OPT_LAST_FILE) {
                    if (cameraFileName.equals(fileName)) {
                        int lastIndex = i + 1;
                        if (lastIndex < this.mDevFileInfos.size()) {
                            VLog.v(TAG, "playback file name = " + cameraFileName);
                            return this.mDevFileInfos.get(lastIndex);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Wires every callback. Each registration made here is removed in destroyResource, so a new
     * one needs a matching removal there.
     */
    private void initListener() {
        this.mPlaySurfaceView.setOnPlayClickListener(mPlaySurfaceClickListener);
        this.mOsdController.setOnOsdControlListener(mOsdControlListener);
        this.mOsdController.setOnPlaybackDownloadListener(mOsdPlaybackDownListener);
        this.mOsdController.setOnMenuClickListener(mOsdMenuClickListener);
        this.mIvH265Warn.setOnClickListener(this);
        this.mEventHandler = EventHandler.getInstance();
        this.mEventHandler.addHandler(mUiHandler);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        // Registers for message 53252, which msgArrival uses to store a new codec value in the
        // device params.
        AppLib.getInstance().liveMgr.register(53252, this);
        this.swihListener = new NetworkSwitchListener() {
            @Override
            public void onCameraWifiConnected(Device dev) {
                // The network callback can arrive after finish, and in that case playback is not
                // resumed.
                if (isFinishing()) {
                    return;
                }
                VLog.v(TAG, "onCameraWifiConnected initData");
                continuePlayVideo();
            }

            @Override
            public void onCameraWifiDisconnected(boolean isActive) {
            }

            @Override
            public void onInternetConnected(WifiHandler wifih) {

            }
        };
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(swihListener);
        if (mDevice != null){
            ILiveStateListener liveListener = new ILiveStateListener() {
                @Override
                public void recFrameData(int av_chn, CacheBitmap cacheBitmap) {

                }

                @Override
                public void liveVideoStarted(int type, int vob_num) {

                }

                @Override
                public void liveVideoEnd(int type, int event) {

                }
                @Override
                public void playbackListUpdate(int action, Object data) {
                    // Only action 0 does anything: it sends refresh notice 197892 with the device
                    // to the local resource manager.
                    if(action == 0){
                        VLog.v(TAG, "notify playback list refresh");
                        AppLib.getInstance().localResMgr.notifyMessage(197892, mDevice);
                        return;
                    }
                }
            };
            // Registered under key 0x2, and destroyResource removes it by that same key.
            AppLib.getInstance().liveMgr.registeLiveListener(0x2,liveListener);
        }
    }

    /**
     * Runs from onStop when finishing and again from onDestroy. The event handler and rate timer
     * are nulled after release, so the second run skips them.
     */
    private void destroyResource() {
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(swihListener);
        AppLib.getInstance().liveMgr.unRegister(53252, this);
        if (this.mEventHandler != null) {
            this.mEventHandler.removeHandler(mUiHandler);
            this.mEventHandler = null;
        }
        if(this.mRateTimer != null){
            this.mRateTimer.cancel();
            this.mRateTimer = null;
        }
        if (this.mPlaySurfaceView != null) {
            this.mPlaySurfaceView.destory();
        }
        if (this.mOsdController != null) {
            this.mOsdController.unregisterEventHandler();
        }
        if (this.mDevice != null) {
            AppLib.getInstance().liveMgr.unRegisteLiveListener(0x2);
        }
        // Both close helpers do nothing when their window is absent or already hidden.
        closeH265WarnPopup();
        closeMoreMenuPopup();
    }

    /**
     * Builds the title from the creation time parsed from the file name, plus a label for
     * downloaded or not downloaded. Downloaded files show the menu and hide the download button
     * and rate, and other files get the reverse. It ends by starting or stopping the rate timer to
     * match.
     */
    private void updateOsdViews() {
        if (mDevFileInfo != null) {
            String name = mDevFileInfo.name;
            // The extension is stripped before the creation time is parsed from the name.
            name = SportUtils.getVideoNameNoExByPath(name);
            String createDate = TimeUtils.format(SportUtils.getVideoCreateTimeByName(name), "yyyy/MM/dd HH:mm:ss", true);
            this.mOsdController.updateTitle(MessageFormat.format(getString(R.string.playback_title), createDate, mIsFileDownloaded ? getString(R.string.playback_recycle_video) : getString(R.string.playback_not_download)));
        }
        mOsdController.setSupportShowOsd(true);
        mOsdController.setMenuVisibility(mIsFileDownloaded ? View.VISIBLE : View.GONE);
        mOsdController.setDownloadMenuVisibility(mIsFileDownloaded ? View.GONE : View.VISIBLE);
        mOsdController.setRateVisibility(mIsFileDownloaded ? View.GONE : View.VISIBLE);
        this.mOsdController.refreshControlBar();
        calculateRate();
    }

    /** 计算下载速度 */
    private void calculateRate() {
        // A downloaded file needs no rate, so any running timer is cancelled and dropped.
        if (this.mIsFileDownloaded) {
            if (this.mRateTimer != null) {
                this.mRateTimer.cancel();
                this.mRateTimer = null;
            }
            return;
        }

        // Sampling is already running, so only one timer is ever kept.
        if (this.mRateTimer != null) {
            return;
        }
        // Baseline taken now, so the first tick 500 ms later already has a difference to measure.
        this.mLastRate = TrafficStats.getTotalRxBytes();
        this.mLastTime = System.currentTimeMillis();

        this.mRateTimer = new VTimer("rate_timer");
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                long rxBytes = TrafficStats.getTotalRxBytes();
                long nowTime = System.currentTimeMillis();
                // A baseline of 0 skips the calculation, and the first shown value then comes one
                // tick later.
                if (mLastRate != 0) {
                    long timeDetal = nowTime - mLastTime;
                    // A zero or negative interval would divide by zero or give a negative rate, so
                    // the 2000 ms timer period is assumed instead.
                    if (timeDetal <= 0) {
                        timeDetal = 2000;
                    }
                    // Bytes per second. For example, 3,000,000 new bytes over 2000 ms gives 1000 *
                    // 3,000,000 / 2000 = 1,500,000.
                    long speed = 1000 * (rxBytes - mLastRate) / timeDetal;
                    String speedString = FileUtils.showFileSize(speed);
                    mCurrentRete = speedString + "/S";

                }
                mLastRate = rxBytes;
                mLastTime = nowTime;
                // The TimerTask runs off the UI thread, so the OSD update is posted back to it.
                PlaybackDownFileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackDownFileActivity.this.mOsdController.updateRate(mCurrentRete);
                    }
                });
            }
        };
        // First sample after 500 ms, then one every 2000 ms until the timer is cancelled.
        this.mRateTimer.schedule(timerTask, 500, 2000);
    }

    /**
     * Shows the warning icon, and after 1 s its popup, when the phone uses SF_DECODE, the file
     * name marks H.265 and video_codec is 1. With the same first two conditions and any other
     * codec, only the text tag shows; otherwise both are hidden.
     */
    private void updateH265Warn() {
        // Both indicators are reset first, so switching away from an H.265 file clears the stale
        // ones.
        this.mIvH265Warn.setVisibility(View.GONE);
        this.mTvH265Tag.setVisibility(View.GONE);
        closeH265WarnPopup();

        if (PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE && SportUtils.isH265VideoFile(mDevFileInfo.name)&& this.mDevice.params.video_codec==1) {
            this.mIvH265Warn.setVisibility(View.VISIBLE);
            this.mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed popup is skipped if the activity is no longer shown when the
                    // second has passed.
                    if (PlaybackDownFileActivity.this.isActivityShow()) {
                        showH265WarnPopup();
                    }
                }
            }, 1000);
        } else if (PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE && SportUtils.isH265VideoFile(mDevFileInfo.name)&& this.mDevice.params.video_codec!=1) {
            this.mTvH265Tag.setVisibility(View.VISIBLE);
        } else {
            this.mIvH265Warn.setVisibility(View.GONE);
            this.mTvH265Tag.setVisibility(View.GONE);
            closeH265WarnPopup();
        }
    }

    private PlaySurfaceView.OnPlayClickListener mPlaySurfaceClickListener = new PlaySurfaceView.OnPlayClickListener() {
        @Override
        public void onPauseBtnClick(View view, PlaySurfaceView surfaceView) {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if (mediaPlayer != null) {
                // The icon follows the player's current state: the pause icon while playing, the
                // play icon otherwise.
                if (mediaPlayer.isPlaying()) {
                    mOsdController.updatePauseButton(R.drawable.pause_video_button_selector);
                } else {
                    mOsdController.updatePauseButton(R.drawable.play_video_button_selector);
                }
            }
        }

        @Override
        public void onPlayBtnClick(View view, PlaySurfaceView surfaceView) {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mOsdController.updatePauseButton(R.drawable.pause_video_button_selector);
                } else {
                    // At play end a play click shows the pause icon even though the player does
                    // not report playing.
                    if (mIsPlayEnd) {
                        mOsdController.updatePauseButton(R.drawable.pause_video_button_selector);
                    } else {
                        mOsdController.updatePauseButton(R.drawable.play_video_button_selector);
                    }
                }
            }
            // 播放结束直接操作了播放按钮的情况
            if (mIsPlayEnd) {
                mIsPlayEnd = false;
                mOsdController.setPlayEnd(false);
                mOsdController.refreshControlBar();
            }
        }

        @Override
        public void onSurfaceClick(View view, PlaySurfaceView surfaceView) {
            if (mOsdController.isOsdShowing()) {
                mOsdController.hideOsd();
            } else {
                mOsdController.showOsd();
            }
            // Any tap on the surface also closes the more menu.
            closeMoreMenuPopup();
        }
    };

    private PlayBackController.OnOsdControlListener mOsdControlListener = new PlayBackController.OnOsdControlListener() {
        @Override
        public void onSwitchLastVideo(View view, VVideoView videoView) {
            if (mDevFileInfo == null) {
                VLog.v(TAG, "current playback file is null");
                return;
            }
            // LAST picks the entry after the current one in the device list, at index + 1.
            DevFileInfo devFileInfo = getDevFileByName(mDevFileInfo.name, OPT_LAST_FILE);
            if (devFileInfo == null) {
                VToast.makeLong(getString(R.string.playback_video_empty));
                return;
            }
            // Leaving the newest file the first time sends refresh notice 197892. The flag is then
            // cleared so the notice goes out only once, and the next-file path has no such step.
            if (mIsNewestPlaybackFile) {
                mIsNewestPlaybackFile = false;
                AppLib.getInstance().localResMgr.notifyMessage(197892, mDevice);
            }
            mDevFileInfo = devFileInfo;
            // The cover url for the new file is built by VVideo from the file name and the device.
            VVideo vVideo = new VVideo(mDevFileInfo.name, mDevice);
            mPlaybackCoverUrl = vVideo.cacheImgUrl;
            // Order matters: getPlayVideoFile sets mIsFileDownloaded and the local url before
            // updateOsdViews reads them.
            playVideo(getPlayVideoFile(mDevFileInfo));
            updateOsdViews();
            updateH265Warn();
            updatePlayEnd(false);
        }

        @Override
        public void onPauseVideo(View view, VVideoView videoView) {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if (mediaPlayer != null) {
                // Toggles the player. The icon set afterwards shows the action the next tap will
                // take.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mOsdController.updatePauseButton(R.drawable.play_video_button_selector);
                } else {
                    mediaPlayer.play();
                    mOsdController.updatePauseButton(R.drawable.pause_video_button_selector);
                }
            }
            if (mIsPlayEnd) {
                updatePlayEnd(false);
            }
        }

        @Override
        public void onSwitchNextVideo(View view, VVideoView videoView) {
            if (mDevFileInfo == null) {
                VLog.v(TAG, "current playback file is null");
                return;
            }
            DevFileInfo devFileInfo = getDevFileByName(mDevFileInfo.name, OPT_NEXT_FILE);
            if (devFileInfo == null) {
                VToast.makeLong(getString(R.string.playback_video_empty));
                return;
            }
            mDevFileInfo = devFileInfo;
            // Same steps as the last-file switch, but moving to index - 1 in the device list.
            VVideo vVideo = new VVideo(mDevFileInfo.name, mDevice);
            mPlaybackCoverUrl = vVideo.cacheImgUrl;
            playVideo(getPlayVideoFile(mDevFileInfo));
            updateOsdViews();
            updateH265Warn();
            updatePlayEnd(false);
        }

        @Override
        public void onFinishVideo(View view, VVideoView videoView) {
            finish();
        }
    };

    /**
     * Keeps mIsPlayEnd, the controller's end flag and the pause button in step. True shows the
     * play icon and false shows the pause icon.
     */
    private void updatePlayEnd(boolean isPlayEnd) {
        if (isPlayEnd) {
            this.mIsPlayEnd = true;
            this.mOsdController.setPlayEnd(true);
            mOsdController.updatePauseButton(R.drawable.play_video_button_selector);
        } else {
            this.mIsPlayEnd = false;
            this.mOsdController.setPlayEnd(false);
            mOsdController.updatePauseButton(R.drawable.pause_video_button_selector);
        }
    }

    /** 显示H265警告弹窗 */
    private void showH265WarnPopup() {
        // Any open popup is closed first so there is never more than one. Once the user has closed
        // the warning, isCloseWarn stops it from opening again.
        closeH265WarnPopup();
        if (isCloseWarn) {
            return;
        }
        View contentView = View.inflate(this, R.layout.view_h265_warn_layout, null);
        contentView.setBackgroundResource(R.drawable.bg_h265_pop);
        ((TextView) contentView.findViewById(R.id.tv_h265_setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeH265WarnPopup();
                // Opens the settings screen with the uuid and bssid extras this activity received,
                // and codec changes come back through msgArrival.
                Intent deviceSettingIntent = new Intent(PlaybackDownFileActivity.this, DeviceSettingNewActivity.class);
                deviceSettingIntent.putExtra("extra_uuid", mDevice.devUuid);
                deviceSettingIntent.putExtra("extra_bssid", mDevice.bssid);
                startActivity(deviceSettingIntent);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);
        // measure(0, 0) passes unspecified specs, so getMeasuredWidth gives the content's natural
        // width.
        contentView.measure(0, 0);
        this.mIvH265Warn.measure(0, 0);
        mH265PopupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        this.mIvH265Warn.getLocationOnScreen(location);
        // Places the popup so its right edge meets the icon's left edge at the icon's top. An icon
        // at x = 900 with a popup 600 px wide puts it at x = 300.
        mH265PopupWindow.showAtLocation(this.mIvH265Warn, Gravity.NO_GRAVITY, location[0] - mH265PopupWindow.getWidth(), location[1]);
    }

    // 显示更多菜单
    private void showMoreMenuPopup() {
        // Drops a full-height menu down from the OSD's more icon. The report and delete items and
        // the root area all route to this activity's onClick.
        View menuView = View.inflate(this, R.layout.player_local_more_menu_layout, null);

        menuView.measure(0, 0);
        mMoreMenuPopupWindow = new PopupWindow(menuView, menuView.getMeasuredWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        mMoreMenuPopupWindow.showAsDropDown(mOsdView.findViewById(R.id.iv_more_menu));
        menuView.setBackgroundColor(ContextCompat.getColor(this, R.color.comm_transparent_00));

        menuView.findViewById(R.id.more_menu_report_layout).setOnClickListener(this);
        menuView.findViewById(R.id.more_menu_delete_layout).setOnClickListener(this);
        menuView.findViewById(R.id.root).setOnClickListener(this);
    }

    /** 关闭更多菜单 */
    private void closeMoreMenuPopup() {
        // The field is nulled after dismissal so that the toggles treat null as closed.
        if (mMoreMenuPopupWindow != null && mMoreMenuPopupWindow.isShowing()) {
            mMoreMenuPopupWindow.dismiss();
            mMoreMenuPopupWindow = null;
        }
    }

    /** 关闭H265警告 */
    private void closeH265WarnPopup() {
        if (mH265PopupWindow != null && mH265PopupWindow.isShowing()) {
            mH265PopupWindow.dismiss();
            mH265PopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_playback_h265_warn:
            // The icon toggles the popup. Closing it this way sets isCloseWarn, and opening it
            // clears the flag.
            if (mH265PopupWindow != null && mH265PopupWindow.isShowing()) {
                isCloseWarn = true;
                closeH265WarnPopup();
            } else {
                isCloseWarn = false;
                showH265WarnPopup();
            }
            break;
        case R.id.more_menu_report_layout:
            closeMoreMenuPopup();
            reportPlaybackVideo();
            break;
        case R.id.more_menu_delete_layout:
            closeMoreMenuPopup();
            removePlaybackVideo();
            break;
        // A tap on the menu's root area, outside the items, only closes the menu.
        case R.id.root:
            closeMoreMenuPopup();
            break;
        default:
            break;
        }
    }

    /**
     * Records an edit statistic, then after the login check starts an internet connection task. On
     * success it opens VideoFilterActivity with the local path and duration. The waiting dialog
     * from onPreConn is dismissed on both the result and the exception path.
     */
    private void cropPlaybackVideo() {
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_VIDEO));

        ServerUiUtils.checkLogonAndDoSomething(PlaybackDownFileActivity.this, new ServerUiUtils.OnLogonCallback() {

            @Override
            public void onLogon(boolean success) {
                netConnector.startInternetConnectTask(new NetworkConnectListener() {

                    @Override
                    public boolean onPreConn(boolean isRetryconnect, boolean showDialog) {
                        // Only one waiting dialog is created, even if the pre-connect step runs
                        // more than once.
                        if (mWaitingDialog == null) {
                            mWaitingDialog = WaitingDialog.createGeneralDialog(getContext(), getString(R.string.comm_waiting));
                            mWaitingDialog.show();
                        }
                        return false;
                    }

                    @Override
                    public void onConnectResult(boolean connSucess, boolean showDialog) {
                        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                            mWaitingDialog.dismiss();
                            mWaitingDialog = null;
                        }
                        if (connSucess) {
                            Intent intent = new Intent(PlaybackDownFileActivity.this, VideoFilterActivity.class);
                            intent.putExtra("key_src_video_path", mDownloadLocalUrl);
                            intent.putExtra("key_video_duration", mDownloadVideoDuration);
                            intent.putExtra("key_is_share_video", true);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onException(int e) {
                        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                            mWaitingDialog.dismiss();
                            mWaitingDialog = null;
                        }
                    }

                    @Override
                    public boolean onConnecting() {
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Rejects videos shorter than 5 * 1000 and small-stream thumb videos, each with a toast. When
     * the share check passes it runs exposureAction.
     */
    private void reportPlaybackVideo() {
        // 判断时间
        if (mDownloadVideoDuration < 5L * 1000) {
            VToast.makeShort(R.string.share_video_time_too_short);
            return;
        }
        // 不是原始视频
        if (VVideo.isThumbVideo(mDownloadLocalUrl)) {
            VToast.makeLong(R.string.report_select_video_is_smallstream);
            return;
        }

        ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean success) {
                exposureAction();
            }
        });
        return;
    }

    /**
     * Videos over 20 * 1000 go straight to the filter editor. Shorter ones get three report images
     * made in the background while ReportEditActivity opens at once.
     */
    private void exposureAction() {
        String videoPath = mDownloadLocalUrl;

        videoPath = videoPath.replace("file://", "");
        // 大于20s的视频直接进入界面编辑
        if (mDownloadVideoDuration > 20 * 1000) {
            Intent intent = new Intent(this, VideoFilterActivity.class);
            intent.putExtra("key_src_video_path", videoPath);
            intent.putExtra("key_video_duration", mDownloadVideoDuration);
            intent.putExtra("key_is_share_exposure", true);
            this.startActivity(intent);
            return;
        }
        mAttachImage = AppLib.getInstance().localResMgr.imageDao.queryByAttachVideoPath(videoPath, true);
        // An attached image counts only when its download has finished. Otherwise the first report
        // image is also taken from a video frame.
        if (mAttachImage == null || !mAttachImage.isDownFinish) {
            mAttachImage = null;
        }

        @SuppressWarnings("rawtypes")
        AsyncTask extractTask = new AsyncTask() {
            String videoResolution = null;

            @Override
            protected Object doInBackground(Object[] objects) {
                return extractFrames(objects);
            }

            @Override
            protected void onPostExecute(Object object) {
                postResult((Integer) object);
            }

            // Image 1 is either the attached photo, copied with its GPS info written back in, or a
            // frame taken at 5.0. Images 2 and 3 are frames at 2.0 and 8.0, and each is followed
            // by a notice to the video manager. The returned value is the last extraction's
            // result, and exceptions are logged.
            protected Integer extractFrames(final Object... args) {
                int ret = 0;
                try {
                    this.videoResolution = VideoOperateService.getVideoResolution(mDownloadLocalUrl, "1920x1080");
                    if (mAttachImage != null) {
                        // The GPS info is read from the source photo before the copy and written
                        // into the copy.
                        JpegGpsInfo jpegGpsInfo = MapUtils.readGpsByJpegFile(mAttachImage.localUrl);
                        FileUtils.copyFile(mAttachImage.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, true);
                        MapUtils.writeGpsInfoToJpeg(VApplication.getContext(), ReportEditActivity.TRAFFIC_IMAGE_PATH1, jpegGpsInfo);
                    } else {
                        ret = VideoOperateService.extractImgFromVideo(mDownloadLocalUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, videoResolution, 5.0f);
                    }
                    AppLib.getInstance().videoMgr.notifyMessage(196612, null);
                    ret = VideoOperateService.extractImgFromVideo(mDownloadLocalUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH2, videoResolution, 2.0f);
                    AppLib.getInstance().videoMgr.notifyMessage(196613, null);
                    ret = VideoOperateService.extractImgFromVideo(mDownloadLocalUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH3, videoResolution, 8.0f);
                    AppLib.getInstance().videoMgr.notifyMessage(196614, null);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                return ret;
            }

            protected void postResult(Integer ret) {
                super.onPostExecute(ret);
            }
        };
        // The edit page starts without waiting for the task, so the three image files may still be
        // being written when it opens.
        SystemUtils.asyncTaskExec(extractTask);
        startEditPage();
    }

    /**
     * Passes the video path, duration, resolution and the three fixed image paths to
     * ReportEditActivity. The resolution is looked up again here on the UI thread.
     */
    private void startEditPage() {
        String videoResolution  = VideoOperateService.getVideoResolution(mDownloadLocalUrl, "1920x1080");
        Intent intent = new Intent(PlaybackDownFileActivity.this, ReportEditActivity.class);
        intent.putExtra("extra_src_video_path", mDownloadLocalUrl);
        intent.putExtra("extra_video_duration", mDownloadVideoDuration);
        intent.putExtra("extra_video_resolution", videoResolution);
        intent.putExtra("extra_src_image_path1", ReportEditActivity.TRAFFIC_IMAGE_PATH1);
        intent.putExtra("extra_src_image_path2", ReportEditActivity.TRAFFIC_IMAGE_PATH2);
        intent.putExtra("extra_src_image_path3", ReportEditActivity.TRAFFIC_IMAGE_PATH3);
        startActivity(intent);
    }


    private void removePlaybackVideo() {
        final String videoPath = mDownloadLocalUrl.replace("file://", "");
        final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(this, getString(R.string.delete_video_confirm));
        confirmDlg.isBackCancel = true;
        confirmDlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDlg.dismiss();
                // A successful delete sends refresh notice 197892 and finishes, because the file
                // shown here is gone. A failure only shows a toast and stays on this screen.
                if (AppLib.getInstance().localResMgr.delteVideoFileByPath(videoPath)) {
                    VToast.makeShort(R.string.album_msg_all_file_deleted);
                    // 通知相册删除
                    AppLib.getInstance().localResMgr.notifyMessage(197892, mDevice);
                    finish();
                } else {
                    VToast.makeShort(R.string.comm_file_del_failed);
                }
            }
        });
        confirmDlg.show();
    }

    private PlayBackController.OnPlaybackDownloadListener mOsdPlaybackDownListener = new PlayBackController.OnPlaybackDownloadListener() {
        @Override
        public void onPlaybackDownload() {
                // Hands the current file to PlaybackCropDownActivity with the same device and
                // cover extras, then finishes so this screen does not stay behind it.
                if (mDevFileInfo != null) {
                    isToDownFile = true;
                    Intent intent = new Intent(PlaybackDownFileActivity.this, PlaybackCropDownActivity.class);
                    intent.putExtra("extra_uuid", mDevice.devUuid);
                    intent.putExtra("extra_bssid", mDevice.bssid);
                    intent.putExtra(PlaybackDownFileActivity.KEY_VIDEO_COVER_URL, mPlaybackCoverUrl);
                    intent.putExtra(PlaybackDownFileActivity.KEY_PLAYBACK_NAME, mDevFileInfo.name);
                    startActivity(intent);
                    finish();
                }
        }
    };

    private PlayBackController.OnMenuClickListener mOsdMenuClickListener = new PlayBackController.OnMenuClickListener() {
        @Override
        public void onMoreMenuClick(View view) {
            if (mMoreMenuPopupWindow != null && mMoreMenuPopupWindow.isShowing()) {
                closeMoreMenuPopup();
            } else {
                // The OSD is hidden before the menu opens so the two do not overlap.
                mOsdController.hideOsd();
                showMoreMenuPopup();
            }
        }

        @Override
        public void onShareMenuClick(View view) {
            // Shares the local file as a file url, together with its duration, as a video share.
            ShareUtils.getInstance().showShare(PlaybackDownFileActivity.this, false, "", Uri.parse(VVideo.makeFileUrl(mDownloadLocalUrl)),mDownloadVideoDuration, ShareUtils.SHARE_TYPE_VIDEO);
        }
    };

    @Override
    protected boolean isCamDevice() {
        // Device type 1 counts as a camera. The result is false while no device is resolved.
        return mDevice != null && mDevice.devType == 1;
    }

    @Override
    public void connected(Device device) {

    }

    /**
     * Reacts only when the device that disconnected has this device's uuid, compared ignoring
     * case. It then shows a toast and finishes.
     */
    @Override
    public void disconnected(Device device) {
        if (isFinishing()) return;
        if (mDevice != null && device.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet),device.getName()));
            finish();
        }

    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        if (what == 53252) {
            VLog.v(TAG, "receive notify h265 setting = " + obj);
            mDevice.params.video_codec = (Integer) obj;
        }
        return false;
    }
    /**
     * Works only while the device has a current connected device. It enables super download on a
     * background VRunnable and can stop thumbnail tasks on the device and its hard-associated
     * partner. It stops the global download manager for devices that are not associated, then
     * calls onStartDownLoadLockVideo on the operating device's manager and its partner's. The
     * result is true only when the operating device has a download manager.
     */
    private boolean stopOtherResourceDownloading(final DeviceDownloadMgr.OnDownLoadStopLitener downLoadStopLitener,boolean stopThumbDownload) {
        if (this.mDevice == null || this.mDevice.getCurConnectDev() == null) {
            return false;
        }

        new VRunnable("setSuperDownloadEnable") {
            @Override
            public void vrun() {
                AppLib.getInstance().devMgr.setSuperDownloadEnable(mDevice.getCurConnectDev(), true);
            }
        }.start();

        if(stopThumbDownload){
            PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurConnectDev());
            if (null != playbackMgr) {
                playbackMgr.stopDownloadThumbTask();
            }

            if (this.mDevice.isAssociateByHard()) {
                PlaybackMgr slavePlaybackMgr;
                // For a hard-associated pair, the partner is the main device when the operating
                // one is the post camera, and the slave device otherwise.
                if (this.mDevice.getCurOprDev().isPostCamDev()) {
                    slavePlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                } else {
                    slavePlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                }
                if(slavePlaybackMgr != null){
                    slavePlaybackMgr.stopDownloadThumbTask();
                }
            }
        }
        
        if (!this.mDevice.isAssociated()) {
            AppLib.getInstance().localResMgr.downMgr.stop(null);
        }
        DeviceDownloadMgr downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(this.mDevice.getCurOprDev());
        if (downloadMgr != null) {
            downloadMgr.onStartDownLoadLockVideo(downLoadStopLitener);
            if (this.mDevice.isAssociateByHard()) {
                DeviceDownloadMgr slaveDeviceDownloadMgr;
                if (this.mDevice.getCurOprDev().isPostCamDev()) {
                    slaveDeviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
                } else {
                    slaveDeviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(this.mDevice.getSlaveDev());
                }
                if (slaveDeviceDownloadMgr != null) {
                    // Only the main download manager receives the caller's listener; the partner
                    // gets null.
                    slaveDeviceDownloadMgr.onStartDownLoadLockVideo(null);
                }
            }
            return true;
        }
        return false;
    }
}
