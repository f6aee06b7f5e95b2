package com.bririrex.app.ui.widget.github.smartrefreshlayout.api;

import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnLoadMoreListener;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnRefreshListener;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnRefreshLoadMoreListener;

/** A layout that refreshes its content when pulled down and loads more when pulled up. */
public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    /** Ends loading and shows that nothing more can be loaded; pulling up no longer loads. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout resetNoMoreData();

    boolean isRefreshing();

    boolean isLoading();
}
