/*
 * Extends the sliding tab strip so icon tabs can show a title under the icon and so a selection
 * swaps icons and text styles. The first override wraps the icon and a page-title TextView in a
 * vertical LinearLayout when isIconShowText is set and the tab is not at the center position. It
 * then passes the view to the superclass's a(int, View). The second override, used only when the
 * adapter implements IconTabProvider, restyles every unselected child of b and then the selected
 * one. Both rely on the same child order: image at IMG_POS and text at TEXT_POS.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class HomePagerSlidingTabStrip extends PagerSlidingTabStrip {
    /**
     * Child indexes inside a wrapped tab. The build and restyle overrides must agree on them.
     */
    private static final int IMG_POS  = 0;
    private static final int TEXT_POS = 1;
    /**
     * Resolved from resources on the first selection update and cached, with one color per tab
     * position.
     */
    private int[] textSelectColors;
    private int textUnSelectColor;// 未选择颜色

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePagerSlidingTabStrip(Context context) {
        super(context);
    }

    // 添加图标标签，需要时在图标下方显示标题
    @Override
    protected void a(int position, Drawable resId) {
        ImageView tabView = new ImageView(getContext());
        tabView.setImageDrawable(resId);
        tabView.setAdjustViewBounds(true);
        View tabViewLayout = tabView;
        if (isIconShowText && !isCenterPosion(position)) {
            LinearLayout verLayout = new LinearLayout(getContext());
            verLayout.setOrientation(LinearLayout.VERTICAL);
            verLayout.setGravity(Gravity.CENTER);
            verLayout.addView(tabView, 0, new FrameLayout.LayoutParams(h, h));
            TextView textview = new TextView(getContext());
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, g);
            textview.setGravity(Gravity.CENTER);
            textview.setTextColor(getContext().getResources().getColor(R.color.widget_home_pager_tab_text_unselect_color));
            textview.setText(c.getAdapter().getPageTitle(position).toString());
            FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gap between icon and title is 5 dp in the car version and 2 dp otherwise,
            // converted to pixels.
            textParam.topMargin = DisplayUtils.dip2px(getContext(), GlobalConfig.isCarVersion() ? 5 : 2);
            verLayout.addView(textview, TEXT_POS,textParam);
            tabViewLayout = verLayout;
        }
        // Hands either the bare ImageView or the wrapper to the superclass overload, so tabs can
        // be mixed.
        a(position, tabViewLayout);
    }

    // 更新各标签的选中与未选中样式
    @Override
    protected void a(int selectPosition) {
        if (textSelectColors == null) {
            Resources res = getContext().getResources();
            textSelectColors = new int[]{res.getColor(R.color.black_full),
                    res.getColor(R.color.black_full),
                    res.getColor(R.color.black_full),
                    res.getColor(R.color.black_full)};
            textUnSelectColor = res.getColor(R.color.color_2b2f33);
        }
        if (c.getAdapter() instanceof IconTabProvider) {
            // Resets every tab except the selected one to its unselected icon. A LinearLayout is a
            // wrapped tab with a title, and anything else is a bare ImageView.
            for (int i = 0; i < d; i++) {
                if (i != selectPosition) {
                    View tab = b.getChildAt(i);
                    if (tab instanceof LinearLayout) {
                        ViewGroup lGroup = (ViewGroup) tab;
                        ((ImageView) lGroup.getChildAt(IMG_POS)).setImageDrawable(((IconTabProvider) c.getAdapter()).getPageIconRes(i));
                        ((ImageView) lGroup.getChildAt(IMG_POS)).setAdjustViewBounds(true);

                        // The car version resets each unselected tab to the divider background and
                        // gray text, which overwrites the blue background a previous selection
                        // left. Other builds reset the text color and remove fake bold.
                        if (GlobalConfig.isCarVersion()){
                            tab.setBackgroundResource(R.drawable.car_divide);
                            ((TextView) lGroup.getChildAt(TEXT_POS)).setTextColor(getResources().getColor(R.color.gray_8d959d));
                        }else {
                            ((TextView) lGroup.getChildAt(TEXT_POS)).setTextColor(textUnSelectColor);
                            ((TextView) lGroup.getChildAt(TEXT_POS)).getPaint().setFakeBoldText(false);
                        }

                    } else {
                        ImageView iv = (ImageView) tab;
                        iv.setImageDrawable(((IconTabProvider) c.getAdapter()).getPageIconRes(i));
                        iv.setAdjustViewBounds(true);
                    }
                }
            }

            // The selected tab gets its selected icon. In the car version it also gets a blue
            // background and light text. Otherwise its text is bold with its position's color.
            View select = b.getChildAt(selectPosition);
            if (select instanceof LinearLayout) {
                ViewGroup slectGroup = (ViewGroup) select;
                ((ImageView) slectGroup.getChildAt(IMG_POS)).setImageDrawable(((IconTabProvider) c.getAdapter())
                        .getPageSelectedIconRes(selectPosition));
                ((ImageView) slectGroup.getChildAt(IMG_POS)).setAdjustViewBounds(true);

                if (GlobalConfig.isCarVersion()){
                    select.setBackgroundColor(getResources().getColor(R.color.blue_2271f2));
                    ((TextView) slectGroup.getChildAt(TEXT_POS)).setTextColor(getResources().getColor(R.color.white_efecf2));
                }else {
                    // Positions past the color array fall back to index 0. With four colors,
                    // position 5 uses textSelectColors[0].
                    int index = textSelectColors.length > selectPosition ? selectPosition : 0;
                    ((TextView) slectGroup.getChildAt(TEXT_POS)).setTextColor(textSelectColors[index]);
                    ((TextView) slectGroup.getChildAt(TEXT_POS)).getPaint().setFakeBoldText(true);
                }
            } else {
                // A bare image tab has no title, so only its icon changes.
                ImageView iv = (ImageView) select;
                iv.setImageDrawable(((IconTabProvider) c.getAdapter()).getPageSelectedIconRes(selectPosition));
                iv.setAdjustViewBounds(true);
            }
        }
    }
}
