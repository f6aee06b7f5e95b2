/*
 * Integer temperature states: 0 is power-off, then 1 high, 2 mid, 3 low and 4 normal.
 */
package com.bririrex.app.sdk.device.bean

object TempState {
    const val POWEROFF = 0
    const val HIGH = 1
    const val MID = 2
    const val LOW = 3
    const val NORMAL = 4
}
