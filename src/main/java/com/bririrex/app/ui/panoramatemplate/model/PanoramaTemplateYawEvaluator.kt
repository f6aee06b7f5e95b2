/*
 * Turns an output time into a render-time yaw angle using a fixed keyframe list. The constructor
 * prepares the list and the sign once. yawDegreesAt handles the empty and out-of-range cases
 * itself, finds the bracketing segment with locateBracketIndex, and passes a 0–1 progress to
 * interpolate. interpolate picks a curve from the left keyframe's easing and falls through to
 * continuousInterpolation for CONTINUOUS.
 */
package com.bririrex.app.ui.panoramatemplate.model

import kotlin.collections.firstOrNull
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * yaw 关键帧插值求值器；纯函数。
 *
 * 约定：
 * - 关键帧按 `timeSec` 升序排序后使用。
 * - 渲染期 yaw 取值 = `x * motionDirectionSign + yawShift`，其中
 *   `yawShift = initialYawOverride - 首帧 yaw * motionDirectionSign`
 *   （未指定初始角时为 0），即首帧对齐到初始角。
 * - 早于首帧或只有单个关键帧时取首帧值，晚于末帧时取末帧值。
 */
class PanoramaTemplateYawEvaluator(
    keyframes: List<PanoramaTemplateYawKeyframe>,
    private val initialYawOverride: Double? = null,
    motionDirectionSign: Double = +1.0,
) {
    /**
     * Sorting once lets locateBracketIndex scan adjacent pairs in order; sortedBy is stable, so
     * keyframes with equal times keep their input order.
     */
    private val keyframes: List<PanoramaTemplateYawKeyframe> =
        keyframes.sortedBy { it.timeSec }
    /**
     * Any negative value becomes -1 and anything else, including 0 or NaN, becomes +1, so the sign
     * only mirrors yaw and never scales it.
     */
    private val motionDirectionSign: Double =
        if (motionDirectionSign < 0.0) -1.0 else +1.0

    /**
     * 在输出时间点取渲染期 yaw 角度。
     */
    fun yawDegreesAt(outputTimeSec: Double): Double {
        // With no keyframes, the initial override itself is returned, or 0 when it is absent.
        val firstKeyframe = keyframes.firstOrNull() ?: return initialYawOverride ?: 0.0

        // Example: initial yaw 30, first keyframe yaw 10 and sign -1 give a shift of 30 - (-10) =
        // 40, so the first keyframe renders as -10 + 40 = 30.
        val yawShift = initialYawOverride?.let { initialYaw ->
            initialYaw - firstKeyframe.yawDegrees * motionDirectionSign
        } ?: 0.0

        if (keyframes.size < 2 || outputTimeSec <= firstKeyframe.timeSec) {
            return firstKeyframe.yawDegrees * motionDirectionSign + yawShift
        }
        val lastKeyframe = keyframes.last()
        if (outputTimeSec >= lastKeyframe.timeSec) {
            return lastKeyframe.yawDegrees * motionDirectionSign + yawShift
        }

        val segmentIndex = locateBracketIndex(outputTimeSec)
        val leftKeyframe = keyframes[segmentIndex]
        val rightKeyframe = keyframes[segmentIndex + 1]

        val segmentDuration = rightKeyframe.timeSec - leftKeyframe.timeSec
        // Zero duration occurs only when two keyframes share a time; returning the right value
        // avoids a division by zero.
        if (segmentDuration <= 0.0) {
            return rightKeyframe.yawDegrees * motionDirectionSign + yawShift
        }

        // Example: left keyframe at 2 s, right at 6 s and output at 3 s give a progress of 0.25.
        val progress = ((outputTimeSec - leftKeyframe.timeSec) / segmentDuration)
            .coerceIn(0.0, 1.0)
        return interpolate(segmentIndex, progress) * motionDirectionSign + yawShift
    }

    private fun interpolate(
        segmentIndex: Int,
        progress: Double,
    ): Double {
        val left = keyframes[segmentIndex]
        val right = keyframes[segmentIndex + 1]
        // Easing reshapes progress before the linear blend. At progress 0.5, EASE_IN uses 0.25,
        // EASE_OUT uses 0.75 and EASE_IN_OUT uses 0.5, while STEP holds the left value for the
        // whole segment.
        return when (left.easingToNext) {
            PanoramaTemplateEasing.LINEAR ->
                lerp(left.yawDegrees, right.yawDegrees, progress)

            PanoramaTemplateEasing.EASE_IN ->
                lerp(left.yawDegrees, right.yawDegrees, progress * progress)

            PanoramaTemplateEasing.EASE_OUT -> {
                val inverse = 1.0 - progress
                lerp(
                    left.yawDegrees,
                    right.yawDegrees,
                    1.0 - inverse * inverse,
                )
            }

            PanoramaTemplateEasing.EASE_IN_OUT ->
                lerp(
                    left.yawDegrees,
                    right.yawDegrees,
                    progress * progress * (3.0 - 2.0 * progress),
                )

            PanoramaTemplateEasing.STEP -> left.yawDegrees

            PanoramaTemplateEasing.CONTINUOUS -> continuousInterpolation(segmentIndex, progress)
        }
    }

    /**
     * Catmull-Rom 三次曲线插值，让跨段速度连续；切线取相邻关键帧的弦斜率。
     */
    private fun continuousInterpolation(
        segmentIndex: Int,
        progress: Double,
    ): Double {
        val left = keyframes[segmentIndex]
        val right = keyframes[segmentIndex + 1]
        // Nearly equal endpoints return the right value directly, so a flat segment stays flat
        // instead of bulging from its neighbours' tangents.
        if (abs(right.yawDegrees - left.yawDegrees) < 0.001) return right.yawDegrees
        // At the list ends, the missing neighbour is replaced by the segment's own endpoint, so
        // that end's tangent becomes half the segment's own chord.
        val previous = if (segmentIndex > 0) keyframes[segmentIndex - 1].yawDegrees else left.yawDegrees
        val next = if (segmentIndex + 2 < keyframes.size) keyframes[segmentIndex + 2].yawDegrees else right.yawDegrees
        val leftTangent = (right.yawDegrees - previous) / 2.0
        val rightTangent = (next - left.yawDegrees) / 2.0
        val tSquared = progress * progress
        val tCubed = tSquared * progress
        // Hermite basis: progress 0 yields the left yaw and progress 1 the right yaw. The tangents
        // are plain yaw differences and are not scaled by segment duration.
        return (2 * tCubed - 3 * tSquared + 1) * left.yawDegrees +
            (tCubed - 2 * tSquared + progress) * leftTangent +
            (-2 * tCubed + 3 * tSquared) * right.yawDegrees +
            (tCubed - tSquared) * rightTangent
    }

    private fun lerp(start: Double, end: Double, t: Double): Double = start + (end - start) * t

    /**
     * Returns the first pair whose closed range contains the time, so a time exactly on an inner
     * keyframe selects the earlier segment. The fallback is the last segment, or 0 when there are
     * fewer than two keyframes.
     */
    private fun locateBracketIndex(outputTimeSec: Double): Int {
        for (index in 0 until keyframes.size - 1) {
            val left = keyframes[index]
            val right = keyframes[index + 1]
            if (outputTimeSec >= left.timeSec && outputTimeSec <= right.timeSec) {
                return index
            }
        }
        // outputTimeSec 已在 (firstTimeSec, lastTimeSec) 开区间内，主路径必在
        // 循环内命中；此句仅作防御性兜底。
        return (keyframes.size - 2).coerceAtLeast(0)
    }
}
