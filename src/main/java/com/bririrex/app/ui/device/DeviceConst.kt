/*
 * Holds device constants; the GPS expiry is kept in milliseconds.
 */
package com.bririrex.app.ui.device

object DeviceConst {
    /**设备GPS信号过期时间 即位置超过60s不更新即判定为GPS信号丢失；*/
    const val GPS_EXPIRE_TIME = 60 * 1000L
}
