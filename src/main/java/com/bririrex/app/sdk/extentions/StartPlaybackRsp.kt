package com.bririrex.app.sdk.extentions

/**
 * Every field defaults to zero, so an empty response decodes without error.
 */
data class StartPlaybackRsp(
    val command: Int = 0,// 指令
    val result: Int = 0, // 结果
    val size: Int = 0,   // 回放视频大小
    val respond: Byte = 0 // 回复
)
