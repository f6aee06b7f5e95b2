/*
 * Drives one screen that shows a connected camera device's live preview and its recorded playback,
 * and lets the user switch between front and rear cameras, crop and download clips, take
 * snapshots, and view a GPS map or track panel. onCreateView builds the views, resolves the Device
 * from the arguments, registers this object with the SDK managers, and creates the player through
 * the createMediaPlayer and createLightPlayerController overrides. SDK events arrive in
 * msgArrival, are reposted to the fragment handler and are handled in onMsgChange. The ruler
 * seekbar moves the controller between preview and playback. Fisheye devices replace the normal
 * SurfaceView with one of four 360 render views; the previewViewSeq and restart360PlaybackSeq
 * counters make surface callbacks and retries from a replaced view do nothing.
 */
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VOmitTask;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.widget.seekbar.rulerseek.SeekInfo;
import java.util.List;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import androidx.annotation.DrawableRes;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.ui.activity.PlaybackVideoListActivity;
import com.bririrex.app.ui.util.FisheyeInstallGuideHelper;
import com.bririrex.app.ui.util.PermissionUtils;
import android.graphics.drawable.AnimationDrawable;
import androidx.core.content.ContextCompat;
import com.bririrex.app.sdk.bz.livemgr.AbsLiveStateListerner;
import com.bririrex.app.ui.util.ViewModelUtils;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.Surface;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.player.RtspDecodAndExoPlayerLib;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.ui.activity.FisheyeAdjustActivity;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import java.text.MessageFormat;
import kotlin.Unit;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.widget.PopupWindow;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleKt;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.utils.TimeKtUtils;
import com.bririrex.app.ui.util.widget.popup.CameraSwitchPopup;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import java.util.Arrays;
import android.content.res.Configuration;
import com.bririrex.app.sdk.player.fisheye.ScaleConfig;
import com.bririrex.app.sdk.player.fisheye.ScaleMode;
import com.bririrex.app.sdk.sharedata.VrGyroStateStore;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import android.graphics.PixelFormat;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.RtspDecodAndIjkPlayerLib;
import com.bririrex.app.sdk.player.TcpAndExoPlayerLib;
import com.bririrex.app.sdk.player.TcpAndIjkPlayerLib;
import com.bririrex.app.sdk.player.TcpAndMediaPlayerLib;
import com.bririrex.app.sdk.player.TcpDirectMediaPlayer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoder;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.activity.DeviceSettingUI6S3Activity;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.activity.VideoCropNewActivity;
import com.bririrex.app.ui.player.AbsLightPlayerController;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.Mode360CaptureHelper;
import com.bririrex.app.ui.util.VideoPlayUtils;
import java.io.File;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.ui.device.utils.DeviceViewRefreshUtils;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.TouchUtils;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import com.bririrex.app.sdk.player.RtspYuvAndExoPlayerLib;
import com.bririrex.app.ui.device.album.activity.DeviceAlbumListActivity;
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper;

/**
 * Implements IMsgObserver so the SDK managers can push numbered events into msgArrival. Implements
 * View.OnClickListener so that a single onClick routes most buttons by view id. The other taps are
 * handled by lambdas set up in initView and the setup methods.
 */
public class CameraLiveNewFragment extends AbsCameraLiveFragment
        implements IMsgObserver, View.OnClickListener {

    /**
     * Created in initView around formatStorageCallback. Its dialog is shown when message 589827
     * arrives, and its callback opens the device storage settings through
     * onActionGotoFormatSdcard.
     */
    private FormatStorageHandler formatStorageHandler;
    /**
     * Created at the end of onCreateView, because its constructor needs getContext(). onResume and
     * showing the fragment start it; onPause and hiding it stop it. The started flag inside it
     * makes repeated start or stop calls do nothing.
     */
    private RotationObserver rotationObserver;

    public static final String IS_FROM_DEVICE_SEARCH = "is_from_device_search";
    private static final int LAND_MODE_SWITCH_BOTTOM_MARGIN_DP = 76;
    /**
     * Period at which wifiTelemetryTicker posts itself again.
     */
    private static final long WIFI_TRACE_INTERVAL_MS = 500;
    /**
     * Period at which watermarkTicker posts itself again, so the watermark clock or playback time
     * is refreshed twice a second.
     */
    private static final long WATERMARK_TICK_MS = 500;
    private static final int PORTRAIT_BOTTOM_CONTROLS_RESERVE_DP = 112;
    private static final int VR_PORTRAIT_RESERVE_DP = 146;
    private static final double DEFAULT_PORTRAIT_VIDEO_HEIGHT_WIDTH_RATIO = 9d / 16d;
    /**
     * Marker for "no playback position to resume". capturePlaybackResumeTimeMs returns -1 in
     * preview or on error, and resumePlaybackOrPreview treats any value of zero or below as "start
     * playback fresh".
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
    /**
     * surfaceView is the normal render target at index 0 of bigMediaLayout. It is taken out while
     * a 360 view is shown and put back by ensureNormalSurfaceViewAttached. surfaceViewSmall hosts
     * the picture-in-picture tcpDirectPlayer.
     */
    private SurfaceView surfaceView, surfaceViewSmall;
    /**
     * fbView, lrView and vrView each match one Mode360 value. switch360View creates at most one of
     * them, and every view switch or restore sets all three to null first.
     */
    private FisheyeFBView fbView;
    private FisheyeLRView lrView;
    private FisheyeSphericalView vrView;
    /**
     * The fisheye render view now inside bigMediaLayout. Null means the normal surfaceView is in
     * use. updateMediaLayout, createMediaPlayer and the portrait height code all branch on this
     * being null.
     */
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
    /**
     * Copy of the XML layout params of the inflated surfaceView, taken in initView. A recreated
     * SurfaceView then gets the same layout as the original.
     */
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
    /**
     * Set only in createLightPlayerController. Callbacks that can run before that point, such as
     * the track, h265 and password callbacks, check it for null and treat a missing controller as
     * preview.
     */
    private LightLivePlayerController mediaCtrl;
    /**
     * The playback entry chosen from the ruler thumbnail; null in preview. gotoPlaybackListPager
     * uses its file name to preselect an entry in the playback list.
     */
    private LightLivePlayerController.PlaybackInfo seekPlayinfo;
    private TrackRulerSeekbar rulerSeekbar;
    /**
     * Stops a second snapshot while one is running. A tap sets it. It is cleared by a failed
     * capture, by the end of the thumbnail animation, by a skipped animation, or by snapshootTask.
     */
    private boolean onActionSnapshotClick;
    private OnOrientationChangedListener onOrientationChangedListener;
    private DDSportView ddSportView;
    private RelativeLayout rearHeadLineView, trackRootView, frontHeadLineView;
    /**
     * The preview and playback height/width ratios are cached separately, each tagged with the
     * source key that was current when it was measured. getPortraitVideoHeightWidthRatio trusts a
     * ratio only while its key still equals the current source key.
     */
    private double previewPortraitVideoHeightWidthRatio;
    private String previewPortraitVideoSourceKey;
    private double playbackPortraitVideoHeightWidthRatio;
    private String playbackPortraitVideoSourceKey;
    /**
     * Counts proxy rebuilds after source IO errors in onPlayFailed. The limit is 3. startPlaying
     * resets it once frames play.
     */
    private int playbackSourceRetryCount;
    /**
     * Incremented by each 360 view swap or normal-view restore. Surface-ready lambdas keep the
     * value they were created with and act only while it still matches, so a late callback from a
     * discarded view is ignored.
     */
    private int previewViewSeq;
    /**
     * Generation counter for restart360Playback. Only the newest restart request, including its
     * delayed retries, gets past the first check.
     */
    private int restart360PlaybackSeq;
    /**
     * RTSP preview errors that arrive before the first frame are retried with toPlaylive at most
     * twice. onActionPreviewStart resets the count.
     */
    private int rtspErrorRetryCount;
    private boolean isBuffering;
    /**
     * Set when handlePlayerEvent receives event 0 or 274, and cleared by onActionPreviewStart.
     * onPlayError retries RTSP only while it is false.
     */
    private boolean isPlayerFrameOut;
    /**
     * Whether the landscape overlay bars are shown. onActionOsd toggles it, and
     * updateFisheyeSideEntryVisibility reads it to decide on the fisheye side buttons in
     * landscape.
     */
    private boolean isLandOsdShown = true;
    /**
     * Both flags become true while recorded playback runs and false again on return to preview.
     * Only isHeaderReferenceShouldShow and isCalibrationReferenceShouldShow read them.
     */
    private boolean isCancelCalibrationReferenceShow;
    private boolean isCancelHeaderReferenceShow;
    /**
     * Default only. onCreateView and update360ButtonsVisibility overwrite it from
     * Mode360StateStore, so the chosen mode carries across screens.
     */
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    /**
     * Meaningful only in VR_VIEW. updateVrButtonsVisibility resets it to false whenever another
     * mode is active, and getPortraitMediaHeightPx uses it to make the portrait media area 16/9 of
     * its width.
     */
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
    /**
     * Shared tracking service. Registered for message 720897 in onInit and initData, and removed
     * in onDestroy.
     */
    private final TrackService trackMgr = AppLib.getInstance().trackMgr;
    /**
     * When true, the next startPlaying in preview saves a decoded frame as the device cover. The
     * save task sets it back to true if the save did not succeed, so a later play tries again.
     */
    private boolean isNeedSnapshotUserDeviceCover = true;
    /**
     * uuid and bssid come from the fragment arguments. They find the Device and, for devices that
     * are not networking, are the crop target passed to VideoCropNewActivity.
     */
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

    /**
     * The first player uses hardware decoding. The first onPlayFailed sets this to false and
     * rebuilds the player with software decoding. A failure after that ends the screen or shows
     * the insufficient-performance dialog.
     */
    private boolean isTryHardDecode = true;

    /**
     * Build-time switch read by both checks in wifiTelemetryTicker.
     */
    private static final boolean TRACE_WIFI = true;

    // 上次点击打开视频裁剪的时间
    private long lastOpenVideoCropTime;
    /**
     * Remembers that switching to landscape hid the track layout, so the next portrait layout
     * shows it again exactly once.
     */
    private boolean isTrackModehasHidden;
    private PlaybackH265Handler h265Handler;
    private PlaybackGuideHandler guideHandler;
    private PlaybackMapviewHandler mapviewHandler;
    private PlaybackPasswordHandler passwordHandler;
    private PlaybackTrackHandler trackHandler;
    /**
     * Location permission is requested only the first time updateMapmodelView finds GPS active.
     */
    private boolean isFirstRequestPermission = true;
    /**
     * null means camera switching is allowed. Any non-null value makes onActionSwitchCamera show a
     * toast instead of switching, with the message chosen by the value. The observer set in
     * onCreateView swaps the switch icon to match.
     */
    private final MutableLiveData<Boolean> ldIsFrontOffline = new MutableLiveData<>();
    /**
     * Holds the slow-play flag shared with speedCtrlView. onActionPreviewStart posts null to it,
     * which clears any speed state left from playback.
     */
    private PlayerViewModel playerViewModel;

    /**
     * Keeps the fisheye watermark current. In playback it applies the time scale from the
     * controller's compress ratio and the device playback time; in other states it applies the
     * live clock. Views that are not IFisheyeView are skipped, but the ticker still posts itself
     * again.
     */
    private final Runnable watermarkTicker = new Runnable() {
        @Override
        public void run() {
            if (getCurrent360View(CameraLiveNewFragment.this) instanceof IFisheyeView) {
                if (getMediaCtrl(CameraLiveNewFragment.this) != null && getMediaCtrl(CameraLiveNewFragment.this).isPlayback()) {
                    VideoWatermarkHelper.applyTimeScale(getCurrent360View(CameraLiveNewFragment.this),
                            getMediaCtrl(CameraLiveNewFragment.this).getPlaybackCompressRatio());
                    VideoWatermarkHelper.applyDevicePlaybackTime(getCurrent360View(CameraLiveNewFragment.this),
                            getWatermarkEnabled(CameraLiveNewFragment.this),
                            getMediaCtrl(CameraLiveNewFragment.this).getPlaybackTimeMs());
                } else
                    VideoWatermarkHelper.applyLiveClock(getCurrent360View(CameraLiveNewFragment.this),
                            getWatermarkEnabled(CameraLiveNewFragment.this));
            }
            // The repost is unconditional, so the ticker keeps running until stopWatermarkTicker
            // removes it; onPause does that.
            handler.postDelayed(this, WATERMARK_TICK_MS);
        }
    };

    /**
     * Playback position saved before a 360 swap or normal-view restore destroys the player.
     * restart360Playback reads it once and sets it back to -1.
     */
    private long pending360ResumePlaybackTimeMs = PLAYBACK_RESUME_TIME_NONE;
    /**
     * false while a recorded file plays and true once playback ends (see onPlayFile).
     * getFront/RearGuideLineSwitch require it to be true.
     */
    private boolean isGuidelineShow = true;

    /**
     * Logs Wi-Fi link details every WIFI_TRACE_INTERVAL_MS from onResume until onPause removes it.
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
     * Passed to startNetworkConnectTask when message 143369 arrives. Once a reconnect finishes
     * while the fragment is visible, live preview is restarted unless the player is still
     * preparing, and the ruler is sent back to live with seekTo(-1).
     */
    private AbsNetworkConnectListener connTask = new AbsNetworkConnectListener() {

        @Override
        public void onConnectResult(boolean succ, boolean isConn) {
            if (isVisibleed()) {
                if (player != null && player.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PREPARING) {
                    // Records when live preview was last started, in System.nanoTime units, on the
                    // shared device manager before the restart.
                    AppLib.getInstance().devMgr.lastLiveTime = System.nanoTime();
                    onActionPreviewStart();
                }
                if (checkSupportConcurrent(CameraLiveNewFragment.this)) {
                    getRulerSeekbar(CameraLiveNewFragment.this).seekTo(-1, false);
                }
            }
        }

        @Override
        public boolean onConnecting() {
            // Gives the connect task the fragment's hidden state on each connecting step.
            return !isVisibleed();
        }
    };

    /**
     * Hides the snapshot thumbnail and allows snapshots again. onActionSnapshot posts it 2000 ms
     * after a capture while cropping and 5000 ms otherwise.
     */
    private Runnable snapshootTask = new Runnable() {
        @Override
        public void run() {
            getSnapshotThumb(CameraLiveNewFragment.this).setVisibility(View.INVISIBLE);
            setOnActionSnapshotClick(CameraLiveNewFragment.this, false);
        }
    };

    /**
     * Set in initData from VerConstant. It gates the ruler seekbar, the crop ruler range and the
     * playback guide. It stays false until initData runs, and for a null device initData never
     * runs.
     */
    private boolean isSupportConcurrent;
    /**
     * Links a PlaybackCropHandler to the UI. onStart swaps the normal controls for the crop bar.
     * onDurationCheck updates progress and stops at the limit. onFinish saves when at least 5 s
     * were downloaded. onSaveResult opens the saved clip. onCancel restores the normal controls.
     */
    private PlaybackCropCallback cropCallback = new PlaybackCropCallback() {

        // Created in onFinish while the clip is being saved and dismissed by onCancel. It lives
        // inside the callback object, so only this callback holds it.
        WaitingDialog progressDialog;

        @Override
        public void onCancel(final PlaybackCropHandler cropTask) {
            // Callbacks can come from worker threads. The method posts itself to the UI thread and
            // returns, so the view changes below always run on the main thread.
            if (!SystemUtils.isInMainThread()) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        onCancel(cropTask);
                    }
                });
                return;
            }
            // The duration label is hidden here and again near the end of the method.
            getCropDurationView(CameraLiveNewFragment.this).setVisibility(View.GONE);
            // 设备名称、设置按钮显示，进度条区域隐藏
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.iv_setting_action)
                    .setVisibility(View.VISIBLE);
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.media_bar_portrait)
                    .setVisibility(View.VISIBLE);
            ((TextView) getRootView(CameraLiveNewFragment.this).findViewById(R.id.tv_device_name))
                    .setText(getDevice(CameraLiveNewFragment.this).getName());
            // The normal controls slide in from the left while the crop bar slides out. Each
            // animation is attached before its visibility change so that the change is animated.
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.cl_ctrl_normal)
                    .setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_left_into_show));
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.rl_ctrl_crop)
                    .setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_left_out_hide));
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.cl_ctrl_normal).setVisibility(View.VISIBLE);
            getRootView(CameraLiveNewFragment.this).findViewById(R.id.rl_ctrl_crop).setVisibility(View.GONE);

            // updateCrop(-1, 0) clears the crop range drawn on the ruler.
            if (checkSupportConcurrent(CameraLiveNewFragment.this)) {
                getRulerSeekbar(CameraLiveNewFragment.this).updateCrop(-1, 0);
            }
            getCropDurationView(CameraLiveNewFragment.this).setVisibility(View.GONE);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Title bar state 2 is the normal title; onStart uses 1 while cropping.
            if (getActivity() != null) {
                ((CameraLiveActivity)getActivity()).changeTitleBar(2);
            }
        }

        @Override
        public void onDurationCheck(PlaybackCropHandler cropTask, long cropTime, long duration) {
            // Progress that arrives after the handler has stopped is ignored.
            if (cropTask.isStop()) {
                return;
            }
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
            // At 5 s the button changes to the finish icon. This uses the same 5000 ms minimum as
            // onFinish and onActionCrop.
            if (duration >= 1000 * 5) {
                getCropButton(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.ic_download_finish);
                getCropVideoTips(CameraLiveNewFragment.this).setText(getStrings(R.string.title_save_video_tips));
            }
            // At 180 s the crop finishes on its own through completeByUser, the same path as the
            // user pressing finish.
            if (duration >= 180 * 1000) {
                cropTask.completeByUser();
            }

        }

        @Override
        public void onFinish(final PlaybackCropHandler cropTask,
                             boolean cancel) {
            // Clips shorter than 5 s are not saved: the UI is restored and an error toast is
            // shown. Otherwise the player is stopped before saveFile and a progress dialog stays
            // up while saving.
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
            // A null result means saving failed. The crop UI is restored and an error toast is
            // shown before the thread check, because onCancel moves itself to the UI thread.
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

            // The crop UI is restored 500 ms later, and only if the activity is not finishing. The
            // local player activity below starts at once.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        onCancel(cropTask);
                    }
                }
            }, 500);

            // Opens the saved clip in LocalPlayerActivity with its local path as a one-item list
            // and the device ids needed to attribute it.
            Intent intent = new Intent(CameraLiveNewFragment.this.getContext(), LocalPlayerActivity.class);
            intent.putExtra("extra", new String[]{localVideo.localUrl});
            intent.putExtra("position", 0);
            intent.putExtra("bssid", getDevice(CameraLiveNewFragment.this).bssid);
            intent.putExtra("devUuid", getDevice(CameraLiveNewFragment.this).devUuid);
            startActivity(intent);
        }

        @Override
        public void onStart(boolean success, final PlaybackCropHandler cropTask) {
            // When the crop fails to start, nothing is shown.
            if (!success) {
                return;
            }

            // Hides the settings button and the portrait media bar, changes the title to the crop
            // title, and resets the download button to its default icon before the crop bar slides
            // in.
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
                    // Lets the controller check the crop time once the crop UI is visible.
                    getMediaCtrl(CameraLiveNewFragment.this).checkCropTime();
                }
            });
        }
    };

    /**
     * Commits a thumbnail seek. It is posted 2000 ms after each thumbnail update, so playback
     * starts at the tagged time once the user stops scrubbing. While cropping, the thumbnail is
     * hidden, so the visibility check then skips playback.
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
     * Implemented by the host activity and picked up in onAttach. It receives the orientation on
     * create, on configuration changes and from the screen switch button.
     */
    public interface OnOrientationChangedListener {
        void onOrientationChanged(int orientation);
    }


    /**
     * Loads the ruler's preview thumbnail off the UI thread. doBackground records the SeekInfo,
     * pushes playTask back by 2 s, tags the thumbnail with the time, and decodes the stored
     * thumbnail file for that time. doPost sizes and styles the preview on the UI thread.
     */
    private VOmitTask<SeekInfo, Bitmap> playbackThumbOmitTask = new VOmitTask<SeekInfo, Bitmap>(1) {
        private String lastTimeStr = "";
        private SeekInfo lastInfo;
        @Override
        protected Bitmap doBackground(SeekInfo msg) {
            try {
                // Saved so that doPost styles the frame for the same SeekInfo that produced the
                // bitmap.
                lastInfo = msg;
                handler.removeCallbacks(accessPlayTask(CameraLiveNewFragment.this));
                handler.postDelayed(accessPlayTask(CameraLiveNewFragment.this), 2000);
                // A time of -1 means the ruler is back at live. The tag is cleared so that
                // onActionPlaybackStart falls back to preview, and no image is loaded.
                if (msg.timeMs == -1) {
                    lastTimeStr = "";
                    accessPlaybackThumbImage(CameraLiveNewFragment.this)
                            .setTag(accessPlaybackThumbImage(CameraLiveNewFragment.this).getId(), null);
                    return null;
                }
                lastTimeStr = TimeUtils.formatFull(msg.timeMs, false);
                // The tag holds a Long time in ms, keyed by the view's id. onActionPlaybackStart
                // and onActionCrop read it back to choose the playback position.
                accessPlaybackThumbImage(CameraLiveNewFragment.this)
                        .setTag(accessPlaybackThumbImage(CameraLiveNewFragment.this).getId(), msg.timeMs);
                String fullPath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device.getCurOprDev()).getThumbImgByTime(msg.timeMs);
                VLog.v(logTag, "playbackImage fullPath:" + fullPath +" lastTimeStr = " + lastTimeStr);
                // No stored thumbnail for this time; doPost then keeps whatever image is already
                // shown.
                if (fullPath == null) {
                    return null;
                }
                Bitmap bm = BitmapFactory.decodeFile(fullPath);
                // The device frame is rendered with FISHEYE_VIEW whatever current360Mode is.
                // applyScaleType in doPost uses the same mode.
                return FisheyeThumb.renderDeviceFrame(bm,
                        device == null ? null : device.getCurOprDev(), Mode360.FISHEYE_VIEW);
            }catch (Exception e) {
                return null;
            }
        };

        @Override
        protected void doPost(Bitmap byteBitmap) {
            // Once the fragment has finished, the decoded bitmap is recycled instead of shown.
            if(isFinished){
                if(byteBitmap!=null){
                    byteBitmap.recycle();
                }
                return;
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) accessViewThumbBg(CameraLiveNewFragment.this).getLayoutParams();
            // Width and height come from dimension resources chosen by orientation, and are
            // applied each time because the orientation may have changed since the last thumbnail.
            params.width = (int) (isPortrait()?getRes().getDimension(R.dimen.player_timeseek_thumb_portrait_new_width):getRes().getDimension(R.dimen.player_timeseek_thumb_landscape_new_width));
            params.height = (int) (isPortrait()?getRes().getDimension(R.dimen.player_timeseek_thumb_portrait_new_height):getRes().getDimension(R.dimen.player_timeseek_thumb_landscape_new_height));
            accessViewThumbBg(CameraLiveNewFragment.this).setLayoutParams(params);
            updateCurrentPlaybackType(lastInfo);
            // Order of precedence: emergency event first, then parking, then AI radar, otherwise
            // the plain frame. updateCurrentPlaybackType uses the same order for the label above
            // the player.
            if (lastInfo.isGevent) {
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setText(R.string.attention_urgent);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setBackgroundColor(getResources().getColor(R.color.color_red_ff0000));
                accessViewThumbBg(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.player_capture_img_round_event_bg);
            }else if (lastInfo.isTlms) {
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setText(R.string.attention_parking);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setBackgroundColor(getResources().getColor(R.color.color_f5c83d));
                accessViewThumbBg(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.player_capture_img_round_rlms_bg);
            }else if (lastInfo.isAiRadarEvent) {
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setText(R.string.attention_ai_radar);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setBackgroundColor(getResources().getColor(R.color.color_4b8fcc));
                accessViewThumbBg(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.player_capture_img_round_ai_radar_bg);
            }else {
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setVisibility(View.INVISIBLE);
                accessPlaybackThumbImage(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.player_capture_img_round_bg);
                accessViewThumbBg(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.player_capture_img_round_bg);
            }
            accessPlaybackThumbTime(CameraLiveNewFragment.this).setText(lastTimeStr);
            // At live (-1) the image and its background are hidden. A null bitmap with a valid
            // time leaves the earlier image and its visibility as they were.
            if (lastInfo.timeMs == -1) {
                ViewUtils.fillVisibleOrInvisible(false,  accessPlaybackThumbImage(CameraLiveNewFragment.this), accessViewThumbBg(CameraLiveNewFragment.this));
            }else {
                if (byteBitmap != null) {
                    Bitmap bitmap = byteBitmap;
                    ViewUtils.fillVisibleOrInvisible(true, accessPlaybackThumbImage(CameraLiveNewFragment.this), accessViewThumbBg(CameraLiveNewFragment.this));
                    FisheyeThumb.applyScaleType(accessPlaybackThumbImage(CameraLiveNewFragment.this),
                            FisheyeThumb.needUnwrap(device == null ? null : device.getCurOprDev(), Mode360.FISHEYE_VIEW));
                    accessPlaybackThumbImage(CameraLiveNewFragment.this).setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * PlaybackTrackHandler calls back through this object. isPreview counts a missing controller
     * as preview, so track updates before the controller exists are treated as live.
     */
    private PlaybackTrackHandler.TrackCallback trackCallback = new PlaybackTrackHandler.TrackCallback() {

        @Override
        public boolean isPreview() {
            return mediaCtrl == null || mediaCtrl.isPreview();
        }

        @Override
        public void updatePlaytime(GpsTrack track, GpsRmcInfo rmcInfo, boolean isLive, long timeMs) {
            VLog.d(logTag, "更新播放时间，updatePlaytime，info = " + rmcInfo);
            // In live the panel shows the phone's current time; in playback it shows the given
            // file time.
            accessPanelView(CameraLiveNewFragment.this).updateTime(isLive ? System.currentTimeMillis() : timeMs);
            // The second argument is true when no RMC fix came with the update.
            accessPanelView(CameraLiveNewFragment.this).setGpsTrack(track, rmcInfo == null);
            if (rmcInfo != null) {
                updateLocation(rmcInfo.getLatLng());
                accessPanelView(CameraLiveNewFragment.this).refreshGpsRmcInfo(rmcInfo);
            }

            ddSportView.updateGpsTrack(track);
            ddSportView.updateRmc(rmcInfo);
        }

        @Override
        public void onCurrGprmcinfo(GpsRmcInfo lastInfo) {
            boolean isPreview = isPreview();
            VLog.d(logTag, "刷新 GPS RMC 数据，onCurrGprmcinfo，isPreview = " + isPreview + "，info = " + lastInfo);
            if(isPreview && null != lastInfo) {
                updateLocation(lastInfo.getLatLng());
                accessPanelView(CameraLiveNewFragment.this).refreshGpsRmcInfo(lastInfo);
                if (accessTrackHandler(CameraLiveNewFragment.this) != null) {
                    accessTrackHandler(CameraLiveNewFragment.this).updateOverlayLiveCache();
                }
                if (ddSportView != null) {
                    ddSportView.updateRmc(lastInfo);
                }
            }
        }

        @Override
        public void onUpdateTrack(GpsTrack track) {
            ddSportView.updateGpsTrack(track);
            VLog.v(logTag, "track:" + track);
            accessPanelView(CameraLiveNewFragment.this).refreshGpsTrack(track);
        }

        // Refreshes the map from the tracker's last known location first, so even a null track
        // leaves the map on a current fix.
        @Override
        public void onReinitPreviewTrack(GpsTrack track) {
            VLog.d(logTag, "重新初始化预览轨迹，onReinitPreviewTrack，track = " + track);
            onCurrGprmcinfo(accessTrackService(CameraLiveNewFragment.this).getCurrLastLocation());
            if (track == null) {
                return;
            }

            // The line options and event points come from the track. The map is given them
            // together with the track's live flag so the overlay matches the track type.
            OptionLine option = OverlayFactory.getOptionLine(track);
            List<TrackPointData> trackPointList = track.getEventDatas(device);
            VLog.v(logTag, "track:" + track);

            accessPanelView(CameraLiveNewFragment.this).refreshGpsTrack(track);
            accessMapviewHandler(CameraLiveNewFragment.this).setTrackByFile(option, trackPointList, track.isLive());

            if (ddSportView != null) {
                ddSportView.updateGpsTrack(track);
            }

            VLog.d(logTag, "重新初始化预览轨迹，onReinitPreviewTrack，option = " + option);
            // When a line exists, the map is centred on its first point.
            if (option != null) {
                updateLocation(option.getPoints().get(0));
            }
        }
    };

    /**
     * Used by the playback guide. It always reports non-preview, and once the guide closes it
     * starts the delayed hint dialogs again and shows the quality tip.
     */
    private PlaybackGuideHandler.GuideCallback guideCallback = new PlaybackGuideHandler.GuideCallback() {

        @Override
        public boolean isPreview() {
            return false;
        }

        @Override
        public void onGuideHide(ViewGroup guideLayout) {
            invokeCheckHint(CameraLiveNewFragment.this);
            // Passes true, which handleQualityTips takes as its preview flag, so the quality tip
            // shows after the guide unless the user dismissed it for this device.
            updateQualityTips(CameraLiveNewFragment.this, true);
        }

        @Override
        public void onGuideShow(ViewGroup guideLayout) {

        }
    };

    /**
     * Gives the H.265 handler the current playback URL, or null in preview or without playback
     * info. Cancelling its dialog starts the delayed hint dialogs again.
     */
    private PlaybackH265Handler.H265Callback h265Callback = new PlaybackH265Handler.H265Callback() {

        @Override
        public String getPlaybackUrl() {
            if (mediaCtrl != null) {
                LightLivePlayerController.PlaybackInfo info = mediaCtrl.getPlaybackInfo();
                return null != info ? info.url : null;
            }
            return null;
        }

        @Override
        public boolean isPreview() {
            return mediaCtrl == null || mediaCtrl.isPreview();
        }

        @Override
        public void onCancel() {
            invokeCheckHint(CameraLiveNewFragment.this);
        }
    };

    /**
     * Preview state for the password handler. Cancelling the forced password dialog starts the
     * delayed hint dialogs again.
     */
    private PlaybackPasswordHandler.PasswordCallback passwordCallback = new PlaybackPasswordHandler.PasswordCallback() {

        @Override
        public boolean isPreview() {
            return mediaCtrl == null || mediaCtrl.isPreview();
        }

        @Override
        public void onCancel() {
            invokeCheckHint(CameraLiveNewFragment.this);
        }
    };

    /**
     * Runs when the user accepts the format-storage dialog and opens the device storage settings.
     */
    private VCallBack formatStorageCallback = new VCallBack() {

        @Override
        public Object callBack(Object object) {
            onActionGotoFormatSdcard();
            return null;
        }
    };

    // 静态访问方法：供内部类访问私有成员
    static void updateQualityTips(CameraLiveNewFragment fragment, boolean isHide) {
        fragment.handleQualityTips(isHide);
    }

    /**
     * Reads the flag set in initData.
     */
    static boolean accessIsSupportConcurrent(CameraLiveNewFragment fragment) {
        return fragment.isSupportConcurrent();
    }

    static void accessLogWifiTelemetry(CameraLiveNewFragment fragment) {
        fragment.logWifiTelemetry();
    }

    /**
     * Reached from msgArrival after it posts to the handler, so onMsgChange always runs on the
     * handler's thread.
     */
    static void accessOnMsgChange(CameraLiveNewFragment fragment, int msgId, Object msg) {
        fragment.onMsgChange(msgId, msg);
    }

    static void accessSwitchSmallStream(CameraLiveNewFragment fragment, boolean isStartSmallStream) {
        fragment.switchSmallStream(isStartSmallStream);
    }

    static void accessUpdateCurrentPlaybackType(CameraLiveNewFragment fragment, SeekInfo info) {
        fragment.updateCurrentPlaybackType(info);
    }

    static void accessUpdateLocation(CameraLiveNewFragment fragment, VLatLng lng) {
        fragment.updateLocation(lng);
    }

    static PlaybackCropCallback accessCropCallback(CameraLiveNewFragment fragment) {
        return fragment.cropCallback;
    }

    static TextView accessCropVideoTips(CameraLiveNewFragment fragment) {
        return fragment.cropVideoTips;
    }

    static SurfaceView accessCurrent360View(CameraLiveNewFragment fragment) {
        return fragment.current360View;
    }

    static DDSportView accessDdSportView(CameraLiveNewFragment fragment) {
        return fragment.ddSportView;
    }

    static Device accessDevice(CameraLiveNewFragment fragment) {
        return fragment.device;
    }

    static PlaybackGuideHandler accessGuideHandler(CameraLiveNewFragment fragment) {
        return fragment.guideHandler;
    }

    /**
     * 根据设备版本设置预览帧率与丢帧策略。
     * @param dev 当前操作的设备
     */
    private void adapterPreviewFrameRate(Device dev){
        if(dev == null){
            return;
        }
        if (player == null) {
            return;
        }
        if(VerConstant.isPreview25Frame(dev)){
            player.setPreViewFrameRate(25);
        }else if(VerConstant.isPreview15Frame(dev)){
            player.setPreViewFrameRate(15);
        }
        if(VerConstant.isPreviewDropFrame3(dev)){
            player.setDropFrameType(3);
        }
    }

    private void applyFishEyeInstallSite(SurfaceView view){
        if(view == null){
            return;
        }
        // Applies the install site from getFishEyeInstallSite, which is 2 when no current device
        // exists. A spherical view also gets the current gyroscope flag, so a new VR view starts
        // in the right sensor mode.
        FisheyeHelper.setInstallSiteAngel(view,getFishEyeInstallSite());
        if (view instanceof FisheyeSphericalView)
            ((FisheyeSphericalView) view).setUseSensorRotation(isGyroEnabled);
    }

    /**
     * Only for portrait with a normal video device and no 360 view; fisheye layout is handled by
     * updateMediaLayout. Layout params change only when the size differs. The player always gets
     * the parent size, and updateZoomMode runs only when the layout changed and the caller asked
     * for it.
     */
    private void applyPortraitMediaHeight(double videoHeightWidthRatio, boolean room) {
        if(!isPortrait()||isCurrentFishEyeDevice()||current360View!=null){
            return;
        }
        if (player == null || mediaLayout == null) {
            return;
        }
        DisplayMetrics displaySize = DisplayUtils.getDisplaySize(activity);
        // The width is the shorter display side. It becomes the root view's width only when the
        // root has been measured and is at least as tall as it is wide.
        int mediaWidth = Math.min(displaySize.widthPixels, displaySize.heightPixels);
        if (rootView != null && rootView.getWidth() > 0 && rootView.getHeight() >= rootView.getWidth()) {
            mediaWidth = rootView.getWidth();
        }
        // Example: width 1080 and ratio 0.5625 give a target of 608 px, which
        // resolvePortraitMediaHeightPx then caps to the space left under the ruler and bottom bar.
        int mediaHeight = resolvePortraitMediaHeightPx(mediaWidth,
                Math.max(displaySize.widthPixels, displaySize.heightPixels), videoHeightWidthRatio);
        boolean layoutChanged = false;
        ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();
        if (layoutParams != null
                && (layoutParams.width != mediaWidth || layoutParams.height != mediaHeight)) {
            layoutParams.width = mediaWidth;
            layoutParams.height = mediaHeight;
            mediaLayout.setLayoutParams(layoutParams);
            layoutChanged = true;
        }
        player.setSurfaceParentWidth(mediaWidth);
        player.setSurfaceParentHeight(mediaHeight);
        if(layoutChanged && room){
            player.updateZoomMode();
        }
        VLog.v(logTag,
                "applyPortraitMediaHeight mediaWidth:" + mediaWidth
                        + ",mediaHeight:" + mediaHeight
                        + ",videoHeightWidthRatio:" + videoHeightWidthRatio
                        + ",layoutChanged:" + layoutChanged);
    }

    /**
     * 将水印开关与播放状态同步到当前的 IFisheyeView。
     */
    private void applyWatermarkToCurrent360View() {
        // Applies the watermark once at once for the current state, then starts the ticker that
        // keeps its clock current. Nothing happens for normal video views.
        if (!(current360View instanceof IFisheyeView)) {
            return;
        }
        LightLivePlayerController m = mediaCtrl;
        if (m != null && m.isPlayback()) {
            VideoWatermarkHelper.applyTimeScale(current360View, m.getPlaybackCompressRatio());
            VideoWatermarkHelper.applyDevicePlayback(current360View, isWatermarkEnabled,
                    m.getPlaybackTimeMs());
        } else {
            VideoWatermarkHelper.applyLive(current360View, isWatermarkEnabled);
        }
        startWatermarkTicker();
    }

    // 将当前播放器实例同步给播放控制器
    private void bindPlayersToController() {
        // Gives the controller the current main and picture-in-picture players. It must run after
        // every player rebuild, or the controller would keep driving the destroyed instance.
        if (mediaCtrl == null) {
            return;
        }
        mediaCtrl.updatePlayers(player, tcpDirectPlayer);
    }

    /**
     * Asks before leaving an active crop. Confirm cancels the download through the crop handler
     * and, when asked, finishes the screen. The other button keeps downloading.
     */
    private void cancelCropAndExit(boolean finishAfterCancel) {
        SimpleDialog dialog = new SimpleDialog(activity);
        dialog.setSimpleDes(getString(R.string.video_crop_quit_download_dialog_content));
        dialog.setSimpleConfirmTxt(getString(R.string.video_crop_quit));
        dialog.setSimpleCancelTxt(getString(R.string.video_crop_continue_download));
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog confirmDialog) {
                super.onConfirm(confirmDialog);
                cropCallback.getHandler().completeByCancle();
                if (finishAfterCancel) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * The current playback time in ms, or -1 in preview, without a controller, or when reading the
     * time throws. The result is saved before the player is destroyed so that playback can resume
     * at the same point.
     */
    private long capturePlaybackResumeTimeMs() {
        LightLivePlayerController m = mediaCtrl;
        if (m != null && m.isPlayback()) {
            try {
                return m.getPlaybackTimeMs();
            } catch (Exception e) {
                VLog.w(logTag, "capturePlaybackResumeTimeMs fail", e);
                return -1L;
            }
        }
        return -1L;
    }

    /**
     * Shows the download guide on the UI thread with an argument of 2500L. It is reached from
     * onActionCrop while in preview when the device has recordings.
     */
    private void checkDownloadGuide() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                guideHandler.showDownloadGuide(2500L);
            }
        });
    }

    /**
     * 安装引导页交由 FisheyeInstallGuideHelper 统一处理；返回 true 表示对应设备展示了引导页，调用方应短路后续逻辑（如引导线展示）。
     */
    private boolean checkFishEyeInstallGuide() {
        // 安装引导图只能在当前实时/预览页可见且处于预览态时展示，避免切后台、回放等场景误弹
        if (isFinished || !isResumed() || isHidden() || (mediaCtrl != null && !mediaCtrl.isPreview())) {
            VLog.d(logTag,
                    "install guide skipped: finished=" + isFinished + ", resumed=" + isResumed() + ", hidden="
                    + isHidden() + ", preview=" + (mediaCtrl == null || mediaCtrl.isPreview()));
            // Dismisses a guide that may already be showing before returning false, so callers go
            // on to their other hints.
            FisheyeInstallGuideHelper.dismiss(activity);
            return false;
        }
        // True when the helper showed the guide for this device; checkHintDialogs then skips the
        // rest of its chain.
        return FisheyeInstallGuideHelper.showIfNeeded(activity, device);
    }

    /**
     * The hint dialogs are checked one second later on the UI thread.
     */
    private void checkHint() {
        // 延迟一秒检测提示
        runOnUiDelayed(this::checkHintDialogs, 1000);
    }

    /**
     * Only the first call requests the permission; later calls return at once.
     */
    private void checkLocationPermission() {
        if (!isFirstRequestPermission) {
            return;
        }
        isFirstRequestPermission = false;
        PermissionUtils.requestLocationPermission(activity);
    }

    /**
     * The first close for a device shows a one-time toast and records that it was shown. The
     * chosen side's line is then hidden, and its key and the combined key are set to false;
     * getFront/RearGuideLineSwitch read the per-side keys with a default of true.
     */
    private void closeGuideLine(boolean isFront) {
        boolean hasClose = (boolean) VParams.getParam(String.format("device_guideline_close%s_tagboolean", device.devUuid), false);
        VLog.v(logTag, "hasClose:" + hasClose + "device.params.aiAlgorithmSensitivity:" + device.params.aiAlgorithmSensitivity + "device.adasType" + device.adasType);
        if (!hasClose) {
            VToast.makeLong(getString(R.string.title_close_guideline_tips), Gravity.CENTER);
            VParams.putParam(String.format("device_guideline_close%s_tagboolean", device.devUuid), true);
        }

        if (isFront) {
            frontHeadLineView.setVisibility(View.GONE);
            VParams.putParam(String.format("device_install_front_guideline%s_tagboolean", device.devUuid), false);
        } else {
            rearHeadLineView.setVisibility(View.GONE);
            VParams.putParam(String.format("device_install_rear_guideline%s_tagboolean", device.devUuid), false);
        }

        VParams.putParam(String.format("device_install_guideline%s_tagboolean", device.devUuid), false);
    }

    /**
     * Used for the LR and VR views, which take drag and zoom gestures. Click and touch handling is
     * removed from the overlay, the normal surface and the container so touches reach the 360
     * view. Its clicks still toggle the overlay through onActionOsd, and it takes focus.
     */
    private void configureInteractive360Touch(SurfaceView view) {
        if (osdView != null) {
            osdView.setOnTouchListener(null);
            osdView.setClickable(false);
        }
        if (surfaceView != null) {
            surfaceView.setClickable(false);
        }
        if (bigMediaLayout != null) {
            bigMediaLayout.setClickable(false);
            bigMediaLayout.setOnTouchListener(null);
        }
        view.setClickable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnClickListener(this::onActionOsd);
        view.requestFocus();
    }

    /**
     * Returns a new copy each time, so each attach gets its own params object. Without saved
     * params it falls back to centred wrap_content.
     */
    private LinearLayout.LayoutParams createNormalSurfaceViewLayoutParams() {
        if (normalSurfaceViewLayoutParams != null) {
            return new LinearLayout.LayoutParams(normalSurfaceViewLayoutParams);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Removes both players from the controller before they are destroyed, so no controller call
     * reaches a destroyed player during a rebuild.
     */
    private void detachPlayersFromController() {
        if (mediaCtrl == null) {
            return;
        }
        mediaCtrl.updatePlayers(null, null);
    }

    /** 将普通直播显示面复位到媒体层的最底层 */
    private void ensureNormalSurfaceViewAttached(boolean recreate) {
        if (bigMediaLayout == null) {
            return;
        }
        // The view is removed from any parent first, because addView on a view that still has a
        // parent throws.
        if (surfaceView != null && surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        // A new SurfaceView gets the same id and click listener, so onClick still treats it as the
        // surface. Index 0 in addView puts it below the overlays that share bigMediaLayout.
        if (recreate || surfaceView == null) {
            surfaceView = new SurfaceView(activity);
            surfaceView.setId(R.id.surface_view);
            surfaceView.setOnClickListener(this);
        }
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setClickable(true);
        bigMediaLayout.addView(surfaceView, 0, createNormalSurfaceViewLayoutParams());
    }

    private void fillSwitchBtn(@DrawableRes int res) {
        mediaSwitchLandscapBtn.setImageResource(res);
        mediaSwitchBtn.setImageResource(res);
    }

    private Animation genSnapshotThumbShowAnim() {
        // 交互 360 会把普通直播 SurfaceView 临时移除，这里动画起点必须基于当前实际源视图，
        // 否则宽度为 0 时会导致 ScaleAnimation 出现 Infinity/NaN。
        View snapshotThumbAnimSourceView = getSnapshotThumbAnimSourceView();
        View actionBarView = rootView.findViewById(R.id.rl_actionbar);
        View rootContentView = rootView.findViewById(R.id.root_view);
        // Sizes come from the live source view and the thumbnail. When any of them is zero, the
        // method returns null and the caller shows the thumbnail without animation.
        int srcWidth = snapshotThumbAnimSourceView == null ? 0 : snapshotThumbAnimSourceView.getWidth();
        int srcHeight = snapshotThumbAnimSourceView == null ? 0 : snapshotThumbAnimSourceView.getHeight();
        int thumbWidth = ivSnapshotThumb.getWidth();
        int thumbHeight = ivSnapshotThumb.getHeight();
        if (rootContentView == null || srcWidth <= 0 || srcHeight <= 0 || thumbWidth <= 0 || thumbHeight <= 0) {
            VLog.v(logTag, "snapshot thumb anim skipped, srcSize = " + srcWidth + "x" + srcHeight + ", thumbSize = " + thumbWidth + "x" + thumbHeight);
            return null;
        }

        AnimationSet animationSet = new AnimationSet(false);
        if (isPortrait()) {
            int actionBarHeight = actionBarView != null ? actionBarView.getHeight() : 0;
            // Example in portrait: root 2000 px, source height 608 and no action bar give (2000 -
            // 608 - 0) / 608 ≈ 2.29. The thumbnail starts about 2.29 of its own heights higher and
            // slides down over 350 ms.
            float heightDelta = (rootContentView.getHeight() - srcHeight - actionBarHeight) * 1f / srcHeight;
            TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    -heightDelta, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            ta.setDuration(350);
            animationSet.addAnimation(ta);
        }

        // The scale starts at source size over thumbnail size, pivoting on the bottom-left corner.
        // For a 1080x608 source and a 270x152 thumbnail both factors start at 4.0 and shrink to
        // 1.0.
        ScaleAnimation scaleAnimation = new ScaleAnimation(srcWidth * 1f / thumbWidth,
                1.0f, srcHeight * 1f / thumbHeight, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(isPortrait() ? 350 : 200);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the animation allows the next snapshot.
                onActionSnapshotClick = false;
                ivSnapshotThumb.clearAnimation();
                ivSnapshotThumb.invalidate();
            }
        });
        return animationSet;
    }

    private double getCurrentPortraitVideoHeightWidthRatio() {
        if (mediaCtrl == null) {
            // 0 means "unknown ratio". Callers treat any value of zero or below as having no
            // cached size.
            return 0;
        }
        boolean isPlayback = mediaCtrl.isPlayback();
        return getPortraitVideoHeightWidthRatio(isPlayback);
    }

    private String getCurrentPortraitVideoSourceKey(boolean isPlayback) {
        Device curOprDev = device == null ? null : device.getCurOprDev();
        if (curOprDev == null)
            return null;
        // Example key: "<uuid>|<bssid>|false" for a front-camera preview. Playback adds
        // "|<start>|<url>", so each recorded file gets its own cached ratio. Null when there is no
        // current device or playback info, so the cache never matches.
        String sourceKey = curOprDev.devUuid + "|" + curOprDev.bssid + "|" + curOprDev.isPostCamDev();
        if (!isPlayback) {
            return sourceKey;
        }
        LightLivePlayerController.PlaybackInfo playbackInfo = mediaCtrl == null ? null : mediaCtrl.getPlaybackInfo();
        if (playbackInfo == null)
            return null;
        return sourceKey + "|" + playbackInfo.start + "|" + playbackInfo.url;
    }

    private int getFishEyeInstallSite() {
        if (device != null && device.getCurOprDev() != null)
            return device.getCurOprDev().fishEyeInstallSite;
        // Value used when no current device is known.
        return 2;
    }

    /**
     * 是否显示前向车道线
     */
    private boolean getFrontGuideLineSwitch() {
        if (VerConstant.isMStarDevice(device)) {
            return false;
        }
        // Read with a default of true, so the line shows until closeGuideLine stores false for
        // this device.
        boolean frontGuideLineShow = (boolean) VParams.getParam(String.format("device_install_front_guideline%s_tagboolean", device.devUuid), true);
        // aiSensitivity is 0 only when the sensitivity is negative and the switch is zero or less.
        // Example: sensitivity -1 with switch 0 gives 0 and the line can show; sensitivity 3 gives
        // 1 and hides it.
        int aiSensitivity = device.params.aiAlgorithmSensitivity < 0 && device.params.aiAlgorithmSwitch <= 0 ? 0 : 1;
        return frontGuideLineShow && isGuidelineShow && deviceConfig.isShowGuildLine() && aiSensitivity == 0;
    }

    /**
     * Cases in order: VR with the 9:16 flag, then a square for other fisheye use, then the cached
     * video ratio, then the ratio of the current layout when its width matches, and finally 16:9.
     */
    private int getPortraitMediaHeightPx(int widthPx, int screenHeightPx) {
        if (current360Mode == Mode360.VR_VIEW && isCurrentFishEyeDevice() && isVr916Ratio) {
            // Example: width 1080 gives 1920, which is cut to the screen height minus 146 dp when
            // that is smaller.
            int heightPx = widthPx * 16 / 9;
            int maxHeightPx = screenHeightPx - DisplayUtils.dip2px(getActivity(), 146);
            if (maxHeightPx > 0 && heightPx > maxHeightPx) {
                return maxHeightPx;
            }
            return heightPx;
        }
        if (isCurrentFishEyeDevice()) {
            return widthPx;
        }
        double sourceRatio = getCurrentPortraitVideoHeightWidthRatio();
        if (sourceRatio > 0) {
            return resolvePortraitMediaHeightPx(widthPx, screenHeightPx, sourceRatio);
        }
        if (mediaLayout != null) {
            ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();
            // Reuses the current height/width ratio of the layout, for instance 608/1080, so the
            // height stays the same when no cached ratio exists.
            if (layoutParams != null && layoutParams.width == widthPx && layoutParams.height > 0) {
                return resolvePortraitMediaHeightPx(widthPx, screenHeightPx,
                        layoutParams.height * 1.0 / widthPx);
            }
        }
        // Falls back to 16:9, for example 1080 × 0.5625 = 607.5, rounded to 608.
        return (int) Math.round(widthPx * 0.5625);
    }

    private double getPortraitVideoHeightWidthRatio(boolean isPlayback) {
        String sourceKey = getCurrentPortraitVideoSourceKey(isPlayback);
        String cachedSourceKey = isPlayback ? playbackPortraitVideoSourceKey : previewPortraitVideoSourceKey;
        // A ratio measured for another device, camera or recorded file is ignored, and 0 is
        // returned instead.
        if (sourceKey == null || !sourceKey.equals(cachedSourceKey)) {
            return 0;
        }
        return isPlayback ? playbackPortraitVideoHeightWidthRatio : previewPortraitVideoHeightWidthRatio;
    }

    /**
     * 是否显示后向车道线
     */
    private boolean getRearGuideLineSwitch() {
        if (VerConstant.isMStarDevice(device)) {
            return false;
        }
        // Same rule as getFrontGuideLineSwitch, using the rear-line key.
        boolean rearGuideLineShow = (boolean) VParams.getParam(String.format("device_install_rear_guideline%s_tagboolean", device.devUuid), true);
        int aiSensitivity = device.params.aiAlgorithmSensitivity < 0 && device.params.aiAlgorithmSwitch <= 0 ? 0 : 1;
        return rearGuideLineShow && isGuidelineShow && deviceConfig.isShowGuildLine() && aiSensitivity == 0;
    }

    private int getReferenceLineGuideCount() {
        // Count stored for this device with a default of 0, or 3 without a device. Both
        // reference-line checks allow values of 3 or less.
        return (int) (device != null ? VParams.getParam(String.format("%s_tagint", device.devUuid), 0) : 3);
    }

    private View getSnapshotThumbAnimSourceView() {
        // While a 360 view is attached it is the visible source; otherwise the normal surface is.
        if (current360View != null && current360View.getParent() != null) {
            return current360View;
        }
        return surfaceView;
    }

    private void gotoPlaybackListPager() {
        Intent intent = new Intent(activity, PlaybackVideoListActivity.class);
        int vid = VAlbum.getIdByDevice(device);
        intent.putExtra("devUuid", device.devUuid);
        intent.putExtra("bssid", device.bssid);
        intent.putExtra("file_list_key", vid);
        intent.putExtra("play_back_list", true);
        List<DevFileInfo> dirFileList = AppLib.getInstance().liveMgr
                .getDevVideoFiles(device.getCurOprDev());
        // Preselects the file that playback was showing, else the newest entry in the device list,
        // else none.
        String fileName = seekPlayinfo != null ?
                seekPlayinfo.fileInfo.name
                : (dirFileList != null && dirFileList.size() > 0
                        ? dirFileList.get(dirFileList.size() - 1).name : null);
        intent.putExtra("play_back_select_file_name", fileName);
        activity.startActivity(intent);
    }

    private void handleCamEnableSwitch() {
        if (device == null)
            return;
        boolean isFront = device.isFrontCamEnable();
        boolean isFrontPreview = device.isFrontCamPreview();

        int frontVideoCount = AppLib.getInstance().liveMgr
                .getDevVideoFiles(device.isPostCamDev() ? device.getParentDev() : device).size();
        boolean isSupportSwitch = device.isSupportSwitch();
        // 后向设备视频文件数量
        int postVideoCount = device.getAssociationDevList().isEmpty() ? 0 : AppLib.getInstance().liveMgr
                .getDevVideoFiles(device.isPostCamDev() ? device : device.getAssociationDevList().get(0)).size();

        // No switch is needed when the front camera is previewed and enabled, or the rear camera
        // is previewed and switching is supported.
        if ((isFrontPreview && isFront) || (!isFrontPreview && isSupportSwitch)) {
            // 预览前向且前路可用，或预览后向且支持切换
            return;
        }
        // 预览前向，且前路文件为0个时切换
        if (isFrontPreview && frontVideoCount == 0) {
            // Any side that has no recordings is switched away from. The counts are taken on the
            // parent device and on the first associated device, so they describe the front and
            // rear recordings whichever camera is current.
            device.associatDevSwitchDev();
        }

        // 预览后向，且后路文件为0个时切换
        if (!isFrontPreview && postVideoCount == 0) {
            device.associatDevSwitchDev();
        }
    }

    private void handleQualityTips(boolean isPreview) {
        // The tip shows only in preview and only until the user dismisses it for this device;
        // false always hides it. The eMMC no-card tip is checked on its own.
        boolean isShow = !(boolean) VParams.getParam(
                VParams.getDeviceBooleanParams(device.devUuid, "device_live_quality_tips"), false)
                && isPreview;
        ViewUtils.fillVisibleOrGone(isShow, clQualityTips);
        if (isPreview && device.isSdcardUnPlugin() && device.isExtEmmc()) {
            showEmmcUnPluginTips();
        }
    }

    private void hideStatusBar() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initData() {
        // initView built these handlers before the device was known, so the real device is given
        // to them here.
        trackHandler.setDevice(device);
        guideHandler.setDevice(device);
        h265Handler.setDevice(device);
        passwordHandler.setDevice(device);


        TextView tvDeviceName = (TextView) rootView.findViewById(R.id.tv_device_name);
        tvDeviceName.setText(device.getName());
        // A device that does not record gets a grey static icon. Otherwise the background, which
        // must be an AnimationDrawable from the layout, is started.
        if (VerConstant.isNoRecording(device) || device.localNetStopRec == 1) {
            statusRecord.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_player_gray_record));
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) statusRecord.getBackground();
            animationDrawable.start();
        }

        isSupportConcurrent = VerConstant.isSupportConcurrentDevice(device);

        if (isSupportConcurrent()) {
            rulerSeekbar.updateScale(device.getCurOprDev());
            rulerSeekbar.setPlayerCtrl(mediaCtrl);
            // The ruler reports every seek. Seeks not made by the user only update the
            // playback-type label. User seeks show the thumbnail overlay. A date pick commits at
            // once through playTask; a drag loads a thumbnail through playbackThumbOmitTask, which
            // commits 2 s after the last move.
            rulerSeekbar.setRulerBarListener(new TrackRulerSeekbar.RulerBarListener() {
                @Override
                public void onSeek(TrackRulerSeekbar seekbar, SeekInfo info) {
                    if (!info.isFromUser) {
                        CameraLiveNewFragment.refreshPlaybackType(CameraLiveNewFragment.this, info);
                        return;
                    }
                    VLog.v(logTag, "info:startTime:" + info.timeMs + "info.isFromDate" + info.isFromeDate);
                    CameraLiveNewFragment.getPlaybackThumbLayout(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);
                    if (info.isFromeDate) {
                        // Picking "live" (-1) when no playback time was tagged just hides the
                        // overlay, because there is nothing to leave.
                        if (info.timeMs == -1 && CameraLiveNewFragment.getPlaybackThumbImage(CameraLiveNewFragment.this)
                                .getTag(CameraLiveNewFragment.getPlaybackThumbImage(CameraLiveNewFragment.this).getId()) == null) {
                            CameraLiveNewFragment.getPlaybackThumbLayout(CameraLiveNewFragment.this).setVisibility(View.GONE);
                            return;
                        }
                        // The tag is set to the picked time, or cleared for -1, before playTask
                        // runs, because playTask reads it through onActionPlaybackStart.
                        CameraLiveNewFragment.getPlaybackThumbImage(CameraLiveNewFragment.this).setTag(
                                CameraLiveNewFragment.getPlaybackThumbImage(CameraLiveNewFragment.this).getId(),
                                info.timeMs == -1 ? null : info.timeMs);
                        CameraLiveNewFragment.getPlayTask(CameraLiveNewFragment.this).run();
                    } else {
                        CameraLiveNewFragment.getPlaybackThumbOmitTask(CameraLiveNewFragment.this).start(info);
                    }
                }

                @Override
                public void onActionDown() {
                }

                @Override
                public void onActionUp(long timeMs) {
                }
            });
        } else {
            rulerSeekbar.setVisibility(View.GONE);
        }


        panelView.setDevice(device, new VTrackPanelView.PanelCallback() {
            @Override
            public boolean isPreview() {
                return CameraLiveNewFragment.getMediaCtrl(CameraLiveNewFragment.this) == null
                        || CameraLiveNewFragment.getMediaCtrl(CameraLiveNewFragment.this).isPreview();
            }
        }, false, false);

        // The sport view asks whether the screen is in preview, with a missing controller counted
        // as preview.
        ddSportView.setCallback(o -> isPreviewOrNoController(o));

        // Message ids handled in onMsgChange. onDestroy removes this observer from each manager.
        AppLib.getInstance().devMgr.register(265220, this);
        AppLib.getInstance().devMgr.register(263426, this);
        AppLib.getInstance().devMgr.register(262145, this);
        AppLib.getInstance().devMgr.register(265221, this);
        AppLib.getInstance().alarmMgr.register(327936, this);
        AppLib.getInstance().alarmMgr.register(327937, this);
        // Listener slot 0 is removed with the same key in onDestroy. Event type 1 always redraws
        // the ruler scale; type 0 does so only when concurrent playback is supported.
        AppLib.getInstance().liveMgr.registeLiveListener(0, new AbsLiveStateListerner() {
            @Override
            public void playbackListUpdate(int eventType, Object object) {
                VLog.v(logTag, "eventType:" + eventType);
                if ((CameraLiveNewFragment.checkSupportConcurrent(CameraLiveNewFragment.this) && eventType == 0) || (eventType == 1)) {
                    post(() -> CameraLiveNewFragment.getRulerSeekbar(CameraLiveNewFragment.this)
                            .updateScale(CameraLiveNewFragment.getDevice(CameraLiveNewFragment.this).getCurOprDev()));
                }
            }
        });
        AppLib.getInstance().devMgr.register(143369, this);
        AppLib.getInstance().devMgr.register(143401, this);
        AppLib.getInstance().devMgr.register(143408, this);
        AppLib.getInstance().localResMgr.register(197892, this);
        trackMgr.register(720897, this);
    }

    private void initListener() {
        // Every control here goes through the shared onClick and its id dispatch.
        osdView.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        snapShotIv.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        screenSwitchIv.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        bigMediaLayout.setOnClickListener(this);
        cropLandIv.setOnClickListener(this);
        snapShotLandIv.setOnClickListener(this);
        cropSnapIv.setOnClickListener(this);
        cropCancelTv.setOnClickListener(this);
        tvCropBtn.setOnClickListener(this);
        mapIv.setOnClickListener(this);
        trackIv.setOnClickListener(this);
        mapSwitchDataIv.setOnClickListener(this);
        mapExitIv.setOnClickListener(this);
        mapSnapShotIv.setOnClickListener(this);
        mapCropIv.setOnClickListener(this);
        playbackThumbLayout.setOnClickListener(this);
        ivSnapshotThumb.setOnClickListener(this);
        statusSdcard.setOnClickListener(this);
        playbackThumbImage.setOnClickListener(this);
        mediaSwitchBtn.setOnClickListener(this);
        mediaSwitchLandscapBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        smallMediaLayout.setOnClickListener(this);
        ivPanoramaSwitchLand.setOnClickListener(this);
        ivPanoramaSwitchPortrait.setOnClickListener(this);
    }

    private void initView(View view) {

        mediaLayout = (RelativeLayout) view.findViewById(R.id.rl_media_layout);
        bigMediaLayout = (LinearLayout) view.findViewById(R.id.big_surface_layout);
        // Children are clipped so that 360 views scaled larger than the container do not draw
        // outside the media area.
        mediaLayout.setClipChildren(true);
        mediaLayout.setClipToPadding(true);
        bigMediaLayout.setClipChildren(true);
        bigMediaLayout.setClipToPadding(true);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        // Takes a copy of the XML params before any recreation, for
        // createNormalSurfaceViewLayoutParams.
        if (surfaceView != null && surfaceView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            normalSurfaceViewLayoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) surfaceView.getLayoutParams());
        }
        smallMediaLayout = (LinearLayout) view.findViewById(R.id.small_surface_layout);
        surfaceViewSmall = (SurfaceView) view.findViewById(R.id.media_switch_surface);
        bufferText = view.findViewById(R.id.playback_buffer_text);


        statusLayout = (RelativeLayout) view.findViewById(R.id.rl_status_layout);
        statusRecord = (ImageView) view.findViewById(R.id.iv_record_status);
        statusSdcard = (TextView) view.findViewById(R.id.iv_sdcard_status);

        playbackThumbLayout = (ConstraintLayout) view.findViewById(R.id.playback_thumb_layout);
        viewThumbBg = view.findViewById(R.id.view_thumb_bg);
        playbackThumbTitle = (TextView) view.findViewById(R.id.playback_thumb_title);
        playbackThumbImage = (RoundImageView) view.findViewById(R.id.playback_thumb_image);
        playbackThumbTime = (TextView) view.findViewById(R.id.playback_thumb_time);

        rulerSeekbar = (TrackRulerSeekbar) view.findViewById(R.id.rl_playback_ruler);
        tvCropDuration = (TextView) view.findViewById(R.id.tv_crop_duration);
        ivSnapshotThumb = (ImageView) view.findViewById(R.id.iv_snapshot_thumb);
        tvCropBtn = (TextView) view.findViewById(R.id.tv_crop_btn);


        screenSwitchIv = (ImageView) view.findViewById(R.id.iv_screen_switch);
        modeBtn = (ImageView) view.findViewById(R.id.location_mode_btn);
        offlineView = view.findViewById(R.id.ll_offline);


        trackRootView = (RelativeLayout) view.findViewById(R.id.track_model_layout);
        vMapView = (VMapView) view.findViewById(R.id.track_data_mapview);

        tvCurrentPlaybackType = (TextView) view.findViewById(R.id.tv_current_playback_type);

        clQualityTips = (ConstraintLayout) view.findViewById(R.id.cl_quality_tips);
        ivQualityTipsClose = (ImageView) view.findViewById(R.id.iv_quality_close);

        clEmmcNoSdcardTips = (ConstraintLayout) view.findViewById(R.id.cl_emmc_no_sdcard_tips);
        ivclEmmcNoSdcardClose = (ImageView) view.findViewById(R.id.iv_emmc_no_sdcard_close);

        // The view model must exist before speedCtrlView is initialised, because the view binds to
        // its slow-play LiveData.
        playerViewModel = ViewModelUtils.getViewModel(this, PlayerViewModel.class);
        // 初始化调速控件
        speedCtrlView = view.findViewById(R.id.vpscv_live);
        speedCtrlView.initView(this, playerViewModel.getIsSlowPlaySpeed(), () -> playAtNormalSpeed(),
                () -> playAtHalfSpeed(), () -> playAtDoubleSpeed());


        panelView = (VTrackPanelView) view.findViewById(R.id.track_data_layout);

        // Handlers are built here with the current device field, which onCreateView assigns only
        // after initView, so initData passes the real device to them later.
        mapAdapter = vMapView.getAdapter();
        mapviewHandler = new PlaybackMapviewHandler(getActivity(), mapAdapter, modeBtn, offlineView, true);
        trackHandler = new PlaybackTrackHandler(device, mapviewHandler, trackCallback);
        guideHandler = new PlaybackGuideHandler(getActivity(), device, guideCallback);
        h265Handler = new PlaybackH265Handler(device, true, h265Callback);
        passwordHandler = new PlaybackPasswordHandler(getActivity(), device, passwordCallback);
        formatStorageHandler = new FormatStorageHandler(activity, formatStorageCallback);

        osdView = view.findViewById(R.id.media_osd_layout);

        ivAlbum = (ImageView) view.findViewById(R.id.iv_album);
        snapShotIv = (ImageView) view.findViewById(R.id.iv_snapshot_btn);
        ivDownload = (ImageView) view.findViewById(R.id.iv_crop_btn);

        snapShotLandIv = (ImageView) view.findViewById(R.id.iv_snapshot_btn_land);

        cropLandIv = (ImageView) view.findViewById(R.id.iv_crop_btn_land);
        cropSnapIv = (ImageView) view.findViewById(R.id.iv_crop_snapshot);

        cropCancelTv = (TextView) view.findViewById(R.id.tv_crop_cancel);

        gpsMenuRlayout = (RelativeLayout) view.findViewById(R.id.rl_gps_menu);
        mapIv = (ImageView) view.findViewById(R.id.iv_mapmode_btn);
        llMapmodeBtn = view.findViewById(R.id.ll_mapmode_btn);
        llTrackData = view.findViewById(R.id.ll_track_data);
        trackIv = (ImageView) view.findViewById(R.id.iv_track_data);
        ivLiveFragmentSRToggle = (ImageView) view.findViewById(R.id.iv_live_fragment_sr);
        ivLiveFragmentSRLandscapeToggle = (ImageView) view.findViewById(R.id.iv_live_fragment_landscape_sr);
        tvLiveFragmentSRTips= (TextView) view.findViewById(R.id.tv_live_fragment_sr_tips);
        mapCropIv = (ImageView) view.findViewById(R.id.iv_crop_mapmode);
        mapSnapShotIv = (ImageView) view.findViewById(R.id.iv_map_snapshot_btn);
        mapExitIv = (ImageView) view.findViewById(R.id.iv_exit_map);
        mapSwitchDataIv = (ImageView) view.findViewById(R.id.iv_map_track_data_btn);

        cropVideoTips = (TextView) view.findViewById(R.id.tv_crop_video_tips);

        mediaSwitchBtn = (ImageView) view.findViewById(R.id.media_switch_btn2);
        smallStreamSwitchPortrait = (TextView) view.findViewById(R.id.tv_small_stream);
        smallStreamSwitchLandscape = (TextView) view.findViewById(R.id.tv_small_stream_landscape);
        mediaSwitchLandscapBtn = (ImageView) view.findViewById(R.id.media_switch_btn1);
        backBtn = (ImageView) view.findViewById(R.id.iv_backaction);
        mediaBarLandscape = view.findViewById(R.id.media_bar_landscape);
        mediaBarLandscapeLeft = view.findViewById(R.id.media_bar_landscape_left);
        iv360Logo = (ImageView) view.findViewById(R.id.iv_360_logo);
        ivPanoramaSwitchLand = (ImageView) view.findViewById(R.id.iv_panorama_switch);
        ivPanoramaSwitchPortrait = (ImageView) view.findViewById(R.id.iv_panorama_switch_portrait);
        btnVrRatioPortrait = (ImageView) view.findViewById(R.id.btn_vr_ratio_portrait);
        btnResetVrViewLand = (ImageView) view.findViewById(R.id.btn_reset_vr_view_land);
        btnResetVrViewPortrait = (ImageView) view.findViewById(R.id.btn_reset_vr_view_portrait);
        btnToggleGyroLand = (ImageView) view.findViewById(R.id.btn_toggle_gyro_land);
        btnToggleGyroPortrait = (ImageView) view.findViewById(R.id.btn_toggle_gyro_portrait);

        ll360TabBar = (LinearLayout) view.findViewById(R.id.ll_360_tab_bar);
        tvTabFisheye = (TextView) view.findViewById(R.id.tv_tab_fisheye);
        tvTabDualSplit = (TextView) view.findViewById(R.id.tv_tab_dual_split);
        tvTabPanoramic = (TextView) view.findViewById(R.id.tv_tab_panoramic);
        tvTabVr = (TextView) view.findViewById(R.id.tv_tab_vr);
        llGyroscope = (LinearLayout) view.findViewById(R.id.ll_gyroscope);
        ivGyroscope = (ImageView) view.findViewById(R.id.iv_gyroscope);
        llFisheyeAdjust = (LinearLayout) view.findViewById(R.id.ll_fisheye_adjust);
        // 水印按钮初始化
        btnWatermarkPortrait = (ImageView) view.findViewById(R.id.btn_watermark_portrait);
        // Both watermark buttons go through onClick, which calls toggleWatermark.
        btnWatermarkPortrait.setOnClickListener(this);
        btnWatermarkLand = (ImageView) view.findViewById(R.id.btn_watermark_land);
        btnWatermarkLand.setOnClickListener(this);
        portraitCenterControls = (LinearLayout) view.findViewById(R.id.ll_portrait_center_controls);

        // Reads the stored watermark flag and syncs the buttons. The device is not known yet, so
        // the fisheye-only buttons start hidden.
        initWatermarkState();
        // 无摄像头容器
        clNoCamContainer = view.findViewById(R.id.cl_no_cam_container);

        clReversingContainer = view.findViewById(R.id.cl_reversing_container);
        rearHeadLineView = (RelativeLayout) view.findViewById(R.id.rl_rear_headline);
        frontHeadLineView = (RelativeLayout) view.findViewById(R.id.rl_front_headline);
        rearCloseIv = (ImageView) view.findViewById(R.id.iv_close_rear_headline);
        frontCloseIv = (ImageView) view.findViewById(R.id.iv_close_front_headline);
        bgFrontInstallGuide  = (ImageView) view.findViewById(R.id.bg_front_install_guide);
        bgRearInstallGuide =  (ImageView) view.findViewById(R.id.bg_rear_install_guide);
        frontMiddleLine =  (TextView)  view.findViewById(R.id.tv_front_middle_line);
        rearMiddleLine = (TextView)  view.findViewById(R.id.tv_rear_middle_line);
        ddSportView = (DDSportView) view.findViewById(R.id.ddsport_view);
        // Dismissing the quality tip is remembered per device in onQualityTipsDismissClick.
        ivQualityTipsClose.setOnClickListener(v -> onQualityTipsDismissClick(v));

        ivclEmmcNoSdcardClose.setOnClickListener(v -> onEmmcTipsCloseClick(v));
        rearCloseIv.setOnClickListener(this);
        frontCloseIv.setOnClickListener(this);
        smallStreamSwitchPortrait.setOnClickListener(this);
        smallStreamSwitchLandscape.setOnClickListener(this);
        ivLiveFragmentSRToggle.setOnClickListener(this);
        ivLiveFragmentSRLandscapeToggle.setOnClickListener(this);
        btnResetVrViewLand.setOnClickListener(this);
        btnResetVrViewPortrait.setOnClickListener(this);
        btnToggleGyroLand.setOnClickListener(this);
        btnToggleGyroPortrait.setOnClickListener(this);
        btnVrRatioPortrait.setOnClickListener(this);

        //初始化360TAB栏
        setup360TabBar();
        //初始化陀螺仪按钮
        setupGyroscopeButton();
        //初始化鱼眼调节按钮
        setupFisheyeAdjustButton();
    }

    

    private void initWatermarkState() {
        // Called on create and on each resume, so a change made on another screen is picked up.
        isWatermarkEnabled = VideoWatermarkHelper.isEnabled();
        updateWatermarkUi();
    }

    /**
     * 检查当前视图对应的 360 模式是否仍然有效。
     */
    private boolean isActive360View(int viewSeq, SurfaceView iView) {
        // A view is current only if no later swap happened, the device is still fisheye, and it is
        // still the attached 360 view.
        return viewSeq == previewViewSeq && isCurrentFishEyeDevice() && current360View == iView;
    }

    /** 标题参考线是否应该显示 */
    private boolean isHeaderReferenceShouldShow() {
        // With no device the count defaults to 3, which still passes the ≤3 check.
        return !isCancelHeaderReferenceShow && getReferenceLineGuideCount() <= 3;
    }

    /** 校准参考线是否应该显示 */
    private boolean isCalibrationReferenceShouldShow() {
        return !isCancelCalibrationReferenceShow && getReferenceLineGuideCount() <= 3;
    }

    /**
     * Shows at most one hint per call, in this order: forced password change, fisheye install
     * guide, playback guide when concurrent playback is supported and the guide has not shown,
     * then the H.265 settings dialog.
     */
    private void checkHintDialogs() {
        if(VerConstant.isNeedForceModifyPwd(device)) {
            passwordHandler.showForceModifyDialog();
            return;
        } else if (checkFishEyeInstallGuide()) {
            return;
        }
        if (!guideHandler.isAlreadyShow() && isSupportConcurrent()) {
            guideHandler.checkAndShowGuide(0L);
            return;
        }

        if(h265Handler.isNeedShow()) {
            h265Handler.checkAndSettingH265Dialog(activity);
        }
    }

    /**
     * 判断当前操作的设备是否是鱼眼设备。
     */
    private boolean isCurrentFishEyeDevice() {
        // False when no device or no current device exists.
        return device != null && device.getCurOprDev() != null && device.getCurOprDev().isFishEye;
    }

    /**
     * 判断当前视频的高宽比是否为 1.125。
     */
    private boolean isDualCamVideo() {
        // Example: a 1920x2160 stream has ratio 2160 / 1920 = 1.125, so it counts as dual camera.
        // The 0.0001 tolerance absorbs rounding in the division.
        double ratio = getCurrentPortraitVideoHeightWidthRatio();
        if (ratio <= 0) {
            return false;
        }
        return Math.abs(ratio - 1.125) < 0.0001;
    }

    private boolean isSupportConcurrent() {
        return isSupportConcurrent;
    }


    /**
     * 鱼眼设备处于前后拼接模式、且联网主设备支持 GPS 时开启。
     */
    private boolean isNetworkingFishEyeSrEnabled() {
        // True only for a fisheye device in FB_STITCH_VIEW whose networking main device supports
        // GPS. It decides whether the map and the sport dial appear over the fisheye view.
        if (!isCurrentFishEyeDevice()
                || current360Mode != Mode360.FB_STITCH_VIEW
                || device == null
                || !device.isNetworking()) {
            return false;
        }
        Device mainDevice = device.networkingMainDevice();
        return mainDevice != null && mainDevice.isSupportGps;
    }

    private void removeNormalSurfaceViewFor360() {
        // Detaches the normal surface so that the 360 view is the only render target in
        // bigMediaLayout.
        if (surfaceView != null && surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
    }

    private boolean isNoCam(){
        boolean isFrontCameraEnable = device.isFrontCamEnable();
        boolean isFrontCameraPreview = device.isFrontCamPreview();
        boolean isConnected = device.getCurOprDev() != null && device.getCurOprDev().isConnected();
        // No camera when the front camera is previewed but disabled, or the rear camera is
        // previewed but not connected. Example: front preview with the front camera disabled gives
        // true.
        boolean isNoCamera = (isFrontCameraPreview && !isFrontCameraEnable) || (!isFrontCameraPreview && !isConnected);
        return isNoCamera;
    }  //标记播放序列

    private void onInit() {
        // Messages handled in onMsgChange. Some ids are also registered in initData.
        AppLib.getInstance().devMgr.register(262145, this);
        AppLib.getInstance().devMgr.register(262148, this);
        AppLib.getInstance().devMgr.register(264449, this);
        AppLib.getInstance().devMgr.register(264452, this);
        AppLib.getInstance().devMgr.register(265221, this);
        AppLib.getInstance().devMgr.register(1114114, this);
        AppLib.getInstance().devMgr.register(1114115, this);
        AppLib.getInstance().devMgr.register(262152, this);
        AppLib.getInstance().devMgr.register(265480, this);
        AppLib.getInstance().devMgr.register(265491, this);
        AppLib.getInstance().devMgr.register(263172, this);
        AppLib.getInstance().devMgr.register(589827, this);
        AppLib.getInstance().vodService.register(1114118, this);
        AppLib.getInstance().vodService.register(1114117, this);
        AppLib.getInstance().localResMgr.register(198145, this);
        AppLib.getInstance().alarmMgr.register(327936, this);
        AppLib.getInstance().liveMgr.register(851970, this);
        AppLib.getInstance().liveMgr.register(851971, this);
        AppLib.getInstance().liveMgr.register(53252, this);
        AppLib.getInstance().liveMgr.register(53255, this);
        trackMgr.register(720897, this);
    }

    private void onMsgChange(int msgId, Object object){
        // Runs on the handler thread because msgArrival posts here. Any case that depends on the
        // message's device compares it with the current device first.
        switch (msgId){
            case 143369:
                if(device != null && !isFinished) {
                    AppLib.getInstance().phoneMgr.netMgr.startNetworkConnectTask(device, connTask);
                }
                break;
            case 143401:
                // Shows the reversing view only while the rear camera is previewed and reversing.
                // Both paths end the method.
                if (device != null && !isFinished) {
                    ViewUtils.fillVisibleOrGone(!device.isFrontCamPreview() && device.isReversing(),
                            clReversingContainer);
                    break;
                }
                return;
            case 143408:
                if(player != null) {
                    player.stop();
                }
                // The message object must be an Integer. The connect-fail dialog that follows
                // finishes the screen on confirm.
                playState = (Integer)object;
                showConnectFailDlg();
                break;
            case 197892:
                // Redraws the ruler only for changes about the current device.
                if (this.device.getCurOprDev().equals(object) && isSupportConcurrent()) {
                    rulerSeekbar.updateScale(device.getCurOprDev());
                }
                break;
            case 262145:
                runOnUi(() -> finishIfCurrentDeviceDisconnected(object));
                break;
            case 263172:
                // Rechecks the install guide only when the changed device owns the same guide.
                if (object instanceof Device && FisheyeInstallGuideHelper.isSameGuideOwner(device, (Device) object)) {
                    checkFishEyeInstallGuide();
                }
                break;
            case 263426:
                VLog.d("dev_internet", "设备离线了，" + object);
                updateMediaSwitchView();
                // The switch buttons are refreshed for every offline message, but the screen
                // closes only when the device that went offline is the current one.
                if (this.device.getCurOprDev().equals(object)) {
                    finish();
                }
                break;
            case 264449:
                runOnUi(() -> updateRecordStatusView());
                break;
            case 265220:
                updateMediaSwitchView();
                setGuideLineVisible();
                checkFishEyeInstallGuide();
                break;
            case 265221:
                setGuideLineVisible();
                if(isSupportConcurrent()) {
                    rulerSeekbar.updateScale(device.getCurOprDev());
                }
                checkFishEyeInstallGuide();
                break;
            case 265480:
                // Clears this device's playback-guide flag and its car-screen add-device guide
                // flag, then closes the activity.
                String key = String.format("%s_tagboolean", PlaybackGuideHandler.guideFlag + device.devUuid);
                Boolean disabled = Boolean.FALSE;
                VParams.putParam(key, disabled);
                VParams.putParam(String.format("hicar_add_device_guide%s_tagboolean", device.devUuid), disabled);
                activity.finish();
                break;
            case 265491:
                // A new install site is applied only when it belongs to the current fisheye device
                // and a 360 view is attached.
                if (object instanceof Device && isCurrentFishEyeDevice() && device.getCurOprDev().equals(object)) {
                    if (current360View != null) {
                        applyFishEyeInstallSite(current360View);
                    }
                }
                break;
            case 327936:
            case 327937:
                updateRecordStatusView();
                if(isSupportConcurrent()) {
                    rulerSeekbar.updateScale(device.getCurOprDev());
                }
                break;
            case 589827:
                formatStorageHandler.showFormatStorageDialog();
                break;
            case 720897:
                updateMapmodelView();
                break;
            default:
                break;
        }
    }

    private void finishIfCurrentDeviceDisconnected(Object object) {
        // Only the current device matters. The toast names it, and the main device becomes current
        // again before the screen finishes.
        if (this.device.getCurOprDev().equals(object)) {
            VToast.makeShort(MessageFormat.format(getString(R.string.device_msg_disconncet), this.device.getCurOprDev().getName()));
            device.setCurOprDev(this.device);
            finish();
        }
    }

    private void openFisheyeAdjust() {
        if (device == null) {
            return;
        }
        // The player is stopped before the adjust screen opens; onResume starts preview again on
        // return.
        if (player != null) {
            player.stop();
        }
        startActivity(FisheyeAdjustActivity.createIntent(getContext(), device));
    }

    private void logWifiTelemetry() {
        // Every failure is caught and logged, so one bad read does not stop the ticker that calls
        // this.
        try {
            WifiManager wifiManager = (WifiManager) VApplication.getApplication().getApplicationContext()
                    .getSystemService("wifi");
            if (wifiManager == null) {
                return;
            }
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return;
            }
            VLog.v(logTag, "WIFI rssi:" + connectionInfo.getRssi() + " link:" + connectionInfo.getLinkSpeed() + " freq:"
                    + connectionInfo.getFrequency() + " ssid:" + connectionInfo.getSSID());
        } catch (Throwable e) {
            VLog.e(logTag, "logWifiTelemetry:" + e);
        }
    }

    private Object isPreviewOrNoController(Object o) {
        return mediaCtrl == null || mediaCtrl.isPreview();
    }

    private void playAtNormalSpeed() {
        // Each speed calls setSpeedinessPlay with a second argument of 1. 1.0, 0.5 and 2.0 match
        // the three speed options.
        setSpeedinessPlay(1.0F);
    }

    private void playAtHalfSpeed() {
        setSpeedinessPlay(0.5F);
    }

    private void playAtDoubleSpeed() {
        setSpeedinessPlay(2.0F);
    }

    private void resetMediaLayoutFull() {
        updateMediaLayout(1.0);
    }

    private void clearSurfaceBackground() {
        // Removes the black background set on resume or playback start. handlePlayerEvent posts
        // this 200 ms after a frame event so the video shows through.
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns Unit for the Kotlin permission callback, which ignores the value, so null is
     * returned.
     */
    private Unit onCropClick(View v) {
        onActionCrop(v);
        return null;
    }

    private Unit onSnapshotClick( ) {
        onActionSnapshot();
        return null;
    }

    private void applyMediaLayoutForMode() {
        // After a rotation the cached portrait height is applied first with the zoom update
        // forced, and then each 360 mode sets its own view ratio. updateMediaLayout does nothing
        // without a 360 view, so normal video only gets the cache step.
        updateCurrentPortraitMediaHeightFromCache(true);
        switch(current360Mode) {
            case FISHEYE_VIEW:
                updateMediaLayout(1.0);
                break;
            case FB_STITCH_VIEW:
                updateMediaLayout(Mode360LayoutRatios.RATIO_FB_STITCH);
                break;
            case LR_STITCH_VIEW:
                updateLrMediaLayout();
                break;
            case VR_VIEW:
                updateMediaLayout(0.5626666666666666);
                break;
            default:
                break;
        }

    }

    /**
     * 方向变更后按当前预览状态重新刷新质量提示的展示。
     */
    private void refreshQualityTipsOnConfig() {
        // mediaCtrl is used without a null check, so this must run only after the controller
        // exists; onConfigurationChanged posts it after layout.
        handleQualityTips(mediaCtrl.isPreview());
    }


    private void onQualityTipsDismissClick(View v) {
        // Stores the dismissal for this device; passing false then hides the tip at once.
        VParams.putParam(VParams.getDeviceBooleanParams(device.devUuid, "device_live_quality_tips"), Boolean.TRUE);
        handleQualityTips(false);
    }

    private void onEmmcTipsCloseClick(View v) {
        // The close is remembered for the life of the fragment, so showEmmcUnPluginTips stays
        // quiet and the quality tip can come back.
        isEmmcUnPluginTipsClose = true;
        handleQualityTips(mediaCtrl.isPreview());
        ViewUtils.fillVisibleOrGone(false, clEmmcNoSdcardTips);
    }

    private void onSwitchAvailabilityChanged(Boolean isSwitching) {
        // null allows switching and shows the normal switch icon; any value shows the
        // cannot-switch icon.
        if (isSwitching == null) {
            fillSwitchBtn(R.drawable.player_icon_light_media_switch);
        } else {
            fillSwitchBtn(R.drawable.ic_cannot_switch_camera_normal);
        }
    }

    private void refreshOnHiddenChanged() {
        // When the fragment is shown again, the ruler jumps back to live before the install guide
        // is checked.
        if (rulerSeekbar != null && isSupportConcurrent()) {
            rulerSeekbar.seekTo(-1L, false);
        }
        checkFishEyeInstallGuide();
    }

    private Unit finishOnUnsupported() {
        finish();
        return null;
    }

    private void restart360PlaybackNextAttempt(int viewSeq, int retryCount) {
        // Each retry adds one to the count, so the limit of 30 in restart360Playback is reached
        // after about 3 seconds of 100 ms delays.
        restart360Playback(viewSeq,retryCount + 1);
    }

    private void retryPlaybackSourceNext(long startTime, int retryCount) {
        retryPlaybackSource(startTime, retryCount + 1);
    }

    private void onTab360Click(View v) {
        // Maps each tab id to its mode and switches the view at once.
        int id = v.getId();
        if (id == R.id.tv_tab_fisheye) {
            select360Tab(Mode360.FISHEYE_VIEW, true);
        } else if (id == R.id.tv_tab_dual_split) {
            select360Tab(Mode360.FB_STITCH_VIEW, true);
        } else if (id == R.id.tv_tab_panoramic) {
            select360Tab(Mode360.LR_STITCH_VIEW, true);
        } else if (id == R.id.tv_tab_vr) {
            select360Tab(Mode360.VR_VIEW, true);
        }
    }

    private void onFisheyeAdjustClick(View v) {
        openFisheyeAdjust();
    }

    private void onGyroscopeClick(View v) {
        toggleGyro();
    }

    private Unit onCameraSwitchChosen(Device frontDev, Device rearDev, Integer cameraIndex) {
        Device targetDev;
        // Index 1 is the front device and 2 the rear; any other index, such as 0, goes back to the
        // main device. This matches the 0, 1, 2 list in showCameraSwitchPopup.
        if (cameraIndex == 1) {
            targetDev = frontDev;
        } else if (cameraIndex == 2) {
            targetDev = rearDev;
        } else {
            targetDev = device;
        }
        switchToDevice(targetDev);
        return Unit.INSTANCE;
    }

    private void refreshPhoneLocation() {
        // Asks the phone location manager for a fix. A missing fix still calls updateLocation with
        // null so the map handler is told.
        VLocationInfo vLocationInfo = AppLib.getInstance().gpsMgr.bdLocMgr.getLocation(3);
        if (vLocationInfo != null && vLocationInfo.getLatLng() != null) {
            updateLocation(vLocationInfo.getLatLng(), true);
        } else {
            updateLocation(null, true);
        }
    }

    private Unit onMapLocationCheck(Integer integer) {
        if (mapviewHandler == null) {
            return null;
        }
        // Runs every second from startMapUpdateCheck. A refresh less than 10 s old is left alone.
        // Example: a last refresh 12000 ms ago is 10000 ms or more, so a phone location is fetched
        // on a background thread. A time of 0 means no refresh has happened yet, which is only
        // logged.
        long lastRefreshTime = mapviewHandler.getLocRefreshTime();
        if (lastRefreshTime != 0) {
            long offset = System.currentTimeMillis() - lastRefreshTime;
            if (offset < 10 * 1000) {
                VLog.d(logTag,"diff = "+offset + "，上次刷新时间比较新，不作处理");
            } else {
                VLog.d(logTag,"diff = "+offset + "，很久没有定位了，进行一次手机定位");
                AsyncUtils.runOnBg(() -> refreshPhoneLocation());
            }
        } else {
            VLog.d(logTag,"定位刷新时间非法，请检查是否没有进行定位刷新");
        }
        return null;
    }

    private void resetVrView() {
        // Only the VR view has a sensor orientation to reset.
        if (current360Mode == Mode360.VR_VIEW && vrView != null) {
            vrView.resetSensorRotation();
        }
    }

    private void applySurfaceIfActive(int viewSeq, SurfaceView iView, Surface surface, boolean isStreamModelChangeByThird) {
        // Checks again that the view is current, because this may run from a post after another
        // swap. A player reused for the swap keeps its stream, so restart happens only for a new
        // player.
        if (isActive360View(viewSeq, iView) && player != null) {
            player.setSurface(surface);
            if (!isStreamModelChangeByThird) {
                restart360Playback();
            }
        }
    }

    private void switch360ViewSurfaceReady(int viewSeq, SurfaceView iView,boolean isStreamModelChangeByThird, Surface surface) {
        if (!isActive360View(viewSeq, iView)) {
            return;
        }
        // Before the new player exists the work is posted to bigMediaLayout; applySurfaceIfActive
        // then checks both the view and the player again.
        Runnable configRunnable = () -> applySurfaceIfActive(viewSeq, iView, surface, isStreamModelChangeByThird);
        if (player != null) {
            configRunnable.run();
        } else if (bigMediaLayout != null) {
            bigMediaLayout.post(configRunnable);
        }
    }

    /**
     * VR surface-ready path: gives the surface to the player and, for a new player, restarts
     * playback, but only while the view is still current.
     */
    private Unit switch360FisheyeSurface(int viewSeq, FisheyeSphericalView view, boolean isStreamModelChangeByThird, Surface surface) {
        if (isActive360View(viewSeq, view)) {
            if(player != null) {
                player.setSurface(surface);
                if (!isStreamModelChangeByThird) {
                    restart360Playback();
                }
            }
        }
        return null;
    }

    /**
     * LR surface-ready path, with the same currency check and restart rule as the VR path.
     */
    private Unit switch360LrSurface(int viewSeq, FisheyeLRView view, boolean isStreamModelChangeByThird, Surface surface) {
        if (isActive360View(viewSeq, view)) {
            if(player != null) {
                player.setSurface(surface);
                if (!isStreamModelChangeByThird) {
                    restart360Playback();
                }
            }
        }
        return null;
    }

    /**
     * FB surface-ready path, with the same currency check and restart rule as the VR path.
     */
    private Unit switch360FbSurface(int viewSeq, FisheyeFBView view, boolean isStreamModelChangeByThird, Surface surface) {
        if (isActive360View(viewSeq, view)) {
            if(player != null) {
                player.setSurface(surface);
                if (!isStreamModelChangeByThird) {
                    restart360Playback();
                }
            }
        }
        return null;
    }

    private boolean isLivePlayerSession() {
        // True only for an RTSP Exo player that is currently live while the controller is neither
        // in playback nor switching. switch360View can then keep the player and only change its
        // render view.
        return !(!(player instanceof RtspDecodAndExoPlayerLib)
                || !((RtspDecodAndExoPlayerLib) player).curIsLive
                || (mediaCtrl != null && (mediaCtrl.isPlayback() || mediaCtrl.isSwitching())));
    }

    private void restartWhenSurfaceReady(int viewSeq, SurfaceView iView) {
        // Runs from runWhenSurfaceReady and restarts only if the view is still current.
        restart360PlaybackIfActive(viewSeq, iView);
    }

    private void restoreNormalPreviewView(int viewSeq) {
        // Skips a restore that a newer 360 switch has replaced, or that no longer applies because
        // a 360 view or fisheye device came back.
        if (viewSeq != restart360PlaybackSeq || current360View != null || isCurrentFishEyeDevice()) {
            VLog.d(logTag, "[restore-normal] skip stale restart, restoreSeq=" + viewSeq + " currentSeq=" + restart360PlaybackSeq + " current360View=" + (current360View != null) + " isFishEye=" + isCurrentFishEyeDevice());
            return;
        }
        restart360Playback(viewSeq, 0);
    }

    // 计算竖屏下媒体区域的高度，扣除顶部偏移、刻度条和底部栏所占的高度。
    private int resolvePortraitMediaHeightPx(int screenWidth, int rootHeight, double ratio) {
        // Example: width 1080 at ratio 0.5625 gives a target of 608. With root height 2200 and
        // media top 200, 2000 px remain; a ruler measured at 198 px leaves 1802; a 336 px bottom
        // bar (112 dp at 3x) leaves 1466; the result is min(608, 1466) = 608. It is never below 1.
        int targetMediaHeightPx = Math.max(1, (int) Math.round(screenWidth * ratio));
        // The root height is used only when the root has been measured at the same width;
        // otherwise the screen height passed in is used.
        int availableRootHeightPx = rootView != null && rootView.getWidth() == screenWidth && rootView.getHeight() > 0
                ? rootView.getHeight() : rootHeight;
        int availableHeightPx = availableRootHeightPx;
        if (mediaLayout != null) {
            availableHeightPx -= Math.max(0, mediaLayout.getTop());
        }
        if (rulerSeekbar != null && rulerSeekbar.getVisibility() != View.GONE) {
            int rulerHeightPx = rulerSeekbar.getHeight();
            if (rulerHeightPx <= 0) {
                // A ruler that has not been measured yet counts as 66 dp, so the first layout
                // already leaves room for it.
                rulerHeightPx = DisplayUtils.dip2px(getActivity(), 66);
            }
            availableHeightPx -= rulerHeightPx;
        }
        int bottomBarHeightPx = DisplayUtils.dip2px(getActivity(), 112);
        return Math.min(targetMediaHeightPx, Math.max(1, availableHeightPx - bottomBarHeightPx));
    }

    private void restart360Playback()
    {
        // Starts a new generation, so every older pending restart or retry stops at its sequence
        // check.
        restart360Playback(++restart360PlaybackSeq, 0);
    }

    private void restart360PlaybackIfActive(int seq, SurfaceView target)
    {
        // Restarts only for the view still attached; a callback from a replaced view does nothing.
        if (!isActive360View(seq, target)) {
            return;
        }
        restart360Playback();
    }

    private void restart360PlaybackWhenSurfaceReady(SurfaceView target, int seq)
    {
        if (target == null) {
            return;
        }
        runWhenSurfaceReady(target, () -> restartWhenSurfaceReady(seq, target));
    }

    private void restoreNormalPreviewViewIfNeeded() {
        // Both counters are bumped first, so any callback or retry still pending from a 360 view
        // is ignored after the restore.
        previewViewSeq++;
        restart360PlaybackSeq++;
        int restoreSeq = restart360PlaybackSeq;
        // The surface must be put back when a 360 view was showing, when it is missing, or when it
        // is no longer a child of bigMediaLayout. Just making it visible again is enough when it
        // is only hidden.
        boolean reattachSurfaceView = current360View != null
                || surfaceView == null
                || surfaceView.getParent() != bigMediaLayout;
        boolean restore = reattachSurfaceView || surfaceView.getVisibility() != View.VISIBLE;
        VLog.d(logTag, "[restore-normal] restoreSeq=" + restoreSeq
                + " needRestore=" + restore
                + " needRecreateSurfaceView=" + reattachSurfaceView
                + " hadCurrent360View=" + (current360View != null));
        // Gives tap handling back to the overlay and the container, undoing
        // configureInteractive360Touch.
        if (osdView != null) {
            osdView.setClickable(true);
            osdView.setOnTouchListener(null);
        }
        if (bigMediaLayout != null) {
            bigMediaLayout.setClickable(true);
            bigMediaLayout.setOnTouchListener(null);
            bigMediaLayout.setGravity(Gravity.NO_GRAVITY);
        }
        vrView = null;
        lrView = null;
        fbView = null;
        if (current360View != null && bigMediaLayout != null) {
            bigMediaLayout.removeView(current360View);
            current360View = null;
        }
        if (restore) {
            ensureNormalSurfaceViewAttached(reattachSurfaceView);
        }
        // Only a real restore with a controller present rebuilds the player; otherwise the view
        // changes above are all that happen.
        if (!restore || lightPlayerController == null) {
            return;
        }
        // The resume time is saved before the old player is destroyed, and restart360Playback uses
        // it once the new surface is ready.
        pending360ResumePlaybackTimeMs = capturePlaybackResumeTimeMs();
        detachPlayersFromController();
        if (player != null) {
            player.stop();
            player.destory();
            player = null;
        }
        player = createMediaPlayer();
        bindPlayersToController();
        updateSurfaceView();
        // Restores playback only once the normal surface is valid, and only if no newer switch has
        // happened by then.
        runWhenSurfaceReady(surfaceView, () -> restoreNormalPreviewView(restoreSeq));
    }

    private void resumePlaybackOrPreview(long playbackTimeMs) {
        if (mediaCtrl != null && mediaCtrl.isPlayback()) {
            LightLivePlayerController.PlaybackInfo playbackInfo = null;
            // Looks up the playback entry at the saved second. Example: 125400 ms is 125 s. A
            // missing time or entry restarts playback from the ruler tag through
            // onActionPlaybackStart.
            if (playbackTimeMs > 0) {
                playbackInfo = mediaCtrl.getPlaybackInfo(playbackTimeMs / 1000);
            }
            if (playbackInfo != null) {
                VLog.d(logTag, "resumePlaybackOrPreview: resume playback at " + playbackTimeMs);
                mediaCtrl.toPlayback2(playbackInfo);
            } else {
                onActionPlaybackStart();
            }
            return;
        }
        onActionPreviewStart();
    }

    private void retryPlaybackSource(long playbackTimeMs, int retryCount) {
        // Nothing happens while paused or without a controller or player.
        if (mediaCtrl == null || player == null || !isResumed()) {
            return;
        }
        if (mediaCtrl.isSwitching()) {
            // While the controller is switching, it tries again every 100 ms, up to 30 times,
            // about 3 s, and then gives up.
            if (retryCount < 30) {
                handler.postDelayed(() -> retryPlaybackSourceNext(playbackTimeMs, retryCount), 100);
            } else {
                VLog.w(logTag, "retryPlaybackSource: controller is still switching, give up retry");
            }
            return;
        }
        // A fresh playback proxy is made before playback resumes at the saved time.
        mediaCtrl.resetPlaybackProxy();
        resumePlaybackOrPreview(playbackTimeMs);
    }

    private void runWhenSurfaceReady(SurfaceView target, Runnable task) {
        if (target == null || task == null) {
            return;
        }
        SurfaceHolder holder = target.getHolder();
        // Runs at once when the surface is already valid. Otherwise a one-shot callback runs the
        // task on surfaceCreated and then removes itself, so it fires only once.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            task.run();
            return;
        }
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                surfaceHolder.removeCallback(this);
                task.run();
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
            }
        });
    }

    static TrackService getTrackService(CameraLiveNewFragment fragment) {
        return fragment.trackMgr;
    }

    private void select360Tab(Mode360 mode, boolean switchView) {
        // The tab and mode arrays share positions, so each tab is matched to its mode by index.
        // Missing tabs are skipped.
        TextView[] tabs = {tvTabFisheye, tvTabDualSplit, tvTabPanoramic, tvTabVr};
        Mode360[] modes = {Mode360.FISHEYE_VIEW, Mode360.FB_STITCH_VIEW,
                Mode360.LR_STITCH_VIEW, Mode360.VR_VIEW};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) continue;
            boolean selected = (modes[i] == mode);
            tabs[i].setSelected(selected);
            // The selected tab gets the highlight background, white text and a medium font; the
            // others get 70% white and the default font.
            tabs[i].setBackgroundResource(selected
                    ? R.drawable.bg_360_tab_selected : 0);
            tabs[i].setTextColor(selected
                    ? 0xFFFFFFFF : getResources().getColor(R.color.white_alpha70));
            tabs[i].setTypeface(selected
                    ? android.graphics.Typeface.create("sans-serif-medium",
                    android.graphics.Typeface.NORMAL)
                    : android.graphics.Typeface.DEFAULT);
        }
        // false only restyles the tabs, for callers that have already switched the view.
        if (switchView) {
            switch360Mode(mode);
        }
    }

    private void setCtrlViewVisible(boolean visible, boolean offlineVisible){
        // A fisheye device without the networking SR dial always hides the GPS menu, whatever the
        // visibility requested.
        if(isCurrentFishEyeDevice() && !isNetworkingFishEyeSrEnabled()){
            ViewUtils.fillVisibleOrInvisible(visible, rootView.findViewById(R.id.cl_ctrl_normal));
            gpsMenuRlayout.setVisibility(View.GONE);
        }
        else {
            ViewUtils.fillVisibleOrInvisible(visible, rootView.findViewById(R.id.cl_ctrl_normal), gpsMenuRlayout);
        }
        // The offline hint has its own visibility, so map mode can show it while the controls are
        // hidden.
        ViewUtils.fillVisibleOrInvisible(offlineVisible, offlineView);
    }

    private void setGuideLineVisible(){
        if(device == null) return;
        // Fisheye devices never show lane guide lines.
        if(isCurrentFishEyeDevice()){
            ViewUtils.fillVisibleOrGone(false, frontHeadLineView, rearHeadLineView);
            return;
        }

        // A device that can switch cameras shows only the line for the camera in use. Other
        // devices show only the front line.
        if(device.isSupportSwitch()){
            boolean isPostCamDev = device.getCurOprDev().isPostCamDev();
            ViewUtils.fillVisibleOrGone(isPostCamDev && getRearGuideLineSwitch(), rearHeadLineView);
            ViewUtils.fillVisibleOrGone(!isPostCamDev && getFrontGuideLineSwitch(), frontHeadLineView);
        } else {
            ViewUtils.fillVisibleOrGone(false, rearHeadLineView);
            ViewUtils.fillVisibleOrGone(getFrontGuideLineSwitch(), frontHeadLineView);
        }
    }

    private void setSpeedinessPlay(float speed){
        // The second argument is always 1 here.
        if(player != null){
            player.setSpeedinessPlay(speed, 1);
        }
    }

    // ==================== 360视图逻辑 ====================

    /**
     * 初始化底部 Tab 栏
     */
    private void setup360TabBar() {
        // All four tabs share one listener that switches by view id.
        if (tvTabFisheye == null) return;
        View.OnClickListener tabClick = v -> onTab360Click(v);
        tvTabFisheye.setOnClickListener(tabClick);
        tvTabDualSplit.setOnClickListener(tabClick);
        tvTabPanoramic.setOnClickListener(tabClick);
        tvTabVr.setOnClickListener(tabClick);
    }

    /**
     * 初始化校准按钮点击
     */
    private void setupFisheyeAdjustButton() {
        if (llFisheyeAdjust == null) return;
        llFisheyeAdjust.setOnClickListener(v -> onFisheyeAdjustClick(v));
    }

    /**
     * 初始化陀螺仪按钮点击
     */
    private void setupGyroscopeButton() {
        if (llGyroscope == null) return;
        llGyroscope.setOnClickListener(v -> onGyroscopeClick(v));
    }

    /**
     * 切换360模式
     */
    private void switch360Mode(Mode360 mode) {
        // Ignores null or the current mode. Otherwise the new mode is stored, so later screens and
        // restarts open in it, and the view is rebuilt.
        if (mode == null) return;
        if (current360Mode == mode) return;

        current360Mode = mode;
        Mode360StateStore.setMode(mode);
        update360ButtonState();
        select360Tab(mode, false);
        updateVrButtonsVisibility();

        switch360View();
    }

    private void switch360View(){
        switch360View(false);
    }

    private void switchSmallStream(boolean startSmallStream){
        // No change when the device is unknown, the controller is missing, or the requested stream
        // is already active.
        Device curDev = device == null ? null : device.getCurOprDev();
        if(curDev  == null) return;
        if(mediaCtrl == null) return;
        if(curDev.isStartSmallStream == startSmallStream) return;
        curDev.isStartSmallStream = startSmallStream;
        updateSmallStreamView();
        // Reopens the same moment on the new stream. Example: 125400 ms is looked up at second
        // 125. Without a playback entry, live preview is forced to restart on the new stream.
        LightLivePlayerController.PlaybackInfo playInfo = mediaCtrl.getPlaybackInfo(mediaCtrl.getPlaybackTimeMs()/1000);
        if (playInfo == null) {
            onActionPreviewStart(true);
        } else {
            mediaCtrl.toPlayback2(playInfo);
        }
    }

    private void showNoMoreMemoryDlg() {
        // Posted to the application UI handler, so it can be called from any thread.
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = VApplication.getApplication().getResources()
                        .getDisplayMetrics();
                // The dialog is 80% of the screen width and 28% of its height, for example 864x672
                // px on a 1080x2400 screen. It cannot be cancelled with back.
                int width = (int) (dm.widthPixels * 0.8);
                int height = (int) (dm.heightPixels * 0.28);
                InfoSimpleDlg dlg = new InfoSimpleDlg(getContext(),
                        getString(R.string.play_live_file_exit_down_storage_doorsill_hint), width, height);
                dlg.setTileText(getContext().getString(R.string.title_no_more_memory));
                dlg.isBackCancel = false;
                dlg.setConfirmBtnText(getString(R.string.comm_btn_confirm1));
                dlg.title.setTextSize(16);
                dlg.text.setTextSize(14);
                dlg.confirm.setTextSize(17);
                dlg.confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff5d64));
                dlg.setCancelVisible(false);
                dlg.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                    }
                });
                dlg.show();
            }
        });
    }

    private void showConnectFailDlg(){
        // A dialog already showing is dismissed before a new one is made, so only one is visible.
        if(simpleTipDialog != null){
            if(simpleTipDialog.isShowing()) {
                simpleTipDialog.dismiss();
            }
        }
        simpleTipDialog = new SimpleDialog(activity);
        simpleTipDialog.setSimpleDes(R.string.device_intoalbum_tips);
        simpleTipDialog.setSimpleCancelVisible(false);
        simpleTipDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter(){
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                // Confirming closes the screen.
                finish();
            }
        });
        simpleTipDialog.show();
    }

    private void showEmmcUnPluginTips(){
        // Once the user closes this tip it stays hidden for the life of the fragment.
        if(isEmmcUnPluginTipsClose){
            return;
        }
        if(device.getNetworkingCurOprDev().isExtEmmc() && device.getNetworkingCurOprDev().isSdcardUnPlugin()){
            ViewUtils.fillVisibleOrGone(true,clEmmcNoSdcardTips);
            // The quality tip is hidden so the two tips never show together.
            handleQualityTips(false);
        }
    }

    private void showSmallOrBigStreamPopWindow(View parentView) {
        Device curDev = device == null ? null : device.getCurOprDev();
        if(curDev  == null) return;
        View view = View.inflate(getActivity(), R.layout.popupwindow_camera_live_portrait, null);
        // The landscape anchor uses its own popup background and opens 65 dp higher.
        if(parentView.getId() == smallStreamSwitchLandscape.getId()){
            view.findViewById(R.id.ll_small_or_big_stream_popwindow).setBackground(getResources().getDrawable(R.drawable.bg_small_stream_popuwindow_landscape));
        }
        TextView hdQualityTextView = view.findViewById(R.id.tv_palyer_2k_palyback_qualit_of_hd);
        TextView ndQualityTextView = view.findViewById(R.id.tv_palyer_2k_palyback_qualit_of_nd);

        // The active stream is shown in red.
        if(curDev.isStartSmallStream){
            ndQualityTextView.setTextColor(getResources().getColor(R.color.color_e60a14));
        }
        else {
            hdQualityTextView.setTextColor(getResources().getColor(R.color.color_e60a14));
        }

        final PopupWindow popWindow = new PopupWindow(view,
                DisplayUtils.dip2px(getContext(), 92), DisplayUtils.dip2px(getContext(), 80));
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow.update();
        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        int[] location = new int[2];
        parentView.getLocationOnScreen(location); // get the anchor location on screen
        int xPos = location[0];
        int yPos = location[1];
        if(parentView.getId() == smallStreamSwitchLandscape.getId()) {
            yPos -= DisplayUtils.dip2px(getContext(), 65);
        }

        // The popup opens 97 dp to the left of the anchor at the anchor's height.
        popWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, xPos - DisplayUtils.dip2px(getContext(), 97), yPos);

        hdQualityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                //切换高清
                CameraLiveNewFragment.applySmallStream(CameraLiveNewFragment.this, false);
            }
        });
        ndQualityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                //切换流畅
                CameraLiveNewFragment.applySmallStream(CameraLiveNewFragment.this, true);
            }
        });
    }

    private void showCameraSwitchPopup(Device device1, Device device2) {
        Context context = getActivity();
        if (context == null) return;

        Device curOprDev = device.getCurOprDev();
        int currentCameraId = 0;
        // 0 means the main device is current, 1 means device1, and any other device is treated as
        // 2, the rear camera.
        if (curOprDev != null && curOprDev != device) {
            currentCameraId = (curOprDev == device1) ? 1 : 2;
        }

        List<Integer> cameraList = Arrays.asList(0, 1, 2);

        View anchorView = isPortrait() ? mediaSwitchBtn : mediaSwitchLandscapBtn;
        new XPopup.Builder(context)
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .atView(anchorView)
                .offsetX(-DisplayUtils.dip2px(context, 10))
                .offsetY((int) ((118 * context.getResources().getDisplayMetrics().density) + anchorView.getHeight()) / 2)
                .popupPosition(PopupPosition.Left)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .isLightStatusBar(!isPortrait())
                .asCustom(new CameraSwitchPopup(context)
                        .init(cameraList, currentCameraId,
                                (selectedCameraId) -> onCameraSwitchChosen(device1, device2, selectedCameraId)))
                .show();
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Clears full-screen mode and the no-limits layout flag, reversing hideStatusBar.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attributes);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void startWatermarkTicker() {
        // Any pending tick is removed first, so calling this again never leaves two tickers
        // running.
        handler.removeCallbacks(watermarkTicker);
        handler.post(watermarkTicker);
    }

    private void stopWatermarkTicker() {
        handler.removeCallbacks(watermarkTicker);
    }

    // 启动 Wifi 遥测定时任务，每 500ms 执行一次
    private void startWifiTelemetry() {
        // Any pending run is removed first, so resuming twice still gives one ticker.
        handler.removeCallbacks(wifiTelemetryTicker);
        handler.post(wifiTelemetryTicker);
    }

    /**
     * 停止定时器
     */
    private void stopWifiTelemetry() {
        handler.removeCallbacks(wifiTelemetryTicker);
    }

    private void startMapUpdateCheck(){
        // Runs onMapLocationCheck about Integer.MAX_VALUE times with a period argument of 1000. It
        // uses the view lifecycle's coroutine scope, so it ends when the view is destroyed.
        TimeKtUtils.timeSchedule(
                Integer.MAX_VALUE,
                (it) -> onMapLocationCheck(it),
                () -> emptyMapUpdateCallback(),
                1000,
                LifecycleKt.getCoroutineScope(getViewLifecycleOwner().getLifecycle()));
    }
    private void switchToDevice(Device device) {
        // A null target means there is no camera to switch to; the user gets a toast and nothing
        // changes.
        if(device == null){
            VLog.v(logTag,"associatDevSwitchDev fail");
            VToast.makeShort(getStrings(R.string.title_switch_device));
            return;
        }

        this.device.setCurOprDev(device);
        if(getActivity() != null){
            ((CameraLiveActivity)getActivity()).changeTitleBar(2);
        }
        if(this.device.isNetworking()){
            rulerSeekbar.updateScale(this.device.getCurOprDev());
        }
        LightLivePlayerController.PlaybackInfo pbInfo = mediaCtrl.getPlaybackInfo();
        // Preview counts as the case when the controller has no playback entry or is in preview.
        boolean isSwitch2Priview = pbInfo==null||mediaCtrl.isPreview();
        boolean is360Switch = current360View != null || isCurrentFishEyeDevice();
        // 如果界面当前为预览界面
        if(isSwitch2Priview) {
            // For 360 devices, update360ButtonsVisibility rebuilds the fisheye view or restores
            // the normal one for the new camera.
            if (is360Switch) {
                // 360: 重新检查按钮显示状态
                update360ButtonsVisibility();
            } else {
                // 普通: 正常预览切换逻辑
                mediaCtrl.invalidatePlayerRequests();
                // For normal video the old player's requests are cancelled and the player is
                // destroyed before a forced preview start on the new camera.
                player.setPreviewCodeStreamExToCallBack(true);
                player.destory();
                onActionPreviewStart(true);
            }
        }else {
            // 远程回放状态下切换设备
            pbInfo = mediaCtrl.getPlaybackInfo(mediaCtrl.getPlaybackTimeMs()/1000);
            if (pbInfo == null) {
                // 如果在新设备无此时间点录像, 切回预览
                onActionPreviewStart(true);
            }else {
                // 有此时间点录像, 继续回放
                mediaCtrl.toPlayback2(pbInfo);
            }
            // 远程回放状态: 恢复360按钮显示
            update360ButtonsVisibility();
        }
        checkFishEyeInstallGuide();
    }

    private void switchToNext360Mode() {
        // Cycle order: fisheye, front-back stitch, left-right stitch, VR, then fisheye again.
        Mode360 next = Mode360.FISHEYE_VIEW;
        switch (current360Mode) {
            case FISHEYE_VIEW:
                next = Mode360.FB_STITCH_VIEW;
                break;
            case FB_STITCH_VIEW:
                next = Mode360.LR_STITCH_VIEW;
                break;
            case LR_STITCH_VIEW:
                next = Mode360.VR_VIEW;
                break;
            case VR_VIEW:
                next = Mode360.FISHEYE_VIEW;
                break;
        }
        switch360Mode(next);
    }

    private void syncGyroStateFromStore() {
        // Picks up a gyroscope change made elsewhere and changes the icons and VR sensor only when
        // it differs.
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

    private void toggleGyro() {
        // Stores the new flag so other screens and later VR views use it.
        isGyroEnabled = !isGyroEnabled;
        VrGyroStateStore.setEnabled(isGyroEnabled);
        if(vrView != null){
			vrView.setUseSensorRotation(isGyroEnabled);
		}
        updateGyroButtonIcon();
    }

    private void toggleVrRatio() {
        // Only VR_VIEW has the 9:16 option. The whole layout is recomputed, then the VR view ratio
        // is applied.
        if (current360Mode != Mode360.VR_VIEW) {
            return;
        }
        isVr916Ratio = !isVr916Ratio;
        updateVrRatioButtonIcon();
        updateLayoutByOrientation();
        updateMediaLayout(0.5626666666666666);
    }

    private void toggleWatermark() {
        // Stores the flag and updates both icons and the overlay at once; the ticker keeps
        // refreshing it.
        isWatermarkEnabled = !isWatermarkEnabled;
        VideoWatermarkHelper.setEnabled(isWatermarkEnabled);
        updateWatermarkUi();
    }

    private void update360ButtonState() {
        update360EntryButtonState();
        updatePreviewZoomButtonState();
    }

    private void update360ButtonsVisibility() {
        // Called from onStart and after camera switches. Fisheye devices restore the stored mode
        // and rebuild the 360 view when a controller exists. Other devices hide every 360 control
        // and put the normal surface back.
        syncGyroStateFromStore();
        boolean isFishEyeDevice = isCurrentFishEyeDevice();
        if (isFishEyeDevice) {
            if (ll360TabBar != null) {
                // With a tab bar the tabs replace the logo in portrait, and only the landscape
                // switch button stays.
                ll360TabBar.setVisibility(isPortrait() ? View.VISIBLE : View.GONE);
                ViewUtils.fillVisibleOrGone(false, iv360Logo, ivPanoramaSwitchPortrait);
                ViewUtils.fillVisibleOrGone(true, ivPanoramaSwitchLand);
            } else {
                ViewUtils.fillVisibleOrGone(true, iv360Logo, ivPanoramaSwitchLand, ivPanoramaSwitchPortrait);
            }

            // 恢復上次存儲的模式
            current360Mode = Mode360StateStore.getMode();
            update360ButtonState();
            // 更新 tab 選中狀態
            select360Tab(current360Mode, false);
            updateVrButtonsVisibility();
            // 立即切换到存储的模式
            if (lightPlayerController != null) {
                switch360View();
            }
        } else {
            ViewUtils.fillVisibleOrGone(false, iv360Logo, ivPanoramaSwitchLand, ivPanoramaSwitchPortrait,
                    btnResetVrViewLand, btnResetVrViewPortrait, btnToggleGyroLand, btnToggleGyroPortrait);
            if (ll360TabBar != null) {
                ll360TabBar.setVisibility(View.GONE);
            }
            if (llGyroscope != null) {
                llGyroscope.setVisibility(View.GONE);
            }
            if (llFisheyeAdjust != null) {
                llFisheyeAdjust.setVisibility(View.GONE);
            }
            restoreNormalPreviewViewIfNeeded();
        }
        updateWatermarkUi();
        updateLayoutByOrientation();
    }
    
    private void update360EntryButtonState() {
        if (iv360Logo != null) {
            iv360Logo.setImageResource(R.drawable.panoramic_360);
        }
    }

	private void updateCurrentPlaybackType(SeekInfo seekSelect) {
		// Order of precedence: emergency, parking, AI radar; any other segment hides the label.
		if (seekSelect.isGevent) {
			ViewUtils.fillVisibleOrGone(true, tvCurrentPlaybackType);
			tvCurrentPlaybackType.setText(getString(R.string.attention_urgent));
			tvCurrentPlaybackType.setTextColor(getResources().getColor(R.color.color_red_ff0000));
		} else if (seekSelect.isTlms) {
			ViewUtils.fillVisibleOrGone(true, tvCurrentPlaybackType);
			tvCurrentPlaybackType.setText(getString(R.string.attention_parking));
			tvCurrentPlaybackType.setTextColor(getResources().getColor(R.color.color_f5c83d));
		} else if (seekSelect.isAiRadarEvent) {
			ViewUtils.fillVisibleOrGone(true, tvCurrentPlaybackType);
			tvCurrentPlaybackType.setText(getString(R.string.attention_ai_radar));
			tvCurrentPlaybackType.setTextColor(getResources().getColor(R.color.color_4b8fcc));
		} else {
			ViewUtils.fillVisibleOrGone(false, tvCurrentPlaybackType);
		}
	}

	private void updateCurrentPortraitMediaHeightFromCache(boolean appearanceChanged) {
		// Uses the cache for whichever state is current and does nothing without a controller.
		if (mediaCtrl != null) {
			updatePortraitMediaHeightFromCache(mediaCtrl.isPlayback(), appearanceChanged);
		}
	}

	private void updateFisheyeSideEntryVisibility() {
		boolean isFisheye = isCurrentFishEyeDevice();
		// The side entries show in portrait, or in landscape while the overlay is shown. Gyroscope
		// is for VR and adjustment is for the plain fisheye mode.
		boolean shouldShowSideEntry = isPortrait() || isLandOsdShown;
		ViewUtils.fillVisibleOrGone(shouldShowSideEntry && isFisheye && current360Mode == Mode360.VR_VIEW, llGyroscope);
		ViewUtils.fillVisibleOrGone(shouldShowSideEntry && isFisheye && current360Mode == Mode360.FISHEYE_VIEW, llFisheyeAdjust);
	}

	private void updateGyroButtonIcon() {
        // The landscape and portrait bar buttons use the video-style icons; the side entry uses
        // the other set.
        int landIcon = isGyroEnabled ?
                R.drawable.ic_360_gyro_on_video : R.drawable.ic_360_gyro_off_video;
        int portraitIcon = isGyroEnabled ?
                R.drawable.ic_360_gyro_on : R.drawable.ic_360_gyro_off;

        if (btnToggleGyroLand != null) {
            btnToggleGyroLand.setImageResource(landIcon);
        }
        if (btnToggleGyroPortrait != null) {
            btnToggleGyroPortrait.setImageResource(landIcon);
        }
        if (ivGyroscope != null) {
            ivGyroscope.setImageResource(portraitIcon);
        }
    }

    private void updateLayoutByOrientation() {
        // Needs both the player and the controller, because it pushes the new parent sizes to the
        // player.
        if(player==null || mediaCtrl ==null){
            VLog.e(logTag,"playerLib "+player+" mediaCtrl"+mediaCtrl);
            return;
        }
        DisplayMetrics displayMetrics= DisplayUtils.getDisplaySize(activity);
        ImageView backIv = (ImageView) rootView.findViewById(R.id.iv_backaction);
        View actionBar=rootView.findViewById(R.id.rl_actionbar);
        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams)mediaLayout.getLayoutParams();
        RelativeLayout.LayoutParams smallMediaParams = (RelativeLayout.LayoutParams)smallMediaLayout.getLayoutParams();
        RelativeLayout.LayoutParams seekerParams = (RelativeLayout.LayoutParams)rulerSeekbar.getLayoutParams();
        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams)statusLayout.getLayoutParams();
        RelativeLayout.LayoutParams ivSnapshotThumbParams = (RelativeLayout.LayoutParams)ivSnapshotThumb.getLayoutParams();
        ConstraintLayout.LayoutParams bgRearInstallGuideParams = (ConstraintLayout.LayoutParams) bgRearInstallGuide.getLayoutParams();

        ConstraintLayout.LayoutParams bgFrontInstallGuideParams = (ConstraintLayout.LayoutParams) bgFrontInstallGuide.getLayoutParams();
        ConstraintLayout.LayoutParams frontMiddleLineParams = (ConstraintLayout.LayoutParams) frontMiddleLine.getLayoutParams();
        ConstraintLayout.LayoutParams rearMiddleLineParams = (ConstraintLayout.LayoutParams) rearMiddleLine.getLayoutParams();
        ConstraintLayout.LayoutParams frontCloseLineParams = (ConstraintLayout.LayoutParams) frontCloseIv.getLayoutParams();
        ConstraintLayout.LayoutParams rearCloseLineParams = (ConstraintLayout.LayoutParams) rearCloseIv.getLayoutParams();

        if(isPortrait()){//竖屏
            VLog.v(logTag,"potrait;width:"+displayMetrics.widthPixels+"height:"+displayMetrics.heightPixels);
            // Passing null forces the overlay visible after each rotation.
            onActionOsd(null);
            ((CameraLiveActivity) activity).setStatusBarVsibility(true);
            actionBar.setVisibility(View.GONE);
            backIv.setVisibility(View.GONE);
            ddSportView.setVisibility(View.VISIBLE);
            ddSportView.setMaxWScale(0.5f);
            rootView.findViewById(R.id.media_bar_portrait).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.media_bar_portrait_left).setVisibility(View.VISIBLE);
			mediaBarLandscape.setVisibility(View.GONE);
			mediaBarLandscapeLeft.setVisibility(View.GONE);
            // 竖屏 OSD 显示时同步 360 tab 可见性
            if (ll360TabBar != null && isCurrentFishEyeDevice()) {
                ll360TabBar.setVisibility(View.VISIBLE);
            }
            // In portrait the media is screen-width. The default picture-in-picture height is a
            // third of 16:9: width 1080 gives 607, then 202, so the small window is 202x359.
            int w = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            mediaParams.width = w;
            // 小窗按 16:9 的默认高度计算
            int defaultHeight = w * 9 / 16;
            mediaParams.height = getPortraitMediaHeightPx(w, Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels));
            smallMediaParams.height = defaultHeight /3;
            smallMediaParams.width = smallMediaParams.height*16/9;
            smallMediaParams.topMargin = 0;
            smallMediaParams.rightMargin = 0;

            // In portrait the ruler sits under the media area and is fully opaque.
            if (isSupportConcurrent()) {
                seekerParams.addRule(RelativeLayout.BELOW, mediaLayout.getId());
                seekerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rulerSeekbar.setAlpha(1.0f);
            }
            ivSnapshotThumbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ivSnapshotThumbParams.removeRule(RelativeLayout.BELOW);
            statusParams.leftMargin = 0;
            bgFrontInstallGuide.setBackgroundResource(R.drawable.ic_headline_guide);
            // -1 is MATCH_PARENT. The portrait guide image is 150 dp tall with fixed margins for
            // the middle line and close button.
            bgFrontInstallGuideParams.width = -1;
            bgFrontInstallGuideParams.height = DisplayUtils.dip2px(getActivity(), 150);
            bgFrontInstallGuide.setLayoutParams(bgFrontInstallGuideParams);
            frontMiddleLineParams.bottomMargin = DisplayUtils.dip2px(getActivity(), 40);
            frontMiddleLine.setLayoutParams(frontMiddleLineParams);
            frontCloseLineParams.topMargin = DisplayUtils.dip2px(getActivity(), 30);
            frontCloseIv.setLayoutParams(frontCloseLineParams);

            bgRearInstallGuide.setBackgroundResource(R.drawable.ic_headline_guide);
            bgRearInstallGuideParams.width = -1;
            bgRearInstallGuideParams.height = DisplayUtils.dip2px(getActivity(), 150);
            bgRearInstallGuide.setLayoutParams(bgRearInstallGuideParams);
            rearMiddleLineParams.bottomMargin = DisplayUtils.dip2px(getActivity(), 40);
            rearMiddleLine.setLayoutParams(rearMiddleLineParams);
            rearCloseLineParams.topMargin = DisplayUtils.dip2px(getActivity(), 30);
            rearCloseIv.setLayoutParams(rearCloseLineParams);
            // Shows the track layout again only if the last landscape layout hid it.
            if(isTrackModehasHidden){
                isTrackModehasHidden = false;
                rootView.findViewById(R.id.track_model_layout).setVisibility(View.VISIBLE);
            }
        } else {// 横屏
            VLog.v(logTag,"landscap;width:"+displayMetrics.widthPixels+"height:"+displayMetrics.heightPixels);
            onActionOsd(null);
            ((CameraLiveActivity) activity).setStatusBarVsibility(false);
            backIv.setVisibility(View.VISIBLE);
            backIv.setImageResource(R.drawable.player_icon_ligh_backaction_lan);
            actionBar.setVisibility(View.GONE);
            rootView.findViewById(R.id.media_bar_portrait).setVisibility(View.GONE);
			rootView.findViewById(R.id.media_bar_portrait_left).setVisibility(View.GONE);
			mediaBarLandscape.setVisibility(View.VISIBLE);
			mediaBarLandscapeLeft.setVisibility(View.VISIBLE);
            if (ll360TabBar != null) {
                ll360TabBar.setVisibility(View.GONE);
            }
            ddSportView.setVisibility(View.VISIBLE);
            ddSportView.setMaxWScale(2f);

            mediaParams.topMargin = 0;
            // Landscape media fills the screen. Picture-in-picture is a third of the short side at
            // 16:9: 1080 gives 360x640.
            mediaParams.width =Math.max(displayMetrics.widthPixels,displayMetrics.heightPixels);
            mediaParams.height =  Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels);
            smallMediaParams.height = Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels)/3;
            smallMediaParams.width = smallMediaParams.height*16/9;
            smallMediaParams.topMargin = DisplayUtils.dip2px(activity,13);
            // In landscape the ruler sits at the bottom over the video with a black background,
            // and the snapshot thumbnail moves above it.
            if (isSupportConcurrent()) {
                seekerParams.removeRule(RelativeLayout.BELOW);
                seekerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rulerSeekbar.setBackgroundColor(getResources().getColor(R.color.black_full));
                ivSnapshotThumbParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ivSnapshotThumbParams.addRule(RelativeLayout.ABOVE, rulerSeekbar.getId());
            }
            statusParams.leftMargin = DisplayUtils.dip2px(activity,20);
            // Controls hidden by map mode in portrait come back in landscape.
            if (rootView.findViewById(R.id.cl_ctrl_normal).getVisibility() == View.INVISIBLE){
                rootView.findViewById(R.id.cl_ctrl_normal).setVisibility(View.VISIBLE);
            }
            if(rootView.findViewById(R.id.track_model_layout).getVisibility() == View.VISIBLE){
                rootView.findViewById(R.id.track_model_layout).setVisibility(View.GONE);
                isTrackModehasHidden = true;
            }
            bgFrontInstallGuide.setBackgroundResource(R.drawable.ic_land_install_guide);
            bgFrontInstallGuideParams.width = -1;
            // The landscape guide image is half the media height plus 50 px, for example 590 px on
            // a 1080 px tall screen.
            bgFrontInstallGuideParams.height = mediaParams.height / 2 + 50;
            bgFrontInstallGuide.setLayoutParams(bgFrontInstallGuideParams);
            frontMiddleLineParams.bottomMargin = DisplayUtils.dip2px(getActivity(), 70);
            frontMiddleLine.setLayoutParams(frontMiddleLineParams);
            frontCloseLineParams.topMargin = DisplayUtils.dip2px(getActivity(), 25);
            frontCloseIv.setLayoutParams(frontCloseLineParams);

            bgRearInstallGuide.setBackgroundResource(R.drawable.ic_land_install_guide);
            bgRearInstallGuideParams.width = -1;
            bgRearInstallGuideParams.height = mediaParams.height / 2 + 50;
            bgRearInstallGuide.setLayoutParams(bgRearInstallGuideParams);
            rearMiddleLineParams.bottomMargin = DisplayUtils.dip2px(getActivity(), 70);
            rearMiddleLine.setLayoutParams(rearMiddleLineParams);
            rearCloseLineParams.topMargin = DisplayUtils.dip2px(getActivity(), 25);
            rearCloseIv.setLayoutParams(rearCloseLineParams);
        }
        // The player gets the final parent sizes so its aspect and zoom match the new layout.
        mediaLayout.setLayoutParams(mediaParams);
        player.setSurfaceParentWidth(mediaParams.width);
        player.setSurfaceParentHeight(mediaParams.height);
        smallMediaLayout.setLayoutParams(smallMediaParams);
        if(tcpDirectPlayer!=null){
            tcpDirectPlayer.setSurfaceParentWidth(smallMediaParams.width);
            tcpDirectPlayer.setSurfaceParentHeight(smallMediaParams.height);
        }
        if (isSupportConcurrent()) {
            rulerSeekbar.setLayoutParams(seekerParams);
        }
        ivSnapshotThumb.setLayoutParams(ivSnapshotThumbParams);
        statusLayout.setLayoutParams(statusParams);
		// The settings button stays hidden for the whole crop.
		rootView.findViewById(R.id.iv_setting_action).setVisibility(mediaCtrl.isCroping() ? View.GONE : View.VISIBLE);
        ViewUtils.fillVisibleOrGone(VerConstant.isNotSupportSnap(device)?false:true, snapShotIv);
        ViewUtils.fillVisibleOrInvisible(VerConstant.isNotSupportSnap(device)?false:true, snapShotLandIv);
        ViewUtils.fillVisibleOrInvisible(VerConstant.isNotSupportSnap(device)?false:true, mapSnapShotIv, cropSnapIv);
        updateMediaSwitchView();
        updateRecordStatusView();
        updateMapmodelView();
        updateSurfaceView();
    }

    private void updateLrMediaLayout() {
        // Portrait uses the 0.28 ratio. Landscape fills the container with FIT_CENTER and content
        // ratio 3.5714285, which is 1 / 0.28, so the stitched image keeps the same shape.
        if (lrView == null || getResources() == null) {
            return;
        }
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        lrView.setZoomEnabled(true);
        if (isPortrait) {
            updateMediaLayout(0.28);
        } else {
            if (bigMediaLayout != null) {
                bigMediaLayout.setGravity(Gravity.CENTER);
            }
            ViewGroup.LayoutParams params = lrView.getLayoutParams();
            if (params != null && (params.width != ViewGroup.LayoutParams.MATCH_PARENT || params.height != ViewGroup.LayoutParams.MATCH_PARENT)) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lrView.setLayoutParams(params);
            }
            lrView.setScaleConfig(new ScaleConfig(ScaleMode.FIT_CENTER, 3.5714285f));
        }
    }

    /**
     * 根据传入的位置更新经纬度
     */
    private void updateLocation(VLatLng point) {
        updateLocation(point, false);
    }
	/**
	 * Bottom margin used by updatePanoramaSwitchLandPosition for the landscape panorama switch.
	 */
	private static final float FULLSCREEN_CONTROL_BAR_BOTTOM_MARGIN_DP = 76f;

    /**
     * 显示地图模式图层
     */
	private void updateMapmodelView() {
		// With the networking SR dial on a fisheye device, the map and track entries are hidden
		// and the dial takes their place.
		boolean mapFragmentHidden = isNetworkingFishEyeSrEnabled();
		ViewUtils.fillVisibleOrInvisible(!mapFragmentHidden, llTrackData, llMapmodeBtn);
		updateSrDialViewBounds();

		// Fisheye devices always close map mode. Controls hidden by the map are forced visible
		// again.
		if (isCurrentFishEyeDevice()) {
			onActionSwitchMapmode(null);

			// 控制视图不可见时，强制显示一下播放控制视图
			View clCtrlNormalView = rootView.findViewById(R.id.cl_ctrl_normal);
			if (clCtrlNormalView.getVisibility() == View.INVISIBLE) {
				setCtrlViewVisible(true, true);
			}
		}
		if (isCurrentFishEyeDevice() && !mapFragmentHidden) {
			gpsMenuRlayout.setVisibility(View.GONE);
			ddSportView.setVisibility(View.GONE);
			ivLiveFragmentSRLandscapeToggle.setVisibility(View.INVISIBLE);
			return;
		}

		GpsStateInfo stateInfo = trackMgr.gpsStateInfo;
		VLog.v(logTag, "当前Gps状态:" + stateInfo.state);
		// The map entry is hidden when GPS state is zero or below, or for dual-camera video.
		if (stateInfo.state <= 0 || isDualCamVideo()) {// 关闭状态，不显示地图模式图标
			onActionSwitchMapmode(null);
            gpsMenuRlayout.setVisibility(View.GONE);
            ddSportView.setVisibility(View.GONE);
			ivLiveFragmentSRLandscapeToggle.setVisibility(View.INVISIBLE);
		} else {
			checkLocationPermission();

            gpsMenuRlayout.setVisibility(View.VISIBLE);
			ivLiveFragmentSRLandscapeToggle.setVisibility(View.VISIBLE);
            ddSportView.setVisibility(View.VISIBLE);
			ivLiveFragmentSRToggle.setBackground(AppLib.getInstance().configMgr.config.isShwoPlayerDial ? getRes().getDrawable(R.drawable.ic_sr_open) : getRes().getDrawable(R.drawable.ic_sr_close));
			ivLiveFragmentSRLandscapeToggle.setBackground(AppLib.getInstance().configMgr.config.isShwoPlayerDial ? getRes().getDrawable(R.drawable.ic_sr_open) : getRes().getDrawable(R.drawable.ic_sr_close));
			tvLiveFragmentSRTips.setVisibility(AppLib.getInstance().configMgr.config.isShwoPlayerDial?View.VISIBLE:View.GONE);
			ImageView gpsStatusIv = (ImageView) rootView.findViewById(R.id.track_gps_status);
			// State 2 shows the GPS-ok icon; other positive states show the not-ok icon.
			if(stateInfo.state == 2){
				gpsStatusIv.setImageResource(R.drawable.player_icon_mapmode_gpsok);
			}else{
				gpsStatusIv.setImageResource(R.drawable.player_icon_mapmode_gpsunok);
			}

            ddSportView.updateGPSStateChange(stateInfo);

		}
	}


	/**
     * 更新媒体播放布局
	 * @param videoHeightWidthRatio 视频高宽比
     */
	private void updateMediaLayout(double videoHeightWidthRatio) {
		// Only 360 views are resized here. Normal video gets its portrait height from
		// applyPortraitMediaHeight.
		if (current360View == null) {
			return;
		} else {
			if (bigMediaLayout != null) {
				bigMediaLayout.setGravity(Gravity.CENTER);
			}
		}

		View targetMediaView = current360View != null ? current360View : surfaceView;
		if(targetMediaView == null || getResources() == null)
			return;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int fullLayoutWid = dm.widthPixels;
		int fullLayoutHei = dm.heightPixels;
		int orientation = getResources().getConfiguration().orientation;
		boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
		// LR and VR in portrait fill a square as wide as the screen and let the view fit its
		// content, so the stitched or spherical image is not stretched.
		boolean shouldFullBleed = isPortrait &&
				(current360Mode == Mode360.LR_STITCH_VIEW || current360Mode == Mode360.VR_VIEW);
        if(isPortrait){
			DisplayMetrics portraitMetrics = DisplayUtils.getDisplaySize(activity);
			int portraitScreenWidthPx = Math.min(portraitMetrics.widthPixels, portraitMetrics.heightPixels);
			if (shouldFullBleed) {
				fullLayoutWid = portraitScreenWidthPx;
				fullLayoutHei = portraitScreenWidthPx;
			} else {
				fullLayoutWid = portraitScreenWidthPx;
				// 竖屏时，宽度与屏幕宽度一致，高度按视频高宽比计算
				fullLayoutHei = (int) (fullLayoutWid * videoHeightWidthRatio);
			}
        } else {
            // In landscape most modes take their width from the height: VR at 0.5626666666666666
            // on a 1080 px high screen gives about 1919 px wide. LR instead keeps the container
            // width and derives the height from it.
            int ratioLayoutWid = (int) (fullLayoutHei / videoHeightWidthRatio);
			if (current360Mode == Mode360.LR_STITCH_VIEW) {
				if (bigMediaLayout != null && bigMediaLayout.getWidth() > 0) {
					fullLayoutWid = bigMediaLayout.getWidth();
				}
				fullLayoutHei = (int) (fullLayoutWid * videoHeightWidthRatio);
			} else {
				fullLayoutWid = ratioLayoutWid;
			}
        }

		ViewGroup.LayoutParams params = targetMediaView.getLayoutParams();
		if(params != null) {
			int targetWidth = shouldFullBleed ? ViewGroup.LayoutParams.MATCH_PARENT : fullLayoutWid;
			int targetHeight = shouldFullBleed ? ViewGroup.LayoutParams.MATCH_PARENT : fullLayoutHei;
			// Params are set only on a change, so no extra layout pass is requested.
			if (params.width != targetWidth || params.height != targetHeight) {
				params.width = targetWidth;
				params.height = targetHeight;
				targetMediaView.setLayoutParams(params);
			}
		}
		if (shouldFullBleed && current360View instanceof IFisheyeView) {
			((IFisheyeView) current360View).setScaleConfig(
					new ScaleConfig(
							ScaleMode.FIT_CENTER,
							Mode360LayoutRatios.getContentRatio(current360Mode)));
		}
		// 竖屏时，重新计算媒体布局高度
		if(isPortrait && mediaLayout != null){
			DisplayMetrics controlMetrics = DisplayUtils.getDisplaySize(activity);
			int controlScreenWidthPx = Math.min(controlMetrics.widthPixels, controlMetrics.heightPixels);
			int targetHeight = shouldFullBleed
					? controlScreenWidthPx
					: getPortraitMediaHeightPx(controlScreenWidthPx,
					Math.max(controlMetrics.widthPixels, controlMetrics.heightPixels));
			ViewGroup.LayoutParams mediaLayoutParams = mediaLayout.getLayoutParams();
			if (mediaLayoutParams != null && mediaLayoutParams.height != targetHeight) {
				mediaLayoutParams.height = targetHeight;
				mediaLayout.setLayoutParams(mediaLayoutParams);
			}
		}
		// The SR dial follows the new media bounds.
		updateSrDialViewBounds();
	}

	/**
     * 拍照，录像按钮布局
     */
    private void updateMediaSwitchView() {
		if (mediaCtrl == null) {
			return;
		}

        // Playback always allows snapshots and never shows the reversing view.
        if(mediaCtrl.isPlayback()){
			ViewUtils.fillVisibleOrGone(true, snapShotIv, snapShotLandIv);
			ViewUtils.fillVisibleOrGone(false, clReversingContainer);
			return;
		}

        boolean isSupportPostCam = VerConstant.isSupportPostCam(device);
        boolean isNetworking = device.isNetworking();
		// A device with no rear camera and no networking hides both switch buttons.
		if (!isSupportPostCam && !isNetworking) {
			VLog.d(logTag, "updateMediaSwitchView: hide switch btn, model=" + device.model
					+ ", sensorCnt=" + device.params.sensorCnt
					+ ", isSupportPostCam=" + isSupportPostCam);
			ViewUtils.fillVisibleOrGone(false, mediaSwitchBtn, mediaSwitchLandscapBtn);
			return;
		}

		if (device.isSupportSwitch()) {
			boolean isUnSupportPicInPic = VerConstant.isNotSupportPictureInPicture(device);
			// In preview, when picture-in-picture is supported, the small window replaces the
			// switch buttons; otherwise the buttons show.
			if (mediaCtrl.isPreview() && !isUnSupportPicInPic) {
				ViewUtils.fillVisibleOrGone(true, smallMediaLayout, surfaceViewSmall);
				ViewUtils.fillVisibleOrGone(false, mediaSwitchBtn, mediaSwitchLandscapBtn);
			} else {
				ViewUtils.fillVisibleOrGone(false, smallMediaLayout, surfaceViewSmall);
				ViewUtils.fillVisibleOrGone(true, mediaSwitchBtn, mediaSwitchLandscapBtn);
			}
			// null marks switching as allowed; a device that cannot switch posts false, which
			// makes onActionSwitchCamera show the offline toast.
			ldIsFrontOffline.postValue(null);
		} else {
			ViewUtils.fillVisibleOrGone(false, smallMediaLayout, surfaceViewSmall);
			ldIsFrontOffline.postValue(false);
		}

		// With no camera, the no-camera panel replaces the snapshot buttons.
		boolean showNoCamTip = isNoCam();
		ViewUtils.fillVisibleOrGone(showNoCamTip, clNoCamContainer);
		// 不支持拍照时,不显示拍照按钮
		ViewUtils.fillVisibleOrGone(!showNoCamTip && !VerConstant.isNotSupportSnap(device), snapShotIv);
		ViewUtils.fillVisibleOrInvisible( !showNoCamTip && !VerConstant.isNotSupportSnap(device), snapShotLandIv);

		ViewUtils.fillVisibleOrInvisible(!VerConstant.isNotSupportSnap(device), mapSnapShotIv, cropSnapIv);

		// 当前前摄像头正在预览, 或者是后摄像头 没有在倒车时, 隐藏倒车状态
		ViewUtils.fillVisibleOrGone(!device.isFrontCamPreview() && device.isReversing(), clReversingContainer);
	}

	private void updatePanoramaSwitchLandPosition() {
		// Moves the landscape panorama switch to a fixed bottom margin with no top constraint, and
		// skips the update when it is already there.
		if (ivPanoramaSwitchLand == null || !(ivPanoramaSwitchLand.getLayoutParams() instanceof ConstraintLayout.LayoutParams)) {
			return;
		}
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivPanoramaSwitchLand.getLayoutParams();
		int targetBottomMargin = DisplayUtils.dip2px(activity, FULLSCREEN_CONTROL_BAR_BOTTOM_MARGIN_DP);
		if (lp.topToTop == ConstraintLayout.LayoutParams.UNSET && lp.bottomMargin == targetBottomMargin) {
			return;
		}
		lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
		lp.bottomMargin = targetBottomMargin;
		ivPanoramaSwitchLand.setLayoutParams(lp);
	}

	/**
	 * expanded is true for fisheye devices, which show the centre controls. The quality switch is
	 * then chained between the camera switch and the centre controls, and the screen switch sits
	 * under them.
	 */
	private void updatePortraitMediaBarConstraints(boolean expanded) {
		if (smallStreamSwitchPortrait == null || mediaSwitchBtn == null || screenSwitchIv == null) {
			return;
		}
		ConstraintLayout.LayoutParams smallStreamLp = (ConstraintLayout.LayoutParams) smallStreamSwitchPortrait.getLayoutParams();
		smallStreamLp.topToTop = expanded ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
		smallStreamLp.bottomToBottom = expanded ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
		smallStreamLp.topToBottom = expanded ? R.id.media_switch_btn2 : ConstraintLayout.LayoutParams.UNSET;
		smallStreamLp.bottomToTop = expanded ? R.id.ll_portrait_center_controls : ConstraintLayout.LayoutParams.UNSET;
		smallStreamSwitchPortrait.setLayoutParams(smallStreamLp);

		ConstraintLayout.LayoutParams mediaSwitchLp = (ConstraintLayout.LayoutParams) mediaSwitchBtn.getLayoutParams();
		mediaSwitchLp.bottomToTop = expanded ? R.id.tv_small_stream : ConstraintLayout.LayoutParams.UNSET;
		mediaSwitchBtn.setLayoutParams(mediaSwitchLp);

		ConstraintLayout.LayoutParams screenSwitchLp = (ConstraintLayout.LayoutParams) screenSwitchIv.getLayoutParams();
		screenSwitchLp.topToBottom = expanded ? R.id.ll_portrait_center_controls : ConstraintLayout.LayoutParams.UNSET;
		screenSwitchIv.setLayoutParams(screenSwitchLp);
	}

	/**
	 * 竖屏时, 按视频源宽高比例调整视频控件高度（不适用于全景相机）
	 * @param videoWidth 视频流宽度
	 * @param videoHeight 视频流高度
	 */
	private void updatePortraitMediaHeightByVideoSize(int videoWidth, int videoHeight) {
		if(isCurrentFishEyeDevice() || current360View != null || mediaCtrl == null || videoWidth <= 0 || videoHeight <=0){
			return;
		}

		// The ratio is cached even in landscape, so the first portrait layout already has it.
		// Example: 1920x1080 gives 0.5625.
		double portraitHeightWidthRatio = (double) videoHeight / videoWidth;
		boolean isPlayback = mediaCtrl.isPlayback();
		String sourceKey = getCurrentPortraitVideoSourceKey(isPlayback);
		if (isPlayback) {
			playbackPortraitVideoHeightWidthRatio = portraitHeightWidthRatio;
			playbackPortraitVideoSourceKey = sourceKey;
		} else {
			previewPortraitVideoHeightWidthRatio = portraitHeightWidthRatio;
			previewPortraitVideoSourceKey = sourceKey;
		}
		if (!isPortrait()) {
			return;
		}
		applyPortraitMediaHeight(portraitHeightWidthRatio, false);
		VLog.v(logTag, "updatePortraitMediaHeightByVideoSize isPlayback:" + isPlayback
				+ ",videoWidth:" + videoWidth + ",videoHeight:" + videoHeight
				+ ",videoHeightWidthRatio:" + portraitHeightWidthRatio);
	}

	private void updatePortraitMediaHeightFromCache(boolean isPlayback, boolean force) {
		// With no cached ratio for the current source, the current height stays.
		double ratio = getPortraitVideoHeightWidthRatio(isPlayback);
		if (ratio <= 0) {
			VLog.v(logTag, "updatePortraitMediaHeightFromCache keep current height, isPlayback:" + isPlayback);
			return;
		}
		applyPortraitMediaHeight(ratio, force);
	}

	private void updatePreviewZoomButtonState() {
		// The landscape and portrait switch buttons both show the icon of the active mode.
		int landIconRes;
		switch (current360Mode) {
			case FB_STITCH_VIEW:
				landIconRes = R.drawable.dual_split_screen_selected;
				break;
			case LR_STITCH_VIEW:
				landIconRes = R.drawable.panoramic_view_selected;
				break;
			case VR_VIEW:
				landIconRes = R.drawable.vr_selected;
				break;
			case FISHEYE_VIEW:
			default:
				landIconRes = R.drawable.fisheye_selected;
				break;
		}
		if (ivPanoramaSwitchLand != null) {
			ivPanoramaSwitchLand.setImageResource(landIconRes);
		}
		if (ivPanoramaSwitchPortrait != null) {
			ivPanoramaSwitchPortrait.setImageResource(landIconRes);
		}
	}

	// 更新录制 状态视图
	private void updateRecordStatusView() {
		// Both indicators are hidden first. An abnormal card on the current networking device
		// shows only the card warning; otherwise the record indicator shows only in preview.
		ViewUtils.fillVisibleOrGone(false, statusSdcard, statusRecord);
		if (!device.getNetworkingCurOprDev().isSdcardStatsOK()) {// 只显示当前驱的警告
			ViewUtils.fillVisibleOrGone(true, statusSdcard);
			statusSdcard.setText(device.getNetworkingCurOprDev().getName() + "-" + getString(R.string.device_storage_exception_to_sdcard_erro));
			//若使用emmc且sdcard处于拔出状态,显示提示
			if (device.getNetworkingCurOprDev().isExtEmmc() && device.getNetworkingCurOprDev().isSdcardUnPlugin()) {
				showEmmcUnPluginTips();
			}
		} else if (mediaCtrl != null && mediaCtrl.isPreview()) {
			ViewUtils.fillVisibleOrGone(true, statusRecord);

		}
	}

	private void updateSmallStreamView() {
		Device curOpeDevice = device == null ? null : device.getCurOprDev();
		if (curOpeDevice == null) {
			return;
		}

		// The label names the active stream: "nd" for the small stream and "hd" for the main
		// stream.
		int textResId = curOpeDevice.isStartSmallStream
				? R.string.palyer_2k_palyback_qualit_of_nd
				: R.string.palyer_2k_palyback_qualit_of_hd;
		smallStreamSwitchPortrait.setText(textResId);
		smallStreamSwitchLandscape.setText(textResId);

	}

	private void updateSrDialViewBounds() {
		if (ddSportView == null || mediaLayout == null || !(ddSportView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
			return;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ddSportView.getLayoutParams();
		// -1 is MATCH_PARENT, the size used whenever the networking SR dial is off.
		int width = -1;
		int height = -1;
		if (isNetworkingFishEyeSrEnabled()) {
			ViewGroup.LayoutParams fbParams = current360View == fbView && fbView != null
					? fbView.getLayoutParams() : null;
			ViewGroup.LayoutParams mediaParams = mediaLayout.getLayoutParams();
			// The dial uses the FB view size when it is laid out. Otherwise the size comes from
			// the media params with the FB stitch ratio: in portrait the height is capped at width
			// × ratio, in landscape the width is capped at height / ratio.
			if (fbParams != null && fbParams.width > 0 && fbParams.height > 0) {
				width = fbParams.width;
				height = fbParams.height;
			} else if (mediaParams != null && mediaParams.width > 0 && mediaParams.height > 0) {
				if (isPortrait()) {
					width = mediaParams.width;
					height = Math.min(mediaParams.height, (int) (width * Mode360LayoutRatios.RATIO_FB_STITCH));
				} else {
					height = mediaParams.height;
					width = Math.min(mediaParams.width, (int) (height / Mode360LayoutRatios.RATIO_FB_STITCH));
				}
			}
		}
		// Params are set, and the dial centred, only when the size changed.
		if (lp.width != width || lp.height != height) {
			lp.width = width;
			lp.height = height;
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			ddSportView.setLayoutParams(lp);
		}
	}

	private void updateVrButtonsVisibility() {
		// The VR reset and landscape gyroscope buttons show only in VR on a fisheye device. The
		// portrait gyroscope and ratio buttons are always hidden here.
		boolean showVrButtons = isCurrentFishEyeDevice() && current360Mode == Mode360.VR_VIEW;
		int visibility = showVrButtons
				? View.VISIBLE
				: View.GONE;
		if (btnResetVrViewLand != null) {
			btnResetVrViewLand.setVisibility(visibility);
		}
		if (btnResetVrViewPortrait != null) {
			btnResetVrViewPortrait.setVisibility(visibility);
		}
		if (btnToggleGyroLand != null) {
			btnToggleGyroLand.setVisibility(visibility);
		}
		if (btnToggleGyroPortrait != null) {
			btnToggleGyroPortrait.setVisibility(View.GONE);
		}
		updateFisheyeSideEntryVisibility();
		// Leaving VR clears the 9:16 flag, so returning to VR starts at the default ratio.
		if (current360Mode != Mode360.VR_VIEW) {
			isVr916Ratio = false;
		}
		if (btnVrRatioPortrait != null) {
			btnVrRatioPortrait.setVisibility(View.GONE);
		}
		updateVrRatioButtonIcon();
		updateGyroButtonIcon();
		updatePanoramaSwitchLandPosition();
	}

	private void updateVrRatioButtonIcon() {
		if (btnVrRatioPortrait == null) {
			return;
		}
		// The icon shows the ratio the button would switch to.
		btnVrRatioPortrait.setImageResource(isVr916Ratio
				? R.drawable.ic_vr_ratio_landscape
				: R.drawable.ic_vr_ratio_portrait);
	}

	/**
	 * 同步鱼眼设备的水印按钮（竖屏/横屏图标与可见性）与水印覆盖层。
	 */
	private void updateWatermarkUi() {
		// The watermark buttons and the portrait centre controls exist only for fisheye devices,
		// and the media bar constraints follow that.
		boolean fisheyeDevice = isCurrentFishEyeDevice();
		int iconRes = isWatermarkEnabled
				? R.drawable.ic_360_watermark_on : R.drawable.ic_360_watermark_off;
		if (btnWatermarkPortrait != null) {
			btnWatermarkPortrait.setVisibility(fisheyeDevice ? View.VISIBLE : View.GONE);
			btnWatermarkPortrait.setImageResource(iconRes);
		}
		if (portraitCenterControls != null) {
			portraitCenterControls.setVisibility(fisheyeDevice ? View.VISIBLE : View.GONE);
		}
		updatePortraitMediaBarConstraints(fisheyeDevice);
		if (btnWatermarkLand != null) {
			btnWatermarkLand.setVisibility(fisheyeDevice ? View.VISIBLE : View.GONE);
			btnWatermarkLand.setImageResource(iconRes);
		}
		// The overlay on the current 360 view is turned on or off at once.
		VideoWatermarkHelper.applyEnabled(current360View, isWatermarkEnabled);
	}


	/**
	 * 获取当前显示的全景纹理 SurfaceView，仅鱼眼设备且模式支持时返回
	 */
	public SurfaceView getRendered360CaptureView(boolean isFromThumb) {
		// Returns the rendered 360 view only for modes that Mode360CaptureHelper allows.
		// Thumbnails use the local-render check and other captures use the rendered-capture check.
		if (!isCurrentFishEyeDevice()) {
			return null;
		}
		return (isFromThumb ? Mode360CaptureHelper.isLocalRenderedCaptureMode(current360Mode)
				: Mode360CaptureHelper.isRenderedCaptureMode(current360Mode)) ? current360View : null;
	}

	@Override
	protected AbsLightPlayerController createLightPlayerController() {
		// The controller is built around the player that exists now, and the ruler is bound to it.
		// Later player rebuilds reach it through bindPlayersToController.
		mediaCtrl = new LightLivePlayerController((CameraLiveActivity) activity, player, device);
		mediaCtrl.updatePlayers(player, tcpDirectPlayer);
		rulerSeekbar.setPlayerCtrl(mediaCtrl);
		return mediaCtrl;
	}

	@Override
	protected AbsMediaPlayerLib createMediaPlayer() {
		// The 360 view is the render target only while one is attached on a fisheye device. The
		// type codes come in pairs: RTSP uses 19 for 360 and 18 for normal, other devices use 16
		// and 17.
		boolean needFishEyeView = (current360View != null) && isCurrentFishEyeDevice();
		SurfaceView surfaceView = needFishEyeView ? current360View : this.surfaceView;
		int playerType = needFishEyeView ? 19 : 18;
		boolean usePanoraPlayer = needFishEyeView;
		// 支持 RTSP 的设备走 RTSP 播放器
        if (VerConstant.supportLiveRtsp(device)) {
            VLog.v(logTag, "init RTSP player, useFishEyeView=" + needFishEyeView + ", playerType=" + playerType);
            player = MediaPlayerFactory.getMediaPlayerLib(surfaceView, activity, playerType, isTryHardDecode);
            // RTSP players get setCachaBtimapFrame(3, 2); other players take the preview encoding
            // type from the device params.
            player.setCachaBtimapFrame(3, 2);
        } else {
            player = MediaPlayerFactory.getMediaPlayerLib(surfaceView, activity, usePanoraPlayer ? 16 : 17, isTryHardDecode);
            player.setStreamEncType(device.params.previewEncType);
        }
        player.init();
        // Fisheye players do not update zoom, because the 360 view handles scaling.
        if (isCurrentFishEyeDevice()) {
        	player.setNeedUpdateZoom(false);
        }

        player.setShowSurfaceViewBottom(true);
        player.setHwDecodeMode(isTryHardDecode);
        player.setPlayBack(true);
        player.setPercent2Start(2);
		adapterPreviewFrameRate(device);
        //小纹理 player
        if (tcpDirectPlayer != null) {
            tcpDirectPlayer.destory();
            tcpDirectPlayer = null;
        }
        tcpDirectPlayer = (TcpDirectMediaPlayer) MediaPlayerFactory.getMediaPlayerLib(surfaceViewSmall, activity, 3, false);
        tcpDirectPlayer.setShowSurfaceViewBottom(true);
        tcpDirectPlayer.setHwDecodeMode(false);
        tcpDirectPlayer.init();
        tcpDirectPlayer.setCurAspectRatio(2);
        // The small surface is drawn on top and translucent so it can overlay the main video.
        surfaceViewSmall.setZOrderOnTop(true);
        surfaceViewSmall.getHolder().setFormat(PixelFormat.TRANSPARENT);

		return player;
	}

	@Override
	public void enableGravity(boolean enable, boolean reverseAsPassengerSeat) {
		// The layout is recomputed before the activity changes auto-rotation.
		updateLayoutByOrientation();
		//重力开关会让屏幕方向变化
		((CameraLiveActivity) activity).enableAutoGrivate(enable, reverseAsPassengerSeat);
	}

	@Override
	protected void onVideoSizeChanged(int width, int height) {
		// The ratio is cached and applied first, and the map and surface aspect follow it.
		updatePortraitMediaHeightByVideoSize(width, height);
		updateMapmodelView();
		updateSurfaceView();
	}

	@Override
	protected void playUrl(String url) {
		// Ignored while hidden. Otherwise playback continues with the entry after the finished
		// URL, or returns to live when there is none.
		if (!isVisibleed())
			return;
		LightLivePlayerController.PlaybackInfo playback = mediaCtrl.getNextPlaybackInfo(url);
		if (playback == null) {
			onActionPreviewStart();
		} else {
			mediaCtrl.toPlayback2(playback);
		}
	}

	@Override
	protected void onPlayError() {
		if (mediaCtrl != null) {
			VLog.e(logTag, "onMediaError(): isPreview: " + mediaCtrl.isPreview());
		}
		// An RTSP preview that has shown no frame yet restarts live up to twice before the error
		// is reported.
		if((player instanceof RtspDecodAndIjkPlayerLib || player instanceof RtspDecodAndExoPlayerLib) && mediaCtrl != null) {
			if (mediaCtrl.isPreview() && !isPlayerFrameOut && rtspErrorRetryCount < 2) {
				rtspErrorRetryCount++;
				mediaCtrl.toPlaylive();
				return;
			}
		}
		VToast.makeShort(R.string.player_playing_err);
		// A preview error closes the screen; a playback error only shows the toast.
		if (mediaCtrl != null && mediaCtrl.isPreview())
			finish();
	}

	@Override
	protected void startPlaying() {
		VLog.v(logTag, "onMediaPlay");
		// Playing resets the buffering guard and the source-retry count, and turns the switch
		// buttons back on.
		isBuffering = false;
		playbackSourceRetryCount = 0;
		bufferText.setVisibility(View.GONE);
		mediaSwitchLandscapBtn.setEnabled(true);
		mediaSwitchBtn.setEnabled(true);
		if (!ShakeHandsService.isALive) {
			DeviceConnectUtils.startShakeHandsService(device);
		}
		// A frame is saved as the device cover only once per resume and only from preview. The
		// task checks preview again because it runs later.
		if (isNeedSnapshotUserDeviceCover && mediaCtrl != null && mediaCtrl.isPreview()) {
			isNeedSnapshotUserDeviceCover = false;
			new VRunnable("snapshot_to_device_cover") {
				boolean saved = false;
				@Override
				protected void onFinished() {
					// A failed save allows another try on the next play.
					CameraLiveNewFragment.this.isNeedSnapshotUserDeviceCover = !saved;
				}

				@Override
				public void vrun() {
					if(!mediaCtrl.isPreview()){
						return;
					}

					TcpDirectMediaPlayer p = null;
					// The live decoder depends on the player type. TcpAndMediaPlayerLib has none,
					// so no cover is saved.
					if (player instanceof TcpAndIjkPlayerLib) {
						p = ((TcpAndIjkPlayerLib) player).getLivePlayer();
					} else if (player instanceof TcpAndMediaPlayerLib) {
						return;
					} else if (player instanceof TcpDirectMediaPlayer) {
						p = (TcpDirectMediaPlayer) player;
					} else if(player instanceof TcpAndExoPlayerLib){
						p = ((TcpAndExoPlayerLib)player).getLivePlayer();
					}
					IDecoder decoder = null;
					if (p != null) {
						decoder = p.decoder;
					}else if(player instanceof RtspDecodAndIjkPlayerLib){
						decoder = ((RtspDecodAndIjkPlayerLib)player).getLivePlayer().decoder;
					}
					if (decoder == null) {
						return;
					}

					CacheBitmap cacheBitmap = decoder.getShowCacheBitmap();
					// A frame is saved only when the decoder's cache bitmap is still held.
					if (cacheBitmap != null && !cacheBitmap.isFree) {
						String saveFile = AppLib.getInstance().phoneMgr.storeMgr.getDeviceCoverSaveUrl(CameraLiveNewFragment.this.device);
						String parentPath = new File(saveFile).getParent();
						FileUtils.createIfNoExists(parentPath);
						saved = ImgUtils.saveBitmapToFilePng(cacheBitmap.bitmap, saveFile);
					}
				}
			}.start();
		}
		// 该机型播放后刷新画面
		if (VerConstant.isModelMatch("9Eagles_tianyu100Pro", device)) {
			updateSurfaceView();
		}
	}

	@Override
	protected void handlePlayerEvent(int event, Object eventData) {
		// Events 0 and 274 mark the first frame, and the black surface background is cleared 200
		// ms later.
		super.handlePlayerEvent(event, eventData);
		if(event == 0 || event == 274){
			 isPlayerFrameOut = true;
			handler.postDelayed(() -> clearSurfaceBackground(), 200);
		}
		}

	@Override
	public boolean msgArrival(int what, Object obj) {
		// Managers may call this from other threads. Handling is posted to the UI handler and
		// dropped once the fragment has finished. false is always returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isFinished) return;
				dispatchMsgArrival(CameraLiveNewFragment.this, what, obj);
			}
		});
		return false;
	}

	@Override
	protected void onPlayFailed() {
		if (!isResumed())
			return;
		VLog.v(logTag, "native is not support , switch to custom play.");
		if (GlobalConfig.IS_DEV_MODE) {
			VToast.makeLong("此机器不支持回放硬解（需定位）自动切软解预览");
		}
		// 回放中遇到"源IO"类异常：先以代理续播重试
		if (VideoPlayUtils.isSourceIoError(playerErrorCode)
				&& mediaCtrl != null && mediaCtrl.isPlayback()) {
			if (playbackSourceRetryCount < 3) {
				playbackSourceRetryCount++;
				VLog.i(logTag, "回放源 IO 异常 errorCode=" + playerErrorCode + "，重建代理续播，第 "
						+ playbackSourceRetryCount + " 次");
				retryPlaybackSource(capturePlaybackResumeTimeMs(), 0);
				return;
			}
			VLog.w(logTag, "回放源 IO 异常已重试 " + playbackSourceRetryCount + " 次仍失败，按播放异常处理");
		}
		// 硬解只尝试一次，失败后切软解
		if(!isTryHardDecode){
			if (unsupportedHandled) {
				VLog.i(logTag, "性能不足，弹出确认弹窗告知用户");
				VideoPlayUtils.handleInsufficientPerformance(getContext(), this::finishOnUnsupported);
			} else {
				VToast.makeShort(R.string.player_playing_err);
				finish();
			}
			return;
		}
		// From here on the player uses software decoding. A fisheye view is rebuilt with keepMode
		// so the player is recreated; a normal player is rebuilt in place and resumes at the saved
		// time.
		isTryHardDecode = false;
		if (current360View != null && isCurrentFishEyeDevice()) {
			switch360View(true);
		}else{
			// The time is saved before the player is destroyed.
			long timeMs = capturePlaybackResumeTimeMs();
			detachPlayersFromController();
			player.destory();
			//软解
			if(VerConstant.supportLiveRtsp(device)) {
				player = MediaPlayerFactory.getMediaPlayerLib(surfaceView, activity, 18, isTryHardDecode);
				player.setCachaBtimapFrame(3, 2);
			}else{
				player = MediaPlayerFactory.getMediaPlayerLib(surfaceView, activity, 17, isTryHardDecode);
				player.setStreamEncType(device.params.previewEncType);
			}
			player.init();
			player.setShowSurfaceViewBottom(true);
			player.setHwDecodeMode(isTryHardDecode);
			player.setPlayBack(true);
			player.setPercent2Start(2);
			adapterPreviewFrameRate(device);
			bindPlayersToController();
			resumePlaybackOrPreview(timeMs);
		}
	}

	public void onActionBackpressed(View v){
		this.onBackPressed();
	}

	public void onActionCrop(View v) {
		VLog.v(logTag, "onActionCrop");

		// Some devices open the playback list instead of the crop flow: API type 0 on a non-car
		// build with download mode 1, except model BELTETIX DR1001, and API type 2 always.
		if (device.devApiType == 0 && !GlobalConfig.isCarVersion() && device.params.video_download_mode == 1 && !device.model.equals("BELTETIX DR1001")) {
			// These devices show the playback file list instead of the crop flow.
			gotoPlaybackListPager();
			return;
		}
		if(device.devApiType == 2){
			gotoPlaybackListPager();
			return;
		}
		// A visible thumbnail with a seek time commits playback at that time when the tap came
		// from a view. Plain preview needs a card in good order and at least one recording, and
		// then shows the download guide.
		if(mediaCtrl.isPreview() ||  playbackThumbLayout.getVisibility() == View.VISIBLE){
			if (playbackThumbLayout.getVisibility() == View.VISIBLE && rulerSeekbar.getLastSeekTime() != -1 && v != null) {
				playbackThumbImage.setTag(playbackThumbImage.getId(), rulerSeekbar.getLastSeekTime());
				playTask.run();
				return;
			}else{
				if(mediaCtrl.isPreview()){
					List<DevFileInfo> files = AppLib.getInstance().liveMgr.getDevVideoFiles(device);
					if(!device.isSdcardStatsOK() || files.size() == 0 ){
						VToast.makeShort(R.string.title_no_more_data);
						return;
					}
					checkDownloadGuide();
					return;
				}
			}
		}
	    //横屏时关闭自动旋转
	    if (this.isLandscape()) {
	    	((CameraLiveActivity)activity).enableAutoGrivate(false, false);
	    }
		// The thumbnail is hidden before crop handling, so playTask does not start playback during
		// the crop.
		playbackThumbLayout.setVisibility(View.GONE);

		// During a crop this button finishes it, but only after 5 s have been downloaded.
		if (mediaCtrl.isCroping()) {
			if (cropCallback.getHandler().getDuration() < 5*1000) { //时间太短不剪切
				VToast.makeShort(R.string.share_video_crop_time_too_short);
			} else {
				cropCallback.getHandler().completeByUser();
			}
		} else {
			if (!AppLib.getInstance().phoneMgr.storeMgr.isAllowDownload()) {
				showNoMoreMemoryDlg();
				return;
			}
			LightLivePlayerController.PlaybackInfo info = mediaCtrl.getPlaybackInfo();
			long curTime = System.currentTimeMillis();
			// Taps less than 1000 ms after the last opening are ignored.
			if (curTime - lastOpenVideoCropTime < 1000) // 1秒内响应一次点击
				return;
			lastOpenVideoCropTime = curTime;
			Intent intent = new Intent(getActivity(), VideoCropNewActivity.class);
			// Networking devices crop from the main device's current sub-device; others use the
			// ids from the arguments.
			intent.putExtra("bssid", device.isNetworking()?device.networkingMainDevice().getNetworkingCurOprDev().bssid:bssid);
			intent.putExtra("devUuid", device.isNetworking()?device.networkingMainDevice().getNetworkingCurOprDev().devUuid:uuid);
			intent.putExtra("key_playback_url", info.url);
			intent.putExtra("key_playback_cur_timestamp", info.start);
			intent.putExtra("key_playback_cur_time", mediaCtrl.getPlaybackCurTime());
			startActivityForResult(intent, 0);
			VLog.v(logTag, "curTime:" + mediaCtrl.getPlaybackTimeMs() + "info:" + info + "   mediaCtrl.getPlaybackCurTime():" + mediaCtrl.getPlaybackCurTime());
		}
	}

	public void dismissConfirmDialog(){
		if(waitingDialog !=null && waitingDialog.isShowing()){
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	public void onActionCropCancel(View v) {
		cropCallback.getHandler().completeByCancle();
	}

	public void onActionGotoFormatSdcard() {
		 Intent intent;
		// Both screens get the same extras and differ only in the settings activity.
		if(VerConstant.isMStarDevice(device)){
			 intent = new Intent(activity, DeviceSettingUI6S3Activity.class);
			intent.putExtra("devUuid", device.devUuid);
			intent.putExtra("bssid", device.bssid);
			intent.putExtra("key_device_storage", true);
		}else {
			intent = new Intent(getContext(), DeviceSettingNewActivity.class);
			intent.putExtra("devUuid", device.devUuid);
			intent.putExtra("bssid", device.bssid);
			intent.putExtra("key_device_storage", true);
		}
		startActivity(intent);
	}

	public void onActionGotoImagePager(View v) {
		// 剪切中不可以触发查看截图
		if (mediaCtrl.isCroping())
			return;

		// The tag holds the VImage stored by the last snapshot; null means no snapshot has been
		// taken.
		VImage vImage = (VImage) ivSnapshotThumb.getTag(ivSnapshotThumb.getId());
		if (vImage == null) { // 未抓拍过截图
			return;
		}
		// 隐藏缩略图
		ivSnapshotThumb.setVisibility(View.INVISIBLE);
		//跳转到截图查看界面
		Intent intent = new Intent(activity, ImageAndVideoActivity.class);
		intent.putExtra("key_download_images", new String[] { vImage.localUrl });
		intent.putExtra("key_download_image_position", 0);
		startActivity(intent);
	}

    public void onActionOsd(View v) {
        // Taps in portrait are ignored. A null argument always shows the overlay, and a tap in
        // landscape toggles it.
        if(isPortrait() && v!=null)			return;

        boolean isVisible;
        if(v == null || !isLandOsdShown){
            isVisible = isLandOsdShown = true;
        } else {
            isVisible = isLandOsdShown = false;
        }
        ViewUtils.fillVisibleOrInvisible(isVisible, backBtn,statusLayout,mediaBarLandscape,mediaBarLandscapeLeft);

        if (isVisible) {
            if (!device.isSdcardStatsOK()) {
                statusSdcard.setVisibility(View.VISIBLE);
            }

            // The stream switch shows only in playback on devices with a small stream.
            if (device.getCurOprDev().supportSmallStream == 1 && mediaCtrl != null && mediaCtrl.isPlayback()) {
                smallStreamSwitchLandscape.setVisibility(View.VISIBLE);
            }

            // The SR toggle shows only with GPS active, not on a fisheye device unless the
            // networking dial is on, and never for dual-camera video.
            boolean enableRelay = trackMgr.gpsStateInfo.state > 0;
            if (enableRelay) {
                if (!isCurrentFishEyeDevice() || isNetworkingFishEyeSrEnabled()) {
                    if (!isDualCamVideo()) {
                        ivLiveFragmentSRLandscapeToggle.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (v != null) {
                v.requestLayout();
            }

        } else {
            statusSdcard.setVisibility(View.GONE);
            ViewUtils.fillVisibleOrInvisible(false, smallStreamSwitchLandscape, ivLiveFragmentSRLandscapeToggle);
        }

        if (isSupportConcurrent()) {
            ViewUtils.fillVisibleOrInvisible(isVisible, rulerSeekbar, cropLandIv);
        }

        // The landscape snapshot button shows in playback, or in preview when a camera is present
        // and snapshots are supported.
        ViewUtils.fillVisibleOrInvisible((!isNoCam() && !VerConstant.isNotSupportSnap(device)) || mediaCtrl.isPlayback(), snapShotLandIv);

        // 更新侧边栏显示状态
        updateFisheyeSideEntryVisibility();
        if(mediaCtrl != null)
            ViewUtils.fillVisibleOrGone(isVisible && !mediaCtrl.isPreview(),  speedCtrlView);
    }

    public void onActionPlaybackStart() {
        // Sets up the playback controls, then reads the time from the thumbnail tag. Without a
        // Long tag, preview restarts and the reference lines come back.
        ViewUtils.fillVisibleOrGone(true,  speedCtrlView);
        updatePanoramaSwitchLandPosition();
        rulerSeekbar.fillGoBackVisible(true);
        rulerSeekbar.fillGoAheadVisible(true);
        handleQualityTips(false);
        if(deviceConfig.isTwoWayPluggable()){
            ViewUtils.fillVisibleOrGone(VerConstant.isSupportPostCam(device), mediaSwitchBtn, mediaSwitchLandscapBtn);
        }
        ViewUtils.fillVisibleOrGone(false, clNoCamContainer);
        playbackThumbLayout.setVisibility(View.GONE);
        Object obj = playbackThumbImage.getTag(playbackThumbImage.getId());
        VLog.v(logTag, "onActionPlaybackStart;obj:"+obj);
        if (!(obj instanceof Long)) {
            onActionPreviewStart();
            ViewUtils.fillVisibleOrGone(true, statusRecord);
            isCancelHeaderReferenceShow = isCancelCalibrationReferenceShow = false;
            return;
        }
        long definition = (Long) obj;
        // The tag time in ms is looked up by seconds. Example: 125400 gives second 125. A missing
        // entry returns to preview.
        seekPlayinfo = mediaCtrl.getPlaybackInfo(definition / 1000);
        VLog.v(logTag, "onActionPlaybackStart;seekPlayinfo:"+seekPlayinfo);
        if (seekPlayinfo != null) {
            // The surface turns black until the first playback frame; handlePlayerEvent clears it.
            surfaceView.setBackgroundColor(Color.BLACK);
            mediaCtrl.toPlayback2(seekPlayinfo);
            updatePortraitMediaHeightFromCache(true, true);
            isCancelHeaderReferenceShow = isCancelCalibrationReferenceShow = true;
        } else {
            onActionPreviewStart();
            ViewUtils.fillVisibleOrGone(true, statusRecord);
            isCancelHeaderReferenceShow = isCancelCalibrationReferenceShow = false;
        }
    }

    public void onActionPreviewStart() {
        onActionPreviewStart(false);
    }
    public void onActionSnapshot() {
        // Ignored while a snapshot is running or the stream is buffering.
        if (onActionSnapshotClick || isBuffering) {
            return;
        }
        boolean isWifiConnected = AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(device);
        if (!isWifiConnected) {
            VLog.v("snapshot_failed", "isCameraWifiConnected is false");
            VToast.makeShort(R.string.snapshot_failed);
            return;
        }
        VLog.v(logTag, "onActionSnapshot");
        onActionSnapshotClick = true;
        // The waiting dialog shows only in preview; a playback capture goes without it.
        if(!mediaCtrl.isPlayback()) {
            showConfirmDialog();
        }
        mediaCtrl.onCapture(new VCallBack() {
            @Override
            public Object callBack(Object parameter) {
                CameraLiveNewFragment.this.dismissConfirmDialog();
                // The callback returns null on failure, a String as a message to show, or a VImage
                // on success.
                if (parameter == null) {
                    VLog.v("snapshot_failed", "mediaCtrl obj is null");
                    VToast.makeLong(R.string.snapshot_failed);
                    setOnActionSnapshotClick(CameraLiveNewFragment.this, false);
                    return parameter;
                }
                if (parameter instanceof String) {
                    VToast.makeLong((String)parameter);
                    setOnActionSnapshotClick(CameraLiveNewFragment.this, false);
                    return parameter;
                }
                final VImage img = (VImage) parameter;
                // A hide timer from an earlier snapshot is removed, so the new thumbnail gets its
                // full display time.
                handler.removeCallbacks(getSnapshootTask(CameraLiveNewFragment.this));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 上一步获取快照图片这个是耗时操作，这个时候Fragment以及被销毁，需要添加此判断
                        if (isFinished) {
                            return;
                        }
                        getSnapshotThumb(CameraLiveNewFragment.this).setTag(getSnapshotThumb(CameraLiveNewFragment.this).getId(), img);
                        getSnapshotThumb(CameraLiveNewFragment.this).
                                setImageDrawable(new BitmapDrawable(getResources(), img.localUrl));
                        getSnapshotThumb(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);

                        Animation snapShotAnim = getSnapshotThumbShowAnim(CameraLiveNewFragment.this);
                        if (snapShotAnim == null) {
                            getSnapshotThumb(CameraLiveNewFragment.this).clearAnimation();
                            setOnActionSnapshotClick(CameraLiveNewFragment.this, false);
                        } else {
                            getSnapshotThumb(CameraLiveNewFragment.this).startAnimation(snapShotAnim);
                        }
                        handler.postDelayed(getSnapshootTask(CameraLiveNewFragment.this),
                                getMediaCtrl(CameraLiveNewFragment.this).isCroping() ? 2000 : 5000);
                    }
                });

                // Tells listeners of message 198145 about the new local image.
                AppLib.getInstance().localResMgr.notifyMessage(198145, img.localUrl);
                return parameter;
            }
        });
    }

    public void onActionSwitchCamera() {
        Boolean camFlag = ldIsFrontOffline.getValue();
        // A non-null flag blocks switching. true shows the front-not-connected message; false
        // shows the rear or generic offline message.
        if (camFlag != null) {
            String message;
            if (camFlag) {
                message = getStrings(R.string.title_front_device_not_connect);
            } else {
                message = device.isNetworking() ? getStrings(R.string.title_networking_rear_device_not_connect) : getStrings(R.string.device_offline_switch_failed);
            }
            VToast.makeShort(message);
            return;
        }
        if (mediaCtrl.isCroping()) {
            return;
        }
        //频繁切换摄像机，没必要，这里默认控制2秒
        boolean isTurn = TouchUtils.debounce(2000L);
        // Switching again within 2000 ms of the last switch is refused with a toast.
        if(isTurn) {
            VToast.makeLong(R.string.not_switch_frequency);
            return;
        }
        VLog.v(logTag, "onActionSwitchCamera");
        // associatDevSwitchDev returns the next camera, or null, which switchToDevice turns into a
        // toast.
        Device nextDev = device.associatDevSwitchDev();
        switchToDevice(nextDev);
    }

    public void onActionSwitchMapmode(View v) {
        // A null view, or a map that is already open, closes map mode; the slide-out plays only
        // for real taps. Otherwise the map opens with the track-data icon.
        if (v == null || trackRootView.getVisibility() == View.VISIBLE) {
            trackRootView.setVisibility(View.GONE);
            panelView.setVisibility(View.GONE);
            if(v!=null) trackRootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out));
        } else {
            panelView.setVisibility(View.GONE);
            trackRootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
            vMapView.setVisibility(View.VISIBLE);
            modeBtn.setVisibility(View.VISIBLE);
            trackRootView.setVisibility(View.VISIBLE);
            mapSwitchDataIv.setImageResource(R.drawable.iv_track_data);
        }
    }

    public void onActionSwitchScreenOrientation() {
        // Ignored during a crop. The listener is told the current orientation, auto-rotation is
        // held off, and 3 s later it is turned back on with the opposite seat flag.
        if (mediaCtrl.isCroping()) {
            return;
        }
        if (isPortrait()) {
            showStatusBar();
            onOrientationChangedListener.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
        } else {
            hideStatusBar();
            onOrientationChangedListener.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
        }

        CameraLiveActivity act = (CameraLiveActivity) activity;
        act.enableAutoGrivate(false, isPortrait());
        VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((CameraLiveActivity) activity).enableAutoGrivate(true, !isPortrait());
            }
        }, 3000L);
    }

    public void onActionSwitchTrackData() {
        // Switches between the map and the track data panel; the button icon shows the other
        // choice.
        if (panelView.getVisibility() == View.VISIBLE) {
            mapSwitchDataIv.setImageResource(R.drawable.iv_track_data);
            panelView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out));
            vMapView.setVisibility(View.VISIBLE);
            modeBtn.setVisibility(View.VISIBLE);
            panelView.setVisibility(View.GONE);
            offlineView.setVisibility(View.VISIBLE);
        } else {
            mapSwitchDataIv.setImageResource(R.drawable.iv_map_white);
            View trackModelLayout = rootView.findViewById(R.id.track_model_layout);
            trackModelLayout.setVisibility(View.VISIBLE);
            vMapView.setVisibility(View.GONE);
            modeBtn.setVisibility(View.GONE);
            panelView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
            panelView.setVisibility(View.VISIBLE);
            offlineView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        // activity is set only for CameraLiveActivity hosts, and many methods cast it to that
        // type.
        if (context instanceof CameraLiveActivity)
            activity = (Activity) context;
        if (context instanceof OnOrientationChangedListener) {
            onOrientationChangedListener = (OnOrientationChangedListener) context;
        }
        super.onAttach(context);
    }

    public void onBackPressed() {
        //直接退出剪裁
        if (mediaCtrl.isCroping()) {
            // Back during a crop asks for confirmation without closing. In landscape it turns off
            // auto-rotation.
            cancelCropAndExit(false);
        } else if (isLandscape()) {
            ((CameraLiveActivity) activity).enableAutoGrivate(false, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks after detach, when there is no context, are ignored.
        final Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        if (id == R.id.media_osd_layout || id == R.id.surface_view
                || id == R.id.big_surface_layout) {
            onActionOsd(v);

        } else if (id == R.id.iv_snapshot_btn || id == R.id.iv_snapshot_btn_land
                || id == R.id.iv_crop_snapshot || id == R.id.iv_map_snapshot_btn) {
            // Snapshots and crops run only after storage permission is granted.
            PermissionUtils.requestStoragePermission(ctx, () -> onSnapshotClick());

        } else if (id == R.id.iv_album) {
            // In playback, super download is turned off for the current device before the album
            // opens.
            if (mediaCtrl.isPlayback()) {
                AppLib.getInstance().devMgr.setSuperDownloadOff(device.getCurOprDev());
            }
            DeviceIntents.routeDeviceAlbumList(getActivity(), device.getCurOprDev());

        } else if (id == R.id.iv_crop_btn || id == R.id.iv_crop_btn_land
                || id == R.id.tv_crop_btn || id == R.id.iv_crop_mapmode) {
            if (mediaCtrl.isPlayback()) {
                AppLib.getInstance().devMgr.setSuperDownloadOff(device.getCurOprDev());
            }
            PermissionUtils.requestStoragePermission(ctx, () -> onCropClick(v));

        } else if (id == R.id.iv_screen_switch) {
            onActionSwitchScreenOrientation();

        } else if (id == R.id.tv_crop_cancel) {
            onActionCropCancel(v);
        } else if (id == R.id.iv_mapmode_btn) {
            onActionSwitchMapmode(v);
            setCtrlViewVisible(false, true);
        } else if(id == R.id.iv_track_data || id == R.id.iv_map_track_data_btn){
            setCtrlViewVisible(false, false);
            onActionSwitchTrackData();
        } else if (id == R.id.iv_exit_map) {
            onActionSwitchMapmode(v);
            setCtrlViewVisible(true, true);
        } else if (id == R.id.iv_snapshot_thumb) {
            onActionGotoImagePager(v);

        } else if (id == R.id.iv_sdcard_status) {
            //判断sdcard状态
            DeviceViewRefreshUtils.deviceTFException(this.activity, device);

        } else if (id == R.id.playback_thumb_image) {
            onActionPlaybackStart();
        } else if (id == R.id.media_switch_btn2 || id == R.id.media_switch_btn1
                || id == R.id.small_surface_layout) {
            onActionSwitchCamera();
        } else if (id == R.id.iv_backaction) {
            onActionBackpressed(v);
        } else if (id == R.id.iv_close_front_headline) {
            closeGuideLine(true);
        } else if (id == R.id.iv_close_rear_headline) {
            closeGuideLine(false);
        } else if (id == R.id.tv_small_stream || id == R.id.tv_small_stream_landscape) {
            showSmallOrBigStreamPopWindow(v);
        } else if (id == R.id.iv_live_fragment_sr || id == R.id.iv_live_fragment_landscape_sr) {
            // Flips the SR dial setting, saves the config, and recomputes the map controls.
            AppLib.getInstance().configMgr.config.isShwoPlayerDial = !AppLib.getInstance().configMgr.config.isShwoPlayerDial;
            AppLib.getInstance().configMgr.configDao.update(AppLib.getInstance().configMgr.config);
            updateMapmodelView();
        } else if (id == R.id.iv_panorama_switch || id == R.id.iv_panorama_switch_portrait) {
            switchToNext360Mode();
        } else if (id == R.id.btn_reset_vr_view_land || id == R.id.btn_reset_vr_view_portrait) {
            resetVrView();
        } else if (id == R.id.btn_toggle_gyro_land || id == R.id.btn_toggle_gyro_portrait) {
            toggleGyro();
        } else if (id == R.id.btn_vr_ratio_portrait) {
            toggleVrRatio();
        } else if (id == R.id.btn_watermark_portrait || id == R.id.btn_watermark_land) {
            toggleWatermark();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is recomputed at once. The mode ratios and the quality tip are posted so they
        // run after the new layout pass.
        super.onConfigurationChanged(newConfig);
        if (onOrientationChangedListener != null) {
            onOrientationChangedListener.onOrientationChanged(newConfig.orientation);
        }
        updateLayoutByOrientation();
        mediaLayout.post(() -> applyMediaLayoutForMode());
        osdView.post(() -> refreshQualityTipsOnConfig());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DisplayUtils.keepScreenOn(activity, true);
        // 保存进入时的全景模式和陀螺仪状态
        current360Mode = Mode360StateStore.getMode();
        isGyroEnabled = VrGyroStateStore.isEnabled();
        rootView = inflater.inflate(R.layout.layout_fragment_live_new, container, false);
        initView(rootView);
        initListener();
        // Requires arguments holding devUuid and bssid. Without a match the currently connected
        // device is used.
        uuid = getArguments().getString("devUuid");
        bssid = getArguments().getString("bssid");
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        if (device == null) {
            device = AppLib.getInstance().devMgr.getCurConnectDev();
        }
        deviceConfig = DeviceConfigFactory.getConfig(device);
        ldIsFrontOffline.observe(getViewLifecycleOwner(), this::onSwitchAvailabilityChanged);
        handleCamEnableSwitch();
        VLog.v(logTag, "uuid: " + uuid + "  ,bssid: " + bssid + " ,device isNull:" + (device == null));
        // A null device finishes the screen, but onInit still registers; initData is skipped.
        if (device == null) {
            finish();
        }
        onInit();
        if (device != null) {
            initData();
        }
        if (onOrientationChangedListener != null) {
            onOrientationChangedListener.onOrientationChanged(getResources().getConfiguration().orientation);
        }
        rotationObserver = new RotationObserver(new Handler());
        // Starts the once-a-second map location check in the view lifecycle scope.
        startMapUpdateCheck();
        return rootView;
    }
    @Override
    public void updateRemindVisibility(int visibility) {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every manager this fragment registered with is removed before the helpers are destroyed.
        ddSportView.onDestroy();
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().devnetMgr.unRegister(this);
        AppLib.getInstance().alarmMgr.unRegister(this);
        AppLib.getInstance().localResMgr.unRegister(this);
        AppLib.getInstance().vodService.unRegister(this);
        AppLib.getInstance().liveMgr.unRegister(this);
        trackMgr.unRegister(this);
        if (device != null){
            AppLib.getInstance().liveMgr.unRegisteLiveListener(0);

            // One model has its record background cleared; for the others a running animation on
            // the record indicator is stopped.
            if (VerConstant.modeMatchMethod(device.getCurConnectDev()).equals("BelteTix X5Pro")) {
                statusRecord.setBackground(null);
            } else {
                if(statusRecord != null ){
                    Drawable drawable = statusRecord.getDrawable();
                    if(drawable instanceof AnimationDrawable){
                        AnimationDrawable animation = (AnimationDrawable)drawable;
                        if(animation.isRunning()){
                            animation.stop();
                        }
                    }
                }
            }
        }
        mapviewHandler.destroy();
        trackHandler.destroy();
        guideHandler.destroy();
        h265Handler.destroy();
        passwordHandler.destroy();
        formatStorageHandler.destroy();
        panelView.destroy();
        rulerSeekbar.destroy();
        playbackThumbOmitTask.destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding dismisses the guide, turns off gravity and rotation watching, reports preview
        // off, and sets play mode 0.
        if (hidden) { // 不显示了
            FisheyeInstallGuideHelper.dismiss(activity);
            enableGravity(false, false);
            rotationObserver.stopObsever();
            AppLib.getInstance().devMgr.sendPreViewStatus(device, 0);
            AppLib.getInstance().liveMgr.setPlayMode(0);
            VLog.v(logTag, "CameraLiveNewFragment is hidden");
        } else {
            enableGravity(true, false);
            rotationObserver.startObserver();
            // Showing again returns to live when the fragment was in playback or the player is
            // idle.
            if (mediaCtrl != null && (mediaCtrl.isPlayback() || player.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE)) {
                if (player.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE) {
                    AppLib.getInstance().liveMgr.setPlayMode(0);
                }
                onActionPreviewStart();
            }
            AppLib.getInstance().devMgr.sendPreViewStatus(device, 1);

            VLog.v(logTag, "CameraLiveNewFragment is show");
            runOnUi(() -> refreshOnHiddenChanged());
        }
    }

    /**
     * Watches the system auto-rotate setting and applies gravity again when it changes.
     * startObserver and stopObsever register only once.
     */
    private class RotationObserver extends ContentObserver {
        boolean started = false;
        ContentResolver resolver;

        public boolean isStart() {
            return started;
        }

        public RotationObserver(Handler handler) {
            super(handler);
            // Needs an attached context, so it is constructed in onCreateView.
            resolver = getContext().getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            VLog.v(logTag, "onChange");
            super.onChange(selfChange);
            if (getActivity() == null) return;
            // A change that arrives after detach is ignored.
            enableGravity(true, false);
        }

        public void startObserver() {
            VLog.v(logTag, "startObserver");
            if (!started) {
                started = true;
                resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                        this);
            }
        }

        public void stopObsever() {
            VLog.v(logTag, "stopObsever");
            if (started) {
                started = false;
                resolver.unregisterContentObserver(this);
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    }

    @Override
    public void onMediaBuffering(int percent) {
        // While buffering, snapshots and camera switching are off until startPlaying.
        isBuffering = true;
        bufferText.setVisibility(View.VISIBLE);
        mediaSwitchLandscapBtn.setEnabled(false);
        mediaSwitchBtn.setEnabled(false);
    }

    @Override
    public void onPause() {
        // Undoes what onResume set up: Wi-Fi scan suppression, telemetry, play mode, the rotation
        // observer and the watermark ticker.
        super.onPause();
        FisheyeInstallGuideHelper.dismiss(activity);
        AppLib.getInstance().phoneMgr.netMgr.wifiHandler.setScanSuppressed(false);
        stopWifiTelemetry();
        h265Handler.resetUpdateDlgFlag();
        AppLib.getInstance().liveMgr.setPlayMode(0);
        rotationObserver.stopObsever();
        stopWatermarkTicker();
    }

    @Override
    public void onPlayFile(Object path) {
        if (path == null) {//播放完成
            // The ruler and track handler go back to live. Integer.MAX_VALUE is passed instead of
            // a real time, and the next play saves a cover frame again.
            isGuidelineShow = true;
            if (isSupportConcurrent()) {
                rulerSeekbar.seekTo(-1, false);
            }
            isNeedSnapshotUserDeviceCover = true;
            trackHandler.updatePlaytime(Integer.MAX_VALUE);

             checkFishEyeInstallGuide();
        } else if (path instanceof LightLivePlayerController.PlaybackInfo) {
            // 回放成功播放
            FisheyeInstallGuideHelper.dismiss(activity);
            // A file playing successfully hides the guide lines and the install guide and moves
            // the ruler to its time.
            isGuidelineShow = false;

            long time = mediaCtrl.getPlaybackTimeMs();
            if (isSupportConcurrent()) {
                rulerSeekbar.seekTo(time, false);
            }
            trackHandler.updatePlaytime(time);
        }
        // The stream switch shows only in playback on devices with a small stream.
        if (device.getCurOprDev().supportSmallStream==1
                && mediaCtrl.isPlayback()){
            updateSmallStreamView();
            smallStreamSwitchPortrait.setVisibility(View.VISIBLE);
            smallStreamSwitchLandscape.setVisibility(View.VISIBLE);
        }else {
            smallStreamSwitchPortrait.setVisibility(View.GONE);
            smallStreamSwitchLandscape.setVisibility(View.INVISIBLE);
        }
        updateRecordStatusView();
        updateMediaSwitchView();
        setGuideLineVisible();

    }

    @Override
    public void onPlayProgress(long progress, long duration) {
        if (mediaCtrl == null) {
            return;
        }
        // Progress is ignored in preview. Preview is checked again after the post, because the
        // state may have changed in between.
        if (mediaCtrl.isPreview()){
            return;
        }


        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinished){
                    return;
                }
                if(getMediaCtrl(CameraLiveNewFragment.this).isPreview()){
                    return;
                }
                long playFileTime = getMediaCtrl(CameraLiveNewFragment.this).getPlaybackTimeMs();

                // Only positive times move the track position.
                if (playFileTime > 0 ) {
                    getTrackHandler(CameraLiveNewFragment.this).updatePlaytime(playFileTime);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens without a device or after the fragment has finished.
        if (device == null || isFinished) {
            return;
        }
        // Wi-Fi scans are suppressed and telemetry starts while the screen is active; onPause
        // undoes both.
        AppLib.getInstance().phoneMgr.netMgr.wifiHandler.setScanSuppressed(true);
        startWifiTelemetry();
        surfaceView.setBackgroundColor(Color.BLACK);
        isNeedSnapshotUserDeviceCover = true;
        updateLayoutByOrientation();
        initWatermarkState();
        // The watermark ticker runs only for fisheye devices.
        if (isCurrentFishEyeDevice()) {
            startWatermarkTicker();
        }
        // A visible fragment restarts preview and moves the ruler to live.
        if (isVisibleed()) {
            onActionPreviewStart();
            if (isSupportConcurrent()) {
                rulerSeekbar.seekTo(-1, false);
            }
        }
        enableGravity(true, false);
        checkHint();
        rotationObserver.startObserver();
        setGuideLineVisible();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the 360 or normal view for the current device before resume starts playback.
        update360ButtonsVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports preview off unless the next screen is the crop or album screen.
        if (!isHidden()) {
            Activity curActivity = VApplication.getApplication().curActivity;
            if (!(curActivity instanceof VideoCropNewActivity) && !(curActivity instanceof DeviceAlbumListActivity)) {
                AppLib.getInstance().devMgr.sendPreViewStatus(device, 0);
            }
        }
    }

    public void showConfirmDialog() {
        // Only one waiting dialog exists at a time; dismissConfirmDialog clears it.
        if (waitingDialog == null) {
            String message = getString(R.string.comm_waiting);
            waitingDialog = WaitingDialog.createGeneralDialog(
                    getContext(), message);
            waitingDialog.show(10);
        }
    }

    public void updateSurfaceView() {
        if(player==null||tcpDirectPlayer==null||mediaCtrl==null) return;
        // A portrait-shaped video uses aspect mode 1 and others use 2. The small player always
        // uses 2.
        boolean isVertical = player.getVideoVisibleHeight() > player.getVideoVisibleWidth();
        player.setCurAspectRatio(isVertical ? 1 : 2);
        tcpDirectPlayer.setCurAspectRatio(2);

        // Ensure surface is visible at bottom
        player.setShowSurfaceViewBottom(true);
        tcpDirectPlayer.setShowSurfaceViewBottom(true);

        updatePlayerZoomMode();
    }

    private void restart360Playback(int seq, int retryCount) {
        // Only the newest generation acts, and only with a controller and a player.
        if (seq != restart360PlaybackSeq || mediaCtrl == null || player == null) {
            return;
        }
        // The current players are bound first, so the controller drives the player that owns the
        // new surface.
        bindPlayersToController();
        if (mediaCtrl.isSwitching()) {
            // Retry later while the controller is still switching, up to 30 times
            if (retryCount < 30) {
                // While the controller is switching, it retries every 100 ms up to 30 times.
                handler.postDelayed(() -> restart360PlaybackNextAttempt(seq, retryCount), 100L);
            } else {
                VLog.w(logTag, "restart360Playback: controller is still switching, give up retry");
            }
            return;
        }
        if (mediaCtrl.isPlayback()) {
            // Playback resumes at the saved time and the saved value is cleared. In preview, live
            // starts only when this player is not already the active live player.
            long resumeTimeMs = pending360ResumePlaybackTimeMs;
            pending360ResumePlaybackTimeMs = -1;
            resumePlaybackOrPreview(resumeTimeMs);
        } else if (!mediaCtrl.isCurrentLivePlayerActive(player)) {
            mediaCtrl.toPlaylive();
        }
    }

    public void onActionPreviewStart(boolean force) {
        // Playback-only controls are hidden and the slow-play state is cleared.
        ViewUtils.fillVisibleOrGone(false, speedCtrlView);
        ViewUtils.fillVisibleOrGone(false, tvCurrentPlaybackType);
        updatePanoramaSwitchLandPosition();
        if (isSupportConcurrent()) {
            rulerSeekbar.fillGoBackVisible(false);
            rulerSeekbar.fillGoAheadVisible(false);
        }

        playerViewModel.getIsSlowPlaySpeed().postValue(null);
        isPlayerFrameOut = false;
        rtspErrorRetryCount = 0;
        seekPlayinfo = null;
        if (mediaCtrl != null && player != null) {
            // An active live preview on the current player is not restarted unless force is set.
            if (force || !(mediaCtrl.isPreview() && mediaCtrl.isCurrentLivePlayerActive(player))) {
                mediaCtrl.toPlaylive();
                updateMediaSwitchView();
            }
        }
        // The cached preview height is applied with the zoom update forced.
        updatePortraitMediaHeightFromCache(false,true);

        // When the playback guide was opened for this device, the quality tip is shown.
        boolean isOpenGuide = (Boolean) VParams.getParam(String.format("%s_tagboolean", PlaybackGuideHandler.guideFlag + device.devUuid), false);
        if (isOpenGuide) {
            handleQualityTips(true);
        }
    }

    @OptIn(markerClass = UnstableApi.class)
    private void switch360View(boolean keepMode) {
        if (bigMediaLayout == null || !isCurrentFishEyeDevice()) {
            VLog.e(logTag, "bigMediaLayout is null or current device is not fisheye");
            return;
        }
        // Bumping both counters makes callbacks and retries from the previous view do nothing.
        final int viewSeq = ++previewViewSeq;
        restart360PlaybackSeq++;

        // Recompute MediaCtrl view based on current orientation to ensure playback follows portrait/landscape view
        updateLayoutByOrientation();

        // Reuse the live player and only swap its render view when possible
        boolean reusePlayer = !keepMode
                && player instanceof RtspYuvAndExoPlayerLib
                && isLivePlayerSession();

        // 记录当前回放恢复点
        pending360ResumePlaybackTimeMs = reusePlayer ? -1 : capturePlaybackResumeTimeMs();
        // A new player is built unless the live RTSP player can be kept and only given the new
        // view. keepMode forces a rebuild, for example after a decode failure.
        if (!reusePlayer) {
            detachPlayersFromController();
            if (player != null) {
                player.stop();
                player.destory();
                player = null;
            }
        }

        // 清理旧视图
        vrView = null;
        // Old view references are cleared and the old view is removed before the new one is added.
        lrView = null;
        fbView = null;
        if (current360View != null) {
            bigMediaLayout.removeView(current360View);
            current360View = null;
        }
        // The normal surface leaves the container so only the 360 view renders.
        removeNormalSurfaceViewFor360();
        bigMediaLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        switch (current360Mode) {
            case FISHEYE_VIEW: {
                VLog.d(logTag, "Switching to FISHEYE_VIEW (NormalVideoView)");
                current360View = FisheyeAdjustViewHelper.createFisheyeView(activity);
                bigMediaLayout.addView(current360View, params);
                applyFishEyeInstallSite(current360View);
                // The layout is applied now and again after layout, when the sizes are measured.
                updateMediaLayout(1);
                if (bigMediaLayout != null) {
                    bigMediaLayout.post(() -> resetMediaLayoutFull());
                }
                if (osdView != null) {
                    osdView.setClickable(true);
                    osdView.setOnTouchListener(null);
                }
                if (current360View != null) {
                    current360View.setClickable(true);
                }

                if (bigMediaLayout != null) {
                    bigMediaLayout.setClickable(true);
                }
                final SurfaceView finalViewRef = current360View;
                // Surface readiness is handled through a helper; the lambda carries the view
                // sequence so an outdated surface is ignored.
                FisheyeAdjustViewHelper.setOnSurfaceReady(finalViewRef, surface ->
                        switch360ViewSurfaceReady(viewSeq, finalViewRef, reusePlayer, surface));
                if (reusePlayer) {
                    player.updateSurfaceView(current360View);
                } else {
                    player = createMediaPlayer();
                }
                break;
            }

            case FB_STITCH_VIEW: {//双鱼模式
                VLog.d(logTag, "Switching to FB_STITCH_VIEW (FisheyeFBView)");
                if (osdView != null) {
                    osdView.setClickable(true);
                    osdView.setOnTouchListener(null);
                }
                // FB stitch keeps taps on the overlay and uses the FB stitch ratio.
                fbView = new FisheyeFBView(activity, null);
                bigMediaLayout.addView(fbView, params);
                current360View = fbView;
                applyFishEyeInstallSite(current360View);
                updateMediaLayout(Mode360LayoutRatios.RATIO_FB_STITCH);
                final FisheyeFBView finalFbView = fbView;
                finalFbView.setOnSurfaceReady(surface ->
                        switch360FbSurface(viewSeq, finalFbView, reusePlayer, surface));
                if (reusePlayer) {
                    player.updateSurfaceView(current360View);
                } else {
                    player = createMediaPlayer();
                }
                break;
            }

            case LR_STITCH_VIEW: {//左右模式
                VLog.d(logTag, "Switching to LR_STITCH_VIEW (FisheyeLRView)");
                lrView = new FisheyeLRView(activity, null);
                bigMediaLayout.addView(lrView, params);
                current360View = lrView;
                // LR takes touch for panning, and its layout is redone after the first layout
                // pass.
                configureInteractive360Touch(current360View);
                applyFishEyeInstallSite(lrView);
                updateLrMediaLayout();
                bigMediaLayout.post(this::updateLrMediaLayout);
                final FisheyeLRView finalLrView = lrView;
                finalLrView.setOnSurfaceReady(surface ->
                        switch360LrSurface(viewSeq, finalLrView, reusePlayer, surface));
                if (reusePlayer) {
                    player.updateSurfaceView(current360View);
                } else {
                    player = createMediaPlayer();
                }
                break;
            }

            case VR_VIEW: {
                VLog.d(logTag, "Switching to VR_VIEW (FisheyeSphericalView)");
                try {
                    // VR takes touch and is built in a try block. If it fails, current360View
                    // stays null and the error is logged.
                    vrView = new FisheyeSphericalView(activity, null);
                    bigMediaLayout.addView(vrView, params);
                    current360View = vrView;
                    configureInteractive360Touch(current360View);
                    applyFishEyeInstallSite(vrView);
                    updateMediaLayout(0.5626666666666666);
                    final FisheyeSphericalView finalVrView = vrView;
                    finalVrView.setOnSurfaceReady(surface ->
                            switch360FisheyeSurface(viewSeq, finalVrView, reusePlayer, surface));
                    if (reusePlayer) {
                        player.updateSurfaceView(current360View);
                    } else {
                        player = createMediaPlayer();
                    }
                } catch (Exception e) {
                    VLog.e(logTag, "Failed to create FisheyeSphericalView: " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            }

            default: {
                VLog.e(logTag, "Unsupported 360 mode: " + current360Mode);
                break;
            }
        }
        // Whichever player now exists is bound, and the buttons and watermark follow the new view.
        bindPlayersToController();
        update360ButtonState();
        updateVrButtonsVisibility();
        // 同步水印状态到新切换的视图
        applyWatermarkToCurrent360View();

    }

    private void updateLocation(VLatLng LatLng, boolean firstPosition) {

        // Nothing happens before initView creates the map handler.
        if (mapviewHandler != null) {
            mapviewHandler.updateLocation(LatLng, firstPosition);
        }
    }

    /**
     * No-op completion callback for timeSchedule; returns null.
     */
    private static Unit emptyMapUpdateCallback() {
        return null;
    }

    // Accessors that the nested and anonymous classes call.
    static View getRootView(CameraLiveNewFragment owner) {
        return owner.rootView;
    }

    static PlaybackMapviewHandler accessMapviewHandler(CameraLiveNewFragment owner) {
        return owner.mapviewHandler;
    }

    static VTrackPanelView accessPanelView(CameraLiveNewFragment owner) {
        return owner.panelView;
    }

    static Runnable accessPlayTask(CameraLiveNewFragment owner) {
        return owner.playTask;
    }

    static RoundImageView accessPlaybackThumbImage(CameraLiveNewFragment owner) {
        return owner.playbackThumbImage;
    }

    static TextView accessPlaybackThumbTime(CameraLiveNewFragment owner) {
        return owner.playbackThumbTime;
    }

    static TextView accessPlaybackThumbTitle(CameraLiveNewFragment owner) {
        return owner.playbackThumbTitle;
    }

    static PlaybackTrackHandler accessTrackHandler(CameraLiveNewFragment owner) {
        return owner.trackHandler;
    }

    static View accessViewThumbBg(CameraLiveNewFragment owner) {
        return owner.viewThumbBg;
    }

    static TextView getCropVideoTips(CameraLiveNewFragment owner) {
        return owner.cropVideoTips;
    }

    static ImageView getSnapshotThumb(CameraLiveNewFragment owner) {
        return owner.ivSnapshotThumb;
    }

    static Animation getSnapshotThumbShowAnim(CameraLiveNewFragment owner) {
        return owner.genSnapshotThumbShowAnim();
    }

    static TextView getCropDurationView(CameraLiveNewFragment owner) {
        return owner.tvCropDuration;
    }

    static ImageView getCropButton(CameraLiveNewFragment owner) {
        return owner.ivDownload;
    }

    static TrackService accessTrackService(CameraLiveNewFragment owner) {
        return getTrackService(owner);
    }

    static SurfaceView getCurrent360View(CameraLiveNewFragment owner) {
        return owner.current360View;
    }

    static Device getDevice(CameraLiveNewFragment owner) {
        return owner.device;
    }

    static LightLivePlayerController getMediaCtrl(CameraLiveNewFragment owner) {
        return owner.mediaCtrl;
    }

    static Runnable getPlayTask(CameraLiveNewFragment owner) {
        return owner.playTask;
    }

    static RoundImageView getPlaybackThumbImage(CameraLiveNewFragment owner) {
        return owner.playbackThumbImage;
    }

    static ConstraintLayout getPlaybackThumbLayout(CameraLiveNewFragment owner) {
        return owner.playbackThumbLayout;
    }

    static VOmitTask<SeekInfo, Bitmap> getPlaybackThumbOmitTask(CameraLiveNewFragment owner) {
        return owner.playbackThumbOmitTask;
    }

    static TrackRulerSeekbar getRulerSeekbar(CameraLiveNewFragment owner) {
        return owner.rulerSeekbar;
    }

    static Runnable getSnapshootTask(CameraLiveNewFragment owner) {
        return owner.snapshootTask;
    }

    static PlaybackTrackHandler getTrackHandler(CameraLiveNewFragment owner) {
        return owner.trackHandler;
    }

    /**
     * The ticker reads the watermark flag through this on each tick.
     */
    static boolean getWatermarkEnabled(CameraLiveNewFragment owner) {
        return owner.isWatermarkEnabled;
    }

    static void invokeCheckHint(CameraLiveNewFragment owner) {
        owner.checkHint();
    }

    /**
     * Used by snapshootTask and the capture callback to allow snapshots again.
     */
    static void setOnActionSnapshotClick(CameraLiveNewFragment owner, boolean onActionSnapshotClick) {
        owner.onActionSnapshotClick = onActionSnapshotClick;
    }

    static boolean checkSupportConcurrent(CameraLiveNewFragment owner) {
        return accessIsSupportConcurrent(owner);
    }

    static void sendWifiTelemetry(CameraLiveNewFragment owner) {
        accessLogWifiTelemetry(owner);
    }

    static void dispatchMsgArrival(CameraLiveNewFragment owner, int msgId, Object msg) {
        accessOnMsgChange(owner, msgId, msg);
    }

    static void applySmallStream(CameraLiveNewFragment owner, boolean isStartSmallStream) {
        accessSwitchSmallStream(owner, isStartSmallStream);
    }

    static void refreshPlaybackType(CameraLiveNewFragment owner, SeekInfo info) {
        accessUpdateCurrentPlaybackType(owner, info);
    }
}
