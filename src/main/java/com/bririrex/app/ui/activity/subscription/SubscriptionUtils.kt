/*
 * Reports whether the app runs overseas; as written it always answers false.
 */
package com.bririrex.app.ui.activity.subscription

object SubscriptionUtils {
    @JvmStatic
    fun isOverseas(): Boolean {
        return false
    }
}
