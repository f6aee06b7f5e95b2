// Stand-in for the zhpan indicator (not served): base page-indicator view that keeps its options up to date and redraws as pages change.
package com.zhpan.indicator.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zhpan.indicator.option.IndicatorOptions;

public class BaseIndicatorView extends View implements IIndicator {
    private IndicatorOptions mIndicatorOptions = new IndicatorOptions();

    public BaseIndicatorView(Context context) {
        this(context, null);
    }

    public BaseIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IndicatorOptions getMIndicatorOptions() {
        return mIndicatorOptions;
    }

    @Override
    public void setIndicatorOptions(IndicatorOptions options) {
        mIndicatorOptions = options;
    }

    @Override
    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }

    /**
     * Both page callbacks here ignore the slide mode, unlike the library, which moves the slider
     * on scroll only in its non-normal modes and on selection only in normal mode.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicatorOptions.getPageSize() <= 0) return;
        mIndicatorOptions.setCurrentPosition(position % mIndicatorOptions.getPageSize());
        mIndicatorOptions.setSlideProgress(positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mIndicatorOptions.getPageSize() <= 0) return;
        mIndicatorOptions.setCurrentPosition(position % mIndicatorOptions.getPageSize());
        mIndicatorOptions.setSlideProgress(0f);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
