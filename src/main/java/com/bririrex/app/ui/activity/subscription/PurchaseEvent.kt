/*
 * The three possible purchase outcomes, which a when-expression can match exhaustively.
 */
package com.bririrex.app.ui.activity.subscription

sealed class PurchaseEvent {
    data class Success(val productId: String, val purchaseToken: String, val orderId: String) : PurchaseEvent()
    /**
     * A single shared instance with no data.
     */
    object Cancelled : PurchaseEvent()
    data class Error(val code: Int, val message: String) : PurchaseEvent()
}
