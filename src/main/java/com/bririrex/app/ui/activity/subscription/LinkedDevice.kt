/*
 * A bound device; only name and ID are required, while bindTime and model have defaults.
 */
package com.bririrex.app.ui.activity.subscription

data class LinkedDevice(
    val deviceName: String,
    val deviceId: String,
    val bindTime: Long = 0L,
    val model: String = ""
)
