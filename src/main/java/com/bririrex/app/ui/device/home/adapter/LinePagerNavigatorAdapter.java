/*
 * Builds the tab strip for a ViewPager2 through MagicIndicator's CommonNavigatorAdapter, with one
 * title view per CommonTab and one fixed-width rounded line indicator. Titles restyle themselves
 * when selected or deselected, and clicking a title switches the pager. An optional action
 * receives the index of a tab once its page has fully entered. The colour must be set before the
 * navigator asks for its indicator; the action is read on each event, so it can be set at any
 * time.
 */
package com.bririrex.app.ui.device.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 导航栏适配器
 */
public class LinePagerNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Colour resource for the indicator line; it stays 0 until setColorResId is called and is
     * resolved each time getIndicator runs.
     */
    @ColorRes
    private int colorResId;
    private final List<CommonTab> commonTabs;
    private final ViewPager2 viewPager;
    /**
     * Optional; while it is null, page entries are not reported.
     */
    private ResultAction<Integer> enterFragmentAction;

    public LinePagerNavigatorAdapter(List<CommonTab> commonTabs, ViewPager2 viewPager){
        this.commonTabs = commonTabs;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return commonTabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(context.getResources().getColor(colorResId));
        indicator.setRoundRadius(DisplayUtils.dip2px(context, 2));
        indicator.setLineWidth(DisplayUtils.dip2px(context, 12));
        // MODE_EXACTLY keeps the line at the 12 dp width set above instead of sizing it to the
        // title text.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        return indicator;
    }

    @SuppressLint("InflateParams")
    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);

        // Inflated without a parent; CommonPagerTitleView takes it as its content below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_common_tab, null);
        TextView titleText = contentView.findViewById(R.id.tv_common_tab_title);
        CommonTab commonTab = commonTabs.get(index);
        // A positive titleId is treated as a string resource; otherwise the literal titleStr is
        // shown, so a tab with titleId 0 falls back to its text.
        if (commonTab.getTitleId() > 0) {
            titleText.setText(commonTab.getTitleId());
        } else {
            titleText.setText(commonTab.getTitleStr());
        }

        titleView.setContentView(contentView);
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // Selected title becomes black, 18 sp and bold; onDeselected restores grey, 15 sp
                // and normal weight, so only the current tab stands out.
                titleText.setTextColor(context.getResources().getColor(R.color.black_full));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.setTextColor(Color.parseColor("#6D6D6D"));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // Only a complete entry (enterPercent exactly 1) invokes the action, so the
                // fractional values reported during a swipe do not; index here is the callback's
                // own parameter.
                if (enterFragmentAction != null && enterPercent == 1) {
                    enterFragmentAction.invoke(index);
                }
            }
        });

        // Clicking a title moves the pager to that tab's page, using the index captured from
        // getTitleView.
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        return titleView;
    }

    public void setColorResId(@ColorRes int colorResId){
        this.colorResId = colorResId;
    }

    /**
     * The action receives the index of each tab whose page has fully entered.
     */
    public void setEnterAction(ResultAction<Integer> resultAction){
        this.enterFragmentAction = resultAction;
    }
}
