package com.bririrex.app.ui.device.guide

import androidx.annotation.StringRes

/**
 * 设备页分区。
 *
 * @param title 区域标题字符串资源
 * @param items 该区域下的机型入口列表
 */
data class DeviceSeriesSection(
    @param:StringRes val title: Int,
    val items: List<DeviceSeriesItem>,
)
