/*
 * Honor push service that logs incoming data messages after the base handler runs. When a new push
 * token arrives, it logs the token and stores it as the push id on the VPushService singleton.
 */
package com.bririrex.app.sdk.bz.push.service

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.utils.VLog

class HonorMsgService : HonorMessageService() {
    override fun onMessageReceived(msg: HonorPushDataMsg?) {
        super.onMessageReceived(msg)
        VLog.v(TAG_C, "onMessageReceived $msg")
    }

    override fun onNewToken(pushToken: String?) {
        super.onNewToken(pushToken)
        VLog.v(TAG_C, "onNewToken $pushToken")
        VPushService.getInstance().setPushId(pushToken)
    }
}
