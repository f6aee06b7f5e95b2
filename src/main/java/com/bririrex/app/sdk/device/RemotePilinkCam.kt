/*
 * Holds a single camera code constant, SLAVE, whose value is zero.
 */
package com.bririrex.app.sdk.device

object RemotePilinkCam {
    const val SLAVE = 0x00
}
