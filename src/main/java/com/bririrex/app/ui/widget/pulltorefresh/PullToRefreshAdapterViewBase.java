/*
 * Wraps an AbsListView in the pull-to-refresh layout. The setters hand the adapter, listeners,
 * empty view and scrolling straight to refreshableView, which PullToRefreshBase builds through the
 * subclass's createRefreshableView. The two ready checks are what PullToRefreshBase asks while a
 * vertical drag is under way, to decide whether that drag may start a pull at the top or at the
 * bottom.
 */
package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * PullToRefreshBase around a list or grid: passes the adapter and listeners on to it and knows
 * when it is scrolled to its first or last item.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        refreshableView.setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }

    public void setEmptyView(View emptyView) {
        refreshableView.setEmptyView(emptyView);
    }

    public void smoothScrollToPosition(int position) {
        refreshableView.smoothScrollToPosition(position);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // An empty adapter, or one whose rows are not laid out yet, counts as ready at both ends,
        // so an empty list can still be pulled to refresh.
        if (refreshableView.getCount() == 0 || refreshableView.getChildCount() == 0) {
            return true;
        }
        View first = refreshableView.getChildAt(0);
        // Ready only when adapter position 0 is the first child and its top has not slid above the
        // top padding; a first row at top -3 with padding 0 means the list is scrolled a little,
        // so it is not ready.
        return refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= refreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        int count = refreshableView.getCount();
        if (count == 0 || refreshableView.getChildCount() == 0) {
            return true;
        }
        View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        // Against the list's part on the screen: in a CoordinatorLayout the list runs below it until the page scrolls.
        Rect shown = new Rect();
        refreshableView.getLocalVisibleRect(shown);
        // Both the last adapter position and the full last row must be shown; with shown.bottom
        // 800 and bottom padding 10, a last row ending at 795 is still cut off, so it is not
        // ready.
        return refreshableView.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= shown.bottom - refreshableView.getPaddingBottom();
    }
}
