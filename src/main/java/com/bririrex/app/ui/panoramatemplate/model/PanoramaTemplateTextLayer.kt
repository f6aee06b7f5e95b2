/*
 * Immutable description of one text layer in a panorama template: content, timing, style,
 * placement and optional arc layout.
 */
package com.bririrex.app.ui.panoramatemplate.model

/**
 * 定版文字图层：时间为输出时间轴上的秒数，位置与尺寸按模板画布归一化。
 */
data class PanoramaTemplateTextLayer(
    val textId: String,
    val content: String,
    val startTimeSec: Double,
    val durationSec: Double,
    val style: PanoramaTemplateTextStyle,
    val enterAnimation: PanoramaTemplateTextAnimation = PanoramaTemplateTextAnimation.NONE,
    val exitAnimation: PanoramaTemplateTextAnimation = PanoramaTemplateTextAnimation.NONE,
    val enterDurationSec: Double = 0.0,
    val exitDurationSec: Double = 0.0,
    val anchorXRatio: Double = 0.5,
    val anchorYRatio: Double = 0.5,
    val anchor: PanoramaTemplateTextAnchor = PanoramaTemplateTextAnchor.CENTER,
    /** 0 表示不限宽。 */
    val maxWidthRatio: Double = 0.0,
    /** 非 null 时沿圆弧排布。 */
    val curve: PanoramaTemplateTextCurve? = null,
) {
    /**
     * Computed on each read, so a layer starting at 2.0 s and lasting 3.5 s ends at 5.5 s.
     */
    val endTimeSec: Double
        get() = startTimeSec + durationSec
}
