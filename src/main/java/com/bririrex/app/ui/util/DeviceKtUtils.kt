package com.bririrex.app.ui.util

import android.content.Context
import androidx.annotation.DrawableRes
import com.lxj.xpopup.XPopup
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.device.bean.DevicePosition
import com.bririrex.app.ui.util.PiLinkUtils.getPiLinkSlaveDevList
import com.bririrex.app.ui.util.widget.popup.DevicePositionChoosePopup

/**
 * Device helpers for the Kotlin side: camera positions of linked devices, fisheye lookup and the
 * login rule before connecting.
 */
object DeviceKtUtils {
    private const val TAG = "DeviceKtUtils"

    private fun positionOf(posValue: Int): DevicePosition? = DevicePosition.values().firstOrNull { it.value == posValue }

    /** All positions, in the order the chooser grid shows them. */
    @JvmStatic
    fun getDevicePositionList(): List<DevicePosition> = DevicePosition.values().toList()

    /** Preview picture of a position; 0 (no image) for an unset or unknown value. */
    @JvmStatic
    @DrawableRes
    fun getDevicePositionImage(posValue: Int): Int = positionOf(posValue)?.imageSrcId ?: 0

    /** Small icon shown next to a device set to that position; 0 for an unset or unknown value. */
    @JvmStatic
    @DrawableRes
    fun getDevicePositionIcon(posValue: Int): Int = positionOf(posValue)?.selectedIcon ?: 0

    /** Opens the position chooser on the device's current position; the choice is reported on confirm. */
    @JvmStatic
    fun showDevicePositionChoosePopup(context: Context, device: Device, chooseListener: (Int) -> Unit) {
        val popup = DevicePositionChoosePopup(context).init(device.params.positionLabel, chooseListener)
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .asCustom(popup)
            .show()
    }

    /** Another device of the same link group that already holds [position], or null. */
    @JvmStatic
    fun findPositionConflict(device: Device, position: Int): Device? {
        if (position == 0) return null
        return device.getPiLinkSlaveDevList().firstOrNull {
            it != device && it.devUuid != device.devUuid && it.params?.positionLabel == position
        }
    }

    /** The device itself when it is a fisheye camera, else its associated fisheye camera, else null. */
    @JvmStatic
    fun findFishEyeDevice(device: Device?): Device? {
        if (device == null) return null
        if (device.isFishEye) return device
        return device.associationDevList?.firstOrNull { it.isFishEye }
    }

    /**
     * Abroad, a device whose remote (4G) functions are tied to an account can only be connected
     * after logging in.
     */
    @JvmStatic
    fun judgeNeedLogin(device: Device?): Boolean {
        val need = device?.isSupport4G() == true
        VLog.v(TAG, "judgeNeedLogin ${device?.devUuid}: $need")
        return need
    }
}
