package com.bririrex.app.ui.adapter.media;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.FinishCallback;
import com.bririrex.app.sdk.utils.callback.IPauseSupport;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleImageView;
import com.bririrex.app.ui.widget.MusicDownloadProgressView;
import com.bririrex.app.ui.widget.dialog.RoundCommonDialog;
import com.bririrex.app.ui.widget.seekbar.MusicFilterView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IPauseSupport, so the host can stop the shared preview player and close every
 * trimming panel through pause().
 */
public class LocalMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IPauseSupport {
    private final String TAG = "LocalMusicAdapter";
    private final int TYPE_NORMAL = 0;
    private final int TYPE_COPYRIGHT = 1;
    private final Context context;
    private final FinishCallback finishCallback;
    private final LayoutInflater inflater;
    private final boolean supportMore;
    /**
     * When true, the edit button is hidden, deleting a row leaves the file and the extract list
     * alone, and the default music list is loaded for cover lookup.
     */
    private final boolean isOften;  //是否长进去（常用）音乐
    private List<LocalMusicBean> musicItems;
    /**
     * One trimming and preview view shared by all rows; onBindViewHolder attaches it only to the
     * row whose bean is cropping.
     */
    private final MusicFilterView musicFilterView;
    /**
     * Loaded only when isOften is set. Rows with no image resource of their own borrow one from
     * the entry here whose path matches.
     */
    private List<LocalMusicBean> localMusicBeans;
    /**
     * Set true by the use button on a downloaded track. Once set, every later row click returns at
     * once.
     */
    private boolean isClickUseAlreadyDownload = false; //是否是点击已下载过了的音乐使用
    //点击使用的position (仅用于下载并使用，一次性下载完成才使用)
    private int useClickItemId = -1;

    /**
     * Builds the shared filter view in code: full width, 90dp tall with 12dp bottom padding, both
     * converted to pixels, and given the video duration, which sets the length that can be
     * trimmed.
     */
    public LocalMusicAdapter(Context context, long duration, List<LocalMusicBean> musicItems, boolean supportMore, boolean isOften, FinishCallback callback) {
        this.context = context;
        this.supportMore = supportMore;
        this.isOften = isOften;
        inflater = LayoutInflater.from(context);
        finishCallback = callback;
        musicFilterView = new MusicFilterView(context);
        musicFilterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(context, 90)));
        musicFilterView.setPadding(0, 0, 0, DisplayUtils.dip2px(context, 12));
        musicFilterView.setVideoDuration(duration);
        setMusicItems(musicItems);

        if (isOften) {
           localMusicBeans = LocalMediaUtils.getLocalDefaultMusic(context);
        }
    }

    /**
     * Convenience form with the more-menu and the often mode both turned off.
     */
    public LocalMusicAdapter(Context context, long duration, List<LocalMusicBean> musicItems, FinishCallback callback) {
        this(context, duration, musicItems, false, false, callback);
    }
    @Override
    public int getItemCount() {
        return musicItems.size()+1;
    }
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == getItemCount() - 1) {
            type = TYPE_COPYRIGHT;
        } else {
            type = TYPE_NORMAL;
        }
        return type;
    }
    //判断是否在操作音乐
    private boolean hasOperating() {
        for (LocalMusicBean musicItem : musicItems) {
            if (musicItem.isOperating) {
                return true;
            }
        }
        return false;
    }
    //当前正在操作的音乐
    private void setCurrentOperating(int position) {
        // Out-of-range positions are ignored, so a stale captured index cannot throw.
        if (position >= 0 && position < musicItems.size()) {
            LocalMusicBean item = musicItems.get(position);
            item.isOperating = true;
            notifyItemChanged(position);
        }
    }
    /**
     * 编辑已添加的音乐名称，会去弹出编辑框
     */
    private void showEditNameDialog(Context context, int position) {
        if (position < 0 || position >= musicItems.size()) {
            return;
        }

        LocalMusicBean item = musicItems.get(position);

        // Inflated with no parent because the dialog supplies the container.
        View mContentView = LayoutInflater.from(context).inflate(R.layout.part_dialog_music_name_edit,null);
        EditText inputNameET = mContentView.findViewById(R.id.et_music_name);

        String oldName = item.name;
        inputNameET.setText(oldName);
        // Places the cursor after the old name so typing adds to its end.
        inputNameET.setSelection(oldName.length());
        RoundCommonDialog dialog = new RoundCommonDialog.Builder(context)
                .setNegativeTextVisible(false)
                .setTitleStr(R.string.set_music_name)
                .setContentView(mContentView)
                .setPositiveStr(R.string.comm_btn_save)
                .setPositiveClickListener(() -> {
                    // Each rejected input shows a toast and returns false. Saving or leaving the
                    // name unchanged returns true.
                    String newName = inputNameET.getText().toString();
                    if (newName.isEmpty()) {
                        VToast.makeShort(R.string.please_input_audio_name);
                        return false;
                    }
                    // Catches names made only of spaces, which pass the empty check above.
                    if (newName.trim().isEmpty()) {
                        VToast.makeShort(R.string.please_input_legal_name);
                        return false;
                    }
                    // An unchanged name skips all file and preference work, so the row keeps its
                    // operating state and is not redrawn.
                    if (!oldName.equals(newName)) {
                        String oldPath = item.path;
                        // Keeps the old extension and directory. For example, "/m/song.mp3"
                        // renamed to "Tune" gives ".mp3" and "/m/Tune.mp3".
                        String suffix = "." + oldPath.substring(oldPath.lastIndexOf(".") + 1);
                        String newPath = new File(oldPath).getParent() + "/" + newName + suffix;
                        //判断新命名的名称是否已存在
                        if (FileUtils.isFileExist(newPath)) {
                            VToast.makeShort(R.string.file_has_same_name);
                            return false;
                        }
                        // Preferences and the bean are updated only if the file rename succeeds,
                        // but the operating state is cleared in either case.
                        boolean success = LocalMediaUtils.changeNameFromFile(context, item, newName, newPath);
                        if (success) {
                            LocalMediaUtils.changeNameFromPref(context, "often_use_music_list", item, newName);
                            LocalMediaUtils.changeNameFromPref(context, "often_use_music_temp_list", item, newName);
                            LocalMediaUtils.changeNameFromPref(context, "extract_music_list", item, newName);
                            item.name = newName;
                            item.path = newPath;
                        }
                        item.isOperating = false;
                        notifyItemChanged(position);
                    }
                    return true;
                })
                .build();
        dialog.show();
    }

    //切换音乐裁剪状态（从普通状态到裁剪状态或从裁剪状态到普通状态，需要初始化播放器）
    private void switchCurrentCropping(int position) {
        if (position < 0 || position >= musicItems.size()) {
            return;
        }

        LocalMusicBean item = musicItems.get(position);
        boolean isCropping = item.isCropping;

        musicFilterView.stop();

        if (!isCropping) {
           // Posting makes playback start after the synchronous stop calls in setItemNotCropping
           // below, so those stops cannot cut off the new preview.
           musicFilterView.post(() -> {
               musicFilterView.play(item.path, (int)item.start,0);
            });
            setItemNotCropping();
        }

        item.isCropping = !isCropping;
        notifyItemChanged(position);
    }

    //更新音乐下载状态
    private void updateMusicItemStatus(int position) {
        if (position < 0 || position >= musicItems.size()) {
            return;
        }
        LocalMusicBean item = musicItems.get(position);
        // Re-reads the download state from the file path, then redraws the row so the download
        // icon and progress view are hidden.
        item.isDownload = LocalMediaUtils.isMusicDownload(item.path);
        notifyItemChanged(position);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType != TYPE_COPYRIGHT) {  //内容
            view = inflater.inflate(R.layout.item_local_music, parent, false );
            return new LocalMusicHolder(view);
        } else {  //版权
            view = inflater.inflate(R.layout.item_music_copyright, parent, false);
            return  new CopyRightHolder(view);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocalMusicHolder) {
            LocalMusicHolder viewHolder = (LocalMusicHolder)holder;
            // Read once at bind time and captured by every listener below. Removals call
            // notifyItemRangeChanged so the rows that follow rebind with new indices.
            final int currentIndex = viewHolder.getAdapterPosition();
            LocalMusicBean item = musicItems.get(currentIndex);
            if (item != null) {
                viewHolder.tvName.setText(item.name);

                String artist = item.artist;
                String futureArtist = "";
                // An artist of "<unknown>" or null shows nothing; otherwise it shows as "- Name".
                if (artist != null && !artist.equals("<unknown>")) {
                    futureArtist += "- " + artist;
                }
                //歌手名称
                viewHolder.tvArtist.setText(futureArtist);
                //音乐图标
                if (item.imgSrcId ==0) {
                    //尝试匹配本地图片资源
                    int localImgSrcId = 0;
                    if (localMusicBeans != null && !localMusicBeans.isEmpty()) {
                        for (LocalMusicBean musicItem : localMusicBeans){
                            if (musicItem.path.equals(item.path)) {
                                localImgSrcId = musicItem.imgSrcId;
                                break;
                            }
                        }
                    }
                    // The circle overlay stays hidden until the bitmap is ready. The listener
                    // shows it on success and hides it on failure, and returning false lets Glide
                    // handle the image as usual.
                    if (localImgSrcId == 0) {
                        viewHolder.ivCircle.setVisibility(View.GONE);
                        RequestBuilder<Bitmap> asBitmap = Glide.with(context).asBitmap();
                        RequestBuilder<Bitmap> load = asBitmap.load(item.coverPath);
                        RequestBuilder<Bitmap> placeholder = load.placeholder(R.drawable.ic_music_cover_default); //设置加载过程中的Drawable
                        RequestBuilder<Bitmap> listener = placeholder.listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                viewHolder.ivCircle.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                viewHolder.ivCircle.setVisibility(View.VISIBLE);
                                return false;
                            }
                        });
                        // Disk caching is turned off for cover loads.
                        listener = listener.diskCacheStrategy(DiskCacheStrategy.NONE);
                        listener.into(viewHolder.ivCover);
                    } else {
                        RequestBuilder<Bitmap> asBitmap = Glide.with(context).asBitmap();
                        RequestBuilder<Bitmap> load = asBitmap.load(localImgSrcId);
                        RequestBuilder<Bitmap> placeholder = load.placeholder(R.drawable.ic_music_cover_default); //设置加载过程中的Drawable
                        placeholder = placeholder.diskCacheStrategy(DiskCacheStrategy.NONE);
                        placeholder.into(viewHolder.ivCover);
                        viewHolder.ivCircle.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Clears any Glide request left on a recycled holder so a late load cannot
                    // replace this resource. The image is emptied because the resource is drawn as
                    // the background.
                    Glide.with(context).clear(viewHolder.ivCover);
                    viewHolder.ivCover.setImageDrawable(null);
                    viewHolder.ivCover.setBackgroundResource(item.imgSrcId);
                    viewHolder.ivCircle.setVisibility(View.VISIBLE);
                }
                //裁剪时长
                long duration = item.duration;
                // A duration of 0 hides the time label instead of showing a zero time.
                boolean isInvalid = (duration == 0); // 音乐提取下来的时长为 0
                viewHolder.tvDuration.setVisibility(isInvalid ? View.GONE : View.VISIBLE);
                if (!isInvalid) {
                    viewHolder.tvDuration.setText(LocalMediaUtils.transDurationToStr(duration));
                }
                //音乐操作
                viewHolder.ivMusicMore.setOnClickListener(v -> {
                    // When any row is in the operating state, tapping More only closes that state
                    // and does nothing else.
                    if (hasOperating()) {  //如果有其他音乐正在操作，先退出其他音乐操作状态
                        setItemNotOperating();
                        return;
                    }
                    // A row leaves trimming, which also stops playback, before it shows the edit
                    // and delete buttons.
                    if (item.isCropping) { //如果音乐当前播放处于裁剪状态，先停止播放
                        switchCurrentCropping(currentIndex);
                    }
                    setCurrentOperating(currentIndex); //把音乐列表中的音乐设置成操作状态
                });
                //音乐删除/编辑
                if (item.isOperating) {
                    // Each operating bind resets the row to its first delete step and fades the
                    // panel in over 500 ms.
                    viewHolder.ivDelete.setVisibility(View.VISIBLE);
                    viewHolder.ivEdit.setVisibility(View.VISIBLE);
                    viewHolder.tvDeleteConfirm.setVisibility(View.GONE);
                    viewHolder.operatorContainer.setVisibility(View.VISIBLE);
                    ObjectAnimator alphaEntry = ObjectAnimator.ofFloat(viewHolder.operatorContainer, "alpha", 0f, 1f);
                    alphaEntry.setDuration(500);
                    alphaEntry.start();
                } else {
                    // The tag is true after this row's own item click and false after any earlier
                    // non-operating bind. A false tag means the panel was closed another way, so
                    // it fades out. A null tag on first bind, or true, hides it at once.
                    Object tag = viewHolder.itemView.getTag();
                    boolean noClick = tag != null && !(Boolean)(tag);
                    if (noClick) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.operatorContainer, "alpha", 1f, 0f);
                        animator.setDuration(500);
                        // Hides the panel after 500 ms, the same as the fade length, so it
                        // disappears only when fully transparent.
                        viewHolder.operatorContainer.postDelayed(() -> {
                            viewHolder.operatorContainer.setVisibility(View.GONE);
                        },500);
                        animator.start();
                    } else {
                        viewHolder.operatorContainer.setVisibility(View.GONE);
                    }
                    viewHolder.itemView.setTag(false);
                }
                viewHolder.operatorContainer.setOnClickListener(v -> {
                    setItemNotOperating();
                });
                //提取的音乐需要编辑
                viewHolder.ivEdit.setVisibility(isOften? View.GONE : View.VISIBLE);
                viewHolder.ivEdit.setOnClickListener(v -> showEditNameDialog(context, currentIndex));
                //删除音乐确认
                viewHolder.ivDelete.setOnClickListener(v -> {
                    viewHolder.tvDeleteConfirm.setVisibility(View.VISIBLE);
                    viewHolder.ivDelete.setVisibility(View.GONE);
                    viewHolder.ivEdit.setVisibility(View.GONE);
                });
                //删除音乐
                viewHolder.tvDeleteConfirm.setOnClickListener(v -> {
                    // In often mode, only the often-use preference lists lose the entry, and the
                    // file and the extract list are kept.
                    if (!isOften) {
                        LocalMediaUtils.deleteFromPrefMusic(context, "extract_music_list", item);
                        LocalMediaUtils.deleteFromFile(context, item);
                    }
                    LocalMediaUtils.deleteFromPrefMusic(context, "often_use_music_list", item);
                    LocalMediaUtils.deleteFromPrefMusic(context, "often_use_music_temp_list", item);
                    musicItems.remove(item);
                    notifyItemRemoved(currentIndex);
                    notifyItemRangeChanged(currentIndex, musicItems.size());
                });
                //使用
                viewHolder.tvMusicUse.setOnClickListener(v -> {
                    VLog.d("YJC","点击使用1" + item.name);
                    // The trim range is read from the shared filter view, which holds the range of
                    // the track last previewed, and is saved with the bean to both preference
                    // lists before the host finishes.
                    if (item.isDownload) {
                        isClickUseAlreadyDownload = true;
                        // 赋值播放区间
                        item.start = (long) musicFilterView.getStartTime();
                        item.end = (long) musicFilterView.getEndTime();
                        LocalMediaUtils.saveToPref(context, "often_use_music_list", item);
                        LocalMediaUtils.saveToPref(context, "often_use_music_temp_list", item);
                        Intent intent = new Intent();
                        intent.putExtra(StartActivityHelper.USE_OFTEN_FIRST, true);
                        finishCallback.finish(Activity.RESULT_OK, intent);
                        VLog.d("YJC","点击使用2" + item.name);
                    } else {
                        // Stores the position and triggers this row's click handler to start the
                        // download. onFinish sees the matching position and repeats this use tap.
                        useClickItemId = holder.getAdapterPosition();
                        holder.itemView.performClick();
                        VLog.d("YJC","点击使用3" + item.name);
                    }
                });
                //下载
                viewHolder.ivDownload.setVisibility(item.isDownload ? View.GONE : View.VISIBLE);
                viewHolder.progressView.setVisibility(item.isDownload? View.GONE : View.VISIBLE);
                //长按
                if (supportMore) {
                    // Long press acts like tapping More, and is set only when the More button is
                    // shown.
                    viewHolder.itemView.setOnLongClickListener(v -> {
                        viewHolder.ivMusicMore.performClick();
                        return true;
                    });
                }
                //点击
                viewHolder.itemView.setOnClickListener(v -> {

                    if (isClickUseAlreadyDownload) {
                        return;
                    }

                    viewHolder.itemView.setTag(true);

                    if (hasOperating()) {  //如果有其他音乐正在操作，先退出其他音乐操作状态
                        setItemNotOperating();
                        return;
                    }
                    // A downloaded track toggles its trim preview. Otherwise the download starts,
                    // given the progress view's current value and listener callbacks that update
                    // this holder.
                    if (item.isDownload) {  //音乐已下载点击 直接播放
                        switchCurrentCropping(currentIndex);
                    } else { //音乐未下载点击 先下载音乐
                        LocalMediaUtils.downloadMusic(context, TAG, item.remotePath, viewHolder.progressView.getProgress(),
                                new LocalMediaUtils.ExtraDownloadProgressListener() {
                            // File size from onStart, used as the denominator for percentage
                            // progress.
                            long totalSize = 0;
                            @Override
                            public void onStart(long fileSize) {
                                VLog.v(TAG, "downloadMusic;onStart music remoteUrl:" + item.remotePath + "fileSize" + fileSize);
                                this.totalSize = fileSize;
                                // UI changes are posted, and the isHolderShowing check skips them
                                // if the holder now shows another bean.
                                viewHolder.ivDownload.post(() -> {
                                    if (isHolderShowing(viewHolder, item)) {
                                        viewHolder.ivDownload.setVisibility(View.GONE);
                                    }
                                });
                            }
                            @Override
                            public void onStopped(String path) {
                                VLog.v(TAG, "downloadMusic;onStopped" + path);
                            }
                            @Override
                            public void onDownloadSize(long size) {
                                VLog.v(TAG, "downloadMusic;onDownloadSize" + size);
                                // For example, 2,500,000 of 10,000,000 bytes gives 0.25 × 100 =
                                // 25.
                                int progressValue = (int)((size *1.0f/totalSize) * 100);
                                viewHolder.progressView.post(()->{
                                    if (isHolderShowing(viewHolder, item)) {
                                        viewHolder.progressView.setProgress(progressValue);
                                    }
                                });
                            }
                            @Override
                            public void onDownError(TransportException e) {
                                // Unlike the other callbacks, this one changes views directly
                                // without posting. The retry icon returns only if the holder still
                                // shows this bean.
                                boolean showing = isHolderShowing(viewHolder, item);
                                if (showing) {
                                    viewHolder.progressView.setProgress(0);
                                }
                                VLog.v(TAG, "downloadMusic;onDownError;music remoteUrl:" + item.remotePath + e.getMessage());
                                if (showing) {
                                    viewHolder.ivDownload.setVisibility(View.VISIBLE);
                                }
                                VToast.makeLong(MessageFormat.format(context.getString(R.string.down_remote_file_failed), item.name));
                            }

                            @Override
                            public void onFinish(String savePath) {
                                VLog.v(TAG, "downloadMusic;onFinish;music remoteUrl:" + item.remotePath);
                                viewHolder.progressView.post(()->{
                                    if (isHolderShowing(viewHolder, item)) {
                                        viewHolder.progressView.setProgress(100);
                                    }
                                    // The duration is read from the saved file before
                                    // updateMusicItemStatus refreshes isDownload, so the rebound
                                    // row shows the new time.
                                    item.duration = LocalMediaUtils.getMusicDuration(savePath);
                                    updateMusicItemStatus(currentIndex);
                                    //点击使用，下载完立即处理
                                    if(useClickItemId == holder.getAdapterPosition()){
                                        useClickItemId = -1;
                                        viewHolder.tvMusicUse.performClick();
                                    }else {
                                        switchCurrentCropping(currentIndex);
                                    }
                                });
                            }
                            @Override
                            public boolean isInterrupt() {
                                return false;
                            }
                        });
                    }
                });

                //音乐裁剪
                if (item.isCropping) {
                    // A view can have only one parent, and Android's addView throws if it already
                    // has one. The shared view is detached from its previous row first.
                    ViewParent parent = musicFilterView.getParent();
                    if (parent != null) {
                        ViewGroup viewGroup = (ViewGroup)parent;
                        viewGroup.removeView(musicFilterView);
                    }
                    viewHolder.flMusicFilterViewContainer.setVisibility(View.VISIBLE);
                    viewHolder.flMusicFilterViewContainer.addView(musicFilterView);
                    viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.color_F6C2A7));
                    viewHolder.tvArtist.setTextColor(context.getResources().getColor(R.color.color_F6C2A7));
                } else {
                    // Removing a view that is not a child does nothing, so this is harmless on
                    // rows that never held the filter view.
                    viewHolder.flMusicFilterViewContainer.removeView(musicFilterView);
                    viewHolder.flMusicFilterViewContainer.setVisibility(View.GONE);
                    viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white_full));
                    viewHolder.tvArtist.setTextColor(context.getResources().getColor(R.color.gray_b1));
                }
                viewHolder.ivMusicMore.setVisibility(supportMore ? View.VISIBLE : View.GONE);
            }
        }
    }

    //暂停播放
    @Override
    public void pause() {
       if (musicFilterView != null) {
           musicFilterView.pause();
       }
       setItemNotCropping();
    }

    /**
     * Compares by identity with the bean now at the holder's position. A detached holder has
     * position -1 and fails the range check.
     */
    private boolean isHolderShowing(RecyclerView.ViewHolder h, LocalMusicBean item) {
        int position = h.getAdapterPosition();
        return position >= 0 && position < musicItems.size() && musicItems.get(position) == item;
    }

    //清除所有正在裁剪的音乐UI（不播放）
    public void setItemNotCropping() {
        for (int i = 0; i< musicItems.size(); i++) {
            LocalMusicBean item = musicItems.get(i);
            if (item.isCropping) {
                item.isCropping = false;
                musicFilterView.stop();
                notifyItemChanged(i);
            }
        }
    }
    //清除正在操作的音乐状态
    public void setItemNotOperating() {
          for (int i = 0; i < musicItems.size(); i++) {
              LocalMusicBean item = musicItems.get(i);
              if (item.isOperating) {
                  item.isOperating = false;
                  notifyItemChanged(i);
                  break;
              }
          }
    }
    /**
     * Copies the list, so deleting rows here leaves the caller's list as it was. A null argument
     * makes addAll throw.
     */
    public void setMusicItems(List<LocalMusicBean> musicItems) {
        this.musicItems = new ArrayList<>();
        this.musicItems.addAll(musicItems);
        notifyDataSetChanged();
    }
    /**
     * Holds the views of one item_local_music row, looked up once by id so each bind avoids
     * repeating the lookups.
     */
    public static class LocalMusicHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivCover;
        public ImageView ivDownload;
        public ImageView ivCircle;
        public TextView tvName;
        public TextView tvDuration;
        public TextView tvMusicUse;
        public TextView tvArtist;
        public ImageView ivMusicMore;
        public ViewGroup flMusicFilterViewContainer;
        public MusicDownloadProgressView progressView;
        public View operatorContainer;
        public ImageView ivEdit;
        public ImageView ivDelete;
        public TextView tvDeleteConfirm;
        public LocalMusicHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_local_music_cover);
            ivDownload = itemView.findViewById(R.id.iv_download);
            ivCircle = itemView.findViewById(R.id.iv_music_circle);
            tvName = itemView.findViewById(R.id.tv_local_music_name);
            tvDuration = itemView.findViewById(R.id.tv_local_music_duration);
            tvMusicUse = itemView.findViewById(R.id.btn_local_music_use);
            tvArtist = itemView.findViewById(R.id.tv_local_artist_name);
            ivMusicMore = itemView.findViewById(R.id.btn_local_music_more);
            flMusicFilterViewContainer = itemView.findViewById(R.id.fl_local_music_container);
            progressView = itemView.findViewById(R.id.download_progress_view);
            operatorContainer = itemView.findViewById(R.id.ll_local_music_operator_container);
            ivEdit = itemView.findViewById(R.id.iv_local_music_edit);
            ivDelete = itemView.findViewById(R.id.iv_local_music_delete);
            tvDeleteConfirm = itemView.findViewById(R.id.tv_local_music_delete_confirm);
        }
    }
    public static class CopyRightHolder extends RecyclerView.ViewHolder {
        public CopyRightHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
