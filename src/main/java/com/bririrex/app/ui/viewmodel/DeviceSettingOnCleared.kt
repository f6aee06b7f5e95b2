/*
 * Sends notify(1, 2) through KYCameraMgr and then calls kYDisconnect(0), in that order.
 */
package com.bririrex.app.ui.viewmodel

import com.bririrex.app.sdk.utils.KYCameraMgr

internal class DeviceSettingOnCleared {
    suspend fun run() {
        KYCameraMgr.getInstance().sendNotify(1, 2)
        KYCameraMgr.getInstance().kYDisconnect(0)
    }
}
