/*
 * Wraps the vivo push SDK behind IPushClient and turns its callback-based calls into blocking
 * ones. getPushId, bindAlias and unBindAlias each start an SDK call and wait on a one-count
 * CountDownLatch for at most 5 seconds. They then return whatever the callback wrote into a local
 * result. A callback that never arrives leaves the default result: an empty id or false.
 */
package com.bririrex.app.sdk.bz.push.client.impl

import android.content.Context
import com.vivo.push.IPushActionListener
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener
import com.vivo.push.util.VivoPushException
import com.bririrex.app.sdk.bz.push.client.IPushClient
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.utils.VLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ViVoPushClient : IPushClient {
    override fun initPush(applicationContext: Context?) {
        // Privacy agreement is set to true before initialize. Only VivoPushException is caught and
        // logged; any other exception reaches the caller.
        try {
            val config: PushConfig = com.vivo.push.PushConfig.Builder()
                .agreePrivacyStatement(true)
                .build()
            com.vivo.push.PushClient.getInstance(applicationContext).initialize(config)
        } catch (e: VivoPushException) {
            VLog.i(TAG_C, "VivoPushException $e")
            e.printStackTrace()
        }
    }


    override fun getPushId(context: Context?): String {
        // Every path in the callback counts down exactly once, so await returns early whenever the
        // SDK answers.
        var countDownLatch = CountDownLatch(1)
        var ref = ""
        com.vivo.push.PushClient.getInstance(context).turnOnPush {
            VLog.i(TAG_C, "onStateChanged $it")
            // only states 0 and 1002 go on to query the reg id
            if (it == 0 || it == 1002) {
                try {
                    com.vivo.push.PushClient.getInstance(context).getRegId(object : IPushQueryActionListener {
                        override fun onFail(errerCode: Int) {
                            VLog.i(TAG_C, "getRegId onFail $errerCode")
                            countDownLatch.countDown()
                        }

                        override fun onSuccess(regid: String?) {
                            VLog.i(TAG_C, "getRegId onSuccess $regid")
                            // A null reg id is stored as an empty string.
                            ref = regid ?: ""
                            countDownLatch.countDown()
                        }

                    })
                } catch (e: Exception) {
                    // If getRegId throws, the latch is still released, so the caller is not held
                    // for the full timeout.
                    countDownLatch.countDown()
                    VLog.i(TAG_C, "$e")
                }
            } else {
                countDownLatch.countDown()
            }
        }
        // The result does not depend on whether await timed out: after 5 seconds with no answer,
        // ref is still empty and is returned.
        countDownLatch.await(5, TimeUnit.SECONDS)
        return ref
    }

    override fun bindAlias(context: Context?, bindName: String?): Boolean {
        var countDownLatch = CountDownLatch(1)
        var ref = false
        com.vivo.push.PushClient.getInstance(context).bindAlias(bindName, object : IPushActionListener {
            override fun onStateChanged(status: Int) {
                VLog.i(TAG_C, "onStateChanged $status")
                // Only status 0 counts as success; any other status, or no callback within 5
                // seconds, returns false.
                if (status == 0) {
                    ref = true
                }
                countDownLatch.countDown()
            }

        })
        countDownLatch.await(5, TimeUnit.SECONDS)
        return ref
    }

    override fun unBindAlias(context: Context?, bindName: String?): Boolean {
        var countDownLatch = CountDownLatch(1)
        var ref = false
        // Same blocking pattern as bindAlias, with status 0 as the only success.
        com.vivo.push.PushClient.getInstance(context).unBindAlias(bindName, object : IPushActionListener {
            override fun onStateChanged(status: Int) {
                VLog.i(TAG_C, "onStateChanged $status")
                if (status == 0) {
                    ref = true
                }
                countDownLatch.countDown()
            }

        })
        countDownLatch.await(5, TimeUnit.SECONDS)
        return ref
    }

    override fun isSupport(context: Context?): Boolean {
        // Reads the SDK's own support check directly, without waiting.
        return com.vivo.push.PushClient.getInstance(context).isSupport
    }
}
