/*
 * Shows a music-picking popup for video editing. It has a horizontal list of music items, category
 * tabs, a mute toggle, a trim button and a button that opens a larger music screen with the video
 * duration. Callers configure it through chained setters. currMusicBean and lastSelectPosition
 * must be set before p() runs, because initMusicList reads them there. Clicking a tab scrolls the
 * list to a fixed offset, and scrolling the list highlights the matching tab without moving the
 * list again. Clicking a row whose file is local toggles its selection and reports it through
 * SelectListener; otherwise the file is downloaded on a VRunnable and the row is selected in
 * onFinish if no other row was clicked meanwhile.
 */
package com.bririrex.app.ui.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleImageView;
import com.bririrex.app.ui.widget.MarqueeTextView;
import com.bririrex.app.ui.widget.MusicDownloadProgressView;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.app.ui.widget.seekbar.MusicFilterView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑配乐弹出页
 */
public class VideoEditMusicPopupView extends VideoEditBasePopupView {
    private static final String TAG = "VideoEditMusicPopupView";

    /**
     * Receives the row position and bean when an already-downloaded row is selected, and null as
     * the bean when the selected row is clicked again to deselect it.
     */
    public interface SelectListener {
        void onSelect(int selectPosition, LocalMusicBean musicBean);
    }


    private RecyclerView mMusicRecyclerView;
    private FilterMusicAdapter mFilterMusicAdapter;
    // 选择配乐通知回调函数
    private SelectListener selectListener = (s, v) -> {};

    /**
     * Supplied by the caller through setMusicFilterView; the click handler calls stop() on it when
     * a selected row is deselected, so it must be set before that can happen.
     */
    private MusicFilterView musicFilterView;
    private ImageView ivMusicTailor;
    /**
     * updateMusicTab maps codes 4, 1, 2 and 3 to these four tabs in that order; code 0 highlights
     * none of them.
     */
    private TextView oftenUseTab,dynamicMusicTab, rejoiceMusicTab, leisureMusicTab;
    private ImageView ivMute;
    private TextView tvMute;
    private TextView tvMoreMusic;
    /**
     * Defaults to a no-op, so toggleMute can invoke it even if setMuteAction was never called; it
     * receives the new mute state.
     */
    private ResultAction<Boolean> muteAction =v->{};
    /**
     * Starting value for toggleMute; the first toggle inverts whatever setIsMute stored.
     */
    private boolean isMute;
    /**
     * Defaults to a no-op, so the trim button does nothing until setMusicFilterShowAction supplies
     * an action.
     */
    private VoidAction musicFilterShowAction =()->{};
    /**
     * Read only in initMusicList, which clears it when its name matches no loaded item.
     */
    private LocalMusicBean currMusicBean;
    /**
     * Default list that convert searches by name for a cover resource when a bean's own imgSrcId
     * is 0.
     */
    private  ArrayList<LocalMusicBean> localMusicBeans;

    /**
     * 选择常用配乐的最大数量
     */
    private final int MUSIC_LIMIT = 5;

    /**
     * first tab start position in music list.
     */
    private final int START_POSITION = 0;

    /**
     * 动感 tab position in music list.
     */
    private final int DYNAMIC_POSITION = 0;

    /**
     * 欢乐 tab position in music list.
     */
    private final int REJOICE_POSITION = 5;

    /**
     * 休闲 tab position in music list.
     */
    private final int LEISURE_POSITION = 10;

    /**
     * Text colors for unselected and selected tabs, loaded in p() before any tab is styled.
     */
    private int normalTabColor;
    private int selectTabColor;
    /**
     * Row the user last clicked, set even while that row's download is still pending; -1 means
     * none. The adapter's lastSelectedPosition is separate and holds the row actually shown as
     * selected.
     */
    private int lastSelectPosition = -1;
    /**
     * Number of often-used items at the head of the list; every category offset and the
     * scroll-to-tab mapping are shifted by this count.
     */
    private int oftenUseMusicCount;
    /**
     * Capped at 30000 before being passed to the more-music screen.
     */
    private long videoDuration;

    /**
     * 选中的配乐是否已下载
     */
    private boolean isSelectItemDownload ;

    /**
     * Setters return this for chaining. This value only has an effect if it is set before p()
     * calls initMusicList.
     */
    public VideoEditMusicPopupView setCurrMusicBean(LocalMusicBean bean) {
        this.currMusicBean = bean;
        return this;
    }

    public VideoEditMusicPopupView setIsMute(boolean isMute) {
        this.isMute=isMute;
        return this;
    }
    /**
     * Restored as the selected row by initMusicList, so it must be set before p() runs.
     */
    public VideoEditMusicPopupView setLastSelectPosition(int lastSelectPosition) {
        this.lastSelectPosition=lastSelectPosition;
        return this;
    }
    public VideoEditMusicPopupView setMusicFilterShowAction(VoidAction action) {
        this.musicFilterShowAction =action;
        return this;
    }
    public VideoEditMusicPopupView setMusicFilterView(MusicFilterView musicFilterView) {
        this.musicFilterView = musicFilterView;
        return this;
    }
    public VideoEditMusicPopupView setMuteAction(ResultAction<Boolean> action) {
        this.muteAction=action;
        return this;
    }
    public VideoEditMusicPopupView setSelectListener(SelectListener listener) {
        this.selectListener=listener;
        return this;
    }

    public VideoEditMusicPopupView setVideoDuration(long time) {
        this.videoDuration = time;
        return this;
    }

    public VideoEditMusicPopupView(@NonNull Context context) {
        super(context);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_video_edit_music;
    }

    /**
     * Binds the views, fills the list, then wires the click handlers. The tab views and colors
     * must be bound before initMusicList, because it calls resetTabState on them.
     */
    @Override
    protected void p() {
        super.p();
        ImageView ivCancel = findViewById(R.id.iv_cancel);
        ImageView ivConfirm = findViewById(R.id.iv_confirm);
        ivMusicTailor = findViewById(R.id.iv_music_tailor);
        oftenUseTab = findViewById(R.id.tv_often_use_music);
        dynamicMusicTab = findViewById(R.id.tv_dynamic_music);
        rejoiceMusicTab = findViewById(R.id.tv_rejoice_music);
        leisureMusicTab = findViewById(R.id.tv_leisure_music);
        llMute = findViewById(R.id.ll_mute);
        ivMute = findViewById(R.id.iv_mute);
        tvMute = findViewById(R.id.tv_mute);
        normalTabColor = getResources().getColor(R.color.color_575B63);
        selectTabColor = getResources().getColor(R.color.white_full);
        tvMoreMusic=findViewById(R.id.btn_more_music);
        mMusicRecyclerView = findViewById(R.id.music_recycler_view);
        initMusicList();

        // Cancel and confirm both only dismiss the popup; each choice was already reported through
        // selectListener or muteAction when it was made.
        ivCancel.setOnClickListener(view->{
            dismiss();
        });
        ivConfirm.setOnClickListener(view->{
            dismiss();
        });
        tvMoreMusic.setOnClickListener(view->{
            // Caps the duration passed on at 30000: 45000 becomes 30000, and 12000 stays 12000.
            long time= Math.min(30000,videoDuration);
            StartActivityHelper.routeToMoreMusicForResult(getActivity(),time);
            dismiss();
        });
        // Each tab passes oftenUseMusicCount as the offset, so a category's fixed start is shifted
        // past the often-used rows.
        oftenUseTab.setOnClickListener(view->{
            updateMusicTab(4, false, oftenUseMusicCount);
        });
        dynamicMusicTab.setOnClickListener(view -> {
            updateMusicTab(1, false, oftenUseMusicCount);
        });

        rejoiceMusicTab.setOnClickListener(view -> {
            updateMusicTab(2, false, oftenUseMusicCount);
        });

        leisureMusicTab.setOnClickListener(view->{
            updateMusicTab(3, false, oftenUseMusicCount);
        });
        // Only runs the caller's action; toggleItemSelected shows this button when a row is
        // selected and hides it when the row is deselected.
        ivMusicTailor.setOnClickListener(view->{
            musicFilterShowAction.invoke();
        });
        llMute.setOnClickListener(view->{
            toggleMute();
        });
    }
    /**
     * 切换静音，
     */
    private void toggleMute(){
        // The flag is flipped first so that the action, the icon and the label all receive the new
        // state.
        isMute=!isMute;
        muteAction.invoke(isMute);
        ivMute.setImageResource(isMute?R.drawable.ic_video_music_mute:R.drawable.ic_video_music_voice_on);
        tvMute.setText(isMute?R.string.title_video_music_mute:R.string.title_video_music_open);
    }

    /**
     * Recomputes isDownload for every bean from its local path and rebinds all rows, so convert
     * hides the download icon and progress bar of files now on disk.
     */
    private void updateMusicItemDownloadStatus() {
        List<LocalMusicBean> data = mFilterMusicAdapter.getData();
        if (data == null) {
            return;
        }
        if(mFilterMusicAdapter==null){
            return;
        }
        for (LocalMusicBean bean : data) {
            bean.isDownload= LocalMediaUtils.isMusicDownload(bean.path);
        }
        mFilterMusicAdapter.notifyDataSetChanged();
    }

    /**
     *
     * @param categories 配乐类别
     * @param isSilentScroll 是否无滚动
     * @param scrollOffset 列表位置的偏移量
     */
    private void updateMusicTab(int categories, boolean isSilentScroll, int scrollOffset) {
        // Each case colors one tab white and gives it the bottom indicator drawable while clearing
        // the others. Unless isSilentScroll is set, it then scrolls that category's first row to
        // the left edge. With oftenUseMusicCount 3, dynamic scrolls to 3, rejoice to 8, leisure to
        // 13 and often-used to 0.
        Context context=getContext();
        switch (categories) {
            case 1:
                oftenUseTab.setTextColor(normalTabColor);
                dynamicMusicTab.setTextColor(selectTabColor);
                rejoiceMusicTab.setTextColor(normalTabColor);
                leisureMusicTab.setTextColor(normalTabColor);
                //设置tabBar的背景
                DrawableUtils.updateNonDrawable(context, oftenUseTab);
                DrawableUtils.updateBottomDrawable(context, dynamicMusicTab, R.drawable.tab_video_music_select);
                DrawableUtils.updateNonDrawable(context, rejoiceMusicTab);
                DrawableUtils.updateNonDrawable(context,leisureMusicTab);
                // Silent calls come from the scroll listener; skipping the scroll there leaves the
                // list where the user put it.
                if (!isSilentScroll) {
                    ((LinearLayoutManager) mMusicRecyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(START_POSITION + scrollOffset, 0);
                }
                break;
            case 2:
                oftenUseTab.setTextColor(normalTabColor);
                dynamicMusicTab.setTextColor(normalTabColor);
                rejoiceMusicTab.setTextColor(selectTabColor);
                leisureMusicTab.setTextColor(normalTabColor);
                DrawableUtils.updateNonDrawable(context, oftenUseTab);
                DrawableUtils.updateNonDrawable(context, dynamicMusicTab);
                DrawableUtils.updateBottomDrawable(context, rejoiceMusicTab, R.drawable.tab_video_music_select);
                DrawableUtils.updateNonDrawable(context,leisureMusicTab);
                if (!isSilentScroll) {
                    ((LinearLayoutManager) mMusicRecyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(REJOICE_POSITION + scrollOffset, 0);
                }
                break;
            case 3:
                oftenUseTab.setTextColor(normalTabColor);
                dynamicMusicTab.setTextColor(normalTabColor);
                rejoiceMusicTab.setTextColor(normalTabColor);
                leisureMusicTab.setTextColor(selectTabColor);
                DrawableUtils.updateNonDrawable(context, oftenUseTab);
                DrawableUtils.updateNonDrawable(context, dynamicMusicTab);
                DrawableUtils.updateNonDrawable(context, rejoiceMusicTab);
                DrawableUtils.updateBottomDrawable(context, leisureMusicTab, R.drawable.tab_video_music_select);
                if (!isSilentScroll) {
                    ((LinearLayoutManager) mMusicRecyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(LEISURE_POSITION + scrollOffset, 0);
                }
                break;
            // Often-used items are at the very start, so this case ignores scrollOffset and
            // scrolls to 0.
            case 4:
                oftenUseTab.setTextColor(selectTabColor);
                dynamicMusicTab.setTextColor(normalTabColor);
                rejoiceMusicTab.setTextColor(normalTabColor);
                leisureMusicTab.setTextColor(normalTabColor);
                DrawableUtils.updateBottomDrawable(context, oftenUseTab, R.drawable.tab_video_music_select);
                DrawableUtils.updateNonDrawable(context, dynamicMusicTab);
                DrawableUtils.updateNonDrawable(context, rejoiceMusicTab);
                DrawableUtils.updateNonDrawable(context,leisureMusicTab);
                if (!isSilentScroll) {
                    //滚动位置
                    ((LinearLayoutManager) mMusicRecyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(START_POSITION, 0);
                }
                break;
            // Code 0 highlights no tab and scrolls straight to scrollOffset.
            case 0:
                oftenUseTab.setTextColor(normalTabColor);
                dynamicMusicTab.setTextColor(normalTabColor);
                rejoiceMusicTab.setTextColor(normalTabColor);
                leisureMusicTab.setTextColor(normalTabColor);
                DrawableUtils.updateNonDrawable(context, oftenUseTab);
                DrawableUtils.updateNonDrawable(context, dynamicMusicTab);
                DrawableUtils.updateNonDrawable(context, rejoiceMusicTab);
                DrawableUtils.updateNonDrawable(context,leisureMusicTab);
                if (!isSilentScroll) {
                    ((LinearLayoutManager) mMusicRecyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(scrollOffset, 0);
                }
        }
    }

    /**
     * Same styling as updateMusicTab code 0, but without scrolling; initMusicList uses it when it
     * rebuilds the list.
     */
    private void resetTabState() {
        Context context=getContext();
        oftenUseTab.setTextColor(normalTabColor);
        dynamicMusicTab.setTextColor(normalTabColor);
        rejoiceMusicTab.setTextColor(normalTabColor);
        leisureMusicTab.setTextColor(normalTabColor);
        DrawableUtils.updateNonDrawable(context, oftenUseTab);
        DrawableUtils.updateNonDrawable(context, dynamicMusicTab);
        DrawableUtils.updateNonDrawable(context, rejoiceMusicTab);
        DrawableUtils.updateNonDrawable(context,leisureMusicTab);
    }

    /**
     * Bound in p(); clicking the whole row toggles mute.
     */
    private LinearLayout llMute;

    /**
     * Must run after the tab views and the RecyclerView are bound, because it styles the tabs and
     * attaches the adapter.
     */
    private void initMusicList() {
       Context context=getContext();
        int limit =  MUSIC_LIMIT;
       // Builds the displayed list with MUSIC_LIMIT (5) as the limit; the tab offsets and scroll
       // mapping below assume this list's order.
       ArrayList<LocalMusicBean> musics = LocalMediaUtils.getLocalDefaultMusicWithOften(context, limit);
        boolean isIn = false;
        // Compares by name only. On the first run from p() the adapter is still null, hence the
        // null check before clearing its selection.
        if (currMusicBean != null) {
            for (LocalMusicBean musicBean : musics) {
                if (musicBean.name.equals(currMusicBean.name)) {
                    isIn = true;
                    break;
                }
            }
            if (!isIn) {
                currMusicBean = null;
                if (mFilterMusicAdapter != null) {
                    mFilterMusicAdapter.clearSelection();
                }
            }
        }
        // Offsets all tab positions; when it is 0 the often-used tab is hidden.
        oftenUseMusicCount = LocalMediaUtils.getOftenUseMusicCount(context);
      boolean isShowOften = oftenUseMusicCount > 0;
        mMusicRecyclerView.scrollBy(1, 0);
        oftenUseTab.setVisibility(isShowOften ? View.VISIBLE : View.GONE);
        /**
         * 获取默认的音乐列表
         */
        localMusicBeans= LocalMediaUtils.getLocalDefaultMusic(context);
        /**
         * 复制常用。
         */
        LocalMediaUtils.copyOftenToTemp(context);
        mMusicRecyclerView.setHasFixedSize(true);
        // Horizontal list, so the positions and scroll offsets below run left to right.
        mMusicRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty and is filled by removeAll and addListData after it is
        // attached.
        mFilterMusicAdapter = new FilterMusicAdapter(context, new ArrayList<>());
        mFilterMusicAdapter.setOnItemClickListener(mOnItemClickListener);
        mMusicRecyclerView.setAdapter(mFilterMusicAdapter);
        resetTabState();
        mFilterMusicAdapter.removeAll();
        mFilterMusicAdapter.addListData(musics);
        // Stores the MUSIC_NONE_POS key (-1) in both maps; no real row uses that key, because row
        // positions start at 0.
        FilterMusicAdapter.getItemSelectedMap(mFilterMusicAdapter).put(MUSIC_NONE_POS, true);
        FilterMusicAdapter.getItemSelectTypeMap(mFilterMusicAdapter).put(MUSIC_NONE_POS, MUSIC_NONE_POS);
        /**
         * 重新设置选中的状态。
         */
        if (lastSelectPosition != -1) {
            // Restores the selection passed in through setLastSelectPosition; toggleItemSelected
            // also shows the trim button.
            mFilterMusicAdapter.toggleItemSelected(lastSelectPosition);
        } else {
            // With nothing to restore, any selected row is cleared.
            mFilterMusicAdapter.clearSelection();
        }
        // Keeps the tabs in step with scrolling by mapping the first visible position to a
        // category. With 3 often-used items, position 1 selects the often-used tab, 5 selects
        // dynamic, 9 selects rejoice and 14 selects leisure.
        mMusicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }
                // findFirstVisibleItemPosition also counts a partly shown item. It returns -1 when
                // nothing is shown, which matches no branch, so the tabs stay as they are.
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition >= 0
                        && firstCompletelyVisibleItemPosition < oftenUseMusicCount)  {
                    // Silent update, so the highlight follows the list without starting another
                    // scroll.
                    updateMusicTabNotScroll(4);
                } else if (firstCompletelyVisibleItemPosition >= oftenUseMusicCount
                        && firstCompletelyVisibleItemPosition < oftenUseMusicCount + REJOICE_POSITION) {
                    updateMusicTabNotScroll(1);
                } else if (firstCompletelyVisibleItemPosition >= oftenUseMusicCount + REJOICE_POSITION
                        && firstCompletelyVisibleItemPosition < oftenUseMusicCount + LEISURE_POSITION) {
                    updateMusicTabNotScroll(2);
                } else if (firstCompletelyVisibleItemPosition >= oftenUseMusicCount + LEISURE_POSITION) {
                    updateMusicTabNotScroll(3);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });

    }
    /**
     * Marks "no selection"; -1 is also what getAdapterPosition reports for a holder that has no
     * position.
     */
    private static final int MUSIC_NONE_POS = -1;

    /**
     * Highlights a tab without moving the list.
     */
    private void updateMusicTabNotScroll(int categories) {
        updateMusicTab(categories, true, 0);
    }
    /**
     * Fetches the row's remote file into the music cache, naming it after the URL's file name, and
     * drives this holder's progress view. Selecting the row is left to onFinish.
     */
    private void downloadMusic(BaseRecyclerViewHolder holder,int position, String url) {
        final Context context=getContext();
        // With no URL there is nothing to fetch.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!NetworkUtils.isInternetConnected()) {
            VToast.makeLong(context.getString(R.string.track_rank_no_network_alert));
            return;
        }
        final HttpDownloader downloader = new HttpDownloader(true, 25);
        downloader.bandwidthMode = 2;
        String filePath = StorageMgr.CACHE_PATH_MUSIC + FileUtils.getFileName(url);
        final String fileName = FileUtils.getFileName(filePath);
        final File file = new File(filePath);
        MusicDownloadProgressView progressView = holder.getView(R.id.download_progress_view);
        int progressVal = progressView.getProgress();
        // A value strictly between 0 and 100 means this row is already downloading, so a second
        // click does not start another download.
        if (progressVal > 0 && progressVal < 100) {
            return;
        }
        // A file already in the cache is not fetched again.
        if (file.exists()) {
            VLog.v(TAG, "music file is exists");
            VToast.makeLong(R.string.title_file_has_download);
            return;
        }


        // Runs the blocking download off the UI thread. fileSize is shared by onStart,
        // onDownloadSize and onFinished.
        new VRunnable("download_video_music") {
            long fileSize=0;

            @Override
            protected void onFinished() {
                super.onFinished();
                VLog.v(TAG,"downloadMusic;onEnd,fileSize:"+fileSize);
                // Counts the download as failed if the reported size is under 1000 bytes, or if
                // the file on disk differs from it. For example, a reported size of 0, or 600000
                // bytes on disk for 800000 reported, deletes the file and shows the failure toast.
                if (fileSize <1000 ||(file.exists() && file.length() != fileSize)) {
                    file.delete();
                    VToast.makeLong(MessageFormat.format(context.getString(R.string.down_remote_file_failed), fileName));
                }
            }

            @Override
            public void vrun() {
                try {
                    downloader.downloadFile(url, file, new DownloadProgressListener() {
                        @Override
                        public void onDownError(TransportException exp) {
                            // Like the other callbacks, view changes are posted through
                            // runOnUiThread.
                            VLog.v(TAG,"downloadMusic;onDownError;music remotelUrl:"+url + exp.getMessage());
                            VApplication.getApplication().curActivity.runOnUiThread(()->{
                                MusicDownloadProgressView progressView = holder.getView(R.id.download_progress_view);
                                // Puts the row back in its not-downloaded look, so another click
                                // starts a fresh download.
                                progressView.setProgress(0);
                                holder.getImageView(R.id.iv_music_mask).setVisibility(View.VISIBLE);
                                holder.getImageView(R.id.iv_download).setVisibility(View.VISIBLE);
                                VToast.makeLong(MessageFormat.format(context.getString(R.string.down_remote_file_failed), fileName));
                            });
                        }


                        @Override
                        public void onDownloadSize(long size) {
                            VLog.v(TAG,"downloadMusic;onDownloadSize"+size);

                            // Percent of the size from onStart: 512000 of 1024000 bytes gives 50.
                            // The cast truncates, so 49.9 becomes 49.
                            int progressVal = (int) (size * 1.0f / fileSize * 100);
                            VApplication.getApplication().curActivity.runOnUiThread(()->{
                                MusicDownloadProgressView progressView = holder.getView(R.id.download_progress_view);
                                progressView.setProgress(progressVal);
                            });
                        }

                        @Override
                        public void onFinish(String filePath) {
                            VLog.v(TAG,"downloadMusic;onFinish;music remotelUrl:"+url);
                            // Marks this row done and refreshes every isDownload flag. It selects
                            // the row only if the clicked item needed this download and is still
                            // the last row clicked; a click on another row in the meantime makes
                            // it skip the selection.
                            VApplication.getApplication().curActivity.runOnUiThread(()->{
                                MusicDownloadProgressView progressView = holder.getView(R.id.download_progress_view);
                                progressView.setProgress(100);
                                holder.getImageView(R.id.iv_music_mask).setVisibility(View.GONE);
                                updateMusicItemDownloadStatus();
                              if(isSelectItemDownload){
                                  return;
                              }else if(position!=lastSelectPosition){
                                  return;
                              }
                              mFilterMusicAdapter.toggleItemSelected(position);
                                    LocalMusicBean musicBean = mFilterMusicAdapter.getData().get(position);
                                    // Reads the duration from the now-local file before the bean
                                    // is saved to the often-used temp preference list.
                                    musicBean.duration=LocalMediaUtils.getMusicDuration(musicBean.path);
                                    LocalMediaUtils.saveToPref(context,"often_use_music_temp_list",musicBean);

                            });
                        }

                        @Override
                        public void onStart(long size) {
                            VLog.v(TAG,"downloadMusic;onStart music remotelUrl:"+url+"fileSize"+size);
                            // Kept for the percent calculation and for the size check in
                            // onFinished.
                            fileSize=size;
                            VApplication.getApplication().curActivity.runOnUiThread(()->{
                                holder.getImageView(R.id.iv_download).setVisibility(View.GONE);
                            });

                        }

                        @Override
                        public boolean isInterrupt() {
                            return false;
                        }

                        @Override
                        public void onStopped(String data) {
                            VLog.v(TAG,"downloadMusic;onStopped"+data);
                        }
                    }, false);
                } catch (Exception e) {
                    // Exceptions thrown by downloadFile are only logged here.
                    VLog.e(TAG,e.getMessage());
                }
            }
        }.start();
    }
    /**
     * Binds the music rows and keeps single-selection state: itemSelectedMap flags selected
     * positions, and lastSelectedPosition holds the one selected row, or MUSIC_NONE_POS.
     */
    final class FilterMusicAdapter extends BaseRecyclerAdapter<LocalMusicBean> {
        private SparseBooleanArray itemSelectedMap;
        /**
         * Maps positions to a select type; initMusicList stores -1 under the key -1.
         */
        private SparseIntArray itemSelectTypeMap;
        private int lastSelectedPosition = MUSIC_NONE_POS;
        private Context context;

        FilterMusicAdapter(Context context, List<LocalMusicBean> listData) {
            super(context, R.layout.video_filter_music_list_item, listData);
            this.context = context;
            itemSelectedMap = new SparseBooleanArray();
            itemSelectTypeMap = new SparseIntArray();
        }

        /**
         * Lets the enclosing view reach the maps directly, to seed the "none" entry and to read a
         * row's selected flag on click.
         */
        static SparseIntArray getItemSelectTypeMap(FilterMusicAdapter adapter) {
            return adapter.itemSelectTypeMap;
        }

        static SparseBooleanArray getItemSelectedMap(FilterMusicAdapter adapter) {
            return adapter.itemSelectedMap;
        }

        /**
         * Turns the view one full circle around its center every 7200 ms at a steady speed,
         * repeating forever. Both views get the same Animation instance, so they spin together.
         */
        void startMusicPlayAnimation(ImageView ivImage, ImageView ivCircle, int position) {
            VLog.v(TAG,"musicPlayAnimStart");
            Animation anim = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(7200);
            anim.setFillAfter(true);
            anim.setInterpolator(new LinearInterpolator());
            VLog.v(TAG,"animation:"+ivImage.getAnimation()+"position:"+position);
            /**
             * 只有为null时才重新设置
             */
            if(ivImage.getAnimation()==null){
                // Only set when no animation is attached, so rebinding a selected row does not
                // restart its spin.
                ivImage.setAnimation(anim);
            }
            if(ivCircle.getAnimation()==null){
                ivCircle.setAnimation(anim);
            }
        }

        /**
         * Clicking the selected row deselects it. Any other row becomes selected and the previous
         * one is cleared. For example, with row 2 selected, toggling 7 sets 7 true and 2 false,
         * rebinds both rows and records 7 as last. The trim button is shown on select and hidden
         * on deselect.
         */
        void toggleItemSelected(int position) {
            if (itemSelectedMap.get(position)) {
                itemSelectedMap.put(position, false);
                this.notifyItemChanged(position);
                lastSelectedPosition = MUSIC_NONE_POS;
                ivMusicTailor.setVisibility(View.GONE);
            } else {
                itemSelectedMap.put(position, true);
                // Skipped when lastSelectedPosition already equals this position, since clearing
                // it would undo the put just above.
                if (lastSelectedPosition != position) {
                    itemSelectedMap.put(lastSelectedPosition, false);
                }
                this.notifyItemChanged(position);
                this.notifyItemChanged(lastSelectedPosition);
                lastSelectedPosition = position;
                ivMusicTailor.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 清空选中的item。
         */
        void clearSelection() {
            // Checks keys 0 through size()-1, clears the first selected key it finds and stops,
            // relying on at most one row being selected.
            for (int i = 0, size = itemSelectedMap.size(); i < size; i++) {
                if (itemSelectedMap.get(i)) {
                    itemSelectedMap.put(i, false);
                    this.notifyItemChanged(i);
                    lastSelectedPosition = MUSIC_NONE_POS;
                    ivMusicTailor.setVisibility(View.GONE);
                    break;
                }
            }
        }
        /**
         * item 可见的时候
         */
        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            // A row scrolling back into view gets its spin back if it is the selected row. Holders
            // for any other row lose leftover animation from an earlier bind.
            VLog.v(TAG,"onViewAttachedToWindow;position"+holder.getAdapterPosition());
            super.onViewAttachedToWindow(holder);
            int  position=holder.getAdapterPosition();
            if(position!= lastSelectedPosition){

                holder.getImageView(R.id.iv_music_item).clearAnimation();
                holder.getImageView(R.id.iv_music_playing).clearAnimation();
            }else {
                // lastSelectedPosition is -1 when nothing is selected, and a holder without a
                // position also reports -1. This return stops that match from spinning an
                // unselected holder.
                if(position==-1){
                    return;
                }
                ImageView ivImage = holder.getImageView(R.id.iv_music_item);
                ImageView ivCircle = holder.getImageView(R.id.iv_music_playing);
                startMusicPlayAnimation(ivImage, ivCircle, position);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }
        /**
         * Binds one row's cover, name, selection look, download state and divider.
         */
        @Override
        public void convert(BaseRecyclerViewHolder holder, int position, LocalMusicBean musicBean) {
            VLog.v(TAG,"convert;position"+position);
            CircleImageView ivImage = holder.itemView.findViewById(R.id.iv_music_item);
                MarqueeTextView tvName = holder.getView(R.id.tv_music_name);
                View line = holder.getView(R.id.video_filter_music_item_divider);
                ImageView ivMask = holder.getImageView(R.id.iv_music_mask);
                ImageView ivCircle = holder.getImageView(R.id.iv_music_playing);
                ImageView ivMusicCircle = holder.getImageView(R.id.iv_music_circle);
                ImageView ivDownload = holder.getImageView(R.id.iv_download);
                MusicDownloadProgressView progressView = holder.getView(R.id.download_progress_view);
                tvName.setText(musicBean.name);
                int imgResId = musicBean.imgSrcId;
                // A bean without its own resource id borrows the id of the default-list entry with
                // the same name; the id stays 0 if no name matches.
                if (imgResId == 0) {
                    for (LocalMusicBean bean : localMusicBeans) {
                        if (musicBean.name.equals(bean.name)) {
                            imgResId = bean.imgSrcId;
                            break;
                        }
                    }
                }
                //显示音乐封面
                String coverPath=musicBean.coverPath;
                RequestBuilder imageViewRequestBuilder;
                // A non-empty cover path takes priority over the resource id. Both load as bitmaps
                // with the default cover as placeholder, and no disk caching.
                if(coverPath!=null&&!coverPath.isEmpty()){
                    imageViewRequestBuilder = Glide.with(context)
                            .asBitmap()
                            .load(coverPath)
                            .placeholder(R.drawable.ic_music_cover_horizontal_default);
                }else {
                    imageViewRequestBuilder = Glide.with(context)
                            .asBitmap()
                            .load(imgResId)
                            .placeholder(R.drawable.ic_music_cover_horizontal_default);
                }
                ((RequestBuilder) imageViewRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE)).into(ivImage);
                // Missing keys read as false and 0, so rows never touched render as unselected.
                boolean isSelect = itemSelectedMap.get(position);
                int selectType = itemSelectTypeMap.get(position);
                VLog.v(TAG,"itemSelectedMap"+ itemSelectedMap.toString() +":"+itemSelectTypeMap.toString());
            VLog.v(TAG,"convert;position"+position+":"+isSelect+":"+selectType);
            //当前的item配乐。
                LocalMusicBean bean = mData.get(position);
                // A selected row hides the mask and the plain circle and shows the playing ring;
                // an unselected row shows the reverse.
                if (isSelect) {
                    //选中时显示播放图标
                    ivMask.setVisibility(View.GONE);
                    ivCircle.setVisibility(View.VISIBLE);
                    ivMusicCircle.setVisibility(View.GONE);
                } else {
                    //未被选中。
                    ivMask.setVisibility(View.VISIBLE);
                    ivCircle.setVisibility(View.GONE);
                    ivMusicCircle.setVisibility(View.VISIBLE);
                }
                if (isSelect) {
                    VLog.v(TAG,"ivMusicImage startAnimation");
                    startMusicPlayAnimation(ivImage, ivCircle, position);
                    // A TextView marquee scrolls only while the view is selected or focused; the
                    // unselected branch turns this off again.
                    if (!tvName.isSelected()) {
                        tvName.setSelected(true);
                        tvName.setScrollEnable(true);
                    }
                }else {
                    VLog.v(TAG,"ivMusicImage clearAnimation"+position);
                    ivImage.clearAnimation();
                    tvName.setSelected(false);
                    tvName.setScrollEnable(false);
                }
            //下载了
                if (bean.isDownload) {
                    // The download icon and progress bar are hidden once the file is local, and
                    // both are shown otherwise.
                    ivDownload.setVisibility(View.GONE);
                    //已下载完成，则无需下载了
                    progressView.setVisibility(View.GONE);

                } else {
                    ivDownload.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);
                }
                // The divider follows the last item of a group, marked by isEnd, but never the
                // list's final row.
                line.setVisibility(musicBean.isEnd && position != mData.size() - 1 ? View.VISIBLE : View.GONE);
                tvName.setTextColor(ContextCompat.getColor(mContext, isSelect ? R.color.white_full : R.color.color_575B63));
        }
    }

    /**
     * Clicking the selected row deselects it, reports null and stops musicFilterView. Clicking any
     * other row records it in lastSelectPosition. If its file is local, the row is selected and
     * reported at once; otherwise a download starts and onFinish selects the row later.
     */
    private final BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerViewHolder holder,int position) {
            boolean isSelect = FilterMusicAdapter.getItemSelectedMap(mFilterMusicAdapter).get(position);
            if (isSelect) {
                lastSelectPosition=position;
                /**
                 * 取消选中
                 */
                mFilterMusicAdapter.toggleItemSelected(position);
                selectListener.onSelect(position, null);
                musicFilterView.stop();
            } else {

                LocalMusicBean bean=mFilterMusicAdapter.getData().get(position);
                lastSelectPosition=position;
                if (!bean.isDownload) {
                    // Cleared so that onFinish knows this click still needs its row selected.
                    isSelectItemDownload=false;
                    downloadMusic(holder,position,mFilterMusicAdapter.getItem(position).remotePath);
                } else {
                    // Set so that a download started earlier for another row does not take the
                    // selection when it finishes.
                    isSelectItemDownload=true;
                    mFilterMusicAdapter.toggleItemSelected(position);
                    selectListener.onSelect(position,bean);
                    // Also records the item in the often-used temp preference list, just as
                    // onFinish does after a download.
                    LocalMediaUtils.saveToPref(getContext(),"often_use_music_temp_list",bean);
                }
            }
        }
    };
}
