/*
 * Serializable scale mode (default ORIGINAL) and a target aspect ratio, which defaults to 16:9,
 * about 1.78.
 */
package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

/**
 * 缩放配置
 */
data class ScaleConfig
@JvmOverloads constructor(
    // 缩放类型
    var mode: ScaleMode = ScaleMode.ORIGINAL,
    // 目标宽高比
    var targetRatio: Float = 16.0f / 9.0f
) : Serializable
