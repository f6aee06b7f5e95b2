package com.bririrex.app.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.VideoPlayUtils;
import com.bririrex.app.ui.video.VideoThumbAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;
import com.bririrex.vcameraclient.R;
import java.util.ArrayList;

/**
 * 视频镜头裁剪（时间调整）
 */
public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {
    /**
     * Upper limit of a crop window in ms when the duration is limited; it also bounds how far the
     * thumb list can scroll.
     */
    private int MAX_CROP_DURATION = 30 * 1000;//默认30s
    private int mScrollPos;
    /**
     * Converts thumb-list pixels to video milliseconds; scroll offsets are multiplied by it.
     */
    private float mAverageMsPx;//每毫秒占用px
    private long mCropVideoDuration;//单位ms
    private boolean mIsSeeking;
    private boolean mIsPressedSeekBarLeftThumb;//最后一次拖拽的是否是左边滑块
    private int mLeftProgress;//左侧时间ms
    private int mRightProgress;//右侧时间ms
    private boolean mIsWillChangeCropTimeColor;
    private String mTargetCropFile;

    private String mVideoCoverPath, mCropVideoCoverPath;
    private IntentBean bean;

    private boolean mIsCropSuccess;
    private VImage mAttachImage;
    private final int MUSIC_LIMIT = 5;

    /**
     * Music list sections are laid out in blocks of MUSIC_LIMIT items: dynamic at 0, rejoice at 5,
     * leisure at 10.
     */
    private final int START_POSITION = 0;
    private final int DYNAMIC_POSITION = START_POSITION;
    private final int REJOICE_POSITION = START_POSITION + MUSIC_LIMIT;
    private final int LEISURE_POSITION = REJOICE_POSITION + MUSIC_LIMIT;
    private ArrayList<LocalMusicBean> localMusicBeans;
    private boolean useOftenFirst = false, isPreSr = false, isTrySwitchIjkLib = false;
    private int exoRetryTime = 0;
    private boolean supportRideSr = false;
    private boolean isInsufficientPerformance = false;//是否性能不足

    private LocalMusicBean currMusicBean;
    private ImageView ivMusicTailor;
    private boolean isSelectItemDownload;
    private int lastSelectPosition;
    private String mMixAudioName;
    private SportHandlerMgr mSportHandlerMgr;
    private boolean mIsAddOverlay;

    private int mPanoramaSlotIndex = -1;
    private boolean mPanoramaHorizontalInteraction = true;
    private boolean mPanoramaVerticalInteraction = true;
    private boolean mPanoramaScaleInteraction = true;

    private WeakHandler<VideoFilterActivity> mUiHandler = new WeakHandler<VideoFilterActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4097: // 不支持的视频内容
                    onUnsupportedBundle(VideoFilterActivity.this);
                    // The callback marks the device as lacking performance, so later playback can
                    // react to the unsupported content.
                    VideoPlayUtils.handleUnSupportBundle(VideoFilterActivity.this.getContext(), msg.obj, () -> {
                        setInsufficientPerformance(VideoFilterActivity.this, true);
                        return null;
                    });
                    break;
                case 8:
                    updatePlayProgress(VideoFilterActivity.this);
                    break;
                case 32: // 恢复裁剪时间文字颜色
                    // Clears any other queued reset before restoring the crop time text to white,
                    // so only one reset stays pending.
                    getUiHandler(VideoFilterActivity.this).removeMessages(32);
                    getMusicTailorTime(VideoFilterActivity.this)
                            .setTextColor(ContextCompat.getColor(VideoFilterActivity.this, R.color.white_full));
                    break;
                case 16: // 更新缩略图
                    Object oj = msg.obj;
                    // Thumbnail updates whose payload is not a thumb item are dropped; arg1
                    // carries the index to update.
                    if (!(oj instanceof VideoThumbAdapter.VideoThumbItem)) {
                        break;
                    }
                    VideoThumbAdapter.VideoThumbItem item = (VideoThumbAdapter.VideoThumbItem) msg.obj;
                    getThumbAdapter(VideoFilterActivity.this).updateSampleData(msg.arg1, item);
                    break;
            }
        }
    };

    /**
     * 滑动监听
     */
    private final RecyclerView.OnScrollListener mOnScrollListener =
            new RecyclerView.OnScrollListener() {
                private int getScrollXDistance(@NonNull RecyclerView recyclerView) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
                    // Horizontal offset is rebuilt from the first visible item, which assumes
                    // every thumb item has the same width. Example: item 3 visible with its left
                    // at -20 px and 80 px items gives 3 * 80 + 20 = 260 px.
                    return firstVisiblePosition * getThumbItemWidth(VideoFilterActivity.this) - firstVisibleView.getLeft();
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only scrolls caused by user drags or flings move the crop window; layout or
                    // programmatic scrolls are ignored because mIsSeeking is set only in
                    // onScrollStateChanged.
                    if (!getIsSeeking(VideoFilterActivity.this)) {
                        return;
                    }
                    int scrollX = getScrollXDistance(recyclerView);
                    //这里暂停播放
                    AbsMediaPlayerLib mc = getMediaPlayerLib(VideoFilterActivity.this);
                    if (mc.isPlaying()) {
                        pauseVideo(VideoFilterActivity.this);
                    }

                    // Scroll distance is measured from the thumb list's leading offset plus the
                    // seek bar margin, so the pixel at the seek bar's left edge maps to a video
                    // time, not the list's left edge.
                    int scrollOffset = getThumbListStartOffset() + getSeekBarScreenMargin() + scrollX;
                    if (isDurationLimited(VideoFilterActivity.this)) {
                        // With a duration limit the scroll position is clamped to [0,
                        // videoDuration - maxCropDuration], so a window of the maximum length
                        // never runs past the end. Example: a 100000 ms video with the 30000 ms
                        // limit can scroll at most to 70000 ms; a video shorter than the limit
                        // gets 0.
                        int canUsed = Math.max(0,
                                getVideoDuration(VideoFilterActivity.this) - getMaxCropDuration(VideoFilterActivity.this));
                        mScrollPos = Math.max(0, Math.min(Math.round(mAverageMsPx * scrollOffset), canUsed));
                    } else {
                        // Without a duration limit the ms-per-pixel product is truncated, not
                        // rounded, and not clamped, so the left edge is only floored at 0 further
                        // down.
                        mScrollPos = (int) (mAverageMsPx * scrollOffset);
                    }

                    // Left edge in video time is the thumb's offset plus the scroll position,
                    // floored at 0 so a negative sum never reaches the player or the crop range.
                    mLeftProgress = getRangeSeekBar(VideoFilterActivity.this).getSelectedMinValue() + getScrollPos(VideoFilterActivity.this) >= 0 ? getRangeSeekBar(VideoFilterActivity.this).getSelectedMinValue() + getScrollPos(VideoFilterActivity.this) : 0;

                    // When the left edge is 0 the scroll offset is not added to the right edge;
                    // otherwise both edges shift by the same scroll amount, so the selected length
                    // stays what the seek bar shows.
                    mRightProgress = getLeftProgress(VideoFilterActivity.this) == 0 ? getRangeSeekBar(VideoFilterActivity.this).getSelectedMaxValue() : getRangeSeekBar(VideoFilterActivity.this).getSelectedMaxValue() + getScrollPos(VideoFilterActivity.this);

                    VLog.v("VideoFilterActivity", "-----mAverageMsPx----->>>>>>" + mAverageMsPx);
                    VLog.v("VideoFilterActivity", "-----scrollX----->>>>>>" + scrollX);
                    VLog.v("VideoFilterActivity", "-----scrollPos----->>>>>>" + getScrollPos(VideoFilterActivity.this));
                    VLog.v("VideoFilterActivity", "-----mRangeSeekBar.getSelectedMinValue()----->>>>>>" + getRangeSeekBar(VideoFilterActivity.this).getSelectedMinValue());
                    VLog.v("VideoFilterActivity", "-----mRangeSeekBar.getSelectedMaxValue()----->>>>>>" + getRangeSeekBar(VideoFilterActivity.this).getSelectedMaxValue());
                    VLog.v("VideoFilterActivity", "-----scroll leftProgress----->>>>>>" + getLeftProgress(VideoFilterActivity.this));
                    VLog.v("VideoFilterActivity", "-----scroll rightProgress----->>>>>>" + getRightProgress(VideoFilterActivity.this));
                    VLog.v("VideoFilterActivity", "-----cropDuration----->>>>>>" + (getRightProgress(VideoFilterActivity.this) - getLeftProgress(VideoFilterActivity.this)));
                    updateVideoProgress(VideoFilterActivity.this);
                    mc.seekTo(getLeftProgress(VideoFilterActivity.this));
                    updateCropTimeOf(VideoFilterActivity.this, getLeftProgress(VideoFilterActivity.this), getRightProgress(VideoFilterActivity.this));

                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // When scrolling settles the final seek to the left edge runs once, with the
                    // current music, instead of on every scroll step.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mIsSeeking = false;
                        seekVideoTo(VideoFilterActivity.this, getLeftProgress(VideoFilterActivity.this), getCurrMusicBean(VideoFilterActivity.this), false);
                    } else {
                        mIsSeeking = true;
                    }
                }
            };

    /**
     * 音乐列表点击
     */
    private final BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseRecyclerViewHolder viewHolder, int position) {
            // Music selection is ignored for videos the media library path does not support.
            if (!VideoOperateService.isSuportMcLib(getVideoPath(VideoFilterActivity.this))) {
                return;
            }
            // Tapping an already selected track deselects it, clears the current music and stops
            // the music preview.
            if (FilterMusicAdapter.getSelectStates(getMusicAdapter(VideoFilterActivity.this)).get(position)) {
                setLastSelectPosition(VideoFilterActivity.this, position);
                getMusicAdapter(VideoFilterActivity.this).toggleSelection(position);
                setCurrMusicBean(VideoFilterActivity.this, null);
                getMusicFilterView(VideoFilterActivity.this).stop();
            } else {
                LocalMusicBean bean = getMusicAdapter(VideoFilterActivity.this).getData().get(position);
                setMixAudioName(VideoFilterActivity.this, bean.name);
                setLastSelectPosition(VideoFilterActivity.this, position);
                // A downloaded track is selected and played at once from the left crop edge and
                // saved to the often-used list; a track that is not downloaded is only downloaded,
                // and is not selected or made current here.
                if (bean.isDownload) {
                    setSelectItemDownload(VideoFilterActivity.this, true);
                    getMusicAdapter(VideoFilterActivity.this).toggleSelection(position);
                    playVideoWithMusic(VideoFilterActivity.this, getLeftProgress(VideoFilterActivity.this), bean, false);
                    setCurrMusicBean(VideoFilterActivity.this, bean);
                    LocalMediaUtils.saveToPref(VideoFilterActivity.this, "often_use_music_temp_list", bean);
                } else {
                    setSelectItemDownload(VideoFilterActivity.this, false);
                    callDownloadMusic(VideoFilterActivity.this, viewHolder, position, getMusicAdapter(VideoFilterActivity.this).getItem(position).remotePath);
                }
            }
        }
    };

    /**
     * 裁剪滑块移动监听
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnSeekBarChangeListener
            = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar,
                                                int minValue,
                                                int maxValue,
                                                int action,
                                                boolean isMin,
                                                RangeSeekBar.Thumb pressedThumb) {

            // Both edges add the current list scroll position to the seek bar values, so they are
            // absolute video times in ms. Only the left edge is floored at 0.
            mLeftProgress = getScrollPos(VideoFilterActivity.this) + minValue < 0 ? 0 : getScrollPos(VideoFilterActivity.this) + minValue;
            mRightProgress = getScrollPos(VideoFilterActivity.this) + maxValue;
            // Records which thumb was dragged last so later code can tell whether the start or the
            // end of the crop was moved.
            mIsPressedSeekBarLeftThumb = pressedThumb == RangeSeekBar.Thumb.MIN;
            VLog.v("VideoFilterActivity", "-----drag minValue----->>>>>>" + minValue);
            VLog.v("VideoFilterActivity", "-----drag maxValue----->>>>>>" + maxValue);
            VLog.v("VideoFilterActivity", "-----drag leftProgress----->>>>>>" + getLeftProgress(VideoFilterActivity.this));
            VLog.v("VideoFilterActivity", "-----drag rightProgress----->>>>>>" + getRightProgress(VideoFilterActivity.this));

            switch (action) {
                // Playback is paused on touch down so the player does not move while the user is
                // picking an edge.
                case MotionEvent.ACTION_DOWN:
                    mIsSeeking = false;
                    pauseVideo(VideoFilterActivity.this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The flag makes the white-color reset message go out once per drag rather
                    // than on every move event; removing any queued message first avoids a
                    // duplicate.
                    if (getIsWillChangeCropTimeColor(VideoFilterActivity.this)) {
                        getUiHandler(VideoFilterActivity.this).removeMessages(32);
                        getUiHandler(VideoFilterActivity.this).sendEmptyMessage(32);
                        mIsWillChangeCropTimeColor = false;
                    }
                    mIsSeeking = true;
                    AbsMediaPlayerLib mc = getMediaPlayerLib(VideoFilterActivity.this);
                    if (mc != null) {
                        // Seeks to the edge being dragged so the preview shows the frame at that
                        // edge; the player may be null here, unlike in the scroll path.
                        mc.seekTo(pressedThumb == RangeSeekBar.Thumb.MIN ?
                                getLeftProgress(VideoFilterActivity.this) : getRightProgress(VideoFilterActivity.this));
                    }

                    updateVideoProgress(VideoFilterActivity.this);

                    updateCropTimeOf(VideoFilterActivity.this, getLeftProgress(VideoFilterActivity.this), getRightProgress(VideoFilterActivity.this));
                    break;

                case MotionEvent.ACTION_UP:
                    mIsSeeking = false;

                    // The crop length is stored only on release, so the music view gets the final
                    // length and not every intermediate value.
                    mCropVideoDuration = getRightProgress(VideoFilterActivity.this) - getLeftProgress(VideoFilterActivity.this);
                    getMusicFilterView(VideoFilterActivity.this).setVideoDuration(getCropVideoDuration(VideoFilterActivity.this));

                    seekVideoTo(VideoFilterActivity.this, getLeftProgress(VideoFilterActivity.this), getCurrMusicBean(VideoFilterActivity.this), false);

                    updateVideoProgress(VideoFilterActivity.this);

                    updateCropTimeOf(VideoFilterActivity.this, getLeftProgress(VideoFilterActivity.this), getRightProgress(VideoFilterActivity.this));
                    VLog.v("VideoFilterActivity", "-----cropDuration----->>>>>>" + getCropVideoDuration(VideoFilterActivity.this));

                // ACTION_UP falls through into default; it only reaches break.
                default:
                    break;
            }

        }
    };

    private final BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reacts only to the system dialog close broadcast with reason "homekey", i.e. the
            // Home button; other close reasons, such as recent apps, leave playback running.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")
                ) {
                    if (getPlaySurfaceView(VideoFilterActivity.this) != null) {
                        getPlaySurfaceView(VideoFilterActivity.this).stop();
                    }
                    // Overlay export is stopped only if it was started; the sport handler is
                    // detached from the player before it is destroyed and then cleared, so it is
                    // not used afterwards.
                    if (AppLib.getInstance().videoMgr != null && isAddOverlay(VideoFilterActivity.this)) {
                        setIsAddOverlay(VideoFilterActivity.this, false);
                        AppLib.getInstance().videoMgr.stopAddOverlayBitmap();
                        if (getSportHandlerMgr(VideoFilterActivity.this) != null) {
                            getSportHandlerMgr(VideoFilterActivity.this).updateMediaPlayerLib(null);
                            getSportHandlerMgr(VideoFilterActivity.this).destroy();
                            setSportHandlerMgr(VideoFilterActivity.this, null);
                        }
                    }
                }
            }
        }
    };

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

}
