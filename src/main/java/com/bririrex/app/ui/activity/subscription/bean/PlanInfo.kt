/*
 * Holds one plan's values, and every field has a zero or empty-string default, so any of them can
 * be left out when building an instance.
 */
package com.bririrex.app.ui.activity.subscription.bean

data class PlanInfo(
    val planId: Long = 0,
    val planCode: String = "",
    val name: String = "",
    val tier: Int = 0,
    val cloudRetentionDays: Int = 0,
    val deviceQuota: Int = 0,
    val playbackUnlimited: Int = 0,
    val billingPeriod: String = "",
    val sku: String = "",
    val skuGoogle: String = "",
    val skuApple: String = ""
)
