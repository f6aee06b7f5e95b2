/*
 * Shows a list of remote images in a ViewPager, with a "current/total" counter beside it.
 * setResObjects swaps in a new list, resets the counter to 1 and makes the adapter rebuild every
 * page. With two or more images the adapter reports a huge page count, so the pager wraps, and
 * each page position is folded back into a list index with modulo. Page ImageViews are recycled
 * through a small cache, and taps are passed to an optional listener along with the list index.
 */
package com.bririrex.app.ui.onroad.handlerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerImageMgr extends FrameLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = "ViewPagerImageMgr";
    private OnViewItemClickListener viewItemClickListener;
    private ViewPager viewPager;
    private TextView viewNum;
    private Context mContext;
    private ImageViewPagerAdapter pagerAdapter;
    /**
     * Starts empty and is later replaced by the caller's own list object; the counter and the
     * adapter both read this field directly.
     */
    private List<ResObj> resObjects = new ArrayList<>();

    public ViewPagerImageMgr(Context context) {
        this(context, null);
    }

    public ViewPagerImageMgr(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerImageMgr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflates the layout into this frame, which must contain the viewpager and viewed_num ids
        // used below.
        View inflate = VViewInflate.inflate(R.layout.onroad_detail_add_images_layout, this);
        viewPager = inflate.findViewById(R.id.viewpager);
        viewNum = inflate.findViewById(R.id.viewed_num);
        pagerAdapter = new ImageViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Folds the virtual page position into a 1-based image number, e.g. with 3 images position
        // 7 gives 7 % 3 = 1, so the counter shows "2/3".
        updateViewNum((position % resObjects.size()) + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setResObjects(List<ResObj> resObjects) {
        this.resObjects = resObjects;
        updateViewNum(1);
        // Because getItemPosition returns POSITION_NONE, this refresh destroys and re-instantiates
        // every live page against the new list.
        pagerAdapter.notifyDataSetChanged();
    }

    public void setViewItemClickListener(OnViewItemClickListener viewItemClickListener) {
        this.viewItemClickListener = viewItemClickListener;
    }

    /**
     * Takes a 1-based image number and writes it over the current list size, e.g. 2 with 5 images
     * shows "2/5".
     */
    public void updateViewNum(int currentPosStr) {
        viewNum.setText(currentPosStr + "/" + resObjects.size());
    }

    private class ImageViewPagerAdapter extends PagerAdapter {

        /**
         * Holds ImageViews that destroyItem has removed, so instantiateItem can reuse them instead
         * of allocating a view for each page.
         */
        private final List<ImageView> imgCache = new ArrayList<>();

        /**
         * Positions beyond the list size are mapped back with position % size wherever a page is
         * used.
         */
        @Override
        public int getCount() {
            // more than one image loops endlessly
            return resObjects.isEmpty() ? 0 : resObjects.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned from instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Rebuild every page on notifyDataSetChanged so a new list is bound afresh.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView itemImg;
            // Takes a recycled view first and only creates a new ImageView when the cache is
            // empty.
            if (imgCache.size() > 0) {
                itemImg = imgCache.remove(0);
            } else {
                itemImg = new ImageView(mContext);
            }
            // Set on every bind so fresh and recycled views scale their image the same way.
            itemImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Maps the pager position to a list index, e.g. with 4 images position 10 gives index
            // 2.
            int index = position % resObjects.size();
            final ResObj resObj = resObjects.get(index);
            // Requires the context to be an AbsActionbarActivity, and skips the load once that
            // activity reports it is destroyed.
            if (null != mContext && !((AbsActionbarActivity) mContext).isDestroy()) {
                try {
                    // Glide loads the remote path and caches the decoded resource on disk. An
                    // IllegalArgumentException is logged here rather than thrown.
                    Glide.with(mContext).load(resObj.remotePath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(itemImg);
                } catch (IllegalArgumentException e) {
                    VLog.e(TAG, e.toString());
                }
            }
            itemImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewItemClickListener != null) {
                        // Reports the list index, not the virtual pager position, so listeners can
                        // use it directly against the image list.
                        viewItemClickListener.onItemClick(v, index);
                    }
                }
            });
            container.addView(itemImg);
            return itemImg;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only ImageViews are detached and returned to the cache for reuse.
            if (object instanceof ImageView) {
                ImageView img = (ImageView) object;
                container.removeView(img);
                imgCache.add(img);
            }
        }
    }

    /**
     * Callback for taps on a page; pos is the index into the current image list.
     */
    public interface OnViewItemClickListener {

        void onItemClick(View view, int pos);
    }

}
