package com.bririrex.app.ui.widget.github.smartrefreshlayout.api;

/** The view shown below the content while pulling up and loading more. */
public interface RefreshFooter extends RefreshComponent {
    /** Shows that there is nothing more to load. */
    void setNoMoreData(boolean noMoreData);
}
