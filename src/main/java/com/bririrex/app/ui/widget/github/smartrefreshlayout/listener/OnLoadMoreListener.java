package com.bririrex.app.ui.widget.github.smartrefreshlayout.listener;

import androidx.annotation.NonNull;

import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshLayout;

/** Called when the layout was pulled up at the end of its content to load more. */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
