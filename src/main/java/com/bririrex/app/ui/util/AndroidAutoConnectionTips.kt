/*
 * Shows a bottom tip when a device's Wi-Fi connection fails or is lost, keeping per-activity state
 * in ConnectionState, a ViewModel obtained from the activity's ViewModelProvider. That state holds
 * the open popup, whether the connection is projected, the current FallbackAttempt and a device
 * whose loss tip waits for the activity to resume. showTip reuses an open popup instead of
 * stacking another. Each FallbackAttempt marks one tracking window: storing a newer one finishes
 * the older one, and only the attempt still held in state may show the loss tip.
 */
package com.bririrex.app.ui.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.core.BasePopupView
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R

internal object AndroidAutoConnectionTips {
    private const val TAG = "AndroidAutoConnectionTips"

    class FallbackAttempt {
        @Volatile
        internal var active = true

        @Volatile
        internal var sawProjection = false

        fun wasProjected(): Boolean = active && sawProjection

        fun finish() {
            active = false
        }
    }

    @JvmStatic
    fun trackWifiFallback(context: Context?): FallbackAttempt? {
        return null
    }

    /**
     * Only the five listed codes count as Wi-Fi connection failures; any other code, including
     * zero, gives false.
     */
    internal fun isWifiConnectionFailure(errorCode: Int): Boolean {
        return when (errorCode) {
            65795,
            65796,
            65797,
            65798,
            65808,
            -> true

            else -> false
        }
    }

    @JvmStatic
    fun shouldShow(context: Context?, device: Device, errorCode: Int): Boolean {
        return false
    }

    @JvmStatic
    fun showIfNeeded(context: Context?, device: Device, errorCode: Int): Boolean {
        // Nothing is shown when shouldShow declines or the context is not a FragmentActivity,
        // since the state lives in an activity-scoped ViewModel.
        if (!shouldShow(context, device, errorCode)) return false
        val activity = context as? FragmentActivity ?: return false
        val state = ViewModelProvider(activity)[ConnectionState::class.java]
        return showTip(activity, state, errorCode)
    }

    @JvmStatic
    fun showOnWifiLost(context: Context?, device: Device?, attempt: FallbackAttempt?): Boolean {
        return false
    }

    @JvmStatic
    fun observe(context: Context?) {
    }

    internal fun showTip(
        activity: FragmentActivity,
        state: ConnectionState,
        errorCode: Int? = null
    ): Boolean {
        // An already visible popup counts as success, so repeated failures do not stack tips.
        if (state.popup?.isShow == true) return true
        val title = activity.getString(R.string.device_connect_failed)
        val msg =
            activity.getString(R.string.device_wifi_android_auto_tip_content)
        // The key passed here is the same one the observer reads through VParams before showing a
        // deferred tip. If showBottomTips returns null, state.popup stays null and the method
        // returns false.
        state.popup = XPopupCommonUtils.showBottomTips(
            activity,
            "device_wifi_android_auto_no_remind_tagboolean",
            title,
            msg
        )?.also {
            VLog.d(
                TAG,
                if (errorCode == null) "show Auto Wi-Fi loss fallback"
                else "show Wi-Fi failure tip, errorCode=0x${errorCode.toString(16)}"
            )
        }
        return state.popup != null
    }

    private fun applyWifiFallback(activity: FragmentActivity, attempt: FallbackAttempt) {
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        observe(activity)
        val state = ViewModelProvider(activity)[ConnectionState::class.java]
        // The previous attempt is finished first so it stops counting as active. Clearing the
        // pending device keeps a tip queued for the old attempt from appearing on resume, and the
        // new attempt starts with the current projection flag.
        state.fallbackAttempt?.finish()
        state.fallbackAttempt = attempt
        state.pendingWifiLossDevice = null
        attempt.sawProjection = state.projected
    }

    private fun handleWifiLoss(
        activity: FragmentActivity,
        attempt: FallbackAttempt,
        device: Device
    ) {
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        val state = ViewModelProvider(activity)[ConnectionState::class.java]
        // Only the latest attempt may act; a stale one returns without showing anything.
        if (state.fallbackAttempt != attempt) {
            return
        }
        // The tip is shown at once only when the activity is resumed; otherwise the device is
        // parked for the observer's onResume to retry.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            showTip(activity, state)
        } else {
            state.pendingWifiLossDevice = device
        }
        VLog.d(TAG, "handle Auto Wi-Fi loss fallback; connection callbacks unchanged")
    }

    private fun onProjectedType(state: ConnectionState, connectionType: Int?) {
        // Connection type 2 counts as projected; any other value, including null, clears the flag.
        // An active attempt then latches sawProjection to true, and this method never resets it.
        state.projected = connectionType == 2
        state.fallbackAttempt?.takeIf { it.active && state.projected }?.sawProjection = true
        VLog.d(TAG, "connectionType=$connectionType")
    }

    class ConnectionState : ViewModel() {
        var projected = false
        var source: LiveData<Int>? = null
        var popup: BasePopupView? = null
        var fallbackAttempt: FallbackAttempt? = null
        var pendingWifiLossDevice: Device? = null

        /**
         * Ending the attempt and dismissing the popup here keeps neither alive past the activity's
         * ViewModel scope.
         */
        override fun onCleared() {
            fallbackAttempt?.finish()
            pendingWifiLossDevice = null
            popup?.dismiss()
            popup = null
        }
    }
}
