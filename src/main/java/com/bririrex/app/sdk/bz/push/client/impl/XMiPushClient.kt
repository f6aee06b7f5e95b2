/*
 * Adapts MiPushClient's static calls to IPushClient without waiting on any result.
 */
package com.bririrex.app.sdk.bz.push.client.impl

import android.content.Context
import android.util.Log
import com.bririrex.app.sdk.bz.push.client.IPushClient
import com.bririrex.app.sdk.expand.TAG_C
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient

class XMiPushClient : IPushClient {
    /**
     * Returns the reg id the SDK currently holds; nothing is awaited.
     */
    override fun getPushId(context: Context?): String = MiPushClient.getRegId(context)

    override fun bindAlias(context: Context?, bindName: String?): Boolean {
        // The third argument is passed as null, and true is returned right after the request,
        // whatever the SDK later reports.
        MiPushClient.setAlias(context,bindName,null)
        return true
    }

    override fun unBindAlias(context: Context?, bindName: String?): Boolean {
        MiPushClient.unsetAlias(context,bindName,null)
        return true
    }

    override fun isSupport(context: Context?):Boolean{
        // Always claims support, with no device check.
        return true
    }

    override fun initPush(applicationContext: Context?) {
        MiPushClient.registerPush(applicationContext,"YOUR_MIPUSH_APP_ID","YOUR_MIPUSH_APP_KEY")
        // Sends the SDK's log output to Log.d under TAG_C. setTag is ignored, so the tag stays
        // TAG_C.
        Logger.setLogger(applicationContext, object : LoggerInterface {
            override fun setTag(tag: String) {
            }

            override fun log(content: String, t: Throwable) {
                Log.d(TAG_C, content, t)
            }

            override fun log(content: String) {
                Log.d(TAG_C, content)
            }
        })

    }
}
