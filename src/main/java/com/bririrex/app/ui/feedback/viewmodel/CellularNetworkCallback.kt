/*
 * Bridges a network request into a suspended coroutine: an offered network resumes the
 * continuation with that network, an unavailable request resumes it with null, and the cloud
 * manager's upload network follows the offered network until it is lost.
 */
package com.bririrex.app.ui.feedback.viewmodel

import android.net.ConnectivityManager
import android.net.Network

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.utils.VLog

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/**
 * 蜂窝网络回调
 * 将蜂窝网络请求结果直接回传给 continuation，并同步设置上传网络
 *
 */
internal class CellularNetworkCallback(
    private val continuation: CancellableContinuation<Network?>
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        VLog.i("FeedbackSubmitVM", "cellularNetwork onAvailable: $network")
        AppLib.getInstance().cloudMgr.setUploadNetwork(network)
        // Only the first of repeated callbacks may resume the continuation, since resuming it
        // twice throws.
        if (continuation.isActive) {
            continuation.resume(network)
        }
    }

    override fun onLost(network: Network) {
        VLog.i("FeedbackSubmitVM", "cellularNetwork onLost: $network")
        AppLib.getInstance().cloudMgr.setUploadNetwork(null)
    }

    override fun onUnavailable() {
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
