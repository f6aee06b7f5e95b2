/*
 * Holds the subscription screen's display values as one immutable snapshot; the defaults describe
 * an inactive plan allowing one device with none linked.
 */
package com.bririrex.app.ui.activity.subscription

/**
 * hasNextPlan is its own flag and is not derived from nextPlanName being non-empty.
 */
data class MySubscriptionUiState(
    val planName: String = "",
    val billingDate: String = "",
    val isActive: Boolean = false,
    val autoRenewing: Boolean = false,
    val planCode: String = "",                 // 当前方案标识
    val billingPeriod: String = "",
    val cloudStorageDays: Int = 0,
    val maxDevices: Int = 1,
    val linkedDevices: Int = 0,
    val nextPlanName: String = "",             // 待生效方案名
    val nextPlanEffectiveDate: String = "",
    val hasNextPlan: Boolean = false,
)
