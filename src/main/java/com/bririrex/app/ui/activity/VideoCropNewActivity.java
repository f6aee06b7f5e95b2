/*
 * Cuts a clip of 5 to 180 seconds of play time out of a camera's recorded playback files. It
 * builds a device download URL that starts at the position passed in the intent, then plays that
 * URL through a proxy that saves the stream while play and download progress are shown, until the
 * user ends the cut or the maximum length is reached. The saved file is moved into the local album
 * and recorded in the video database. Together with a separate track download, that gates the
 * switch to a preview-and-share state in finishDownload. Player events reach mUiHandler, which
 * drives the waiting view, the duration correction and the once-a-second download views, while a
 * timer task maps player time back to recording time. For fisheye devices the picture goes to a GL
 * 360 view whose surface must be ready before playback starts, so play requests are deferred and
 * matched by a bind sequence.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpsDataOwnerResolver;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.utils.AndroidCompatUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.player.VideoCropNewController;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GalleryCompatVideoTranscoder;
import com.bririrex.app.ui.util.Mode360CaptureHelper;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VideoPlayUtils;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.app.ui.widget.seekbar.DownPlaybackSeekBar;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.videolan.libvlc.EventHandler;

/**
 * 视频裁剪
 */

public class VideoCropNewActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener, NetworkSwitchListener {
    private static final String TAG = "VideoCropNewActivity";
    /**
     * Appended to the proxy's file path to name the transcoded copy made by
     * prepareGallerySaveSource; when a transcode happens the original is deleted and this copy is
     * what gets moved into the album.
     */
    private static final String GALLERY_COMPAT_SUFFIX = "_gallery";
    /**
     * Returned by getRealPlaybackDuration when the files after the start position hold less than
     * MIN_DOWN_SECONDS of play time; getDownloadFileUrl then shows the too-small toast and returns
     * null, which closes the screen.
     */
    private static final int    ERROR_DOWN_MIN = -100;
    /**
     * Codes of this screen's own messages; they share mUiHandler with player event codes (259,
     * 260, 261, 265, 274, 515, 4097 in the switch), and none of these values collide.
     */
    private static final int    MSG_CLICKABLE_FINISH_DOWNLOAD = 32;
    private static final int    MSG_UPDATE_VIDEO_CROP_VIEWS = 64;
    private static final int    MSG_UPDATE_DOWNLOADED_WATERMARK = 128;
    /**
     * Period of the self-rescheduling MSG_UPDATE_DOWNLOADED_WATERMARK loop that moves the 360
     * watermark clock while the saved clip plays.
     */
    private static final long   DOWNLOADED_WATERMARK_REFRESH_INTERVAL_MS = 500L;

    /**
     * Intent extras: the URL of the file being played, a start timestamp treated as seconds that
     * must be non-zero, and the play position in milliseconds inside that file.
     */
    public static final String   KEY_PLAYBACK_URL = "key_playback_url";
    public static final String   KEY_PLAYBACK_CUR_TIMESTAMP = "key_playback_cur_timestamp";
    public static final String   KEY_PLAYBACK_CUR_TIME = "key_playback_cur_time";
    /**
     * Limits of a cut in play seconds: shorter material aborts the download, and longer material
     * is trimmed to the maximum.
     */
    private static final long   MIN_DOWN_SECONDS = 5;
    private static final long   MAX_DOWN_SECONDS = 180;
    /**
     * Raw offset of the default time zone in milliseconds, read once when the class loads;
     * getRawOffset excludes daylight saving.
     */
    public static final long    TIMEZONE_OFFSET = TimeZone.getDefault().getRawOffset();

    /**
     * Crop states. Although they are powers of two, they are only compared with == and never
     * combined.
     */
    public static final int    VIDEO_CROP_DOWNLOADING = 2;
    public static final int    VIDEO_CROP_DOWNLOADED  = 4;
    public static final int    VIDEO_CROP_DOWNLOAD_ERROR  = 8;
    public static final int    VIDEO_CROP_DOWNLOAD_CANCEL  = 16;
    @IntDef({VIDEO_CROP_DOWNLOADING, VIDEO_CROP_DOWNLOADED, VIDEO_CROP_DOWNLOAD_ERROR,VIDEO_CROP_DOWNLOAD_CANCEL})
    private @interface VideoCropStatus {}
    private TextView mTvVideoCropTitle;
    private TextView mTvVideoCropQuit;
    private TextView mTvVideoCropTime;
    private TextView cropCancelTv;
    private TextView cropfinishTv;
    private ImageView cropSnapIv;//快照
    private TextView cropVideoTips;
    private ViewGroup mSurfaceViewLayout;
    private ViewGroup mPlayerLayout;
    private ViewGroup mOsdLayout;
    private TextView mTvVideoCropDuration;
    private DownPlaybackSeekBar mSeekBar;
    private View     mWaitProgress;
    private ViewGroup mDownMsgLayout;
    private TextView mTvVideoCropDownSpeed;
    private TextView mTvVideoCropDownTime;
    private TextView mTvVideoCropTips;
    private TextView mBtnVideoCrop;
    private TextView mBtnVideoCropReport;
    private RelativeLayout cropLayout;
    private RelativeLayout videoFinishLayout;
    /**
     * Starts as DOWNLOADING; the proxy callbacks or a failed save move it to ERROR or CANCEL, and
     * maybeCompleteDownloadedVideo moves it to DOWNLOADED.
     */
    private @VideoCropStatus int mVideoCropStatus = VIDEO_CROP_DOWNLOADING;

    private PlaySurfaceView mPlaySurfaceView;
    /**
     * The GL 360 view that replaces the plain surface for fisheye video, the Surface it reports
     * once ready, and a counter bumped on each bind and release so callbacks from a replaced view
     * are ignored.
     */
    private SurfaceView mCurrent360View;
    private Surface mCurrent360Surface;
    private int m360SurfaceBindSeq;
    private SimpleDialog cancelDownloadSimDialog;
    private VideoCropNewController mVideoCropOsdController;
    /**
     * Position in milliseconds inside the playing file; getDevFileByName lowers it when the
     * position runs past that file into the next one.
     */
    private long mPlaybackCurTime;
    /**
     * Seconds; read from the intent, then replaced in getDownloadFileUrl by the start file's start
     * plus the play offset.
     */
    private long mPlaybackStartTimestamp;
    private String mPlaybackUrl;
    private Device    mDevice;
    /**
     * Created in initListener and passed to every proxy play of mDownloadUrl; the saved file is
     * played with no listener.
     */
    private HttpServer.ProxyDownListener mProxyDownListener;
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;
    private boolean mIs360Video;
    /**
     * Install site last applied to the surfaces; it starts at Integer.MIN_VALUE until
     * setup360PreviewIfNeeded records one, and applyDownloadedVideoInstallSiteIfNeeded skips work
     * when the saved file's site equals it.
     */
    private int mAppliedFishEyeInstallSite = Integer.MIN_VALUE;
    /**
     * Epoch milliseconds used as the 360 watermark start during download, taken from the intent
     * timestamp or, without one, from the playback URL's name.
     */
    private long mWatermarkBaseTime;
    private String       mDownloadLocalPath;//下载成功后本地文件path
    private String       mDownloadLocalUriStr;//下载成功后本地视频uri
    private String       mDownloadUrl;//视频的网络路径
    private long         mDownloadVideoDuration;//下载视频的时长
    private String       playingFileName;
    private DevFileInfo mStartFile;
    /**
     * Clip length in whole seconds, kept current by updateDownloadingTime and stopDownload and
     * replaced by the real file length in onFinishDown when that can be read.
     */
    private long    mDownTimeLength;
    /**
     * Maximum play seconds of this cut, first from getRealPlaybackDuration and later corrected
     * from the player's total time, capped at MAX_DOWN_SECONDS.
     */
    private long    mDownloadVideoMaxDuration;//最大可下载时长
    private boolean isTakingPictures;
    private String   savePath;
    private ImageView thumbImage;
    /**
     * Set from the start file's ratio but never below 1.0; CurrentTimeTask multiplies play offsets
     * by it to get recording time, and onFinishDown adds an _xN tag for 360 clips from it.
     */
    private float   mCropCompressRatio = 1.0f;//压缩裁剪的时候的压缩率
    /**
     * Play offset in milliseconds into the start file where the download begins; CurrentTimeTask
     * adds it to the player position so both count from the start file's beginning.
     */
    private long    mFirstDownOffset;
    private VImage mAttachImage;

    /**
     * Filled by getRealPlaybackDuration with the start file and each following file counted toward
     * the cut.
     */
    private List<DevFileInfo> mDownFileList = new ArrayList<>();
    private int     mRefreshCount = 10;
    private int     mCurProgressIndex;
    private VTimer mCurrentTimeTimer;
    /**
     * -1 when no compressed file is included, 0 when the start file itself is compressed,
     * otherwise the play seconds counted before the first compressed file.
     */
    private long    mCompressFileIndex = -1; //记录压缩的片段起始时间
    private boolean isTrySwitchIjkLib = false;//是否已尝试切换Ijk
    private boolean isInsufficientPerformance = false;//是否性能不足

    private String  mStartDownName;

    /**
     * Total bytes reported by the proxy's onStart; mDownFileLength is written from the proxy
     * callbacks and read by the one-second UI loop, hence volatile.
     */
    private long    mDownFileMaxLength; //下载视频总长度
    private volatile long    mDownFileLength;

    /**
     * Set in onStop so onResume knows the player was stopped and, after download, must restart the
     * saved file.
     */
    private boolean mIsAppProcessQuitToBackground;
    private long    mCurrentPlayTime;
    private boolean mDownFileHasCompress;

    /**
     * Byte count at the previous one-second tick, for the speed display; mLastShowWaitingTime is
     * when the waiting view was last shown.
     */
    private long mDownFileLastLength;
    private long mLastShowWaitingTime;

    /**
     * Completion gate fields, all guarded by mDownloadCompletionLock: the save thread and the
     * track callback each report here, and maybeCompleteDownloadedVideo lets the finish through
     * once.
     */
    private boolean  mRequiresNetworkingMainGpsSidecar;
    private boolean  mTrackDownloadStarted;
    private boolean  mTrackDownloadSettled;
    private boolean  mTrackDownloadSuccess;
    private boolean  mDownloadedVideoPersisted;
    private boolean  mDownloadCompletionStarted;
    /**
     * True only between finishDownload and finish or onDestroy; the downloaded-watermark loop runs
     * only while it is set.
     */
    private boolean  mIsDownloadedPreviewActive;
    private long     mDownloadedWatermarkBaseTime;
    private VVideo   mDownloadedVideo;
    private final Object mDownloadCompletionLock = new Object();

    /**
     * One play action waiting for the 360 surface, plus VR pan, pitch and scale carried from a
     * replaced VR view to its successor.
     */
    private Runnable mPending360PlayAction;
    private boolean  mHasPendingVrState;
    private float    mPendingVrPan;
    private float    mPendingVrPitch;
    private float    mPendingVrScale;

    /**
     * Background task that turns the super-download setting on or off for the device's current
     * connection and logs the result; device and enableSuperDownload must be set before it runs,
     * since vrun reads both.
     */
    private static final class SuperDownloadRunnable extends VRunnable {
        Device device;
        boolean enableSuperDownload;

        @Override
        public void vrun() {
            boolean ok = AppLib.getInstance().devMgr.setSuperDownloadEnable(device.getCurConnectDev(), enableSuperDownload);
            VLog.v(TAG, "isOpenSuperDownload = " + enableSuperDownload + ", result = " + ok);
        }

        protected SuperDownloadRunnable() {
            super(null);
        }
    }

    //计算当前视频播放时间
    private static final class CurrentTimeTask extends WeakTimerTask<VideoCropNewActivity> {
        private AbsMediaPlayerLib mediaPlayer;

        /**
         * currentFile is the file the playhead is in; currentFileEndMs is the running play-time
         * end of that file in milliseconds, in the same coordinates as player time plus
         * timeOffsetMs; lastPlayTimeMs is the previous tick's value, zero before the first tick.
         */
        DevFileInfo currentFile;
        long        lastPlayTimeMs;
        long        elapsedSeconds;
        long        currentFileEndMs;
        long        timeOffsetMs;
        List        fileList;
        /**
         * elapsedSeconds is the window start in seconds and picks the start file; timeOffsetMs is
         * the offset into that start file, which is added to each player position.
         */
        CurrentTimeTask(VideoCropNewActivity host, AbsMediaPlayerLib mediaPlayer, List fileList, long elapsedSeconds, long timeOffsetMs) {
            super(host);
            this.mediaPlayer = mediaPlayer;
            this.elapsedSeconds = elapsedSeconds;
            this.fileList = fileList;
            currentFile = getStartFile(elapsedSeconds);
            currentFileEndMs = getDuration(currentFile) * 1000;//ms
            this.timeOffsetMs = timeOffsetMs;
        }

        /**
         * Returns the first file whose span from startTime to startTime plus its play length
         * contains the given seconds value, or the first file otherwise; the list is never empty
         * here because setProgressEventData closes the screen before building a task from an empty
         * list.
         */
        private DevFileInfo getStartFile(long offsetPlayDuration) {
            for (int i=0; i<fileList.size(); i++) {
                DevFileInfo file = (DevFileInfo) fileList.get(i);
                long duration = getDuration(file);
                if ((offsetPlayDuration >= file.startTime) && (offsetPlayDuration <= file.startTime + duration)) {
                    return file;
                }
            }
            return (DevFileInfo) fileList.get(0);
        }

        /**
         * Looks the file up by name and returns its successor; for the last file, or a name not in
         * the list, the same file comes back.
         */
        private DevFileInfo getNextFile(DevFileInfo file) {
            for (int i=0; i<fileList.size(); i++) {
                DevFileInfo temp = (DevFileInfo) fileList.get(i);
                if (temp.name.equals(file.name)) {
                    if (i+1 < fileList.size()) {
                        return (DevFileInfo) fileList.get(i+1);
                    } else {
                        return file;
                    }
                }
            }
            return file;
        }

        /**
         * Play length in seconds: recording length divided by the compression ratio, truncated; 60
         * s recorded at ratio 2.0 plays for 30 s.
         */
        private long getDuration(DevFileInfo file) {
            return (long) ((file.endTime - file.startTime) / file.compressRaito);
        }

        /**
         * Picks the first underscore-separated part of the file name that is exactly 14 digits,
         * the yyyyMMddHHmmss form parsed in setCurrentTimeText; returns null when there is none,
         * and the clock text then stays as it was.
         */
        private String getFileTime(String fileName) {
            String name = FileUtils.getUrlFileName(fileName);
            String[] strings = name.split("_");
            for (String temp : strings) {
                if (temp.length() == 14 && StringUtils.isNumeric(temp))
                    return temp;
            }
            return null;
        }

        /**
         * Turns a play offset into recording time by multiplying by mCropCompressRatio and adds it
         * to the time in the name: 4000 ms into a file at ratio 2 shows the name time plus 8000
         * ms. The host from getT() is checked for null before each use.
         */
        private void setCurrentTimeText(long offsetTime, String time) {
            float ratio = getT() != null ? getT().mCropCompressRatio : 1f;
            long offset = (long) (offsetTime * ratio);
            long timeMillisLong = TimeUtils.getComeTimeFromStr(time, "yyyyMMddHHmmss") + offset;
            String currentTime = TimeUtils.getTimePlayBackSeekBar(timeMillisLong, true);
            if (getT() != null) {
                getT().mTvVideoCropTime.setText(currentTime);
                getT().updateWatermarkTime(timeMillisLong);
            }
        }

        @Override
        protected void weakRun(final VideoCropNewActivity host) {
            if (host != null) {
                VApplication.getApplication().globalUiHanlder.post(() -> {
                    if(mediaPlayer != null) {
                        long currentTimeMs = mediaPlayer.getCurTime() + timeOffsetMs;
                        if (currentTimeMs >= currentFileEndMs) {
                            currentFile = getNextFile(currentFile);
                            currentFileEndMs += getDuration(currentFile) * 1000;
                        }
                        String fileName = currentFile.name;
                        // The first tick only records lastPlayTimeMs; with no earlier value the
                        // delta would be the whole position.
                        float timeMs = currentTimeMs - lastPlayTimeMs;
                        if (lastPlayTimeMs != 0 && currentTimeMs != 0) {
                            // S files hide the clock text; the other files show it again and
                            // advance elapsedSeconds by the tick's delta.
                            if(PlaybackFileInfo.isSFile(fileName)) {
                                if (host.mTvVideoCropTime.getVisibility() == View.VISIBLE) {
                                    host.mTvVideoCropTime.setVisibility(View.INVISIBLE);
                                }
                            }else{
                                if (host.mTvVideoCropTime.getVisibility() == View.INVISIBLE) {
                                    host.mTvVideoCropTime.setVisibility(View.VISIBLE);
                                }
                                elapsedSeconds += timeMs / 1000f;
                                String time = getFileTime(fileName);
                                if (time != null) {
                                    // Offset inside the current file is its full play length minus
                                    // what remains to its end: with a 30 s file ending at 90000 ms
                                    // and the player at 75000 ms, the offset is 30000 - 15000 =
                                    // 15000 ms.
                                    long offset = getDuration(currentFile) * 1000L - (currentFileEndMs - currentTimeMs);
                                    setCurrentTimeText(offset, time);
                                }
                            }
                        }
                        lastPlayTimeMs = currentTimeMs;
                    }
                });
            }
        }
    }

    /**
     * Receives this screen's own messages and the player events (it is added to the libvlc
     * EventHandler in initListener). Every message first checks for a failed or cancelled
     * download: the download callbacks only set the status, and the next message of any kind
     * closes the screen.
     */
    private WeakHandler<VideoCropNewActivity> mUiHandler = new WeakHandler<VideoCropNewActivity>(this) {

        @Override
        public void handleMessage(Message msg) {
            if((mVideoCropStatus == VIDEO_CROP_DOWNLOAD_ERROR || mVideoCropStatus == VIDEO_CROP_DOWNLOAD_CANCEL) && !isFinishing()) {
                finish();
                return;
            }
            switch (msg.what) {
                case 259:
                    // A cache_value of 100 or more schedules message 515 to hide the waiting view
                    // after 1500 ms; a lower value shows the view while not yet downloaded and
                    // stamps when it appeared.
                    int cacheValue = ((Bundle) msg.obj).getInt("cache_value");
                    if(cacheValue >= 100) {
                        if(mWaitProgress.getVisibility() == View.VISIBLE) {
                            mUiHandler.sendEmptyMessageDelayed(515, 1500);
                        }
                    }else{
                        if(mWaitProgress.getVisibility() == View.GONE && mVideoCropStatus != VIDEO_CROP_DOWNLOADED) {
                            mLastShowWaitingTime = System.currentTimeMillis();
                            mWaitProgress.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 515:
                    // Hides the view only if it has been shown for at least 500 ms, so a delayed
                    // 515 from earlier does not flick off a waiting view that just reappeared.
                    if(mWaitProgress.getVisibility() == View.VISIBLE && System.currentTimeMillis() - mLastShowWaitingTime >= 500) {
                        mWaitProgress.setVisibility(View.GONE);
                    }
                    break;
                case 265:
                    // Events from another player instance are ignored. After download this shows
                    // the OSD with the play icon; while downloading it ends the cut through
                    // stopDownload(true), which logs the end as caused by playback.
                    if(isSelfPlayerEvent(msg.obj)) {
                        if (mVideoCropStatus == VIDEO_CROP_DOWNLOADED) {
                            stopDownloadedWatermarkRefresh();
                            mVideoCropOsdController.showOsd();
                            mVideoCropOsdController.updatePauseResId(R.drawable.play_video_button_selector);
                            if (mTvVideoCropDuration.getVisibility() == View.GONE) {
                                mTvVideoCropDuration.setVisibility(View.VISIBLE);
                            }
                        } else {
                            stopDownload(true);
                        }
                    }
                    break;
                case 260:
                case 274:
                    // After download, 260 and 274 start the watermark loop, and 260 also hides the
                    // duration text.
                    if(mVideoCropStatus == VIDEO_CROP_DOWNLOADED) {
                        startDownloadedWatermarkRefresh();
                        if (mTvVideoCropDuration.getVisibility() == View.VISIBLE && msg.what == 260) {
                            mTvVideoCropDuration.setVisibility(View.GONE);
                        }
                    }
                    if(mVideoCropStatus != VIDEO_CROP_DOWNLOADED && mPlaySurfaceView.getMediaPlayer() != null) {
                        //根据视频总时长纠正最大可下载时长
                        long totalTime = mPlaySurfaceView.getMediaPlayer().getTotalTime();
                        if(totalTime <= 0) {
                            return;
                        }
                        if( (mDownloadVideoMaxDuration == 0 || mDownloadVideoMaxDuration != totalTime/1000)) {
                            mDownloadVideoMaxDuration = Math.min(totalTime/1000, MAX_DOWN_SECONDS);
                            VLog.v(TAG, "getTotalTime to MaxDuration:" + mDownloadVideoMaxDuration);
                            setProgressEventData(mPlaybackStartTimestamp, mDownloadVideoMaxDuration);
                        }
                    }
                    if(mWaitProgress.getVisibility() == View.VISIBLE) {
                        mUiHandler.sendEmptyMessageDelayed(515, 1500);
                    }
                    break;
                case 261:
                    // Stops the watermark loop and shows the duration text again once the saved
                    // clip is in view.
                    if (mVideoCropStatus == VIDEO_CROP_DOWNLOADED) {
                        stopDownloadedWatermarkRefresh();
                    }
                    if (mVideoCropStatus == VIDEO_CROP_DOWNLOADED && mTvVideoCropDuration.getVisibility() == View.GONE) {
                        mTvVideoCropDuration.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4097:
                    // onPlayerUnSupport runs before handleUnSupportBundle's callback can set
                    // isInsufficientPerformance, so it reads the flag as it stood before this
                    // message.
                    onPlayerUnSupport();
                    VideoPlayUtils.handleUnSupportBundle(getContext(), msg.obj, () -> {
                        isInsufficientPerformance = true;
                        return null;
                    });
                    break;
                case MSG_CLICKABLE_FINISH_DOWNLOAD:
                    // Sent on every tick by updateDownloadingTime once 5 s have played; it enables
                    // the share/end button and gives it the active colours.
                    mBtnVideoCrop.setEnabled(true);
                    mBtnVideoCrop.setClickable(true);
                    mBtnVideoCrop.setTextColor(getResources().getColorStateList(R.color.textcolor_sel_white));
                    mBtnVideoCrop.setBackgroundResource(R.drawable.play_share_button_bg);
                    break;
                case MSG_UPDATE_VIDEO_CROP_VIEWS:
                    updateDownloadingVideoCropViews();
                    break;
                case MSG_UPDATE_DOWNLOADED_WATERMARK:
                    // Reschedules itself every 500 ms; the loop ends when the preview is inactive,
                    // the state changes, the screen finishes, or stopDownloadedWatermarkRefresh
                    // removes the pending message.
                    updateDownloadedWatermarkTime();
                    if(mUiHandler != null && mIsDownloadedPreviewActive && mVideoCropStatus == VIDEO_CROP_DOWNLOADED && !isFinishing()) {
                        mUiHandler.sendEmptyMessageDelayed(MSG_UPDATE_DOWNLOADED_WATERMARK, DOWNLOADED_WATERMARK_REFRESH_INTERVAL_MS);
                    }
                    break;
            }
        }
    };

    /**
     * The OSD button toggles the player: a playing player is paused and its icon set to play, a
     * stopped one is played and its icon set to pause.
     */
    private VideoCropNewController.OnVideoCropOsdListener mOnVideoCropOsdListener = new VideoCropNewController.OnVideoCropOsdListener() {

        @Override
        public void onPause() {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if(mediaPlayer != null) {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mVideoCropOsdController.updatePauseResId(R.drawable.play_video_button_selector);
                } else {
                    mediaPlayer.play();
                    mVideoCropOsdController.updatePauseResId(R.drawable.pause_video_button_selector);
                }
            }
        }
    };

    /**
     * Taps on the picture toggle the OSD only after download; while downloading they are ignored.
     */
    private PlaySurfaceView.OnPlayClickListener mPlaySurfaceClickListener = new PlaySurfaceView.OnPlayClickListener() {

        @Override
        public void onSurfaceClick(View view, PlaySurfaceView playSurfaceView) {
            if(mVideoCropStatus != VIDEO_CROP_DOWNLOADED) {
                return;
            }
            if(mVideoCropOsdController.isOsdShowing()) {
                mVideoCropOsdController.hideOsd();
            } else {
                mVideoCropOsdController.showOsd();
            }
        }

        // Only the OSD icon changes here, following whether the player is playing now.
        @Override
        public void onPlayBtnClick(View view, PlaySurfaceView playSurfaceView) {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if(mediaPlayer != null) {
                if(mediaPlayer.isPlaying()) {
                    mVideoCropOsdController.updatePauseResId(R.drawable.pause_video_button_selector);
                } else {
                    mVideoCropOsdController.updatePauseResId(R.drawable.play_video_button_selector);
                }
            }
        }

        @Override
        public void onPauseBtnClick(View view, PlaySurfaceView playSurfaceView) {
            AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
            if(mediaPlayer != null) {
                if(mediaPlayer.isPlaying()) {
                    mVideoCropOsdController.updatePauseResId(R.drawable.pause_video_button_selector);
                } else {
                    mVideoCropOsdController.updatePauseResId(R.drawable.play_video_button_selector);
                }
            }
        }
    };

    /**
     * On the first unsupported-player event it marks the switch as tried, hands the failure to
     * PlaySurfaceView.onPlayerUnSupport and replays the current source through restorePlayback. On
     * a later one it closes, after a confirmation dialog if isInsufficientPerformance is set, else
     * after a toast.
     */
    private void onPlayerUnSupport() {
        if(isTrySwitchIjkLib) {
            if(isInsufficientPerformance) {
                VLog.i(TAG, "性能不足，弹出确认弹窗告知用户");
                VideoPlayUtils.handleInsufficientPerformance(getContext(), () -> {
                    finish();
                    return null;
                });
            }else {
                VToast.makeShort(R.string.player_playing_err);
                finish();
            }
        }else {
            if(mPlaySurfaceView != null) {
                isTrySwitchIjkLib = true;
                mPlaySurfaceView.onPlayerUnSupport();
                restorePlayback();
            }
        }
    }

    /**
     * Watches ACTION_CLOSE_SYSTEM_DIALOGS whose reason is homekey. While downloading the screen
     * closes at once; after that the player stops, and the screen closes only if no saved duration
     * or path is known.
     */
    private final BroadcastReceiver mAppProcessQuitToBackgroundReceiver = new BroadcastReceiver() {
        private final String SYS_KEY = "reason";
        private final String SYS_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYS_KEY);
                if(reason != null && reason.equals(SYS_HOME_KEY)) {
                    if(mVideoCropStatus == VIDEO_CROP_DOWNLOADING) {
                        finish();
                    }else {
                        mPlaySurfaceView.stop();
                        if(mDownloadVideoDuration == 0 || mDownloadLocalPath == null) {
                            finish();
                        }
                    }
                }
            }
        }
    };

    /**
     * Order matters: initViews creates mPlaySurfaceView and the OSD controller that initListener
     * wires up, and initListener creates mProxyDownListener and registers mUiHandler before
     * initData starts the download.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_crop_new);
        getSupportActionBar().hide();
        initViews();
        initListener();
        initData();
        refreshView();
    }

    /**
     * onStop stops the player, so after download the saved file is played again here; the
     * watermark loop restarts only if the player is already playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resume360PreviewView();
        if(mIsAppProcessQuitToBackground && mVideoCropStatus == VIDEO_CROP_DOWNLOADED) {
            mIsAppProcessQuitToBackground = false;
            restorePlayback();
        }
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView == null ? null : mPlaySurfaceView.getMediaPlayer();
        if(mVideoCropStatus == VIDEO_CROP_DOWNLOADED && mediaPlayer != null && mediaPlayer.isPlaying()) {
            startDownloadedWatermarkRefresh();
        }
    }

    /**
     * The watermark loop stops before super.onPause and the GL view is paused after it, mirroring
     * onResume.
     */
    @Override
    protected void onPause() {
        stopDownloadedWatermarkRefresh();
        super.onPause();
        pause360PreviewView();
    }

    /**
     * Records the position and stops the player; the flag tells onResume to restart playback of a
     * saved clip.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mIsAppProcessQuitToBackground =  true;
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        if(mediaPlayer != null) {
            mCurrentPlayTime = mediaPlayer.getCurTime();
            mPlaySurfaceView.stop();
        }

    }

    /**
     * The loops and clock timer stop first; the handler is then removed from EventHandler and
     * destroyed so no player event reaches a dead screen. The 360 view is released while
     * mPlaySurfaceView still exists, because release360PreviewView detaches it from that view's
     * layout, and the downloads paused for the cut restart last.
     */
    @Override
    protected void onDestroy() {
        mIsDownloadedPreviewActive = false;
        stopDownloadedWatermarkRefresh();
        super.onDestroy();
        stopCalculateTime();
        if (mVideoCropOsdController != null) {
            mVideoCropOsdController.unregisterEventHandler();
        }
        if(mUiHandler != null) {
            EventHandler.getInstance().removeHandler(mUiHandler);
            mUiHandler.destroy();
            mUiHandler = null;
        }
        release360PreviewView();
        if(mPlaySurfaceView != null) {
            mPlaySurfaceView.destory();
            mPlaySurfaceView = null;
        }
        unregisterReceiver(mAppProcessQuitToBackgroundReceiver);

        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(this);
        restoreOtherResourceDownloading();
    }

    private void initViews() {
        mTvVideoCropTitle = (TextView) findViewById(R.id.tv_video_crop_title);
        mTvVideoCropQuit = (TextView) findViewById(R.id.tv_video_crop_quit);
        mTvVideoCropTime = (TextView) findViewById(R.id.tv_video_crop_time);
        mSurfaceViewLayout = (ViewGroup) findViewById(R.id.surface_view_layout);
        mOsdLayout = (ViewGroup) findViewById(R.id.ll_osd_layout);
        mPlayerLayout = (ViewGroup) findViewById(R.id.rl_player_layout);
        mTvVideoCropDuration = (TextView) findViewById(R.id.tv_video_crop_duration);
        mWaitProgress = findViewById(R.id.wait_progress);
        mDownMsgLayout = (ViewGroup) findViewById(R.id.rl_down_msg_layout);
        mSeekBar = (DownPlaybackSeekBar) findViewById(R.id.video_crop_seek_bar);
        mTvVideoCropDownSpeed = (TextView) findViewById(R.id.tv_video_crop_down_speed);
        mTvVideoCropDownTime = (TextView) findViewById(R.id.tv_video_crop_down_time);
        mTvVideoCropTips = (TextView) findViewById(R.id.tv_video_crop_tips);
        mBtnVideoCrop = (TextView) findViewById(R.id.btn_video_crop);
        mBtnVideoCropReport = (TextView) findViewById(R.id.btn_video_crop_report);
        cropLayout = (RelativeLayout) findViewById(R.id.rl_ctrl_crop);
        cropSnapIv = (ImageView) findViewById(R.id.iv_crop_snapshot);
        cropfinishTv = (TextView) findViewById(R.id.tv_crop_btn);
        cropCancelTv = (TextView) findViewById(R.id.tv_crop_cancel);
        cropVideoTips = (TextView) findViewById(R.id.tv_crop_video_tips);
        videoFinishLayout = (RelativeLayout) findViewById(R.id.rl_video_finish);
        thumbImage = (ImageView) findViewById(R.id.iv_snapshot_thumb);
        // The share/end button starts grey with the unable background;
        // MSG_CLICKABLE_FINISH_DOWNLOAD later gives it the active style.
        mBtnVideoCrop.setTextColor(ContextCompat.getColor(this, R.color.gray_4c4c4c));
        mBtnVideoCrop.setBackgroundResource(R.drawable.play_share_button_bg_unable);
        int horPadding = (int) getResources().getDimension(R.dimen.crop_finish_btn_horizontal_padding);
        int verPadding = (int) getResources().getDimension(R.dimen.crop_btn_vertical_padding);
        mBtnVideoCrop.setPadding(horPadding, verPadding, horPadding, verPadding);

        // mPlaySurfaceView does not exist yet, so only the three containers are sized here;
        // initData sizes everything again once the 360 flag is known.
        updatePlayerPreviewLayout();
        // Hardware decoding, no looping, no pause support and playback mode; finishDownload sets
        // looping and pause off again before playing the saved file.
        mPlaySurfaceView = new PlaySurfaceView(this, null);
        mPlaySurfaceView.setPlayCacheBtnBackground(R.drawable.play_video_button_selector);
        mPlaySurfaceView.setCacheWaitLayout(false);
        mPlaySurfaceView.setHwDecodeMode(true);
        mPlaySurfaceView.setPlayLoop(false);
        mPlaySurfaceView.setSupportPause(false);
        mPlaySurfaceView.setPlayback(true);
        mSurfaceViewLayout.addView(mPlaySurfaceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        View osdView = View.inflate(this, R.layout.video_crop_new_osd_layout, null);
        mOsdLayout.addView(osdView);
        // The controller receives the player that exists at this moment.
        mVideoCropOsdController = new VideoCropNewController(mPlaySurfaceView.getMediaPlayer(), mOsdLayout);
        DisplayUtils.keepScreenOn(this, true);

        // The crop controls slide in from the right 800 ms after creation.
        runOnUiDelayed(() -> {
            VLog.v(TAG, "cropLayout setVisile");
            cropLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_right_into_show));
            cropLayout.setVisibility(View.VISIBLE);
        }, 800);

        ViewUtils.fillVisibleOrGone(GlobalConfig.isSupportExposure(), mBtnVideoCropReport);

    }

    /**
     * Sizes for portrait using the shorter screen side as width. Normal video uses 16:9 for
     * container and content, so 1080 wide gives 1080 * 9 / 16 = 607; 360 video uses a square
     * container with a content height set by the mode.
     */
    private void updatePlayerPreviewLayout() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int containerHeight = getPreviewContainerHeight(width);
        int contentHeight = getPreviewContentHeight(width);
        ViewGroup.LayoutParams playerParam = mPlayerLayout == null ? null : mPlayerLayout.getLayoutParams();
        ViewGroup.LayoutParams svParam = mSurfaceViewLayout == null ? null : mSurfaceViewLayout.getLayoutParams();
        ViewGroup.LayoutParams osdParam = mOsdLayout == null ? null : mOsdLayout.getLayoutParams();
        if(playerParam != null) {
            playerParam.width = width;
            playerParam.height = containerHeight;
            mPlayerLayout.setLayoutParams(playerParam);
        }
        if(svParam != null) {
            svParam.width = width;
            svParam.height = containerHeight;
            mSurfaceViewLayout.setLayoutParams(svParam);
        }
        if(osdParam != null) {
            osdParam.width = width;
            osdParam.height = containerHeight;
            mOsdLayout.setLayoutParams(osdParam);
        }
        updatePreviewContentLayout(width, contentHeight);
    }

    /**
     * Skipped until mPlaySurfaceView exists. The inner surface gets the content height, the size
     * is pushed to the player only when one exists, and an attached 360 view gets the same height.
     */
    private void updatePreviewContentLayout(int width, int contentHeight) {
        if (mPlaySurfaceView == null) {
            return;
        }
        ViewGroup.LayoutParams previewParam = mPlaySurfaceView.getLayoutParams();
        if (previewParam != null) {
            previewParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            previewParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlaySurfaceView.setLayoutParams(previewParam);
        }
        SurfaceView surfaceView = mPlaySurfaceView.surfaceView;
        if (surfaceView != null) {
            ViewGroup.LayoutParams surfaceParam = surfaceView.getLayoutParams();
            if (surfaceParam != null) {
                surfaceParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                surfaceParam.height = contentHeight;
                mPlaySurfaceView.surfaceView.setLayoutParams(surfaceParam);
            }
            if (mPlaySurfaceView.getMediaPlayer() != null) {
                mPlaySurfaceView.setSurfaceViewSizeAndSave(width, contentHeight);
            }
        }
        if (mCurrent360View != null) {
            mCurrent360View.setLayoutParams(build360ContentLayoutParams(contentHeight));
        }
    }

    private int getPreviewContainerHeight(int width) {
        if (!mIs360Video) {
            return width * 9 / 16;
        }
        return width;
    }

    /**
     * For 360 video the height is width times the mode's container ratio, at least 1 pixel; a
     * ratio of 0.5 on 1080 gives 540.
     */
    private int getPreviewContentHeight(int width) {
        if (!mIs360Video) {
            return width * 9 / 16;
        }
        float ratio = (float) Mode360LayoutRatios.getContainerRatio(mVideo360Mode);
        return Math.max(1, (int) (width * ratio));
    }

    private boolean is360GlPreviewMode() {
        return mIs360Video;
    }

    /**
     * Snapshots come from the rendered 360 view only when such a view exists and the mode is one
     * that Mode360CaptureHelper captures locally; otherwise the player takes the snapshot.
     */
    private boolean isRendered360SnapshotMode() {
        return mIs360Video && mCurrent360View != null && Mode360CaptureHelper.isLocalRenderedCaptureMode(mVideo360Mode);
    }

    /**
     * Returns true when there is no player, no Bundle or no player key, so such events are always
     * handled; otherwise the event's player id must equal the current player's hashCode.
     */
    private boolean isSelfPlayerEvent(Object obj) {
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView == null ? null : mPlaySurfaceView.getMediaPlayer();
        if (mediaPlayer == null || !(obj instanceof Bundle)) {
            return true;
        }
        Bundle bundle = (Bundle) obj;
        if (!bundle.containsKey("player")) {
            return true;
        }
        return bundle.getInt("player") == mediaPlayer.hashCode();
    }

    private LinearLayout.LayoutParams build360ContentLayoutParams(int contentHeight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Registers the click handlers, the device and network listeners, mUiHandler on EventHandler
     * for player events and the home-key receiver; the device, network, event and broadcast
     * registrations are undone in onDestroy.
     */
    private void initListener() {
        mTvVideoCropQuit.setOnClickListener(this);
        mBtnVideoCrop.setOnClickListener(this);
        mBtnVideoCropReport.setOnClickListener(this);
        cropCancelTv.setOnClickListener(this);
        cropfinishTv.setOnClickListener(this);
        cropSnapIv.setOnClickListener(this);
        mVideoCropOsdController.setOnVideoCropOsdListener(mOnVideoCropOsdListener);
        mPlaySurfaceView.setOnPlayClickListener(mPlaySurfaceClickListener);

        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
        EventHandler.getInstance().addHandler(mUiHandler);

        IntentFilter appProcessQuitToBackgroundFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        AndroidCompatUtils.registerReceiver(this, mAppProcessQuitToBackgroundReceiver, appProcessQuitToBackgroundFilter);

        // Callbacks from the proxy that saves the played stream. onStart gives the total bytes;
        // progress only moves forward and is clamped to that total, so the percentage shown stays
        // at or below 100.
        mProxyDownListener = new HttpServer.ProxyDownListener() {
            
            @Override
            public void onStart(final String url, final long length) {
                VLog.v(TAG, "onStart = " + length + " " + url);
                mDownFileMaxLength = length;
            }
            
            @Override
            public void onFinish(String url, String filePath, boolean reusable) {
                VLog.v(TAG, "onFinish");
                onFinishDown(url, filePath);
            }

            @Override
            public void onDownloadProgressChanged(String url, final long length) {
                if(length > mDownFileLength) {
                    mDownFileLength = length;
                }
                if(mDownFileLength > mDownFileMaxLength) {
                    mDownFileLength = mDownFileMaxLength;
                }
            }
            
            // Only sets the status; mUiHandler closes the screen on its next message. The toast is
            // skipped while the app runs in the background.
            @Override
            public void onDownError(String msg) {
                VLog.v(TAG, "onDownError = " + msg);
                mVideoCropStatus = VIDEO_CROP_DOWNLOAD_ERROR;
                if(!AppLib.getInstance().phoneMgr.statusMgr.isBgRunning()) {
                    VToast.makeLong(R.string.play_live_crop_down_video_error);
                }
            }
            
            @Override
            public void onCanceled(String msg) {
                VLog.v(TAG, "onCanceled");
                mVideoCropStatus = VIDEO_CROP_DOWNLOAD_CANCEL;
            }
        };
    }
    
    /**
     * A missing bssid, devUuid or URL, a zero timestamp, or a device not found closes the screen
     * before anything downloads. The fisheye flag and 360 view are set up before
     * getDownloadFileUrl, which applies the time scale to that view, so the 360 watermark base
     * comes from the intent timestamp before getDownloadFileUrl replaces it.
     */
    private void initData() {
        String bssid = getIntent().getStringExtra("bssid");
        String devUuid = getIntent().getStringExtra("devUuid");
        if (bssid == null || devUuid == null
                || StringUtils.isEmpty(bssid) || StringUtils.isEmpty(devUuid)) {
            VLog.v(TAG, "bssid or uuid is null or empty");
            finish();
            return;
        }
        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
        if (mDevice == null) {
            VLog.v(TAG, "device is null");
            finish();
            return;
        }

        mPlaybackUrl = getIntent().getStringExtra(KEY_PLAYBACK_URL);
        if(mPlaybackUrl == null || StringUtils.isEmpty(mPlaybackUrl)) {
            VLog.v(TAG, "playback url is null or empty");
            finish();
            return;
        }

        mPlaybackStartTimestamp = getIntent().getLongExtra(KEY_PLAYBACK_CUR_TIMESTAMP, 0);
        if(mPlaybackStartTimestamp == 0) {
            VLog.v(TAG, "playback time is zero");
            finish();
            return;
        }

        mPlaybackCurTime = getIntent().getLongExtra(KEY_PLAYBACK_CUR_TIME, 0);
        mVideo360Mode = Mode360StateStore.getMode();
        mIs360Video = isCurrentFishEyeDevice();
        updatePlayerPreviewLayout();
        setup360PreviewIfNeeded();
        VLog.v(TAG, "crop preview is360Video = " + mIs360Video + ", mode360 = " + mVideo360Mode
                + ", installSite = " + resolveFishEyeInstallSite());

        mDownloadUrl = getDownloadFileUrl();
        if(mDownloadUrl == null || StringUtils.isEmpty(mDownloadUrl)) {
            VLog.v(TAG, "download url is null or empty");
            finish();
            return;
        }
        VLog.v(TAG, "mPlaybackStartTimestamp:" + mPlaybackStartTimestamp + "mPlaybackCurTime:" + mPlaybackCurTime);
        // Both end buttons stay disabled until 5 s have played; updateDownloadingTime enables
        // them.
        mBtnVideoCrop.setEnabled(false);
        mBtnVideoCrop.setClickable(false);
        cropfinishTv.setEnabled(false);
        cropfinishTv.setClickable(false);
        startDownload();
    }

    /***
     * @description: 获取下载文件url
     * @return 下载url，起始文件不存在或时长不足时返回null
     */
    private String getDownloadFileUrl() {
        String playingUrl = mPlaybackUrl;
        // getDevFileByName may move playingFileName to a later file and lower mPlaybackCurTime
        // when the position lies past the playing file's end.
        playingFileName = FileUtils.getFileName(playingUrl);
        DevFileInfo startFile = getDevFileByName();
        if(startFile == null) {
            VLog.v(TAG, "start file is null");
            return null;
        }
        VLog.v(TAG, "playingUrl = " + playingUrl + "\nStartFile = " + startFile.toString());
        // Offset in milliseconds into the start file: the play position if the start file is the
        // playing file (directly or via delete_S2String), else 0, moved 500 ms earlier and floored
        // at 0; 10500 ms gives 10000, 300 ms gives 0.
        long offsetPlayDuration = ((!startFile.name.equalsIgnoreCase(playingFileName) && !startFile.name.equalsIgnoreCase(mDevice.delete_S2String(playingFileName))) ? 0 : mPlaybackCurTime) - 500;
        if(offsetPlayDuration < 0) {
            offsetPlayDuration = 0;
        }
        mCompressFileIndex = -1;
        mDownFileHasCompress = false;
        mFirstDownOffset = offsetPlayDuration;
        // mPlaybackStartTimestamp becomes play seconds: a start file at 1000 s plus 10000 ms gives
        // 1010 s. The request time below scales the offset by the raw ratio instead, so at ratio 2
        // it asks from 1000 s plus 20000 ms.
        mPlaybackStartTimestamp = (startFile.startTime * 1000 + offsetPlayDuration) / 1000;
        mCropCompressRatio = Math.max(startFile.compressRaito, 1.0f);//压缩率
        VideoWatermarkHelper.applyTimeScale(mCurrent360View, mCropCompressRatio);
        VLog.v(TAG, "mPlaybackStartTimestamp = " + mPlaybackStartTimestamp + ", compressRaito = " + mCropCompressRatio);
        long startTime = startFile.startTime * 1000 + (long) (offsetPlayDuration * startFile.compressRaito);
        // Formatted in GMT+0 with an English locale, so the digits are the device time value with
        // no local shift and ASCII numerals.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("en", "US"));
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String startDownTime = sdf.format(startTime);
        VLog.v(TAG, "StartDownTime = " + startDownTime + ", offset = " + offsetPlayDuration);

        long realPlaybackDuration = getRealPlaybackDuration(startFile, offsetPlayDuration, MIN_DOWN_SECONDS, MAX_DOWN_SECONDS);
        VLog.v(TAG, "realPlaybackDuration=" + realPlaybackDuration);
        if(realPlaybackDuration < 0 && realPlaybackDuration == ERROR_DOWN_MIN) { //下载的时长不够
            VToast.makeLong(R.string.play_live_file_too_small);
            return null;
        }
        mStartFile = startFile;
        // Download name is L_ plus start time plus _ plus recording seconds; a post-cam device
        // appends the last underscore part of the newest non-S file (x_y_12.mp4 gives _12), then
        // .flv or .mp4 follows by device support.
        mStartDownName =  prefix + startDownTime;
        String downName = mStartDownName + "_" + realPlaybackDuration ;
        //后摄下载名称重新处理
        if(mDevice.getCurOprDev().isPostCamDev()) {
            List<DevFileInfo> devFileList = AppLib.getInstance().liveMgr.getDevVideoFiles(mDevice.getCurOprDev());
            DevFileInfo parseFile = null;
            for (int i=devFileList.size()-1; i>=0; i--) {
                if (!PlaybackFileInfo.isSFile(devFileList.get(i).name)) {
                    parseFile = devFileList.get(i);
                    break;
                }
            }
            downName += parseFile.name.substring(parseFile.name.lastIndexOf("_"), parseFile.name.lastIndexOf("."));
        }
        downName = !mDevice.getCurOprDev().isSupportMp4()?downName+".flv":downName+".mp4";
        String downUrl = mDevice.getCurOprDev().getPlayBackFileUrl(downName, true);
        VLog.v(TAG, "download url = " + downUrl);
        return downUrl;
    }

    private final static String  prefix = "L_";

    /**
     * Walks the device list from the start file, summing play seconds (recording seconds over
     * ratio) and adding each file to mDownFileList, until the sum reaches maxPlayDuration. It
     * returns recording seconds from the offset to the cut end and sets mDownloadVideoMaxDuration
     * in play seconds; ERROR_DOWN_MIN means too short, -2 an empty list, -1 an exception.
     */
    private long getRealPlaybackDuration(DevFileInfo startFile, long offsetPlayDuration, long minPlayDuration, long maxPlayDuration) {
        List<DevFileInfo> devFileList = AppLib.getInstance().liveMgr.getDevVideoFiles(mDevice.getCurOprDev());
        if(devFileList == null || devFileList.isEmpty()) {
            return -2;
        }
        try {
            long totalPlayDuration = 0;
            DevFileInfo endFile  = null;
            boolean isStart = false;
            // The offset arrives in milliseconds; from here it is in whole seconds.
            offsetPlayDuration = offsetPlayDuration / 1000;  //换算成s
            for (int i=0; i<devFileList.size(); i++) {
                //真实视频时长为s
                if (!isStart && startFile.equals(devFileList.get(i))) {
                    isStart = true;
                    //加上第一个文件的时长(需要减去单个文件起始时间到偏移量位置时间)
                    totalPlayDuration += (long) ((startFile.endTime - startFile.startTime) / startFile.compressRaito - offsetPlayDuration);
                    mDownFileList.add(startFile);
                    if (startFile.compressRaito != 1 && mCompressFileIndex == -1) {
                        mCompressFileIndex = 0;
                    }
                    VLog.v(TAG, " start PlayDuration+=" + totalPlayDuration + " " + startFile.name);
                }
                if(isStart && !startFile.equals(devFileList.get(i))) {
                    //加上其他的文件时长
                    if (devFileList.get(i).compressRaito != 1 && mCompressFileIndex == -1) {
                        mCompressFileIndex = totalPlayDuration;
                    }
                    //本地视频时长换算成播放时长
                    totalPlayDuration += (long) ((devFileList.get(i).endTime - devFileList.get(i).startTime) / devFileList.get(i).compressRaito);
                    mDownFileList.add(devFileList.get(i));
                    VLog.v(TAG, "totalPlayDuration+=" + totalPlayDuration + " " + devFileList.get(i).name);
                }
                //找到最后一个可以下载的文件
                if( totalPlayDuration >= maxPlayDuration) {
                    endFile = devFileList.get(i);
                    VLog.v(TAG, "has find  the end endFile=" + endFile.toString() + ",totalPlayDuration=" + totalPlayDuration);
                    break;
                }
            }
            if(totalPlayDuration < minPlayDuration) {
                VLog.v(TAG, "totalPlayDuration =" + totalPlayDuration + ",minPlayDuration=" + minPlayDuration);
                return ERROR_DOWN_MIN;
            }
            // With no end file everything up to the last file's end is taken, and the maximum
            // becomes the play seconds actually found.
            if(endFile == null) {
                mDownloadVideoMaxDuration = totalPlayDuration;
                VLog.v(TAG,"endFile == null maxDuration = " + mDownloadVideoMaxDuration + ", offsetPlayDuration = " + offsetPlayDuration);
                return devFileList.get(devFileList.size() - 1).endTime - startFile.startTime - (long) (offsetPlayDuration * startFile.compressRaito);
            }
            mDownloadVideoMaxDuration = maxPlayDuration;
            VLog.v(TAG,"endFile != null maxDuration = " + mDownloadVideoMaxDuration + ", offsetPlayDuration = " + offsetPlayDuration);
            // Trims the overshoot from the end file in recording seconds; with the example above,
            // 240 - 0 - 10 - (230 - 180) * 1 = 180.
            return (endFile.endTime - startFile.startTime - (long) (offsetPlayDuration * startFile.compressRaito)) - (long) ((totalPlayDuration - maxPlayDuration) * endFile.compressRaito);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns null when nothing matches, when the position runs past the last file that matches,
     * or on an exception. The position test compares recording milliseconds: at ratio 2 a 60 s
     * file keeps positions below 30000 ms, since 30000 * 2 = 60000.
     */
    private DevFileInfo getDevFileByName() {
        try {
            List<DevFileInfo> devFileList = AppLib.getInstance().liveMgr.getDevVideoFiles(mDevice.getCurOprDev());
            for (int i = 0; i<devFileList.size(); i++) {
                DevFileInfo file = devFileList.get(i);
                if (file != null && (file.name.equalsIgnoreCase(playingFileName) || file.name.equalsIgnoreCase(mDevice.delete_S2String(playingFileName)))) {
                    // The file is kept only if the wanted position lies inside it. Otherwise the
                    // search moves to the next file and subtracts the current file's play length from the
                    // position, so a position past one file's end carries into the next.
                    if ((file.endTime - file.startTime) * 1000 > mPlaybackCurTime * file.compressRaito) {
                        return file;
                    }else if(i + 1 < devFileList.size()){//如果查询的时间超出单个视频的长度
                        playingFileName = devFileList.get(i+1).name;
                        mPlaybackCurTime -= file.getPlayDurationMs();
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty URL or path, or a missing file, only shows a toast and leaves the status as it is.
     * If the screen is already finishing, the file's _part and _temp names are both deleted and
     * nothing is saved; otherwise saving runs on a pool thread.
     */
    private void onFinishDown(final String url, final String filePath) {
        if(StringUtils.isEmpty(url) || StringUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            VToast.makeLong(R.string.play_live_crop_down_video_error);
            return;
        }
        if(isFinishing()) {
            final String path = FileUtils.getFileUrlNoName(filePath) + "/";
            final String name = FileUtils.getFileName(filePath);
            String partPath = path + name.replace("_temp", "_part");
            String tempPath = path + name.replace("_part", "_temp");
            FileUtils.deleteFile(partPath);
            FileUtils.deleteFile(tempPath);
            return;
        }
        VThreadPool.start(new VRunnable("onFinishDown"){
            @Override
            public void vrun() {
                try {
                    if(mDevice == null) {
                        return;
                    }
                    List<DevFileInfo> devFileList = AppLib.getInstance().liveMgr.getDevVideoFiles(mDevice.getCurOprDev());
                    //针对后摄，命名中加入前摄的文件命名
                    String prevCameraFileName = "";
                    // Post-cam devices get the same suffix that getDownloadFileUrl added to the
                    // download name.
                    if(mDevice.getCurOprDev().isPostCamDev()) {
                        DevFileInfo parseFile = null;
                        for (int i=devFileList.size()-1; i>=0; i--) {
                            if (!PlaybackFileInfo.isSFile(devFileList.get(i).name)) {
                                parseFile = devFileList.get(i);
                                break;
                            }
                        }
                        prevCameraFileName += parseFile.name.substring(parseFile.name.lastIndexOf("_"), parseFile.name.lastIndexOf("."));
                    }
                    // Real length of the saved file in milliseconds; when it is 0 or less,
                    // mDownTimeLength keeps the seconds counted during playback. The result is
                    // capped at MAX_DOWN_SECONDS, so a 200 s file records 180000 ms.
                    long duration = VideoOperateService.getVideoDuration(filePath);
                    if (duration > 0) {
                        mDownTimeLength = duration / 1000;
                    }
                    mDownloadVideoDuration = Math.min(mDownTimeLength * 1000, MAX_DOWN_SECONDS * 1000);
                    String fileName =
                            //文件名称
                            mStartDownName
                                    //下载视频的时长
                                    + "_" + mDownloadVideoDuration / 1000
                                    + prevCameraFileName;
                    // 压缩倍数
                    int compressCnt = Math.round(mCropCompressRatio);
                    if (mIs360Video && compressCnt > 1) {
                        fileName += "_x" + compressCnt;
                    }
                    // 加上扩展名
                    String fileExt = FileUtils.getFileExtension(url);
                    fileName += "." + fileExt;
                    // Names with a compressed part swap the L_ prefix for f_shrink_.
                    if(mDownFileHasCompress && mCompressFileIndex >= 0) {
                        fileName = fileName.replace(prefix, "f_shrink_");
                    }
                    VLog.v(TAG, "saveName:" + fileName);
                    VVideo mVideo = new VVideo(fileName, mDevice.getCurOprDev());

                    VLog.v(TAG, "video:" + mVideo);
                    final String localFilePath = mVideo.localUrl;
                    File file = new File(localFilePath);
                    VLog.v(TAG, "localFile:" + file);
                    VLog.v(TAG, "tempFilePath:" + filePath);

                    // When a transcode was made, the source here is the _gallery copy and the
                    // original is already gone.
                    String saveSourcePath = prepareGallerySaveSource(filePath);
                    // Moves are tried in order: one plain rename; up to three more renames 200 ms
                    // apart, each first deleting any file at the target and creating its folder;
                    // an atomic Files.move on API 26 and up; then a copy into the album folder.
                    boolean isCopyOk = new File(saveSourcePath).renameTo(file);//先移动一次
                    VLog.v(TAG, "第一次尝试，直接 renameTo，isCopyOk = " + isCopyOk);

                    int tryCount = 0;
                    while(!isCopyOk && tryCount < 3) {//再尝试3次
                        if(file.exists()) {
                            VLog.v(TAG, "localFile.exists():" + file.exists());
                            file.delete();
                        }
                        boolean exists = FileUtils.createIfNoExists(file.getParent());
                        VLog.v(TAG, "ifNoExists = :" + exists);
                        VThreadUtil.sleep(200);
                        tryCount++;
                        isCopyOk = new File(saveSourcePath).renameTo(file);
                        VLog.v(TAG, "第二次尝试，while 循环中尝试多次，直接 renameTo，isCopyOk = " + isCopyOk);
                    }
                    if(!isCopyOk) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Files.move(new File(saveSourcePath).toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
                                isCopyOk = true;
                            }
                        }catch (Exception e) {
                            VLog.e(TAG, "第三次尝试，Files.move 方法，捕获异常", e);
                            isCopyOk = false;
                        }
                        VLog.v(TAG, "第三次尝试，Files.move 方法，isCopyOk = " + isCopyOk);
                    }
                    if(!isCopyOk) {
                        isCopyOk =  FileCompatUtils.copyToDCIMSpecified(saveSourcePath, localFilePath) != null;//直接把视频文件复制到存储的文件夹
                        VLog.v(TAG, "第四次尝试，copyToDCIMSpecified 方法，isCopyOk = " + isCopyOk);
                    }

                    // On success the record is filled, inserted or updated by local path,
                    // media-scanned and announced, and completion goes through
                    // onDownloadedVideoPersisted, which may still wait for the track.
                    if(isCopyOk) {
                        mVideo.isDownFinish = true;
                        mVideo.duration = mDownloadVideoDuration;
                        mVideo.isAssociateFile = VerConstant.isSupportPostCam(mDevice);
                        // A positive camId ties the record to the device found by that camera id,
                        // otherwise to mDevice.
                        mVideo.setDeviceBssid(mDevice.getCurOprDev().camId>0?
                                AppLib.getInstance().devMgr.getDevByCamId(mDevice.getCurOprDev().camId, mDevice) :
                                mDevice);
                        mVideo.updateByDev(mDevice);
                        mDownloadedVideo = mVideo;
                        mDownloadLocalPath = localFilePath;
                        // The content URI is what finishDownload and restorePlayback play after
                        // download.
                        mDownloadLocalUriStr = FileCompatUtils.getContentUri(getContext(), localFilePath, true).toString();
                        mVideo.updateCacheImgUrl();
                        VVideo video = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(localFilePath);
                        if(video == null) {//数据库中不存在则新增，存在则更新
                            AppLib.getInstance().localResMgr.videoDao.insert(mVideo);
                        }else {
                            AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl(mVideo);
                        }
                        AppLib.getInstance().localResMgr.videoDao.scanFileByPath(new String[]{localFilePath});
                        AppLib.getInstance().localResMgr.notifyMessage(197892, mDevice);
                        AppLib.getInstance().sportsTrackMgr.updateMotionTrack();
                        VLog.v(TAG, "saveName = " + fileName + ", duration = " + mDownloadVideoDuration + ", DownloadUrl = " + localFilePath + ", sourceUrl = " + url);
                        onDownloadedVideoPersisted(mVideo);
                    } else {
                        // Only the status and a toast change; mUiHandler's next message closes the
                        // screen.
                        VLog.v(TAG, "file copy failed");
                        mVideoCropStatus = VIDEO_CROP_DOWNLOAD_ERROR;
                        VToast.makeLong(R.string.play_live_crop_down_video_error);//下载提示
                    }
                } catch (Exception e) {
                    VLog.e(TAG,e);
                    mVideoCropStatus = VIDEO_CROP_DOWNLOAD_ERROR;
                    VToast.makeLong(R.string.play_live_crop_down_video_error);//下载提示
                }
            }
        });
    }

    /**
     * Returns the original path when transcodeIfNeeded returns false; otherwise deletes the
     * original and returns the _gallery path. Transcode progress appears as a percentage on the
     * finish button.
     */
    private String prepareGallerySaveSource(String sourcePath) {
        String gallerySourcePath = sourcePath + GALLERY_COMPAT_SUFFIX;
        if (!GalleryCompatVideoTranscoder.transcodeIfNeeded(sourcePath, gallerySourcePath, progress -> updateSavingProgress(progress))) {
            return sourcePath;
        }
        FileUtils.deleteFile(sourcePath);
        return gallerySourcePath;
    }

    /**
     * Posted to the UI thread and skipped once the screen is finishing.
     */
    private void updateSavingProgress(int progress) {
        runOnUiThread(() -> {
            if (!isFinishing() && cropfinishTv != null) {
                cropfinishTv.setText(getString(R.string.title_video_saving) + " " + progress + "%");
            }
        });
    }

    /**
     * The completion flags are reset under the lock, so a new cut waits again for both the saved
     * file and, when needed, the track.
     */
    private void startDownload() {
        AppLib.getInstance().fcMgr.updateData("cut");
        synchronized (mDownloadCompletionLock) {
            mDownloadedVideoPersisted = false;
            mTrackDownloadStarted = false;
            mTrackDownloadSettled = false;
            mTrackDownloadSuccess = false;
            mDownloadCompletionStarted = false;
            mRequiresNetworkingMainGpsSidecar = false;
        }
        // When other downloads must stop first (true is returned), playback and the track download
        // start from onDownLoadStopComplete after a 100 ms pause; otherwise they start at once.
        boolean isStopping = stopOtherResourceDownloading(new DeviceDownloadMgr.OnDownLoadStopLitener() {
            @Override
            public void onDownLoadStopComplete() {
                VLog.v(TAG, "onDownloadStopComplete");
                VThreadUtil.sleep(100);
                runOnUiThread(() -> {
                    if(!isFinishing()) {
                        playVideo(mDownloadUrl, 0, mProxyDownListener);
                    }
                });
                startCropTrackDownload();
            }

            @Override
            public void onImageDownLoadStop() {
                VLog.v(TAG, "onImageDownloadStop");
            }

            @Override
            public void onVideoDownLoadStop() {
                VLog.v(TAG, "onVideoDownloadStop");
            }
        }, true);
        if(!isStopping) {
            playVideo(mDownloadUrl, 0, mProxyDownListener);
            startCropTrackDownload();
        }
        // Seeds the seek bar and clock task and starts the one-second loop of download views.
        mCurProgressIndex = 0;
        setProgressEventData(mPlaybackStartTimestamp, mDownloadVideoMaxDuration);
        mUiHandler.sendEmptyMessage(MSG_UPDATE_VIDEO_CROP_VIEWS);
    }

    /**
     * In the background, lists the files that cover the window from startPlayTime to startPlayTime
     * plus maxDownDuration seconds; on the main thread it feeds them to the seek bar and restarts
     * the clock task. It runs again whenever mUiHandler corrects the maximum.
     */
    @SuppressLint("StaticFieldLeak")
    private void setProgressEventData(final long startPlayTime, final long maxDownDuration) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Void>() {
            List<DevFileInfo> downloadFileList = new ArrayList<>();

            @Override
            protected Void doInBackground(Object[] params) {
                List<DevFileInfo> devFileList = AppLib.getInstance().liveMgr.getDevVideoFiles(mDevice.getCurOprDev());
                if(devFileList == null || devFileList.isEmpty()) {
                    return null;
                }
                long totalPlayDuration = 0;
                boolean isStart = false;
                for (int i=0; i<devFileList.size(); i++) {
                    if (!isStart && mStartFile.equals(devFileList.get(i))) {
                        isStart = true;
                        //加上第一个文件的时长(需要减去单个文件起始时间到偏移量位置时间)
                        totalPlayDuration += (mStartFile.endTime - mStartFile.startTime) / mStartFile.compressRaito;
                        totalPlayDuration -= (startPlayTime - mStartFile.startTime);
                        downloadFileList.add(mStartFile);
                    }
                    if(isStart && !mStartFile.equals(devFileList.get(i))) {
                        //加上其他的文件时长
                        totalPlayDuration += (devFileList.get(i).endTime - devFileList.get(i).startTime) / devFileList.get(i).compressRaito;
                        downloadFileList.add(devFileList.get(i));
                    }
                    if( totalPlayDuration >= maxDownDuration) {
                        break;
                    }
                }
                addGSensorFile();
                Collections.sort(downloadFileList);
                return null;
            }

            // Unless video_download_mode is 1, this album's local videos whose name-derived start
            // and duration lie wholly inside the window are added with ratio 1; the list is then
            // sorted by DevFileInfo's own ordering.
            private void addGSensorFile() {
                if (mDevice.getCurOprDev().params.video_download_mode != 1) {
                    List<VVideo> list = AppLib.getInstance().localResMgr.videoDao.queryAllExistByType(VAlbum.getIdByDevice(mDevice.getCurOprDev()), 0);
                    if (list != null && !list.isEmpty()) {
                        long endTime = startPlayTime + maxDownDuration;
                        for (VVideo video : list) {
                            long startTime = SportUtils.getVideoStartTimeByName(
                                    SportUtils.getVideoNameNoExByPath(video.name)) / 1000;
                            long videoEndTime = startTime + video.duration / 1000;
                            if (startTime >= startPlayTime && videoEndTime <= endTime) {//落在下载区域
                                VLog.v(TAG, "urgent file = " + video);
                                DevFileInfo file = new DevFileInfo();
                                file.compressRaito = 1.0f;
                                file.name = video.name;
                                file.startTime = startTime;
                                file.endTime = videoEndTime;
                                file.camid = mDevice.camId;
                                downloadFileList.add(file);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // An empty list closes the screen, so CurrentTimeTask never gets an empty list.
                if(downloadFileList.isEmpty()) {
                    VLog.v(TAG, "search download file list is empty");
                    finish();
                    return;
                }
                mSeekBar.setDataSource(downloadFileList, startPlayTime, startPlayTime + maxDownDuration);
                calculateTime(startPlayTime, downloadFileList, mFirstDownOffset);
            }
        });

    }

    /**
     * Cancels any earlier timer so only one CurrentTimeTask runs, then ticks every 1000 ms
     * starting now, with the player present at this moment.
     */
    private void calculateTime(final long offsetPlayDuration, final List<DevFileInfo> fileList, final long timeOffsetMs) {
        if(mPlaySurfaceView == null) {
            return;
        }
        stopCalculateTime();
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        mCurrentTimeTimer = new VTimer("current_timer");
        mCurrentTimeTimer.schedule(new CurrentTimeTask(this, mediaPlayer, fileList, offsetPlayDuration, timeOffsetMs), 0, 1000);
    }

    private void stopCalculateTime() {
        if(mCurrentTimeTimer != null) {
            mCurrentTimeTimer.cancel();
            mCurrentTimeTimer = null;
        }
    }

    /**
     * Always posts to the UI thread; in 360 mode the actual play waits for the GL surface through
     * playWhen360SurfaceReady.
     */
    private void playVideo(final String url, final long startTime, final HttpServer.ProxyDownListener proxyDownListener) {
        runOnUi(() -> playWhen360SurfaceReady(() ->
                mPlaySurfaceView.playVideo(url, startTime, proxyDownListener)));
    }

    /**
     * Hides the plain surface and puts a new GL 360 view in its parent layout. Pan, pitch and
     * scale of an existing VR view are carried to the new one, and the new view gets a fresh bind
     * sequence so a ready callback from a replaced view is ignored.
     */
    private void setup360PreviewIfNeeded() {
        if (!mIs360Video || mPlaySurfaceView == null) {
            return;
        }
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setNeedUpdateZoom(false);
        }
        int installSite = resolveFishEyeInstallSite();
        FisheyeHelper.setInstallSiteAngel(mPlaySurfaceView.surfaceView, installSite);
        mAppliedFishEyeInstallSite = installSite;
        if (!is360GlPreviewMode()) {
            return;
        }
        if (mPlaySurfaceView.surfaceView != null) {
            mPlaySurfaceView.surfaceView.setVisibility(View.GONE);
        }
        if (mCurrent360View instanceof FisheyeSphericalView) {
            FisheyeSphericalView fisheyeView = (FisheyeSphericalView) mCurrent360View;
            mHasPendingVrState = true;
            mPendingVrPan = fisheyeView.getCurrentPanAngle();
            mPendingVrPitch = fisheyeView.getCurrentPitchAngle();
            mPendingVrScale = fisheyeView.getCurrentVrScale();
        }
        if (mCurrent360View != null && mPlaySurfaceView.surfaceParentLayout != null) {
            mPlaySurfaceView.surfaceParentLayout.removeView(mCurrent360View);
        }
        mCurrent360Surface = null;
        mCurrent360View = create360PreviewView();
        if (mCurrent360View == null || mPlaySurfaceView.surfaceParentLayout == null) {
            return;
        }
        FisheyeHelper.setInstallSiteAngel(mCurrent360View, installSite);
        // Watermark base in epoch milliseconds: the start timestamp treated as seconds, or, when
        // that is zero, the time in the playback URL's name, or 0 for no URL.
        mWatermarkBaseTime = mPlaybackStartTimestamp > 0
                ? VideoWatermarkHelper.deviceTimeToEpochMillis(mPlaybackStartTimestamp * 1000L)
                : (StringUtils.isEmpty(mPlaybackUrl) ? 0L : SportUtils.getVideoCreateTimeByPath(mPlaybackUrl));
        VideoWatermarkHelper.applyTimeScale(mCurrent360View, mCropCompressRatio);
        VideoWatermarkHelper.applyPlayback(mCurrent360View, VideoWatermarkHelper.isEnabled(), mWatermarkBaseTime);
        if (mHasPendingVrState && mCurrent360View instanceof FisheyeSphericalView) {
            FisheyeSphericalView fisheyeView = (FisheyeSphericalView) mCurrent360View;
            fisheyeView.restoreInteractiveState(mPendingVrPan, mPendingVrPitch, mPendingVrScale);
            VLog.d(TAG, "restore 360 VR state in crop, pan = " + fisheyeView.getCurrentPanAngle()
                    + ", pitch = " + fisheyeView.getCurrentPitchAngle()
                    + ", scale = " + fisheyeView.getCurrentVrScale());
        }
        disableVrSensorRotation();
        bind360PreviewSurface(mCurrent360View, ++m360SurfaceBindSeq);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        mPlaySurfaceView.surfaceParentLayout.addView(mCurrent360View, build360ContentLayoutParams(getPreviewContentHeight(width)));
        mCurrent360View.setClickable(true);
        // Consumes every touch, so the 360 view cannot be dragged on this screen.
        mCurrent360View.setOnTouchListener((view, event) -> true);
    }

    /**
     * Returns null for any other mode or when a constructor throws; setup then stops without
     * adding a 360 view.
     */
    private SurfaceView create360PreviewView() {
        try {
            switch (mVideo360Mode) {
                case VR_VIEW:
                    FisheyeSphericalView view = new FisheyeSphericalView(this, null);
                    view.setUseSensorRotation(false);
                    return view;
                case FISHEYE_VIEW:
                    return FisheyeAdjustViewHelper.createFisheyeView(this);
                case LR_STITCH_VIEW:
                    return new FisheyeLRView(this, null);
                case FB_STITCH_VIEW:
                    return new FisheyeFBView(this, null);
            }
        } catch (Exception e) {
            VLog.e(TAG, "create360PreviewView error, mode = " + mVideo360Mode, e);
        }
        return null;
    }

    /**
     * Only IFisheyeView instances report a surface; the sequence is captured with the callback so
     * on360PreviewSurfaceReady can reject old binds.
     */
    private void bind360PreviewSurface(SurfaceView surfaceView, int bindSeq) {
        if (surfaceView instanceof IFisheyeView) {
            ((IFisheyeView) surfaceView).setOnSurfaceReady(surface -> {
                on360PreviewSurfaceReady(bindSeq, surface);
                return null;
            });
        }
    }

    /**
     * Ignored when the sequence is stale, the surface is null, or the player view is gone.
     * Otherwise it stores the surface, routes the player to it and runs the deferred play action
     * once, clearing it first.
     */
    private void on360PreviewSurfaceReady(int bindSeq, Surface surface) {
        if (bindSeq != m360SurfaceBindSeq || surface == null || !is360GlPreviewMode() || mPlaySurfaceView == null) {
            return;
        }
        mCurrent360Surface = surface;
        bindCurrent360SurfaceToPlayer();
        if (mPending360PlayAction != null) {
            Runnable action = mPending360PlayAction;
            mPending360PlayAction = null;
            action.run();
        }
    }

    /**
     * Only the latest deferred action is kept, so a later call replaces an earlier one; the return
     * value tells whether the action ran now.
     */
    private boolean playWhen360SurfaceReady(Runnable action) {
        if (is360GlPreviewMode() && mCurrent360Surface == null) {
            mPending360PlayAction = action;
            VLog.d(TAG, "defer 360 crop preview play until surface ready, mode = " + mVideo360Mode);
            return false;
        }
        bindCurrent360SurfaceToPlayer();
        action.run();
        return true;
    }

    /**
     * Routes the player's output to the GL surface with zoom updates off; does nothing until the
     * surface and a player both exist.
     */
    private void bindCurrent360SurfaceToPlayer() {
        if (!is360GlPreviewMode() || mCurrent360Surface == null) {
            return;
        }
        if (mPlaySurfaceView == null) {
            return;
        }
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setNeedUpdateZoom(false);
        mediaPlayer.setSurface(mCurrent360Surface);
        VLog.d(TAG, "bind 360 crop preview surface, mode = " + mVideo360Mode);
    }

    private void pause360PreviewView() {
        if (mCurrent360View instanceof GLSurfaceView) {
            ((GLSurfaceView) mCurrent360View).onPause();
        }
    }

    /**
     * Resuming also turns sensor rotation off again for a VR view.
     */
    private void resume360PreviewView() {
        if (mCurrent360View instanceof GLSurfaceView) {
            ((GLSurfaceView) mCurrent360View).onResume();
        }
        disableVrSensorRotation();
    }

    /**
     * Bumping the sequence makes any later ready callback from the old view a no-op; the pending
     * play is discarded and the plain surface is shown again.
     */
    private void release360PreviewView() {
        m360SurfaceBindSeq++;
        mCurrent360Surface = null;
        mPending360PlayAction = null;
        pause360PreviewView();
        if (mCurrent360View != null && mPlaySurfaceView != null && mPlaySurfaceView.surfaceParentLayout != null) {
            mPlaySurfaceView.surfaceParentLayout.removeView(mCurrent360View);
        }
        if (mPlaySurfaceView != null && mPlaySurfaceView.surfaceView != null) {
            mPlaySurfaceView.surfaceView.setVisibility(View.VISIBLE);
        }
        mCurrent360View = null;
    }

    private void disableVrSensorRotation() {
        if (mCurrent360View instanceof FisheyeSphericalView) {
            ((FisheyeSphericalView) mCurrent360View).setUseSensorRotation(false);
        }
    }

    /**
     * The saved file's install site may differ from the device's. It is applied to both surfaces
     * only when it changed, keeping the VR pan, pitch and scale (0, 0 and 1 without a VR view).
     */
    private void applyDownloadedVideoInstallSiteIfNeeded() {
        VBaseFile downloadedVideo = resolveDownloadedVideo();
        if (!mIs360Video || downloadedVideo == null) {
            return;
        }
        int installSite = downloadedVideo.getFishEyeInstallSite();
        if (installSite == mAppliedFishEyeInstallSite) {
            return;
        }

        FisheyeSphericalView fisheyeView = null;
        if (mCurrent360View instanceof FisheyeSphericalView) {
            fisheyeView = (FisheyeSphericalView) mCurrent360View;
        }

        float pan = fisheyeView == null ? 0f : fisheyeView.getCurrentPanAngle();
        float pitch = fisheyeView == null ? 0f : fisheyeView.getCurrentPitchAngle();
        float scale = fisheyeView == null ? 1f : fisheyeView.getCurrentVrScale();

        if (mPlaySurfaceView != null && mPlaySurfaceView.surfaceView != null) {
            FisheyeHelper.setInstallSiteAngel(mPlaySurfaceView.surfaceView, installSite);
        }
        if (mCurrent360View != null) {
            FisheyeHelper.setInstallSiteAngel(mCurrent360View, installSite);
        }
        if (fisheyeView != null) {
            fisheyeView.restoreInteractiveState(pan, pitch, scale);
        }
        disableVrSensorRotation();
        mAppliedFishEyeInstallSite = installSite;
        VLog.d(TAG, "apply downloaded video installSite = " + installSite + ", video = " + downloadedVideo.localUrl);
    }

    /**
     * Prefers the saved file's site; with a download finished or a path known but no record, 2;
     * otherwise the device's value, or 2 when there is no device.
     */
    private int resolveFishEyeInstallSite() {
        VBaseFile downloadedVideo = resolveDownloadedVideo();
        if (downloadedVideo != null) {
            return downloadedVideo.getFishEyeInstallSite();
        }
        if (mVideoCropStatus == VIDEO_CROP_DOWNLOADED || !StringUtils.isEmpty(mDownloadLocalPath)) {
            return 2;
        }
        Device device = resolveFishEyeDevice();
        return device == null ? 2 : device.fishEyeInstallSite;
    }

    /**
     * Loads the record by local path once and caches it; null until a path exists and a row is
     * found.
     */
    private VVideo resolveDownloadedVideo() {
        if (mDownloadedVideo == null && !StringUtils.isEmpty(mDownloadLocalPath)) {
            mDownloadedVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mDownloadLocalPath);
        }
        return mDownloadedVideo;
    }

    /**
     * Uses the device currently operated when there is one; the isSupportFishEye check applies
     * only when there is none.
     */
    private boolean isCurrentFishEyeDevice() {
        if (mDevice == null) {
            return false;
        }
        Device device = mDevice.getCurOprDev();
        if (device != null) {
            return device.isFishEye || device.sensorType == 3;
        }
        return mDevice.isFishEye || mDevice.sensorType == 3 || mDevice.isSupportFishEye();
    }

    private Device resolveFishEyeDevice() {
        if (mDevice == null) {
            return null;
        }
        Device device = mDevice.getCurOprDev();
        return device == null ? mDevice : device;
    }

    /** Plays the current source again: the saved file once downloaded, else the proxy stream. */
    private void restorePlayback() {
        if (mVideoCropStatus == VIDEO_CROP_DOWNLOADED) {
            // The saved file plays from its content URI with no proxy listener attached.
            playVideo(mDownloadLocalUriStr, 0, null);
        } else {
            playVideo(mDownloadUrl, 0, mProxyDownListener);
        }
    }

    /** Undoes stopOtherResourceDownloading: lock-video downloads stop and the other downloads start again. */
    private void restoreOtherResourceDownloading() {
        if (mDevice == null || mDevice.getCurOprDev() == null) {
            return;
        }
        DeviceDownloadMgr downloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
        if (downloadMgr != null) {
            downloadMgr.cancelDownLoadStopLitener();
            downloadMgr.onStopDownLoadingLockVideo();
        }
        // For hard-associated devices the peer is mDevice when the current device is post-cam,
        // else the slave. A failure to restart the download manager is only logged, so onDestroy
        // still completes.
        if (mDevice.isAssociateByHard()) {
            DeviceDownloadMgr postDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(
                    mDevice.getCurOprDev().isPostCamDev() ? mDevice : mDevice.getSlaveDev());
            if (postDownloadMgr != null) {
                postDownloadMgr.onStopDownLoadingLockVideo();
            }
        }
        try {
            AppLib.getInstance().localResMgr.downMgr.start(null);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * Returns true only when a download manager exists for the current device and lock-video
     * download was started with the listener, so the caller must wait for it; false when there is
     * no device or connection, or no manager.
     */
    private boolean stopOtherResourceDownloading(DeviceDownloadMgr.OnDownLoadStopLitener litener, boolean isNeedStopPlayback) {
        if(mDevice == null || mDevice.getCurConnectDev() == null) {
            return false;
        }
        if(isNeedStopPlayback) {
            //停止缩略图下载任务
            PlaybackMgr connectPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurConnectDev());
            if (connectPlaybackMgr != null) {
                connectPlaybackMgr.stopDownloadThumbTask();
            }
            //如果硬关联的话，停止关联设备的缩略图下载任务
            if (mDevice.isAssociateByHard()) {
                PlaybackMgr postPlaybackMgr;
                if (mDevice.getCurOprDev().isPostCamDev()) {
                    postPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                } else {
                    postPlaybackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                }
                if (postPlaybackMgr != null) {
                    postPlaybackMgr.stopDownloadThumbTask();
                }
            }
        }

        //停止其他所有的下载任务
        AppLib.getInstance().localResMgr.downMgr.stop(null);
        //开始当前设备的锁定视频下载
        DeviceDownloadMgr mDeviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
        if(mDeviceDownloadMgr != null) {
            mDeviceDownloadMgr.onStartDownLoadLockVideo(litener);
            //如果硬关联的话，开启关联设备的锁定下载
            if (mDevice.isAssociateByHard()) {
                DeviceDownloadMgr postDownloadMgr;
                if (mDevice.getCurOprDev().isPostCamDev()) {
                    postDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
                } else {
                    postDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
                }
                if (postDownloadMgr != null) {
                    postDownloadMgr.onStartDownLoadLockVideo(null);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The flag makes later calls before the next startDownload do nothing. The track is requested
     * for 180 s from the time in the download URL's name, for the owner GpsDataOwnerResolver
     * picks; success or failure marks it settled and tries to complete.
     */
    private void startCropTrackDownload() {
        synchronized (mDownloadCompletionLock) {
            if (mTrackDownloadStarted) {
                return;
            }
            mTrackDownloadStarted = true;
        }

        long fireTime = SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(mDownloadUrl));
        Device target = GpsDataOwnerResolver.resolve(mIs360Video ? resolveFishEyeDevice() : mDevice, mIs360Video);
        AppLib.getInstance().trackMgr.trackDownMgr.downloadTrack(target, fireTime,
                fireTime + 180 * 1000, success -> {
            synchronized (mDownloadCompletionLock) {
                mTrackDownloadSettled = true;
                mTrackDownloadSuccess = success;
            }
            maybeCompleteDownloadedVideo();
        });
    }

    /**
     * Re-reads the stored row so later steps see the database fields, and decides whether a
     * networking main GPS sidecar is needed, which makes completion wait for the track.
     */
    private void onDownloadedVideoPersisted(VVideo video) {
        VVideo persistedVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(video.localUrl);
        if (persistedVideo != null) {
            video = persistedVideo;
        }
        synchronized (mDownloadCompletionLock) {
            mDownloadedVideo = video;
            mDownloadedVideoPersisted = true;
            mRequiresNetworkingMainGpsSidecar = SportHandHelper.canUseNetworkingMainGps(video);
        }
        maybeCompleteDownloadedVideo();
    }

    /**
     * Called from the save thread and the track callback in either order; the lock lets one call
     * through, and only after the file is persisted and, when a sidecar is needed, the track has
     * settled. The sidecar result is only logged; completion goes on either way, and the UI switch
     * is posted to the global handler and skipped if the screen is finishing.
     */
    private void maybeCompleteDownloadedVideo() {
        VVideo video;
        boolean trackDownloadSuccess;
        boolean requiresSidecar;
        synchronized (mDownloadCompletionLock) {
            if (mDownloadCompletionStarted || !mDownloadedVideoPersisted) {
                return;
            }
            requiresSidecar = mRequiresNetworkingMainGpsSidecar;
            if (requiresSidecar && !mTrackDownloadSettled) {
                return;
            }
            mDownloadCompletionStarted = true;
            video = mDownloadedVideo;
            trackDownloadSuccess = mTrackDownloadSuccess;
        }

        boolean sidecarReady = true;
        if (requiresSidecar) {
            sidecarReady = generateDownloadedVideoSportData(video);
            VLog.v(TAG, "complete network fisheye crop, trackDownloadSuccess = " + trackDownloadSuccess
                    + ", sidecarReady = " + sidecarReady
                    + ", videoPath = " + (video == null ? null : video.localUrl));
        }

        mVideoCropStatus = VIDEO_CROP_DOWNLOADED;
        AppLib.getInstance().globalHandler.post(() -> {
            if (!isFinishing()) {
                finishDownload();
            }
        });
    }

    /**
     * True when a trusted sidecar already exists; otherwise it writes data from the video and
     * re-checks, and false when the video can't use networking main GPS or has no path.
     */
    private boolean generateDownloadedVideoSportData(@Nullable VVideo video) {
        if (!SportHandHelper.canUseNetworkingMainGps(video) || StringUtils.isEmpty(video.localUrl)) {
            return false;
        }
        if (SportHandHelper.hasTrustedNetworkingMainGpsSidecar(video)) {
            return true;
        }
        List<GpsRmcInfo> gpsRmcInfos = SportHandHelper.saveNormalData(video.localUrl);
        return gpsRmcInfos != null
                && !gpsRmcInfos.isEmpty()
                && SportHandHelper.hasTrustedNetworkingMainGpsSidecar(video);
    }

    /**
     * Removing before sending keeps a single loop running; it starts only for a 360 clip shown
     * after download.
     */
    private void startDownloadedWatermarkRefresh() {
        if (mUiHandler == null || !mIsDownloadedPreviewActive || mVideoCropStatus != VIDEO_CROP_DOWNLOADED || !mIs360Video) {
            return;
        }
        mUiHandler.removeMessages(MSG_UPDATE_DOWNLOADED_WATERMARK);
        mUiHandler.sendEmptyMessage(MSG_UPDATE_DOWNLOADED_WATERMARK);
    }

    private void stopDownloadedWatermarkRefresh() {
        if (mUiHandler != null) {
            mUiHandler.removeMessages(MSG_UPDATE_DOWNLOADED_WATERMARK);
        }
    }

    /**
     * Watermark time equals base plus play position times the time-lapse rate: rate 10 at 3000 ms
     * gives base + 30000 ms. No player or no base (0) skips the update.
     */
    private void updateDownloadedWatermarkTime() {
        if (!mIsDownloadedPreviewActive || mVideoCropStatus != VIDEO_CROP_DOWNLOADED || !mIs360Video || mCurrent360View == null) {
            return;
        }
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView == null ? null : mPlaySurfaceView.getMediaPlayer();
        long baseTime = resolveDownloadedWatermarkBaseTime();
        if (mediaPlayer == null || baseTime <= 0) {
            return;
        }
        int speedRate = VideoWatermarkHelper.getTimeLapseRate(mDownloadLocalPath);
        VideoWatermarkHelper.applyTimeScale(mCurrent360View, speedRate);
        long playTime = Math.max(mediaPlayer.getCurTime(), 0L) * speedRate;
        VideoWatermarkHelper.applyPlaybackTime(mCurrent360View, VideoWatermarkHelper.isEnabled(), baseTime + playTime);
    }

    /**
     * Cached once positive; taken from the record's createTime, else from the local path, and 0
     * when neither gives a time.
     */
    private long resolveDownloadedWatermarkBaseTime() {
        if (mDownloadedWatermarkBaseTime > 0) {
            return mDownloadedWatermarkBaseTime;
        }
        VBaseFile downloadedVideo = resolveDownloadedVideo();
        if (downloadedVideo != null && downloadedVideo.createTime > 0) {
            mDownloadedWatermarkBaseTime = downloadedVideo.createTime;
        } else if (!StringUtils.isEmpty(mDownloadLocalPath)) {
            mDownloadedWatermarkBaseTime = VideoWatermarkHelper.getRecordTimeByPath(mDownloadLocalPath);
        }
        return mDownloadedWatermarkBaseTime;
    }

    /**
     * Ends the cut at the player's position: mDownTimeLength gets its whole seconds (42500 ms
     * gives 42) and playStopDownFile gets the milliseconds. Manual ends show the saving text, and
     * exceptions are only printed.
     */
    private void stopDownload(boolean isPlayFinish) {
        try {
            long duration = mPlaySurfaceView.getMediaPlayer().getCurTime();
            if(duration>0)
                mDownTimeLength = duration/1000;
            if(isPlayFinish) {
                VLog.v(TAG, "down finish cause play end, duration = " + duration);
            }else {
                cropfinishTv.setText(getString(R.string.title_video_saving));
                VLog.v(TAG, "manual down finish, duration = " + duration);
            }
            mPlaySurfaceView.playStopDownFile(duration);
        }catch (Exception e) {
            e.printStackTrace();
        }
        stopHeartbeatTimer();
    }

    /**
     * Only resets the progress index.
     */
    private void stopHeartbeatTimer() {
        mCurProgressIndex = 0;
    }

    /**
     * Clips longer than 20 s go to the exposure route with the plain path. Shorter clips get three
     * images prepared in the background (the first copied from a finished attached image with its
     * GPS, else taken from the video), and the edit page opens at once without waiting.
     */
    private void exposureAction() {
        if(mDownloadLocalPath == null) {
            return;
        }
        String localPath = mDownloadLocalPath.replace("file://", "");
        if(mDownloadVideoDuration > 20 * 1000) {//时长大于20s
            IntentBean intent = new IntentBean();
            intent.intentFrom = 104;
            intent.intentStoryShareOptDuration = System.currentTimeMillis();
            OnRoadKtIntents.routeToVideoFilterExposure(VideoCropNewActivity.this, localPath, mDownloadVideoDuration, null, intent);
        }else {//时长不大于20s，截取图片后进入编辑页面
            // An attached image that is not fully downloaded is dropped, so the first picture
            // comes from the video.
            mAttachImage = AppLib.getInstance().localResMgr.imageDao.queryByAttachVideoPath(localPath, true);
            if(mAttachImage != null && !mAttachImage.isDownFinish) {
                mAttachImage = null;
            }
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                int resultCode = 0;
                String videoResolution = null;

                @Override
                protected Integer doInBackground(Object[] params) {
                    try {
                        videoResolution = VideoOperateService.getVideoResolution(mDownloadLocalPath, "1920x1080");
                        if (mAttachImage != null) {
                            MediaGpsInfo gpsInfo = MapUtils.readGpsFromMediaFile(mAttachImage.localUrl);
                            FileUtils.copyFile(mAttachImage.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, true);
                            MapUtils.writeGpsInfoToJpeg(VApplication.getContext(), ReportEditActivity.TRAFFIC_IMAGE_PATH1, gpsInfo);
                        } else {
                            resultCode = VideoOperateService.extractImgFromVideo(mDownloadLocalPath, ReportEditActivity.TRAFFIC_IMAGE_PATH1, videoResolution, 5.0f);
                        }
                        AppLib.getInstance().videoMgr.notifyMessage(196612, null);
                        resultCode = VideoOperateService.extractImgFromVideo(mDownloadLocalPath, ReportEditActivity.TRAFFIC_IMAGE_PATH2, videoResolution, 2.0f);
                        AppLib.getInstance().videoMgr.notifyMessage(196613, null);
                        resultCode = VideoOperateService.extractImgFromVideo(mDownloadLocalPath, ReportEditActivity.TRAFFIC_IMAGE_PATH3, videoResolution, 8.0f);
                        AppLib.getInstance().videoMgr.notifyMessage(196614, null);
                    }catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                    return resultCode;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                }
            });
            startEditPage();
        }
    }

    private void startEditPage() {
        String resolution = VideoOperateService.getVideoResolution(mDownloadLocalPath, "1920x1080");
        Intent intent = new Intent(VideoCropNewActivity.this, ReportEditActivity.class);
        intent.putExtra("extra_src_video_path", mDownloadLocalPath);
        intent.putExtra("extra_video_duration", mDownloadVideoDuration);
        intent.putExtra("extra_video_resolution", resolution);
        intent.putExtra("extra_src_image_path1", ReportEditActivity.TRAFFIC_IMAGE_PATH1);
        intent.putExtra("extra_src_image_path2", ReportEditActivity.TRAFFIC_IMAGE_PATH2);
        intent.putExtra("extra_src_image_path3", ReportEditActivity.TRAFFIC_IMAGE_PATH3);
        IntentBean intentBean = new IntentBean();
        intentBean.intentFrom = 104;
        intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
        intentBean.initIntentBean(intent);
        startActivity(intent);
    }

    /**
     * While downloading, the user confirms first and the dialog's cancel keeps the download going;
     * in the other states the screen closes at once.
     */
    private void cancelDownload() {
        if (mVideoCropStatus == VIDEO_CROP_DOWNLOADING) {
            cancelDownloadSimDialog = new SimpleDialog(this);
            cancelDownloadSimDialog.setSimpleDes(getString(R.string.video_crop_quit_download_dialog_content));
            cancelDownloadSimDialog.setSimpleConfirmTxt(getString(R.string.video_crop_quit));
            cancelDownloadSimDialog.setSimpleCancelTxt(getString(R.string.video_crop_continue_download));
            cancelDownloadSimDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {

                @Override
                public void onCancel(SimpleDialog dialog) {
                    super.onCancel(dialog);
                }

                @Override
                public void onConfirm(SimpleDialog dialog) {
                    super.onConfirm(dialog);
                    finish();
                }
            });
            cancelDownloadSimDialog.show();
        } else {
            finish();
        }

    }

    /**
     * Stops the downloaded-watermark loop and the one-second download loop before closing, so
     * neither fires on a finishing screen.
     */
    @Override
    public void finish() {
        mIsDownloadedPreviewActive = false;
        stopDownloadedWatermarkRefresh();
        if (mUiHandler != null) {
            mUiHandler.removeMessages(MSG_UPDATE_VIDEO_CROP_VIEWS);
        }
        super.finish();
    }

    /**
     * Removing before sending keeps one pending tick; mDownFileLastLength is updated last so the
     * next speed reading covers one interval.
     */
    private void updateDownloadingVideoCropViews() {
        mUiHandler.removeMessages(MSG_UPDATE_VIDEO_CROP_VIEWS);
        mUiHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIDEO_CROP_VIEWS, 1000);

        updateDownloadingProgress();  //seekBar下载总进度和播放进度
        updateDownloadingTime();//时间  seekBar播放进度
        updateDownloadingSpeed(); //下载速度
        mDownFileLastLength = mDownFileLength;
    }

    /**
     * Shows the bytes received since the last tick as a per-second rate; a decrease shows nothing
     * new.
     */
    private void updateDownloadingSpeed() {
        if(mDownFileLength >= mDownFileLastLength) {
            String fileSize = FileUtils.showFileSize(mDownFileLength - mDownFileLastLength);
            fileSize = fileSize + "/S";
            VLog.v(TAG, "mDownFileLength:" + mDownFileLength + "mDownFileLastLength:" + mDownFileLastLength);
            mTvVideoCropDownSpeed.setText(fileSize);
        }
    }

    /**
     * Play progress and download progress in percent: 30000 of 120000 ms played gives 25, and 3 MB
     * of 12 MB gives 25.
     */
    private void updateDownloadingProgress() {
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        if(mediaPlayer != null) {
            float downCurRatio = (float) mDownFileLength / mDownFileMaxLength;
            long curTime = mediaPlayer.getCurTime();
            long totalTime = mediaPlayer.getTotalTime();
            float timeCurRatio = (float) curTime / totalTime;

            int progress = (int) (timeCurRatio * 100);
            int secondaryProgress = (int) (downCurRatio * 100);
            mSeekBar.setProgress(progress);
            mSeekBar.setSecondaryProgress(secondaryProgress);
            VLog.v(TAG, "currentPlayProgress = " + progress + ", downloadProgress = " + secondaryProgress);
        }
    }

    /**
     * Keeps mDownTimeLength in whole seconds, clamped to the maximum. From 5 s played the end
     * buttons become usable, with the message sent on every tick. At the maximum while still
     * downloading it clicks mBtnVideoCrop, which in that state calls stopDownload(false).
     */
    private void updateDownloadingTime() {
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        String max = getSeekTime(mDownloadVideoMaxDuration * 1000);
        String cur;
        if(mediaPlayer.getCurTime() >= mDownloadVideoMaxDuration * 1000) {
            mDownTimeLength = mDownloadVideoMaxDuration;
            cur = getSeekTime(mDownloadVideoMaxDuration * 1000);
        }else {
            mDownTimeLength = mediaPlayer.getCurTime() / 1000;
            cur = getSeekTime(mediaPlayer.getCurTime());
        }
        String congiguCur = cur + "/" + max;
        VLog.v(TAG, "当前下载时间：" + congiguCur + "curTime：" + mediaPlayer.getCurTime()  +" MaxDuration：" + mDownloadVideoMaxDuration * 1000);
        mTvVideoCropDownTime.setText(congiguCur);
        if(mediaPlayer.getCurTime() >= 5 * 1000) {
            cropfinishTv.setEnabled(true);
            cropfinishTv.setClickable(true);
            mUiHandler.sendEmptyMessage(MSG_CLICKABLE_FINISH_DOWNLOAD);
            mTvVideoCropTips.setText(GlobalConfig.isSupportBeltetixCommunity()?getString(R.string.video_crop_finish_download_tips):"");
            cropfinishTv.setBackgroundResource(R.drawable.bg_btn_download_finish);
            cropVideoTips.setText(getString(R.string.title_save_video_tips));
            mSeekBar.adjust5SecondLocation();
        }
        if(mediaPlayer.getCurTime() >= mDownloadVideoMaxDuration*1000  && mVideoCropStatus == VIDEO_CROP_DOWNLOADING) {
            mTvVideoCropDownSpeed.setVisibility(View.GONE);
            String tips = getString(R.string.title_download_finish);
            VToast.makeLong(tips);
            mBtnVideoCrop.performClick();
        }
    }

    //播放时间转换
    private String getSeekTime(long time) {
        return TimeUtils.getDuration(time);
    }

    /**
     * Switches to the done state: hides the download info, shows quit and share, stops the clock
     * task and logs statistics. It then applies the saved file's install site and watermark base
     * before playing the saved file.
     */
    private void finishDownload() {
        VLog.v(TAG,"finishDownload");
        if(cancelDownloadSimDialog != null && cancelDownloadSimDialog.isShowing()) {
            cancelDownloadSimDialog.dismiss();
        }

        if(mUiHandler != null) {
            mUiHandler.removeMessages(MSG_CLICKABLE_FINISH_DOWNLOAD);
            mUiHandler.removeMessages(MSG_UPDATE_VIDEO_CROP_VIEWS);
        }
        mTvVideoCropTitle.setText(getString(R.string.tips_done_download));
        mTvVideoCropQuit.setVisibility(View.VISIBLE);
        mTvVideoCropTime.setVisibility(View.INVISIBLE);
        mOsdLayout.setVisibility(View.VISIBLE);
        mDownMsgLayout.setVisibility(View.GONE);
        String duration = getSeekTime(mDownloadVideoDuration);
        mTvVideoCropDuration.setText(duration);

        mTvVideoCropTips.setText(GlobalConfig.isSupportBeltetixCommunity()?getString(R.string.video_crop_share_download_tips):"");
        mBtnVideoCrop.setText(getString(R.string.play_local_share));
        mBtnVideoCrop.setTextColor(getResources().getColorStateList(R.color.textcolor_sel_white));
        mBtnVideoCrop.setBackgroundResource(R.drawable.play_share_button_bg);
        int horPadding = (int) getResources().getDimension(R.dimen.crop_share_btn_horizontal_padding);
        int verPadding = (int) getResources().getDimension(R.dimen.crop_btn_vertical_padding);
        mBtnVideoCrop.setPadding(horPadding, verPadding, horPadding, verPadding);

        ViewUtils.fillVisibleOrGone(GlobalConfig.isSupportExposure(), mBtnVideoCropReport);

        stopCalculateTime();
        if (mPlaySurfaceView != null) {
            mPlaySurfaceView.setPlayLoop(false);
            mPlaySurfaceView.setSupportPause(false);
        }
        mVideoCropOsdController.hideOsd();
        mWaitProgress.setVisibility(View.GONE);
        statisticsVideoCut();
        applyDownloadedVideoInstallSiteIfNeeded();
        stopDownloadedWatermarkRefresh();
        // Cleared so the base is read again from the saved file rather than reused from an earlier
        // cut.
        mDownloadedWatermarkBaseTime = 0;
        mIsDownloadedPreviewActive = true;
        long watermarkBaseTime = resolveDownloadedWatermarkBaseTime();
        if (watermarkBaseTime > 0) {
            VideoWatermarkHelper.applyPlaybackTime(mCurrent360View, VideoWatermarkHelper.isEnabled(), watermarkBaseTime);
        }
        playVideo(mDownloadLocalUriStr, 0, null);
        cropLayout.setVisibility(View.GONE);
        VLog.v(TAG,"cropLayout setGone");
        videoFinishLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Buckets in whole seconds take the first range that matches, so a border value such as 30
     * counts as 0 to 30 and 31 as 30 to 60; over 180 falls in no bucket.
     */
    private void statisticsVideoCut() {
        //完成
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_CUT));
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_AXIS_FINISH_TOTAL_DOWNLOAD));
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_DOWNLOAD));
        //片长
        VLog.v(TAG,"video duration = " + mDownloadVideoDuration);
        long second = mDownloadVideoDuration / 1000;
        if (second >= 0 && second <= 30) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_0_TO_30));
        } else if (second >= 30 && second <= 60) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_30_TO_60));
        } else if (second >= 60 && second <= 90) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_60_TO_90));
        } else if (second >= 90 && second <= 120) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_90_TO_120));
        } else if (second >= 120 && second <= 150) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_120_TO_150));
        } else if (second >= 150 && second <= 180) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_150_TO_180));
        }
    }

    private void refreshView() {
        // The snapshot button is shown only for devices that support crop photos.
        cropSnapIv.setVisibility(VerConstant.supportCropPhoto(mDevice)?View.VISIBLE:View.GONE);
    }

    /**
     * The flag blocks overlapping snapshots until doPost clears it. The position, the capture mode
     * and the 360 view are read when the task is built, on the calling thread.
     */
    private void snapShot() {
        if(isTakingPictures) {
            return;
        }
        isTakingPictures = true;
        // Post-cam snapshots go to mDevice's storage with a B_ prefix, the rest to the current
        // device with A_; the name uses the phone's local time.
        Device dev = mDevice.getCurOprDev().isPostCamDev()?mDevice:mDevice.getCurOprDev();
        String prefix = "A_";
        if (mDevice.getCurOprDev().isPostCamDev()) {
            prefix = "B_";
        }
        String fileName = prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        savePath = StorageMgr.getTrunkPath(dev, 0) + fileName;
        new VTask<Object, Boolean>(false, null) {
            final long curTimeMs = mPlaySurfaceView.getMediaPlayer().getCurTime();
            final boolean rendered360Snapshot = isRendered360SnapshotMode();
            final SurfaceView captureView = mCurrent360View;

            @Override
            protected Boolean doBackground(Object params) {
                boolean success = rendered360Snapshot
                        ? Mode360CaptureHelper.captureViewToFile(captureView, savePath)
                        : mPlaySurfaceView.getMediaPlayer().snapshot(savePath, curTimeMs);
                File file = new File(savePath);
                if (success && file.exists()) {
                    if (rendered360Snapshot) {
                        AppLib.getInstance().localResMgr.saveFlatCaptureFile(file, mDevice);
                    } else {
                        AppLib.getInstance().localResMgr.saveDownFile(file, false, mDevice);
                    }
                    return true;
                }
                return false;
            }

            @Override
            protected void doPost(Boolean result) {
                // A successful capture shows its thumbnail for 2000 ms and announces the new file.
                if(result) {
                    FileCompatUtils.loadImage(savePath, thumbImage);
                    thumbImage.setVisibility(View.VISIBLE);
                    runOnUiDelayed(() -> thumbImage.setVisibility(View.GONE), 2000);
                    AppLib.getInstance().localResMgr.notifyMessage(198145, savePath);
                }else {
                    VLog.v("snapshot_failed", "mPlaySurfaceView failed");
                    VToast.makeShort(getString(R.string.snapshot_failed));
                }
                isTakingPictures = false;
            }
        }.start(null);
    }

    /**
     * Returns the clip length in seconds to the caller only after download; in other states the
     * button does nothing.
     */
    private void finished() {
        if(mVideoCropStatus == VIDEO_CROP_DOWNLOADED) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("video_crop_duration", mDownloadVideoDuration/1000);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    private void toImagePreViewActivity() {
        // Needs a snapshot taken on this screen; without one it returns.
        if(savePath == null)
            return;
        Intent intent = new Intent(VideoCropNewActivity.this, ImageAndVideoActivity.class);
        intent.putExtra("key_download_images", new String[] {savePath});
        intent.putExtra("key_download_image_position", 0);
        startActivity(intent);
    }

    /**
     * Skipped with no 360 view, the watermark off, or a non-positive time.
     */
    private void updateWatermarkTime(long timeMs) {
        if (mCurrent360View != null && VideoWatermarkHelper.isEnabled() && timeMs > 0) {
            VideoWatermarkHelper.updateTime(mCurrent360View, timeMs);
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Only devType 1 asks for its access-point Wi-Fi to be restored.
        if(mDevice != null && mDevice.devType == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_crop_cancel) {//取消下载
            cancelDownload();
        } else if(id == R.id.tv_video_crop_quit) {//完成下载返回
            finished();
        } else if (id == R.id.tv_crop_btn || id == R.id.btn_video_crop) {//结束下载或分享
            // The same buttons end the download while downloading and share after it.
            if (mVideoCropStatus == VIDEO_CROP_DOWNLOADING) {
                stopDownload(false);
            } else {
                share();
            }
        } else if (id == R.id.btn_video_crop_report) {//举报按钮
            // Reports need at least 5 s of saved video and a video that is not a thumbnail stream,
            // then a logged-in user; the dialog then opens the internet connection before
            // exposureAction.
            if (mDownloadVideoDuration < 5 * 1000) {
                VToast.makeShort(R.string.share_video_time_too_short);
                return;
            }

            if (mDownloadLocalPath != null) {
                String path = mDownloadLocalPath;
                if (VVideo.isThumbVideo(path)) {
                    VToast.makeLong(R.string.report_select_video_is_smallstream);
                    return;
                }
            }

            ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean success) {
                    DeviceConnectUtils.showDisconnectAndUse4GDialog(() -> {
                        AppLib.getInstance().phoneMgr.netMgr.doInternetConnectTask(null);
                        exposureAction();
                    });
                }
            });
        } else if (id == R.id.iv_crop_snapshot) {
            snapShot();
        } else if (id == R.id.iv_snapshot_thumb) {
            toImagePreViewActivity();
        }

    }

    /**
     * Does nothing before a saved path exists. The install site is applied first so the share page
     * gets the saved file's setting, along with the current VR view state.
     */
    private void share() {
        //点击下载成功分享按钮埋点
        if (mDownloadLocalPath != null) {
            applyDownloadedVideoInstallSiteIfNeeded();
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_GO_SHARE));
            String path = mDownloadLocalPath.replace("file://", "");
            //跳转发布分享的页面

            IntentBean intent = new IntentBean();
            intent.intentFrom = 104;
            intent.intentStoryShareOptDuration = System.currentTimeMillis();
            OnRoadKtIntents.routeToVideoFilter(VideoCropNewActivity.this, path, mDownloadVideoDuration, intent, false, getCurrentVr360State());
            VLog.v(TAG, "回访裁剪下载分享视频，localPath = " + path + "，uriStr = " + mDownloadLocalUriStr);
        }
    }

    /**
     * Pan, pitch and scale in that order, or null unless the mode is VR with a spherical view
     * attached.
     */
    private float[] getCurrentVr360State() {
        if (mVideo360Mode != Mode360.VR_VIEW || !(mCurrent360View instanceof FisheyeSphericalView)) {
            return null;
        }
        FisheyeSphericalView fisheyeView = (FisheyeSphericalView) mCurrent360View;
        return new float[]{
                fisheyeView.getCurrentPanAngle(),
                fisheyeView.getCurrentPitchAngle(),
                fisheyeView.getCurrentVrScale()
        };
    }

    @Override
    public void disconnected(Device connectDev) {
        // Disconnects matter only while downloading; the device is matched by uuid without case.
        if(mVideoCropStatus != VIDEO_CROP_DOWNLOADING || isFinishing()) {
            return;
        }
        if(mDevice != null && connectDev.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), connectDev.getName()));
            finish();
        }
    }

    @Override
    public void onCameraWifiDisconnected(boolean isPrevDisconnect) {
        // Closes unless the clip is already saved, and only when isPrevDisconnect is false.
        if(!isPrevDisconnect && !isFinishing() && mVideoCropStatus != VIDEO_CROP_DOWNLOADED) {
            VLog.v(TAG, "onCameraWifiDisconnected isPreDisConn = " + isPrevDisconnect + ", camerawifi disconnect, finish activity.");
            finish();
        }
    }
    @Override
    public void connected(Device connectDev) {

    }

    @Override
    public void onCameraWifiConnected(Device device) {

    }

    @Override
    public void onBackPressed() {
        // Back behaves like the cancel button, asking first while downloading.
        cancelDownload();
    }

    @Override
    public void onInternetConnected(WifiHandler curWifiHandler) {

    }

}
