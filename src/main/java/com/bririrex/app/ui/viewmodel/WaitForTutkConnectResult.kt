/*
 * Suspends until a connection attempt through KYCameraMgr reports a result: true for situation 2,
 * false for 5 or 8. It swaps the manager's single statusListener for a temporary one before
 * calling kYConnect. The previous listener is put back when a result arrives or the coroutine is
 * cancelled. On success it also starts the view model's heartbeat manager in viewModelScope,
 * creating it if needed, and sends notify(1, 1) on IO.
 */
package com.bririrex.app.ui.viewmodel

import androidx.lifecycle.viewModelScope

import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.RemoteLiveHeartbeatManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

class WaitForTutkConnectResult(
    private val uid: String,
    private val password: String,
    private val model: DeviceSettingViewModel
) {

    suspend fun run() =
        suspendCancellableCoroutine<Boolean> { continuation ->
            // Listener in place before connecting; restored once a result arrives or on cancellation
            val oldListener = KYCameraMgr.getInstance().statusListener
            val secondTmp = object : (Int, Int) -> Unit {
                override fun invoke(yky: Int, situation: Int) {
                    // Callbacks whose first value is not 0, and situations other than 2, 5 and 8,
                    // leave the wait running.
                    if (yky == 0) {
                        when (situation) {
                            2 -> {
                                if (model.heartbeatManager == null) {
                                    model.heartbeatManager = RemoteLiveHeartbeatManager()
                                }
                                model.heartbeatManager?.start(
                                    model.viewModelScope,
                                    "keepSetting", model
                                )
                                // A standalone IO scope is used, so this send is not tied to
                                // viewModelScope or to this continuation.
                                CoroutineScope(Dispatchers.IO).launch {
                                    KYCameraMgr.getInstance().sendNotify(1, 1)
                                }
                                KYCameraMgr.getInstance().statusListener = oldListener
                                // The listener may fire again, or after cancellation; resuming a
                                // finished continuation a second time would throw.
                                if (continuation.isActive) {
                                    continuation.resume(true)
                                }
                            }
                            5, 8-> {
                                KYCameraMgr.getInstance().statusListener = oldListener
                                if (continuation.isActive) {
                                    continuation.resume(false)
                                }
                            }
                            else -> {

                            }
                        }
                    }
                }
            }
            // Installed before kYConnect, so a status reported during that call already reaches
            // the temporary listener.
            KYCameraMgr.getInstance().statusListener = secondTmp
            KYCameraMgr.getInstance().kYConnect(uid, password, 0, false)
            // If the caller is cancelled before any result, this restores the earlier listener so
            // the temporary one stops receiving statuses.
            continuation.invokeOnCancellation {
                KYCameraMgr.getInstance().statusListener = oldListener
            }
        }
}
