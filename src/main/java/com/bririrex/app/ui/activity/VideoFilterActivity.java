package com.bririrex.app.ui.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.video.AnalysisFrameThread;
import com.bririrex.app.ui.video.SRInfoAdapter;
import com.bririrex.app.ui.video.VideoThumbAdapter;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.seekbar.MusicFilterView;
import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;
import java.util.ArrayList;

/**
 * 视频裁剪和视频添加音乐的功能都在这里
 */
public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {

    // 裁剪、音乐和超清风格的Tab常量定义
    @IntDef({TAB_CROP, TAB_MUSIC, TAB_SR_STYLE})
    private @interface TabStatus {}
    private static final String TAG = "VideoFilterActivity";
    private static final int TAB_CROP = 1;
    private static final int TAB_MUSIC = 2;
    private static final int TAB_SR_STYLE = 3;
    /**
     * The count of thumbnails shown on the normal seek bar. Panorama videos use the larger
     * PANORAMA_MAX_THUMB_COUNT.
     */
    private static final int MAX_SEEK_BAR_THUMB_COUNT = 10; // 进度条上需要展示的视频缩略图数量
    private static final int PANORAMA_MAX_THUMB_COUNT = 60;
    /**
     * Thumbnails extracted during analysis go under the shared temp cache path with this
     * subfolder.
     */
    private static final String TEMP_THUMB_DIR = StorageMgr.CACHE_TEMP_CACHE + "video_analysis_thumb/";
    private static final int SEEK_BAR_POINTER_UPDATE = 8;
    /**
     * The crop loop uses this with CROP_MAX_STUCK_POLL and mCropStuckPollCount. Raising either
     * value lets playback stall longer before the count reaches its limit.
     */
    private static final long CROP_LOOP_MIN_ADVANCE_MS = 500L;
    private static final int CROP_MAX_STUCK_POLL = 15;
    private static final int EXO_RETRY_DELAY_MS = 400;

    private static final int MAX_CROP_DURATION_AI_WORKSHOP = 10000;
    private static final int MAX_CROP_DURATION_EXPOSURE = 20000; // 曝光视频最大时长
    /**
     * Below this total crop time, the part above the value is shown in yellow.
     */
    private static final int TOTAL_CROP_TIME_CHANGE_COLOR = 32; // 当裁剪的总时长少于这个值时，高于这个部分的颜色就变成黄色

    private static final int MAX_EXPOSURE_VIDEO_TIME = 20000; // 可以上传微拍的视频时长

    private static final long MIN_CROP_DURATION = 5000; // 视频可裁剪的最小时长
    /**
     * Each range constant is its duration plus 999 ms: 5000 becomes 5999, 20000 becomes 20999 and
     * 10000 becomes 10999. Change both values of a pair together.
     */
    private static final long MIN_CROP_DURATION_RANGE = 5999; // 视频可裁剪的最小时长
    private static final int MAX_CROP_DURATION_RANGE_EXPOSURE = 20999;
    private static final int MAX_CROP_DURATION_RANGE_AI_WORKSHOP = 10999;

    /**
     * This limit is a non-final instance field, unlike the other crop limits, so it can be changed
     * for a single screen. Keep MAX_CROP_DURATION_RANGE equal to this value plus 999, as the other
     * limit pairs are.
     */
    private int MAX_CROP_DURATION = 30000; // 视频最大的可裁剪的时长
    /**
     * 30000 + 999 = 30999. This is a plain field, so changing MAX_CROP_DURATION later does not
     * update it.
     */
    private int MAX_CROP_DURATION_RANGE = 30000 + 999; // 视频最大的可裁剪的时长
    /**
     * These sizes are static but not final, so they are shared by every instance of this activity
     * and are not fixed at class load.
     */
    private static int SEEK_BAR_HEIGHT;
    private static int SEEK_BAR_SCREEN_MARGIN;
    private static int SEEK_BAR_CROP_WIDTH;
    private static final String testMusicPath = "http://media-bucket.example/music/files/test.mp3";
    /**
     * These public keys are the Intent contract with the screens that start this activity and read
     * its results. Renaming one breaks any caller that uses the literal value.
     */
    public static final String RESULT_PANORAMA_START_MS = "result_panorama_start_ms";
    public static final String RESULT_PANORAMA_DURATION_MS = "result_panorama_duration_ms";
    public static final String RESULT_PANORAMA_SLOT_INDEX = "result_panorama_slot_index";
    public static final String EXTRA_PANORAMA_SLOT_TITLE = "extra_panorama_slot_title";
    public static final String EXTRA_PANORAMA_DISPLAY_MODE = "extra_panorama_display_mode";
    public static final String EXTRA_PANORAMA_FIXED_DURATION_MS = "extra_panorama_fixed_duration_ms";
    public static final String EXTRA_PANORAMA_DEFAULT_START_MS = "extra_panorama_default_start_ms";
    public static final String EXTRA_PANORAMA_SLOT_INDEX = "extra_panorama_slot_index";
    public static final String EXTRA_PANORAMA_TEMPLATE_MODE = "extra_panorama_template_mode";
    public static final String EXTRA_PANORAMA_SR_ENABLED = "extra_panorama_sr_enabled";
    public static final String EXTRA_PANORAMA_HORIZONTAL_INTERACTION = "extra_panorama_horizontal_interaction";
    public static final String EXTRA_PANORAMA_VERTICAL_INTERACTION = "extra_panorama_vertical_interaction";
    public static final String EXTRA_PANORAMA_SCALE_INTERACTION = "extra_panorama_scale_interaction";
    public static final String EXTRA_AI_WORKSHOP_MODE = "extra_ai_workshop_mode";
    public static final String EXTRA_AI_TEMPLATE = "extra_ai_template";
    private LinearLayout mRangeSeekBarLayout;   // 裁剪播放进度条区域
    private RangeSeekBar mRangeSeekBar;         // 裁剪的进度条
    private TextView mTvCropStartTime;          // 新的裁剪视频的开始时间
    private TextView mTvCropTotalTime;          // 新的裁剪视频的总时长
    private TextView mTvCropEndTime;            // 新的裁剪视频的结束时间
    private FilterMusicAdapter mFilterMusicAdapter;
    private VVideo originVideo;
    private VideoThumbAdapter mVideoThumbAdapter;
    private RecyclerView mVideoThumbRecyclerView; // 视频缩略图展示区域
    private ImageView mIvVideoPointer;

    private MusicFilterView musicFilterView;
    private int lastSelectPosition;
    private LocalMusicBean currMusicBean;

    private TextView leisureMusicTab;
    private TextView rejoiceMusicTab;
    private TextView dynamicMusicTab;
    private FrameLayout musicLayout;
    private RelativeLayout musicTitleLayout;
    private ImageView ivMusicTailor;
    private ViewGroup mPlayerLayout;
    private ViewGroup mRangeSeekParentLayout;
    private ViewGroup mSportWaterMarkLayout;
    private ViewGroup mBottomActionLayout;
    private ViewGroup mSrAndQualityLayout;

    private WaitingDialog mWaitingDialog;
    private boolean mIsCropSuccess;
    private boolean isVideoMusicTabClick;
    private String mVideoCoverPath;
    private String mCropVideoCoverPath;
    private String mTargetCropFile;
    private IntentBean bean;
    /**
     * The IntDef restricts this to TAB_CROP, TAB_MUSIC or TAB_SR_STYLE. New tab constants must
     * also be added to TabStatus.
     */
    @TabStatus
    private int mTabStatus = TAB_CROP;
    private boolean mIsStabilization;
    private boolean mIsKeepQuality;
    private String mResolution; // 选择的视频画质
    private int mVideoQuality = 0;
    private String mMixAudioName;
    private SportHandlerView mSportHandlerView; // 运动视频中的水印view
    private RecyclerView mMusicRecyclerView; // 音乐列表
    private TextView mBtnQuality;           // 超清/高清/标清/流畅
    private TextView mBtnStabilization;     // 视频防抖
    private TextView mBtnVideoCrop;         // 裁剪
    private TextView mBtnVideoMusic;        // 加音乐
    private ImageView muteIv;
    private TextView muteTv;

    private TextView mBtnCancel, mBtnConfirm;
    private TextView mBtnAiWorkshopConfirm;
    private ImageView mBtnAiWorkshopBack;
    private TextView mTvAiWorkshopTitle;
    private TextView mBtnMoreMusic, mBtnMoreSrType;
    private String mSrcVideoPath;
    private String mSrcVideoUri;
    private boolean isFromSameCity;
    private boolean isFromTopic, isSelectItemDownload;
    private long topicId;
    private VideoOperateService mVideoMgr;
    private int mThumbItemWidth; // 用于快速计算视频缩略图数量
    /**
     * Remembers the previous crop thumbs so a later crop can start from the same place.
     */
    private int mLeftProgress, mRightProgress; //用于记住上一次裁剪的位置
    /**
     * This is the thumbnail list's x offset, so the crop start time depends on it as well as on
     * the seek bar thumbs.
     */
    private int mScrollPos;//其值指的是当前的缩略图x轴偏移量,用于裁剪
    private float mAverageMsPx;
    private float mAveragePxMs;
    private boolean mIsPressedSeekBarLeftThumb;
    private boolean mIsSeeking;
    private boolean isStabilizationTips;//是否第一次提示防抖之后写入的标记
    private long mCropVideoDuration; // 要裁剪的视频时长
    private boolean mIsWillChangeCropTimeColor; // 当前裁剪的时长是否需要改变字体颜色来提示用户
    /**
     * Starts at -1, which no real play position can equal, so the first comparison always counts
     * as a change.
     */
    private long mLastCropPlayPosition = -1L;
    /**
     * Counts consecutive polls without progress. It is read against CROP_MAX_STUCK_POLL and must
     * be reset whenever the position advances.
     */
    private int mCropStuckPollCount = 0;
    private CheckBox cbSRStyle;
    private TextView tvSRStyle;
    private RecyclerView rvSRStyle;
    private FrameLayout flSRStyle;
    private SportHandlerMgr mSportHandlerMgr;
    private SportHandlerView mSportHandlerViewWater;

    private ValueAnimator mVideoPointerAnimator;
    private Runnable mPending360PlayAction;
    private boolean mHasPendingVrState;
    private float mPendingVrPitch;
    private float mPendingVrPan;
    private float mPendingVrScale;
    private boolean mIs360Video;
    private boolean mIsGyroEnabled;

    private int normalTabColor;
    private int selectTabColor;

    private View musicFilterViewContainer;
    private ImageView newTagIv;
    private int mVideoDuration;
    private VImage mAttachImage;
    private TextView oftenUseTab;
    private ImageView mBtnVrToggleGyro;
    private ImageView mBtnVrResetView;
    private View mVrOverlayActionsLayout;
    /**
     * The analysis thread must be released when the activity finishes.
     */
    private AnalysisFrameThread mAnalysisThread;      // 视频分析线程（提取帧数据）最后需要释放
    private PlaySurfaceView mPlaySurfaceView;         // 视频播放view
    private boolean isMute;                           // 是否静音
    private ArrayList<LocalMusicBean> localMusicBeans;
    /**
     * This and the other final fields below have no initializer here, so every constructor must
     * assign each of them exactly once.
     */
    private final int MUSIC_LIMIT; // 显示常用音乐的个数
    private int oftenUseMusicCount;
    private final int START_POSITION;
    private final int DYNAMIC_POSITION; // 动感的标签位置
    private final int REJOICE_POSITION; // 欢喜的标签位置
    private final int LEISURE_POSITION; // 悠闲的标签位置
    private boolean useOftenFirst; // 是否优先使用常用音乐
    /**
     * Holds the Surface and SurfaceView currently in use for 360 playback.
     */
    private Surface mCurrent360Surface;
    private SurfaceView mCurrent360View;
    /**
     * A per-instance counter tied to the current 360 surface.
     */
    private int m360SurfaceBindSeq;
    private boolean mIsAddOverlay;
    private boolean mIsPanoramaTemplateMode;
    private boolean mIsAiWorkshopMode;
    private int mPanoramaSlotIndex;
    private int mPanoramaDisplayModeValue;
    private int mPanoramaFixedDurationMs;
    private int mPanoramaDefaultStartMs;
    private AiTemplate mAiTemplate;
    private String mPanoramaSlotTitle;
    private boolean mPanoramaHorizontalInteraction;
    private boolean mPanoramaVerticalInteraction;
    private boolean mPanoramaScaleInteraction;
    private boolean mPanoramaSrEnabled;
    /**
     * Defaults to FISHEYE_VIEW until another mode is chosen.
     */
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;

    private SRProgressView btnSrProgress;           // 超清/高清/标清/流畅, 当前处于的位置
    /**
     * Both flags start true. mIsInit therefore marks the first pass until it is cleared.
     */
    private boolean mIsSrOpen = true;
    private boolean mIsInit = true;
    private boolean supportRideSr;
    private boolean isPreSr;                       // 是否处SR预览的态页面
    private boolean isTrySwitchIjkLib;
    private int exoRetryTime;
    private boolean isInsufficientPerformance; // 是否不满足短剧的性能标准
    private SRInfoAdapter srInfoAdapter;
    /**
     * Zero is the starting id before any measurement is assigned.
     */
    private long measureSpeedId = 0L;
    private boolean mIsShareVideo; // 当前选中的是否是分享视频
    private boolean mIsShareExposure; // 当前选中的是否是曝光视频
    private WeakHandler<VideoFilterActivity> mUiHandler;
    /**
     * These listeners are final, so each one is created once per instance and must be assigned in
     * the constructor.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener;
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnSeekBarChangeListener;
    private final BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener;
    private final BroadcastReceiver mHomeReceiver;
}
