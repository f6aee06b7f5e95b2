// Stand-in for the zhpan indicator (not served): a page indicator that a banner drives.
package com.zhpan.indicator.base;

import com.zhpan.indicator.option.IndicatorOptions;

public interface IIndicator {
    void notifyDataChanged();

    void setIndicatorOptions(IndicatorOptions options);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
