package com.bririrex.app.ui.widget.seekbar.timeseek;

/**
 * The steps of a drag on the time crop seek bar: pressed at a share of its width, dragged over a
 * time (seconds; its thumbnail's URL), let go at a time.
 */
public interface OnSeekBarDragListener {
    void onActionDown(float percent);

    void onActionDrag(String imageUrl, long currentTime);

    void onActionUp(long currentTime);
}
