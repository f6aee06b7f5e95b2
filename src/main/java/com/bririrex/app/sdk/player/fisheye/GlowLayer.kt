package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable
import kotlin.math.sin

/**
 * 叠加在视频上的辉光效果配置。
 *
 * 只在 [startMs, startMs + durationMs) 内生效；强度以 [intensity] 为基础，
 * 可按 [pulseDepth]/[pulseSpeed] 做正弦脉动。
 */
data class GlowLayer @JvmOverloads constructor(
    /** 该效果在时间轴上的开始位置（ms）；[startMs, startMs + durationMs) 为其生效时间段 */
    val startMs: Long,
    /** 该效果持续时长（ms），<=0 则不发光 */
    val durationMs: Long,

    /**
     * 合成时钟起始值（ms）：相位时钟 = composedStartMs + (clipTimeMs − startMs)。
     */
    val composedStartMs: Long = 0L,
    /** 辉光基础强度，<=0 则不发光 */
    val intensity: Float = 0.15f,
    /** 阈值 */
    val threshold: Float = 0.60f,
    /** 辉光半径比例 */
    val radiusRatio: Float = 0.01f,
    /** 脉动幅度：0 = 恒定辉光，1 = 强度在 0..intensity 间周期变化 */
    val pulseDepth: Float = 0f,
    /** 脉动速度：弧度/秒 */
    val pulseSpeed: Float = 0f,
) : Serializable {

    /**
     * 给定时刻 [clipTimeMs] 的辉光强度。
     * 不在 [startMs, startMs + durationMs) 内、[durationMs]<=0、[intensity]<=0 或结果 <=0 时返回 null。
     */
    fun intensityAt(clipTimeMs: Long): Float? {
        // Zero or negative duration or base intensity turns the layer off for every time, before
        // any phase math runs.
        if (durationMs <= 0L || intensity <= 0f) return null
        // The window is half-open, so clipTimeMs equal to startMs + durationMs already returns
        // null.
        if (clipTimeMs < startMs || clipTimeMs >= startMs + durationMs) return null
        // 相位时钟（秒）：合成起始值加上片段内经过的时间
        val seconds = (composedStartMs + (clipTimeMs - startMs)) / 1000.0
        // Pulse runs from 1 - 2*pulseDepth to 1; with depth 0.5 at sin = -1 it gives 0, at sin = 1
        // it gives 1, so intensity 0.15 swings 0..0.15.
        val pulse = 1f - pulseDepth + pulseDepth * sin(seconds * pulseSpeed).toFloat()
        // Depths above 0.5 can drive the product negative; it is clamped to 0 and then reported as
        // null.
        val out = (intensity * pulse).coerceAtLeast(0f)
        return if (out > 0f) out else null
    }
}
