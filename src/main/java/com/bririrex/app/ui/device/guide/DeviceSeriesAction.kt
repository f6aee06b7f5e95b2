/*
 * Row action: open a numbered guide series, or scan with a prefix.
 */
package com.bririrex.app.ui.device.guide

sealed class DeviceSeriesAction {
    data class Guide(val series: Int) : DeviceSeriesAction()
    data class Scan(val prefix: String) : DeviceSeriesAction()
}
