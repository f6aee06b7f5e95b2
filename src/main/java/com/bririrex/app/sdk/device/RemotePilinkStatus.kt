package com.bririrex.app.sdk.device

/**
 * Whether a connection uses Pi Link: 0 no, 1 yes.
 */
object RemotePilinkStatus {
    /**
     * 连接方式
     */
    const val NONE = 0 // 连接不使用PI LINK

    const val PILINK = 1 // 连接使用PI LINK
}
