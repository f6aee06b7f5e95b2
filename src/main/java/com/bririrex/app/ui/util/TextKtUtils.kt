/*
 * Measures text from a TextPaint's font metrics for drawing on a canvas.
 */
package com.bririrex.app.ui.util

import android.text.TextPaint

/**
 * 文字相关工具类
 */
object TextKtUtils {

    /**
     * 计算文字的高度
     */
    fun getTextHeight(textPaint: TextPaint): Float {
        val fm = textPaint.fontMetrics
        return (fm.bottom - fm.top)
    }

    /**
     * 计算文字在画布上的基线的垂直偏移值
     */
    fun getVerticalCenterOffset(textPaint: TextPaint): Float {
        val fm = textPaint.fontMetrics
        // Ascent is negative and descent positive: ascent -30 and descent 8 give an offset of 11.
        return -(fm.ascent + fm.descent) / 2
    }
}
