package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

/**
 * 速度段。
 *
 * - startMs / endMs：起止，单位毫秒
 * - speed：倍数；1.0 原速，2.0 二倍速，0.5 慢放
 */
data class SpeedSection @JvmOverloads constructor(
    val startMs: Long,
    val endMs: Long,
    val speed: Float = 1.0f,
) : Serializable
