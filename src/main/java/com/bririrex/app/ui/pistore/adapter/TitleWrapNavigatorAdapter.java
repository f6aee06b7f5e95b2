/*
 * Provides a MagicIndicator CommonNavigator with one title per CommonTab and a WrapPagerIndicator
 * drawn around the selected title. getCount follows the size of the tabs list, which is stored by
 * reference rather than copied. getTitleView builds a fresh title view per index that restyles its
 * text on selection callbacks. A tap forwards that index to titleClickAction, which is left to
 * move the pager if needed.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.github.magicindicator.indicator.WrapPagerIndicator;
import com.bririrex.vcameraclient.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TitleWrapNavigatorAdapter extends CommonNavigatorAdapter {
    private final List<CommonTab> tabs;
    private final ResultAction<Integer> titleClickAction;

    public TitleWrapNavigatorAdapter(List<CommonTab> tabs, ResultAction<Integer> titleClickAction) {
        this.tabs = tabs;
        this.titleClickAction = titleClickAction;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        WrapPagerIndicator indicator = new WrapPagerIndicator(context);
        // Color.parseColor reads #AARRGGBB, so this is black at alpha 0x0F, about 6% opacity: a
        // faint backdrop behind the selected title.
        indicator.setFillColor(Color.parseColor("#0F000000"));
        indicator.setHorizontalPadding(0);
        // Horizontal padding is zero, and vertical padding is passed as a negative 4dp value
        // converted to pixels.
        indicator.setVerticalPadding(-DisplayUtils.dip2px(context, 4.0F));
        // Unlike the dip-converted values, this radius of 2000 is passed as raw pixels.
        indicator.setRoundRadius(2000.0F);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView view = new CommonPagerTitleView(context);

        // Inflated with a null parent, so the layout's root params are not applied; nothing is
        // reused between calls.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_common_tab, null);
        TextView titleText = (TextView) contentView.findViewById(R.id.tv_common_tab_title);
        // A non-zero titleId resolves a string resource, since zero is never a valid resource id;
        // otherwise titleStr is shown.
        if (tabs.get(index).getTitleId() != 0) {
            titleText.setText(tabs.get(index).getTitleId());
        } else {
            titleText.setText(tabs.get(index).getTitleStr());
        }

        view.setContentView(contentView);
        // Selection turns the text 14sp bold black and deselection 13sp normal grey; before either
        // call, the text keeps its layout styling.
        view.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.black_full));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.setTextColor(Color.parseColor("#6D6D6D"));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // Swipe progress is ignored, so styles change at once when selection changes.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });

        // Each view captures its own index, so tapping the second title passes 1.
        view.setOnClickListener(view1 -> titleClickAction.invoke(index));
        return view;
    }
}
