/*
 * Outcome of unbindDevice: the server's response on success, or an error code and message.
 */
package com.bririrex.app.ui.activity.subscription

import com.bririrex.app.ui.activity.subscription.bean.SubscriptionUnbindResponse

sealed class UnbindResult {
    data class Success(val data: SubscriptionUnbindResponse) : UnbindResult()
    data class Error(val code: Int, val message: String) : UnbindResult()
}
