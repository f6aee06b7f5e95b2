package com.bririrex.app.ui.fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.video.VideoConcatUtil;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.player.LocalNewMediaController;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VideoPlayUtils;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalPlayerFragment extends AbsPlayerFragment implements IMsgObserver{
    public boolean isCloudAlbum;//云相册
    public boolean is360File;
    private Device mDevice;
    private HttpConnInfo connInfo;
    public VVideo curVideoFile;
    public VBaseFile isSpecialCamCurrentBaseFile;
    public final List<VBaseFile> playbackVideos = new ArrayList<>();
    /**当前播放的文件在列表中的序列*/
    public int curPos = -1;
    private boolean isExternalMedia;
    private SportHandlerMgr sportHandlerMgr;
    private boolean isSpecialCam;
    private int mediaCtrlPlayGeneration;
    private ImageView btnSwitch360Mode;
    private boolean isStartAnlyData;
    private String[] allVideoPaths;
    private boolean coverSuppressedForPlayback;
    private boolean waitingFirstFrameToHideCover;
    private SurfaceView current360View;
    @Nullable
    private Surface current360Surface;
    private Pair<Integer, Integer> cachedVideoWidthAndHeight = null;
    private final Runnable firstFrameCoverTimeout;

    private String describeBaseFile(@Nullable VBaseFile file) {
        if (file == null) {
            return "null";
        }
        return "{localUrl=" + file.localUrl + ", name=" + file.name + ", deviceBssid=" + file.deviceBssid
                + ", isFishEye=" + file.isFishEye + ", sensorType=" + file.sensorType + ", model=" + file.model + "}";
    }

    private String describeDevice(@Nullable Device device) {
        if (device == null) {
            return "null";
        }
        return "{bssid=" + device.bssid + ", uuid=" + device.devUuid + ", installSite=" + device.fishEyeInstallSite
                + ", isFishEye=" + device.isFishEye + ", sensorType=" + device.sensorType + "}";
    }

    private boolean hasValidCurrent360Surface() {
        return is360File && current360Surface != null && current360Surface.isValid();
    }

    /**
     * Views are unbound from the controller and player first, so none of them touches a controller
     * that is about to be destroyed. fullDestroy false only changes how a LocalNewMediaController
     * is torn down.
     */
    private void destroyMediaController(boolean fullDestroy) {
        if (frameSurfaceView != null) {
            frameSurfaceView.setMediaCtrl(null);
            frameSurfaceView.setMediaPlayerLib(null);
        }
        if (frameVerticalShowView != null) {
            frameVerticalShowView.setMediaCtrl(null);
        }
        if (playerFrameLayout != null) {
            playerFrameLayout.setMediaCtrl(null);
        }
        if (mediaCtrl == null) {
            return;
        }

        // The controller is detached from the player before destruction so its teardown cannot
        // call into the player.
        mediaCtrl.updateMediaPlayerLib(null);
        if (!fullDestroy && mediaCtrl instanceof LocalNewMediaController) {
            ((LocalNewMediaController) mediaCtrl).destroyForViewRecreation();
        } else {
            mediaCtrl.destroy();
        }
        mediaCtrl = null;
    }

    private void detachSportHandlerMediaPlayer() {
        if (sportHandlerMgr != null) {
            sportHandlerMgr.updateMediaPlayerLib(null);
        }
    }

    private boolean ensurePlayerInitialized() {
        if (mediaPlayerLib != null && mediaCtrl != null) {
            // Even when both halves already exist, the 360 surface is rebound in case it changed
            // since the player was created.
            bindCurrent360SurfaceToPlayer();
            return true;
        }

        VLog.w("LocalPlayerFragment", "Re-initialize incomplete player state"
                + ", mLib=" + mediaPlayerLib
                + ", mediaCtrl=" + mediaCtrl);

        // Bumping the generation before tearing down lets callbacks tied to the old controller
        // tell they are stale.
        mediaCtrlPlayGeneration++;
        isStartAnlyData = false;
        // The sport handler is detached and the old player released before the controller is
        // dropped, so nothing keeps driving a player that is being replaced.
        detachSportHandlerMediaPlayer();
        release();
        mediaPlayerLib = null;
        // Passing false keeps view-recreation teardown for LocalNewMediaController instead of a
        // full destroy.
        destroyMediaController(false);

        // Re-creating the player can still leave either half missing, so both are checked again
        // before reporting success.
        super.setupPlayer();
        bindCurrent360SurfaceToPlayer();
        if (!(mediaPlayerLib != null && mediaCtrl != null)) {
            VLog.e("LocalPlayerFragment", "Player initialization failed"
                    + ", mLib=" + mediaPlayerLib
                    + ", mediaCtrl=" + mediaCtrl);
            return false;
        }

        return true;
    }

    /**
     * Database records take priority; for external media the current base file is matched against
     * its local or remote URL, and null means neither source knows the path.
     */
    private VBaseFile getDatabaseFile(String path) {
        VBaseFile dbFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(path);
        if (dbFile != null) {
            return dbFile;
        }
        if (isExternalMedia && isSpecialCamCurrentBaseFile instanceof VVideo) {
            VVideo currentExternalFile = (VVideo) isSpecialCamCurrentBaseFile;
            if (pathEquals(path, currentExternalFile.localUrl) || pathEquals(path, currentExternalFile.remoteUrl)) {
                return currentExternalFile;
            }
        }
        return null;
    }

    private String getPlaybackFileUrl(int index) {
        VBaseFile file;
        if (isSpecialCam) {
            file = (VVideo) isSpecialCamCurrentBaseFile;
            // For special-cam playback, index 0 is the base file itself and index n maps to
            // tripVideo entry n-1; e.g. index 2 plays tripVideo.get(1).
            if (index > 0) {
                //当前播放缩时后的视频
                file = file.tripVideo.get(index - 1);
            }
        } else {
            file = getDatabaseFile(allVideoPaths[index]);
        }
        if (file == null) {
            return null;
        }
        //状态为下载完成跳转本地
        File tmp = new File(file.localUrl);
        if (tmp.exists() && file.isDownFinish) {
            isSpecialCam = false;
            allVideoPaths[index] = file.localUrl;
            return "file://" + file.localUrl;
        }
        if (isExternalMedia && !StringUtils.isEmpty(file.remoteUrl)) {
            return file.remoteUrl;
        }
        if (!isCloudAlbum && DeviceRouterService.getInstance().deviceRouter != null) {
            Device playbackDevice = mDevice;
            // mDevice is read without a null check here, so this branch expects initIntent to have
            // resolved a device.
            if (playbackDevice.isNetworking()) {
                // When the device is networked, a child device whose trimmed bssid appears in the
                // file's local path replaces it as the playback source; if several match, the last
                // one in the list wins.
                for (Device networkingDev : playbackDevice.networkingChildDevice()) {
                    if (file.localUrl.contains(FileUtils.forceTrimFileName(networkingDev.bssid))) {
                        playbackDevice = networkingDev;
                    }
                }
            }
            return DeviceRouterService.getInstance().deviceRouter.getPlayBackFileUrl(connInfo, file, playbackDevice);
        }
        return file.remoteUrl != null ? file.remoteUrl : null;
    }

    private void handleInteractive360ViewClick(@NonNull SurfaceView view, @NonNull MotionEvent event) {
        if (view == current360View && mediaCtrl != null) {
            VLog.v("LocalPlayerFragment", view.getClass().getSimpleName() + " Click");
            // In portrait, a tap outside the visible 360 content toggles the album page controls instead
            if (isPortraitOrientation() && !isInsidePortrait360VisibleContent(view, event.getX(), event.getY())) {
                toggleAlbumPageControlsVisibility();
            } else if (mediaCtrl.isShowing()) {
                mediaCtrl.hide(true);
            } else {
                mediaCtrl.show();
            }
        }
    }

    private boolean hasActivePlaybackSession() {
        if (mediaPlayerLib == null) {
            return false;
        }
        AbsMediaPlayerLib.PLAYER_STATUS status = mediaPlayerLib.getStatus();
        // A null status counts as no session, as do idle, stop and error.
        return status != null && status != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE
                && status != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_STOP
                && status != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_ERR;
    }

    private void hidePanoramaSrOverlayAndControls() {
        if (panoramaSrOverlay != null) {
            panoramaSrOverlay.setVisibility(View.GONE);
        }
        if (sportHandlerMgr != null) {
            sportHandlerMgr.setPreviewVisible(false);
        }
        if (mediaCtrl instanceof LocalNewMediaController) {
            LocalNewMediaController controller = (LocalNewMediaController) mediaCtrl;
            controller.setSportHandlerMgr(null);
            controller.mBtnSr.setVisibility(View.GONE);
        }
        if (frameVerticalShowView != null) {
            frameVerticalShowView.tvSrTips.setVisibility(View.GONE);
            frameVerticalShowView.ivSrBtn.setVisibility(View.GONE);
            frameVerticalShowView.ivSRTip.setVisibility(View.GONE);
        }
    }

    private void initIntent() {
        Bundle bundle = getArguments();
        //播放就别解析了
        isStartAnlyData = false;
        if (AppLib.getInstance().devMgr != null) {
            String bssid = bundle.getString("bssid");
            String devUuid = bundle.getString("devUuid");
            // A device is looked up by uuid and bssid only when both are present; otherwise the
            // currently connected device is used.
            if (bssid == null || StringUtils.isEmpty(bssid)
                    || devUuid == null || StringUtils.isEmpty(devUuid)) {
                mDevice = AppLib.getInstance().devMgr.getCurConnectDev();
            } else {
                mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
            }
        }
        isSpecialCam = bundle.getBoolean("is_special_cam", false);
        isSpecialCamCurrentBaseFile = (VBaseFile) bundle.getSerializable("v_base_file");
        isCloudAlbum = bundle.getBoolean("key_key_is_cloud_album", false);
        isExternalMedia = bundle.getBoolean("key_key_is_external_media", false);
        // Special-cam playback lists videos from the device and, if associated, its slave, sorted
        // together.
        if (isSpecialCam && mDevice != null) {
            playbackVideos.addAll(AppLib.getInstance().liveMgr.getPlaybackVideo(mDevice));
            if (mDevice.isAssociated()) {
                playbackVideos.addAll(AppLib.getInstance().liveMgr.getPlaybackVideo(mDevice.getSlaveDev()));
            }
            Collections.sort(playbackVideos);
        }
        allVideoPaths = bundle.getStringArray("extra");
        // When the trip video has already been downloaded, slot 0 plays that file instead of the
        // original path.
        if (isSpecialCamCurrentBaseFile != null && isSpecialCamCurrentBaseFile.isSupportTripVideo()) {
            File tmpFile = new File(((VVideo) isSpecialCamCurrentBaseFile).getTripVideoDownloadPath());
            if (tmpFile.exists()) {
                allVideoPaths[0] = ((VVideo) isSpecialCamCurrentBaseFile).getTripVideoDownloadPath();
            }
        }
        curPos = bundle.getInt("position", 0);

        //设置连接信息
        connInfo = new HttpConnInfo();
        if (mDevice != null) {
            connInfo.httpUrlPre = DevApiTypeMgr.getInstance().getHttpUrlPre(mDevice.devApiType);
            connInfo.ipAddr = mDevice.ipAddrStr;
            connInfo.port = NetworkContast.HTTP_PORT;
        }

        if (bundle.getString("schema") != null) {
            videoPath = allVideoPaths[curPos];
        } else {
            if (isVideoDownloaded(allVideoPaths[curPos])){
                videoPath = "file://" + allVideoPaths[curPos];
            } else {
                videoPath = getPlaybackFileUrl(curPos);
                // An empty playback URL falls back to the raw local path so the player still gets
                // a source.
                if (TextUtils.isEmpty(videoPath)) {
                    VLog.e("LocalPlayerFragment", "getPlaybackFileUrl return empty, fallback local path: "
                            + allVideoPaths[curPos]);
                    videoPath = "file://" + allVideoPaths[curPos];
                }
            }
            ((ImageAndVideoActivity)getActivity()).updateDownloadedViews();

        }
        curVideoFile = (VVideo) getDatabaseFile(allVideoPaths[curPos]);
        VLog.v("LocalPlayerFragment", "initMpLib, will play video path = " + videoPath);

        //更新360切换按钮状态
        update360SwitchButtonVisibility();
        //非完全下载的视频则删除
        if (mDevice != null && mDevice.canAutoDown() && (curVideoFile == null || (!curVideoFile.isDownFinish && !curVideoFile.isTripVideo()))) {
            VLog.v("LocalPlayerFragment", "current is auto down, video non down finish, path = " + allVideoPaths[curPos] + ", delete result = " + FileUtils.deleteFile(allVideoPaths[curPos]));
        }
    }

    //初始化全景按钮
    private void init360SwitchButton() {
        VLog.d("LocalPlayerFragment", "init360SwitchButton: mediaCtrlView = " + container);
        // The OSD view is expected as the container's first child; without it no 360 or VR buttons
        // are set up.
        if (container == null || container.getChildCount() <= 0) {
            VLog.e("LocalPlayerFragment", "init360SwitchButton: mediaCtrlView is null or has no children!");
            return;
        }
        View osdView = container.getChildAt(0);
        initVrButtons(osdView);
        VLog.d("LocalPlayerFragment", "init360SwitchButton: osdView = " + osdView);
        
        btnSwitch360Mode = (ImageView) osdView.findViewById(R.id.btn_switch_360_mode);
        VLog.d("LocalPlayerFragment", "init360SwitchButton: btnSwitch360Mode = " + btnSwitch360Mode);
        
        if (btnSwitch360Mode != null) {
            btnSwitch360Mode.setOnClickListener(v -> {
                // The click only flips the flag and icon; it does not rebind any surface.
                is360File = !is360File;
                update360SwitchButtonIcon();
            });
            
            //初始化按钮图标
            update360SwitchButtonIcon();
            VLog.d("LocalPlayerFragment", "init360SwitchButton: 360 switch button initialized successfully");
        } else {
            VLog.e("LocalPlayerFragment", "init360SwitchButton: btnSwitch360Mode is null!");
        }
    }

    private void hideVideoCoverForPlayback() {
        // Hiding the cover directly cancels any pending first-frame hold so the timeout cannot act
        // on a later state.
        cancelFirstFrameCoverHold();
        coverSuppressedForPlayback = true;
        if (frameSurfaceView == null) {
            return;
        }

        if (frameSurfaceView.videoCover != null) {
            frameSurfaceView.videoCover.setVisibility(View.GONE);
        }

        if (frameSurfaceView.defaultVideoCover != null) {
            frameSurfaceView.defaultVideoCover.setVisibility(View.GONE);
        }
    }

    private void hideVideoCoverOnPlayStart() {
        if (frameSurfaceView != null && frameSurfaceView.videoCover != null) {
            // In landscape, or when the cover is already hidden, there is no first frame to wait
            // for, so the cover goes at once.
            if (getResources() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    || frameSurfaceView.videoCover.getVisibility() != View.VISIBLE) {
                hideVideoCoverForPlayback();
                return;
            }
            // Keep cover until the first decoded frame is actually rendered.
            waitingFirstFrameToHideCover = true;
            // Any earlier timeout is removed first so only one fallback is pending per play start.
            uiHandler.removeCallbacks(firstFrameCoverTimeout);
            // Only non-HTTP sources get the 5-second fallback; HTTP playback waits for the first
            // rendered frame alone.
            if (!isStartWithHttp(videoPath)) {
                uiHandler.postDelayed(firstFrameCoverTimeout, 5000);
            }
            armFirstFrameRenderedHook();
            VLog.d("LocalPlayerFragment", "Hold video cover until first frame is rendered");
        }
    }

    private void giveUpLocalPlay(){
        // When unsupported playback has already been handled, the user confirms before the screen
        // closes; otherwise a toast is shown and it closes at once.
        if (unsupportHandled){
            VLog.i("LocalPlayerFragment", "性能不足，弹出确认弹窗告知用户");
            VideoPlayUtils.handleInsufficientPerformance(getContext(),()->{
                //退出界面
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return null;
            });
        }else {
            VLog.i("LocalPlayerFragment", "unSupportLocalPlay finish");
            VToast.makeLong(R.string.player_playing_err);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private Pair<Integer, Integer> getVideoWidthAndHeight() {
        // Only sizes with both sides positive are cached, so a failed read is retried on the next
        // call.
        if (cachedVideoWidthAndHeight != null
                && cachedVideoWidthAndHeight.first > 0
                && cachedVideoWidthAndHeight.second > 0) {
            VLog.d("LocalPlayerFragment", "使用缓存的视频宽高: " + cachedVideoWidthAndHeight);
            return cachedVideoWidthAndHeight;
        }

        if (isLocalVideoReady()) {
            String localPath = curVideoFile.localUrl;
            Pair<Integer, Integer> wh = VideoConcatUtil.getVideoWidthAndHeight(localPath);
            VLog.d("LocalPlayerFragment", "从 curVideoFile.localUrl 读取视频的宽高，localUrl = " + localPath + "，videoWidthAndHeight = " + wh);
            if (wh != null && wh.first > 0 && wh.second > 0) {
                cachedVideoWidthAndHeight = wh;
            }
            return wh;
        } else if (!TextUtils.isEmpty(videoPath)) {
            VLog.d("LocalPlayerFragment", "curVideoFile 或 localUrl 为空，尝试从 strVideoPath 获取视频宽高");
            // Remote sources are measured asynchronously, and (0, 0) is returned meanwhile;
            // callers treat zero as unknown.
            if (isStartWithHttp(videoPath)) {
                VLog.d("LocalPlayerFragment", "strVideoPath 是远程路径，异步获取视频宽高: " + videoPath);
                asyncGetVideoWidthAndHeight(videoPath);
                return new Pair<>(0, 0);
            } else {
                String localPath = videoPath.replace("file://", "");
                Pair<Integer, Integer> wh = VideoConcatUtil.getVideoWidthAndHeight(localPath);
                VLog.d("LocalPlayerFragment", "从 strVideoPath 读取视频的宽高，strVideoPath = " + localPath + "，videoWidthAndHeight = " + wh);
                if (wh != null && wh.first > 0 && wh.second > 0) {
                    cachedVideoWidthAndHeight = wh;
                }
                // May return null or non-positive sizes when the read fails; these are returned
                // but not cached.
                return wh;
            }
        } else {
            VLog.w("LocalPlayerFragment", "读取视频的宽高失败，curVideoFile 和 strVideoPath 都为空");
            return new Pair<>(0, 0);
        }
    }
}
