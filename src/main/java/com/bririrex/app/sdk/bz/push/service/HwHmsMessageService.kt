/*
 * Huawei HMS service that lets the base class handle each event and then logs it. It records every
 * refreshed token as the push id on the VPushService singleton, and message payloads are only
 * logged.
 */
package com.bririrex.app.sdk.bz.push.service

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.utils.VLog

/**
 * 在onNewToken里面返回token
 */
class HwHmsMessageService : HmsMessageService(){
    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        VLog.v(TAG_C, "onMessageReceived $message")
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        VLog.v(TAG_C, "have received refresh token $token")
        VPushService.getInstance().setPushId(token)
    }
}
