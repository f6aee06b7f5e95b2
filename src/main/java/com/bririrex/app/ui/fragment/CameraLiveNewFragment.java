package com.bririrex.app.ui.fragment;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.CameraLiveActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.handlerbean.FormatStorageHandler;
import com.bririrex.app.ui.handlerbean.PlaybackCropCallback;
import com.bririrex.app.ui.handlerbean.PlaybackCropHandler;
import com.bririrex.app.ui.handlerbean.PlaybackGuideHandler;
import com.bririrex.app.ui.handlerbean.PlaybackH265Handler;
import com.bririrex.app.ui.handlerbean.PlaybackMapviewHandler;
import com.bririrex.app.ui.handlerbean.PlaybackPasswordHandler;
import com.bririrex.app.ui.handlerbean.PlaybackTrackHandler;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.player.PlayerViewModel;
import com.bririrex.app.ui.widget.DDSportView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VTrackPanelView;
import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

/**
 * Live and playback screen for a camera. It switches between the live preview, playback,
 * 360-degree views, clip cropping and the map or track panels, and it listens for app messages and
 * view clicks.
 */
public class CameraLiveNewFragment extends AbsCameraLiveFragment
        implements IMsgObserver, View.OnClickListener {

    private FormatStorageHandler formatStorageHandler;
    private RotationObserver rotationObserver;

    public static final String IS_FROM_DEVICE_SEARCH = "is_from_device_search";
    private static final int LAND_MODE_SWITCH_BOTTOM_MARGIN_DP = 76;
    private static final long WIFI_TRACE_INTERVAL_MS = 500;
    private static final long WATERMARK_TICK_MS = 500;
    private static final int PORTRAIT_BOTTOM_CONTROLS_RESERVE_DP = 112;
    private static final int VR_PORTRAIT_RESERVE_DP = 146;
    /**
     * Default portrait height-to-width ratio for the video area: 9 / 16 = 0.5625, so a 1080 px
     * wide screen gets a 607 px tall video.
     */
    private static final double DEFAULT_PORTRAIT_VIDEO_HEIGHT_WIDTH_RATIO = 9d / 16d;
    /**
     * Marks that there is no pending 360 playback position to resume. The field below holds this
     * value until a real position in milliseconds is stored.
     */
    private static final long PLAYBACK_RESUME_TIME_NONE = -1;
    private static final long OPEN_VIDEO_CROP_INTERVAL = 1000L;
    private static final int PLAYBACK_CACHE_DURATION = 2;
    private static final int PLAYBACK_CROP_DURATION_MAX = 180000;
    private static final int PLAYBACK_CROP_DURATION_MIN = 5000;
    private static final int PLAYBACK_SOURCE_MAX_RETRY_COUNT = 3;
    private static final int PORTRAIT_RULER_HEIGHT_DP = 66;
    private static final int REFERENCE_LINE_MAX_COUNT = 3;
    private static final int RESTART_360_PLAYBACK_MAX_RETRY_COUNT = 30;
    private static final int RESTART_360_PLAYBACK_RETRY_DELAY_MS = 100;
    private SurfaceView surfaceView, surfaceViewSmall;
    private FisheyeFBView fbView;
    private FisheyeLRView lrView;
    private FisheyeSphericalView vrView;
    private SurfaceView current360View;
    private ImageView rearCloseIv, frontCloseIv, ivAlbum, iv360Logo, statusRecord;
    private ImageView btnToggleGyroLand, btnToggleGyroPortrait;
    private TextView tvTabFisheye, tvTabPanoramic, tvTabVr, tvTabDualSplit, tvCurrentPlaybackType;
    private ImageView btnResetVrViewLand, btnVrRatioPortrait, btnResetVrViewPortrait, btnWatermarkLand, btnWatermarkPortrait, screenSwitchIv;
    private ImageView ivPanoramaSwitchLand, ivPanoramaSwitchPortrait;
    private ImageView backBtn;
    private View rootView;
    private TextView rearMiddleLine, frontMiddleLine;
    private RelativeLayout gpsMenuRlayout;
    private RelativeLayout mediaLayout;
    private RelativeLayout statusLayout;
    private TextView statusSdcard;
    private ImageView trackIv, mapIv, cropSnapIv, cropLandIv, snapShotIv, snapShotLandIv;
    private ImageView bgRearInstallGuide, bgFrontInstallGuide;
    private ImageView mediaSwitchBtn;
    private ImageView mediaSwitchLandscapBtn;
    private ImageView ivLiveFragmentSRToggle;
    private ImageView ivLiveFragmentSRLandscapeToggle;
    private TextView tvLiveFragmentSRTips;
    private ImageView ivSnapshotThumb;
    private TextView tvCropBtn;
    private TextView tvCropDuration;
    private TextView cropCancelTv;
    private TextView cropVideoTips;
    private ImageView ivDownload;
    private ImageView modeBtn;
    private ImageView mapCropIv;
    private ImageView mapSwitchDataIv;
    private ImageView mapSnapShotIv;
    private ImageView mapExitIv;
    private View mediaBarLandscape;
    private View mediaBarLandscapeLeft;
    private View offlineView;
    private View bufferText;
    private View osdView;
    private VTrackPanelView panelView;
    private SimpleDialog simpleTipDialog;
    private WaitingDialog waitingDialog;
    private LinearLayout.LayoutParams normalSurfaceViewLayoutParams;
    private ConstraintLayout clQualityTips;
    private ImageView ivQualityTipsClose;
    private LinearLayout bigMediaLayout, smallMediaLayout;
    private LinearLayout ll360TabBar;
    private LinearLayout llFisheyeAdjust;
    private LinearLayout llGyroscope;
    private LinearLayout portraitCenterControls;
    private ImageView ivGyroscope;
    private View llTrackData;
    private View llMapmodeBtn;
    private LightLivePlayerController mediaCtrl;
    private LightLivePlayerController.PlaybackInfo seekPlayinfo;
    private TrackRulerSeekbar rulerSeekbar;
    private boolean onActionSnapshotClick;
    private OnOrientationChangedListener onOrientationChangedListener;
    private DDSportView ddSportView;
    private RelativeLayout rearHeadLineView, trackRootView, frontHeadLineView;
    private double previewPortraitVideoHeightWidthRatio;
    private String previewPortraitVideoSourceKey;
    private double playbackPortraitVideoHeightWidthRatio;
    private String playbackPortraitVideoSourceKey;
    private int playbackSourceRetryCount;
    private int previewViewSeq;
    private int restart360PlaybackSeq;
    private int rtspErrorRetryCount;
    private boolean isBuffering;
    private boolean isPlayerFrameOut;
    private boolean isLandOsdShown = true;
    private boolean isCancelCalibrationReferenceShow;
    private boolean isCancelHeaderReferenceShow;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    private boolean isVr916Ratio = false;
    private boolean isGyroEnabled = false;
    private boolean isWatermarkEnabled = true;

    private Device device;

    //互斥的ui
    private View clReversingContainer;
    private View clNoCamContainer;
    //回放中本控件
    private ConstraintLayout playbackThumbLayout;
    private RoundImageView playbackThumbImage;
    private TextView playbackThumbTime, playbackThumbTitle;
    private View viewThumbBg;
    private final TrackService trackMgr = AppLib.getInstance().trackMgr;
    private boolean isNeedSnapshotUserDeviceCover = true;
    private String bssid;
    private String uuid;
    private DeviceConfig deviceConfig;
    protected final String logTag = getClass().getSimpleName();
    // 视频播放速率调整控件
    private VideoPlaySpeedCtrlView speedCtrlView;
    private VMapView vMapView;
    private TextView smallStreamSwitchPortrait, smallStreamSwitchLandscape;

    private ImageView ivclEmmcNoSdcardClose;
    private ConstraintLayout clEmmcNoSdcardTips;
    private boolean isEmmcUnPluginTipsClose = false;

    private boolean isTryHardDecode = true;

    private static final boolean TRACE_WIFI = true;

    // 上次点击打开视频裁剪的时间
    private long lastOpenVideoCropTime;
    private boolean isTrackModehasHidden;
    private PlaybackH265Handler h265Handler;
    private PlaybackGuideHandler guideHandler;
    private PlaybackMapviewHandler mapviewHandler;
    private PlaybackPasswordHandler passwordHandler;
    private PlaybackTrackHandler trackHandler;
    private boolean isFirstRequestPermission = true;
    private final MutableLiveData<Boolean> ldIsFrontOffline = new MutableLiveData<>();
    private PlayerViewModel playerViewModel;

    /**
     * Refreshes the watermark on the 360 views every WATERMARK_TICK_MS (500 ms). Only views that
     * implement IFisheyeView are updated. In playback it shows the scaled playback time; otherwise
     * it shows the live clock.
     */
    private final Runnable watermarkTicker = new Runnable() {
        @Override
        public void run() {
            if (getCurrent360View(CameraLiveNewFragment.this) instanceof IFisheyeView) {
                if (getMediaCtrl(CameraLiveNewFragment.this) != null && getMediaCtrl(CameraLiveNewFragment.this).isPlayback()) {
                    // The time scale is applied before the time, so the playback time is shown at
                    // the current compress ratio.
                    VideoWatermarkHelper.applyTimeScale(getCurrent360View(CameraLiveNewFragment.this),
                            getMediaCtrl(CameraLiveNewFragment.this).getPlaybackCompressRatio());
                    VideoWatermarkHelper.applyDevicePlaybackTime(getCurrent360View(CameraLiveNewFragment.this),
                            getWatermarkEnabled(CameraLiveNewFragment.this),
                            getMediaCtrl(CameraLiveNewFragment.this).getPlaybackTimeMs());
                } else
                    VideoWatermarkHelper.applyLiveClock(getCurrent360View(CameraLiveNewFragment.this),
                            getWatermarkEnabled(CameraLiveNewFragment.this));
            }
            // The task posts itself again on every run, even when nothing was drawn. It keeps
            // running until it is removed from the handler.
            handler.postDelayed(this, WATERMARK_TICK_MS);
        }
    };

    private long pending360ResumePlaybackTimeMs = PLAYBACK_RESUME_TIME_NONE;
    private boolean isGuidelineShow = true;

    /**
     * Sends Wi-Fi telemetry every WIFI_TRACE_INTERVAL_MS (500 ms). Because TRACE_WIFI is a
     * constant true, the task always sends and always posts itself again.
     */
    private final Runnable wifiTelemetryTicker = new Runnable() {
        @Override
        public void run() {
            if (TRACE_WIFI) {
                sendWifiTelemetry(CameraLiveNewFragment.this);
            }
            if (TRACE_WIFI) {
                handler.postDelayed(this, WIFI_TRACE_INTERVAL_MS);
            }
        }
    };
    /**
     * Reacts to network connect results by restarting the live preview. It only does this while
     * the fragment is visible.
     */
    private AbsNetworkConnectListener connTask = new AbsNetworkConnectListener() {

        @Override
        public void onConnectResult(boolean succ, boolean isConn) {
            if (isVisibleed()) {
                // The preview is not restarted while the player is still preparing, so a start
                // already in progress is not interrupted. The start time is stored in nanoseconds
                // from System.nanoTime().
                if (player != null && player.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PREPARING) {
                    AppLib.getInstance().devMgr.lastLiveTime = System.nanoTime();
                    onActionPreviewStart();
                }
                if (checkSupportConcurrent(CameraLiveNewFragment.this)) {
                    // On devices that support concurrent preview and playback, the ruler is reset
                    // with seekTo(-1, false).
                    getRulerSeekbar(CameraLiveNewFragment.this).seekTo(-1, false);
                }
            }
        }

        @Override
        public boolean onConnecting() {
            // Returns true exactly when the fragment is not visible.
            return !isVisibleed();
        }
    };

    /**
     * Runs after a snapshot. It hides the thumbnail and clears the click flag so that another
     * snapshot can be taken.
     */
    private Runnable snapshootTask = new Runnable() {
        @Override
        public void run() {
            getSnapshotThumb(CameraLiveNewFragment.this).setVisibility(View.INVISIBLE);
            setOnActionSnapshotClick(CameraLiveNewFragment.this, false);
        }
    };

    private boolean isSupportConcurrent;
    private PlaybackCropCallback cropCallback = new PlaybackCropCallback() {

        // The save-progress dialog is kept across callbacks so that onCancel can dismiss it later.
        WaitingDialog progressDialog;

        @Override
        public void onCancel(final PlaybackCropHandler cropTask) {
            // Crop callbacks may arrive on a worker thread. In that case the call is re-posted to
            // the UI thread and returns at once, so the view changes below only run on the main
            // thread.
            if (!SystemUtils.isInMainThread()) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        onCancel(cropTask);
                    }
                });
                return;
            }
            getCropDurationView(CameraLiveNewFragment.this).setVisibility(View.GONE);
            // 设备名称、设置按钮显示，进度条区域隐藏
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.iv_setting_action)
                    .setVisibility(View.VISIBLE);
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.media_bar_portrait)
                    .setVisibility(View.VISIBLE);
            ((TextView) getRootView(CameraLiveNewFragment.this).findViewById(R.id.tv_device_name))
                    .setText(getDevice(CameraLiveNewFragment.this).getName());
            // The animations are set before the visibility changes so that the swap from the crop
            // bar back to the normal controls is animated.
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.cl_ctrl_normal)
                    .setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_left_into_show));
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.rl_ctrl_crop)
                    .setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_left_out_hide));
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.cl_ctrl_normal).setVisibility(View.VISIBLE);
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.rl_ctrl_crop).setVisibility(View.GONE);

            if (checkSupportConcurrent(CameraLiveNewFragment.this)) {
                // updateCrop(-1, 0) clears the crop range drawn on the ruler.
                getRulerSeekbar(CameraLiveNewFragment.this).updateCrop(-1, 0);
            }
            getCropDurationView(CameraLiveNewFragment.this).setVisibility(View.GONE);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Title bar state 2 restores the normal title. onStart switches it to state 1 while
            // cropping.
            if (getActivity() != null) {
                ((CameraLiveActivity)getActivity()).changeTitleBar(2);
            }
        }

        // Called repeatedly as the crop clip grows. Once the task is stopped, no updates are made.
        @Override
        public void onDurationCheck(PlaybackCropHandler cropTask, long cropTime, long duration) {
            if (cropTask.isStop()) {
                return;
            }
            // Formats the duration from milliseconds as minutes and seconds. For example, 125000
            // ms is 125 s, shown as "2 <minute> 5<second>". Under one minute, only the seconds
            // part is shown.
            long seconds = duration / 1000;
            String downStr = seconds % 60 + getString(R.string.comm_second);
            if (seconds / 60 > 0) {
                downStr = seconds / 60 + " " + getString(R.string.comm_minute) + " " + downStr;
            }
            getCropDurationView(CameraLiveNewFragment.this).setText(getString(R.string.playback_downloaded) + " " + downStr + " ("
                    + getTransportRateText() + ")");
            if (checkSupportConcurrent(CameraLiveNewFragment.this)) {
                getRulerSeekbar(CameraLiveNewFragment.this).updateCrop(cropTime, duration);
            }
            // At 5 s or more, the clip can be saved, so the button changes to the finish icon and
            // the tip text changes.
            if (duration >= 1000 * 5) {
                getCropButton(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.ic_download_finish);
                getCropVideoTips(CameraLiveNewFragment.this).setText(getStrings(R.string.title_save_video_tips));
            }
            // At 180 s the crop completes on its own, as if the user had finished it.
            if (duration >= 180 * 1000) {
                cropTask.completeByUser();
            }

        }

        // Clips shorter than 5 s are treated as failed: the crop UI is reset and an error toast is
        // shown. Longer clips stop the player before saving to the device.
        @Override
        public void onFinish(final PlaybackCropHandler cropTask,
                             boolean cancel) {
            if (cropTask.getDuration() >= 5 * 1000) {
                player.stop();
                progressDialog = WaitingDialog.createGeneralDialog(activity, getString(R.string.play_live_save_crop_video));
                progressDialog.show(60);
                cropTask.saveFile(getDevice(CameraLiveNewFragment.this));
            } else {
                onCancel(cropTask);
                VToast.makeLong(R.string.play_live_crop_down_video_error);
            }
        }

        @Override
        public void onSaveResult(final PlaybackCropHandler cropTask,
                                 final VVideo localVideo) {
            // A null video means the save failed. This check runs before the thread hop, and
            // onCancel moves itself to the UI thread.
            if (localVideo == null) {
                onCancel(cropTask);
                VToast.makeLong(R.string.play_live_crop_down_video_error);
                return;
            }
            if (!SystemUtils.isInMainThread()) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        onSaveResult(cropTask, localVideo);
                    }
                });
                return;
            }

            // The crop UI is restored 500 ms later rather than at once, and only if the activity
            // is not finishing by then. The local player is opened immediately.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        onCancel(cropTask);
                    }
                }
            }, 500);

            Intent intent = new Intent(CameraLiveNewFragment.this.getContext(), LocalPlayerActivity.class);
            // The local player receives the file as a one-element array together with start index
            // 0.
            intent.putExtra("extra", new String[]{localVideo.localUrl});
            intent.putExtra("position", 0);
            intent.putExtra("bssid", getDevice(CameraLiveNewFragment.this).bssid);
            intent.putExtra("devUuid", getDevice(CameraLiveNewFragment.this).devUuid);
            startActivity(intent);
        }

        // Switches the screen into crop mode when the crop has started. A failed start leaves the
        // UI unchanged.
        @Override
        public void onStart(boolean success, final PlaybackCropHandler cropTask) {
            if (!success) {
                return;
            }

            runOnUi(new Runnable() {
                @Override
                public void run() {
                    getCropDurationView(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);
                    getRootView(CameraLiveNewFragment.this).findViewById(R.id.iv_setting_action)
                            .setVisibility(View.GONE);
                    getRootView(CameraLiveNewFragment.this).findViewById(R.id.media_bar_portrait)
                            .setVisibility(View.GONE);
                    ((TextView) getRootView(CameraLiveNewFragment.this).findViewById(R.id.tv_device_name))
                            .setText(R.string.player_title_media_crop);
                    getCropButton(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.ic_download_default);
                    getRootView(CameraLiveNewFragment.this).findViewById(R.id.cl_ctrl_normal)
                            .setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_right_out_hide));
                    getRootView(CameraLiveNewFragment.this).findViewById(R.id.rl_ctrl_crop)
                            .setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_right_into_show));
                    getRootView(CameraLiveNewFragment.this).findViewById(R.id.cl_ctrl_normal).setVisibility(View.GONE);
                    getRootView(CameraLiveNewFragment.this).findViewById(R.id.rl_ctrl_crop).setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ((CameraLiveActivity)getActivity()).changeTitleBar(1);
                    }
                    // Crop time checking starts only after the crop controls are shown.
                    getMediaCtrl(CameraLiveNewFragment.this).checkCropTime();
                }
            });
        }
    };

    /**
     * Starts playback from the thumbnail overlay. During cropping the overlay is hidden first, so
     * playback does not start.
     */
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (getMediaCtrl(CameraLiveNewFragment.this).isCroping()) {
                getPlaybackThumbLayout(CameraLiveNewFragment.this).setVisibility(View.GONE);
            }
            if (getPlaybackThumbLayout(CameraLiveNewFragment.this).getVisibility() == View.VISIBLE) {
                onActionPlaybackStart();
            }
        }
    };

    /**
     * Notified when the screen orientation changes.
     */
    public interface OnOrientationChangedListener {
        void onOrientationChanged(int orientation);
    }

}
