/*
 * Asks the camera manager to switch sensors, then updates the session and preview state from the
 * reply. On success it refreshes the status LiveData, clears the pilink preview flags, and posts
 * the sensor type the device returned, or one resolved locally. Statistics record the result on
 * both success and exception.
 */
package com.bririrex.app.ui.viewmodel.device

import com.bririrex.app.sdk.utils.KYCameraMgr

import com.google.gson.JsonObject
import com.bririrex.app.sdk.device.bean.P2PResponse
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.bean.QueryStatus
import kotlinx.coroutines.delay

internal suspend fun CameraLiveViewModel.switchToCam(sensorType: Int, sn: String) {
    var isSuccess = false
    try {
        val p2pResp = KYCameraMgr.getInstance().switchCam(sensorType, null)
        hideProgress()
        // A null response counts as a failure, the same as a response that reports no success.
        isSuccess = p2pResp != null && p2pResp.isSuccess()
        val data = p2pResp?.data as JsonObject?
        val returnSensorType = data?.get("sensor_type")?.let { runCatching { it.asInt }.getOrNull() }
        val effectiveSensorType = returnSensorType ?: resolveLocalPreviewSensorType(sensorType, null)
        PreviewStatisticsMgr.instance.switchCameraResult(sn, isSuccess)
        if (isSuccess) {
            val statusV: QueryStatus.Status? = statusLd.value
            // The status keeps the requested sensorType, even when the device returned a different
            // one.
            statusV?.remoteOptCam = sensorType
            statusV?.pilinkCamStart = 0
            lastKnownPiLinkPreview = false
            KYCameraMgr.getInstance().sessionRemoteOptCam = sensorType
            KYCameraMgr.getInstance().sessionPilinkCam = null
            statusLd.postValue(statusV)
            if (effectiveSensorType != null) {
                if (returnSensorType == null) {
                    VLog.d(tag, "switchToCam 成功但未返回 sensor_type，使用本地设备能力兜底，sensorType=$effectiveSensorType")
                } else {
                    // Only a type the device returned is persisted; the local fallback is just
                    // posted.
                    persistPreviewSensorType(returnSensorType)
                }
                currentPreviewSensorTypeLd.postValue(effectiveSensorType)
            } else {
                VLog.d(tag, "switchToCam 成功但未返回 sensor_type，按老固件兼容处理")
            }
        }
    } catch (e: Exception) {
        VLog.e(tag, e)
        hideProgress()
        PreviewStatisticsMgr.instance.switchCameraResult(sn, false)
    } finally {
        isSwitchCamRunning = false
        // This runs even after an exception; on success camSwitchingLd stays true for another 1600
        // ms.
        if (isSuccess) delay(1600)
        camSwitchingLd.postValue(false)
    }
}
