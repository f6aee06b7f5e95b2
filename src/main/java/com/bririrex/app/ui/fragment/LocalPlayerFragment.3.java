package com.bririrex.app.ui.fragment;

import android.content.res.Configuration;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.player.LocalNewMediaController;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public class LocalPlayerFragment extends AbsPlayerFragment implements IMsgObserver {
    private int current360ViewGeneration;
    private SportHandlerMgr sportHandlerMgr;

    private final Map<String, Boolean> supportSrMap = new HashMap<>();
    public VVideo curVideoFile;
    public boolean is360File;
    public int curPos = -1;
    public VBaseFile isSpecialCamCurrentBaseFile;
    private String[] allVideoPaths;
    private SurfaceView current360View;
    private boolean isStartAnlyData;
    private ViewStub viewStub;
    private boolean overlayButtonsHidden;
    private boolean isSpecialCam;
    private ImageView btnResetVrView;
    private ImageView btnToggleGyro;
    private ImageView btnWatermarkLand;
    private ImageView btnWatermarkPortrait;
    private ImageView btnVrRatio;
    private ImageView btnResetVrViewPortrait;
    private View llGyroPortrait;
    private ImageView ivGyroPortrait;
    private View llFisheyeAdjustPortrait;
    private boolean isWatermarkEnabled = true;
    private boolean isVr916Ratio = false;
    private boolean isPlayerViewReady;
    private boolean waitingFirstFrameToHideCover;

    private void initSportHandleView() {
        // In AI preview without SR the sport stub is never inflated, so sportHandlerView and
        // sportHandlerMgr stay unset for that page.
        if (isAiPreviewMode() && !isAiPreviewSrEnabled()) {
            VLog.d("LocalPlayerFragment", "AI 工坊查看素材模式，不加载 SR 水印 View");
            return;
        }
        // A non-null viewStub marks that the stub was already inflated; inflating a ViewStub twice
        // throws, so this check must stay before the inflate.
        if (viewStub != null) return;
        boolean hasDownloadedSport = false;
        if (curVideoFile != null) {
            int result = SportHandHelper.isHasLocalSportData(curVideoFile, isPanoramaSrMedia());
            if (result >= 0) {
                hasDownloadedSport = true;
            }
        }
        boolean isVideoReady = isLocalVideoReady();
        // Sport data is loaded only when the video is fully downloaded locally and has sport data
        // on disk, where a negative result means none was found.
        boolean allowLoadSport = isVideoReady && hasDownloadedSport;
        if (!allowLoadSport) {
            return;
        }
        viewStub = rootView.findViewById(R.id.sport_view_lay_stub);
        viewStub.inflate();
        sportHandlerView = rootView.findViewById(R.id.sport_view_lay);
        updateSportHandlerParams(false);
        initWaterMgr();
    }

    private void initVideoPath() {
        if (isLocalVideoReady()) {
            // A locally ready file plays from its path with a file scheme; otherwise the playback
            // URL for the same position is used. curPos must be a valid index into allVideoPaths.
            videoPath = "file://" + allVideoPaths[curPos];
        } else {
            videoPath = getPlaybackFileUrl(curPos);
        }
    }

    private void initViews() {
        current360View = surfaceView;
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.black_full));

        frameSurfaceView.ivFrameSurfacePlayButton.setVisibility(View.VISIBLE);
        unusedView = rootView.findViewById(R.id.surface_snapshot_lay);

        rootView.findViewById(R.id.view_bg).setOnClickListener(v -> onViewBgClick(v));
        if (playerFrameLayout != null) {
            playerFrameLayout.setVideoAspectRatioProvider(() -> resolveVideoAspectRatio());
        }
    }

    private void initVrButtons(View rootView) {
        if (rootView == null) return;
        btnResetVrView = rootView.findViewById(R.id.btn_reset_vr_view);
        btnToggleGyro = rootView.findViewById(R.id.btn_toggle_gyro);
        btnWatermarkLand = rootView.findViewById(R.id.btn_watermark_land);
        btnWatermarkPortrait = this.rootView.findViewById(R.id.btn_watermark_portrait);
        btnVrRatio = this.rootView.findViewById(R.id.btn_vr_ratio);
        btnResetVrViewPortrait = this.rootView.findViewById(R.id.btn_reset_vr_view_portrait);
        llGyroPortrait = this.rootView.findViewById(R.id.ll_gyro_portrait);
        ivGyroPortrait = this.rootView.findViewById(R.id.iv_gyro_portrait);
        llFisheyeAdjustPortrait = this.rootView.findViewById(R.id.ll_fisheye_adjust_portrait);

        if (btnResetVrView != null) {
            btnResetVrView.setOnClickListener(v -> onResetVrViewClick(v));
        }

        if (btnResetVrViewPortrait != null) {
            btnResetVrViewPortrait.setOnClickListener(v -> onResetVrViewPortraitClick(v));
            configurePortrait360OverlayParentSwipe(btnResetVrViewPortrait);
        }

        if (btnToggleGyro != null) {
            btnToggleGyro.setOnClickListener(v -> onToggleGyroClick(v));
        }

        if (btnVrRatio != null) {
            btnVrRatio.setOnClickListener(v -> onVrRatioClick(v));
        }

        if (llGyroPortrait != null) {
            llGyroPortrait.setOnClickListener(v -> onGyroPortraitClick(v));
        }

        if (llFisheyeAdjustPortrait != null) {
            llFisheyeAdjustPortrait.setOnClickListener(v -> onFisheyeAdjustPortraitClick(v));
        }

        if (btnWatermarkLand != null) {
            btnWatermarkLand.setOnClickListener(v -> onWatermarkLandClick(v));
        }

        // 竖屏防伪水印按钮监听
        if (btnWatermarkPortrait != null) {
            btnWatermarkPortrait.setOnClickListener(v -> onWatermarkPortraitClick(v));
            configurePortrait360OverlayParentSwipe(btnWatermarkPortrait);
        }

        // 恢复按钮区域显隐状态
        overlayButtonsHidden = getActivity() instanceof ImageAndVideoActivity
                && ((ImageAndVideoActivity) getActivity()).isFullScreenMode;

        // 初始化防伪水印按钮状态
        initWatermarkState();
        updateGyroButtonIcon();
        updateVrRatioButtonIcon();
    }

    private void initWaterMgr() {
        sportHandlerMgr = new SportHandlerMgr(sportHandlerView, null, mediaPlayerLib);
    }

    /**
     * 初始化防伪水印按钮状态
     */
    private void initWatermarkState() {
        isWatermarkEnabled = VideoWatermarkHelper.isEnabled();
        updateWatermarkButtonIcon();
    }

    private boolean isActivityCurrentPage(ImageAndVideoActivity activity) {
        VBaseFile currentFile = isSpecialCam ? isSpecialCamCurrentBaseFile : curVideoFile;
        return activity.mCurrentVBaseFilePath != null && currentFile != null && activity.mCurrentVBaseFilePath.equals(currentFile.localUrl);
    }

    private boolean isAiPreviewMode() {
        return getActivity() instanceof ImageAndVideoActivity
                && ((ImageAndVideoActivity) getActivity()).isAiPreviewMode;
    }

    private boolean isAiPreviewSrEnabled() {
        return getActivity() instanceof ImageAndVideoActivity
                && ((ImageAndVideoActivity) getActivity()).isAiPreviewSrEnabled()
                && shouldUsePanoramaSr2();
    }

    private boolean isCompleteLocalCoverSource(@Nullable String sourcePath) {
        if (!isExistingLocalCoverSource(sourcePath)) {
            return false;
        }
        String normalizedSourcePath = normalizeMediaPath(sourcePath);
        // Files under 1000 bytes are rejected as incomplete cover sources.
        if (new File(normalizedSourcePath).length() < 1000L) {
            return false;
        }

        VBaseFile coverFile = resolveCoverFile();
        if (coverFile == null) {
            return false;
        }

        boolean sameMainMedia = sameMediaPath(coverFile, normalizedSourcePath);
        // A path that differs from the main media is accepted only for a special camera VVideo
        // with trip video support, where it may match the trip video download.
        if (!sameMainMedia && (!isSpecialCam || !(coverFile instanceof VVideo) || !coverFile.isSupportTripVideo())) {
            return false;
        }
        if (coverFile.isDownFinish && sameMainMedia) {
            return true;
        }

        if (isSpecialCam && coverFile instanceof VVideo && coverFile.isSupportTripVideo()) {
            try {
                String tripPath = ((VVideo) coverFile).getTripVideoDownloadPath();
                return pathEquals(normalizeMediaPath(tripPath), normalizedSourcePath)
                        && new File(normalizeMediaPath(tripPath)).length() >= 1000L;
            } catch (Throwable ignore) {
                return false;
            }
        }
        return false;
    }

    private boolean isCurrentFragment360File() {
        return FisheyeThumb.is360Media(resolvePlaybackMediaFile(), resolveCurrentMediaDevice());
    }

    private boolean isExistingLocalCoverSource(@Nullable String sourcePath) {
        if (StringUtils.isEmpty(sourcePath) || isStartWithHttp(sourcePath)) {
            return false;
        }
        String filePath = normalizeMediaPath(sourcePath);
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).isFile();
    }

    private boolean isInsidePortrait360GestureRegion(@NonNull View dispatchView, float x, float y) {
        int viewWidth = dispatchView.getWidth();
        int viewHeight = dispatchView.getHeight();
        // A view with no measured size yet accepts every touch, so gestures are never swallowed
        // before the first layout pass.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return true;
        }

        // The 1.7772512 default approximates a 16:9 frame; only a FisheyeSphericalView in 9:16
        // mode switches to a portrait target, so other views keep the wide region even when the
        // ratio toggle is on.
        float targetRatio = 1.7772512f;
        if (dispatchView instanceof FisheyeSphericalView && isVr916Ratio) {
            targetRatio = 9f / 16f;
        }

        float fittedWidth = viewWidth;
        float fittedHeight = viewHeight;
        float viewRatio = fittedWidth / fittedHeight;
        // Letterbox fit: with a 1080x1920 view and ratio 1.777, the view ratio 0.5625 is smaller,
        // so the height becomes 1080 / 1.777 ≈ 608 and the region is a centered 1080x608 band.
        if (viewRatio > targetRatio) {
            fittedWidth = fittedHeight * targetRatio;
        } else {
            fittedHeight = fittedWidth / targetRatio;
        }

        float scale = resolvePortrait360GestureScale(dispatchView);
        // The scaled region is clamped to the view size, so a zoom scale above 1 can never push
        // the hit area past the view edges.
        float regionWidth = Math.min(viewWidth, fittedWidth * scale);
        float regionHeight = Math.min(viewHeight, fittedHeight * scale);
        float left = (viewWidth - regionWidth) / 2f;
        float top = (viewHeight - regionHeight) / 2f;
        // Left and top edges are inclusive and right and bottom edges exclusive, so two adjacent
        // regions never both claim a boundary pixel.
        return x >= left
                && x < left + regionWidth
                && y >= top
                && y < top + regionHeight;
    }

    private boolean isInsidePortrait360VisibleContent(@NonNull View dispatchView, float x, float y) {
        int viewWidth = dispatchView.getWidth();
        int viewHeight = dispatchView.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return true;
        }

        float currentPanX = 0f;
        float currentPanY = 0f;
        float targetRatio = 1.7772512f;
        if (dispatchView instanceof FisheyeLRView) {
            // The LR fisheye layout uses its own wider 3.5714285 target and ignores the 9:16
            // toggle, which only applies to the other branch.
            targetRatio = 3.5714285f;
            FisheyeLRView fisheyeView = (FisheyeLRView) dispatchView;
            currentPanX = fisheyeView.getCurrentPanX();
            currentPanY = fisheyeView.getCurrentPanY();
        } else {
            if (isVr916Ratio) {
                targetRatio = 9f / 16f;
            }
            if (dispatchView instanceof FisheyeSphericalView) {
                FisheyeSphericalView fisheyeView = (FisheyeSphericalView) dispatchView;
                currentPanX = fisheyeView.getCurrentVrPanX();
                currentPanY = fisheyeView.getCurrentVrPanY();
            }
        }

        float fittedWidth = viewWidth;
        float fittedHeight = viewHeight;
        float viewRatio = fittedWidth / fittedHeight;
        if (viewRatio > targetRatio) {
            fittedWidth = fittedHeight * targetRatio;
        } else {
            fittedHeight = fittedWidth / targetRatio;
        }

        float scale = resolvePortrait360GestureScale(dispatchView);
        fittedWidth *= scale;
        fittedHeight *= scale;

        // Pan is in normalized units where 1 shifts the content center by half the view size; Y is
        // subtracted because positive pan moves the content up while screen Y grows downward. For
        // example, pan X 0.5 on a 1080-wide view moves the center from 540 to 810.
        float centerX = viewWidth / 2f + currentPanX * viewWidth / 2f;
        float centerY = viewHeight / 2f - currentPanY * viewHeight / 2f;
        // Unlike the gesture region, this rectangle is not clamped to the view, so after zoom or
        // pan it can extend off screen and still report hits only where it overlaps the touch.
        RectF visibleContent = new RectF(centerX - fittedWidth / 2f,
                centerY - fittedHeight / 2f,
                centerX + fittedWidth / 2f,
                centerY + fittedHeight / 2f);
        return visibleContent.contains(x, y);
    }

    private boolean isLocalVideoReady() {
        return curVideoFile != null
                && curVideoFile.isDownFinish
                && !TextUtils.isEmpty(curVideoFile.localUrl)
                && new File(curVideoFile.localUrl).exists();
    }

    private boolean isOriginalCoverSource(@Nullable String sourcePath) {
        String originalSourcePath = resolveCoverSourcePath();
        return isCompleteLocalCoverSource(sourcePath)
                && !StringUtils.isEmpty(originalSourcePath)
                && pathEquals(normalizeMediaPath(sourcePath), normalizeMediaPath(originalSourcePath));
    }

    private boolean isPanoramaSrMedia() {
        return is360File && curVideoFile != null;
    }

    private boolean isPortraitOrientation() {
        return getResources() != null
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean isStartWithHttp(String url) {
        return url != null && !StringUtils.isEmpty(url) && url.startsWith("http");
    }

    static void callRebindSportHandlerMediaPlayer(LocalPlayerFragment fragment) { fragment.rebindSportHandlerMediaPlayer(); }

    static String getCoverSourcePath(LocalPlayerFragment fragment) { return fragment.resolveCoverSourcePath(); }

    static int getFishEyeInstallSite(LocalPlayerFragment fragment) { return fragment.resolveFishEyeInstallSite(); }

    private Object onSportParsingReady(String path, Boolean isSupportSR, boolean isRecorded, Object data) {
        // Each guard returns false so a parse result that arrives late, after the fragment is
        // detached or the user has moved to another file, cannot rebind the controller to stale
        // data.
        if (!isAdded() || !isPlayerViewReady) return false;
        if (allVideoPaths == null) return false;
        if (curPos < 0 || curPos >= allVideoPaths.length) return false;
        // The callback path must match the file at curPos; results for neighbouring pages are
        // dropped here.
        if (!pathEquals(path, allVideoPaths[curPos])) return false;
        if (!(mediaCtrl instanceof LocalNewMediaController) || frameVerticalShowView == null || sportHandlerMgr == null) return false;

        LocalNewMediaController controller = (LocalNewMediaController) mediaCtrl;

        boolean isExist = false;
        if (!isStartAnlyData) {
            mediaCtrlPlay();
        }
        // The data argument is unboxed as a Boolean, so a null or non-Boolean value throws here
        // rather than being treated as failure.
        boolean isAnlyDataSuc = (Boolean) data;
        boolean hidePanoramaSr = shouldHidePanoramaSr();
        boolean enableParsing = isAnlyDataSuc && !hidePanoramaSr;

        // With no SR hint, non-panorama media defaults to SR on while panorama media follows the
        // controller's current switch; a hint that disagrees with the controller is overridden by
        // the controller state.
        boolean srIsOpen = isSupportSR == null ? (!isPanoramaSrMedia() || controller.mIsSROpen) : isSupportSR;
        if (isSupportSR != null && controller.mIsSROpen != isSupportSR) {
            srIsOpen = controller.mIsSROpen;
        }
        // AI preview mode overrides every earlier decision, so the SR flag there depends only on
        // the preview setting.
        if (isAiPreviewMode()) {
            srIsOpen = isAiPreviewSrEnabled();
        }
        if (enableParsing) {
            // 设置数据解析成功
            controller.setSportHandlerMgr(sportHandlerMgr);
            controller.mIsSROpen = srIsOpen;
        } else {
            // On a failed or hidden parse the preview is hidden and the manager detached so the
            // controller stops driving SR overlays for this file.
            sportHandlerMgr.setPreviewVisible(false);
            controller.setSportHandlerMgr(null);
        }
        VLog.v("LocalPlayerFragment", "change file play, file path = " + path + ", is support sr = " + isAnlyDataSuc);
        SRProgressView viewBtnSR = controller.mBtnSr;
        if (!isRecorded && !hidePanoramaSr) {
            sportHandlerMgr.videoParsingSR(curVideoFile, frameVerticalShowView.tvSrTips, frameVerticalShowView.ivSrBtn, frameVerticalShowView.tvSrTips, frameVerticalShowView.ivSRTip, viewBtnSR, viewBtnSR);
        } else {
            frameVerticalShowView.tvSrTips.setVisibility(View.GONE);
            frameVerticalShowView.ivSrBtn.setProgressVisibility(View.GONE);
            controller.mBtnSr.setProgressVisibility(View.GONE);
        }
        // The parse outcome is cached per path even when SR is hidden, so later lookups reflect
        // the data result rather than the display choice.
        supportSrMap.put(path, isAnlyDataSuc);
        updateFrameVerShowView();

        isExist = isVideoDownloaded(path);

        // True only when the file is downloaded, parsing is enabled and SR is open; all three are
        // needed for the caller to act on the data.
        return isExist && enableParsing && srIsOpen;
    }

    private void onCoverLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateCoverMatrix();
    }

    private void hideCoverIfFirstFrame(int generation, View view) {
        // The generation and view checks drop first-frame callbacks from a 360 view that has since
        // been replaced, so a stale render cannot hide the cover for the new one.
        if (!waitingFirstFrameToHideCover || generation != current360ViewGeneration || current360View != view) {
            return;
        }
        VLog.d("LocalPlayerFragment", "First frame rendered on " + view.getClass().getSimpleName() + ", hide video cover");
        hideVideoCoverForPlayback();
    }

    private Unit postFirstFrameCheck(int generation, View view) {
        if (uiHandler != null) {
            uiHandler.post(() -> hideCoverIfFirstFrame(generation, view));
        }
        // Returns null to satisfy the Kotlin Unit callback type; the real work is posted to the UI
        // thread.
        return null;
    }

    private static Pair<Integer, Integer> readVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote sources go through the header overload with an empty map; local paths use the
            // plain overload.
            if (path != null && path.toLowerCase().startsWith("http")) {
                retriever.setDataSource(path, new HashMap<>());
            } else {
                retriever.setDataSource(path);
            }
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int videoWidth = Integer.parseInt(width);
            int videoHeight = Integer.parseInt(height);
            return new Pair<>(videoWidth, videoHeight);
        } catch (Exception e) {
            VLog.e("LocalPlayerFragment", "异步获取视频宽高异常: " + e.getMessage());
            // Any failure, including missing metadata that makes parseInt throw, yields 0x0, which
            // callers must treat as unknown size.
            return new Pair<>(0, 0);
        } finally {
            try {
                // The retriever is released in all cases, and a failure during release is logged,
                // not thrown.
                retriever.release();
            } catch (Exception e) {
                VLog.e("LocalPlayerFragment", "retriever.release() failed: " + e.getMessage());
            }
        }
    }
}
