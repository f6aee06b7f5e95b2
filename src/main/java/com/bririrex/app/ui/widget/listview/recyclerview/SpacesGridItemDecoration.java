package com.bririrex.app.ui.widget.listview.recyclerview;

/**
 * Equal gaps between the cells of a grid, none on its outer edge: GridSpacingItemDecoration
 * without edges, under the name the device page uses.
 */
public class SpacesGridItemDecoration extends GridSpacingItemDecoration {
    public SpacesGridItemDecoration(int spanCount, int space) {
        super(spanCount, space, false);
    }
}
