package com.bririrex.app.ui.device.guide

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * 设备机型入口项。
 *
 * @param title 标题字符串资源
 * @param image 图片 drawable 资源
 * @param action 点击行为
 * @param domesticOnly 是否仅国内版显示
 * @param requiresBluetooth 是否需要蓝牙功能
 * @param overseasOrder 海外版排序权重
 */
data class DeviceSeriesItem(
    @param:StringRes val title: Int,
    @param:DrawableRes val image: Int,
    val action: DeviceSeriesAction,
    val domesticOnly: Boolean = false,
    val requiresBluetooth: Boolean = false,
    val overseasOrder: Int = 0,
)
