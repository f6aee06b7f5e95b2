package com.bririrex.app.ui.viewmodel.device.bean

/**
 * 云回放配额(服务端 errorInfo 中返回): 已用、总数(-1 为不限)、剩余
 */
data class PlaybackQuotaResponse(
    val used: Int = 0,
    val total: Int = 0,
    val remaining: Int = 0,
)
