package com.bririrex.app.ui.panoramatemplate.model

/**
 * 导出端速度片段描述。
 *
 * - `outputStartSec` / `outputEndSec` 以**导出后时间轴**秒为单位。
 * - `speed` 为该区间的倍速值。
 */
data class PanoramaTemplateSpeedSection(
    val outputStartSec: Double,
    val outputEndSec: Double,
    val speed: Double,
)
