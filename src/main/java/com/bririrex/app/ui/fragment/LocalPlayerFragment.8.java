package com.bririrex.app.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.sharedata.VrGyroStateStore;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.player.LocalNewMediaController;
import com.bririrex.app.ui.player.PlayerFrameLayout;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.io.File;

public class LocalPlayerFragment extends AbsPlayerFragment implements IMsgObserver {

    private String[] allVideoPaths;
    @Nullable
    private Mode360 applied360Mode;
    private ImageView btnResetVrView;
    private ImageView btnResetVrViewPortrait;
    private ImageView btnSwitch360Mode;
    private ImageView btnToggleGyro;
    private ImageView btnVrRatio;
    private ImageView btnWatermarkLand;
    private ImageView btnWatermarkPortrait;
    private ImageView coverLayoutListenerHost;
    public VVideo curVideoFile;
    @Nullable
    private Surface current360Surface;
    private SurfaceView current360View;
    private int current360ViewGeneration;
    private View installSiteAppliedView;
    public boolean is360File;
    private boolean is360ModeLocked;
    private boolean isDecoderReleasedOnStop;
    //添加一个标记位，在视频存在下载的场景下，标识参数是否需要更新，及播放过程中是否需要更换播放文件
    private boolean isExternalMedia;
    private boolean isPlayerViewReady;
    private boolean isSpecialCam;
    public VBaseFile isSpecialCamCurrentBaseFile;
    private boolean isStartAnlyData;
    private ImageView ivGyroPortrait;
    private View llFisheyeAdjustPortrait;
    private View llGyroPortrait;
    private View m360BgView;
    private View mLast360View;
    private int mediaCtrlPlayGeneration;
    private boolean pending360Play;
    private boolean portrait360ParentLayoutPending;
    private SportHandlerMgr sportHandlerMgr;
    private double videoScale;
    private ViewStub viewStub;
    public int curPos = -1;
    private long seekPos = -1;
    private long pending360SeekPos = -1;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    private boolean isGyroEnabled = false;
    private final Runnable retryRunnable;
    // 上一次处理过的屏幕方向
    int lastOrientation;

    public boolean isVideoDownloaded(String strVideoPath) {
        //查询是否在在线
        boolean cond1 = isStartWithHttp(strVideoPath);
        VVideo tmpVideo = (VVideo) getDatabaseFile(strVideoPath);
        VLog.v("LocalPlayerFragment", "tmpVideo = " + tmpVideo);
        // A path counts as downloaded only if the file exists, holds at least 1000 bytes, and its
        // database record is marked finished; a missing record fails the check.
        boolean cond2 = new File(strVideoPath).exists() && new File(strVideoPath).length() >= 1000 && tmpVideo != null && tmpVideo.isDownFinish;
        VLog.v("LocalPlayerFragment", "isStartWithHttp = " + cond1 + ", isDownFinish = " + cond2 + ", path = " + strVideoPath);
        if (cond2) {
            AppLib.getInstance().localResMgr.notifyMessage(197892, null);
        }
        // An http path never counts as downloaded, even when a finished local copy exists; the
        // notification above is still sent in that case.
        return !cond1 && cond2;
    }

    public ViewGroup.LayoutParams getVideoLayoutParams() {
        if (!isAdded()) {
            VLog.e("LocalPlayerFragment", "Fragment is not attached to an Activity");
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        RelativeLayout.LayoutParams vurf = (RelativeLayout.LayoutParams) unusedView.getLayoutParams();
        Pair<Integer, Integer> size = getVideoWidthAndHeight();
        //根据视频大小计算显示的时候长度/宽度
        videoScale = NumUtil.saveDiv(size.second, (double) size.first);
        if (videoScale <= 0) {
            videoScale = 9 / 16d;
            VLog.d("LocalPlayerFragment", "getVideoLayoutParams: 使用默认视频宽高比 9:16");
        } else {
            VLog.d("LocalPlayerFragment", "getVideoLayoutParams: 使用实际视频宽高比 = " + videoScale);
        }

        int vWidth = 0;
        int vHeight = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //高为短边
            vHeight = Math.min(DisplayUtils.getScreenWidth(getActivity()), DisplayUtils.getScreenHeight(getActivity()));
            // Landscape fits the video to the short screen edge and derives the width from it,
            // e.g. 1080 / 0.5625 = 1920.
            vWidth = (int) (vHeight / videoScale);
            //宽为整个屏幕减去虚拟键的宽，在减去视频的宽
            vurf.setMargins((DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.getVirtualBarHeight(getActivity(), true) - vWidth) / 2, 0, 0, 0);
        } else {
            //宽为短边
            vWidth = Math.min((DisplayUtils.getScreenWidth(getActivity())), DisplayUtils.getScreenHeight(getActivity()));
            // Portrait fits the short edge as width, e.g. 1080 * 0.5625 = 607 px high for a 16:9
            // clip.
            vHeight = (int) (vWidth * videoScale);

            PlayerFrameLayout.PortraitVideoRect portraitRect = null;
            if (playerFrameLayout != null) {
                portraitRect = playerFrameLayout.resolvePortraitVideoRect(videoScale);
            }
            // When the player layout reports that the controls overlay the video, its computed
            // rectangle replaces the plain full-width size.
            if (portraitRect != null && portraitRect.ctrlOverlay) {
                vWidth = portraitRect.width;
                vHeight = portraitRect.height;
                vurf.setMargins(portraitRect.marginLeft, portraitRect.marginTop, 0, 0);
            } else {
                // Otherwise the video is centred inside a 16:9 box, plus a fixed top offset. A
                // 16:9 clip gives a zero offset; taller clips give a negative offset.
                vurf.setMargins(0,
                        (int) ((double) ((vWidth * 9f / 16f - vHeight) / 2f)
                                + getResources().getDimension(R.dimen.local_surface_margin_top)),
                        0,
                        0);
            }
        }
        vurf.width = vWidth;
        vurf.height = vHeight;
        return vurf;
    }

    @Override
    protected void setupPlayer() {
        LogcatUtils.printStack("LocalPlayerFragment", "play");
        ImageAndVideoActivity imageAndVideoActivity = (ImageAndVideoActivity) getActivity();
        if (imageAndVideoActivity == null) {
            return;
        }
        // Only the fragment whose file matches the activity's current path may start playback.
        // This keeps off-screen pages in the pager from playing.
        if (isSpecialCam) {
            if (!isSpecialCamCurrentBaseFile.localUrl.equals(imageAndVideoActivity.mCurrentVBaseFilePath)) {
                VLog.v("LocalPlayerFragment", "isSpecialCamCurrentVbaseFile.localUrl:" + isSpecialCamCurrentBaseFile.localUrl + this.hashCode());
                VLog.v("LocalPlayerFragment", "((ImageAndVideoActivity)getActivity()).mCurrentVBaseFilePath:" + imageAndVideoActivity.mCurrentVBaseFilePath);
                return;
            }
        } else {
            if (!imageAndVideoActivity.mCurrentVBaseFilePath.equals(curVideoFile.localUrl)) {
                VLog.v("LocalPlayerFragment", "curVideoFile.localUrl:" + curVideoFile.localUrl);
                return;
            }

        }
        // The flag is set before initialisation, so a failed init still counts as the page having
        // auto-played.
        imageAndVideoActivity.isAutoPlayed = true;
        if (!ensurePlayerInitialized()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mediaCtrl != null) {
                mediaCtrl.setLandscapeOrVertical(true);
            }
        }
        registerEventHandler();
        analysisSport();
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            // This message starts playback of the current page.
            case 143379:
                setupPlayer();
                break;
            // Full teardown of the player. Bumping mediaCtrlPlayGeneration and clearing the
            // pending 360 play and seek lets queued callbacks from the old player see they are
            // stale.
            case 143380:
                detachSportHandlerMediaPlayer();
                release();
                mediaPlayerLib = null;
                mediaCtrlPlayGeneration++;
                pending360Play = false;
                pending360SeekPos = -1;
                isStartAnlyData = false;
                if (mediaCtrl != null) {
                    if (isPlayerViewReady) {
                        mediaCtrl.mOsdRoot.setVisibility(View.GONE);
                    }
                    destroyMediaController(false);
                }
                // The views below exist only after initViews, so UI resets are skipped before the
                // view is ready or after it is destroyed.
                if (!isPlayerViewReady) {
                    break;
                }
                frameSurfaceView.videoCover.setVisibility(View.VISIBLE);
                waitProgressView.setVisibility(View.GONE);
                frameSurfaceView.ivFrameSurfacePlayButton.setVisibility(View.VISIBLE);
                frameVerticalShowView.setVisibility(View.GONE);
                if (sportHandlerMgr != null) {
                    sportHandlerMgr.setPreviewVisible(false);
                }
                break;
            case 143383:
                setLayoutParamsMapVisible();
                break;
            case 143384:
            case 143385:
                setLayoutParamsMapGone();
                break;
            case 143392:
                // Reloads the record from the database so changed SR info is shown. A null result
                // leaves curVideoFile null.
                if (curVideoFile != null && srInfoView != null) {
                    curVideoFile = (VVideo) getDatabaseFile(curVideoFile.localUrl);
                    if (curVideoFile != null) {
                        srInfoView.setSRInfo(curVideoFile.srInfo);
                        syncSportOverlaySceneAndLayout();
                        if (frameVerticalShowView != null) {
                            frameVerticalShowView.setIsRideSr(SRUtils.isRideSr(curVideoFile.srInfo));
                        }
                    }
                }
                break;
            case 2162692:
                // getActivity() can return null after detach, in which case this line throws.
                getActivity().runOnUiThread(() -> handleVideoMgrMessage(obj));
                break;
            case 18874387:
                if (obj instanceof String) {
                    if (curVideoFile != null) {
                        String path = (String) obj;
                        // Track messages are acted on only for the file shown on this page, and
                        // only while its views exist.
                        if (pathEquals(curVideoFile.localUrl, path) && isPlayerViewReady) {
                            uiHandler.post(() -> handleSportsTrackMessage(path));
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Always returns false, whatever the message.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The 360 view is refreshed on every configuration change, even when the orientation is
        // unchanged, and is posted so it runs after the new layout pass.
        if (frameSurfaceView != null && is360File) {
            frameSurfaceView.post(() -> refresh360ViewAfterConfigChange());
        }
        // 方向未变化时不重复处理
        if (lastOrientation != -1 && lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;
        if (mediaPlayerLib != null) {
            mediaPlayerLib.updateZoomMode();
        }

        if (mediaCtrl != null) {
            // Portrait stops the controller's time calculation and landscape restarts it with the
            // current path. This assumes mediaCtrl is a LocalNewMediaController.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 横屏切换为竖屏
                frameSurfaceView.updateChildSurfaceShow(false, newConfig);
                ((LocalNewMediaController) mediaCtrl).stopCalculateTime();
            } else {
                frameSurfaceView.updateChildSurfaceShow(true, newConfig);
                ((LocalNewMediaController) mediaCtrl).startCalculateTime(videoPath);
            }
        }

        if (playerFrameLayout != null) {
            playerFrameLayout.updateByFigurationChanged(newConfig);
        }
        updateSportHandlerLayoutForCurrentScene();
        applyCoverLayout();
        updateSnapParams();
        if (playerFrameLayout != null && playerFrameLayout.frameSurface != null) {
            playerFrameLayout.frameSurface.dismissMenuPop();
        }
        // 切屏之后处理h265弹窗信息
        updateH265Warn(newConfig.orientation);
        if (mediaCtrl != null) {
            updateFrameVerShowView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resets per-view state and bumps both generation counters before the view is built, so
        // callbacks left from an earlier view instance are ignored.
        isPlayerViewReady = false;
        applied360Mode = null;
        current360Surface = null;
        pending360Play = false;
        pending360SeekPos = -1;
        isDecoderReleasedOnStop = false;
        current360ViewGeneration++;
        mediaCtrlPlayGeneration++;

        // Mode and gyro state are resolved before super.onCreateView, which may build views that
        // read them.
        current360Mode = resolveInitial360Mode();
        isGyroEnabled = VrGyroStateStore.isEnabled();

        View savedView = super.onCreateView(inflater, container, savedInstanceState);

        initIntent();

        // Each id is registered with the manager that sends it. onDestroy unregisters from all
        // four managers, not from onDestroyView, so messages can arrive while no view exists.
        AppLib.getInstance().videoMgr.register(2162691, this);
        AppLib.getInstance().videoMgr.register(2162692, this);
        AppLib.getInstance().videoMgr.register(143379, this);
        AppLib.getInstance().videoMgr.register(143380, this);
        AppLib.getInstance().localResMgr.register(143383, this);
        AppLib.getInstance().localResMgr.register(143384, this);
        AppLib.getInstance().liveMgr.register(143385, this);
        AppLib.getInstance().localResMgr.register(143392, this);
        AppLib.getInstance().sportsTrackMgr.register(18874387, this);

        initViews();

        // Set only after initViews, because handlers check this flag before touching views.
        isPlayerViewReady = true;
        update360SwitchButtonVisibility();
        // 先显示封面
        showVideoCover(true, null, null, 0, 0);

        if (curVideoFile != null && frameVerticalShowView != null) {
            frameVerticalShowView.setIsRideSr(SRUtils.isRideSr(curVideoFile.srInfo));
        }

        return savedView;
    }

    @Override
    public void onDestroy() {
        // Removes a pending retry so it cannot run after destruction.
        uiHandler.removeCallbacks(retryRunnable);
        if (frameSurfaceView != null) {
            frameSurfaceView.closeH265WarnPopup();
        }
        // The sport handler is detached before the player is released in super.onDestroy, so it
        // never keeps a released player.
        detachSportHandlerMediaPlayer();
        super.onDestroy();
        if (sportHandlerMgr != null) {
            sportHandlerMgr.destroy();
        }
        AppLib.getInstance().videoMgr.unRegister(this);
        AppLib.getInstance().localResMgr.unRegister(this);
        AppLib.getInstance().liveMgr.unRegister(this);
        AppLib.getInstance().sportsTrackMgr.unRegister(this);
        if (frameVerticalShowView != null) {
            frameVerticalShowView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        VLog.v("LocalPlayerFragment", "onDestroyView");
        cancelAutoPlayAfterCover();
        if (frameSurfaceView != null) {
            frameSurfaceView.setBlockParentSwipeInPortrait(false);
        }
        // Same reset as onCreateView. The generation bumps make callbacks queued for this view
        // stale before the player is released.
        isPlayerViewReady = false;
        applied360Mode = null;
        current360Surface = null;
        pending360Play = false;
        pending360SeekPos = -1;
        current360ViewGeneration++;
        mediaCtrlPlayGeneration++;
        isStartAnlyData = false;
        detachSportHandlerMediaPlayer();

        release();
        mediaPlayerLib = null;
        // The controller is destroyed fully only when the activity is finishing, or when no
        // activity is attached.
        boolean isActivityFinishing = (getActivity() == null) || getActivity().isFinishing();
        destroyMediaController(isActivityFinishing);
        coverLayoutListenerHost = null;
        portrait360ParentLayoutPending = false;

        // 清理 360° 相关的视图引用
        current360View = null;
        installSiteAppliedView = null;
        // 清理视图引用
        surfaceView = null;
        container = null;
        btnSwitch360Mode = null;
        btnResetVrView = null;
        btnResetVrViewPortrait = null;
        btnToggleGyro = null;
        btnVrRatio = null;
        llGyroPortrait = null;
        ivGyroPortrait = null;
        llFisheyeAdjustPortrait = null;
        btnWatermarkLand = null;
        btnWatermarkPortrait = null;
        viewStub = null;
        super.onDestroyView();
    }

    /**
     * 外部视频下载完成后，刷新当前播放视频路径与 UI 信息，并停止当前播放，等待播放本地文件。
     */
    public void onExternalVideoDownloaded(@Nullable VVideo finishedVideo) {
        // Applies only to external media. A null video or an empty path is logged and ignored.
        if (!isExternalMedia || finishedVideo == null || StringUtils.isEmpty(finishedVideo.localUrl)) {
            VLog.e("LocalPlayerFragment", "onExternalVideoDownloaded invalid video = " + finishedVideo);
            return;
        }
        String localPath = finishedVideo.localUrl.replace("file://", "");
        // 同步本地内存中的 VVideo 与文件列表
        curVideoFile = finishedVideo;
        isSpecialCamCurrentBaseFile = finishedVideo;
        // The list entry is replaced only when curPos is a valid index.
        if (allVideoPaths != null && curPos >= 0 && curPos < allVideoPaths.length) {
            allVideoPaths[curPos] = localPath;
        }
        videoPath = "file://" + localPath;
        isStartAnlyData = false;
        // 播放源换成本地文件后清除分辨率缓存
        clearVideoWidthAndHeightCache();
        if (frameVerticalShowView != null) {
            frameVerticalShowView.setIsRideSr(SRUtils.isRideSr(finishedVideo.srInfo));
        }
        if (mediaCtrl != null) {
            mediaCtrl.videoPath = videoPath;
        }
        if (mediaPlayerLib != null) {
            AbsMediaPlayerLib.PLAYER_STATUS status = mediaPlayerLib.getStatus();
            // Stops only an active player. The user restarts with the play button shown below.
            if (status != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_STOP && status != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE) {
                mediaPlayerLib.stop();
            }
        }
        if (waitProgressView != null) {
            waitProgressView.setVisibility(View.GONE);
        }
        if (frameSurfaceView != null && frameSurfaceView.ivFrameSurfacePlayButton != null) {
            frameSurfaceView.ivFrameSurfacePlayButton.setVisibility(View.VISIBLE);
        }
        VLog.v("LocalPlayerFragment", "外部视频下载完成，等待播放本地文件，strVideoPath = " + videoPath);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved only while playing, so a paused player keeps its earlier seekPos.
        if (mediaPlayerLib != null && mediaPlayerLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
            seekPos = mediaPlayerLib.getCurTime();
            mediaPlayerLib.pause();
        }
        unregisterEventHandler();
        stopWatermarkTicker();
    }

    @Override
    protected void onPlayFailed() {
        if (mediaPlayerLib != null) {
            detachSportHandlerMediaPlayer();
            mediaPlayerLib.destory();
            mediaPlayerLib = null;
        }
        VLog.v("LocalPlayerFragment", "native is not support , switch to custom play. mediaPlayUnsupportTime:" + playerVout);
        if (mediaCtrl == null) {
            return;
        }
        if (GlobalConfig.IS_DEV_MODE) VToast.makeLong("此机器不支持回放硬解，需定位！！！");
        // 360 files get two retries (Exo first, then Ijk) and other files get one (Ijk). After
        // that, local playback is given up.
        int maxRetry = is360File ? 2 : 1;
        if (playerVout >= maxRetry) {
            giveUpLocalPlay();
        } else {
            playerVout++;
            if (getActivity() == null) {
                return;
            }
            // After a source I/O error on a local file, the next attempt uses the raw file URL
            // once.
            if (isSourceIoError(errorCode) && !isStartWithHttp(videoPath)) {
                mediaCtrl.setPreferRawFileUrlOnce();
            }
            if (is360File) {
                if (playerVout >= 2) {
                    retry360PlayWithIjk();
                } else {
                    retry360PlayWithExo();
                }
            } else {
                retryPlayWithIjk();
            }
        }
    }

    public void hide360viewOsd() {
        if (mLast360View != null) {
            VLog.d("LocalPlayerFragment", "MediaPlayerVout received. Removing mLast360View (Previous View).");

            // 1. 从 FrameLayout 移除
            frameSurfaceView.contentLay.removeView(mLast360View);

            // 2. 停止 View 的渲染线程 (针对 SphericalGLSurfaceView)
            if (mLast360View instanceof SphericalGLSurfaceView) {
                ((SphericalGLSurfaceView) mLast360View).onPause();
            }

            // 3. 置空引用
            mLast360View = null;
        }

        if (m360BgView != null) {
            frameSurfaceView.contentLay.removeView(m360BgView);
            m360BgView = null;
        }
    }

    public boolean is360ModeLocked() {
        return is360ModeLocked;
    }

    public void mediaPause() {
        if (mediaPlayerLib != null && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE
                && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END
                && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_STOP
                && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYBACK_END) {
            mediaPlayerLib.pause();
            // A user pause resets the retry counter, so later failures get the full retry count
            // again.
            playerVout = 0;
        } else {
            VLog.v("LocalPlayerFragment", "media player already pause");
        }
    }

    public String[] getVideoPaths() {
        return allVideoPaths;
    }

    public String getCurrentVideoPath() {
        // Throws when curPos is still -1 or allVideoPaths is null.
        return allVideoPaths[curPos];
    }

    public int getCurPos() {
        return curPos;
    }

    public Mode360 getCurrent360Mode() {
        return current360Mode;
    }

    @Nullable
    public SurfaceView getCurrent360SurfaceView() {
        return current360View;
    }
}
