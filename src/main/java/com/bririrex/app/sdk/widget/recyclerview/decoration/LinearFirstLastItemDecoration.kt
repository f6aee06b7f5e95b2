/*
 * Adds space only at the two ends of a list that uses a LinearLayoutManager. The first item gets
 * topSpacing before it and the last item gets bottomSpacing after it. For vertical lists these go
 * on top and bottom, and for horizontal lists on left and right. Other items get no offset, and
 * lists with any other layout manager get none at all.
 */
package com.bririrex.app.sdk.widget.recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.sdk.utils.VLog

/**
 * @ClassName: LinearFirstLastItemDecoration
 * @Description: 流式布局的首尾间距
 */
class LinearFirstLastItemDecoration
/**
 * Both spacings are in pixels and default to 0, which adds no space at that end.
 */
@JvmOverloads constructor(private val topSpacing: Int = 0, private val bottomSpacing: Int = 0) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A GridLayoutManager also passes this cast, but only adapter positions 0 and itemCount -
        // 1 are treated as ends.
        val layoutManager = parent.layoutManager as? LinearLayoutManager
        if (layoutManager == null) {
            VLog.d(
                "LinearSpacingItemDecoration",
                "RecyclerView 的 layoutManager 并不是流式的"
            )
            // On this path outRect is left as it was passed in.
            return
        }
        //item位置
        val itemPosition = parent.getChildAdapterPosition(view)
        //item数量
        val itemCount = parent.adapter?.itemCount ?: 0
        //是否是第一项
        val isFirst = itemPosition == 0
        //是否是最后一项
        val isLast = itemPosition == itemCount - 1


        //item的方向为垂直方向
        if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
            if (isFirst) {
                //第一项的时候设置top
                outRect.top = topSpacing
            }
            // In a one-item list, itemCount is 1, so position 0 is both first and last and gets
            // both spacings.
            if (isLast) {
                //最后一项的时候设置bottom
                outRect.bottom = bottomSpacing
            }
        } else {
            // Horizontal lists reuse topSpacing for the left edge and bottomSpacing for the right
            // edge.
            if (isFirst) {
                //第一项的时候设置left
                outRect.left = topSpacing
            }
            if (isLast) {
                //最后一项的时候设置right
                outRect.right = bottomSpacing
            }
        }
    }
}
