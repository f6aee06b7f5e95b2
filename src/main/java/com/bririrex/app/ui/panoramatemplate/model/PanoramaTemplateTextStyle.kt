package com.bririrex.app.ui.panoramatemplate.model

/**
 * 文字样式；尺寸按输出高度归一化，颜色为 ARGB（已乘透明度）。
 */
data class PanoramaTemplateTextStyle(
    val fontSizeRatio: Double,
    val colorArgb: Int,
    val isBold: Boolean = true,
    val strokeColorArgb: Int = 0,
    val strokeWidthRatio: Double = 0.0,
    val shadowColorArgb: Int = 0,
    val shadowOffsetYRatio: Double = 0.0,
    val shadowRadiusRatio: Double = 0.0,
    val glowColorArgb: Int = 0,
    val glowRadiusRatio: Double = 0.0,
)
