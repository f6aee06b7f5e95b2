package com.bririrex.app.ui.activity;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.video.AnalysisFrameThread;
import com.bririrex.app.ui.widget.CircleImageView;
import com.bririrex.app.ui.widget.MarqueeTextView;
import com.bririrex.app.ui.widget.MusicDownloadProgressView;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.app.ui.widget.seekbar.MusicFilterView;
import com.bririrex.app.ui.widget.seekbar.MySingleMediaPlayer;
import com.bririrex.vcameraclient.R;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.EventHandler;

/**
 * 选择视频滤镜
 */
public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {
    private PlaySurfaceView mPlaySurfaceView;
    private long mCropVideoDuration; // 视频总时长
    private RecyclerView mVideoThumbRecyclerView;
    private RecyclerView mMusicRecyclerView;

    private static final String TEMP_THUMB_DIR = StorageMgr.CACHE_TEMP_CACHE + "video_analysis_thumb/";
    private VideoOperateService mVideoMgr;
    private String mMixAudioName;
    private LocalMusicBean currMusicBean;

    private MusicFilterView musicFilterView;
    private AnalysisFrameThread mAnalysisThread;

    private IntentBean bean;

    private boolean useOftenFirst;
    private WaitingDialog mWaitingDialog;
    private boolean isSelectItemDownload;
    private int lastSelectPosition;
    private WeakHandler<VideoFilterActivity> mUiHandler;
    private Runnable mPending360PlayAction;

    private SportHandlerMgr mSportHandlerMgr;

    private boolean      mIsInit  = true;

    private FilterMusicAdapter mFilterMusicAdapter;
    private boolean mIsSeeking;
    private int oftenUseMusicCount;
    private TextView oftenUseTab;
    private final RecyclerView.OnScrollListener mOnScrollListener;
    private final BroadcastReceiver mHomeReceiver;

    @SuppressLint("StaticFieldLeak")
    private void loadVideoCover(String videoPath) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Integer>() {
            @Override
            protected Integer doInBackground(Object[] params) {
                mVideoCoverPath = VideoOperateService.getDefualtCoverfile(videoPath);
                // In AI workshop mode the cover is extracted at the video's own resolution, with
                // 1920x1080 as the default; otherwise it uses the size of the play surface layout.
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
                // 1118481 is the result that counts as a failure here; only that value is logged.
                if (result.intValue() == 1118481) {
                    VLog.e("VideoFilterActivity", "从视频提取图片失败，result = " + result);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a redirect to the splash screen the remaining teardown is skipped.
        if (isRedirectedToSplash) {
            return;
        }
        // 取消指针的动画
        cancelPointerAnim();

        // The temporary thumbnail folder is deleted when the page closes, so the next visit starts
        // without thumbnails.
        FileUtils.DeleteFolder(TEMP_THUMB_DIR, null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHomeReceiver);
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
        // The handler is taken out of the EventHandler before it is destroyed.
        if (mUiHandler != null) {
            EventHandler.getInstance().removeHandler(mUiHandler);
            mUiHandler.destroy();
            mUiHandler = null;
        }
        if (mVideoThumbRecyclerView != null) {
            mVideoThumbRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        if (mPlaySurfaceView != null) {
            // The pending 360 play action is dropped before the surface is destroyed, so it cannot
            // run on a released view.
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

    @Override
    protected void onPause() {
        // Music playback is released only when the activity is finishing, so it is kept when the
        // screen merely goes to the background.
        if (isFinishing()) {
            musicFilterView.pause();
            MySingleMediaPlayer.getInstance().releaseMediaPlayer();
        }

        super.onPause();

        videoPause();
        pause360PreviewView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setup360PreviewIfNeeded();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume360PreviewView();
        mIsInit = false;
        updateMusicItemDownloadStatus();
        // The list is rebuilt on every resume, so selection flags keyed by position may now point
        // at different songs; the -1 entries below are put into both maps before the saved
        // selection is checked.
        final ArrayList<LocalMusicBean> beans = LocalMediaUtils.getLocalDefaultMusicWithOften(VideoFilterActivity.this,5);
        mFilterMusicAdapter.removeAll();
        mFilterMusicAdapter.addListData(beans); // 存入数据
        FilterMusicAdapter.getItemSelectedMap(mFilterMusicAdapter).put(-1, true);
        FilterMusicAdapter.getItemSelectTypeMap(mFilterMusicAdapter).put(-1, -1);

        // 当前音乐已不在列表中时清除选中
        if (currMusicBean != null) {
            // Songs are matched by name only, so a song with the same name in the new list keeps
            // the selection.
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
        // useOftenFirst is reset to false at the end of this branch, so this branch runs only on
        // the first resume after it is set.
        if (useOftenFirst) {
            LocalMusicBean useTabMusicBean;
            ArrayList<LocalMusicBean> oftenUseMusicList = LocalMediaUtils.getPrefMusicList(this, "often_use_music_list");
            if (!oftenUseMusicList.isEmpty()) {
                useTabMusicBean = oftenUseMusicList.get(0);
                currMusicBean = useTabMusicBean;
                mMixAudioName = currMusicBean.name;
                // The clone is saved with end set to 0 while currMusicBean keeps the original end.
                useTabMusicBean = (LocalMusicBean)useTabMusicBean.clone();
                useTabMusicBean.end  = 0 ; // 将 end设置成0
                LocalMediaUtils.saveToPref(this, "often_use_music_list", useTabMusicBean);
                LocalMediaUtils.saveToPref(this, "often_use_music_temp_list", useTabMusicBean);
            }

            lastSelectPosition = 0;
            isSelectItemDownload = true;
            mFilterMusicAdapter.setSelectedPosition(lastSelectPosition);
            mMusicRecyclerView.scrollToPosition(lastSelectPosition);
            updateMusicTabNotScroll(4);
            // Both follow-up actions run 1000 ms after resume, giving the list and the playback
            // view time to settle first.
            mUiHandler.postDelayed(() -> afterResumeWithOftenUseMusic(), 1000);
            useOftenFirst = false;
        } else {
            mUiHandler.postDelayed(() -> afterResume(), 1000);
        }

        // The music filter works on at most 30000 ms of video; for example a 45000 ms clip gives
        // 30000 and a 12000 ms clip gives 12000.
        long duration = Math.min(30000, mCropVideoDuration);
        musicFilterView.setVideoDuration(duration);
        musicFilterView.setVideoReplayAction(() -> onVideoReplay());
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoStop();
    }

    private void videoStart(final long delay, final LocalMusicBean beanInfo,final boolean isReplay) {
        // Starts are ignored while seeking or after the surface is released, and playback waits
        // until the 360 surface is ready.
        if (mIsSeeking) {
            return;
        }
        if (mPlaySurfaceView == null) {
            return;
        }
        playWhen360SurfaceReady(() -> videoStartTask(delay, beanInfo, isReplay));
    }

    final class FilterMusicAdapter extends BaseRecyclerAdapter<LocalMusicBean> {
        private SparseBooleanArray itemSelectedMap;
        /**
         * Types are kept per position in a map rather than written into the item.
         */
        private SparseIntArray itemSelectTypeMap; // 选中的类型需要存到一个列表，而不是直接替换item
        private int lastSelectedPosition = -1;

        static SparseIntArray getItemSelectTypeMap(FilterMusicAdapter adapter) {
            return adapter.itemSelectTypeMap;
        }

        static SparseBooleanArray getItemSelectedMap(FilterMusicAdapter adapter) {
            return adapter.itemSelectedMap;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            VLog.v("VideoFilterActivity", "onViewAttachedToWindow;position" + holder.getAdapterPosition());
            super.onViewAttachedToWindow(holder);

            final int adapterPosition = holder.getAdapterPosition();
            // Attached views are recycled, so the rotation is restarted only for the tracked
            // selected row and cleared on every other row; -1 means no selection and needs no
            // animation.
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
            VLog.v("VideoFilterActivity", "musicPlayAnimStart");
            // One full turn about the view's centre every 7200 ms, repeated forever at a constant
            // speed.
            RotateAnimation animation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(7200);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());  // 设置匀速动画
            VLog.v("VideoFilterActivity", "animation:" + musicCd.getAnimation() + "position:" + position);
            // The animation is set only when the view has none, so repeated binds do not restart
            // the spin from 0 degrees.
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

        void setSelectedPosition(int position) {
            itemSelectedMap.put(position, true);
            if (lastSelectedPosition != position) {
                itemSelectedMap.put(lastSelectedPosition, false);
            }
            notifyItemChanged(position);
            // Both the new and the previous position are refreshed, so the old item redraws
            // unselected; when nothing was selected before, lastSelectedPosition is -1 and that
            // notify targets no row.
            notifyItemChanged(lastSelectedPosition);
            lastSelectedPosition = position;
            // 显示剪辑的图标
            getIvMusicTailor(VideoFilterActivity.this).setVisibility(View.VISIBLE);
        }

        /**
         * 清除选中的item
         */
        void clearSelection() {
            // The loop walks indices 0..size()-1 of the sparse map as if they were positions, so a
            // selected key at or beyond size() is not found; the -1 key put in onResume also
            // counts toward size().
            for(int i=0; i<itemSelectedMap.size(); i++) {
                if (itemSelectedMap.get(i)) {
                    itemSelectedMap.put(i, false);
                    notifyItemChanged(i);
                    // Only the first selected entry found is cleared, because the adapter keeps at
                    // most one selected position at a time.
                    lastSelectedPosition = -1;
                    // 隐藏剪辑的图标
                    getIvMusicTailor(VideoFilterActivity.this).setVisibility(View.GONE);
                    break;
                }
            }
        }

        void toggleSelection(int position) {
            // A tap on the already selected item deselects it and hides the cut icon; a tap on any
            // other item moves the selection there.
            if (itemSelectedMap.get(position)) {
                itemSelectedMap.put(position, false);
                notifyItemChanged(position);
                lastSelectedPosition = -1;
                getIvMusicTailor(VideoFilterActivity.this).setVisibility(View.GONE);
            } else {
                itemSelectedMap.put(position, true);
                if (lastSelectedPosition != position) {
                    // The earlier item is unset only when it differs, so the new position is not
                    // cleared right after being set.
                    itemSelectedMap.put(lastSelectedPosition, false);
                }
                notifyItemChanged(position);
                notifyItemChanged(lastSelectedPosition);
                lastSelectedPosition = position;
                getIvMusicTailor(VideoFilterActivity.this).setVisibility(View.VISIBLE);
            }
        }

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
            // An imgSrcId of 0 means the item carries no drawable, so the icon is taken from the
            // local music entry with the same name; if no name matches it stays 0.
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
            // A non-empty cover path is preferred over the drawable id; disk caching is off for
            // both loads.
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
            // Positions with no stored type read back as 0 from the SparseIntArray.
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
            // The divider marks the end of a group but is never drawn after the last row.
            musicItemDivider.setVisibility(item.isEnd && position != mData.size()-1 ? View.VISIBLE : View.GONE);
            tvMusicName.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white_full :R.color.color_575B63));
        }
    }

    /**
     * This layout manager lets horizontal scrolling be switched off, for example while an item is
     * selected or being cut.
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

    private enum SportDataPreparationResult {
        NO_DATA,
        READY,
        FAILED
    }

    private @interface TabStatus {
    }
}
