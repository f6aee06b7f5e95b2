/*
 * Result of a subscription status request: a response or a coded error.
 */
package com.bririrex.app.ui.activity.subscription

import com.bririrex.app.ui.activity.subscription.bean.SubscriptionStatusResponse

sealed class StatusResult {
    /**
     * A success can still carry null data.
     */
    data class Success(val data: SubscriptionStatusResponse?) : StatusResult()
    data class Error(val code: Int, val message: String) : StatusResult()
}
