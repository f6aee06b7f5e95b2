/*
 * Plays one entry from a list of video paths passed in the intent, choosing a local file URL when
 * the database marks that path fully downloaded and a device or cloud playback URL otherwise.
 * onCreate reads the device and mode flags before base setup. initPlayerViews then builds the
 * player, and initMediaController builds the controller and starts sport and SR analysis, which in
 * turn starts playback through mediaCtrlPlay. State is shared through curPos, which indexes
 * allVideoPaths (and playbackVideos in special-camera mode), supportSrMap, which caches SR support
 * per path, and lastPos, which is saved on pause and sought to when playback restarts. Orientation
 * changes resize the sport overlays, toggle the map and title bar, and recompute H265 warnings.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.IjkMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.NativeMediaPlayerLib;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.player.LocalNewMediaController;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ParsingSRCarAndRoadData;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalPlayerActivity extends AbsPlayerActivity implements View.OnClickListener, IDeviceStateListener {
    private static final String TAG                 = "LocalPlayerActivity";
    /**
     * Intent extra keys. IS_SPECIAL_CAM, IS_PLAYBACK, VBASE_FILE and KEY_KEY_IS_CLOUD_ALBUM are
     * read in initIntent, and IS_FROM_LOCAL_ALBUM is read in disconnected and
     * isAutoRestoreAPDeviceWifi.
     */
    public  static final String IS_PLAYBACK         = "is_playback";
    public  static final String IS_SPECIAL_CAM      = "is_special_cam";
    public  static final String IS_FROM_LOCAL_ALBUM = "is_from_local_album";
    public  static final String VBASE_FILE          = "vbase_file";
    public static final String KEY_KEY_IS_CLOUD_ALBUM = "key_key_is_cloud_album";

    private String[]      allVideoPaths;//本地path or playback url
    //所有回放视频列表
    public  List<VBaseFile> playbackVideos = new ArrayList<>();
    /**
     * Index of the current entry in allVideoPaths, set from the "position" extra with a default of
     * 0. In special-camera mode the same index is also used on playbackVideos, and
     * getNextVideoPath and getPreVideoPath move it with clamping.
     */
    private int           curPos = -1;
    private int           mediaPlayUnsupportTime;
    private View          titleBarLayout;

    /**
     * Filled from mDevice in initPlayerViews and handed to the device router when a playback URL
     * is built; its fields stay unset when there is no device.
     */
    private HttpConnInfo connInfo;
    private boolean      isPlayback;
    private boolean      isSpecialCam;
    /**
     * Set in onStop and cleared in onResume, so playback is restarted only when the activity comes
     * back from a stop.
     */
    private boolean      isOnStop;
    private long lastPos = -1;                //退到后台时暂存的播放位置
    private Device mDevice;
    private SportHandlerMgr sportHandlerMgr;
    /**
     * Becomes true in mediaCtrlPlay's post step; the analysis callbacks check it so the first
     * playback start happens once, and onResume restarts playback only after it is set.
     */
    private boolean         isStartAnlyData;
    // 视频播放或拥有SR
    private VVideo     curVideoFile;
    /**
     * Keyed by the raw entry of allVideoPaths and filled by the SR analysis callback; a missing
     * key is read as not supported by updateMediaCtrlMenu and updateFrameVerBtn.
     */
    private Map<String, Boolean> supportSrMap = new HashMap<>();
    public  boolean              isCloudAlbum;                           // 标记是否是云相册过来的
    /**
     * cloudAlbumID and cloudAlbumThumbUrl are overwritten by every getDatabaseFile call that finds
     * a record, so they hold the values of the most recently queried path, which is not
     * necessarily curPos.
     */
    public  long                 cloudAlbumID;                           // 云相册ID
    private String               cloudAlbumThumbUrl;                     // 云相册传过来的封面url
    // 该本地视频文件为特殊视频的当前播放文件
    private VBaseFile isSpecialCamCurrentVbaseFile;
    // 播放失败后的重试次数
    private int retryTime;

    /**
     * Refreshes the portrait controls, then decides whether SR data is analysed. Special-camera
     * and http paths skip analysis and only start playback if it has not started yet. A local file
     * goes through startAnlyData, and its callback starts playback if needed, wires or unwires SR
     * into the controller by the support result, caches that result and refreshes the views again.
     */
    private void analysisSport() {
        updateFrameVerShowView();
        if (isSpecialCam) {
            if (!isStartAnlyData) mediaCtrlPlay();
            return;
        }
        // Without a path there is nothing to analyse or play, so playback is not started here.
        if (videoPath == null) {
            return;
        }
        // Cleared before a new file so a result from the previous file is not taken as this file's
        // analysis.
        sportHandlerMgr.setAnalysisOk(false);
        // 播放视频为网络地址，不解析Sr数据
        if (videoPath.startsWith("http")) {
            if (!isStartAnlyData) mediaCtrlPlay();
        } else {
            // The callback runs once analysis decides SR support; obj is expected to be a Boolean.
            sportHandlerMgr.startAnlyData(allVideoPaths[curPos], null, 0, new VCallBack() {
                @Override
                public Object callBack(Object obj) {
                    if (mediaController != null && !isStartAnlyData) mediaCtrlPlay();
                    Boolean support = (Boolean) obj;
                    if (support) {
                        ((LocalNewMediaController) mediaController).setSportHandlerMgr(sportHandlerMgr);
                        ((LocalNewMediaController) mediaController).mIsSROpen = support;
                    } else {
                        sportHandlerMgr.setPreviewVisible(false);
                        ((LocalNewMediaController) mediaController).setSportHandlerMgr(null);
                    }
                    VLog.v(TAG, "change file play, file path = " + allVideoPaths[curPos]
                            + ", is support sr = " + obj);
                    //检测视频SR信息。
                    sportHandlerMgr.videoParsingSR(curVideoFile, verticalShowView.tvSrTips,
                            verticalShowView.ivSrBtn, verticalShowView.tvSrTips, verticalShowView.ivSRTip,
                            ((LocalNewMediaController) mediaController).mBtnSr,
                            ((LocalNewMediaController) mediaController).mBtnSr);
                    // Cached so the menu and SR button state can be recomputed later, for example
                    // on rotation, without rerunning analysis.
                    supportSrMap.put(allVideoPaths[curPos], support);
                    updateFrameVerShowView();
                    // Reports true only when the current entry is fully downloaded and supports
                    // SR.
                    return isVideoDownloaded(allVideoPaths[curPos]) && support ? true : false;
                }
            });
        }
    }

    /**
     * Reads GPS fixes for the current entry off the main path in doInBackground, then shows the
     * map's sport layout and mode button and draws the track in onResult, or hides both when
     * nothing was found.
     */
    private static class AnalysisMapAsyncTask extends WAysnTask<LocalPlayerActivity> {
        AnalysisMapAsyncTask(LocalPlayerActivity t) {
            super(t);
        }

        @Override
        protected void onResult(Object result) {
            LocalPlayerActivity act = this.getT();
            List<GpsRmcInfo> gpsTrackList = (List<GpsRmcInfo>) result;
            // A null result comes from every early exit in doInBackground, so no data, no record
            // and a failed check all hide the map controls.
            if (gpsTrackList == null || gpsTrackList.isEmpty()) {
                VLog.v(TAG, "gps data is null or empty");
                act.mapView.gpsSportLayout.setVisibility(View.GONE);
                act.mapView.modeBtn.setVisibility(View.GONE);
            } else {
                act.mapView.gpsSportLayout.setVisibility(View.VISIBLE);
                act.mapView.modeBtn.setVisibility(View.VISIBLE);
                act.fillGpsInfos(gpsTrackList);
            }
        }

        @Override
        protected List<GpsRmcInfo> doInBackground(Object... params) {
            LocalPlayerActivity act = getT();
            String vidPath = act.allVideoPaths[act.curPos].replace("file://", "");
            int isHasDat = SportHandHelper.isHasLoclGPSData(vidPath);
            String gpsPath = SportHandHelper.getGPSSportPathByVideoPath(vidPath);
            // Only the codes 0, 2, 4 and 6 count as having local GPS data; any other value leads
            // to a null result.
            boolean isHasLocalGpsData = isHasDat == 0 || isHasDat == 2 || isHasDat == 4 || isHasDat == 6;
            VLog.v(TAG, "gps path = " + gpsPath + ", isHasData = " + isHasDat);
            if (gpsPath != null && !StringUtils.isEmpty(gpsPath) && isHasLocalGpsData) {
                VLog.v(TAG, "gps path = " + gpsPath + ", isHasData = " + isHasDat);
                String nameNoEx = SportUtils.getVideoNameNoExByPath(act.allVideoPaths[act.curPos]);
                VLog.v(TAG, "has gps path, create time = " + SportUtils.getVideoCreateTimeByName(nameNoEx));
                // GPS parsing needs the database record of the video; getDatabaseFile also updates
                // the cloud album fields as a side effect.
                VVideo video = (VVideo) act.getDatabaseFile(vidPath);
                if (video == null) return null;
                List<GpsRmcInfo> gpsList = SportHandHelper.AnalysisNormalData(gpsPath, video);
                return gpsList;
            }
            return null;
        }
    }

    /**
     * Builds the map line from the fixes, gathers every fix's event points into one list, and sets
     * the track only when a line exists and there are at least three points. For example, fixes
     * carrying two event points in total draw nothing.
     */
    private void fillGpsInfos(List<GpsRmcInfo> gpsTrackList) {
        OptionLine optionLine = OverlayFactory.getOptionLine(gpsTrackList);
        if (optionLine != null) {
            VLog.v(TAG, "has gps, optionLine = " + optionLine);
            List<TrackPointData> list = new ArrayList<>();
            for (GpsRmcInfo rmcInfo : gpsTrackList) {
                if (rmcInfo.eventDatas != null && !rmcInfo.eventDatas.isEmpty())
                    list.addAll(rmcInfo.eventDatas);
            }
            VLog.v(TAG, "has gps, point data size = " + list.size());
            if (!list.isEmpty() && list.size() > 2) {
                VLog.v(TAG, "has gps, track point data = " + list);
                mapView.setTrackByFile(optionLine, list, false);
            }
        }
    }

    /**
     * Picks the device by uuid and bssid when both extras are non-empty, otherwise the currently
     * connected device, and does so only when the device manager exists. In special-camera mode it
     * also gathers the playback list from the device, plus its slave device when associated.
     */
    private void initIntent() {
        if (AppLib.getInstance().devMgr != null) {

            String bssID = getIntent().getStringExtra("bssid");
            String uuid = getIntent().getStringExtra("devUuid");
            if (bssID != null && !StringUtils.isEmpty(bssID) && uuid != null && !StringUtils
                    .isEmpty(uuid)) {
                mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssID);
            } else {
                mDevice = AppLib.getInstance().devMgr.getCurConnectDev();
            }
        }
        isSpecialCam = getIntent().getBooleanExtra(IS_SPECIAL_CAM, false);
        isPlayback = getIntent().getBooleanExtra(IS_PLAYBACK, false);
        isSpecialCamCurrentVbaseFile = (VBaseFile) (getIntent().getSerializableExtra(VBASE_FILE));
        isCloudAlbum = getIntent().getBooleanExtra(KEY_KEY_IS_CLOUD_ALBUM, false);

        if (isSpecialCam) {
            //将当前设备视频列表保存
            playbackVideos.addAll(AppLib.getInstance().liveMgr.getPlaybackVideo(mDevice));
            if (mDevice.isAssociated()) {
                playbackVideos.addAll(AppLib.getInstance().liveMgr.getPlaybackVideo(mDevice.getSlaveDev()));
            }
            //重新排序
            Collections.sort(playbackVideos);
        }
    }

    /**
     * Runs after super.onCreate and reads allVideoPaths[curPos], so it depends on initPlayerViews
     * having set both. A cover is shown for entries that are not yet downloaded, and the title bar
     * starts hidden in landscape.
     */
    private void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black_full));
        titleBarLayout = findViewById(R.id.rl_title_bar_layout);
        mapView.initMap(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_delete)).setImageDrawable(getDrawable(R.drawable.player_more_btn_selector));

        if (!isVideoDownloaded(allVideoPaths[curPos])) {
            showVideoCover(true, null, null, 0, 0);
        }
        titleBarLayout.setVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }

    /**
     * Inflates the sport overlay stub, sizes both sport views to 16:9 and creates the
     * SportHandlerMgr, which takes mediaPlayerLib, so the player must already exist. The call to
     * analysisSport at the end is what starts the first playback.
     */
    private void initWaterMgr() {
        ViewStub sportViewStub = (ViewStub) findViewById(R.id.sport_view_lay_stub);
        sportViewStub.inflate();
        sportHandlerView = (SportHandlerView) findViewById(R.id.sport_view_lay);
        secondSportHandlerView = (SportHandlerView) findViewById(R.id.sport_view_water_lay_id);
        DisplayMetrics screenWH = DisplayUtils.getDisplaySize(getContext());
        int sportHandHeight = 0;
        int sportHandWidth = 0;
        // Landscape keeps the screen height and derives width, e.g. 1080 high gives 1920 wide;
        // portrait keeps the width, e.g. 1080 wide gives 1080*9/16 = 607 after integer division.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sportHandHeight = screenWH.heightPixels;
            sportHandWidth = sportHandHeight * 16 / 9;
        } else {
            sportHandWidth = screenWH.widthPixels;
            sportHandHeight = sportHandWidth * 9 / 16;
        }
        updateSportHandlerParams(sportHandWidth, sportHandHeight);
        sportHandlerMgr = new SportHandlerMgr(sportHandlerView, secondSportHandlerView, mediaPlayerLib);
        analysisSport();
    }

    /**
     * Delays the start by the 200 ms sleep in doBackground; doPost then marks playback started,
     * sets the path with mode 2 for a downloaded entry and 1 otherwise (the same mapping
     * retryRunnable uses), and seeks to lastPos when a position was saved on pause.
     */
    private void mediaCtrlPlay() {
        new VTask() {
            @Override
            protected Object doBackground(Object param) {
                VThreadUtil.sleep(200);
                return null;
            }

            @Override
            protected void doPost(Object result) {
                isStartAnlyData = true;
                VLog.v("VTask", "isStartAnlyData = true;");
                mediaController.setMediaPath(videoPath,
                        isVideoDownloaded(allVideoPaths[curPos]) ? 2 : 1);
                if (-1 != lastPos) {
                    mediaPlayerLib.seekTo(lastPos);
                }
            }
        };
    }

    /**
     * Only special-camera mode changes this button, showing it just for downloaded entries; in
     * other modes its visibility is left as it is.
     */
    private void updateDeleteBtnVisible() {
        if (isSpecialCam) {
            findViewById(R.id.btn_delete).setVisibility(
                    isVideoDownloaded(allVideoPaths[curPos]) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Portrait starts a new GPS analysis on each call, so every rotation or resume in portrait
     * reparses the track; landscape hides the map and its controls.
     */
    private void updateFrameMapView(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            SystemUtils.asyncTaskExec(new AnalysisMapAsyncTask(this));
        } else {
            mapView.setVisibility(View.GONE);
            mapView.gpsSportLayout.setVisibility(View.GONE);
            mapView.modeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the SR buttons only when the cache holds true for the current path, and marks ride SR
     * only when a database record with SR info is loaded.
     */
    private void updateFrameVerBtn() {
        boolean srOpen = ((LocalNewMediaController) mediaController).mIsSROpen;
        Boolean isSupport = supportSrMap.get(allVideoPaths[curPos]);
        verticalShowView.setButtonVisibility(isSupport != null && isSupport, srOpen,
                isVideoDownloaded(allVideoPaths[curPos]));
        verticalShowView.setIsRideSr(curVideoFile != null && SRUtils.isRideSr(curVideoFile.srInfo));
    }

    /**
     * Recomputes menu, delete button, title and SR buttons together; it is called on each analysis
     * step, rotation and file change.
     */
    private void updateFrameVerShowView() {
        updateMediaCtrlMenu();
        updateDeleteBtnVisible();
        updateTitle();
        updateFrameVerBtn();
    }

    /**
     * Applies only when the file is H265 and the phone decodes in software. With a connected
     * device whose video_codec is not 1, the H265 tag is shown and the warning hidden; with codec
     * 1, the tag is hidden and the warning shown; with no connected device, the warning is shown
     * and the tag untouched. Every other case hides the warning.
     */
    private void updateH265Warn(int orientation) {
        if (videoPath == null || StringUtils.isEmpty(videoPath)) return;
        String fileName = FileUtils.getFileName(videoPath);
        boolean isH265File = SportUtils.isH265VideoFile(fileName);
        // H265文件在手机只支持软解时，根据设备连接和编码状态显示标记或提示
        if (mDevice != null && mDevice.isConnected && mDevice.params.video_codec != 1 && isH265File && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE) {
            VLog.v(TAG, "device connect, show h265 tag");
            updatePlaybackH265TagVisible(true);
            updateH265WarnVisible(orientation, false);

        } else if (mDevice != null && mDevice.isConnected && mDevice.params.video_codec == 1 && isH265File && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE) {
            VLog.v(TAG, "device connect, show h265 pop");
            updatePlaybackH265TagVisible(false);
            updateH265WarnVisible(orientation, true);

        } else if (isH265File && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE) {
            VLog.v(TAG, "device disconnect, show h265 pop");
            updateH265WarnVisible(orientation, true);

        } else {
            updateH265WarnVisible(orientation, false);
        }
    }

    /**
     * Portrait uses the inline warning and closes any popup; landscape hides the inline warning
     * and uses the popup. The popup is posted through messageHandler, so it runs later on the
     * handler's queue instead of inside the current call.
     */
    private void updateH265WarnVisible(int orientation, boolean isVisible) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            frameSurfaceView.closeH265WarnPopup();
            if (isVisible) {
                frameSurfaceView.showH265Warn();
            } else {
                frameSurfaceView.hideH265Warn();
            }
        } else {
            frameSurfaceView.hideH265Warn();
            if (isVisible) {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        frameSurfaceView.showH265WarnPopup();
                    }
                });
            } else {
                frameSurfaceView.closeH265WarnPopup();
            }
        }
    }

    /**
     * isTags is false only for a special-camera entry that is not downloaded; an uncached SR
     * result is passed as false.
     */
    private void updateMediaCtrlMenu() {
        Boolean isSupport = supportSrMap.get(allVideoPaths[curPos]);
        boolean isDown = isVideoDownloaded(allVideoPaths[curPos]);
        boolean isTags = !isSpecialCam || isDown;
        ((LocalNewMediaController) mediaController).updateMenu(isDown, isSupport == null ? false : isSupport, isTags);
    }

    private void updatePlaybackH265TagVisible(boolean isVisible) {
        frameSurfaceView.findViewById(R.id.tv_playback_h265).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Landscape fills the screen using the longer side as width, e.g. 2340 by 1080 stays 2340 by
     * 1080; portrait uses the shorter side as width with a 16:9 height, e.g. 1080 by 607. Taking
     * min and max makes the result independent of which way the metrics report width and height.
     */
    private void updateSportHandlerParams(int orientation) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int sportHandHeight, sportHandWidth;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sportHandWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            sportHandHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            sportHandWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            sportHandHeight = sportHandWidth * 9 / 16;
        }
        updateSportHandlerParams(sportHandWidth, sportHandHeight);
    }

    /**
     * Either sport view may be absent, so each is resized only when present.
     */
    private void updateSportHandlerParams(int sportHandWidth, int sportHandHeight) {
        if (sportHandlerView != null) {
            ViewGroup.LayoutParams params = sportHandlerView.getLayoutParams();
            params.width = sportHandWidth;
            params.height = sportHandHeight;
            sportHandlerView.setLayoutParams(params);
        }
        if (secondSportHandlerView != null) {
            ViewGroup.LayoutParams params = secondSportHandlerView.getLayoutParams();
            params.width = sportHandWidth;
            params.height = sportHandHeight;
            secondSportHandlerView.setLayoutParams(params);
        }
    }

    /**
     * Starts from the controller's record time for the path and appends the front or rear camera
     * label for associated or tag files. For cloud album entries with a record, the title is
     * replaced by the formatted createTime plus the label.
     */
    private String getDDPLocalPlayerTitle() {
        String tmpStr = ((LocalNewMediaController) mediaController).getRecordTime(videoPath);
        String name = FileUtils.getFileName(videoPath);
        if ((curVideoFile != null && curVideoFile.isAssociateFile) || VBaseFile.isTagFile(videoPath))
            tmpStr += getFileTag(name);
        if (isCloudAlbum && curVideoFile != null) {
            tmpStr = TimeUtils.formatTimeDesc(curVideoFile.createTime) + getFileTag(name);
        }
        return tmpStr;
    }

    /**
     * For MP4 names the title is built from the 13 characters before the last dash, with 20
     * prefixed to complete the year. For example, the characters 231005-142530 become
     * 20231005-142530 and are parsed as yyyyMMdd-HHmmss. A parse failure is logged and leaves the
     * title empty. This creates curVideoFile when no record is loaded and reads mDevice, so it
     * needs a device.
     */
    private String getNPDLocalPlayerTitle() {
        String title = "";
        if (curVideoFile == null) curVideoFile = new VVideo();
        curVideoFile.isAssociateFile = mDevice.isAssociated();
        // endsWith is case-sensitive, so names ending in lowercase mp4 take the other branch.
        if (videoPath.endsWith("MP4")) {
            //从文件名中截取时间
            String timeStr = "20" + videoPath.substring(videoPath.lastIndexOf("-") - 13, videoPath.lastIndexOf("-"));
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
            Date date = null;
            try {
                date = format.parse(timeStr);
                title = TimeUtils.getTimePlayBackSeekBar(date.getTime(), true) + getFileTag(videoPath);
            } catch (Exception e) {
                VLog.e(TAG, e.getMessage());
            }
        } else {
            title = getDDPLocalPlayerTitle();
        }
        return title;
    }

    /**
     * Picks the rear-camera label when the name is recognised as a rear-camera file, otherwise the
     * front-camera label.
     */
    private String getFileTag(String name) {
        return getString(VBaseFile.isRearCamFile(name) ? R.string.record_camera_behind : R.string.record_camera_front);
    }

    private void updateTitle() {
        // Devices with devApiType 2 use the title parsed from the file name; all others, and a
        // missing device, use the record-time title.
        String title = mDevice != null && mDevice.devApiType == 2 ?
                getNPDLocalPlayerTitle() : getDDPLocalPlayerTitle();
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    @Override
    public void connected(Device dev) {
    }

    /**
     * Disconnects of other devices are ignored. For this device a toast is shown, and the screen
     * closes unless it was opened from the local album, where downloaded files can still play.
     */
    @Override
    public void disconnected(Device dev) {
        if (mDevice == null || !dev.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            return;
        }
        VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), dev.getName()));
        //非本地相册进入时直接退出播放
        if (!getIntent().getBooleanExtra(IS_FROM_LOCAL_ALBUM, false)) {
            finish();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // True only for a device whose devType is 1 when the screen was not opened from the local
        // album.
        if (mDevice != null && mDevice.devType == 1 && !getIntent().getBooleanExtra(IS_FROM_LOCAL_ALBUM, false)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void handlePlayerMessage(Message msg) {
        // The base handler runs first; nothing is handled once the activity is finishing.
        if (isFinishing()) return;
        super.handlePlayerMessage(msg);
        switch (msg.what) {
            // Message 274 hides the cover, except for downloaded entries or during a manual
            // download, where the cover handling is left alone.
            case 274: {
                if (isVideoDownloaded(allVideoPaths[curPos]) || ((LocalNewMediaController) mediaController).isManualDownloading())
                    break;
                showVideoCover(false, null, null, 0, 0);
            }
            break;
            // Message 259 carries a Bundle whose cache_value reports buffering. At 100 or more,
            // message 515 is scheduled after 1500 ms if the wait view or cover is still visible;
            // below 100, the wait view is shown only for an http path with no manual download
            // running.
            case 259: {
                boolean isDownLoad = mediaController != null && ((LocalNewMediaController) mediaController).isManualDownloading();
                if (isDownLoad && waitProgressView.getVisibility() == View.VISIBLE) {
                    waitProgressView.setVisibility(View.GONE);
                }
                Bundle data = (Bundle) msg.obj;
                int value = data.getInt("cache_value");
                if (value >= 100) {
                    if (waitProgressView.getVisibility() == View.VISIBLE || frameSurfaceView.videoCover.getVisibility() == View.VISIBLE) {
                        messageHandler.sendEmptyMessageDelayed(515, 1500);
                    }
                } else if (waitProgressView.getVisibility() != View.VISIBLE) {
                    if (videoPath != null && !StringUtils.isEmpty(videoPath) && isHttpUrl(videoPath) && !isDownLoad) {
                        waitProgressView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // Message 515 hides the wait view; it comes from the delayed send in the 259 case.
            case 515: {
                if (waitProgressView.getVisibility() == View.VISIBLE) {
                    waitProgressView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    protected void initPlayerViews() {
        // The "extra" array and "position" must be present and in range, since every later step
        // indexes allVideoPaths[curPos].
        allVideoPaths = getIntent().getStringArrayExtra("extra");
        curPos = getIntent().getIntExtra("position", 0);
        connInfo = new HttpConnInfo();
        if (mDevice != null) {
            connInfo.httpUrlPre = DevApiTypeMgr.getInstance().getHttpUrlPre(mDevice.devApiType);
            connInfo.ipAddr = mDevice.ipAddrStr;
            connInfo.port = NetworkContast.HTTP_PORT;
        }
        if (getIntent().getStringExtra("schema") != null) {
            videoPath = allVideoPaths[curPos];
        } else {
            if (isVideoDownloaded(allVideoPaths[curPos])) {
                videoPath = "file://" + allVideoPaths[curPos];//本地视频
            } else {
                //回放视频
                videoPath = getPlaybackFileUrl(curPos);
            }
        }
        curVideoFile = (VVideo) getDatabaseFile(allVideoPaths[curPos]);
        VLog.v(TAG, "initMpLib, will play video path = " + videoPath);
        // For auto-download devices, an entry whose record is missing or unfinished has its file
        // deleted. The delete call sits inside the log message, so it runs only because the string
        // is built; moving or removing the log line also removes the delete.
        if (mDevice != null && mDevice.canAutoDown() &&
                (curVideoFile == null || !curVideoFile.isDownFinish)) {
            VLog.v(TAG, "current is auto down, video non down finish, path = "
                    + allVideoPaths[curPos] + ", delete result = " + FileUtils.deleteFile(allVideoPaths[curPos]));
        }
        // The player is set to hardware decoding and playback mode, and receives the AV data port
        // of the device currently operated on, so it is ready before initMediaController hands it
        // to the controller.
        mediaPlayerLib = MediaPlayerFactory.getMediaPlayerLib(videoSurfaceView, this, 16, false);
        mediaPlayerLib.init();
        mediaPlayerLib.setHwDecodeMode(true);
        mediaPlayerLib.setPlayBack(true);
        if (mDevice != null) {
            mediaPlayerLib.setAvDataPort(mDevice.getCurOprDev().avDataPort);
        }
        // Only the native and Ijk players report video-size results, so the retry logic in
        // videoSizeCallback applies only to them.
        if (mediaPlayerLib instanceof NativeMediaPlayerLib) {
            ((NativeMediaPlayerLib) mediaPlayerLib).setVideoSizeCallback(videoSizeCallback);
        }
        if (mediaPlayerLib instanceof IjkMediaPlayerLib) {
            ((IjkMediaPlayerLib) mediaPlayerLib).setVideoSizeCallback(videoSizeCallback);
        }
        mediaPlayerLib.setShowSurfaceViewBottom(true);
        mediaPlayerLib.setCurAspectRatio(2);
    }

    /**
     * A success resets the count. Each failure schedules retryRunnable after 300 ms, and the third
     * consecutive failure closes the screen instead. For example, fail, fail, fail gives two
     * retries and then finish; fail, success, fail never reaches 3.
     */
    private VCallBack videoSizeCallback = new VCallBack() {

        @Override
        public Object callBack(Object obj) {
            boolean success = (boolean) obj;
            if (success) {
                VLog.v(TAG, "videoSizeCallback obj = true");
                retryTime = 0;
            } else {
                ++retryTime;
                VLog.v(TAG, "videoSizeCallback obj = false retryTime = " + retryTime);
                if (retryTime >= 3) {
                    retryTime = 0;
                    finish();
                    VLog.v(TAG, "retry more than 3 times, just finish the activity cause play error");
                    return null;
                }
                messageHandler.postDelayed(retryRunnable, 300);
            }
            return null;
        }
    };

    /**
     * Reloads the current videoPath, with mode 1 for an http URL and 2 otherwise.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaController != null) {
                mediaController.setMediaPath(videoPath, isHttpUrl(videoPath) ? 1 : 2);
            }
        }
    };

    /**
     * Message 2162689 closes the screen, and message 2162692 carries an Integer progress that is
     * pushed to both the vertical view and the controller. This method returns false in every
     * case.
     */
    @Override
    public boolean msgArrival(int msg, Object obj) {
        super.msgArrival(msg, obj);
        switch (msg) {
            case 2162689:
                finish();
                break;
            case 2162692:
                VLog.v(TAG, ":msgArrival:" + msg);
                Integer obtainProgress = (Integer) obj;
                verticalShowView.setProgress(obtainProgress);
                ((LocalNewMediaController) mediaController).setProgress(obtainProgress);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Replaces the control container's content with the OSD layout, retrying the inflate once
     * after an OutOfMemoryError and closing the screen if no layout results. It then creates the
     * controller on mediaPlayerLib, wires callbacks and views, and ends with initWaterMgr, which
     * starts playback and therefore needs the controller in place.
     */
    @Override
    protected void initMediaController() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentContainer = (ViewGroup) findViewById(R.id.control_surface_view);
        contentContainer.removeAllViews();
        View local_osd_layout = null;
        try {
            local_osd_layout = inflater.inflate(R.layout.local_player_osd_layout, null);
        } catch (OutOfMemoryError e) {
            System.gc();
            local_osd_layout = inflater.inflate(R.layout.local_player_osd_layout, null);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        if (local_osd_layout == null) {
            finish();
            return;
        }
        contentContainer.addView(local_osd_layout);
        mediaController = new LocalNewMediaController(this, mediaPlayerLib, contentContainer, null);
        mediaController.init();
        ((LocalNewMediaController) mediaController).setOnUpdateViewsListener(new LocalNewMediaController
                .OnUpdateViewsListener() {
            // Runs when a download finishes. It switches to the new local path in mode 2, returns
            // to the saved position if any, removes the cover and reruns analysis so SR support is
            // checked on the local file.
            @Override
            public void onViewsUpdate(String localtion) {
                videoPath = localtion;
                VLog.v(TAG, "download finish, change play video path = " + videoPath);
                mediaController.setMediaPath(videoPath, 2);
                if (lastPos != -1) {
                    mediaPlayerLib.seekTo(lastPos);
                }
                showVideoCover(false, null, null, 0, 0);
                analysisSport();
            }
        });
        ((LocalNewMediaController) mediaController).setDevice(mDevice);
        ((LocalNewMediaController) mediaController).setPlayerWaitView(waitProgressView);
        ((MediaCtrlLineLayouter) contentContainer).setMediaCtrl(mediaController);
        ((MediaCtrlLineLayouter) contentContainer).setmFrameSurfaceView(frameSurfaceView, verticalShowView, null);
        initWaterMgr();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // The delete button shows the more drawable and forwards its click to the controller,
            // which decides what happens.
            case R.id.btn_delete:
                mediaController.onPerformClick(v, null);
                break;
            case R.id.tv_player_track_menu:
                // Toggles the GPS map on each tap.
                mapView.setVisibility(mapView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mediaPlayerLib != null) { mediaPlayerLib.updateZoomMode();}
        // Portrait shows the title bar and stops the controller's time counting; landscape hides
        // the bar and starts counting for the current path. Resizing, the map, the status bar, the
        // menu pop, the view refresh and the H265 warnings follow, and the controller is told
        // about the change last.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            frameSurfaceView.updateChildSurfaceShow(false, newConfig);
            titleBarLayout.setVisibility(View.VISIBLE);
            ((LocalNewMediaController) mediaController).stopCalculateTime();
        } else {
            frameSurfaceView.updateChildSurfaceShow(true, newConfig);
            titleBarLayout.setVisibility(View.GONE);
            ((LocalNewMediaController) mediaController).startCalculateTime(videoPath);
        }
        playerFrameLayout.updateByFigurationChanged(newConfig);
        updateSportHandlerParams(newConfig.orientation);
        updateFrameMapView(newConfig.orientation);
        setStatusBarVsibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        if (playerFrameLayout != null) {
            if (playerFrameLayout.frameSurface != null) {
                playerFrameLayout.frameSurface.dismissMenuPop();
            }
        }
        updateFrameVerShowView();
        updateH265Warn(newConfig.orientation);
        mediaController.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent runs first so mDevice and the mode flags are set before any base setup in
        // super.onCreate, and layoutResId is assigned before super.onCreate runs.
        initIntent();
        layoutResId = R.layout.activity_custom_local_player_layout;
        super.onCreate(savedInstanceState);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        // Registrations made here are undone in onDestroy.
        AppLib.getInstance().videoMgr.register(2162691, this);
        AppLib.getInstance().videoMgr.register(2162692, this);
        initViews();
    }

    @Override
    public void onDestroy() {
        // A pending retry is removed first so it cannot call setMediaPath after teardown has
        // begun.
        messageHandler.removeCallbacks(retryRunnable);
        frameSurfaceView.closeH265WarnPopup();
        super.onDestroy();
        if (sportHandlerMgr != null) {
            sportHandlerMgr.destroy();
        }
        AppLib.getInstance().videoMgr.unRegister(this);
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back closes the screen in portrait; in landscape it only switches the controller
                // to vertical.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                } else {
                    mediaController.setLandscapeOrVertical(false);
                }
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Returning false leaves volume keys to the system; every other key is consumed by
                // returning true.
                return false;
            //不处理音量键
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved only when playing, so a paused player leaves lastPos at its
        // previous value.
        if (mediaPlayerLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
            lastPos = mediaPlayerLib.getCurTime();
            mediaPlayerLib.pause();
        }
        /*退出播放时恢复缩略图生成。*/
        if (isFinishing()) {
            AppLib.getInstance().localResMgr.redothumbUtil();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LocalNewMediaController) mediaController).resume();
        // Restarts playback only when the first start already happened and the activity went
        // through onStop; a pause without a stop resumes through the controller alone.
        if (mediaController != null && isStartAnlyData && isOnStop) {
            VLog.v(TAG, " if (mediaCtrl != null && isStartAnlyData)");
            isOnStop = false;
            mediaCtrlPlay();
        }
        if (mapView != null) mapView.setmActivity(this);
        setStatusBarVsibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        updateFrameMapView(getResources().getConfiguration().orientation);
        updateH265Warn(getResources().getConfiguration().orientation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        /* 播放期间停止缩略图生成。*/
        if (null != AppLib.getInstance().localResMgr.thumbUtil) {
            AppLib.getInstance().localResMgr.thumbUtil.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // SR parsing stops and the controller is hidden and stopped; isOnStop lets onResume know a
        // restart is needed.
        ParsingSRCarAndRoadData.getInstance().setStopParsingSRData();
        isOnStop = true;
        if (mediaController != null && mediaController.isSupportHide()) {
            mediaController.hide(false);
        }
        if (mediaController != null) {
            ((LocalNewMediaController) mediaController).stop();
        }
    }

    /**
     * 显示或隐藏视频封面
     */
    @Override
    public void showVideoCover(boolean isShow, String resolution, String fps, int bitRate,
                               int audioType) {
        // Needs the frame view and both cover views; the resolution, fps, bitrate and audio
        // arguments are not used here.
        if (frameSurfaceView == null || frameSurfaceView.videoCover == null || frameSurfaceView.defaultVideoCover == null) return;
        if (isShow) {
            // Sources are tried in order: the playback or local cover file, then the cloud
            // thumbnail URL, which overrides both, then a device thumbnail looked up by the
            // entry's startTime scaled by 1000. Rear-camera files of an associated device are
            // looked up on the slave device.
            String videoCoverPath = isSpecialCam ? getPlaybackCoverPath() : getLocalCoverPath();
            if (!StringUtils.isEmpty(cloudAlbumThumbUrl)) {
                videoCoverPath = cloudAlbumThumbUrl;
            }
            if ((StringUtils.isEmpty(videoCoverPath) || !new File(videoCoverPath).exists()) &&
                    StringUtils.isEmpty(cloudAlbumThumbUrl)) {
                VBaseFile baseFile = curPos <= playbackVideos.size() - 1 ? playbackVideos.get(curPos) : null;
                if (baseFile != null) {
                    String thumbPath;
                    if (mDevice.isAssociated() && VBaseFile.isRearCamFile(baseFile.name)) {
                        //后摄文件从从设备获取缩略图
                        thumbPath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev()).getThumbImgByTime(((VVideo)baseFile).startTime * 1000);
                    } else {
                        thumbPath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice).getThumbImgByTime(((VVideo)baseFile).startTime * 1000);
                    }
                    if (!StringUtils.isEmpty(thumbPath)) {
                        videoCoverPath = thumbPath;
                    }
                }
            }
            // A cloud URL is loaded without the file existence check that applies to local paths;
            // when no source qualifies, the default cover is shown instead.
            if ((!StringUtils.isEmpty(videoCoverPath) && new File(videoCoverPath).exists()) || !StringUtils.isEmpty(cloudAlbumThumbUrl)) {
                Glide.with(this).load(videoCoverPath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(frameSurfaceView.videoCover);
                frameSurfaceView.defaultVideoCover.setVisibility(View.GONE);
                frameSurfaceView.videoCover.setVisibility(View.VISIBLE);
            } else {
                frameSurfaceView.defaultVideoCover.setVisibility(View.VISIBLE);
                frameSurfaceView.videoCover.setVisibility(View.GONE);
            }
        } else {
            frameSurfaceView.defaultVideoCover.setVisibility(View.GONE);
            frameSurfaceView.videoCover.setVisibility(View.GONE);
        }
    }

    /**
     * Regenerates the cached image path when it is empty or missing, and returns it only if that
     * file then exists; otherwise returns null.
     */
    private String getLocalCoverPath() {
        VBaseFile tmpVideo = getDatabaseFile(allVideoPaths[curPos]);
        if (tmpVideo != null) {
            if (StringUtils.isEmpty(tmpVideo.cacheImgUrl) || !new File(tmpVideo.cacheImgUrl).exists()) {
                tmpVideo.updateCacheImgUrl();
            }
            if (new File(tmpVideo.cacheImgUrl).exists()) {
                return tmpVideo.cacheImgUrl;
            }
        }
        return null;
    }

    // 从数据库中获取文件信息，并记录云相册信息
    private VBaseFile getDatabaseFile(String fileName) {
        VBaseFile file = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(fileName);
        if (file == null) {
            return null;
        }
        cloudAlbumID = file.cloudAlbumId;
        cloudAlbumThumbUrl = file.thumUrl;
        return file;
    }

    /**
     * The device router URL is built from the file at position, and is used only outside cloud
     * album mode. Otherwise the stored remoteUrl is
     * returned, or null.
     */
    private String getPlaybackFileUrl(int position) {
        VBaseFile file = null;
        if (isSpecialCam) {
            // Special-camera mode takes the file from playbackVideos at the same index, with null
            // when the index is past the end; other modes use the database record of the path.
            file = position <= playbackVideos.size() - 1 ? playbackVideos.get(position) : null;
        } else {
            file = getDatabaseFile(allVideoPaths[position]);
        }
        if (!isCloudAlbum && file != null && DeviceRouterService.getInstance().deviceRouter != null)
            return DeviceRouterService.getInstance().deviceRouter.getPlayBackFileUrl(connInfo, file, mDevice);
        return file != null && file.remoteUrl != null ? file.remoteUrl : null;
    }

    private String getPlaybackCoverPath() {
        if (playbackVideos != null && !playbackVideos.isEmpty()) {
            // Looks up the cover in the folder of the current playback entry; returns null when
            // the list is empty or curPos is past its end.
            VBaseFile file = curPos <= playbackVideos.size() - 1 ? playbackVideos.get(curPos) : null;
            if (file != null) {
                return AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurConnectDev()).getNewFolderFilePath(mDevice, file.name, true);
            }
        }
        return null;
    }

    public String getCurrentVideoPath() {
        return allVideoPaths[curPos];
    }

    /**
     * Advances curPos and clamps it to the last index, so calling this at the end returns the same
     * entry again, e.g. length 5 and curPos 4 stays at 4. Callers should expect curPos to change.
     */
    public String getNextVideoPath() {
        curPos++;
        if (curPos >= allVideoPaths.length)
            curPos = allVideoPaths.length - 1;
        if (isVideoDownloaded(allVideoPaths[curPos])) {
            return "file://" + allVideoPaths[curPos];//本地视频
        } else {
            return getPlaybackFileUrl(curPos);//回放视频
        }
    }

    /**
     * Moves curPos back and clamps it at 0, so calling this on the first entry returns that entry
     * again.
     */
    public String getPreVideoPath() {
        curPos--;
        if (curPos < 0)
            curPos = 0;
        if (isVideoDownloaded(allVideoPaths[curPos])) {
            return "file://" + allVideoPaths[curPos];//本地视频
        } else {
            return getPlaybackFileUrl(curPos);//回放视频
        }
    }

    public int getCurPos() {
        return curPos;
    }

    public String[] getVideoPaths() {
        return allVideoPaths;
    }

    public int getVideoNum() {
        return allVideoPaths.length;
    }

    /**
     * True only for a non-http path whose file exists and whose record has isDownFinish set. The
     * download-finished notification is sent whenever the file and record qualify, even if the
     * result is false, and the database lookup also updates the cloud album fields.
     */
    public boolean isVideoDownloaded(String path) {
        boolean isStartWithHttp = isHttpUrl(path);
        VVideo tmpVideo = (VVideo) getDatabaseFile(path);
        VLog.v(TAG, "tmpVideo = " + tmpVideo);
        boolean isDownloadFinish = new File(path).exists() && tmpVideo != null && tmpVideo.isDownFinish;
        boolean result = !isStartWithHttp && isDownloadFinish;
        VLog.v(TAG, "isStartWithHttp = " + isStartWithHttp + ", isDownFinish = " + isDownloadFinish + ", path = " + path);
        if (isDownloadFinish)
            AppLib.getInstance().localResMgr.notifyMessage(197892, null);
        return result;
    }

    @Override
    public int getCloseExit() {
        return 0;
    }

    @Override
    public int getOpenEnter() {
        return 0;
    }
}
