/*
 * Refreshes the vehicle's status and position for the live camera screen, optionally behind a
 * progress indicator. A status already held in statusLd is used first. Otherwise a LIVE_STATUS
 * command goes out over MQTT, and its DevnetInfo is converted, with GPS validity judged against
 * the previous reading kept in tempGpsUpdateTime across calls. When neither source yields a car
 * status, the devnet status read at the start supplies it. The result is set on refreshCarResult
 * on the main dispatcher, and the location is optionally posted to ldCarTransLocation.
 */
package com.bririrex.app.ui.viewmodel.device

import com.bririrex.app.sdk.AppLib

import com.bririrex.app.sdk.bz.devnet.api.MqttCmd
import com.bririrex.app.sdk.bz.devnet.model.DevnetInfo
import com.bririrex.app.sdk.bz.devnet.service.MqttOptor
import com.bririrex.app.sdk.bz.map.modle.VLatLng
import com.bririrex.app.sdk.bz.map.util.MapKtUtils
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.GpsUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.bean.QueryStatus
import com.bririrex.app.ui.bean.RefreshCarResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bririrex.app.ui.viewmodel.device.CameraLiveViewModel.Companion.TAG

private suspend fun CameraLiveViewModel.refreshLocation(showProgress: Boolean, useDevNetStatus: Boolean, updateGpsMarker: Boolean) {
    if(showProgress) showProgress(15000L)
    // checkStatus is called with the device itself, while getLastStatus reads the stored status by
    // UUID. Either result seeds updateTime, the fallback car status and the fallback location.
    val devNetStatus = if(useDevNetStatus) AppLib.getInstance().devnetMgr.devnetDao.checkStatus(device) else AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device?.devUuid)
    var carStatus :Int? = null
    var status :QueryStatus.Status? = null
    var updateTime :Long = devNetStatus?.updateTime ?: 0
    var vLatLng :VLatLng? = null

    // 获得 status 的值
    status = statusLd.value
    if(status != null) { // 固件模式
        vLatLng = getVLatLng(status.getDDLatitude(), status.getDDLongitude())
        // A null gpsUpdateTime becomes 0, and the value is multiplied by 1000, so 1700000000
        // becomes 1700000000000.
        updateTime = (status.gpsUpdateTime ?: 0) * 1000
        carStatus = status.getCarStatusFromAccState()
        VLog.d(TAG, "取得 P2P 的 QueryStatus 结果，carStatus = $carStatus，speed = ${status.speed}, updateTime = $updateTime")
    }else{ // MQTT 模式
        val result = MqttOptor.sendCmd(device?.devUuid, MqttCmd.LIVE_STATUS)
        if(result.isSuccess){
            val devNetInfo = result.myData as? DevnetInfo
            if(devNetInfo != null){
                status = toP2PStatus(devNetInfo)
                // tempGpsUpdateTime persists between calls, and resetting it to 0 here makes the
                // next nonzero reading count as a first reading, which is also marked gps = 0.
                if(devNetInfo.gpsUpdateTime == 0L){ // 如果 gpsUpdateTime 为 0，则认为定位失败
                    VLog.d(TAG, "gpsUpdateTime = 0，视为定位失败，devNetInfo = $devNetInfo")
                    status.gps = 0
                    tempGpsUpdateTime = 0
                }else{
                    if (tempGpsUpdateTime == 0L) {
                        VLog.d(TAG, "tempGpsUpdateTime = 0，第一次视为定位失败，gps = 0")
                        status.gps = 0
                    } else {
                        // The stored time is compared before it is replaced below, so an unchanged
                        // or older gpsUpdateTime is told apart from a newer one.
                        val gps = (devNetInfo.gpsUpdateTime <= tempGpsUpdateTime).matchTrue(0, 1)
                        VLog.d(TAG, "gpsUpdateTime = ${devNetInfo.gpsUpdateTime}，tempGpsUpdateTime = $tempGpsUpdateTime，将设备的 GPS 状态设置为：$gps")
                        status.gps = gps
                    }
                    tempGpsUpdateTime = devNetInfo.gpsUpdateTime
                }

                // 使用 device net info
                vLatLng = getVLatLng(MapKtUtils.covertToDecimalDegrees(devNetInfo.latitude), MapKtUtils.covertToDecimalDegrees(devNetInfo.longitude))
                updateTime = devNetInfo.gpsUpdateTime * 1000
                carStatus = status.getCarStatusFromAccState()
                VLog.d(TAG, "通过 MQTT 取得 QueryStatus 结果，carStatus = $carStatus，speed = ${status.speed}, updateTime = $updateTime")
            }
        }
    }
    // Reached when statusLd is empty and MQTT fails or returns no DevnetInfo. In that case status
    // stays null in the published result.
    if(carStatus == null){
        carStatus = getCarStatusFromDevNetStatus(devNetStatus)
        VLog.d(TAG, "无法通过 P2P 或 MQTT 取得车辆状态，通过 getLastStatus 的 devNetStatus 取得 carStatus = $carStatus，status = null，updateTime = $updateTime")
    }
    if(showProgress) hideProgress()

    withContext(Dispatchers.Main){
        refreshCarResult.value = RefreshCarResult(status, carStatus!!, updateTime)
    }
    // Fresh coordinates from either branch take priority, and otherwise the last stored location
    // from devNetStatus is used.
    if(updateGpsMarker) ldCarTransLocation.postValue(GpsUtils.transLocation(vLatLng ?: devNetStatus?.lastLatlng))
}
