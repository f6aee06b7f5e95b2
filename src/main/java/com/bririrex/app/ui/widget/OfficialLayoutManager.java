/*
 * Vertical LinearLayoutManager that gives a pull-to-refresh feel. When the list is at its top,
 * scrollVerticallyBy shifts the children itself before the normal scroll runs, lets them move down
 * at most refreshViewHeight pixels, and calls the listener once that limit is reached.
 * scrollVerticallyBy needs rv, which only the (Context, RecyclerView) constructor sets.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.ui.util.DisplayUtils;

public class OfficialLayoutManager extends LinearLayoutManager {
    /**
     * 头部刷新布局高度
     */
    private final int refreshViewHeight = DisplayUtils.dip2px(AppLib.getInstance().appContext, 38);
    private OnRefreshListener listener;
    private RecyclerView rv;

    public OfficialLayoutManager(Context context, RecyclerView rv) {
        this(context, VERTICAL, false);
        this.rv = rv;
    }

    public OfficialLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // canScrollVertically(-1) is false only when the list is at its very top, so the manual
        // offsetting happens only there.
        if (!rv.canScrollVertically(-1)) {
            View child = findViewByPosition(findFirstCompletelyVisibleItemPosition());
            if (child != null && dy > 0) {          //手指从下往上滑动，内容往上滚
                // Lets content move up only until the child's bottom reaches refreshViewHeight.
                // For example, with a bottom of 100, dy 30 and a height of 76, 70 is not above 76,
                // so the children shift by 76 - 100 = -24.
                int top = child.getBottom() - dy;
                if (top > refreshViewHeight) {
                    offsetChildrenVertical(-dy);
                } else {
                    offsetChildrenVertical(refreshViewHeight - child.getBottom());
                }
            }
            if (child != null && dy < 0) {          //手指从上往下滑动，内容往下滚
                int top = child.getTop() - dy;
                // dy is negative here, so top - dy is where the top would land; for example, top
                // 50 and dy -20 give 70, still under the limit, so the content follows the finger.
                if (top < refreshViewHeight) {         //跟着手指慢慢往下移动
                    offsetChildrenVertical(-dy);
                } else {          //不再往下移动，触发onRefresh事件
                    // Pins the child's top at refreshViewHeight; every further downward move while
                    // pinned here calls onRefresh again.
                    offsetChildrenVertical(refreshViewHeight - child.getTop());
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }

            }
        }
        // The normal scroll still runs after any manual offset.
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
