/*
 * One payment history entry; isRefunded is the only non-string field and defaults to false.
 */
package com.bririrex.app.ui.activity.subscription

data class HistoryItem(
    val paidDate: String,
    val planName: String,
    val price: String,
    val orderType: String,
    val isRefunded: Boolean = false,
    val platform: String
)
