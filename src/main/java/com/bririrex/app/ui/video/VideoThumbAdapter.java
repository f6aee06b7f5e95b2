/*
 * RecyclerView adapter for a fixed strip of showCount thumbnail slots, each starting as null.
 * Results arrive per sample index, and updateSampleData spreads one result across a proportional
 * range of slots, so fewer samples than slots still fill the strip. Binding sizes each image to
 * itemWidth, square with FIT_CENTER when showing full fisheye frames, else CENTER_CROP. It then
 * shows the item's bitmap, loads its path through Glide, or clears the image.
 */
package com.bririrex.app.ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

public class VideoThumbAdapter extends BaseRecyclerAdapter<VideoThumbAdapter.VideoThumbItem> {
    private final int itemWidth;
    private final boolean showFullFisheyeFrame;
    /**
     * Clamped to 1..showCount in the main constructor, so the division in updateSampleData is
     * never by zero.
     */
    private final int sampleCount;

    public static class VideoThumbItem {
        public String thumbPath;
        /**
         * When set, convert shows this instead of loading thumbPath.
         */
        Bitmap bitmap;
    }

    public VideoThumbAdapter(Context context, int itemWidth, int showCount) {
        this(context, itemWidth, showCount, showCount, false);
    }

    public void updateSampleData(int sampleIndex, VideoThumbItem item) {
        if (sampleIndex < 0 || sampleIndex >= sampleCount || mData.isEmpty()) {
            return;
        }
        // E.g. 10 slots and sampleCount 4: sample 1 gives start 2 and end 5, so slots 2, 3 and 4
        // share the item. The long cast keeps the product from overflowing.
        int start = (int) ((long) sampleIndex * mData.size() / sampleCount);
        int end = (int) ((long) (sampleIndex + 1) * mData.size() / sampleCount);
        for (int i = start; i < end; i++) {
            mData.set(i, item);
        }
        notifyItemRangeChanged(start, end - start);
    }

    public VideoThumbAdapter(Context context, int itemWidth, int showCount, int sampleCount) {
        this(context, itemWidth, showCount, sampleCount, false);
    }

    public VideoThumbAdapter(Context context, int itemWidth, int showCount, int sampleCount, boolean showFullFisheyeFrame) {
        super(context, R.layout.video_thumb_list_item);
        this.itemWidth = itemWidth;
        this.sampleCount = Math.max(1, Math.min(sampleCount, showCount));
        this.showFullFisheyeFrame = showFullFisheyeFrame;
        for (int i = 0; i < showCount; i++) {
            // Null placeholders keep the strip at full length before any thumbnail arrives;
            // onBindViewHolder clears their images.
            mData.add(null);
        }
    }
    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, VideoThumbItem item) {
        ImageView image = holder.getImageView(R.id.iv_video_thumb_image);
        if (item.bitmap != null) {
            // Clearing cancels an earlier Glide load on this recycled view, so it can't replace
            // the bitmap later.
            Glide.with(mContext).clear(image);
            image.setImageBitmap(item.bitmap);
        } else if (item.thumbPath != null) {
            Glide.with(mContext).load(item.thumbPath).into(image);
        } else {
            Glide.with(mContext).clear(image);
            image.setImageDrawable(null);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        ImageView image = holder.getImageView(R.id.iv_video_thumb_image);
        image.setScaleType(showFullFisheyeFrame ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        if (lp != null) {
            lp.width = itemWidth;
            if (showFullFisheyeFrame) {
                lp.height = itemWidth;
            }
            image.setLayoutParams(lp);
        }
        // Clears any stale image a recycled view still shows for an empty slot.
        if (getItem(position) == null) {
            Glide.with(mContext).clear(image);
            image.setImageDrawable(null);
        }
        super.onBindViewHolder(holder, position);
    }
}
