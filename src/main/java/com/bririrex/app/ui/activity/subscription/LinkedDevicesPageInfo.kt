/*
 * Pairs a plan name with its device limit and current linked count; subscriptionId defaults to 0.
 */
package com.bririrex.app.ui.activity.subscription

data class LinkedDevicesPageInfo(
    val planName: String,
    val maxDevices: Int,
    val linkedDevices: Int,
    val subscriptionId: Long = 0L
)
