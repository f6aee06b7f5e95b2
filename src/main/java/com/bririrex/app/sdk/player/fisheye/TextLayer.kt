package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

/**
 * 固定时间区间的文本层。
 */
data class TextLayer @JvmOverloads constructor(
    val content: String,
    val startMs: Long,
    val durationMs: Long,
    val fontSizeRatio: Float = 0.048f,
    val colorArgb: Int = 0xFFFFFFFF.toInt(),
    val anchorXRatio: Float = 0.5f,
    val anchorYRatio: Float = 0.13f,
    val anchor: TextAnchor = TextAnchor.CENTER,
    val maxWidthRatio: Float = 0f,
    val bold: Boolean = true,
    val strokeColorArgb: Int = 0,
    val strokeWidthRatio: Float = 0f,
    val shadowColorArgb: Int = 0,
    val shadowOffsetYRatio: Float = 0f,
    val shadowRadiusRatio: Float = 0f,
    val glowColorArgb: Int = 0,
    val glowRadiusRatio: Float = 0f,
    val enterAnimation: TextEnterAnimation = TextEnterAnimation.NONE,
    val enterDurationMs: Long = 0,
    val fadeOutMs: Long = 0,
    val curve: TextCurve? = null,
) : Serializable
