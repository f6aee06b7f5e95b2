package com.bririrex.app.ui.fragment;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.vcameraclient.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalPlayerFragment extends AbsPlayerFragment implements IMsgObserver{
    private static final String TAG = "LocalPlayerFragment";
    public static final String IS_SPECIAL_CAM="is_special_cam";
    public static final String V_BASE_FILE = "v_base_file";
    public static final String KEY_FORCED_360_MODE = "key_forced_360_mode";
    public static final String KEY_KEY_IS_EXTERNAL_MEDIA = "key_key_is_external_media";
    public static final String KEY_KEY_IS_CLOUD_ALBUM = "key_key_is_cloud_album";
    private static final int MAX_360_UNSUPPORT_RETRY = 2;
    /** 播放缓存时长 */
    private static final int PLAYBACK_CACHE_DURATION = 2;
    /** 竖屏 360 视频中心点在播放区高度上的比例 */
    private static final double PORTRAIT_360_VIDEO_CENTER_RATIO = 0.41545893719806765;
    //当前 360 画面 View
    private SurfaceView current360View;
    @Nullable
    private Surface current360Surface;
    //当前视频局部属性
    public VVideo curVideoFile;
    public boolean is360File;
    public VBaseFile isSpecialCamCurrentBaseFile;
    private boolean isSpecialCam;
    public boolean isCloudAlbum;
    private boolean isExternalMedia;
    private SportHandlerMgr sportHandlerMgr;
    private boolean isStartAnlyData;
    private HttpConnInfo connInfo;
    public final List<VBaseFile> playbackVideos = new ArrayList<>();
    private String[] allVideoPaths;
    private Device mDevice;

    private ViewStub viewStub;
    private boolean isPlayerViewReady;
    private boolean isOnStop;
    private boolean isDecoderReleasedOnStop;
    private int retryTime;
    private final Runnable retryRunnable = this::retryPlayback;
    private final VCallBack videoSizeCallback = new VCallBack() {
        @Override
        public Object callBack(Object obj) {
            // Receives true once playback reports a usable video size and false on failure.
            // Failures are counted; the count resets on success so only consecutive failures end
            // playback.
            if ((Boolean) obj) {
                VLog.v(TAG, "videoSizeCallback obj = true");
                // 播放成功，重置重试次数
                retryTime = 0;
            } else {
                retryTime++;
                VLog.v(TAG, "videoSizeCallback obj = false retryTime = " + retryTime);
                // After three consecutive failures (retryTime reaching 3) the activity is closed
                // instead of retrying again. The counter is cleared first so a reused fragment
                // starts fresh.
                if (retryTime >= 3) {
                    retryTime = 0;
                    getActivity().finish();
                    VLog.v(TAG, "retry more than 3 times, just finish the activity cause play error");
                } else {
                    // Each retry before the limit is delayed by 300 ms through the UI handler, so
                    // at most two retries run before the third failure finishes the activity.
                    uiHandler.postDelayed(retryRunnable,300);
                }
            }
            return null;
        }
    };

    private final Map<String, Boolean> supportSrMap = new HashMap<>();
    public int curPos = -1;
    private long seekPos = -1;
    int selectedIndex = -1;
    /** 当前 SurfaceView 重建次数，用于废弃已 detach 的旧 View 回调 */
    private int current360ViewGeneration;
    private int mediaCtrlPlayGeneration;
    private int videoCoverGeneration;
    /** 待恢复的 360 播放位置（-1 表示无） */
    private long pending360SeekPos = -1;
    private Pair<Integer, Integer> cachedVideoWidthAndHeight = null;
    /** 当前视频比例 */
    private double videoScale;
    /** 360 模式锁定 */
    private boolean is360ModeLocked;
    /** 当前模式：FISHEYE_VIEW / LR_STITCH_VIEW / FB_STITCH_VIEW / VR_VIEW */
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    private int panoramaSr2LegacyOrientation = 0;
    /** 上次应用的 360 模式 */
    @Nullable
    private Mode360 applied360Mode;
    //360 画面外层容器
    private ViewGroup video360Container;
    /** FB 模式使用的 View */
    private FisheyeFBView fbView;
    /** LR 模式使用的 View */
    private FisheyeLRView lrView;
    private FisheyeSphericalView vrView;
    private View m360BgView;
    private View mLast360View;
    private View llFisheyeAdjustPortrait;
    private View llGyroPortrait;
    private ImageView ivGyroPortrait;
    private ImageView btnResetVrView;
    private ImageView btnResetVrViewPortrait;
    private ImageView btnSwitch360Mode;
    private ImageView btnToggleGyro;
    private ImageView btnVrRatio;
    private ImageView btnWatermarkLand;
    private ImageView btnWatermarkPortrait;
    private ImageView coverLayoutListenerHost;
    private TextView tvVrTips;
    private boolean overlayButtonsHidden;
    private boolean portrait360ParentLayoutPending;
    private boolean isWatermarkEnabled = true;
    private boolean isGyroEnabled = false;
    private boolean isVr916Ratio = false;
    private android.view.View installSiteAppliedView;
    private final Runnable hideVrTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvVrTips != null) {
                tvVrTips.setVisibility(View.GONE);
            }
        }
    };
    // ── 视频水印控制 ──
    /** 水印 Runnable：定时把当前播放时间同步到 360 画面 */
    private final Runnable watermarkTicker = new Runnable() {
        @Override
        public void run() {
            if (current360View instanceof IFisheyeView) {
                if (mediaPlayerLib != null) {
                    VideoWatermarkHelper.applyPlaybackTimeByPath(
                            current360View,
                            VideoWatermarkHelper.isEnabled(),
                            getCurrentVideoPath(),
                            mediaPlayerLib.getCurTime());
                }
            }
            // Reschedules itself every WATERMARK_TICK_MS (500 ms) even when no 360 view or player
            // exists, so the ticker keeps running until its callbacks are removed from uiHandler.
            uiHandler.postDelayed(this, WATERMARK_TICK_MS);
        }
    };
    private static final long WATERMARK_TICK_MS = 500L;
    private static final long FIRST_FRAME_COVER_HOLD_MS = 5000L;
    private static final long FIRST_FRAME_RENDER_BACKSTOP_MS = 1000L;
    private static final int AUTO_PLAY_AFTER_COVER_MAX_RETRY = 15;
    private static final long AUTO_PLAY_AFTER_COVER_RETRY_MS = 100L;
    private int autoPlayAfterCoverRetryLeft;
    private boolean pending360Play;
    private boolean waitingFirstFrameToHideCover;
    private boolean coverSuppressedForPlayback;
    /**
     * Fallback for the first-frame wait: if no rendered frame arrives in time, the cover is hidden
     * anyway so the screen is not left covered.
     */
    private final Runnable firstFrameCoverTimeout = new Runnable() {
        @Override
        public void run() {
            VLog.w(TAG, "Wait first frame timeout, hide video cover anyway");
            hideVideoCover();
        }
    };
    private final Runnable autoPlayAfterCoverTask = this::requestAutoPlayAfterCover;

    public LocalPlayerFragment() {


    }
    private void clearVideoWidthAndHeightCache() {
        VLog.d(TAG, "清除视频宽高缓存");
        cachedVideoWidthAndHeight = null;
    }

    private void analysisSport() {
        analysisSport(null);
    }


    private void clearPortrait360PositionRules(RelativeLayout.LayoutParams params) {
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.removeRule(RelativeLayout.ABOVE);
    }

    /**
     * 360 View 已就绪且持有有效 Surface 时绑定到播放器。
     */
    private void bindCurrent360SurfaceToPlayer() {
        // Binding is skipped until the surface is valid and a player exists. A later surface-ready
        // callback performs the bind.
        if (hasValidCurrent360Surface() && mediaPlayerLib != null) {
            mediaPlayerLib.setSurface(current360Surface);
        }
    }

    private void apply360ModeLayout() {
        applyPortrait360CtrlPin();
        switch (current360Mode) {
            case FISHEYE_VIEW:
                updateFrameSurfaceViewLayout(1.0);
                break;
            case LR_STITCH_VIEW:
                updateLrLayout();
                break;
            case FB_STITCH_VIEW:
                updateFrameSurfaceViewLayout(Mode360LayoutRatios.RATIO_FB_STITCH);
                break;
            case VR_VIEW:
                updateVrLayout();
                break;
            default:
                if (frameSurfaceView != null) {
                    // In unknown modes the frame view falls back to filling its parent, with
                    // centering removed.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameSurfaceView.getLayoutParams();
                    if (params.width != RelativeLayout.LayoutParams.MATCH_PARENT
                            || params.height != RelativeLayout.LayoutParams.MATCH_PARENT) {
                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        frameSurfaceView.setLayoutParams(params);
                    }
                }
                break;
        }
        applyCoverLayout();
        syncSportOverlaySceneAndLayout();
    }

    private void applyCoverLayout() {
        if (frameSurfaceView == null || frameSurfaceView.videoCover == null) {
            return;
        }
        VNetworkImageView videoCover = frameSurfaceView.videoCover;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoCover.getLayoutParams();
        // Layout params are reassigned only when they differ, to avoid triggering a relayout on
        // every call.
        if (params.width != RelativeLayout.LayoutParams.MATCH_PARENT
                || params.height != RelativeLayout.LayoutParams.MATCH_PARENT
                || params.leftMargin != 0 || params.topMargin != 0
                || params.rightMargin != 0 || params.bottomMargin != 0) {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.setMargins(0, 0, 0, 0);
            videoCover.setLayoutParams(params);
        }
        if (videoCover.getScaleType() != ImageView.ScaleType.MATRIX) {
            videoCover.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // 封面尺寸变化时重新计算矩阵，同一个 View 只注册一次
        if (coverLayoutListenerHost != videoCover) {
            coverLayoutListenerHost = videoCover;
            videoCover.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    onVideoCoverLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        }
        updateCoverMatrix();
    }

    private void applyPortrait360CtrlPin() {
        if (rootView == null || getResources() == null) return;
        View ctrl = rootView.findViewById(R.id.control_surface_view);
        View verticalShow = rootView.findViewById(R.id.vertical_show_view);
        if (ctrl == null || verticalShow == null) return;
        RelativeLayout.LayoutParams ctrlLp = (RelativeLayout.LayoutParams) ctrl.getLayoutParams();
        RelativeLayout.LayoutParams vLp = (RelativeLayout.LayoutParams) verticalShow.getLayoutParams();
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // In portrait 360 the bottom panel is pinned to the parent bottom and the control bar sits
        // above it. Otherwise the chain is restored as surface, then control bar, then panel. Each
        // branch removes the opposite rules so the two layouts never conflict.
        if (is360File && portrait) {
            vLp.removeRule(RelativeLayout.BELOW);
            vLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ctrlLp.removeRule(RelativeLayout.BELOW);
            ctrlLp.addRule(RelativeLayout.ABOVE, R.id.vertical_show_view);
            ctrlLp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            ctrlLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            ctrlLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            vLp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            vLp.addRule(RelativeLayout.BELOW, R.id.control_surface_view);
            ctrlLp.removeRule(RelativeLayout.ABOVE);
            ctrlLp.addRule(RelativeLayout.BELOW, R.id.surface_view_lay);
        }
        ctrl.setLayoutParams(ctrlLp);
        verticalShow.setLayoutParams(vLp);
    }


    private void applyCoverMatrix(@Nullable Drawable cover) {
        if (frameSurfaceView == null || frameSurfaceView.videoCover == null || cover == null) {
            return;
        }
        VNetworkImageView imageView = frameSurfaceView.videoCover;
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        int dw = cover.getIntrinsicWidth();
        int dh = cover.getIntrinsicHeight();
        // Zero sizes occur before layout or for drawables without intrinsic size. Skipping avoids
        // a divide by zero; the layout listener recomputes later.
        if (vw <= 0 || vh <= 0 || dw <= 0 || dh <= 0) {
            return;
        }

        // Fits the content box inside the cover view using height/width = targetRatio. Example:
        // view 1080x1920 with ratio 1.0 gives a 1080x1080 box at y = 420. If width * ratio exceeds
        // the view height, height is capped and width shrinks instead. A non-positive ratio keeps
        // the full view.
        double targetRatio = resolveCoverContentRatio();
        float contentWidth = vw;
        float contentHeight = vh;
        if (targetRatio > 0) {
            contentHeight = (float) (contentWidth * targetRatio);
            if (contentHeight > vh) {
                contentHeight = vh;
                contentWidth = (float) (contentHeight / targetRatio);
            }
        }
        float contentX = (vw - contentWidth) / 2f;
        float contentY = (vh - contentHeight) / 2f;

        Matrix matrix = new Matrix();
        Matrix.ScaleToFit scaleType = Matrix.ScaleToFit.FILL;
        // For 360 files the cover is stretched (FILL) only when its aspect is within 5% (absolute
        // at least 0.05) of the box aspect. Otherwise CENTER keeps its proportions, letterboxed
        // inside the box.
        if (is360File) {
            double drawableRatio = (double) dh / dw;
            double wantedRatio = contentHeight / contentWidth;
            if (Math.abs(drawableRatio - wantedRatio) > Math.max(0.05, wantedRatio * 0.05)) {
                scaleType = Matrix.ScaleToFit.CENTER;
            }
        }
        matrix.setRectToRect(
                new RectF(0, 0, dw, dh),
                new RectF(contentX, contentY, contentX + contentWidth, contentY + contentHeight),
                scaleType);
        imageView.setImageMatrix(matrix);
    }




    private void applyPortrait360VideoPosition(RelativeLayout.LayoutParams params, int currentH) {
        int containerH = resolvePlayAreaHeight();
        // Before the parent is measured the play area height is unknown. A relayout is scheduled,
        // and the longer screen side stands in for now, which is the portrait height.
        if (containerH <= 0) {
            schedulePortrait360LayoutOnParentMeasured();
            android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
            containerH = Math.max(dm.widthPixels, dm.heightPixels);
        }
        // Places the video center at about 41.5% of the play area height. Example: container 2000
        // px and video height 1000 px give a center of 830 and topMargin 330. The margin is
        // clamped to 0 so a tall video starts at the top.
        int targetCenterY = (int) (containerH * PORTRAIT_360_VIDEO_CENTER_RATIO);
        int topMargin = Math.max(0, targetCenterY - currentH / 2);
        // CENTER_IN_PARENT and ABOVE would override the top-aligned margin placement, so they are
        // removed before adding the top and horizontal rules.
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        params.removeRule(RelativeLayout.ABOVE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0, topMargin, 0, 0);
    }

    private void asyncGetVideoWidthAndHeight(final String videoPath) {
        AsyncUtils.execute(() -> loadVideoWidthAndHeight(videoPath), pair -> onVideoWidthAndHeightLoaded(pair));
    }

    private void bind360SurfaceReady(@Nullable SurfaceView targetView, final int expectedGeneration, final boolean bindPlayer) {
        if (!(targetView instanceof IFisheyeView)) {
            return;
        }
        // The first-frame hook is armed on current360View, which may differ from targetView. The
        // surface-ready callback carries the expected generation so callbacks from a replaced,
        // detached view can be discarded.
        armFirstFrameRenderedHook();
        ((IFisheyeView) targetView).setOnSurfaceReady(surface -> handle360SurfaceReady(expectedGeneration, targetView, bindPlayer, surface));
    }

    private void armFirstFrameRenderedHook() {
        if (!(current360View instanceof IFisheyeView)) {
            return;
        }
        // Captures the generation and view at arm time. handleFirstFrameRendered can then ignore
        // frames from a view that has since been rebuilt.
        final int expectedGen = current360ViewGeneration;
        final SurfaceView expectedView = current360View;
        ((IFisheyeView) current360View).setOnFirstFrameRendered(() -> handleFirstFrameRendered(expectedGen, expectedView));
    }

    private long capture360ResumePosition() {
        if (mediaPlayerLib == null) {
            return -1;
        }
        AbsMediaPlayerLib.PLAYER_STATUS st = mediaPlayerLib.getStatus();
        // A resume position is only meaningful while playing, paused or loading. Other states, and
        // a time of 0 or less, return -1, which means there is no position to restore.
        if (st != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING
                && st != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE
                && st != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_LOADING) {
            return -1;
        }
        long curTime = mediaPlayerLib.getCurTime();
        return curTime > 0 ? curTime : -1;
    }

    private void cancelFirstFrameCoverHold() {
        waitingFirstFrameToHideCover = false;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(firstFrameCoverTimeout);
        }
    }

    private void cancelAutoPlayAfterCover() {
        // Zeroing the retry budget as well as removing the posted task stops a task that is
        // already running from re-posting itself.
        autoPlayAfterCoverRetryLeft = 0;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(autoPlayAfterCoverTask);
        }
    }

    private void configurePortrait360OverlayParentSwipe(@NonNull View view) {
        view.setOnTouchListener((v, event) -> handlePortrait360OverlayTouch(v, event));
    }

    /**
     * 竖屏下手势区域内的触摸交给 360 画面处理，区域外的触摸放行给父容器。
     */
    private void configurePortrait360PagerBoundary(@NonNull SurfaceView surfaceView) {
        GestureDetector detector = new GestureDetector(surfaceView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                handlePortrait360SingleTap(surfaceView, event);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }
        });
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            private boolean outsideGestureRegion;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The tap detector sees every event before the region check, so single taps are
                // reported in both regions. onDown returns true so the detector keeps tracking the
                // gesture.
                detector.onTouchEvent(event);
                // Outside portrait every touch falls through to the 360 view unchanged, and any
                // outside-region state is reset.
                if (view.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    outsideGestureRegion = false;
                    return false;
                }
                int action = event.getActionMasked();
                // The inside/outside decision is made once at ACTION_DOWN and applies to the whole
                // gesture. Touches starting inside the gesture region go to the 360 view. Touches
                // starting outside are consumed here, and the parent is allowed to intercept them,
                // for example for a pager swipe.
                if (action == MotionEvent.ACTION_DOWN) {
                    boolean inside = isInPortrait360GestureRegion(view, event.getX(), event.getY());
                    outsideGestureRegion = !inside;
                    if (inside) {
                        return false;
                    }
                } else if (!outsideGestureRegion) {
                    return false;
                }
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // The outside flag is cleared at the end of the gesture so the next ACTION_DOWN
                // decides afresh.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    outsideGestureRegion = false;
                }
                return true;
            }
        });
    }

}
