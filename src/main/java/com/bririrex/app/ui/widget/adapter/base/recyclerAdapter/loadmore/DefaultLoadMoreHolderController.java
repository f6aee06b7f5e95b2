/*
 * Gives the recycler holder base class the default load-more footer layout and, once views are
 * bound, keeps its label in the public tvLoad field for callers to change.
 */
package com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.loadmore;

import android.view.View;
import android.widget.TextView;

import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.AbsRecyclerViewHolderController;
import com.bririrex.vcameraclient.R;

public class DefaultLoadMoreHolderController extends AbsRecyclerViewHolderController {

    public TextView tvLoad;


    @Override
    protected int getLayoutId() {
        return R.layout.recycler_view_default_load_more_layout;
    }

    @Override
    protected void bindViews(View view) {
        tvLoad = view.findViewById(R.id.tv_load);
    }

}
