/*
 * Reads the last stored devnet status for the view model's device, passing a null UUID when no
 * device is set.
 */
package com.bririrex.app.ui.viewmodel.device

import com.bririrex.app.sdk.AppLib

import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus

private suspend fun CameraLiveViewModel.devNetStatusAsync():DevnetStatus? {
    return AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device?.devUuid)
}
