package com.bririrex.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.FisheyeAdjustActivity;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.player.FrameSurfaceView;
import com.bririrex.app.ui.player.LocalNewMediaController;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.transform.FisheyeUnwrapTransformation;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.vcameraclient.R;

import kotlin.Unit;

public class LocalPlayerFragment extends AbsPlayerFragment implements IMsgObserver {

    private static final String TAG = "LocalPlayerFragment";

    public VVideo curVideoFile;
    public boolean is360File;
    private String[] allVideoPaths;
    public int curPos = -1;
    private long seekPos = -1;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    private ImageView btnSwitch360Mode;
    private SurfaceView current360View;
    @Nullable
    private Surface current360Surface;
    private int current360ViewGeneration;
    private int videoCoverGeneration;
    private int mediaCtrlPlayGeneration;
    private int autoPlayAfterCoverRetryLeft;
    private boolean is360ModeLocked = false;
    private boolean pending360Play;
    private boolean coverSuppressedForPlayback;
    private boolean overlayButtonsHidden;
    private boolean isExternalMedia; // 是否是来自外部的媒体文件
    private boolean isStartAnlyData; // 是否已经开始解析数据
    private boolean isPlayerViewReady;
    private Device mDevice;
    // 缓存异步获取的视频宽高结果
    private Pair<Integer, Integer> cachedVideoWidthAndHeight = null;

    private void onVideoWidthAndHeightResult(Pair cachedVideoWidthAndHeight) {
        if (cachedVideoWidthAndHeight != null && (int) cachedVideoWidthAndHeight.first > 0
                && (int) cachedVideoWidthAndHeight.second > 0) {
            VLog.d(TAG, "异步获取视频宽高成功: " + cachedVideoWidthAndHeight.first + "x" + cachedVideoWidthAndHeight.second);
            this.cachedVideoWidthAndHeight = cachedVideoWidthAndHeight;

            if (isAdded() && getActivity() != null) {
                VLog.d(TAG, "异步获取视频宽高成功后，更新布局");
                updateSnapParams();
                applyCoverLayout();
                updateSportHandlerLayoutForCurrentScene();
                if (playerFrameLayout != null) {
                    playerFrameLayout.updateFrameViewsParams(getResources().getConfiguration().orientation);
                }
            }
        } else {
            VLog.w(TAG, "异步获取视频宽高失败或返回无效值");
        }
    }

    private Unit onBind360SurfaceReady(int generation, SurfaceView target, boolean autoPlay, Surface surface) {
        // Surfaces from an older 360 view, or arriving after the player view was torn down, are
        // ignored; only the current generation and view may bind.
        if (!isPlayerViewReady || generation != current360ViewGeneration || current360View != target) {
            return null;
        }
        if (surface == null || !surface.isValid()) {
            return null;
        }
        current360Surface = surface;
        bindCurrent360SurfaceToPlayer();
        // If the controller or player is not created yet, playback is kept pending and not lost.
        if (autoPlay || pending360Play) {
            if (mediaCtrl == null || mediaPlayerLib == null) {
                pending360Play = true;
            } else {
                pending360Play = false;
                mediaCtrlPlay();
            }
        }
        return null;
    }

    private static boolean onPortrait360OverlayTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (v.getParent() != null) {
            // While a drag is in progress the parent must not steal the gesture from the 360 view;
            // the block is lifted on UP or CANCEL. Returning false leaves the event to the view's
            // own handling.
            boolean shouldDisallow = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            v.getParent().requestDisallowInterceptTouchEvent(shouldDisallow);
        }
        return false;
    }

    private Unit onGiveUpLocalPlay() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        return null;
    }

    private void onSwitch360ModeClick(View v) {
        switchToNext360Mode();
    }

    private boolean onPlayNextVideoRequested(String videoPathIn) {
        // Auto-advance happens only while a next path exists and the current file is not fully
        // downloaded; otherwise the first play path is reset and the caller is told nothing was
        // started.
        if (allVideoPaths != null && curPos + 1 < allVideoPaths.length && (curVideoFile == null || !curVideoFile.isDownFinish)) {
            playNextVideo(++curPos, 0L);
            return true;
        }
        resetFirstPlayVideoPath();
        return false;
    }

    private void onDownloadFinished(String path) {
        if (isExternalMedia) {
            if (getActivity() instanceof ImageAndVideoActivity) {
                ((ImageAndVideoActivity) getActivity()).updateDownloadedViews();
            }
            return;
        }
        resetFirstPlayVideoPath();
        if (getActivity() != null) {
            ((ImageAndVideoActivity) getActivity()).updateDownloadedViews();
        }
        // The current file may not be loaded yet, so it is looked up by curPos; this expects
        // allVideoPaths to be set and curPos in range.
        if (curVideoFile == null) {
            curVideoFile = (VVideo) getDatabaseFile(allVideoPaths[curPos]);
            if (curVideoFile != null && frameVerticalShowView != null) {
                frameVerticalShowView.setIsRideSr(SRUtils.isRideSr(curVideoFile.srInfo));
            }
        }
        if (curVideoFile == null) {
            VLog.e(TAG, "curVideoFile == null");
            return;
        }
        // After download completes, playback switches to the local file, so analysis must restart
        // and a pending seek is reapplied on the new source.
        curVideoFile.isDownFinish = true;
        this.videoPath = path;
        VLog.v(TAG, "下载完成，将当前播放文件修改为本地文件播放，strVideoPath = " + videoPath);
        isStartAnlyData = false;
        if (seekPos != -1 && mediaPlayerLib != null) {
            mediaPlayerLib.seekTo(seekPos);
        }
        this.showVideoCover(false, null, null, 0, 0);
    }

    private void onToggleAlbumControls(View v) {
        toggleAlbumPageControlsVisibility();
    }

    private double getVideoAspectRatio() {
        Pair<Integer, Integer> val = getVideoWidthAndHeight();
        // Width is a double so the ratio is height divided by width in floating point, e.g. 1080 /
        // 1920 = 0.5625; saveDiv covers a zero width.
        double width = val.first;
        int height = val.second;
        return NumUtil.saveDiv(height, width);
    }

    private void onToggleVrRatioClick(View v) {
        toggleVrRatio();
    }

    private void onToggleGyroClick(View v) {
        toggleGyro();
    }

    private void onOpenFisheyeAdjustClick(View v) {
        openFisheyeAdjust();
    }

    private void onToggleWatermarkClick(View v) {
        toggleWatermark();
    }

    private void onToggleWatermarkSecondaryClick(View v) {
        toggleWatermark();
    }

    private void onResetVrViewClick(View v) {
        resetVrView();
    }

    private void onResetVrViewSecondaryClick(View v) {
        resetVrView();
    }

    private void onToggleGyroSecondaryClick(View v) {
        toggleGyro();
    }

    private void onProgressMessage(Object progress) {
        if (getUserVisibleHint() && isResumed()) {
            if ((int) progress == 100) {
                VToast.makeShort(R.string.sr_load_and_car_data_ready_to_complete);
            }
        }
        // Progress arrives as an Integer in 0 to 100; the toast at 100 is shown only when this
        // fragment is visible and resumed, but the bars are always updated.
        frameVerticalShowView.setProgress((Integer) progress);
        if (mediaCtrl != null) {
            ((LocalNewMediaController) mediaCtrl).setProgress((Integer) progress);
        }
    }

    private void onLocalPathChanged(String localPath) {
        if (isAdded() && isPlayerViewReady && curVideoFile != null && pathEquals(curVideoFile.localUrl, localPath)) {
            if (mediaCtrl instanceof LocalNewMediaController) {
                analysisSport(((LocalNewMediaController) mediaCtrl).mIsSROpen);
            }
        }
    }

    private void applyVideoPathToController() {
        if (mediaCtrl != null) {
            // HTTP paths use source type 1, local paths type 2.
            mediaCtrl.setMediaPath(videoPath, isStartWithHttp(videoPath) ? 1 : 2);
        }
    }

    private void onConfigurationChangedApply360() {
        VLog.i(TAG, "Re-applying 360 view ratio for new configuration. Current mode: " + current360Mode);

        apply360ModeLayout();
        updateVrButtonsVisibility();
        if (btnSwitch360Mode != null) {
            btnSwitch360Mode.setVisibility(isPortraitOrientation() || is360ModeLocked ? View.GONE : View.VISIBLE);
        }
        updateWatermarkButtonVisibility();
    }

    private void loadVideoCover(boolean autoPlay) {
        FrameSurfaceView frame = this.frameSurfaceView;
        // Without the cover views there is nothing to load into; the generation is left unchanged.
        if (frame == null || frame.videoCover == null || frame.defaultVideoCover == null) {
            return;
        }
        // Each cover load takes a fresh generation; callbacks from older loads compare against
        // videoCoverGeneration and drop out, so a slow load cannot overwrite the cover of a newer
        // video or mode.
        final int generation = ++videoCoverGeneration;
        cancelAutoPlayAfterCover();
        applyCoverLayout();
        if (!coverSuppressedForPlayback) {
            frameSurfaceView.defaultVideoCover.setVisibility(View.VISIBLE);
        }
        final Mode360 mode = current360Mode;
        final String coverPath = resolveCoverThumbPath(mode);
        FragmentActivity activity = getActivity();
        // Without a thumbnail path, or when the activity cannot host Glide, the cover is built on
        // a background task instead.
        if (StringUtils.isEmpty(coverPath) || GlideUtils.judgeContextUnavailable(activity)) {
            loadVideoCoverBitmap(generation, autoPlay);
            return;
        }
        VLog.d(TAG, "load video cover, mode = " + mode + ", path = " + coverPath);
        RequestBuilder<Drawable> request = Glide.with(activity)
                .load(coverPath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        boolean originalCover = isOriginalCoverSource(coverPath);
        FisheyeUnwrapTransformation transform = FisheyeThumb.withSource(
                resolveCoverTransformation(mode), coverPath);
        if (originalCover) {
            // An original video source is decoded as its first frame.
            request = request.apply(new RequestOptions().frame(0L));
        }
        if (transform != null) {
            // Unwrapping is costly, so the source is capped at 1280 by 1280 before the transform
            // runs.
            request = request.override(1280, 1280).transform(transform);
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                VLog.w(TAG, "load video cover failed, path = " + coverPath);
                notifyVideoCoverReady(LocalPlayerFragment.this, generation, false, autoPlay);
                // Returning false lets Glide go on with its normal handling of the failure or the
                // resource.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                applyCoverMatrixFor(LocalPlayerFragment.this, resource);
                notifyVideoCoverReady(LocalPlayerFragment.this, generation, true, autoPlay);
                return false;
            }
        }).into(frameSurfaceView.videoCover);
    }

    private void loadVideoCoverBitmap(int generation, boolean autoPlay) {
        final Mode360 mode = current360Mode;
        new VTask<Object, Bitmap>() {
            @Override
            protected Bitmap doBackground(Object data) {
                try {
                    Bitmap bm = null;
                    if (getActivity() instanceof ImageAndVideoActivity) {
                        String srcPath = getCoverSourcePath(LocalPlayerFragment.this);
                        if (!StringUtils.isEmpty(srcPath)) {
                            bm = ((ImageAndVideoActivity) getActivity()).getBitmap(srcPath, frameSurfaceView.videoCover, mode);
                        }
                    }
                    return bm;
                } catch (OutOfMemoryError error) {
                    System.gc();
                }
                return null;
            }

            @Override
            protected void doPost(Bitmap bm) {
                // A newer cover request supersedes this one
                if (generation != getVideoCoverGeneration(LocalPlayerFragment.this)) {
                    return;
                }
                FrameSurfaceView frame = frameSurfaceView;
                if (frame == null || frame.videoCover == null) {
                    return;
                }
                if (bm != null) {
                    frame.videoCover.setImageBitmap(bm);
                    refreshCoverMatrix(LocalPlayerFragment.this);
                }
                notifyVideoCoverReady(LocalPlayerFragment.this, generation, bm != null, autoPlay);
            }
        };
    }

    static void refreshCoverMatrix(LocalPlayerFragment fragment) {
        fragment.updateCoverMatrix();
    }

    private void mediaCtrlPlay() {

        LogcatUtils.printStack(TAG, "mediaCtrlPlay setMediaPath");
        VLog.v(TAG, "mediaCtrlPlay");
        // Set before the delay so that a 360 surface arriving in the meantime still triggers
        // playback through onBind360SurfaceReady.
        pending360Play = true;
        // Each play request takes a fresh generation. The delayed post runs only if no newer
        // request was made and the player object is still the same one captured here; otherwise a
        // stale request would set the path on a replaced player.
        final int generation = ++mediaCtrlPlayGeneration;
        final AbsMediaPlayerLib player = mediaPlayerLib;
        new VTask<Object, Object>() {
            @Override
            protected Object doBackground(Object data) {
                // The short delay lets the surface and controller settle before the path is set;
                // the generation check in doPost makes repeated calls within this window collapse
                // to the last one.
                VThreadUtil.sleep(200L);
                return null;
            }

            @Override
            protected void doPost(Object data) {
                // Drop the request if a newer one was issued or the player has changed meanwhile
                if (!isPlayerViewReady(LocalPlayerFragment.this)
                        || generation != getMediaCtrlPlayGeneration(LocalPlayerFragment.this) || player == null
                        || player != mediaPlayerLib || mediaCtrl == null) {
                    VLog.w("VTask", "Ignore stale mediaCtrlPlay, generation=" + generation + ", current="
                            + getMediaCtrlPlayGeneration(LocalPlayerFragment.this));
                    return;
                }
                if (videoPath == null || getAllVideoPaths(LocalPlayerFragment.this) == null || curPos < 0
                        || curPos >= getAllVideoPaths(LocalPlayerFragment.this).length) {
                    setPending360Play(LocalPlayerFragment.this, false);
                    VLog.e("VTask", "Ignore mediaCtrlPlay because video path state is invalid");
                    return;
                }
                // A fisheye view without a valid surface cannot render yet; the request is kept
                // pending and is replayed from onBind360SurfaceReady once the surface is valid.
                if (getCurrent360View(LocalPlayerFragment.this) instanceof IFisheyeView
                        && !checkValidCurrent360Surface(LocalPlayerFragment.this)) {
                    setPending360Play(LocalPlayerFragment.this, true);
                    VLog.d("VTask", "Defer mediaCtrlPlay until 360 surface is ready");
                    return;
                }
                setPending360Play(LocalPlayerFragment.this, false);
                bindCurrent360Surface(LocalPlayerFragment.this);
                setStartAnlyData(LocalPlayerFragment.this, true);
                VLog.v("VTask", "isStartAnlyData = true;");
                // A seek position saved during a 360 view switch wins over the plain seek
                // position; it is cleared right away so it is applied only once.
                long targetSeekPos = getPending360SeekPos(LocalPlayerFragment.this) >= 0
                        ? getPending360SeekPos(LocalPlayerFragment.this) : getSeekPos(LocalPlayerFragment.this);
                setPending360SeekPos(LocalPlayerFragment.this, -1L);

                callRebindSportHandlerMediaPlayer(LocalPlayerFragment.this);
                mediaCtrl.setMediaPath(videoPath,
                        isVideoDownloaded(getAllVideoPaths(LocalPlayerFragment.this)[curPos]) ? 2 : 1);
                // Install site angle, gyro and watermark are applied once per view instance; the
                // applied view is remembered so replaying play on the same view does not reapply
                // them.
                if (getCurrent360View(LocalPlayerFragment.this) != null
                        && getCurrent360View(LocalPlayerFragment.this) != getInstallSiteAppliedView(LocalPlayerFragment.this)) {
                    FisheyeHelper.setInstallSiteAngel(getCurrent360View(LocalPlayerFragment.this),
                            getFishEyeInstallSite(LocalPlayerFragment.this));
                    if (getCurrent360View(LocalPlayerFragment.this) instanceof FisheyeSphericalView) {
                        ((FisheyeSphericalView) getCurrent360View(LocalPlayerFragment.this))
                                .setUseSensorRotation(isGyroEnabled(LocalPlayerFragment.this));
                    }
                    setInstallSiteAppliedView(LocalPlayerFragment.this, getCurrent360View(LocalPlayerFragment.this));
                    VideoWatermarkHelper.applyPlaybackByPath(
                            getCurrent360View(LocalPlayerFragment.this),
                            VideoWatermarkHelper.isEnabled(),
                            getCurrentVideoPath(),
                            Math.max(targetSeekPos, 0L));
                }
                if (is360File) {
                    apply360ModeLayoutFor(LocalPlayerFragment.this);
                }
                if (targetSeekPos >= 0) {
                    mediaPlayerLib.seekTo(targetSeekPos);
                }
                mediaCtrl.setOsdMenuVisible(true);
                AppLib.getInstance().localResMgr.notifyMessage(143381, null);
            }
        };
    }

    @Nullable
    private String normalizeMediaPath(@Nullable String path) {
        if (StringUtils.isEmpty(path)) {
            return path;
        }
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    private void onVideoCoverReady(int generation, boolean coverReady, boolean autoPlay) {
        if (generation != videoCoverGeneration) {
            return;
        }
        FrameSurfaceView frame = this.frameSurfaceView;
        if (frame == null || frame.videoCover == null) {
            return;
        }
        if (frame.defaultVideoCover != null) {
            // The default cover stays visible only while no real cover is loaded and covers are
            // not suppressed for playback.
            frame.defaultVideoCover.setVisibility(coverReady || coverSuppressedForPlayback ? View.GONE : View.VISIBLE);
        }
        applyCoverLayout();
        // The loaded cover is not shown over video that is already playing.
        if (coverReady && !coverSuppressedForPlayback && (mediaPlayerLib == null || !mediaPlayerLib.isPlaying())) {
            frameSurfaceView.videoCover.setVisibility(View.VISIBLE);
        }
        if (autoPlay) {
            // Autoplay after the cover is retried up to 15 times.
            autoPlayAfterCoverRetryLeft = 15;
            requestAutoPlayAfterCover();
        }
    }

    private int overlayVisibility(boolean visible) {
        if (!visible) {
            return View.GONE;
        }
        // Hidden overlay buttons stay INVISIBLE so they keep their space in the layout; GONE is
        // used only when the button does not apply at all.
        return overlayButtonsHidden ? View.INVISIBLE : View.VISIBLE;
    }

    private void openFisheyeAdjust() {
        // The fisheye adjust screen needs the device currently being operated; without it the user
        // is told no device is connected.
        Device device = mDevice != null ? mDevice.getCurOprDev() : null;
        if (device == null || getActivity() == null) {
            VToast.makeShort(R.string.comm_other_decice_not_connected1);
            return;
        }
        startActivity(FisheyeAdjustActivity.createIntent(getActivity(), device));
    }
}
