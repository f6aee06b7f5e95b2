package com.bririrex.app.sdk.device

/**
 * Remote capture type codes; DEFAULT 0 covers all types, 1 to 4 select one.
 */
object RemoteCaptureType {
    const val DEFAULT = 0 // 全部

    const val COVER = 1 // 远程预览

    const val CAPTURE = 2 // 远程拍照

    const val DOWN = 3 // 远程下载回放流

    const val PILINK = 4 // Pi Link
}
