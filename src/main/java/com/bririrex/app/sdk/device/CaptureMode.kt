/*
 * Integer constants that distinguish the two capture modes, server and P2P.
 */
package com.bririrex.app.sdk.device

object CaptureMode {
    /**
     * 服务器
     */
    const val SERVER = 0

    /**
     * 点对点
     */
    const val P2P = 1
}
