/*
 * Sets left and right gaps for items in a horizontal list. The first item gets firstSpacing on the
 * left, neighbours share spacing split in half, and the last item gets full spacing on the right;
 * e.g. spacing 20 gives 10 + 10 between items.
 */
package com.bririrex.app.ui.widget.listview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 适应RecyclerView的水平方向布局
 *
 */

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int firstSpacing;

    public HorizontalItemDecoration(int spacing) {
        this(spacing, spacing);
    }

    public HorizontalItemDecoration(int firstSpacing , int spacing) {
        this.firstSpacing = firstSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Counts the adapter's items, or the attached children when there is no adapter.
        int itemCount = parent.getAdapter() == null ? parent.getChildCount() : parent.getAdapter().getItemCount();
        // With a single item the first-item branch wins, so its right side gets only half of
        // spacing.
        if (position == 0) {
            outRect.left = firstSpacing;
            outRect.right = spacing / 2;
        } else if (position == itemCount - 1) {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        } else {
            // Odd spacing loses a pixel to integer division, e.g. 15 gives 7 on each side, a gap
            // of 14.
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }
}
