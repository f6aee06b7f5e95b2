/*
 * Bundles a car refresh result: query status, a car state from three IntDef values, and an
 * optional update time.
 */
package com.bririrex.app.ui.bean

import androidx.annotation.IntDef

data class RefreshCarResult(val status: QueryStatus.Status?, @CarStatus val carStatus: Int, val updateTime: Long?) {
    @IntDef(CarStatus.OFFLINE, CarStatus.DRIVING, CarStatus.PARKING)
    annotation class CarStatus {
        companion object {
            const val OFFLINE = 0
            const val DRIVING = 1
            const val PARKING = 2
        }
    }

    /**
     * Only OFFLINE counts as not online.
     */
    fun isOnline(): Boolean = carStatus != CarStatus.OFFLINE

}
