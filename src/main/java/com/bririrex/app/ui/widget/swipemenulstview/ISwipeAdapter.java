package com.bririrex.app.ui.widget.swipemenulstview;

/** An adapter of a SwipeMenuListView that may keep some rows from opening their menu. */
public interface ISwipeAdapter {
    boolean isDisableDelete(int position);
}
