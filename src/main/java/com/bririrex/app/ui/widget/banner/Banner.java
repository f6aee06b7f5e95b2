/*
 * An endless image carousel built on a ViewPager. The adapter reports Integer.MAX_VALUE pages
 * whenever there is data and maps each page index onto the data list with a modulo, so forward
 * swiping and auto-rolling never reach an end. notifyDataSetChanged copies in new data, rebuilds
 * the dot indicators and forces every page to be rebuilt, and onPageSelected moves the highlighted
 * dot. AutoRollTimer advances the pager one page at a time through the shared Handler. Pressing a
 * page pauses it, and lifting or cancelling the touch restarts it; a quick tap also fires the
 * click listener and records an event.
 */
package com.bririrex.app.ui.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.paiyouq.model.BannerData;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "Banner";
    private static final float GRID_WH_RATE = 9f / 16f;
    private final Context mContext;

    public interface OnBannerClickListener {
        void onBannerClick(int pos);
    }

    /**
     * Recycles page views. destroyItem puts removed ImageViews into imgCache, and instantiateItem
     * takes from it before creating a new one.
     */
    private class BannerAdapter extends PagerAdapter {
        private final List<ImageView> imgCache = new ArrayList<>();

        @Override
        public int getCount() {
            // An empty list must report 0 pages, because instantiateItem takes the position modulo
            // the list size and would divide by zero.
            if (bannerDataList == null || bannerDataList.isEmpty()) {
                return 0;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt on every data change so images and ids follow the new list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof ImageView) {
                ImageView img = (ImageView) object;
                container.removeView(img);
                // The detached view is kept so the next instantiateItem can reuse it instead of
                // allocating.
                imgCache.add(img);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView img;
            if (imgCache.size() > 0) {
                img = imgCache.remove(0);
            } else {
                img = new ImageView(mContext);
            }
            // The scale type is set on every bind because the view may come from the cache.
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // Maps the virtual page to a data index; with 3 items, page 7 shows item 7 % 3 = 1.
            BannerData data = bannerDataList.get(position % bannerDataList.size());
            // A new listener is attached on every bind, so a recycled view never keeps the
            // position and data of an earlier page.
            img.setOnTouchListener(new OnTouchListener() {
                private int downX = 0;
                private long downTime = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Auto-roll pauses while a finger is down so the page does not move
                            // under the user.
                            stopRoll();
                            downX = (int) v.getX();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            startRoll();
                            break;
                        case MotionEvent.ACTION_UP:
                            startRoll();
                            int upX = (int) v.getX();
                            long upTime = System.currentTimeMillis();
                            // Counts as a tap only if the page view's own x position is the same
                            // at down and up and less than 500 ms have passed. The listener
                            // receives the data index, not the virtual page.
                            if (downX == upX && upTime - downTime < 500 && mOnClickListener != null) {
                                mOnClickListener.onBannerClick(position % bannerDataList.size());
                                AppLib.getInstance().reportService.addEvent(
                                        CollectionFactory.createAdvertEvent(3, data.getId(), position % bannerDataList.size(),
                                                1, 3));
                            }
                            break;
                    }
                    // Returning true consumes every event this view receives.
                    return true;
                }

            });
            // The image is loaded only when the context is an AbsActionbarActivity that is neither
            // destroyed nor finishing. Any other context gets a page with no image.
            boolean isValid = true;
            if (mContext == null) {
                isValid = false;
            } else if (!(mContext instanceof AbsActionbarActivity) || ((AbsActionbarActivity) mContext).isDestroy()) {
                isValid = false;
            } else if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                isValid = false;
            }

            if (isValid) {
                try {
                    Glide.with(mContext)
                            .asBitmap()
                            .load(data.getCoverPath())
                            .into(img);

                    // An exposure event is recorded each time a page for non-cached data is
                    // instantiated, so a page scrolled back into view counts again.
                    if (!data.isCacheData) {
                        AppLib.getInstance().reportService.addEvent(
                                CollectionFactory.createAdvertEvent(3, data.getId(), position % bannerDataList.size(),
                                        1, 2));
                    }
                } catch (IllegalArgumentException e) {
                    // A Glide argument failure is only logged; the page is still added below.
                    VLog.e(TAG, e.toString());
                }
            }

            // The view is added even if no image was loaded, because the pager needs the returned
            // key to be in the container.
            container.addView(img);
            return img;
        }
    }

    /**
     * Owned by the banner and refilled in place; the adapter, the indicator code and the timer all
     * read it.
     */
    private List<BannerData> bannerDataList = new ArrayList<>();
    /**
     * Index of the dot currently highlighted, always a data index rather than a virtual page.
     */
    private int indicatorPosition = 0;
    private MyViewPager viewPager;
    private LinearLayout indicator;
    private List<View> indicators;
    private AutoRollTimer mAutoRollTimer;
    private BannerAdapter bannerAdapter;
    private Handler mHandler;
    private OnBannerClickListener mOnClickListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflation must come first so the findViewById calls below find the pager and the
        // indicator container.
        VViewInflate.inflate(R.layout.widget_banner_layout, this);
        viewPager = findViewById(R.id.banner_viewpager);
        indicator = findViewById(R.id.banner_indicator);
        bannerDataList = new ArrayList<>();
        indicators = new ArrayList<>();
        mAutoRollTimer = new AutoRollTimer();
        mHandler = new Handler();
        bannerAdapter = new BannerAdapter();
        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Sets every dot back to the normal drawable; set(i, …) writes back the same object.
     */
    private void resetIndicators() {
        for (int i = 0; i < indicators.size(); i++) {
            View indicator = indicators.get(i);
            indicator.setBackgroundResource(R.drawable.widget_banner_indicator_normal);
            indicators.set(i, indicator);
        }
    }

    /**
     * A null or empty list keeps the previous data, but indicators and pages are still rebuilt. A
     * list whose size differs from the old one also moves the pager forward one page.
     */
    public void notifyDataSetChanged(List<BannerData> dataList) {
        boolean isNeedUpdateGlide = false;
        if (dataList != null && !dataList.isEmpty()) {
            // A list of the same size does not move the pager. Its pages are still refreshed,
            // because getItemPosition returns POSITION_NONE.
            if (dataList.size() != bannerDataList.size()) {
                isNeedUpdateGlide = true;
            }
            bannerDataList.clear();
            bannerDataList.addAll(dataList);
        }
        // Swiping is enabled only for two or more items.
        viewPager.setScrollEenable(bannerDataList.size() > 1);
        indicators.clear();
        indicator.removeAllViews();
        if (bannerDataList.size() > 1) {
            // A single LayoutParams instance is shared by all dots; each iteration applies the
            // same 3dp right margin to it.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < bannerDataList.size(); i++) {
                ImageView img = new ImageView(mContext);
                if (i == 0) {
                    img.setBackgroundResource(R.drawable.widget_banner_indicator_select);
                } else {
                    img.setBackgroundResource(R.drawable.widget_banner_indicator_normal);
                }
                llp.setMargins(0, 0, DisplayUtils.dip2px(mContext, 3f), 0);
                img.setLayoutParams(llp);
                indicator.addView(img);
                indicators.add(img);
            }
        }
        bannerAdapter.notifyDataSetChanged();
        if (isNeedUpdateGlide) {
            // Moves forward one page, for example from page 5 to page 6. This triggers
            // onPageSelected, which re-syncs the dots.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            VLog.v(TAG, "isNeedUpdateGlide true");
        }
    }

    /**
     * Returns the background path of the item at pos. Returns an empty string if pos is outside
     * the list or the entry is null.
     */
    private String getBannerBgUrl(int pos) {
        int size = bannerDataList.size();
        if (pos >= 0 && pos < size) {
            BannerData bd = bannerDataList.get(pos);
            if (bd != null) {
                return bd.getBackgroundPath();
            }
        }
        return "";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Handler from posting page changes to a view that is no longer attached.
        stopRoll();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With one item there are no dots, so skipping here avoids a modulo by zero below.
        if (bannerDataList.size() == 1) {
            return;
        }
        // After the dots are rebuilt with fewer entries, the old index may be out of range, so it
        // is first mapped into range.
        if (indicatorPosition >= indicators.size()) {
            indicatorPosition = position % indicators.size();
        }
        resetIndicators();
        View indicatorView = indicators.get(indicatorPosition);

        //reset old color to normal
        indicatorView.setBackgroundResource(R.drawable.widget_banner_indicator_normal);
        //set new color for current position
        indicatorView = indicators.get(position % indicators.size());

        // Highlights the dot for the new page. With 3 dots and page 7, dot 1 is selected and
        // indicatorPosition becomes 1.
        indicatorView.setBackgroundResource(R.drawable.widget_banner_indicator_select);
        indicatorPosition = position % indicators.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        mOnClickListener = onBannerClickListener;
    }

    public void setRollInterval(long time) {
        // If the timer is already running, schedule returns early. The new interval then applies
        // from the next run() repost onward.
        mAutoRollTimer.interval = time;
        startRoll();
    }

    public void startRoll() {
        // Has no effect while already running or when there is exactly one item.
        mAutoRollTimer.schedule(mAutoRollTimer.interval);
    }

    public void stopRoll() {
        mAutoRollTimer.cancel();
    }

    /**
     * A self-reposting Runnable. The running flag keeps at most one chain alive, and cancel()
     * breaks the chain.
     */
    private class AutoRollTimer implements Runnable {
        boolean running = false;
        long interval = 3000L;

        void schedule(long delayTime) {
            if (running) return;
            if (bannerDataList.size() == 1) return;
            running = true;
            // Any pending instance is removed before posting, so only one callback is queued.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, delayTime);
        }

        void cancel() {
            if (!running) return;
            mHandler.removeCallbacks(this);
            running = false;
        }

        @Override
        public void run() {
            // Guards against a callback that fires after cancel() has cleared the flag.
            if (!running) return;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // The repost reads interval each time, so a changed interval takes effect on the next
            // step.
            mHandler.postDelayed(this, interval);
        }
    }
}
