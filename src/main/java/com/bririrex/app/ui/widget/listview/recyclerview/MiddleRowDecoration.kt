/*
 * Adds vertical spacing between rows of a list or grid. Half the spacing goes below the first row
 * and above the last row, and middle rows get half on both sides, so adjacent rows end up
 * separated by the full spacing.
 */
package com.bririrex.app.ui.widget.listview.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MiddleRowDecoration(private val spanCount: Int, spacing: Int) : RecyclerView.ItemDecoration() {
    private var halfSpacing = spacing / 2

    constructor(spacing: Int) : this(1, spacing)


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        val itemCount: Int = parent.adapter?.itemCount ?: 0
        // Index of the last row. Example: 7 items with 3 spans gives 2 + 1 - 1 = 2. A single row
        // takes the first-row branch.
        val totalRows: Int =
            (itemCount / spanCount) + (if (itemCount % spanCount > 0) 1 else 0) - 1

        val rowIndex: Int = position / spanCount

        if (rowIndex == 0) {
            // 首行
            outRect.bottom = halfSpacing
        } else if (rowIndex == totalRows) {
            // 末行
            outRect.top = halfSpacing
        } else {
            // 中间行
            outRect.top = halfSpacing
            outRect.bottom = halfSpacing
        }
    }
}
