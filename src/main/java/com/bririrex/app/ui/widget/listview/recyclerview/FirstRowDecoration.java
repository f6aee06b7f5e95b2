/*
 * Gives every item in the first row of a grid with spanCount columns a top offset of topSpacing.
 */
package com.bririrex.app.ui.widget.listview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 适应RecyclerView的行间距
 */
public class FirstRowDecoration extends RecyclerView.ItemDecoration {


    private int spanCount;
    private final int topSpacing;

    public FirstRowDecoration(int topSpacing) {
        this(1, topSpacing);
    }

    public FirstRowDecoration(int spanCount, int topSpacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Integer division groups positions into rows, e.g. with spanCount 3, positions 0 to 2 are
        // row 0.
        int row = position / spanCount;
        if (row == 0) {
            outRect.top =topSpacing;
        }
    }
}
