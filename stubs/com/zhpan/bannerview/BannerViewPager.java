// Stand-in for BannerViewPager (not served): a ViewPager2 of banner pages with a dot indicator, optional auto-play and looping.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.base.BaseIndicatorView;
import com.zhpan.indicator.base.IIndicator;
import com.zhpan.indicator.option.IndicatorOptions;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    /** Indicator gravity values. */
    private static final int GRAVITY_CENTER = 0, GRAVITY_START = 2, GRAVITY_END = 4;
    /** Page style with neighbours showing at the sides. */
    private static final int PAGE_STYLE_MULTI_PAGE = 2;

    private final ViewPager2 viewPager;
    private final IndicatorOptions indicatorOptions = new IndicatorOptions();
    private IIndicator indicator;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener onPageClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean canLoop = true, autoPlay = true, looping;
    private int interval = 3000;
    private int indicatorGravity = GRAVITY_CENTER;
    private int indicatorVisibility = VISIBLE;
    private int pageStyle, revealWidth, pageMargin;
    private int scrollDuration;
    private final int[] indicatorMargin = new int[4];
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    if (!canLoop) {
                        looping = false;
                        return;
                    }
                    next = 0;
                }
                // Wrapping jumps back to page 0 without animation, and a swipe cannot pass the
                // last page, because the adapter's count is the real page count; the library's
                // BannerViewPager pages through a large virtual count so it keeps scrolling
                // forward.
                viewPager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, interval);
        }
    };

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        indicatorOptions.setSliderWidth(8 * d, 8 * d);
        indicatorOptions.setSliderHeight(8 * d);
        indicatorOptions.setSliderGap(8 * d);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) indicator.onPageScrollStateChanged(state);
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        onPageClickListener = listener;
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    /** Plays on resume, stops on pause and destroy. */
    public BannerViewPager<T> registerLifecycleObserver(Lifecycle lifecycle) {
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                startLoop();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                stopLoop();
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                stopLoop();
            }
        });
        return this;
    }

    public BannerViewPager<T> setIndicatorView(IIndicator indicatorView) {
        if (indicator instanceof DotIndicator) removeView((View) indicator);
        indicator = indicatorView;
        indicator.setIndicatorOptions(indicatorOptions);
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        if (indicator instanceof View) ((View) indicator).setVisibility(visibility);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        indicatorOptions.setSliderGap(gap);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        indicatorOptions.setSliderWidth(radius * 2f, radius * 2f);
        indicatorOptions.setSliderHeight(radius * 2f);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        indicatorOptions.setSliderWidth(normalWidth, checkedWidth);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicatorOptions.setSliderColor(normalColor, checkedColor);
        return this;
    }

    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int style) {
        indicatorOptions.setIndicatorStyle(style);
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int mode) {
        indicatorOptions.setSlideMode(mode);
        return this;
    }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        indicatorMargin[0] = left;
        indicatorMargin[1] = top;
        indicatorMargin[2] = right;
        indicatorMargin[3] = bottom;
        return this;
    }

    public BannerViewPager<T> setPageStyle(int style) {
        pageStyle = style;
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int width) {
        revealWidth = width;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int margin) {
        pageMargin = margin;
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) stopLoop();
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Kept for the page-change animation; ViewPager2 uses its own duration. */
    public BannerViewPager<T> setScrollDuration(int duration) {
        scrollDuration = duration;
        return this;
    }

    public BannerViewPager<T> setOrientation(int orientation) {
        viewPager.setOrientation(orientation);
        return this;
    }

    public BannerViewPager<T> setUserInputEnabled(boolean enabled) {
        viewPager.setUserInputEnabled(enabled);
        return this;
    }

    public BannerViewPager<T> setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public void create() {
        create(null);
    }

    public void create(List<T> data) {
        if (adapter == null) throw new IllegalStateException("You must set adapter for BannerViewPager");
        adapter.setPageClickListener((v, position) -> {
            if (onPageClickListener != null) onPageClickListener.onPageClick(v, position);
        });
        if (pageStyle == PAGE_STYLE_MULTI_PAGE) {
            RecyclerView rv = (RecyclerView) viewPager.getChildAt(0);
            int side = revealWidth + pageMargin;
            rv.setPadding(side, 0, side, 0);
            rv.setClipToPadding(false);
            viewPager.setPageTransformer(new MarginPageTransformer(pageMargin));
        } else if (pageMargin > 0) {
            viewPager.setPageTransformer(new MarginPageTransformer(pageMargin));
        }
        viewPager.setAdapter(adapter);
        if (indicator == null) {
            DotIndicator dots = new DotIndicator(getContext());
            setIndicatorView(dots);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | (indicatorGravity == GRAVITY_START ? Gravity.START : indicatorGravity == GRAVITY_END ? Gravity.END : Gravity.CENTER_HORIZONTAL));
            float d = getResources().getDisplayMetrics().density;
            lp.setMargins(indicatorMargin[0], indicatorMargin[1], indicatorMargin[2], indicatorMargin[3] == 0 ? (int) (10 * d) : indicatorMargin[3]);
            addView(dots, lp);
            dots.setVisibility(indicatorVisibility);
        }
        refreshData(data);
    }

    public void refreshData(List<T> data) {
        if (adapter == null) return;
        stopLoop();
        adapter.setData(data);
        indicatorOptions.setPageSize(adapter.getItemCount());
        indicatorOptions.setCurrentPosition(0);
        if (indicator != null) indicator.notifyDataChanged();
        if (adapter.getItemCount() > 0) viewPager.setCurrentItem(0, false);
        startLoop();
    }

    public List<T> getData() {
        return adapter == null ? new java.util.ArrayList<>() : adapter.getData();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    /**
     * Auto-play keeps running while the user drags a page, as nothing here stops it on touch; the
     * library's view pauses the loop on touch-down and resumes it on release.
     */
    public void startLoop() {
        if (looping || !autoPlay || adapter == null || adapter.getItemCount() <= 1) return;
        looping = true;
        handler.postDelayed(loopTask, interval);
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    /** Default indicator: a row of dots (or bars), the current one in the checked colour and width. */
    private static class DotIndicator extends BaseIndicatorView {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        DotIndicator(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            IndicatorOptions o = getMIndicatorOptions();
            int n = o.getPageSize();
            float w = n <= 0 ? 0 : (n - 1) * (o.getNormalSliderWidth() + o.getSliderGap()) + Math.max(o.getCheckedSliderWidth(), o.getNormalSliderWidth());
            setMeasuredDimension((int) Math.ceil(w), (int) Math.ceil(o.getSliderHeight()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            IndicatorOptions o = getMIndicatorOptions();
            if (o.getPageSize() <= 1) return;
            float x = 0, h = o.getSliderHeight();
            for (int i = 0; i < o.getPageSize(); i++) {
                boolean checked = i == o.getCurrentPosition();
                float w = checked ? o.getCheckedSliderWidth() : o.getNormalSliderWidth();
                paint.setColor(checked ? o.getCheckedSliderColor() : o.getNormalSliderColor());
                rect.set(x, 0, x + w, h);
                // Every slider is drawn as a rounded bar from the current position alone, so the
                // indicator style and slide mode in the options are ignored and the checked dot
                // jumps between pages; the library's default indicator draws by style and animates
                // the slide.
                canvas.drawRoundRect(rect, h / 2, h / 2, paint);
                x += w + o.getSliderGap();
            }
        }
    }
}
