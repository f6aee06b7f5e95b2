/*
 * Forwards page-change events from a ViewPager or ViewPager2 to a MagicIndicator, so the indicator
 * follows scrolling and selection. Each bind call adds a new anonymous listener or callback and
 * returns nothing, so the caller keeps no handle to remove it. Binding the same pager twice
 * delivers every event to the indicator twice.
 */
package com.bririrex.app.ui.widget.github.magicindicator;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * ViewPager 和 MagicIndicator 关联
 */

public class ViewPagerHelper {

    /**
     * 针对 androidx 包下的 ViewPager
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // The scroll state, offsets and selected position are passed on unchanged, so the
        // indicator sees exactly the positions the pager reports.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }

    /**
     * 针对 androidx 包下的 ViewPager2
     */
    public static void bind2(final MagicIndicator magicIndicator, ViewPager2 viewPager) {
        // ViewPager2 reports the same three events through a registered callback instead of a
        // listener.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
