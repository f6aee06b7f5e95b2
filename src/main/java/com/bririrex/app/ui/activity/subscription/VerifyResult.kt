/*
 * Outcome of verifyPurchase: the server's verify response on success, or an error code and
 * message.
 */
package com.bririrex.app.ui.activity.subscription

import com.bririrex.app.ui.activity.subscription.bean.SubscriptionVerifyResponse

sealed class VerifyResult {
    data class Success(val data: SubscriptionVerifyResponse) : VerifyResult()
    data class Error(val code: Int, val message: String) : VerifyResult()
}
