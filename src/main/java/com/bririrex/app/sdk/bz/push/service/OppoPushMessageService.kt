/*
 * Handles messages the same way as the other OPPO service but is built on the compatible callback
 * base class: base processing runs first, then the data message is logged under TAG_C.
 */
package com.bririrex.app.sdk.bz.push.service

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.utils.VLog

class OppoPushMessageService : CompatibleDataMessageCallbackService() {
    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
        VLog.v(TAG_C, "processMessage message $message")
    }
}
