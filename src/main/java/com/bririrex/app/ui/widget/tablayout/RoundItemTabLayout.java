/*
 * Replaces the TabLayout underline with one rounded rectangle in a single colour. The rectangle is
 * stretched over the selected tab's full height and width, so that tab sits on a pill.
 */
package com.bririrex.app.ui.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.bririrex.vcameraclient.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose selected tab sits on a rounded pill (the indicator stretched to the tab's
 * full height, in tabIndicatorColor) instead of an underline.
 */
public class RoundItemTabLayout extends TabLayout {
    public RoundItemTabLayout(Context context) {
        this(context, null);
    }

    public RoundItemTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used when tabIndicatorColor is absent from the tag.
        int color = 0xFFFF6A00;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundItemTabLayout);
            color = ta.getColor(R.styleable.RoundItemTabLayout_tabIndicatorColor, color);
            ta.recycle();
        }
        GradientDrawable pill = new GradientDrawable();
        pill.setShape(GradientDrawable.RECTANGLE);
        // The radius is far above usual tab heights, so both ends come out round.
        pill.setCornerRadius(1000f);
        pill.setColor(color);
        setSelectedTabIndicator(pill);
        setSelectedTabIndicatorColor(color);
        // STRETCH makes the indicator fill the tab's height instead of sitting at its bottom edge.
        setSelectedTabIndicatorGravity(INDICATOR_GRAVITY_STRETCH);
        setTabIndicatorFullWidth(true);
    }
}
