/*
 * Cleanup function taking an optional Throwable, which it ignores: it unregisters the cellular
 * callback, forgets it in the view model and clears the upload network.
 */
package com.bririrex.app.ui.feedback.viewmodel

import android.net.ConnectivityManager

import com.bririrex.app.sdk.AppLib

/**
 * 蜂窝网络资源释放处理器
 * 注销蜂窝网络回调并清除上传网络设置
 *
 */
internal class CellularNetworkReleaseHandler(
    private val manager: ConnectivityManager,
    private val callback: CellularNetworkCallback,
    private val model: FeedbackSubmitViewModel
) : (Throwable?) -> Unit {
    override fun invoke(err: Throwable?) {
        try {
            // Failures such as an unregistered callback are swallowed so the later steps still
            // run.
            manager.unregisterNetworkCallback(callback)
        } catch (_: Exception) {
        }
        model.cellularNetworkCallback = null
        AppLib.getInstance().cloudMgr.setUploadNetwork(null)
    }
}
