/*
 * Immutable pair of integer type and value, both required at construction.
 */
package com.bririrex.app.sdk.device.bean

data class NotifyData(
    val type: Int,
    val value: Int
)
