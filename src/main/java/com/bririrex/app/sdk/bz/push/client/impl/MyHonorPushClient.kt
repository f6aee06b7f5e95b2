/*
 * Push client backed by the Honor push SDK. getPushId turns the SDK's callback-based token request
 * into a blocking call using a latch. initPush initialises the SDK and logs whether it is
 * supported; when the notification center reports closed, it asks to turn it on. isSupport
 * delegates to the SDK's support check, while the alias methods return true without any SDK call.
 */
package com.bririrex.app.sdk.bz.push.client.impl

import android.content.Context
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.bririrex.app.sdk.bz.push.client.IPushClient
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.utils.VLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class MyHonorPushClient :IPushClient {
    override fun getPushId(context: Context?): String {
        // Stays empty unless onSuccess runs before the wait ends, so callers get an empty string
        // on failure or after a timeout.
        var pushId=""

        // A count of one means either callback releases the waiting thread.
        val countDownLatch=CountDownLatch(1)
        HonorPushClient.getInstance()
            .getPushToken(object : HonorPushCallback<String> {
                override fun onSuccess(pushToken: String) {
                    VLog.v(
                        this.TAG_C,
                        "onSuccess " + pushToken
                    )
                    pushId = pushToken
                    countDownLatch.countDown()
                }

                override fun onFailure(errorCode: Int, errorStr: String?) {
                    VLog.v(
                        this.TAG_C,
                        "onFailure errorCode: " + errorCode + "  errorStr: " + errorStr
                    )
                    countDownLatch.countDown()
                }
            })
        // Waits at most 5 seconds, and the boolean result is ignored. A timeout therefore falls
        // through and returns whatever pushId holds: if the SDK never calls back, the method
        // returns an empty string after 5 seconds.
        countDownLatch.await(5, TimeUnit.SECONDS)
        VLog.i(this.TAG_C, "onSuccess pushId " + pushId)
        return pushId
    }

    override fun initPush(applicationContext: Context?) {
        HonorPushClient.getInstance()
            .init(applicationContext, true)

        VLog.i(
            this.TAG_C,
            " checkSupportHonorPush "
                    + HonorPushClient.getInstance()
                .checkSupportHonorPush(applicationContext)
        )

        HonorPushClient.getInstance()
            .getNotificationCenterStatus(object : HonorPushCallback<Boolean> {
                override fun onSuccess(isOpen: Boolean) {
                    VLog.v(
                        this.TAG_C,
                        "getNotificationCenterStatus： $isOpen"
                    )
                    // Only a closed notification center triggers turnOnNotificationCenter, and
                    // both of that call's outcomes are only logged.
                    if (!isOpen) {
                        //调用开启接口
                        HonorPushClient.getInstance().turnOnNotificationCenter(object : HonorPushCallback<Void> {
                            override fun onSuccess(result: Void?) {
                                VLog.i(
                                    this.TAG_C,
                                    "turnOnNotificationCenter success"
                                )
                            }

                            override fun onFailure(errorCode: Int, errorString: String) {
                                VLog.i(
                                    this.TAG_C,
                                    "turnOnNotificationCenter fail"
                                )
                            }
                        })

                    }
                }

                // A failed status query is only logged; nothing is retried and the notification
                // center is left as it is.
                override fun onFailure(errorCode: Int, errorString: String) {
                    VLog.v(
                        this.TAG_C,
                        "onFailure： errorCode $errorCode  errorString $errorString"
                    )
                }
            })

    }

    /**
     * Uses the same SDK check that initPush logs.
     */
    override fun isSupport(context: Context): Boolean {

        return HonorPushClient.getInstance()
            .checkSupportHonorPush(context)
    }

    override fun bindAlias(context: Context?, bindName: String?): Boolean {
        return true
    }

    override fun unBindAlias(context: Context?, bindName: String?): Boolean {
        return true
    }


}
