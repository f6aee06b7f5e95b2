package com.bririrex.app.ui.widget.github.smartrefreshlayout.listener;

/** Both the refresh and the load-more callbacks. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
