/*
 * Models a subscription status reply: current plan, optional next plan, bound devices and an idle
 * quota count, each plan and device as a nested data class.
 */
package com.bririrex.app.ui.activity.subscription.bean

/**
 * Every property has a default, so an instance can be built with no arguments; absent plans and
 * device lists stay null rather than empty.
 */
data class SubscriptionStatusResponse(
    val currentPlan: CurrentPlan? = null,
    val nextPlan: NextPlan? = null,
    val bindedDevices: List<BindedDevice>? = null,
    val idleQuota: Int = 0
) {
    data class CurrentPlan(
        val planId: Long = 0,
        val subscriptionId: String = "",
        val planCode: String = "",
        val name: String = "",
        val tier: Int = 0,
        val cloudRetentionDays: Int = 0,
        val deviceQuota: Int = 0,
        val playbackUnlimited: Int = 0,
        val billingPeriod: String = "",
        val currentPeriodStart: Long = 0,
        val currentPeriodEnd: Long = 0,
        val autoRenew: Int = 0,
        val platform: String = "",
        val status: Int = 0
    )

    /**
     * Has the fields of CurrentPlan except subscription id, period bounds, auto renew, platform
     * and status.
     */
    data class NextPlan(
        val planId: Long = 0,
        val planCode: String = "",
        val name: String = "",
        val tier: Int = 0,
        val cloudRetentionDays: Int = 0,
        val deviceQuota: Int = 0,
        val playbackUnlimited: Int = 0,
        val billingPeriod: String = ""
    )

    data class BindedDevice(
        val uuid: String = "",
        val bindTime: Long = 0
    )
}
