/*
 * Camera selection pair whose two fields are optional and default to null.
 */
package com.bririrex.app.sdk.device.bean

data class SwitchCam(
    val remoteOptCam: Int? = null,
    val pilinkCam: Int? = null
)
