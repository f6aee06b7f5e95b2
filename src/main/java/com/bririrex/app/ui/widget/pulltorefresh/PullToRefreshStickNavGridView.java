package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The pull-to-refresh grid used as the inner scroll view of a StickyNavLayout: it may only be
 * pulled down when the grid is at its top and the sticky header is fully collapsed.
 */
public class PullToRefreshStickNavGridView extends PullToRefreshGridView {

    public PullToRefreshStickNavGridView(Context context) {
        super(context);
    }

    public PullToRefreshStickNavGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        int[] loc = new int[2];
        int[] parentLoc = new int[2];
        getLocationOnScreen(loc);
        android.view.ViewParent p = getParent();
        if (p instanceof android.view.View) {
            ((android.view.View) p).getLocationOnScreen(parentLoc);
        }
        GridView grid = getRefreshableView();
        // While the nav layout still scrolls its header, the pull belongs to it.
        return super.isReadyForPullStart() && (grid.getCount() == 0 || loc[1] <= parentLoc[1] + getTop());
    }
}
