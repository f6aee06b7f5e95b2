/*
 * Turns an Agent navigation event into a live-view screen. open reads route_type, camera_type and
 * bssid from the event extras and finds the device. It then either opens the local live page after
 * choosing which camera to operate, or hands the device to RemoteHelper for remote viewing. A
 * device that cannot be found only logs a warning.
 */
package com.bririrex.app.ui.agent

import androidx.appcompat.app.AppCompatActivity

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.contast.VerConstant
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.viewmodel.AgentChatViewModel
import com.bririrex.app.ui.router.device.DeviceIntents
import com.bririrex.app.ui.util.RemoteHelper

/**
 * Agent 实况请求的统一跳转层。
 *
 * 这里只负责把 NavigationEvent 映射到已有的本地/远程实况页面。
 */
object AgentLivePreviewNavigator {
    private const val TAG = "AgentLivePreviewNav"

    fun open(activity: AppCompatActivity, event: AgentChatViewModel.NavigationEvent) {
        val routeType = (event.extras["route_type"] as? String).orEmpty()
        val cameraType = normalizeCameraType(event.extras["camera_type"] as? String)
        val bssid = event.extras["bssid"] as? String
        val device = resolveDevice(event.deviceUuid, bssid)
        if (device == null) {
            VLog.w(TAG, "open: device not found, uuid=${event.deviceUuid}, bssid=$bssid")
            return
        }
        VLog.i(TAG, "open: route=$routeType camera=$cameraType uuid=${device.devUuid}")
        // A missing or non-string route_type becomes empty and takes the else branch: local when
        // the device is connected, remote otherwise.
        when (routeType) {
            "local" -> openLocal(activity, device, cameraType)
            "remote" -> RemoteHelper.startRemote(activity, device, true, cameraType)
            else -> {
                if (device.isConnected) {
                    openLocal(activity, device, cameraType)
                } else {
                    RemoteHelper.startRemote(activity, device, true, cameraType)
                }
            }
        }
    }

    private fun resolveDevice(uuid: String?, bssid: String?): Device? {
        val devMgr = AppLib.getInstance().devMgr
        // A null or empty uuid skips the lookup. When the lookup finds nothing, the currently
        // connected device is used instead.
        val byIdentity = if (uuid.isNullOrEmpty()) null else devMgr.getDevByUuidAndBssid(uuid, bssid)
        return byIdentity ?: devMgr.curConnectDev
    }

    private fun openLocal(activity: AppCompatActivity, device: Device, cameraType: String) {
        // A post camera with a parent opens through that parent, and the camera choice is set on
        // the parent.
        val ownerDevice = if (device.isPostCamDev && device.parentDev != null) device.parentDev else device
        selectLocalCamera(ownerDevice, cameraType)
        DeviceIntents.routeToCameraLive(activity, ownerDevice)
    }

    /**
     * Sets curOprDev before routing. rear picks the rear camera when found. interior tries the
     * inside camera, then the slave device if the model supports an inner camera. Every other
     * case, including front or a missing camera, selects the device itself.
     */
    private fun selectLocalCamera(device: Device, cameraType: String) {
        when (cameraType) {
            "rear" -> device.findRearCamDev()?.let {
                device.curOprDev = it
                return
            }
            "interior" -> {
                device.findInsideCamDev()?.let {
                    device.curOprDev = it
                    return
                }
                if (VerConstant.isSupportCameraInner(device.model)) {
                    device.getSlaveDev()?.let {
                        device.curOprDev = it
                        return
                    }
                }
            }
        }
        device.curOprDev = device
    }

    /**
     * Any value other than rear or interior, null included, becomes front.
     */
    private fun normalizeCameraType(raw: String?): String = when (raw) {
        "rear", "interior" -> raw
        else -> "front"
    }
}
