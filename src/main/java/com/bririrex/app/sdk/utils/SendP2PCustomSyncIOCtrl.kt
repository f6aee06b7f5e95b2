/*
 * Suspending wrapper that sends bytes to an AV channel with a caller-chosen IO control type.
 */
package com.bririrex.app.sdk.utils

import com.tutk.IOTC.KYCamera

private suspend fun KYCamera.sendIOCtrl(avChannel: Int, type: Int, data: ByteArray) {
    this.KY_SendIOCtrlToChannel(avChannel, type, data)
}
