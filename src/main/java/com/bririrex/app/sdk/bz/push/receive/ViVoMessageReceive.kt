/*
 * Receives vivo push callbacks and lets the base receiver handle each one first, then logs it
 * through VLog under TAG_C. Only the registration id callback reaches the rest of the SDK, by
 * handing the id to the VPushService singleton as the push id. Message payloads are logged here
 * but not parsed or stored.
 */
package com.bririrex.app.sdk.bz.push.receive

import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import com.bririrex.app.sdk.bz.push.service.VPushService
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.utils.VLog

class ViVoMessageReceive : OpenClientPushMessageReceiver() {

    override fun onForegroundMessageArrived(msg: UPSNotificationMessage?) {
        super.onForegroundMessageArrived(msg)
        VLog.v(TAG_C, "onForegroundMessageArrived $msg")
    }

    override fun onNotificationMessageClicked(context: Context?, msg: UPSNotificationMessage?) {
        super.onNotificationMessageClicked(context, msg)
        VLog.v(TAG_C, "onNotificationMessageClicked $msg")
    }

    override fun onReceiveRegId(context: Context?, regId: String?) {
        super.onReceiveRegId(context, regId)
        VLog.v(TAG_C, "onReceiveRegId $regId")
        // A null regId is passed on unchanged, and how it is treated is up to setPushId.
        VPushService.getInstance().setPushId(regId)
    }

    override fun onTransmissionMessage(context: Context?, unvarnishedMessage: UnvarnishedMessage?) {
        super.onTransmissionMessage(context, unvarnishedMessage)
        VLog.v(TAG_C, "onTransmissionMessage $unvarnishedMessage")
    }

    override fun onTransmissionMessageExpired(endMsg: UnvarnishedMessage?) {
        super.onTransmissionMessageExpired(endMsg)
        VLog.v(TAG_C, "onTransmissionMessageExpired $endMsg")
    }

    override fun peekService(myContext: Context?, service: Intent?): IBinder {
        // Returns the base receiver's binder as it is.
        val binder = super.peekService(myContext, service)
        return binder
    }
}
