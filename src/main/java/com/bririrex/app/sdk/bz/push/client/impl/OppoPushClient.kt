/*
 * Push client backed by the Heytap push SDK. initPush initialises the SDK and starts registration
 * on an IO coroutine. The registration callback sets isInit; on a successful registration it also
 * stores the register ID in VParams, triggers the user manager's feedback statistics submission
 * and may ask to enable the app's notification switch. getPushId reads the register ID from the
 * SDK only once isInit is set, and isSupport forwards to the SDK's support check.
 */
package com.bririrex.app.sdk.bz.push.client.impl

import android.content.Context
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.push.PushKey
import com.bririrex.app.sdk.bz.push.client.IPushClient
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.sdk.utils.StringUtils
import com.bririrex.app.sdk.utils.VLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class OppoPushClient :IPushClient {
    /**
     * Written from the registration callback and read by getPushId. It becomes true on any
     * onRegister call, whatever the response code.
     */
    var isInit=false;
    override fun getPushId(context: Context?): String {

        // Before any onRegister callback has arrived, this returns an empty string without asking
        // the SDK.
        return if (isInit){
            HeytapPushManager.getRegisterID()
        }else{
            ""
        }
    }

    override fun initPush(applicationContext: Context?) {
        HeytapPushManager.init(applicationContext, true);

        VLog.i(this.TAG_C," isSupportPush: " +HeytapPushManager.isSupportPush(applicationContext))

        // A new MainScope is created on each initPush call, and the work runs on Dispatchers.IO;
        // withTimeout cancels the block if it runs past 5000 ms.
        MainScope().launch(Dispatchers.IO) {
            withTimeout(5000){
                HeytapPushManager.register(applicationContext,
                    PushKey.OPPO_APP_KEY,
                    PushKey.OPPO_APP_SECRET, object : ICallBackResultService{
                        override fun onRegister(responseCode: Int, registerID: String?, packageName: String?, miniPackageName: String?) {
                            VLog.v(this.TAG_C,"onRegister responseCode $responseCode registerID $registerID packageName $packageName miniPackageName $miniPackageName")
                            isInit=true
                            // Success needs both responseCode 0 and a non-empty registerID. For
                            // example, code 0 with a null ID skips storing the ID and skips the
                            // statistics submission.
                            if(responseCode==0&& !StringUtils.isEmpty(registerID)){
                                VParams.putParam("new2_app_push_id_tagstring",registerID)
                                AppLib.getInstance(). userMgr.submitFeedbackStatistics()

                                HeytapPushManager.getAppNotificationSwitch{switchCode,appSwitch->
                                    VLog.v(this.TAG_C,"getAppNotificationSwitch responseCode $switchCode appSwitch $appSwitch")
                                    // Enabling is requested only when switchCode is 0 and
                                    // appSwitch is 2; any other pair of values is only logged.
                                    if(switchCode==0&&appSwitch==2){
                                        HeytapPushManager.enableAppNotificationSwitch{enableResult->
                                            VLog.i(this.TAG_C,"enableAppNotificationSwitch $enableResult")
                                        }
                                    }
                                }


                            }
                        }

                        // The remaining callbacks only log their arguments and change no state.
                        override fun onUnRegister(responseCode: Int, packageName: String?, miniPackageName: String?) {
                            VLog.v(this.TAG_C,"onUnRegister responseCode $responseCode packageName $packageName miniPackageName $miniPackageName")
                        }

                        override fun onSetPushTime(code: Int, result: String?) {
                            VLog.v(this.TAG_C,"onSetPushTime p0 $code p1 $result")
                        }

                        override fun onError(errorCode: Int, message: String?, packageName: String?, miniProgramPkg: String?) {
                            VLog.v(this.TAG_C,"onError errorCode $errorCode message $message packageName $packageName minProgramPkg $miniProgramPkg")

                        }

                        override fun onGetPushStatus(responseCode: Int, status: Int) {
                            VLog.v(this.TAG_C,"onGetPushStatus responseCode $responseCode status $status")
                        }

                        override fun onGetNotificationStatus(responseCode: Int, status: Int) {
                            VLog.v(this.TAG_C,"onGetNotificationStatus responseCode $responseCode status $status")
                        }

                    })

            }

       }
    }

    /**
     * Alias binding makes no SDK call and always reports success.
     */
    override fun bindAlias(context: Context?, bindName: String?): Boolean {
        return true
    }

    override fun isSupport(context: Context?): Boolean {
        return HeytapPushManager.isSupportPush(context)
    }

    override fun unBindAlias(context: Context?, bindName: String?): Boolean {
        return true
    }


}
