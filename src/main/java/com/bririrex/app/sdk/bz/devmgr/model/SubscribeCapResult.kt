/*
 * Holds the per-uuid results of a subscribe or unsubscribe request; results may be null.
 */
package com.bririrex.app.sdk.bz.devmgr.model

/**
 * 订阅 & 取消订阅请求结果
 */
data class SubscribeCapResult(
        val results: List<Item>? = null
) {
    data class Item(
            val uuid: String = "",
            val mode: Int = 0
    )
}
