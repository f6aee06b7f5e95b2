/*
 * Checks device network status by loading the device locally and then asking the SDK network DAO.
 */
package com.bririrex.app.ui.device.data

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus

object DeviceRemoteSource {
    suspend fun getDevNetStatus(uuid: String): DevnetStatus? {
        // A missing device is passed on as null.
        val device = DeviceLocalSource.queryDeviceByUuid(uuid)
        return AppLib.getInstance().devnetMgr.devnetDao.checkStatus(device)
    }
}
