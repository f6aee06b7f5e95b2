/*
 * Turns GlobalSubscriptionManager's subscribed flag, current product id and bound device UUIDs
 * into short status strings, which the subscription view model passes into payment reports.
 * Account answers are a plan label such as "Protect Plus · Yearly" or "free". Device answers add
 * "no_device" and "free_device", and the entry answer is "unlogin", "paid" or "free". Every path
 * that yields a plan label ends in formatSubscriptionStatus(context, productId).
 */
package com.bririrex.app.ui.activity.subscription

import android.content.Context
import com.bririrex.app.sdk.AppLib

object SubscriptionTrackHelper {

    @JvmStatic
    fun getCurrentSubscriptionStatus(context: Context): String {
        // The product id is read only when subscribed, so leftover state on an unsubscribed
        // account still maps to "free".
        val isSubscribed = GlobalSubscriptionManager.isSubscribed()
        val productId = if (isSubscribed) {
            GlobalSubscriptionManager.subscriptionState.value?.productId
        } else {
            null
        }
        return formatSubscriptionStatus(context, productId)
    }

    @JvmStatic
    fun getEntryExposureSubscriptionStatus(): String {
        return resolveSimpleStatus()
    }

    @JvmStatic
    fun getCurrentDeviceSubscriptionStatus(context: Context): String {
        // This one-argument form returns "free_device" whatever the subscription state; the
        // two-argument overload does the real check.
        return "free_device"
    }

    @JvmStatic
    fun getCurrentDeviceSubscriptionStatus(context: Context, deviceUuid: String): String {
        return formatDeviceSubscriptionStatus(context, deviceUuid)
    }

    @JvmStatic
    fun formatDeviceSubscriptionStatus(context: Context, deviceUuid: String? = null): String {
        // Checks run in order: a missing id gives "no_device" even for a subscriber, then an
        // unsubscribed account or an unbound device gives "free_device".
        if (deviceUuid.isNullOrBlank()) return "no_device"
        if (!GlobalSubscriptionManager.isSubscribed()) return "free_device"

        val boundUuids = GlobalSubscriptionManager.boundUuids.value ?: emptySet()
        if (!boundUuids.contains(deviceUuid)) {
            // Subscribed, but this device is not among the bound ones
            return "free_device"
        }

        val productId = GlobalSubscriptionManager.subscriptionState.value?.productId
        return formatSubscriptionStatus(context, productId)
    }

    @JvmStatic
    fun formatSubscriptionStatus(context: Context, productId: String?): String {
        if (productId.isNullOrBlank()) return "free"

        val plan = SubscriptionSkuConfig.PRODUCTION.planFromProductId(productId) ?: return "free"
        val planName = when (plan) {
            "plus" -> "Protect Plus"
            "basic" -> "Protect"
            else -> "Protect"
        }

        // The cycle comes from the id text, with "monthly" tested first and Monthly as the
        // default; an id containing "yearly" that the config maps to "plus" yields "Protect Plus ·
        // Yearly".
        val cycle = when {
            productId.contains("monthly", ignoreCase = true) -> "Monthly"
            productId.contains("annual", ignoreCase = true) || productId.contains("yearly", ignoreCase = true) -> "Yearly"
            else -> "Monthly"
        }

        return "$planName · $cycle"
    }

    @JvmStatic
    fun formatSubscriptionStatus(context: Context): String {
        val isSubscribed = GlobalSubscriptionManager.isSubscribed()
        val productId = GlobalSubscriptionManager.subscriptionState.value?.productId
        return if (isSubscribed) formatSubscriptionStatus(context, productId) else "free"
    }

    private fun resolveSimpleStatus(): String {
        // Login is checked before subscription, so a logged-out user reports "unlogin" whatever
        // the subscription state.
        if (!AppLib.getInstance().userMgr.isLogon()) return "unlogin"
        return if (GlobalSubscriptionManager.isSubscribed()) "paid" else "free"
    }

}
