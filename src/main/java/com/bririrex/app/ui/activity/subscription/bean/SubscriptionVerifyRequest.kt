package com.bririrex.app.ui.activity.subscription.bean

/**
 * Subscription verify request
 */
data class SubscriptionVerifyRequest(
    val platform: Int = 2,
    val receipt: String = "",
    val productId: String? = null
)
