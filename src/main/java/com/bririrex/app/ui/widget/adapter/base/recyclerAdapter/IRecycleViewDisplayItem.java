package com.bririrex.app.ui.widget.adapter.base.recyclerAdapter;

import android.content.Context;

/**
 * One row of a UniversalRecyclerViewAdapter: its data and how it fills the views of its holder
 * controller H (the adapter makes an H for the row from the type argument).
 */
public interface IRecycleViewDisplayItem<H extends AbsRecyclerViewHolderController, D> {
    D getDisplayData();

    void setDisplayData(D data);

    void onShow(Context context, H showHolder, int position, UniversalRecyclerViewAdapter adapter);
}
