/*
 * Capture record with type, mode and camera values, plus an optional download URL.
 */
package com.bririrex.app.sdk.device.bean

data class RemoteCapture(
    val type: Int,
    val downUrl: String? = null,
    val remoteOptCam: Int,
    val mode: Int,
)
