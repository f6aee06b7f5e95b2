package com.bririrex.app.ui.widget.github.smartrefreshlayout.listener;

import androidx.annotation.NonNull;

import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshLayout;

/** Called when the layout was pulled down far enough to refresh. */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
