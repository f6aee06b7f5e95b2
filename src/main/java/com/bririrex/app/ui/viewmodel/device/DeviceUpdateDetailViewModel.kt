/*
 * Looks up a device by BSSID on an IO coroutine, then fetches its update info and publishes both
 * through two lazily created LiveData.
 */
package com.bririrex.app.ui.viewmodel.device

import androidx.lifecycle.MutableLiveData
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.update.model.UpdateInfo
import com.bririrex.app.ui.viewmodel.BaseKtViewModel

class DeviceUpdateDetailViewModel : BaseKtViewModel() {
    val ldDevice: MutableLiveData<Device> by lazy {
        MutableLiveData()
    }

    val ldUpdateInfo: MutableLiveData<UpdateInfo> by lazy {
        MutableLiveData()
    }

    fun queryInfoByBssid(bssid: String) {
        launchIO {
            val dev = AppLib.getInstance().devMgr.devDao.queryDeviceByBSSID(bssid)
            // If no device matches, nothing is posted, and a null update info also leaves
            // ldUpdateInfo unchanged, so observers keep their last values.
            dev?.let {
                ldDevice.postValue(it)
                val updateInfo = AppLib.getInstance().updateMgr.getDevUpdateInfo(it)
                updateInfo?.let {
                    ldUpdateInfo.postValue(it)
                }
            }
        }
    }
}
