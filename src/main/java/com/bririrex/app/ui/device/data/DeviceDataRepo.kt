/*
 * Routes device data calls: lookups and updates go to the local source, and network status goes to
 * the remote source. All of them are suspend functions.
 */
package com.bririrex.app.ui.device.data

import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus

object DeviceDataRepo {
    suspend fun queryDeviceByUuid(uuid: String): Device? {
        return DeviceLocalSource.queryDeviceByUuid(uuid)
    }

    suspend fun getDevNetStatus(uuid: String): DevnetStatus? {
        return DeviceRemoteSource.getDevNetStatus(uuid)
    }

    suspend fun updateDevice(device: Device) {
        DeviceLocalSource.updateDevice(device)
    }
}
