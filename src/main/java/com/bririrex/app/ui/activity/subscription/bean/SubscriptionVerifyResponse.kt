/*
 * Carries a verified subscription's plan, platform, status, period bounds and auto-renew flag;
 * every field defaults to zero or empty.
 */
package com.bririrex.app.ui.activity.subscription.bean

data class SubscriptionVerifyResponse(
    val subscriptionId: Long = 0L,
    val planId: Long = 0L,
    val planCode: String = "",
    val platform: String = "",
    val status: Int = 0,
    val currentPeriodStart: Long = 0L,
    val currentPeriodEnd: Long = 0L,
    val autoRenew: Int = 0
)
