package com.bririrex.app.ui.panoramatemplate

import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateVideoEffect

/** 特效段在源素材与合成时间线上的切片。 */
internal data class EffectSlice(
    val effect: PanoramaTemplateVideoEffect,
    /** 相对素材段首的裁剪偏移。 */
    val startMs: Long,
    val durationMs: Long,
    /** 相对该槽在时间线内 clip 起点的偏移。 */
    val timelineOffsetMs: Long,
    /** 该素材在时间线上的占用时长。 */
    val timelineDurationMs: Long,
    /** 相对成片总时间轴的绝对起点毫秒。 */
    val composedStartMs: Long
)
