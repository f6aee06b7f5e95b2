/*
 * Builds a SwipeMenuListView as the refreshable view, so the list gets both the pull rows and
 * swipeable row menus. The two setters cast refreshableView back to that type to pass on the menu
 * creator and the menu click listener.
 */
package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuCreator;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuListView;

/** A pull-to-refresh list whose rows slide aside to show a menu (see SwipeMenuListView). */
public class PullToRefreshAndSwipeMenu extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshAndSwipeMenu(Context context) {
        super(context);
    }

    public PullToRefreshAndSwipeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView view = new SwipeMenuListView(context, attrs);
        // The XML attrs carry the wrapper's id, so the inner list is given a fresh generated id in
        // its place.
        view.setId(generateViewId());
        return view;
    }

    /**
     * The cast holds because createRefreshableView here always returns a SwipeMenuListView; a
     * subclass that overrides it must keep that type.
     */
    public void setMenuCreator(SwipeMenuCreator creator) {
        ((SwipeMenuListView) refreshableView).setMenuCreator(creator);
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        ((SwipeMenuListView) refreshableView).setOnMenuItemClickListener(listener);
    }
}
