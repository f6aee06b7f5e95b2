/*
 * Carries a subscription unbind result; every field defaults to zero or empty.
 */
package com.bririrex.app.ui.activity.subscription.bean

data class SubscriptionUnbindResponse(
    val subscriptionId: Long = 0L,
    val uuid: String = "",
    val unbindTime: Long = 0L
)
