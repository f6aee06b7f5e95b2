package com.bririrex.app.ui.util

import android.content.Context
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.router.CommonKtIntents

/**
 * Custom SIM cards carry their own top-up page (linkH5); it is opened in the app's web page.
 */
object CustomH5Utils {
    private const val TAG = "CustomH5Utils"

    @JvmStatic
    fun routeToCustomH5(context: Context, linkUrl: String?, category: Int) {
        VLog.v(TAG, "routeToCustomH5 category=$category url=$linkUrl")
        if (linkUrl.isNullOrBlank()) {
            // A card without a top-up link has nowhere to go.
            return
        }
        CommonKtIntents.toWeb(context, linkUrl)
    }
}
