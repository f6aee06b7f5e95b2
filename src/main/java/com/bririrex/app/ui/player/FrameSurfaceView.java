/*
 * Shows one live or recorded video stream on a SurfaceView and draws overlays on top of it: GPS
 * sport values, VOD time and data use, guide lines, an H.265 warning, popups for quality and
 * aspect ratio, and a picture-in-picture child window. Touches pass through dispatchTouchEvent,
 * onInterceptTouchEvent and onTouchEvent into the scale and gesture detectors, which pan,
 * pinch-zoom and double-tap-fit the main surface by editing its LinearLayout size and margins
 * against a baseline captured at zoom 1. init registers this view with the device, track and live
 * managers, msgArrival reacts to their keys, and destroy unregisters it and releases the child
 * player. Work that must run on the UI thread goes through uiHandler. The nested
 * ChildSurfaceHolder owns the child player and uses a sequence counter so that only the latest
 * play request reaches it.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.TcpDirectMediaPlayer;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.widget.PopupView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.dialog.BubbleDialog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个播放surfaceView
 * 
 */
public class FrameSurfaceView extends AbsFrameView<SurfaceView>
		implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,
			GestureDetector.OnDoubleTapListener, IMsgObserver, View.OnClickListener {
    /**
     * Message id that makes uiHandler re-run updateGpsTrack with the stored gpsTrack on the
     * handler's thread; display() and updateGpsTrack send it.
     */
    public static final int HANDLER_ID                 = 100;
    private static final String TAG                    = "FrameSurfaceView";

    /** 画面最大倍数 */
    private static final float MAX_SCALE_FACTOR        = 6.0f;
    /** 画面原始倍数 */
    private static final float ORGI_SCALE_FACTOR       = 1.0f;

    /**
     * Cap on the stored per-device guide-line counter. Lines count as showable while the counter
     * is at most 3, and showReferenceLine adds one each time, so the fourth call moves it to 4 and
     * hides them.
     */
    private static final int REFERENCE_LINE_MAX_COUNT  = 3;

    /** 关闭显示等级popWindow */
    private static final int DISS_POP_VIEW = 11;

    /**
     * Baseline size of contentLay. onTouchEvent takes it while curScalFactor is exactly 1, and
     * scale, move and onDoubleTap size and clamp against it; it stays 0 until the first touch.
     */
    private int surfaceOrginWidth = 0;
    private int surfaceOrginHeight = 0;
    /**
     * Current zoom relative to the baseline, where 1 means unzoomed. onScale multiplies it,
     * onDoubleTap toggles it and onConfigurationChanged resets it to 1.
     */
    private float curScalFactor = 1.0f;
    /**
     * When false, onScroll, onScale and onDoubleTap return false and leave the surface unchanged.
     */
    public boolean gestureEnable = true;
    /**
     * Set when a pinch begins so the tap that ends the pinch is not reported as a click;
     * onSingleTapConfirmed clears it.
     */
    private boolean mIsDoubleTouch;//是否双指tou
    /**
     * Set by onScaleEnd after a pinch; the next onDoubleTap clears it and returns without zooming.
     */
    private boolean mDoubleTapDebounce;//双击后的动画窗口
    /**
     * True only while onDoubleTap restores this view from the small corner mode, so onFrameSwap
     * does not shrink it again during the parent's onDoubleClick.
     */
    private boolean isDoubleSelf = false;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGetureDetector;
    /** 双击单击用的外部监听器 */
    private View.OnClickListener mExternalClickListener;

    public SurfaceView mSurfaceView;
    public VNetworkImageView videoCover;//默认封面显示
    // 开始播放按钮,surfaceView顶部
    public View ivFrameSurfacePlayButton;
    public ImageView defaultVideoCover;

    /**
     * Updated by onGpsStatusChange: states 0 and 3 clear it, states 1 and 2 set it, and other
     * states leave it as it was.
     */
    private boolean isGpsOk = true;
    private boolean isGpsInfoShow = false;
    private boolean isOsdHide = true;
    /**
     * Gates gestures and the GPS overlay. init sets it from the configuration, and
     * updateChildSurfaceShow and onGpsStatusChange update it later.
     */
    private boolean isLandscape = true;
    /**
     * Playback state received from the live manager; while it is playback, both guide-line checks
     * return false.
     */
    private ILiveStateListener.PLAYBACK_STATUS status = ILiveStateListener.PLAYBACK_STATUS.live;

    private GpsRmcInfo gpsRmcInfo;
    private GpsTrack gpsTrack;
    private TextView sportTimeTv;
    private TextView sportElevationTv;
    private TextView sportMileageTv;
    /** 海拔 */
    private LinearLayout sportElevationLayout;
    /** 速度海拔 */
    public LinearLayout sportValueLayout;
    /** VOD流量时间信息布局 */
    private LinearLayout vodTimeFlowLayout;
    private TextView vodTimeTv;
    private TextView vodFlowTv;
    private boolean blockParentSwipeInPortrait;

    /**
     * Captured once in init as the current connected device and not reassigned afterwards; many
     * methods null-check it, but the display-mode branches of listener and selectQuality
     * dereference it directly.
     */
    private Device device;
    private Device onlineAssociateDev;

    private View referenceLayout;
    private View calibrationReferenceLayout;
    private View referencePostLayout;
    private View calibrationReferencePostLayout;
    /**
     * Set by the guide-line close buttons; nothing in this class sets them back to false, so a
     * dismissed line stays hidden for the life of the view.
     */
    private boolean isCancelHeaderReferenceShow;
    private boolean isCancelCalibrationReferenceShow;

    /**
     * Holds whichever menu popup (aspect ratio or quality) was shown last; each dismissal calls
     * mediaCtrl.hide(true) through initPopListener.
     */
    protected PopupWindow menuPopupWindow;
    private View displayView;
    private ImageView img_16_9;
    private TextView text_16_9;
    private LinearLayout layoutBtn_16_9;
    private ImageView img_24_10;
    private TextView text_24_10;
    private LinearLayout layoutBtn_24_10;

    private View qualityView;
    private LinearLayout sdLayout;
    private LinearLayout sdlayoutBtn;
    private ImageView sdImg;
    private TextView sdText;
    private LinearLayout hdLayout;
    private LinearLayout hdlayoutBtn;
    private ImageView hdImg;
    private TextView hdText;
    private LinearLayout fhdLayout;
    private LinearLayout fhdlayoutBtn;
    private ImageView fhdImg;
    private TextView fhdText;
    private LinearLayout tow_kLayout;
    private LinearLayout tow_klayoutBtn;
    private ImageView tow_kImg;
    private TextView tow_kText;
    private LinearLayout tow_plus_kLayout;
    private LinearLayout tow_plus_klayoutBtn;
    private ImageView tow_plus_kImg;
    private TextView tow_plus_kText;

    /**
     * Weakly bound handler for UI work. HANDLER_ID redraws the GPS values from the stored track,
     * and DISS_POP_VIEW closes the menu popup, which listener sends 600 ms after a choice.
     */
    public WeakHandler<FrameSurfaceView> uiHandler = new WeakHandler<FrameSurfaceView>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_ID:
                    updateGpsTrack(gpsTrack);
                    break;
                case DISS_POP_VIEW:
                    dismissMenuPop();
                    break;
                default:
                    break;
            }
        }
    };
    /** 画中画部分 */
    private ChildSurfaceHolder childMedia;//包含了子画面的管理
    private View sdCardLy;
    private View sdCardLy2;
    private TextView sdCardName1;
    private TextView sdCardName2;
    public View batteryLy1;
    public View batteryLy2;
    public TextView batteryName1;
    public TextView batteryName2;
    /**
     * Read in the ChildSurfaceHolder constructor from stored params, defaulting to true;
     * switchPlay stores false so the tip stays hidden afterwards.
     */
    private boolean isShowSwitchTip;

    /**
     * Injected through setMediaCtrl; switchPlay, initPopListener and the bubble actions
     * dereference it without a check, so it must be set before those run.
     */
    private VMediaController mediaCtrl;
    /**
     * Injected through setMediaPlayerLib; in this class it is only read to decide whether
     * onConfigurationChanged resizes the child window.
     */
    private AbsMediaPlayerLib mLib;
    private View h265WarnView;
    public ImageView mIvH265Warn;
    private PopupWindow h265WarnPopupWindow;
    private TextView tvH265Setting;
    /**
     * When true, showH265WarnPopup only closes the popup; the warning icon's click handler toggles
     * it.
     */
    private boolean isCloseWarn = false;
    /**
     * Cached from getParent() on the first double tap in small mode, so the parent must be a
     * PlayerFrameLayout by then.
     */
    private PlayerFrameLayout parentLay;//双击还原显示时使用

    /**
     * Each constructor passes the same layout to the superclass before init, because init looks up
     * views inside that layout.
     */
    public FrameSurfaceView(Context context) {
        super(context, R.layout.frame_surface_view_lay);
        init();
    }

    public FrameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.frame_surface_view_lay);
        init();
    }

    public FrameSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, R.layout.frame_surface_view_lay);
        init();
    }

    /**
     * Posts the GPS redraw so updateGpsTrack runs on the handler's thread with the latest
     * gpsTrack.
     */
    private void display() {
        uiHandler.sendEmptyMessage(HANDLER_ID);
    }

    /**
     * Order matters: orientation and device first, then the H.265 views, then the other lookups
     * and listeners. The view registers as an observer for five keys on three managers, which
     * msgArrival handles and destroy undoes, and it starts in full mode.
     */
    private void init() {
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        device = AppLib.getInstance().devMgr.getCurConnectDev();
        initH265Warn();

        mSurfaceView = getContentView();
        childMedia = new ChildSurfaceHolder(findViewById(R.id.child_surface_layout));
        sdCardLy = findViewById(R.id.sd_card_lay);
        sdCardLy2 = findViewById(R.id.sd_card_lay2);
        sdCardName1 = (TextView) findViewById(R.id.sd_card_name1);
        sdCardName2 = (TextView) findViewById(R.id.sd_card_name2);
        batteryLy1 = findViewById(R.id.battery_warn_lay);
        batteryLy2 = findViewById(R.id.battery_warn_lay2);
        batteryName1 = (TextView) findViewById(R.id.battery_warn_name1);
        batteryName2 = (TextView) findViewById(R.id.battery_warn_name2);
        sportValueLayout = (LinearLayout) findViewById(R.id.sport_speed_elevation_ll);
        // The speed and elevation block starts at a 0x0 size so it takes no space in the layout.
        ViewGroup.LayoutParams layoutParams = sportValueLayout.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.height = 0;
        sportValueLayout.setLayoutParams(layoutParams);

        sportElevationLayout = (LinearLayout) findViewById(R.id.sport_elevation_layout);
        sportElevationTv = (TextView) findViewById(R.id.tv_elevation);
        TextView elevationUnit = (TextView) findViewById(R.id.tv_elevation_unit);
        // Unit labels follow LengthUtils' metric or imperial choice, the same choice used when
        // formatting the values.
        elevationUnit.setText(LengthUtils.getMeterOrFootUnit());

        sportTimeTv = (TextView) findViewById(R.id.tv_time);
        sportMileageTv = (TextView) findViewById(R.id.tv_mileage);
        TextView velocityValue = (TextView) findViewById(R.id.tv_mileage_unit);
        velocityValue.setText(LengthUtils.getKmOrMileUnit());
        vodTimeFlowLayout = (LinearLayout) findViewById(R.id.vod_time_flow_show);
        vodTimeTv = (TextView) findViewById(R.id.vod_time);
        vodFlowTv = (TextView) findViewById(R.id.vod_networkflow);

        videoCover = (VNetworkImageView)findViewById(R.id.cover_img);
        ivFrameSurfacePlayButton = findViewById(R.id.iv_frame_surface_play_button);
        defaultVideoCover = (ImageView) findViewById(R.id.cover_default_img);
        referenceLayout = findViewById(R.id.reference_layout);
        calibrationReferenceLayout = findViewById(R.id.calibration_reference_layout);
        referencePostLayout = findViewById(R.id.reference_post_layout);
        calibrationReferencePostLayout = findViewById(R.id.calibration_reference_post_layout);
        findViewById(R.id.iv_cancel_reference_line).setOnClickListener(this);
        findViewById(R.id.iv_cancel_calibration_line).setOnClickListener(this);
        // 开始播放
        ivFrameSurfacePlayButton.setOnClickListener(this);
        videoCover.setOnClickListener(this);
        mGestureDetector = new GestureDetector(context, this);
        mScaleGetureDetector = new ScaleGestureDetector(context, this);
        // msgArrival handles exactly these keys; destroy unregisters this view from all three
        // managers.
        AppLib.getInstance().devMgr.register(1114114, this);
        AppLib.getInstance().devMgr.register(1114115, this);
        AppLib.getInstance().trackMgr.register(GlobalMsgID.TRACK_G_SENSOR_CHANGE, this);
        AppLib.getInstance().liveMgr.register(851970, this);
        AppLib.getInstance().liveMgr.register(265488, this);
        setContentMode(MODE.full);
    }

    /**
     * Reads the per-device counter stored under "<devUuid>_tagint", which defaults to 0. With no
     * device it returns the cap of 3, which still counts as showable.
     */
    private int getReferenceLineGuideCount() {
        if (device != null) {
            String key = String.format("%s_tagint", device.devUuid);
            return (int) VParams.getParam(key, 0);
        }
        return REFERENCE_LINE_MAX_COUNT;
    }

    /**
     * Inflates a new quality menu each time showGraphicView calls it, then hides the rows the
     * device cannot use. It assumes device.getCurOprDev() is non-null whenever device is set.
     */
    private void initQualityView() {
        // 初始化视频清晰度选择弹出窗
        qualityView = View.inflate(context, R.layout.player_quality_menu_live_full_screen, null);
        sdLayout = (LinearLayout) qualityView.findViewById(R.id.player_vide_quality_sd_layout);
        sdlayoutBtn = (LinearLayout) qualityView.findViewById(R.id.player_vide_quality_sd_btn);
        sdImg = (ImageView) qualityView.findViewById(R.id.player_vide_quality_sd_img);
        sdText = (TextView) qualityView.findViewById(R.id.player_vide_quality_sd_txt);
        hdLayout = (LinearLayout) qualityView.findViewById(R.id.player_vide_quality_hd_layout);
        hdlayoutBtn = (LinearLayout) qualityView.findViewById(R.id.player_vide_quality_hd_btn);
        hdImg = (ImageView) qualityView.findViewById(R.id.player_vide_quality_hd_img);
        hdText = (TextView) qualityView.findViewById(R.id.player_vide_quality_hd_txt);
        fhdLayout = (LinearLayout) qualityView.findViewById(R.id.player_vide_quality_fhd_layout);
        fhdlayoutBtn = (LinearLayout) qualityView.findViewById(R.id.player_vide_quality_fhd_btn);
        fhdImg = (ImageView) qualityView.findViewById(R.id.player_vide_quality_fhd_img);
        fhdText = (TextView) qualityView.findViewById(R.id.player_vide_quality_fhd_txt);
        tow_kLayout = (LinearLayout) qualityView.findViewById(R.id.player_vide_quality_2k_layout);
        tow_klayoutBtn = (LinearLayout) qualityView.findViewById(R.id.player_vide_quality_2k_btn);
        tow_kImg = (ImageView) qualityView.findViewById(R.id.player_vide_quality_2k_img);
        tow_kText = (TextView) qualityView.findViewById(R.id.player_vide_quality_2k_txt);
        tow_plus_kLayout = (LinearLayout) qualityView.findViewById(R.id.player_vide_quality_2k_plus_layout);
        tow_plus_klayoutBtn = (LinearLayout) qualityView.findViewById(R.id.player_vide_quality_2k_plus_btn);
        tow_plus_kImg = (ImageView) qualityView.findViewById(R.id.player_vide_quality_2k_plus_img);
        tow_plus_kText = (TextView) qualityView.findViewById(R.id.player_vide_quality_2k_plus_txt);

        // Devices that support quality queries show a row only when index 1 of its P_* array is
        // non-empty. Example: P_1440[1] empty and P_1296[1] = "3" shows the 2K row relabelled as
        // 1296p.
        if (device != null && device.getCurOprDev().params.support_query_quality) {
            tow_plus_kLayout.setVisibility(StringUtils.isEmpty(device.getCurOprDev().params.P_1600[1]) ? View.GONE : View.VISIBLE);
            if (StringUtils.isEmpty(device.getCurOprDev().params.P_1440[1]) && StringUtils.isEmpty(device.getCurOprDev().params.P_1296[1])) {
                tow_kLayout.setVisibility(View.GONE);
            } else {
                tow_kLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(device.getCurOprDev().params.P_1296[1])) {
                    tow_kImg.setImageResource(R.drawable.player_videoquality_1296p_nor);
                    tow_kText.setText(R.string.play_live_graphic_level_1296p);
                }
            }
            fhdLayout.setVisibility(StringUtils.isEmpty(device.getCurOprDev().params.P_1080[1]) ? View.GONE : View.VISIBLE);
            hdLayout.setVisibility(StringUtils.isEmpty(device.getCurOprDev().params.P_720[1]) ? View.GONE : View.VISIBLE);
            sdLayout.setVisibility(StringUtils.isEmpty(device.getCurOprDev().params.P_480[1]) ? View.GONE : View.VISIBLE);
        } else if (device != null && device.getCurOprDev().isSuport2KPlus()) {
            // 顶配型号
            sdLayout.setVisibility(View.GONE);
            hdLayout.setVisibility(View.GONE);
        } else if (device != null && (device.getCurOprDev().isSuport2K() || device.getCurOprDev().isSuport1296P())) {
            // 标配型号
            sdLayout.setVisibility(View.GONE);
            tow_plus_kLayout.setVisibility(View.GONE);
            if (device.getCurOprDev().isSuport1296P()) {
                tow_kImg.setImageResource(R.drawable.player_videoquality_1296p_nor);
                tow_kText.setText(R.string.play_live_graphic_level_1296p);
            }
        } else {
            // 低配型号
            tow_kLayout.setVisibility(View.GONE);
            tow_plus_kLayout.setVisibility(View.GONE);
        }

        // All five quality rows and the full-screen button share listener, which branches on the
        // view id.
        sdlayoutBtn.setOnClickListener(listener);
        hdlayoutBtn.setOnClickListener(listener);
        fhdlayoutBtn.setOnClickListener(listener);
        tow_klayoutBtn.setOnClickListener(listener);
        tow_plus_klayoutBtn.setOnClickListener(listener);
        qualityView.findViewById(R.id.quality_full_screen_btn).setOnClickListener(listener);
    }

    /**
     * Inflates a new aspect-ratio menu each time showDisplayMode calls it; only 16:9 and 24:10
     * rows exist.
     */
    private void initDisplayView() {
        // 初始化视频显示比例选择弹出窗
        displayView = View.inflate(context, R.layout.player_display_menu_live_full_screen, null);
        img_16_9 = (ImageView) displayView.findViewById(R.id.player_vide_diplay_16_9_img);
        text_16_9 = (TextView) displayView.findViewById(R.id.player_vide_diplay_16_9_txt);
        layoutBtn_16_9 = (LinearLayout) displayView.findViewById(R.id.player_vide_diplay_16_9_btn);
        img_24_10 = (ImageView) displayView.findViewById(R.id.player_vide_diplay_24_10_img);
        text_24_10 = (TextView) displayView.findViewById(R.id.player_vide_diplay_24_10_txt);
        layoutBtn_24_10 = (LinearLayout) displayView.findViewById(R.id.player_vide_diplay_24_10_btn);

        layoutBtn_16_9.setOnClickListener(listener);
        layoutBtn_24_10.setOnClickListener(listener);
        displayView.findViewById(R.id.display_full_screen_btn).setOnClickListener(listener);

    }

    /**
     * Turns a tapped row into a graphicQC code and highlights it through selectQuality, ignoring
     * the tap when the code equals the current graphicQC. Ids that match no branch, such as the
     * two full-screen buttons, fall through to the delayed dismiss.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.player_vide_quality_sd_btn) {// 低清
                // In query mode the code is the row's P_*[1] string, parsed only when it is
                // non-empty and all digits; otherwise the tap does nothing.
                if (device != null && device.getCurOprDev().params.support_query_quality) {
                    String qc = device.getCurOprDev().params.P_480[1];
                    if (!StringUtils.isEmpty(qc) && StringUtils.isNumbers(qc)) {
                        int curQc = Integer.valueOf(qc);
                        if (device.getCurOprDev().params.graphicQC == curQc) {
                            return;
                        }
                        selectQuality(curQc);
                    }
                } else {
                    // Without query support the codes are fixed per tier, and 0 is always the top
                    // row of a tier. On a low-tier device FHD maps to 0, HD to 1 and SD to 2.
                    if (device != null && device.getCurOprDev().params.graphicQC == 2) {
                        return;
                    }
                    selectQuality(2);
                }
            } else if (id == R.id.player_vide_quality_hd_btn) {// 标清，如果没有480
                if (device != null && device.getCurOprDev().params.support_query_quality) {
                    String qc = device.getCurOprDev().params.P_720[1];
                    if (!StringUtils.isEmpty(qc) && StringUtils.isNumbers(qc)) {
                        int curQc = Integer.valueOf(qc);
                        if (device.getCurOprDev().params.graphicQC == curQc) {
                            return;
                        }
                        selectQuality(curQc);
                    }
                } else {
                    // On 2K and 1296P devices HD is the lowest visible row, so it maps to 2; on
                    // low-tier devices it is the middle row and maps to 1.
                    if (device != null
                            && (device.getCurOprDev().isSuport2K() || device.getCurOprDev()
                                    .isSuport1296P())) {
                        if (device != null && device.getCurOprDev().params.graphicQC == 2) {
                            return;
                        }
                        selectQuality(2);
                    } else {
                        if (device != null && device.getCurOprDev().params.graphicQC == 1) {
                            return;
                        }
                        selectQuality(1);
                    }
                }
            } else if (id == R.id.player_vide_quality_fhd_btn) {// 高清, 没有480，没有720
                if (device != null && device.getCurOprDev().params.support_query_quality) {
                    String qc = device.getCurOprDev().params.P_1080[1];
                    if (!StringUtils.isEmpty(qc) && StringUtils.isNumbers(qc)) {
                        int curQc = Integer.valueOf(qc);
                        if (device.getCurOprDev().params.graphicQC == curQc) {
                            return;
                        }
                        selectQuality(curQc);
                    }
                } else {
                    // FHD is the third row on 2K+ devices (code 2), the second on 2K devices (code
                    // 1) and the top row on low-tier devices (code 0).
                    if (device != null && device.getCurOprDev().isSuport2KPlus()) {
                        if (device != null && device.getCurOprDev().params.graphicQC == 2) {
                            return;
                        }
                        selectQuality(2);
                    } else if (device != null && (device.getCurOprDev().isSuport2K() || device.getCurOprDev().isSuport1296P())) {// 2K退到HD
                        if (device != null && device.getCurOprDev().params.graphicQC == 1) {
                            return;
                        }
                        selectQuality(1);
                    } else {// SD
                        if (device != null && device.getCurOprDev().params.graphicQC == 0) {
                            return;
                        }
                        selectQuality(0);
                    }
                }
            } else if (id == R.id.player_vide_quality_2k_btn) {// 2k, 没有480,720,1080
                if (device != null && device.getCurOprDev().params.support_query_quality) {
                    // The 1296 code is preferred; the return here means the 1440 code is tried
                    // only when the 1296 value is missing or not numeric.
                    String qc = device.getCurOprDev().params.P_1296[1];
                    if (!StringUtils.isEmpty(qc) && StringUtils.isNumbers(qc)) {
                        int curQc = Integer.valueOf(qc);
                        if (device.getCurOprDev().params.graphicQC == curQc) {
                            return;
                        }
                        selectQuality(curQc);
                        return;
                    }
                    qc = device.getCurOprDev().params.P_1440[1];
                    if (!StringUtils.isEmpty(qc) && StringUtils.isNumbers(qc)) {
                        int curQc = Integer.valueOf(qc);
                        if (device.getCurOprDev().params.graphicQC == curQc) {
                            return;
                        }
                        selectQuality(curQc);
                    }
                } else {
                    if (device != null && device.getCurOprDev().isSuport2KPlus()) {
                        if (device != null && device.getCurOprDev().params.graphicQC == 1) {
                            return;
                        }
                        selectQuality(1);
                    } else {
                        if (device != null && device.getCurOprDev().params.graphicQC == 0) {
                            return;
                        }
                        selectQuality(0);
                    }
                }
            } else if (id == R.id.player_vide_quality_2k_plus_btn) {// 2k+, 没有480,720,1080+2k
                if (device != null && device.getCurOprDev().params.support_query_quality) {
                    String qc = device.getCurOprDev().params.P_1600[1];
                    if (!StringUtils.isEmpty(qc) && StringUtils.isNumbers(qc)) {
                        int curQc = Integer.valueOf(qc);
                        if (device.getCurOprDev().params.graphicQC == curQc) {
                            return;
                        }
                        selectQuality(curQc);
                    }
                } else {
                    if (device != null && device.getCurOprDev().params.graphicQC == 0) {
                        return;
                    }
                    selectQuality(0);
                    // After 2K+ is chosen, the display mode is read from the main device when the
                    // current operating device is the rear camera, and from the operating device
                    // otherwise. 16:9 is highlighted only when the mode is not already 0 and the
                    // aspect-ratio menu has been built.
                    boolean result = device.getCurOprDev().isPostCamDev();
                    Device tmpDev = result ? device : device.getCurOprDev();
                    if (tmpDev != null && tmpDev.params.displayMode == 0) {
                        return;
                    }

                    if (displayView != null) {
                        selectDisplay(0);
                    }
                }
            } else if (id == R.id.player_vide_diplay_16_9_btn) {
                // The same device choice as above; the tap is ignored when the chosen device's
                // displayMode already equals the row, which is 0 for 16:9 and 1 for 24:10.
                boolean result = device.getCurOprDev().isPostCamDev();
                Device tmpDev = result ? device : device.getCurOprDev();
                if (tmpDev != null && tmpDev.params.displayMode == 0) {
                    return;
                }

                selectDisplay(0);
            } else if (id == R.id.player_vide_diplay_24_10_btn) {// 24:10
                boolean result = device.getCurOprDev().isPostCamDev();
                Device tmpDev = result ? device : device.getCurOprDev();
                if (tmpDev != null && tmpDev.params.displayMode == 1) {
                    return;
                }
                selectDisplay(1);
            }

            // The 600 ms delay lets the new highlight show before the popup closes; branches that
            // returned early skip it.
            uiHandler.sendEmptyMessageDelayed(DISS_POP_VIEW, 600);
        }
    };

    /**
     * Clamps the margins so the enlarged surface still covers the baseline: leftMargin within [-(w
     * - baseW), 0] and topMargin within ±(h - baseH)/2. Example: baseline 1000x500 zoomed to
     * 2000x1000 gives leftMargin in [-1000, 0] and topMargin in [-250, 250].
     */
    private void move(LinearLayout.LayoutParams lp) {
        int needMoveMax = lp.width - surfaceOrginWidth;
        int needMoveVMax = lp.height - surfaceOrginHeight;
        lp.leftMargin = (lp.leftMargin > 0) ? 0 : lp.leftMargin;
        lp.topMargin = (lp.topMargin > needMoveVMax/2) ? (needMoveVMax / 2) : lp.topMargin;

        lp.leftMargin = (lp.leftMargin < -needMoveMax) ? -needMoveMax : lp.leftMargin;
        lp.topMargin = (lp.topMargin < -needMoveVMax/2) ? (-needMoveVMax / 2) : lp.topMargin;

        mSurfaceView.setLayoutParams(lp);
        // The short delayed invalidate redraws the surface after the new layout params are
        // applied.
        mSurfaceView.postInvalidateDelayed(10);
        VLog.v(TAG, "lp.width:" + lp.width + ",lp.height:" + lp.height);
    }

    /**
     * Sizes from the baseline, not the current size, so repeated calls do not compound; the
     * caller keeps the factor within [1, MAX_SCALE_FACTOR]. Example: baseline 1000x500 and factor
     * 6 gives 6000x3000.
     */
    private void scale(float factor) {
        // The cast requires the surface's parent to be a LinearLayout, because margins are set
        // through LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mSurfaceView.getLayoutParams();
        int newW = (int) (surfaceOrginWidth * factor);
        lp.width = newW;
        lp.height = (int) (surfaceOrginHeight * factor);
        move(lp);
    }

    /**
     * 0 highlights 16:9 and 1 highlights 24:10; any other value changes nothing. initDisplayView
     * must have run, or these fields are null.
     */
    private void selectDisplay(int type) {
        if (type == 0) {
            img_16_9.setImageResource(R.drawable.player_dismode_16_9_pre);
            text_16_9.setTextColor(context.getResources()
                    .getColor(R.color.color_black_f7422e));
            img_24_10.setImageResource(R.drawable.player_dismode_24_10_nor);
            text_24_10.setTextColor(context.getResources()
                    .getColor(R.color.white_full));
        } else if (type == 1) {
            img_16_9.setImageResource(R.drawable.player_dismode_16_9_nor);
            text_16_9.setTextColor(context.getResources()
                    .getColor(R.color.white_full));
            img_24_10.setImageResource(R.drawable.player_dismode_24_10_pre);
            text_24_10.setTextColor(context.getResources()
                    .getColor(R.color.color_black_f7422e));
        }
    }
    /**
     * Resets all five rows to their normal look, then highlights one. initQualityView must have
     * run and device must be non-null, since both are dereferenced before any check.
     */
    private void selectQuality(int graphicQc) {
        tow_plus_kImg.setImageResource(R.drawable.player_videoquality_2k_plus_nor);
        tow_plus_kText.setTextColor(context.getResources().getColor(R.color.white_full));
        // The 2K row's normal icon shows 1296p art when the device supports 1296P, or in query
        // mode when P_1296[1] is non-empty.
        tow_kImg.setImageResource(device.getCurOprDev().isSuport1296P() ? R.drawable.player_videoquality_1296p_nor : R.drawable.player_videoquality_2k_nor);
        if (device.getCurOprDev().params.support_query_quality) {
            tow_kImg.setImageResource(!StringUtils.isEmpty(device.getCurOprDev().params.P_1296[1]) ? R.drawable.player_videoquality_1296p_nor : R.drawable.player_videoquality_2k_nor);
        }
        tow_kText.setTextColor(context.getResources().getColor(R.color.white_full));
        fhdImg.setImageResource(R.drawable.player_videoquality_fhd_nor);
        fhdText.setTextColor(context.getResources().getColor(R.color.white_full));
        hdImg.setImageResource(R.drawable.player_videoquality_hd_nor);
        hdText.setTextColor(context.getResources().getColor(R.color.white_full));
        sdImg.setImageResource(R.drawable.player_videoquality_sd_nor);
        sdText.setTextColor(context.getResources().getColor(R.color.white_full));
        // Query mode hands the code to setQualityViewSelect. Otherwise the row depends on the
        // tier: for example, code 1 highlights 2K on a 2K+ device, FHD on a 2K device and HD on a
        // low-tier device.
        switch (graphicQc) {
            case 0:
                if (device != null && device.getCurOprDev().params.support_query_quality) {
                    setQualityViewSelect(0);
                } else {
                    if (device != null && device.getCurOprDev().isSuport2KPlus()) {
                        tow_plus_kImg.setImageResource(R.drawable.player_videoquality_2k_plus_pre);
                        tow_plus_kText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
                    } else if ((device != null && device.getCurOprDev().isSuport2K()) || device.getCurOprDev().isSuport1296P()) {
                        tow_kImg.setImageResource(R.drawable.player_videoquality_2k_pre);
                        tow_kText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
                        if (device.getCurOprDev().isSuport1296P()) {
                            tow_kImg.setImageResource(R.drawable.player_videoquality_1296p_pre);
                        }
                    } else {
                        fhdImg.setImageResource(R.drawable.player_videoquality_fhd_pre);
                        fhdText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
                    }
                }
                break;
            case 1:
                if (device != null && device.getCurOprDev().params.support_query_quality) {
                    setQualityViewSelect(1);
                } else {
                    if (device != null && device.getCurOprDev().isSuport2KPlus()) {
                        tow_kImg.setImageResource(R.drawable.player_videoquality_2k_pre);
                        tow_kText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
                    } else if (device != null && (device.getCurOprDev().isSuport2K() || device.getCurOprDev().isSuport1296P())) {
                        fhdImg.setImageResource(R.drawable.player_videoquality_fhd_pre);
                        fhdText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
                    } else {
                        hdImg.setImageResource(R.drawable.player_videoquality_hd_pre);
                        hdText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
                    }
                }
                break;
            default:
                if (device != null && device.getCurOprDev().params.support_query_quality) {
                    setQualityViewSelect(2);
                } else {
                    if (device != null && device.getCurOprDev().isSuport2KPlus()) {
                        fhdImg.setImageResource(R.drawable.player_videoquality_fhd_pre);
                        fhdText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
                    } else if (device != null && (device.getCurOprDev().isSuport2K() || device.getCurOprDev().isSuport1296P())) {
                        hdImg.setImageResource(R.drawable.player_videoquality_hd_pre);
                        hdText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
                    } else {
                        sdImg.setImageResource(R.drawable.player_videoquality_sd_pre);
                        sdText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
                    }
                }
                break;
        }
    }

    /**
     * Compares the code's decimal text with each P_*[1] value in the order 1600, 1440, 1296, 1080,
     * 720, 480, and the first match is highlighted. If nothing matches, all rows keep the normal
     * look set by selectQuality.
     */
    private void setQualityViewSelect(int curQc) {
        if (("" + curQc).equals(device.getCurOprDev().params.P_1600[1])) {
            tow_plus_kImg.setImageResource(R.drawable.player_videoquality_2k_plus_pre);
            tow_plus_kText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
        } else if (("" + curQc).equals(device.getCurOprDev().params.P_1440[1])) {
            tow_kImg.setImageResource(R.drawable.player_videoquality_2k_pre);
            tow_kText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
        } else if (("" + curQc).equals(device.getCurOprDev().params.P_1296[1])) {
            tow_kImg.setImageResource(R.drawable.player_videoquality_1296p_pre);
            tow_kText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
        } else if (("" + curQc).equals(device.getCurOprDev().params.P_1080[1])) {
            fhdImg.setImageResource(R.drawable.player_videoquality_fhd_pre);
            fhdText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
        } else if (("" + curQc).equals(device.getCurOprDev().params.P_720[1])) {
            hdImg.setImageResource(R.drawable.player_videoquality_hd_pre);
            hdText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
        } else if (("" + curQc).equals(device.getCurOprDev().params.P_480[1])) {
            sdImg.setImageResource(R.drawable.player_videoquality_sd_pre);
            sdText.setTextColor(context.getResources().getColor(R.color.color_black_f7422e));
        }
    }

    /**
     * Decides which guide lines show. A device that cannot switch shows only the header line. A
     * switch-capable device without picture-in-picture follows its operating device: the rear
     * camera shows the calibration line, and any other shows the header line. With
     * picture-in-picture, the lines follow the child window's device.
     */
    private void setReferenceLineVisible() {
        if (device != null && device.isSupportSwitch()) {
            if (VerConstant.isNotSupportPictureInPicture(device)) {
                if (device.getCurOprDev().isPostCamDev()) {
                    referenceLayout.setVisibility(View.GONE);
                    calibrationReferenceLayout.setVisibility(isCalibrationReferenceShouldShow() ? View.VISIBLE : View.GONE);
                } else {
                    referenceLayout.setVisibility(isHeaderReferenceShouldShow() ? View.VISIBLE : View.GONE);
                    calibrationReferenceLayout.setVisibility(View.GONE);
                }
            } else {
                // This local shadows the field and holds the device playing in the child window;
                // while it is null, no guide-line visibility changes.
                Device device = childMedia.device;
                if (device != null) {
                    if (device.isPostCamDev()) {
                        referenceLayout.setVisibility(isHeaderReferenceShouldShow() ? View.VISIBLE : View.GONE);
                        calibrationReferenceLayout.setVisibility(View.GONE);

                        referencePostLayout.setVisibility(View.GONE);
                        calibrationReferencePostLayout.setVisibility(isCalibrationReferenceShouldShow() ? View.VISIBLE : View.GONE);
                    } else {
                        referenceLayout.setVisibility(View.GONE);
                        calibrationReferenceLayout.setVisibility(isCalibrationReferenceShouldShow() ? View.VISIBLE : View.GONE);

                        referencePostLayout.setVisibility(isHeaderReferenceShouldShow() ? View.VISIBLE : View.GONE);
                        calibrationReferencePostLayout.setVisibility(View.GONE);
                    }

                }
            }
        } else {
            referenceLayout.setVisibility(isHeaderReferenceShouldShow() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A guide line shows only if the user has not closed it, the view is not in playback, and the
     * stored counter is at most 3.
     */
    private boolean isHeaderReferenceShouldShow() {
        return !isCancelHeaderReferenceShow && status != ILiveStateListener.PLAYBACK_STATUS.playback && getReferenceLineGuideCount() <= REFERENCE_LINE_MAX_COUNT;
    }

    private boolean isCalibrationReferenceShouldShow() {
        return !isCancelCalibrationReferenceShow && status != ILiveStateListener.PLAYBACK_STATUS.playback && getReferenceLineGuideCount() <= REFERENCE_LINE_MAX_COUNT;
    }

    /**
     * @param sizeType 1: 屏幕的五分之一, 其他: 屏幕的三分之一
     *
     * */
    private void updateChildSurfaceSize(View surface, int sizeType) {
        // The longer screen side is always used as the width, so the window is landscape-shaped in
        // either orientation. Example: 1080x2340 becomes 2340x1080, giving 468x216 for type 1 or
        // 780x360 otherwise. Callers pass Configuration orientation constants: portrait (1) gives
        // a fifth and landscape (2) a third.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int sWidth = dm.widthPixels;
        int sHeight = dm.heightPixels;
        if (sWidth < sHeight) {
            int temp = sHeight;
            sHeight = sWidth;
            sWidth = temp;
        }

        int width, height;
        if (sizeType == 1) {
            width = sWidth / 5;
            height = sHeight / 5;
        } else {
            width = sWidth / 3;
            height = sHeight / 3;
        }

        VLog.v(TAG, "surface width = " + width + ", surface height = " + height);
        ViewGroup.LayoutParams svlp = surface.getLayoutParams();
        if (svlp == null) {
            svlp = new ViewGroup.LayoutParams(width, height);
            surface.setLayoutParams(svlp);
        } else {
            svlp.width = width;
            svlp.height = height;
            surface.setLayoutParams(svlp);
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * Undoes init: releases the child player and unregisters from the device, track and live
     * managers.
     */
    @Override
    public void destroy() {
        super.destroy();
        childMedia.releasePlayer();
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().trackMgr.unRegister(this);
        AppLib.getInstance().liveMgr.unRegister(this);
    }

    /** 控制滑动手势开关 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Events with more than one pointer are intercepted here so child views do not receive
        // them and the pinch reaches this view's onTouchEvent.
        if (ev.getPointerCount() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Turning blocking off also cancels any earlier disallow request that dispatchTouchEvent sent
     * to the parent.
     */
    public void setBlockParentSwipeInPortrait(boolean isBlock) {
        blockParentSwipeInPortrait = isBlock;
        if (!blockParentSwipeInPortrait && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The controller is told about size changes only when both sides are positive, so collapse
        // to zero is ignored.
        if (mediaCtrl != null) {
            if (w > 0 && h > 0) {
                mediaCtrl.onFrameSurfaceSizeChanged();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With the factor back at 1, the next onTouchEvent takes a new baseline from contentLay at
        // the new size.
        curScalFactor = 1.0f;
        if (mLib == null) {
            return;
        }
        if (childMedia != null) {
            if (childMedia.topRightView != null) {
                // Passing the orientation as the size type gives a third of the screen in
                // landscape and a fifth in portrait.
                updateChildSurfaceSize(childMedia.topRightView, newConfig.orientation);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The baseline is updated only while unzoomed, so pans and pinches keep measuring against
        // the unzoomed size.
        if (curScalFactor == 1.0f) {
            surfaceOrginWidth = contentLay.getWidth();
            surfaceOrginHeight = contentLay.getHeight();
        }
        // Only touches that land on contentLay reach the detectors. Returning true for every event
        // keeps the whole gesture stream coming here.
        if (TouchUtils.isTouchOnView(contentLay, ev)) {
            mScaleGetureDetector.onTouchEvent(ev);
            mGestureDetector.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean msgArrival(int key, Object msg) {
        // The two device-manager keys refresh the VOD texts on the handler's thread. The first
        // live key carries a PLAYBACK_STATUS payload that is cast and stored before the guide
        // lines are updated; the second only updates them. The track key refreshes the play time
        // in preview mode. This method always returns false.
        switch (key) {
            case 1114114:
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initVodRelative();
                    }
                });
                break;
            case 1114115:
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshVodVodFlow();
                    }
                });
                break;
            case 851970:
                status = (ILiveStateListener.PLAYBACK_STATUS) msg;
                setReferenceLineVisible();
                break;
            case 265488:
                setReferenceLineVisible();
                break;
            case GlobalMsgID.TRACK_G_SENSOR_CHANGE:
                if(mediaCtrl != null && mediaCtrl.isPreviewMode()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPlayTime(System.currentTimeMillis());
                        }
                    });
                }
                break;
            default:
                break;
        }
        return false;
    }
    /** 更新OSD显示状态 */
    public void updateOsdShow(boolean isShow) {
        // Records the OSD flag and redraws the GPS overlay through the handler.
        isOsdHide = !isShow;
        display();
    }

    /**  更新子画面显示状态 */
    public void updateChildSurfaceShow(boolean surfaceVisible, final Configuration newConfig) {
        // Stores the child window's visibility on the holder. With a new configuration, only
        // landscape or portrait change isLandscape, and the VOD texts and GPS overlay are redrawn
        // before the child window is shown or hidden.
        if (childMedia == null) {
            return;
        }
        childMedia.surfaceVisible = surfaceVisible;
        if (newConfig != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isLandscape = false;
            }
            initVodRelative();
            display();
        }

        childMedia.updateChildSurfaceVisibility(surfaceVisible);
    }

    /** 更新GPS运动轨迹 */
    public void updateGpsRmcInfo(final GpsRmcInfo info) {
        // The info is stored for updateGpsTrack even when null. An elevation of exactly 10000.0 is
        // skipped, so the text keeps its previous value; other values are posted to the handler
        // and shown with one decimal in the user's unit.
        this.gpsRmcInfo = info;
        if (info != null) {
            if (info.elevation != 10000.0) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sportElevationTv.setText(LatinNumberUtils.formatDecimal("#0.0", LengthUtils.getMeterOrFoot(info.elevation)));
                    }
                });

            }
        }
    }

    public void updateGpsTrack(GpsTrack gpsTrack) {
        this.gpsTrack = gpsTrack;
        // Called off the main thread, it only stores the track and sends HANDLER_ID; the handler
        // then calls back with the stored track on its thread.
        if (!SystemUtils.isInMainThread()) {
            uiHandler.sendEmptyMessage(HANDLER_ID);
            return;
        }

        // Values are drawn only in landscape with the GPS overlay on and GPS healthy; otherwise
        // the speed and elevation block is hidden. Mileage is divided by 1000 before unit
        // conversion, so 12000 shows as 12.0 in kilometres.
        if (isLandscape && isGpsInfoShow && isGpsOk) {
            if (mediaCtrl != null) {
                if (mediaCtrl.isPreviewMode()) {
                    setPlayTime(System.currentTimeMillis());
                }
                if (gpsRmcInfo != null) {
                    setPlayTime(gpsRmcInfo.time);
                }
            }
            if (gpsTrack != null) {
                sportMileageTv.setText(LatinNumberUtils.formatDecimal("#0.0", LengthUtils.getKmOrMile(gpsTrack.totalMileage / 1000)));
            }
        } else {
            sportValueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设定播放时间
     */
    public void setPlayTime(long time) {
        // With a track, the time argument is ignored: a live track shows now minus its start and a
        // finished track shows its duration. Without a track, time minus the device boot time is
        // shown only in preview mode or with no controller; for example, 1000000 minus 400000
        // formats 600000.
        if (gpsTrack != null) {
            if(gpsTrack.isLive()) {
                sportTimeTv.setText(TimeUtils.generateTime(System.currentTimeMillis() - gpsTrack.start));
            } else {
                sportTimeTv.setText(TimeUtils.generateTime(gpsTrack.duration));
            }
        } else {
            if ((mediaCtrl == null || mediaCtrl.isPreviewMode()) && (sportTimeTv != null) && device != null) {
                sportTimeTv.setText(TimeUtils.generateTime(time - device.params.devBootTime));
            }
        }
    }

    public void setMediaCtrl(VMediaController mc) {
        this.mediaCtrl = mc;
    }

    public void setMediaPlayerLib(AbsMediaPlayerLib lib) {
        this.mLib = lib;
    }

    /**
     * The listener receives single taps that are not part of a pinch; onSingleTapConfirmed passes
     * this view as the clicked view.
     */
    public void setOnSingleClickListener(View.OnClickListener lis) {
        this.mExternalClickListener = lis;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 如果禁用手势直接返回不处理
        if (!gestureEnable || !isLandscape) {
            return false;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
        // GestureDetector reports distance as the previous position minus the current one, so
        // subtracting it moves the picture with the finger; move then clamps the margins.
        lp.leftMargin -= distanceX;
        lp.topMargin -= distanceY;
        move(lp);

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!gestureEnable || !isLandscape) {
            return false;
        }

        // In small corner mode a double tap restores full mode and tells the parent. isDoubleSelf
        // keeps onFrameSwap from shrinking the view again during that call.
        if (getContentMode() == MODE.small_right_top) {
            isDoubleSelf = true;
            if (parentLay == null) {
                parentLay = (PlayerFrameLayout) getParent();
            }
            setContentMode(MODE.full);
            parentLay.onDoubleClick(this);
            isDoubleSelf = false;
            return false;
        }
        // A double tap that arrives right after a pinch is consumed here without changing the
        // zoom.
        if (mDoubleTapDebounce) {
            mDoubleTapDebounce = false;
            return true;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mSurfaceView.getLayoutParams();
        // When zoomed, the surface returns to the baseline size with zero margins and the factor
        // goes back to 1.
        if (curScalFactor != 1.0f) {
            curScalFactor = 1.0f;
            lp.width = surfaceOrginWidth;
            lp.height = surfaceOrginHeight;
            lp.leftMargin = 0;
            lp.topMargin = 0;

            mSurfaceView.setLayoutParams(lp);
            mSurfaceView.invalidate();
        } else {
            //获取视频大小
            int w = lp.width;
            int h = lp.height;
            float factor = (float)w/h;
            if (factor > (float)surfaceOrginWidth/surfaceOrginHeight) {
                curScalFactor = surfaceOrginHeight / (float)h;

                //以适应高度为准，多余宽度收缩边界
                lp.height = surfaceOrginHeight;
                lp.width = (int) (surfaceOrginHeight * factor);
            } else {
                curScalFactor = surfaceOrginWidth / (float)w;

                //以适应宽度为准，多余高度收缩边界
                lp.width = surfaceOrginWidth;
                lp.height = (int) (surfaceOrginWidth / factor);
            }
            //居中显示
            lp.leftMargin = -(lp.width - surfaceOrginWidth)/2;
            lp.topMargin = -(lp.height - surfaceOrginHeight)/2;

            mSurfaceView.setLayoutParams(lp);
            mSurfaceView.invalidate();
        }
        //多击屏蔽位
        mDoubleTapDebounce = false;

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The external click fires only when the tap did not end a pinch, and the pinch flag is
        // cleared after every confirmed tap.
        if (mExternalClickListener != null) {
            if (!mIsDoubleTouch) {
                mExternalClickListener.onClick(this);
            }
        }
        mIsDoubleTouch = false;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (!gestureEnable || !isLandscape) {
            return false;
        }
        // Marks the gesture as a pinch for onSingleTapConfirmed and onScaleEnd.
        mIsDoubleTouch = true;
        // The running factor multiplies up and is kept within [1, MAX_SCALE_FACTOR].
        curScalFactor *= detector.getScaleFactor();
        //取数值范围最大值或最小值
        curScalFactor = Math.max(ORGI_SCALE_FACTOR, Math.min(MAX_SCALE_FACTOR, curScalFactor));
        // Example: a factor of 5.0 and a detector step of 1.5 give 7.5, which is clamped to 6.0,
        // so the surface becomes six times the baseline.
        scale(curScalFactor);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mIsDoubleTouch = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Arms the debounce so that a double tap recognised straight after the pinch does not also
        // toggle the zoom.
        if (mIsDoubleTouch == true) {
            mDoubleTapDebounce = true;
        }
    }

    @Override
    public void onGpsStatusChange(GpsStateInfo statusInfo, boolean isLandscape) {
        // The orientation passed in replaces the stored one. A null status counts as GPS not
        // ready, and the overlay is redrawn either way.
        this.isLandscape = isLandscape;
        if (statusInfo != null) {
            int state = statusInfo.state;
            if (state == 0 || state == 3) {
                isGpsOk = false;
            } else if (state == 1 || state == 2) {
                isGpsOk = true;
            }
        } else {
            isGpsOk = false;
        }
        display();
    }

    /** 更新流量时间信息 */
    private void initVodRelative() {
        // The time and data-use texts are refreshed only for a 4G device that is sharing while the
        // view is in portrait.
        if (device != null && device.isSupport4G() && device.vodRelativeDev.isSharing() && !isLandscape) {
            vodTimeFlowLayout.setVisibility(View.GONE);
            refreshVodTime();
            refreshVodVodFlow();
        } else {
            vodTimeFlowLayout.setVisibility(View.GONE);
        }
    }

    /** 刷新流量使用时间 */
    public void refreshVodTime() {
        // Both refresh methods read formatted strings from the device's share info and do nothing
        // when there is no device.
        if (device != null) {
            String val = device.vodRelativeDev.shareInfo.getShareDurationStr();
            vodTimeTv.setText(val);
        }
    }

    /** 刷新流量使用 */
    public void refreshVodVodFlow() {
        if (device != null) {
            String val = device.vodRelativeDev.shareInfo.getFlowUsedStr();
            vodFlowTv.setText(val);
        }
    }

    @Override
    public void onFrameSwap(int frameWidth, int frameHeight, int frameNo) {
        // Reporting frame number 0 moves a full-mode view into the small corner mode, except while
        // a double tap is restoring it.
        if (isDoubleSelf) {
            return;
        }
        if(frameNo == 0) {
            if(getContentMode() == MODE.full) {
                setContentMode(MODE.small_right_top);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With blocking on in portrait, the parent is asked not to intercept every event except UP
        // and CANCEL, which release the request once the gesture ends. This runs before super so
        // the request is in place before the parent can intercept.
        int screenOrientation = getResources().getConfiguration().orientation;
        boolean isVerticalScreen = screenOrientation == Configuration.ORIENTATION_PORTRAIT;
        if (blockParentSwipeInPortrait && isVerticalScreen && getParent() != null) {
            int action = ev.getActionMasked();
            boolean disallowIntercept = (action != MotionEvent.ACTION_UP)
                    && (action != MotionEvent.ACTION_CANCEL);
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void clickedChildMedia(MotionEvent ev) {
        // The switch fires only when the child surface is visible and the touch falls inside its
        // corner frame.
        if (childMedia.childSurfaceView.getVisibility() == VISIBLE) {
            if (TouchUtils.isTouchOnView(childMedia.topRightView, ev)) {
                switchPlay();
            }
        }
    }

    /** 切换主子画面显示 */
    public void switchPlay() {
        // 主子画面切换之后，清除小窗上的提示（无论动没动过按钮）
        VParams.putParam("app_show_switch_tip_tagboolean", Boolean.FALSE);
        childMedia.switchBtn.setVisibility(View.GONE);
        mediaCtrl.onPerformClick(childMedia.switchBtn, null);
    }

    @Override
    public void onClick(View v) {
        // Close buttons hide their guide line. The play button sends key 143379 to the video
        // manager. The cover changes mode only inside ImageAndVideoActivity, and the H.265 icon
        // toggles the warning popup.
        int id = v.getId();
        if (id == R.id.iv_cancel_reference_line) {
            isCancelHeaderReferenceShow = true;
            setReferenceLineVisible();
        } else if (id == R.id.iv_frame_surface_play_button) {
            AppLib.getInstance().videoMgr.notifyMessage(143379, null);
        } else if (id == R.id.cover_img) {
            if (getContext() instanceof ImageAndVideoActivity) {
                ((ImageAndVideoActivity) getContext()).modeChange();
            }
        } else if (id == R.id.iv_cancel_calibration_line) {
            isCancelCalibrationReferenceShow = true;
            setReferenceLineVisible();
        } else if (id == R.id.iv_h265_warn) {
            if (h265WarnPopupWindow != null && h265WarnPopupWindow.isShowing()) {
                this.isCloseWarn = true;
                closeH265WarnPopup();
            } else {
                this.isCloseWarn = false;
                showH265WarnPopup();
            }
        }
    }

    /**
     * Shows the inline H.265 banner; the settings link appears only when a device is currently
     * connected.
     */
    public void showH265Warn() {
        if (h265WarnView != null) {
            Device device = AppLib.getInstance().devMgr.getCurConnectDev();
            tvH265Setting.setVisibility(device != null && device.isConnected ? View.VISIBLE : View.GONE);
            VLog.v(TAG, "show h265 warn vertical, device = " + device);
            h265WarnView.setVisibility(View.VISIBLE);
        }


    }

    public void hideH265Warn() {
        if (h265WarnView != null) {
            h265WarnView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the inline banner: the settings link is underlined, both texts are 11sp, and the
     * link opens device settings with the device's uuid and bssid, or empty strings when no device
     * is connected.
     */
    private void initH265Warn() {
        h265WarnView = findViewById(R.id.h265_warn_layout);
        mIvH265Warn = (ImageView) findViewById(R.id.iv_h265_warn);
        mIvH265Warn.setOnClickListener(this);
        TextView tvH265Warn = (TextView) findViewById(R.id.tv_h265_warn);
        tvH265Setting = (TextView) findViewById(R.id.tv_h265_setting);
        tvH265Setting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvH265Warn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvH265Setting.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvH265Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Device device = AppLib.getInstance().devMgr.getCurConnectDev();
                Intent intent = new Intent(context, DeviceSettingNewActivity.class);
                intent.putExtra("devUuid", device != null ? device.devUuid : "");
                intent.putExtra("bssid", device != null ? device.bssid : "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Closes the popup and drops the reference so isShowing checks see no popup, then hides the
     * warning icon.
     */
    public void closeH265WarnPopup() {
        if (h265WarnPopupWindow != null) {
            h265WarnPopupWindow.dismiss();
            h265WarnPopupWindow = null;
        }
        mIvH265Warn.setVisibility(View.GONE);
    }

    public void showH265WarnPopup() {
        // Any open popup is closed first, which also hides the icon; the icon is made visible
        // again below only if the popup will show.
        closeH265WarnPopup();
        if (this.isCloseWarn) {
            return;
        }

        // Nothing is shown while the hosting activity is finishing.
        if (context instanceof AbsActionbarActivity) {
            if (((AbsActionbarActivity) context).isFinishing()) {
                return;
            }
        }
        mIvH265Warn.setVisibility(View.VISIBLE);
        View layout = View.inflate(context, R.layout.view_h265_warn_layout, null);
        layout.setBackgroundResource(R.drawable.bg_h265_pop);
        TextView tvH265Setting = (TextView) layout.findViewById(R.id.tv_h265_setting);

        final Device curDev = AppLib.getInstance().devMgr.getCurConnectDev();
        tvH265Setting.setVisibility(curDev != null && curDev.isConnected ? View.VISIBLE : View.GONE);
        VLog.v(TAG, "show h265 warn horizontal, device = " + curDev);
        tvH265Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeH265WarnPopup();
                Intent intent = new Intent(context, DeviceSettingNewActivity.class);
                intent.putExtra("devUuid", curDev != null ? curDev.devUuid : "");
                intent.putExtra("bssid", curDev != null ? curDev.bssid : "");
                context.startActivity(intent);
            }
        });

        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with a spec of 0 (UNSPECIFIED) gives the popup and icon their natural sizes,
        // which set the popup window's size.
        layout.measure(0, 0);
        mIvH265Warn.measure(0, 0);
        int h265WarnWidth = layout.getMeasuredWidth();
        int h265WarnHeight = layout.getMeasuredHeight();
        h265WarnPopupWindow = new PopupWindow(layout, h265WarnWidth, h265WarnHeight);
        h265WarnPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        h265WarnPopupWindow.update();
        h265WarnPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        showH265WarnPopupInternal(h265WarnWidth, h265WarnHeight);
    }

    /**
     * Waits for the next layout pass, removes its listener so it runs once, and places the popup
     * to the left of the icon, centred on it vertically. Example: icon 40 high and popup 100 gives
     * a y offset of -40 - 30 = -70.
     */
    private void showH265WarnPopupInternal(final int h265WarnWidth, final int h265WarnHeight) {
        mIvH265Warn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIvH265Warn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int statusBarH = mIvH265Warn.getMeasuredHeight();
                h265WarnPopupWindow.showAsDropDown(mIvH265Warn, -h265WarnWidth, -statusBarH - (h265WarnHeight - statusBarH)/2);
            }
        });
    }

    public boolean isShowingMenuPop() {
        if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
            return true;
        }
        return false;
    }

    public void dismissMenuPop() {
        if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
            menuPopupWindow.dismiss();
        }
    }

    /**
     * Each dismissal of the menu popup hides the media controller, so mediaCtrl must be set before
     * a menu is shown.
     */
    private void initPopListener() {
        menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mediaCtrl.hide(true);
            }
        });
    }

    /**
     * Rebuilds the aspect-ratio menu, highlights the given mode and shows it over the content view
     * at (0, 0) filling its parent; menuPopupWindow then refers to this popup.
     */
    public void showDisplayMode(int mode) {
        initDisplayView();
        selectDisplay(mode);
        PopupView dmPopView = new PopupView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Point p = new Point(0,0);
        menuPopupWindow = dmPopView.showActionWindow(context, getContentView(), displayView, p,
                params, null);

        initPopListener();
    }

    /**
     * Same steps as showDisplayMode, but for the quality menu and the given quality code.
     */
    public void showGraphicView(int quality) {
        initQualityView();
        selectQuality(quality);
        PopupView dmPopView = new PopupView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Point p = new Point(0,0);
        menuPopupWindow = dmPopView.showActionWindow(context, getContentView(), qualityView, p,
                params, null);
        initPopListener();
    }

    public void showReferenceLine() {
        // Adds one to the device's stored counter while it is at most 3, then re-evaluates
        // visibility. Counters 0 to 3 each step up, and the step to 4 hides the lines for that
        // device from then on.
        int guideCount = getReferenceLineGuideCount();
        if (guideCount <= REFERENCE_LINE_MAX_COUNT && device != null) {
            VLog.v(TAG, "guide line device = " + device.ssid + ", guide count = " + guideCount);
            String key = String.format("%s_tagint", device.devUuid);
            guideCount = guideCount + 1;
            VParams.putParam(key, guideCount);
            setReferenceLineVisible();
        }
    }

    public void showMoreBubble(View anchorView, boolean showShareAction) {
        List<String> strList = new ArrayList<>();
        strList.add(getContext().getString(R.string.comm_btn_delete));
        if (showShareAction) {
            strList.add(getContext().getString(R.string.share_exposure_title));
        }

        new BubbleDialog.Builder(getContext()).setContentLayoutId(R.layout.layout_bubble_linear).setItemId(R.layout.item_bubble_linear)
                .setAnchorView(anchorView).setStrList(strList)
                .setClickAction(integer -> {
                    if (integer == null) {
                        return;
                    }
                    switch (integer) {
                        case 0:
                            mediaCtrl.deleteVideo();
                            break;
                        case 1:
                            mediaCtrl.reportVideo();
                            break;
                        default:

                            break;
                    }
                }).build().showBubble(BubbleDialog.Direction.LEFT, BubbleDialog.BubbleGravity.START);
    }

    /**
     * Holds the picture-in-picture views, one lazily created TcpDirectMediaPlayer and the device
     * play() last accepted. surfaceVisible gates new playback.
     */
    public class ChildSurfaceHolder {
        View rootView;
        FrameLayout topRightView;
        boolean showFlag = false;
        LinearLayout childSurfaceLayout;
        SurfaceView childSurfaceView;
        TextView switchBtn;
        boolean surfaceVisible = true;
        Device device;
        TcpDirectMediaPlayer mediaPlayer;
        /**这个用来防止快速点击从尾部执行第一次开始*/
        long playSequence = 0L;

        public ChildSurfaceHolder(View view) {
            rootView = view;
            topRightView = (FrameLayout) rootView.findViewById(R.id.top_right_view);
            childSurfaceLayout = (LinearLayout) rootView.findViewById(R.id.child_surfaceview_layout);
            childSurfaceView = (SurfaceView) rootView.findViewById(R.id.child_surfaceview);
            switchBtn = (TextView) rootView.findViewById(R.id.media_switch_btn);
            // The child surface is set as a media overlay with a transparent format so it draws
            // above the main video surface.
            childSurfaceView.setZOrderMediaOverlay(true);
            childSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            isShowSwitchTip = (Boolean) VParams.getParam("app_show_switch_tip_tagboolean", Boolean.TRUE);
            switchBtn.setVisibility(isShowSwitchTip ? View.VISIBLE : View.GONE);
            topRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchPlay();
                }
            });
            // Starts at a fifth of the screen, because the portrait constant is passed as the size
            // type.
            updateChildSurfaceSize(topRightView, Configuration.ORIENTATION_PORTRAIT);
        }

        /**
         * Destroys and drops the player, so the next play() creates a new one through the factory.
         */
        void releasePlayer() {
            if (mediaPlayer != null) {
                mediaPlayer.destory();
                mediaPlayer = null;
            }
        }

        void applyPreviewState(boolean isPreviewState, boolean forceStop) {
            // Without picture-in-picture support, every call hides the window and stops the
            // player, whatever the arguments.
            if (VerConstant.isNotSupportPictureInPicture(FrameSurfaceView.this.device)) {
                isPreviewState = false;
                forceStop = true;
            }
            try {
                if (mediaCtrl != null) {
                    VLog.v(TAG, "mediaCtrl.isPreviewMode() = " + mediaCtrl.isPreviewMode());
                } else {
                    VLog.v(TAG, "mediaCtrl == null");
                }
                // The window shows only when preview is requested and the controller is in preview
                // mode; otherwise it is hidden.
                if ((isPreviewState) && mediaCtrl != null && mediaCtrl.isPreviewMode()) {
                    childSurfaceView.setVisibility(View.VISIBLE);
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    childSurfaceView.setVisibility(View.GONE);
                    rootView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }

            // Stopping keeps the player object, so a later play() can reuse it.
            if (forceStop) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            }
        }

        public void play(final Device dev) {
            // Each call takes a new sequence number. Example: rapid calls get 1 and 2, and both
            // steps of the task for 1 compare 1 with 2 and stop. The number is bumped before the
            // early returns, so those also cancel older pending tasks.
            final long seq = ++playSequence;
            if (dev == null || !dev.isConnected) {
                applyPreviewState(false, true);
                return;
            }
            if (!surfaceVisible) {
                return;
            }
            applyPreviewState(true, false);
            device = dev;
            if (mediaPlayer == null) {
                mediaPlayer = (TcpDirectMediaPlayer) MediaPlayerFactory.getMediaPlayerLib(null, getContext(),
                        3, false);
            }
            // A parent size of 0 means layout has not run yet, so initPlayerSurface hides the
            // surface and supplies the real size after the next layout.
            mediaPlayer.setSurfaceParentWidth(childSurfaceLayout.getMeasuredWidth());
            mediaPlayer.setSurfaceParentHeight(childSurfaceLayout.getMeasuredHeight());
            if (mediaPlayer.getSurfaceParentWidth() == 0 || mediaPlayer.getSurfaceParentHeight() == 0) {
                initPlayerSurface();
            }
            new VTask<Device, Boolean>(device) {
                @Override
                protected Boolean doBackground(Device dev) {
                    if (seq != playSequence) {
                        return false;
                    }

                    VLog.v("VTask", "rePlay playbaclLiveSwitch dev.getCurOprDev() = " + dev.deviceName);
                    return AppLib.getInstance().liveMgr.playbaclLiveSwitch(dev, 1, "");
                }

                @Override
                protected void doPost(Boolean result) {
                    // On the posting side the child surface is resized for the current orientation
                    // and the player gets those layout-param sizes. It is then stopped and
                    // re-initialised on the new surface before the data port and address are set;
                    // errors are logged.
                    if (seq != playSequence) {
                        return;
                    }

                    // Inside the anonymous task, this refers to the task, so the outer view is
                    // reached through getFrameSurfaceView.
                    FrameSurfaceView fs = getFrameSurfaceView();
                    boolean isLandScape = fs.isLandscape;
                    fs.updateChildSurfaceSize(childSurfaceView, isLandScape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
                    int surfaceW = childSurfaceView.getLayoutParams().width;
                    int surfaceH = childSurfaceView.getLayoutParams().height;
                    VLog.v("VTask", "surface change width = " + surfaceW + ", surface change height = " + surfaceH);
                    mediaPlayer.setSurfaceParentWidth(surfaceW);
                    mediaPlayer.setSurfaceParentHeight(surfaceH);
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.setCurAspectRatio(2);
                        mediaPlayer.setShowSurfaceViewBottom(true);
                        mediaPlayer.updateSurfaceView(childSurfaceView);
                        mediaPlayer.init();
                        mediaPlayer.setAvDataPort(getParams().avDataPort);
                        mediaPlayer.setMediaPath(getParams().ipAddrStr, 0);
                        setReferenceLineVisible();
                    } catch (Exception e) {
                        VLog.e("VTask", e);
                    }
                }
            };
        }

        /**
         * Replays the last accepted device; with no device, play hides the window and stops the
         * player.
         */
        public void rePlay() {
             play(device);
        }

        /**
         * Hides the surface until the parent layout is measured, then passes the real size to the
         * player, updates its zoom mode and shows the surface; the listener removes itself so this
         * runs once.
         */
        protected void initPlayerSurface() {
            childSurfaceView.setVisibility(GONE);
            childSurfaceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    childSurfaceLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mediaPlayer.setSurfaceParentWidth(childSurfaceLayout.getWidth());
                    mediaPlayer.setSurfaceParentHeight(childSurfaceLayout.getHeight());
                    mediaPlayer.updateZoomMode();
                    childSurfaceView.setVisibility(VISIBLE);
                }
            });
        }
        public void updateChildSurfaceVisibility(boolean surfaceVisible) {
            if (mediaCtrl == null) {
                return;
            }
            VLog.v(TAG, "mediaCtrl.playType = " + mediaCtrl.playType + ", mediaCtrl.isPreviewMode()" + mediaCtrl.isPreviewMode());
            // Playback continues only in preview mode with a connected child device. Otherwise the
            // window is hidden and the player stopped, and a request to hide also stops it.
            if (mediaCtrl != null && mediaCtrl.isPreviewMode() && device != null && device.isConnected) {
                if (!surfaceVisible) {
                    applyPreviewState(false, true);
                    return;
                }
                applyPreviewState(true, false);
                rePlay();
            } else {
                applyPreviewState(false, true);
            }
        }

        final FrameSurfaceView getFrameSurfaceView() {
            return FrameSurfaceView.this;
        }
    }

}
