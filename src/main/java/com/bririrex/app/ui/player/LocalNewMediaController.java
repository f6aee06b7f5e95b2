/*
 * Runs the on-screen controls of a video player page. It wires the OSD buttons, the seek bars and
 * a speed selector to the shared media player, keeps the time labels and progress in step with
 * playback, and handles downloading, sharing, reporting and snapshots for the current file.
 * Download callbacks and timer tasks mostly post their view work, either to messageHandler (which
 * handleExtraMessage serves) or to the global UI handler. Two timers share fields with the
 * controller: one samples received bytes for the transfer-rate label, the other builds a
 * recording-time clock while playing. setDevice pauses automatic downloads in the background, and
 * destroy restores them.
 */
package com.bririrex.app.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.cloudalbum.db.CloudAlbumDao;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.ReportEditActivity;
import com.bririrex.app.ui.fragment.LocalPlayerFragment;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.Mode360CaptureHelper;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.viewmodel.player.PlayerViewModel;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.app.ui.widget.VideoThumbSeekBar;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalNewMediaController extends VMediaController {
    private static final String TAG = "LocalNewMediaController";
    /**
     * Codes run upward from 17, giving 17 to 21. handleExtraMessage also handles codes 2, 260 and
     * 265 in the same switch, so any new code must not reuse those values.
     */
    private static final int MSG_VIDEO_PROGRESS_UPDATE = 17;
    private static final int MSG_DOWNLOAD_FINISH = MSG_VIDEO_PROGRESS_UPDATE + 1;
    private static final int MSG_DOWNLOAD_PROGRESS_UPDATE = MSG_DOWNLOAD_FINISH + 1;
    private static final int MSG_DOWNLOAD_FINISH_DISMISS_DIALOG = MSG_DOWNLOAD_PROGRESS_UPDATE + 1;
    private static final int MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG = MSG_DOWNLOAD_FINISH_DISMISS_DIALOG + 1;

    /**
     * Highest playback position seen so far. setLocalPlaySeekBarProgress only ever moves it
     * forward.
     */
    private long curPlayTime;
    /**
     * Written by CurrentTimeTask on each tick as its accumulated playbackTime divided by 1000. It
     * is fed back into calculateTime when the pause button, the play_pause action or resume
     * restarts the clock.
     */
    private long mCurrentPlaybackTime;
    /**
     * Total length used as the time seek bar maximum, as the fallback total label in
     * changeViewsShow and for the length checks in reportClick. refreshControlBar sets it from
     * either the trip duration or the player's total time.
     */
    private long mVideoDuration;
    /**
     * Updated from sportHandlerMgr.previewSwitchShow() on each SR toggle. It picks the open or
     * closed SR icon and is persisted to the fragment.
     */
    public boolean mIsSROpen=true;
    /**
     * Fields shared with RateTimerTask. mLastRate and mLastTime hold the previous sample of total
     * received bytes and wall-clock milliseconds, and mCurrentRate holds the formatted rate shown
     * in mTvTransportRate.
     */
    private VTimer mRateTimer;
    private String mCurrentRate;
    private long mLastRate;
    private long mLastTime;
    private ImageView mBtnMore;
    public SRProgressView mBtnSr;
    private ImageView mBtnSwitchLandscape;
    private ImageView mBtnDownload;
    private ImageView mBtnShare;
    private ImageView mBtnPause;
    private ViewGroup mLandscapeButtonLayout;
    private TextView mTvTransportRate;
    private TextView mTvCurRecordTime;
    private VTimer mCurrentTimeTimer;
    private ViewGroup mOsdLayout;
    private ViewGroup mTitleBarLayout;
    private TextView thumbCurrentTimeTv;
    private TextView thumbTimeDivider, thumbTotalTimeTv;
    private VideoThumbSeekBar thumbSeekBar;
    private VideoPlaySpeedCtrlView speedCtrlView;

    private Device mDevice;
    private VVideo mVideo;
    private VImage mAttachImage;
    private DownloadMgr mDownloadMgr;
    /**
     * True from calculateTime until stopCalculateTime. The landscape pause button and the
     * play_pause action use it to decide whether to stop or restart the clock.
     */
    private boolean mIsCalculatingTime;
    /**
     * Set by download() before queuing and cleared on finish, error, cancel or user cancel. The
     * listener only drives the progress dialog, restores playback or shows toasts while this is
     * true, so automatic downloads of the same file leave the dialog alone.
     */
    private boolean mIsManualDownload;
    /**
     * Set by stop() and cleared by resume(). resume() restarts the timers only while this is true,
     * so calling resume without an earlier stop does nothing.
     */
    private boolean mIsStopCalculate;
    private FileDownloadListener mFileDownloadListener;
    /**
     * Created by showDownloadVideoDialog. It is set back to null after finishing or dismissal, so
     * later progress messages find no dialog and are ignored.
     */
    private FileOperateProgressDialog mProgressDialog;

    private View mPlayerWaitView;

    /**
     * Pixel sizes for the pause button, filled in by initViews from 25 dp for portrait and 35 dp
     * for landscape.
     */
    private int PORTRAIT_PAUSE_SIZE = 0;
    private int LANDSCAPE_PAUSE_SIZE = 0;

    /**
     * Assigned only through setFragment. It is separate from the inherited localPlayerFragment set
     * in the constructor, and the snapshot success path shows its thumbnail through this field.
     */
    private LocalPlayerFragment mLocalPlayerFragment;

    /**
     * Suppresses the download statistic in download() and turns auto-download off in isAutoDown.
     */
    private boolean mIsSpecialCam;
    /**
     * 播放视频改变时更新布局的接口
     */
    private OnUpdateViewsListener mOnUpdateViewsListener;

    /**
     * Consulted when code 265 arrives. A true return means another file is being prepared, and the
     * seek bar reset is skipped.
     */
    private OnPlayFileChangedListener mOnPlayFileChangedListener;
    /**
     * 是否是曝光导航
     */
    private boolean mIsExposure = false;
    //已下载视频地址Map
    private SparseArray<String> mDownloadedVideoMap = new SparseArray<>();

    private final Context mContext;

    /**
     * Read by autoDownload, which cancels this path's download when its file name differs from the
     * current videoPath.
     */
    private String lastVideoPath;
    /**
     * Lets updateThumbSeekBar configure the thumbnail bar once. It is cleared once a current video
     * file is found.
     */
    private boolean isFirst = true;

    /**
     * Hand-off between the worker thread in saveCurrentSurfaceSnapshot and the PixelCopy callback
     * on the UI thread. The worker resets these three fields, posts screenshot and waits on the
     * latch. screenshot counts the latch down when it returns early or when the copy finishes, and
     * the worker's two-second wait covers the case where neither happens.
     */
    Bitmap screenshotBitmap = null;
    CountDownLatch screenshotLatch = new CountDownLatch(1);
    private boolean isScreenshotSuccess = false;

    /**
     * is_special_cam is read from the launching intent first. The fragment arguments are read only
     * when the intent gives false, so either source can turn the flag on.
     */
    public LocalNewMediaController(AbsActionbarActivity activity, AbsMediaPlayerLib mpLib, View osdRoot, LocalPlayerFragment localPlayerFragment) {
        super(activity, mpLib, osdRoot, false);
        mContext = activity;
        mIsSpecialCam = this.activity.getIntent().getBooleanExtra("is_special_cam", false);
        this.localPlayerFragment = localPlayerFragment;
        Bundle bundle = localPlayerFragment != null ? localPlayerFragment.getArguments() : null;
        if (!mIsSpecialCam) {
            if (bundle != null) {
                mIsSpecialCam = bundle.getBoolean("is_special_cam", false);
            }
        }
    }

    /**
     * Applies work that other callbacks queue on messageHandler. Most cases first remove pending
     * copies of their own code, so a burst of identical posts collapses into a single run.
     */
    @Override
    protected void handleExtraMessage(Message message) {
        switch (message.what) {
            case 2:
                // Code 2 carries a position in arg1 and shows it in the seek time label.
                setTimeText(seekTimeText, message.arg1);
                break;
            case MSG_VIDEO_PROGRESS_UPDATE:
                // This case only re-arms itself one second later. Code 260 starts the loop and
                // code 265 removes it.
                messageHandler.removeMessages(MSG_VIDEO_PROGRESS_UPDATE);
                messageHandler.sendEmptyMessageDelayed(MSG_VIDEO_PROGRESS_UPDATE, 1000);
                break;
            case MSG_DOWNLOAD_FINISH:
                messageHandler.removeMessages(MSG_DOWNLOAD_FINISH);
                // In external media preview the menu switches to share-only once the file is
                // local.
                if (isExternalMediaPreview()) {
                    updateMenu(true, false, false);
                }
                if (mOnUpdateViewsListener != null) {
                    mOnUpdateViewsListener.onViewsUpdate(videoPath);
                }
                // Re-runs the orientation layout so the buttons match the file's new downloaded
                // state.
                changeViewsShow(activity.getResources().getConfiguration().orientation);
                break;
            case MSG_DOWNLOAD_PROGRESS_UPDATE:
                messageHandler.removeMessages(MSG_DOWNLOAD_PROGRESS_UPDATE);
                updateDownloadVideoDialog(message.arg1);
                break;
            case MSG_DOWNLOAD_FINISH_DISMISS_DIALOG:
                messageHandler.removeMessages(MSG_DOWNLOAD_FINISH_DISMISS_DIALOG);
                finishDownload();
                break;
            case MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG:
                messageHandler.removeMessages(MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG);
                dismissDialog();
                break;
            case 260:
                // Starts the once-a-second progress loop handled above.
                messageHandler.sendEmptyMessage(MSG_VIDEO_PROGRESS_UPDATE);
                break;
            case 265:
                // The loop is stopped before the listener is asked, so it stays stopped even when
                // the listener takes over and the reset below is skipped.
                messageHandler.removeMessages(MSG_VIDEO_PROGRESS_UPDATE);
                if (mOnPlayFileChangedListener != null) {
                    String path;
                    if (message.obj instanceof Bundle) {
                        path = ((Bundle) message.obj).getString("url");
                    } else {
                        path = null;
                    }
                    if (mOnPlayFileChangedListener.onPlayFileChanged(path)) {
                        break;
                    }
                }
                // Only visible bars are reset. Then the label goes back to zero, the recording
                // clock stops and the controls are shown again.
                if (thumbSeekBar.getVisibility() == View.VISIBLE) {
                    thumbSeekBar.seekTo(0);
                }
                if (timeSeekBar.getVisibility() == View.VISIBLE) {
                    timeSeekBar.setProgress(0);
                }
                if (videoSeekBar != null) {
                    videoSeekBar.setProgress(0);
                }
                setTimeText(seekTimeText, 0);
                stopCalculateTime();
                show();
                break;
        }
    }

    /**
     * Takes the download manager from the app library and records the current position in the
     * downloaded map when its file is already local. It then starts the rate sampler, which keeps
     * running until stop or destroy cancels it.
     */
    private void initData() {
        mDownloadMgr = AppLib.getInstance().localResMgr.downMgr;
        String currentVideoPath = getCurrentVideoPath();
        int curPos = getCurPos();
        if (isVideoDownloaded(currentVideoPath)) {
            getDownloadedMap().put(curPos, currentVideoPath);
        }
        calculateRate();
        show();
    }

    /**
     * Order matters: initData and initListener both use views that initViews looks up, and
     * initListener registers on the manager that initData assigns.
     */
    @Override
    protected void initControllerViewExt() {
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        mOsdLayout = (ViewGroup) mOsdRoot.findViewById(R.id.rl_player_osd_root);
        mTitleBarLayout = (ViewGroup) mOsdRoot.findViewById(R.id.rl_player_title_bar);
        mTvTransportRate = (TextView) mOsdRoot.findViewById(R.id.tv_transport_rate);
        mTvCurRecordTime = (TextView) mOsdRoot.findViewById(R.id.tv_current_record_time);
        mBtnMore = (ImageView) mOsdRoot.findViewById(R.id.btn_player_more);
        mBtnSr = (SRProgressView) mOsdRoot.findViewById(R.id.btn_player_sr);
        mLandscapeButtonLayout = (ViewGroup) mOsdRoot.findViewById(R.id.ll_landscape_button_layout);
        mBtnDownload = (ImageView) mOsdRoot.findViewById(R.id.btn_player_download);
        mBtnShare = (ImageView) mOsdRoot.findViewById(R.id.btn_player_share);
        mBtnPause = (ImageView) mOsdRoot.findViewById(R.id.pause);
        seekTimeText = (TextView) mOsdRoot.findViewById(R.id.tv_player_current_time);
        totalTimeText = (TextView) mOsdRoot.findViewById(R.id.tv_player_total_time);
        thumbTimeDivider = mOsdRoot.findViewById(R.id.tv_player_time_divider);
        thumbCurrentTimeTv = mOsdRoot.findViewById(R.id.tv_player_thumb_current_time);
        thumbTotalTimeTv = mOsdRoot.findViewById(R.id.tv_player_thumb_total_time);
        mBtnSwitchLandscape = (ImageView) mOsdRoot.findViewById(R.id.btn_player_switch_landscape);
        thumbSeekBar = (VideoThumbSeekBar) mOsdRoot.findViewById(R.id.vtsb_local_player);
        speedCtrlView = mOsdRoot.findViewById(R.id.vpscv_local_player);
        playBackgroundImg= mOsdRoot.findViewById(R.id.iv_local_player_osd_portrait);
        fullAdaterImg = mOsdRoot.findViewById(R.id.full_srceen_adater_img);

        // The dp values are converted with the screen density and truncated to whole pixels. For
        // example, at density 2.0, 25 dp becomes 50 px and 35 dp becomes 70 px.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        PORTRAIT_PAUSE_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
        LANDSCAPE_PAUSE_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);

        // The bars start at zero so a reused layout shows no progress left over from a previous
        // file.
        if (videoSeekBar != null) {
            videoSeekBar.setProgress(0);
        }
        if (timeSeekBar != null) {
            timeSeekBar.setProgress(0);
        }
    }

    private void initListener() {
        //增加视频播放速度控制
        LocalPlayerFragment fragment = getFragment();
        // The view model is scoped to the fragment when there is one, otherwise to the activity.
        // The slow-speed state then lives exactly as long as that owner, and the speed control
        // uses the same owner.
        PlayerViewModel playerViewModel= ViewModelUtils.getViewModel(fragment != null ? fragment : activity, PlayerViewModel.class);
        // The three callbacks set playback to 1x, 0.5x and 2x through setSpeedinessPlay.
        speedCtrlView.initView(fragment != null ? fragment : activity, playerViewModel.getIsSlowPlaySpeed(),
            () -> setSpeedinessPlay(1f),
            () -> setSpeedinessPlay(0.5f),
            () -> setSpeedinessPlay(2f));
        mOsdLayout.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnSr.setOnClickListener(this);
        mBtnDownload.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnSwitchLandscape.setOnClickListener(this);
        playBackgroundImg.setOnClickListener(this);
        fullAdaterImg.setOnClickListener(this);
        // The download manager is shared, so this listener hears about every file it handles. Each
        // callback first drops lock files and then matches the current video by file name.
        mFileDownloadListener = new FileDownloadListener() {

            @Override
            public void onStart(FileLoadInfo fileLoadInfo) {
                VLog.v(TAG, "mFileDownloadListener FileLoadInfo remotePath:" + fileLoadInfo.remotePath);
            }

            @Override
            public void onDownloadSizeChanged(FileLoadInfo fileLoadInfo) {
                if (fileLoadInfo.isLockFile()) {
                    return;
                }
                // Only file names are compared. A download whose local path differs from the
                // playing URL still matches when the names agree.
                String currentFileName = FileUtils.getFileName(getCurrentVideoPath());
                String localFileName = FileUtils.getFileName(fileLoadInfo.localPath);
                if (mIsManualDownload && localFileName.equals(currentFileName)) {
                    Message message = Message.obtain();
                    message.what = MSG_DOWNLOAD_PROGRESS_UPDATE;
                    message.arg1 = fileLoadInfo.getProgress();
                    messageHandler.sendMessage(message);
                }
            }

            @Override
            public void onFinish(FileLoadInfo fileLoadInfo) {
                if (fileLoadInfo.isLockFile()) {
                    return;
                }
                // The statistic and the library notification fire for every non-lock file that
                // finishes, even when it is not the current one.
                AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_DOWNLOAD));
                AppLib.getInstance().localResMgr.notifyMessage(197892, null);
                String currentFileName = FileUtils.getFileName(getCurrentVideoPath());
                String localFileName = FileUtils.getFileName(fileLoadInfo.localPath);
                // The finished path is looked up in the external preview file, the database and
                // the playlist. In external preview, the activity can replace that result with its
                // own finalized file.
                VBaseFile file = videoPlayBackMiniOneAndS601(fileLoadInfo.localPath);
                boolean isExternalVideo = isExternalMediaPreview()
                        && activity instanceof ImageAndVideoActivity;
                if (isExternalVideo) {
                    VBaseFile finalizedFile = ((ImageAndVideoActivity) activity).finalizeExternalDownloadedVideo(fileLoadInfo.localPath);
                    if (finalizedFile != null) {
                        file = finalizedFile;
                    }
                }
                // Trip videos and files other than the current one do not switch the player. Only
                // a matching plain file updates the map and videoPath.
                if (file != null && localFileName.equals(currentFileName)
                        && !file.isTripVideo()) {
                    if (mIsManualDownload) {
                        mIsManualDownload = false;
                        messageHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH_DISMISS_DIALOG);
                    }
                    // The current position is marked downloaded and videoPath is switched to the
                    // local file, so later share, report and snapshot calls use the local copy.
                    getDownloadedMap().put(getCurPos(), fileLoadInfo.localPath);
                    videoPath = fileLoadInfo.localPath;
                    VLog.d(TAG, "下载完毕，videoPath = " + videoPath);
                    messageHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
                }
            }

            @Override
            public void onDownError(FileLoadInfo fileLoadInfo) {
                if (fileLoadInfo.isLockFile()) {
                    return;
                }
                // Only a manual download restores playback and shows the failure toast. Clearing
                // the flag stops any late progress or cancel callback from reaching the dialog.
                if (mIsManualDownload) {
                    restorePlay();
                    mIsManualDownload = false;
                    messageHandler.sendEmptyMessage(MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG);
                    VToast.makeShort(MessageFormat.format(mContext.getString(R.string.download_msg_fiel_down_error),
                            FileUtils.getFileName(fileLoadInfo.localPath)));
                }
            }

            @Override
            public void onCanceled(FileLoadInfo fileLoadInfo) {
                if (fileLoadInfo.isLockFile()) {
                    return;
                }
                // Same handling as an error, but with the cancel-success toast. A user cancel
                // through cancelDownload clears the flag first, so this branch is skipped in that
                // case.
                if (mIsManualDownload) {
                    restorePlay();
                    mIsManualDownload = false;
                    messageHandler.sendEmptyMessage(MSG_DOWNLOAD_CANCEL_DISMISS_DIALOG);
                    VToast.makeShort(MessageFormat.format(mContext.getString(R.string.download_msg_cancel_down_success),
                            FileUtils.getFileName(fileLoadInfo.localPath)));
                }
            }
        };
        // destroyInternal unregisters this listener. Until then it receives events from the shared
        // manager.
        mDownloadMgr.registerListener(mFileDownloadListener);
    }

    /**
     * Prefers the 360 surface when the fragment is showing a 360 file and has one, otherwise uses
     * the player's surface. The result can be null, and screenshot treats null as a failed
     * capture.
     */
    private SurfaceView getSnapshotSurfaceView() {
        LocalPlayerFragment fragment = localPlayerFragment;
        if (fragment != null && fragment.is360File) {
            SurfaceView current360SurfaceView = fragment.getCurrent360SurfaceView();
            if (current360SurfaceView != null) {
                return current360SurfaceView;
            }
        }
        return mediaPlayerLib != null ? mediaPlayerLib.mSurfaceView : null;
    }

    private void restorePlay() {
        // Posted to the global UI handler so download-thread callbacks can call it. It calls
        // playPause and hides the cover that download() put over the player.
        VApplication.getApplication().globalUiHanlder.post(() -> {
            playPause();
            getFragment().showVideoCover(false, null, null, 0, 0);
        });
    }

    /**
     * Undoes stopOtherResourceDownloading for the operated device. It clears the stop listener
     * and, where auto-download is allowed, restarts lock-video downloading: on the hard-associated
     * partner as well, or by starting the whole download manager when there is no hard
     * association. Finally it restarts thumbnail tasks on the device and its partner.
     */
    private void restoreOtherResourceDownloading() {
        if (mDevice!=null&&mDevice.getCurOprDev() != null) {
            DeviceDownloadMgr deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
            if (deviceDownloadMgr != null) {
                deviceDownloadMgr.cancelDownLoadStopLitener();
            }
            if (mDevice.getCurOprDev().canAutoDown() && deviceDownloadMgr != null) {
                deviceDownloadMgr.onStopDownLoadingLockVideo();
                if (mDevice.isAssociateByHard()) {
                    DeviceDownloadMgr downloadMgr = null;
                    // The partner is the device itself when the operated device is a post camera,
                    // and the slave device otherwise.
                    if (mDevice.getCurOprDev().isPostCamDev()) {
                        downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
                    } else {
                        downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
                    }
                    if (downloadMgr != null) {
                        downloadMgr.onStopDownLoadingLockVideo();
                    }
                } else {
                    VLog.i(TAG, "deviceDownloadMgr==null restart all");
                    try {
                        // Failures to restart the manager are logged and swallowed, so the
                        // thumbnail restart below still runs.
                        AppLib.getInstance().localResMgr.downMgr.start(null);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
            }
            PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurOprDev());
            if (playbackMgr != null) {
                playbackMgr.startDownloadThumbTask(mDevice.getCurOprDev());
            }

            if (mDevice.isAssociateByHard()) {
                PlaybackMgr partnerPlaybackMgr = null;
                Device device = null;
                if (mDevice.getCurOprDev().isPostCamDev()) {
                    partnerPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                    device = mDevice;
                } else {
                    partnerPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                    device = mDevice.getSlaveDev();
                }
                if (partnerPlaybackMgr != null) {
                    partnerPlaybackMgr.startDownloadThumbTask(device);
                }
            }
        }
    }

    private void changeViewsShow(int orientation) {
        // AI preview mode hides the more, snapshot, download, share and full-adapter buttons. This
        // method never turns them back on, so their visibility outside AI preview comes from
        // elsewhere, such as updateMenu.
        boolean aiPreview = activity instanceof ImageAndVideoActivity
                && ((ImageAndVideoActivity) activity).isAiPreviewMode;
        // Any orientation other than portrait counts as landscape here, including an undefined
        // orientation.
        boolean isLandscape = orientation != Configuration.ORIENTATION_PORTRAIT;

        mTitleBarLayout.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        mLandscapeButtonLayout.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        if (aiPreview) {
            mBtnMore.setVisibility(View.GONE);
            ViewUtils.fillVisibleOrGone(false, snapshotButton, mBtnDownload, mBtnShare, fullAdaterImg);
        }

        //设置播放倍速按钮hide/show
        ViewUtils.fillVisibleOrGone(isLandscape && !aiPreview, speedCtrlView);
        mBtnSwitchLandscape.setVisibility(orientation != Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        VLog.v(TAG, "changeViewsShow orientation = " + orientation + ", mpLib.getTotalTime() = " + mediaPlayerLib.getTotalTime() + ", mVideoDuration = " + mVideoDuration);
        // Prefers the player's total time and falls back to mVideoDuration when the player reports
        // zero or less.
        setTimeText(totalTimeText, mediaPlayerLib.getTotalTime() > 0 ? mediaPlayerLib.getTotalTime() : mVideoDuration);
        setTimeText(seekTimeText, mediaPlayerLib.getCurTime());
        // 横竖屏切换时修改播放暂停按钮大小
        changeMediaCtrlButtonSize(orientation);
        setOsdMenuVisible(true);
    }

    /**
     * Shows the finished text, lets the dialog close itself after its timeout, and drops the
     * reference so later progress messages are ignored.
     */
    private void finishDownload() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.changeViewsWhenFinish(mContext.getString(R.string.dialog_download_finish_des));
            mProgressDialog.dismissTimeOut();
            mProgressDialog = null;
        }
    }

    private void updateDownloadVideoDialog(int progress) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // The percentage is passed as argument 0 of the operate_file_percent pattern.
            mProgressDialog.setProgress(progress, MessageFormat.format(mContext.getString(R.string.operate_file_percent), progress));
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void changeMediaCtrlButtonSize(int orientation) {
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // changeSize returns without doing anything when the view is null or has no layout params
        // yet.
        changeSize(mBtnPause, isPortrait ? PORTRAIT_PAUSE_SIZE : LANDSCAPE_PAUSE_SIZE);
    }

    private void changeSize(View view, int size) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            view.setLayoutParams(params);
        }
    }

    private void setLocalPlaySeekBarProgress(long curTime) {
        // With curPlayTime at 5000, a report of 3000 after a backward seek leaves it at 5000,
        // while a report of 6000 raises it to 6000.
        if (curTime > curPlayTime && curTime >= 0) {
            curPlayTime = curTime;
        }
    }

    private boolean isVideoDownloaded(String currentVideoPath) {
        // Uses the fragment when there is one; otherwise the activity must be a
        // LocalPlayerActivity for the cast to hold. getCurPos and getCurrentVideoPath follow the
        // same rule.
        return getFragment() != null ? getFragment().isVideoDownloaded(currentVideoPath) : ((LocalPlayerActivity) activity).isVideoDownloaded(currentVideoPath);
    }

    @Override
    public void setLandscapeOrVertical(boolean landscape) {
        // The base class switches first in both branches. While a sport overlay is being added,
        // only this controller's re-layout is replaced by a tip dialog.
        super.setLandscapeOrVertical(landscape);
        if (isAddSportOverlay) {
            exit();
        } else {
            hide(true);
            changeViewsShow(landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
            if (activity instanceof ImageAndVideoActivity) {
                ((ImageAndVideoActivity) activity).setTitleAndBottomLayoutVisibility(!landscape, landscape);
            }
        }
    }

    /**
     * Shows a one-button tip that closes on confirm or on the back key; it does not leave the
     * page.
     */
    private void exit() {
        InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(activity, activity.getString(R.string.sr_adding_text_tip));
        dlg.setConfirmListener(view -> dlg.dismiss());
        dlg.isBackCancel = true;
        dlg.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unlike changeViewsShow, only ORIENTATION_LANDSCAPE counts as landscape here.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (thumbSeekBar.getVisibility() == View.VISIBLE) {
            thumbSeekBar.onConfigurationChanged();
        }

        //设置播放倍速按钮hide/show
        boolean aiPreview = activity instanceof ImageAndVideoActivity
                && ((ImageAndVideoActivity) activity).isAiPreviewMode;
        ViewUtils.fillVisibleOrGone(isLandscape && !aiPreview, speedCtrlView);

        // Time labels are white in landscape and a light grey in portrait.
        ViewUtils.fillTextColor(mContext.getResources().getColor(isLandscape ? R.color.white_full : R.color.color_bfbfbf), thumbCurrentTimeTv, thumbTimeDivider, thumbTotalTimeTv, seekTimeText, totalTimeText);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. The ids below then add behaviour, so an id
        // handled in both places runs both.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rl_player_osd_root) {
            hide(true);
        } else if (id == R.id.btn_player_more) {
            // The report entry in the more bubble is offered only for a downloaded file that
            // isSupportReport accepts.
            if (playerFrameLayout != null && playerFrameLayout.frameSurface != null) {
                String currentVideoPath = getCurrentVideoPath();
                if (isVideoDownloaded(currentVideoPath)) {
                    playerFrameLayout.frameSurface.showMoreBubble(mBtnMore, isSupportReport(currentVideoPath));
                } else {
                    playerFrameLayout.frameSurface.showMoreBubble(mBtnMore, false);
                }
            }
        } else if (id == R.id.btn_player_sr) {
            if (sportHandlerMgr != null) {
                // The sport manager owns the toggle and returns the new state. The state is
                // persisted and then reflected in the icon.
                mIsSROpen = sportHandlerMgr.previewSwitchShow();
                persistPanoramaSrOpenState();
                mBtnSr.setBackgroundResource(mIsSROpen ? R.drawable.ic_sr_open : R.drawable.ic_sr_close);
            }
        } else if (id == R.id.btn_player_download) {
            download();
        } else if (id == R.id.btn_player_share) {
            share();
        } else if (id == R.id.pause) {
            // In landscape this button starts or stops the recording clock, restarting from the
            // last mCurrentPlaybackTime. It has no effect in portrait.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mIsCalculatingTime) {
                    stopCalculateTime();
                } else {
                    calculateTime(mCurrentPlaybackTime);
                }
            }
        } else if (id == R.id.btn_player_switch_landscape) {
            setLandscapeOrVertical(true);
        }
    }

    @Override
    public void onPerformClick(View view, VCallBack callBack) {
        int id = view.getId();
        // Handled ids do not reach the base class; every other id falls through to
        // super.onPerformClick at the end.
        if (id == R.id.btn_delete) {
            showBottomMenu();
        } else if (id == R.id.iv_sr_btn) {
            if (sportHandlerMgr != null) {
                mIsSROpen = sportHandlerMgr.previewSwitchShow();
                persistPanoramaSrOpenState();
                if (callBack != null) {
                    callBack.callBack(mIsSROpen);
                }
            }
        } else if (id == R.id.iv_snapshot_btn || id == R.id.menu_snapshot) {
            snapshot();
        } else if (id == R.id.menu_down_new) {
            download();
        } else if (id == R.id.tv_player_share_btn) {
            share();
        } else if (id == R.id.play_pause) {
            // After toggling playback, the callback gets View.VISIBLE only when the player ends up
            // paused, and View.GONE for playing and for every other status.
            playPause();
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mIsCalculatingTime) {
                    stopCalculateTime();
                } else {
                    calculateTime(mCurrentPlaybackTime);
                }
            }
            if (callBack != null) {
                if (mediaPlayerLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
                    callBack.callBack(View.GONE);
                } else if (mediaPlayerLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE) {
                    callBack.callBack(View.VISIBLE);
                } else {
                    callBack.callBack(View.GONE);
                }
            }
        } else {
            super.onPerformClick(view, callBack);
        }
    }

    private void persistPanoramaSrOpenState() {
        if (localPlayerFragment != null) {
            localPlayerFragment.persistPanoramaSrOpenState(mIsSROpen);
        }
    }

    private void setSpeedinessPlay(float speed) {
        if (mediaPlayerLib != null) {
            // The requested speed is passed with 1.0f as the second argument.
            mediaPlayerLib.setSpeedinessPlay(speed, 1.0f);
        }
    }

    private void showBottomMenu() {
        // The dialog is built once and cached. The report row's visibility is fixed from videoPath
        // at that first build and is not updated when the file changes later.
        if (bottomDialog == null) {
            View.OnClickListener listener = clickedView -> {
                int id = clickedView.getId();
                if (id == R.id.tv_local_player_bottom_delete) {
                    delete();
                } else if (id == R.id.tv_local_player_bottom_traffic) {
                    reportClick();
                }
                // Every click in the menu dismisses it after acting.
                bottomDialog.dismiss();
            };
            View view = View.inflate(activity, R.layout.local_activity_bottom_layout, null);
            view.findViewById(R.id.tv_local_player_bottom_delete).setOnClickListener(listener);
            view.findViewById(R.id.tv_local_player_bottom_traffic).setOnClickListener(listener);
            view.findViewById(R.id.tv_local_player_bottom_traffic).setVisibility(isSupportReport(videoPath) ? View.VISIBLE : View.GONE);
            bottomDialog = new BottomDialog(activity, view);
            bottomDialog.setOutsideTouchDismiss(true);
        }
        bottomDialog.show();
    }

    public boolean isSupportReport(String path) {
        boolean isSupport = false;
        if (path != null && !path.startsWith("http") && GlobalConfig.isSupportExposure()) {
            String fileName = FileUtils.getFileName(path.replace("file://", ""));
            VLog.v(TAG, "isSupportReportPath = " + fileName);
            if (!fileName.contains("f_video_") && !fileName.contains("f_network_") && !fileName.contains("f_sport_")
                    && !fileName.contains("f_share_")) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * A 13-character edited timestamp is parsed as a long and formatted as a yyyy/MM/dd date plus
     * an HH:mm:ss time. Otherwise the time comes from the file name (edited or creation time), and
     * the part before the first underscore goes to getFileTitle. Empty or unusable paths give "".
     */
    public String getRecordTime(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        String editedTimestamp = SportUtils.getEditedFileTimestamp(path);
        if (editedTimestamp != null && editedTimestamp.length() == 13) {
            VLog.v(TAG, "isEdited, time = " + editedTimestamp);
            long time = Long.valueOf(editedTimestamp);
            return TimeUtils.format(time, "yyyy/MM/dd", true) + " "
                    + SportUtils.getStringTimeSlot("HH:mm:ss", time);
        }
        String videoName = SportUtils.getVideoNameNoExByPath(path);
        if (!StringUtils.isEmpty(videoName)) {
            long time = SportUtils.isEditedFile(path) ? SportUtils.getVideoEditedTimeByName(videoName)
                    : SportUtils.getVideoCreateTimeByName(videoName);
            String[] nameParts = videoName.split("_");
            if (nameParts.length > 0) {
                return SportUtils.getFileTitle(nameParts[0], time);
            }
        }
        return "";
    }

    public boolean isManualDownloading() {
        return mIsManualDownload;
    }

    private int getCurPos() {
        return getFragment() != null ? getFragment().getCurPos() : ((LocalPlayerActivity) activity).getCurPos();
    }

    private String getCurrentVideoPath() {
        return getFragment() != null ? getFragment().getCurrentVideoPath() : ((LocalPlayerActivity) activity).getCurrentVideoPath();
    }

    private String getRealVideoPath(String originVideoPath) {
        if (originVideoPath == null || StringUtils.isEmpty(originVideoPath)) {
            return "";
        }
        String rawPath = originVideoPath.replace("file://", "");
        if (isExternalMediaPreview() && getFragment().isSpecialCamCurrentBaseFile instanceof VVideo) {
            VVideo externalVideo = (VVideo) getFragment().isSpecialCamCurrentBaseFile;
            if (TextUtils.equals(rawPath, externalVideo.localUrl)
                    || TextUtils.equals(rawPath, externalVideo.remoteUrl)) {
                return externalVideo.localUrl;
            }
        }
        if (!rawPath.startsWith("http")) {
            return rawPath;
        }
        
        // 从播放列表中查找本地文件
        String[] videoPaths = getFragment().getVideoPaths();
        if (videoPaths != null && videoPaths.length > 0) {
            String fileName = FileUtils.getFileName(rawPath);
            for (String filePath : videoPaths) {
                String localFileName = FileUtils.getFileName(filePath);
                // Cloud album mode needs an exact file name match. Other sources let the device
                // router decide whether a playlist name corresponds to the remote name.
                if (((ImageAndVideoActivity) activity).isCloudAlbum) {
                    if (fileName.equals(localFileName)) {
                        return filePath;
                    }
                } else if (DeviceRouterService.getInstance().deviceRouter.isReturnPath(localFileName, fileName, getFragment().playbackVideos)) {
                    return filePath;
                }
            }
        }
        return "";
    }

    /**
     * 下载视频
     */
    private void download() {
        // A connection is required only for external preview; other sources download without this
        // check.
        if (isExternalMediaPreview() && !NetworkUtils.isInternetConnected()) {
            VToast.makeLong(mContext.getString(R.string.track_rank_no_network_alert));
            return;
        }

        if (!mIsSpecialCam) {
            //统计下载
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EVENT_DOWNLOAD));
        }
        // 从播放列表中查找本地文件
        String realVideoPath = getRealVideoPath(videoPath);
        if (StringUtils.isEmpty(realVideoPath)) {
            VLog.v(TAG, "download, real video path is empty");
            return;
        }
        VVideo video = videoPlayBackMiniOneAndS601(realVideoPath);
        if (video != null) {
            // Cloud album and external preview files get type 7 and the urgent flag before
            // queuing; other files keep the values from the lookup.
            if (((ImageAndVideoActivity) activity).isCloudAlbum || isExternalMediaPreview()) {
                video.type = 7;
                video.isUrgentFile = true;
            }
            // The dialog is shown and mIsManualDownload is set before the download is queued, so
            // the first progress callback already passes the listener's gate and finds the dialog.
            showDownloadVideoDialog();
            List<VBaseFile> datas = new ArrayList<>(1);
            video.isCheck = true;
            datas.add(video);
            mIsManualDownload = true;
            mDownloadMgr.download(datas);
            VLog.v(TAG, "download, origin path = " + videoPath + ", VVideoPath = " + video.localUrl);
            // Playback is paused unless it is already paused, ended, stopped or at playback end.
            // The cover is shown unless the fragment wants to keep the rendered 360 frame, and the
            // wait view is hidden so it does not sit over the cover.
            if (mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE
                    && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END
                    && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_STOP
                    && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYBACK_END) {
                mediaPlayerLib.pause();
                LocalPlayerFragment fragment = getFragment();
                if (fragment != null) {
                    fragment.showVideoCover(!fragment.shouldKeepRendered360FrameOnPause(), null, null, 0, 0);
                }
                if (mPlayerWaitView != null) {
                    mPlayerWaitView.setVisibility(View.GONE);
                }
            } else {
                VLog.v(TAG, "media player already pause");
            }
        } else {
            VLog.v(TAG, "download, video is null, path = " + realVideoPath);
        }
    }

    @Override
    public void deleteVideo() {
        delete();
    }

    private void delete() {
        ((ImageAndVideoActivity) activity).delete();
    }

    @SuppressLint("StaticFieldLeak")
    private void doDeleteCouldAlbum() {
        // Sends the album id as {"ids":[id]} from a background thread. The result toast and
        // library notification come later in onPostExecute.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] params) {
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray();
                array.put(((ImageAndVideoActivity) activity).cloudAlbumId);
                try {
                    object.put("ids", array);
                } catch (Exception e) {
                    VLog.v(TAG, e.getMessage());
                }
                return new CloudAlbumDao().deleteCloudAlbum(object.toString());
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                if (isSuccess) {
                    VToast.makeLong(activity.getString(R.string.item_del_success_msg));
                    VLog.v(TAG, "delete success");
                    AppLib.getInstance().localResMgr.notifyMessage(2293763,
                            Long.valueOf(((ImageAndVideoActivity) activity).cloudAlbumId));
                } else {
                    VLog.v(TAG, "delete fail");
                    VToast.makeLong(activity.getString(R.string.item_del_fail_msg));
                }
            }
        });
        // The activity finishes right after the task is scheduled, without waiting for the result.
        activity.finish();
    }

    /**
     * 根据路径查找对应的视频文件
     */
    private VVideo videoPlayBackMiniOneAndS601(String path) {
        if (isExternalMediaPreview() && getFragment().isSpecialCamCurrentBaseFile instanceof VVideo) {
            VVideo externalVideo = (VVideo) getFragment().isSpecialCamCurrentBaseFile;
            if (TextUtils.equals(path, externalVideo.localUrl)
                    || TextUtils.equals(path, externalVideo.remoteUrl)) {
                return externalVideo;
            }
        }
        VVideo vVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(path);
        if (getFragment().playbackVideos != null && getFragment().playbackVideos.size() > 0) {
            for (VBaseFile video : getFragment().playbackVideos) {
                if (video.localUrl.equals(path)) {
                    vVideo = (VVideo) video;
                    vVideo.cacheImgUrl = "";
                    break;
                }
            }
        }
        return vVideo;
    }

    private void reportClick() {
        // Clips shorter than 5000 ms are refused before any other check.
        if (mVideoDuration < 5 * 1000) {
            VToast.makeShort(R.string.share_video_time_too_short);
            return;
        }

        if (VVideo.isThumbVideo(videoPath)
                || videoPath.contains("f_sport_")) {
            VToast.makeLong(R.string.report_select_video_is_smallstream);
            return;
        }

        // A second tap while a report is being prepared is ignored. exposureAction sets this flag,
        // and the routing or edit-page start clears it.
        if (mIsExposure) {
            return;
        }
        ShareUtils.checkShareEnable(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean isSuccess) {
                exposureAction();
            }
        });
    }

    @Override
    public void reportVideo() {
        reportClick();
    }

    /**
     * Longer clips (over 20000 ms of mVideoDuration) go straight to the exposure filter screen.
     * Shorter ones first prepare three still images in the background and then open the report
     * editor.
     */
    @SuppressLint("StaticFieldLeak")
    private void exposureAction() {
        mIsExposure = true;
        String path = videoPath.replace("file://", "");
        initVideo();
        if (mVideoDuration > 20 * 1000) {
            long videoDuration = VideoOperateService.getVideoDuration(getCurrentVideoPath());
            OnRoadKtIntents.routeToVideoFilterExposure(mContext, path, videoDuration);
            mIsExposure = false;
        } else {
            // An attached photo is used only if its download has finished; otherwise a frame is
            // taken from the video instead.
            mAttachImage = AppLib.getInstance().localResMgr.imageDao.queryByAttachVideoPath(path, true);
            if (mAttachImage != null && !mAttachImage.isDownFinish) {
                mAttachImage = null;
            }
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                String resolution = null;

                @Override
                protected Integer doInBackground(Object... params) {
                    int i = 0;
                    try {
                        if (mVideo != null) {
                            // Falls back to 1920x1080 when the video's resolution cannot be read.
                            resolution = VideoOperateService.getVideoResolution(mVideo.localUrl, "1920x1080");
                            if (mAttachImage != null) {
                                // The first image is the attached photo, copied with its GPS data
                                // written back, or a frame at 5.0. The second and third are frames
                                // at 2.0 and 8.0. A library notification follows each image.
                                MediaGpsInfo mediaGpsInfo = MapUtils.readGpsFromMediaFile(mAttachImage.localUrl);
                                FileUtils.copyFile(mAttachImage.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, true);
                                MapUtils.writeGpsInfoToJpeg(VApplication.getContext(), ReportEditActivity.TRAFFIC_IMAGE_PATH1, mediaGpsInfo);
                            } else {
                                i = VideoOperateService.extractImgFromVideo(mVideo.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, resolution, 5.0f);
                            }
                            AppLib.getInstance().videoMgr.notifyMessage(196612, null);
                            i = VideoOperateService.extractImgFromVideo(mVideo.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH2, resolution, 2.0f);
                            AppLib.getInstance().videoMgr.notifyMessage(196613, null);
                            i = VideoOperateService.extractImgFromVideo(mVideo.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH3, resolution, 8.0f);
                            AppLib.getInstance().videoMgr.notifyMessage(196614, null);
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                    // i holds only the last extraction result, and onPostExecute does nothing with
                    // it.
                    return i;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                }
            });
            // The edit page starts right after the task is scheduled, not from onPostExecute.
            startEditPage();
        }
    }

    private void initVideo() {
        // mVideo is cached by path and looked up again only when the stripped videoPath no longer
        // equals its localUrl.
        if (videoPath == null) {
            return;
        }
        String path = videoPath.replace("file://", "");
        if (mVideo == null || !path.equals(mVideo.localUrl)) {
            mVideo = videoPlayBackMiniOneAndS601(path);
        }
    }

    private void startEditPage() {
        if (mVideo != null) {
            // Uses the same 1920x1080 fallback as the background task.
            String resolution = VideoOperateService.getVideoResolution(mVideo.localUrl, "1920x1080");
            Intent intent = new Intent(activity, ReportEditActivity.class);
            intent.putExtra("extra_src_video_path", mVideo.localUrl);
            intent.putExtra("extra_video_duration", mVideo.duration);
            intent.putExtra("extra_video_resolution", resolution);
            intent.putExtra("extra_src_image_path1", ReportEditActivity.TRAFFIC_IMAGE_PATH1);
            intent.putExtra("extra_src_image_path2", ReportEditActivity.TRAFFIC_IMAGE_PATH2);
            intent.putExtra("extra_src_image_path3", ReportEditActivity.TRAFFIC_IMAGE_PATH3);
            mIsExposure = false;
            activity.startActivity(intent);
        }
    }

    /**
     * 分享
     */
    private void share() {
        // The connectivity task and both statistics fire before the null check, so they are
        // recorded even when nothing is shared.
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_GO_SHARE));
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_SHARE));
        initVideo();
        if (videoPath == null) {
            VLog.e(TAG, "videoPath==null");
            return;
        }
        String localPath = videoPath.replace("file://", "");
        long videoDuration = VideoOperateService.getVideoDuration(localPath);
        Uri videoUri = FileCompatUtils.getContentUri(mContext, localPath, true);
        // Depending on a GlobalConfig flag, the file goes either to the system share sheet with
        // mVideoDuration, or to the video filter screen with a duration read from the file itself.
        if (!GlobalConfig.isSupportBeltetixCommunity()) {
            ShareUtils.getInstance().showShare(activity, false, "", videoUri, mVideoDuration, ShareUtils.SHARE_TYPE_VIDEO);
        } else {
            float[] fisheye360ShareState = null;
            LocalPlayerFragment fragment = getFragment();
            // For a fisheye spherical view, the pan angle, pitch angle and VR scale are passed
            // along so the filter screen can open at the same view; other views pass null.
            if (fragment != null && fragment.is360File) {
                SurfaceView current360SurfaceView = fragment.getCurrent360SurfaceView();
                if (current360SurfaceView instanceof FisheyeSphericalView) {
                    FisheyeSphericalView fisheyeSphericalView = (FisheyeSphericalView) current360SurfaceView;
                    fisheye360ShareState = new float[]{
                            fisheyeSphericalView.getCurrentPanAngle(),
                            fisheyeSphericalView.getCurrentPitchAngle(),
                            fisheyeSphericalView.getCurrentVrScale()
                    };
                }
            }
            VLog.d(TAG, "route share 360 state from controller, vrState = " +
                    (fisheye360ShareState == null ? "null"
                            : fisheye360ShareState[0] + "," + fisheye360ShareState[1] + "," + fisheye360ShareState[2]));
            OnRoadKtIntents.routeToVideoFilter(mContext, localPath, videoDuration, null, false, fisheye360ShareState);
            VLog.v(TAG, "分享视频 ，localPath = " + localPath + "，videoUriStr = " + videoUri);
        }
    }

    /**
     * Holds the controller weakly, so a pending timer does not keep a destroyed controller
     * reachable. Each run returns early once the controller has been collected.
     */
    private static final class RateTimerTask extends TimerTask {

        WeakReference controllerRef;

        RateTimerTask(LocalNewMediaController controller) {
            controllerRef=new WeakReference(controller);
        }

        @Override
        public void run() {
            LocalNewMediaController controller= (LocalNewMediaController) controllerRef.get();
            if(controller==null){
                return;
            }

            long rate = TrafficStats.getTotalRxBytes();
            long time = System.currentTimeMillis();
            // Bytes per second are worked out as the byte delta times 1000 over the elapsed
            // milliseconds. For example, 4,000,000 bytes over 2000 ms gives 2,000,000 per second,
            // formatted with "/S" appended. A zero previous sample only seeds the fields, and a
            // non-positive time delta is treated as 2000.
            if (controller.mLastRate != 0) {
                long delta = time - controller.mLastTime;
                if (delta <= 0) {
                    delta = 2000;
                }
                controller.mCurrentRate = FileUtils.showFileSize((rate - controller.mLastRate) * 1000 / delta) + "/S";
            }
            controller.mLastRate = rate;
            controller.mLastTime = time;
            // The view is updated on the UI thread through a second weak lookup, because the
            // controller may be gone by the time the post runs.
            VApplication.getApplication().globalUiHanlder.post(() -> {
                LocalNewMediaController controller1= (LocalNewMediaController) controllerRef.get();
                if(controller1==null){
                    return;
                }
                VLog.v(TAG, "current transport rate = " + controller1.mCurrentRate);
                controller1.mTvTransportRate.setText(controller1.mCurrentRate);
            });
        }
    }

    @Override
    public void destroy() {
        destroyInternal(true);
    }

    /**
     * Used when only the views are rebuilt. It tears down the same things as destroy but leaves
     * automatic downloads paused.
     */
    public void destroyForViewRecreation() {
        destroyInternal(false);
    }

    /**
     * 销毁控制器
     */
    private void destroyInternal(boolean restoreAutoDown) {
        // Order: the base teardown, then the dialog, both timers and the download listener, and
        // only then the optional auto-download restore. The map is set to null, and
        // getDownloadedMap rebuilds it if used again.
        super.destroy();
        dismissDialog();
        stopCalculateRate();
        stopCalculateTime();
        mDownloadMgr.unRegisterListener(mFileDownloadListener);
        if (restoreAutoDown) {
            restoreAutoDown();
        }
        if (mDownloadedVideoMap != null) {
            mDownloadedVideoMap.clear();
            mDownloadedVideoMap = null;
        }
        thumbSeekBar.destroy();
    }

    /**
     * 开启速率计算
     */
    private void calculateRate() {
        // The sample is seeded here, so the first tick after 500 ms already reports a rate; later
        // ticks run every 2000 ms. resume calls this only after stop has cancelled the previous
        // timer.
        mLastRate = TrafficStats.getTotalRxBytes();
        mLastTime = System.currentTimeMillis();
        mRateTimer = new VTimer("rate_timer");
        mRateTimer.schedule(new RateTimerTask(this), 500, 2000);
    }

    /**
     * 停止速率计算
     */
    private void stopCalculateRate() {
        if (mRateTimer != null) {
            mRateTimer.cancel();
            mRateTimer = null;
        }
    }

    /**
     * Lazily recreates the map that destroyInternal sets to null. Keys are playlist positions and
     * values are local paths.
     */
    private SparseArray<String> getDownloadedMap() {
        if (mDownloadedVideoMap == null) {
            mDownloadedVideoMap = new SparseArray<>();
        }
        return mDownloadedVideoMap;
    }

    @SuppressLint("StaticFieldLeak")
    public void setDevice(Device device) {
        mDevice = device;
        // stopAutoDown runs on a background thread. autoDownload runs in onPostExecute only when
        // stopping succeeded, which needs a device with a connected device.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] params) {
                return stopAutoDown();
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                if (isSuccess) {
                    autoDownload();
                }
            }
        });
    }

    private void autoDownload() {
        // Needs auto-download enabled and supportSmallStream other than 2. Positions already in
        // the downloaded map are skipped.
        if (isAutoDown() && mDevice.supportSmallStream != 2) {
            String localVideoPath = getDownloadedMap().get(getCurPos());
            if (localVideoPath == null) {
                // 取消下载上一个视频
                if (lastVideoPath != null && !StringUtils.isEmpty(lastVideoPath)
                        && !FileUtils.getFileName(videoPath).equals(FileUtils.getFileName(lastVideoPath))
                        && !StringUtils.isEmpty(getRealVideoPath(lastVideoPath))
                ) {
                    VBaseFile downFile = videoPlayBackMiniOneAndS601(lastVideoPath);
                    if (downFile != null) {
                        List<VBaseFile> mDatas = new ArrayList<VBaseFile>(1);
                        downFile.isCheck = true;
                        mDatas.add(downFile);
                        mDownloadMgr.canel(mDatas);
                        VLog.v(TAG, "cancel, last origin path = " + lastVideoPath + ", VVideoPath = " + downFile.localUrl);
                    }
                }
                // 下载本页视频
                if (mDevice.canAutoDownVideo()) {
                    String currentVideoPath = getCurrentVideoPath();
                    VBaseFile downFile = videoPlayBackMiniOneAndS601(currentVideoPath);
                    // Queues the current file only when no file exists at its path yet and the
                    // lookup found it.
                    if (!FileUtils.isFileExist(currentVideoPath) && downFile != null) {
                        List<VBaseFile> mDatas = new ArrayList<VBaseFile>(1);
                        downFile.isCheck = true;
                        mDatas.add(downFile);
                        mDownloadMgr.download(mDatas);
                        VLog.v(TAG, "autoDown, origin path = " + currentVideoPath + ", VVideoPath = " + downFile.localUrl);
                    }
                }
            }
        }
    }

    /**
     * When auto-download is on, it switches the device flags off and cancels every playlist entry,
     * using a VVideo built from each file name and the device. It always goes on to stop other
     * resources when a device is set, and returns false without a device.
     */
    private boolean stopAutoDown() {
        if (mDevice != null) {
            if (isAutoDown()) {
                updateAutoDown(false);
                String[] videoPaths = getFragment().getVideoPaths();
                List<VBaseFile> mDatas = new ArrayList<VBaseFile>(videoPaths.length);
                for (String videoPath : videoPaths) {
                    VVideo video = new VVideo(FileUtils.getFileName(videoPath), mDevice);
                    video.isCheck = true;
                    mDatas.add(video);
                }
                mDownloadMgr.canel(mDatas);
            }
            return stopOtherResourceDownloading(true);
        }
        return false;
    }

    /**
     * Returns true only when a device with a connected device exists. Thumbnail tasks are stopped
     * on the connected device and, for hard association, on its partner. The whole download
     * manager is then stopped.
     */
    private boolean stopOtherResourceDownloading(boolean stopConnection) {
        boolean isSuccess = false;
        if (mDevice != null && mDevice.getCurConnectDev() != null) {
            if (stopConnection) {
                PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurConnectDev());
                if (playbackMgr != null) {
                    playbackMgr.stopDownloadThumbTask();
                }
                if (mDevice.isAssociateByHard()) {
                    PlaybackMgr partnerPlaybackMgr = null;
                    if (mDevice.getCurOprDev().isPostCamDev()) {
                        partnerPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                    } else {
                        partnerPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                    }
                    if (partnerPlaybackMgr != null) {
                        partnerPlaybackMgr.stopDownloadThumbTask();
                    }
                }
            }
            AppLib.getInstance().localResMgr.downMgr.stop(null);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 恢复自动下载
     */
    private void restoreAutoDown() {
        // Runs on a pool thread. It turns the auto-download flags back on only if the config still
        // allows them, and restarts the other resources whenever a device is set.
        VThreadPool.start(new VRunnable("restoreAutoDown_thread") {
            @Override
            public void vrun() {
                if (mDevice != null) {
                    if (isAutoDown()) {
                        updateAutoDown(true);
                    }
                    restoreOtherResourceDownloading();
                }
            }
        });
    }

    private boolean isAutoDown() {
        VConfig curConfig = AppLib.getInstance().configMgr.config;
        VLog.v(TAG, "isAutoDownSnapshotOnWifi:" + curConfig.isAutoDownSnapshotOnWifi + "  isAutoDownUrgencyOnWifi:" + curConfig.isAutoDownUrgencyOnWifi);
        // Needs one of the two Wi-Fi auto-download settings, and none of special camera, cloud
        // album or external preview. The activity must be an ImageAndVideoActivity.
        return (curConfig.isAutoDownSnapshotOnWifi || curConfig.isAutoDownUrgencyOnWifi)
                && !mIsSpecialCam && !((ImageAndVideoActivity) activity).isCloudAlbum
                && !isExternalMediaPreview();
    }

    private void updateAutoDown(boolean isOn) {
        DeviceService devMgr = AppLib.getInstance().devMgr;
        if (devMgr.getDevs() != null && devMgr.getDevs().size() > 0) {
            boolean isVideoAutoDown = false;
            boolean isPhotoAutoDown = false;
            // With isOn false both flags become false; with isOn true they copy the video and
            // image Wi-Fi settings. They are applied to every device and to the first association
            // device of devices that are their own association parent.
            isVideoAutoDown = isOn && AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi;
            isPhotoAutoDown = isOn && AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi;
            for (Device device : devMgr.getDevs()) {
                device.updateAutoDownloadFlag(isPhotoAutoDown, isVideoAutoDown);
                if (device.isAssociaParentSelf()) {
                    device.getFirstAssociationDev().updateAutoDownloadFlag(isPhotoAutoDown, isVideoAutoDown);
                }
            }
        }
    }

    /**
     * 开启视频播放时间计算
     *
     * @param playbackTime 当前playback时间
     */
    private void calculateTime(long playbackTime) {
        // Any running clock is stopped first, so only one CurrentTimeTask ever updates the fields.
        // The first tick is immediate and later ones follow every 1000 ms.
        stopCalculateTime();
        mCurrentTimeTimer = new VTimer("current_timer");
        mCurrentTimeTimer.schedule(new CurrentTimeTask( this, playbackTime), 0, 1000);
        mIsCalculatingTime = true;
    }

    /**
     * Builds a recording-time clock from player position deltas. With ticks at 1000 then 2000, a
     * normal file adds 1000 to playbackTime. A time-lapse rate of 10 adds 10000, but deltas of
     * 2000 or more, or of zero or less, are ignored for time-lapse files. The first tick only
     * records the position.
     */
    private static final class CurrentTimeTask extends TimerTask {
        WeakReference controllerRef;
        long lastCurTime;
        long playbackTime;

        CurrentTimeTask(LocalNewMediaController controller,long playbackTime) {
            this.controllerRef=new WeakReference(controller);
            this.playbackTime=playbackTime;
        }

        /**
         * Edited files use their embedded timestamp: 13 characters are read as milliseconds and 14
         * are parsed as yyyyMMddHHmmss. Other lengths leave the label unchanged, and a missing
         * timestamp clears it. Other files show the watermark time resolved from curTime, not the
         * accumulated playbackTime.
         */
        private void setCurrentTimeText(String path, long curTime) {
            boolean isEdited = SportUtils.isEditedFile(path);
            if (isEdited) {
                String time = SportUtils.getEditedFileTimestamp(path);
                if (time != null) {
                    VLog.v(TAG, "isEdited, time = " + time);
                    String videoCreateTime = null;
                    if (time.length() == 13) {
                        videoCreateTime = TimeUtils.getTimePlayBackSeekBar(Long.valueOf(time), true);
                    } else if (time.length() == 14) {
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                            Date strtodate = simpleDateFormat.parse(time);
                            videoCreateTime = TimeUtils.getTimePlayBackSeekBar(strtodate.getTime(), !((LocalNewMediaController)controllerRef.get()).mIsSpecialCam);
                        } catch (ParseException e) {
                            // A parse failure is only printed, and the label keeps its previous
                            // text.
                            e.printStackTrace();
                        }
                    }
                    if (videoCreateTime != null) {
                        ((LocalNewMediaController)controllerRef.get()).mTvCurRecordTime.setText(videoCreateTime);
                    }
                } else {
                    ((LocalNewMediaController)controllerRef.get()).mTvCurRecordTime.setText("");
                }
            } else {
                long time = VideoWatermarkHelper.resolvePlaybackTime(path, curTime);
                ((LocalNewMediaController)controllerRef.get()).mTvCurRecordTime.setText(TimeUtils.getTimePlayBackSeekBar(time, true));
            }
        }

        @Override
        public void run() {
            // All player and view access happens inside this post to the UI thread; the timer
            // thread does nothing else.
            VApplication.getApplication().globalUiHanlder.post(() -> {
                if(controllerRef.get()==null){
                    return;
                }
                if (((LocalNewMediaController)controllerRef.get()).mediaPlayerLib != null) {
                    long curTime = ((LocalNewMediaController)controllerRef.get()).mediaPlayerLib.getCurTime();
                    String path = null;
                    // The path comes from the activity's current file path when it is an
                    // ImageAndVideoActivity, and otherwise from the fragment. It can be null when
                    // neither applies.
                    if (((LocalNewMediaController)controllerRef.get()).activity instanceof ImageAndVideoActivity) {
                        path = ((ImageAndVideoActivity)((LocalNewMediaController)controllerRef.get()).activity).mCurrentVBaseFilePath.replace("file://", "");
                    } else if (((LocalNewMediaController)controllerRef.get()).localPlayerFragment != null) {
                        path = ((LocalNewMediaController)controllerRef.get()).localPlayerFragment.getCurrentVideoPath();
                        if (path != null) {
                            path = path.replace("file://", "");
                        }
                    }
                    int timeLapseRate = SportUtils.getTimeLapseRate(path);
                    float dex = curTime - lastCurTime;
                    // Normal files add any non-zero delta, including a negative one after a
                    // backward seek.
                    if (lastCurTime != 0 && curTime != 0) {
                        if (timeLapseRate > 1) {
                            if (dex < 2000 && dex > 0) {
                                playbackTime += (dex * timeLapseRate);
                                setCurrentTimeText(path, curTime);
                            }
                        } else {
                            playbackTime += dex;
                            setCurrentTimeText(path, curTime);
                        }
                    }
                    // mCurrentPlaybackTime takes the accumulated time divided by 1000; for
                    // example, 65432 becomes 65.
                    lastCurTime = curTime;
                    ((LocalNewMediaController)controllerRef.get()).mCurrentPlaybackTime = playbackTime / 1000;
                }
            });
        }
    }

    /**
     * 开启视频播放时间计算
     *
     * @param path 视频路径
     */
    public void startCalculateTime(String path) {
        // The clock starts at the creation time decoded from the file name plus the player's
        // current position.
        long videoCreateTime = SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(path));
        long playbackTime = videoCreateTime + mediaPlayerLib.getCurTime();
        calculateTime(playbackTime);
    }

    /**
     * 停止视频时间计算
     */
    public void stopCalculateTime() {
        // Calling it twice is harmless, because the timer reference is cleared after cancelling.
        mIsCalculatingTime = false;
        if (mCurrentTimeTimer != null) {
            mCurrentTimeTimer.cancel();
            mCurrentTimeTimer = null;
        }
    }

    private void showDownloadVideoDialog() {
        mProgressDialog = new FileOperateProgressDialog(mContext, true);
        mProgressDialog.setCloseVisible(true);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressTitle(MessageFormat.format(mContext.getString(R.string.operate_file_percent), 0));
        mProgressDialog.setProgressDes(MessageFormat.format(mContext.getString(R.string.dialog_operate_file_des),
                mContext.getString(R.string.dialog_operate_file_download)));
        // Both the close button and a back key-up cancel the download. The key listener returns
        // false, so the dialog still handles back itself.
        mProgressDialog.setCloseCallback(o -> {
            cancelDownload();
            return null;
        });
        mProgressDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                cancelDownload();
            }
            return false;
        });
        mProgressDialog.show();
    }


    private void cancelDownload() {
        // Playback is restored and the flag cleared before cancelling. The onCanceled callback
        // that follows therefore skips its manual branch and does not restore or toast a second
        // time.
        restorePlay();
        mIsManualDownload = false;
        // 从播放列表中查找本地文件
        String realVideoPath = getRealVideoPath(videoPath);
        if (StringUtils.isEmpty(realVideoPath)) {
            VLog.v(TAG, "cancel download, real video path is empty");
            return;
        }
        VBaseFile downFile = videoPlayBackMiniOneAndS601(realVideoPath);
        if (downFile != null) {
            List<VBaseFile> mDatas = new ArrayList<VBaseFile>(1);
            downFile.isCheck = true;
            mDatas.add(downFile);
            mDownloadMgr.canel(mDatas);
        }
    }

    @Override
    protected boolean isFullAdapterHidden() {
        return isAiPreviewMode();
    }

    private boolean isAiPreviewMode() {
        return activity instanceof ImageAndVideoActivity
                && ((ImageAndVideoActivity) activity).isAiPreviewMode;
    }

    public void updateMenu(boolean isShare, boolean isShowSr, boolean isShowMore) {
        // External preview shows either download or share, always hides more and SR, and ignores
        // isShowSr and isShowMore.
        boolean isExternalPreview = isExternalMediaPreview();
        if (isExternalPreview) {
            mBtnDownload.setVisibility(isShare ? View.GONE : View.VISIBLE);
            mBtnShare.setVisibility(isShare ? View.VISIBLE : View.GONE);
            mBtnMore.setVisibility(View.GONE);
            mBtnSr.setVisibility(View.GONE);
            changeViewsShow(activity.getResources().getConfiguration().orientation);
            if (getFragment() != null) {
                getFragment().update360SwitchButtonVisibility();
            }
            return;
        }
        if (isShare) {
            mBtnDownload.setVisibility(View.GONE);
            mBtnShare.setVisibility(View.VISIBLE);
            if (isShowSr) {
                mBtnSr.setBackgroundResource(this.mIsSROpen ? R.drawable.ic_sr_open : R.drawable.ic_sr_close);
                mBtnSr.setVisibility(View.VISIBLE);
            } else {
                mBtnSr.setVisibility(View.GONE);
            }
        } else {
            mBtnDownload.setVisibility(View.VISIBLE);
            mBtnShare.setVisibility(View.GONE);
            mBtnSr.setVisibility(View.GONE);
        }
        mBtnMore.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
        // Every path ends by re-running the orientation layout and refreshing the fragment's 360
        // switch button.
        changeViewsShow(activity.getResources().getConfiguration().orientation);
        if (getFragment() != null) {
            getFragment().update360SwitchButtonVisibility();
        }
    }

    public void updateThumbSeekBar() {
        // Runs once: isFirst is cleared as soon as a current file exists, even when the file turns
        // out to be 360 and the bar is hidden. With no file yet, the next call tries again.
        if (isFirst) {
            VVideo curVideoFile = getFragment().curVideoFile;
            if (curVideoFile != null) {
                // A downloaded file uses its local path; otherwise the fragment's streaming path
                // is given to the thumbnail bar.
                String path = curVideoFile.isDownFinish ? getCurrentVideoPath() : getFragment().getStrVideoPath();
                String uriStr = curVideoFile.uriStr;
                isFirst = false;
                if (getFragment().is360File) {
                    thumbSeekBar.setVisibility(View.GONE);
                    return;
                }
                // Seeking from the thumbnail bar also starts playback when the player is not
                // playing.
                thumbSeekBar.updateVideoAndListener(path, uriStr, curVideoFile.duration, seekTime -> {
                    mediaPlayerLib.seekTo(seekTime);
                    if (!mediaPlayerLib.isPlaying()) {
                        mediaPlayerLib.play();
                    }
                });
            }
        }
    }

    public void setFragment(LocalPlayerFragment localPlayerFragment) {
        mLocalPlayerFragment = localPlayerFragment;
    }

    private LocalPlayerFragment getFragment() {
        return localPlayerFragment;
    }

    @Override
    public void setOsdMenuVisible(boolean visible) {
        super.setOsdMenuVisible(visible);
    }

    @Override
    public void showPre() {
        super.showPre();
    }

    @Override
    protected void seekToProgress(int progress) {
        LocalPlayerFragment fragment = getFragment();
        if (fragment == null) {
            super.seekToProgress(progress);
            return;
        }
        // With a fragment present, seeking goes through it instead of the base controller.
        fragment.seekTo(progress);
    }

    @Override
    public void refreshControlBar(boolean isPreload) {
        super.refreshControlBar(isPreload);
        // Nothing is updated while the user is dragging, so the bar does not jump under their
        // finger.
        if (isSeeking) {
            return;
        }
        VBaseFile curVideoFile = null;
        long curStartTime = 0;
        long totalTime = 0;
        LocalPlayerFragment fragment = getFragment();
        if (fragment != null) {
            curVideoFile = fragment.isSpecialCamCurrentBaseFile;
            int curPos = fragment.curPos;
            // For trip videos that are not fully downloaded, times span the whole trip. The start
            // offset is the main clip's duration plus the trip parts before index curPos-1. For
            // example, with curPos 3, a duration of 60000 and parts of 30000, 40000 and 50000, the
            // offset is 60000+30000+40000=130000.
            if (curVideoFile != null && ((VVideo) curVideoFile).isSupportTripVideo() && !((VVideo) curVideoFile).isDownFinish) {
                totalTime = ((VVideo) curVideoFile).getTripVideoDuration();
                curStartTime = curPos > 0 ? ((VVideo) curVideoFile).duration : 0;
                for (int i = 0; i < ((VVideo) curVideoFile).tripVideo.size(); i++) {
                    if (i < curPos - 1) {
                        curStartTime += ((VVideo) curVideoFile).tripVideo.get(i).duration;
                    }
                }
            }
        }
        long totalTimeTemp = totalTime > 0 ? totalTime : mediaPlayerLib.getTotalTime();
        mVideoDuration = totalTimeTemp;

        updateTotalTime(totalTimeTemp);
        // The maximum is set only when it changed, which avoids re-laying out the bar on every
        // refresh.
        if (timeSeekBar.getVisibility() == View.VISIBLE && mVideoDuration != timeSeekBar.getMax()) {
            VLog.v(TAG,"mVideoDuration:"+mVideoDuration);
            timeSeekBar.setMax((int) (mVideoDuration));
        }

        // The position is clamped to the total, so the labels and bars never run past the end.
        long curTime = mediaPlayerLib.getCurTime() + curStartTime;
        if (curTime > mVideoDuration) {
            curTime = mVideoDuration;
        }
        updateCurTime(curTime);
        if (thumbSeekBar.getVisibility() == View.VISIBLE) {
            thumbSeekBar.seekTo(curTime);
        }
        if (timeSeekBar.getVisibility() == View.VISIBLE) {
            VLog.v(TAG,"curTime:"+curTime);
            timeSeekBar.setProgress((int)(curTime));
        }
        if (videoSeekBar != null) {
            videoSeekBar.setProgress((int) (curTime));
        }
        setLocalPlaySeekBarProgress(curTime);
        // Local non-360 files whose thumbnail strip loaded show the thumbnail bar and its labels.
        // All other cases show the plain seek bar and time labels.
        if (!TextUtils.isEmpty(videoPath)
                && !videoPath.startsWith("http")
                && thumbSeekBar.isSuccess()
                && !getFragment().is360File
        ) {
            seekTimeText.setVisibility(View.GONE);
            totalTimeText.setVisibility(View.GONE);
            timeSeekBar.setVisibility(View.GONE);
            thumbCurrentTimeTv.setVisibility(View.VISIBLE);
            thumbTotalTimeTv.setVisibility(View.VISIBLE);
            thumbTimeDivider.setVisibility(View.VISIBLE);
            thumbSeekBar.setVisibility(View.VISIBLE);
        } else {
            seekTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            timeSeekBar.setVisibility(View.VISIBLE);
            thumbSeekBar.setVisibility(View.GONE);
            thumbCurrentTimeTv.setVisibility(View.GONE);
            thumbTotalTimeTv.setVisibility(View.GONE);
            thumbTimeDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide(boolean isAnim) {
        // The controls stay up while the thumbnail bar is being dragged. isAnim has no effect
        // here.
        if (thumbSeekBar.getVisibility() == View.VISIBLE && thumbSeekBar.isDrag()) {
            return;
        }
        setOsdMenuVisible(false);
    }

    public void hide360viewOsd() {
        LocalPlayerFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        fragment.hide360viewOsd();
    }

    private void updateCurTime(long curTime) {
        // Only visible labels are written, matching whichever seek bar layout refreshControlBar
        // chose.
        if (seekTimeText != null && seekTimeText.getVisibility() == View.VISIBLE) {
            setTimeText(seekTimeText, curTime);
        }
        if (thumbCurrentTimeTv != null && thumbCurrentTimeTv.getVisibility() == View.VISIBLE) {
            setTimeText(thumbCurrentTimeTv, curTime);
        }
    }

    private void updateTotalTime(long totalTime) {
        if (totalTimeText != null && totalTimeText.getVisibility() == View.VISIBLE) {
            setTimeText(totalTimeText, totalTime);
        }
        if (thumbTotalTimeTv != null && thumbTotalTimeTv.getVisibility() == View.VISIBLE) {
            setTimeText(thumbTotalTimeTv, totalTime);
        }
    }

    public void setOnUpdateViewsListener(OnUpdateViewsListener onUpdateViewsListener) {
        mOnUpdateViewsListener = onUpdateViewsListener;
    }

    public interface OnUpdateViewsListener {
        void onViewsUpdate(String path);
    }


    public void setOnPlayFileChangedListener( OnPlayFileChangedListener listener) {
        mOnPlayFileChangedListener = listener;
    }

    public interface OnPlayFileChangedListener {
        /**
         * 当前播放的文件结束后播放下一个
         * @param lastPlaypath 上一次播放的文件路径
         * @return 是否正在准备其他文件播放
         */
        boolean onPlayFileChanged(@Nullable String lastPlaypath);
    }

    public void setPlayerWaitView(View playerWaitView) {
        mPlayerWaitView = playerWaitView;
    }

    public void setProgress(int progress) {
        mBtnSr.setProgress(progress);
    }

    public void setProgressVisibility(int visibility) {
        mBtnSr.setProgressVisibility(visibility);
    }

    /**
     * Cancels both timers and marks the controller for resume before pausing the player.
     */
    public void stop() {
        stopCalculateRate();
        stopCalculateTime();
        mIsStopCalculate = true;
        mediaPlayerLib.pause();
    }

    public void resume() {
        resume(true);
    }

    /**
     * Does nothing unless stop ran first. With resumePlay false, the timers restart but the player
     * stays paused.
     */
    public void resume(boolean resumePlay) {
        if (mIsStopCalculate) {
            mIsStopCalculate = false;
            calculateRate();
            calculateTime(mCurrentPlaybackTime);
            if (resumePlay && mediaPlayerLib != null) {
                mediaPlayerLib.play();
            }
        }
    }

    private boolean isExternalMediaPreview() {
        return activity instanceof ImageAndVideoActivity && ((ImageAndVideoActivity) activity).isExternalMediaPreview();
    }

    public void setSportHandlerMgr(SportHandlerMgr sportHandlerMgr) {
        this.sportHandlerMgr=sportHandlerMgr;
    }

    @Override
    protected boolean isNeedSurfaceBottom() {
        LocalPlayerFragment fragment = getFragment();
        // 360 files never use the surface bottom; other files follow the base class.
        return (fragment == null || !fragment.is360File) && super.isNeedSurfaceBottom();
    }

    @Override
    protected  int getPauseIconRes(){
        return R.drawable.pause_video_button_selector;
    }
    @Override
    protected  int getPlayIconRes(){
        return R.drawable.play_video_button_selector;
    }

    @Override
    protected void onPlayStatusChanged(AbsMediaPlayerLib.PLAYER_STATUS status) {
        super.onPlayStatusChanged(status);
        boolean landscape = DisplayUtils.isLandscape(mContext);
        switch (status) {
            // Playing and paused both hide the pause button and show the background image with the
            // matching resource. At the end of playback, the pause button shows in landscape and
            // the background image in portrait.
            case PLAYER_PLAYING:
                ViewUtils.fillVisibleOrGone(false, mBtnPause);
                ViewUtils.fillVisibleOrGone(true, playBackgroundImg);
                playBackgroundImg.setBackgroundResource(getPlayingBackgroundRes());
                hide360viewOsd();
                break;
            case PLAYER_PAUSE:
                ViewUtils.fillVisibleOrGone(false, mBtnPause);
                ViewUtils.fillVisibleOrGone(true, playBackgroundImg);
                playBackgroundImg.setBackgroundResource(getPausedBackgroundRes());
                break;
            case PLAYER_END:
                ViewUtils.fillVisibleOrGone(landscape, mBtnPause);
                ViewUtils.fillVisibleOrGone(!landscape, playBackgroundImg);
                playBackgroundImg.setBackgroundResource(getPausedBackgroundRes());
                break;
            default:
                break;
        }
    }


    @SuppressLint("StaticFieldLeak")
    @Override
    public  void snapshot() {
        // The fragment's activity must be an ImageAndVideoActivity. A snapshot is refused when
        // either of the fragment's current files is set and does not match the activity's current
        // path.
        ImageAndVideoActivity activity=(ImageAndVideoActivity) localPlayerFragment.getActivity();
        VBaseFile curVideoFile=localPlayerFragment.isSpecialCamCurrentBaseFile;
        if (curVideoFile != null && !activity.mCurrentVBaseFilePath.equals(curVideoFile.localUrl)){
            return;
        }
        curVideoFile=localPlayerFragment.curVideoFile;
        if (curVideoFile != null && !activity.mCurrentVBaseFilePath.equals(curVideoFile.localUrl)){
            return;
        }

        if (!CommonUtil.sdCardIsAvailable()) {
            VToast.makeLong(R.string.no_sdcard_des);
            return;
        }
        AppLib.getInstance().fcMgr.updateData("appPicture");

        playerFrameLayout.surfaceSnapshotView.setVisibility(View.VISIBLE);
        // A half-opaque overlay fades out over 750 ms as visual feedback; the listener hides it
        // when the animation ends.
        Animation alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
        alphaAnimation.setDuration(750);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        playerFrameLayout.surfaceSnapshotView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束时隐藏截图遮罩
                playerFrameLayout.surfaceSnapshotView.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The position and the capture mode are read on the UI thread before the task starts, so
        // the background thread works with fixed values.
        final long curTime = mediaPlayerLib.getCurTime();
        final boolean isCurrentRendered360Snapshot = isCurrentRendered360SnapshotMode();
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            String currentVideoPath;
            Device snapshotDevice;
            String savePath = "";
            String modelName;
            boolean isAssociate;

            @Override
            protected Integer doInBackground(Object[] params) {
                // onPreExecute has already set savePath on the UI thread, so the temporary file
                // gets the same name in the temp folder.
                String tempPath = FilePathUtils.getTemp() + FileUtils.getFileName(savePath);
                boolean isSnapshotOk = false;
                if (isCurrentRendered360Snapshot) {
                    isSnapshotOk = saveRendered360Snapshot(tempPath);
                } else {
                    isSnapshotOk = mediaPlayerLib.snapshot(tempPath, curTime);
                }
                VLog.v(TAG, "拍照存放到临时中转文件夹，snapshot:rst=" + isSnapshotOk + "," + tempPath);
                // A failed player snapshot falls back to copying the visible surface. A rendered
                // 360 capture has no fallback and fails at once.
                if (!isSnapshotOk) {
                    if (isCurrentRendered360Snapshot) {
                        return -1;
                    }
                    isSnapshotOk = saveCurrentSurfaceSnapshot(tempPath);
                    if (!isSnapshotOk) {
                        return -1;
                    }
                }
                // The copy to DCIM is only logged; saveCaptureFile decides the result by checking
                // savePath.
                Uri uri = FileCompatUtils.copyToDCIMSpecified(tempPath, savePath);
                if (uri != null) {
                    String uriStr = uri.toString();
                    VLog.d(TAG, "截图复制完毕，uriStr = " + uriStr);
                }
                return saveCaptureFile(savePath, modelName, isCurrentRendered360Snapshot, this.snapshotDevice);
            }

            @Override
            protected void onPostExecute(Integer rst) {
                if (rst != 0) {
                    VLog.v("snapshot_failed", "onPostExecute not ok");
                    VToast.makeLong(R.string.snapshot_failed);
                } else {
                    if (GlobalConfig.isBeltetixCustom()) {
                        VToast.makeLong(R.string.player_snapshot_toast);
                    }

                    // The thumbnail is shown only while the activity is visible and not finishing.
                    // It goes through mLocalPlayerFragment, which setFragment must have set.
                    if (LocalNewMediaController.this.activity.isActivityShow()
                            && !LocalNewMediaController.this.activity.isFinishing()) {
                        mLocalPlayerFragment.showCaptureThumb(savePath);
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before doInBackground. The save path is the device trunk
                // path plus a 14-digit yyyyMMddHHmmss time and ".jpg". Associated or tag files get
                // a "B_" prefix for rear-camera names and "A_" otherwise.
                snapshotDevice = resolveSnapshotDevice();
                String imageParentPath = StorageMgr.getTrunkPath(snapshotDevice, 0);
                currentVideoPath = getRealVideoPath(videoPath);
                VLog.d("360_SNAPSHOT", "prepare, capture360=" + isCurrentRendered360Snapshot
                        + ", imageParentPath=" + imageParentPath
                        + ", currentVideoPath=" + currentVideoPath
                        + ", snapshotDevice=" + describeDevice(snapshotDevice)
                        + ", controllerDevice=" + describeDevice(mDevice)
                        + ", curVideoFile=" + describeBaseFile(localPlayerFragment != null ? localPlayerFragment.curVideoFile : null)
                        + ", specialFile=" + describeBaseFile(localPlayerFragment != null ? localPlayerFragment.isSpecialCamCurrentBaseFile : null));
                if (!StringUtils.isEmpty(currentVideoPath)) {
                    VBaseFile video = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(currentVideoPath);
                    isAssociate = video != null && video.isAssociateFile;
                    if (video != null) {
                        modelName = video.getModel();
                    }
                    String currentFileName = FileUtils.getFileName(currentVideoPath);
                    VLog.v(TAG, "snapshot, current video path = " + currentFileName + ", isAssociateFile = " + isAssociate);
                    if (isAssociate || VBaseFile.isTagFile(currentFileName)) {
                        isAssociate = true;
                        String prefix = VBaseFile.isRearCamFile(currentFileName) ? "B_" : "A_";
                        savePath = imageParentPath + prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                    } else {
                        savePath = imageParentPath + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                    }
                } else {
                    savePath = imageParentPath + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                }
            }
        });
    }

    /**
     * Returns 0 when a file exists at savePath and -1 otherwise. 360 captures are registered as
     * flat captures, and other captures as downloaded files with the model name.
     */
    private int saveCaptureFile(String savePath, String modelName, boolean isCapture360, @Nullable Device snapshotDevice) {
        File downedFile = new File(savePath);
        VLog.v(TAG, "downedFile.exists()" + downedFile.exists());
        if (downedFile.exists()) {
            VBaseFile savedFile = null;
            if (isCapture360) {
                savedFile = AppLib.getInstance().localResMgr.saveFlatCaptureFile(downedFile, modelName, snapshotDevice);
            } else {
                savedFile = AppLib.getInstance().localResMgr.saveDownFile(downedFile, modelName, false, snapshotDevice);
            }
            VLog.d("360_SNAPSHOT", "saved, markFlatCapture=" + isCapture360
                    + ", localFile=" + savePath
                    + ", snapshotDevice=" + describeDevice(snapshotDevice)
                    + ", saved=" + describeBaseFile(savedFile)
                    + ", savedDevice=" + describeBaseFileDevice(savedFile));
            return 0;
        }
        return -1;
    }

    private boolean isCurrent360SnapshotMode() {
        return localPlayerFragment != null && localPlayerFragment.is360File;
    }

    private boolean isCurrentRendered360SnapshotMode() {
        // A rendered capture needs a 360 file and a current 360 mode that the helper reports as
        // locally rendered.
        return isCurrent360SnapshotMode()
                && Mode360CaptureHelper.isLocalRenderedCaptureMode(localPlayerFragment.getCurrent360Mode());
    }

    @Nullable
    private Device resolveSnapshotDevice() {
        // The fragment's media device is preferred; the controller's device is the fallback, and
        // the result can be null.
        if (localPlayerFragment != null) {
            Device fragmentDevice = localPlayerFragment.resolveCurrentMediaDevice();
            if (fragmentDevice != null) {
                return fragmentDevice;
            }
        }
        return mDevice;
    }

    private String describeBaseFileDevice(@Nullable VBaseFile baseFile) {
        // Used only to build log text; any null gives "null".
        if (baseFile == null || AppLib.getInstance().devMgr == null) {
            return "null";
        }
        return describeDevice(baseFile.getDevice());
    }

    private String describeBaseFile(@Nullable VBaseFile baseFile) {
        if (baseFile == null) {
            return "null";
        }
        return "{localUrl=" + baseFile.localUrl
                + ", name=" + baseFile.name
                + ", deviceBssid=" + baseFile.deviceBssid
                + ", isFishEye=" + baseFile.isFishEye
                + ", sensorType=" + baseFile.sensorType
                + ", model=" + baseFile.model
                + "}";
    }

    private String describeDevice(@Nullable Device device) {
        if (device == null) {
            return "null";
        }
        return "{bssid=" + device.bssid
                + ", uuid=" + device.devUuid
                + ", installSite=" + device.fishEyeInstallSite
                + ", isFishEye=" + device.isFishEye
                + ", sensorType=" + device.sensorType
                + "}";
    }

    /**
     * Called from the snapshot task's background thread. It blocks for up to two seconds while
     * screenshot runs on the UI thread, and the shared fields are reset first so a result from an
     * earlier capture is never read.
     */
    private boolean saveCurrentSurfaceSnapshot(String tempPath) {
        try {
            screenshotLatch = new CountDownLatch(1);
            isScreenshotSuccess = false;
            screenshotBitmap = null;
            SurfaceView surfaceView = getSnapshotSurfaceView();
            activity.runOnUi(() -> screenshot(surfaceView));
            boolean copied = screenshotLatch.await(2, TimeUnit.SECONDS);
            if (!copied || !isScreenshotSuccess || screenshotBitmap == null) {
                VLog.e(TAG, "saveCurrentSurfaceSnapshot failed, copied = " + copied + ", isScreenshotSuccess = " + isScreenshotSuccess);
                return false;
            }
            return saveBitmap(screenshotBitmap, tempPath);
        } catch (InterruptedException e) {
            VLog.e(TAG, e.toString());
            // The interrupt flag is restored so code further up the thread can still see it.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private boolean saveRendered360Snapshot(String tempPath) {
        // The old temp file is deleted first, so a leftover file cannot pass for a new capture.
        FileUtils.deleteFile(tempPath);
        SurfaceView surfaceView = localPlayerFragment == null ? null : localPlayerFragment.getCurrent360SurfaceView();
        boolean captured = Mode360CaptureHelper.captureViewToFile(surfaceView, tempPath);
        VLog.d(TAG, "非鱼眼模式拍照，抓当前渲染视图结果 captured = " + captured
                + ", view = " + (surfaceView == null ? "null" : surfaceView.getClass().getSimpleName()));
        return captured;
    }


    public boolean saveBitmap(Bitmap bm, String fileName) {
        File f = new File(fileName);
        // 如果文件已经存在，直接返回成功
        if (f.exists()) {
            return true;
        } else {
            try {
                FileOutputStream out = new FileOutputStream(f);
                // Written as JPEG at quality 90, then a media-scan broadcast makes the gallery
                // pick up the file.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                // 发送广播，通知刷新图库的显示
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
                VLog.i(TAG, "已经保存");
                return true;
            } catch (FileNotFoundException e) {
                VLog.e(TAG, e.toString());
            } catch (IOException e) {
                VLog.e(TAG, e.toString());
            }
        }
        return false;
    }

    public void screenshot(SurfaceView surfaceView) {
        // A missing or zero-sized surface fails at once and releases the waiting worker.
        if (surfaceView == null || surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            isScreenshotSuccess = false;
            screenshotLatch.countDown();
            return;
        }
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        try {
            screenshotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            isScreenshotSuccess = false;
            screenshotLatch.countDown();
            VLog.e(TAG, e.toString());
            return;
        }
        // The bitmap matches the view's size. The result arrives through a Handler created on this
        // thread, where the callback records success and releases the latch.
        PixelCopy.request(surfaceView, screenshotBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                if (copyResult == PixelCopy.SUCCESS) {
                    isScreenshotSuccess = true;
                    VLog.i(TAG, "SUCCESS ");
                } else {
                    isScreenshotSuccess = false;
                    VLog.i(TAG, "FAILED");
                }
                screenshotLatch.countDown();
            }
        }, new Handler());

    }
}
