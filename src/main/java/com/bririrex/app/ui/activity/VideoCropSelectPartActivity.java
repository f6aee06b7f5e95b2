/*
 * Plays a device's recorded video and lets the user pick where a crop starts on a time seek bar,
 * then passes the chosen file, timestamp and player time to VideoCropNewActivity. onCreate builds
 * the player surface and the OSD controller from the "bssid" and "devUuid" extras, registers
 * device, network, home-key and player-event listeners, and stops the global download manager and
 * the thumbnail tasks. onDestroy unregisters those listeners and restores the downloads. A UI
 * handler shows buffering progress and, every 500 ms, turns the start button off when fewer than 5
 * seconds remain. When the crop screen returns a duration, a background search over device files
 * and local g-sensor clips moves the seek bar cursor past the cropped span and resumes playback.
 */
package com.bririrex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.player.VideoCropSelectPartController;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.seekbar.timeseek.OnSeekBarDragListener;
import com.bririrex.app.ui.widget.seekbar.timeseek.TimeCropSeekBarUI6;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.EventHandler;

public class VideoCropSelectPartActivity extends AbsActionbarActivity implements IDeviceStateListener, NetworkSwitchListener  {

    private static final String TAG = "VideoCropSelectPartActivity";
    // 要播放的录像回放开始时间
    public static final String CURRENT_PLAYBACK_START_TIME = "current_playback_time";
    /**
     * Intent extra key for the cursor position on the seek bar. The value 0.0, which is also the
     * default when the extra is absent, means the cursor is placed with setCursorMiddle(0) and the
     * tip is anchored 10 dp from the left.
     */
    public static final String TIME_CROP_SEEK_BAR_CURSOR_PERCENT = "time_crop_seek_bar_cursor_percent";
    /**
     * Intent extra key, read with a default of true, that decides whether the drag tip popup may
     * be shown at all.
     */
    public static final String DRAG_SEEK_BAR_SHOW_POP_TIP = "drag_seek_bar_show_pop_tip";
    /**
     * Message id for the poll that checks the remaining play time. It re-posts itself every 500 ms
     * between onResume and onStop.
     */
    private static final int MSG_PLAY_TIME_RESIDUAL = 2;
    private ViewGroup mSurfaceViewLayout;
    private LinearLayout mOsdLayout;
    private View mWaitProgress;
    private TextView mBtnStartDownload;
    private PlaySurfaceView mPlaySurfaceView;
    private Device mDevice;
    private ViewGroup mPlaybackThumbLayout;
    private TextView mTvPlaybackTimestamp;
    private ImageView mIvPlaybackThumb;
    private TimeCropSeekBarUI6 mTimeCropSeekBar;
    private VideoCropSelectPartController mVideoCropOsdController;
    /**
     * True while the thumbnail layout carries the 60% black background added during a drag. It is
     * reset when the finger lifts, so the background is added at most once per drag.
     */
    private boolean mIsAddPlaybackThumbBg;
    /**
     * Set on the first drag event and never cleared here.
     */
    private boolean mIsDragSeekBar;
    private PopupWindow mDragSeekBarTipPop;

    /**
     * Receives player events, because initListener adds it to EventHandler, and also its own
     * delayed messages. All of its branches run on the UI thread and touch views directly.
     */
    private WeakHandler<VideoCropSelectPartActivity> mUiHandler = new WeakHandler<VideoCropSelectPartActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // The buffering event carries a Bundle whose "cache_value" is the fill level. At
                // 100 or more, the progress view is hidden 1.5 s later through message 515. Below
                // 100 it is shown at once.
                case EventHandler.MediaPlayerBuffering: {
                    Bundle b = (Bundle) msg.obj;
                    int cacheValue = b.getInt("cache_value");
                    if (cacheValue >= 100) {
                        if (mWaitProgress.getVisibility() == View.VISIBLE) {
                            // 缓冲完成后延时隐藏等待进度
                            mUiHandler.sendEmptyMessageDelayed(515, 1500);
                        }
                    } else {
                        if (mWaitProgress.getVisibility() == View.GONE) {
                            mWaitProgress.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                // Delayed hide posted by the buffering branch. The visibility is checked again
                // because a new buffering event may have changed the view during the 1.5 s wait.
                case 515: {
                    if (mWaitProgress.getVisibility() == View.VISIBLE) {
                        mWaitProgress.setVisibility(View.GONE);
                    }
                    break;
                }

                case MSG_PLAY_TIME_RESIDUAL: {
                    // Drops any pending copy first, so a post from onResume and the
                    // self-reschedule never leave two polls running at once.
                    mUiHandler.removeMessages(MSG_PLAY_TIME_RESIDUAL);
                    if (mVideoCropOsdController != null) {
                        // Remaining time is compared in milliseconds: for example, 4,000 disables
                        // the button and 6,000 enables it again. Each direction changes the button
                        // only when both flags disagree with it, so colours and backgrounds are
                        // not reset on every 500 ms tick.
                        if (mVideoCropOsdController.getResidualTime() < 5 * 1000) {
                            if (mBtnStartDownload.isEnabled() && mBtnStartDownload.isClickable()) {
                                // 开始剪辑按钮置灰
                                mBtnStartDownload.setTextColor(ContextCompat.getColor(VideoCropSelectPartActivity.this, R.color.gray_4c4c4c));
                                mBtnStartDownload.setBackgroundResource(R.drawable.play_share_button_bg_unable);
                                mBtnStartDownload.setEnabled(false);
                                mBtnStartDownload.setClickable(false);
                            }
                        } else {
                            if ((!mBtnStartDownload.isEnabled()) && (!mBtnStartDownload.isClickable())) {
                                // 开始剪辑按钮可用
                                mBtnStartDownload.setTextColor(getResources().getColorStateList(R.color.textcolor_sel_white));
                                mBtnStartDownload.setBackgroundResource(R.drawable.play_share_button_bg);
                                mBtnStartDownload.setEnabled(true);
                                mBtnStartDownload.setClickable(true);
                            }
                        }
                    }
                    // Keeps the loop alive. Only removeMessages in onStop, or destroying the
                    // handler, ends it.
                    mUiHandler.sendEmptyMessageDelayed(MSG_PLAY_TIME_RESIDUAL, 500);
                    break;
                }

                default:
                    break;
            }
        }
    };
    /**
     * Makes the drag tip post only on the first onResume of this instance, because the flag is
     * never reset.
     */
    private boolean mIsShowPopTip;
    /**
     * Copied from the intent in initData. It chooses how the cursor is first placed and which side
     * the tip popup is drawn on.
     */
    private float mCursorPercent;

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the remaining-time poll each time the screen becomes visible. onStop removes it
        // again.
        mUiHandler.sendEmptyMessageDelayed(MSG_PLAY_TIME_RESIDUAL, 500);
        if (!mIsShowPopTip) {
            mIsShowPopTip = true;
            // The tip appears 2000 ms after the first resume, and only if mIsDragSeekBarShowTip
            // allows it.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDragSeekBarTipPop();
                }
            }, 2000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the controller and the player while the screen is not visible. onActivityResult
        // calls the controller's onResume when returning from the crop screen.
        if (mVideoCropOsdController != null) {
            mVideoCropOsdController.onStop();
        }
        mPlaySurfaceView.stop();
        mUiHandler.removeMessages(MSG_PLAY_TIME_RESIDUAL);
    }

    /**
     * Timer that dismisses the tip 2 s after it appears. It is replaced on each start and cleared
     * by stopDismissTipTimer.
     */
    private VTimer mDragSeekBarTipDismissTimer;
    /**
     * Read from the DRAG_SEEK_BAR_SHOW_POP_TIP extra, defaulting to true. When false,
     * showDragSeekBarTipPop returns at once.
     */
    private boolean mIsDragSeekBarShowTip;

    private OnSeekBarDragListener mOnSeekBarDragListener = new OnSeekBarDragListener() {
        @Override
        public void onActionDown(float percent) {

        }

        @Override
        public void onActionDrag(String imageUrl, long currentTime) {
            mIsDragSeekBar = true;
            dismissDragSeekBarTipPop();
            if (currentTime >= Integer.MAX_VALUE) {
                setPlaybackThumbVisibility(false);
                return;
            }
            // The dark background is added only when the OSD is hidden, and only once per drag,
            // because mIsAddPlaybackThumbBg guards it.
            if (!mVideoCropOsdController.isOsdShowing() && !mIsAddPlaybackThumbBg) {
                mIsAddPlaybackThumbBg = true;
                mPlaybackThumbLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_60));
            }
            setPlaybackThumbVisibility(true);
            mTvPlaybackTimestamp.setText(TimeUtils.getTimePlayBackSeekBar(currentTime * 1000L, false));
            // Skips the Glide load once the activity is finishing, so the image request is not
            // tied to a closing activity.
            if (!isFinishing()) {
                Glide.with(getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_crop_seek_bar_default_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(mIvPlaybackThumb);
            }
        }

        @Override
        public void onActionUp(long currentTime) {
            setPlaybackThumbVisibility(false);
            if (mIsAddPlaybackThumbBg) {
                mIsAddPlaybackThumbBg = false;
                mPlaybackThumbLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.comm_transparent_00));
            }
        }
    };

    private PlaySurfaceView.OnPlayClickListener mPlaySurfaceClickListener = new PlaySurfaceView.OnPlayClickListener() {
        @Override
        public void onSurfaceClick(View view, PlaySurfaceView holder) {
            if (mVideoCropOsdController == null) return;
            if (mVideoCropOsdController.isOsdShowing()) {
                mVideoCropOsdController.hideOsd();
            } else {
                mVideoCropOsdController.showOsd();
            }
        }

        @Override
        public void onPauseBtnClick(View view, PlaySurfaceView holder) {
            mPlaySurfaceView.playCacheBtn.setVisibility(View.VISIBLE);
            if (mVideoCropOsdController != null) {
                mVideoCropOsdController.clickPause();
            }
        }

        @Override
        public void onPlayBtnClick(View view, PlaySurfaceView holder) {
            mPlaySurfaceView.playCacheBtn.setVisibility(View.GONE);
            if (mVideoCropOsdController != null) {
                mVideoCropOsdController.clickPause();
            }
        }
    };

    private VideoCropSelectPartController.OnVideoCropSelectPartOsdListener mOnVideoCropSelectPartOsdListener = new VideoCropSelectPartController.OnVideoCropSelectPartOsdListener() {
        @Override
        public void onPause() {
            AbsMediaPlayerLib player = mPlaySurfaceView.getMediaPlayer();
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        }

        @Override
        public void onPlaybackFileChanged(String fileUrl, long currentTimestamp) {
            // 录像文件切换时，更新播放地址
            if (mVideoCropOsdController != null) {
                mPlaySurfaceView.updatePlayUrl(mVideoCropOsdController.getCurrentPlaybackFilePath());
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Downloads are restored while mDevice is still set. The handler is removed from
        // EventHandler before it is destroyed, so no player event reaches it afterwards. The tip
        // timer is stopped before the popup is dismissed.
        super.onDestroy();
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        restoreOtherResourceDownloading();
        unregisterReceiver(mHomeReceiver);
        EventHandler.getInstance().removeHandler(mUiHandler);
        stopDismissTipTimer();
        dismissDragSeekBarTipPop();
        if (mVideoCropOsdController != null) {
            mVideoCropOsdController.onDestroy();
            mVideoCropOsdController = null;
        }
        if (mUiHandler != null) {
            mUiHandler.destroy();
            mUiHandler = null;
        }
        if (mPlaySurfaceView != null) {
            mPlaySurfaceView.destory();
            mPlaySurfaceView = null;
        }
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews finds the layouts that initData fills, and initData creates the
        // surface and controller that initListener wires up. If initData finishes early, those
        // stay null and initListener skips their listeners. stopOtherResourceDownloading then
        // returns false because mDevice is null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_crop_select_part);
        initViews();
        initData();
        initListener();
        stopOtherResourceDownloading(null, true);
    }

    private void initViews() {
        getSupportActionBar().setTitle(getString(R.string.video_crop_select_part));
        mSurfaceViewLayout = findViewById(R.id.surface_view_layout);
        mOsdLayout = findViewById(R.id.ll_osd_layout);
        mWaitProgress = findViewById(R.id.wait_progress);
        mBtnStartDownload = findViewById(R.id.btn_video_crop);

        mPlaybackThumbLayout = findViewById(R.id.rl_playback_thumb_layout);
        mTvPlaybackTimestamp = findViewById(R.id.tv_playback_timestamp);
        mIvPlaybackThumb =  findViewById(R.id.iv_playback_thumb);
        mTimeCropSeekBar = findViewById(R.id.vg_time_crop_seek_bar);
        mTimeCropSeekBar.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams lp_osdLayoutViewLayout;

        ViewGroup relativeLayout_player_layout  = findViewById(R.id.rl_player_layout);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The shorter screen side is used as the width, so the player box is the same in either
        // orientation, with a 16:9 height. For example, 1080x2340 pixels gives 1080 wide and
        // 1080*9/16 = 607 high with integer division.
        int demoWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int demoHeight = demoWidth * 9 / 16;
        ViewGroup.LayoutParams layoutParams = relativeLayout_player_layout.getLayoutParams();
        lp_osdLayoutViewLayout = mOsdLayout.getLayoutParams();
        // 更新缩略图布局的宽高
        ViewGroup.LayoutParams playbackThumbLayoutParams = mPlaybackThumbLayout.getLayoutParams();
        // The same width and height go to the player, OSD and thumbnail layouts, so the OSD and
        // the drag thumbnail exactly cover the video.
        if (null != layoutParams) {// ui自适应
            layoutParams.width = demoWidth;
            layoutParams.height = demoHeight;
            relativeLayout_player_layout.setLayoutParams(layoutParams);
        }

        if (null != lp_osdLayoutViewLayout) {
            lp_osdLayoutViewLayout.width = demoWidth;
            lp_osdLayoutViewLayout.height = demoHeight;
            mOsdLayout.setLayoutParams(lp_osdLayoutViewLayout);
        }

        if (null != playbackThumbLayoutParams) {
            playbackThumbLayoutParams.width = demoWidth;
            playbackThumbLayoutParams.height = demoHeight;
            mPlaybackThumbLayout.setLayoutParams(playbackThumbLayoutParams);
        }
    }

    private void initData() {
        String bssid = getIntent().getStringExtra("bssid");
        String devuid = getIntent().getStringExtra("devUuid");
        // Both extras are required to look up the device. A missing or empty one closes the screen
        // before any player is built.
        if (bssid == null || devuid == null || StringUtils.isEmpty(bssid) || StringUtils.isEmpty(devuid)) {
            VLog.v(TAG,
                "bssid or uuid is null or empty");
            finish();
            return;
        }

        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devuid, bssid);
        if (mDevice == null) {
            VLog.v(TAG, "device is null");
            finish();
            return;
        }
        // Read here so showDragSeekBarTipPop, which runs later from onResume, knows whether the
        // tip is wanted.
        mIsDragSeekBarShowTip = getIntent().getBooleanExtra(DRAG_SEEK_BAR_SHOW_POP_TIP, true);
        //初始化VLC
        mPlaySurfaceView = new PlaySurfaceView(this);
        // The media player comes from the surface. Its encoding type comes from the device preview
        // params and its data port from the current operating device.
        AbsMediaPlayerLib mMediaPlayer = mPlaySurfaceView.init(this, 17, true);
        mMediaPlayer.setStreamEncType(mDevice.params.previewEncType);
        mMediaPlayer.init(); // 切换播放URL前，参数设置完后，再初始化
        mMediaPlayer.setHwDecodeMode(true);
        mMediaPlayer.setCurAspectRatio(2);
        mMediaPlayer.setAvDataPort(mDevice.getCurOprDev().avDataPort);

        mPlaySurfaceView.setPlayCacheBtnBackground(R.drawable.play_video_button_selector);
        mPlaySurfaceView.setCacheWaitLayout(false);
        mPlaySurfaceView.setSupportPause(false);
        mPlaySurfaceView.setPauseVisible(false);
        mPlaySurfaceView.setHwDecodeMode(true);
        mPlaySurfaceView.setPlayback(true);

        // The surface is created in code and placed into the layout found in initViews.
        mSurfaceViewLayout.addView(mPlaySurfaceView);

        // 添加OSD布局
        View osdLayoutView = View.inflate(this, R.layout.video_crop_select_part_osd_layout, null);
        mOsdLayout.addView(osdLayoutView);

        // The controller drives the OSD views inside mOsdLayout and the same media player that the
        // surface uses.
        mVideoCropOsdController = new VideoCropSelectPartController(this, mMediaPlayer, mOsdLayout);
        // 设置窗口保持常亮
        DisplayUtils.keepScreenOn(this, true);
        // The playback list of the current operating device becomes the seek bar's data source.
        List<PlaybackFileInfo> playbackFileInfoList = AppLib.getInstance().liveMgr.getDevPlaybackList(mDevice.getCurOprDev());
        long currentPlaybackTime = getIntent().getLongExtra(CURRENT_PLAYBACK_START_TIME, 0);
        mCursorPercent = getIntent().getFloatExtra(TIME_CROP_SEEK_BAR_CURSOR_PERCENT, 0.0f);
        mVideoCropOsdController.setTimeCropSeekBar(mTimeCropSeekBar);
        mVideoCropOsdController.setDevice(mDevice.getCurOprDev());
        mVideoCropOsdController.drawLive(false);
        // A percent of exactly 0.0 means no position was passed, so the cursor is set through
        // setCursorMiddle(0). Any other value is applied as a percent.
        if (mCursorPercent == 0.0f) {
            mVideoCropOsdController.setCursorMiddle(0);
        } else {
            mVideoCropOsdController.setCursorPercent(mCursorPercent);
        }
        mVideoCropOsdController.setTimeCropSeekBarDataSource(playbackFileInfoList);
        // Starts playback at the time from the intent, which is 0 when the extra is absent.
        mVideoCropOsdController.changePlaybackLocation(currentPlaybackTime);
    }

    private void initListener() {
        // Records two statistic events, then opens the crop screen with the device ids, the
        // controller's current file path and timestamp, and the player's current time. Request
        // code 0. onActivityResult handles the result.
        mBtnStartDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_AXIS_DOWNLOAD));
                AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_AXIS_BEGIN_DOWNLOAD));

                Intent intent = new Intent(VideoCropSelectPartActivity.this, VideoCropNewActivity.class);
                intent.putExtra("bssid", mDevice.bssid);
                intent.putExtra("devUuid", mDevice.devUuid);
                intent.putExtra("key_playback_url", mVideoCropOsdController.getCurrentPlaybackFilePath());
                intent.putExtra("key_playback_cur_timestamp", mVideoCropOsdController.getCurrentPlaybackTime());
                intent.putExtra("key_playback_cur_time", mPlaySurfaceView.getMediaPlayer().getCurTime());
                startActivityForResult(intent, 0);
            }
        });
        if (mVideoCropOsdController != null && mOnVideoCropSelectPartOsdListener != null) {
            mVideoCropOsdController.setOnVideoCropOsdListener(mOnVideoCropSelectPartOsdListener);
            mVideoCropOsdController.setOnSeekBarDragListener(mOnSeekBarDragListener);
        }
        if (mPlaySurfaceView != null) {
            mPlaySurfaceView.setOnPlayClickListener(mPlaySurfaceClickListener);
        }
        // Each registration below is paired with an unregistration in onDestroy.
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        //注册home监听
        registerReceiver(mHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        //添加wifi监听
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
        //注册Handler
        EventHandler.getInstance().addHandler(mUiHandler);

    }

    /**
     * 录像回放时home监听
     */
    private final BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {
        // Extra name and value that this receiver reads from the close-system-dialogs broadcast.
        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // Other reasons for closing system dialogs are ignored. Only the home key stops
                // the player, and only if the surface still exists.
                if (reason != null && reason.equals(SYSTEM_HOME_KEY)) {
                    if (mPlaySurfaceView != null) {
                        mPlaySurfaceView.stop();
                    }
                }
            }
        }
    };

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        if (mDevice != null
            && mDevice.devType == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void connected(Device dev) {
    }

    @Override
    public void disconnected(Device dev) {
        // Uuids are compared case-insensitively. A disconnect of another device is ignored, while
        // this device's disconnect shows a toast and closes the screen.
        if (mDevice != null && dev.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), dev.getName()));
            finish();
        }
    }

    @Override
    public void onCameraWifiConnected(Device dev) {

    }

    @Override
    public void onCameraWifiDisconnected(boolean isPreDisConn) {
        if (!isPreDisConn) {
            VLog.v(TAG,
                "onCameraWifiDisconnected isPreDisConn = " + isPreDisConn + ", finish");
            finish();
        }
    }

    @Override
    public void onInternetConnected(WifiHandler connectedHandler) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            long duration = data.getLongExtra("video_crop_duration", 0);
            if (duration != 0) {
                searchPlaybackFiles(duration);
            }
        } else {
            mVideoCropOsdController.onResume();
        }
    }

    private void searchPlaybackFiles(long duration) {
        // The search starts from the controller's current time and file. Without a current file
        // there is nothing to search from, so nothing happens.
        long startTimestamp = mVideoCropOsdController.getCurrentPlaybackTime();
        DevFileInfo startFile = mVideoCropOsdController.getCurrentPlaybackFile();
        if (startFile == null) {
            return;
        }
        if (mDevice == null || duration == 0) {
            return;
        }
        // The search runs on the thread pool. Its result comes back through the callback, which
        // the runnable posts to the main thread.
        VThreadPool.start(new SearchPlaybackRunnable(
            "search_playback", mDevice.getCurOprDev(), startTimestamp, duration, startFile, new VCallBack() {

            @Override
            public Object callBack(Object args) {
                List<DevFileInfo> devFileInfoList = (List<DevFileInfo>)args;
                // A null or empty result leaves the cursor and playback time unchanged, and
                // onResume is not called; so does a screen destroyed while the search ran.
                if (devFileInfoList == null || devFileInfoList.isEmpty() || mVideoCropOsdController == null) {
                    return null;
                }
                // By default the cursor and time advance by the crop duration. If any listed file
                // is an S file, the last file's compressRaito scales it: for example, duration 60
                // with a ratio of 8 gives a realDuration of 480, so the cursor moves by 480 and
                // the time becomes startTimestamp + 480.
                long timestamp = startTimestamp + duration;
                long size = duration;
                //是否为sfile
                boolean b = false;
                for(DevFileInfo devFileInfo : devFileInfoList) {
                    if (PlaybackFileInfo.isSFile(devFileInfo.name)) {
                        b = true;
                        break;
                    }
                }

                if (b) {
                    DevFileInfo file = devFileInfoList.get(devFileInfoList.size() - 1);
                    long realDuration = (long)(duration * file.compressRaito);
                    timestamp = startTimestamp + realDuration;
                    size = realDuration;
                    mTimeCropSeekBar.setCursorX(size);
                } else {
                    mTimeCropSeekBar.setCursorX(size);
                }
                mVideoCropOsdController.setCurrentPlaybackTime(timestamp);
                mVideoCropOsdController.onResume();
                return null;
            }
        }));
    }

    /**
     * Walks the device's video list from the start file, adding each file's (endTime - startTime)
     * / compressRaito to a running total and collecting the files. When the total reaches the crop
     * duration it posts the list to the callback. If the start file is never matched, or the total
     * never reaches the duration, the callback is never invoked.
     */
    private static final class SearchPlaybackRunnable extends VRunnable {
        private Device device;
        private DevFileInfo startFile;
        private long startTimestamp;
        private long duration;
        private VCallBack callBack;
        /**
         * Filled in order: the start file first, then any local g-sensor clips, then later device
         * files. The list is handed to the callback as is.
         */
        private List<DevFileInfo> devFileInfoList;

        SearchPlaybackRunnable(String taskName, Device device, long startTimestamp, long duration, DevFileInfo startFile, VCallBack callBack) {
            super(taskName);
            this.device = device;
            this.startTimestamp = startTimestamp;
            this.duration = duration;
            this.startFile = startFile;
            this.callBack = callBack;
            devFileInfoList = new ArrayList<>();
        }

        @Override
        public void vrun() {
            // The flag b becomes true once the start file has been matched, and stays true.
            long total = 0;
            boolean b = false;
            List<DevFileInfo> videoFiles = AppLib.getInstance().liveMgr.getDevVideoFiles(device);
            if (videoFiles == null || videoFiles.isEmpty()) return;

            for (int i = 0; i < videoFiles.size(); i++) {
                // The start file counts in full once it is matched with equals: for example, times
                // 100 to 160 with a ratio of 1 add 60.
                if (!b && startFile.equals(videoFiles.get(i))) {
                    total += ((startFile.endTime - startFile.startTime) / startFile.compressRaito);
                    devFileInfoList.add(startFile);
                    b = true;
                }
                // Every file after startFile is handled here. The local g-sensor clips are added
                // to the total once, before the first of them (while only startFile is listed),
                // and the check below stops the search before the next device file is appended.
                if (b && !startFile.equals(videoFiles.get(i))) {
                    if (devFileInfoList.size() == 1) total = addGSensorFile(total);
                    if (total >= duration) {
                        // The callback updates the seek bar and the controller, so it runs on the UI thread.
                        if (callBack != null) AppLib.getInstance().globalHandler.post(() -> callBack.callBack(devFileInfoList));
                        return;
                    }
                    DevFileInfo devFileInfo = videoFiles.get(i);
                    // Worked trace: for a duration of 90, a start file of length 60 and a next
                    // file of 60, the first pass gives 60 < 90. The next pass adds any g-sensor
                    // clips, and if still below 90 adds the next file, giving 120. That is at
                    // least 90, so the list is posted.
                    total += ((devFileInfo.endTime - devFileInfo.startTime) / devFileInfo.compressRaito);
                    devFileInfoList.add(devFileInfo);
                }
                if (total >= duration) {
                    if (callBack != null) AppLib.getInstance().globalHandler.post(() -> callBack.callBack(devFileInfoList));
                    return;
                }
            }
        }

        /**
         * Does nothing when the device's video_download_mode is 1. Otherwise it queries local
         * videos of type 0 in the device's album and adds every clip that fits inside the crop
         * window to both the list and the total. Returns the updated total.
         */
        private long addGSensorFile(long total) {
            if (device.getCurOprDev().params.video_download_mode != 1) {
                List<VVideo> allVideosIfGSensor = AppLib.getInstance().localResMgr.videoDao.queryAllExistByType(
                    VAlbum.getIdByDevice(device.getCurOprDev()), 0);
                if (null != allVideosIfGSensor && !allVideosIfGSensor.isEmpty()) {
                    long gSensorDuration = 0;
                    for(VVideo gSensorFile : allVideosIfGSensor) {
                        String gSensorFileName = SportUtils.getVideoNameNoExByPath(gSensorFile.name);
                        // The start time parsed from the file name is in milliseconds and is
                        // divided by 1000. The clip duration is also in milliseconds, so both ends
                        // are in seconds, like the device file times.
                        long gSensorStartTime = SportUtils.getVideoStartTimeByName(gSensorFileName) / 1000;
                        long gSensorEnd = (gSensorFile.duration / 1000) + gSensorStartTime;
                        // Only clips fully inside startTimestamp to startTimestamp + duration
                        // count. For example, with a start of 1000 and a duration of 90, a clip at
                        // 1010 lasting 30,000 ms ends at 1040 and is kept, while one at 990 is
                        // skipped.
                        if (gSensorStartTime < startTimestamp || gSensorEnd > (startTimestamp + duration)) {
                            continue;
                        }
                        VLog.v(TAG, "urgent file = " + gSensorFile);
                        gSensorDuration = (gSensorFile.duration / 1000);
                        DevFileInfo gSensorFileInfo = new DevFileInfo();
                        // A local clip is taken as uncompressed, so its length counts one to one
                        // toward the total.
                        gSensorFileInfo.compressRaito = 1.0f;
                        gSensorFileInfo.name = gSensorFile.name;
                        gSensorFileInfo.startTime = gSensorStartTime;
                        gSensorFileInfo.endTime = gSensorStartTime + gSensorDuration;
                        devFileInfoList.add(gSensorFileInfo);
                        total += gSensorDuration;
                    }
                }
            }
            return total;
        }

    }

    /**
     * Scheduled by startDismissTipTimer. When it fires, it hands the popup dismissal to runOnUi,
     * so the PopupWindow is touched on the UI thread.
     */
    private final static class DragSeekBarTipDismissTask extends WeakTimerTask<VideoCropSelectPartActivity> {
        DragSeekBarTipDismissTask(VideoCropSelectPartActivity calendarActivity) {
            super(calendarActivity);
        }

        @Override
        protected void dismissDragSeekBarTip(VideoCropSelectPartActivity activity) {
            activity.runOnUi(new Runnable() {
                @Override
                public void run() {
                    activity.dismissDragSeekBarTipPop();
                }
            });
        }
    }

    /**
     * Calls setSuperDownloadEnable for the current operating device off the main thread. It is
     * started with true in stopOtherResourceDownloading and with false in
     * restoreOtherResourceDownloading.
     */
    private static final class SuperDownloadRunnable extends VRunnable {
        Device device;
        boolean enable;

        SuperDownloadRunnable(String taskName, Device device, boolean enable) {
            super(taskName);
            this.device = device;
            this.enable = enable;
        }

        @Override
        public void vrun() {
            AppLib.getInstance().devMgr.setSuperDownloadEnable(device.getCurOprDev(), enable);
        }
    }

    /**
     * 停止后台下载任务
     */
    private boolean stopOtherResourceDownloading(DeviceDownloadMgr.OnDownLoadStopLitener downLoadStopLitener, boolean needStopThumbTask) {
        // Requires a device with a connected sub-device, otherwise returns false. It enables super
        // download and stops thumbnail tasks, including the associated device's when
        // hardware-associated: a post-cam device maps to mDevice, otherwise to the slave. It then
        // stops the global download manager and starts lock-video downloading. Returns true only
        // when the operating device has a download manager.
        if (mDevice == null || mDevice.getCurConnectDev() == null) {
            return false;
        }
        VThreadPool.start(new SuperDownloadRunnable("super_download_enable_thread", mDevice, true));
        if (needStopThumbTask) {
            PlaybackMgr probackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurConnectDev());
            if (probackMgr != null) {
                probackMgr.stopDownloadThumbTask();
            }
            if (mDevice.isAssociateByHard()) {
                if (mDevice.getCurOprDev().isPostCamDev()) {
                    probackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                } else {
                    probackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                }

                if (probackMgr != null) {
                    probackMgr.stopDownloadThumbTask();
                }
            }
        }

        //停掉全局的
        AppLib.getInstance().localResMgr.downMgr.stop(null);
        //开始当前设备的下载
        DeviceDownloadMgr downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
        if (downloadMgr != null) {
            downloadMgr.onStartDownLoadLockVideo(downLoadStopLitener);
            if (mDevice.isAssociateByHard()) {
                DeviceDownloadMgr deviceDownloadMgr;
                if (mDevice.getCurOprDev().isPostCamDev()) {
                    deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
                } else {
                    deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
                }
                if (deviceDownloadMgr != null) {
                    deviceDownloadMgr.onStartDownLoadLockVideo(null);
                }
            }
            return true;
        }
        return false;
    }

    private void restoreOtherResourceDownloading() {
        // Reverses stopOtherResourceDownloading. It disables super download, cancels the stop
        // listener and, when the device can auto-download, stops lock-video downloading on the
        // main and associated managers. A device that is not hardware-associated instead restarts
        // the global manager, and an exception there is only logged. Thumbnail tasks are restarted
        // on every path that gets past the null check.
        if (mDevice == null || mDevice.getCurOprDev() == null) {
            return;
        }
        VThreadPool.start(new SuperDownloadRunnable("super_download_enable_thread", mDevice, false));
        DeviceDownloadMgr downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
        if (downloadMgr != null) {
            downloadMgr.cancelDownLoadStopLitener();
        }
        if (mDevice.getCurOprDev().canAutoDown()) {
            if (downloadMgr != null) {
                downloadMgr.onStopDownLoadingLockVideo();

                if (mDevice.isAssociateByHard()) {
                    if (mDevice.getCurOprDev().isPostCamDev()) {
                        downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
                    } else {
                        downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
                    }
                    if (downloadMgr != null) {
                        downloadMgr.onStopDownLoadingLockVideo();
                    }
                } else {
                    //重启下载主线程
                    VLog.i(TAG, "deviceDownloadMgr==null restart all");
                    try {
                        AppLib.getInstance().localResMgr.downMgr.start(null);
                    }catch (Exception e){
                        VLog.e(TAG,e);
                    }
                }
            }
        }
        PlaybackMgr probackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurOprDev());
        if (probackMgr != null) {
            probackMgr.startDownloadThumbTask(mDevice.getCurOprDev());
        }
        if (mDevice.isAssociateByHard()) {
            if (mDevice.getCurOprDev().isPostCamDev()) {
                probackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                if (probackMgr != null) {
                    probackMgr.startDownloadThumbTask(mDevice);
                }
            } else {
                probackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                if (probackMgr != null) {
                    probackMgr.startDownloadThumbTask(mDevice.getSlaveDev());
                }
            }
        }
    }


    /**
     * Changes visibility only when it differs from the target, so repeated drag events cause no
     * extra layout passes.
     */
    private void setPlaybackThumbVisibility(boolean isVisible) {
        if (isVisible) {
            if (mPlaybackThumbLayout.getVisibility() == View.GONE) {
                mPlaybackThumbLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mPlaybackThumbLayout.getVisibility() == View.VISIBLE) {
                mPlaybackThumbLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the timer first so it cannot fire on a popup that is already gone. The field is
     * cleared only when the popup was showing.
     */
    private void dismissDragSeekBarTipPop() {
        stopDismissTipTimer();
        if (mDragSeekBarTipPop != null && mDragSeekBarTipPop.isShowing()) {
            mDragSeekBarTipPop.dismiss();
            mDragSeekBarTipPop = null;
        }
    }

    /**
     * A cursor percent of 0.7 or more uses the right-hand layout at full width, with a right
     * margin that lines the arrow up with the cursor. Smaller values use the left layout at its
     * measured width. Any exception is printed and swallowed, so a failure only loses the tip.
     */
    private void showDragSeekBarTipPop() {
        if (!mIsDragSeekBarShowTip) return;
        try {
            // 标记游标在seekbar右侧还是左侧, 右侧游标为true, 左侧为false
            boolean isCursorSideRight = false;
            int resId = R.layout.video_crop_select_pop_left_layout;
            VLog.v(TAG, "cursor percent = " + mCursorPercent);
            if (mCursorPercent != 0.0f && mCursorPercent >= 0.7f) {
                resId = R.layout.video_crop_select_pop_right_layout;
                isCursorSideRight = true;
            }
            View popViewLayout = View.inflate(this, resId, null);
            View parentView = popViewLayout.findViewById(R.id.video_crop_pop_parent);
            // Measuring with UNSPECIFIED gives the layout's natural size before it has a window.
            // That size supplies the popup width and the offset that places it above the seek bar.
            popViewLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (isCursorSideRight) {
                mDragSeekBarTipPop = new PopupWindow(popViewLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                mDragSeekBarTipPop = new PopupWindow(popViewLayout,
                    popViewLayout.getMeasuredWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mDragSeekBarTipPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDragSeekBarTipPop.setOutsideTouchable(true);
            mDragSeekBarTipPop.update();
            // 全局的通用动画
            mDragSeekBarTipPop.setAnimationStyle(android.R.style.Animation_Dialog);
            int[] location = new int[2];
            mTimeCropSeekBar.getLocationOnScreen(location);
            int x;
            // The popup sits directly above the seek bar, its top raised by its measured height.
            int y = location[1] - popViewLayout.getMeasuredHeight();
            int cursorX = (int) mTimeCropSeekBar.getCursorMiddle();
            if (mCursorPercent == 0.0f) {
                x = DisplayUtils.dip2px(this,10);
            } else {
                x = cursorX;
            }
            if (isCursorSideRight) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
                // Worked example: a screen width of 1080, a cursor at 900 and 20 dp at density 3
                // (60 px) give a right margin of 1080 - 900 - 60 = 120.
                layoutParams.rightMargin = DisplayUtils.getDisplaySize(this).widthPixels - cursorX - DisplayUtils.dip2px(this,20);
                parentView.setLayoutParams(layoutParams);
            }
            mDragSeekBarTipPop.showAtLocation(mTimeCropSeekBar, Gravity.NO_GRAVITY, x, y);
            startDismissTipTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启2s倒计时，2s后取消引导浮层
     */
    private void startDismissTipTimer() {
        // Any earlier timer is stopped first, so only one dismissal is ever pending. The task
        // fires 2000 ms after the popup appears.
        stopDismissTipTimer();
        mDragSeekBarTipDismissTimer = new VTimer("drag_seek_bar_dismiss_tip");
        DragSeekBarTipDismissTask task = new DragSeekBarTipDismissTask(this);
        mDragSeekBarTipDismissTimer.schedule(task, 2 * 1000);
    }

    /**
     * 停止2s倒计时
     */
    private void stopDismissTipTimer() {
        // The timer is cancelled and purged, then set to null, so the next start creates a fresh
        // one and a second stop does nothing.
        if (mDragSeekBarTipDismissTimer != null) {
            mDragSeekBarTipDismissTimer.cancel();
            mDragSeekBarTipDismissTimer.purge();
            mDragSeekBarTipDismissTimer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow closes this screen. onDestroy then releases the player and
        // restores downloads.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
