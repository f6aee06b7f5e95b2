/*
 * Adds bottom spacing to every item in the last row of a grid with spanCount columns, giving the
 * list a gap at its end.
 */
package com.bririrex.app.ui.widget.listview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 适应RecyclerView最后一行间距
 *
 */
public class LastRowDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private final int spacing;

    public LastRowDecoration(int spacing) {
        this(1,spacing);
    }

    public LastRowDecoration(int spanCount,int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter the count is 0, lastRow becomes 0 and no row matches.
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();

        int row = position / spanCount;

        int lastRow;

        // A partial final row still counts as a row, e.g. 7 items over 3 columns give 3 rows,
        // while 6 items give 2.
        if (itemCount % spanCount > 0) {
            lastRow = itemCount / spanCount + 1;
        } else {
            lastRow = itemCount / spanCount;
        }


        // Rows are zero-based, so with 7 items and 3 columns only position 6, in row 2, gets the
        // spacing.
        if (row == (lastRow - 1)) {
            outRect.bottom = spacing;
        }
    }
}
