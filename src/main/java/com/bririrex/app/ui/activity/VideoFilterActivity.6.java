package com.bririrex.app.ui.activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.video.AnalysisFrameThread;
import com.bririrex.app.ui.video.VideoThumbAdapter;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.listview.recyclerview.VideoThumbSpacingItemDecoration;
import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;

public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static int           SEEK_BAR_CROP_WIDTH;
    private static int           SEEK_BAR_HEIGHT;
    private static int           SEEK_BAR_SCREEN_MARGIN;
    private PlaySurfaceView      mPlaySurfaceView;
    private ViewGroup            mPlayerLayout;
    private ViewGroup            mSportWaterMarkLayout;
    private SportHandlerView     mSportHandlerView;
    private SportHandlerView     mSportHandlerViewWater;
    private SportHandlerMgr      mSportHandlerMgr;
    private FrameLayout          flSRStyle;
    private CheckBox             cbSRStyle;
    private SRProgressView       btnSrProgress;

    private int                  MAX_CROP_DURATION = 30000;
    private int                  mLeftProgress;
    private int                  mRightProgress;
    private VideoOperateService  mVideoMgr;
    private AnalysisFrameThread  mAnalysisThread;
    private String               mSrcVideoUri;
    private String               mSrcVideoPath;
    private int                  mVideoDuration;
    private long                 mCropVideoDuration;
    private float                mAverageMsPx;
    private float                mAveragePxMs;
    private int                  mThumbItemWidth;
    private boolean              mIs360Video;
    private boolean              mIsKeepQuality;
    private int                  mVideoQuality = 0;
    private Mode360              mVideo360Mode = Mode360.FISHEYE_VIEW;
    private long                 measureSpeedId = 0L;
    private boolean              mIsAiWorkshopMode;
    private boolean              mIsShareExposure;
    private boolean              mIsPanoramaTemplateMode;
    private int                  mPanoramaFixedDurationMs;
    private boolean              mIsSrOpen = true;
    private RecyclerView         mVideoThumbRecyclerView;
    private VideoThumbAdapter    mVideoThumbAdapter;
    private LinearLayout         mRangeSeekBarLayout;
    private RangeSeekBar         mRangeSeekBar;


    private WeakHandler<VideoFilterActivity> mUiHandler;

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
        SEEK_BAR_SCREEN_MARGIN = DisplayUtils.dip2px(this, 42.0F);
        SEEK_BAR_HEIGHT = DisplayUtils.dip2px(this, 60.0F);
        SEEK_BAR_CROP_WIDTH = DisplayUtils.dip2px(this, 15.0F);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // This is one tenth of the bar width, so ten non-360 thumbnails exactly fill a 30 s
        // window.
        int maxThumbCountPerWidth = (dm.widthPixels - SEEK_BAR_SCREEN_MARGIN * 2) / 10;
        int thumbHeight = SEEK_BAR_HEIGHT;
        // 360 thumbnails are square, at the bar height.
        int thumbWidth = mIs360Video ? thumbHeight : maxThumbCountPerWidth;
        int totalThumbnailsCount = 0;
        int totalThumbnailsWidth = 0;
        boolean isLimitCropTime = mVideoDuration > MAX_CROP_DURATION;
        // The width between the two crop handles is clamped to at least 1 px, so the division at
        // line 116 cannot be by zero on very narrow screens.
        int rvWidth = Math.max(1, dm.widthPixels - (SEEK_BAR_SCREEN_MARGIN * 2 + SEEK_BAR_CROP_WIDTH * 2));
        mVideoThumbRecyclerView.setHasFixedSize(true);

        ControlScrollableManager layoutManager = new ControlScrollableManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        // The strip may scroll only when the video is longer than the longest allowed crop.
        // Otherwise every thumbnail is visible at once.
        ControlScrollableManager.setCanScroll(layoutManager, isLimitCropTime);
        mVideoThumbRecyclerView.setLayoutManager(layoutManager);

        if (mVideoDuration <= MAX_CROP_DURATION) { // 视频时长<=最长可剪切时长
            if (mIs360Video) {
                totalThumbnailsCount = (rvWidth + thumbWidth - 1) / thumbWidth;
                totalThumbnailsWidth = rvWidth;
            } else {
                totalThumbnailsCount = 10;
                totalThumbnailsWidth = dm.widthPixels - SEEK_BAR_SCREEN_MARGIN * 2;
            }
            // Short videos use margins instead of an item decoration so the strip lines up between
            // the crop handles.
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
                // A long 360 video gets a strip wider than the visible area in proportion to its
                // length, rounded up, so one visible width always spans MAX_CROP_DURATION. For
                // example, 60000 ms with rvWidth 900 gives 1800 px. The floor of rvWidth + 1 keeps
                // the divisor at line 184 above zero.
                totalThumbnailsWidth = (int) Math.max(rvWidth + 1L,
                        ((long) mVideoDuration * rvWidth
                                + (long) MAX_CROP_DURATION - 1L) / (long) MAX_CROP_DURATION);
                // This rounds up so the thumbnails cover the whole strip. With 180 px thumbnails,
                // 1800 px needs 10 and 1850 px needs 11.
                totalThumbnailsCount = (int) ((totalThumbnailsWidth + thumbWidth - 1) / thumbWidth);
                // This is how far the last thumbnail runs past the strip, which the end decoration
                // takes back. For example, 11 * 180 - 1850 = 130 px, so the trailing padding is
                // horizontalPaddingPx - 130.
                endPaddingPx = (int) (totalThumbnailsCount * (long) thumbWidth
                        - (long) totalThumbnailsWidth);
            } else {
                // Ten thumbnails stand for each MAX_CROP_DURATION, truncated. For example, 60000
                // ms gives 20 and 45000 ms gives 15.
                totalThumbnailsCount =
                        (int) (mVideoDuration * 1.0f / (MAX_CROP_DURATION * 1.0f) * 10.0f);
                totalThumbnailsWidth = thumbWidth * totalThumbnailsCount;
                endPaddingPx = 0;
            }
            int horizontalPaddingPx = SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH;
            mVideoThumbRecyclerView.addItemDecoration(mIs360Video
                    ? new VideoThumbSpacingItemDecoration(horizontalPaddingPx,
                    horizontalPaddingPx - endPaddingPx, totalThumbnailsCount)
                    : new VideoThumbSpacingItemDecoration(horizontalPaddingPx, totalThumbnailsCount));
            isLimitCropTime = true;
        }
        int totalThumbnailsCount2 = totalThumbnailsCount;

        if (mIsPanoramaTemplateMode) {
            // Template mode decodes at most 60 frames. The adapter still gets the full slot count
            // alongside the decoded count.
            totalThumbnailsCount2 = Math.min(totalThumbnailsCount, 60);
        }
        if (isLimitCropTime) {
            // For long videos the bar selects within one 30 s window, and scrolling the strip
            // moves that window over the video.
            mRangeSeekBar = new RangeSeekBar(this, 0L, MAX_CROP_DURATION);
            mRangeSeekBar.setSelectedMinValue(0L);
            mRangeSeekBar.setSelectedMaxValue(MAX_CROP_DURATION);
        } else {
            mRangeSeekBar = new RangeSeekBar(this, 0L, (long) mVideoDuration);
            mRangeSeekBar.setSelectedMinValue(0L);
            mRangeSeekBar.setSelectedMaxValue((long) mVideoDuration);
            // 裁剪时长为5-6秒的视频不能裁剪
            if (mVideoDuration >= 5000 && mVideoDuration <= 5999) {
                mRangeSeekBar.setEnabled(false);
            }
        }

        // 如果进入方式是“进入模板”则无法裁剪，时间为标准时间
        if (mIsPanoramaTemplateMode) {
            // In template mode the minimum cut is the fixed template length, and the bar is
            // locked, so the user cannot change the span.
            mRangeSeekBar.setMin_cut_time(mPanoramaFixedDurationMs);
            mRangeSeekBar.setEnabled(false);
        } else {
            mRangeSeekBar.setMin_cut_time(5000);    // 5秒，最小裁剪时长
        }
        // Old bars are cleared first so calling this again does not stack a second RangeSeekBar.
        mRangeSeekBarLayout.removeAllViews();
        mRangeSeekBarLayout.addView(mRangeSeekBar);
        mRangeSeekBar.setNotifyWhileDragging(true);

        if (mIs360Video && isLimitCropTime) {
            // Only the width beyond one visible screen can be scrolled, and that scroll covers the
            // duration beyond one crop window. For example, (60000 - 30000) / (1800 - 900) gives
            // about 33.3 ms per px.
            mAverageMsPx = (float) (mVideoDuration - MAX_CROP_DURATION)
                    / (float) (totalThumbnailsWidth - rvWidth);
        } else {
            // Here the strip holds the whole duration, so milliseconds per pixel come straight
            // from its width.
            mAverageMsPx = mVideoDuration * 1.0f / totalThumbnailsWidth;
        }
        mLeftProgress = 0;
        if (isLimitCropTime) {
            mRightProgress = MAX_CROP_DURATION;
        } else {
            mRightProgress = mVideoDuration;
        }
        // Pixels per millisecond across the full bar width, based on the initial right edge.
        mAveragePxMs = (dm.widthPixels - SEEK_BAR_SCREEN_MARGIN * 2) * 1.0f / mRightProgress;
        // The initial selection is the whole window, from 0 to mRightProgress.
        mCropVideoDuration = mRightProgress;
        updateCropTime(0, mCropVideoDuration);
        updateCropTotalTime();
        mThumbItemWidth = thumbWidth;
        mVideoThumbAdapter = new VideoThumbAdapter(this, thumbWidth, totalThumbnailsCount, totalThumbnailsCount2, mIs360Video);
        mVideoThumbRecyclerView.setAdapter(mVideoThumbAdapter);

        // Frames are taken across the full duration, so frame count, not window, sets the sampling
        // step. Only 360 videos pass a fisheye mode.
        mAnalysisThread = new AnalysisFrameThread(this, mSrcVideoUri, mUiHandler, thumbWidth, thumbHeight, 0L, mVideoDuration, totalThumbnailsCount2, mIs360Video ? Mode360.FISHEYE_VIEW : null, resolveFishEyeInstallSite());
        // The template's thumbnail is decoded first.
        mAnalysisThread.setPriorityFrameIndex(resolvePanoramaPriorityThumbIndex(totalThumbnailsCount2));
        mAnalysisThread.start();

        // This runs last because it needs mRangeSeekBar and the scale values set above.
        restorePanoramaTemplateTrimPositionIfNeeded();
    }

    /**
     * 初始化仪表水印
     */
    private void initSportWaterMark() {
        // The AI workshop path hides the SR controls and returns early. It skips the speed lookup,
        // and it builds a SportHandlerMgr only if the template enables SR and none exists yet.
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
        // Speed info loads off the UI thread and only when an id was supplied.
        if (measureSpeedId != 0) {
            AsyncUtils.execute(
                    this::loadMeasureSpeedInfo,
                    this::applyMeasureSpeedInfo);
        }
        // This path always replaces any existing manager.
        mSportHandlerMgr = new SportHandlerMgr(mSportHandlerView, mSportHandlerViewWater, getMediaPlayer());
        // For shared exposure the SR style panel is hidden and no sport analysis is started.
        if (mIsShareExposure) {
            ViewUtils.fillVisibleOrGone(false, flSRStyle);
        } else {
            startSportAnalysisForCurrentScene(this::handleSportOverlayResult);
        }
    }

    private void initVideo() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The shorter screen side is used so the preview width does not depend on orientation.
        int videoWidth = Math.min(dm.widthPixels, dm.heightPixels);
        // 对视频质量进行适配，修改播放器显示宽高，仪表水印位置和大小
        boolean isNeedAdaptive;
        // Layout adapts only when quality is kept and the quality value is 6.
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
        boolean usePanoramaSr2View = shouldUsePanoramaSr2();
        // The SR2 view takes its size through setSuperLayoutParams. The other view takes it
        // through setViewWidthAndHeight.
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
            // The title is offset by however much the adapted player height exceeds 16:9.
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
        // Crop temp files left from earlier runs in this video's directory are removed before a
        // new crop.
        mVideoMgr.deleteVideoAllTempFile(tempVideoDir);
        mPlaySurfaceView.setCacheWaitLayout(false);
        mPlaySurfaceView.setHwDecodeMode(true);
        mPlaySurfaceView.setPlayLoop(false);
        mPlaySurfaceView.setSupportPause(false);
        //360视频设置全景播放参数
        setup360PreviewIfNeeded();
        //不自动锁屏
        DisplayUtils.keepScreenOn(this, true);
        //初始化仪表
        initSportWaterMark();
    }

}
