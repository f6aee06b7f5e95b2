/*
 * Supplies the tab strip for a ViewPager: one title view per CommonTab plus a single line
 * indicator under the selected title. Tapping a title switches the pager to that index. The
 * library's selection callbacks enlarge and restyle the selected title and restore the others.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.vcameraclient.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class PiStoreNavigatorAdapter extends CommonNavigatorAdapter {

    private final List<CommonTab> tabs;
    private final ViewPager viewPager;
    /**
     * Fetched once in the constructor from the pager's context and reused by every title view for
     * the selected style.
     */
    private final TypefaceMgr typefaceMgr;

    public PiStoreNavigatorAdapter(List<CommonTab> tabs, ViewPager viewPager) {
        this.tabs = tabs;
        this.viewPager = viewPager;
        typefaceMgr = TypefaceMgr.getInstance(viewPager.getContext(), TypefaceMgr.YOU_SHE_REGULAR);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(context.getResources().getColor(R.color.color_e60a14));
        // All sizes are given in dp and converted to pixels for the current screen density.
        indicator.setRoundRadius(DisplayUtils.dip2px(context, 2.0F));
        indicator.setLineWidth(DisplayUtils.dip2px(context, 28.0F));
        // In exact mode the line keeps the 28 dp width set above instead of following the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setYOffset(DisplayUtils.dip2px(context, 3.0F));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        // Inflating with a null parent means the layout's root layout params are not applied; the
        // CommonPagerTitleView hosts the inflated view as its content.
        View titleContainer = LayoutInflater.from(context).inflate(R.layout.item_common_tab, null);
        TextView tvTitle = titleContainer.findViewById(R.id.tv_common_tab_title);
        tvTitle.setText(tabs.get(index).getTitleId());
        tvTitle.setTextColor(Color.BLACK);
        titleView.setContentView(titleContainer);
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // Selected titles switch to 18 sp and the managed typeface, and deselected ones go
                // back to 14 sp and the default normal typeface; the colour stays black for both.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                typefaceMgr.initView(tvTitle);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // Scroll progress is ignored, so size and typeface change at once on selection rather
            // than during the swipe.
            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }
        });
        return titleView;
    }
}
