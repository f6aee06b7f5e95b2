/*
 * Shows a grid of up to three photos, followed by an "add" cell while fewer than three are shown.
 * getItemCount and getItemViewType together reserve the last position for that add cell.
 * onCreateViewHolder builds both holder kinds from one layout, and each holder's constructor hides
 * the child views it doesn't use. Tapping the add cell reports 0 to the callback. Tapping a photo
 * opens ImagePagerActivity at that photo, and tapping its delete icon removes it from the
 * adapter's data.
 */
package com.bririrex.app.ui.pistore.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each data item is an image path or URL, handed both to GlideUtils and to the pager activity.
 */
public class ServiceApplyPhotoAdapter extends BaseRecyclerAdapter<String> {

    private static final String TAG = "ServiceApplyPhotoAdapter";

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;
    /**
     * Photo count at which the add cell stops being shown.
     */
    private static final int MAX_COUNT = 3;
    /**
     * May be null, in which case clicks on the add cell do nothing.
     */
    private final VCallBack callBack;

    public ServiceApplyPhotoAdapter(Context context, VCallBack callBack) {
        super(context, R.layout.item_service_apply_photo);
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // For example, 2 photos give 3 items (2 photos plus the add cell), while 3 photos give 3
        // items and no add cell.
        int itemCount = super.getItemCount();
        // one extra slot for the "add" cell while below the limit
        return itemCount < MAX_COUNT ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 photos the add cell sits at position 2, the last of 3. With 3 or more photos
        // every position is a photo.
        if (getData().size() < MAX_COUNT && position == getItemCount() - 1) {
            return TYPE_ADD;
        }
        return TYPE_PHOTO;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, String data) {
        // Only photo holders bind data; the add cell has no data of its own.
        if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            photoHolder.setData(data);
        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; the holder constructors hide whatever doesn't
        // belong to that type.
        if (viewType == TYPE_ADD) {
            AddHolder addHolder = new AddHolder(mInflater.inflate(mLayoutResId, parent, false));
            addHolder.itemView.setOnClickListener(v -> {
                if (callBack != null) {
                    callBack.callBack(0);
                }
            });
            return addHolder;
        }
        PhotoHolder holder = new PhotoHolder(mInflater.inflate(mLayoutResId, parent, false));
        // The position is read when the click happens, not when the holder is created, so it stays
        // correct after earlier photos are removed.
        PhotoHolder.getDeleteIv(holder).setOnClickListener(v -> removeData(holder.getBindingAdapterPosition()));

        holder.itemView.setOnClickListener(v -> {
            // The pager gets a copy of the list, so later changes to the adapter's data don't
            // alter what was sent.
            List<String> strings = new ArrayList<>(getData());
            String[] array = strings.toArray(new String[0]);
            VLog.v(TAG, "original image size = " + strings.size() + ", image size = " + array.length);
            Intent intent = new Intent(v.getContext(), ImagePagerActivity.class);
            intent.putExtra("imgs_extr", array);
            // Photos always come before the add cell, so the adapter position is also the index
            // into the image array.
            intent.putExtra("img_pos", holder.getBindingAdapterPosition());
            intent.putExtra("hide_ctrlmenu", true);
            v.getContext().startActivity(intent);
        });
        return holder;
    }


    /**
     * Holder for one photo. It hides the add tip and keeps references to the image and delete
     * views.
     */
    private static class PhotoHolder extends BaseRecyclerViewHolder {

        private final ImageView deleteIv;
        private final ImageView photoIv;

        public PhotoHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.add_tip).setVisibility(View.GONE);
            photoIv = itemView.findViewById(R.id.photoImg);
            deleteIv = itemView.findViewById(R.id.delImg);
        }

        /**
         * Static accessor the adapter uses to attach the delete click listener.
         */
        static ImageView getDeleteIv(PhotoHolder holder) {
            return holder.deleteIv;
        }

        public void setData(String imgUrl) {
            GlideUtils.loadImage(photoIv.getContext(), imgUrl, photoIv);
        }
    }

    /**
     * Holder for the add cell. It hides the image and delete views, so only the rest of the
     * layout, including the add tip, stays visible.
     */
    private static class AddHolder extends BaseRecyclerViewHolder {

        public AddHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.delImg).setVisibility(View.GONE);
            itemView.findViewById(R.id.photoImg).setVisibility(View.GONE);
        }
    }
}
