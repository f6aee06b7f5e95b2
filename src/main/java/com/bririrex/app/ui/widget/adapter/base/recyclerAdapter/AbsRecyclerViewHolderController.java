package com.bririrex.app.ui.widget.adapter.base.recyclerAdapter;

import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * The views of one row kind of a UniversalRecyclerViewAdapter: names its layout and finds the
 * row's children once, when the row is created.
 */
public abstract class AbsRecyclerViewHolderController {
    private View itemView;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void bindViews(View view);

    public View getItemView() {
        return itemView;
    }

    /** Called by the adapter with the row inflated from getLayoutId(). */
    void attach(View view) {
        itemView = view;
        bindViews(view);
    }
}
