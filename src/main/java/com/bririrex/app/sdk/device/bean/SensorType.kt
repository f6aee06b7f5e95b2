/*
 * Integer sensor type codes: 0 for a normal sensor, 3 for fish-eye.
 */
package com.bririrex.app.sdk.device.bean

object SensorType {
    const val NORMAL: Int = 0

    //鱼眼
    const val FISH_EYE = 3
}
