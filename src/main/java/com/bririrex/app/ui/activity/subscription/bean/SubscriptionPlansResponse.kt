/*
 * Wraps a list of PlanInfo entries that defaults to null, not to an empty list.
 */
package com.bririrex.app.ui.activity.subscription.bean

data class SubscriptionPlansResponse(
    val plans: List<PlanInfo>? = null
)
