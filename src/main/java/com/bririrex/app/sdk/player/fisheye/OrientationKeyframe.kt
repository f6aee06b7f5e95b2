package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

/**
 * 方向关键帧，用于动画播放
 *
 * @param timeMs 时间戳（相对开始时间的毫秒数）
 * @param panAngle 屏幕垂直方向角度，控制上下转动
 * @param animDurationMs 该关键帧动画时长（毫秒）- 可选，默认 1000
 */
data class OrientationKeyframe @JvmOverloads constructor(
    val timeMs: Long,
    val panAngle: Float,
    var animDurationMs: Long = 1000
) : Serializable
