package com.bririrex.app.ui.activity.subscription

/**
 * 订阅状态数据类，使用 val 保证不可变性。
 */
data class SubscriptionState(
    val isSubscribed: Boolean = false,
    val productId: String? = null,
    val expiryTime: Long = 0L,
    val autoRenewing: Boolean = true
)
