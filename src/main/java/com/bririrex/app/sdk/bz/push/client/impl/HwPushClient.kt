/*
 * Push client backed by the Huawei HMS SDK. getPushId fetches a token for the app id in PushKey
 * with the scope "HCM" and returns it directly. initPush turns on push and only logs the
 * asynchronous outcome. isSupport, bindAlias and unBindAlias return true without calling the SDK.
 */
package com.bririrex.app.sdk.bz.push.client.impl

import android.content.Context
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.HmsMessaging
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.bririrex.app.sdk.bz.push.PushKey
import com.bririrex.app.sdk.bz.push.client.IPushClient
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.utils.VLog

class HwPushClient :IPushClient {
    override fun getPushId(context: Context?): String {
        // The token arrives as this call's return value rather than through a callback, so
        // getPushId does not return until the SDK answers.
        val token = HmsInstanceId.getInstance(context).getToken(PushKey.HW_APP_ID, "HCM")
        VLog.i(this.TAG_C, "token  $token")
        return token!!
    }

    override fun initPush(applicationContext: Context?) {
        //华为推送需要开启下
        HmsMessaging.getInstance(applicationContext).turnOnPush()
            .addOnCompleteListener(
                object : OnCompleteListener<Void> {
                    override fun onComplete(task: Task<Void>) {
                        if (task.isSuccessful) {
                            VLog.i(this.TAG_C, "turnOnPush Complete")
                        } else {
                            VLog.e(this.TAG_C, "turnOnPush failed: ret=" + task.exception)
                        }
                    }
                })
    }

    override fun bindAlias(context: Context?, bindName: String?): Boolean {
        return true
    }

    override fun isSupport(context: Context): Boolean {
        return true
    }

    override fun unBindAlias(context: Context?, bindName: String?): Boolean {
        return true
    }

}
