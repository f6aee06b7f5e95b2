package com.bririrex.app.ui.activity;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.video.mc.DDPFlow_JNI;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.sr.bean.SRInfoBean;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VideoPlayUtils;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.seekbar.MusicFilterView;
import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;
import com.bririrex.vcameraclient.R;
import java.util.List;

import kotlin.Unit;

public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {

    private boolean isPreSr;
    private RecyclerView mVideoThumbRecyclerView;
    private static int SEEK_BAR_CROP_WIDTH;
    private WeakHandler<VideoFilterActivity> mUiHandler;
    private String mSrcVideoPath, mTargetCropFile;
    private int mVideoDuration;
    private int mRightProgress;
    private int mLeftProgress;
    private int mPanoramaDefaultStartMs;
    private int mPanoramaFixedDurationMs;
    private boolean mIsPanoramaTemplateMode;
    private int mScrollPos;
    private float mAverageMsPx;
    private PlaySurfaceView mPlaySurfaceView;
    private RangeSeekBar mRangeSeekBar;
    private VideoOperateService mVideoMgr;
    private MusicFilterView musicFilterView;
    private TextView dynamicMusicTab;
    private TextView rejoiceMusicTab;
    private TextView leisureMusicTab;
    private TextView oftenUseTab;
    private boolean mIsSrOpen = true;
    private long measureSpeedId = 0;
    private boolean mIsSeeking;
    private View musicFilterViewContainer;
    private SportHandlerMgr mSportHandlerMgr;
    private boolean isTrySwitchIjkLib;
    private LocalMusicBean currMusicBean;
    private VVideo originVideo;
    private int normalTabColor;
    private FrameLayout flSRStyle;
    private SRProgressView btnSrProgress;
    private CheckBox cbSRStyle;
    private TextView mBtnStabilization;
    private int exoRetryTime;
    /**
     * 标记当前播放失败是否因为硬件性能不足导致，
     * onPlayerUnSupport() 中读取该字段决定是否弹窗告知用户
     */
    private boolean isInsufficientPerformance;
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;
    private SurfaceView mCurrent360View;
    private Surface mCurrent360Surface;
    private Runnable mPending360PlayAction;
    private int m360SurfaceBindSeq;

    private enum SportDataPreparationResult {
        NO_DATA,
        READY,
        FAILED
    }

    /**
     * The result is cast to Boolean and must be non-null. The networking panorama case forces SR
     * off and hides every SR control. Otherwise the style panel shows only for SR without panorama
     * SR2, without a speed-measure id and without ride G-sensor 6. The SR list loads in the
     * background only when panorama SR2 is not used.
     */
    private Object onSportWaterMarkSrResult(Object result) {
        boolean isSr = (Boolean) result;
        if (shouldHideNetworkingPanoramaSr()) {
            isPreSr = false;
            mIsSrOpen = false;
            updateSportOverlayVisibility(false);
            ViewUtils.fillVisibleOrGone(false, flSRStyle, cbSRStyle, btnSrProgress);
            return Boolean.FALSE;
        }
        VLog.d("VideoFilterActivity",
                "\u5206\u6790 SR\uff0cmSrcVideoPath = " + mSrcVideoPath + "\uff0cmVideoDuration = " + mVideoDuration
                + "\uff0cisSr = " + isSr + "\uff0csrInfo = " + originVideo.srInfo);
        isPreSr = isSr;
        boolean usePanoramaSr2 = shouldUsePanoramaSr2();
        boolean showSrStyle = isSr && !usePanoramaSr2 && measureSpeedId == 0L
                && !SRUtils.isRideGsensor6(originVideo.srInfo);
        boolean rideSr = SRUtils.isRideSr(originVideo.srInfo);
        ViewUtils.fillVisibleOrGone(showSrStyle, flSRStyle);
        ViewUtils.fillVisibleOrGone(isSr && (usePanoramaSr2 || showSrStyle && rideSr), btnSrProgress);
        // SR can only stay open when the video actually has SR data; a previous user toggle cannot
        // survive a negative result.
        if (!isSr) {
            mIsSrOpen = false;
        }
        btnSrProgress.setBackgroundResource(mIsSrOpen ? R.drawable.ic_sr_open : R.drawable.ic_sr_close);
        syncPanoramaSr2Scene();
        if (isSr && !usePanoramaSr2) {
            AsyncUtils.execute(() -> loadSrInfoList(), list -> initSRAdapter(list));
        }
        return mIsSrOpen;
    }

    private void onSrProgressClick(View view) {
        mIsSrOpen = !mIsSrOpen;
        updateSportOverlayVisibility(mIsSrOpen);
        btnSrProgress.setBackgroundResource(mIsSrOpen ? R.drawable.ic_sr_open : R.drawable.ic_sr_close);
        syncPanoramaSr2Scene();
    }

    private void onVrResetClick(View view) {
        resetVrView();
    }

    private void onGyroToggleClick(View view) {
        toggleGyro();
    }

    private Integer checkStableInfo() {
        // Only type 4 videos with a device are checked natively; every other case returns 0, which
        // hides the stabilization button.
        if (originVideo != null && originVideo.getDevice() != null && originVideo.type == 4) {
            String gDatPath = AppLib.getInstance().trackMgr.trackDownMgr.getGdatPath(originVideo.getDevice());
            return DDPFlow_JNI.CheckStableInfo(FileUtils.getFileName(mSrcVideoPath), gDatPath);
        }
        return 0;
    }

    private void onStableInfoChecked(Integer isSupport) {
        VLog.v("VideoFilterActivity", "CheckStableInfo:" + isSupport);
        // Only a result of exactly 1 shows the button. The value must be non-null because it is
        // unboxed.
        ViewUtils.fillVisibleOrGone(isSupport.intValue() == 1, mBtnStabilization);
    }

    private void reloadSportDataIfActive() {
        // Guards against reloading after the activity is going away or without a sport manager.
        if (!isFinishing() && !isDestroyed() && isPanoramaTemplateSrEnabled() && mSportHandlerMgr != null) {
            reloadSportDataForCurrentScene();
        }
    }

    private void onCropConfirmed(Boolean confirmed) {
        AppLib.getInstance().localResMgr.notifyMessage(143392, null);
        cropAndShare();
    }

    private void retryExoPlay() {
        if (!isFinishing() && mPlaySurfaceView != null) {
            isInsufficientPerformance = false;
            videoStart(mLeftProgress);
        }
    }

    /**
     * Returns null for the Kotlin Unit result; the dialog uses the callback only for its effect.
     */
    private Unit onInsufficientPerformanceConfirmed() {
        finish();
        return null;
    }

    private void resumePlayWithMusic() {
        videoStart(mLeftProgress, currMusicBean, true);
        hideWaitingDialog();
    }

    private void resumePlay() {
        videoStart(mLeftProgress);
        hideWaitingDialog();
    }

    private void replayFromLeftProgress() {
        mPlaySurfaceView.playVideo(mSrcVideoPath, mLeftProgress, null);
        cancelPointerAnim();
        animVideoPointer();
    }

    private void replayIfNotSeeking() {
        // A replay is skipped while the user is seeking; a missing player ends the call quietly.
        if (!mIsSeeking) {
            if (mPlaySurfaceView == null) {
                return;
            }
            playWhen360SurfaceReady(() -> replayFromLeftProgress());
        }
    }

    private Object onSceneSportDataReloaded(Object result) {
        if (!isFinishing() && !isDestroyed() && mSportHandlerMgr != null) {
            isPreSr = (Boolean) result;
            // In template SR mode SR is forced open whenever data exists. Otherwise the user's
            // previous open state is kept, but only if data exists.
            mIsSrOpen = isPreSr && (isPanoramaTemplateSrEnabled() || mIsSrOpen);
            updateSportOverlayVisibility(mIsSrOpen);
            return mIsSrOpen;
        }
        return Boolean.FALSE;
    }

    private void applyPanoramaTemplateTrimPosition(int startMs) {
        // Converts milliseconds to pixels using the ms-per-pixel ratio. Example: 5000 ms at 20
        // ms/px gives scrollX 250.
        int scrollX = Math.round(startMs / mAverageMsPx);
        scrollThumbBarTo(scrollX);
        mScrollPos = startMs;
        mLeftProgress = startMs;
        // The right edge is always start plus the fixed template length, so the crop window keeps
        // a constant size.
        mRightProgress = startMs + mPanoramaFixedDurationMs;
        updateCropTotalTime();
        updateCropTime(mLeftProgress, mRightProgress);
        getMediaPlayer().seekTo(mLeftProgress);
        VLog.d("VideoFilterActivity",
                "\u5168\u666f\u6a21\u677f\u88c1\u526a\u6062\u590d\u8d77\u70b9 start=" + mLeftProgress + "ms scrollX="
                + scrollX);
    }

    private boolean isCurrentSrInfo(SRInfoBean bean) {
        // Compares by reference, so only the very same srInfo object counts as current.
        return bean.getSrInfo() == originVideo.srInfo;
    }

    private Unit onExitFilterConfirmed() {
        finish();
        return null;
    }

    private void onMusicFilterDialogCancel(DialogInterface dialog) {
        musicFilterViewContainer.setVisibility(View.INVISIBLE);
        musicFilterView.resetStartAndEnd();
    }

    private static void dismissMusicDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private void saveMusicRange(BottomSheetDialog dialog, View view) {
        float cacheStartTime = musicFilterView.getStartTime();
        float cacheEndTime = musicFilterView.getEndTime();
        // The returns leave the dialog open when no music is selected.
        if (currMusicBean == null) {
            return;
        }
        musicFilterView.setCacheStartTime(cacheStartTime);
        musicFilterView.setCacheEndTime(cacheEndTime);
        // start is set before saving to preferences, but end is assigned after the save, so the
        // stored entry holds the new start with the previous end.
        currMusicBean.start = (long) cacheStartTime;
        LocalMediaUtils.saveToPref(VideoFilterActivity.this, "often_use_music_temp_list", currMusicBean);
        currMusicBean.end = (long) cacheEndTime;

        dialog.dismiss();
    }

    private void playVideoWithMusic(long playTime) {
        mPlaySurfaceView.playVideo(mSrcVideoPath, playTime, null);
        String musicPath = getCurrMusicBeanPath();
        musicFilterView.play(musicPath);
        cancelPointerAnim();
        animVideoPointer();
    }

    private void playVideoWithMusicRange(long playTime, LocalMusicBean localMusicBean, boolean containTime) {
        mPlaySurfaceView.playVideo(mSrcVideoPath, playTime, null);
        if (localMusicBean != null) {
            // Without containTime, the end passed is 0 rather than the saved end.
            if (containTime) {
                musicFilterView.play(localMusicBean.path, (int) localMusicBean.start, (int) localMusicBean.end);
            } else {
                musicFilterView.play(localMusicBean.path, (int) localMusicBean.start, 0);
            }
        }
        cancelPointerAnim();
        animVideoPointer();
    }

    private void loadVideoCover() {
        // The cover is shown once stopping finishes or fails; the other callbacks are deliberately
        // no-ops.
        mVideoMgr.stop(new VideoOperateListener() {

            @Override
            public boolean interrupt() {
                return false;
            }

            @Override
            public void onError(String msg) {
                showVideoCover(VideoFilterActivity.this, mSrcVideoPath);
            }

            @Override
            public void onFinish(String fileAbsolutePath) {
                showVideoCover(VideoFilterActivity.this, mSrcVideoPath);
            }

            @Override
            public void onEncodeEx(String s, String s1, String s2) {
            }

            @Override
            public void onInterrupt(String s) {
            }

            @Override
            public void onProgressChagnedDetail(String s, int i, long l, long l1, Object o) {
            }

            @Override
            public void onProgressChanged(String s, int i, Object o) {
            }

            @Override
            public void onStart(String fileAbsolutePath) {
            }
        });
    }

    private void onPlayerUnSupport() {
        if (isFinishing()) {
            return;
        }
        // 先延迟重试一次 Exo，再切换到 Ijk
        if (!isTrySwitchIjkLib && exoRetryTime < 1 && mPlaySurfaceView != null) {
            exoRetryTime++;
            VLog.i("VideoFilterActivity",
                    "\u64ad\u653e\u5668\u521d\u59cb\u5316\u5931\u8d25\uff0c\u5ef6\u8fdf\u91cd\u8bd5 Exo\uff0c\u7b2c "
                    + exoRetryTime + " \u6b21");
            if (mUiHandler != null) {
                // Without a handler the retry is skipped, but exoRetryTime has already been spent,
                // so the next failure goes straight to the Ijk switch.
                mUiHandler.postDelayed(() -> retryExoPlay(), 400L);
            }
            return;
        }
        if (isTrySwitchIjkLib) {
            // isInsufficientPerformance is cleared by retryExoPlay, so it only decides the dialog
            // when it was set after the last Exo retry.
            if (isInsufficientPerformance) {
                VLog.i("VideoFilterActivity",
                        "\u6027\u80fd\u4e0d\u8db3\uff0c\u5f39\u51fa\u786e\u8ba4\u5f39\u7a97\u544a\u77e5\u7528\u6237");
                VideoPlayUtils.handleInsufficientPerformance(getContext(),
                        () -> onInsufficientPerformanceConfirmed());
            } else {
                VToast.makeShort(R.string.player_playing_err);
                finish();
            }
        } else if (mPlaySurfaceView != null) {
            isTrySwitchIjkLib = true;
            // The sport manager is detached from the old player before the player library is
            // swapped, then reattached to the new media player. The 360 surface is rebound because
            // the new player has no output yet.
            if (mSportHandlerMgr != null) {
                mSportHandlerMgr.updateMediaPlayerLib(null);
            }
            mPlaySurfaceView.onPlayerUnSupport();
            if (mSportHandlerMgr != null) {
                mSportHandlerMgr.updateMediaPlayerLib(getMediaPlayer());
            }
            bindCurrent360SurfaceToPlayer();
            videoStart(mLeftProgress);
        }
    }

    /**
     * In 360 GL preview mode the player has no target until the preview surface exists. The play
     * action is parked and the method returns false; only the latest parked action survives, and
     * on360PreviewSurfaceReady runs it later. Otherwise the surface is bound first and the action
     * runs at once, returning true.
     */
    private boolean playWhen360SurfaceReady(Runnable playAction) {
        if (is360GlPreviewMode() && mCurrent360Surface == null) {
            mPending360PlayAction = playAction;
            VLog.d("VideoFilterActivity", "defer 360 preview play until surface ready, mode = " + mVideo360Mode);
            return false;
        }
        bindCurrent360SurfaceToPlayer();
        playAction.run();
        return true;
    }

    /**
     * Drops the callback when bindSeq no longer matches m360SurfaceBindSeq. release360PreviewView
     * bumps the sequence, so a surface created for a view that has since been released cannot bind
     * to the player or run a stale pending action.
     */
    private void on360PreviewSurfaceReady(int bindSeq, Surface surface) {
        if (bindSeq != m360SurfaceBindSeq || surface == null || !is360GlPreviewMode() || mPlaySurfaceView == null) {
            return;
        }
        mCurrent360Surface = surface;
        bindCurrent360SurfaceToPlayer();
        if (mPending360PlayAction != null) {
            // Clears the pending action before running it, so an action that defers again by
            // calling playWhen360SurfaceReady stores a fresh action and is not wiped right after.
            Runnable action = mPending360PlayAction;
            mPending360PlayAction = null;
            action.run();
        }
    }

    /**
     * NO_DATA when there is no local sport data. When networking main GPS is usable but no trusted
     * sidecar exists, it tries to generate one. It returns READY when the sidecar now checks as
     * trusted, FAILED when data was produced but still not trusted, and NO_DATA when nothing was
     * produced.
     */
    private SportDataPreparationResult prepareSportDataForCrop() {
        boolean canUseNetworkingMainGps = SportHandHelper.canUseNetworkingMainGps(mSrcVideoPath);
        if (SportHandHelper.isHasLocalSportData(mSrcVideoPath, false) < 0) {
            return SportDataPreparationResult.NO_DATA;
        }
        if (canUseNetworkingMainGps && !SportHandHelper.hasTrustedNetworkingMainGpsSidecar(mSrcVideoPath)) {
            List<GpsRmcInfo> list = SportHandHelper.saveNormalData(mSrcVideoPath);
            boolean generated = list != null && !list.isEmpty()
                    && SportHandHelper.hasTrustedNetworkingMainGpsSidecar(mSrcVideoPath);
            VLog.v("VideoFilterActivity",
                    "prepareSportDataForCrop generated normal sidecar = " + generated + ", videoPath = " + mSrcVideoPath);
            if (generated) {
                return SportDataPreparationResult.READY;
            }
            return list != null && !list.isEmpty() ? SportDataPreparationResult.FAILED
                    : SportDataPreparationResult.NO_DATA;
        }
        return SportDataPreparationResult.READY;
    }

    private void reloadSportDataForCurrentScene() {
        startSportAnalysisForCurrentScene(result -> onSceneSportDataReloaded(result));
    }

    private void resetTabState() {
        dynamicMusicTab.setTextColor(normalTabColor);
        rejoiceMusicTab.setTextColor(normalTabColor);
        leisureMusicTab.setTextColor(normalTabColor);
        oftenUseTab.setTextColor(normalTabColor);
        DrawableUtils.updateNonDrawable(this, dynamicMusicTab);
        DrawableUtils.updateNonDrawable(this, rejoiceMusicTab);
        DrawableUtils.updateNonDrawable(this, leisureMusicTab);
        DrawableUtils.updateNonDrawable(this, oftenUseTab);
    }

    private int resolveFishEyeInstallSite() {
        if (originVideo == null) {
            // With no video the install site falls back to 2.
            return 2;
        }
        return originVideo.getFishEyeInstallSite();
    }

    private int resolvePanoramaPriorityThumbIndex(int thumbCount) {
        if (mIsPanoramaTemplateMode && mPanoramaDefaultStartMs > 0 && mVideoDuration > 0 && thumbCount > 1) {
            long targetStartMs = resolvePanoramaTargetStartMs();
            long lastIndex = thumbCount - 1;
            // 按目标起点在时长中的比例映射到缩略图下标
            return (int) Math.max(0L, Math.min(targetStartMs * lastIndex / mVideoDuration, lastIndex));
        }
        return 0;
    }

    /**
     * Clamps the default start so the fixed-length window still fits. Example: duration 20000,
     * fixed 15000, default 8000 gives min(8000, 5000) = 5000. A video shorter than the window
     * gives 0.
     */
    private int resolvePanoramaTargetStartMs() {
        return Math.min(mPanoramaDefaultStartMs, Math.max(0, mVideoDuration - mPanoramaFixedDurationMs));
    }

    private void restorePanoramaTemplateTrimPositionIfNeeded() {
        // Written as !(x <= 0) so that a NaN ms-per-pixel also passes; only a value of zero or
        // below stops the restore. The call is posted so the thumb list has laid out before it
        // scrolls.
        if (mIsPanoramaTemplateMode && mPanoramaDefaultStartMs > 0 && !(mAverageMsPx <= 0.0F)) {
            int targetStartMs = resolvePanoramaTargetStartMs();
            mVideoThumbRecyclerView.post(() -> applyPanoramaTemplateTrimPosition(targetStartMs));
        }
    }

    private void resetVrView() {
        if (mCurrent360View instanceof FisheyeSphericalView fisheyeView) {
            VLog.i("VideoFilterActivity", "reset vr view in filter");
            fisheyeView.resetSensorRotation();
        }
    }

    private void pause360PreviewView() {
        if (mCurrent360View instanceof GLSurfaceView glSurfaceView) {
            glSurfaceView.onPause();
        }
    }

    private void release360PreviewView() {
        // Increments the bind sequence first, so any surface callback still in flight for the old
        // view is rejected by on360PreviewSurfaceReady.
        m360SurfaceBindSeq++;
        mCurrent360Surface = null;
        mPending360PlayAction = null;
        pause360PreviewView();
        // Shows the plain surface view again once the 360 view is removed, so non-360 playback has
        // a visible target.
        if (mCurrent360View != null && mPlaySurfaceView != null && mPlaySurfaceView.surfaceParentLayout != null) {
            mPlaySurfaceView.surfaceParentLayout.removeView(mCurrent360View);
        }
        if (mPlaySurfaceView != null && mPlaySurfaceView.surfaceView != null) {
            mPlaySurfaceView.surfaceView.setVisibility(View.VISIBLE);
        }
        mCurrent360View = null;
    }

}
