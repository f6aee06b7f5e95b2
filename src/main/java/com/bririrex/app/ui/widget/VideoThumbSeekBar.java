/*
 * Shows a video as a horizontally scrolling strip of frame thumbnails and converts the strip's
 * scroll position into a playback time and back. updateVideoAndListener picks a thumbnail count
 * from the duration and sizes the scroll range at 40dp per thumbnail. It then fills the adapter
 * with placeholder bitmaps and starts a background pass that pulls frames with a
 * MediaMetadataRetriever and posts each one through the weak handler to the adapter. The scroll
 * listener sums deltas into offset, and when scrolling stops it reports offset / totalOffset of
 * the duration; seekTo scrolls by the gap between the target and current offset. One lock guards
 * the retriever, and replacing it through setRetriever stops a running pass.
 */
package com.bririrex.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.support.IDestroySupport;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频进度拖动条（缩略图样式）
 */
public class VideoThumbSeekBar extends FrameLayout implements IDestroySupport {

    private static final String TAG = "VideoThumbSeekBar";
    private final Context context;

    private OnSeekListener onSeekListener;

    private VideoThumbAdapter adapter;
    private RecyclerView rvThumb;
    /**
     * Retriever owned by the extraction pass in progress. It is read and swapped only under
     * retrieverLock, and a background pass compares it with its own instance to learn whether it
     * is still current.
     */
    private MediaMetadataRetriever metadataRetriever;
    private final Object retrieverLock = new Object();
    /**
     * Duration in milliseconds as given to updateVideoAndListener. While it is zero, a scroll that
     * stops reports nothing.
     */
    private long videoDuration = 0;

    /**
     * Pixels scrolled from the start of the strip towards later thumbnails, summed in onScrolled.
     */
    private int offset = 0;
    /**
     * Pixel length that maps to the whole duration, 40dp times the thumbnail count. It is zero
     * until updateVideoAndListener runs, or when the duration yields no thumbnails.
     */
    private int totalOffset = 0;
    /** Whether the strip is laid out from the right, as the locale read at init says. */
    private boolean rtl;

    /**
     * True from the start of a drag or fling until the strip goes idle. seekTo ignores calls while
     * it is set, so an outside seek cannot move the strip under the user's scroll.
     */
    private boolean isDrag = false;
    /**
     * Becomes true once any real frame is decoded, and no method here clears it.
     */
    private boolean success;
    /**
     * Default cover decoded once in init. It stands in for any frame that fails, so several slots
     * can hold this one instance.
     */
    private Bitmap bmp;

    /**
     * Takes UpdateInfo messages posted by the background pass and hands each bitmap and slot index
     * to the adapter. Messages carrying any other object are ignored.
     */
    private final WeakHandler<VideoThumbSeekBar> uiHandler = new WeakHandler<VideoThumbSeekBar>(this) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.obj instanceof UpdateInfo) {
                final UpdateInfo info = (UpdateInfo) msg.obj;
                adapter.updateThumbBitmap(UpdateInfo.getBitmap(info), UpdateInfo.getPosition(info));
            }
        }
    };

    /**
     * The one- and two-argument constructors delegate to the three-argument form, which stores the
     * context and calls init.
     */
    public VideoThumbSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public VideoThumbSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoThumbSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout and sets a horizontal LinearLayoutManager, reversed when the locale is
     * right-to-left. The scroll listener added here is the only code that changes offset and
     * isDrag.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        inflate(context, R.layout.layout_video_thumb_seekbar, this);
        bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_media_cover_default);
        adapter = new VideoThumbAdapter(context);
        rvThumb = findViewById(R.id.rv_video_thumb_seekbar);
        rtl = DisplayUtils.isRtl();
        rvThumb.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, rtl));
        rvThumb.setAdapter(adapter);
        rvThumb.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle ends a drag and reports the new position. Dragging falls through to
                // settling, so both a finger drag and a fling set isDrag.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isDrag = false;
                        // The guard skips reporting before a video is loaded and keeps the
                        // division below from using a zero totalOffset.
                        if (totalOffset != 0 && videoDuration != 0 && onSeekListener != null) {
                            // Example: offset 240 of a totalOffset of 480 on a 10000 ms video
                            // gives a ratio of 0.5 and a seek to 5000 ms.
                            final float ratio = (float) offset / totalOffset;
                            final long seekTo = (long) (videoDuration * ratio);
                            onSeekListener.onSeekChange(seekTo);
                        }
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isDrag = true;
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // offset builds up from scroll deltas and is never read back from the view, so
                // every scroll has to pass through here. A reversed (right-to-left) strip scrolls
                // towards later thumbs with negative deltas.
                offset += rtl ? -dx : dx;
            }
        });
    }

    /** Releases the retriever in use, if any, and puts the given one in its place. */
    private void setRetriever(MediaMetadataRetriever retriever) {
        // Because the lock is held, a swap waits for any frame grab in progress, and a background
        // pass never uses an instance while it is being released.
        synchronized (retrieverLock) {
            if (metadataRetriever != null) {
                try {
                    metadataRetriever.release();
                } catch (Exception e) {
                    // A failing release is only logged, so the new retriever is still stored.
                    VLog.e(TAG, e.toString());
                }
            }
            metadataRetriever = retriever;
        }
    }

    @Override
    public void destroy() {
        setRetriever(null);
        adapter.clearThumbBitmap();
        uiHandler.destroy();
    }

    public boolean isDrag() {
        return isDrag;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Rebinds all items so the end spacers take the width last stored by onMeasure. After the next
     * layout it restores the scroll position from offset, and the listener removes itself so it
     * runs only once.
     */
    public void onConfigurationChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) rvThumb.getLayoutManager();
                if (layoutManager != null) {
                    // Placing item 0, the leading spacer, at -offset puts the strip back offset
                    // pixels in, where it was before the rebind.
                    layoutManager.scrollToPositionWithOffset(0, -offset);
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (adapter != null) {
            adapter.updateViewWidth(MeasureSpec.getSize(widthMeasureSpec));
        }
    }

    /**
     * Moves the strip to match a playback time unless a drag or fling is under way. Example: a
     * time of 2500 ms on a 10000 ms video, with totalOffset 480 and offset 0, gives a progress of
     * 0.25 and a scroll of 120 px. The delta is negated for a reversed strip, mirroring the sign
     * flip in onScrolled, so offset ends at the target.
     */
    public void seekTo(long time) {
        if (isDrag) {
            return;
        }
        final double progress = NumUtil.saveDiv((double) time, videoDuration);
        final int toDst = (int) (totalOffset * progress - offset);
        rvThumb.scrollBy(rtl ? -toDst : toDst, 0);
    }

    /**
     * Resets the strip for a new video in this order: duration, thumbnail count and scroll range,
     * placeholder slots, then a new extraction pass. The listener is stored last, after the pass
     * has been handed to another thread.
     */
    public void updateVideoAndListener(String videoPath, String videoUriStr, long duration, OnSeekListener onSeekListener) {
        this.videoDuration = duration;
        int thumbNum = getThumbNum(duration);

        VLog.d(TAG, "处理略缩图，updateVideoAndListener，videoUrl = " + videoPath
                + "，duration = " + duration + "，thumbNum = " + thumbNum);

        totalOffset = DisplayUtils.dip2px(context, 40) * thumbNum;
        adapter.updatePlaceHolder(thumbNum);
        getThumbs(videoPath, videoUriStr,duration, thumbNum);
        this.onSeekListener = onSeekListener;
    }

    /**
     * 根据视频时长来确定抽帧图的数量
     *
     * @param duration 视频时长（毫秒）
     * @return int
     */
    private int getThumbNum(long duration) {
        // Example: 5000 ms gives 5, 5001 ms gives 7, 90000 ms gives 15 and anything over two
        // minutes gives 20. Zero or negative durations give 0, which leaves only the two spacers
        // and makes getThumbs return at once.
        int n;
        if (duration > 0 && duration <= 5 * 1000) {
            n = 5;
        } else if (duration > 5 * 1000 && duration <= 12 * 1000) {
            n = 7;
        } else if (duration > 12 * 1000 && duration <= 60 * 1000) {
            n = 12;
        } else if (duration > 60 * 1000 && duration <= 2 * 60 * 1000) {
            n = 15;
        } else if ((duration > 2 * 60 * 1000 && duration <= 3 * 60 * 1000)
                || duration > 3 * 60 * 1000) {
            n = 20;
        } else {
            n = 0;
        }

        return n;
    }

    /**
     * 获取视频抽帧图
     */
    private void getThumbs(String videoPath, String videoUriStr,long duration, int thumbnailNum) {
        // Returns before any retriever is created when the path is empty, no thumbnails are
        // wanted, or a local file does not exist. The placeholders already set stay in place.
        if (TextUtils.isEmpty(videoPath)) {
            VLog.d(TAG, "路径为空");
            return;
        }
        if (thumbnailNum <= 0) {
            VLog.d(TAG, "缩略图数量必须大于 0");
            return;
        }
        // Any path starting with "http" is treated as remote and skips the file check.
        final boolean isUrl = videoPath.startsWith("http");
        if (!isUrl && !FileUtils.isFileExist(videoPath)) {
            VLog.d(TAG, "不存在该视频");
            return;
        }

        // Installing the new retriever releases the previous one. An older pass that is still
        // running then sees a different instance and stops.
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        setRetriever(retriever);

        // The task returns whether every slot was processed, and the result callback only logs it.
        AsyncUtils.execute(() -> {
            synchronized (retrieverLock) {
                // If a newer call or destroy has already replaced this retriever, setting the data
                // source is skipped, and the loop below breaks at once.
                if (metadataRetriever == retriever) {
                    if (isUrl) {
                        retriever.setDataSource(videoPath, new HashMap<>());
                    } else {
                        /**
                         * 要优先判断 Uri 不为空就采用 Uri 的方式读取
                         */
                        if (videoUriStr == null || videoUriStr.isEmpty()) {
                            retriever.setDataSource(videoPath);
                            VLog.d(TAG,"加载缩略图进度条，videoUriStr 为空，采用路径方式加载，videoPath = " + videoPath);
                        } else {
                            retriever.setDataSource(context, Uri.parse(videoUriStr));
                            VLog.d(TAG,"加载缩略图进度条，videoUriStr 不为空，采用 uri 方式加载，uri = " + videoUriStr);
                        }
                    }
                }
            }

            // Slots are spaced evenly from time zero. Example: 10000 ms and 7 thumbnails give 1428
            // ms apart, so the last frame is taken at 8568 ms, not at the end.
            long intervalTime = duration / thumbnailNum;
            int count = 0;
            // The loop stops early once destroy() or a newer call has replaced the retriever.
            for (int i = 0; i < thumbnailNum; i++) {
                long timeUs = intervalTime * i;
                VLog.d(TAG, "time = " + timeUs);

                Bitmap bitmap = null;
                // The lock is taken per frame, not across the whole loop, so setRetriever can step
                // in between frames.
                synchronized (retrieverLock) {
                    if (metadataRetriever != retriever) {
                        break;
                    }
                    try {
                        // getScaledFrameAtTime takes microseconds, so the millisecond time is
                        // multiplied by 1000. It returns the nearest sync frame scaled to fit 150
                        // by 150 px, and any exception leaves bitmap null.
                        bitmap = retriever.getScaledFrameAtTime(
                                timeUs * 1000,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                                150, 150
                        );
                    } catch (Exception ignore) {
                    }
                }
                // A frame that fails falls back to the shared default bitmap, so every slot still
                // gets an update and count always reaches thumbnailNum unless the retriever is
                // replaced mid-loop.
                if (bitmap == null) {
                    bitmap = bmp;
                } else {
                    success = true;
                }
                count++;

                // Each result is handed to the handler as a message carrying the bitmap and its
                // slot index.
                Message message = uiHandler.obtainMessage(0);
                message.obj = new UpdateInfo(bitmap, i);
                message.sendToTarget();
            }

            // The retriever is released after one pass. A later updateVideoAndListener call
            // creates a new instance.
            synchronized (retrieverLock) {
                // The check keeps this pass from releasing a retriever that a newer call has
                // installed.
                if (metadataRetriever == retriever) {
                    setRetriever(null);
                }
            }

            VLog.d(TAG, "缩略图解析结果，thumbNum=" + thumbnailNum + "  count=" + count);
            // True only when the loop was not cut short by a replaced retriever.
            return count == thumbnailNum;
        }, r -> VLog.d(TAG, "缩略图解析结果，success = " + r));
    }

    /**
     * Immutable pair of a bitmap and its slot index, carried in Message.obj from the background
     * pass to the handler.
     */
    private static class UpdateInfo {
        private final Bitmap bitmap;
        private final int position;

        public UpdateInfo(Bitmap bitmap, int position) {
            this.bitmap = bitmap;
            this.position = position;
        }

        static Bitmap getBitmap(UpdateInfo info) {
            return info.bitmap;
        }

        static int getPosition(UpdateInfo info) {
            return info.position;
        }
    }

    /**
     * Receives the time in milliseconds picked by a scroll that has come to rest.
     */
    public interface OnSeekListener {
        void onSeekChange(long seek);
    }

    /**
     * Lays out a leading spacer, one item per slot, and a trailing spacer. Adapter position p, for
     * 1 ≤ p ≤ size, maps to thumbBitmaps index p − 1. Slots start as placeholders and are replaced
     * one by one as frames arrive.
     */
    private static class VideoThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final List<Bitmap> thumbBitmaps = new ArrayList<>();

        private int viewWidth;

        public VideoThumbAdapter(Context context) {
            this.context = context;
        }

        /**
         * Recycles each non-null bitmap in the list, then empties it. A failure while recycling is
         * logged, and the list is still cleared.
         */
        public void clearThumbBitmap() {
            try {
                for (Bitmap bitmap : thumbBitmaps) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            } catch (Throwable throwable) {
                VLog.e(TAG, "clearThumbBitmap:" + throwable);
            }

            thumbBitmaps.clear();
        }

        private final int TYPE_EMPTY = 0;
        private final int TYPE_THUMB = 1;

        @Override
        public int getItemCount() {
            // Two spacer items plus one per slot, so an empty list still yields the two spacers.
            return 2 + thumbBitmaps.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 5 slots, positions 0 and 6 are spacers and positions 1 to 5 are
            // thumbnails.
            if (position == 0 || position == thumbBitmaps.size() + 1) {
                return TYPE_EMPTY;
            }

            return TYPE_THUMB;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof EmptyHolder) {
                EmptyHolder eh = (EmptyHolder) viewHolder;
                ViewGroup.LayoutParams lp = eh.emptyView.getLayoutParams();
                // Each spacer is half the width passed in by onMeasure, or zero if no measure has
                // happened yet.
                lp.width = viewWidth / 2;
                eh.emptyView.setLayoutParams(lp);
            } else if (viewHolder instanceof VideoThumbHolder) {
                Bitmap bitmap = thumbBitmaps.get(position - 1);
                VideoThumbHolder th = (VideoThumbHolder) viewHolder;
                // A null slot falls back to loading the default cover through Glide.
                if (bitmap == null) {
                    GlideUtils.loadImage(context, th.ivThumb, R.drawable.ic_media_cover_default);
                } else {
                    th.ivThumb.setImageBitmap(bitmap);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            if (viewType == TYPE_EMPTY) {
                final View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_video_thumb_empty, parent, false);
                return new EmptyHolder(view);
            }
            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_video_thumb_normal, parent, false);
            return new VideoThumbHolder(view);
        }

        /**
         * Each slot gets the result of its own drawableToBitmap call, and the whole list is then
         * rebound.
         */
        public void updatePlaceHolder(int placeHolderNum) {
            thumbBitmaps.clear();

            for (int i = 0; i < placeHolderNum; i++) {
                Bitmap placeHolderBm = ImgUtils.drawableToBitmap(
                        context.getResources().getDrawable(R.drawable.ic_media_cover_default));
                thumbBitmaps.add(placeHolderBm);
            }
            notifyDataSetChanged();
        }

        public void updateThumbBitmap(@Nullable Bitmap bitmap, int position) {
            // Null bitmaps and out-of-range indexes are dropped. This also covers late messages
            // for a list that has since been cleared or shortened.
            if (bitmap == null || position < 0 || position >= thumbBitmaps.size()) {
                return;
            }
            thumbBitmaps.set(position, bitmap);

            // Adding one skips the leading spacer.
            notifyItemChanged(position + 1);
        }

        public void updateViewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
        }

        private static class VideoThumbHolder extends RecyclerView.ViewHolder {
            public ImageView ivThumb;

            public VideoThumbHolder(@NonNull View itemView) {
                super(itemView);
                ivThumb = itemView.findViewById(R.id.iv_video_thumb_normal);
            }
        }

        private static class EmptyHolder extends RecyclerView.ViewHolder {
            public View emptyView;

            public EmptyHolder(@NonNull View itemView) {
                super(itemView);
                emptyView = itemView.findViewById(R.id.cl_video_thumb_empty);
            }
        }
    }
}
