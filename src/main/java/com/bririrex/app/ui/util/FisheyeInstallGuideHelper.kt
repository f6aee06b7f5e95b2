/*
 * Keeps at most one fisheye install guide popup on screen and tracks it with weak references: the
 * popup, the activity showing it and the device it is for. showIfNeeded validates the activity and
 * device and keeps an identical popup that is still open. Otherwise it dismisses the old popup and
 * shows a new one when the operated fisheye device needs the guide. The popup callbacks mark the
 * device as guided when shown and clear the tracked state when dismissed.
 */
package com.bririrex.app.ui.util

import android.app.Activity
import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.FisheyeAdjustActivity
import com.bririrex.app.ui.util.widget.popup.CommonConfirmPopup
import com.bririrex.vcameraclient.R
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object FisheyeInstallGuideHelper {
    private const val TAG = "FisheyeInstallGuide"

    /**
     * If any of these references has been cleared or never set, the code reads it as null, meaning
     * there is no active guide.
     */
    private var activeGuidePopup: WeakReference<BasePopupView>? = null
    private var activeGuideActivity: WeakReference<Activity>? = null
    private var activeGuideDevice: WeakReference<Device>? = null

    private fun clearActiveGuidePopup() {
        activeGuidePopup = null
        activeGuideActivity = null
        activeGuideDevice = null
    }

    private fun resolveGuideOwner(sourceDevice: Device?): Device? {
        if (sourceDevice == null) return null
        // A child device is replaced by its parentDev and then mapped with networkingMainDevice,
        // so a device and its parent resolve to the same owner.
        return (sourceDevice.parentDev ?: sourceDevice).networkingMainDevice()
    }

    @JvmStatic
    fun isSameGuideOwner(currentDevice: Device?, infoDevice: Device?): Boolean {
        // A null device on either side gives false, even when both are null.
        val currentOwner = resolveGuideOwner(currentDevice) ?: return false
        val infoOwner = resolveGuideOwner(infoDevice) ?: return false
        return currentOwner == infoOwner
    }

    @JvmStatic
    fun dismiss(context: Context?) {
        // Only the activity that opened the guide may close it. When nothing is tracked, the
        // reference reads null, so a null context passes and simply clears the already empty
        // state.
        if (activeGuideActivity?.get() !== context) return
        val popup = activeGuidePopup?.get()
        // The state is cleared before dismissing, so the popup's onDismiss no longer finds itself
        // tracked.
        clearActiveGuidePopup()
        popup?.dismiss()
    }

    @JvmStatic
    fun showIfNeeded(context: Context?, currentDevice: Device?): Boolean {
        val activity = context as? Activity ?: return false
        if (activity.isFinishing || activity.isDestroyed) {
            VLog.d(
                TAG,
                "skipped: activity finishing=${activity.isFinishing}, destroyed=${activity.isDestroyed}"
            )
            return false
        }
        if (currentDevice == null || !currentDevice.isConnected) {
            VLog.d(
                TAG,
                "skipped: currentId=${currentDevice?.id}, connected=${currentDevice?.isConnected}"
            )
            return false
        }

        val targetDevice = currentDevice.curOprDev?.takeIf { it.isFishEye }
        val infoDevice = targetDevice?.parentDev ?: targetDevice
        VLog.d(
            TAG,
            "check: currentId=${currentDevice.id}, targetId=${targetDevice?.id}, connected=${targetDevice?.isConnected}, shown=${targetDevice?.hasShownFishEyeInstallGuide}, infoId=${infoDevice?.id}, ready=${infoDevice?.isFishEyeInstallGuideInfoReady}"
        )

        val currentPopup = activeGuidePopup?.get()
        // Same activity, same target and an open popup mean the guide is already on screen, so
        // this returns true without rebuilding it.
        if (activeGuideActivity?.get() === activity && currentPopup?.isDismiss == false) {
            if (activeGuideDevice?.get() === targetDevice) {
                return true
            }
        }

        currentPopup?.dismiss()
        clearActiveGuidePopup()

        // Any earlier popup has already been dismissed at this point, so a failed check leaves no
        // guide open.
        if (targetDevice == null || !targetDevice.isConnected || targetDevice.hasShownFishEyeInstallGuide || infoDevice == null || !infoDevice.isFishEyeInstallGuideInfoReady) {
            return false
        }
        // Only the uuid and bssid are captured for the confirm action. It looks the device up
        // again in devMgr and does nothing if the device is no longer found.
        val targetUuid = targetDevice.devUuid
        val targetBssid = targetDevice.bssid

        val popup = CommonConfirmPopup(activity).init(
            "",
            activity.getString(R.string.fisheye_first_connect_guide_message),
            activity.getString(R.string.fisheye_enter_install_guide),
            activity.getString(R.string.common_later),
            {
                val latestDevice =
                    AppLib.getInstance().devMgr.getDevByUuidAndBssid(targetUuid, targetBssid)
                        ?: return@init
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.startActivity(
                        FisheyeAdjustActivity.createIntent(activity, latestDevice)
                    )
                }
            }
        )

        val guidePopup = XPopup.Builder(activity)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow(popupView: BasePopupView) {
                    // The identity check skips a popup that was replaced before it finished
                    // showing, so only the tracked popup marks the device as guided.
                    if (activeGuidePopup?.get() === popupView && !activity.isFinishing && !activity.isDestroyed) {
                        AppLib.getInstance().devMgr.updateFishEyeInstallGuideShown(targetDevice, true)
                        VLog.d(TAG, "shown: targetId=${targetDevice.id}")
                    }
                }

                override fun onDismiss(popupView: BasePopupView) {
                    // A stale popup dismissed after a newer one replaced it leaves the newer state
                    // untouched.
                    if (activeGuidePopup?.get() === popupView) {
                        VLog.d(TAG, "dismissed: targetId=${targetDevice.id}")
                        clearActiveGuidePopup()
                    }
                }
            })
            .asCustom(popup)
        // The state is recorded before show, so the identity check in onShow can match this popup.
        activeGuideActivity = WeakReference(activity)
        activeGuidePopup = WeakReference(guidePopup)
        activeGuideDevice = WeakReference(targetDevice)
        VLog.d(TAG, "show requested: targetId=${targetDevice.id}")
        guidePopup.show()
        return true
    }
}
