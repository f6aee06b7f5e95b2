/*
 * Lists local video folders with a cover, a name and a video count, and passes the tapped folder's
 * name to the ResultAction given at construction. Like the video adapter, it binds from a private
 * copy of the bean list that setMusicItems makes.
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
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.bean.LocalVideoFolderBean;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频文件夹适配器
 */
public class LocalVideoFolderAdapter extends RecyclerView.Adapter<LocalVideoFolderAdapter.LocalVideoFolderHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<LocalVideoFolderBean> videoFolderBeans;
    /**
     * Receives the folder name on each row tap; the click handler calls it without a null check,
     * so it must be set.
     */
    private final ResultAction<String> resultAction;

    public LocalVideoFolderAdapter(Context context, List<LocalVideoFolderBean> videoFolderBeans, ResultAction<String> resultAction) {
        this.context = context;
        //从context当中获取到LayoutInflater升级为全局的变量
        inflater = LayoutInflater.from(context);
        this.resultAction = resultAction;
        // Copies the initial list; a null list throws in addAll.
        setMusicItems(videoFolderBeans);
    }

    @NonNull
    @Override
    public LocalVideoFolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocalVideoFolderHolder(inflater.inflate(R.layout.item_select_video_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LocalVideoFolderHolder holder, int position) {
        LocalVideoFolderBean localVideoFolderBean = videoFolderBeans.get(position);
        if (localVideoFolderBean != null) {
            // Covers skip Glide's disk cache, and the default cover shows while the bitmap loads.
            Glide.with(context).asBitmap().load(localVideoFolderBean.coverPath)
                    .placeholder(R.drawable.ic_media_cover_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.ivCover);

            holder.tvName.setText(localVideoFolderBean.name);
            // count is an int, so it is turned into a String first, because setText with an int
            // would be read as a string resource id.
            holder.tvCount.setText(String.valueOf(localVideoFolderBean.count));

            // The whole row is the click target, and only the folder name, not the bean, is passed
            // on.
            holder.itemView.setOnClickListener(view -> {
                resultAction.invoke(localVideoFolderBean.name);
            });

        }

    }

    @Override
    public int getItemCount() {
        return videoFolderBeans.size();
    }

    /**
     * Replaces the backing list with a copy; no change notification is sent here, so a later call
     * needs a separate notify before rows redraw.
     */
    public void setMusicItems(List<LocalVideoFolderBean> videoFolderBeans) {
        this.videoFolderBeans = new ArrayList<>();
        this.videoFolderBeans.addAll(videoFolderBeans);
    }

    /**
     * 本地视频文件夹Holder
     */
    public static class LocalVideoFolderHolder extends RecyclerView.ViewHolder {

        /**
         * 封面
         */
        public ImageView ivCover;
        /**
         * 名称
         */
        public TextView tvName;
        /**
         * 个数
         */
        public TextView tvCount;

        /**
         * Binds the three row views by id once per inflated row.
         */
        public LocalVideoFolderHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.tv_select_video_folder_cover);
            tvName = itemView.findViewById(R.id.tv_select_video_folder_name);
            tvCount = itemView.findViewById(R.id.tv_select_video_folder_count);
        }
    }
}
