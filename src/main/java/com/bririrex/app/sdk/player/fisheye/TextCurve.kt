package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

/**
 * 文字适配圆周的渲染参数。中心和半径使用画面宽高比例。
 */
data class TextCurve @JvmOverloads constructor(
    val centerXRatio: Float,
    val centerYRatio: Float,
    val radiusRatio: Float,
    val startDegrees: Float,
    val endDegrees: Float,
    val rotationOffsetDegrees: Float = 90f,
) : Serializable
