/*
 * Xiaomi push receiver whose overrides pass each callback on to the base receiver. Command results
 * are also logged through VLog under TAG_C. None of its callbacks forwards a registration id to
 * VPushService, and message payloads are neither read nor stored.
 */
package com.bririrex.app.sdk.bz.push.receive

import android.content.Context
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.utils.VLog
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XMiMessageReceive : PushMessageReceiver() {
    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        super.onCommandResult(context, message)
        VLog.v(TAG_C, "onCommandResult is called. $message")
        // The safe call leaves command null when the message is null, so the check below is false
        // instead of throwing.
        val command = message?.command
        if (command == "register") {
            // the register result is not handled here
        }
    }

    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        super.onReceiveRegisterResult(context, message)
    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageClicked(context, message)
    }

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageArrived(context, message)
    }

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        super.onReceivePassThroughMessage(context, message)

    }
}
