package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that refreshes when pulled at its ends. */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView view = new GridView(context, attrs);
        // The layout's id stays on this wrapper; the inner view gets its own.
        view.setId(generateViewId());
        return view;
    }
}
