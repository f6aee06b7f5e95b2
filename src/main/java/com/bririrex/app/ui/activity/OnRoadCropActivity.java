/*
 * Lets the user pick a sub-range of a local video, previews it in a loop, then crops it and
 * re-encodes it with the sport overlay before saving or sharing. initVariants reads the intent and
 * resolves resolutions, and initView builds the thumbnail strip, range bar, player and overlay.
 * The scroll and range-bar listeners keep mLeftProgress, mRightProgress and mScrollPos in
 * source-video milliseconds, and the pointer animation, time labels and crop all read these
 * fields. Confirm starts a chain of worker threads: cropVideo, then syntheticVideo, an optional
 * blocking zip or mix, a wait for overlay data parsing, joinWaterBitmap, and finally mCallback's
 * zipVideo. mSportVideoOperateListener.onFinish then copies and renames the output and opens the
 * share screen or finishes. mUiHandler messages drive thumbnail delivery, the once-per-second
 * pointer tick and the reset of the total-time colour.
 */
package com.bririrex.app.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SRCardDataUtils;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LocalVideoUtils;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ShareVideoResolutionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.video.AnalysisFrameThread;
import com.bririrex.app.ui.video.VideoThumbAdapter;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.VideoThumbSpacingItemDecoration;
import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;

/**
 * 剪辑界面
 */
public class OnRoadCropActivity extends BaseAbsActivity {

    private static final String TAG = "OnRoadCropActivity";

    /**
     * Message codes handled by mUiHandler. SEEK_BAR_ANALYSIS_THUMB expects a VideoThumbItem in obj
     * and the thumbnail index in arg1. SEEK_BAR_POINTER_UPDATE drives the playback loop check.
     * TOTAL_CROP_TIME_CHANGE_COLOR turns the total-time label white again.
     */
    private static final int SEEK_BAR_POINTER_UPDATE = 8;
    private static final int SEEK_BAR_ANALYSIS_THUMB = 16;
    private static final int TOTAL_CROP_TIME_CHANGE_COLOR = 32;
    /**
     * Number of thumbnails that fill the visible bar. For videos longer than MAX_CROP_DURATION the
     * strip grows in proportion, so each thumbnail still covers about 3000 ms (30000 / 10).
     */
    private static final int MAX_SEEK_BAR_THUMB_COUNT = 10;
    /**
     * These three are pixel sizes converted from dp in initSeekBar. They are static, so they stay
     * 0 until initSeekBar runs and are shared by every instance; the scroll and pointer math
     * depends on them.
     */
    private static int SEEK_BAR_SCREEN_MARGIN;
    private static int SEEK_BAR_HEIGHT;
    private static int SEEK_BAR_CROP_WIDTH;

    /**
     * A span from 5000 to 5999 ms shows as 5 s after the integer division in updateCropTotalTime.
     * This window is the one that triggers the red minimum-length hint and disables the bar for
     * videos of that length.
     */
    private static final long MIN_CROP_DURATION = 5 * 1000;
    private static final long MIN_CROP_DURATION_RANGE = MIN_CROP_DURATION + 999;
    /**
     * Same idea at the top end: spans from 30000 to 30999 ms display as 30 s and flash the
     * total-time label red as the maximum-length hint.
     */
    private final long MAX_CROP_DURATION_RANGE = 30 * 1000 + 999;
    private final long MAX_CROP_DURATION = 30 * 1000;

    private VideoOperateService mVideoMgr;
    private String srcVideoPath;
    private String shareSrcVideoPath;
    private String videoCoverPath;
    private long videoDuration;
    private String videoResolution;
    private String mZipOutputFile;
    private long topicId;
    private String mZipOutputFileWhenOverlay;
    private String mZipOutputMixFileWhenOverlay;
    private String mMixAudioPath;
    private boolean mIsCropSuccess;
    private boolean mIsZipSuccess;
    private boolean mIsZipWhenOverlay; // 添加贴纸或水印的时候是否正在zip视频
    private boolean mIsMixWhenOverlay; // 混合音乐并在添加完贴纸或水印之后是否正在mix视频
    private String mTargetCropFile;
    private String mCropVideoCoverPath;
    private boolean mIsShareVideo;
    /**
     * Defaults to on. It controls overlay visibility, whether syntheticVideo zips before fusing,
     * the parser wait loop, the saved-file prefix, and it alone makes isEdited true.
     */
    private boolean mIsSrOpen = true;
    private boolean mIsEncodeEx;
    private long mCropVideoDuration;
    private boolean isFromSameCity;
    private int mVideoQuality = 0;
    private String mDefaultResolution = "1920x1080";

    private ImageView ivBack;
    private TextView tvConfirm;
    private VVideo originVideo;
    private boolean isMute;
    private boolean isPreSr;
    private boolean isOpenSport;
    private boolean isFromTopic;
    private boolean isVideo;
    private boolean isKeepQuality;
    /**
     * Stays true until the first onResume, so the updateCropTotalTime call made from initSeekBar
     * does not flash the red hint on screen entry.
     */
    private boolean mIsInit = true;
    private TextView mBtnQuality;
    private ViewGroup mPlayerLayout;
    private PlaySurfaceView mPlaySurfaceView;
    private ViewGroup mSrAndQualityLayout;
    private TextView mTvCropTotalTime;
    private TextView mTvCropStartTime;
    private TextView mTvCropEndTime;
    private RangeSeekBar mRangeSeekBar;
    private ViewGroup mRangeSeekParentLayout;
    private boolean mIsWillChangeCropTimeColor;
    private RecyclerView mVideoThumbRecyclerView;
    private VideoThumbAdapter mVideoThumbAdapter;
    private long mLeftProgress; // 左边刻度的进度
    private long mRightProgress; // 右边刻度的进度
    /**
     * Offset in ms of the window the range bar shows, derived from the thumbnail strip scroll. The
     * bar's own values run from 0 to the window length, and adding this converts them to
     * source-video time.
     */
    private long mScrollPos;
    /**
     * mAverageMsPx is measured over the whole thumbnail strip width, while mAveragePxMs is
     * measured over the visible bar width against the initial right progress. Scroll math uses the
     * first; the pointer animation uses the second.
     */
    private float mAverageMsPx; //每像素的毫秒数
    private float mAveragePxMs; //每毫秒的像素数
    private ImageView mIvVideoPointer;
    private ValueAnimator mVideoPointerAnimator;
    private boolean mIsSeeking;
    private boolean mIsPressedSeekBarLeftThumb; // 用以大文件动画变量
    private LinearLayout mRangeSeekBarLayout;
    private SportHandlerView mSportHandlerView;
    private SportHandlerView mSportHandlerViewWater;
    private AnalysisFrameThread mAnalysisThread;
    private RelativeLayout musicTitleLayout;
    private FileOperateProgressDialog mSaveVideoFilterDialog;
    private WaitingDialog mWaitingDialog;
    private SportHandlerMgr mSportHandlerMgr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_road_crop;
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(v -> finish());

        // Only videos longer than MAX_CROP_DURATION can scroll the strip. While a drag or fling is
        // active, mIsSeeking is set so videoSeekTo and videoStart ignore calls. When scrolling
        // settles, playback seeks to the new left edge and the pointer animation restarts.
        mVideoThumbRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag must be cleared before videoSeekTo, because that method returns early
                // while mIsSeeking is true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mIsSeeking = false;
                    videoSeekTo(mLeftProgress, false);
                } else {
                    mIsSeeking = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll callbacks that arrive while no user scroll is in progress are ignored, so
                // they cannot move the crop range.
                if (!mIsSeeking) {
                    return;
                }
                int scrollX = getScrollXDistance(recyclerView);
                AbsMediaPlayerLib mediaPlayer = getMediaPlayer();
                if (mediaPlayer.isPlaying()) {
                    videoPause();
                }
                // Converts strip pixels to ms. The margin plus crop-handle width is added to the
                // raw distance from getScrollXDistance before scaling. Example: mAverageMsPx 36.6
                // and a pixel sum of 500 give mScrollPos 18300 ms, which shifts both ends of the
                // selected range.
                mScrollPos = (long) (mAverageMsPx * (SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH + scrollX));
                // A negative sum is clamped to 0 so playback never seeks before the start of the
                // video.
                mLeftProgress = mRangeSeekBar.getSelectedMinValue() + mScrollPos < 0 ? 0 : mRangeSeekBar.getSelectedMinValue() + mScrollPos;
                // When the left end is clamped to 0, the right end uses the bar's own value
                // without the offset. Otherwise it gets the same offset as the left end.
                mRightProgress = mLeftProgress == 0 ? mRangeSeekBar.getSelectedMaxValue() : mRangeSeekBar.getSelectedMaxValue() + mScrollPos;

                VLog.v(TAG, "-----mAverageMsPx----->>>>>>" + mAverageMsPx);
                VLog.v(TAG, "-----scrollX----->>>>>>" + scrollX);
                VLog.v(TAG, "-----scrollPos----->>>>>>" + mScrollPos);
                VLog.v(TAG, "-----mRangeSeekBar.getSelectedMinValue()----->>>>>>" + mRangeSeekBar.getSelectedMinValue());
                VLog.v(TAG, "-----mRangeSeekBar.getSelectedMaxValue()----->>>>>>" + mRangeSeekBar.getSelectedMaxValue());
                VLog.v(TAG, "-----scroll leftProgress----->>>>>>" + mLeftProgress);
                VLog.v(TAG, "-----scroll rightProgress----->>>>>>" + mRightProgress);
                VLog.v(TAG, "-----cropDuration----->>>>>>" + (mRightProgress - mLeftProgress));

                // Seeks the player directly rather than through videoSeekTo, because mIsSeeking is
                // true here and videoSeekTo would return without seeking.
                mediaPlayer.seekTo(mLeftProgress);
                updateCropTime(mLeftProgress, mRightProgress);
                updateCropTotalTime(mLeftProgress, mRightProgress);
            }
        });

        // minValue and maxValue are relative to the bar's window, so mScrollPos is added to turn
        // them into source time. Only the left end is clamped at 0. The pressed thumb is
        // remembered because animVideoPointer uses it to pick the pointer end margin.
        mRangeSeekBar.setOnRangeSeekBarChangeListener((bar, minValue, maxValue, action, isMin, pressedThumb) -> {
            mLeftProgress = minValue + mScrollPos >= 0 ? minValue + mScrollPos : 0;
            mRightProgress = maxValue + mScrollPos;
            mIsPressedSeekBarLeftThumb = pressedThumb == RangeSeekBar.Thumb.MIN;

            VLog.v(TAG, "-----drag minValue----->>>>>>" + minValue);
            VLog.v(TAG, "-----drag maxValue----->>>>>>" + maxValue);
            VLog.v(TAG, "-----drag leftProgress----->>>>>>" + mLeftProgress);
            VLog.v(TAG, "-----drag rightProgress----->>>>>>" + mRightProgress);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Touch-down pauses playback and stops the pointer. mIsSeeking is switched on
                    // only once movement starts.
                    mIsSeeking = false;
                    videoPause();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A pending delayed colour reset is run at once, so the label turns white as
                    // dragging continues. updateCropTotalTime below may set it red again if the
                    // span is back at a limit.
                    if (mIsWillChangeCropTimeColor) {
                        mUiHandler.removeMessages(TOTAL_CROP_TIME_CHANGE_COLOR);
                        mUiHandler.sendEmptyMessage(TOTAL_CROP_TIME_CHANGE_COLOR);
                        mIsWillChangeCropTimeColor = false;
                    }

                    mIsSeeking = true;
                    AbsMediaPlayerLib mediaPlayer = getMediaPlayer();
                    if (mediaPlayer != null) {
                        // Previews the frame under whichever thumb is being dragged: the left end
                        // for the MIN thumb, the right end otherwise.
                        mediaPlayer.seekTo(pressedThumb == RangeSeekBar.Thumb.MIN ? mLeftProgress : mRightProgress);
                    }
                    updateCropTime(mLeftProgress, mRightProgress);
                    updateCropTotalTime(mLeftProgress, mRightProgress);
                    break;

                case MotionEvent.ACTION_UP:
                    mIsSeeking = false;
                    // On release the span is stored, and playback jumps to the new left end, which
                    // also restarts the pointer animation.
                    mCropVideoDuration = mRightProgress - mLeftProgress;
                    videoSeekTo(mLeftProgress, false);
                    updateCropTime(mLeftProgress, mRightProgress);
                    updateCropTotalTime(mLeftProgress, mRightProgress);
                    VLog.v(TAG, "-----cropDuration----->>>>>>" + mCropVideoDuration);
                    break;
            }
        });

        // Crops exactly the range currently held in the progress fields, with the duration passed
        // as right minus left.
        tvConfirm.setOnClickListener(v -> cropVideo(mLeftProgress, mRightProgress, (mRightProgress - mLeftProgress)));
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        isFromTopic = intent.getBooleanExtra("topic_intent", false);
        topicId = intent.getLongExtra("topic_id", 0);
        isOpenSport = intent.getBooleanExtra("extra_is_open_sport", false);
        isPreSr = intent.getBooleanExtra("key_is_pre_sr", false);
        isVideo = intent.getBooleanExtra("extra_video_flag", false);
        srcVideoPath = intent.getStringExtra("key_src_video_path");
        isKeepQuality = intent.getBooleanExtra("is_keep_quality", false);
        isMute = intent.getBooleanExtra("key_is_mute", false);
        mMixAudioPath = intent.getStringExtra("key_mix_audio_path");
        mIsCropSuccess = intent.getBooleanExtra("key_is_crop_success", false);
        mTargetCropFile = intent.getStringExtra("key_target_crop_file");
        videoResolution = intent.getStringExtra("key_video_resolution");
        mIsShareVideo = intent.getBooleanExtra("key_is_share_video", false);
        videoCoverPath = getIntent().getStringExtra("extra_video_cover");

        shareSrcVideoPath = intent.getStringExtra("extra_src_video_path");
        videoDuration = intent.getLongExtra("extra_video_duration", 0);
        isFromSameCity = intent.getBooleanExtra("key_same_city_intent", false);
        // The returned value is not stored.
        intent.getStringExtra("extra_local_video_path");

        // Computed here while mIsEncodeEx is still false, so getZipOutFile returns the
        // getSrcVideoTargetName path unchanged. getOptFile picks mTargetCropFile or srcVideoPath
        // depending on the key_is_crop_success extra.
        mZipOutputFile = getZipOutFile();

        VLog.v(TAG, "videoResolution:" + videoResolution);

        // videoResolution is replaced by the resolved source resolution, and all later
        // output-resolution choices start from it. mVideoQuality, derived from the same value, is
        // read by initVideo to size the player.
        String sourceResolution = ShareVideoResolutionUtils.resolveSourceResolution(srcVideoPath, videoResolution);
        videoResolution = sourceResolution;
        mDefaultResolution = ShareVideoResolutionUtils.resolveOutputResolution(srcVideoPath, sourceResolution, false);
        mVideoQuality = VideoOperateService.getVideoQualityByRelution(sourceResolution);

        VLog.v(TAG, "sourceResolution:" + videoResolution + ", defaultResolution:" + mDefaultResolution + ", videoQuality:" + mVideoQuality);

        // The database record is preferred and LocalVideoUtils is the fallback. The return value
        // reports whether either found the video; initSr and getSaveFileFilterPath later read
        // originVideo.srInfo.
        originVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(srcVideoPath);
        if (originVideo == null) {
            originVideo = LocalVideoUtils.getAdminVVideo(srcVideoPath);
        }
        return originVideo == null ? false : true;
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black_full));

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        ivBack = findViewById(R.id.iv_back);
        tvConfirm = findViewById(R.id.tv_confirm);
        ivBack.setColorFilter(Color.WHITE);

        mSportHandlerView = findViewById(R.id.shv_save_and_share);
        mSportHandlerViewWater = findViewById(R.id.shv_save_and_share_water);
        mPlayerLayout = findViewById(R.id.video_filter_player_layout);
        mPlaySurfaceView = findViewById(R.id.play_surface_view);
        mSrAndQualityLayout = findViewById(R.id.rl_sr_and_quality_layout);
        mBtnQuality = findViewById(R.id.btn_quality);
        mTvCropTotalTime = findViewById(R.id.tv_crop_video_total_time);
        mTvCropStartTime = findViewById(R.id.tv_crop_start_time);
        mTvCropEndTime = findViewById(R.id.tv_crop_end_time);
        mRangeSeekParentLayout = findViewById(R.id.range_seek_parent_layout);
        mVideoThumbRecyclerView = findViewById(R.id.video_thumb_recycler_view);
        mIvVideoPointer = findViewById(R.id.iv_video_pointer);
        mRangeSeekBarLayout = findViewById(R.id.ll_range_seek_layout);
        musicTitleLayout = findViewById(R.id.music_title_layout);

        // Order matters. initSeekBar reads videoDuration from initVariants and creates
        // mRangeSeekBar, which initListener uses. initSr wraps the player that mPlaySurfaceView
        // already holds.
        initSeekBar();
        initVideo();
        initSr();
    }

    /**
     * 初始化缩略图列表与范围选择条，超过 30 秒的视频缩略图列表可横向滚动
     */
    private void initSeekBar() {

        // Fills the static pixel sizes from dp before any width below is computed from them.
        SEEK_BAR_SCREEN_MARGIN = DisplayUtils.dip2px(this, 42);
        SEEK_BAR_HEIGHT = DisplayUtils.dip2px(this, 60);
        SEEK_BAR_CROP_WIDTH = DisplayUtils.dip2px(this, 15);
        boolean isOutOfTime = false;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen at 3x density has a 126 px margin, so the bar is 1080 -
        // 252 = 828 px wide and each of the 10 thumbnails is 82 px.
        int seekBarWidth = screenWidth - SEEK_BAR_SCREEN_MARGIN * 2;
        int itemWidth = seekBarWidth / MAX_SEEK_BAR_THUMB_COUNT;
        int itemHeight = SEEK_BAR_HEIGHT;
        int totalThumbCount = MAX_SEEK_BAR_THUMB_COUNT;
        int thumbListRecyclerWidth = seekBarWidth;
        mVideoThumbRecyclerView.setHasFixedSize(true);

        ControlScrollableManager layoutManager = new ControlScrollableManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal scrolling of the strip is allowed only when the video is longer than the 30 s
        // window.
        if (videoDuration > MAX_CROP_DURATION) {
            layoutManager.setCanScrollHorizontally(true);
        } else {
            layoutManager.setCanScrollHorizontally(false);
        }
        mVideoThumbRecyclerView.setLayoutManager(layoutManager);

        if (videoDuration > MAX_CROP_DURATION) {
            isOutOfTime = true;
            // Example: a 90000 ms video gives ratio 3, so 30 thumbnails and an 82 * 30 = 2460 px
            // strip. The decoration spaces the strip using the margin plus crop width.
            float ratio = videoDuration / (float) MAX_CROP_DURATION;
            totalThumbCount = (int) (MAX_SEEK_BAR_THUMB_COUNT * ratio);
            thumbListRecyclerWidth = itemWidth * totalThumbCount;
            int rightMargin = SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH;
            mVideoThumbRecyclerView.addItemDecoration(new VideoThumbSpacingItemDecoration(rightMargin, totalThumbCount));
        } else {
            // For short videos the strip does not scroll, so it is inset by margin plus crop width
            // on both sides to sit inside the range bar's handles. The cast assumes the strip's
            // parent is a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoThumbRecyclerView.getLayoutParams();
            if (params != null) {
                params.leftMargin = SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH;
                params.rightMargin = SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH;
                mVideoThumbRecyclerView.setLayoutParams(params);
            }
        }

        if (isOutOfTime) {
            mRangeSeekBar = new RangeSeekBar(this, 0L, MAX_CROP_DURATION);
            mRangeSeekBar.setSelectedMinValue(0L);
            mRangeSeekBar.setSelectedMaxValue(MAX_CROP_DURATION);
        } else {
            mRangeSeekBar = new RangeSeekBar(this, 0L, videoDuration);
            mRangeSeekBar.setSelectedMinValue(0L);
            mRangeSeekBar.setSelectedMaxValue(videoDuration);

            // A video between 5000 and 5999 ms is already at the minimum span, so the bar is
            // disabled and the whole clip is used.
            if (videoDuration >= MIN_CROP_DURATION && videoDuration <= MIN_CROP_DURATION_RANGE) {
                mRangeSeekBar.setEnabled(false);
            }
        }
        // The bar will not let the two thumbs get closer than 5000 ms apart.
        mRangeSeekBar.setMin_cut_time(MIN_CROP_DURATION);
        mRangeSeekBarLayout.removeAllViews();
        mRangeSeekBarLayout.addView(mRangeSeekBar);

        // Needed so the listener receives ACTION_MOVE updates while dragging, which drive live
        // seeking and label updates.
        mRangeSeekBar.setNotifyWhileDragging(true);

        /**
         * 视频左右指针动画与开始 seek 位置计算逻辑
         */
        mAverageMsPx = videoDuration * 1.0f / thumbListRecyclerWidth;
        // Example for 90000 ms: mAverageMsPx = 90000 / 2460 ≈ 36.6 ms per strip pixel, and
        // mAveragePxMs = 828 / 30000 ≈ 0.0276 px per ms across the bar.
        mLeftProgress = 0;
        if (isOutOfTime) {
            mRightProgress = MAX_CROP_DURATION;
        } else {
            mRightProgress = videoDuration;
        }
        // Scaled against the initial right end, which is the full visible window, so 0 to
        // mRightProgress maps exactly onto the bar width.
        mAveragePxMs = (seekBarWidth * 1.0f / mRightProgress);
        mCropVideoDuration = mRightProgress;

        updateCropTime(0, mRightProgress);
        updateCropTotalTime(mLeftProgress, mRightProgress);

        // The adapter starts with totalThumbCount slots. Frames are filled in later through
        // SEEK_BAR_ANALYSIS_THUMB messages, with the slot index in arg1.
        mVideoThumbAdapter = new VideoThumbAdapter(this, itemWidth, totalThumbCount);
        mVideoThumbRecyclerView.setAdapter(mVideoThumbAdapter);

        // The frame thread gets a content URI string, the thumbnail pixel size, the range 0 to
        // videoDuration and the slot count, plus mUiHandler for its results.
        String url = FileCompatUtils.getContentUri(this, srcVideoPath, true).toString();
        mAnalysisThread = new AnalysisFrameThread(this, url, mUiHandler, itemWidth, itemHeight, 0, videoDuration, totalThumbCount);
        mAnalysisThread.start();
    }

    /**
     * Sets up the overlay views: one shown over the player, and a second one marked for synthesis.
     * Both are sized to the player's 16:9 frame and handed to SportHandlerMgr with the player so
     * it can start parsing overlay data for the source video.
     */
    private void initSr() {
        mVideoMgr = AppLib.getInstance().videoMgr;

        ViewUtils.fillVisibleOrGone(mIsSrOpen, mSportHandlerView);
        mSportHandlerView.setSRInfo(originVideo.srInfo);
        mSportHandlerViewWater.setSRInfo(originVideo.srInfo);
        mSportHandlerViewWater.setUseToSynthesis(true);
        ViewGroup.LayoutParams layoutParams = mSportHandlerView.getLayoutParams(); // 设置悬浮层高宽与播放器一致
        DisplayMetrics metrics = DisplayUtils.getDisplaySize(this);
        // Uses the smaller screen side as the width, so the frame fits in either orientation.
        // Example: 1080 gives a height of 1080 * 9 / 16 = 607.
        int videoWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        int videoHeight = videoWidth * 9 / 16;
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        mSportHandlerView.setLayoutParams(layoutParams);
        mSportHandlerViewWater.setLayoutParams(layoutParams);

        mSportHandlerMgr = new SportHandlerMgr(mSportHandlerView, mSportHandlerViewWater, mPlaySurfaceView.getMediaPlayer());
        // The lambda reads mIsSrOpen each time it is called, so later changes to the flag are
        // seen.
        mSportHandlerMgr.startAnlyData(srcVideoPath, null, videoDuration, false, isFile -> mIsSrOpen);
    }

    /**
     * Sizes the player and its container, then configures looping hardware-decoded playback.
     * Playback itself starts from onResume.
     */
    private void initVideo() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int videoWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        int videoHeight = videoWidth * 9 / 16;
        // With keep-quality and quality value 6 the frame uses a 16:10 height instead. Example:
        // 1080 wide gives 675 instead of 607.
        boolean isNeedAdaptive = isKeepQuality && mVideoQuality == 6;
        ViewGroup.LayoutParams layoutParams = mPlaySurfaceView.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = isNeedAdaptive ? videoWidth * 10 / 16 : videoHeight;
        mPlaySurfaceView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams playerLayoutParams = mPlayerLayout.getLayoutParams();
        playerLayoutParams.width = videoWidth;
        playerLayoutParams.height = isNeedAdaptive ? videoWidth * 10 / 16 : videoHeight;
        mPlayerLayout.setLayoutParams(playerLayoutParams);

        VLog.v(TAG, "mIsKeepQuality = " + isKeepQuality + ", mVideoQuality = " + mVideoQuality + ", isNeedAdaptive = " + isNeedAdaptive + ", videoWidth = " + videoWidth + ", videoHeight = " + videoHeight);

        boolean submitFlag = false;
        // Stops the shared thumbnail utility, if present, before this screen uses the decoder.
        if (AppLib.getInstance().localResMgr.thumbUtil != null) {
            AppLib.getInstance().localResMgr.thumbUtil.stop();
        }
        mPlaySurfaceView.setCacheWaitLayout(submitFlag);
        mPlaySurfaceView.setHwDecodeMode(true);
        mPlaySurfaceView.setPlayLoop(true);
        mPlaySurfaceView.setSupportPause(false);
        DisplayUtils.keepScreenOn(this, true);
    }

    /**
     * Shows a waiting dialog and crops on a worker thread. The player's layout size is read here
     * on the UI thread and captured for the cover frame extraction.
     */
    private void cropVideo(long startTime, long endTime, long duration) {
        showWaitingDialog();
        int frameWidth = mPlaySurfaceView.getLayoutParams().width;
        int frameHeight = mPlaySurfaceView.getLayoutParams().height;
        //异步裁剪视频文件
        VThreadPool.start(new VRunnable("crop_thread") {
            // syntheticVideo is chained from onFinished, not gated on the split result. If the
            // split fails, mIsCropSuccess keeps its earlier value and getOptFile falls back
            // accordingly.
            @Override
            protected void onFinished() {
                super.onFinished();
                syntheticVideo();
            }

            @Override
            public void vrun() {
                // 裁剪
                mTargetCropFile = VideoOperateService.getCropVideoTargetName(srcVideoPath, startTime, endTime);
                // The target file name is derived from the source path and the range. A result of
                // 0 means success; anything else is only logged.
                int result = VideoOperateService.splitVideo(startTime, endTime, duration, srcVideoPath, mTargetCropFile, true);

                // 提取截图
                if (result == 0) {
                    // The cover image is taken at time 0 of the cropped file, at the player frame
                    // size.
                    mCropVideoCoverPath = VideoOperateService.getDefualtCoverfile(mTargetCropFile);
                    VideoOperateService.extractImgFromVideo(mTargetCropFile, mCropVideoCoverPath, frameWidth, frameHeight, 0);
                    VVideo vVideo = new VVideo(FileUtils.getFileName(mTargetCropFile), FileUtils.getFileUrlNoName(mTargetCropFile) + "/");
                    vVideo.duration = (endTime - startTime);
                    // videoDuration now holds the cropped length. All later zip calls, the overlay
                    // fuse and the share intent use this value instead of the source length.
                    videoDuration = vVideo.duration;
                    mIsCropSuccess = true;
                } else {
                    VLog.e(TAG, "result：" + result);
                }
            }
        });
    }

    /**
     * Ignored while the user is scrolling or dragging, or before the player view exists. Otherwise
     * it seeks and restarts the pointer sweep from the current left progress.
     */
    private void videoSeekTo(long seekTime, boolean canSeek) {
        if (mIsSeeking) {
            return;
        }
        if (mPlaySurfaceView == null) {
            return;
        }
        mPlaySurfaceView.seekTo(seekTime);
        cancelPointerAnim();
        animVideoPointer();
    }

    /**
     * Same guards as videoSeekTo. It starts playback of the source file at the given time and
     * restarts the pointer sweep.
     */
    private void videoStart(long startTimel) {
        if (mIsSeeking) {
            return;
        }
        if (mPlaySurfaceView == null) {
            return;
        }
        mPlaySurfaceView.playVideo(srcVideoPath, startTimel, null);
        cancelPointerAnim();
        animVideoPointer();
    }

    /**
     * Pauses only when actually playing, but always stops the pointer and its tick loop.
     */
    private void videoPause() {
        AbsMediaPlayerLib mediaPlayer = getMediaPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        cancelPointerAnim();
    }

    private AbsMediaPlayerLib getMediaPlayer() {
        return mPlaySurfaceView.getMediaPlayer();
    }

    /**
     * Runs once per second while the pointer animates. When playback reaches or comes within 1500
     * ms of the right end, it jumps back to the left end and restarts the pointer. Example: right
     * 30000, current 28600 → 1400 ≤ 1500 → loop.
     */
    private void videoProgressUpdate() {
        mUiHandler.removeMessages(SEEK_BAR_POINTER_UPDATE);
        long currentPosition = getMediaPlayer().getCurTime();
        getAdjustLeftProgress();
        // The right end is capped at videoDuration. Example: 31000 on a 30000 ms video gives
        // 30000.
        long rightProgress = getAdjustRightProgress();
        // The next tick is queued before the check so the loop keeps running. cancelPointerAnim
        // removes it when playback is paused.
        mUiHandler.sendEmptyMessageDelayed(SEEK_BAR_POINTER_UPDATE, 1000);

        if (currentPosition >= rightProgress || (rightProgress - currentPosition) <= 1500) {
            VLog.v(TAG, "currentPosition " + currentPosition + ", restart");
            getMediaPlayer().seekTo(mLeftProgress);
            updateCropTime(mLeftProgress, mRightProgress);
            cancelPointerAnim();
            animVideoPointer();
        }
    }

    /**
     * Negative values become 0. Anything else is raised to at least MIN_CROP_DURATION. Example:
     * 2000 returns 5000, and 12000 returns 12000.
     */
    private long getAdjustLeftProgress() {
        if (mLeftProgress < 0) {
            return 0;
        }
        return Math.max(mLeftProgress, MIN_CROP_DURATION);
    }

    private long getAdjustRightProgress() {
        return Math.min(mRightProgress, videoDuration);
    }

    /**
     * Removing the tick message stops the videoProgressUpdate loop. Hiding the pointer and
     * cancelling the animator stops any pending layout updates.
     */
    private void cancelPointerAnim() {
        mUiHandler.removeMessages(SEEK_BAR_POINTER_UPDATE);
        if (mIvVideoPointer.getVisibility() == View.VISIBLE) {
            mIvVideoPointer.setVisibility(View.GONE);
        }
        mIvVideoPointer.clearAnimation();
        if (mVideoPointerAnimator != null && mVideoPointerAnimator.isRunning()) {
            mVideoPointerAnimator.cancel();
        }
    }

    /**
     * Sweeps the pointer image linearly across the bar from the left crop end to the right crop
     * end, taking as many ms as the span lasts, so it tracks playback in real time. It then starts
     * the once-per-second loop check.
     */
    private void animVideoPointer() {
        if (mIvVideoPointer.getVisibility() == View.GONE) {
            mIvVideoPointer.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvVideoPointer.getLayoutParams();
        if (layoutParams != null) {
            int endMargin = 0;
            if (!mIsPressedSeekBarLeftThumb && mLeftProgress > 0 && mScrollPos <= 0) { // 小于 30 秒点击起始位置特殊处理
                // 超过 30 秒视频，当不是点击左边 seekBar，往右拖动时计算
            } else {
                endMargin = mRangeSeekBar.getThumbWidth();
            }
            VLog.v(TAG, "is pressed left thumb = " + mIsPressedSeekBarLeftThumb + ", endMargin = " + endMargin);
            // Maps window-relative ms to pixels. Example: margin 126, crop 45, mScrollPos 0, left
            // 0, right 30000 at 0.0276 px/ms gives startX 171 and endX 954, and the thumb width is
            // then taken off the end.
            float startX = SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH + ((mLeftProgress - mScrollPos) * mAveragePxMs);
            float endX = SEEK_BAR_SCREEN_MARGIN + ((mRightProgress - mScrollPos) * mAveragePxMs);
            // The offsets cancel, so the duration is the span length in ms.
            long duration = mRightProgress - mScrollPos - (mLeftProgress - mScrollPos);
            if (duration <= 0) {
                duration = mRightProgress - mLeftProgress;
            }
            mVideoPointerAnimator = ValueAnimator.ofInt((int) startX, (int) endX - endMargin).setDuration(duration);
            mVideoPointerAnimator.setInterpolator(new LinearInterpolator());
            // Each frame writes the animated value into the pointer's left margin. The same
            // LayoutParams object is reused for every frame.
            mVideoPointerAnimator.addUpdateListener(animation -> {
                layoutParams.leftMargin = (int) animation.getAnimatedValue();
                mIvVideoPointer.setLayoutParams(layoutParams);
            });
            mVideoPointerAnimator.start();
            // Sends an immediate tick, which then reschedules itself every second.
            mUiHandler.sendEmptyMessage(SEEK_BAR_POINTER_UPDATE);
        }
    }

    private void updateCropTime(long leftProgress, long rightProgress) {
        mTvCropStartTime.setText(TimeUtils.getDuration(leftProgress));
        mTvCropEndTime.setText(TimeUtils.getDuration(rightProgress));
    }

    /**
     * Whole seconds are shown by integer division. Example: 12999 ms shows 12.
     */
    private void updateCropTotalTime(long leftProgress, long rightProgress) {
        int totalTime = (int) ((rightProgress - leftProgress) / 1000);
        mTvCropTotalTime.setText(MessageFormat.format(getString(R.string.crop_range_total_time), totalTime));

        long currentCropDuration = rightProgress - leftProgress;
        // When the span sits at the minimum (5000 to 5999 ms) or maximum (30000 to 30999 ms), the
        // label turns red and a reset to white is queued for 1 s later. Example: 5400 triggers it,
        // and 6000 does not.
        if (!mIsInit && ((currentCropDuration >= MIN_CROP_DURATION && currentCropDuration <= MIN_CROP_DURATION_RANGE) || (currentCropDuration >= MAX_CROP_DURATION && currentCropDuration <= MAX_CROP_DURATION_RANGE))) {
            VLog.v(TAG, "change crop total time color to tips");
            mTvCropTotalTime.setTextColor(ContextCompat.getColor(this, R.color.red));
            mUiHandler.sendEmptyMessageDelayed(TOTAL_CROP_TIME_CHANGE_COLOR, 1000);
            mIsWillChangeCropTimeColor = true;
        }
    }

    /**
     * Picks the input for the next encode step. The overlay zip output wins if that zip finished;
     * otherwise the cropped file if the crop succeeded; otherwise the source.
     */
    private String getOptFile() {
        if (mIsCropSuccess) {
            if (mIsZipSuccess && mZipOutputFileWhenOverlay != null) {
                return mZipOutputFileWhenOverlay;
            }
            return mTargetCropFile;
        } else {
            if (mIsZipSuccess && mZipOutputFileWhenOverlay != null) {
                return mZipOutputFileWhenOverlay;
            }
            return srcVideoPath;
        }
    }

    /**
     * Runs on the crop worker, so dialog changes are posted to the UI thread. The progress dialog
     * replaces the waiting dialog before the heavy work starts.
     */
    private void syntheticVideo() {
        AsyncUtils.runOnUiThread(() -> {
            hideWaitingDialog();
            videoPause();
            showSaveVideoFilterDialog();
        });

        // A second worker runs the optional zip and the overlay fuse. Its onFinished then hands
        // over to the overlay manager, whose joinWaterBitmap receives mCallback, which starts the
        // final zip.
        VThreadPool.start(new VRunnable("synthetic_video_thread") {
            @Override
            protected void onFinished() {
                // Passes the keep-quality and overlay-on state to the manager before joining the
                // watermark bitmap with mCallback.
                super.onFinished();
                if (mSportHandlerMgr != null) {
                    mSportHandlerMgr.setKeepQuality(isKeepQuality);
                    mSportHandlerMgr.setHasSprotData(mIsSrOpen);
                    mSportHandlerMgr.joinWaterBitmap(mCallback);
                }
            }

            @Override
            public void vrun() {
                // step 1 zip 视频
                if (mIsSrOpen) {
                    // This call blocks until the zip or mix callback clears its flag.
                    zipVideoWhenOverlay();
                }

                String videoNameNoExByPath = SportUtils.getVideoNameNoExByPath(shareSrcVideoPath);
                String trackSportDir = StorageMgr.getExtTrackSportDir() + "road_" + videoNameNoExByPath + ".cw";
                // Polls every 100 ms until the overlay manager reports parsing finished for the
                // original video. When the overlay is off, it does not wait at all.
                while (!mSportHandlerMgr.isParsingSRCarAndLoadEnd(originVideo) && mIsSrOpen) {
                    SystemClock.sleep(100);
                }
                VLog.v(TAG, "文件存在不需要等待解析：" + trackSportDir);
                fuseSRDATA();

            }
        });
    }

    /**
     * Only runs after a crop target name exists. It fuses overlay data keyed by the cropped file's
     * name without its extension.
     */
    private void fuseSRDATA() {
        if (mTargetCropFile != null) {
            VLog.v(TAG, "mTargetCropFile:" + mTargetCropFile);
            VVideo vVideo = new VVideo(FileUtils.getFileName(mTargetCropFile), FileUtils.getFileUrlNoName(mTargetCropFile) + "/");
            vVideo.duration = videoDuration;
            SRCardDataUtils.fuseSRDATA(SportUtils.getVideoNameNoExByPath(FileUtils.getUrlFileName(vVideo.name)));
        }
    }

    /**
     * Output resolution always starts from the resolved source resolution and the keep-quality
     * choice, and varies only by input file.
     */
    private String resolveOutputResolution(String inputFile) {
        return ShareVideoResolutionUtils.resolveOutputResolution(inputFile, videoResolution, isKeepQuality);
    }

    /**
     * 在工作线程中压缩视频（有混音时进行混音），并等待处理结束
     */
    @WorkerThread
    private void zipVideoWhenOverlay() {
        // The null checks on the output paths mean a second call reuses the earlier result without
        // zipping again. zipVideoErrorTips sets them back to null, so a new attempt would zip once
        // more.
        if (mMixAudioPath == null) { // 没有混音
            if (mZipOutputFileWhenOverlay == null) {
                mIsZipWhenOverlay = true;
                mZipOutputFileWhenOverlay = getZipVideoFile();

                VLog.d("SaveAndShareVideo", "zipVideoWhenOverlay, zipVideo");
                // The listener is registered under the output path, and onDestroy unregisters it
                // by the same path.
                mVideoMgr.setOperateResult(mZipOutputFileWhenOverlay, 1);
                mVideoMgr.registOprListener(mZipOutputFileWhenOverlay, mZipVideoOperateListener);
                // Zips the current best input into a copy in the crop folder, keeping the user's
                // mute choice and the current videoDuration.
                mVideoMgr.zipVideo(getOptFile(), mZipOutputFileWhenOverlay, isKeepQuality, false, isMute,
                        mMixAudioPath, videoDuration, resolveOutputResolution(getOptFile()),
                        mZipVideoOperateListener);
                // Blocks the calling worker thread in 500 ms steps until onFinish clears the flag.
                // The error and interrupt callbacks clear it as well.
                while (mIsZipWhenOverlay) {
                    VThreadUtil.sleep(500);
                }
            }
        } else { // 混音视频
            if (mZipOutputMixFileWhenOverlay == null) {
                mIsMixWhenOverlay = true;
                mZipOutputMixFileWhenOverlay = getZipVideoFile();
                VLog.d("SaveAndShareVideo", "syntheticMixVideoWhenOverlay, zipVideo");
                mVideoMgr.setOperateResult(mZipOutputMixFileWhenOverlay, 1);
                mVideoMgr.registOprListener(mZipOutputMixFileWhenOverlay, mMixVideoOperateListener);
                // The mix branch always passes true for the mute flag, together with the audio
                // path, so the mixed track is used instead.
                mVideoMgr.zipVideo(getOptFile(), mZipOutputMixFileWhenOverlay, isKeepQuality, false,
                        true, mMixAudioPath, videoDuration, resolveOutputResolution(getOptFile()),
                        mMixVideoOperateListener);
                // The mix listener's finish, error and interrupt callbacks clear this flag.
                while (mIsMixWhenOverlay) {
                    VThreadUtil.sleep(500);
                }
            }
        }
    }

    /**
     * Builds the output path for the overlay zip. It goes in the crop folder for the current
     * input, using that input's base name and extension.
     */
    private String getZipVideoFile() {
        String optFile = getOptFile();
        String videoName = SportUtils.getVideoNameNoExByPath(optFile);
        String zipVideoPath = VideoOperateService.getDefualtCropDir(optFile) + "/" + videoName + "." + FileUtils.getFileExtension(optFile);
        VLog.v(TAG, "zip video path = " + zipVideoPath);
        return zipVideoPath;
    }

    /**
     * The alternative path is used only when the computed target does not exist, an exceptional
     * encode was reported and the intent flagged a video.
     */
    private String getZipOutFile() {
        String path = VideoOperateService.getSrcVideoTargetName(getOptFile(), mIsSrOpen, videoDuration);
        VLog.v(TAG, "zip output path = " + path);
        if (!FileUtils.isFileExist(path) && mIsEncodeEx && isVideo) {
            path = mZipOutputFile;
        }
        return path;
    }

    /**
     * Listener for the final zip started by mCallback. Its progress covers the second half of the
     * dialog when the overlay step ran. On finish it saves a copy and moves on to share or closes.
     */
    private final VideoOperateListener mSportVideoOperateListener = new VideoOperateListener() {

        @Override
        public boolean interrupt() {
            VLog.v(TAG, "interrupt");
            return false;
        }

        // A non-empty exFile sets mIsEncodeEx. That flag later drops the _H name suffix and
        // changes which rename checkCodecFile performs.
        @Override
        public void onEncodeEx(String sourceFile, String targetFile, String exFile) {
            if (!StringUtils.isEmpty(exFile)) {
                mIsEncodeEx = true;
            }
        }

        @Override
        public void onError(String filePath) {
            VLog.v(TAG, "onError");
            zipVideoErrorTips();
        }

        // The copy and database update run in the callback itself. Renaming, closing the dialog
        // and navigation are posted 200 ms later on the app's UI handler.
        @Override
        public void onFinish(String filePath) {
            finishToCopyFile(filePath);
            // When sharing, the temporary compress cache is cleared except for .nomedia files
            // before the share editor opens.
            VApplication.getApplication().globalUiHanlder.postDelayed(() -> {
                checkCodecFile();
                dismissSaveVideoFilterDialog();
                if (mIsShareVideo) {
                    FileUtils.DeleteFolder(StorageMgr.CACHE_TEMP_COMPRESS, new String[]{".nomedia"});
                    startShareEditPager();
                } else {
                    finish();
                }
            }, 200);
        }

        @Override
        public void onInterrupt(String filePath) {
            VLog.v(TAG, "onInterrupt");
            zipVideoErrorTips();
        }

        // With the overlay on, the earlier zip covered 0 to 50, so this maps 0 to 100 onto 50 to
        // 100. Example: 40 shows 70. It also passes total and targetSize to the watermark bitmap.
        @Override
        public void onProgressChagnedDetail(String filePath, int progress, long total, long targetSize, Object _obj) {
            mSportHandlerMgr.updataWaterBimap(total, targetSize);
            updateSaveVideoFilterDialog(mIsSrOpen ? (int) (50 + progress * 0.5f) : progress);
        }

        @Override
        public void onProgressChanged(String filePath, int progress, Object _obj) {
            updateSaveVideoFilterDialog(mIsSrOpen ? (int) (50 + progress * 0.5f) : progress);
        }

        @Override
        public void onStart(String filePath) {
            mSportHandlerMgr.setVideoMgr(mVideoMgr);
        }
    };

    /**
     * Only for shared, edited videos: copies the output next to the source under a new name,
     * records it in the video database, triggers a media scan, copies the cover as its thumbnail
     * and notifies listeners.
     */
    private void finishToCopyFile(String filePath) {
        VLog.v(TAG, "onFinish mIsShareVideo = " + mIsShareVideo + ", isEdited() = " + isEdited());
        if (mIsShareVideo && isEdited()) {
            String fileFilterPath = getSaveFileFilterPath();
            File saveFile = new File(fileFilterPath);

            boolean isCopyOK = FileUtils.copyFile(filePath, fileFilterPath);
            int copyCount = 0;
            // Retries up to 3 more times, 200 ms apart, so there are at most 4 attempts. If all
            // fail, nothing is recorded.
            while (!isCopyOK && copyCount < 3) {
                VThreadUtil.sleep(200);
                isCopyOK = FileUtils.copyFile(filePath, fileFilterPath);
                copyCount++;
            }
            VLog.v(TAG, "saveName = " + fileFilterPath + " isCopyOK=" + isCopyOK);
            if (!isCopyOK) {
                return;
            }

            // The new record copies the source's associate flag and model. Empty strings are used
            // when the source has no record.
            VBaseFile src = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(srcVideoPath);
            VVideo des = new VVideo(saveFile);
            des.duration = VideoOperateService.getVideoDuration(fileFilterPath);
            des.isDownFinish = true;
            des.isAssociateFile = src != null && src.isAssociateFile;
            des.model = src != null ? src.model : "";
            if (AppLib.getInstance().localResMgr.videoDao.queryByFilePath(des.localUrl) == null) {
                // Sources whose path contains album_collections_ get a fresh creation time. Others
                // keep the time the VVideo constructor sets.
                if (srcVideoPath.contains("album_collections_")) {
                    des.createTime = System.currentTimeMillis();
                }
                AppLib.getInstance().localResMgr.videoDao.insert(des);
            } else {
                AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl(des);
            }
            AppLib.getInstance().localResMgr.videoDao.scanFileByPath(new String[]{des.localUrl});
            des.cacheImgUrl = des.createThumbPath(true);
            FileUtils.copyFile(videoCoverPath, des.cacheImgUrl);
            AppLib.getInstance().localResMgr.notifyMessage(197892, null);
        }
    }

    /**
     * 生成保存到本地相册的文件路径
     */
    @SuppressLint("SimpleDateFormat")
    private String getSaveFileFilterPath() {
        // Builds prefix + time name + camera tag, with an optional _H, plus the source extension,
        // in the source's folder. The edited timestamps are used when both are present; otherwise
        // the current time formatted as yyyyMMddHHmmss.
        Format format = new SimpleDateFormat("yyyyMMddHHmmss");
        String[] editedTimestamps = SportUtils.getEditedTimestamps(srcVideoPath);
        String timeName;
        if (editedTimestamps.length >= 2 && editedTimestamps[0] != null && editedTimestamps[1] != null) {
            timeName = editedTimestamps[0] + "_" + editedTimestamps[1];
        } else {
            timeName = format.format(System.currentTimeMillis());
        }
        timeName = timeName + getFileTag(srcVideoPath);

        // The prefix depends on srInfo, checked in the order 0, 2, 3, 1, then the ride check, then
        // a name check. f_video_ is kept when the overlay is off or nothing matches.
        String prefix = "f_video_";
        if (mIsSrOpen) {
            int srInfo = originVideo.srInfo;
            if (srInfo == 0) {
                prefix = "f_sport_";
            } else if (srInfo == 2) {
                prefix = "f_sport_x5p_speed_";
            } else if (srInfo == 3) {
                prefix = "f_sport_speed_";
            } else if (srInfo == 1) {
                prefix = "f_sport_sr3_";
            } else if (SRUtils.isRideSr(srInfo)) {
                prefix = "f_sport_ride_";
            } else if (FileUtils.getFileName(srcVideoPath).contains("f_sport_")) {
                prefix = "f_sport_";
            }
        }
        String fileName = prefix + timeName;
        // _H is appended when the cropped file name is H.265-marked and no exceptional encode
        // happened.
        if (SportUtils.isH265VideoFile(FileUtils.getFileName(mTargetCropFile)) && !mIsEncodeEx) {
            fileName = fileName + "_H";
        }
        return FileUtils.getFileUrlNoName(srcVideoPath) + "/" + fileName + "." + FileUtils.getFileExtension(srcVideoPath);
    }

    /**
     * Keeps the H.265 marker in mZipOutputFile's name in line with how it was encoded: the marker
     * is added when the cropped input was H.265 and encoding stayed normal, and removed after an
     * exceptional encode. The field changes only if the file exists and the rename succeeds.
     */
    private void checkCodecFile() {
        String outputPath = mZipOutputFile;

        // The two conditions are exclusive on mIsEncodeEx, so at most one rename happens.
        if (!mIsEncodeEx && SportUtils.isH265VideoFile(mTargetCropFile) && !SportUtils.isH265VideoFile(outputPath)) {
            String newFileNoEx = FileUtils.getFileUrlNoName(outputPath) + "/" + SportUtils.setH265VideoName(FileUtils.getFileName(outputPath));
            if (FileUtils.isFileExist(outputPath)) {
                File localFile = new File(outputPath);
                File newFile = new File(newFileNoEx);
                if (localFile.renameTo(newFile)) {
                    mZipOutputFile = newFileNoEx;
                }
            }
        }
        if (mIsEncodeEx && SportUtils.isH265VideoFile(outputPath)) {
            String newFileNoEx = FileUtils.getFileUrlNoName(outputPath) + "/" + SportUtils.removeH265VideoName(FileUtils.getFileName(outputPath));
            if (FileUtils.isFileExist(outputPath)) {
                File localFile = new File(outputPath);
                File newFile = new File(newFileNoEx);
                if (localFile.renameTo(newFile)) {
                    mZipOutputFile = newFileNoEx;
                }
            }
        }
    }

    /**
     * Called by the overlay manager once the watermark is joined. It starts the final zip on an
     * AsyncTask, registering mSportVideoOperateListener under mZipOutputFile so it receives
     * progress and finish events.
     */
    private final VCallBack mCallback = callBackData -> {
        AsyncTask<Object, Boolean, Integer> task = new AsyncTask<Object, Boolean, Integer>() {
            @Override
            protected Integer doInBackground(Object[] params) {
                VLog.d("SaveAndShareVideo", "回调 mCallback，进行 zipVideo");
                mVideoMgr.setOperateResult(mZipOutputFile, 1);
                mVideoMgr.registOprListener(mZipOutputFile, mSportVideoOperateListener);
                // Reads the crop target or the source directly, not getOptFile.
                String inputFile = mIsCropSuccess ? mTargetCropFile : srcVideoPath;
                // Mutes the original track only when both the pre-sr flag and a mix path are set;
                // otherwise the user's isMute applies. Example: isPreSr true with a mix path gives
                // true.
                boolean isMuteFlag = !isPreSr || mMixAudioPath == null ? isMute : true;
                mVideoMgr.zipVideo(inputFile, mZipOutputFile, isKeepQuality, mIsSrOpen,
                        isMuteFlag, mMixAudioPath, videoDuration,
                        resolveOutputResolution(inputFile), mSportVideoOperateListener);

                VLog.v(TAG, "inputFile = " + getOptFile() + ", zipOutputFile = " + mZipOutputFile + ", isKeepQuality = " + isKeepQuality + ", mIsSrOpen = " + mIsSrOpen + ", isMute = " + isMute + ", mixAudioPath = " + mMixAudioPath + ", duration = " + videoDuration + ", resolution = " + resolveOutputResolution(inputFile));
                return 0;
            }
        };
        SystemUtils.asyncTaskExec(task);
        return null;
    };

    /**
     * Listener for the overlay zip without music. Finish and both failure paths clear
     * mIsZipWhenOverlay to release the waiting worker. Only finish sets mIsZipSuccess, which makes
     * getOptFile prefer the zipped file. Progress fills 0 to 50.
     */
    private final VideoOperateListener mZipVideoOperateListener = new VideoOperateListener() {

        @Override
        public boolean interrupt() {
            VLog.v(TAG, "addOverlay to zip interrupt");
            return false;
        }

        @Override
        public void onEncodeEx(String sourceFile, String targetFile, String exFile) {
            if (!StringUtils.isEmpty(exFile)) {
                mIsEncodeEx = true;
            }
        }

        @Override
        public void onError(String filePath) {
            VLog.v(TAG, "addOverlay to zip onError");
            mIsZipWhenOverlay = false;
            zipVideoErrorTips();
        }

        // Runs before the waiting loop's next 500 ms check, which then sees the cleared flag and
        // returns.
        @Override
        public void onFinish(String filePath) {
            VLog.v(TAG, "addOverlay to zip file, targetFile = " + filePath);
            mIsZipWhenOverlay = false;
            mIsZipSuccess = true;
        }

        @Override
        public void onInterrupt(String filePath) {
            VLog.v(TAG, "addOverlay to zip onInterrupt");
            mIsZipWhenOverlay = false;
            zipVideoErrorTips();
        }

        @Override
        public void onProgressChagnedDetail(String filePath, int progress, long total, long targetSize, Object _obj) {
            updateSaveVideoFilterDialog((int) (0.5f * progress));
        }

        @Override
        public void onProgressChanged(String filePath, int progress, Object _obj) {
            updateSaveVideoFilterDialog((int) (0.5f * progress));
        }

        @Override
        public void onStart(String filePath) {
            mSportHandlerMgr.setVideoMgr(mVideoMgr);
        }
    };

    /**
     * Listener for the mixed-audio overlay zip. Progress fills 0 to 50. Errors clear the flag and
     * show the failure tip.
     */
    private final VideoOperateListener mMixVideoOperateListener = new VideoOperateListener() {

        @Override
        public boolean interrupt() {
            VLog.v(TAG, "addOverlay to mix interrupt");
            return false;
        }

        @Override
        public void onEncodeEx(String sourceFile, String targetFile, String exFile) {
            if (!StringUtils.isEmpty(exFile)) {
                mIsEncodeEx = true;
            }
        }

        @Override
        public void onError(String filePath) {
            VLog.v(TAG, "addOverlay to mix onError");
            mIsMixWhenOverlay = false;
            zipVideoErrorTips();
        }

        // Unlike the zip listener, success leaves mIsZipSuccess unchanged, so getOptFile keeps
        // pointing at the crop or source file. The mixed output is passed on only through
        // mZipOutputMixFileWhenOverlay.
        @Override
        public void onFinish(String filePath) {
            VLog.v(TAG, "addOverlay to mix file, targetFile = " + filePath);
            mIsMixWhenOverlay = false;
        }

        @Override
        public void onInterrupt(String filePath) {
            // An interrupt clears mIsMixWhenOverlay, so the waiting loop ends.
            VLog.v(TAG, "addOverlay to mix onInterrupt");
            mIsMixWhenOverlay = false;
        }

        @Override
        public void onProgressChagnedDetail(String filePath, int progress, long total, long targetSize, Object _obj) {
            updateSaveVideoFilterDialog((int) (0.5f * progress));
        }

        @Override
        public void onProgressChanged(String filePath, int progress, Object _obj) {
            updateSaveVideoFilterDialog((int) (0.5f * progress));
        }

        @Override
        public void onStart(String filePath) {
            mSportHandlerMgr.setVideoMgr(mVideoMgr);
        }
    };

    /**
     * A new 0 to 100 progress dialog that the back key and close button cannot dismiss. The
     * listeners update it until it is dismissed.
     */
    private void showSaveVideoFilterDialog() {
        mSaveVideoFilterDialog = new FileOperateProgressDialog(this, true);
        mSaveVideoFilterDialog.isBackCancel = false;
        mSaveVideoFilterDialog.setCloseVisible(false);
        mSaveVideoFilterDialog.setMax(100);
        mSaveVideoFilterDialog.setProgressTitle(MessageFormat.format(getString(R.string.operate_file_percent), 0));
        mSaveVideoFilterDialog.setProgressDes(MessageFormat.format(getString(R.string.dialog_operate_file_des), getString(R.string.dialog_operate_file_filter)));
        mSaveVideoFilterDialog.show();
    }

    /**
     * Called from encoder callbacks, so it posts to the UI thread. Updates are dropped once the
     * dialog is gone or set to null.
     */
    private void updateSaveVideoFilterDialog(int progress) {
        runOnUiThread(() -> {
            if (mSaveVideoFilterDialog != null && mSaveVideoFilterDialog.isShowing()) {
                mSaveVideoFilterDialog.setProgress(progress, MessageFormat.format(getString(R.string.operate_file_percent), progress));
            }
        });
    }

    /**
     * Edited videos show a saved-to-album message and close on a timeout; others close at once.
     * Clearing the field makes later progress updates no-ops.
     */
    private void dismissSaveVideoFilterDialog() {
        if (mSaveVideoFilterDialog != null && mSaveVideoFilterDialog.isShowing()) {
            if (isEdited()) {
                mSaveVideoFilterDialog.changeViewsWhenFinish(R.string.dialog_save_to_local_album_des);
                mSaveVideoFilterDialog.dismissTimeOut();
            } else {
                mSaveVideoFilterDialog.dismiss();
            }

            mSaveVideoFilterDialog = null;
        }
    }

    /**
     * Opens the share editor and closes this screen. The source path prefers the overlay zip, then
     * the mix output, then the incoming share path. The cropped duration and the output resolution
     * for the current input are passed along.
     */
    private void startShareEditPager() {
        Intent it = new Intent(OnRoadCropActivity.this, ShareEditActivity.class);
        it.putExtra("extra_video_flag", true);
        it.putExtra("extra_video_cover", mCropVideoCoverPath);
        // The overlay zip path is set once zipping starts, so it is chosen even before that zip
        // finishes.
        if (mZipOutputFileWhenOverlay != null) {
            it.putExtra("extra_src_video_path", mZipOutputFileWhenOverlay);
        } else if (mZipOutputMixFileWhenOverlay != null) {
            it.putExtra("extra_src_video_path", mZipOutputMixFileWhenOverlay);
        } else {
            it.putExtra("extra_src_video_path", shareSrcVideoPath);
        }
        it.putExtra("extra_zip_video_path", mZipOutputFile);
        it.putExtra("extra_local_video_path", srcVideoPath);
        it.putExtra("extra_video_duration", videoDuration);
        it.putExtra("extra_video_resolution", resolveOutputResolution(getOptFile()));
        it.putExtra("extra_is_open_sport", mIsSrOpen);
        it.putExtra("is_keep_quality", isKeepQuality);
        it.putExtra("topic_id", topicId);
        IntentBean.toNewIntent(it, getIntent());
        startActivity(it);
        finish();
    }

    /**
     * Runs on the app's UI handler. It resets the overlay outputs and success flag so a new
     * attempt would encode from scratch, closes the progress dialog and shows the failure toast.
     */
    private void zipVideoErrorTips() {
        VApplication.getApplication().globalUiHanlder.post(() -> {
            VLog.v(TAG, "mIsZipSuccess:" + mIsZipSuccess);
            mIsZipSuccess = false;
            mZipOutputFileWhenOverlay = null;
            mZipOutputMixFileWhenOverlay = null;
            // 关掉分享过滤器进度条
            if (mSaveVideoFilterDialog != null && mSaveVideoFilterDialog.isShowing()) {
                mSaveVideoFilterDialog.dismiss();
                mSaveVideoFilterDialog = null;
            }
            VToast.makeLong(R.string.share_video_filter_unsupport);
        });
    }

    /**
     * Because mIsSrOpen starts true, this returns true unless that flag has been cleared.
     */
    private boolean isEdited() {
        return mIsCropSuccess || mMixAudioPath != null || mIsSrOpen;
    }

    /**
     * Adds _R or _F for associated or tagged files, depending on the rear-camera check; all other
     * files get an empty string.
     */
    private String getFileTag(String filePath) {
        VBaseFile src = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(filePath);
        if ((src != null && src.isAssociateFile) || VBaseFile.isTagFile(filePath)) {
            return VBaseFile.isRearCamFile(filePath) ? "_R" : "_F";
        }
        return "";
    }

    /**
     * LinearLayoutManager whose horizontal scrolling can be switched off. It allows scrolling by
     * default; initSeekBar turns it off for videos of 30 s or less.
     */
    private static final class ControlScrollableManager extends LinearLayoutManager {
        private boolean canScroll;

        ControlScrollableManager(Context context, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
            canScroll = true;
        }

        public void setCanScrollHorizontally(boolean canScroll) {
            this.canScroll = canScroll;
        }

        @Override
        public boolean canScrollHorizontally() {
            return canScroll;
        }
    }

    /**
     * Scroll distance in pixels, assuming every item is as wide as the first visible one. Example:
     * position 3, width 82, left -20 gives 3 * 82 + 20 = 266.
     */
    private int getScrollXDistance(@NonNull RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();
    }

    /**
     * Created once and reused, so repeated confirms show the same dialog.
     */
    private void showWaitingDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_waiting));
        }
        mWaitingDialog.show();
    }

    private void hideWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * UI-thread handler held through WeakHandler. onDestroy destroys it and sets it to null.
     */
    private WeakHandler<OnRoadCropActivity> mUiHandler = new WeakHandler<OnRoadCropActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SEEK_BAR_ANALYSIS_THUMB:
                    Object obj = msg.obj;
                    if (obj instanceof VideoThumbAdapter.VideoThumbItem) {
                        VideoThumbAdapter.VideoThumbItem item = (VideoThumbAdapter.VideoThumbItem) obj;
                        // Places the decoded frame into adapter slot arg1.
                        mVideoThumbAdapter.updateData(msg.arg1, item);
                    }
                    break;

                case SEEK_BAR_POINTER_UPDATE:
                    videoProgressUpdate();
                    break;

                case TOTAL_CROP_TIME_CHANGE_COLOR:
                    mUiHandler.removeMessages(TOTAL_CROP_TIME_CHANGE_COLOR);
                    mTvCropTotalTime.setTextColor(ContextCompat.getColor(OnRoadCropActivity.this, R.color.white_full));
                    break;
            }
        }
    };

    /**
     * Each resume clears mIsInit, so the red length hints can appear, then restarts playback from
     * the left end 1 s later and closes any waiting dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsInit = false;
        mUiHandler.postDelayed(() -> {
            videoStart(mLeftProgress);

            hideWaitingDialog();
        }, 1000);
    }

    /**
     * Releases the overlay manager, unregisters every encoder listener by its output path, and
     * destroys the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSportHandlerMgr != null) {
            mSportHandlerMgr.destroy();
            mSportHandlerMgr = null;
        }

        if (mZipOutputFile != null) {
            mVideoMgr.unRegistOprListener(mZipOutputFile);
        }
        if (mZipOutputFileWhenOverlay != null) {
            mVideoMgr.unRegistOprListener(mZipOutputFileWhenOverlay);
        }
        if (mZipOutputMixFileWhenOverlay != null) {
            mVideoMgr.unRegistOprListener(mZipOutputMixFileWhenOverlay);
        }

        // Destroying the handler stops the pointer tick loop and any pending colour reset.
        if (mUiHandler != null) {
            mUiHandler.destroy();
            mUiHandler = null;
        }
    }
}
