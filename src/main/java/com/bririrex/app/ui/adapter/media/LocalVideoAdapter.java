/*
 * Shows local videos as a grid of thumbnails, each a quarter of the screen width tall with a
 * duration label, and lets the user pick at most one. The adapter binds from its own copy of the
 * bean list. Selection lives in each bean's isSelected flag. Tapping the select icon or the
 * thumbnail toggles that flag, clears any other selected bean and reports the pick through
 * OnItemSelectedListener. A full-screen icon opens a preview of the video's path.
 */
package com.bririrex.app.ui.adapter.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.ui.bean.LocalVideoBean;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频适配器
 */
public class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.LocalVideoHolder> {

    /**
     * Used both for Glide loads and for starting the preview screen.
     */
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Private copy made by setMusicItems, so it is never null after construction.
     */
    private List<LocalVideoBean> videoBeans;

    private final int itemHeight;

    private OnItemSelectedListener onItemSelectedListener;

    public LocalVideoAdapter(Context context, List<LocalVideoBean> videoBeans) {
        this.context = context;
        //从context当中获取到LayoutInflater升级为全局的变量
        inflater = LayoutInflater.from(context);
        // Thumbnail height is a quarter of the display width, e.g. 1080 px gives 270 px; it is
        // computed once here, not per bind.
        int width = DisplayUtils.getDisplaySize(context).widthPixels / 4;
        itemHeight = width;
        // Goes through setMusicItems so the given list is copied; a null list throws in addAll.
        setMusicItems(videoBeans);
    }

    @NonNull
    @Override
    public LocalVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocalVideoHolder(inflater.inflate(R.layout.item_local_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LocalVideoHolder holder, int position) {
        LocalVideoBean localVideoBean = videoBeans.get(position);
        if (localVideoBean != null) {
            holder.tvDuration.setText(LocalMediaUtils.transVideoDurationToStr(localVideoBean.duration));

            // The inflated row's layout params are reused, and the height is reset on every bind
            // so each thumbnail matches itemHeight.
            ViewGroup.LayoutParams layoutParams = holder.videoThumb.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.videoThumb.setLayoutParams(layoutParams);

            // Tapping the thumbnail runs the same selection toggle as the select icon.
            holder.videoThumb.setOnClickListener(v -> holder.ivSelect.performClick());

            // Thumbnails are not written to Glide's disk cache, and the default cover shows until
            // the bitmap arrives.
            Glide.with(context).asBitmap().load(localVideoBean.thumbPath)
                    .placeholder(R.drawable.ic_media_cover_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.videoThumb);

            holder.ivFullScreen.setOnClickListener(view -> {
                StartActivityHelper.routeToSelectVideoPreview(context, localVideoBean.videoPath);
            });

            // The icon mirrors the bean flag, so the rebind triggered by notifyItemChanged redraws
            // the new state.
            holder.ivSelect.setSelected(localVideoBean.isSelected);

            holder.ivSelect.setOnClickListener(v -> {
                // The state is read before toggling because it decides both whether other rows are
                // cleared and what the listener receives.
                boolean isSelected = localVideoBean.isSelected;
                if (!isSelected) {
                    // Keeps a single selection: the first selected bean found is cleared and
                    // redrawn and the loop stops, which relies on at most one being set.
                    for (int i = 0; i < videoBeans.size(); i++) {
                        LocalVideoBean bean = videoBeans.get(i);
                        if (bean.isSelected) {
                            bean.isSelected = false;
                            notifyItemChanged(i);
                            break;
                        }
                    }
                }

                if (onItemSelectedListener != null) {
                    // Selecting reports the path and duration, while deselecting reports null and
                    // 0; e.g. tapping an already selected clip sends (null, 0).
                    onItemSelectedListener.onItemSelected(isSelected ? null : localVideoBean.videoPath, isSelected ? 0 : localVideoBean.duration);
                }
                // The flag flips only after the listener call, then this row is rebound to show
                // it.
                localVideoBean.isSelected = !isSelected;
                notifyItemChanged(position);
            });
        }

    }

    @Override
    public int getItemCount() {
        return videoBeans.size();
    }

    /**
     * Copies into a new ArrayList so later changes to the caller's list don't alter the adapter,
     * then redraws every row.
     */
    public void setMusicItems(List<LocalVideoBean> videoBeans) {
        this.videoBeans = new ArrayList<>();
        this.videoBeans.addAll(videoBeans);
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * 本地视频Holder
     */
    public static class LocalVideoHolder extends RecyclerView.ViewHolder {

        /**
         * 缩略图
         */
        public ImageView videoThumb;
        /**
         * 选择
         */
        public ImageView ivSelect;
        /**
         * 时长
         */
        public TextView tvDuration;
        /**
         * 全屏查看
         */
        public ImageView ivFullScreen;

        /**
         * Looks up the four views once per inflated row so binding needs no repeated findViewById.
         */
        public LocalVideoHolder(@NonNull View itemView) {
            super(itemView);
            videoThumb = itemView.findViewById(R.id.iv_local_video_thumb);
            ivSelect = itemView.findViewById(R.id.iv_local_video_select);
            tvDuration = itemView.findViewById(R.id.tv_local_video_duration);
            ivFullScreen = itemView.findViewById(R.id.iv_local_video_full_screen);
        }
    }

    /**
     * 选择视频监听器
     */
    public interface OnItemSelectedListener {

        /**
         * 选择的视频
         *
         * @param path     路径
         * @param duration 时长
         */
        void onItemSelected(String path, long duration);
    }
}
