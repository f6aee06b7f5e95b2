/*
 * Shows each description image URL as a full-width row. Glide downloads the file, its pixel size
 * is read to set the row height, and the file is then handed to a subsampling image view with pan
 * and zoom turned off. The Glide target for each row is kept in the view's tag so that rebinding a
 * recycled row cancels the earlier download. Tapping any row opens an image pager over all current
 * URLs, starting at the tapped position.
 */
package com.bririrex.app.ui.pistore.detail.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WareDetailDescImageAdapter extends BaseRecyclerAdapter<String> {
    private final int screenWidth;

    public WareDetailDescImageAdapter(Context context) {
        super(context, R.layout.item_pi_store_detail_desc_imag);
        // Read once at construction and used as the display width of every row when working out
        // its height.
        screenWidth = DisplayUtils.getScreenWidth(context);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, String s) {
        SubsamplingScaleImageView ivCover = holder.getView(R.id.iv_cover);
        ivCover.setMinimumDpi(DisplayMetrics.DENSITY_DEFAULT);
        ivCover.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        ivCover.setPanEnabled(false);
        ivCover.setZoomEnabled(false);
        // A recycled view still carries the target from its previous binding. Clearing it cancels
        // that download so an older image cannot land in the reused row, and it triggers
        // onLoadCleared, which recycles the view.
        Object previous = ivCover.getTag(R.id.iv_cover);
        if (previous instanceof CustomTarget) {
            Glide.with(ivCover.getContext()).clear((CustomTarget<?>) previous);
        }
        CustomTarget<File> target = Glide.with(ivCover.getContext()).downloadOnly().load(s).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                //获取宽高
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image bounds are decoded, which fills outWidth and outHeight without
                // allocating a bitmap for the whole file.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                int mWidth = options.outWidth;
                int mHeight = options.outHeight;
                // If the file cannot be decoded as an image, the sizes stay non-positive and the
                // row is left untouched, with no height change and no image set.
                if (mWidth > 0 && mHeight > 0) {
                    float ratio = (float) mHeight / (float) mWidth;
                    // Keeps the image's aspect ratio at full screen width. For example, an
                    // 800x1200 file on a 1080-pixel-wide screen gives a ratio of 1.5 and a height
                    // of 1620.
                    int height = (int) (screenWidth * ratio);
                    ViewGroup.LayoutParams params = ivCover.getLayoutParams();
                    params.height = height;
                    ivCover.setLayoutParams(params);
                    ivCover.setImage(ImageSource.uri(file.getAbsolutePath()));
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                ivCover.recycle();
            }
        });
        // Stored so that the next convert on this view can find and clear this target.
        ivCover.setTag(R.id.iv_cover, target);
        ivCover.setOnClickListener(v -> {
            // The list is built when the row is tapped, from the adapter data at that moment, and
            // each URL is wrapped as the remote path of a ResObj.
            List<ResObj> resObjList = new ArrayList<>();
            CollectionUtils.foreach(getData(), item -> {
                ResObj resObj = new ResObj();
                resObj.remotePath = item;
                resObjList.add(resObj);
            });
            PiStoreIntents.routeToImagesPager(mContext, resObjList, position);
        });
    }
}
