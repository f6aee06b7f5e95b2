/*
 * Represents a bind outcome: the response on success, or an error code and message.
 */
package com.bririrex.app.ui.activity.subscription

import com.bririrex.app.ui.activity.subscription.bean.SubscriptionBindResponse

sealed class BindResult {
    data class Success(val data: SubscriptionBindResponse) : BindResult()
    data class Error(val code: Int, val message: String) : BindResult()
}
