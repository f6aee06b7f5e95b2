/*
 * Holds one benefit row's drawable icon and its text.
 */
package com.bririrex.app.ui.activity.subscription

import androidx.annotation.DrawableRes

data class SubscriptionBenefitItem(
    @param:DrawableRes val iconRes: Int,
    val text: String
)
