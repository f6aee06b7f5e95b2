/*
 * Adds the gap before every item but the first, on the left in a horizontal LinearLayoutManager
 * and on top otherwise, so n items get n - 1 gaps and no space at either end.
 */
package com.bririrex.app.ui.widget.listview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given size between the items of a list, across its scroll direction. */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public LinearSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 and items without an adapter position keep zero offsets.
        if (position == RecyclerView.NO_POSITION || position == 0) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any other layout manager, or none, is treated as vertical.
        boolean horizontal = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.left = spacing;
        } else {
            outRect.top = spacing;
        }
    }
}
