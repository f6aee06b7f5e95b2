/*
 * Builds one tab title for a MagicIndicator CommonNavigator from a CommonTab. It inflates
 * item_square_tab, fills the title text and an optional left icon, and restyles the title whenever
 * the navigator reports the tab selected or deselected. Selection gives a bold 14sp black look
 * with the selected icon, and deselection gives a 13sp grey normal-weight look with the normal
 * icon. A ContentPositionDataProvider reports the view's bounds shrunk by fixed insets, so
 * anything reading the content position gets the inner area rather than the full cell.
 */
package com.bririrex.app.ui.onroad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

@SuppressLint("ViewConstructor")
public class SquareTabTitleView extends CommonPagerTitleView {

     public SquareTabTitleView(Context context, CommonTab tab) {
        super(context);
        init(context, tab);
    }

    private final int TOPIC_INDEX = 3;

    private void init(Context context, CommonTab tab) {
        View mContainerView = LayoutInflater.from(context).inflate(R.layout.item_square_tab, null);
        final TextView titleView = mContainerView.findViewById(R.id.tv_square_tab_title);
        // A title resource id of 0 means the tab carries a literal string instead; any non-zero id
        // is used as a string resource.
        if (tab.getTitleId() == 0) {
            titleView.setText(tab.getTitleStr());
        } else {
            titleView.setText(tab.getTitleId());
        }
        setContentView(mContainerView);

        final int iconNormalId = tab.getIconNormalId();
        final int iconSelectedId = tab.getIconSelectedId();
        // Icons are used only when both ids are non-zero; a tab with just one of them gets no
        // drawable and a drawable padding of 0.
        final boolean hasIcons = (iconNormalId != 0 && iconSelectedId != 0);
        final int vPaddingDp = DisplayUtils.dip2px(context, 8);
        final int hPaddingDp = DisplayUtils.dip2px(context, 16);
        if (hasIcons) {
            // Only the icon is applied here; color, size and weight stay as the layout defines
            // them until the first onSelected or onDeselected call.
            DrawableUtils.updateLeftDrawable(context, titleView, iconNormalId);
        } 
        titleView.setCompoundDrawablePadding(DisplayUtils.dip2px(context, hasIcons ? 4 : 0));

        setOnPagerTitleChangeListener(new OnPagerTitleChangeListener() {
            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onSelected(int index, int totalCount) {
                titleView.setTextColor(context.getResources().getColor(R.color.black_full));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                if (hasIcons) {
                    DrawableUtils.updateLeftDrawable(context, titleView, iconSelectedId);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // Only deselection forces visibility back to VISIBLE; selection leaves the title's
                // visibility as it is.
                titleView.setVisibility(VISIBLE);
                titleView.setTextColor(Color.parseColor("#6D6D6D"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (hasIcons) {
                    DrawableUtils.updateLeftDrawable(context, titleView, iconNormalId);
                }
            }
        });

        setContentPositionDataProvider(new ContentPositionDataProvider() {
            @Override
            public int getContentLeft() {
                // The content box is the view's edges moved inward by the insets; for example, if
                // dip2px returns 48 for 16, a title with left 100 reports content left 148.
                return getLeft() + hPaddingDp;
            }

            @Override
            public int getContentTop() {
                return getTop() + vPaddingDp;
            }

            @Override
            public int getContentRight() {
                return getRight() - hPaddingDp;
            }

            @Override
            public int getContentBottom() {
                return getBottom() - vPaddingDp;
            }
        });
    }
}
