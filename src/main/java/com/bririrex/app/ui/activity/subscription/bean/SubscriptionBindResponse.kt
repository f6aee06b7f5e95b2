/*
 * Holds the result of a bind, where boundUuids defaults to null rather than to an empty list.
 */
package com.bririrex.app.ui.activity.subscription.bean

data class SubscriptionBindResponse(
    val subscriptionId: Long = 0,
    val planId: Long = 0,
    val boundUuids: List<String>? = null,
    val totalBoundCount: Int = 0
)
