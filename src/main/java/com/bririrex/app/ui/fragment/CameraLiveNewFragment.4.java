package com.bririrex.app.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.livemgr.AbsLiveStateListerner;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerbean.FormatStorageHandler;
import com.bririrex.app.ui.handlerbean.PlaybackGuideHandler;
import com.bririrex.app.ui.handlerbean.PlaybackH265Handler;
import com.bririrex.app.ui.handlerbean.PlaybackMapviewHandler;
import com.bririrex.app.ui.handlerbean.PlaybackPasswordHandler;
import com.bririrex.app.ui.handlerbean.PlaybackTrackHandler;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.viewmodel.player.PlayerViewModel;
import com.bririrex.app.ui.widget.DDSportView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VTrackPanelView;
import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.app.ui.widget.seekbar.rulerseek.SeekInfo;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public class CameraLiveNewFragment extends AbsCameraLiveFragment
        implements IMsgObserver, View.OnClickListener {

    private Device device;
    /**
     * Taken from the AppLib singleton once, when the fragment object is created.
     */
    private final TrackService trackMgr = AppLib.getInstance().trackMgr;

    private View rootView;

    private PlayerViewModel playerViewModel;
    /**调速view*/
    private VideoPlaySpeedCtrlView speedCtrlView;



    private RelativeLayout trackRootView;
    private VTrackPanelView panelView;

    private VMapView vMapView;

    private View offlineView;

    private FormatStorageHandler formatStorageHandler;
    private PlaybackMapviewHandler mapviewHandler;
    private PlaybackTrackHandler trackHandler;
    private PlaybackGuideHandler guideHandler;
    private PlaybackH265Handler h265Handler;
    private PlaybackPasswordHandler passwordHandler;


    // OSD layout
    private View osdView;

    private ImageView ivAlbum;
    private ImageView ivDownload;

    private ImageView snapShotIv;

    private ImageView snapShotLandIv;

    private RelativeLayout gpsMenuRlayout;
    private ImageView mapIv;
    private ImageView cropLandIv;
    private ImageView mapCropIv;
    private ImageView cropSnapIv;
    private ImageView ivSnapshotThumb;
    private TextView cropCancelTv;
    private ImageView mapSnapShotIv;
    private ImageView mapExitIv;
    private ImageView mapSwitchDataIv;
    private TextView tvCropDuration;

    private TextView tvCropBtn;
    private TextView cropVideoTips;

    private ConstraintLayout clQualityTips;
    private ImageView ivQualityTipsClose;

    private ConstraintLayout clEmmcNoSdcardTips;
    private ImageView ivclEmmcNoSdcardClose;


    private RelativeLayout mediaLayout;
    /** 大流模式下的媒体视图*/
    private LinearLayout bigMediaLayout;
    /** 小流模式下的媒体视图*/
    private LinearLayout smallMediaLayout;
    /** 播放器surfaceview*/
    private SurfaceView surfaceView;
    /** surfaceView 的普通布局参数*/
    private LinearLayout.LayoutParams normalSurfaceViewLayoutParams;
    /** 小流播放*/
    private SurfaceView surfaceViewSmall;

    /**播放器playerController*/
    private LightLivePlayerController mediaCtrl;

    private View bufferText;
    /** 显示当前播放类型*/
    private TextView tvCurrentPlaybackType;

    //状态栏相关
    private RelativeLayout statusLayout;
    private ImageView statusRecord;
    private TextView statusSdcard;
    /**播放缩略图*/
    private ConstraintLayout playbackThumbLayout;
    private View viewThumbBg;
    private TextView playbackThumbTitle;
    /** 回放缩略图*/
    private RoundImageView playbackThumbImage;
    /** 回放缩略图时间*/
    private TextView playbackThumbTime;

    /**播放ruler bar*/
    private TrackRulerSeekbar rulerSeekbar;

    /**gps数据按钮容器*/
    private View llMapmodeBtn;
    /**gps数据总容器*/
    private View llTrackData;
    private ImageView screenSwitchIv;
    private ImageView modeBtn;

    private ImageView trackIv;

    private ImageView ivLiveFragmentSRToggle;
    private ImageView ivLiveFragmentSRLandscapeToggle;
    private TextView tvLiveFragmentSRTips;

    /** 横屏时，媒体切换按钮*/
    private ImageView mediaSwitchLandscapBtn;
    private TextView smallStreamSwitchLandscape;

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    protected final String logTag = this.getClass().getSimpleName();

    /**
     * Called by the format-storage handler. It starts the SD card format action and always returns
     * null.
     */
    private VCallBack formatStorageCallback = new VCallBack() {
        @Override
        public Object callBack(Object object) {
            onActionGotoFormatSdcard();
            return null;
        }
    };

    private ImageView mediaSwitchBtn;
    private TextView smallStreamSwitchPortrait;
    private ImageView backBtn;

    // ===== VR/360 控制按钮 =====
    private ImageView iv360Logo;
    private ImageView btnVrRatioPortrait;
    private ImageView btnResetVrViewLand;
    private ImageView btnResetVrViewPortrait;
    private ImageView btnToggleGyroLand;
    private ImageView btnToggleGyroPortrait;

    // ===== 底栏切换 =====
    private View mediaBarLandscape;
    private View mediaBarLandscapeLeft;

    // ===== 360模式 Tab UI =====
    private LinearLayout ll360TabBar;
    private TextView tvTabFisheye;
    private TextView tvTabDualSplit;
    private TextView tvTabPanoramic;
    private TextView tvTabVr;
    private LinearLayout llGyroscope;
    private ImageView ivGyroscope;

    // ===== 鱼眼调节 =====
    private LinearLayout llFisheyeAdjust;
    private ImageView btnWatermarkPortrait;  // 竖屏水印开关
    private ImageView btnWatermarkLand;      // 横屏水印开关
    private LinearLayout portraitCenterControls; // 底栏中间控制按钮容器
    private View clNoCamContainer;      // 无摄像头容器
    private View clReversingContainer; // 倒车全屏模式容器

    private TextView frontMiddleLine;

    private TextView rearMiddleLine;


    private DDSportView ddSportView;

    private RelativeLayout frontHeadLineView;
    private RelativeLayout rearHeadLineView;

    private ImageView rearCloseIv,frontCloseIv;

    private ImageView bgFrontInstallGuide,bgRearInstallGuide;
    private ImageView ivPanoramaSwitchLand;
    private ImageView ivPanoramaSwitchPortrait;

    private boolean isSupportConcurrent;

    /**
     * Binds the device to the playback handlers and views, then subscribes this fragment to the
     * manager events it observes. initView must run first: the handlers, statusRecord,
     * rulerSeekbar, panelView and ddSportView used here are created or looked up there. device
     * must be non-null, because its name, recording state and current operating device are read
     * directly.
     */
    private void initData() {
        trackHandler.setDevice(device);
        guideHandler.setDevice(device);
        h265Handler.setDevice(device);
        passwordHandler.setDevice(device);


        TextView tvDeviceName = (TextView) rootView.findViewById(R.id.tv_device_name);
        tvDeviceName.setText(device.getName());
        if (VerConstant.isNoRecording(device) || device.localNetStopRec == 1) {
            statusRecord.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_player_gray_record));
        } else {
            // The else branch assumes the layout gives statusRecord an AnimationDrawable
            // background; any other drawable type makes this cast throw. In the not-recording
            // branch that background is replaced with a static gray icon, so the animation is
            // never started there.
            AnimationDrawable animationDrawable = (AnimationDrawable) statusRecord.getBackground();
            animationDrawable.start();
        }

        // The concurrent-support flag is stored before the check below and before the live
        // listener reads it. The ruler setup and later ruler rescaling both depend on this value.
        isSupportConcurrent = VerConstant.isSupportConcurrentDevice(device);

        if (isSupportConcurrent()) {
            rulerSeekbar.updateScale(device.getCurOprDev());
            rulerSeekbar.setPlayerCtrl(mediaCtrl);
            rulerSeekbar.setRulerBarListener(new TrackRulerSeekbar.RulerBarListener() {
                @Override
                public void onSeek(TrackRulerSeekbar seekbar, SeekInfo info) {
                    // Seeks that do not come from the user only refresh the playback-type label.
                    // They never show the thumbnail or start playback.
                    if (!info.isFromUser) {
                        CameraLiveNewFragment.refreshPlaybackType(CameraLiveNewFragment.this, info);
                        return;
                    }
                    VLog.v(logTag, "info:startTime:" + info.timeMs + "info.isFromDate" + info.isFromeDate);
                    CameraLiveNewFragment.getPlaybackThumbLayout(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);
                    if (info.isFromeDate) {
                        // When the date picker reports timeMs -1 and no time is stored yet, there
                        // is nothing to play, so the thumbnail is hidden. The stored time is kept
                        // as a tag on the thumbnail image, keyed by that view's own id.
                        if (info.timeMs == -1 && CameraLiveNewFragment.getPlaybackThumbImage(CameraLiveNewFragment.this)
                                .getTag(CameraLiveNewFragment.getPlaybackThumbImage(CameraLiveNewFragment.this).getId()) == null) {
                            CameraLiveNewFragment.getPlaybackThumbLayout(CameraLiveNewFragment.this).setVisibility(View.GONE);
                            return;
                        }
                        // A -1 time clears the stored tag to null; any other value stores the new
                        // time. The tag must be written before the play task runs below, so the
                        // task sees the new time.
                        CameraLiveNewFragment.getPlaybackThumbImage(CameraLiveNewFragment.this).setTag(
                                CameraLiveNewFragment.getPlaybackThumbImage(CameraLiveNewFragment.this).getId(),
                                info.timeMs == -1 ? null : info.timeMs);
                        CameraLiveNewFragment.getPlayTask(CameraLiveNewFragment.this).run();
                    } else {
                        // Seeks from dragging the ruler, rather than from a date pick, go through
                        // the thumbnail task instead of starting playback right away.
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
                // A missing player controller counts as preview, so the panel behaves as in
                // preview until mediaCtrl exists.
                return CameraLiveNewFragment.getMediaCtrl(CameraLiveNewFragment.this) == null
                        || CameraLiveNewFragment.getMediaCtrl(CameraLiveNewFragment.this).isPreview();
            }
        }, false, false);

        ddSportView.setCallback(o -> onSportViewCallback(o));

        // Registers this fragment as an observer for each numeric message id listed. The ids are
        // passed to the managers exactly as written.
        AppLib.getInstance().devMgr.register(265220, this);
        AppLib.getInstance().devMgr.register(263426, this);
        AppLib.getInstance().devMgr.register(262145, this);
        AppLib.getInstance().devMgr.register(265221, this);
        AppLib.getInstance().alarmMgr.register(327936, this);
        AppLib.getInstance().alarmMgr.register(327937, this);
        AppLib.getInstance().liveMgr.registeLiveListener(0, new AbsLiveStateListerner() {
            @Override
            public void playbackListUpdate(int eventType, Object object) {
                VLog.v(logTag, "eventType:" + eventType);
                // The ruler is rescaled for event 1 on every device, but for event 0 only on
                // devices that support concurrent playback. The update is posted rather than done
                // inside the listener callback.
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

    /**
     * Sends clicks from these views to this fragment's onClick. Every field used here must already
     * be set by initView, or setting its listener throws.
     */
    private void initListener() {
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
        // Clipping is turned on for both media containers so child views stay inside their bounds.
        mediaLayout.setClipChildren(true);
        mediaLayout.setClipToPadding(true);
        bigMediaLayout.setClipChildren(true);
        bigMediaLayout.setClipToPadding(true);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        // A copy of the surface's layout params is kept so later changes to the live params do not
        // alter the saved normal layout. If the parent does not give LinearLayout params, the
        // saved value stays null.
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
        offlineView = (View) view.findViewById(R.id.ll_offline);


        trackRootView = (RelativeLayout) view.findViewById(R.id.track_model_layout);
        vMapView = (VMapView) view.findViewById(R.id.track_data_mapview);

        tvCurrentPlaybackType = (TextView) view.findViewById(R.id.tv_current_playback_type);

        clQualityTips = (ConstraintLayout) view.findViewById(R.id.cl_quality_tips);
        ivQualityTipsClose = (ImageView) view.findViewById(R.id.iv_quality_close);

        clEmmcNoSdcardTips = (ConstraintLayout) view.findViewById(R.id.cl_emmc_no_sdcard_tips);
        ivclEmmcNoSdcardClose = (ImageView) view.findViewById(R.id.iv_emmc_no_sdcard_close);

        // The view model must exist before the speed control is set up, because initView reads the
        // current slow-speed state from it.
        playerViewModel = ViewModelUtils.getViewModel(this, PlayerViewModel.class);
        // 初始化调速控件
        speedCtrlView = view.findViewById(R.id.vpscv_live);
        speedCtrlView.initView(this, playerViewModel.getIsSlowPlaySpeed(), () -> onSlowPlayToggle(),
                () -> onSpeedPlayToggle(), () -> onSpeedCtrlClose());


        panelView = (VTrackPanelView) view.findViewById(R.id.track_data_layout);

        // The map adapter must be fetched before PlaybackMapviewHandler is built, and that handler
        // before PlaybackTrackHandler, which takes it as an argument. These handlers receive
        // whatever device holds at this point; initData passes the device to them again
        // afterwards.
        mapAdapter = vMapView.getAdapter();
        mapviewHandler = new PlaybackMapviewHandler(getActivity(), mapAdapter, modeBtn, offlineView, true);
        trackHandler = new PlaybackTrackHandler(device, mapviewHandler, trackCallback);
        guideHandler = new PlaybackGuideHandler(getActivity(), device, guideCallback);
        h265Handler = new PlaybackH265Handler(device, true, h265Callback);
        passwordHandler = new PlaybackPasswordHandler(getActivity(), device, passwordCallback);
        // The format handler reports back through formatStorageCallback, which runs the format
        // action.
        formatStorageHandler = new FormatStorageHandler(activity, formatStorageCallback);

        osdView = (View) view.findViewById(R.id.media_osd_layout);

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
        mediaBarLandscape = (View) view.findViewById(R.id.media_bar_landscape);
        mediaBarLandscapeLeft = (View) view.findViewById(R.id.media_bar_landscape_left);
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
        btnWatermarkPortrait.setOnClickListener(this);
        btnWatermarkLand = (ImageView) view.findViewById(R.id.btn_watermark_land);
        btnWatermarkLand.setOnClickListener(this);
        portraitCenterControls = (LinearLayout) view.findViewById(R.id.ll_portrait_center_controls);

        // Runs only after both watermark buttons have been looked up.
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
        ivQualityTipsClose.setOnClickListener(v -> onQualityTipsClose(v));

        ivclEmmcNoSdcardClose.setOnClickListener(v -> onEmmcNoSdcardTipsClose(v));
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
}
