/*
 * OPPO data-message callback service that runs the base processing and then logs the message under
 * TAG_C, with nothing parsed or forwarded.
 */
package com.bririrex.app.sdk.bz.push.service

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.utils.VLog

class OppoAppPushMessageService : DataMessageCallbackService() {
    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
        VLog.v(TAG_C, "processMessage message $message")
    }
}
