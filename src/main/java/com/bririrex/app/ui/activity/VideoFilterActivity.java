/*
 * Runs the edit screen that trims a video to a time window, previews it with optional music, an SR
 * overlay and a 360 view, and hands the result to sharing, an exposure report, AI creation or a
 * panorama template slot. onCreate fixes the order: initIntent reads the extras and sets the mode
 * and the crop cap, initViews shows or hides controls for that mode, initData sizes the player,
 * builds the thumbnail strip and range bar and starts frame analysis, and initListener wires the
 * controls. The strip scroll listener, the range bar listener and updateCropTotalTime share
 * mLeftProgress, mRightProgress, mScrollPos and mCropVideoDuration, all in video milliseconds, and
 * the export paths read them. Playback goes through playWhen360SurfaceReady, which defers a play
 * until the 360 GL view reports its surface, while mUiHandler polls the position every 100 ms to
 * loop the crop window. The confirm buttons run cropping and sport sidecar generation through
 * VThreadPool and route onward from its afterRun.
 */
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
import com.bririrex.app.ui.video.VideoAnalysisFrameAsyncTask;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.seekbar.MusicFilterView;
import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;
import java.util.ArrayList;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.VideoPlayUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;
import android.app.Activity;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.animation.LinearInterpolator;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper;
import java.io.File;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.VideoPreviewSizing;
import com.bririrex.app.ui.util.asynctask.ConcatTask;
import com.bririrex.app.ui.util.asynctask.SplitTask;
import com.bririrex.app.ui.util.asynctask.TransAndSplitTask;
import com.bririrex.app.ui.widget.MusicDownloadProgressView;
import java.util.Locale;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.utils.LocalVideoUtils;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.ui.sr.bean.SRInfoBean;
import java.io.Serializable;
import org.videolan.libvlc.EventHandler;
import android.util.DisplayMetrics;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.VideoThumbSpacingItemDecoration;
import android.view.ViewParent;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareStatusBean;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import java.text.MessageFormat;
import java.util.List;
import kotlin.Unit;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.utils.video.mc.DDPFlow_JNI;
import com.bririrex.app.ui.util.DrawableUtils;
import android.view.Gravity;
import android.view.Window;
import androidx.annotation.WorkerThread;
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper;
import com.bririrex.app.sdk.sharedata.VrGyroStateStore;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.ui.aiworkshop.AiCreatingActivity;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import android.os.Bundle;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.ui.widget.CircleImageView;
import com.bririrex.app.ui.widget.MarqueeTextView;
import com.bririrex.app.ui.widget.seekbar.MySingleMediaPlayer;

/**
 * 视频裁剪和视频添加音乐的功能都在这里
 */
public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {

    // 裁剪、音乐和超清风格的Tab常量定义
    @IntDef({TAB_CROP, TAB_MUSIC, TAB_SR_STYLE})
    private @interface TabStatus {}
    private static final String TAG = "VideoFilterActivity";
    /**
     * The values 1, 2 and 3 also appear as bare literals in updateBottomViews and onClick, so
     * those places must keep the same numbering.
     */
    private static final int TAB_CROP = 1;
    private static final int TAB_MUSIC = 2;
    private static final int TAB_SR_STYLE = 3;
    /**
     * initSeekBar uses the literal 10 for the same split: the usable strip width divided by 10
     * gives a non-360 thumb width, and a video no longer than the crop cap gets 10 thumbs.
     */
    private static final int MAX_SEEK_BAR_THUMB_COUNT = 10; // 进度条上需要展示的视频缩略图数量
    /**
     * initSeekBar caps the number of decoded samples at the literal 60 in panorama template mode;
     * the thumbnail adapter receives both the cell count and this capped sample count.
     */
    private static final int PANORAMA_MAX_THUMB_COUNT = 60;
    /**
     * onDestroy deletes this whole directory.
     */
    private static final String TEMP_THUMB_DIR = StorageMgr.CACHE_TEMP_CACHE + "video_analysis_thumb/";
    /**
     * Message code for the 100 ms progress poll handled by videoProgressUpdate; animVideoPointer,
     * cancelPointerAnim and videoProgressUpdate use the literal 8 for it.
     */
    private static final int SEEK_BAR_POINTER_UPDATE = 8;
    /**
     * videoProgressUpdate uses the literal 500: a position back at 0 after one of at least 500 ms
     * counts as the end of the crop window.
     */
    private static final long CROP_LOOP_MIN_ADVANCE_MS = 500L;
    /**
     * videoProgressUpdate uses the literal 15: at one poll per 100 ms, about 1.5 s at position 0
     * with no prior position of 500 ms or more stops the poll.
     */
    private static final int CROP_MAX_STUCK_POLL = 15;
    /**
     * onPlayerUnSupport uses the literal 400 as the delay before its single retry on the first
     * player.
     */
    private static final int EXO_RETRY_DELAY_MS = 400;

    /**
     * initIntent sets MAX_CROP_DURATION to the literal 10 * 1000 for AI workshop mode outside
     * panorama templates.
     */
    private static final int MAX_CROP_DURATION_AI_WORKSHOP = 10000;
    private static final int MAX_CROP_DURATION_EXPOSURE = 20000; // 曝光视频最大时长
    /**
     * The value serves as the handler message code: updateCropTotalTime sends it one second after
     * turning the total label red, and mUiHandler then sets the label back to white.
     */
    private static final int TOTAL_CROP_TIME_CHANGE_COLOR = 32; // 当裁剪的总时长少于这个值时，高于这个部分的颜色就变成黄色

    private static final int MAX_EXPOSURE_VIDEO_TIME = 20000; // 可以上传微拍的视频时长

    /**
     * isCropVideoTimeValid and the range bar's minimum cut time use the literal 5000; a window
     * shorter than that cannot be exported.
     */
    private static final long MIN_CROP_DURATION = 5000; // 视频可裁剪的最小时长
    private static final long MIN_CROP_DURATION_RANGE = 5999; // 视频可裁剪的最小时长
    /**
     * Each range bound is its cap plus 999 ms: initIntent treats a video whose length falls in
     * [cap, cap + 999] as exactly the cap, so it is shown without scrolling.
     */
    private static final int MAX_CROP_DURATION_RANGE_EXPOSURE = 20999;
    private static final int MAX_CROP_DURATION_RANGE_AI_WORKSHOP = 10999;

    /**
     * Not final: initIntent replaces it with the panorama template's fixed duration, 10000 for AI
     * workshop, 20000 for exposure sharing, or keeps 30000; initSeekBar and isCropVideoTimeValid
     * read it only after that.
     */
    private int MAX_CROP_DURATION = 30000; // 视频最大的可裁剪的时长
    /**
     * Kept in step with MAX_CROP_DURATION by initIntent; isNeedCrop and cropAndShare treat a video
     * longer than this bound as always needing a cut.
     */
    private int MAX_CROP_DURATION_RANGE = 30000 + 999; // 视频最大的可裁剪的时长
    /**
     * Pixel sizes computed in initSeekBar from 60, 42 and 15 dp; being static,
     * accessSeekBarScreenMargin can return the margin without an instance, and they hold 0 until
     * the first initSeekBar.
     */
    private static int SEEK_BAR_HEIGHT;
    private static int SEEK_BAR_SCREEN_MARGIN;
    private static int SEEK_BAR_CROP_WIDTH;
    private static final String testMusicPath = "http://media-bucket.example/music/files/test.mp3";
    /**
     * The three RESULT keys name the extras confirmPanoramaTemplateClip returns; that method
     * writes the same strings as literals.
     */
    public static final String RESULT_PANORAMA_START_MS = "result_panorama_start_ms";
    public static final String RESULT_PANORAMA_DURATION_MS = "result_panorama_duration_ms";
    public static final String RESULT_PANORAMA_SLOT_INDEX = "result_panorama_slot_index";
    public static final String EXTRA_PANORAMA_SLOT_TITLE = "extra_panorama_slot_title";
    /**
     * A value above 0 is turned into the preview mode with Mode360.fromValue; 0 or absent keeps
     * the mode from Mode360StateStore.
     */
    public static final String EXTRA_PANORAMA_DISPLAY_MODE = "extra_panorama_display_mode";
    /**
     * Required in template mode: initIntent falls back to normal mode when this is 0 or negative,
     * and otherwise it becomes both the crop cap and the range bar's minimum cut.
     */
    public static final String EXTRA_PANORAMA_FIXED_DURATION_MS = "extra_panorama_fixed_duration_ms";
    public static final String EXTRA_PANORAMA_DEFAULT_START_MS = "extra_panorama_default_start_ms";
    public static final String EXTRA_PANORAMA_SLOT_INDEX = "extra_panorama_slot_index";
    /**
     * Template mode also switches on AI workshop mode in initIntent, so the AI layout and confirm
     * button are used, but no AiTemplate is needed.
     */
    public static final String EXTRA_PANORAMA_TEMPLATE_MODE = "extra_panorama_template_mode";
    /**
     * Only takes effect for a 360 video in FB stitch mode with a known library record; see
     * isPanoramaTemplateSrEnabled.
     */
    public static final String EXTRA_PANORAMA_SR_ENABLED = "extra_panorama_sr_enabled";
    /**
     * The three interaction flags default to true when absent; they gate the spherical view's
     * gestures and which angles confirmPanoramaTemplateClip returns.
     */
    public static final String EXTRA_PANORAMA_HORIZONTAL_INTERACTION = "extra_panorama_horizontal_interaction";
    public static final String EXTRA_PANORAMA_VERTICAL_INTERACTION = "extra_panorama_vertical_interaction";
    public static final String EXTRA_PANORAMA_SCALE_INTERACTION = "extra_panorama_scale_interaction";
    /**
     * With this flag and no panorama template, initIntent finishes the activity unless
     * EXTRA_AI_TEMPLATE holds an AiTemplate.
     */
    public static final String EXTRA_AI_WORKSHOP_MODE = "extra_ai_workshop_mode";
    public static final String EXTRA_AI_TEMPLATE = "extra_ai_template";
    private LinearLayout mRangeSeekBarLayout;   // 裁剪播放进度条区域
    private RangeSeekBar mRangeSeekBar;         // 裁剪的进度条
    private TextView mTvCropStartTime;          // 新的裁剪视频的开始时间
    private TextView mTvCropTotalTime;          // 新的裁剪视频的总时长
    private TextView mTvCropEndTime;            // 新的裁剪视频的结束时间
    private FilterMusicAdapter mFilterMusicAdapter;
    /**
     * Library record for the source path, from the video DAO or LocalVideoUtils; its fisheye flag
     * decides mIs360Video and its srInfo drives the SR choices and overlays.
     */
    private VVideo originVideo;
    private VideoThumbAdapter mVideoThumbAdapter;
    private RecyclerView mVideoThumbRecyclerView; // 视频缩略图展示区域
    /**
     * Playhead marker over the strip; animVideoPointer slides its left margin from the left thumb
     * to the right thumb over the crop duration.
     */
    private ImageView mIvVideoPointer;

    /**
     * Plays the selected music track alongside the video; videoProgressUpdate replays it whenever
     * the crop window loops.
     */
    private MusicFilterView musicFilterView;
    private int lastSelectPosition;
    /**
     * Selected music, or null for the original audio; doShare cuts and merges audio only when it
     * is non-null, and onResume clears it when its name is no longer in the list.
     */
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
    /**
     * Set in the crop task's afterRun; while true, getOptFile and getCoverFile return the cut file
     * and its cover instead of the source.
     */
    private boolean mIsCropSuccess;
    private boolean isVideoMusicTabClick;
    private String mVideoCoverPath;
    private String mCropVideoCoverPath;
    /**
     * Output path of the latest crop or export; it is also written by fuseSRDATA when no file is
     * cut, so only mIsCropSuccess tells whether a cut file exists there.
     */
    private String mTargetCropFile;
    /**
     * Parcelable carried in from the launching screen; doExposure copies it into the report intent
     * when present.
     */
    private IntentBean bean;
    /**
     * Bottom tab currently shown; updateBottomViews sets it and onClick ignores taps on the tab
     * already shown.
     */
    @TabStatus
    private int mTabStatus = TAB_CROP;
    private boolean mIsStabilization;
    /**
     * Starts equal to mIsShareExposure in initIntent and flips with the quality button; forwarded
     * to the share screen.
     */
    private boolean mIsKeepQuality;
    private String mResolution; // 选择的视频画质
    /**
     * Quality level derived from mResolution; level 6 together with mIsKeepQuality makes initVideo
     * use the taller preview ratio, and levels below 3 hide the quality button.
     */
    private int mVideoQuality = 0;
    /**
     * Title shown in the music range dialog; set when a track is applied or the first often-used
     * track is restored in onResume.
     */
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
    /**
     * Content URI of the source, handed to AnalysisFrameThread for thumbnail decoding.
     */
    private String mSrcVideoUri;
    private boolean isFromSameCity;
    private boolean isFromTopic, isSelectItemDownload;
    private long topicId;
    private VideoOperateService mVideoMgr;
    /**
     * Width in px of one strip thumbnail; onScrolled and scrollThumbBarTo use it to convert
     * between adapter position and scroll offset.
     */
    private int mThumbItemWidth; // 用于快速计算视频缩略图数量
    /**
     * Crop window edges in video milliseconds. Example: with mScrollPos 15000 and bar values 2000
     * and 22000, the window is 17000 to 37000 before updateCropTotalTime rounds it.
     */
    private int mLeftProgress, mRightProgress; //用于记住上一次裁剪的位置
    /**
     * Holds milliseconds, not pixels: onScrolled sets it to the strip's pixel scroll times
     * mAverageMsPx, and both bar listeners add it to the bar values.
     */
    private int mScrollPos;//其值指的是当前的缩略图x轴偏移量,用于裁剪
    /**
     * Video milliseconds per strip pixel, set in initSeekBar; it converts scroll offsets into
     * mScrollPos and, inversely, a template start time into a scroll offset.
     */
    private float mAverageMsPx;
    private float mAveragePxMs;
    private boolean mIsPressedSeekBarLeftThumb;
    /**
     * True while a thumb is dragged or the strip scrolls; both videoStart overloads and
     * videoSeekTo return at once while it holds, and replayIfNotSeeking skips its replay.
     */
    private boolean mIsSeeking;
    private boolean isStabilizationTips;//是否第一次提示防抖之后写入的标记
    /**
     * Length of the crop window in ms, recomputed by updateCropTotalTime after rounding; it sizes
     * the share, the exposure report and the music picker limit.
     */
    private long mCropVideoDuration; // 要裁剪的视频时长
    private boolean mIsWillChangeCropTimeColor; // 当前裁剪的时长是否需要改变字体颜色来提示用户
    /**
     * Last non-zero play position seen by videoProgressUpdate, or -1 after a restart; a drop to 0
     * from 500 ms or more counts as the window's end.
     */
    private long mLastCropPlayPosition = -1L;
    /**
     * Consecutive polls at position 0; reset by any non-zero position or a restart.
     */
    private int mCropStuckPollCount = 0;
    private CheckBox cbSRStyle;
    private TextView tvSRStyle;
    private RecyclerView rvSRStyle;
    private FrameLayout flSRStyle;
    private SportHandlerMgr mSportHandlerMgr;
    private SportHandlerView mSportHandlerViewWater;

    /**
     * Running pointer animation; cancelPointerAnim cancels it before each new one starts.
     */
    private ValueAnimator mVideoPointerAnimator;
    /**
     * At most one play deferred until the 360 surface exists; a later deferral replaces it, and
     * on360PreviewSurfaceReady runs and clears it.
     */
    private Runnable mPending360PlayAction;
    /**
     * VR angles to restore into the next spherical view; filled from the launch intent or from the
     * old view before setup360PreviewIfNeeded rebuilds it.
     */
    private boolean mHasPendingVrState;
    private float mPendingVrPitch;
    private float mPendingVrPan;
    private float mPendingVrScale;
    private boolean mIs360Video;
    /**
     * Gyro rotation for the VR view; syncGyroStateFromStore keeps it false in panorama template
     * mode.
     */
    private boolean mIsGyroEnabled;

    private int normalTabColor;
    private int selectTabColor;

    private View musicFilterViewContainer;
    private ImageView newTagIv;
    /**
     * Source length in ms; initIntent finishes the activity when it is not positive, and may lower
     * it to the crop cap.
     */
    private int mVideoDuration;
    /**
     * Downloaded still image that doExposure uses as the first report image; null when none is
     * found or its download is not finished.
     */
    private VImage mAttachImage;
    private TextView oftenUseTab;
    private ImageView mBtnVrToggleGyro;
    private ImageView mBtnVrResetView;
    private View mVrOverlayActionsLayout;
    private AnalysisFrameThread mAnalysisThread;      // 视频分析线程（提取帧数据）最后需要释放
    private PlaySurfaceView mPlaySurfaceView;         // 视频播放view
    private boolean isMute;                           // 是否静音
    /**
     * Built-in music list read in onCreate; the music adapter looks up a cover image id here by
     * name for items that have none.
     */
    private ArrayList<LocalMusicBean> localMusicBeans;
    /**
     * onResume passes the literal 5 for the same limit to getLocalDefaultMusicWithOften.
     */
    private final int MUSIC_LIMIT = 5; // 显示常用音乐的个数
    /**
     * Number of often-used tracks at the head of the music list; the category sections follow at
     * this offset, 5 items each.
     */
    private int oftenUseMusicCount;
    private final int START_POSITION = 0;
    /**
     * The 0, 5 and 10 offsets match the +5 and +10 section jumps in updateMusicTab and in the
     * music list scroll listener.
     */
    private final int DYNAMIC_POSITION = 0; // 动感的标签位置
    private final int REJOICE_POSITION = 5; // 欢喜的标签位置
    private final int LEISURE_POSITION = 10; // 悠闲的标签位置
    private boolean useOftenFirst; // 是否优先使用常用音乐
    /**
     * Surface of the 360 GL view once it reports ready; while null, any play waits in
     * mPending360PlayAction.
     */
    private Surface mCurrent360Surface;
    private SurfaceView mCurrent360View;
    /**
     * Increased for each new 360 view and on release; a surface callback carrying an older number
     * is ignored.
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
     * Projection used for a 360 preview; initIntent sets it once from the template extra or
     * Mode360StateStore.
     */
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;

    private SRProgressView btnSrProgress;           // 超清/高清/标清/流畅, 当前处于的位置
    /**
     * Whether the SR overlay goes into the share; cleared when analysis finds no SR data, when a
     * sidecar fails, or when networking panorama SR is hidden.
     */
    private boolean mIsSrOpen = true;
    /**
     * True until the first onResume, so the red total-time hint is not shown for the initial
     * updateCropTotalTime call from initSeekBar.
     */
    private boolean mIsInit = true;
    /**
     * Set when buildSrInfoList returns the ride SR pair; updateBottomViews then hides the more-SR
     * button.
     */
    private boolean supportRideSr;
    private boolean isPreSr;                       // 是否处SR预览的态页面
    /**
     * Player fallback state for onPlayerUnSupport: one delayed retry counted by exoRetryTime, then
     * one switch marked by isTrySwitchIjkLib, then the screen gives up.
     */
    private boolean isTrySwitchIjkLib;
    private int exoRetryTime;
    private boolean isInsufficientPerformance; // 是否不满足短剧的性能标准
    /**
     * Null until buildSrInfoList finishes on its worker; updateBottomViews checks it before
     * reading the current item.
     */
    private SRInfoAdapter srInfoAdapter;
    /**
     * A non-zero id loads measure-speed data into both sport views, hides the SR style tab, skips
     * car-road analysis and is passed to the share screen.
     */
    private long measureSpeedId = 0L;
    private boolean mIsShareVideo; // 当前选中的是否是分享视频
    private boolean mIsShareExposure; // 当前选中的是否是曝光视频
    /**
     * Handles thumbnail samples, the progress poll and the color reset; set to null in onDestroy,
     * and the posting guards in onPlayerUnSupport and msgArrival check for that.
     */
    private WeakHandler<VideoFilterActivity> mUiHandler;
    /**
     * The four listeners are final fields built in the constructor; they read the activity's
     * fields only when an event arrives, after initListener has registered them.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener;
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnSeekBarChangeListener;
    private final BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener;
    private final BroadcastReceiver mHomeReceiver;

    /**
     * Only wraps code in objects here: no view exists yet, and each body runs later on events
     * delivered after onCreate.
     */
    public VideoFilterActivity() {
        // Alias used with the static setters so the bodies below can write private fields through
        // them.
        final VideoFilterActivity activity = this;
        mUiHandler = new WeakHandler<VideoFilterActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                // Ignores a thumbnail message whose payload is not a VideoThumbItem, so a stray
                // message with that code cannot break the cast.
                if (msg.what == VideoAnalysisFrameAsyncTask.SEEK_BAR_ANALYSIS_THUMB && msg.obj instanceof VideoThumbAdapter.VideoThumbItem) {
                    // arg1 is the index of the decoded sample; the adapter spreads it over its cells.
                    getVideoThumbAdapter(activity).updateSampleData(msg.arg1, (VideoThumbAdapter.VideoThumbItem) msg.obj);
                } else if (msg.what == SEEK_BAR_POINTER_UPDATE) {
                    // videoProgressUpdate removes any queued poll and schedules the next one
                    // itself.
                    videoProgressUpdate();
                } else if (msg.what == TOTAL_CROP_TIME_CHANGE_COLOR) {
                    // The red hint set by updateCropTotalTime goes back to white after its second.
                    setIsWillChangeCropTimeColor(activity, false);
                    accessCropTotalTimeView(activity).setTextColor(ContextCompat.getColor(activity, R.color.white_full));
                }
            }
        };
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A scroll that has come to rest ends seeking and replays the moved window from its
                // left edge; mIsSeeking must be cleared first or videoStart returns early.
                setIsSeeking(activity, newState != RecyclerView.SCROLL_STATE_IDLE);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    videoStart(mLeftProgress, currMusicBean, true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // NO_POSITION covers an empty or unattached strip, where the layout manager or the
                // first child is missing.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = lm == null ? RecyclerView.NO_POSITION : lm.findFirstVisibleItemPosition();
                View first = position == RecyclerView.NO_POSITION ? null : lm.findViewByPosition(position);
                // Only a user scroll moves the crop window; scrollThumbBarTo callers set it themselves.
                if (!mIsSeeking || first == null) {
                    return;
                }
                // Pauses and stops the pointer so the preview holds while the window moves;
                // playback restarts when scrolling goes idle.
                videoPause();
                // The strip's scroll offset in px (the inverse of scrollThumbBarTo: the first thumb
                // sits behind the margin plus the crop handle) times ms per px gives the window start.
                int scrollX = position * mThumbItemWidth - first.getLeft() + SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH;
                // Example: first visible thumb 3 of 100 px with left -40, margin plus crop handle
                // 171 px: 300 + 40 + 171 = 511 px; at 30 ms/px mScrollPos is 15330 ms. At rest the
                // first thumb sits at left 171, which gives 0.
                setScrollPos(activity, (int) (mAverageMsPx * scrollX));
                // The bar value plus the scroll gives the window's start in video ms, clamped at
                // 0.
                setLeftProgress(activity, (int) Math.max(0, mRangeSeekBar.getSelectedMinValue() + mScrollPos));
                // With the left edge clamped at 0 the right edge keeps the bar's value, so the
                // window keeps its width.
                setRightProgress(activity, (int) mRangeSeekBar.getSelectedMaxValue() + (mLeftProgress == 0 ? 0 : mScrollPos));
                // Rounding there can shift both edges; updateCropTime then shows the rounded
                // values.
                updateCropTotalTime();
                updateCropTime(mLeftProgress, mRightProgress);
                // Seeks the paused player so the frame at the new start is shown while scrolling.
                if (getMediaPlayer() != null) {
                    getMediaPlayer().seekTo(mLeftProgress);
                }
            }
        };
        // Bar values are ms offsets within the visible window, pressedThumb says which thumb
        // moves, and moveKind is the touch action.
        mOnSeekBarChangeListener = (bar, minValue, maxValue, moveKind, isMinEdge, pressedThumb) -> {
            // Bar values are relative to the visible window; mScrollPos turns them into video times.
            setLeftProgress(activity, (int) Math.max(0, minValue + mScrollPos));
            setRightProgress(activity, (int) (maxValue + mScrollPos));
            // A touch down only pauses; no edge change is committed until a move or release.
            if (moveKind == MotionEvent.ACTION_DOWN) {
                setIsSeeking(activity, false);
                videoPause();
                return;
            }
            // updateCropTotalTime rounds both edges to whole seconds and sets mCropVideoDuration.
            updateCropTotalTime();
            updateCropTime(mLeftProgress, mRightProgress);
            if (moveKind == MotionEvent.ACTION_MOVE) {
                // A pending red-to-white reset fires at once so the label does not stay red.
                if (mIsWillChangeCropTimeColor) {
                    mUiHandler.removeMessages(TOTAL_CROP_TIME_CHANGE_COLOR);
                    mUiHandler.sendEmptyMessage(TOTAL_CROP_TIME_CHANGE_COLOR);
                }
                setIsSeeking(activity, true);
                // The preview follows the dragged thumb: the start frame for the left one.
                if (getMediaPlayer() != null) {
                    getMediaPlayer().seekTo(pressedThumb == RangeSeekBar.Thumb.MIN ? mLeftProgress : mRightProgress);
                }
            } else {
                // Release or cancel: the rounded window becomes the crop duration and playback
                // restarts from its start with the current music.
                setIsSeeking(activity, false);
                setCropVideoDuration(activity, mRightProgress - mLeftProgress);
                videoStart(mLeftProgress, currMusicBean, true);
            }
        };
        mOnItemClickListener = (holder, position) -> {
            // Tapping the selected music unselects it; another one is applied at once if it is
            // downloaded, otherwise it is downloaded and MusicDownloadListener applies it.
            setLastSelectPosition(activity, position);
            // The clicked row's bean; its isDownload flag decides between applying and
            // downloading.
            LocalMusicBean bean = mFilterMusicAdapter.getData().get(position);
            // Selection is looked up by adapter position in the adapter's sparse map.
            if (FilterMusicAdapter.getItemSelectedMap(mFilterMusicAdapter).get(position)) {
                mFilterMusicAdapter.toggleSelection(position);
                setCurrMusicBean(activity, null);
                getMusicFilterView(activity).stop();
            } else if (!bean.isDownload) {
                setSelectItemDownload(activity, false);
                // remotePath is the download URL; downloadMusic receives this row's holder so it
                // can check the row's progress view.
                callDownloadMusic(activity, holder, position, bean.remotePath);
            } else {
                // Set before selecting so a download still running for another item does not take
                // the selection when it ends.
                setSelectItemDownload(activity, true);
                mFilterMusicAdapter.toggleSelection(position);
                setCurrMusicBean(activity, bean);
                applyMusic(activity, bean);
                // Records the track in the temporary often-used list, which onDestroy copies to
                // the often-used list.
                LocalMediaUtils.saveToPref(activity, "often_use_music_temp_list", bean);
            }
        };
        mHomeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The home key closes system dialogs with the reason "homekey"; playback stops
                // until onResume starts it again.
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    videoStop();
                }
            }
        };
    }

    static FilterMusicAdapter getMusicAdapter(VideoFilterActivity activity) {
        return activity.mFilterMusicAdapter;
    }

    /**
     * Re-checks every item's file on disk and redraws the list.
     */
    static void onMusicDownloadFinished(VideoFilterActivity activity) {
        activity.updateMusicItemDownloadStatus();
    }

    /**
     * Plays the video from the crop start with the chosen music over it.
     */
    static void applyMusic(VideoFilterActivity activity, LocalMusicBean bean) {
        // The name titles the music range dialog; the track then plays within its saved start and
        // end while the video restarts at the crop start.
        activity.mMixAudioName = bean.name;
        activity.videoStart(activity.mLeftProgress, bean, true);
    }


    static void setCurrMusicBean(VideoFilterActivity activity, LocalMusicBean currMusicBean) {
        activity.currMusicBean = currMusicBean;
    }

    static void setInsufficientPerformance(VideoFilterActivity activity, boolean isInsufficientPerformance) {
        activity.isInsufficientPerformance = isInsufficientPerformance;
    }

    static void setSelectItemDownload(VideoFilterActivity activity, boolean isSelectItemDownload) {
        activity.isSelectItemDownload = isSelectItemDownload;
    }

    static void setLastSelectPosition(VideoFilterActivity activity, int lastSelectPosition) {
        activity.lastSelectPosition = lastSelectPosition;
    }

    static void setCropVideoCoverPath(VideoFilterActivity activity, String mCropVideoCoverPath) {
        activity.mCropVideoCoverPath = mCropVideoCoverPath;
    }

    static void setCropVideoDuration(VideoFilterActivity activity, long mCropVideoDuration) {
        activity.mCropVideoDuration = mCropVideoDuration;
    }

    static void setIsAddOverlay(VideoFilterActivity activity, boolean mIsAddOverlay) {
        activity.mIsAddOverlay = mIsAddOverlay;
    }

    static void setIsCropSuccess(VideoFilterActivity activity, boolean mIsCropSuccess) {
        activity.mIsCropSuccess = mIsCropSuccess;
    }

    static void setIsPressedSeekBarLeftThumb(VideoFilterActivity activity, boolean mIsPressedSeekBarLeftThumb) {
        activity.mIsPressedSeekBarLeftThumb = mIsPressedSeekBarLeftThumb;
    }

    static void setIsSeeking(VideoFilterActivity activity, boolean mIsSeeking) {
        activity.mIsSeeking = mIsSeeking;
    }

    static void setIsWillChangeCropTimeColor(VideoFilterActivity activity, boolean mIsWillChangeCropTimeColor) {
        activity.mIsWillChangeCropTimeColor = mIsWillChangeCropTimeColor;
    }

    static void setLeftProgress(VideoFilterActivity activity, int mLeftProgress) {
        activity.mLeftProgress = mLeftProgress;
    }

    static void setMixAudioName(VideoFilterActivity activity, String mMixAudioName) {
        activity.mMixAudioName = mMixAudioName;
    }

    static void setRightProgress(VideoFilterActivity activity, int mRightProgress) {
        activity.mRightProgress = mRightProgress;
    }

    static void setScrollPos(VideoFilterActivity activity, int mScrollPos) {
        activity.mScrollPos = mScrollPos;
    }

    static void setSportHandlerMgr(VideoFilterActivity activity, SportHandlerMgr mSportHandlerMgr) {
        activity.mSportHandlerMgr = mSportHandlerMgr;
    }

    static void setTargetCropFile(VideoFilterActivity activity, String mTargetCropFile) {
        activity.mTargetCropFile = mTargetCropFile;
    }

    static void setVideoCoverPath(VideoFilterActivity activity, String mVideoCoverPath) {
        activity.mVideoCoverPath = mVideoCoverPath;
    }

    /**
     * Returns the per-mode cap set in initIntent, not the 30000 default.
     */
    static int getMaxCropDuration(VideoFilterActivity activity) {
        return activity.MAX_CROP_DURATION;
    }

    static void callDisableSportDataForShare(VideoFilterActivity activity, String s) {
        activity.disableSportDataForShare(s);
    }

    static LocalMusicBean getCurrMusicBean(VideoFilterActivity activity) {
        return activity.currMusicBean;
    }

    static void callDoExposure(VideoFilterActivity activity) {
        activity.doExposure();
    }

    static boolean getSelectItemDownload(VideoFilterActivity activity) {
        return activity.isSelectItemDownload;
    }

    static void callDoShare(VideoFilterActivity activity) {
        activity.doShare();
    }

    static ImageView getIvMusicTailor(VideoFilterActivity activity) {
        return activity.ivMusicTailor;
    }

    static void callDownloadMusic(VideoFilterActivity activity, BaseRecyclerViewHolder holder, int i, String s) {
        activity.downloadMusic(holder, i, s);
    }

    static int getLastSelectPosition(VideoFilterActivity activity) {
        return activity.lastSelectPosition;
    }

    static boolean callExportAiWorkshopVideo(VideoFilterActivity activity, long l, long l1, long l2) {
        return activity.exportAiWorkshopVideo(l, l1, l2);
    }

    static ArrayList getLocalMusicBeans(VideoFilterActivity activity) {
        return activity.localMusicBeans;
    }

    static void callExposure(VideoFilterActivity activity) {
        activity.exposure();
    }

    static VImage getAttachImage(VideoFilterActivity activity) {
        return activity.mAttachImage;
    }

    static boolean callFuseSRDATA(VideoFilterActivity activity) {
        return activity.fuseSRDATA();
    }

    static float getAverageMsPx(VideoFilterActivity activity) {
        return activity.mAverageMsPx;
    }

    /**
     * Outcome of prepareSportDataForCrop: NO_DATA when the source has no usable sport data, READY
     * when crop sidecars can be derived, FAILED when GPS data exists but the networking sidecar
     * could not be produced.
     */
    private enum SportDataPreparationResult {
        NO_DATA,
        READY,
        FAILED
    }

    /**
     * Starts the pointer sweep for the current window and the 100 ms progress poll; the
     * stuck-detection state is reset first so each restart or seek begins a fresh poll.
     */
    private void animVideoPointer() {
        mLastCropPlayPosition = -1;
        mCropStuckPollCount = 0;
        if (mIvVideoPointer.getVisibility() == View.GONE) {
            mIvVideoPointer.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mIvVideoPointer.getLayoutParams();
        if (lp != null) {

            // The scroll terms cancel, so this is the window length: for 12000 to 27000 ms the
            // pointer sweeps for 15000 ms, in step with real-time playback of the window.
            long animTime = mRightProgress - mScrollPos - (mLeftProgress - mScrollPos);
            if (animTime <= 0) {

                animTime = mRightProgress - mLeftProgress;
            }
            // The thumb x values are relative to the bar; adding the screen margin turns them into
            // the pointer's left margin in the parent layout.
            mVideoPointerAnimator = ValueAnimator.ofInt(mRangeSeekBar.getThumbImageLeftRightX() + SEEK_BAR_SCREEN_MARGIN, mRangeSeekBar.getThumbImageRightLeftX() + SEEK_BAR_SCREEN_MARGIN).setDuration(animTime);
            mVideoPointerAnimator.setInterpolator(new LinearInterpolator());
            mVideoPointerAnimator.addUpdateListener(animation -> onVideoPointerAnimUpdate(lp, animation));
            mVideoPointerAnimator.start();

            // Message 8 starts the progress poll that loops playback at the window's end.
            mUiHandler.sendEmptyMessage(8);
        }
    }

    /**
     * Only the spherical view uses device rotation; other projections ignore the gyro setting.
     */
    private void applyGyroStateToVrView() {
        if (mCurrent360View instanceof FisheyeSphericalView) {
            ((FisheyeSphericalView) mCurrent360View).setUseSensorRotation(mIsGyroEnabled);
        }
    }


    /**
     * The int passed in is the bind sequence from setup360PreviewIfNeeded;
     * on360PreviewSurfaceReady drops the surface when it differs from m360SurfaceBindSeq.
     */
    @SuppressWarnings("SameParameterValue")
    private void bind360PreviewSurface(SurfaceView surfaceView, int mode360) {
        // The surface callback is attached only to fisheye-capable views. Any other view never
        // triggers onPreviewSurfaceBound.
        if (surfaceView instanceof IFisheyeView) {
            ((IFisheyeView) surfaceView).setOnSurfaceReady(surface -> onPreviewSurfaceBound(mode360, surface));
        }
    }


    /**
     * Routes the player's output to the 360 view's surface with zoom updates off. It runs before
     * each play and after the player switch, since the player object can change; it does nothing
     * for non-360 video or before the surface exists.
     */
    private void bindCurrent360SurfaceToPlayer() {
        if (!is360GlPreviewMode() || mCurrent360Surface == null || mPlaySurfaceView == null) {
            return;
        }

        AbsMediaPlayerLib player = mPlaySurfaceView.getMediaPlayer();
        if (player == null) {
            return;
        }

        player.setNeedUpdateZoom(false);
        player.setSurface(mCurrent360Surface);
        VLog.d("VideoFilterActivity", "bind 360 preview surface, mode = " + mVideo360Mode);
    }


    // 将提示文案中的时长部分高亮显示
    private SpannableString buildTrimHint(String duration) {
        // Formats the hint with the duration and colors the first place that text appears; if the
        // formatted string does not contain it, the hint stays uncolored.
        String hint = getString(R.string.ai_workshop_trim_hint, duration);
        SpannableString spannable = new SpannableString(hint);
        int start = hint.indexOf(duration);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_app_blue_tip)), start,
                    duration.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }


    /**
     * Creates the view for mVideo360Mode; any other mode or a construction exception returns null,
     * and setup360PreviewIfNeeded then adds no view.
     */
    private SurfaceView create360PreviewView() {
        try {
            switch (mVideo360Mode) {
                case VR_VIEW: {
                    FisheyeSphericalView vrView = new FisheyeSphericalView(this, null);
                    if (mIsPanoramaTemplateMode) {
                        vrView.setInteractionEnabled(mPanoramaHorizontalInteraction, mPanoramaVerticalInteraction, mPanoramaScaleInteraction);
                    }
                    // Sensor rotation starts off when saved angles will be restored or a template
                    // is open, so the device's motion does not move the restored or fixed view.
                    vrView.setUseSensorRotation(!mHasPendingVrState && !mIsPanoramaTemplateMode);
                    return vrView;
                }
                case LR_STITCH_VIEW:
                    return new FisheyeLRView(this, null);
                case FB_STITCH_VIEW:
                    return new FisheyeFBView(this, null);
                case FISHEYE_VIEW:
                    return FisheyeAdjustViewHelper.createFisheyeView(this);
                default:
                    return null;
            }
        } catch (Exception e) {
            // 创建失败时返回 null
            VLog.e("VideoFilterActivity", "create360PreviewView error, mode = " + mVideo360Mode, e);
            return null;
        }
    }


    /**
     * Builds the launch intent for a panorama template slot; the fixed duration must be positive
     * or the screen runs in normal mode. The chosen start comes back through setResult, so the
     * caller needs a result-returning launch.
     */
    public static Intent createPanoramaTemplateIntent(Context context, String srcPath, long videoDuration, int slotIndex,
                                                      String slotTitle, int fixedDurationMs, int defaultStartMs,
                                                      int displayMode, boolean horizontalInteraction,
                                                      boolean verticalInteraction, boolean scaleInteraction) {
        Intent intent = new Intent(context, VideoFilterActivity.class);
        intent.putExtra("key_src_video_path", srcPath);
        intent.putExtra("key_video_duration", videoDuration);
        intent.putExtra("key_is_share_video", true);
        intent.putExtra("extra_panorama_template_mode", true);
        intent.putExtra("extra_panorama_slot_index", slotIndex);
        intent.putExtra("extra_panorama_slot_title", slotTitle);
        intent.putExtra("extra_panorama_fixed_duration_ms", fixedDurationMs);
        intent.putExtra("extra_panorama_default_start_ms", defaultStartMs);
        intent.putExtra("extra_panorama_display_mode", displayMode);
        intent.putExtra("extra_panorama_horizontal_interaction", horizontalInteraction);
        intent.putExtra("extra_panorama_vertical_interaction", verticalInteraction);
        intent.putExtra("extra_panorama_scale_interaction", scaleInteraction);
        return intent;
    }



    /**
     * Runs when the normal confirm completes its SR save. A window that needs cutting, or any
     * exposure share, goes through cropVideo; otherwise the source file is shared and only the
     * sport sidecars are generated first.
     */
    private void cropAndShare() {
        if (!isCropVideoTimeValid(mLeftProgress, mRightProgress)) {
            return;
        }

        // Counts a statistics event only when music was chosen or original quality kept.
        if (getCurrMusicBeanPath() != null || mIsKeepQuality) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_USE_EDIT));
        }

        videoStop();

        showWaitingDialog();

        // A video longer than the range bound cannot be shared whole; isNeedCrop also covers this
        // case, so this branch and the next reach the same call.
        if (mVideoDuration > this.MAX_CROP_DURATION && mVideoDuration > this.MAX_CROP_DURATION_RANGE) {
            cropVideo(this.mLeftProgress, this.mRightProgress, this.mCropVideoDuration);
            return;
        }

        if (isNeedCrop() || mIsShareExposure) {
            cropVideo(this.mLeftProgress, this.mRightProgress, this.mCropVideoDuration);
            return;
        }

        // Array holder so the anonymous runnable can write the flag afterRun reads.
        final boolean[] sportSidecarReady  = {true};

        // No cut: the task prepares sidecars for the window, then afterRun hides the dialog and
        // shares the source even when they were not produced.
        VThreadPool.start(new VRunnable("fuseSRDATA") {
            @Override
            protected void afterRun() {
                hideWaitingDialog();
                if (!sportSidecarReady[0]) {
                    VLog.w("VideoFilterActivity", "sport sidecar pre-generation unavailable, continue sharing original video");
                }
                doShare();
            }

            @Override
            protected void onException(Exception e) {

                // An exception during sidecar preparation leaves the flag false, which afterRun
                // logs as a warning.
                sportSidecarReady[0] = false;
                VLog.e("VideoFilterActivity", "fuse sport data exception: " + e.getMessage());
            }

            @Override
            public void vrun() {
                sportSidecarReady[0] = fuseSRData();
                VLog.v("VideoFilterActivity", "mLeftProgress:" + mLeftProgress + "mRightProgress:" + mRightProgress + "mCropVideoDuration:" + mCropVideoDuration);
            }
        });
    }


    /**
     * Both AI workshop confirms use this; cropVideo's AI branch always produces a 720p export,
     * even when the window covers the whole video.
     */
    private void cropAndStartAiCreating() {

        if (!isCropVideoTimeValid(this.mLeftProgress, this.mRightProgress)) {
            return;
        }

        videoStop();

        showWaitingDialog();

        cropVideo(this.mLeftProgress, this.mRightProgress, this.mCropVideoDuration);
    }


    /**
     * Returns the slot's choice to the caller: slot index, window start and fixed duration, plus
     * each VR angle whose interaction is enabled. The angle keys are the ones initIntent reads, so
     * the values can be handed back to restore the view.
     */
    private void confirmPanoramaTemplateClip() {
        Intent data = new Intent();
        data.putExtra("result_panorama_slot_index", mPanoramaSlotIndex);
        data.putExtra("result_panorama_start_ms", mLeftProgress);
        data.putExtra("result_panorama_duration_ms", mPanoramaFixedDurationMs);
        if (mCurrent360View instanceof FisheyeSphericalView) {
            FisheyeSphericalView vrView = (FisheyeSphericalView) mCurrent360View;
            if (mPanoramaHorizontalInteraction) {
                data.putExtra("key_360_vr_pan", vrView.getCurrentPanAngle());
            }
            if (mPanoramaVerticalInteraction) {
                data.putExtra("key_360_vr_pitch", vrView.getCurrentPitchAngle());
            }
            if (mPanoramaScaleInteraction) {
                data.putExtra("key_360_vr_scale", vrView.getCurrentVrScale());
            }
        }
        VLog.d("VideoFilterActivity", "\u5168\u666f\u6a21\u677f\u88c1\u526a\u786e\u8ba4 slot=" + mPanoramaSlotIndex
                + " start=" + mLeftProgress + "ms duration=" + mPanoramaFixedDurationMs + "ms");
        setResult(Activity.RESULT_OK, data);
        finish();
    }


    /**
     * Cuts [leftProgtrss, rightProgress] in a VThreadPool task, extracts the cover and, unless
     * sharing for exposure, builds the sport sidecars for the cut; afterRun then routes to AI
     * creation, the exposure report or sharing. The preview size is read here before the task
     * starts.
     */
    private void cropVideo(long leftProgtrss, long rightProgress, long videoDuration) {

        final int width = mPlaySurfaceView.getLayoutParams().width;
        final int height = mPlaySurfaceView.getLayoutParams().height;
        final boolean[] isCropSuccess = {false};
        final boolean[] sportSidecarReady = {true};

        VThreadPool.start(new VRunnable("crop_thread") {
            @Override
            public void vrun() {
                // The AI workshop export handles its own cut and 720p transcode and skips the
                // sidecars.
                if (isAiWorkshopMode()) {
                    isCropSuccess[0] = exportAiWorkshopVideo(leftProgtrss, rightProgress, videoDuration);
                    return;
                }
                mTargetCropFile = VideoOperateService.getCropVideoTargetName(getSrcVideoPath(), leftProgtrss, rightProgress);

                VLog.v("VideoFilterActivity", "leftProgress=" + leftProgtrss + ",rightProgress=" + rightProgress + ",cropDuration=" + videoDuration);
                // splitVideo returns 0 on success; success further requires the output file to
                // exist.
                int result = VideoOperateService.splitVideo(leftProgtrss, rightProgress, videoDuration, getSrcVideoPath(), mTargetCropFile, true);
                if (result == 0) {
                    isCropSuccess[0] = new File(mTargetCropFile).exists();
                    // The cover is a frame at 0 ms of the cut, sized like the preview.
                    mCropVideoCoverPath = VideoOperateService.getDefualtCoverfile(mTargetCropFile);
                    VideoOperateService.extractImgFromVideo(mTargetCropFile, mCropVideoCoverPath, width, height, 0L);
                    VVideo file = new VVideo(FileUtils.getFileName(mTargetCropFile), FileUtils.getFileUrlNoName(mTargetCropFile) + "/");

                    // The sidecar analyzers take the cut's duration from this record.
                    file.duration  = rightProgress - leftProgtrss;

                    final boolean canUseNetworkingMainGps = SportHandHelper.canUseNetworkingMainGps(getSrcVideoPath());
                    final boolean hideNetworkingPanoramaSr = isNetworkingPanoramaSrHidden();
                    // Exposure shares skip sport data entirely.
                    final SportDataPreparationResult sportDataResult = mIsShareExposure ? SportDataPreparationResult.NO_DATA : getSportDataResult();
                    // A failure disables the overlay only where a sidecar is required, for
                    // panorama SR2 or networking GPS; the older path logs and carries on.
                    if (sportDataResult == SportDataPreparationResult.FAILED) {
                        if (isUsingPanoramaSr2() || canUseNetworkingMainGps) {

                            sportSidecarReady[0] = false;
                        } else {

                            VLog.e("VideoFilterActivity", "legacy sport data prepare failed, continue with original tolerant behavior: " + getSrcVideoPath());
                        }
                    } else if (sportDataResult == SportDataPreparationResult.READY) {
                        // Picks one analyzer: networking GPS first, then panorama SR2, then the
                        // legacy one unless networking panorama SR is hidden.
                        if (canUseNetworkingMainGps) {

                            sportSidecarReady[0] = SportHandlerMgr.AnalysisCropVideoNormalData(getSrcVideoPath(), mTargetCropFile, file);
                        } else if (isUsingPanoramaSr2()) {

                            sportSidecarReady[0] = SportHandlerMgr.AnalysisCropVideoForPanoramaSr2(getSrcVideoPath(), mTargetCropFile, file);
                        } else if (!hideNetworkingPanoramaSr) {

                            SportHandlerMgr.AnalysisCropVideo(getSrcVideoPath(), mTargetCropFile, file);
                        }
                        // The SR2 data pass runs after the first analyzer, with the window's start
                        // in the source, and is skipped for networking GPS or hidden networking
                        // SR; a 200 ms sleep on the task comes before it.
                        if (sportSidecarReady[0] && !canUseNetworkingMainGps && !hideNetworkingPanoramaSr) {


                            SystemClock.sleep(200);
                            getSportHandlerMgr().AnalysisCropVideoSR2Data(getSrcVideoPath(), leftProgtrss, mTargetCropFile, file, getVideoDuration(VideoFilterActivity.this));
                        }
                    }
                } else {
                    VLog.e("VideoFilterActivity", "result\uff1a" + result);
                }
            }

            @Override
            protected void afterRun() {
                super.afterRun();
                hideWaitingDialog();
                // Publishes the result so getOptFile and getCoverFile switch to the cut file.
                mIsCropSuccess = isCropSuccess[0];
                if (!mIsCropSuccess) {
                    VToast.makeShort(R.string.ai_workshop_crop_failed);
                    return;
                }

                // A missing sidecar turns SR off for the share instead of stopping it.
                if (!sportSidecarReady[0]) {
                    disableSportDataForShare("crop sport sidecar unavailable: " + mTargetCropFile);
                }

                if (isAiWorkshopMode()) {
                    runRouteToAiCreating();
                    return;
                }

                if (mIsShareExposure) {
                    invokeExposure();
                } else {
                    doShare();
                }
            }

            // An exception marks the sidecar unavailable for the sources that need one.
            @Override
            protected void onException(Exception ex) {

                if (isUsingPanoramaSr2() || SportHandHelper.canUseNetworkingMainGps(getSrcVideoPath())) {

                    sportSidecarReady[0] = false;
                }
                VLog.e("VideoFilterActivity", "crop video exception: " + ex.getMessage());
            }
        });
    }

    /**
     * Clears both SR flags, so doShare and shareEditedVideo pass SR off to the share screen.
     */
    private void disableSportDataForShare(String reason) {

        mIsSrOpen = false;
        isPreSr = false;
        VLog.w("VideoFilterActivity", reason + ", continue without SR");
    }

    /**
     * Also removes the queued progress poll, so playback stops looping until animVideoPointer runs
     * again.
     */
    private void cancelPointerAnim() {
        mUiHandler.removeMessages(8);
        if (mIvVideoPointer.getVisibility() == View.VISIBLE) {
            mIvVideoPointer.setVisibility(View.GONE);
        }
        mIvVideoPointer.clearAnimation();
        if (this.mVideoPointerAnimator != null && this.mVideoPointerAnimator.isRunning()) {
            this.mVideoPointerAnimator.cancel();
        }
    }

    private static final String MEDIA_TYPE_M4A = "m4a";
    private static final String MEDIA_TYPE_AAC = "aac";//测速id
    /**
     * AI_CREATE_MAX_DURATION_MS caps both the video and the music length in doShare; the minimum
     * is read only by getAdjustLeftProgress.
     */
    private static final long AI_CREATE_MIN_DURATION_MS = 5000L;
    private static final long AI_CREATE_MAX_DURATION_MS = 30000L;

    /**
     * Builds the exposure report: a downloaded still, when one exists, becomes the first image,
     * the report images are extracted by a background task, and ReportEditActivity opens at once
     * with the target paths, so it starts before the files are written. The video manager gets a
     * notifyMessage after each image.
     */
    @SuppressLint("StaticFieldLeak")
    private void doExposure() {
		mAttachImage = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(getOptFile(), true);
		if(mAttachImage == null || !mAttachImage.isDownFinish) {
			mAttachImage = null;
		}
		// Fallback resolution when the file cannot be probed.
		String srcResolution = "1920x1080";
		String tmpResolution;
		String optFile = getOptFile();
		if(null != (tmpResolution = VideoOperateService.getVideoResolution(optFile, srcResolution))) {
			srcResolution = tmpResolution;
		}
		final String fSrcResolution = srcResolution;
		SystemUtils.asyncTaskExec(new AsyncTask<Object,Void,Integer>() {
			@Override
			protected Integer doInBackground(Object[] params) {
				int res = 0;
				try {
					// With a still: it is copied into the first image path and its own GPS data is
					// written into the copy; without one, the first image is taken from the video.
					if(VideoFilterActivity.getAttachImage(VideoFilterActivity.this) != null) {
						//拷贝附带图片并写入其gps信息
						MediaGpsInfo gpsInfo = MapUtils.readGpsFromMediaFile(VideoFilterActivity.getAttachImage(VideoFilterActivity.this).localUrl);
						FileUtils.copyFile(VideoFilterActivity.getAttachImage(VideoFilterActivity.this).localUrl,ReportEditActivity.TRAFFIC_IMAGE_PATH1,true);
						MapUtils.writeGpsInfoToJpeg(VApplication.getContext(),ReportEditActivity.TRAFFIC_IMAGE_PATH1,gpsInfo);
					}else {
						res = VideoOperateService.extractImgFromVideo(VideoFilterActivity.getOptFileOf(VideoFilterActivity.this), ReportEditActivity.TRAFFIC_IMAGE_PATH1, fSrcResolution, 5f);
					}
					AppLib.getInstance().videoMgr.notifyMessage(196612, null);
					res = VideoOperateService.extractImgFromVideo(VideoFilterActivity.getOptFileOf(VideoFilterActivity.this), ReportEditActivity.TRAFFIC_IMAGE_PATH2, fSrcResolution, 2f);
					AppLib.getInstance().videoMgr.notifyMessage(196613, null);
					res = VideoOperateService.extractImgFromVideo(VideoFilterActivity.getOptFileOf(VideoFilterActivity.this), ReportEditActivity.TRAFFIC_IMAGE_PATH3, fSrcResolution, 8f);
					AppLib.getInstance().videoMgr.notifyMessage(196614, null);
				}catch (Exception e) {
					VLog.e(TAG, e);
				}
				return res;
			}
		});

        // Passes the file chosen by getOptFile, the window length and the source start, then
        // finishes this screen.
        Intent slideIntent = new Intent(this, ReportEditActivity.class);
        slideIntent.putExtra("extra_src_video_path", getOptFile());
        slideIntent.putExtra("extra_video_duration", mCropVideoDuration);
        slideIntent.putExtra("extra_video_resolution", srcResolution);
        slideIntent.putExtra("extra_src_image_path1", ReportEditActivity.TRAFFIC_IMAGE_PATH1);
        slideIntent.putExtra("extra_src_image_path2", ReportEditActivity.TRAFFIC_IMAGE_PATH2);
        slideIntent.putExtra("extra_src_image_path3", ReportEditActivity.TRAFFIC_IMAGE_PATH3);
        slideIntent.putExtra("key_src_video_path", mSrcVideoPath);
        slideIntent.putExtra("key_left_progress", mLeftProgress);
        if(bean != null) {
            bean.initIntentBean(slideIntent);
        }
        startActivity(slideIntent);
        finish();
    }

    /**
     * Routes to the save-and-share screen. Without music the chosen file goes straight there; with
     * music the track is copied, cut to the shorter of video and music length, merged with the
     * video, and shareEditedVideo routes the merged result.
     */
    private void doShare() {
        // Saves the current VR angles into this activity's intent, which is handed on to the share
        // screen.
        sync360VrStateToIntent();
        final boolean srOpen = mIsSrOpen && !shouldHideNetworkingPanoramaSr();
        final boolean preSrOpen = isPreSr && !shouldHideNetworkingPanoramaSr();
        String currMusicBeanPath = getCurrMusicBeanPath();
        final String shareSrcVideoPath = getOptFile();
        VLog.v(TAG, "shareSrcVideoPath = "+ shareSrcVideoPath);
        //音频为PCM且未选择配乐时静音
        if (shareSrcVideoPath != null && MediaHelper.isAudioPcm(shareSrcVideoPath) && currMusicBeanPath == null ) {
            isMute = true;
        }
        if (this.currMusicBean == null) {
            StartActivityHelper.routeToSaveAndShareActivity(this,
                    true,
                    topicId,
                    isFromTopic,
                    getCoverFile(),
                    shareSrcVideoPath,
                    mCropVideoDuration,
					srOpen,
                    mIsKeepQuality,
                    mIsStabilization,
                    isMute,
                    currMusicBeanPath,
                    mIsCropSuccess,
                    mTargetCropFile,
                    mSrcVideoPath,
                    mResolution,
					mIsShareVideo,
					preSrOpen,
					measureSpeedId,
					mLeftProgress/1000.0,
                    getIntent());
        } else {
            // Both lengths are capped at 30 s. Example: a 20000 ms window with music start 5000
            // and end 15000 gives 20000 and 10000, so the audio is cut to 10000 ms; a music end of
            // 0 means the window length is used.
            final long videoTock = Math.min(AI_CREATE_MAX_DURATION_MS, mCropVideoDuration);
            final long meidaTock = Math.min(AI_CREATE_MAX_DURATION_MS,this.currMusicBean.end == 0 ? mCropVideoDuration : this.currMusicBean.end - this.currMusicBean.start);
            if (videoTock <= 0) {
                VToast.makeShort("分享失败，视频时间不能为 0");
                return;
            }
            if (meidaTock <= 0) {
                VToast.makeShort("分享失败，音频时间不能为 0");
                return;
            }
            // The music path is checked only here; an empty path stops the share with a toast.
            currMusicBeanPath = this.currMusicBean.path;
            if (currMusicBeanPath == null || currMusicBeanPath.isEmpty()) {
                VToast.makeShort(R.string.empty_audio_path_please_retry);
                return;
            }
            //源音频格式
            String audioFormat = LocalMediaUtils.getMediaFormat(currMusicBeanPath);
            // A short working name is built below: spaces and hyphens removed, the first three
            // characters kept, then an underscore and the current seconds, so "My Song" becomes
            // "MyS_" followed by the seconds.
            final String audioName = LocalMediaUtils.getMediaPureName(currMusicBeanPath);
            final boolean isM4A = audioFormat.equals(MEDIA_TYPE_M4A);
            String newAudioName;
            String shortAudioName = audioName.replace(" ", "");
            shortAudioName = shortAudioName.replace("-", "");
            newAudioName = shortAudioName.substring(0, Math.min(shortAudioName.length(), 3)) + "_" + System.currentTimeMillis() / 1000;
            final String audioFileName = newAudioName + "." + audioFormat;
            //把源文件拷贝到这里
            String audioPathCp = StorageMgr.CACHE_TEMP_CACHE + audioFileName;
            // Works on a copy in the temp cache so the original track file is left untouched.
            FileUtils.copyFile(currMusicBeanPath, audioPathCp);
            //目标文件名
            final String targetFileName = "split_" + newAudioName + "." + (isM4A ? MEDIA_TYPE_M4A : MEDIA_TYPE_AAC);
            //目标文件路径
            final String targetFileUrl = StorageMgr.CACHE_TEMP_CACHE + targetFileName;
            // Removes any earlier output of the same name before the split writes it.
            FileUtils.deleteFile(targetFileUrl);
            final long tock = Math.min(videoTock, meidaTock);
            // m4a input is cut directly; other formats go through TransAndSplitTask, and the
            // target then has an aac extension.
            if (audioFormat.equals(MEDIA_TYPE_M4A)) {
                new SplitTask(this, this.currMusicBean, audioPathCp, targetFileUrl, tock).execute();
            } else {
                new TransAndSplitTask(this, this.currMusicBean, audioPathCp, targetFileUrl, tock).execute();
            }
						// 将裁剪后的音频与视频合并
						ConcatTask concatTask = new ConcatTask(this, targetFileUrl, meidaTock, videoTock);
						// ConcatTask merges the cut audio with the video; its result action
						// receives the merged path.
						final String videoSrcPath = shareSrcVideoPath;
						concatTask.setResultAction(videoPath1 -> shareEditedVideo(videoSrcPath, videoPath1));
						concatTask.execute();
        }
	}
	
	/**
	 * Produces the AI workshop file: cuts the window when isNeedCrop says so, compresses the cut
	 * or the source to 1280x720 under the _720p name, and extracts its cover. Returns false when
	 * any step fails; the intermediate cut is deleted on both outcomes.
	 */
	private boolean exportAiWorkshopVideo(long leftProgress, long rightProgress, long cropDuration) {
		String srcVideoFile = mSrcVideoPath;
		VLog.v(TAG, "exportAiWorkshopVideo leftProgress=" + leftProgress
				+ ",rightProgress=" + rightProgress + ",cropDuration=" + cropDuration);
		String cropVideoFile = null;
		if (isNeedCrop()) {
			cropVideoFile = VideoOperateService.getCropVideoTargetName(mSrcVideoPath, leftProgress, rightProgress);
			FileUtils.deleteFile(cropVideoFile);
			int cropResult = VideoOperateService.splitVideo(leftProgress, rightProgress,
					cropDuration, mSrcVideoPath, cropVideoFile, true);
			if (cropResult != 0 || !new File(cropVideoFile).exists()) {
				VLog.e(TAG, "AI workshop split video failed, result=" + cropResult);
				FileUtils.deleteFile(cropVideoFile);
				return false;
			}
			srcVideoFile = cropVideoFile;
		}
		// Stored in mTargetCropFile, so getOptFile returns the 720p file once mIsCropSuccess is
		// set.
		String targetFile = mTargetCropFile = getAiWorkshop720pTargetFile(leftProgress, rightProgress);
		FileUtils.deleteFile(targetFile);
		int zipResult = VideoLib.getInstance().zipVideo(srcVideoFile, targetFile, "1280x720");
		if (zipResult != 0 || !new File(targetFile).exists()) {
			VLog.e(TAG, "AI workshop export 720P video failed, result=" + zipResult);
			if (cropVideoFile != null && !cropVideoFile.equals(targetFile)) {
				FileUtils.deleteFile(cropVideoFile);
			}
			return false;
		}
		mCropVideoCoverPath = VideoOperateService.getDefualtCoverfile(targetFile);
        VideoOperateService.extractImgFromVideo(targetFile, mCropVideoCoverPath, "1280x720", 0f);
		if (cropVideoFile != null && !cropVideoFile.equals(targetFile)) {
			FileUtils.deleteFile(cropVideoFile);
		}
		return true;
	}

    //分享曝光
	private void exposure() {
		// Thumbnail streams are refused for exposure with a toast.
		if(VVideo.isThumbVideo(getOptFile())) {
			VToast.makeLong(R.string.report_select_video_is_smallstream);
		}else {
			// doExposure runs from the share check's callback.
			ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
				@Override
				public void onLogon(boolean logonSuccess) {
					VideoFilterActivity.invokeDoExposure(VideoFilterActivity.this);
				}
			});
		}
    }

    /**
     * The cut file after a successful crop, otherwise the source.
     */
    private String getOptFile() {
        return mIsCropSuccess ? mTargetCropFile : mSrcVideoPath;
    }


    /**
     * Generates sport sidecars for the window without cutting, for the no-crop share path. Returns
     * false only when a required sidecar cannot be made; AI mode and sources without data return
     * true.
     */
    private boolean fuseSRDATA() {
        if (mIsAiWorkshopMode) {
            return true;
        }
        SportDataPreparationResult prepareResult = prepareSportDataForCrop();
        if (prepareResult == SportDataPreparationResult.READY) {
            boolean isSrFit = SportHandHelper.canUseNetworkingMainGps(mSrcVideoPath);
            boolean hideNetworkingPanoramaSr = shouldHideNetworkingPanoramaSr();
            // Names the sidecars after the file a cut of this window would get, using the same
            // naming as cropVideo.
            mTargetCropFile = VideoOperateService.getCropVideoTargetName(mSrcVideoPath, mLeftProgress, mRightProgress);
            VVideo vVideo = new VVideo(FileUtils.getFileName(mTargetCropFile), FileUtils.getFileUrlNoName(mTargetCropFile) + "/");
            vVideo.duration = mRightProgress - mLeftProgress;
            if (isSrFit) {
                if (!SportHandlerMgr.AnalysisCropVideoNormalData(mSrcVideoPath, mTargetCropFile, vVideo)) {
                    VLog.e(TAG, "fuseSRDATA networking fisheye normal sidecar unavailable: " + mTargetCropFile);
                    return false;
                }
            } else {
                if (shouldUsePanoramaSr2()
                        && !SportHandlerMgr.AnalysisCropVideoForPanoramaSr2(mSrcVideoPath, mTargetCropFile, vVideo)) {
                    VLog.e(TAG, "fuseSRDATA normal sidecar unavailable: " + mTargetCropFile);
                    return false;
                }
                if (!shouldUsePanoramaSr2() && !hideNetworkingPanoramaSr) {
                    SportHandlerMgr.AnalysisCropVideo(mSrcVideoPath, mTargetCropFile, vVideo);
                }
            }
            // The SR2 pass takes the window's start in the source, as in cropVideo.
            if (!isSrFit && !hideNetworkingPanoramaSr) {
                // 注意传入的原视频起始的时间
                mSportHandlerMgr.AnalysisCropVideoSR2Data(mSrcVideoPath, mLeftProgress, mTargetCropFile, vVideo, mVideoDuration);
            }
            return true;
        }
        if (prepareResult == SportDataPreparationResult.FAILED) {
            VLog.e(TAG, "fuseSRDATA prepare sport data failed: " + mSrcVideoPath);
            return false;
        }
        return true;
    }
	
	/**
	 * mid holds the remote URL. Returns early with no network, with a download already running for
	 * this row (progress between 1 and 99), or when a file of the same name already exists in the
	 * music cache.
	 */
	private void downloadMusic(final BaseRecyclerViewHolder holder, final int pos, String mid) {
        if (TextUtils.isEmpty(mid)) return;
        if (!NetworkUtils.isInternetConnected()) {
            VToast.makeLong(getString(R.string.track_rank_no_network_alert));
            return;
        }
        String url = mid;
        HttpDownloader httpDownLoader = new HttpDownloader(true, 25);
        httpDownLoader.bandwidthMode = 2;
        // The local file name comes from the URL's last segment.
        String path = StorageMgr.CACHE_PATH_MUSIC + FileUtils.getFileName(url);
        String musicName = FileUtils.getFileName(path);
        final File link = new File(path);

        int progress = ((MusicDownloadProgressView) holder.getView(R.id.download_progress_view)).getProgress();
        if (progress > 0 && progress < 100) return;
        if (link.exists()) {
            VLog.v(TAG, "music file is exists");
            VToast.makeLong(R.string.title_file_has_download);
            return;
        }

        VThreadPool.start(new MusicDownloadTask(this, "download_video_music", url, holder, pos, musicName, httpDownLoader, link));
    }

    static boolean isAddOverlayOf(VideoFilterActivity activity) {
        return activity.mIsAddOverlay;
    }

    static SportDataPreparationResult prepareSportDataForCropOf(VideoFilterActivity activity) {
        return activity.prepareSportDataForCrop();
    }

    static boolean isAiWorkshopModeOf(VideoFilterActivity activity) {
        return activity.mIsAiWorkshopMode;
    }

    static void routeToAiCreatingOf(VideoFilterActivity activity) {
        activity.routeToAiCreating();
    }

    static boolean isCropSuccessOf(VideoFilterActivity activity) {
        return activity.mIsCropSuccess;
    }

    static boolean shouldHideNetworkingPanoramaSrOf(VideoFilterActivity activity) {
        return activity.shouldHideNetworkingPanoramaSr();
    }

    static boolean isSeekingOf(VideoFilterActivity activity) {
        return activity.mIsSeeking;
    }

    static boolean shouldUsePanoramaSr2Of(VideoFilterActivity activity) {
        return activity.shouldUsePanoramaSr2();
    }

    static boolean isShareExposureOf(VideoFilterActivity activity) {
        return activity.mIsShareExposure;
    }

    static void updateCropTimeOf(VideoFilterActivity activity, long leftProgress, long rightProgress) {
        activity.updateCropTime(leftProgress, rightProgress);
    }

    /**
     * Height-to-width ratio of the 360 container for the current projection.
     */
    private double get360PreviewRatio() {
        return Mode360LayoutRatios.getContainerRatio(mVideo360Mode);
    }

    /**
     * 裁剪后实际导出用的文件路径（文件名带 _720p 后缀）
     */
    private String getAiWorkshop720pTargetFile(long leftProgress, long rightProgress) {
        // Same name as a normal crop of this window with _720p before the extension, so the two
        // outputs never collide.
        String targetFile = VideoOperateService.getCropVideoTargetName(mSrcVideoPath, leftProgress, rightProgress);
        return FileUtils.getFileNameNoEx(targetFile) + "_720p." + FileUtils.getFileExtension(targetFile);
    }

    private long getAdjustLeftProgress() {
        return mLeftProgress < 0 ? 0 : Math.max(mLeftProgress, AI_CREATE_MIN_DURATION_MS);
    }

    /**
     * Loop end for videoProgressUpdate: the window's right edge, clamped to the video length.
     */
    private long getAdjustRightProgress() {
        return Math.min(mRightProgress, mVideoDuration);
    }


    private AbsMediaPlayerLib getMediaPlayer() {
        return mPlaySurfaceView.getMediaPlayer();
    }

    /**
     * Non-360 previews use 0.625 or 0.5625 of the width (16:10 or 16:9) through
     * VideoPreviewSizing; 360 previews use the container ratio, never below 1 px. Example: width
     * 1080 with ratio 0.5 gives 540.
     */
    private int getPreviewHeight(int width, boolean isVideoOptimum) {
        if (!mIs360Video) {
            double ratio = isVideoOptimum ? 0.625 : 0.5625;
            return VideoPreviewSizing.resolvePreviewHeight(mSrcVideoPath, width, ratio);
        }

        return Math.max(1, (int) (width * get360PreviewRatio()));
    }

    private SpannableString getAiWorkshopTrimHint(int durationMs) {
        return buildTrimHint(String.valueOf(durationMs));
    }

    /**
     * Shows whole seconds when within 0.05 s of one, else one decimal: 10000 gives "10", 10040
     * gives "10", 7500 gives "7.5".
     */
    private SpannableString getPanoramaTrimHint(int durationMs) {
        double durationSeconds = durationMs / 1000d;
        long roundedSeconds = Math.round(durationSeconds);
        String displayDuration = Math.abs(durationSeconds - roundedSeconds) < 0.05d
                ? String.valueOf(roundedSeconds)
                : String.format(Locale.US, "%.1f", durationSeconds);
        return buildTrimHint(displayDuration);
    }

    /**
     * Cover of the cut after a successful crop, otherwise the source's cover made by
     * loadVideoCover.
     */
    private String getCoverFile() {
        return mIsCropSuccess ? mCropVideoCoverPath : mVideoCoverPath;
    }

    /**
     * Null both without music and with an empty path.
     */
    private String getCurrMusicBeanPath() {
        String musicName = this.currMusicBean != null ? this.currMusicBean.path : null;
        return (musicName != null && !musicName.isEmpty()) ? this.currMusicBean.path : null;
    }

	private void hideWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Order matters: initVideo sizes the player and creates the sport manager, initSeekBar then
     * builds the strip and starts frame analysis, and the music list is created empty for onResume
     * to fill.
     */
    private void initData() {
        initVideo();
        initSeekBar();
        initMusicList();
        loadVideoCover();
    }

    /**
     * Reads the launch extras into the mode flags, duration, resolution and video record, and
     * finishes the activity on a missing template, path, URI or duration. It must run before
     * initViews, which shows controls by these flags.
     */
    private void initIntent() {
        Intent intent = getIntent();

        mIsPanoramaTemplateMode = intent.getBooleanExtra("extra_panorama_template_mode", false);
        if (mIsPanoramaTemplateMode) {
            mPanoramaFixedDurationMs = intent.getIntExtra("extra_panorama_fixed_duration_ms", 0);
            mPanoramaSlotIndex = intent.getIntExtra("extra_panorama_slot_index", -1);

            mPanoramaSlotTitle = intent.getStringExtra("extra_panorama_slot_title");
            mPanoramaDefaultStartMs = intent.getIntExtra("extra_panorama_default_start_ms", 0);
            mPanoramaDisplayModeValue = intent.getIntExtra("extra_panorama_display_mode", 0);
            mPanoramaSrEnabled = intent.getBooleanExtra("extra_panorama_sr_enabled", false);

            mPanoramaHorizontalInteraction = intent.getBooleanExtra("extra_panorama_horizontal_interaction", true);
            mPanoramaVerticalInteraction = intent.getBooleanExtra("extra_panorama_vertical_interaction", true);
            mPanoramaScaleInteraction = intent.getBooleanExtra("extra_panorama_scale_interaction", true);

            // Without a fixed duration the template cannot work, so the screen falls back to the
            // normal crop mode.
            if (mPanoramaFixedDurationMs <= 0) {
                VLog.e("VideoFilterActivity", "全景模板裁剪缺少固定时长，退回普通模式");
                mIsPanoramaTemplateMode = false;
            }
        }

        // A panorama template runs as AI workshop mode but keeps its own confirm path and needs no
        // AiTemplate.
        mIsAiWorkshopMode = intent.getBooleanExtra("extra_ai_workshop_mode", false)
                || mIsPanoramaTemplateMode;
        if (mIsAiWorkshopMode && !mIsPanoramaTemplateMode) {
            Serializable serial = intent.getSerializableExtra("extra_ai_template");
            if (serial instanceof AiTemplate) {
                mAiTemplate = (AiTemplate) serial;
            } else {
                finish();
                return;
            }
        }

        // 剪辑源视频文件的路径
        mSrcVideoPath = intent.getStringExtra("key_src_video_path");
        if (StringUtils.isEmpty(mSrcVideoPath)) {
            VLog.v("VideoFilterActivity", "进入视频编辑页面，path 为空");
            finish();
            return;
        }

        // 剪辑源视频文件的 Uri 地址
        mSrcVideoUri = FileCompatUtils.getContentUri(this, mSrcVideoPath, true).toString();
        if (StringUtils.isEmpty(mSrcVideoUri)) {
            VLog.v("VideoFilterActivity", "进入视频编辑页面，uri 为空");
            finish();
            return;
        }

        // 剪辑源视频文件的时长，单位毫秒（ms）。传入值大于 Integer 上限或 <= 0 时，改用媒体真实时长
        long duration = intent.getLongExtra("key_video_duration", 0);
        if (duration <= 0 || duration > Integer.MAX_VALUE) {
            long actualDuration = VideoOperateService.getVideoDuration(mSrcVideoPath);
            VLog.w("VideoFilterActivity", "传入视频时长异常，改用媒体真实时长，input = " + duration + ", actual = " + actualDuration);
            duration = actualDuration;
        }
        // Values out of int range become 0, which makes the check below finish the activity.
        mVideoDuration = (duration > 0 && duration <= Integer.MAX_VALUE) ? (int) duration : 0;
        measureSpeedId = intent.getLongExtra("measure_speed_id", 0);
        topicId = intent.getLongExtra("topic_id", 0);
        isFromSameCity = intent.getBooleanExtra("key_same_city_intent", false);
        isFromTopic = intent.getBooleanExtra("key_topic_intent", false);

        if (StringUtils.isEmpty(mSrcVideoPath)) {
            VLog.v("VideoFilterActivity", "source path is null or empty");
            finish();
            return;
        }

        if (mVideoDuration <= 0) {
            VLog.v("VideoFilterActivity", "video duration is zero");
            finish();
            return;
        }

        mIsShareVideo = getIntent().getBooleanExtra("key_is_share_video", false);
        mIsShareExposure = getIntent().getBooleanExtra("key_is_share_exposure", false);

        // 进入编辑瞬间的全景模式快照
        mVideo360Mode = mIsPanoramaTemplateMode && mPanoramaDisplayModeValue > 0
                ? Mode360.fromValue(mPanoramaDisplayModeValue)
                : Mode360StateStore.getMode();
        // 启动瞬间的 VR 视角缓存
        if (intent.hasExtra("key_360_vr_pan")
                || intent.hasExtra("key_360_vr_pitch")
                || intent.hasExtra("key_360_vr_scale")) {
            // The angles are applied only when at least one key was sent; missing ones default to
            // 0, 0 and scale 1.
            mHasPendingVrState = true;
            mPendingVrPan = intent.getFloatExtra("key_360_vr_pan", 0f);
            mPendingVrPitch = intent.getFloatExtra("key_360_vr_pitch", 0f);
            mPendingVrScale = intent.getFloatExtra("key_360_vr_scale", 1f);
        }
        VLog.d("VideoFilterActivity", "receive 360 state in filter, mode = " + mVideo360Mode
                + ", hasVrState = " + mHasPendingVrState
                + ", pan = " + mPendingVrPan
                + ", pitch = " + mPendingVrPitch
                + ", scale = " + mPendingVrScale);

        // Cap per mode: template fixed duration, 10 s for AI, 20 s for exposure, else 30 s; the
        // range bound is always the cap plus 999.
        if (mIsPanoramaTemplateMode) {
            MAX_CROP_DURATION = mPanoramaFixedDurationMs;
            MAX_CROP_DURATION_RANGE = MAX_CROP_DURATION + 999;
        } else if (mIsAiWorkshopMode) {
            MAX_CROP_DURATION = 10 * 1000;
            MAX_CROP_DURATION_RANGE = MAX_CROP_DURATION + 999;
        } else {
            MAX_CROP_DURATION = mIsShareExposure ? 20 * 1000 : MAX_CROP_DURATION;
            MAX_CROP_DURATION_RANGE = mIsShareExposure ? MAX_CROP_DURATION + 999 : MAX_CROP_DURATION_RANGE;
        }

        // Example: a 30500 ms video with a 30000 cap is treated as 30000 ms, so the strip does not
        // scroll for half a second of extra video. AI mode keeps the real length.
        if (!mIsAiWorkshopMode && mVideoDuration >= MAX_CROP_DURATION && mVideoDuration <= MAX_CROP_DURATION_RANGE) {
            mVideoDuration = MAX_CROP_DURATION;
        }

        // 剪辑源视频的分辨率，比如：1920x1080。
        mResolution = getIntent().getStringExtra("key_video_resolution");
        // Without a resolution extra the file is probed, with 1920x1080 as the fallback.
        if (StringUtils.isEmpty(mResolution)) {
            mResolution = VideoOperateService.getVideoResolution(mSrcVideoPath, "1920x1080");
        }
        mVideoQuality = VideoOperateService.getVideoQualityByRelution(mResolution);
        mIsKeepQuality = mIsShareExposure; // 分享曝光：保留原始画质
        // Looks in the library first and falls back to LocalVideoUtils; with neither, the video is
        // treated as non-360.
        originVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mSrcVideoPath);
        if (originVideo == null) {
            originVideo = LocalVideoUtils.getAdminVVideo(mSrcVideoPath);
        }
        boolean is360 = false;
        if (originVideo != null) {
            is360 = originVideo.isFishEyeFile();
        }
        mIs360Video = is360;
        VLog.v("VideoFilterActivity", "resolution = " + mResolution + ", videoQuality = " + mVideoQuality + ", is360Video = " + mIs360Video + ", mode360 = " + mVideo360Mode);
    }

    /**
     * Registers the click, scroll and range listeners, the home-key receiver and the event
     * handler; onDestroy undoes the receiver and handler registrations.
     */
    private void initListener() {
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnAiWorkshopBack.setOnClickListener(this);
        mBtnAiWorkshopConfirm.setOnClickListener(this);
        mBtnMoreMusic.setOnClickListener(this);
        mBtnMoreSrType.setOnClickListener(this);
        mBtnQuality.setOnClickListener(this);
        mBtnStabilization.setOnClickListener(this);
        mBtnVideoCrop.setOnClickListener(this);
        mBtnVideoMusic.setOnClickListener(this);
        tvSRStyle.setOnClickListener(this);
        mVideoThumbRecyclerView.addOnScrollListener(mOnScrollListener);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(mOnSeekBarChangeListener);
        // The receiver listens for the system ACTION_CLOSE_SYSTEM_DIALOGS broadcast.
        registerReceiver(mHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        dynamicMusicTab.setOnClickListener(this);
        rejoiceMusicTab.setOnClickListener(this);
        leisureMusicTab.setOnClickListener(this);
        oftenUseTab.setOnClickListener(this);
        muteIv.setOnClickListener(this);
        muteTv.setOnClickListener(this);
        ivMusicTailor.setOnClickListener(this);
        ivMusicTailor.setVisibility(currMusicBean == null ? View.GONE : View.VISIBLE);

        // Lets EventHandler deliver messages to mUiHandler; removed again in onDestroy.
        EventHandler.getInstance().addHandler(mUiHandler);

        // Highlights the tab for the section at the first visible item without scrolling. Example
        // with 3 often-used tracks: items 0-2 select the often tab, 3-7 dynamic, 8-12 rejoice, and
        // 13 onward leisure.
        mMusicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int position = layoutManager.findFirstVisibleItemPosition();
                if (position >= 0 && position < getOftenUseMusicCount(VideoFilterActivity.this)) {
                    refreshMusicTabNotScroll(VideoFilterActivity.this, 4);

                } else if (position >= getOftenUseMusicCount(VideoFilterActivity.this) && position < getOftenUseMusicCount(VideoFilterActivity.this) + 5) {
                    refreshMusicTabNotScroll(VideoFilterActivity.this, 1);

                } else if (position >= getOftenUseMusicCount(VideoFilterActivity.this) + 5 && position < getOftenUseMusicCount(VideoFilterActivity.this) + 10) {
                    refreshMusicTabNotScroll(VideoFilterActivity.this, 2);

                } else if (position >= getOftenUseMusicCount(VideoFilterActivity.this) + 10) {
                    refreshMusicTabNotScroll(VideoFilterActivity.this, 3);

                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });

    }

    /**
     * The adapter starts empty; onResume refills it on every resume.
     */
    private void initMusicList() {
        mMusicRecyclerView.setHasFixedSize(true);
        mMusicRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));

        mFilterMusicAdapter = new FilterMusicAdapter(this, new ArrayList<>());
        mFilterMusicAdapter.setOnItemClickListener(mOnItemClickListener);
        mMusicRecyclerView.setAdapter(mFilterMusicAdapter);

        resetTabState();
    }


    /**
     * Shows the SR choices built by buildSrInfoList and preselects the one equal to the video's
     * srInfo, or item 0, the off entry, when none matches; a matched item that is not an SR
     * definition also hides the apply-to-all checkbox.
     */
    private void initSRAdapter(ArrayList<SRInfoBean> listDate){
        rvSRStyle.setHasFixedSize(true);
        rvSRStyle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));

        srInfoAdapter             = new SRInfoAdapter(getContext(), listDate);
        // 默认选中与原视频 SR 信息一致的项
        boolean isSrItemExisted = false;
        int selectItem = 0;
        int srItemCount = listDate.size();
        for(int index = 0; index < srItemCount; ++index) {
            if (listDate.get(index).getSrInfo() == originVideo.srInfo) {
                isSrItemExisted = true;
                selectItem = index;
                if (!SRUtils.isSrSupportDef(listDate.get(index).getSrInfo())) {
                    cbSRStyle.setChecked(false);
                    ViewUtils.fillVisibleOrGone(false, cbSRStyle);
                }
                break;

            }
        }

        srInfoAdapter.setCurrentPosition(isSrItemExisted ? selectItem : 0);
        rvSRStyle.setAdapter(srInfoAdapter);
        srInfoAdapter.setOnItemClickListener((holder, position) -> handleSrItemClick(listDate, holder, position));


    }

    /**
     * Layout manager whose horizontal scroll can be switched off; initSeekBar disables it when the
     * whole video fits in one crop window.
     */
    private static final class ControlScrollableManager extends LinearLayoutManager {

        private boolean canScroll = true;

        ControlScrollableManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        static void setCanScroll(ControlScrollableManager manager, boolean canScroll) {
            manager.canScroll = canScroll;
        }

        @Override
        public boolean canScrollHorizontally() {
            return canScroll;
        }
    }

    /**
     * 初始化裁剪SeekBar与缩略图列表
     */
    private void initSeekBar() {
        // Pixel sizes for the strip; the 42 dp margin plus the 15 dp handle width is how far the
        // first thumbnail sits in from the screen edge.
        SEEK_BAR_SCREEN_MARGIN = DisplayUtils.dip2px(this, 42.0F);
        SEEK_BAR_HEIGHT = DisplayUtils.dip2px(this, 60.0F);
        SEEK_BAR_CROP_WIDTH = DisplayUtils.dip2px(this, 15.0F);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Used as the non-360 thumb width: the usable width divided into 10. Example: a 1080 px
        // screen with 126 px margins gives 82 px.
        int maxThumbCountPerWidth = (dm.widthPixels - SEEK_BAR_SCREEN_MARGIN * 2) / 10;
        int thumbHeight = SEEK_BAR_HEIGHT;
        // 360 thumbnails are square, one strip height wide.
        int thumbWidth = mIs360Video ? thumbHeight : maxThumbCountPerWidth;
        int totalThumbnailsCount = 0;
        int totalThumbnailsWidth = 0;
        // Scrolling is enabled only when the video is longer than the cap.
        boolean isLimitCropTime = mVideoDuration > MAX_CROP_DURATION;
        // Strip width between the two crop handles, at least 1 px.
        int rvWidth = Math.max(1, dm.widthPixels - (SEEK_BAR_SCREEN_MARGIN * 2 + SEEK_BAR_CROP_WIDTH * 2));
        mVideoThumbRecyclerView.setHasFixedSize(true);

        ControlScrollableManager layoutManager = new ControlScrollableManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        ControlScrollableManager.setCanScroll(layoutManager, isLimitCropTime);
        mVideoThumbRecyclerView.setLayoutManager(layoutManager);

        // The whole video fits: the strip is fixed and inset by margin plus handle on both sides,
        // and the bar spans the full length.
        if (mVideoDuration <= MAX_CROP_DURATION) { // 视频时长<=最长可剪切时长
            if (mIs360Video) {
                // Rounded up so the thumbs cover the strip: 828 px with 180 px thumbs gives 5.
                totalThumbnailsCount = (rvWidth + thumbWidth - 1) / thumbWidth;
                totalThumbnailsWidth = rvWidth;
            } else {
                totalThumbnailsCount = 10;
                totalThumbnailsWidth = dm.widthPixels - SEEK_BAR_SCREEN_MARGIN * 2;
            }
            ConstraintLayout.LayoutParams lp =
                    (ConstraintLayout.LayoutParams) mVideoThumbRecyclerView.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH;
                lp.rightMargin = SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH;
                mVideoThumbRecyclerView.setLayoutParams(lp);
            }
            isLimitCropTime = false;
        } else { // 视频时长>最长可剪切时长
            // 360视频：最后一张缩略图超出总宽度的部分，从末端间距中扣除
            int endPaddingPx;
            if (mIs360Video) {
                // Scales the strip so rvWidth px equals the cap, rounded up and at least rvWidth +
                // 1 so there is always room to scroll. Example: 828 px, 60000 ms and a 30000 cap
                // give 1656 px.
                totalThumbnailsWidth = (int) Math.max(rvWidth + 1L,
                        ((long) mVideoDuration * rvWidth
                                + (long) MAX_CROP_DURATION - 1L) / (long) MAX_CROP_DURATION);
                // Rounded-up count of square thumbs; the overshoot past the strip width is taken
                // off the end padding. With 180 px thumbs, 1656 px needs 10 thumbs (1800 px), so
                // endPaddingPx is 144.
                totalThumbnailsCount = (totalThumbnailsWidth + thumbWidth - 1) / thumbWidth;
                endPaddingPx = (int) (totalThumbnailsCount * (long) thumbWidth
                        - (long) totalThumbnailsWidth);
            } else {
                // Ten thumbs per cap length, truncated: 75000 ms with a 30000 cap gives 25.
                totalThumbnailsCount =
                        (int) (mVideoDuration * 1.0f / (MAX_CROP_DURATION * 1.0f) * 10.0f);
                totalThumbnailsWidth = thumbWidth * totalThumbnailsCount;
                endPaddingPx = 0;
            }
            int horizontalPaddingPx = SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH;
            // The decoration pads both ends by margin plus handle so the first and last thumbs can
            // scroll under the handles.
            mVideoThumbRecyclerView.addItemDecoration(mIs360Video
                    ? new VideoThumbSpacingItemDecoration(horizontalPaddingPx,
                    horizontalPaddingPx - endPaddingPx, totalThumbnailsCount)
                    : new VideoThumbSpacingItemDecoration(horizontalPaddingPx, totalThumbnailsCount));
            isLimitCropTime = true;
        }
        // Number of frames actually decoded; the adapter gets both counts.
        int totalThumbnailsCount2 = totalThumbnailsCount;

        if (mIsPanoramaTemplateMode) {
            totalThumbnailsCount2 = Math.min(totalThumbnailsCount, 60);
        }
        // With scrolling the bar spans exactly one cap length, and the strip scroll supplies the
        // offset.
        if (isLimitCropTime) {
            mRangeSeekBar = new RangeSeekBar(this, 0L, MAX_CROP_DURATION);
            mRangeSeekBar.setSelectedMinValue(0L);
            mRangeSeekBar.setSelectedMaxValue(MAX_CROP_DURATION);
        } else {
            mRangeSeekBar = new RangeSeekBar(this, 0L, (long) mVideoDuration);
            mRangeSeekBar.setSelectedMinValue(0L);
            mRangeSeekBar.setSelectedMaxValue((long) mVideoDuration);
            // 裁剪时长为5-6秒的视频不能裁剪
            if (mVideoDuration >= 5000 && mVideoDuration <= 5999) {
                // A video of 5000 to 5999 ms is already at the minimum, so the bar is disabled.
                mRangeSeekBar.setEnabled(false);
            }
        }

        // 如果进入方式是“进入模板”则无法裁剪，时间为标准时间
        if (mIsPanoramaTemplateMode) {
            // A minimum cut equal to the fixed duration and a disabled bar keep the template
            // window at its exact length; only scrolling moves it.
            mRangeSeekBar.setMin_cut_time(mPanoramaFixedDurationMs);
            mRangeSeekBar.setEnabled(false);
        } else {
            mRangeSeekBar.setMin_cut_time(5000);    // 5秒，最小裁剪时长
        }
        mRangeSeekBarLayout.removeAllViews();
        mRangeSeekBarLayout.addView(mRangeSeekBar);
        // The listener also fires while dragging, which the ACTION_MOVE branch relies on.
        mRangeSeekBar.setNotifyWhileDragging(true);

        // Scrollable 360 strip: only the extra width maps to the extra duration, so a full scroll
        // ends exactly at duration minus cap. Example: (60000 - 30000) / (1656 - 828) is about
        // 36.2 ms per px.
        if (mIs360Video && isLimitCropTime) {
            mAverageMsPx = (float) (mVideoDuration - MAX_CROP_DURATION)
                    / (float) (totalThumbnailsWidth - rvWidth);
        } else {
            // Otherwise ms per px of the whole strip: 75000 ms over 25 thumbs of 82 px (2050 px)
            // is about 36.6.
            mAverageMsPx = mVideoDuration * 1.0f / totalThumbnailsWidth;
        }
        mLeftProgress = 0;
        if (isLimitCropTime) {
            mRightProgress = MAX_CROP_DURATION;
        } else {
            mRightProgress = mVideoDuration;
        }
        mAveragePxMs = (dm.widthPixels - SEEK_BAR_SCREEN_MARGIN * 2) * 1.0f / mRightProgress;
        // The initial window is the whole cap or the whole video, starting at 0.
        mCropVideoDuration = mRightProgress;
        updateCropTime(0, mCropVideoDuration);
        updateCropTotalTime();
        mThumbItemWidth = thumbWidth;
        mVideoThumbAdapter = new VideoThumbAdapter(this, thumbWidth, totalThumbnailsCount, totalThumbnailsCount2, mIs360Video);
        mVideoThumbRecyclerView.setAdapter(mVideoThumbAdapter);

        // Decodes totalThumbnailsCount2 frames over [0, duration] and posts each to mUiHandler as
        // SEEK_BAR_ANALYSIS_THUMB; 360 frames use the fisheye projection and the install site.
        // onDestroy stops it.
        mAnalysisThread = new AnalysisFrameThread(this, mSrcVideoUri, mUiHandler, thumbWidth, thumbHeight, 0L, mVideoDuration, totalThumbnailsCount2, mIs360Video ? Mode360.FISHEYE_VIEW : null, resolveFishEyeInstallSite());
        // In template mode the frame under the default start is decoded first.
        mAnalysisThread.setPriorityFrameIndex(resolvePanoramaPriorityThumbIndex(totalThumbnailsCount2));
        mAnalysisThread.start();

        // Must come after mAverageMsPx is set, since the template start is turned into a scroll
        // offset with it.
        restorePanoramaTemplateTrimPositionIfNeeded();
    }

    /**
     * 初始化仪表水印
     */
    private void initSportWaterMark() {
        // AI mode hides the SR controls; only an SR-enabled panorama template creates the sport
        // manager and loads data.
        if (mIsAiWorkshopMode) {
            mIsSrOpen = false;
            updateSportOverlayVisibility(false);
            ViewUtils.fillVisibleOrGone(false, flSRStyle, cbSRStyle, btnSrProgress);
            syncPanoramaSr2Scene();
            if (isPanoramaTemplateSrEnabled()) {
                if (mSportHandlerMgr == null) {
                    mSportHandlerMgr = new SportHandlerMgr(mSportHandlerView, mSportHandlerViewWater, getMediaPlayer());
                }
                reloadSportDataForCurrentScene();
            }
            return;
        }
        // The measure-speed record is loaded off the main thread and then set on both sport views.
        if (measureSpeedId != 0) {
            AsyncUtils.execute(
                    this::queryMeasureSpeedInfo,
                    this::applyMeasureSpeedInfo);
        }
        // Bound to the current player; onPlayerUnSupport detaches and rebinds it when the player
        // is replaced.
        mSportHandlerMgr = new SportHandlerMgr(mSportHandlerView, mSportHandlerViewWater, getMediaPlayer());
        if (mIsShareExposure) {
            ViewUtils.fillVisibleOrGone(false, flSRStyle);
        } else {
            // The analysis result comes back through onSportWaterMarkSrResult.
            startSportAnalysisForCurrentScene(this::onSportWaterMarkSrResult);
        }
    }

    /**
     * Sizes the player, sport views and watermark layout from the screen's short side, clears old
     * crop temp files, configures the player and builds the 360 view.
     */
    private void initVideo() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The short screen side is used so the width is the same in either orientation.
        int videoWidth = Math.min(dm.widthPixels, dm.heightPixels);
        // 对视频质量进行适配，修改播放器显示宽高，仪表水印位置和大小
        boolean isNeedAdaptive;
        // Original quality at level 6 switches the preview to the 0.625 ratio.
        if (mIsKeepQuality && mVideoQuality == 6) {
            isNeedAdaptive = true;
        } else {
            isNeedAdaptive = false;
        }
        int videoHeight = getPreviewHeight(videoWidth, isNeedAdaptive);
        // 兼容标准比例按照16 ： 9 展示
        int noFishEyeVideoHeight = videoWidth * 9 / 16;
        // 初始化播放源视图位置
        ViewGroup.LayoutParams playerLayoutParams = mPlaySurfaceView.getLayoutParams();
        playerLayoutParams.width = videoWidth;
        playerLayoutParams.height = videoHeight;
        mPlaySurfaceView.setLayoutParams(playerLayoutParams);
        ViewGroup.LayoutParams viewLayoutParams = mPlayerLayout.getLayoutParams();
        viewLayoutParams.width = videoWidth;
        viewLayoutParams.height = videoHeight;
        mPlayerLayout.setLayoutParams(viewLayoutParams);
        // 初始化仪表、文档视图位置
        int handlerViewHeight = mIs360Video ? videoHeight : noFishEyeVideoHeight;
        // Non-360 overlays keep the 16:9 height even when the preview is taller; SR2 views take
        // their layout params directly.
        boolean usePanoramaSr2View = shouldUsePanoramaSr2();
        if (usePanoramaSr2View) {
            ViewGroup.LayoutParams handlerLayoutParams = mSportHandlerView.getLayoutParams();
            handlerLayoutParams.width = videoWidth;
            handlerLayoutParams.height = handlerViewHeight;
            mSportHandlerView.setSuperLayoutParams(handlerLayoutParams);
        } else {
            mSportHandlerView.setViewWidthAndHeight(videoWidth, handlerViewHeight, -1.0);
        }
        ViewGroup.LayoutParams handlerWatermarkParams = mSportHandlerViewWater.getLayoutParams();
        handlerWatermarkParams.width = viewLayoutParams.width;
        handlerWatermarkParams.height = viewLayoutParams.height;
        if (usePanoramaSr2View) {
            mSportHandlerViewWater.setSuperLayoutParams(handlerWatermarkParams);
        } else {
            mSportHandlerViewWater.setLayoutParams(handlerWatermarkParams);
        }
        VLog.v("VideoFilterActivity", "mIsKeepQuality = " + mIsKeepQuality + ", mVideoQuality = " + mVideoQuality + ", isNeedAdaptive = " + isNeedAdaptive + ", videoWidth = " + videoWidth + ", videoHeight = " + videoHeight + ", is360Video = " + mIs360Video + ", mode360 = " + mVideo360Mode);
        // 非全景视频适配 - 去除分辨率中间的空心黑色区域
        if (isNeedAdaptive && !mIs360Video) {
            // In the taller adaptive preview the watermark title is moved by the extra height over
            // 16:9.
            mSportHandlerViewWater.setTitleLayout(viewLayoutParams.height - noFishEyeVideoHeight);
        }

        // 保持视图大小和仪表视图一致
        ViewGroup.LayoutParams juliFixLayoutParams = mSportWaterMarkLayout.getLayoutParams();
        juliFixLayoutParams.width = videoWidth;
        juliFixLayoutParams.height = handlerViewHeight;
        mSportWaterMarkLayout.setLayoutParams(juliFixLayoutParams);


        if (AppLib.getInstance().localResMgr.thumbUtil != null) {
            AppLib.getInstance().localResMgr.thumbUtil.stop();
        }
        mVideoMgr = AppLib.getInstance().videoMgr;
        String tempVideoDir = VideoOperateService.getDefualtCropDir(mSrcVideoPath);
        // Deletes earlier temp files under the crop directory of this source.
        mVideoMgr.deleteVideoAllTempFile(tempVideoDir);
        mPlaySurfaceView.setCacheWaitLayout(false);
        mPlaySurfaceView.setHwDecodeMode(true);
        // Looping is done by videoProgressUpdate at the window's end, not by the player.
        mPlaySurfaceView.setPlayLoop(false);
        mPlaySurfaceView.setSupportPause(false);
        //360视频设置全景播放参数
        setup360PreviewIfNeeded();
        //不自动锁屏
        DisplayUtils.keepScreenOn(this, true);
        //初始化仪表
        initSportWaterMark();
    }

    /**
     * Inflates the custom action bar and binds the views, then hides controls by mode: AI mode
     * swaps in the AI back and confirm buttons and hides music and SR, exposure hides quality,
     * music and the new tag. It reads the flags set in initIntent.
     */
    private void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_black_1a1c1e));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View customView = View.inflate(this, R.layout.video_filter_actionbar_layout, null);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        ViewParent customViewParent = customView.getParent();
        if (customViewParent instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) customViewParent;
            toolbar.setPadding(0, 0, 0, 0);
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        mBtnCancel = (TextView) customView.findViewById(R.id.btn_cancel);
        mBtnConfirm = (TextView) customView.findViewById(R.id.btn_confirm);
        mBtnAiWorkshopBack = customView.findViewById(R.id.btn_ai_workshop_back);
        // The AI confirm button is looked up in the activity layout, not in the action bar view.
        mBtnAiWorkshopConfirm = findViewById(R.id.btn_ai_workshop_confirm);
        mTvAiWorkshopTitle = customView.findViewById(R.id.tv_ai_workshop_title);
        if (mIsPanoramaTemplateMode && !StringUtils.isEmpty(mPanoramaSlotTitle)) {
            mTvAiWorkshopTitle.setText(mPanoramaSlotTitle);
            mTvAiWorkshopTitle.setVisibility(View.VISIBLE);
        }
        mPlayerLayout = findViewById(R.id.video_filter_player_layout);
        mPlaySurfaceView = findViewById(R.id.play_surface_view);
        initVrOverlayActions();
        mSportWaterMarkLayout = findViewById(R.id.sport_water_mark_layout);
        mSportHandlerView = findViewById(R.id.sport_view_lay);
        mSportHandlerViewWater = findViewById(R.id.sport_view_lay_water);
        mSrAndQualityLayout = findViewById(R.id.rl_sr_and_quality_layout);
        btnSrProgress = findViewById(R.id.btn_sr);
        mBtnQuality = (TextView) findViewById(R.id.btn_quality);
        mBtnStabilization = (TextView) findViewById(R.id.btn_stabilization);
        mTvCropTotalTime = (TextView) findViewById(R.id.tv_crop_video_total_time);
        mTvCropStartTime = (TextView) findViewById(R.id.tv_crop_start_time);
        mTvCropEndTime = (TextView) findViewById(R.id.tv_crop_end_time);
        mRangeSeekParentLayout = findViewById(R.id.range_seek_parent_layout);
        mVideoThumbRecyclerView = findViewById(R.id.video_thumb_recycler_view);
        mIvVideoPointer = findViewById(R.id.iv_video_pointer);
        mRangeSeekBarLayout = findViewById(R.id.ll_range_seek_layout);
        mBtnMoreMusic = (TextView) findViewById(R.id.btn_more_music);
        mMusicRecyclerView = findViewById(R.id.music_recycler_view);
        mBtnVideoCrop = (TextView) findViewById(R.id.btn_video_filter_crop);
        mBtnVideoMusic = (TextView) findViewById(R.id.btn_video_filter_music);
        tvSRStyle = findViewById(R.id.tv_sr_style);
        flSRStyle = findViewById(R.id.fl_sr_style);
        mBottomActionLayout = (ViewGroup) findViewById(R.id.ll_bottom_actions);
        rvSRStyle = (RecyclerView) findViewById(R.id.rv_sr_style);
        cbSRStyle = (CheckBox) findViewById(R.id.cb_sr_style);
        mBtnMoreSrType = findViewById(R.id.btn_more_sr_type);
        musicTitleLayout = findViewById(R.id.music_title_layout);
        musicFilterView = findViewById(R.id.music_filter_view);
        musicFilterViewContainer = findViewById(R.id.ll_music_filter_container);
        ivMusicTailor = findViewById(R.id.iv_music_tailor);
        dynamicMusicTab = findViewById(R.id.tv_dynamic_music);
        rejoiceMusicTab = findViewById(R.id.tv_rejoice_music);
        leisureMusicTab = findViewById(R.id.tv_leisure_music);
        oftenUseTab = findViewById(R.id.tv_often_use_music);
        muteIv = findViewById(R.id.iv_mute);
        muteTv = findViewById(R.id.tv_mute);
        normalTabColor = getResources().getColor(R.color.color_575B63);
        selectTabColor = getResources().getColor(R.color.white_full);
        newTagIv = findViewById(R.id.iv_new);
        musicLayout = findViewById(R.id.fl_filter_music);
        if (mIsAiWorkshopMode) {
            /** 如果是AI工坊模式时，要将[取消]和[确定]按钮隐藏 */
            mBtnCancel.setVisibility(View.GONE);
            mBtnConfirm.setVisibility(View.GONE);
            mBtnAiWorkshopBack.setVisibility(View.VISIBLE);
            mBtnAiWorkshopConfirm.setVisibility(View.VISIBLE);
            mSrAndQualityLayout.setVisibility(View.GONE);
            mBottomActionLayout.setVisibility(View.GONE);
            /** 音乐那块全部隐藏掉 */
            musicTitleLayout.setVisibility(View.GONE);
            mBtnMoreMusic.setVisibility(View.GONE);
            mMusicRecyclerView.setVisibility(View.GONE);
            musicLayout.setVisibility(View.GONE);
            /** 超分相关也全部隐藏掉 */
            rvSRStyle.setVisibility(View.GONE);
            ViewUtils.fillVisibleOrGone(false, flSRStyle, cbSRStyle, btnSrProgress);
        }

        if (mIsShareExposure) {
            /** 如果是晒亲进来的，要将底部的[码率/超分]、音乐、提示隐藏 */
            mSrAndQualityLayout.setVisibility(View.GONE);
            mBtnVideoMusic.setVisibility(View.GONE);
            newTagIv.setVisibility(View.GONE);
            musicLayout.setVisibility(View.GONE);
        }

        // The original-quality toggle shows only for quality level 3 or higher and not for
        // exposure.
        if (!isSupportOriginQuality()) {
            /** 隐藏原画质 */
            mBtnQuality.setVisibility(View.GONE);
        }
        // Starts the async check that shows the stabilization button only when checkStableInfo
        // returns 1.
        isSupportStabilization();
        btnSrProgress.setProgressVisibility(View.GONE);
        btnSrProgress.setOnClickListener((v) -> onSrProgressClick(v));
        // Persisted flag: once the music tab has been opened, the new tag stays hidden.
        isVideoMusicTabClick = (boolean) VParams.getParam("video_music_click_flag_tagboolean", false);
        if (isVideoMusicTabClick || mIsShareExposure) {
            newTagIv.setVisibility(View.GONE);
        } else {
            newTagIv.setVisibility(View.VISIBLE);
        }
        boolean isSrStyleClick = (boolean) VParams.getParam("sr_style_click_flag_tagboolean", false);
        findViewById(R.id.iv_sr_style_new).setVisibility(isSrStyleClick ? View.GONE : View.VISIBLE);
        // -200 is the same value buildSrInfoList uses for its first, off entry.
        mSportHandlerView.setSRInfo(originVideo != null ? originVideo.srInfo : -200);
        syncPanoramaSr2Scene();
    }

    /**
     * Binds the VR reset and gyro buttons and shows them only for a VR-mode 360 video outside
     * templates.
     */
    private void initVrOverlayActions() {
        mVrOverlayActionsLayout = findViewById(R.id.ll_vr_overlay_actions);
        mBtnVrResetView = findViewById(R.id.btn_vr_reset_view);
        mBtnVrToggleGyro = findViewById(R.id.btn_vr_toggle_gyro);
        mBtnVrResetView.setOnClickListener(this::onVrResetClick);
        mBtnVrToggleGyro.setOnClickListener(this::onGyroToggleClick);
        syncGyroStateFromStore();
        updateVrOverlayActionsVisibility();
    }

    private boolean is360GlPreviewMode() {
        return mIs360Video;
    }

    /**
     * 裁剪后视频长度是否有效
     * <br> 1. 最大裁剪时长可以设置为30秒
     * <br> 2. 裁剪后视频不能短于5秒
     * @param startProgress 开始进度
     * @param endProgress   结束进度
     * @return              是否有效，true：有效
     */
    private boolean isCropVideoTimeValid(long startProgress, long endProgress) {
        // Example with a 30000 cap: 8000 to 36000 is 28000 and passes; 8000 to 12000 is 4000 and
        // fails with a toast. Exposure uses 20000 instead of the cap.
        long cutSize = endProgress - startProgress;
        //判断不能大于可以裁剪的最大时间
        if(cutSize > (mIsShareExposure ? 20000 : MAX_CROP_DURATION)) {
            if (mIsShareExposure) {
                VToast.makeShort(MessageFormat.format(getString(R.string.share_video_report_crop_tips), 20));
            } else {
                VToast.makeShort(MessageFormat.format(getString(R.string.report_video_time_too_long),
                        MAX_CROP_DURATION / 1000));
            }
            return false;
        }
        //判断不能小于 5 秒
        if(cutSize < 5 * 1000) {
            VToast.makeShort(getString(R.string.share_video_time_too_short));
            return false;

        }
        return true;
    }

    /**
     * True when the video is longer than the range bound or the window does not span [0,
     * duration]. Example: a 20000 ms video with window 0 to 20000 is not cut; 3000 to 20000 is.
     */
    private boolean isNeedCrop() {
        return ((mVideoDuration > MAX_CROP_DURATION && mVideoDuration > MAX_CROP_DURATION_RANGE)
                || (mLeftProgress > 0 && mRightProgress <= mVideoDuration)
                || (mLeftProgress <= 0 && mRightProgress < mVideoDuration));
    }

    /**
     * 全景模板模式下，开启全景超分的 FB 拼接 360 视频是否可用超分
     */
    private boolean isPanoramaTemplateSrEnabled() {
        return mIsPanoramaTemplateMode && mPanoramaSrEnabled && mIs360Video
                && mVideo360Mode == Mode360.FB_STITCH_VIEW && originVideo != null;
    }

    /**
     *
     * 二次编辑页面是否支持原画质 判断.
     *
     * @return true:支持原画质.false:不支持原画质
     */
    private boolean isSupportOriginQuality() {
        return mVideoQuality >= 3 && !mIsShareExposure;
    }

    /**
     *
     * 是否支持防抖 判断.
     *
     */
    private void isSupportStabilization() {
        AsyncUtils.execute(this::checkStableInfo, this::onStableInfoChecked);
    }

    /** 指示器动画更新时同步左边距 */
    private void onVideoPointerAnimUpdate(ConstraintLayout.LayoutParams params, ValueAnimator animator) {
        // The animated x value becomes the pointer's left margin.
        params.leftMargin = (Integer) animator.getAnimatedValue();
        mIvVideoPointer.setLayoutParams(params);
    }

    /** 360 预览 surface 绑定回调 */
    private Unit onPreviewSurfaceBound(int sceneMode, Surface surface) {
        // Kotlin callback adapter; returns null for Unit.
        on360PreviewSurfaceReady(sceneMode, surface);
        return null;
    }

    /**
     * Called with the ConcatTask result; that merged path arrives in the audioPath parameter, and
     * videoPath gets the file chosen by getOptFile. The SR flags are computed as in doShare.
     */
    private void shareEditedVideo(String videoPath, String audioPath) {
        StartActivityHelper.routeToSaveAndShareActivity(this, true, topicId, isFromTopic,
                getCoverFile(),
                videoPath,
                mCropVideoDuration,
                mIsSrOpen && !shouldHideNetworkingPanoramaSr(),
                mIsKeepQuality,
                mIsStabilization,
                isMute,
                audioPath,
                mIsCropSuccess,
                mTargetCropFile, /** 裁剪目标文件 */
                mSrcVideoPath, /**原视频路径 */
                mResolution, mIsShareVideo,
                isPreSr && !shouldHideNetworkingPanoramaSr(),
                measureSpeedId,
                mLeftProgress / 1000.0, /** 裁剪起点(s) */
                getIntent());
    }

    /**
     * Item 0 is the off entry and any other item turns SR on. The chosen value is written into
     * originVideo.srInfo, and a change of SR2 ownership clears the sport data so it is analyzed
     * again.
     */
    private void handleSrItemClick(ArrayList<SRInfoBean> dataList, BaseRecyclerViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        boolean isOffDefinition = position == 0;
        mIsSrOpen = !isOffDefinition;
        SRInfoBean srInfoBean = dataList.get(position);
        int itemSrInfo = srInfoBean.getSrInfo();
        if (!SRUtils.isSrSupportDef(itemSrInfo)) {
            // 非超分项 取消勾选并隐藏超分开关
            cbSRStyle.setChecked(false);
            ViewUtils.fillVisibleOrGone(false, cbSRStyle);
        } else {
            ViewUtils.fillVisibleOrGone(true, cbSRStyle);
        }
        // Only the in-memory record changes here; saveSRStyle writes it when confirm is tapped.
        originVideo.srInfo = itemSrInfo;
        mSportHandlerView.setSRInfo(itemSrInfo);
        boolean srOwnerChanged = syncPanoramaSr2Scene();
        updateSportOverlayVisibility(!isOffDefinition);
        // Switching between SR2 and the other overlay invalidates the data analyzed so far.
        if (srOwnerChanged && mSportHandlerMgr != null) {
            mSportHandlerMgr.clearPanoramaSr2Data();
            mSportHandlerMgr.setAnalysisOk(false);
        }
        if (!isOffDefinition && mSportHandlerMgr != null && !mSportHandlerMgr.isAnalysisOk) {
            reloadSportDataForCurrentScene();
        }
        srInfoAdapter.setCurrentPosition(position);
    }

    private MeasureSpeedInfo queryMeasureSpeedInfo() {
        return AppLib.getInstance().storyMgr.queryByIdMeasureSpeedInfo(measureSpeedId);
    }

    private void applyMeasureSpeedInfo(MeasureSpeedInfo measureSpeedInfo) {
        mSportHandlerView.setMeasureSpeedInfo(measureSpeedInfo);
        mSportHandlerViewWater.setMeasureSpeedInfo(measureSpeedInfo);
    }

    private static void applyUnlockedStatus(WareStatusBean wareStatusBean, WareDetailInfoBean target) {
        target.setCurrentStatus(wareStatusBean.getWareUnlockedBeans());
    }

    /**
     * Extend type 0 marks the default SR ware.
     */
    private static boolean isDefaultSrWare(WareDetailInfoBean target) {
        return target.getExtendType() == 0;
    }

    /**
     * Selectable wares exclude status 2 and the default type.
     */
    private static boolean isSelectableSrWare(WareDetailInfoBean target) {
        return target.getCurrentStatus() != 2 && target.getExtendType() != 0;
    }

    private static void addSrWareItem(ArrayList<SRInfoBean> dataList, WareDetailInfoBean target) {
        dataList.add(SRInfoBean.Factory.create(target.getExtendType(), target.getCoverPath(), target.getName()).setWareDetailInfoBean(target));
    }

    /**
     * 构建超分信息 弹出集合
     *
     * @return 超分选项列表
     */
    private ArrayList<SRInfoBean> buildSrInfoList() {
        // Runs on an AsyncUtils worker. The list always starts with the off entry (-200); ride-SR
        // videos or devices get exactly entries 5 and 6, otherwise the default ware 0, a
        // model-specific entry 2, then each selectable ware.
        ArrayList<SRInfoBean> dataList = new ArrayList<>();
        // 首项表示关闭超分
        dataList.add(SRInfoBean.Factory.createLocal(-200));
        // The device is found from the album's device name when the album exists.
        VAlbum album = VAlbum.getAlbum(originVideo.albumsId);
        Device currDev = null;
        if (album != null) {
            currDev = AppLib.getInstance().devMgr.devDao.queryDeviceByBSSID(album.devName);
        }
        if (SRUtils.isRideSr(originVideo.srInfo) || (currDev != null && currDev.isSupportPiRide())) {
            dataList.add(SRInfoBean.Factory.createLocal(5));
            dataList.add(SRInfoBean.Factory.createLocal(6));
            supportRideSr = true;
            return dataList;
        }
        // 查询超分皮肤列表
        List<WareDetailInfoBean> detailInfoBeans = AppLib.getInstance().wareService.getWareDao().queryAll("srSkin");
        WareStatusBean wareStatusBean = AppLib.getInstance().wareService.getWareStatusDao().query("dev_all");
        // 同步已解锁状态
        if (wareStatusBean != null && !CollectionUtils.isNullOrEmpty(wareStatusBean.getWareUnlockedBeans())) {
            // Copies the unlocked set into each ware's status before filtering.
            CollectionUtils.foreach(detailInfoBeans, target -> applyUnlockedStatus(wareStatusBean, target));
        }
        WareDetailInfoBean wareDetailInfoBean = CollectionUtils.findOrNull(detailInfoBeans, target -> isDefaultSrWare(target));
        // 筛选出状态不为2的非默认超分项
        List<WareDetailInfoBean> unlockDatas = CollectionUtils.filter(detailInfoBeans, target -> isSelectableSrWare(target));
        // 添加默认超分
        dataList.add(SRInfoBean.Factory.createLocal(0).setWareDetailInfoBean(wareDetailInfoBean));
        if (VerConstant.isModelMatch("BelteTix X5Pro", originVideo.model)) {
            dataList.add(SRInfoBean.Factory.createLocal(2));
        }
        // 添加筛选出的超分项
        CollectionUtils.foreach(unlockDatas, target -> addSrWareItem(dataList, target));
        return dataList;
    }

    /**
     * Callback for the first sport analysis with a Boolean telling whether SR data exists. It
     * decides which SR controls show, clears mIsSrOpen when there is none, builds the SR list off
     * the main thread outside SR2, and returns mIsSrOpen.
     */
    private Object onSportWaterMarkSrResult(Object result) {
        boolean isSr = (Boolean) result;
        // Networking panorama SR hides every SR control and reports false.
        if (shouldHideNetworkingPanoramaSr()) {
            isPreSr = false;
            mIsSrOpen = false;
            updateSportOverlayVisibility(false);
            ViewUtils.fillVisibleOrGone(false, flSRStyle, cbSRStyle, btnSrProgress);
            return Boolean.FALSE;
        }
        int srInfo = originVideo != null ? originVideo.srInfo : -200;
        VLog.d("VideoFilterActivity",
                "\u5206\u6790 SR\uff0cmSrcVideoPath = " + mSrcVideoPath + "\uff0cmVideoDuration = " + mVideoDuration
                + "\uff0cisSr = " + isSr + "\uff0csrInfo = " + srInfo);
        isPreSr = isSr;
        boolean usePanoramaSr2 = shouldUsePanoramaSr2();
        // The SR style tab shows only with SR data, outside SR2, without measure-speed data and
        // not for ride gsensor6 videos.
        boolean showSrStyle = isSr && !usePanoramaSr2 && measureSpeedId == 0L
                && !SRUtils.isRideGsensor6(srInfo);
        boolean rideSr = SRUtils.isRideSr(srInfo);
        ViewUtils.fillVisibleOrGone(showSrStyle, flSRStyle);
        // The SR toggle shows for SR2, or for a ride-SR video whose style tab is shown.
        ViewUtils.fillVisibleOrGone(isSr && (usePanoramaSr2 || showSrStyle && rideSr), btnSrProgress);
        if (!isSr) {
            mIsSrOpen = false;
        }
        btnSrProgress.setBackgroundResource(mIsSrOpen ? R.drawable.ic_sr_open : R.drawable.ic_sr_close);
        syncPanoramaSr2Scene();
        if (isSr && !usePanoramaSr2 && originVideo != null) {
            AsyncUtils.execute(() -> buildSrInfoList(), list -> initSRAdapter(list));
        }
        return mIsSrOpen;
    }

    /**
     * Toggles the overlay shown in the preview and passed to the share.
     */
    private void onSrProgressClick(View view) {
        mIsSrOpen = !mIsSrOpen;
        updateSportOverlayVisibility(mIsSrOpen);
        btnSrProgress.setBackgroundResource(mIsSrOpen ? R.drawable.ic_sr_open : R.drawable.ic_sr_close);
        syncPanoramaSr2Scene();
    }

    private void onVrResetClick(View view) {
        resetVrView();
    }

    private void onGyroToggleClick(View view) {
        toggleGyro();
    }

    /**
     * Runs off the main thread; only type 4 videos with a device are checked against the device's
     * track data, the rest give 0 and hide the button.
     */
    private Integer checkStableInfo() {
        if (originVideo != null && originVideo.getDevice() != null && originVideo.type == 4) {
            String gDatPath = AppLib.getInstance().trackMgr.trackDownMgr.getGdatPath(originVideo.getDevice());
            return DDPFlow_JNI.CheckStableInfo(FileUtils.getFileName(mSrcVideoPath), gDatPath);
        }
        return 0;
    }

    private void onStableInfoChecked(Integer isSupport) {
        VLog.v("VideoFilterActivity", "CheckStableInfo:" + isSupport);
        ViewUtils.fillVisibleOrGone(isSupport.intValue() == 1, mBtnStabilization);
    }

    private void reloadSportDataIfActive() {
        // Reloads only while the screen is alive and an SR template owns the manager.
        if (!isFinishing() && !isDestroyed() && isPanoramaTemplateSrEnabled() && mSportHandlerMgr != null) {
            reloadSportDataForCurrentScene();
        }
    }

    /**
     * Runs after saveSRStyle; its result is not checked.
     */
    private void onCropConfirmed(Boolean confirmed) {
        AppLib.getInstance().localResMgr.notifyMessage(143392, null);
        cropAndShare();
    }

    /**
     * Delayed retry on the same player; the performance flag is cleared before playing.
     */
    private void retryExoPlay() {
        if (!isFinishing() && mPlaySurfaceView != null) {
            isInsufficientPerformance = false;
            videoStart(mLeftProgress);
        }
    }

    private Unit onInsufficientPerformanceConfirmed() {
        finish();
        return null;
    }

    /**
     * Both resume actions run 1 s after onResume and close the waiting dialog it showed.
     */
    private void resumePlayWithMusic() {
        videoStart(mLeftProgress, currMusicBean, true);
        hideWaitingDialog();
    }

    private void resumePlay() {
        videoStart(mLeftProgress);
        hideWaitingDialog();
    }

    /**
     * Replay without music, used as the music view's replay action.
     */
    private void replayFromLeftProgress() {
        mPlaySurfaceView.playVideo(mSrcVideoPath, mLeftProgress, null);
        cancelPointerAnim();
        animVideoPointer();
    }

    /**
     * Skipped while a drag or scroll is active, so the replay does not fight the seek.
     */
    private void replayIfNotSeeking() {
        if (!mIsSeeking) {
            if (mPlaySurfaceView == null) {
                return;
            }
            playWhen360SurfaceReady(() -> replayFromLeftProgress());
        }
    }

    /**
     * Reload callback: SR stays open only with data, and an SR-enabled template forces it open.
     */
    private Object onSceneSportDataReloaded(Object result) {
        if (!isFinishing() && !isDestroyed() && mSportHandlerMgr != null) {
            isPreSr = (Boolean) result;
            mIsSrOpen = isPreSr && (isPanoramaTemplateSrEnabled() || mIsSrOpen);
            updateSportOverlayVisibility(mIsSrOpen);
            return mIsSrOpen;
        }
        return Boolean.FALSE;
    }

    /**
     * Moves the strip and the window to startMs. Example: 12000 ms at 36.6 ms/px scrolls 328 px;
     * updateCropTotalTime then recomputes the left edge from the right edge and the fixed
     * duration.
     */
    private void applyPanoramaTemplateTrimPosition(int startMs) {
        int scrollX = Math.round(startMs / mAverageMsPx);
        scrollThumbBarTo(scrollX);
        // mScrollPos is set directly because this programmatic scroll does not pass the
        // user-scroll check in onScrolled.
        mScrollPos = startMs;
        mLeftProgress = startMs;
        mRightProgress = startMs + mPanoramaFixedDurationMs;
        updateCropTotalTime();
        updateCropTime(mLeftProgress, mRightProgress);
        getMediaPlayer().seekTo(mLeftProgress);
        VLog.d("VideoFilterActivity",
                "\u5168\u666f\u6a21\u677f\u88c1\u526a\u6062\u590d\u8d77\u70b9 start=" + mLeftProgress + "ms scrollX="
                + scrollX);
    }

    private boolean isCurrentSrInfo(SRInfoBean bean) {
        return bean.getSrInfo() == originVideo.srInfo;
    }

    private Unit onExitFilterConfirmed() {
        finish();
        return null;
    }

    /**
     * Runs on every dismiss, including after saveMusicRange; the container is hidden and the
     * filter view's range reset.
     */
    private void onMusicFilterDialogCancel(DialogInterface dialog) {
        musicFilterViewContainer.setVisibility(View.INVISIBLE);
        musicFilterView.resetStartAndEnd();
    }

    private static void dismissMusicDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Stores the dialog's range on the current track and in the temporary often-used list; without
     * a track the dialog stays open.
     */
    private void saveMusicRange(BottomSheetDialog dialog, View view) {
        float cacheStartTime = musicFilterView.getStartTime();
        float cacheEndTime = musicFilterView.getEndTime();
        if (currMusicBean == null) {
            return;
        }
        musicFilterView.setCacheStartTime(cacheStartTime);
        musicFilterView.setCacheEndTime(cacheEndTime);
        // start and end are both set before saving to preferences.
        currMusicBean.start = (long) cacheStartTime;
        currMusicBean.end = (long) cacheEndTime;
        LocalMediaUtils.saveToPref(VideoFilterActivity.this, "often_use_music_temp_list", currMusicBean);

        dialog.dismiss();
    }

    /**
     * Plays the source from playTime with the current music from its start, then restarts the
     * pointer.
     */
    private void playVideoWithMusic(long playTime) {
        mPlaySurfaceView.playVideo(mSrcVideoPath, playTime, null);
        String musicPath = getCurrMusicBeanPath();
        musicFilterView.play(musicPath);
        cancelPointerAnim();
        animVideoPointer();
    }

    /**
     * With containTime the music plays within its saved start and end; otherwise an end of 0 is
     * passed.
     */
    private void playVideoWithMusicRange(long playTime, LocalMusicBean localMusicBean, boolean containTime) {
        mPlaySurfaceView.playVideo(mSrcVideoPath, playTime, null);
        if (localMusicBean != null) {
            if (containTime) {
                musicFilterView.play(localMusicBean.path, (int) localMusicBean.start, (int) localMusicBean.end);
            } else {
                musicFilterView.play(localMusicBean.path, (int) localMusicBean.start, 0);
            }
        }
        cancelPointerAnim();
        animVideoPointer();
    }

    /**
     * Waits for the video manager to stop, then extracts the cover whether it finished or failed.
     */
    private void loadVideoCover() {
        mVideoMgr.stop(new VideoOperateListener() {

            @Override
            public boolean interrupt() {
                return false;
            }

            @Override
            public void onError(String msg) {
                showVideoCover(VideoFilterActivity.this, mSrcVideoPath);
            }

            @Override
            public void onFinish(String fileAbsolutePath) {
                showVideoCover(VideoFilterActivity.this, mSrcVideoPath);
            }

            @Override
            public void onEncodeEx(String path, String paramName, String paramValue) {
            }

            @Override
            public void onInterrupt(String path) {
            }

            @Override
            public void onProgressChagnedDetail(String path, int percent, long current, long total, Object extra) {
            }

            @Override
            public void onProgressChanged(String path, int percent, Object extra) {
            }

            @Override
            public void onStart(String fileAbsolutePath) {
            }
        });
    }

    /**
     * Handles a player that cannot play this file in three steps: one retry of the first player
     * after 400 ms, then a switch of PlaySurfaceView to the Ijk player with the sport manager and
     * 360 surface rebound, then a final failure that shows the performance dialog or a toast and
     * finishes.
     */
    private void onPlayerUnSupport() {
        if (isFinishing()) {
            return;
        }
        // 先延迟重试一次 Exo，再切换到 Ijk
        if (!isTrySwitchIjkLib && exoRetryTime < 1 && mPlaySurfaceView != null) {
            exoRetryTime++;
            VLog.i("VideoFilterActivity",
                    "\u64ad\u653e\u5668\u521d\u59cb\u5316\u5931\u8d25\uff0c\u5ef6\u8fdf\u91cd\u8bd5 Exo\uff0c\u7b2c "
                    + exoRetryTime + " \u6b21");
            if (mUiHandler != null) {
                mUiHandler.postDelayed(() -> retryExoPlay(), 400L);
            }
            return;
        }
        if (isTrySwitchIjkLib) {
            if (isInsufficientPerformance) {
                VLog.i("VideoFilterActivity",
                        "\u6027\u80fd\u4e0d\u8db3\uff0c\u5f39\u51fa\u786e\u8ba4\u5f39\u7a97\u544a\u77e5\u7528\u6237");
                VideoPlayUtils.handleInsufficientPerformance(getContext(),
                        () -> onInsufficientPerformanceConfirmed());
            } else {
                VToast.makeShort(R.string.player_playing_err);
                finish();
            }
        } else if (mPlaySurfaceView != null) {
            isTrySwitchIjkLib = true;
            // The manager is detached from the old player before the switch and attached to the
            // new one after it.
            if (mSportHandlerMgr != null) {
                mSportHandlerMgr.updateMediaPlayerLib(null);
            }
            mPlaySurfaceView.onPlayerUnSupport();
            if (mSportHandlerMgr != null) {
                mSportHandlerMgr.updateMediaPlayerLib(getMediaPlayer());
            }
            bindCurrent360SurfaceToPlayer();
            videoStart(mLeftProgress);
        }
    }

    /**
     * Runs playAction now and returns true, or stores it and returns false while the 360 surface
     * is still missing.
     */
    private boolean playWhen360SurfaceReady(Runnable playAction) {
        if (is360GlPreviewMode() && mCurrent360Surface == null) {
            mPending360PlayAction = playAction;
            VLog.d("VideoFilterActivity", "defer 360 preview play until surface ready, mode = " + mVideo360Mode);
            return false;
        }
        bindCurrent360SurfaceToPlayer();
        playAction.run();
        return true;
    }

    /**
     * Ignores stale callbacks with another sequence, null surfaces and calls after teardown, then
     * binds the surface and runs any deferred play.
     */
    private void on360PreviewSurfaceReady(int bindSeq, Surface surface) {
        if (bindSeq != m360SurfaceBindSeq || surface == null || !is360GlPreviewMode() || mPlaySurfaceView == null) {
            return;
        }
        mCurrent360Surface = surface;
        bindCurrent360SurfaceToPlayer();
        if (mPending360PlayAction != null) {
            Runnable action = mPending360PlayAction;
            mPending360PlayAction = null;
            action.run();
        }
    }

    /**
     * NO_DATA when the source has no local sport data. For networking GPS without a trusted
     * sidecar it tries to generate one: READY if generated, FAILED if GPS data existed but the
     * sidecar is still not trusted, NO_DATA if there was no GPS data. All other sources are READY.
     */
    private SportDataPreparationResult prepareSportDataForCrop() {
        boolean canUseNetworkingMainGps = SportHandHelper.canUseNetworkingMainGps(mSrcVideoPath);
        if (SportHandHelper.isHasLocalSportData(mSrcVideoPath, false) < 0) {
            return SportDataPreparationResult.NO_DATA;
        }
        if (canUseNetworkingMainGps && !SportHandHelper.hasTrustedNetworkingMainGpsSidecar(mSrcVideoPath)) {
            List<GpsRmcInfo> list = SportHandHelper.saveNormalData(mSrcVideoPath);
            boolean generated = list != null && !list.isEmpty()
                    && SportHandHelper.hasTrustedNetworkingMainGpsSidecar(mSrcVideoPath);
            VLog.v("VideoFilterActivity",
                    "prepareSportDataForCrop generated normal sidecar = " + generated + ", videoPath = " + mSrcVideoPath);
            if (generated) {
                return SportDataPreparationResult.READY;
            }
            return list != null && !list.isEmpty() ? SportDataPreparationResult.FAILED
                    : SportDataPreparationResult.NO_DATA;
        }
        return SportDataPreparationResult.READY;
    }

    private void reloadSportDataForCurrentScene() {
        startSportAnalysisForCurrentScene(result -> onSceneSportDataReloaded(result));
    }

    private void resetTabState() {
        dynamicMusicTab.setTextColor(normalTabColor);
        rejoiceMusicTab.setTextColor(normalTabColor);
        leisureMusicTab.setTextColor(normalTabColor);
        oftenUseTab.setTextColor(normalTabColor);
        DrawableUtils.updateNonDrawable(this, dynamicMusicTab);
        DrawableUtils.updateNonDrawable(this, rejoiceMusicTab);
        DrawableUtils.updateNonDrawable(this, leisureMusicTab);
        DrawableUtils.updateNonDrawable(this, oftenUseTab);
    }

    /**
     * Without a library record, install site 2 is used.
     */
    private int resolveFishEyeInstallSite() {
        if (originVideo == null) {
            return 2;
        }
        return originVideo.getFishEyeInstallSite();
    }

    private int resolvePanoramaPriorityThumbIndex(int thumbCount) {
        if (mIsPanoramaTemplateMode && mPanoramaDefaultStartMs > 0 && mVideoDuration > 0 && thumbCount > 1) {
            long targetStartMs = resolvePanoramaTargetStartMs();
            // Maps the target start to a thumb index by proportion: 60 thumbs, 60000 ms and start
            // 30000 give 30000 * 59 / 60000 = 29.
            long lastIndex = thumbCount - 1;
            // 按目标起点在时长中的比例映射到缩略图下标
            return (int) Math.max(0L, Math.min(targetStartMs * lastIndex / mVideoDuration, lastIndex));
        }
        return 0;
    }

    private int resolvePanoramaTargetStartMs() {
        // Keeps the fixed window inside the video: default 50000, length 60000 and fixed 15000
        // give 45000.
        return Math.min(mPanoramaDefaultStartMs, Math.max(0, mVideoDuration - mPanoramaFixedDurationMs));
    }

    private void restorePanoramaTemplateTrimPositionIfNeeded() {
        // Skipped when mAverageMsPx is not positive, since the start is divided by it; posted to
        // the strip so the scroll runs after the current layout pass.
        if (mIsPanoramaTemplateMode && mPanoramaDefaultStartMs > 0 && !(mAverageMsPx <= 0.0F)) {
            int targetStartMs = resolvePanoramaTargetStartMs();
            mVideoThumbRecyclerView.post(() -> applyPanoramaTemplateTrimPosition(targetStartMs));
        }
    }

    private void resetVrView() {
        if (mCurrent360View instanceof FisheyeSphericalView fisheyeView) {
            VLog.i("VideoFilterActivity", "reset vr view in filter");
            fisheyeView.resetSensorRotation();
        }
    }

    private void pause360PreviewView() {
        if (mCurrent360View instanceof GLSurfaceView glSurfaceView) {
            glSurfaceView.onPause();
        }
    }

    /**
     * Bumping the sequence makes any surface callback still pending be ignored; the player's own
     * surface view is shown again.
     */
    private void release360PreviewView() {
        m360SurfaceBindSeq++;
        mCurrent360Surface = null;
        mPending360PlayAction = null;
        pause360PreviewView();
        if (mCurrent360View != null && mPlaySurfaceView != null && mPlaySurfaceView.surfaceParentLayout != null) {
            mPlaySurfaceView.surfaceParentLayout.removeView(mCurrent360View);
        }
        if (mPlaySurfaceView != null && mPlaySurfaceView.surfaceView != null) {
            mPlaySurfaceView.surfaceView.setVisibility(View.VISIBLE);
        }
        mCurrent360View = null;
    }

    private static final String KEY_SRC_VIDEO_PATH = "key_src_video_path";
    private static final String KEY_VIDEO_DURATION = "key_video_duration";
    private static final String KEY_IS_SHARE_VIDEO = "key_is_share_video";
    private static final String KEY_360_VR_PAN = "key_360_vr_pan";
    private static final String KEY_360_VR_PITCH = "key_360_vr_pitch";
    private static final String KEY_360_VR_SCALE = "key_360_vr_scale";

    /**
     * Launches the AI workshop crop with the template; initIntent finishes the screen if the
     * template is missing.
     */
    public static void startAiWorkshop(Context context, AiTemplate aiTemplate, String optFile, long videoDuration) {
        Intent intent = new Intent(context, VideoFilterActivity.class);
        intent.putExtra(KEY_SRC_VIDEO_PATH, optFile);
        intent.putExtra(KEY_VIDEO_DURATION, videoDuration);
        intent.putExtra(KEY_IS_SHARE_VIDEO, true);
        intent.putExtra(EXTRA_AI_WORKSHOP_MODE, true);
        intent.putExtra(EXTRA_AI_TEMPLATE, aiTemplate);
        context.startActivity(intent);
    }

    static int accessThumbItemWidth(VideoFilterActivity activity) {
        return activity.mThumbItemWidth;
    }

    static int accessSeekBarScreenMargin() {
        return SEEK_BAR_SCREEN_MARGIN;
    }

    static TextView accessCropTotalTimeView(VideoFilterActivity activity) {
        return activity.mTvCropTotalTime;
    }

    static WeakHandler accessUiHandler(VideoFilterActivity activity) {
        return activity.mUiHandler;
    }

    private void resume360PreviewView() {
        if (mCurrent360View instanceof GLSurfaceView) {
            ((GLSurfaceView) mCurrent360View).onResume();
        }
    }

    /**
     * Passes the chosen file, its cover and the window edges, then closes this screen; without a
     * template it just closes.
     */
    private void routeToAiCreating() {
        if (mAiTemplate == null) {
            finish();
            return;
        }
        AiCreatingActivity.Companion.start(this, mAiTemplate, getOptFile(), getCoverFile(), mLeftProgress, mRightProgress);
        finish();
    }

    /**
     * Runs on an AsyncUtils worker from onClick. With the checkbox on it activates the selected
     * ware, stores the style and gives every non-ride video in the library this video's srInfo;
     * otherwise it saves only this video. Always returns true.
     */
    @WorkerThread
    private boolean saveSRStyle() {
        if (cbSRStyle.isChecked()) {
            AppLib instance = AppLib.getInstance();
            SRInfoBean srInfoBean = CollectionUtils.findOrNull(srInfoAdapter.getData(),
                    item -> isSelectedSrInfo(item));
            if (srInfoBean != null && srInfoBean.getWareDetailInfoBean() != null) {
                instance.wareService.getWareStatusDao()
                        .updateActiveStatus("dev_all", "srSkin", srInfoBean.getWareDetailInfoBean().getCode(), 0);
            } else {
                VLog.e(TAG, "no WareDetailInfoBean ");
            }
            VParams.putParam("sr_style_tagint", instance.localResMgr.SRStyle = originVideo.srInfo);
            //骑行SR以外的视频统一使用当前SR风格
            for (VVideo video : AppLib.getInstance().localResMgr.videoDao.queryAllExist()) {
                // Every existing video is written back, including ride-SR ones whose value is left
                // as is.
                if (!SRUtils.isRideSr(video.srInfo)) {
                    video.srInfo = originVideo.srInfo;
                }
                AppLib.getInstance().localResMgr.videoDao.update(video);
            }
        } else {
            AppLib.getInstance().localResMgr.videoDao.update(originVideo);
        }
        return true;
    }

    /**
     * Inverse of onScrolled's offset formula. Example: scrollX 328 with 82 px thumbs scrolls to
     * thumb 4 with offset margin plus handle; a scrollX of 0 leaves the strip where it is.
     */
    private void scrollThumbBarTo(int scrollX) {
        RecyclerView.LayoutManager layoutManager = mVideoThumbRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (mThumbItemWidth > 0 && scrollX > 0) {
                int position = scrollX / mThumbItemWidth;
                int remainder = scrollX - mThumbItemWidth * position;
                int offset = position == 0 ? -remainder : SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH - remainder;
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
            }
        }
    }

    /**
     * Rebuilds the 360 view: hides the player's own surface, saves the old view's VR angles,
     * creates a new view for mVideo360Mode, restores the angles and registers for its surface
     * under a new sequence. Called from initVideo and onRestart.
     */
    private void setup360PreviewIfNeeded() {
        syncPanoramaSr2Scene();
        if (!mIs360Video || mPlaySurfaceView == null) {
            return;
        }
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setNeedUpdateZoom(false);
        }
        FisheyeHelper.setInstallSiteAngel(mPlaySurfaceView.surfaceView, resolveFishEyeInstallSite());
        if (!is360GlPreviewMode()) {
            return;
        }
        SurfaceView surfaceView = mPlaySurfaceView.surfaceView;
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        //重建前保存当前VR视角
        if (mCurrent360View instanceof FisheyeSphericalView) {
            FisheyeSphericalView oldView = (FisheyeSphericalView) mCurrent360View;
            mHasPendingVrState = true;
            mPendingVrPan = oldView.getCurrentPanAngle();
            mPendingVrPitch = oldView.getCurrentPitchAngle();
            mPendingVrScale = oldView.getCurrentVrScale();
        }
        if (mCurrent360View != null) {
            ViewGroup surfaceParentLayout = mPlaySurfaceView.surfaceParentLayout;
            if (surfaceParentLayout != null) {
                surfaceParentLayout.removeView(mCurrent360View);
            }
        }
        // Any play requested from here on waits for the new view's surface.
        mCurrent360Surface = null;
        mCurrent360View = create360PreviewView();
        if (mCurrent360View != null && mPlaySurfaceView.surfaceParentLayout != null) {
            FisheyeHelper.setInstallSiteAngel(mCurrent360View, resolveFishEyeInstallSite());
            VideoWatermarkHelper.applyPlayback(mCurrent360View, VideoWatermarkHelper.isEnabled(), originVideo);
            boolean hasPendingVrState = mHasPendingVrState;
            if ((hasPendingVrState || mIsPanoramaTemplateMode) && mCurrent360View instanceof FisheyeSphericalView) {
                FisheyeSphericalView sphericalView = (FisheyeSphericalView) mCurrent360View;
                if (hasPendingVrState) {
                    sphericalView.restoreInteractiveState(mPendingVrPan, mPendingVrPitch, mPendingVrScale);
                }
                // Restored or template views start without sensor rotation; syncGyroStateFromStore
                // below then applies the stored setting, which stays off in template mode.
                sphericalView.setUseSensorRotation(false);
                VLog.d(TAG, "restore 360 VR state in filter, pan = " + sphericalView.getCurrentPanAngle()
                        + ", pitch = " + sphericalView.getCurrentPitchAngle()
                        + ", scale = " + sphericalView.getCurrentVrScale());
            }
            bind360PreviewSurface(mCurrent360View, ++m360SurfaceBindSeq);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mPlaySurfaceView.surfaceParentLayout.addView(mCurrent360View, params);
            mCurrent360View.setClickable(true);
            if (mVideo360Mode == Mode360.LR_STITCH_VIEW) {
                FisheyeAdjustViewHelper.blockZoomGestures(mCurrent360View);
            }
            syncGyroStateFromStore();
            updateVrOverlayActionsVisibility();
        }
    }

    /**
     * A non-FB 360 video with networking GPS has its SR overlay hidden.
     */
    private boolean shouldHideNetworkingPanoramaSr() {
        return mIs360Video && mVideo360Mode != Mode360.FB_STITCH_VIEW
                && originVideo != null && SportHandHelper.canUseNetworkingMainGps(originVideo);
    }

    private boolean shouldSkipPanoramaCarRoadAnalysis() {
        return mIs360Video && mVideo360Mode == Mode360.FB_STITCH_VIEW;
    }

    /**
     * The SR2 overlay applies only to FB stitch 360 video: an SR template, srInfo 4, or networking
     * GPS.
     */
    private boolean shouldUsePanoramaSr2() {
        if (mIs360Video && mVideo360Mode == Mode360.FB_STITCH_VIEW && originVideo != null) {
            return isPanoramaTemplateSrEnabled() || originVideo.srInfo == 4
                    || SportHandHelper.canUseNetworkingMainGps(originVideo);
        }
        return false;
    }

    /**
     * AI mode leaves without asking.
     */
    private void showExitFilterDialog() {
        if (mIsAiWorkshopMode) {
            finish();
        } else {
            XPopupCommonUtils.showConfirm(this, "", getString(R.string.exit_filter_dialog_content),
                    getString(R.string.exit_filter_dialog_confirm_txt),
                    getString(R.string.exit_filter_dialog_cancel_txt), () -> onExitFilterConfirmed());
        }
    }

    /**
     * Moves the range view out of the layout into a bottom sheet with no dim and a transparent
     * frame; cancel only dismisses, confirm saves the range.
     */
    private void showMusicFilterView() {
        if (musicFilterViewContainer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) musicFilterViewContainer.getParent();
        if (parent != null) {
            parent.removeView(musicFilterViewContainer);
        }
        ImageView cancelView = (ImageView) musicFilterViewContainer.findViewById(R.id.iv_music_filter_cancel);
        ImageView confirmView = (ImageView) musicFilterViewContainer.findViewById(R.id.iv_music_filter_confirm);
        TextView nameView = (TextView) musicFilterViewContainer.findViewById(R.id.tv_music_filter_name);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(musicFilterViewContainer);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0.0F);
        }
        ((ViewGroup) musicFilterViewContainer.getParent()).setBackgroundResource(android.R.color.transparent);
        cancelView.setOnClickListener(v -> dismissMusicDialog(dialog, v));
        confirmView.setOnClickListener(v -> saveMusicRange(dialog, v));
        nameView.setText(mMixAudioName);
        dialog.setOnDismissListener(di -> onMusicFilterDialogCancel(di));
        musicFilterViewContainer.setVisibility(View.VISIBLE);
        dialog.show();
    }

    private void showWaitingDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_waiting));
        }
        mWaitingDialog.show();
    }

    /**
     * Skips car-road analysis when measure-speed data is present or for FB stitch 360 video.
     */
    private void startSportAnalysisForCurrentScene(VCallBack callBack) {
        mSportHandlerMgr.startAnlyData(mSrcVideoPath, null, mVideoDuration,
                measureSpeedId != 0L || shouldSkipPanoramaCarRoadAnalysis(), callBack);
    }

    /**
     * Writes to this activity's own intent, which doShare and shareEditedVideo hand to the share
     * screen.
     */
    private void sync360VrStateToIntent() {
        if (mCurrent360View instanceof FisheyeSphericalView) {
            FisheyeSphericalView sphericalView = (FisheyeSphericalView) mCurrent360View;
            getIntent().putExtra(KEY_360_VR_PAN, sphericalView.getCurrentPanAngle());
            getIntent().putExtra(KEY_360_VR_PITCH, sphericalView.getCurrentPitchAngle());
            getIntent().putExtra(KEY_360_VR_SCALE, sphericalView.getCurrentVrScale());
        }
    }

    private void syncGyroStateFromStore() {
        mIsGyroEnabled = !mIsPanoramaTemplateMode && VrGyroStateStore.isEnabled();
        applyGyroStateToVrView();
        updateGyroButtonIcon();
    }

    /**
     * 同步全景SR2状态，返回状态是否发生变化
     */
    private boolean syncPanoramaSr2Scene() {
        // Hidden networking SR forces SR off and hides both sport views and all SR controls; the
        // return value tells callers to clear SR2 data.
        boolean usePanoramaSr2 = shouldUsePanoramaSr2();
        boolean hideNetworkingPanoramaSr = shouldHideNetworkingPanoramaSr();
        if (hideNetworkingPanoramaSr) {
            mIsSrOpen = false;
        }
        boolean wasPanoramaSr2Enabled = mSportHandlerView != null && mSportHandlerView.isPanoramaSr2Enabled();
        if (mSportHandlerView != null) {
            mSportHandlerView.setPanoramaSr2Enabled(usePanoramaSr2);
            if (hideNetworkingPanoramaSr) {
                mSportHandlerView.setVisibility(View.GONE);
            }
        }
        if (mSportHandlerViewWater != null) {
            mSportHandlerViewWater.setPanoramaSr2Enabled(usePanoramaSr2);
            if (hideNetworkingPanoramaSr) {
                mSportHandlerViewWater.setVisibility(View.GONE);
            }
        }
        if (hideNetworkingPanoramaSr) {
            ViewUtils.fillVisibleOrGone(false, flSRStyle, cbSRStyle, btnSrProgress);
        }
        return wasPanoramaSr2Enabled != usePanoramaSr2;
    }

    /**
     * The choice is stored in VrGyroStateStore and read back by syncGyroStateFromStore.
     */
    private void toggleGyro() {
        mIsGyroEnabled = !mIsGyroEnabled;
        VrGyroStateStore.setEnabled(mIsGyroEnabled);
        VLog.i(TAG, "toggle vr gyro in filter: " + mIsGyroEnabled);
        applyGyroStateToVrView();
        updateGyroButtonIcon();
    }

    /**
     * Mute is applied to the current player and forwarded to the share.
     */
    private void toggleMute() {
        isMute = !isMute;
        AbsMediaPlayerLib mediaPlayer = getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setMute(isMute);
        }
        muteIv.setImageResource(isMute ? R.drawable.ic_video_music_mute : R.drawable.ic_video_music_voice_on);
        muteTv.setText(isMute ? R.string.title_video_music_mute : R.string.title_video_music_open);
    }

    /**
     * Shows the controls of one tab and marks its button; opening the music or SR tab also clears
     * its new tag for good.
     */
    private void updateBottomViews(@TabStatus int tabStatus) {
        mTabStatus = tabStatus;
        //裁剪
        DrawableUtils.updateDrawable(this, mBtnVideoCrop, 0,
                tabStatus == 1 ? R.drawable.ic_video_filter_crop_sel : R.drawable.ic_video_filter_crop_nor, 0,
                tabStatus == 1 ? R.drawable.video_filter_bottom_tab_line : R.drawable.video_filter_bottom_tab_line_hide);
        mBtnVideoCrop.setTextColor(tabStatus == 1 ? ContextCompat.getColor(this, R.color.white_full)
                : ContextCompat.getColor(this, R.color.color_707070));
        mTvCropTotalTime.setVisibility(tabStatus == 1 ? View.VISIBLE : View.GONE);
        mTvCropStartTime.setVisibility(tabStatus == 1 ? View.VISIBLE : View.GONE);
        mTvCropEndTime.setVisibility(tabStatus == 1 ? View.VISIBLE : View.GONE);
        mRangeSeekParentLayout.setVisibility(tabStatus == 1 ? View.VISIBLE : View.GONE);
        //音乐
        DrawableUtils.updateDrawable(this, mBtnVideoMusic, 0,
                tabStatus == 2 ? R.drawable.ic_video_filter_music_sel : R.drawable.ic_video_filter_music_nor, 0,
                tabStatus == 2 ? R.drawable.video_filter_bottom_tab_line : R.drawable.video_filter_bottom_tab_line_hide);
        mBtnVideoMusic.setTextColor(tabStatus == 2 ? ContextCompat.getColor(this, R.color.white_full)
                : ContextCompat.getColor(this, R.color.color_707070));
        mMusicRecyclerView.setVisibility(tabStatus == 2 ? View.VISIBLE : View.GONE);
        mBtnMoreMusic.setVisibility(tabStatus == 2 ? View.VISIBLE : View.GONE);
        musicTitleLayout.setVisibility(tabStatus == 2 ? View.VISIBLE : View.GONE);
        if (tabStatus == 2 && !isVideoMusicTabClick) {
            newTagIv.setVisibility(View.GONE);
            VParams.putParam("video_music_click_flag_tagboolean", Boolean.TRUE);
        }
        //SR风格
        DrawableUtils.updateDrawable(this, tvSRStyle, 0,
                tabStatus == 3 ? R.drawable.sr_style_select : R.drawable.sr_style_normal, 0,
                tabStatus == 3 ? R.drawable.video_filter_bottom_tab_line : R.drawable.video_filter_bottom_tab_line_hide);
        tvSRStyle.setTextColor(tabStatus == 3 ? ContextCompat.getColor(this, R.color.white_full)
                : ContextCompat.getColor(this, R.color.color_707070));
        rvSRStyle.setVisibility(tabStatus == 3 ? View.VISIBLE : View.GONE);
        ViewUtils.fillVisibleOrGone(tabStatus == 3 && !supportRideSr, mBtnMoreSrType);
        if (srInfoAdapter != null) {
            SRInfoBean currentSrInfo = srInfoAdapter.getCurrentSrInfo();
            boolean isSrInfo2 = currentSrInfo != null && currentSrInfo.getSrInfo() == 2;
            boolean isCustomRgb = currentSrInfo != null && currentSrInfo.getSrInfo() == -200;
            boolean isRideSr = currentSrInfo != null && SRUtils.isRideSr(currentSrInfo.getSrInfo());
            // The apply-to-all checkbox stays hidden for entry 2, the off entry and ride SR.
            ViewUtils.fillVisibleOrGone(tabStatus == 3 && !isSrInfo2 && !isCustomRgb && !isRideSr, cbSRStyle);
        }
        if (tabStatus == 3) {
            findViewById(R.id.iv_sr_style_new).setVisibility(View.GONE);
            VParams.putParam("sr_style_click_flag_tagboolean", Boolean.TRUE);
        }
    }


    /**
     * 显示裁剪区间的起止时间，全景模板模式下精确到 0.1 秒。
     */
    private void updateCropTime(long leftProgressMs, long rightProgressMs) {
        // Template windows are not rounded to whole seconds, so their edges are shown to a tenth.
        if (mIsPanoramaTemplateMode) {
            mTvCropStartTime.setText(TimeUtils.getDurationWithTenths(leftProgressMs));
            mTvCropEndTime.setText(TimeUtils.getDurationWithTenths(rightProgressMs));
            return;
        }
        mTvCropStartTime.setText(TimeUtils.getDuration(leftProgressMs));
        mTvCropEndTime.setText(TimeUtils.getDuration(rightProgressMs));
    }

    /**
     * 将时间转成 tv
     */
    private void updateCropTotalTime() {

        // 1.全景模板模式：右区间不超过总时长，左区间由固定时长推出且至少为0
        if (mIsPanoramaTemplateMode) {
            // Template: the right edge is clamped to the video and the left edge follows from the
            // fixed duration. Example: right 62000 in a 60000 ms video with 15000 fixed gives
            // 45000 to 60000.
            mRightProgress = Math.min(mRightProgress, mVideoDuration);
            mLeftProgress = Math.max(0, mRightProgress - mPanoramaFixedDurationMs);
            mCropVideoDuration = mRightProgress - mLeftProgress;
            mTvCropTotalTime.setTextColor(ContextCompat.getColor(this, R.color.white_full));
            mTvCropTotalTime.setText(getPanoramaTrimHint(mPanoramaFixedDurationMs));
            ((TextView) findViewById(R.id.tv_music_time)).setText(MessageFormat.format(getString(R.string.crop_range_total_time),
                    mCropVideoDuration / 1000));
            return;
        }

        // 3.调整秒数，使显示更平滑，不会因毫秒出现一闪一闪的现象
        int diffRight = 0;

        int unit = 1000;
        // Whole-second rounding: 27640 becomes 27000.
        mRightProgress = mRightProgress - mRightProgress % unit;
        // 4.右区间不超过总时长，超出部分从左区间一并减去

        if (mRightProgress > mVideoDuration) {
            // 超过限度，调整区间
            diffRight = mRightProgress - mVideoDuration;
            // Example: a 26500 ms video with right 27000 gives diffRight 500, so right becomes
            // 26500 and a left of 12300 becomes 12000 - 500 = 11500, keeping the 15000 ms length.
            mRightProgress = mRightProgress - diffRight;
        }

        mLeftProgress = mLeftProgress - mLeftProgress % unit - diffRight;
        mCropVideoDuration = mRightProgress - mLeftProgress;
        // mScrollPos is pulled back by the same amount when the window would run past the video's
        // end.
        if (mScrollPos + mCropVideoDuration > mVideoDuration) {
            mScrollPos = mScrollPos - diffRight;
        }

        // 5.调整后，再转成计算，就不会出现1.9s之类的显示，避免视觉上的不对
        int tempCropVideoDuration = (int) (mCropVideoDuration / 1000);

        // 6.生成显示文案，与区间同步
        if (mIsAiWorkshopMode) {
            mTvCropTotalTime.setTextColor(ContextCompat.getColor(this, R.color.white_full));
            mTvCropTotalTime.setText(getAiWorkshopTrimHint(tempCropVideoDuration));
        } else {
            mTvCropTotalTime.setText(MessageFormat.format(getString(R.string.crop_range_total_time), tempCropVideoDuration));
        }
        ((TextView) findViewById(R.id.tv_music_time)).setText(MessageFormat.format(getString(R.string.crop_range_total_time), tempCropVideoDuration));

        // 检测到有可能更换文案
        if (!mIsInit && !mIsAiWorkshopMode) {
            // 如果时长在 5~5.999s 或者 30~30.999s，那么就可能呈现红色，并持续1s
            if ((mCropVideoDuration >= 5000 && mCropVideoDuration <= 5999)
                    || (mCropVideoDuration >= MAX_CROP_DURATION && mCropVideoDuration <= MAX_CROP_DURATION_RANGE)
            ) {
                // Example with a 30000 cap: a window of 30000 to 30999 ms or of 5000 to 5999 ms
                // turns the label red for one second.
                VLog.v(TAG, "change crop total time color to tips");
                mTvCropTotalTime.setTextColor(ContextCompat.getColor(this, R.color.red));
                // Message 32 returns the color to white; a new drag sends it at once.
                mUiHandler.sendEmptyMessageDelayed(32, 1000);
                mIsWillChangeCropTimeColor = true;
            }
        }
    }

    private void updateGyroButtonIcon() {
        if (mBtnVrToggleGyro != null) {
            mBtnVrToggleGyro.setImageResource(mIsGyroEnabled ? R.drawable.ic_360_gyro_on_video : R.drawable.ic_360_gyro_off_video);
        }
    }

    /**
     * 刷新音乐列表中各项的下载状态
     */
    private void updateMusicItemDownloadStatus() {
        // Re-reads each track's download state from its file; called from onResume and through
        // onMusicDownloadFinished.
        List<LocalMusicBean> list = mFilterMusicAdapter.getData();
        if (list == null || mFilterMusicAdapter == null) {
            return;
        }
        for (LocalMusicBean music : list) {
            music.isDownload = LocalMediaUtils.isMusicDownload(music.path);
        }
        mFilterMusicAdapter.notifyDataSetChanged();
    }

    /**
     * Index 0 clears all, 1-3 pick a category and 4 the often tab; unless updateTab is set, the
     * list also scrolls to the section. Example with 3 often-used tracks: rejoice scrolls to item
     * 8.
     */
    private void updateMusicTab(int index, boolean updateTab, int offsetPos) {
        switch (index) {
            case 0:
                // 全部未选中
                oftenUseTab.setTextColor(normalTabColor);
                dynamicMusicTab.setTextColor(normalTabColor);
                rejoiceMusicTab.setTextColor(normalTabColor);
                leisureMusicTab.setTextColor(normalTabColor);
                DrawableUtils.updateNonDrawable(this, oftenUseTab);
                DrawableUtils.updateNonDrawable(this, dynamicMusicTab);
                DrawableUtils.updateNonDrawable(this, rejoiceMusicTab);
                DrawableUtils.updateNonDrawable(this, leisureMusicTab);
                if (!updateTab) {
                    ((LinearLayoutManager) mMusicRecyclerView.getLayoutManager()).scrollToPositionWithOffset(offsetPos, 0);
                }
                break;
            case 1:
                // 动感
                oftenUseTab.setTextColor(normalTabColor);
                dynamicMusicTab.setTextColor(selectTabColor);
                rejoiceMusicTab.setTextColor(normalTabColor);
                leisureMusicTab.setTextColor(normalTabColor);
                DrawableUtils.updateNonDrawable(this, oftenUseTab);
                DrawableUtils.updateBottomDrawable(this, dynamicMusicTab, R.drawable.tab_video_music_select);
                DrawableUtils.updateNonDrawable(this, rejoiceMusicTab);
                DrawableUtils.updateNonDrawable(this, leisureMusicTab);
                if (!updateTab) {
                    ((LinearLayoutManager) mMusicRecyclerView.getLayoutManager()).scrollToPositionWithOffset(offsetPos, 0);
                }
                break;
            case 2:
                // 欢庆
                oftenUseTab.setTextColor(normalTabColor);
                dynamicMusicTab.setTextColor(normalTabColor);
                rejoiceMusicTab.setTextColor(selectTabColor);
                leisureMusicTab.setTextColor(normalTabColor);
                DrawableUtils.updateNonDrawable(this, oftenUseTab);
                DrawableUtils.updateNonDrawable(this, dynamicMusicTab);
                DrawableUtils.updateBottomDrawable(this, rejoiceMusicTab, R.drawable.tab_video_music_select);
                DrawableUtils.updateNonDrawable(this, leisureMusicTab);
                if (!updateTab) {
                    ((LinearLayoutManager) mMusicRecyclerView.getLayoutManager()).scrollToPositionWithOffset(offsetPos + 5, 0);
                }
                break;
            case 3:
                // 休闲
                oftenUseTab.setTextColor(normalTabColor);
                dynamicMusicTab.setTextColor(normalTabColor);
                rejoiceMusicTab.setTextColor(normalTabColor);
                leisureMusicTab.setTextColor(selectTabColor);
                DrawableUtils.updateNonDrawable(this, oftenUseTab);
                DrawableUtils.updateNonDrawable(this, dynamicMusicTab);
                DrawableUtils.updateNonDrawable(this, rejoiceMusicTab);
                DrawableUtils.updateBottomDrawable(this, leisureMusicTab, R.drawable.tab_video_music_select);
                if (!updateTab) {
                    ((LinearLayoutManager) mMusicRecyclerView.getLayoutManager()).scrollToPositionWithOffset(offsetPos + 10, 0);
                }
                break;
            case 4:
                // 常用
                oftenUseTab.setTextColor(selectTabColor);
                dynamicMusicTab.setTextColor(normalTabColor);
                rejoiceMusicTab.setTextColor(normalTabColor);
                leisureMusicTab.setTextColor(normalTabColor);
                DrawableUtils.updateBottomDrawable(this, oftenUseTab, R.drawable.tab_video_music_select);
                DrawableUtils.updateNonDrawable(this, dynamicMusicTab);
                DrawableUtils.updateNonDrawable(this, rejoiceMusicTab);
                DrawableUtils.updateNonDrawable(this, leisureMusicTab);
                if (!updateTab) {
                    ((LinearLayoutManager) mMusicRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
                break;
        }
    }

    private void updateMusicTabNotScroll(int index) {
        updateMusicTab(index, true, 0);
    }

    /**
     * The overlay shows only when requested, when networking SR is not hidden, and outside AI mode
     * except for an SR template. With SR2 the watermark view is INVISIBLE, so it keeps its layout
     * space.
     */
    private void updateSportOverlayVisibility(boolean showSportAddition) {
        boolean shouldShowSport = showSportAddition
                && !shouldHideNetworkingPanoramaSr()
                && (!mIsAiWorkshopMode || isPanoramaTemplateSrEnabled());
        ViewUtils.fillVisibleOrGone(shouldShowSport, mSportHandlerView);
        if (mSportHandlerViewWater == null) {
            return;
        }

        if (!shouldShowSport) {
            mSportHandlerViewWater.setVisibility(View.GONE);
        } else if (shouldUsePanoramaSr2()) {
            mSportHandlerViewWater.setVisibility(View.INVISIBLE);
        } else {
            mSportHandlerViewWater.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 360 视频处于 VR 模式且非全景模板模式时显示 VR 操作按钮
     */
    private void updateVrOverlayActionsVisibility() {
        if (mVrOverlayActionsLayout == null) {
            return;
        }

        boolean showVrOverlayActions = mIs360Video
                && mVideo360Mode == Mode360.VR_VIEW
                && !mIsPanoramaTemplateMode;
        mVrOverlayActionsLayout.setVisibility(showVrOverlayActions ? View.VISIBLE : View.GONE);
    }

    static String getVideoCoverPath(VideoFilterActivity videoFilterActivity) {
        return videoFilterActivity.mVideoCoverPath;
    }

    /**
     * Pauses only a playing player, but always stops the pointer and the poll.
     */
    private void videoPause() {
        AbsMediaPlayerLib player = getMediaPlayer();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        cancelPointerAnim();
    }


    /**
     * 播放进度轮询，到达裁剪终点后从裁剪起点重新播放
     */
    private void videoProgressUpdate() {
        // Polled every 100 ms via message 8. Restarts from the window start when the position
        // reaches the right edge or falls to 0 after at least 500 ms, and stops polling after 15
        // polls at 0; it also feeds the play time to the 360 watermark.
        mUiHandler.removeMessages(8);
        AbsMediaPlayerLib apPlayer = mPlaySurfaceView == null ? null : mPlaySurfaceView.getMediaPlayer();

        // if mediaplayer is null, return.
        if (apPlayer == null) {
            VLog.w(TAG, "videoProgressUpdate stop: player is null");
            return;
        }

        // 刷新水印上的播放时间
        long currentPosition = apPlayer.getCurTime();
        if (mCurrent360View != null && !StringUtils.isEmpty(mSrcVideoPath)) {
            VideoWatermarkHelper.applyPlaybackTimeByPath(mCurrent360View, VideoWatermarkHelper.isEnabled(), mSrcVideoPath, currentPosition);
        }
        long tempRightProgress = getAdjustRightProgress();

        boolean cropEnded = currentPosition >= tempRightProgress;
        // 播放位置回到 0 而上次位置 >= 500ms 时，视为已播放到结尾
        boolean cropStuck = currentPosition <= 0 && mLastCropPlayPosition >= 500;
        if (cropEnded || cropStuck) {
            mCropStuckPollCount = 0;
            // restart
            VLog.v(TAG, "currentPosition " + currentPosition + " tempRightProgress " + tempRightProgress + " mLeftProgress " + mLeftProgress + ", restart");
            // Play, seek and music replay together restart the window with its music.
            apPlayer.play();
            apPlayer.seekTo(mLeftProgress);
            musicFilterView.replay();
            updateCropTime(mLeftProgress, mRightProgress);
            cancelPointerAnim();
            animVideoPointer();
            mLastCropPlayPosition = -1;
            mUiHandler.sendEmptyMessageDelayed(8, 100);
        } else {
            if (currentPosition <= 0) {
                mCropStuckPollCount++;
                if (mCropStuckPollCount >= 15) {
                    // 连续 15 次位置为 0，停止轮询
                    VLog.w(TAG, "videoProgressUpdate stop: playback stuck at 0 for " + mCropStuckPollCount + " polls");
                    return;
                }
            } else {
                mLastCropPlayPosition = currentPosition;
                mCropStuckPollCount = 0;
            }
            mUiHandler.sendEmptyMessageDelayed(8, 100);
        }
    }

    /**
     * 拖动并播放视频
     */
    private void videoSeekTo(long position, LocalMusicBean mCurAac, boolean isDetail) {
        // Seeks instead of restarting and is ignored while dragging; music restarts from its saved
        // start, with its saved end only when isDetail.
        if (mIsSeeking) {
            return;
        }

        if (mPlaySurfaceView == null) {
            return;
        }

        bindCurrent360SurfaceToPlayer();
        mPlaySurfaceView.seekTo(position);
        if (mCurAac != null) {
            musicFilterView.play(mCurAac.path, (int) (mCurAac.start), isDetail ? (int) (mCurAac.end) : 0);
        }

        cancelPointerAnim();
        animVideoPointer();
    }

    /**
     * 360 画面就绪后从指定位置开始播放
     */
    private void videoStart(final long position) {
        // Plays without a music range; the current music starts at its beginning.
        if (mIsSeeking) {
            return;
        }

        if (mPlaySurfaceView == null) {
            return;
        }


        playWhen360SurfaceReady(() -> playVideoWithMusic(position));
    }

    /**
     * 停止视频和音乐播放
     */
    private void videoStop() {
        // Stops video and music; the music view is left alone while finishing, where onPause
        // releases the music player.
        AbsMediaPlayerLib player = getMediaPlayer();
        if (player != null) {
            player.stop();
        }
        if (!isFinishing()) {
            musicFilterView.stop();
        }

        cancelPointerAnim();
    }

    static int getVideoDuration(VideoFilterActivity videoFilterActivity) {
        return videoFilterActivity.mVideoDuration;
    }

    static VideoThumbAdapter getVideoThumbAdapter(VideoFilterActivity videoFilterActivity) {
        return videoFilterActivity.mVideoThumbAdapter;
    }

    static MusicFilterView getMusicFilterView(VideoFilterActivity videoFilterActivity) {
        return videoFilterActivity.musicFilterView;
    }


    static int getOftenUseMusicCount(VideoFilterActivity videoFilterActivity) {
        return videoFilterActivity.oftenUseMusicCount;
    }

    /**
     * Reacts only to the sport-track message for this source, registered in onCreate for SR
     * templates, by posting a reload; super handles the message in every case.
     */
    @Override
    public boolean msgArrival(int what, Object arg) {
        if (18874387 != what || !(arg instanceof String)
                || !TextUtils.equals(mSrcVideoPath, (String) arg) || mUiHandler == null) {
            return super.msgArrival(what, arg);
        }
        mUiHandler.post(() -> reloadSportDataIfActive());
        return super.msgArrival(what, arg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // useOftenFirst is read by onResume, which runs after this returns.
        if(resultCode == RESULT_OK){
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                useOftenFirst = bundle.getBoolean(StartActivityHelper.USE_OFTEN_FIRST, false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        showExitFilterDialog();
    }

    /**
     * The AI confirm opens the panorama result or AI creation; the normal confirm saves the SR
     * style on a worker, then crops and shares.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            showExitFilterDialog();
        } else if (id == R.id.btn_ai_workshop_back) {
            showExitFilterDialog();
        } else if (id == R.id.btn_confirm) {
            if (mIsAiWorkshopMode) {
                cropAndStartAiCreating();
                return;
            }
            AsyncUtils.execute(this::saveSRStyle, success -> onCropConfirmed(success));
        } else if (id == R.id.btn_ai_workshop_confirm) {
            if (mIsPanoramaTemplateMode) {
                confirmPanoramaTemplateClip();
                return;
            }
            cropAndStartAiCreating();
        } else if (id == R.id.btn_more_music) {
            // The music picker is limited to the window length, at most 30 s.
            StartActivityHelper.routeToMoreMusicForResult(this, Math.min(30000L, mCropVideoDuration));
        } else if (id == R.id.btn_more_sr_type) {
            PiStoreIntents.routeToPiStoreDetail(this, "srSkin", "");
        } else if (id == R.id.btn_quality) {
            mIsKeepQuality = !mIsKeepQuality;
            DrawableUtils.updateLeftDrawable(this, mBtnQuality, mIsKeepQuality ? R.drawable.ic_checkbox_quality_sel : R.drawable.ic_checkbox_quality_nor);
        } else if (id == R.id.btn_stabilization) {
            if (!isStabilizationTips) {
                isStabilizationTips = true;
                VToast.makeLong(getString(R.string.stabilization_tips));
            }
            mIsStabilization = !mIsStabilization;
            DrawableUtils.updateLeftDrawable(this, mBtnStabilization, mIsStabilization ? R.drawable.ic_checkbox_quality_sel : R.drawable.ic_checkbox_quality_nor);
        } else if (id == R.id.btn_video_filter_crop) {
            if (mTabStatus == 1) {
                return;
            }
            updateBottomViews(1);
        } else if (id == R.id.btn_video_filter_music) {
            if (mTabStatus == 2) {
                return;
            }
            updateBottomViews(2);
        } else if (id == R.id.tv_sr_style) {
            if (mTabStatus == 3) {
                return;
            }
            updateBottomViews(3);
        } else if (id == R.id.tv_dynamic_music) {
            updateMusicTab(1, false, oftenUseMusicCount);
        } else if (id == R.id.tv_rejoice_music) {
            updateMusicTab(2, false, oftenUseMusicCount);
        } else if (id == R.id.tv_leisure_music) {
            updateMusicTab(3, false, oftenUseMusicCount);
        } else if (id == R.id.tv_often_use_music) {
            updateMusicTab(4, false, oftenUseMusicCount);
        } else if (id == R.id.iv_mute || id == R.id.tv_mute) {
            toggleMute();
        } else if (id == R.id.iv_music_tailor) {
            showMusicFilterView();
        }

    }

    /**
     * Initialization order matters: intent, views, then data and listeners; the sport-track
     * registration happens only for SR templates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Redirected launches stop here; onDestroy checks the same flag.
        if (isRedirectedToSplash)
            return;
        setContentView(R.layout.activity_video_filter);
        bean = getIntent().<IntentBean>getParcelableExtra("intentbean");
        initIntent();
        initViews();
        if (isPanoramaTemplateSrEnabled()) {
            AppLib.getInstance().sportsTrackMgr.register(18874387, this);
        }
        initData();
        initListener();
        // Read after initData; the adapter only looks it up when rows bind, after onResume fills
        // the list.
        localMusicBeans = LocalMediaUtils.getLocalDefaultMusic(this);
        // 常用的音乐复制到缓存
        LocalMediaUtils.copyOftenToTemp(this);
    }

    /**
     * Extracts the cover into the default cover path: at the source resolution in AI mode,
     * otherwise at the preview size. The result code is only logged.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadVideoCover(String videoPath) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Integer>() {
            @Override
            protected Integer doInBackground(Object[] params) {
                mVideoCoverPath = VideoOperateService.getDefualtCoverfile(videoPath);
                if (isAiWorkshopMode(VideoFilterActivity.this)) {
                    String resolution = VideoOperateService.getVideoResolution(videoPath,"1920x1080");
                    return VideoOperateService.extractImgFromVideo(videoPath, mVideoCoverPath, resolution, 0f);
                }

                int vWidth = getPlaySurfaceView(VideoFilterActivity.this).getLayoutParams().width;
                int vHeight = getPlaySurfaceView(VideoFilterActivity.this).getLayoutParams().height;
                return VideoOperateService.extractImgFromVideo(videoPath, mVideoCoverPath, vWidth, vHeight, 0L);
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result.intValue() == 1118481) {
                    VLog.e("VideoFilterActivity", "从视频提取图片失败，result = " + result);
                }
            }
        });
    }

    /**
     * Releases in order: pointer, temp thumbs, receiver, sport manager, analysis thread, handler,
     * strip listener, 360 view and player, then copies the temporary often-used music into the
     * often list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRedirectedToSplash) {
            return;
        }
        // 取消指针的动画
        cancelPointerAnim();

        // Deletes the TEMP_THUMB_DIR directory.
        FileUtils.DeleteFolder(TEMP_THUMB_DIR, null);
        unregisterReceiver(mHomeReceiver);
        AppLib.getInstance().sportsTrackMgr.unRegister(this);
        if (mSportHandlerMgr != null){
            mSportHandlerMgr.updateMediaPlayerLib(null);
            mSportHandlerMgr.destroy();
            mSportHandlerMgr = null;
        }

        if (mAnalysisThread != null) {
            mAnalysisThread.stopAnalysis();
            mAnalysisThread = null;
        }
        if (mUiHandler != null) {
            EventHandler.getInstance().removeHandler(mUiHandler);
            mUiHandler.destroy();
            mUiHandler = null;
        }
        if (mVideoThumbRecyclerView != null) {
            mVideoThumbRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        if (mPlaySurfaceView != null) {
            mPending360PlayAction = null;
            release360PreviewView();
            mPlaySurfaceView.destory();
            mPlaySurfaceView = null;
        }
        mVideoMgr.unRegister(this);
        /**** 将临时路径内的内容拷贝一份到常用路径 ****/
        LocalMediaUtils.copyTempToOften(this);

        hideWaitingDialog();
        mWaitingDialog      = null;
    }

    /**
     * Only a finishing screen releases the music player; every pause stops video playback and the
     * GL view.
     */
    @Override
    protected void onPause() {
        if (isFinishing()) {
            musicFilterView.pause();
            MySingleMediaPlayer.getInstance().releaseMediaPlayer();
        }

        super.onPause();

        videoPause();
        pause360PreviewView();
    }

    /**
     * Rebuilds the 360 view when the activity comes back from stopped, keeping its VR angles.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setup360PreviewIfNeeded();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Refills the music list each time, keeping the selection only if the track is still listed,
     * shows a waiting dialog and starts playback after 1 s, with the first often-used track when
     * returning from the music picker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resume360PreviewView();
        mIsInit = false;
        updateMusicItemDownloadStatus();
        final ArrayList<LocalMusicBean> beans = LocalMediaUtils.getLocalDefaultMusicWithOften(VideoFilterActivity.this,5);
        mFilterMusicAdapter.removeAll();
        mFilterMusicAdapter.addListData(beans); // 存入数据
        // Key -1 marks no row; clearSelection skips negative keys.
        FilterMusicAdapter.getItemSelectedMap(mFilterMusicAdapter).put(-1, true);
        FilterMusicAdapter.getItemSelectTypeMap(mFilterMusicAdapter).put(-1, -1);

        // 当前音乐已不在列表中时清除选中
        if (currMusicBean != null) {
            // Tracks are matched by name.
            boolean result = false;
            for (LocalMusicBean musicBean : beans) {
                if (musicBean.name.equals(currMusicBean.name)) {
                    result = true;
                    break;
                }
            }
            if (!result) {
                currMusicBean = null;
                mFilterMusicAdapter.clearSelection();
            }
        }

        oftenUseMusicCount = LocalMediaUtils.getOftenUseMusicCount(this);
        final boolean oftenTagHasData = oftenUseMusicCount > 0;
        // 设置常用tag是否可见
        mMusicRecyclerView.scrollBy(1,0);

        oftenUseTab.setVisibility(oftenTagHasData ? View.VISIBLE : View.GONE);
        showWaitingDialog();
        // Set by onActivityResult: the first often-used track is applied, and a copy with its end
        // reset to 0 is saved to both often-used lists.
        if (useOftenFirst) {
            LocalMusicBean useTabMusicBean;
            ArrayList<LocalMusicBean> oftenUseMusicList = LocalMediaUtils.getPrefMusicList(this, "often_use_music_list");
            if (!oftenUseMusicList.isEmpty()) {
                useTabMusicBean = oftenUseMusicList.get(0);
                currMusicBean = useTabMusicBean;
                mMixAudioName = currMusicBean.name;
                useTabMusicBean = useTabMusicBean.clone();
                useTabMusicBean.end  = 0 ; // 将 end设置成0
                LocalMediaUtils.saveToPref(this, "often_use_music_list", useTabMusicBean);
                LocalMediaUtils.saveToPref(this, "often_use_music_temp_list", useTabMusicBean);
            }

            // Position 0 is the head of the often-used section.
            lastSelectPosition = 0;
            isSelectItemDownload = true;
            mFilterMusicAdapter.setSelectedPosition(lastSelectPosition);
            mMusicRecyclerView.scrollToPosition(lastSelectPosition);
            updateMusicTabNotScroll(4);
            mUiHandler.postDelayed(() -> resumePlayWithMusic(), 1000);
            useOftenFirst = false;
        } else {
            mUiHandler.postDelayed(() -> resumePlay(), 1000);
        }

        // The music view is told the window length, at most 30 s.
        long duration = Math.min(30000, mCropVideoDuration);
        musicFilterView.setVideoDuration(duration);
        musicFilterView.setVideoReplayAction(() -> replayIfNotSeeking());
    }

    /**
     * Playback stops here; onResume's delayed start begins it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        videoStop();
    }

    /**
     * The first argument is the play start in ms; the call is dropped while seeking or after
     * teardown.
     */
    private void videoStart(final long delay, final LocalMusicBean beanInfo,final boolean isReplay) {
        if (mIsSeeking) {
            return;
        }
        if (mPlaySurfaceView == null) {
            return;
        }
        playWhen360SurfaceReady(() -> playVideoWithMusicRange(delay, beanInfo, isReplay));
    }

    /**
     * Music list adapter keyed by adapter position: itemSelectedMap marks selected rows, and
     * lastSelectedPosition is the single selected row or -1.
     */
    final class FilterMusicAdapter extends BaseRecyclerAdapter<LocalMusicBean> {
        private SparseBooleanArray itemSelectedMap;
        private SparseIntArray itemSelectTypeMap; // 选中的类型需要存到一个列表，而不是直接替换item
        private int lastSelectedPosition = -1;

        static SparseIntArray getItemSelectTypeMap(FilterMusicAdapter adapter) {
            return adapter.itemSelectTypeMap;
        }

        static SparseBooleanArray getItemSelectedMap(FilterMusicAdapter adapter) {
            return adapter.itemSelectedMap;
        }

        /**
         * A row coming back on screen gets its spin animation again when it is the selected one;
         * other rows lose theirs.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            VLog.v("VideoFilterActivity", "onViewAttachedToWindow;position" + holder.getAdapterPosition());
            super.onViewAttachedToWindow(holder);

            final int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == lastSelectedPosition) {
                if (adapterPosition == -1) {
                    return;
                }
                startMusicPlayAnim(holder.getImageView(R.id.iv_music_item), holder.getImageView(R.id.iv_music_playing), adapterPosition);
            } else {
                holder.getImageView(R.id.iv_music_item).clearAnimation();
                holder.getImageView(R.id.iv_music_playing).clearAnimation();
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewDetachedFromWindow(holder);

        }

        /**
         * 开启音乐旋转动画
         * @param musicCd 音乐碟片
         * @param musicPlay 播放按钮
         * @param position 位置
         */
        void startMusicPlayAnim(ImageView musicCd, ImageView musicPlay, int position) {
            // One 7.2 s endless rotation is shared by the disc and the playing marker, and set
            // only on views that have no animation yet.
            VLog.v("VideoFilterActivity", "musicPlayAnimStart");
            RotateAnimation animation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(7200);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());  // 设置匀速动画
            VLog.v("VideoFilterActivity", "animation:" + musicCd.getAnimation() + "position:" + position);
            if (musicCd.getAnimation() == null) {
                musicCd.setAnimation(animation);
            }
            if (musicPlay.getAnimation() == null) {
                musicPlay.setAnimation(animation);
            }
        }

        private Context context;
        FilterMusicAdapter(Context context, List<LocalMusicBean> data) {
            super(context, R.layout.video_filter_music_list_item, data);
            this.context = context;
            itemSelectedMap = new SparseBooleanArray();
            itemSelectTypeMap = new SparseIntArray();
        }

        /**
         * Selects position, unselects the previous row, and shows the music trim button.
         */
        void setSelectedPosition(int position) {
            itemSelectedMap.put(position, true);
            if (lastSelectedPosition != position) {
                itemSelectedMap.put(lastSelectedPosition, false);
            }
            notifyItemChanged(position);
            notifyItemChanged(lastSelectedPosition);
            lastSelectedPosition = position;
            // 显示剪辑的图标
            getIvMusicTailor(VideoFilterActivity.this).setVisibility(View.VISIBLE);
        }

        /**
         * 清除选中的item
         */
        void clearSelection() {
            // The loop walks the stored keys of the sparse map; the -1 key put in onResume is not
            // a row and is skipped.
            for(int i=0; i<itemSelectedMap.size(); i++) {
                int key = itemSelectedMap.keyAt(i);
                if (key >= 0 && itemSelectedMap.valueAt(i)) {
                    itemSelectedMap.put(key, false);
                    notifyItemChanged(key);
                    lastSelectedPosition = -1;
                    // 隐藏剪辑的图标
                    getIvMusicTailor(VideoFilterActivity.this).setVisibility(View.GONE);
                    break;
                }
            }
        }

        /**
         * Tapping the selected row unselects it; any other row becomes the only selected one.
         */
        void toggleSelection(int position) {
            if (itemSelectedMap.get(position)) {
                itemSelectedMap.put(position, false);
                notifyItemChanged(position);
                lastSelectedPosition = -1;
                getIvMusicTailor(VideoFilterActivity.this).setVisibility(View.GONE);
            } else {
                itemSelectedMap.put(position, true);
                if (lastSelectedPosition != position) {
                    itemSelectedMap.put(lastSelectedPosition, false);
                }
                notifyItemChanged(position);
                notifyItemChanged(lastSelectedPosition);
                lastSelectedPosition = position;
                getIvMusicTailor(VideoFilterActivity.this).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Binds a row: cover from coverPath or the built-in image matched by name, selection look
         * and marquee, download icons, and a divider after each group's last item except the
         * list's last.
         */
        @Override
        public void convert(BaseRecyclerViewHolder holder, final int position, LocalMusicBean item) {
            VLog.v("VideoFilterActivity", "convert;position" + position);
            CircleImageView ivMusicItem = ((CircleImageView) holder.itemView.findViewById(R.id.iv_music_item));
            MarqueeTextView tvMusicName = holder.getView(R.id.tv_music_name);
            View musicItemDivider = holder.getView(R.id.video_filter_music_item_divider);
            ImageView ivMusicMask = holder.getImageView(R.id.iv_music_mask);
            ImageView ivMusicPlaying = holder.getImageView(R.id.iv_music_playing); // 代表播放的位置
            ImageView ivMusicCircle = holder.getImageView(R.id.iv_music_circle);  // 播放的板子
            ImageView ivDownLoad = holder.getImageView(R.id.iv_download); // 下载音乐的图片
            MusicDownloadProgressView downLoadProgressView = holder.getView(R.id.download_progress_view);

            tvMusicName.setText(item.name);
            int imgSrcId = item.imgSrcId;
            // Items without an image id borrow one from the built-in list by name.
            if (imgSrcId == 0) {
                // 获取对应音乐的路径和图片，用于歌单下发的音乐
                for (final Object object : getLocalMusicBeans(VideoFilterActivity.this)) {
                    LocalMusicBean musicBean = (LocalMusicBean) object;
                    if (item.name.equals(musicBean.name)) {
                        imgSrcId = musicBean.imgSrcId;
                        break;
                    }
                }
            }
            // Covers are loaded with Glide without disk caching.
            if (item.coverPath != null && !item.coverPath.isEmpty()) {
                Glide.with(context)
                        .asBitmap()
                        .load(item.coverPath)
                        .placeholder(R.drawable.ic_music_cover_horizontal_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivMusicItem);
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(imgSrcId)
                        .placeholder(R.drawable.ic_music_cover_horizontal_default)   // 如果想要加载中的图片，用这句
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivMusicItem);
            }
            final boolean selected = itemSelectedMap.get(position);
            int selectedType = itemSelectTypeMap.get(position);
            VLog.v("VideoFilterActivity", "itemSelectedMap" + itemSelectedMap.toString() + ":" + itemSelectTypeMap.toString());
            VLog.v("VideoFilterActivity", "convert;position" + position + ":" + selected + ":" + selectedType);
            LocalMusicBean localMusicBean = mData.get(position);

            ivMusicMask.setVisibility(selected ? View.GONE : View.VISIBLE);
            ivMusicPlaying.setVisibility(selected ? View.VISIBLE : View.GONE);
            ivMusicCircle.setVisibility(selected ? View.GONE : View.VISIBLE);
            if (selected) {
                VLog.v("VideoFilterActivity", "ivMusicImage startAnimation");
                startMusicPlayAnim(ivMusicItem, ivMusicPlaying, position);
                if (!tvMusicName.isSelected()) {
                    tvMusicName.setSelected(true);
                    tvMusicName.setScrollEnable(true);
                }
            } else {
                VLog.v("VideoFilterActivity", "ivMusicImage clearAnimation" + position);
                ivMusicItem.clearAnimation();
                tvMusicName.setSelected(false);
                tvMusicName.setScrollEnable(false);
            }

            // 是否展示下载的器
            if (localMusicBean.isDownload) {
                ivDownLoad.setVisibility(View.GONE);
                downLoadProgressView.setVisibility(View.GONE);
            } else {
                ivDownLoad.setVisibility(View.VISIBLE);
                downLoadProgressView.setVisibility(View.VISIBLE);
            }
            musicItemDivider.setVisibility(item.isEnd && position != mData.size()-1 ? View.VISIBLE : View.GONE);
            tvMusicName.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white_full :R.color.color_575B63));
        }
    }

    // Accessors that the nested and anonymous classes call.
    static String getOptFileOf(VideoFilterActivity owner) {
        return owner.getOptFile();
    }

    static PlaySurfaceView getPlaySurfaceView(VideoFilterActivity owner) {
        return owner.mPlaySurfaceView;
    }

    static void invokeDoExposure(VideoFilterActivity owner) {
        owner.doExposure();
    }

    // Names that the nested and anonymous classes call.
    private String getSrcVideoPath() {
        return mSrcVideoPath;
    }

    private boolean isAiWorkshopMode() {
        return mIsAiWorkshopMode;
    }

    static boolean isAiWorkshopMode(VideoFilterActivity owner) {
        return owner.mIsAiWorkshopMode;
    }

    private boolean isNetworkingPanoramaSrHidden() {
        return shouldHideNetworkingPanoramaSr();
    }

    private SportDataPreparationResult getSportDataResult() {
        return prepareSportDataForCrop();
    }

    private boolean isUsingPanoramaSr2() {
        return shouldUsePanoramaSr2();
    }

    private SportHandlerMgr getSportHandlerMgr() {
        return mSportHandlerMgr;
    }

    private void runRouteToAiCreating() {
        routeToAiCreating();
    }

    private void invokeExposure() {
        exposure();
    }

    private boolean fuseSRData() {
        return fuseSRDATA();
    }

    private boolean isSelectedSrInfo(SRInfoBean bean) {
        return isCurrentSrInfo(bean);
    }

    static void refreshMusicTabNotScroll(VideoFilterActivity owner, int index) {
        owner.updateMusicTabNotScroll(index);
    }

    static void showVideoCover(VideoFilterActivity owner, String videoPath) {
        owner.loadVideoCover(videoPath);
    }
}
