/*
 * Keeps the plain pull-to-refresh list and strips its dividers and over-scroll glow.
 */
package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The pull-to-refresh list whose list draws no dividers and no over-scroll glow. */
public class VPullToRefreshListView extends PullToRefreshListView {

    public VPullToRefreshListView(Context context) {
        super(context);
    }

    public VPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The parent's version builds the list and gives it its own generated id; only its look is
        // changed here.
        ListView list = super.createRefreshableView(context, attrs);
        list.setOverScrollMode(OVER_SCROLL_NEVER);
        list.setDivider(null);
        return list;
    }
}
