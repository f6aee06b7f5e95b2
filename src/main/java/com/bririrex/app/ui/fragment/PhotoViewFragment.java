/*
 * Shows one image passed in the arguments inside a PhotoView and, for 360 media, renders it
 * through fisheye SurfaceView renderers. Non-VR modes render the image once on an off-screen-sized
 * surface, grab a frame with PixelCopy and write that bitmap into the PhotoView. VR_VIEW instead
 * keeps a live FisheyeSphericalView on top. Two generation counters let late background decodes,
 * raw loads and capture callbacks see that they are stale and drop their results. Portrait overlay
 * buttons toggle gyro and watermark state, which is shared with the activity and other pages
 * through global stores. The visible content can be saved to a temporary JPEG for sharing.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.ScaleConfig;
import com.bririrex.app.sdk.player.fisheye.ScaleMode;
import com.bririrex.app.sdk.sharedata.VrGyroStateStore;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.FisheyeOriginCache;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.app.ui.widget.fisheye.WatermarkOverlayView;
import com.bririrex.app.ui.widget.photoview.PhotoView;
import com.bririrex.vcameraclient.R;

import java.io.File;

/**
 * 图片显示
 */
public class PhotoViewFragment extends Fragment {
    public static final String TAG = "PhotoViewFragment";
    /**
     * Argument key under which the VBaseFile is stored as a Serializable; the image path itself
     * comes from the "extra" string array.
     */
    public static final String V_BASE_FILE = "v_base_file";
    /** 容器内垂直间距（dp），用于陀螺仪按钮布局 */
    private static final int GYRO_PORTRAIT_CONTENT_SPACING_DP = 16;
    /**
     * Longest edge, in pixels, a fisheye source is decoded to: the power-of-two sample loop for
     * local files and the Glide submit size for remote files.
     */
    private static final int FISHEYE_DECODE_MAX_SIZE = 2048;
    /**
     * Wait after the static frame is applied before the first PixelCopy, so the renderer has time
     * to draw; if it is still too early, the retry path covers it.
     */
    private static final long CAPTURE_INITIAL_DELAY_MS = 160L;
    /**
     * Attempts after the first are spaced this far apart; a capture that never succeeds gives up
     * after about 160 + 19 × 80 = 1680 ms plus copy time.
     */
    private static final long CAPTURE_RETRY_INTERVAL_MS = 80L;
    /**
     * Total number of capture attempts, counting the first: retryCount runs 0..19, and
     * scheduleRetry stops once retryCount + 1 reaches 20.
     */
    private static final int CAPTURE_MAX_RETRY = 20;

    /** 当前 360 模式，默认 FISHEYE_VIEW */
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    /**
     * Set once the current mode is actually on screen, meaning a capture was written or the live
     * VR view was attached; switch360Mode skips a repeat of the same mode while this is true.
     */
    private boolean hasApplied360Mode;
    /**
     * True while a mode switch is waiting on decode or capture; it also blocks a repeat switch to
     * the same mode. finishCapture clears it when the attempt ends without success, so the same
     * mode can be retried.
     */
    private boolean isApplying360Mode;
    /**
     * Ensures the panorama original is requested at most once per created view; onCreateView
     * resets it.
     */
    private boolean fisheyeOriginRequested;
    /**
     * Local copy of VrGyroStateStore; toggleGyro writes it back, and sync360ModeFromActivity
     * re-reads it.
     */
    private boolean isGyroEnabled;
    /**
     * Local copy of VideoWatermarkHelper's global switch, kept in sync the same way as the gyro
     * flag.
     */
    private boolean isWatermarkEnabled;
    /** 图片文件路径（可能被替换为全景原图缓存路径） */
    private String imagePath;
    /**
     * May be replaced by the database record found through imagePath when it lacks device
     * information; see resolveCurrentBaseFile.
     */
    private VBaseFile currentBaseFile;
    /**
     * Starts true so nothing applies results before onCreateView; async callbacks check it to
     * ignore results after onDestroyView.
     */
    private boolean viewDestroyed = true;
    /**
     * Bumped by every loadImage, by every successful capture write and by onDestroyView. A local
     * decode applies its bitmap only if the value is unchanged, so a slower raw load cannot
     * overwrite a newer capture or load.
     */
    private int rawPhotoGeneration;
    /**
     * Bumped on view create, on view destroy and on every switch360Mode; feedBitmap snapshots it
     * and discards its prepared frame if it changed before the frame is posted back.
     */
    private int renderGeneration;

    /** 根视图 */
    private FrameLayout photoRoot;
    /** 媒体容器，承载 PhotoView、VR 视图与抓帧视图 */
    private FrameLayout mediaContainer;
    private PhotoView photoView;
    /** VR 实时渲染视图 */
    private View liveVrView;
    /** 切到静态图模式时用于位图抓帧，再写入 {@link #photoView} */
    private View captureGlView;
    /**
     * Overlay drawn over the captured still image; added to mediaContainer in
     * initStillWatermarkOverlay and shown only by updateStillWatermark.
     */
    private WatermarkOverlayView stillWatermarkView;
    /**
     * Reused buffer for the overlay's content rect, in mediaContainer coordinates.
     */
    private final RectF stillWatermarkRect = new RectF();
    /**
     * Becomes true only after a capture bitmap is written into photoView, so the watermark never
     * appears over the raw fisheye image.
     */
    private boolean stillWatermarkReady;
    /**
     * Runs the delayed capture attempts and receives PixelCopy callbacks; onDestroyView removes
     * all of its pending posts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reacts only when width or height changes, not when a view merely moves, and then repositions
     * the gyro button and the watermark rect.
     */
    private final View.OnLayoutChangeListener overlaySizeChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
            updateGyroPortraitPosition();
            updateStillWatermarkRect();
        }
    };
    /** 竖屏叠加按钮（陀螺仪、水印）及其隐藏状态 */
    private boolean overlayButtonsHidden;
    /**
     * Portrait-only controls: reset VR orientation, gyro toggle (a row with an icon) and watermark
     * toggle.
     */
    private ImageView btnResetVrPortrait;
    private LinearLayout llGyroPortrait;
    private ImageView ivGyroPortrait;
    private ImageView btnWatermarkPortrait;

    /**
     * Landscape stretches the image with FIT_XY. Portrait restores FIT_CENTER unless FIT_START was
     * set. The orientation is read from the fragment's resources, not from newConfig. Button
     * visibility and the watermark rect follow because both depend on orientation and scale type.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 根据屏幕方向适配 PhotoView 缩放类型
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (photoView.getScaleType() != ImageView.ScaleType.FIT_START) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        updateOverlayButtonsVisibility();
        updateStillWatermarkRect();
    }

    /**
     * When this page becomes visible, it re-reads the activity's current 360 mode and the shared
     * gyro and watermark states.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            sync360ModeFromActivity();
        }
    }

    /**
     * Resets the per-view flags and bumps renderGeneration so work from an earlier view is
     * ignored. The order matters: the watermark overlay needs mediaContainer, and the buttons must
     * exist before initData, which may call switch360Mode and updateOverlayButtonsVisibility. The
     * layout root must be a FrameLayout because of the cast below.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        VLog.d(TAG, "onCreateView");
        viewDestroyed = false;
        hasApplied360Mode = false;
        isApplying360Mode = false;
        fisheyeOriginRequested = false;
        renderGeneration += 1;
        View root = inflater.inflate(R.layout.fragment_download_image, null);
        photoRoot = (FrameLayout) root;
        mediaContainer = root.findViewById(R.id.fl_photo_media);
        photoView = root.findViewById(R.id.photoview_download_image);
        initStillWatermarkOverlay();
        initOverlayButtons(root);
        initData();
        return root;
    }

    /**
     * Bumping both generations and clearing mainHandler makes pending decodes, raw loads and
     * capture retries drop their work. A PixelCopy already in flight still calls back, but
     * isCaptureActive then fails on viewDestroyed. Glide is cleared before photoView is nulled so
     * no request keeps writing into the old view.
     */
    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        hasApplied360Mode = false;
        isApplying360Mode = false;
        renderGeneration += 1;
        rawPhotoGeneration += 1;
        mainHandler.removeCallbacksAndMessages(null);
        removeLiveVrView();
        removeCaptureView();
        if (mediaContainer != null) {
            mediaContainer.removeOnLayoutChangeListener(overlaySizeChangeListener);
        }
        if (llGyroPortrait != null) {
            llGyroPortrait.removeOnLayoutChangeListener(overlaySizeChangeListener);
        }
        if (photoView != null) {
            Glide.with(VApplication.getContext()).clear(photoView);
            photoView.setImageDrawable(null);
        }
        photoView = null;
        photoRoot = null;
        mediaContainer = null;
        stillWatermarkView = null;
        stillWatermarkReady = false;
        btnResetVrPortrait = null;
        llGyroPortrait = null;
        ivGyroPortrait = null;
        btnWatermarkPortrait = null;
        super.onDestroyView();
    }

    /**
     * Reads the VBaseFile and the first "extra" path. When a panorama original is already cached
     * for this file, it substitutes that path. The method then loads the image, wires clicks and
     * matrix changes, applies the activity's 360 mode for 360 media, and finally asks for the
     * original if it is not cached yet.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object vBaseFileObj = bundle.getSerializable(V_BASE_FILE);
            if (vBaseFileObj instanceof VBaseFile) {
                currentBaseFile = (VBaseFile) vBaseFileObj;
            }
            String[] extraStrings = bundle.getStringArray("extra");
            if (extraStrings != null && extraStrings.length > 0) {
                imagePath = extraStrings[0];
                VLog.d(TAG, "initData -> extra = " + imagePath);
                // getCachedPath is consulted only for files that FisheyeOriginCache says need
                // caching; otherwise the extra path is kept.
                String cached = FisheyeOriginCache.needCache(currentBaseFile) ? FisheyeOriginCache.getCachedPath(currentBaseFile) : null;
                if (cached != null) {
                    imagePath = cached;
                    VLog.d(TAG, "initData -> 命中全景原图缓存，" + cached);
                }

                File imgFile = new File(imagePath);
                if (imgFile.exists()) {
                    VLog.d(TAG, "initData -> extra 存在，加载图片");
                    loadImage(photoView, imagePath);
                } else {
                    loadImage(photoView, imagePath);
                    VLog.d(TAG, "initData -> extra 不存在，用 = loadImage 方法加载图片，会从数据库拿，数据库没有还会读取远端数据");
                }
            } else {
                VLog.d(TAG, "initData -> extraStrings 为空");
            }
        } else {
            VLog.d(TAG, "initData -> bundle 为空");
        }
        // A tap on the image asks the hosting activity to toggle its display mode; the cast
        // assumes the host is ImageAndVideoActivity.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    ((ImageAndVideoActivity) getActivity()).modeChange();
                }
            }
        });
        photoView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> {
        });
        // Every zoom or pan of PhotoView changes its display rect, so the watermark overlay is
        // re-fitted to the image each time.
        photoView.setOnMatrixChangeListener(rect -> updateStillWatermarkRect());
        // Only 360 media take the activity's mode; a normal image stays as the raw load above.
        if (getActivity() instanceof ImageAndVideoActivity) {
            ImageAndVideoActivity act = (ImageAndVideoActivity) getActivity();
            if (isCurrent360Media()) {
                Mode360 actMode = act.getCurrent360Mode();
                if (actMode != null) {
                    switch360Mode(actMode);
                }
            }
        }
        updateOverlayButtonsVisibility();
        // Runs after the first display so a cached or raw image shows at once;
        // onFisheyeOriginReady re-renders when the original arrives.
        requestFisheyeOrigin();
    }

    /**
     * Repeated calls with the same value do nothing; hiding turns visible buttons INVISIBLE so
     * their layout positions are kept.
     */
    public void setOverlayButtonsHidden(boolean hidden) {
        if (overlayButtonsHidden == hidden) {
            return;
        }
        overlayButtonsHidden = hidden;
        updateOverlayButtonsVisibility();
    }

    /**
     * Looks up the buttons, seeds the gyro and watermark flags from the global stores, and starts
     * hidden if the activity is in full-screen mode. It needs mediaContainer to be assigned
     * already, because it attaches the size listener there.
     */
    private void initOverlayButtons(@NonNull View root) {
        btnResetVrPortrait = root.findViewById(R.id.btn_photo_reset_vr_portrait);
        llGyroPortrait = root.findViewById(R.id.ll_photo_gyro_portrait);
        ivGyroPortrait = root.findViewById(R.id.iv_photo_gyro_portrait);
        btnWatermarkPortrait = root.findViewById(R.id.btn_photo_watermark_portrait);

        isGyroEnabled = VrGyroStateStore.isEnabled();
        isWatermarkEnabled = VideoWatermarkHelper.isEnabled();
        overlayButtonsHidden = getActivity() instanceof ImageAndVideoActivity
                && ((ImageAndVideoActivity) getActivity()).isFullScreenMode;

        btnResetVrPortrait.setOnClickListener(v -> resetVrView());
        llGyroPortrait.setOnClickListener(v -> toggleGyro());
        btnWatermarkPortrait.setOnClickListener(v -> toggleWatermark());
        // The container's size decides where the gyro row goes; the row's own size change supplies
        // the measured height used to clamp it.
        mediaContainer.addOnLayoutChangeListener(overlaySizeChangeListener);
        llGyroPortrait.addOnLayoutChangeListener(overlaySizeChangeListener);

        updateGyroButtonIcon();
        updateWatermarkButtonIcon();
        updateOverlayButtonsVisibility();
    }

    /**
     * Only a live spherical VR view has a sensor rotation to reset; in other modes the button does
     * nothing.
     */
    private void resetVrView() {
        if (liveVrView instanceof FisheyeSphericalView) {
            VLog.i(TAG, "Resetting VR View");
            ((FisheyeSphericalView) liveVrView).resetSensorRotation();
        }
    }

    /**
     * The new state is saved to VrGyroStateStore so other pages pick it up in
     * sync360ModeFromActivity, and it is applied to the live VR view if there is one.
     */
    private void toggleGyro() {
        isGyroEnabled = !isGyroEnabled;
        VrGyroStateStore.setEnabled(isGyroEnabled);
        VLog.i(TAG, "Toggling Gyro: " + isGyroEnabled);
        if (liveVrView instanceof FisheyeSphericalView) {
            ((FisheyeSphericalView) liveVrView).setUseSensorRotation(isGyroEnabled);
        }
        updateGyroButtonIcon();
    }

    /**
     * In VR_VIEW the live renderer draws the watermark itself; in still modes the overlay view is
     * shown or hidden instead.
     */
    private void toggleWatermark() {
        isWatermarkEnabled = !isWatermarkEnabled;
        VideoWatermarkHelper.setEnabled(isWatermarkEnabled);
        VLog.i(TAG, "Toggling watermark: " + isWatermarkEnabled);
        updateWatermarkButtonIcon();
        if (current360Mode == Mode360.VR_VIEW) {
            VideoWatermarkHelper.applyEnabled(liveVrView, isWatermarkEnabled);
        } else {
            updateStillWatermark();
        }
    }

    private void updateGyroButtonIcon() {
        if (ivGyroPortrait != null) {
            ivGyroPortrait.setImageResource(isGyroEnabled ? R.drawable.ic_360_gyro_on : R.drawable.ic_360_gyro_off);
        }
    }

    /**
     * Places the gyro row just below the vertically centred VR content. For example, in a
     * 1080×1920 container the content height is min(1920, 1080 × 0.56267) ≈ 607.7. Its bottom edge
     * is (1920 + 607.7) / 2 ≈ 1264, and 16 dp is added below that. The result is clamped so the
     * row stays inside the container. The method does nothing before layout, when the size is
     * zero.
     */
    private void updateGyroPortraitPosition() {
        if (mediaContainer == null || llGyroPortrait == null) {
            return;
        }
        int width = mediaContainer.getWidth();
        int height = mediaContainer.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        // VR 内容的高宽比
        double zoom = 0.5626666666666666;
        // Despite its name, this holds the content's height; (height + contentHeight) / 2 is then
        // the bottom edge of content centred in the container.
        double contentBottom = Math.min(height, width * zoom);
        int buttonTop = (int) Math.round((height + contentBottom) / 2.0)
                + DisplayUtils.dip2px(llGyroPortrait.getContext(), GYRO_PORTRAIT_CONTENT_SPACING_DP);
        int buttonHeight = llGyroPortrait.getMeasuredHeight();
        if (buttonHeight > 0) {
            buttonTop = Math.min(buttonTop, Math.max(0, height - buttonHeight));
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llGyroPortrait.getLayoutParams();
        // Skipping setLayoutParams when nothing changed avoids asking for another layout pass from
        // inside the layout listener.
        if (params.gravity == (Gravity.START | Gravity.TOP)
                && params.topMargin == buttonTop
                && params.bottomMargin == 0) {
            return;
        }
        params.gravity = Gravity.START | Gravity.TOP;
        params.topMargin = buttonTop;
        params.bottomMargin = 0;
        llGyroPortrait.setLayoutParams(params);
    }

    private void updateWatermarkButtonIcon() {
        if (btnWatermarkPortrait != null) {
            btnWatermarkPortrait.setImageResource(isWatermarkEnabled ? R.drawable.ic_360_watermark_on : R.drawable.ic_360_watermark_off);
        }
    }

    /**
     * The reset and gyro buttons appear only for 360 media in portrait while in VR_VIEW. The
     * watermark button appears for 360 media in portrait in any mode. The gyro row is positioned
     * before it becomes visible.
     */
    private void updateOverlayButtonsVisibility() {
        if (btnResetVrPortrait == null || llGyroPortrait == null || btnWatermarkPortrait == null) {
            return;
        }
        boolean is360Media = isCurrent360Media();
        boolean isPortrait = getResources() != null
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean showVrButtons = is360Media && isPortrait && current360Mode == Mode360.VR_VIEW;
        boolean showWatermarkButton = is360Media && isPortrait;
        if (showVrButtons) {
            updateGyroPortraitPosition();
        }
        btnResetVrPortrait.setVisibility(overlayVisibility(showVrButtons));
        llGyroPortrait.setVisibility(overlayVisibility(showVrButtons));
        btnWatermarkPortrait.setVisibility(overlayVisibility(showWatermarkButton));
    }

    /**
     * GONE when the button does not apply; INVISIBLE when it applies but overlays are hidden, such
     * as in full-screen mode.
     */
    private int overlayVisibility(boolean visible) {
        if (!visible) {
            return View.GONE;
        }
        return overlayButtonsHidden ? View.INVISIBLE : View.VISIBLE;
    }

    /**
     * May trigger a database lookup through resolveCurrentBaseFile while the file record has no
     * device.
     */
    private boolean isCurrent360Media() {
        return FisheyeThumb.is360Media(resolveCurrentBaseFile(), resolveFishEyeDevice());
    }

    /**
     * Requests the original once per view and only for files that FisheyeOriginCache says need it;
     * the callback may arrive after the view is gone, which onFisheyeOriginReady checks.
     */
    private void requestFisheyeOrigin() {
        if (fisheyeOriginRequested || !FisheyeOriginCache.needCache(currentBaseFile)) {
            return;
        }
        fisheyeOriginRequested = true;
        FisheyeOriginCache.requestOrigin(currentBaseFile, resolveFishEyeDevice(), this::onFisheyeOriginReady);
    }

    /**
     * Ignores results for a destroyed view or for the path already shown. For 360 media it clears
     * both mode flags so switch360Mode re-renders the same mode from the new source; otherwise it
     * just reloads the plain image.
     */
    private void onFisheyeOriginReady(String path) {
        if (viewDestroyed || photoRoot == null || photoView == null || path.equals(imagePath)) {
            return;
        }
        VLog.d(TAG, "onFisheyeOriginReady -> " + path);
        imagePath = path;
        if (isCurrent360Media()) {
            Mode360 targetMode = current360Mode;
            hasApplied360Mode = false;
            isApplying360Mode = false;
            switch360Mode(targetMode);
        } else {
            reloadRawPhoto();
        }
    }

    /**
     * Does nothing without a path.
     */
    private void reloadRawPhoto() {
        if (imagePath == null) {
            return;
        }
        if (new File(imagePath).exists()) {
            loadImage(photoView, imagePath);
        } else {
            loadImage(photoView, imagePath);
        }
    }

    private boolean isRemotePath(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * 切换 360 模式。
     *
     * 非 VR 模式下用对应的 SurfaceView 渲染一次，再用 PixelCopy 截帧写回 PhotoView。
     * VR_VIEW 时切到实时渲染的 {@link FisheyeSphericalView}。
     */
    public void switch360Mode(Mode360 newMode) {
        // Does nothing before onCreateView or after onDestroyView.
        if (newMode == null || photoRoot == null || photoView == null) {
            return;
        }
        // A repeat of the same mode is skipped only while it is applied or still in progress; if
        // an earlier attempt failed, both flags are false and the mode is rendered again.
        if (current360Mode == newMode && (hasApplied360Mode || isApplying360Mode)) {
            return;
        }
        current360Mode = newMode;
        hasApplied360Mode = false;
        isApplying360Mode = true;
        // Invalidates any feedBitmap still decoding for the previous mode.
        renderGeneration++;

        // Tears down the old renderers and hides the still watermark until the new mode produces a
        // capture.
        removeLiveVrView();
        removeCaptureView();
        stillWatermarkReady = false;
        updateStillWatermark();
        updateOverlayButtonsVisibility();

        // FISHEYE_VIEW first reloads the raw image so something is visible, then renders. The
        // capture bumps rawPhotoGeneration, so a raw load finishing later does not replace the
        // rendered frame.
        if (newMode == Mode360.FISHEYE_VIEW) {
            reloadRawPhoto();
            photoView.setVisibility(View.VISIBLE);
            renderStillToPhotoView(newMode);
        } else if (newMode == Mode360.VR_VIEW) {
            // VR needs no capture: the mode counts as applied as soon as the live view is
            // attached.
            showVrLiveView();
            hasApplied360Mode = liveVrView != null;
            isApplying360Mode = false;
        } else {
            // Stitched modes keep the current PhotoView image until the capture replaces it.
            renderStillToPhotoView(newMode);
        }
    }

    private void removeLiveVrView() {
        if (liveVrView != null) {
            safeRemove(liveVrView);
            liveVrView = null;
        }
    }

    private void removeCaptureView() {
        if (captureGlView != null) {
            safeRemove(captureGlView);
            captureGlView = null;
        }
    }

    /**
     * Removes a view from its parent if it has one; null or detached views are ignored.
     */
    private void safeRemove(View v) {
        if (v == null) return;
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * Builds the live spherical renderer. It fits content at a ratio of about 1.777, which is also
     * the ratio getVisibleVrContentRect assumes when locating the content. Gyro state and the
     * watermark are applied directly to the renderer. The view is added last, so it sits above the
     * PhotoView and the overlay, and the PhotoView is hidden.
     */
    private void showVrLiveView() {
        Context context = getContext();
        if (context == null) {
            isApplying360Mode = false;
            return;
        }
        FisheyeSphericalView surface = new FisheyeSphericalView(context, null);
        surface.setScaleConfig(new ScaleConfig(ScaleMode.FIT_CENTER, 1.7772512F));
        applyInstallSite(surface, true);
        surface.setUseSensorRotation(isGyroEnabled);
        surface.setOnClickListener(v -> {
            if (getActivity() instanceof ImageAndVideoActivity) {
                ((ImageAndVideoActivity) getActivity()).modeChange();
            }
        });
        bindVrOutsideSwipeToPager(surface);
        liveVrView = surface;
        photoView.setVisibility(View.GONE);
        mediaContainer.addView(surface, fullParams());
        // No onReady callback: the live view stays attached whether or not the image is applied.
        feedBitmap(surface);
    }

    /**
     * A gesture that starts outside the visible VR content is taken over by this listener, and the
     * parent is allowed to intercept it, so a horizontal swipe can reach the pager. A short, small
     * movement there still counts as a click. Gestures starting on the content return false and
     * reach the renderer's own handling.
     */
    private void bindVrOutsideSwipeToPager(@NonNull FisheyeSphericalView surface) {
        int touchSlop = ViewConfiguration.get(surface.getContext()).getScaledTouchSlop();
        surface.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private long downTime;
            private boolean outsideGesture;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    // The inside or outside decision is made once, on ACTION_DOWN, and holds for
                    // the rest of the gesture.
                    outsideGesture = isOutsideVrContent(surface, event.getX(), event.getY());
                    if (!outsideGesture) {
                        return false;
                    }
                    downX = event.getX();
                    downY = event.getY();
                    downTime = event.getEventTime();
                    // Re-enables interception by ancestors, which the renderer may have disabled,
                    // so the pager can take the swipe.
                    if (v.getParent() != null) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                }
                if (!outsideGesture) {
                    return false;
                }
                // A second finger ends the takeover; from then on every event returns false.
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    outsideGesture = false;
                    return false;
                }
                if (action == MotionEvent.ACTION_UP) {
                    outsideGesture = false;
                    // Counts as a tap when both axes moved at most touchSlop and the press was no
                    // longer than the tap timeout. For example, with a 24 px slop, a 10 px move in
                    // 80 ms clicks, while a 40 px move does not.
                    boolean tap = Math.abs(event.getX() - downX) <= touchSlop
                            && Math.abs(event.getY() - downY) <= touchSlop
                            && event.getEventTime() - downTime <= ViewConfiguration.getTapTimeout();
                    if (tap) {
                        v.performClick();
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_CANCEL) {
                    outsideGesture = false;
                }
                return true;
            }
        });
    }

    /**
     * Before layout the view has no size, and every touch is treated as inside the content.
     */
    private boolean isOutsideVrContent(@NonNull FisheyeSphericalView surface, float x, float y) {
        int viewWidth = surface.getWidth();
        int viewHeight = surface.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        Rect visibleRect = getVisibleVrContentRect(surface, viewWidth, viewHeight);
        return !visibleRect.contains((int) x, (int) y);
    }

    /**
     * Picks the renderer: FISHEYE_VIEW uses the helper's view, LR_STITCH_VIEW uses FisheyeLRView,
     * and every other mode uses FisheyeFBView. The surface is added at index 0, sized and centred
     * for the mode, and the capture starts only after the image has been applied. Without a
     * context the switch is abandoned and isApplying360Mode is cleared.
     */
    private void renderStillToPhotoView(Mode360 mode) {
        stillWatermarkReady = false;
        updateStillWatermark();
        Context context = getContext();
        if (context == null) {
            isApplying360Mode = false;
            return;
        }
        SurfaceView surface;
        if (mode == Mode360.FISHEYE_VIEW) {
            surface = FisheyeAdjustViewHelper.createFisheyeView(context);
        } else if (mode == Mode360.LR_STITCH_VIEW) {
            surface = new FisheyeLRView(context, null);
        } else {
            surface = new FisheyeFBView(context, null);
        }
        // Continuous rendering keeps frames coming, so a later PixelCopy retry can still find a
        // drawn frame.
        if (surface instanceof GLSurfaceView) {
            ((GLSurfaceView) surface).setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
        applyInstallSite(surface, false);
        photoView.setVisibility(View.VISIBLE);
        captureGlView = surface;
        mediaContainer.addView(surface, 0, centerParams(sizeForMode(mode)));
        SurfaceView readySurface = surface;
        feedBitmap(surface, () -> postInitialCapture(readySurface, mode));
    }

    private void feedBitmap(SurfaceView surface) {
        feedBitmap(surface, null);
    }

    private void postInitialCapture(SurfaceView surface, Mode360 mode) {
        mainHandler.postDelayed(() -> startCapture(surface, mode), CAPTURE_INITIAL_DELAY_MS);
    }

    private void startCapture(SurfaceView surface, Mode360 mode) {
        tryCapture(surface, mode, 0);
    }

    /**
     * Decodes and prepares the frame on a background task, then applies it on the post callback.
     * The frame is used only if the view still exists, the generation is unchanged and the surface
     * is still in mediaContainer; otherwise it is released. A non-null onReady means a capture is
     * pending, so every failure path calls finishCapture to remove the surface and clear the
     * in-progress flag.
     */
    private void feedBitmap(SurfaceView surface, @Nullable Runnable onReady) {
        if (imagePath == null) {
            if (onReady != null) {
                finishCapture(surface);
            }
            return;
        }
        // Snapshot taken when the task is created; compared again on the post callback.
        int generation = renderGeneration;
        new VTask<Object, FisheyeAdjustViewHelper.StaticImageFrame>() {
            @Override
            protected FisheyeAdjustViewHelper.StaticImageFrame doBackground(Object param) {
                try {
                    android.graphics.Bitmap bmp = decodeFisheyeBitmap(imagePath);
                    return FisheyeAdjustViewHelper.prepareStaticImage(surface, bmp);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    return null;
                } catch (RuntimeException e) {
                    VLog.e("VTask", "prepare fisheye image failed: " + e);
                    return null;
                }
            }

            @Override
            protected void doPost(FisheyeAdjustViewHelper.StaticImageFrame frame) {
                VLog.d("VTask", "feedBitmap: mode=" + current360Mode +
                        ", bitmap=" + (frame == null ? "null" : frame.getWidth() + "x" + frame.getHeight()));
                if (viewDestroyed || generation != renderGeneration || photoRoot == null || surface.getParent() != mediaContainer) {
                    FisheyeAdjustViewHelper.releaseStaticImage(frame);
                    if (onReady != null) {
                        finishCapture(surface);
                    }
                    return;
                }
                if (!FisheyeAdjustViewHelper.applyStaticImage(surface, frame)) {
                    FisheyeAdjustViewHelper.releaseStaticImage(frame);
                    if (onReady != null) {
                        finishCapture(surface);
                    }
                    return;
                }
                if (onReady != null) {
                    onReady.run();
                }
            }
        };
    }

    /**
     * Remote sources are fetched synchronously through Glide, so this must run off the main
     * thread. The result is copied into its own ARGB_8888 bitmap before the Glide target is
     * cleared. Local files are subsampled by powers of two until both edges are at most 2048. For
     * example, a 5760×2880 file gets sample 4, giving 1440×720. If the bounds cannot be read, the
     * loop stops at 1 and the final decode returns null.
     */
    private android.graphics.Bitmap decodeFisheyeBitmap(String path) {
        String remotePath = resolveRemoteImagePath(path);
        if (isRemotePath(remotePath)) {
            android.graphics.Bitmap remoteBitmap = null;
            FutureTarget<android.graphics.Bitmap> target = null;
            try {
                target = Glide.with(VApplication.getContext())
                        .asBitmap()
                        .load(remotePath)
                        .disallowHardwareConfig()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .submit(FISHEYE_DECODE_MAX_SIZE, FISHEYE_DECODE_MAX_SIZE);
                // Blocks until Glide finishes; any failure is logged and yields null.
                android.graphics.Bitmap source = target.get();
                if (source != null) {
                    remoteBitmap = source.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
                }
            } catch (Exception e) {
                VLog.e(TAG, "decodeFisheyeBitmap remote image failed: " + e);
            } finally {
                if (target != null) {
                    Glide.with(VApplication.getContext()).clear(target);
                }
            }
            return remoteBitmap;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / sample > FISHEYE_DECODE_MAX_SIZE || bounds.outHeight / sample > FISHEYE_DECODE_MAX_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Copies one frame from the renderer into a new bitmap. It retries while the surface has no
     * size or the copy fails, and abandons the attempt once the mode or surface is no longer
     * current.
     */
    private void tryCapture(SurfaceView surface, Mode360 mode, int retryCount) {
        if (!isCaptureActive(surface, mode)) {
            finishCapture(surface);
            return;
        }
        int w = surface.getWidth();
        int h = surface.getHeight();
        if (w <= 0 || h <= 0) {
            scheduleRetry(surface, mode, retryCount);
            return;
        }
        final android.graphics.Bitmap bmp;
        try {
            bmp = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            VLog.e(TAG, "renderStillToPhotoView create capture bitmap failed: " + e);
            finishCapture(surface);
            return;
        }
        try {
            PixelCopy.request(surface, bmp, result -> {
                // On success, the frame replaces the PhotoView content. Any Glide request on the
                // view is cleared, and rawPhotoGeneration is bumped so neither a remote load nor a
                // slower local load overwrites it. The watermark is then allowed to show, and the
                // surface is removed.
                if (result == PixelCopy.SUCCESS && isCaptureActive(surface, mode)) {
                    PhotoView pv = photoView;
                    rawPhotoGeneration++;
                    Glide.with(VApplication.getContext()).clear(pv);
                    pv.setImageBitmap(bmp);
                    pv.setVisibility(View.VISIBLE);
                    stillWatermarkReady = true;
                    updateStillWatermark();
                    mark360ModeApplied(mode);
                    finishCapture(surface);
                } else {
                    bmp.recycle();
                    // A successful copy for a mode that is no longer current is simply discarded;
                    // only a failed copy is retried.
                    if (result == PixelCopy.SUCCESS) {
                        finishCapture(surface);
                    } else {
                        scheduleRetry(surface, mode, retryCount);
                    }
                }
            }, mainHandler);
        } catch (IllegalArgumentException e) {
            bmp.recycle();
            scheduleRetry(surface, mode, retryCount);
        }
    }

    /**
     * Stops retrying when the capture became stale or when the attempt limit is reached; either
     * way the surface is removed.
     */
    private void scheduleRetry(SurfaceView surface, Mode360 mode, int retryCount) {
        if (!isCaptureActive(surface, mode)) {
            finishCapture(surface);
            return;
        }
        if (retryCount + 1 < CAPTURE_MAX_RETRY) {
            mainHandler.postDelayed(() -> tryCapture(surface, mode, retryCount + 1), CAPTURE_RETRY_INTERVAL_MS);
        } else {
            VLog.w(TAG, "renderStillToPhotoView capture timeout, mode=" + mode);
            finishCapture(surface);
        }
    }

    /**
     * The still overlay is shown only after a capture has been written, with the watermark
     * enabled, outside VR_VIEW and for 360 media; otherwise it is hidden.
     */
    private void updateStillWatermark() {
        if (stillWatermarkView == null) {
            return;
        }
        if (!stillWatermarkReady || !isWatermarkEnabled
                || current360Mode == Mode360.VR_VIEW || !isCurrent360Media()) {
            stillWatermarkView.setVisibility(View.GONE);
            return;
        }
        VideoWatermarkHelper.applyStillOverlay(stillWatermarkView, true, resolveCurrentBaseFile());
        updateStillWatermarkRect();
    }

    /**
     * Maps the displayed image onto mediaContainer coordinates for the overlay. It prefers
     * PhotoView's display rect shifted by the view's own position. Without one, it falls back to
     * full view for FIT_XY, or to a centred fit. For example, a 2048×1024 image in a 1080×1920
     * view scales by 0.527 to 1080×540, with its top at 690. The method does nothing while the
     * overlay is hidden.
     */
    private void updateStillWatermarkRect() {
        if (stillWatermarkView == null || photoView == null || stillWatermarkView.getVisibility() != View.VISIBLE) {
            return;
        }
        Drawable drawable = photoView.getDrawable();
        int viewWidth = photoView.getWidth();
        int viewHeight = photoView.getHeight();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float offsetX = photoView.getLeft();
        float offsetY = photoView.getTop();
        RectF displayed = photoView.getDisplayRect();
        if (displayed != null && displayed.width() > 0f && displayed.height() > 0f) {
            stillWatermarkRect.set(displayed.left + offsetX, displayed.top + offsetY,
                    displayed.right + offsetX, displayed.bottom + offsetY);
            stillWatermarkView.setContentRect(stillWatermarkRect);
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        if (photoView.getScaleType() == ImageView.ScaleType.FIT_XY) {
            stillWatermarkRect.set(offsetX, offsetY, offsetX + viewWidth, offsetY + viewHeight);
        } else {
            float scale = Math.min(viewWidth / (float) drawableWidth, viewHeight / (float) drawableHeight);
            float fittedWidth = drawableWidth * scale;
            float fittedHeight = drawableHeight * scale;
            float contentLeft = offsetX + (viewWidth - fittedWidth) / 2f;
            float contentTop = offsetY + (viewHeight - fittedHeight) / 2f;
            stillWatermarkRect.set(contentLeft, contentTop, contentLeft + fittedWidth, contentTop + fittedHeight);
        }
        stillWatermarkView.setContentRect(stillWatermarkRect);
    }

    /**
     * A late capture for a mode the user has already left does not mark the new mode as applied.
     */
    private void mark360ModeApplied(@NonNull Mode360 mode) {
        if (viewDestroyed || current360Mode != mode) {
            return;
        }
        hasApplied360Mode = true;
        isApplying360Mode = false;
    }

    /**
     * Removes the capture surface. The shared field and flag are cleared only if the surface is
     * still the current one, so a stale capture cannot clear a newer switch's state.
     */
    private void finishCapture(@Nullable View surface) {
        safeRemove(surface);
        if (captureGlView == surface) {
            captureGlView = null;
            if (!hasApplied360Mode) {
                isApplying360Mode = false;
            }
        }
    }

    /**
     * A capture is current only while the view exists, the mode has not changed and this exact
     * surface is still attached to mediaContainer.
     */
    private boolean isCaptureActive(SurfaceView surface, Mode360 mode) {
        return !viewDestroyed && photoRoot != null && photoView != null
                && current360Mode == mode && surface.getParent() == mediaContainer;
    }

    /**
     * Added before any renderer, so still renderers inserted at index 0 sit below it; the live VR
     * view, added later, sits above it.
     */
    private void initStillWatermarkOverlay() {
        Context context = getContext();
        if (context == null || mediaContainer == null) {
            return;
        }
        stillWatermarkView = new WatermarkOverlayView(context);
        stillWatermarkView.setVisibility(View.GONE);
        mediaContainer.addView(stillWatermarkView, fullParams());
    }

    /**
     * Applies only to SurfaceView renderers. Still modes pass false, so the watermark is not
     * rendered by the surface, and the captured frame receives it from the overlay instead.
     */
    private void applyInstallSite(View renderer, boolean applyWatermark) {
        if (renderer instanceof SurfaceView) {
            int install = resolveFishEyeInstallSite();
            VLog.d("360_ANGLE", "photo apply installSite=" + install
                    + ", mode=" + current360Mode
                    + ", view=" + renderer.getClass().getSimpleName()
                    + ", imagePath=" + imagePath
                    + ", baseFile=" + describeBaseFile(currentBaseFile)
                    + ", device=" + describeDevice(resolveFishEyeDevice()));
            FisheyeHelper.setInstallSiteAngel((SurfaceView) renderer, install);
            VideoWatermarkHelper.applyPlayback(renderer, applyWatermark && VideoWatermarkHelper.isEnabled(), currentBaseFile);
        }
    }

    /**
     * Builds a log-only summary of the file fields that affect install site and 360 detection.
     */
    private String describeBaseFile(@Nullable VBaseFile baseFile) {
        if (baseFile == null) {
            return "null";
        }
        return "{localUrl=" + baseFile.localUrl
                + ", name=" + baseFile.name
                + ", deviceBssid=" + baseFile.deviceBssid
                + ", isFishEye=" + baseFile.isFishEye
                + ", sensorType=" + baseFile.sensorType
                + ", model=" + baseFile.model + "}";
    }

    private String describeDevice(@Nullable Device device) {
        if (device == null) {
            return "null";
        }
        return "{bssid=" + device.bssid
                + ", uuid=" + device.devUuid
                + ", installSite=" + device.fishEyeInstallSite
                + ", isFishEye=" + device.isFishEye
                + ", sensorType=" + device.sensorType + "}";
    }

    /**
     * Falls back to install site value 2 when no file record is known.
     */
    private int resolveFishEyeInstallSite() {
        VBaseFile baseFile = resolveCurrentBaseFile();
        return baseFile == null ? 2 : baseFile.getFishEyeInstallSite();
    }

    /**
     * While the file or its device is missing, each call queries the image table by path again. A
     * match replaces currentBaseFile for the rest of the fragment's life.
     */
    @Nullable
    private VBaseFile resolveCurrentBaseFile() {
        // 缺少基础文件或其设备信息时，按图片路径从数据库补查记录。
        if ((currentBaseFile == null || currentBaseFile.getDevice() == null) && imagePath != null) {
            VBaseFile byPath = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(imagePath);
            if (byPath != null) {
                currentBaseFile = byPath;
            }
        }
        return currentBaseFile;
    }

    /**
     * An existing local file wins. A missing file of type VImage falls back to its non-empty
     * remoteUrl. Otherwise the path is returned unchanged.
     */
    private String resolveRemoteImagePath(String path) {
        if (path != null && new File(path).exists()) {
            return path;
        }
        if (currentBaseFile instanceof VImage && currentBaseFile.remoteUrl != null && !currentBaseFile.remoteUrl.isEmpty()) {
            return currentBaseFile.remoteUrl;
        }
        return path;
    }

    @Nullable
    private Device resolveFishEyeDevice() {
        VBaseFile baseFile = resolveCurrentBaseFile();
        return baseFile == null ? null : baseFile.getDevice();
    }

    /**
     * Draws PhotoView and the still watermark into a software bitmap, then crops it to the part
     * covered by the image so empty letterbox areas are not saved. Failures are reported as a null
     * path.
     */
    private void capturePhotoViewToTemp(@NonNull OnCaptureVisibleImageCallback callback) {
        int width = photoView.getWidth();
        int height = photoView.getHeight();
        if (width <= 0 || height <= 0) {
            callback.onCaptureResult(null);
            return;
        }
        android.graphics.Bitmap bitmap = null;
        try {
            // 静图通过软件绘制 PhotoView 及水印来截取。
            bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            photoView.draw(canvas);
            drawStillWatermarkTo(canvas);
            Rect visibleContentRect = getVisiblePhotoContentRect(width, height);
            // When the image fills the whole view, the bitmap is saved without a crop copy.
            if (visibleContentRect.width() == width && visibleContentRect.height() == height) {
                saveCaptureBitmap(bitmap, callback);
            } else {
                android.graphics.Bitmap croppedBitmap = android.graphics.Bitmap.createBitmap(bitmap,
                        visibleContentRect.left, visibleContentRect.top,
                        visibleContentRect.width(), visibleContentRect.height());
                bitmap.recycle();
                saveCaptureBitmap(croppedBitmap, callback);
            }
        } catch (Throwable e) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            VLog.e(TAG, "capturePhotoViewToTemp failed: " + e);
            callback.onCaptureResult(null);
        }
    }

    /**
     * Copies the live VR surface with PixelCopy. A spherical view's frame is then cropped to its
     * visible content rect using the size at request time. Each failure path recycles the bitmap
     * and reports null.
     */
    private void captureSurfaceViewToTemp(@NonNull SurfaceView playerView, @NonNull OnCaptureVisibleImageCallback callback) {
        int width = playerView.getWidth();
        int height = playerView.getHeight();
        if (width <= 0 || height <= 0) {
            callback.onCaptureResult(null);
            return;
        }
        android.graphics.Bitmap bitmap;
        try {
            bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            VLog.e(TAG, "captureSurfaceViewToTemp create bitmap failed: " + e);
            callback.onCaptureResult(null);
            return;
        }
        try {
            // Runs on mainHandler once the copy completes.
            PixelCopy.request(playerView, bitmap, result -> {
                if (result == PixelCopy.SUCCESS) {
                    android.graphics.Bitmap finalBitmap = bitmap;
                    try {
                        if (playerView instanceof FisheyeSphericalView) {
                            Rect visibleContentRect = getVisibleVrContentRect((FisheyeSphericalView) playerView, width, height);
                            if (visibleContentRect.width() != width || visibleContentRect.height() != height) {
                                finalBitmap = android.graphics.Bitmap.createBitmap(bitmap,
                                        visibleContentRect.left, visibleContentRect.top,
                                        visibleContentRect.width(), visibleContentRect.height());
                                bitmap.recycle();
                            }
                        }
                        saveCaptureBitmap(finalBitmap, callback);
                    } catch (Throwable e) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        VLog.e(TAG, "captureSurfaceViewToTemp crop failed: " + e);
                        callback.onCaptureResult(null);
                    }
                } else {
                    bitmap.recycle();
                    VLog.w(TAG, "captureSurfaceViewToTemp PixelCopy failed, result=" + result);
                    callback.onCaptureResult(null);
                }
            }, mainHandler);
        } catch (IllegalArgumentException e) {
            bitmap.recycle();
            VLog.e(TAG, "captureSurfaceViewToTemp PixelCopy exception: " + e);
            callback.onCaptureResult(null);
        }
    }

    /**
     * Writes the bitmap as a JPEG in the temp directory, named by the current time in
     * milliseconds, on a background task. The callback gets the path, or null when saving failed.
     */
    private void saveCaptureBitmap(@NonNull android.graphics.Bitmap bitmap, @NonNull OnCaptureVisibleImageCallback callback) {
        new VTask<Object, String>() {
            @Override
            protected String doBackground(Object param) {
                String tempPath = FilePathUtils.getTempDir() + "share_360_" + System.currentTimeMillis() + ".jpg";
                boolean saved = ImgUtils.saveBitmapToFile(bitmap, tempPath);
                return saved ? tempPath : null;
            }

            @Override
            protected void doPost(String result) {
                callback.onCaptureResult(result);
            }
        };
    }

    /**
     * Clips the image's display rect to the view and rounds outward with floor and ceil.
     * RectF.intersect updates displayRect in place. With no rect, no overlap or an empty result
     * after rounding, the full view is returned.
     */
    @NonNull
    private Rect getVisiblePhotoContentRect(int width, int height) {
        RectF displayRect = photoView.getDisplayRect();
        RectF viewRect = new RectF(0, 0, width, height);
        if (displayRect == null || !displayRect.intersect(viewRect)) {
            return new Rect(0, 0, width, height);
        }
        int left = Math.max(0, (int) Math.floor(displayRect.left));
        int top = Math.max(0, (int) Math.floor(displayRect.top));
        int right = Math.min(width, (int) Math.ceil(displayRect.right));
        int bottom = Math.min(height, (int) Math.ceil(displayRect.bottom));
        if (right <= left || bottom <= top) {
            return new Rect(0, 0, width, height);
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Fits content of the base ratio inside the view, enlarges it by the current zoom (never below
     * 1) and shifts its centre by the pan. A pan of 1 moves the centre half the view size, and
     * positive Y moves it up. For example, a 1080×1920 view at zoom 1 with no pan gives 1080×607.7
     * content centred vertically, which rounds to (0, 656, 1080, 1264).
     */
    @NonNull
    private Rect getVisibleVrContentRect(@NonNull FisheyeSphericalView vrView, int width, int height) {
        double baseRatio = 1.7772512435913086;
        double baseWidth;
        double baseHeight;
        if (width / (double) height > baseRatio) {
            baseHeight = height;
            baseWidth = baseHeight * baseRatio;
        } else {
            baseWidth = width;
            baseHeight = baseWidth / baseRatio;
        }
        double scale = Math.max(1f, vrView.getCurrentVrScale());
        double imageWidth = baseWidth * scale;
        double imageHeight = baseHeight * scale;
        double centerX = width / 2.0 + vrView.getCurrentVrPanX() * width / 2.0;
        double centerY = height / 2.0 - vrView.getCurrentVrPanY() * height / 2.0;
        RectF contentRect = new RectF(
                (float) (centerX - imageWidth / 2.0),
                (float) (centerY - imageHeight / 2.0),
                (float) (centerX + imageWidth / 2.0),
                (float) (centerY + imageHeight / 2.0));
        RectF viewRect = new RectF(0, 0, width, height);
        if (!contentRect.intersect(viewRect)) {
            return new Rect(0, 0, width, height);
        }
        int left = Math.max(0, (int) Math.floor(contentRect.left));
        int top = Math.max(0, (int) Math.floor(contentRect.top));
        int right = Math.min(width, (int) Math.ceil(contentRect.right));
        int bottom = Math.min(height, (int) Math.ceil(contentRect.bottom));
        if (right <= left || bottom <= top) {
            return new Rect(0, 0, width, height);
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * The overlay lives in mediaContainer coordinates while the canvas is in PhotoView
     * coordinates; the translation covers the offset between them, and the canvas state is
     * restored after drawing.
     */
    private void drawStillWatermarkTo(@NonNull Canvas canvas) {
        if (stillWatermarkView == null || photoView == null || stillWatermarkView.getVisibility() != View.VISIBLE) {
            return;
        }
        int save = canvas.save();
        // 把 overlay 坐标换算到 PhotoView 坐标系内。
        canvas.translate(stillWatermarkView.getLeft() - photoView.getLeft(),
                stillWatermarkView.getTop() - photoView.getTop());
        stillWatermarkView.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Portrait uses the full screen width and derives the height from the mode's container ratio;
     * landscape uses the full height and divides by the ratio. For example, a ratio of 0.5 on a
     * 1080-wide portrait screen gives 1080×540.
     */
    private int[] sizeForMode(Mode360 mode) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        double ratio = Mode360LayoutRatios.getContainerRatio(mode);
        int w;
        int h;
        boolean isPortrait = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            w = screenW;
            h = (int) (w * ratio);
        } else {
            h = screenH;
            w = (int) (h / ratio);
        }
        return new int[]{w, h};
    }

    private FrameLayout.LayoutParams centerParams(int[] wh) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(wh[0], wh[1]);
        p.gravity = android.view.Gravity.CENTER;
        return p;
    }

    private FrameLayout.LayoutParams fullParams() {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        p.gravity = android.view.Gravity.CENTER;
        return p;
    }

    /**
     * Brings mode, gyro and watermark in line with the activity and global stores.
     * watermarkChanged and modeAlreadyApplied are computed before switch360Mode changes state.
     * When the mode was already applied, switch360Mode returns early and does not refresh the
     * still watermark, so it is refreshed here explicitly.
     */
    private void sync360ModeFromActivity() {
        if (photoRoot == null || photoView == null || !isCurrent360Media() || !(getActivity() instanceof ImageAndVideoActivity)) {
            return;
        }
        boolean nextGyroEnabled = VrGyroStateStore.isEnabled();
        boolean nextWatermarkEnabled = VideoWatermarkHelper.isEnabled();
        boolean watermarkChanged = isWatermarkEnabled != nextWatermarkEnabled;
        Mode360 targetMode = ((ImageAndVideoActivity) getActivity()).getCurrent360Mode();
        boolean modeAlreadyApplied = targetMode == null || (targetMode == current360Mode && (hasApplied360Mode || isApplying360Mode));
        isGyroEnabled = nextGyroEnabled;
        isWatermarkEnabled = nextWatermarkEnabled;
        if (targetMode != null) {
            switch360Mode(targetMode);
        }
        // Gyro and watermark are pushed to the live VR view even when the mode did not change.
        if (liveVrView instanceof FisheyeSphericalView) {
            ((FisheyeSphericalView) liveVrView).setUseSensorRotation(isGyroEnabled);
            VideoWatermarkHelper.applyEnabled(liveVrView, isWatermarkEnabled);
        }
        if (watermarkChanged && modeAlreadyApplied && current360Mode != Mode360.VR_VIEW) {
            updateStillWatermark();
        }
        updateGyroButtonIcon();
        updateWatermarkButtonIcon();
        updateOverlayButtonsVisibility();
    }

    /**
     * Each call bumps rawPhotoGeneration, so only the newest load may apply its bitmap. Remote
     * paths go straight into the view through Glide after clearing its previous request. Local
     * paths are decoded by the activity on a background task.
     */
    private void loadImage(ImageView imgView, String img) {
        final int generation = ++rawPhotoGeneration;
        if (isRemotePath(img)) {
            Glide.with(this).clear(imgView);
            Glide.with(this).asBitmap().load(resolveRemoteImagePath(img)).diskCacheStrategy(DiskCacheStrategy.DATA).into(imgView);
        } else {
            new VTask<Object, android.graphics.Bitmap>() {
                @Override
                protected android.graphics.Bitmap doBackground(Object param) {
                    android.graphics.Bitmap bitmap = null;
                    try {
                        // This cast assumes the host is ImageAndVideoActivity; a detached fragment
                        // yields a null bitmap.
                        ImageAndVideoActivity activity = (ImageAndVideoActivity) getActivity();
                        if (activity != null) {
                            bitmap = activity.getBitmap(img, imgView);
                        }
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }
                    return bitmap;
                }

                @Override
                protected void doPost(android.graphics.Bitmap bitmap) {
                    // OOM 时 bitmap 为 null，跳过；视图已销毁或已有更新的加载时也跳过
                    if (bitmap != null && !viewDestroyed && generation == rawPhotoGeneration && imgView == photoView) {
                        imgView.setImageBitmap(bitmap);
                    }
                }
            };
        }
    }

    /**
     * 捕获当前可见图层，供分享使用。
     *
     * VR 模式下用 {@link PixelCopy} 抓取实时渲染的 SurfaceView；
     * 其他情况绘制 {@link #photoView} 及静态水印。
     */
    public void captureVisibleImageToTemp(@NonNull OnCaptureVisibleImageCallback callback) {
        // Without a view there is nothing to capture, and the callback gets null immediately.
        if (photoRoot == null || photoView == null) {
            callback.onCaptureResult(null);
            return;
        }
        if (current360Mode == Mode360.VR_VIEW
                && liveVrView instanceof SurfaceView) {
            captureSurfaceViewToTemp((SurfaceView) liveVrView, callback);
            return;
        }
        // In VR_VIEW without a live SurfaceView, the PhotoView is captured instead.
        if (current360Mode == Mode360.VR_VIEW) {
            VLog.w(TAG, "captureVisibleImageToTemp: VR view is not SurfaceView");
        }
        capturePhotoViewToTemp(callback);
    }

    /**
     * Receives the saved temp file path, or null on any failure; early failures call it before the
     * capture method returns.
     */
    public interface OnCaptureVisibleImageCallback {
        void onCaptureResult(@Nullable String filePath);
    }
}
