/*
 * Serializable, mutable view angles in degrees (defaults 95 and 180), plus an install-site value.
 */
package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

/**
 * 视角配置
 */
data class OrientationConfig
@JvmOverloads constructor(
    // 视角（单位：度）
    var baseX: Float = 95.0f,
    var baseY: Float = 180.0f,
    var installSite: Int = 0 // 安装位置
) : Serializable
