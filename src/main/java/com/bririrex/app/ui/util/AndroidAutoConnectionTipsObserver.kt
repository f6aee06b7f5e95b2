/*
 * Keeps ConnectionState in step with the activity's lifecycle. Stopping dismisses the tip and
 * clears the projection flag, and destruction ends the fallback attempt. Resuming shows a tip that
 * handleWifiLoss deferred, but only if the device is still disconnected and the no-remind setting
 * is not true.
 */
package com.bririrex.app.ui.util

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.ui.util.AndroidAutoConnectionTips.ConnectionState

/**
 * Description: 在合适的生命周期中关闭提示组件
 */
private class AndroidAutoConnectionTipsObserver(
    private val state: ConnectionState,
    private val activity: FragmentActivity
): DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        state.projected = false
        state.popup?.dismiss()
        state.popup = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        state.fallbackAttempt?.finish()
        state.fallbackAttempt = null
        state.pendingWifiLossDevice = null
    }

    override fun onResume(owner: LifecycleOwner) {
        // Posted to the main looper so the check runs after resume has finished; the resumed state
        // is checked again inside because the activity may have paused in between.
        Handler(Looper.getMainLooper()).post {
            val device = state.pendingWifiLossDevice ?: return@post
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return@post
            }
            // Cleared before the remaining checks, so a deferred tip is tried at most once, even
            // when it is skipped because the device reconnected or the setting is on.
            state.pendingWifiLossDevice = null
            if (!activity.isFinishing && !activity.isDestroyed &&
                !device.isConnected &&
                VParams.getParam(
                    "device_wifi_android_auto_no_remind_tagboolean",
                    false
                ) != true
            ) {
                AndroidAutoConnectionTips.showTip(activity, state)
            }
        }
    }
}
