package com.bririrex.app.sdk.device

/**
 * Camera index for remote operations: 0 front, 1 rear, 2 inner.
 */
object RemoteOptCam {
    const val FRONT = 0 // 前录像

    const val REAR = 1 // 后录像

    const val INNER = 2 // 内录像
}
