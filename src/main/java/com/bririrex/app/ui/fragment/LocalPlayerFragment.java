/*
 * Plays one album video for a page of ImageAndVideoActivity. The video can be a normal clip or a
 * 360 fisheye recording. onCreateView reads the arguments, resolves the path to play (a local
 * file, a device playback URL or a remote URL), shows a cover image and registers for app
 * messages. setupPlayer makes sure a player and a controller exist, then analysisSport parses
 * sport data if there is any and calls mediaCtrlPlay, which hands the path to the controller after
 * a short delay. For 360 files, switch360View rebuilds the rendering view for the current Mode360
 * and binds its Surface to the player once the Surface is ready. Counters for view, play and cover
 * generations let callbacks from replaced views, older play requests or older cover loads drop
 * themselves. onPause, onStop and onResume save the position, release the decoder and later resume
 * from that point.
 */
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
import com.bririrex.app.sdk.player.fisheye.NormalVideoView;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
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
import android.os.Bundle;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.video.VideoConcatUtil;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.player.LocalNewMediaController;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VideoPlayUtils;
import java.io.File;
import java.util.Collections;
import android.media.MediaMetadataRetriever;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.SRProgressView;
import kotlin.Unit;
import android.graphics.Bitmap;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.FisheyeAdjustActivity;
import com.bririrex.app.ui.player.FrameSurfaceView;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.transform.FisheyeUnwrapTransformation;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.player.IjkMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.ui.util.DisplayUtils;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import com.bririrex.app.sdk.sharedata.VrGyroStateStore;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper;
import android.os.Message;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.player.NativeMediaPlayerLib;
import com.bririrex.app.sdk.player.fisheye.ScaleConfig;
import com.bririrex.app.sdk.player.fisheye.ScaleMode;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import android.view.LayoutInflater;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.ui.player.PlayerFrameLayout;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.util.ParsingSRCarAndRoadData;

public class LocalPlayerFragment extends AbsPlayerFragment implements IMsgObserver{
    private static final String TAG = "LocalPlayerFragment";
    /**
     * Argument keys. initIntent reads the same strings as literals ("is_special_cam",
     * "v_base_file", and so on), so a change to any value here must also be made there, or the
     * argument is silently read as its default.
     */
    public static final String IS_SPECIAL_CAM="is_special_cam";
    public static final String V_BASE_FILE = "v_base_file";
    public static final String KEY_FORCED_360_MODE = "key_forced_360_mode";
    public static final String KEY_KEY_IS_EXTERNAL_MEDIA = "key_key_is_external_media";
    public static final String KEY_KEY_IS_CLOUD_ALBUM = "key_key_is_cloud_album";
    /**
     * Retry limit for failed 360 playback. onPlayFailed uses the same value 2 for 360 files and 1
     * for normal files, counting attempts in playerVout.
     */
    private static final int MAX_360_UNSUPPORT_RETRY = 2;
    /** 播放缓存时长 */
    private static final int PLAYBACK_CACHE_DURATION = 2;
    /** 竖屏 360 视频中心点在播放区高度上的比例 */
    private static final double PORTRAIT_360_VIDEO_CENTER_RATIO = 0.41545893719806765;
    //当前 360 画面 View
    private SurfaceView current360View;
    /**
     * Set only by onBind360SurfaceReady, and only with a Surface that is still valid. It is
     * cleared whenever the 360 view is rebuilt, the file stops being 360, or the view is
     * destroyed. Users also recheck isValid through hasValidCurrent360Surface.
     */
    @Nullable
    private Surface current360Surface;
    //当前视频局部属性
    public VVideo curVideoFile;
    /**
     * Recomputed by update360SwitchButtonVisibility from the playback file and its device. It
     * gates every 360 layout, view rebuild, button and panorama SR path in this class.
     */
    public boolean is360File;
    /**
     * The file passed in the arguments. On special-camera pages its tripVideo list supplies slots
     * 1..n. For external media, onExternalVideoDownloaded replaces it with the downloaded record.
     */
    public VBaseFile isSpecialCamCurrentBaseFile;
    /**
     * getPlaybackFileUrl clears this once it finds the file fully downloaded on disk. From then
     * on, lookups go through the database by path instead of through the argument file.
     */
    private boolean isSpecialCam;
    public boolean isCloudAlbum;
    private boolean isExternalMedia;
    private SportHandlerMgr sportHandlerMgr;
    /**
     * Becomes true when mediaCtrlPlay's delayed step hands the path to the controller.
     * analysisSport and onSportParsingReady start playback only while it is false. Every teardown
     * (a view switch, release, onDestroyView or a new slot) clears it so the next request plays
     * again.
     */
    private boolean isStartAnlyData;
    private HttpConnInfo connInfo;
    /**
     * Filled only for special-camera pages: videos of the device, plus its slave device when
     * associated, sorted by the natural order of VBaseFile.
     */
    public final List<VBaseFile> playbackVideos = new ArrayList<>();
    /**
     * Paths from the "extra" argument, indexed by curPos. Entries are overwritten with local paths
     * when a file turns out to be downloaded, so later checks see the local copy.
     */
    private String[] allVideoPaths;
    private Device mDevice;

    private ViewStub viewStub;
    /**
     * True from the end of onCreateView until onDestroyView starts. Delayed callbacks (surface
     * ready, play, sport parsing, layout) check it so they never act on a view that is gone.
     */
    private boolean isPlayerViewReady;
    /**
     * isOnStop records that onStop ran. isDecoderReleasedOnStop records that releaseDecoderOnStop
     * stopped the player. onResume reads both to decide whether to restart playback, and how.
     */
    private boolean isOnStop;
    private boolean isDecoderReleasedOnStop;
    /**
     * Count of consecutive failed video-size reports. It is reset on success and after the third
     * failure.
     */
    private int retryTime;
    /**
     * Posted 300 ms after a retry or a failed size report to replay the current path. onDestroy
     * removes it so no replay fires after teardown.
     */
    private final Runnable retryRunnable = this::mediaCtrlPlay;
    /**
     * Receives a Boolean from the player. true resets the retry count. false schedules
     * retryRunnable, and the third false in a row finishes the activity. Example: false, false
     * posts two replays; a third false raises retryTime to 3, resets it to 0 and finishes.
     */
    private final VCallBack videoSizeCallback = new VCallBack() {
        @Override
        public Object callBack(Object obj) {
            if ((Boolean) obj) {
                VLog.v(TAG, "videoSizeCallback obj = true");
                // 播放成功，重置重试次数
                retryTime = 0;
            } else {
                retryTime++;
                VLog.v(TAG, "videoSizeCallback obj = false retryTime = " + retryTime);
                if (retryTime >= 3) {
                    retryTime = 0;
                    getActivity().finish();
                    VLog.v(TAG, "retry more than 3 times, just finish the activity cause play error");
                } else {
                    uiHandler.postDelayed(retryRunnable,300);
                }
            }
            return null;
        }
    };

    /**
     * Per-path result of sport parsing, filled by onSportParsingReady. The SR buttons and menus
     * read it, and a missing key counts as unsupported.
     */
    private final Map<String, Boolean> supportSrMap = new HashMap<>();
    /**
     * Index into allVideoPaths. On special-camera pages, 0 is the main video and n is
     * tripVideo[n-1]. -1 until initIntent reads "position".
     */
    public int curPos = -1;
    /**
     * Position to seek to when playback starts. -1 means none. onPause sets it from the playing
     * position, and seekTo and playNextVideo set it for a trip segment.
     */
    private long seekPos = -1;
    int selectedIndex = -1;
    /** 当前 SurfaceView 重建次数，用于废弃已 detach 的旧 View 回调 */
    private int current360ViewGeneration;
    /**
     * Incremented by each mediaCtrlPlay and by every teardown path. A delayed play proceeds only
     * while its captured value still equals this field, so an older request cannot start the
     * player after a newer action.
     */
    private int mediaCtrlPlayGeneration;
    /**
     * Incremented by each loadVideoCover. Glide and bitmap results that carry an older value are
     * ignored in onVideoCoverReady and in the bitmap task.
     */
    private int videoCoverGeneration;
    /** 待恢复的 360 播放位置（-1 表示无） */
    private long pending360SeekPos = -1;
    /**
     * Stores only sizes with both sides positive. It is cleared when the slot or the source
     * changes, so a new file never reuses the previous file's size.
     */
    private Pair<Integer, Integer> cachedVideoWidthAndHeight = null;
    /** 当前视频比例 */
    private double videoScale;
    /** 360 模式锁定 */
    private boolean is360ModeLocked;
    /** 当前模式：FISHEYE_VIEW / LR_STITCH_VIEW / FB_STITCH_VIEW / VR_VIEW */
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    /**
     * Orientation saved when the sport view entered panorama mode. 0 means none saved.
     * syncSportOverlaySceneAndLayout compares it with the current orientation when panorama mode
     * ends.
     */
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
    /**
     * VR mode view. It also receives gyro toggles and reset requests; those are ignored in other
     * modes because the field is then null.
     */
    private FisheyeSphericalView vrView;
    /** FISHEYE 模式使用的 View */
    private NormalVideoView videoView;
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
    /**
     * The cover ImageView that already carries the layout listener. It keeps applyCoverLayout from
     * adding a second listener to the same view, and is cleared in onDestroyView so a recreated
     * cover gets one.
     */
    private ImageView coverLayoutListenerHost;
    private TextView tvVrTips;
    /**
     * While true, portrait overlay buttons that should show are made INVISIBLE instead of VISIBLE,
     * so they keep their layout space (see overlayVisibility).
     */
    private boolean overlayButtonsHidden;
    /**
     * Guards schedulePortrait360LayoutOnParentMeasured so that at most one wait-for-layout
     * listener is attached at a time.
     */
    private boolean portrait360ParentLayoutPending;
    private boolean isWatermarkEnabled = true;
    private boolean isGyroEnabled = false;
    /**
     * Selects 9:16 framing for portrait VR. updateVrButtonsVisibility resets it whenever the mode
     * is not VR.
     */
    private boolean isVr916Ratio = false;
    /**
     * The 360 view that already got its install-site angle, gyro flag and watermark. mediaCtrlPlay
     * skips that setup while the same view is current; switch360View clears it so a new view is
     * set up once.
     */
    private android.view.View installSiteAppliedView;
    /**
     * Hides the VR tip 3 s after showVrTips shows it. setOverlayButtonsHidden cancels it when it
     * hides the tip itself.
     */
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
            // Reposts itself every 500 ms until stopWatermarkTicker removes it, even while the
            // view is not a fisheye view. The ticker therefore keeps running across mode switches
            // and picks up a new 360 view on its next tick.
            if (current360View instanceof IFisheyeView) {
                if (mediaPlayerLib != null) {
                    VideoWatermarkHelper.applyPlaybackTimeByPath(
                            current360View,
                            VideoWatermarkHelper.isEnabled(),
                            getCurrentVideoPath(),
                            mediaPlayerLib.getCurTime());
                }
            }
            uiHandler.postDelayed(this, WATERMARK_TICK_MS);
        }
    };
    private static final long WATERMARK_TICK_MS = 500L;
    /**
     * Cover timing. Local files force the cover away 5 s after playback starts, and 360 views hide
     * it 1 s after the video-output message. Auto-play after a cover load polls up to 15 times at
     * 100 ms. The code uses these same values as literals.
     */
    private static final long FIRST_FRAME_COVER_HOLD_MS = 5000L;
    private static final long FIRST_FRAME_RENDER_BACKSTOP_MS = 1000L;
    private static final int AUTO_PLAY_AFTER_COVER_MAX_RETRY = 15;
    private static final long AUTO_PLAY_AFTER_COVER_RETRY_MS = 100L;
    /**
     * Polls left for requestAutoPlayAfterCover. onVideoCoverReady sets it to 15 when autoPlay is
     * requested, and cancelAutoPlayAfterCover sets it to 0.
     */
    private int autoPlayAfterCoverRetryLeft;
    /**
     * A play request that could not run yet, because the 360 Surface or the player was missing.
     * onBind360SurfaceReady starts it once both exist.
     */
    private boolean pending360Play;
    /**
     * The cover stays visible until the first frame is rendered, a start message arrives or the
     * timeout fires. hideVideoCoverForPlayback clears it.
     */
    private boolean waitingFirstFrameToHideCover;
    /**
     * Set once playback has hidden the cover, so covers that finish loading later do not reappear
     * over the video. showVideoCover(true, ...) clears it.
     */
    private boolean coverSuppressedForPlayback;
    /**
     * Fallback for when no first-frame signal arrives. It hides the cover anyway.
     */
    private final Runnable firstFrameCoverTimeout = new Runnable() {
        @Override
        public void run() {
            VLog.w(TAG, "Wait first frame timeout, hide video cover anyway");
            hideVideoCoverForPlayback();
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


    /**
     * Removes the rules that applyPortrait360VideoPosition and the portrait viewport add.
     * Otherwise a later CENTER_IN_PARENT would combine with a leftover top alignment.
     */
    private void clearPortrait360PositionRules(RelativeLayout.LayoutParams params) {
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.removeRule(RelativeLayout.ABOVE);
    }

    /**
     * 360 View 已就绪且持有有效 Surface 时绑定到播放器。
     */
    private void bindCurrent360SurfaceToPlayer() {
        // A no-op for non-360 files, because hasValidCurrent360Surface also requires is360File. A
        // normal player keeps the surface it was built on.
        if (hasValidCurrent360Surface() && mediaPlayerLib != null) {
            mediaPlayerLib.setSurface(current360Surface);
        }
    }

    /**
     * Re-lays out the frame for the current mode. FISHEYE uses a square frame (ratio 1.0), FB uses
     * the stitch ratio, and LR and VR use their own viewport logic. The cover matrix and the sport
     * overlay are recomputed last because they depend on the new frame size.
     */
    private void apply360ModeLayout() {
        // Pins the controls first, so the frame's position rules below act on the final control
        // layout.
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
                // Any other mode value: the frame fills its parent. The params are only touched
                // when they differ, which avoids a needless relayout.
                if (frameSurfaceView != null) {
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

    /**
     * Forces the cover to fill the frame with zero margins and MATRIX scaling, so all fitting is
     * done by applyCoverMatrix and no stale margins from a previous mode remain.
     */
    private void applyCoverLayout() {
        if (frameSurfaceView == null || frameSurfaceView.videoCover == null) {
            return;
        }
        VNetworkImageView videoCover = frameSurfaceView.videoCover;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoCover.getLayoutParams();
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
                    onCoverLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        }
        // The matrix is recomputed now for the current size. The listener keeps it right after
        // later size changes.
        updateCoverMatrix();
    }

    /**
     * In portrait, for 360 files, the vertical panel is pinned to the bottom and the controls sit
     * right above it. Otherwise the controls go below the surface and the panel below the
     * controls. Both params are rewritten on every call, so switching back undoes the other
     * layout.
     */
    private void applyPortrait360CtrlPin() {
        if (rootView == null || getResources() == null) return;
        View ctrl = rootView.findViewById(R.id.control_surface_view);
        View verticalShow = rootView.findViewById(R.id.vertical_show_view);
        if (ctrl == null || verticalShow == null) return;
        RelativeLayout.LayoutParams ctrlLp = (RelativeLayout.LayoutParams) ctrl.getLayoutParams();
        RelativeLayout.LayoutParams vLp = (RelativeLayout.LayoutParams) verticalShow.getLayoutParams();
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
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


    /**
     * Maps the cover drawable into a content box centered in the cover view.
     * resolveCoverContentRatio gives the box's height over width, and 0 means the whole view.
     * Example: a 1080x2000 view with ratio 0.28 gives a 1080x302 box at y = 849. For 360 files, a
     * drawable whose own ratio is off by more than 5% (at least 0.05) is fitted with CENTER
     * instead of stretched with FILL.
     */
    private void applyCoverMatrix(@Nullable Drawable cover) {
        if (frameSurfaceView == null || frameSurfaceView.videoCover == null || cover == null) {
            return;
        }
        VNetworkImageView imageView = frameSurfaceView.videoCover;
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        int dw = cover.getIntrinsicWidth();
        int dh = cover.getIntrinsicHeight();
        // Nothing is done until both the view and the drawable have a size. The layout listener
        // registered in applyCoverLayout calls again once the view is laid out.
        if (vw <= 0 || vh <= 0 || dw <= 0 || dh <= 0) {
            return;
        }

        double targetRatio = resolveCoverContentRatio();
        float contentWidth = vw;
        float contentHeight = vh;
        if (targetRatio > 0) {
            contentHeight = (float) (contentWidth * targetRatio);
            // The box would be too tall, so height is clamped and width derived from it. Example:
            // ratio 2 in a 1080x1920 view gives 1080x2160, clamped to 960x1920.
            if (contentHeight > vh) {
                contentHeight = vh;
                contentWidth = (float) (contentHeight / targetRatio);
            }
        }
        float contentX = (vw - contentWidth) / 2f;
        float contentY = (vh - contentHeight) / 2f;

        Matrix matrix = new Matrix();
        Matrix.ScaleToFit scaleType = Matrix.ScaleToFit.FILL;
        if (is360File) {
            double drawableRatio = (double) dh / dw;
            double wantedRatio = contentHeight / contentWidth;
            // Example: a wanted ratio of 0.28 gives a tolerance of 0.05, so a square thumbnail
            // (ratio 1.0) is centered rather than squashed into the strip.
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




    /**
     * Pins the frame to the top so its center sits at PORTRAIT_360_VIDEO_CENTER_RATIO of the play
     * area height. Example: in a 2000 px area with a 1080 px frame, the center is 830 and
     * topMargin is 830 - 540 = 290. A frame taller than twice that center gets margin 0.
     */
    private void applyPortrait360VideoPosition(RelativeLayout.LayoutParams params, int currentH) {
        int containerH = resolvePlayAreaHeight();
        // The play area is not measured yet. A relayout is scheduled for when the parent has a
        // height, and the longer screen side stands in for now.
        if (containerH <= 0) {
            schedulePortrait360LayoutOnParentMeasured();
            android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
            containerH = Math.max(dm.widthPixels, dm.heightPixels);
        }
        int targetCenterY = (int) (containerH * PORTRAIT_360_VIDEO_CENTER_RATIO);
        int topMargin = Math.max(0, targetCenterY - currentH / 2);
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        params.removeRule(RelativeLayout.ABOVE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0, topMargin, 0, 0);
    }

    /**
     * Hands readVideoSize to AsyncUtils. The pair is delivered to onVideoWidthAndHeightResult,
     * which caches it and refreshes the layouts that depend on it.
     */
    private void asyncGetVideoWidthAndHeight(final String videoPath) {
        AsyncUtils.execute(() -> readVideoSize(videoPath), pair -> onVideoWidthAndHeightResult(pair));
    }

    /**
     * Registers the surface-ready callback with the generation and view current at switch time.
     * onBind360SurfaceReady then ignores a Surface from a view replaced since. bindPlayer tells it
     * to start playback once the Surface arrives. The first-frame hook is armed here as well.
     */
    private void bind360SurfaceReady(@Nullable SurfaceView targetView, final int expectedGeneration, final boolean bindPlayer) {
        if (!(targetView instanceof IFisheyeView)) {
            return;
        }
        armFirstFrameRenderedHook();
        ((IFisheyeView) targetView).setOnSurfaceReady(surface -> onBind360SurfaceReady(expectedGeneration, targetView, bindPlayer, surface));
    }

    /**
     * The callback captures the generation and the view now. postFirstFrameCheck moves the check
     * onto the UI handler, and hideCoverIfFirstFrame hides the cover only if both still match and
     * a first-frame hold is active.
     */
    private void armFirstFrameRenderedHook() {
        if (!(current360View instanceof IFisheyeView)) {
            return;
        }
        final int expectedGen = current360ViewGeneration;
        final SurfaceView expectedView = current360View;
        ((IFisheyeView) current360View).setOnFirstFrameRendered(() -> postFirstFrameCheck(expectedGen, expectedView));
    }

    /**
     * Returns the current time only while playing, paused or loading, and only when it is
     * positive. Otherwise it returns -1, the "no resume" value that pending360SeekPos and
     * mediaCtrlPlay use.
     */
    private long capture360ResumePosition() {
        if (mediaPlayerLib == null) {
            return -1;
        }
        AbsMediaPlayerLib.PLAYER_STATUS st = mediaPlayerLib.getStatus();
        if (st != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING
                && st != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE
                && st != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_LOADING) {
            return -1;
        }
        long curTime = mediaPlayerLib.getCurTime();
        return curTime > 0 ? curTime : -1;
    }

    /**
     * Ends a first-frame hold without touching cover visibility. Callers decide whether to hide or
     * show the cover.
     */
    private void cancelFirstFrameCoverHold() {
        waitingFirstFrameToHideCover = false;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(firstFrameCoverTimeout);
        }
    }

    /**
     * Setting the counter to 0 also ends a polling loop already running, because
     * requestAutoPlayAfterCover reposts only while the counter is still positive.
     */
    private void cancelAutoPlayAfterCover() {
        autoPlayAfterCoverRetryLeft = 0;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(autoPlayAfterCoverTask);
        }
    }

    /**
     * While a touch on an overlay button is in progress, the parent may not intercept it; UP and
     * CANCEL release the parent again. The listener returns false, so the button's own click
     * handling still runs.
     */
    private void configurePortrait360OverlayParentSwipe(@NonNull View view) {
        view.setOnTouchListener((v, event) -> onPortrait360OverlayTouch(v, event));
    }

    /**
     * 竖屏下手势区域内的触摸交给 360 画面处理，区域外的触摸放行给父容器。
     */
    private void configurePortrait360PagerBoundary(@NonNull SurfaceView surfaceView) {
        // onDown returns true so the detector keeps getting the whole gesture and can confirm
        // single taps. Taps go to handleInteractive360ViewClick.
        GestureDetector detector = new GestureDetector(surfaceView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                handleInteractive360ViewClick(surfaceView, event);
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
                detector.onTouchEvent(event);
                // Outside portrait, every event goes to the 360 view and no region state is kept.
                if (view.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    outsideGestureRegion = false;
                    return false;
                }
                int action = event.getActionMasked();
                // Inside or outside is decided on DOWN and kept in outsideGestureRegion for the
                // rest of the gesture. A drag that started inside stays with the 360 view even if
                // it leaves the region.
                if (action == MotionEvent.ACTION_DOWN) {
                    boolean inside = isInsidePortrait360GestureRegion(view, event.getX(), event.getY());
                    outsideGestureRegion = !inside;
                    if (inside) {
                        return false;
                    }
                } else if (!outsideGestureRegion) {
                    return false;
                }
                // Outside the region, the parent container may intercept again, and the event is
                // consumed so the 360 view does not pan. UP and CANCEL reset the state for the
                // next gesture.
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    outsideGestureRegion = false;
                }
                return true;
            }
        });
    }


    /**
     * Log formatting only; a missing file prints as "null".
     */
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
     * Detaches the controller from every view that holds it before destroying it, so none of them
     * calls into a dead controller. With fullDestroy false and a LocalNewMediaController,
     * destroyForViewRecreation is used instead of destroy.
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

    /**
     * Fast path: when both player and controller exist, it only rebinds the 360 Surface. Otherwise
     * it tears down any partial state and rebuilds through super.setupPlayer. It returns false if
     * either piece is still missing afterwards, and callers then stop.
     */
    private boolean ensurePlayerInitialized() {
        if (mediaPlayerLib != null && mediaCtrl != null) {
            bindCurrent360SurfaceToPlayer();
            return true;
        }

        VLog.w("LocalPlayerFragment", "Re-initialize incomplete player state"
                + ", mLib=" + mediaPlayerLib
                + ", mediaCtrl=" + mediaCtrl);

        // Order matters. Pending plays are invalidated and the sport handler detached before
        // release, so nothing uses the old player while it is being released.
        mediaCtrlPlayGeneration++;
        isStartAnlyData = false;
        detachSportHandlerMediaPlayer();
        release();
        mediaPlayerLib = null;
        destroyMediaController(false);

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
     * Looks the file up in the video database by path. External media that is not in the database
     * fall back to the argument file when its local or remote URL equals the path. Otherwise it
     * returns null.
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
        // Special camera: slot 0 is the main video and slot n is tripVideo[n-1].
        if (isSpecialCam) {
            file = (VVideo) isSpecialCamCurrentBaseFile;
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
        // Finding the download changes state: isSpecialCam becomes false and the slot holds the
        // local path, so later lookups go through the database.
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
            // For a networking device, the child whose trimmed bssid appears in the local path
            // serves the file. If several match, the last one wins.
            if (playbackDevice.isNetworking()) {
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

    /**
     * Only taps on the current 360 view count. In portrait, a tap outside the visible content
     * toggles the album page controls; any other tap toggles the player controls.
     */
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

    /**
     * A session counts as active for every status except idle, stop, error or null, so paused and
     * loading count as active.
     */
    private boolean hasActivePlaybackSession() {
        if (mediaPlayerLib == null) {
            return false;
        }
        AbsMediaPlayerLib.PLAYER_STATUS status = mediaPlayerLib.getStatus();
        return status != null && status != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE
                && status != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_STOP
                && status != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_ERR;
    }

    /**
     * Hides the sport overlay, its preview, the controller's SR button and the vertical panel's SR
     * widgets, and detaches the sport manager from the controller.
     */
    private void hidePanoramaSrOverlayAndControls() {
        if (sportHandlerView != null) {
            sportHandlerView.setVisibility(View.GONE);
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

    /**
     * Reads arguments into the device, file list, position and first playback URL. The arguments
     * must exist and hold an "extra" array that covers "position". It also sets up the HTTP
     * connection info and the 360 state for the resolved path.
     */
    private void initIntent() {
        Bundle bundle = getArguments();
        //播放就别解析了
        isStartAnlyData = false;
        // A missing bssid or uuid falls back to the device currently connected.
        if (AppLib.getInstance().devMgr != null) {
            String bssid = bundle.getString("bssid");
            String devUuid = bundle.getString("devUuid");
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
        if (isSpecialCam && mDevice != null) {
            playbackVideos.addAll(AppLib.getInstance().liveMgr.getPlaybackVideo(mDevice));
            if (mDevice.isAssociated()) {
                playbackVideos.addAll(AppLib.getInstance().liveMgr.getPlaybackVideo(mDevice.getSlaveDev()));
            }
            Collections.sort(playbackVideos);
        }
        allVideoPaths = bundle.getStringArray("extra");
        // When the trip video was already downloaded, slot 0 plays that file instead of the listed
        // path.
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

        // With a "schema" argument the listed path is played as is, skipping the download checks
        // and the activity refresh.
        if (bundle.getString("schema") != null) {
            videoPath = allVideoPaths[curPos];
        } else {
            if (isVideoDownloaded(allVideoPaths[curPos])){
                videoPath = "file://" + allVideoPaths[curPos];
            } else {
                videoPath = getPlaybackFileUrl(curPos);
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
        // Depends on initPlayerLib having added the OSD layout as the first child of container;
        // without it, it logs and returns.
        VLog.d("LocalPlayerFragment", "init360SwitchButton: mediaCtrlView = " + container);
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
                // The click advances to the next 360 mode and refreshes the icon.
                onSwitch360ModeClick(v);
                update360SwitchButtonIcon();
            });
            
            //初始化按钮图标
            update360SwitchButtonIcon();
            VLog.d("LocalPlayerFragment", "init360SwitchButton: 360 switch button initialized successfully");
        } else {
            VLog.e("LocalPlayerFragment", "init360SwitchButton: btnSwitch360Mode is null!");
        }
    }

    /**
     * Ends any first-frame hold and marks the cover as suppressed before the view checks, so the
     * flags are right even without a frame view.
     */
    private void hideVideoCoverForPlayback() {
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

    /**
     * In landscape, or with the cover already hidden, the cover is hidden at once. Otherwise it is
     * held until the first rendered frame. Local files also get a 5 s timeout; http streams rely
     * on the frame hook and the player messages in onPlayerMessage.
     */
    private void hideVideoCoverOnPlayStart() {
        if (frameSurfaceView != null && frameSurfaceView.videoCover != null) {
            if (getResources() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    || frameSurfaceView.videoCover.getVisibility() != View.VISIBLE) {
                hideVideoCoverForPlayback();
                return;
            }
            // Keep cover until the first decoded frame is actually rendered.
            waitingFirstFrameToHideCover = true;
            uiHandler.removeCallbacks(firstFrameCoverTimeout);
            if (!isStartWithHttp(videoPath)) {
                uiHandler.postDelayed(firstFrameCoverTimeout, 5000);
            }
            armFirstFrameRenderedHook();
            VLog.d("LocalPlayerFragment", "Hold video cover until first frame is rendered");
        }
    }

    /**
     * After a performance check was handled (unsupportHandled), the user sees a dialog that
     * finishes the activity. Otherwise a toast is shown and the activity finishes right away.
     */
    private void giveUpLocalPlay(){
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

    /**
     * Lookup order: the cache, then the downloaded local file, then videoPath. Remote paths return
     * (0,0) at once and fill the cache later through the async read, so callers must treat 0 as
     * unknown. Only sizes with both sides positive are cached.
     */
    private Pair<Integer, Integer> getVideoWidthAndHeight() {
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
                return wh;
            }
        } else {
            VLog.w("LocalPlayerFragment", "读取视频的宽高失败，curVideoFile 和 strVideoPath 都为空");
            return new Pair<>(0, 0);
        }
    }

    /**
     * Inflates the sport overlay once; a non-null viewStub marks it as done. It is inflated only
     * for a downloaded local video that has local sport data. AI preview without SR never inflates
     * it.
     */
    private void initSportHandleView() {
        if (isAiPreviewMode() && !isAiPreviewSrEnabled()) {
            VLog.d("LocalPlayerFragment", "AI 工坊查看素材模式，不加载 SR 水印 View");
            return;
        }
        if (viewStub != null) return;
        boolean hasDownloadedSport = false;
        if (curVideoFile != null) {
            int result = SportHandHelper.isHasLocalSportData(curVideoFile, isPanoramaSrMedia());
            // isHasLocalSportData returns a non-negative value when sport data exists for this
            // file.
            if (result >= 0) {
                hasDownloadedSport = true;
            }
        }
        boolean isVideoReady = isLocalVideoReady();
        boolean allowLoadSport = isVideoReady && hasDownloadedSport;
        if (!allowLoadSport) {
            return;
        }
        viewStub = rootView.findViewById(R.id.sport_view_lay_stub);
        viewStub.inflate();
        sportHandlerView = rootView.findViewById(R.id.sport_view_lay);
        updateSportHandlerParams(false);
        // The sport manager is built on the player that exists now. rebindSportHandlerMediaPlayer
        // moves it to a newer player later.
        initWaterMgr();
    }

    /**
     * A downloaded file plays from its local path. Otherwise getPlaybackFileUrl resolves the URL,
     * and videoPath may become null.
     */
    private void initVideoPath() {
        if (isLocalVideoReady()) {
            videoPath = "file://" + allVideoPaths[curPos];
        } else {
            videoPath = getPlaybackFileUrl(curPos);
        }
    }

    private void initViews() {
        // Starts as the plain surface. update360SwitchButtonVisibility swaps in a 360 view when
        // the file needs one.
        current360View = surfaceView;
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.black_full));

        frameSurfaceView.ivFrameSurfacePlayButton.setVisibility(View.VISIBLE);
        unusedView = rootView.findViewById(R.id.surface_snapshot_lay);

        rootView.findViewById(R.id.view_bg).setOnClickListener(v -> onToggleAlbumControls(v));
        if (playerFrameLayout != null) {
            playerFrameLayout.setVideoAspectRatioProvider(() -> getVideoAspectRatio());
        }
    }

    /**
     * Landscape buttons are looked up in the OSD view passed in; portrait ones in the fragment
     * root (this.rootView). Portrait buttons also get the parent-swipe guard, so presses are not
     * taken by the parent container.
     */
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
            btnResetVrViewPortrait.setOnClickListener(v -> onResetVrViewSecondaryClick(v));
            configurePortrait360OverlayParentSwipe(btnResetVrViewPortrait);
        }

        if (btnToggleGyro != null) {
            btnToggleGyro.setOnClickListener(v -> onToggleGyroClick(v));
        }

        if (btnVrRatio != null) {
            btnVrRatio.setOnClickListener(v -> onToggleVrRatioClick(v));
        }

        if (llGyroPortrait != null) {
            llGyroPortrait.setOnClickListener(v -> onToggleGyroSecondaryClick(v));
        }

        if (llFisheyeAdjustPortrait != null) {
            llFisheyeAdjustPortrait.setOnClickListener(v -> onOpenFisheyeAdjustClick(v));
        }

        if (btnWatermarkLand != null) {
            btnWatermarkLand.setOnClickListener(v -> onToggleWatermarkClick(v));
        }

        // 竖屏防伪水印按钮监听
        if (btnWatermarkPortrait != null) {
            btnWatermarkPortrait.setOnClickListener(v -> onToggleWatermarkSecondaryClick(v));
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

    /**
     * True when the activity's current path equals this page's file localUrl: the argument file
     * for special-camera pages, curVideoFile otherwise.
     */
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

    /**
     * The cover may come straight from the video file only if it is a local file of at least 1000
     * bytes that belongs to this page. That is the main file when fully downloaded, or, for a
     * special-camera trip video, its downloaded trip file.
     */
    private boolean isCompleteLocalCoverSource(@Nullable String sourcePath) {
        if (!isExistingLocalCoverSource(sourcePath)) {
            return false;
        }
        String normalizedSourcePath = normalizeMediaPath(sourcePath);
        if (new File(normalizedSourcePath).length() < 1000L) {
            return false;
        }

        VBaseFile coverFile = resolveCoverFile();
        if (coverFile == null) {
            return false;
        }

        boolean sameMainMedia = sameMediaPath(coverFile, normalizedSourcePath);
        // Not the main file: only a special-camera VVideo that supports trip video can still
        // match.
        if (!sameMainMedia && (!isSpecialCam || !(coverFile instanceof VVideo) || !coverFile.isSupportTripVideo())) {
            return false;
        }
        if (coverFile.isDownFinish && sameMainMedia) {
            return true;
        }

        // getTripVideoDownloadPath is guarded, and any throwable means "not complete".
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

    /**
     * Fits the content ratio (width over height here) into the view, scales it by the view's zoom,
     * clamps it to the view and centers it. Example: a 1080x1662 view with ratio 1.7772512 and
     * zoom 1 gives height 608, so y from 527 to 1135 is inside. A view that is not laid out counts
     * as entirely inside.
     */
    private boolean isInsidePortrait360GestureRegion(@NonNull View dispatchView, float x, float y) {
        int viewWidth = dispatchView.getWidth();
        int viewHeight = dispatchView.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return true;
        }

        float targetRatio = 1.7772512f;
        // VR in 9:16 framing uses a portrait-shaped region.
        if (dispatchView instanceof FisheyeSphericalView && isVr916Ratio) {
            targetRatio = 9f / 16f;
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
        float regionWidth = Math.min(viewWidth, fittedWidth * scale);
        float regionHeight = Math.min(viewHeight, fittedHeight * scale);
        float left = (viewWidth - regionWidth) / 2f;
        float top = (viewHeight - regionHeight) / 2f;
        return x >= left
                && x < left + regionWidth
                && y >= top
                && y < top + regionHeight;
    }

    /**
     * Like the gesture region, but it uses the LR ratio for FisheyeLRView and moves the box by the
     * view's current pan. A pan of 1 moves the center by half the view width, and a positive Y pan
     * moves it up by half the height. The box is not clamped to the view.
     */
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
            // Equals the 200f/56f ratio that updateLrLayout gives the LR view's scale config.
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

        float centerX = viewWidth / 2f + currentPanX * viewWidth / 2f;
        float centerY = viewHeight / 2f - currentPanY * viewHeight / 2f;
        RectF visibleContent = new RectF(centerX - fittedWidth / 2f,
                centerY - fittedHeight / 2f,
                centerX + fittedWidth / 2f,
                centerY + fittedHeight / 2f);
        return visibleContent.contains(x, y);
    }

    /**
     * Downloaded and still present on disk. Every local-cover, size and sport path requires this
     * before it uses curVideoFile.localUrl.
     */
    private boolean isLocalVideoReady() {
        return curVideoFile != null
                && curVideoFile.isDownFinish
                && !TextUtils.isEmpty(curVideoFile.localUrl)
                && new File(curVideoFile.localUrl).exists();
    }

    /**
     * True when the cover path is this page's own complete video file. loadVideoCover then asks
     * Glide for frame 0 of the video.
     */
    private boolean isOriginalCoverSource(@Nullable String sourcePath) {
        String originalSourcePath = resolveCoverSourcePath();
        return isCompleteLocalCoverSource(sourcePath)
                && !StringUtils.isEmpty(originalSourcePath)
                && pathEquals(normalizeMediaPath(sourcePath), normalizeMediaPath(originalSourcePath));
    }

    /**
     * Panorama SR modes apply only to 360 files that also have a video record.
     */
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

    /**
     * Static bridges to private members for the anonymous task classes.
     */
    static void callRebindSportHandlerMediaPlayer(LocalPlayerFragment fragment) { fragment.rebindSportHandlerMediaPlayer(); }

    static String getCoverSourcePath(LocalPlayerFragment fragment) { return fragment.resolveCoverSourcePath(); }

    static int getFishEyeInstallSite(LocalPlayerFragment fragment) { return fragment.resolveFishEyeInstallSite(); }

    /**
     * Handles a finished sport parse. It returns false unless the view is ready and the path is
     * still the current slot. It starts playback if not started, enables or disables SR on the
     * controller, stores the result in supportSrMap, and returns true only for a downloaded file
     * whose parse succeeded with SR open.
     */
    private Object onSportParsingReady(String path, Boolean isSupportSR, boolean isRecorded, Object data) {
        if (!isAdded() || !isPlayerViewReady) return false;
        if (allVideoPaths == null) return false;
        if (curPos < 0 || curPos >= allVideoPaths.length) return false;
        if (!pathEquals(path, allVideoPaths[curPos])) return false;
        if (!(mediaCtrl instanceof LocalNewMediaController) || frameVerticalShowView == null || sportHandlerMgr == null) return false;

        LocalNewMediaController controller = (LocalNewMediaController) mediaCtrl;

        boolean isExist = false;
        if (!isStartAnlyData) {
            mediaCtrlPlay();
        }
        // data must be a Boolean parse result; anything else fails the cast.
        boolean isAnlyDataSuc = (Boolean) data;
        boolean hidePanoramaSr = shouldHidePanoramaSr();
        boolean enableParsing = isAnlyDataSuc && !hidePanoramaSr;

        // SR open state. A null isSupportSR keeps the controller's state for panorama media, and
        // non-panorama media count as open. When a value is given, the result always equals the
        // controller's current state. AI preview overrides both with its own SR setting.
        boolean srIsOpen = isSupportSR == null ? (!isPanoramaSrMedia() || controller.mIsSROpen) : isSupportSR;
        if (isSupportSR != null && controller.mIsSROpen != isSupportSR) {
            srIsOpen = controller.mIsSROpen;
        }
        if (isAiPreviewMode()) {
            srIsOpen = isAiPreviewSrEnabled();
        }
        if (enableParsing) {
            // 设置数据解析成功
            controller.setSportHandlerMgr(sportHandlerMgr);
            controller.mIsSROpen = srIsOpen;
        } else {
            sportHandlerMgr.setPreviewVisible(false);
            controller.setSportHandlerMgr(null);
        }
        VLog.v("LocalPlayerFragment", "change file play, file path = " + path + ", is support sr = " + isAnlyDataSuc);
        SRProgressView viewBtnSR = controller.mBtnSr;
        // Recorded files, and panorama modes that hide SR, skip the SR parsing UI and hide its
        // progress indicators.
        if (!isRecorded && !hidePanoramaSr) {
            sportHandlerMgr.videoParsingSR(curVideoFile, frameVerticalShowView.tvSrTips, frameVerticalShowView.ivSrBtn, frameVerticalShowView.tvSrTips, frameVerticalShowView.ivSRTip, viewBtnSR, viewBtnSR);
        } else {
            frameVerticalShowView.tvSrTips.setVisibility(View.GONE);
            frameVerticalShowView.ivSrBtn.setProgressVisibility(View.GONE);
            controller.mBtnSr.setProgressVisibility(View.GONE);
        }
        supportSrMap.put(path, isAnlyDataSuc);
        updateFrameVerShowView();

        isExist = isVideoDownloaded(path);

        return isExist && enableParsing && srIsOpen;
    }

    private void onCoverLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateCoverMatrix();
    }

    /**
     * Ignores frames from views replaced since the hook was armed, and frames that arrive after
     * the hold already ended.
     */
    private void hideCoverIfFirstFrame(int generation, View view) {
        if (!waitingFirstFrameToHideCover || generation != current360ViewGeneration || current360View != view) {
            return;
        }
        VLog.d("LocalPlayerFragment", "First frame rendered on " + view.getClass().getSimpleName() + ", hide video cover");
        hideVideoCoverForPlayback();
    }

    /**
     * Called by the view's first-frame hook. It posts the check to the UI handler and returns null
     * as the Unit result.
     */
    private Unit postFirstFrameCheck(int generation, View view) {
        if (uiHandler != null) {
            uiHandler.post(() -> hideCoverIfFirstFrame(generation, view));
        }
        return null;
    }

    /**
     * Any failure, including missing metadata that makes parseInt throw, yields (0,0). http paths
     * use the overload that takes a header map. The retriever is released on every path, and a
     * failed release is only logged.
     */
    private static Pair<Integer, Integer> readVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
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
            return new Pair<>(0, 0);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                VLog.e("LocalPlayerFragment", "retriever.release() failed: " + e.getMessage());
            }
        }
    }

    /**
     * Ignores non-positive sizes. A valid size is cached, and the snapshot, cover, sport overlay
     * and frame views are laid out again if the fragment is still attached.
     */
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

    /**
     * Drops callbacks from replaced views or destroyed views, and invalid Surfaces. It stores and
     * binds the Surface, then starts playback if the switch asked for it or a play was pending.
     * With no player or controller yet, the request stays pending.
     */
    private Unit onBind360SurfaceReady(int generation, SurfaceView target, boolean autoPlay, Surface surface) {
        if (!isPlayerViewReady || generation != current360ViewGeneration || current360View != target) {
            return null;
        }
        if (surface == null || !surface.isValid()) {
            return null;
        }
        current360Surface = surface;
        bindCurrent360SurfaceToPlayer();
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

    /**
     * The parent may intercept again only on UP or CANCEL. Returning false leaves click handling
     * to the button.
     */
    private static boolean onPortrait360OverlayTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (v.getParent() != null) {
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

    /**
     * Moves to the next slot only when one exists and the current file is not fully downloaded.
     * Otherwise it rewinds to slot 0, pushes that path into the controller and returns false.
     */
    private boolean onPlayNextVideoRequested(String videoPathIn) {
        if (allVideoPaths != null && curPos + 1 < allVideoPaths.length && (curVideoFile == null || !curVideoFile.isDownFinish)) {
            playNextVideo(++curPos, 0L);
            return true;
        }
        resetFirstPlayVideoPath();
        return false;
    }

    /**
     * External media only refresh the activity's download views. Otherwise it rewinds to slot 0,
     * reloads the record if missing, marks it downloaded and plays the given path, seeking to
     * seekPos when one is set, then hides the cover.
     */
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

    /**
     * Height over width for playerFrameLayout. It uses whatever size getVideoWidthAndHeight knows
     * at that moment.
     */
    private double getVideoAspectRatio() {
        Pair<Integer, Integer> val = getVideoWidthAndHeight();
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

    /**
     * Progress runs 0 to 100. The completion toast at 100 appears only while this page is visible
     * and resumed; the progress views update either way.
     */
    private void onProgressMessage(Object progress) {
        if (getUserVisibleHint() && isResumed()) {
            if ((int) progress == 100) {
                VToast.makeShort(R.string.sr_load_and_car_data_ready_to_complete);
            }
        }
        frameVerticalShowView.setProgress((Integer) progress);
        if (mediaCtrl != null) {
            ((LocalNewMediaController) mediaCtrl).setProgress((Integer) progress);
        }
    }

    /**
     * Reruns analysis when the current file's local path changes, passing the controller's current
     * SR state.
     */
    private void onLocalPathChanged(String localPath) {
        if (isAdded() && isPlayerViewReady && curVideoFile != null && pathEquals(curVideoFile.localUrl, localPath)) {
            if (mediaCtrl instanceof LocalNewMediaController) {
                analysisSport(((LocalNewMediaController) mediaCtrl).mIsSROpen);
            }
        }
    }

    /**
     * Source type 1 for http URLs and 2 otherwise. mediaCtrlPlay uses the same encoding, keyed on
     * the download check.
     */
    private void applyVideoPathToController() {
        if (mediaCtrl != null) {
            mediaCtrl.setMediaPath(videoPath, isStartWithHttp(videoPath) ? 1 : 2);
        }
    }

    /**
     * Posted from onConfigurationChanged so the frame already has the new configuration. The mode
     * switch button shows only in landscape and never while the mode is locked.
     */
    private void onConfigurationChangedApply360() {
        VLog.i(TAG, "Re-applying 360 view ratio for new configuration. Current mode: " + current360Mode);

        apply360ModeLayout();
        updateVrButtonsVisibility();
        if (btnSwitch360Mode != null) {
            btnSwitch360Mode.setVisibility(isPortraitOrientation() || is360ModeLocked ? View.GONE : View.VISIBLE);
        }
        updateWatermarkButtonVisibility();
    }

    /**
     * Starts a new cover generation and cancels any pending auto-play. It shows the default cover
     * unless playback suppressed it, then loads the mode-specific thumbnail with Glide. No path,
     * or an unusable activity, falls back to the bitmap loader. Both ways end in
     * notifyVideoCoverReady with this generation.
     */
    private void loadVideoCover(boolean autoPlay) {
        FrameSurfaceView frame = this.frameSurfaceView;
        if (frame == null || frame.videoCover == null || frame.defaultVideoCover == null) {
            return;
        }
        final int generation = ++videoCoverGeneration;
        cancelAutoPlayAfterCover();
        applyCoverLayout();
        if (!coverSuppressedForPlayback) {
            frameSurfaceView.defaultVideoCover.setVisibility(View.VISIBLE);
        }
        final Mode360 mode = current360Mode;
        final String coverPath = resolveCoverThumbPath(mode);
        FragmentActivity activity = getActivity();
        if (StringUtils.isEmpty(coverPath) || GlideUtils.judgeContextUnavailable(activity)) {
            loadVideoCoverBitmap(generation, autoPlay);
            return;
        }
        VLog.d(TAG, "load video cover, mode = " + mode + ", path = " + coverPath);
        RequestBuilder<Drawable> request = Glide.with(activity)
                .load(coverPath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The video file itself is decoded at frame 0. A fisheye unwrap transformation, when one
        // applies, works on an image of at most 1280x1280.
        boolean originalCover = isOriginalCoverSource(coverPath);
        FisheyeUnwrapTransformation transform = FisheyeThumb.withSource(
                resolveCoverTransformation(mode), coverPath);
        if (originalCover) {
            request = request.apply(new RequestOptions().frame(0L));
        }
        if (transform != null) {
            request = request.override(1280, 1280).transform(transform);
        }
        // Both callbacks return false, so Glide still updates the target itself. The matrix is
        // applied before the cover is reported ready.
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                VLog.w(TAG, "load video cover failed, path = " + coverPath);
                notifyVideoCoverReady(LocalPlayerFragment.this, generation, false, autoPlay);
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

    /**
     * Fallback cover: the activity builds a bitmap for the source path and mode. An
     * OutOfMemoryError triggers System.gc and yields null, which is reported as a failed cover.
     */
    private void loadVideoCoverBitmap(int generation, boolean autoPlay) {
        final Mode360 mode = current360Mode;
        new VTask<Object, Bitmap>() {
            @Override
            protected Bitmap doBackground(Object data) {
                try {
                    Bitmap bm = null;
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ImageAndVideoActivity) {
                        String srcPath = getCoverSourcePath(LocalPlayerFragment.this);
                        if (!StringUtils.isEmpty(srcPath)) {
                            bm = ((ImageAndVideoActivity) activity).getBitmap(srcPath, frameSurfaceView.videoCover, mode);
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

    /**
     * Hands the current path to the controller after a 200 ms wait. The captured generation and
     * player make the request stale if another play, a reset or a view switch happened in between.
     * A 360 view without a valid Surface leaves pending360Play set for onBind360SurfaceReady. The
     * seek target prefers pending360SeekPos over seekPos and consumes the former.
     */
    private void mediaCtrlPlay() {

        LogcatUtils.printStack(TAG, "mediaCtrlPlay setMediaPath");
        VLog.v(TAG, "mediaCtrlPlay");
        // Set up front so that a Surface arriving during the wait also starts playback.
        pending360Play = true;
        final int generation = ++mediaCtrlPlayGeneration;
        final AbsMediaPlayerLib player = mediaPlayerLib;
        new VTask<Object, Object>() {
            @Override
            protected Object doBackground(Object data) {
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
                long targetSeekPos = getPending360SeekPos(LocalPlayerFragment.this) >= 0
                        ? getPending360SeekPos(LocalPlayerFragment.this) : getSeekPos(LocalPlayerFragment.this);
                setPending360SeekPos(LocalPlayerFragment.this, -1L);

                callRebindSportHandlerMediaPlayer(LocalPlayerFragment.this);
                // Source type 2 when the slot is downloaded, 1 otherwise.
                mediaCtrl.setMediaPath(videoPath,
                        isVideoDownloaded(getAllVideoPaths(LocalPlayerFragment.this)[curPos]) ? 2 : 1);
                // The install-site angle, gyro flag and watermark are applied once per 360 view,
                // starting the watermark at the seek target (at least 0).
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
                // The layout is reapplied after the new source is set, so the frame, cover and
                // overlay match the current mode.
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

    /**
     * Stale generations are ignored. The default cover hides once a real cover loaded or playback
     * took over. The real cover shows only if playback did not suppress it and the player is not
     * playing. autoPlay starts up to 15 polls of requestAutoPlayAfterCover.
     */
    private void onVideoCoverReady(int generation, boolean coverReady, boolean autoPlay) {
        if (generation != videoCoverGeneration) {
            return;
        }
        FrameSurfaceView frame = this.frameSurfaceView;
        if (frame == null || frame.videoCover == null) {
            return;
        }
        if (frame.defaultVideoCover != null) {
            frame.defaultVideoCover.setVisibility(coverReady || coverSuppressedForPlayback ? View.GONE : View.VISIBLE);
        }
        applyCoverLayout();
        if (coverReady && !coverSuppressedForPlayback && (mediaPlayerLib == null || !mediaPlayerLib.isPlaying())) {
            frameSurfaceView.videoCover.setVisibility(View.VISIBLE);
        }
        if (autoPlay) {
            autoPlayAfterCoverRetryLeft = 15;
            requestAutoPlayAfterCover();
        }
    }

    /**
     * Hidden buttons become GONE. Visible ones become INVISIBLE while overlayButtonsHidden is set,
     * so they keep their layout space.
     */
    private int overlayVisibility(boolean visible) {
        if (!visible) {
            return View.GONE;
        }
        return overlayButtonsHidden ? View.INVISIBLE : View.VISIBLE;
    }

    /**
     * Opens adjustment for the device currently operated, or shows a not-connected toast when
     * there is none.
     */
    private void openFisheyeAdjust() {
        Device device = mDevice != null ? mDevice.getCurOprDev() : null;
        if (device == null || getActivity() == null) {
            VToast.makeShort(R.string.comm_other_decice_not_connected1);
            return;
        }
        startActivity(FisheyeAdjustActivity.createIntent(getActivity(), device));
    }

    private boolean pathEquals(String left, String right) {
        return left != null && left.equals(right);
    }

    /**
     * Moves to slot pos and starts at seek. A pos past the list is ignored. It clears the size
     * cache and pending 360 seek and reloads the record. analysisSport runs before
     * startCalculateTime so that call receives the new videoPath.
     */
    private void playNextVideo(int pos, long seek) {
        if (pos >= allVideoPaths.length) return;

        clearVideoWidthAndHeightCache();

        isStartAnlyData = false;
        curPos = pos;
        seekPos = seek;
        pending360SeekPos = -1;

        curVideoFile = (VVideo)getDatabaseFile(allVideoPaths[pos]);
        if (curVideoFile != null && frameVerticalShowView != null) {
            frameVerticalShowView.setIsRideSr(SRUtils.isRideSr(curVideoFile.srInfo));
        }

        this.analysisSport();

        ((LocalNewMediaController) mediaCtrl).startCalculateTime(videoPath);
    }

    /**
     * 让运动数据处理器跟随当前的播放器实例
     */
    private void rebindSportHandlerMediaPlayer() {
        if (sportHandlerMgr != null) {
            sportHandlerMgr.updateMediaPlayerLib(mediaPlayerLib);
        }
    }

    /**
     * Stops the player while the app is in the background. It keeps a resume position for
     * mediaCtrlPlay, invalidates pending plays and sets the flag that makes onResume restart
     * playback with a fresh decoder.
     */
    private void releaseDecoderOnStop() {
        if (mediaPlayerLib != null && hasActivePlaybackSession()) {
            long resumePos = capture360ResumePosition();
            if (resumePos >= 0) {
                pending360SeekPos = resumePos;
            }
            VLog.i("LocalPlayerFragment", "onStop 释放解码器，resumePos = " + resumePos);
            detachSportHandlerMediaPlayer();
            mediaPlayerLib.stop();
            mediaCtrlPlayGeneration++;
            pending360Play = false;
            isDecoderReleasedOnStop = true;
        }
    }

    /**
     * Polls until this page is the activity's current page, then starts playback through
     * setupPlayer unless the activity already auto-played. It stops early once playback is active
     * or the fragment is detached. With 15 polls left it reposts 15 times at 100 ms, so it gives
     * up after 1.5 s.
     */
    private void requestAutoPlayAfterCover() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(autoPlayAfterCoverTask);
        }
        if (!isAdded() || !(getActivity() instanceof ImageAndVideoActivity)) {
            return;
        }
        ImageAndVideoActivity activity = (ImageAndVideoActivity) getActivity();
        if (hasActivePlaybackSession()) {
            return;
        }
        if (isActivityCurrentPage(activity) && !activity.isAutoPlayed) {
            setupPlayer();
            return;
        }
        if (autoPlayAfterCoverRetryLeft-- > 0 && uiHandler != null) {
            uiHandler.postDelayed(autoPlayAfterCoverTask, 100);
        }
    }

    /**
     * Rewinds to slot 0 and pushes the resolved path into the controller. The controller must
     * exist.
     */
    private void resetFirstPlayVideoPath() {
        curPos = 0;
        initVideoPath();
        mediaCtrl.videoPath = videoPath;
    }

    private void resetVrView() {
        VLog.i("LocalPlayerFragment", "Resetting VR View");
        // Only VR mode has a sensor rotation to reset, and vrView exists only then.
        if (current360Mode == Mode360.VR_VIEW) {
            vrView.resetSensorRotation();
        }
    }

    /**
     * Height over width of the area the cover should fill; 0 means the whole view. For 360 files,
     * LR and portrait VR use fixed ratios and other modes fill. Normal videos fill in portrait; in
     * landscape they use the video's height over width, or 9/16 when the size is unknown.
     */
    private double resolveCoverContentRatio() {
        if (is360File) {
            if (current360Mode == Mode360.LR_STITCH_VIEW) {
                return 0.28;
            }
            if (current360Mode == Mode360.VR_VIEW && isPortraitOrientation()) {
                return isVr916Ratio ? 1.7777777777777777 : 0.5626666666666666;
            }
            return 0.0;
        }
        if (isPortraitOrientation()) {
            return 0.0;
        }
        Pair<Integer, Integer> videoSize = getVideoWidthAndHeight();
        double calculatedRatio = NumUtil.saveDiv(videoSize.second, videoSize.first);
        return calculatedRatio > 0 ? calculatedRatio : (9d / 16);
    }

    /**
     * Picks the record the cover belongs to. It prefers the special-camera segment for curPos,
     * then whichever record matches the cover path, then an argument file that supports trip
     * video, and last whichever record exists.
     */
    @Nullable
    private VBaseFile resolveCoverFile() {
        String coverPath = resolveCoverSourcePath();
        if (isSpecialCam) {
            VVideo specialVideo = resolveSpecialPlaybackFile();
            if (specialVideo != null) {
                return specialVideo;
            }
        }
        if (!isSpecialCam && sameMediaPath(curVideoFile, coverPath)) {
            return curVideoFile;
        }
        if (sameMediaPath(isSpecialCamCurrentBaseFile, coverPath)) {
            return isSpecialCamCurrentBaseFile;
        }
        if (isSpecialCam && sameMediaPath(curVideoFile, coverPath)) {
            return curVideoFile;
        }
        if (isSpecialCamCurrentBaseFile != null && isSpecialCamCurrentBaseFile.isSupportTripVideo()) {
            return isSpecialCamCurrentBaseFile;
        }
        return curVideoFile != null ? curVideoFile : isSpecialCamCurrentBaseFile;
    }

    @Nullable
    private String resolveCoverSourcePath() {
        if (allVideoPaths == null || curPos < 0 || curPos >= allVideoPaths.length) {
            return null;
        }
        return allVideoPaths[curPos];
    }

    /**
     * Source order: the video file itself when a fisheye unwrap applies and the file is complete,
     * the cached image, the device playback thumbnail, thumUrl, the complete video file, otherwise
     * null.
     */
    @Nullable
    private String resolveCoverThumbPath(Mode360 mode) {
        VBaseFile coverFile = resolveCoverFile();
        String sourcePath = resolveCoverSourcePath();
        if (resolveCoverTransformation(mode) != null && isCompleteLocalCoverSource(sourcePath)) {
            return sourcePath;
        }
        if (coverFile != null) {
            // updateCacheImgUrl runs before cacheImgUrl is read so the existence check sees the
            // current value.
            coverFile.updateCacheImgUrl();
            if (!StringUtils.isEmpty(coverFile.cacheImgUrl) && new File(coverFile.cacheImgUrl).exists()) {
                return coverFile.cacheImgUrl;
            }
            String playbackThumbPath = resolvePlaybackThumbPath(coverFile);
            if (!StringUtils.isEmpty(playbackThumbPath)) {
                return playbackThumbPath;
            }
            if (!StringUtils.isEmpty(coverFile.thumUrl)) {
                return coverFile.thumUrl;
            }
        }
        if (isCompleteLocalCoverSource(sourcePath)) {
            return sourcePath;
        }
        return null;
    }

    @Nullable
    private FisheyeUnwrapTransformation resolveCoverTransformation(Mode360 mode) {
        return FisheyeThumb.transformationFor(resolveCoverFile(), resolveCurrentMediaDevice(), mode);
    }

    @Nullable
    private Device resolveCurrentBaseFileDevice() {
        return resolveDeviceFromBaseFile(resolvePlaybackMediaFile());
    }

    @Nullable
    private Device resolveDeviceFromBaseFile(@Nullable VBaseFile baseFile) {
        if (baseFile == null || AppLib.getInstance().devMgr == null) {
            return null;
        }
        return baseFile.getDevice();
    }

    /**
     * The install site comes from the playback file and mDevice. The device resolved from the file
     * only feeds the log line.
     */
    private int resolveFishEyeInstallSite() {
        VBaseFile playbackMediaFile = resolvePlaybackMediaFile();
        Device resolvedDevice = resolveDeviceFromBaseFile(playbackMediaFile);
        int installSite = FisheyeThumb.resolveInstallSite(playbackMediaFile, mDevice);
        VLog.d("360_ANGLE", "video installSite=" + installSite + ", mode=" + current360Mode
                + ", device=" + describeDevice(resolvedDevice)
                + ", curVideoFile=" + describeBaseFile(curVideoFile)
                + ", specialFile=" + describeBaseFile(isSpecialCamCurrentBaseFile));
        return installSite;
    }

    /**
     * A forced-mode argument above 0 locks that mode. Otherwise the stored mode is used and the
     * lock is off. This must run before update360SwitchButtonVisibility reads the lock.
     */
    private Mode360 resolveInitial360Mode() {
        int forcedMode = getArguments() == null ? 0 : getArguments().getInt("key_forced_360_mode", 0);
        if (forcedMode <= 0) {
            is360ModeLocked = false;
            return Mode360StateStore.getMode();
        }

        is360ModeLocked = true;
        Mode360 forcedMode360 = Mode360.fromValue(forcedMode);
        VLog.d("LocalPlayerFragment", "360 模式被锁定为 " + forcedMode360);
        return forcedMode360;
    }

    /**
     * Prefers the laid-out height, then the measured height, of the player frame and then the
     * root. It returns 0 when nothing is measured yet.
     */
    private int resolvePlayAreaHeight() {
        if (playerFrameLayout != null) {
            if (playerFrameLayout.getHeight() > 0) {
                return playerFrameLayout.getHeight();
            }
            if (playerFrameLayout.getMeasuredHeight() > 0) {
                return playerFrameLayout.getMeasuredHeight();
            }
        }
        if (rootView != null) {
            if (rootView.getHeight() > 0) {
                return rootView.getHeight();
            }
            if (rootView.getMeasuredHeight() > 0) {
                return rootView.getMeasuredHeight();
            }
        }
        return 0;
    }

    /**
     * Special camera: the segment for curPos, else the argument file, else curVideoFile. Normal
     * pages: curVideoFile, else the argument file.
     */
    @Nullable
    private VBaseFile resolvePlaybackMediaFile() {
        if (isSpecialCam) {
            VVideo specialVideo = resolveSpecialPlaybackFile();
            if (specialVideo != null) {
                return specialVideo;
            }
        }
        VBaseFile specialFile = isSpecialCam ? isSpecialCamCurrentBaseFile : curVideoFile;
        if (specialFile != null) {
            return specialFile;
        }
        return isSpecialCamCurrentBaseFile != null ? isSpecialCamCurrentBaseFile : curVideoFile;
    }

    /**
     * Only for special-camera videos. The device comes from the file. If that fails, rear-camera
     * names on an associated device use the slave device, and everything else uses mDevice. The
     * thumbnail is looked up by startTime times 1000.
     */
    @Nullable
    private String resolvePlaybackThumbPath(VBaseFile coverFile) {
        if (!isSpecialCam || !(coverFile instanceof VVideo) || mDevice == null) {
            return null;
        }
        Device dev = null;
        try {
            dev = coverFile.getDevice();
        }
        catch (Throwable ignored) {
            // 兜底到当前设备
        }
        if (dev == null) {
            if (mDevice.isAssociated() && VBaseFile.isRearCamFile(coverFile.name)) {
                dev = mDevice.getSlaveDev();
            } else {
                dev = mDevice;
            }
        }
        if (dev == null) {
            return null;
        }
        PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev);
        if (playbackMgr == null) {
            return null;
        }
        return playbackMgr.getThumbImgByTime(((VVideo)coverFile).startTime * 1000L);
    }

    /**
     * Returns the LR zoom or VR scale. NaN and infinite values become 1, and values below 1 are
     * raised to 1, so zooming out never shrinks the touch region.
     */
    private float resolvePortrait360GestureScale(@NonNull View gestureTargetView) {
        float currentScale;
        if (gestureTargetView instanceof FisheyeLRView) {
            currentScale = ((FisheyeLRView)gestureTargetView).getCurrentZoom();
        } else if (gestureTargetView instanceof FisheyeSphericalView) {
            currentScale = ((FisheyeSphericalView)gestureTargetView).getCurrentVrScale();
        } else {
            currentScale = 1f;
        }
        if (Float.isNaN(currentScale) || Float.isInfinite(currentScale)) {
            return 1f;
        }
        return Math.max(1f, currentScale);
    }

    /**
     * Twice the center factor, so a top-aligned viewport is centered where
     * applyPortrait360VideoPosition centers the frame. Example: a 2000 px play area gives 1662. It
     * returns -1 when no height is known, and as a LayoutParams height -1 is MATCH_PARENT.
     */
    private int resolvePortraitInteractive360ViewportHeight() {
        int playAreaHeight = resolvePlayAreaHeight();
        if (playAreaHeight <= 0) {
            schedulePortrait360LayoutOnParentMeasured();
            // 用屏高兜底避免高度为 0
            playAreaHeight = DisplayUtils.getScreenHeight(getActivity());
        }
        if (playAreaHeight <= 0) {
            return -1;
        }
        return (int)Math.round(playAreaHeight * 0.41545893719806765 * 2.0);
    }

    /**
     * curPos 0 or less gives the main video. curPos n gives tripVideo[n-1], or null when the list
     * is missing or too short.
     */
    @Nullable
    private VVideo resolveSpecialPlaybackFile() {
        if (!(isSpecialCamCurrentBaseFile instanceof VVideo)) {
            return null;
        }
        VVideo mainVideo = (VVideo) isSpecialCamCurrentBaseFile;
        if (curPos <= 0) {
            return mainVideo;
        }
        List<VVideo> tripVideos = mainVideo.tripVideo;
        return tripVideos != null && curPos - 1 < tripVideos.size() ? tripVideos.get(curPos - 1) : null;
    }

    /**
     * First 360 retry. The player is rebuilt on the current 360 view through initMediaController,
     * the Surface is rebound and the path is replayed after 300 ms.
     */
    private void retry360PlayWithExo() {
        if (current360View == null) {
            VLog.e("LocalPlayerFragment", "360 retry aborted, current360View is null");
            giveUpLocalPlay();
            return;
        }

        VLog.i("LocalPlayerFragment", "360 file retry with exo, mode = " + current360Mode);
        initMediaController();
        mediaCtrl.updateMediaPlayerLib(mediaPlayerLib);
        bindCurrent360SurfaceToPlayer();
        uiHandler.removeCallbacks(retryRunnable);
        uiHandler.postDelayed(retryRunnable, 300);
    }

    /**
     * Second 360 retry. It needs a valid Surface, builds a type 4 player with playback mode and
     * fixed zoom, binds the Surface and, for local files, asks the controller to use the raw file
     * URL once before replaying after 300 ms.
     */
    private void retry360PlayWithIjk() {
        if (current360View == null || !hasValidCurrent360Surface()) {
            VLog.e("LocalPlayerFragment", "360 ijk retry aborted, current360View = " + current360View);
            giveUpLocalPlay();
            return;
        }

        VLog.i("LocalPlayerFragment", "360 file retry with ijk soft decode, mode = " + current360Mode);
        mediaPlayerLib = MediaPlayerFactory.getMediaPlayerLib(current360View, getActivity(), 4, false);
        mediaPlayerLib.setNeedUpdateZoom(false);
        mediaPlayerLib.setPlayBack(true);
        mediaPlayerLib.setSurface(current360Surface);
        mediaPlayerLib.init();
        if (mediaPlayerLib instanceof IjkMediaPlayerLib) {
            ((IjkMediaPlayerLib) mediaPlayerLib).setVideoSizeCallback(videoSizeCallback);
        }
        rebindSportHandlerMediaPlayer();
        mediaCtrl.updateMediaPlayerLib(mediaPlayerLib);
        if (!isStartWithHttp(videoPath)) {
            mediaCtrl.setPreferRawFileUrlOnce();
        }
        uiHandler.removeCallbacks(retryRunnable);
        uiHandler.postDelayed(retryRunnable, 300);
    }

    /**
     * Retry for normal files. A type 4 player is built on surfaceView and the path is set directly
     * instead of through mediaCtrlPlay.
     */
    private void retryPlayWithIjk() {
        if (surfaceView == null) {
            VLog.e("LocalPlayerFragment", "ijk retry aborted, surfaceView is null");
            giveUpLocalPlay();
            return;
        }

        mediaPlayerLib = MediaPlayerFactory.getMediaPlayerLib(surfaceView, getActivity(), 4, false);
        mediaPlayerLib.init();
        rebindSportHandlerMediaPlayer();
        mediaCtrl.updateMediaPlayerLib(mediaPlayerLib);
        mediaCtrl.setMediaPath(videoPath, isStartWithHttp(videoPath) ? 1 : 2);
    }

    private boolean sameMediaPath(@Nullable VBaseFile baseFile, @Nullable String mediaPath) {
        if (baseFile == null || StringUtils.isEmpty(mediaPath)) {
            return false;
        }
        String normalizedMediaPath = normalizeMediaPath(mediaPath);
        return pathEquals(normalizeMediaPath(baseFile.localUrl), normalizedMediaPath)
                || pathEquals(normalizeMediaPath(baseFile.remoteUrl), normalizedMediaPath);
    }

    /**
     * One-shot listener. It waits for a layout with positive height, removes itself, clears the
     * pending flag and reapplies the 360 layout.
     */
    private void schedulePortrait360LayoutOnParentMeasured() {
        if (playerFrameLayout == null || portrait360ParentLayoutPending) {
            return;
        }
        portrait360ParentLayoutPending = true;
        playerFrameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top <= 0) {
                    return;
                }
                v.removeOnLayoutChangeListener(this);
                portrait360ParentLayoutPending = false;
                apply360ModeLayoutFor(LocalPlayerFragment.this);
            }
        });
    }

    /**
     * Normal files only. The surface drops its centering and gets its top margin back: 0 in
     * landscape, the portrait margin unless the control overlay is applied. The result is passed
     * to mapVisibleChangeLayout along with the sport overlay's params.
     */
    private void setLayoutParamsMapGone() {
        if (is360File) {
            return;
        }
        View currentSurfaceView = playerFrameLayout.frameSurface;
        if (currentSurfaceView == null) return;

        RelativeLayout.LayoutParams surfaceViewParams = (RelativeLayout.LayoutParams) currentSurfaceView.getLayoutParams();
        surfaceViewParams.removeRule(RelativeLayout.CENTER_IN_PARENT);

        if (playerFrameLayout.frameSurface.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            surfaceViewParams.topMargin = DisplayUtils.dip2px(getActivity(), 0);
        } else {
            surfaceViewParams.topMargin = playerFrameLayout.isPortraitCtrlOverlayApplied()
                    ? 0
                    : (int) playerFrameLayout.frameSurface.getResources().getDimension(R.dimen.local_surface_margin_top);
        }

        if (sportHandlerView != null) {
            updateSportHandlerParams(true);
        }
        playerFrameLayout.mapVisibleChangeLayout(surfaceViewParams);
    }

    /**
     * Normal files only. The surface becomes 16:9 on the short screen side below the title height.
     * Example: 1080 px gives 1080x607.
     */
    private void setLayoutParamsMapVisible() {
        if (is360File) {
            return;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels);
        int screenHeight = screenWidth * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerFrameLayout.frameSurface.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.local_surface_title_height);
        if(sportHandlerView!=null){
            updateSportHandlerParams(true);
        }
        playerFrameLayout.mapVisibleChangeLayout(layoutParams);
    }

    /**
     * SR is hidden in AI preview without SR, and for panorama media in every mode except FB
     * stitch.
     */
    private boolean shouldHidePanoramaSr() {
        return (isAiPreviewMode() && !isAiPreviewSrEnabled()) || (isPanoramaSrMedia() && current360Mode != Mode360.FB_STITCH_VIEW);
    }

    private boolean shouldSkipPanoramaCarRoadAnalysis() {
        return isPanoramaSrMedia();
    }

    /**
     * Panorama SR runs only in FB stitch mode, the same condition under which shouldHidePanoramaSr
     * lets it show.
     */
    private boolean shouldUsePanoramaSr2() {
        return isPanoramaSrMedia() && current360Mode == Mode360.FB_STITCH_VIEW;
    }

    /**
     * Creates the tip once and adds it to the frame. Each call shows it and restarts its 3 s hide
     * timer.
     */
    private void showVrTips() {
        if (getActivity() == null || frameSurfaceView == null) return;

        if (tvVrTips == null) {
            tvVrTips = new TextView(getActivity());
            tvVrTips.setText(getString(R.string.vr_view_tips));
            tvVrTips.setTextColor(Color.WHITE);
            tvVrTips.setTextSize(14);
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(0x80000000);
            bgDrawable.setCornerRadius(DisplayUtils.dip2px(getActivity(), 20));
            tvVrTips.setBackground(bgDrawable);
            int padding = DisplayUtils.dip2px(getActivity(), 20);
            int paddingVertical = DisplayUtils.dip2px(getActivity(), 10);
            tvVrTips.setPadding(padding, paddingVertical, padding, paddingVertical);
            tvVrTips.setGravity(Gravity.CENTER);
            
            RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvVrTips.setLayoutParams(tipsParams);
            frameSurfaceView.addView(tvVrTips);
        }

        tvVrTips.setVisibility(View.VISIBLE);
        tvVrTips.bringToFront();
        uiHandler.removeCallbacks(hideVrTipsRunnable);
        uiHandler.postDelayed(hideVrTipsRunnable, 3000);
    }

  /**
   * Removing the callback before posting keeps a single ticker running when resume is called
   * repeatedly.
   */
  private void startWatermarkTicker() {
    uiHandler.removeCallbacks(watermarkTicker);
    uiHandler.post(watermarkTicker);
  }

  private void stopWatermarkTicker() {
    uiHandler.removeCallbacks(watermarkTicker);
  }

  /**
   * Rebuilds 360 rendering for current360Mode. It saves a resume position if playback was active
   * and bumps both generations so pending Surface and play callbacks drop. It destroys the player,
   * inserts a new view at index 1 of contentLay, recreates the player if a controller exists, and
   * resumes once the Surface is valid.
   */
  @OptIn(markerClass = UnstableApi.class)
  private void switch360View() {
    VLog.i(TAG, "Entering switch360View for mode: " + current360Mode);

    if (!isPlayerViewReady || frameSurfaceView == null || frameSurfaceView.contentLay == null
        || getActivity() == null || !is360File) {
      VLog.e(TAG, "video360Container or Activity is null, cannot switch 360 view");
      return;
    }

    // Active means a controller plus started, pending or running playback. Only then is the
    // position saved and playback restarted on the new view.
    boolean hadActivePlayback = mediaCtrl != null && (isStartAnlyData || pending360Play || hasActivePlaybackSession());
    if (hadActivePlayback) {
      pending360SeekPos = capture360ResumePosition();
    }

    int generation = ++current360ViewGeneration;
    ++mediaCtrlPlayGeneration;
    isStartAnlyData = false;
    current360Surface = null;
    pending360Play = false;
    installSiteAppliedView = null;
    applied360Mode = null;
    if (playerFrameLayout != null) {
      playerFrameLayout.setSurfaceSizeExternallyManaged(true);
    }
    applyPortrait360CtrlPin();
    frameSurfaceView.setBlockParentSwipeInPortrait(false);

    // The old player is bound to the old view's Surface, so it is stopped and destroyed before
    // that view is removed.
    if (mediaPlayerLib != null) {
      VLog.w(TAG, "Stopping and destroying existing mLib instance.");
      detachSportHandlerMediaPlayer();
      mediaPlayerLib.stop();
      mediaPlayerLib.destory();
      mediaPlayerLib = null;
    }

    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    videoView = null;
    vrView = null;
    lrView = null;
    fbView = null;

    if (current360View != null) {
      frameSurfaceView.contentLay.removeView(current360View);
      current360View = null;
    }

    try {
      switch (current360Mode) {
        case FISHEYE_VIEW:
          VLog.d(TAG, "Preparing FISHEYE_VIEW (NormalVideoView)");
          updateFrameSurfaceViewLayout(1.0);
          current360View = FisheyeAdjustViewHelper.createFisheyeView(getActivity());

          bind360SurfaceReady(current360View, generation, hadActivePlayback);
          frameSurfaceView.contentLay.addView(current360View, 1, lp);
          break;
        case LR_STITCH_VIEW:
          VLog.d(TAG, "Preparing LR_STITCH_VIEW");

          lrView = new FisheyeLRView(getActivity(), null);
          updateLrLayout();
          configurePortrait360PagerBoundary(lrView);
          current360View = lrView;
          bind360SurfaceReady(current360View, generation, hadActivePlayback);
          frameSurfaceView.contentLay.addView(lrView, 1, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          break;
        case FB_STITCH_VIEW:
          VLog.d(TAG, "Preparing FB_STITCH_VIEW");
          updateFrameSurfaceViewLayout(Mode360LayoutRatios.RATIO_FB_STITCH);
          fbView = new FisheyeFBView(getActivity(), null);
          current360View = fbView;
          bind360SurfaceReady(current360View, generation, hadActivePlayback);
          frameSurfaceView.contentLay.addView(fbView, 1, lp);
          break;
        case VR_VIEW:
          VLog.d(TAG, "Preparing VR_VIEW");
          vrView = new FisheyeSphericalView(getActivity(), null);
          updateVrLayout();
          if (vrView != null) {
            vrView.setUseSensorRotation(isGyroEnabled);
          }
          configurePortrait360PagerBoundary(vrView);
          current360View = vrView;
          bind360SurfaceReady(current360View, generation, hadActivePlayback);
          frameSurfaceView.contentLay.addView(vrView, 1, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          showVrTips();
          break;
        default:
          break;
      }

      if (current360View == null) {
        VLog.e(TAG, "current360View is null, aborting.");
        return;
      }

      // With no controller, the player is created later by setupPlayer through
      // ensurePlayerInitialized.
      if (mediaCtrl != null) {
        VLog.i(TAG, "Initializing player with view: " + current360View.getClass().getSimpleName());
        initMediaController();
        mediaCtrl.updateMediaPlayerLib(mediaPlayerLib);
      } else {
        VLog.d(TAG, "Defer player initialization until play, mode=" + current360Mode);
      }

      applied360Mode = current360Mode;

      bindCurrent360SurfaceToPlayer();

      if (hadActivePlayback) {
        // Surface not ready: the play stays pending for onBind360SurfaceReady, which also applies
        // pending360SeekPos.
        if (current360View instanceof IFisheyeView && !hasValidCurrent360Surface()) {
          pending360Play = true;
        } else if (mediaCtrl != null && mediaPlayerLib != null) {
          mediaCtrlPlay();
        }
      }

      VLog.d(TAG, "Successfully activated 360 mode: " + current360Mode);

      updateVrButtonsVisibility();
      syncSportOverlaySceneAndLayout();

    } catch (Exception e) {
      // A failed build leaves applied360Mode null, so the next mode sync or visibility update
      // tries again.
      applied360Mode = null;
      VLog.e(TAG, "Error switching 360 view", e);
    }
  }

  /**
   * Cycles through the modes in the order FISHEYE, FB, LR, VR, then back to FISHEYE.
   */
  private void switchToNext360Mode() {
    Mode360 next;
    switch (current360Mode) {
      case FISHEYE_VIEW:
        next = Mode360.FB_STITCH_VIEW;
        break;
      case LR_STITCH_VIEW:
        next = Mode360.VR_VIEW;
        break;
      case FB_STITCH_VIEW:
        next = Mode360.LR_STITCH_VIEW;
        break;
      case VR_VIEW:
        next = Mode360.FISHEYE_VIEW;
        break;
      default:
        next = Mode360.FISHEYE_VIEW;
        break;
    }

    switch360Mode(next);
    update360SwitchButtonIcon();
  }

  /**
   * The activity's mode wins over the stored one. The view is also rebuilt when the mode matches
   * but was never applied.
   */
  private void sync360ModeFromActivity() {
    Mode360 targetMode = Mode360StateStore.getMode();
    if (getActivity() instanceof ImageAndVideoActivity) {
      Mode360 activityMode = ((ImageAndVideoActivity) getActivity()).getCurrent360Mode();
      if (activityMode != null) {
        targetMode = activityMode;
      }
    }

    if (targetMode != null && (current360Mode != targetMode || applied360Mode != targetMode)) {
      switch360Mode(targetMode);
    }
  }

  /**
   * Applies a gyro change made on another page. The sensor flag and icons change only when the
   * stored value differs.
   */
  private void syncGyroStateFromStore() {
    boolean enabled = VrGyroStateStore.isEnabled();
    if (isGyroEnabled == enabled) {
      return;
    }
    isGyroEnabled = enabled;
    if (vrView != null) {
      vrView.setUseSensorRotation(isGyroEnabled);
    }
    updateGyroButtonIcon();
  }

  /**
   * Keeps the sport overlay in step with panorama state. It inflates the overlay for panorama
   * media, switches panorama mode, copies the video layout on changes and clears panorama data on
   * leaving. In FB mode it drives the SR button and preview from supportSrMap and the SR setting.
   */
  private void syncSportOverlaySceneAndLayout() {
    boolean panoramaSr = isPanoramaSrMedia();
    boolean panoramaSr2 = shouldUsePanoramaSr2();
    boolean hidePanoramaSr = shouldHidePanoramaSr();
    if (frameVerticalShowView != null) {
      frameVerticalShowView.setPanoramaSr2TipSuppressed(panoramaSr);
    }
    if (sportHandlerView == null) {
      if (!panoramaSr) {
        return;
      }
      initSportHandleView();
      if (sportHandlerView == null) {
        hidePanoramaSrOverlayAndControls();
        return;
      }
    }

    boolean previousEnabled = sportHandlerView.isPanoramaSr2Enabled();
    // The orientation is saved on entering panorama mode so that leaving after a rotation
    // recomputes the params instead of copying stale ones.
    if (!previousEnabled && panoramaSr) {
      panoramaSr2LegacyOrientation = getResources().getConfiguration().orientation;
    }
    sportHandlerView.setPanoramaSr2Enabled(panoramaSr);

    if (hidePanoramaSr) {
      hidePanoramaSrOverlayAndControls();
      return;
    }

    if (panoramaSr2 && frameSurfaceView != null
        && frameSurfaceView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) frameSurfaceView.getLayoutParams();
      sportHandlerView.setSuperLayoutParams(new RelativeLayout.LayoutParams(videoLp));
    } else if (previousEnabled && !panoramaSr && unusedView != null) {
      int currentOrientation = getResources().getConfiguration().orientation;
      // Rotated since entering: the params are rebuilt from scratch. Same orientation: the current
      // video layout is copied.
      if (panoramaSr2LegacyOrientation != 0 && panoramaSr2LegacyOrientation != currentOrientation) {
        updateSportHandlerParams(false);
      } else {
        ViewGroup.LayoutParams targetLp = getVideoLayoutParams();
        if (targetLp instanceof RelativeLayout.LayoutParams) {
          sportHandlerView.setSuperLayoutParams(new RelativeLayout.LayoutParams(
              (RelativeLayout.LayoutParams) targetLp));
        }
      }
      panoramaSr2LegacyOrientation = 0;
    } else if (previousEnabled && !panoramaSr) {
      panoramaSr2LegacyOrientation = 0;
    }
    if (previousEnabled && !panoramaSr && sportHandlerMgr != null) {
      sportHandlerMgr.clearPanoramaSr2Data();
    }

    if (panoramaSr2 && allVideoPaths != null && curPos >= 0 && curPos < allVideoPaths.length) {
      String videoPath = allVideoPaths[curPos];
      // SR needs a successful parse, a downloaded file and non-external media.
      boolean supportSr = Boolean.TRUE.equals(supportSrMap.get(videoPath)) && isVideoDownloaded(videoPath) && !isExternalMedia;
      boolean srEnabled = isAiPreviewSrEnabled()
          || (!isAiPreviewMode() && AppLib.getInstance().configMgr.config.isShwoPlayerDial);

      if (mediaCtrl instanceof LocalNewMediaController) {
        LocalNewMediaController controller = (LocalNewMediaController) mediaCtrl;
        // Outside AI preview the controller's own SR state decides both the button and the preview
        if (!isAiPreviewMode()) {
          srEnabled = controller.mIsSROpen;
        }
        controller.setSportHandlerMgr(supportSr ? sportHandlerMgr : null);
        controller.mBtnSr.setBackgroundResource(srEnabled ? R.drawable.ic_sr_open : R.drawable.ic_sr_close);
        controller.mBtnSr.setVisibility(supportSr && !isAiPreviewMode() ? View.VISIBLE : View.GONE);
      }
      if (sportHandlerMgr != null) {
        sportHandlerMgr.setPreviewVisible(supportSr && srEnabled);
      }
      if (frameVerticalShowView != null) {
        updateFrameVerBtn();
      }
    }
  }

  private void toggleAlbumPageControlsVisibility() {
    if (getActivity() instanceof ImageAndVideoActivity) {
      ((ImageAndVideoActivity) getActivity()).modeChange();
    }
  }

  /**
   * The new state is saved to VrGyroStateStore so other pages pick it up through
   * syncGyroStateFromStore.
   */
  private void toggleGyro() {
    isGyroEnabled = !isGyroEnabled;
    VrGyroStateStore.setEnabled(isGyroEnabled);
    VLog.i(TAG, "Toggling Gyro: " + isGyroEnabled);
    if (vrView != null) {
      vrView.setUseSensorRotation(isGyroEnabled);
    }
    updateGyroButtonIcon();
  }

  /**
   * Ignored outside VR. Otherwise the framing flips and the layout and overlay follow.
   */
  private void toggleVrRatio() {
    if (current360Mode != Mode360.VR_VIEW) {
      return;
    }
    isVr916Ratio = !isVr916Ratio;
    updateVrRatioButtonIcon();
    updateVrLayout();
    syncSportOverlaySceneAndLayout();
  }

  /**
   * The state is saved through VideoWatermarkHelper, and initWatermarkState reads it back on
   * resume.
   */
  private void toggleWatermark() {
    isWatermarkEnabled = !isWatermarkEnabled;
    VideoWatermarkHelper.setEnabled(isWatermarkEnabled);
    VLog.i(TAG, "Toggling watermark: " + isWatermarkEnabled);
    updateWatermarkButtonIcon();
    VideoWatermarkHelper.applyEnabled(current360View, isWatermarkEnabled);
  }

  private void update360SwitchButtonIcon() {
    if (btnSwitch360Mode == null) {
      VLog.w(TAG, "update360SwitchButtonIcon: btnSwitch360Mode is null");
      return;
    }

    switch (current360Mode) {
      case FISHEYE_VIEW:
        btnSwitch360Mode.setImageResource(R.drawable.fisheye_selected);
        break;
      case LR_STITCH_VIEW:
        btnSwitch360Mode.setImageResource(R.drawable.panoramic_view_selected);
        break;
      case FB_STITCH_VIEW:
        btnSwitch360Mode.setImageResource(R.drawable.dual_split_screen_selected);
        break;
      case VR_VIEW:
        btnSwitch360Mode.setImageResource(R.drawable.vr_selected);
        break;
    }
    VLog.d(TAG, "update360SwitchButtonIcon: mode = " + current360Mode);
  }

  private void updateAiPreviewSpeedCtrlVisibility() {
    if (isAiPreviewMode()) {
      frameVerticalShowView.speedCtrlView.setVisibility(View.GONE);
      frameVerticalShowView.tvSrTips.setVisibility(View.GONE);
      frameVerticalShowView.ivSrBtn.setVisibility(View.GONE);
      frameVerticalShowView.ivSRTip.setVisibility(View.GONE);
    }
  }

  private void updateCoverMatrix() {
    if (frameSurfaceView != null && frameSurfaceView.videoCover != null) {
      applyCoverMatrix(frameSurfaceView.videoCover.getDrawable());
    }
  }

  /**
   * ratio is height over width. In portrait, width is the screen width and height is width times
   * ratio. In landscape, height is the screen height and width is height divided by ratio, except
   * LR, which uses the screen width. Example: ratio 1.0 on a 1080 px wide portrait screen gives
   * 1080x1080.
   */
  private void updateFrameSurfaceViewLayout(double videoAspectRatio) {
    if (frameSurfaceView == null || getResources() == null) {
      return;
    }

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    int screenWidth = displayMetrics.widthPixels;
    int screenHeight = displayMetrics.heightPixels;
    boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

    int width, height;

    if (isPortrait) {
      width = screenWidth;
      height = (int) (width * videoAspectRatio);
    } else if (current360Mode != Mode360.LR_STITCH_VIEW) {
      height = screenHeight;
      width = (int) (height / videoAspectRatio);
    } else {
      width = screenWidth;
      height = (int) (width * videoAspectRatio);
    }

    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frameSurfaceView.getLayoutParams();
    lp.width = width;
    lp.height = height;

    // Portrait 360 frames are placed by center ratio; other cases are centered in the parent.
    if (isPortrait && is360File) {
      applyPortrait360VideoPosition(lp, height);
    } else if (isPortrait) {
      int topMargin = (int) getResources().getDimension(R.dimen.local_surface_margin_top);
      lp.setMargins(0, topMargin, 0, 0);
      clearPortrait360PositionRules(lp);
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    } else {
      lp.setMargins(0, 0, 0, 0);
      clearPortrait360PositionRules(lp);
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    frameSurfaceView.setLayoutParams(lp);
    VLog.d(TAG, "Updated frameSurfaceView layout for aspect ratio " + videoAspectRatio + ": " + width + "x" + height);
  }

  /**
   * The SR button shows only when supportSrMap says supported and no hiding rule applies. An
   * out-of-range slot shows neither SR nor downloaded state. The panel is visible whenever the
   * orientation is not landscape.
   */
  private void updateFrameVerBtn() {
    boolean isOpenSr = mediaCtrl != null && ((LocalNewMediaController) mediaCtrl).mIsSROpen;

    if (curPos >= 0 && curPos < allVideoPaths.length) {
      String videoPath = allVideoPaths[curPos];
      Boolean isSupportSr = shouldHidePanoramaSr() || isExternalMedia || isAiPreviewMode() ? Boolean.FALSE : supportSrMap.get(videoPath);
      boolean isVideoDownloaded = isVideoDownloaded(videoPath);
      VLog.d(TAG, "LocalPlayerFragment -> updateFrameVerBtn 更新竖屏按钮的可见，videoPath = " + videoPath +
              "，isSupportSr = " + isSupportSr + "，isOpenSr = " + isOpenSr +
              "，isVideoDownloaded = " + isVideoDownloaded);
      frameVerticalShowView.setButtonVisibility(isSupportSr != null && isSupportSr, isOpenSr, isVideoDownloaded);
      updateAiPreviewSpeedCtrlVisibility();
    } else {
      VLog.d(TAG, "LocalPlayerFragment -> updateFrameVerBtn 更新竖屏按钮的可见，下标越界，直接设置 isSrShow 和 isDownloaded 为 false");
      frameVerticalShowView.setButtonVisibility(false, isOpenSr, false);
      updateAiPreviewSpeedCtrlVisibility();
    }
    ViewUtils.fillVisibleOrGone(frameVerticalShowView.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE, frameVerticalShowView);
  }

  private void updateFrameVerShowView() {
    updateMediaCtrlMenu();
    updateFrameVerBtn();
  }

	/**
	 * 更新LR视图的布局
	 */
	private void updateLrLayout() {
		if (frameSurfaceView == null || getResources() == null) {
			return;
		}
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		// 对于LR模式，允许缩放
		if (lrView != null) {
			lrView.setZoomEnabled(true);
		}
		
		// Portrait uses a top-aligned viewport with the same FIT_CENTER config as landscape.
		if (isPortrait) {
			updatePortraitInteractive360Viewport();
			if (lrView != null) {
				lrView.setScaleConfig(new ScaleConfig(ScaleMode.FIT_CENTER, 200f/56f));
			}
			return;
		}
		
		// 横屏模式下，LR视图占满屏幕
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameSurfaceView.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.setMargins(0, 0, 0, 0); // 横屏下不需要边距
		clearPortrait360PositionRules(layoutParams);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		frameSurfaceView.setLayoutParams(layoutParams);
		
		// LR模式下设置适合的缩放配置
		if (lrView != null) {
			lrView.setScaleConfig(new ScaleConfig(ScaleMode.FIT_CENTER, 200f/56f));
		}
		
		VLog.d("LocalPlayerFragment", "Updated LR landscape layout: match parent, content ratio = 3.5714285");
	}
	
	/**
	 * 更新VR视图的布局
	 */
	private void updateVrLayout() {
		if (frameSurfaceView == null || getResources() == null) {
			return;
		}
		
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		if (isPortrait) {
			updatePortraitInteractive360Viewport();
			if (vrView != null) {
				// 9:16 framing when toggled on, otherwise the default framing ratio.
				float scaleRatio = isVr916Ratio ? (9f / 16f) : 1.7772512F;
				vrView.setScaleConfig(new ScaleConfig(ScaleMode.FIT_CENTER, scaleRatio));
			}
		} else {
			// Landscape sizes the frame by this fixed height-over-width value through
			// updateFrameSurfaceViewLayout.
			updateFrameSurfaceViewLayout(0.5626666666666666);
			if (vrView != null) {
				// 横屏模式下使用原有的ScaleConfig
				vrView.setScaleConfig(new ScaleConfig(ScaleMode.ORIGINAL, 1.7772512F));
			}
		}
	}
	
	/**
	 * 更新VR比例按钮图标
	 */
	private void updateVrRatioButtonIcon() {
		if (btnVrRatio != null) {
			int iconResId = isVr916Ratio ? 
					com.bririrex.vcameraclient.R.drawable.ic_vr_ratio_landscape : 
					com.bririrex.vcameraclient.R.drawable.ic_vr_ratio_portrait;
			btnVrRatio.setImageResource(iconResId);
		}
	}
	
	/**
	 * 更新陀螺仪按钮图标
	 */
	private void updateGyroButtonIcon() {
		int iconResId = isGyroEnabled ?
				com.bririrex.vcameraclient.R.drawable.ic_360_gyro_on_video :
				com.bririrex.vcameraclient.R.drawable.ic_360_gyro_off_video;
		int portraitIconResId = isGyroEnabled ?
				com.bririrex.vcameraclient.R.drawable.ic_360_gyro_on :
				com.bririrex.vcameraclient.R.drawable.ic_360_gyro_off;
		
		if (btnToggleGyro != null) {
			btnToggleGyro.setImageResource(iconResId);
		}
		if (ivGyroPortrait != null) {
			ivGyroPortrait.setImageResource(portraitIconResId);
		}
	}

	
	/**
	 * 根据当前视图模式更新VR按钮的显示/隐藏状态
	 */
	private void updateVrButtonsVisibility() {
		boolean inVrMode = current360Mode == Mode360.VR_VIEW;
		boolean showVrButtons = is360File && inVrMode;
		boolean isPortrait = isPortraitOrientation();
		
		// Leaving VR resets the 9:16 framing, so VR always starts from the default framing.
		if (!inVrMode) {
			isVr916Ratio = false;
		}

		int landVisibility = showVrButtons && !isPortrait ? View.VISIBLE : View.GONE;
		int portraitVisibility = overlayVisibility(showVrButtons && isPortrait);

		if (btnResetVrView != null) {
			btnResetVrView.setVisibility(landVisibility);
		}
		if (btnResetVrViewPortrait != null) {
			btnResetVrViewPortrait.setVisibility(portraitVisibility);
		}
		
		if (btnToggleGyro != null) {
			btnToggleGyro.setVisibility(landVisibility);
		}
		if (llGyroPortrait != null) {
			llGyroPortrait.setVisibility(portraitVisibility);
		}
		
		if (btnVrRatio != null) {
			btnVrRatio.setVisibility(View.GONE); // 隐藏VR比例按钮
		}
		if (llFisheyeAdjustPortrait != null) {
			llFisheyeAdjustPortrait.setVisibility(View.GONE);
		}
		
		updateVrRatioButtonIcon();
		updateGyroButtonIcon();
	}

	/**
	 * The landscape button shows only outside portrait. The portrait button uses overlayVisibility
	 * so it respects overlayButtonsHidden.
	 */
	private void updateWatermarkButtonVisibility() {
		boolean isPortrait = isPortraitOrientation();
		if (btnWatermarkLand != null) {
			btnWatermarkLand.setVisibility(is360File && !isPortrait ? View.VISIBLE : View.GONE);
		}
		if (btnWatermarkPortrait != null) {
			btnWatermarkPortrait.setVisibility(overlayVisibility(is360File && isPortrait));
		}
		updateWatermarkButtonIcon();
	}

	/**
	 * 更新水印按钮图标
	 */
	private void updateWatermarkButtonIcon() {
		int iconResId = isWatermarkEnabled ? 
				com.bririrex.vcameraclient.R.drawable.ic_360_watermark_on : 
				com.bririrex.vcameraclient.R.drawable.ic_360_watermark_off;
		if (btnWatermarkLand != null) {
			btnWatermarkLand.setImageResource(iconResId);
		}
		if (btnWatermarkPortrait != null) {
			btnWatermarkPortrait.setImageResource(iconResId);
		}
	}

	private void updatePlaybackH265TagVisible(boolean useable) {
		View tvPlaybackH265 = frameSurfaceView.findViewById(com.bririrex.vcameraclient.R.id.tv_playback_h265);
		tvPlaybackH265.setVisibility(useable ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 更新H.265视频警告显示
	 */
	private void updateH265Warn(int orientation) {
		if (videoPath == null || StringUtils.isEmpty(videoPath)) {
			return;
		}

		
		//如果是H.265视频并且正在连接相机， 显示H.265标签
		boolean isH265 = SportUtils.isH265VideoFile(FileUtils.getFileName(videoPath));
		// Applies when the file name looks like H.265 and the phone decodes in software. Connected
		// with a codec other than 1: the tag only. Connected with codec 1: the warning. Not
		// connected: the warning, with the tag left as it is. Any other case hides the warning.
		if (mDevice != null && mDevice.isConnected && mDevice.params.video_codec != 1 && isH265 && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE) {
			VLog.v("LocalPlayerFragment","device connect, show h265 tag");
			updatePlaybackH265TagVisible(true);
			updateH265WarnVisible(orientation, false);

		}
		//如果是H.265视频并且正在连接相机，显示H.265警告
		else if (mDevice != null && mDevice.isConnected && mDevice.params.video_codec == 1 && isH265 && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE) {
			VLog.v("LocalPlayerFragment","device connect, show h265 pop");
			updatePlaybackH265TagVisible(false);
			updateH265WarnVisible(orientation, true);

		} else if (isH265 && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE) {
			VLog.v("LocalPlayerFragment","device disconnect, show h265 pop");
			updateH265WarnVisible(orientation, true);
		}
		else {
			updateH265WarnVisible(orientation, false);
		}
	}
	/**
	 * Portrait uses the inline warning and landscape the popup, each closing the other. The popup
	 * is posted to the UI handler rather than shown at once.
	 */
	private void updateH265WarnVisible(int orientation, boolean visible) {
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			frameSurfaceView.closeH265WarnPopup();
			if (visible) {
				frameSurfaceView.showH265Warn();
			} else {
				frameSurfaceView.hideH265Warn();
			}
		} else {
			frameSurfaceView.hideH265Warn();
			if (visible) {
				uiHandler.post(new Runnable() {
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
	 * Menu items for special-camera files need a download. SR is forced off when hidden or in AI
	 * preview.
	 */
	private void updateMediaCtrlMenu() {
		Boolean srSupport = supportSrMap.get(allVideoPaths[curPos]);
		if (shouldHidePanoramaSr() || isAiPreviewMode()) {
			srSupport = false;
		}
		boolean isDownloaded = isVideoDownloaded(allVideoPaths[curPos]);
		boolean isPlayOptEnable = !isSpecialCam || isDownloaded;
		if (mediaCtrl != null) {
			((LocalNewMediaController) mediaCtrl).updateMenu(isDownloaded,
					null != srSupport ? srSupport : false,
					isPlayOptEnable);
		}
	}

	/**
	 * 竖屏下LR/VR视图贴顶显示，高度由视口计算得出
	 */
	private void updatePortraitInteractive360Viewport() {
		if (frameSurfaceView == null) {
			return;
		}
		// A -1 height (no known play area) is MATCH_PARENT.
		int viewportHeight = resolvePortraitInteractive360ViewportHeight();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameSurfaceView.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = viewportHeight;
		layoutParams.setMargins(0, 0, 0, 0);
		clearPortrait360PositionRules(layoutParams);
		layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		frameSurfaceView.setLayoutParams(layoutParams);
		// Clipping keeps a zoomed or panned 360 view inside the viewport.
		frameSurfaceView.setClipChildren(true);
		frameSurfaceView.setClipToPadding(true);
		if (frameSurfaceView.contentLay != null) {
			frameSurfaceView.contentLay.setClipChildren(true);
			frameSurfaceView.contentLay.setClipToPadding(true);
		}
		VLog.d("LocalPlayerFragment", "Updated portrait LR/VR viewport: parent top, height = " + viewportHeight);
	}

	/**
	 * Panorama scenes go through syncSportOverlaySceneAndLayout. Otherwise panorama mode is turned
	 * off and the overlay follows the normal video rectangle.
	 */
	private void updateSportHandlerLayoutForCurrentScene() {
		if (sportHandlerView == null) {
			return;
		}
		if (shouldUsePanoramaSr2() || sportHandlerView.isPanoramaSr2Enabled()) {
			syncSportOverlaySceneAndLayout();
			return;
		}
		sportHandlerView.setPanoramaSr2Enabled(false);
		if (unusedView != null) {
			updateSportHandlerParams(false);
		}
	}

	/**
	 * true sets the params on the overlay's parent layout. false sets them on the overlay itself
	 * together with videoScale.
	 */
	private void updateSportHandlerParams(boolean useSuperLayout) {
		if (sportHandlerView == null) {
			return;
		}
		if (useSuperLayout) {
			sportHandlerView.setSuperLayoutParams(getVideoLayoutParams());
		} else {
			sportHandlerView.setLayoutParams(getVideoLayoutParams(), videoScale);
		}
	}

	/**
	 * unusedView tracks the video rectangle computed by getVideoLayoutParams.
	 */
	private void updateSnapParams() {
		ViewGroup.LayoutParams layoutParams = getVideoLayoutParams();
		unusedView.setLayoutParams(layoutParams);
	}

	/**
	 * Runs after the base handler. Message 259 carries a Bundle with cache_value; 515 hides the
	 * wait spinner; 266, 4097 and 274 end a cover hold.
	 */
	@Override
	protected void onPlayerMessage(Message message) {
		super.onPlayerMessage(message);
		switch (message.what) {
			case 259: {
				boolean isManualDownloading = mediaCtrl != null
						&& ((LocalNewMediaController) mediaCtrl).isManualDownloading();
				// A manual download has its own progress, so the wait spinner is removed.
				if (isManualDownloading && waitProgressView.getVisibility() == View.VISIBLE) {
					waitProgressView.setVisibility(View.GONE);
				}
				int cacheValue;
				try {
					cacheValue = ((Bundle) message.obj).getInt("cache_value");
				} catch (Exception e) {
					VLog.e("LocalPlayerFragment", e.toString());
					cacheValue = 0;
				}
				// Cache full: if the spinner or the cover is still up, the spinner is hidden 1.5 s
				// later through message 515.
				if (cacheValue >= 100) {
					if (waitProgressView.getVisibility() == View.VISIBLE
							|| frameSurfaceView.videoCover.getVisibility() == View.VISIBLE) {
						uiHandler.sendEmptyMessageDelayed(515, 1500L);
					}
				} else if (waitProgressView.getVisibility() != View.VISIBLE) {
					if (videoPath != null && !StringUtils.isEmpty(videoPath) && isStartWithHttp(videoPath)
							&& !isManualDownloading) {
						waitProgressView.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			case 266:
			case 4097:
				if (waitingFirstFrameToHideCover) {
					hideVideoCoverForPlayback();
				}
				break;
			case 274:
				VLog.v("LocalPlayerFragment", "MediaPlayerVout received.");
				// 全景视图在首帧后稍等再隐藏封面
				if (waitingFirstFrameToHideCover && current360View instanceof IFisheyeView) {
					uiHandler.removeCallbacks(firstFrameCoverTimeout);
					uiHandler.postDelayed(firstFrameCoverTimeout, 1000L);
				} else {
					hideVideoCoverForPlayback();
				}
				// A file that is not downloaded also has its cover hidden unless a manual download
				// is running.
				if (!isVideoDownloaded(allVideoPaths[curPos]) && mediaCtrl != null
						&& !((LocalNewMediaController) mediaCtrl).isManualDownloading()) {
					showVideoCover(false, null, null, 0, 0);
				}
				updateSnapParams();
				break;
			case 515:
				if (waitProgressView.getVisibility() == View.VISIBLE) {
					waitProgressView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Called when this page becomes current. It clears isAutoPlayed and reloads the cover with
	 * autoPlay, whose polling then calls setupPlayer. Pages already playing are left as they are.
	 */
	public void autoPlayOnPageSelected() {
		if (!isAdded() || !isPlayerViewReady || !(getActivity() instanceof ImageAndVideoActivity)) {
			return;
		}
		VBaseFile currentFile = isSpecialCam ? isSpecialCamCurrentBaseFile : curVideoFile;
		if (currentFile == null || currentFile.localUrl == null) {
			return;
		}
		ImageAndVideoActivity activity = (ImageAndVideoActivity) getActivity();
		if (activity.mCurrentVBaseFilePath == null) {
			return;
		}
		// 已在播放则不重复处理
		if (mediaPlayerLib != null && mediaCtrl != null && hasActivePlaybackSession()) {
			return;
		}
		activity.isAutoPlayed = false;
		showVideoCover(true, null, null, 0, 0);
	}

	/**
	 * Builds a type 16 player on current360View, the plain surfaceView for normal files, with
	 * hardware decode and playback flags. 360 files keep the zoom fixed. Normal files align to the
	 * bottom with aspect mode 2. Size callbacks and the sport handler are attached to this player.
	 */
	@Override
	protected void initMediaController() {
		mediaPlayerLib = MediaPlayerFactory.getMediaPlayerLib(current360View,getActivity(), 16,false);
		mediaPlayerLib.init();
		mediaPlayerLib.setHwDecodeMode(true);
		mediaPlayerLib.setPlayBack(true);
		if(null != mDevice) {
			mediaPlayerLib.setAvDataPort(mDevice.getCurOprDev().avDataPort);
		}
		mediaPlayerLib.setPercent2Start(2);
		mediaPlayerLib.setPlaybackShowCache(true);
		if (mediaPlayerLib instanceof NativeMediaPlayerLib) {
			((NativeMediaPlayerLib)mediaPlayerLib).setVideoSizeCallback(videoSizeCallback);
		}
		if (mediaPlayerLib instanceof IjkMediaPlayerLib) {
			((IjkMediaPlayerLib)mediaPlayerLib).setVideoSizeCallback(videoSizeCallback);
		}
		if (is360File) {
			mediaPlayerLib.setNeedUpdateZoom(false);
		} else {
			mediaPlayerLib.setShowSurfaceViewBottom(true);
			mediaPlayerLib.setCurAspectRatio(2);
		}
		rebindSportHandlerMediaPlayer();
	}

	/**
	 * Inflates the OSD into control_surface_view, retrying once after an OutOfMemoryError, then
	 * creates the controller and wires its callbacks. If inflation fails, the activity finishes.
	 */
	@Override
	protected void initPlayerLib() {
		container = (ViewGroup) rootView.findViewById(com.bririrex.vcameraclient.R.id.control_surface_view);
		container.removeAllViews();
		View osdView;
		try {
			osdView = View.inflate(getActivity(), com.bririrex.vcameraclient.R.layout.local_player_osd_layout, null);
		}catch (OutOfMemoryError error){
			// 释放内存后重试一次
			System.gc();
			osdView = View.inflate(getActivity(), com.bririrex.vcameraclient.R.layout.local_player_osd_layout, null);
		}catch (Exception e) {
			VLog.e("LocalPlayerFragment", e);
			osdView = null;
		}
		if (osdView == null) {
			getActivity().finish();
			return;
		}
		container.addView(osdView);
		mediaCtrl = new LocalNewMediaController((AbsActionbarActivity) getActivity(), mediaPlayerLib, container,this);
		// Panorama SR starts open according to the AI preview setting, or outside preview the
		// saved isShwoPlayerDial flag.
		if (isPanoramaSrMedia()) {
			((LocalNewMediaController) mediaCtrl).mIsSROpen = isAiPreviewSrEnabled() || (!isAiPreviewMode() && AppLib.getInstance().configMgr.config.isShwoPlayerDial);
		}
		frameVerticalShowView.setMediaCtrl(mediaCtrl);
		mediaCtrl.init();
		init360SwitchButton();
		update360SwitchButtonVisibility();
		((LocalNewMediaController)mediaCtrl).setOnPlayFileChangedListener(path -> onPlayNextVideoRequested(path));
		((LocalNewMediaController)mediaCtrl).setOnUpdateViewsListener(path -> onDownloadFinished(path));
		((LocalNewMediaController)mediaCtrl).setDevice(mDevice);
		((LocalNewMediaController)mediaCtrl).setPlayerWaitView(waitProgressView);
		((LocalNewMediaController)mediaCtrl).setFragment(this);
		((MediaCtrlLineLayouter) container).setMediaCtrl(mediaCtrl);
		((MediaCtrlLineLayouter) container).setmFrameSurfaceView(frameSurfaceView, frameVerticalShowView, null);
		frameVerticalShowView.updateSpeedCtrlView(this);
	}
    // 上一次处理过的屏幕方向
    int lastOrientation;

    /**
     * True only for a non-http path whose file exists, is at least 1000 bytes and has a record
     * marked finished. Each positive check also calls localResMgr.notifyMessage with 197892.
     */
    public boolean isVideoDownloaded(String strVideoPath) {
        //查询是否在在线
        boolean cond1 = isStartWithHttp(strVideoPath);
        VVideo tmpVideo = (VVideo) getDatabaseFile(strVideoPath);
        VLog.v("LocalPlayerFragment", "tmpVideo = " + tmpVideo);
        boolean cond2 = new File(strVideoPath).exists() && new File(strVideoPath).length() >= 1000 && tmpVideo != null && tmpVideo.isDownFinish;
        VLog.v("LocalPlayerFragment", "isStartWithHttp = " + cond1 + ", isDownFinish = " + cond2 + ", path = " + strVideoPath);
        if (cond2) {
            AppLib.getInstance().localResMgr.notifyMessage(197892, null);
        }
        return !cond1 && cond2;
    }

    /**
     * Computes the video rectangle into unusedView's own params and returns that same object.
     * Landscape: height is the short side, width is height divided by scale, and the left margin
     * centers it beside the virtual bar. Portrait: width is the short side, and the player frame's
     * rect wins when its control overlay applies.
     */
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
            // Example: a 1080 px short side with scale 0.5625 gives width 1920.
            vWidth = (int) (vHeight / videoScale);
            //宽为整个屏幕减去虚拟键的宽，在减去视频的宽
            vurf.setMargins((DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.getVirtualBarHeight(getActivity(), true) - vWidth) / 2, 0, 0, 0);
        } else {
            //宽为短边
            vWidth = Math.min((DisplayUtils.getScreenWidth(getActivity())), DisplayUtils.getScreenHeight(getActivity()));
            // Example: 1080 wide with scale 0.75 gives 810 high; the top margin is (607.5 - 810) /
            // 2 = -101 plus the portrait margin.
            vHeight = (int) (vWidth * videoScale);

            PlayerFrameLayout.PortraitVideoRect portraitRect = null;
            if (playerFrameLayout != null) {
                portraitRect = playerFrameLayout.resolvePortraitVideoRect(videoScale);
            }
            if (portraitRect != null && portraitRect.ctrlOverlay) {
                vWidth = portraitRect.width;
                vHeight = portraitRect.height;
                vurf.setMargins(portraitRect.marginLeft, portraitRect.marginTop, 0, 0);
            } else {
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

    /**
     * Only the page whose file equals the activity's current path plays; other pages return. It
     * marks the activity as auto-played, ensures player and controller exist, registers events and
     * calls analysisSport, which resolves the path and leads to mediaCtrlPlay.
     */
    @Override
    protected void setupPlayer() {
        LogcatUtils.printStack("LocalPlayerFragment", "play");
        ImageAndVideoActivity imageAndVideoActivity = (ImageAndVideoActivity) getActivity();
        if (imageAndVideoActivity == null) {
            return;
        }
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

    /**
     * Handles the messages registered in onCreateView and returns false for each of them.
     */
    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 143379:
                setupPlayer();
                break;
            // Full teardown back to the cover and play button. Pending plays and seeks are
            // dropped. View parts are skipped when the view is gone.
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
            // Reloads the record to pick up new SR info, then refreshes the overlay.
            case 143392:
                if (curVideoFile != null && sportHandlerView != null) {
                    curVideoFile = (VVideo) getDatabaseFile(curVideoFile.localUrl);
                    if (curVideoFile != null) {
                        sportHandlerView.setSRInfo(curVideoFile.srInfo);
                        syncSportOverlaySceneAndLayout();
                        if (frameVerticalShowView != null) {
                            frameVerticalShowView.setIsRideSr(SRUtils.isRideSr(curVideoFile.srInfo));
                        }
                    }
                }
                break;
            // Progress updates run through runOnUiThread before touching views.
            case 2162692:
                getActivity().runOnUiThread(() -> onProgressMessage(obj));
                break;
            // A local path change for the current file is handled on the UI handler.
            case 18874387:
                if (obj instanceof String) {
                    if (curVideoFile != null) {
                        String path = (String) obj;
                        if (pathEquals(curVideoFile.localUrl, path) && isPlayerViewReady) {
                            uiHandler.post(() -> onLocalPathChanged(path));
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The 360 relayout is posted on every configuration change. The rest runs only when the
     * orientation changed. The sport overlay, cover and snapshot are refreshed in that order after
     * the frame layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (frameSurfaceView != null && is360File) {
            frameSurfaceView.post(() -> onConfigurationChangedApply360());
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

    /**
     * Resets playback and 360 state and bumps both generations so callbacks from an earlier view
     * drop. The mode and gyro state are resolved before super builds the view. It reads arguments,
     * registers message handlers and shows the cover with auto-play. isPlayerViewReady becomes
     * true only after the views exist, so the visibility update can build the 360 view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isPlayerViewReady = false;
        applied360Mode = null;
        current360Surface = null;
        pending360Play = false;
        pending360SeekPos = -1;
        isDecoderReleasedOnStop = false;
        current360ViewGeneration++;
        mediaCtrlPlayGeneration++;

        current360Mode = resolveInitial360Mode();
        isGyroEnabled = VrGyroStateStore.isEnabled();

        View savedView = super.onCreateView(inflater, container, savedInstanceState);

        initIntent();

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
        // The retry replay is cancelled first so it cannot run while teardown is under way.
        uiHandler.removeCallbacks(retryRunnable);
        if (frameSurfaceView != null) {
            frameSurfaceView.closeH265WarnPopup();
        }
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

    /**
     * Bumps both generations so callbacks for this view drop, releases the player, and destroys
     * the controller fully only when the activity is finishing. It then drops every view reference
     * so a recreated view starts clean.
     */
    @Override
    public void onDestroyView() {
        VLog.v("LocalPlayerFragment", "onDestroyView");
        cancelAutoPlayAfterCover();
        if (frameSurfaceView != null) {
            frameSurfaceView.setBlockParentSwipeInPortrait(false);
        }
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
        if (!isExternalMedia || finishedVideo == null || StringUtils.isEmpty(finishedVideo.localUrl)) {
            VLog.e("LocalPlayerFragment", "onExternalVideoDownloaded invalid video = " + finishedVideo);
            return;
        }
        String localPath = finishedVideo.localUrl.replace("file://", "");
        // 同步本地内存中的 VVideo 与文件列表
        curVideoFile = finishedVideo;
        isSpecialCamCurrentBaseFile = finishedVideo;
        if (allVideoPaths != null && curPos >= 0 && curPos < allVideoPaths.length) {
            // The slot now points to the local file, so isVideoDownloaded and getDatabaseFile
            // resolve it.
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
        // The player is stopped, not restarted. The play button is shown so the next start uses
        // the local file.
        if (mediaPlayerLib != null) {
            AbsMediaPlayerLib.PLAYER_STATUS status = mediaPlayerLib.getStatus();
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
        // Only a playing player saves seekPos before pausing, so resuming continues from there.
        if (mediaPlayerLib != null && mediaPlayerLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
            seekPos = mediaPlayerLib.getCurTime();
            mediaPlayerLib.pause();
        }
        unregisterEventHandler();
        stopWatermarkTicker();
    }

    /**
     * Destroys the failed player, then retries once for normal files and twice for 360 files,
     * counting in playerVout. A 360 file's first retry uses the initMediaController player and its
     * second a type 4 player; normal files go straight to type 4. Source I/O errors on local files
     * ask the controller for the raw file URL once.
     */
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
        int maxRetry = is360File ? 2 : 1;
        if (playerVout >= maxRetry) {
            giveUpLocalPlay();
        } else {
            playerVout++;
            if (getActivity() == null) {
                return;
            }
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

    /**
     * Removes the previous 360 view and the background view when they are set.
     */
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

    /**
     * Pauses unless already paused, ended or stopped. It also resets playerVout so later failures
     * get a fresh set of retries.
     */
    public void mediaPause() {
        if (mediaPlayerLib != null && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE
                && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END
                && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_STOP
                && mediaPlayerLib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYBACK_END) {
            mediaPlayerLib.pause();
            playerVout = 0;
        } else {
            VLog.v("LocalPlayerFragment", "media player already pause");
        }
    }

    public String[] getVideoPaths() {
        return allVideoPaths;
    }

    /**
     * Needs a valid curPos; allVideoPaths is indexed directly.
     */
    public String getCurrentVideoPath() {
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


    /**
     * Restarts playback only after an onStop, and only when playback had started, was running or
     * the decoder was released. resume gets false when the decoder was released. The gyro and
     * watermark states are reloaded from their stores first.
     */
    @Override
    public void onResume() {
        super.onResume();
        unsupportHandled = false;
        syncGyroStateFromStore();
        initWatermarkState();
        if (mediaCtrl != null && (isStartAnlyData || hasActivePlaybackSession() || isDecoderReleasedOnStop) && isOnStop) {
            VLog.v("LocalPlayerFragment", " if (mediaCtrl != null && isStartAnlyData)");
            ((LocalNewMediaController)mediaCtrl).resume(!isDecoderReleasedOnStop);
            isDecoderReleasedOnStop = false;
            isOnStop = false;
            registerEventHandler();
            mediaCtrlPlay();
        }
        updateH265Warn(getResources().getConfiguration().orientation);

        startWatermarkTicker();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(AppLib.getInstance().localResMgr.thumbUtil !=null){
            AppLib.getInstance().localResMgr.thumbUtil.stop();
        }
    }

    /**
     * Stops SR parsing, hides and stops the controller, then releases the decoder while saving a
     * resume point.
     */
    @Override
    public void onStop() {
        super.onStop();
        ParsingSRCarAndRoadData.getInstance().setStopParsingSRData();
        isOnStop = true;
        if (mediaCtrl != null && mediaCtrl.isSupportHide()) {
            mediaCtrl.hide(false);
        }
        if (mediaCtrl != null) {
            ((LocalNewMediaController) mediaCtrl).stop();
        }
        releaseDecoderOnStop();
    }

    /**
     * Writes the setting only when it changes, outside AI preview, and only for panorama media.
     */
    public void persistPanoramaSrOpenState(boolean isShwoPlayerDial) {
        if (!isAiPreviewMode() && isPanoramaSrMedia() && AppLib.getInstance().configMgr.config.isShwoPlayerDial != isShwoPlayerDial) {
            AppLib.getInstance().configMgr.config.isShwoPlayerDial = isShwoPlayerDial;
            AppLib.getInstance().configMgr.configDao.update(AppLib.getInstance().configMgr.config);
        }
    }



    @Nullable
    public Device resolveCurrentMediaDevice() {
        Device device = resolveCurrentBaseFileDevice();
        return device != null ? device : mDevice;
    }






    /**
     * Special-camera files with trip segments map a position across the segments. Example: main
     * 60, segments 30 and 40; seekPos 75 becomes 15 into the first segment, so playNextVideo(1,
     * 15) runs. A position past all segments does nothing. Other files seek in the controller.
     */
    public void seekTo(int seekPos) {
        if (isSpecialCamCurrentBaseFile == null) {
            mediaCtrl.seek(seekPos);
        } else if (!CollectionUtils.isNullOrEmpty(((VVideo)isSpecialCamCurrentBaseFile).tripVideo)) {
            VVideo currentVideo = (VVideo)isSpecialCamCurrentBaseFile;
            List<VVideo> videoList = currentVideo.tripVideo;
            long targetSeek = seekPos;
            if (targetSeek <= currentVideo.duration) {
                playNextVideo(0, seekPos);
            } else {
                targetSeek -= currentVideo.duration;

                for (int i = 0; i < videoList.size(); ++i) {
                    if (targetSeek <= videoList.get(i).duration) {
                        playNextVideo(i + 1, targetSeek);
                        return;
                    }

                    targetSeek -= videoList.get(i).duration;
                }
            }
        } else {
            mediaCtrl.seek(seekPos);
        }

    }

    /**
     * On a change, the VR and watermark buttons are refreshed; hiding also removes a visible VR
     * tip and its timer.
     */
    public void setOverlayButtonsHidden(boolean buttonsHidden) {
        if (this.overlayButtonsHidden == buttonsHidden) {
            return;
        } else {
            this.overlayButtonsHidden = buttonsHidden;
            updateVrButtonsVisibility();
            updateWatermarkButtonVisibility();
            if (buttonsHidden && tvVrTips != null && tvVrTips.getVisibility() == View.VISIBLE) {
                uiHandler.removeCallbacks(hideVrTipsRunnable);
                tvVrTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Becoming visible pulls gyro and 360 mode changes made on other pages.
     */
    @Override
    public void setUserVisibleHint(boolean isShow) {
        super.setUserVisibleHint(isShow);
        if (isShow) {
            syncGyroStateFromStore();
            sync360ModeFromActivity();
        }
        if (mediaCtrl != null) {
            mediaCtrl.setUserVisibleHint(isShow);
        }
    }







    /**
     * True in landscape while a valid 360 Surface is bound.
     */
    public boolean shouldKeepRendered360FrameOnPause() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && hasValidCurrent360Surface();
    }

    /**
     * false hides the cover for playback. true clears the suppression and reloads the cover with
     * auto-play.
     */
    @Override
    public void showVideoCover(boolean isUseCover, String thumbPath, String tag, int fromType, int clickType) {
        if (frameSurfaceView != null && frameSurfaceView.videoCover != null && frameSurfaceView.defaultVideoCover != null) {
            if (!isUseCover) {
                hideVideoCoverForPlayback();
            } else {
                cancelFirstFrameCoverHold();
                coverSuppressedForPlayback = false;
                loadVideoCover(true);
            }
        }
    }

    /**
     * A locked mode rejects any other mode. The view is rebuilt when the mode changed or was never
     * applied. Unlocked modes are saved to the store. A visible cover is reloaded for the new
     * mode, and the activity is told the mode.
     */
    public void switch360Mode(Mode360 mode) {
        if (mode == null) {
            return;
        }
        if (is360ModeLocked && mode != current360Mode) {
            VLog.d("LocalPlayerFragment", "360 模式已锁定为 " + current360Mode + "，忽略切换到 " + mode);
            return;
        }
        boolean isModeChanged = current360Mode != mode;
        if (isModeChanged) {
            VLog.d("LocalPlayerFragment", "Switching 360 mode from " + current360Mode + " to " + mode);
        }
        current360Mode = mode;

        // Only apply if the player view is ready and it's a 360 file
        if (isPlayerViewReady && is360File && (isModeChanged || applied360Mode != mode)) {
            switch360View();
        }
        if (!is360ModeLocked) {
            Mode360StateStore.setMode(mode);
        }

        if (isModeChanged) {
            applyCoverLayout();
            if (frameSurfaceView != null && frameSurfaceView.videoCover != null && frameSurfaceView.videoCover.getVisibility() == View.VISIBLE) {
                loadVideoCover(false);
            }
        }
        update360SwitchButtonIcon();

        if (getActivity() instanceof ImageAndVideoActivity) {
            ((ImageAndVideoActivity) getActivity()).sync360Mode(mode);
        }
    }



    public void togglePlayerControlsVisibility(boolean visible) {
        // The speed control stays hidden in AI preview even when the controls are shown.
        if (mediaCtrl == null || container == null || frameVerticalShowView == null) return;
        container.findViewById(R.id.ll_seekbar_container).setVisibility(visible ? View.VISIBLE : View.GONE);
        frameVerticalShowView.speedCtrlView.setVisibility(visible && !isAiPreviewMode() ? View.VISIBLE : View.GONE);

    }


    /**
     * Central 360 decision point. It recomputes is360File, reloads a cover already shown when that
     * flag flipped, and updates button visibility. Once the view is ready it builds the 360 view
     * (mode not applied, or still the plain surface) or returns the frame to normal sizing.
     */
    public void update360SwitchButtonVisibility() {
        VLog.d("LocalPlayerFragment", "update360SwitchButtonVisibility: btnSwitch360Mode = " + this.btnSwitch360Mode + ", strVideoPath = " + this.videoPath);

        if (this.btnSwitch360Mode == null && container != null) {
            init360SwitchButton();
        }

        boolean isPreviously360File = this.is360File;
        boolean currentFileIs360 = videoPath != null && !videoPath.isEmpty() && isCurrentFragment360File();
        this.is360File = currentFileIs360;

        if (isPreviously360File != currentFileIs360) {
            if (frameSurfaceView != null && frameSurfaceView.videoCover != null && frameSurfaceView.videoCover.getDrawable() != null) {
                applyCoverLayout();
                loadVideoCover(false);
            }
        }

        if (this.btnSwitch360Mode != null) {
            int visibility = (is360File && !isPortraitOrientation() && !is360ModeLocked) ? View.VISIBLE : View.GONE;
            this.btnSwitch360Mode.setVisibility(visibility);
        }
        updateVrButtonsVisibility();
        updateWatermarkButtonVisibility();

        if (is360File && playerFrameLayout != null) {
            playerFrameLayout.setSurfaceSizeExternallyManaged(true);
        }

        if (!isPlayerViewReady) {
            VLog.d("LocalPlayerFragment", "Player view is not ready, defer applying 360 mode: " + current360Mode);
            return;
        }

        if (is360File && (applied360Mode != current360Mode || (current360View == null || current360View == surfaceView))) {
            switch360View();
        } else if (!is360File) {
            applied360Mode = null;
            current360Surface = null;
            if (frameSurfaceView != null) {
                frameSurfaceView.setBlockParentSwipeInPortrait(false);
            }
            if (playerFrameLayout != null) {
                playerFrameLayout.setSurfaceSizeExternallyManaged(false);
            }
        }
        syncSportOverlaySceneAndLayout();

        VLog.d("LocalPlayerFragment", "update360SwitchButtonVisibility: strVideoPath = " + this.videoPath + ", is360File = " + this.is360File + ", visibility = " + (is360File ? "VISIBLE" : "GONE"));
    }


    /**
     * Prepares the current slot and starts playback. It resets the size cache, resolves the path,
     * holds or hides the cover and shows the vertical panel. With no sport view, or for http,
     * playback starts directly. Local files are parsed first, and the parse callback starts
     * playback. Requires an initialised LocalNewMediaController.
     */
    private void analysisSport(@Nullable Boolean isEnableSr) {
        clearVideoWidthAndHeightCache();
        if (!(mediaCtrl instanceof LocalNewMediaController)) {
            VLog.e("LocalPlayerFragment", "analysisSport ignored because mediaCtrl is not initialized");
            return;
        }
        ((LocalNewMediaController)mediaCtrl).updateThumbSeekBar();
        initSportHandleView();
        initVideoPath();

        if (StringUtils.isEmpty(videoPath)) {
            VLog.e("LocalPlayerFragment", "analysisSport ignored because video path is empty");
            return;
        }
        if (isAiPreviewMode() && !isAiPreviewSrEnabled() && allVideoPaths != null && curPos >= 0 && curPos < allVideoPaths.length) {
            supportSrMap.put(allVideoPaths[curPos], false);
        }
        hideVideoCoverOnPlayStart();
        frameSurfaceView.ivFrameSurfacePlayButton.setVisibility(View.GONE);
        frameVerticalShowView.setVisibility(View.VISIBLE);
        updateFrameVerShowView();
        if (curVideoFile != null && sportHandlerView != null) {
            VLog.v("LocalPlayerFragment", "curVideoFile.name:" + curVideoFile.name + "  curVideoFile.srInfo" + curVideoFile.srInfo);
            sportHandlerView.setSRInfo(curVideoFile.srInfo);
            syncSportOverlaySceneAndLayout();
        }
        VLog.v("LocalPlayerFragment", "isStartAnlyData:" + isStartAnlyData);
        boolean useNetworkingMainGps;
        if (sportHandlerView == null) {
            if (!isStartAnlyData) {
                mediaCtrlPlay();
            }
        } else {
            if (videoPath == null) {
                return;
            }
            sportHandlerMgr.setAnalysisOk(false);
            if (videoPath.startsWith("http")) {
                if (!isStartAnlyData) {
                    mediaCtrlPlay();
                }
            } else {
                String path = allVideoPaths[curPos];
                // For panorama media the networking main GPS flag is always true, and car and road
                // analysis is skipped.
                useNetworkingMainGps = shouldSkipPanoramaCarRoadAnalysis() || SportHandHelper.canUseNetworkingMainGps(curVideoFile);
                sportHandlerMgr.startAnlyData(path, null, 0L, useNetworkingMainGps, o -> {
                    VLog.v("LocalPlayerFragment", "startAnlyData videoPath =" + videoPath);
                    if (videoPath == null) {
                        return null;
                    } else if (!videoPath.startsWith("http")) {
                        mediaCtrlPlay();
                        if (sportHandlerMgr.isAnalysisOk || shouldSkipPanoramaCarRoadAnalysis()) {
                            // Panorama media parse from a fresh VVideo built on the path; others
                            // use the record. For panorama media, car-speed runs are computed and
                            // the first is shown.
                            sportHandlerMgr.initSportDataAndGpsDataByTime(!shouldSkipPanoramaCarRoadAnalysis() ? curVideoFile : new VVideo(new File(path)), 0x00L, false, o1 -> {
                                if(shouldSkipPanoramaCarRoadAnalysis()){
                                    sportHandlerMgr.calculateCarSpeed();
                                    if(sportHandlerView.getSportInfo().recordTimes != null &&  sportHandlerView.getSportInfo().recordTimes.size() > 0) {
                                        startFuncVideoAnly(VVideo.class);
                                    }
                                }
                                return null;
                            });
                        }
                    }
                    return null;
                });
            }
        }
    }

    /**
     * Starts the speed-run display for the playing file when it is of fileType: the first run that
     * calculateCarSpeed found in the track goes to the sport view, whose speed styles show it.
     */
    private void startFuncVideoAnly(Class<? extends VBaseFile> fileType) {
        if (sportHandlerView == null || (curVideoFile != null && !fileType.isInstance(curVideoFile))) {
            return;
        }
        List<MeasureSpeedInfo> runs = sportHandlerView.getSportInfo().recordTimes;
        if (runs == null || runs.isEmpty()) {
            return;
        }
        VLog.v("LocalPlayerFragment", "startFuncVideoAnly " + fileType.getSimpleName() + " runs:" + runs.size());
        sportHandlerView.setMeasureSpeedInfo(runs.get(0));
    }

    // Error codes 2000..2999 come from the media source's I/O
    private boolean isSourceIoError(int errorCode) {
        return errorCode >= 2000 && errorCode < 3000;
    }

    // Accessors that the nested and anonymous classes call.
    static String[] getAllVideoPaths(LocalPlayerFragment owner) {
        return owner.allVideoPaths;
    }

    static SurfaceView getCurrent360View(LocalPlayerFragment owner) {
        return owner.current360View;
    }

    static android.view.View getInstallSiteAppliedView(LocalPlayerFragment owner) {
        return owner.installSiteAppliedView;
    }

    static int getMediaCtrlPlayGeneration(LocalPlayerFragment owner) {
        return owner.mediaCtrlPlayGeneration;
    }

    static long getPending360SeekPos(LocalPlayerFragment owner) {
        return owner.pending360SeekPos;
    }

    static long getSeekPos(LocalPlayerFragment owner) {
        return owner.seekPos;
    }

    static int getVideoCoverGeneration(LocalPlayerFragment owner) {
        return owner.videoCoverGeneration;
    }

    static boolean isGyroEnabled(LocalPlayerFragment owner) {
        return owner.isGyroEnabled;
    }

    static boolean isPlayerViewReady(LocalPlayerFragment owner) {
        return owner.isPlayerViewReady;
    }

    static void setPending360Play(LocalPlayerFragment owner, boolean pending360Play) {
        owner.pending360Play = pending360Play;
    }

    static void setPending360SeekPos(LocalPlayerFragment owner, long pending360SeekPos) {
        owner.pending360SeekPos = pending360SeekPos;
    }

    static void setStartAnlyData(LocalPlayerFragment owner, boolean isStartAnlyData) {
        owner.isStartAnlyData = isStartAnlyData;
    }

    static void notifyVideoCoverReady(LocalPlayerFragment owner, int generation, boolean coverReady, boolean autoPlay) {
        owner.onVideoCoverReady(generation, coverReady, autoPlay);
    }

    static void applyCoverMatrixFor(LocalPlayerFragment owner, Drawable cover) {
        owner.applyCoverMatrix(cover);
    }

    static boolean checkValidCurrent360Surface(LocalPlayerFragment owner) {
        return owner.hasValidCurrent360Surface();
    }

    static void bindCurrent360Surface(LocalPlayerFragment owner) {
        owner.bindCurrent360SurfaceToPlayer();
    }

    static void setInstallSiteAppliedView(LocalPlayerFragment owner, android.view.View view) {
        owner.installSiteAppliedView = view;
    }

    static void apply360ModeLayoutFor(LocalPlayerFragment owner) {
        owner.apply360ModeLayout();
    }
}
