/*
 * Wraps a list of history records that defaults to null, so a missing list is distinct from an
 * empty one.
 */
package com.bririrex.app.ui.activity.subscription.bean

data class SubscriptionHistoryResponse(
    val records: List<HistoryRecord>? = null
) {
    /**
     * Each record's numeric fields are Long values that default to zero, and its text fields
     * default to empty strings.
     */
    data class HistoryRecord(
        val orderType: String = "",
        val planCode: String = "",
        val planName: String = "",
        val platform: String = "",
        val purchaseTime: Long = 0,
        val periodStart: Long = 0,
        val periodEnd: Long = 0,
        val price: Long = 0,
        val currency: String = "",
        val transactionId: String = ""
    )
}
