/*
 * Shows a list of pictures one per page in a ViewPager, reading the paths from the intent and
 * clamping the start index into range. The adapter inflates a zoomable PhotoView for each page and
 * fills it through loadImage, which hands web addresses to Glide and decodes local files to screen
 * size; the view is cleared when its page is destroyed. A page-change listener keeps the position
 * title current. mImages must be set before the adapter is attached, because getCount and
 * updateTitle read it.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;
import com.bririrex.vcameraclient.R;

/**
 * Full-screen pager of pictures (extras imgs_extr: local paths or web addresses, img_pos: the
 * first one shown, hide_ctrlmenu: no menu). The title shows the position; a tap closes the page.
 */
public class ImagePagerActivity extends AbsMediaPageActivity {
    private static final String TAG = "ImagePagerActivity";

    /**
     * Set once in onCreate and non-empty from then on; it gives the page count and the title's
     * denominator.
     */
    private String[] mImages;
    private TextView mTitleText;
    /**
     * Filled in onCreate before any page loads, so its width and height bound the size of every
     * decoded local file.
     */
    private final DisplayMetrics screenMetrics = new DisplayMetrics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_activity_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Read before the adapter is set, because instantiateItem calls loadImage, which needs
        // these sizes.
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        mImages = getIntent().getStringArrayExtra("imgs_extr");
        // A missing or empty list closes the page; otherwise the pager would have no pages and the
        // title would read 1/0.
        if (mImages == null || mImages.length == 0) {
            VLog.e(TAG, "no image to show");
            finish();
            return;
        }
        // Clamps the start index, e.g. img_pos 7 with 3 images gives min(7, 2) = 2, the third
        // page, and -1 gives 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("img_pos", 0), mImages.length - 1));
        findViewById(R.id.img_ctrl_menu).setVisibility(getIntent().getBooleanExtra("hide_ctrlmenu", false) ? View.GONE : View.VISIBLE);
        mTitleText = findViewById(R.id.title_text);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        pager.setCurrentItem(position);
        // The direct call covers a start where no page change is dispatched, such as position 0.
        updateTitle(position);
        isAutoGrivate = true;
    }

    private void updateTitle(int position) {
        // The title is 1-based: page index 2 of 5 images shows 3/5.
        mTitleText.setText((position + 1) + "/" + mImages.length);
    }

    private void loadImage(String path, PhotoView view) {
        // Any path starting with http, so https too, loads asynchronously through Glide; every
        // other path is treated as a local file.
        if (path.startsWith("http")) {
            Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    view.bindPhoto(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Glide is releasing the bitmap here, so the view drops it rather than keep
                    // showing it.
                    view.clear();
                }
            });
            return;
        }
        // Decodes synchronously, scaled to the screen; null means the file is gone or unreadable,
        // and the user gets a toast instead of a picture.
        Bitmap bitmap = ImgUtils.getImageThumbnail(path, screenMetrics.widthPixels, screenMetrics.heightPixels, false);
        if (bitmap == null) {
            VToast.makeShort(R.string.album_con_deleted_file);
        } else {
            view.bindPhoto(bitmap);
        }
    }

    private final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is identified by the root view that instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View imageLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.image_listitem_pager_image, container, false);
            PhotoView imageView = imageLayout.findViewById(R.id.image);
            imageView.setMaxInitialScale(1.0f);
            imageView.enableImageTransforms(true);
            imageView.setOnClickListener(v -> finish());
            // An out-of-memory error while loading is caught so the page is still added, left
            // blank.
            try {
                loadImage(mImages[position], imageView);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The photo is cleared before the page's view is removed from the pager.
            View imageLayout = (View) object;
            ((PhotoView) imageLayout.findViewById(R.id.image)).clear();
            container.removeView(imageLayout);
        }
    }
}
