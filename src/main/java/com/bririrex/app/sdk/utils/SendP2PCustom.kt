/*
 * Sends raw bytes to an AV channel as an IO control of one fixed type.
 */
package com.bririrex.app.sdk.utils

import com.tutk.IOTC.KYCamera

private fun KYCamera.sendP2PCustom(avChannel: Int, data: ByteArray) {
    KY_SendIOCtrlToChannel(avChannel, 805306374, data)
}
