/*
 * Wraps sections and devices as adapter rows, and each row's itemType picks the layout that
 * DeviceSeriesAdapter registers for it.
 */
package com.bririrex.app.ui.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.bririrex.app.ui.device.guide.DeviceSeriesItem
import com.bririrex.app.ui.device.guide.DeviceSeriesSection

/**
 * Each subclass passes a fixed constant, so all rows of one subclass share one view type.
 */
sealed class DeviceSeriesRow(override val itemType: Int) : MultiItemEntity {
    data class Section(val section: DeviceSeriesSection, val first: Boolean) :
        DeviceSeriesRow(TYPE_SECTION)
    data class Device(val device: DeviceSeriesItem) : DeviceSeriesRow(TYPE_DEVICE)

    companion object {
        const val TYPE_SECTION = 0
        const val TYPE_DEVICE = 1
    }
}
