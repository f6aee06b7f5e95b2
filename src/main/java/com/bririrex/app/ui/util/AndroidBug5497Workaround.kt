/*
 * Resizes an activity's content view to the visible window area when the soft keyboard opens and
 * restores it when the keyboard closes. A global layout listener on the first child of
 * android.R.id.content runs on every layout pass. It compares the visible frame's bottom with the
 * last value seen and, only on a change, sets the child's FrameLayout height and requests a new
 * layout.
 */
package com.bririrex.app.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * 修复软键盘弹出遮挡布局问题
 * 在 Activity 的 on Create 方法里即可
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {

    private val mChildOfContent: View
    /**
     * Starts at 0, so the first layout pass with a nonzero bottom always applies a height.
     */
    private var usableHeightPrevious: Int = 0
    private val frameLayoutParams: FrameLayout.LayoutParams

    init {
        // Must run after setContentView: the content frame needs a child, and that child must have
        // FrameLayout.LayoutParams or the cast throws.
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        mChildOfContent = content.getChildAt(0)
        mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener {
            possiblyResizeChildOfContent()
        }
        frameLayoutParams = mChildOfContent.layoutParams as FrameLayout.LayoutParams
    }

    /**
     * 计算内容高度
     */
    private fun computeUsableHeight(): Int {
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        return r.bottom// 全屏模式下，直接返回 r.bottom，即等于 r.bottom-r.top
    }

    /** 获取底部导航栏高度，有些 Android 虚拟按键是在屏幕内容中，有些则不是，所以需要手动获取 */
    private fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        // A device with a permanent menu key is treated as having no navigation bar, so the height
        // is 0.
        val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
        if (!hasMenuKey) {
            val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen",
                    "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
        }
        return result
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = mChildOfContent.rootView.height// 屏幕高度,不含虚拟按键
            val heightDifference = usableHeightSansKeyboard - usableHeightNow// 高度差
            // Example: root height 2000 and visible bottom 1200 give a difference of 800, over
            // 500, so the height becomes 1200. A bottom of 1900 gives 100, below the threshold, so
            // the height is 2000 minus the navigation bar.
            if (heightDifference > usableHeightSansKeyboard / 4) {// 大于 1/4 说明键盘弹出了
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference
            } else {// 键盘收起了
                val navigationBarHeight = getNavigationBarHeight(mChildOfContent.context)
                frameLayoutParams.height = usableHeightSansKeyboard - navigationBarHeight
            }
            mChildOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        @JvmStatic
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }
}
