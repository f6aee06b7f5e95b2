/*
 * Builds a month tab strip for a ViewPager2, one title per TrackListTab whose key is a yyyyMM
 * string. Each title shows its month formatted with a pattern from resources. A title is bold and
 * black when its month is in yearMonthList and grey and normal otherwise, and selection does not
 * change that style. updateYearMonthList replaces the list from hyphenated values and calls
 * notifyDataSetChanged so the titles are rebuilt with the new styling. Clicking a title moves the
 * pager to its page.
 */
package com.bririrex.app.ui.device.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TrackListIndicatorNavigatorAdapter extends CommonNavigatorAdapter {
    private static final String TAG = "TrackListIndicatorNavigatorAdapter";

    /**
     * Indicator colour resource; it is 0 until setColorResId is called and is read in
     * getIndicator.
     */
    private int colorResId;
    private final List<TrackListTab> tabs;
    private final ViewPager2 viewPager;
    /**
     * Parses tab keys such as 202403; it is created once and reused for every title.
     */
    private final SimpleDateFormat sdfYearMonth;
    /**
     * Months to highlight, kept in the same yyyyMM form as the tab keys so that contains() can
     * match them.
     */
    private final List<String> yearMonthList = new ArrayList<>();

    public TrackListIndicatorNavigatorAdapter(List<TrackListTab> tabs, ViewPager2 viewPager){
        this.tabs = tabs;
        this.viewPager = viewPager;
        this.sdfYearMonth = new SimpleDateFormat("yyyyMM", Locale.getDefault());
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(context.getResources().getColor(colorResId));
        indicator.setRoundRadius(DisplayUtils.dip2px(context, 2));
        indicator.setLineWidth(DisplayUtils.dip2px(context, 14));
        // Gives a 14 by 4 dp line; MODE_EXACTLY holds it at that width whatever the title width.
        indicator.setLineHeight(DisplayUtils.dip2px(context, 4));
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        return indicator;
    }
    /**
     * Parses yearMonth as yyyyMM and reformats it with the pattern from R.string.m_month, so
     * 202403 becomes March 1, 2024 rendered in that pattern. A parse failure, or a null key, is
     * caught and logged and gives an empty string, as a null parse result does.
     */
    public String getMonthByYearMonth(Context context, String yearMonth){
        try {
            Date month = sdfYearMonth.parse(yearMonth);
            if(month != null) {
                // Built on each call because its pattern is read from resources through the given
                // Context.
                SimpleDateFormat sdfMonth = new SimpleDateFormat(context.getString(R.string.m_month));
                return sdfMonth.format(month.getTime());
            }
        }catch (Exception exception){
            VLog.e(TAG, exception);
        }
        return "";
    }

    @SuppressLint("InflateParams")
    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.item_common_tab, null);
        TextView titleText = contentView.findViewById(R.id.tv_common_tab_title);
        TrackListTab childTab = tabs.get(index);

        String yearMonth = childTab.getYearMonth();
        // An unparsable key leaves this title blank.
        titleText.setText(getMonthByYearMonth(context, yearMonth));

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Styling is decided only here, because every callback in the listener below is empty. A
        // title's look changes only when the navigator rebuilds it after notifyDataSetChanged.
        boolean have = yearMonthList.contains(yearMonth);
        titleText.setTextColor(ContextCompat.getColor(context, have ? R.color.black_full : R.color.color_b36d6d6d));
        titleText.setTypeface(have ? Typeface.DEFAULT_BOLD : Typeface.defaultFromStyle(Typeface.NORMAL));

        titleView.setContentView(contentView);
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {

            }

            @Override
            public void onDeselected(int index, int totalCount) {

            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });

        // index is the getTitleView argument captured by the lambda, so each title opens its own
        // page.
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        return titleView;
    }

    public void setColorResId(@ColorRes int colorResId){
        this.colorResId = colorResId;
    }

    /**
     * Replaces the list rather than merging into it. It clears the list first, then strips hyphens
     * from each entry so that 2024-03 becomes 202403 and matches the tab keys. If mapping gives
     * null or an empty list, the list stays empty. notifyDataSetChanged then has the titles
     * rebuilt with the new highlighting.
     */
    public void updateYearMonthList(List<String> data){
        yearMonthList.clear();
        List<String> format = CollectionUtils.map(data, yearMonth -> yearMonth.replace("-", ""));
        if(format != null && !format.isEmpty()) {
            yearMonthList.addAll(format);
        }
        notifyDataSetChanged();
    }

    /**
     * Pairs a tab's yyyyMM key with the fragment shown for it; this adapter reads only the key.
     */
    public static class TrackListTab{
        private final Fragment fragment;
        private final String yearMonth;

        public TrackListTab(String yearMonth, Fragment fragment){
            this.yearMonth = yearMonth;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getYearMonth() {
            return yearMonth;
        }
    }
}
