package com.bririrex.app.ui.activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.video.VideoThumbAdapter;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.app.ui.widget.seekbar.MusicFilterView;
import com.bririrex.vcameraclient.R;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {

    private static final String TAG = "VideoFilterActivity";

    private IntentBean bean;

    private VideoThumbAdapter mVideoThumbAdapter;

    private SurfaceView mCurrent360View;

    private PlaySurfaceView mPlaySurfaceView;

    private String mSrcVideoPath;


    private TextView mTvCropTotalTime;
    private TextView mTvCropStartTime;
    private TextView mTvCropEndTime;
    private TextView mBtnQuality;
    private TextView mBtnStabilization;
    /**
     * quality
     */
    private boolean mIsKeepQuality;

    /**
     * 画质稳定
     */
    private boolean mIsStabilization;
    private boolean isStabilizationTips;
    private boolean mIs360Video;
    private boolean mIsPanoramaTemplateMode;
    private boolean mIsSeeking;
    private WeakHandler<VideoFilterActivity> mUiHandler;

    /**
     *  最新选中的左侧裁剪点（ms）。
     */
    private int mLeftProgress;
    /**
     *  最新选中的右侧裁剪点（ms），与 {@link #mLeftProgress} 配合得到裁剪区间。
     */
    private int mRightProgress;
    /**
     *  裁剪区间的滚动位置（ms），区间超出视频时长时随之回调。
     */
    private int mScrollPos;
    /**
     *  视频总时长（ms），作为裁剪右侧的上限。
     */
    private int mVideoDuration;
    /**
     *  当前裁剪区间时长（ms），等于 {@code mRightProgress - mLeftProgress}。
     */
    private long mCropVideoDuration;
    /**
     *  裁剪时长文字临时变为红色的标志。
     */
    private boolean mIsWillChangeCropTimeColor;
    /**
     * 初始化阶段标志，为 true 时不提示裁剪时长颜色。
     */
    private boolean mIsInit = true;

    private int MAX_CROP_DURATION = 30000;
    /**
     * Upper bound of the one-second band that still displays as MAX_CROP_DURATION seconds, used by
     * the red-colour check.
     */
    private int MAX_CROP_DURATION_RANGE = MAX_CROP_DURATION + 999;

    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;

    private SportHandlerView mSportHandlerViewWater;
    private SportHandlerView mSportHandlerView;


    private int mPanoramaFixedDurationMs;

    private RecyclerView mMusicRecyclerView;

    // 底部 tab 状态：1 剪辑、2 音乐、3 SR 样式，由 {@link #updateBottomViews(int)} 统一更新。
    @TabStatus
    private int mTabStatus = 1;

    private String mVideoCoverPath;

    // 常用音乐 Tab
    private TextView oftenUseTab;
    private boolean useOftenFirst;
    // 动感音乐 Tab
    private TextView dynamicMusicTab;
    // 欢庆音乐 Tab
    private TextView rejoiceMusicTab;
    // 休闲音乐 Tab
    private TextView leisureMusicTab;

    // 上次轮询到的播放位置（ms），用于判断播放是否已回到 0。
    private long mLastCropPlayPosition = -1;
    // 连续位置为 0 的轮询次数：>= 15 次时停止轮询。
    private int mCropStuckPollCount = 0;

    private MusicFilterView musicFilterView;

    // 本地默认音乐
    private ArrayList<LocalMusicBean> localMusicBeans;
    // 陀螺仪开关按钮
    private ImageView mBtnVrToggleGyro;
    // VR 模式下的操作按钮区域
    private View mVrOverlayActionsLayout;
    private boolean mIsGyroEnabled = false;
    private boolean mIsAiWorkshopMode;

    private int selectTabColor;
    private int normalTabColor;


    /**
     * 显示裁剪区间的起止时间，全景模板模式下精确到 0.1 秒。
     */
    private void updateCropTime(long leftProgressMs, long rightProgressMs) {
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
        // Rounds the right point down to a whole second, e.g. 12345 becomes 12000, so the shown
        // total does not flicker as milliseconds change.
        mRightProgress = mRightProgress - mRightProgress % unit;
        // 4.右区间不超过总时长，超出部分从左区间一并减去

        if (mRightProgress > mVideoDuration) {
            // 超过限度，调整区间
            diffRight = mRightProgress - mVideoDuration;
            mRightProgress = mRightProgress - diffRight;
        }

        // The left point is rounded down to a whole second and then shifted by the same overshoot.
        // For example, with duration 20500, right 21000 and left 9400, diffRight is 500, right
        // becomes 20500 and left becomes 8500.
        mLeftProgress = mLeftProgress - mLeftProgress % unit - diffRight;
        mCropVideoDuration = mRightProgress - mLeftProgress;
        // The scroll position only moves back when the window would run past the end of the video.
        // This keeps mScrollPos + mCropVideoDuration within mVideoDuration after the shift.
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
                VLog.v(TAG, "change crop total time color to tips");
                mTvCropTotalTime.setTextColor(ContextCompat.getColor(this, R.color.red));
                // Message 32 arrives after 1 s. mIsWillChangeCropTimeColor records that the red
                // colour is still pending its reset.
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
        // getData() is called on mFilterMusicAdapter before the null check that follows.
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
     * index 0 clears all tabs, 1 is dynamic, 2 is rejoice, 3 is leisure and 4 is often used. When
     * updateTab is true only the highlight changes and the list does not scroll.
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
     * The sport overlay shows only when requested, not hidden for networking panorama SR, and, in
     * AI workshop mode, only when panorama template SR is enabled. With panorama SR2 the watermark
     * view stays INVISIBLE rather than GONE.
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
        // Removes any queued poll first, so repeated calls never leave two message-8 loops running
        // at the same time.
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
            // Restarts playback, then seeks to the left crop point, restarts the music and the
            // pointer animation, so the crop range loops.
            apPlayer.play();
            apPlayer.seekTo(mLeftProgress);
            musicFilterView.replay();
            updateCropTime(mLeftProgress, mRightProgress);
            cancelPointerAnim();
            animVideoPointer();
            // Reset to -1 so the jump back to 0 caused by this restart is not taken as another end
            // of playback.
            mLastCropPlayPosition = -1;
            mUiHandler.sendEmptyMessageDelayed(8, 100);
        } else {
            // Position 0 before 500 ms has ever been seen counts as a stalled poll. At a 100 ms
            // interval, 15 polls is about 1.5 s before polling stops for good.
            if (currentPosition <= 0) {
                mCropStuckPollCount++;
                if (mCropStuckPollCount >= 15) {
                    // 连续 15 次位置为 0，停止轮询
                    VLog.w(TAG, "videoProgressUpdate stop: playback stuck at 0 for " + mCropStuckPollCount + " polls");
                    return;
                }
            } else {
                // Any positive position resets the stall counter and becomes the reference for
                // detecting the next jump back to 0.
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
        // Seeking or starting is ignored while a seek is in progress or before the surface view
        // exists.
        if (mIsSeeking) {
            return;
        }

        if (mPlaySurfaceView == null) {
            return;
        }

        // The 360 surface is bound to the player before the seek, so the new frame is drawn on the
        // current view.
        bindCurrent360SurfaceToPlayer();
        mPlaySurfaceView.seekTo(position);
        if (mCurAac != null) {
            // Music detail mode passes the clip end; otherwise 0 is passed as the end value.
            musicFilterView.play(mCurAac.path, (int) (mCurAac.start), isDetail ? (int) (mCurAac.end) : 0);
        }

        cancelPointerAnim();
        animVideoPointer();
    }

    /**
     * 360 画面就绪后从指定位置开始播放
     */
    private void videoStart(final long position) {
        if (mIsSeeking) {
            return;
        }

        if (mPlaySurfaceView == null) {
            return;
        }


        // Playback is deferred until the 360 surface is ready.
        playWhen360SurfaceReady(() -> startPlaybackAt(position));
    }

    /**
     * 停止视频和音乐播放
     */
    private void videoStop() {
        AbsMediaPlayerLib player = getMediaPlayer();
        if (player != null) {
            player.stop();
        }
        // The music view is not touched once the activity is finishing.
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

    private FilterMusicAdapter mFilterMusicAdapter;
    private int oftenUseMusicCount;

    @Override
    public boolean msgArrival(int what, Object arg) {
        // Only the source-video message 18874387 for this activity's own video path is handled.
        // The work is posted to the UI handler because this callback may arrive off the main
        // thread. The super call runs in every case.
        if (18874387 != what || !(arg instanceof String)
                || !TextUtils.equals(mSrcVideoPath, (String) arg) || mUiHandler == null) {
            return super.msgArrival(what, arg);
        }
        mUiHandler.post(() -> handleSrcVideoMsg());
        return super.msgArrival(what, arg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read only when resultCode is RESULT_OK.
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

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            showExitFilterDialog();
        } else if (id == R.id.btn_ai_workshop_back) {
            showExitFilterDialog();
        } else if (id == R.id.btn_confirm) {
            // In AI workshop mode confirm crops and starts creation instead of saving the SR
            // style. The SR style is saved off the UI thread.
            if (mIsAiWorkshopMode) {
                cropAndStartAiCreating();
                return;
            }
            AsyncUtils.execute(this::saveSRStyle, success -> onSrStyleSaved(success));
        } else if (id == R.id.btn_ai_workshop_confirm) {
            if (mIsPanoramaTemplateMode) {
                confirmPanoramaTemplateClip();
                return;
            }
            cropAndStartAiCreating();
        } else if (id == R.id.btn_more_music) {
            // The music length requested is capped at 30 s, whatever the crop length.
            StartActivityHelper.routeToMoreMusicForResult(this, Math.min(30000L, mCropVideoDuration));
        } else if (id == R.id.btn_more_sr_type) {
            PiStoreIntents.routeToPiStoreDetail(this, "srSkin", "");
        } else if (id == R.id.btn_quality) {
            mIsKeepQuality = !mIsKeepQuality;
            DrawableUtils.updateLeftDrawable(this, mBtnQuality, mIsKeepQuality ? R.drawable.ic_checkbox_quality_sel : R.drawable.ic_checkbox_quality_nor);
        } else if (id == R.id.btn_stabilization) {
            // The stabilization tip is shown once per activity instance, on the first toggle.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops before setContentView when redirected to the splash screen, so no view or field
        // here is set up in that case.
        if (isRedirectedToSplash)
            return;
        setContentView(R.layout.activity_video_filter);
        bean = getIntent().<IntentBean>getParcelableExtra("intentbean");
        initIntent();
        initViews();
        // Registers for message 18874387 only when panorama template SR is enabled. This must come
        // after initIntent, which appears to set the mode flags.
        if (isPanoramaTemplateSrEnabled()) {
            AppLib.getInstance().sportsTrackMgr.register(18874387, this);
        }
        initData();
        initListener();
        localMusicBeans = LocalMediaUtils.getLocalDefaultMusic(this);
        // 常用的音乐复制到缓存
        LocalMediaUtils.copyOftenToTemp(this);
    }
}
