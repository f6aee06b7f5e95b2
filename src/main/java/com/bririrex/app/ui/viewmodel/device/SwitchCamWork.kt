/*
 * Switches the device's camera streams through KYCameraMgr and keeps the view model's preview
 * state in step with the outcome. A non-null pilinkCam means PiLink is requested, so the preview
 * is first moved to YUV rendering before the switch call. On success the status LiveData, session
 * camera fields and sensor type are updated. On a failed PiLink switch the renderer is restored
 * from restoreCam instead. The finally block resets isSwitchCamRunning and camSwitchingLd for the
 * caller.
 */
package com.bririrex.app.ui.viewmodel.device

import com.bririrex.app.sdk.utils.KYCameraMgr

import com.google.gson.JsonObject
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr
import com.bririrex.app.sdk.utils.VLog
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun switchCamWork(
    vm: CameraLiveViewModel,
    pilinkCam: Ref.ObjectRef<Int?>,
    remoteOptCam: Ref.ObjectRef<Int?>,
    cameraKey: String,
    restoreCam: Int,
) {
    val oldPilinkCam = pilinkCam.element
    val enablePiLink = oldPilinkCam != null

    var success = false  // 是否切换成功（只有 switchCam 接口返回 success=true 才置为 true）
    try {
        // 切换到 PiLink 前，若本地预览类型未知或不为 0，预先切到 YUV 渲染
        if (enablePiLink) {
            val preSensorType = vm.resolveLocalPreviewSensorType(
                remoteOptCam = null,
                pilinkCam = oldPilinkCam
            )
            // A known type of 0 skips the pre-switch and its wait, while null counts as unknown
            // and takes it.
            if (preSensorType == null || preSensorType != 0) {
                VLog.d(vm.logTag(), "PiLink 切换前预先切到 YUV 渲染，pilinkCam=$oldPilinkCam")
                vm.currentPreviewSensorTypeLd.postValue(3)
                // 等待 700ms 后再切换设备视频流
                delay(700)
            }
        }

        val result = KYCameraMgr.getInstance().switchCam(remoteOptCam.element, pilinkCam.element)
        vm.hideProgress()

        // A null result and a non-success response both count as failure.
        success = result?.isSuccess() == true
        // A null data stays null, but data that is not a JsonObject throws here and ends in the
        // catch block.
        val data = result?.data as JsonObject?
        val respSensorType = data?.get("sensor_type")?.let {
            kotlin.runCatching { it.asInt }.getOrNull()
        }

        // The device's reported type wins over the type resolved from the new cameras, and only
        // the reported one is persisted below.
        val sensorType =
            respSensorType ?: vm.resolveLocalPreviewSensorType(remoteOptCam.element, pilinkCam.element)
        PreviewStatisticsMgr.instance.switchCameraResult(cameraKey, success)

        if (success) {
            var newStatus = vm.statusLd.value
            // High-temperature PiLink preview is kept only when the new PiLink camera is 0 and
            // canShowHighTempPiLink allows it.
            vm.keepHighTempPiLinkPreview = pilinkCam.element == 0 && vm.canShowHighTempPiLink()
            newStatus?.remoteOptCam = remoteOptCam.element
            // This is 1 only for PiLink camera 0; any other value, including null, stores 0.
            newStatus?.pilinkCamStart = (pilinkCam.element == 0).matchTrue(1, 0)
            vm.lastKnownPiLinkPreview = newStatus?.isPilinkCamStart()== true

            KYCameraMgr.getInstance().sessionRemoteOptCam = remoteOptCam.element?:0
            KYCameraMgr.getInstance().sessionPilinkCam = pilinkCam.element

            vm.pilinkRestoreFailCount = 0 //切换成功，清零
            vm.statusLd.postValue(newStatus)

            if (sensorType != null) {
                if (respSensorType == null) {
                    VLog.d(vm.logTag(), "switchCam 成功但未返回 sensor_type，使用本地设备能力兜底，sensorType=$sensorType")
                } else {
                    vm.persistPreviewSensorType(respSensorType)
                }
                vm.currentPreviewSensorTypeLd.postValue(sensorType)
            } else {
                VLog.d(vm.logTag(), "switchCam 成功但未返回 sensor_type，按老固件兼容处理")
            }
        } else if (enablePiLink) {
            // Resolved from restoreCam alone with no PiLink camera; an unknown type falls back to
            // 0.
            val fallbackSensorType = (vm.resolveLocalPreviewSensorType(
                remoteOptCam = restoreCam,
                pilinkCam = null
            )) ?: 0
            VLog.d(vm.logTag(), "PiLink 切换失败，恢复原预览渲染，sensorType=$fallbackSensorType")
            vm.currentPreviewSensorTypeLd.postValue(fallbackSensorType)
        }
    } catch (e: Exception) {
        // Cancellation is rethrown after hiding progress, so it is neither logged nor counted as a
        // failed switch.
        if (e is CancellationException) {
            vm.hideProgress()
            throw e
        }
        VLog.e(vm.logTag(), e)
        vm.hideProgress()
        PreviewStatisticsMgr.instance.switchCameraResult(cameraKey, false)
    } finally {
        // Cleared before the 800 ms wait, so isSwitchCamRunning is already false while
        // camSwitchingLd still reports true.
        vm.isSwitchCamRunning = false
        // 切换成功额外等 800ms
        if (success) {
            delay(800)
        }
        vm.camSwitchingLd.postValue(false)
    }
}
