/*
 * Reads and writes devices through the SDK device DAO, which is fetched on first use.
 */
package com.bririrex.app.ui.device.data

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device

object DeviceLocalSource {
    private val devDao by lazy { AppLib.getInstance().devMgr.devDao }

    suspend fun queryDeviceByUuid(uuid: String): Device? {
        val devices = devDao.queryByUUID(uuid)
        // The first match wins, and an empty result gives null.
        return devices.firstOrNull()
    }

    suspend fun updateDevice(device: Device) {
        devDao.update(device)
    }
}
