/*
 * Describes a sprite overlay made of frame images and picks which frame path to show at a given
 * clip time, or null when outside its window.
 */
package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

data class SpriteSequenceLayer @JvmOverloads constructor(
    val framePaths: List<String>,
    val startMs: Long,
    val durationMs: Long,
    val timelineOffsetMs: Long = 0,
    val timelineDurationMs: Long = durationMs,
    val alpha: Float = 1f,
    val playbackRate: Float = 1f,
    val screenBlend: Boolean = true,
    /** true: the sequence starts over when it runs past its end instead of holding the last frame. */
    val loop: Boolean = false,
) : Serializable {
    fun frameIndexAt(clipTimeMs: Long): Int? {
        if (framePaths.isEmpty() || durationMs <= 0 || timelineDurationMs <= 0) return null
        if (clipTimeMs !in startMs until startMs + durationMs) return null
        val localProgress = (clipTimeMs - startMs + timelineOffsetMs).toFloat() /
            timelineDurationMs.toFloat() * playbackRate
        // Example: 10 frames, startMs 1000, offset 0, timelineDurationMs 2000, rate 2, clip time
        // 2500 gives 1.5; loop wraps that to 0.5 (frame 5), otherwise it clamps to 0.999 (frame
        // 9).
        val progress = if (loop) (localProgress % 1f).coerceIn(0f, 0.999f) else localProgress.coerceIn(0f, 0.999f)
        return (progress * framePaths.size).toInt().coerceIn(0, framePaths.lastIndex)
    }
}
