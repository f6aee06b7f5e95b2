/*
 * Builds a tab title for a MagicIndicator CommonNavigator from a CommonTab, inflating
 * item_wrap_tab, filling its text and optional left icon, and switching text color and icon as the
 * tab is selected or deselected. Every navigator callback is also passed on to an optional
 * OnPagerTitleChangeAdapter, so callers can add behaviour without replacing the view's own
 * styling. Content bounds are reported inset by fixed amounts, and the title text can be replaced
 * later through setTitleTex.
 */
package com.bririrex.app.ui.onroad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

@SuppressLint("ViewConstructor")
public class WrapTabTitleView extends CommonPagerTitleView {

    /**
     * Held as a field so setTitleTex can replace the text after construction; the selection
     * listeners also use it.
     */
    private TextView tvTitle;

    /**
     * Optional receiver of forwarded title callbacks; it is null until setPagerTitleChangeAdapter
     * is called, and callbacks that arrive before then are not forwarded.
     */
    private OnPagerTitleChangeAdapter onPagerTitleChangeAdapter;

    public WrapTabTitleView(Context context, CommonTab tab) {
        super(context);
        init(context, tab);
    }

    private void init(Context context, CommonTab tab) {
        View mContainerView = LayoutInflater.from(context).inflate(R.layout.item_wrap_tab, null);
        tvTitle = mContainerView.findViewById(R.id.tv_wrap_tab_title);
        if (tab.getTitleId() == 0) {
            tvTitle.setText(tab.getTitleStr());
        }else {
            tvTitle.setText(tab.getTitleId());
        }

        setContentView(mContainerView);

        final int iconNormalId = tab.getIconNormalId();
        final int iconSelectedId = tab.getIconSelectedId();
        // Both icon ids must be non-zero for any icon to be shown or swapped; otherwise the
        // drawable padding is set to 0.
        final boolean hasIcons = (iconNormalId != 0 && iconSelectedId != 0);
        final int vPaddingDp = DisplayUtils.dip2px(context, 12);
        final int hPaddingDp = DisplayUtils.dip2px(context, 18);
        if (hasIcons) {
            DrawableUtils.updateLeftDrawable(context, tvTitle, iconNormalId);
        }
        tvTitle.setCompoundDrawablePadding(DisplayUtils.dip2px(context, hasIcons ? 4 : 0));

        setOnPagerTitleChangeListener(new OnPagerTitleChangeListener() {
            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                if (onPagerTitleChangeAdapter != null) {
                    onPagerTitleChangeAdapter.onEnter(index, totalCount, enterPercent, leftToRight);
                }
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                if (onPagerTitleChangeAdapter != null) {
                    onPagerTitleChangeAdapter.onLeave(index, totalCount, leavePercent, leftToRight);
                }
            }

            @Override
            public void onSelected(int index, int totalCount) {
                // The view's own recoloring and icon swap run before forwarding, so an adapter
                // that also changes tvTitle has the last word.
                tvTitle.setTextColor(context.getResources().getColor(R.color.black_full));

                if (hasIcons) {
                    DrawableUtils.updateLeftDrawable(context, tvTitle, iconSelectedId);
                }
                
                if (onPagerTitleChangeAdapter != null) {
                    onPagerTitleChangeAdapter.onSelected(index, totalCount);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                tvTitle.setTextColor(context.getResources().getColor(R.color.gray_4c4c4c));

                if (hasIcons) {
                    DrawableUtils.updateLeftDrawable(context, tvTitle, iconNormalId);
                }

                if (onPagerTitleChangeAdapter != null) {
                    onPagerTitleChangeAdapter.onDeselected(index, totalCount);
                }
            }
        });


        setContentPositionDataProvider(new ContentPositionDataProvider() {
            @Override
            public int getContentLeft() {
                // Horizontal insets come from dip2px(18) and vertical ones from dip2px(12), each
                // moving an edge of the view inward.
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

    /**
     * Gives empty implementations of all four callbacks, so a subclass overrides only the ones it
     * needs.
     */
    public static abstract class OnPagerTitleChangeAdapter implements OnPagerTitleChangeListener {
        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        }

        @Override
        public void onSelected(int index, int totalCount) {
        }

        @Override
        public void onDeselected(int index, int totalCount) {
        }
    }

    public void setPagerTitleChangeAdapter(OnPagerTitleChangeAdapter onPagerTitleChangeAdapter) {
        this.onPagerTitleChangeAdapter = onPagerTitleChangeAdapter;
    }

    /**
     * Overwrites the text set from the CommonTab in init; the icon and the selection styling are
     * left as they are.
     */
    public void setTitleTex(String titleText){
        if(tvTitle != null) {
            tvTitle.setText(titleText);
        }
    }
}
