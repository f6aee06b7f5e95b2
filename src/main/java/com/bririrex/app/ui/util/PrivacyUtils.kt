/*
 * Decides whether the user must accept the privacy policy and then runs one of two callbacks. The
 * stored agreed-version integer drives it: zero sends the user down a legacy path that reads an
 * older boolean flag, while any other value is compared with the server's current version, fetched
 * on the IO dispatcher. Agreeing stores a version through handleAgree and then calls agreeAction
 * on Main, while disagreeing calls notAgreeAction and stores nothing. The version query returns -1
 * on any failure, and -1 is never stored.
 */
package com.bririrex.app.ui.util

import android.content.Context
import android.util.Log
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.VSDK
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.sdk.transport.impl.http.HttpRequest
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.util.span.SpanKtUtils
import com.bririrex.vcameraclient.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object PrivacyUtils {
    private const val TAG = "PrivacyUtils"

    @JvmStatic
    fun judgeShowPrivacy(
        context: Context, agreeAction: () -> Unit, notAgreeAction: () -> Unit
    ) {
        // The default of 0 means no version has been stored yet. handleAgree is the only writer of
        // this key shown here.
        val privacyVersion = VParams.getParam("app_privacy_policy_version_tagint", 0) as Int
        if (privacyVersion == 0) {
            //读取一下是之前是否同意,(兼容老版本)
            val agreePrivacyOld =
                VParams.getParam("app_privacy_policy_is_agree_tagboolean", false) as Boolean
            if (agreePrivacyOld) {
                Log.v(TAG, "agreeVersion = 0，且已经同意过旧版本，展示有新版本隐私政策弹窗")
                // The version is passed as null, so handleAgree asks the server for the current
                // version only after the user agrees.
                showPrivacyNewVersion(context, null, agreeAction, notAgreeAction)
            } else {
                Log.v(TAG, "agreeVersion = 0，且未同意过旧版本，直接弹出政策同意弹窗")
                val string = context.getString(R.string.privacy_policy_dialog_content)
                val spannableString =
                    SpanKtUtils.getServicePrivacySpan(context, string)
                // This is a first-time consent dialog. Its agree path also passes null, so the
                // server is queried at that point.
                XPopupCommonUtils.showConfirm(context,
                    context.getString(R.string.violation_car_user_info_pay_title_tip),
                    spannableString,
                    context.getString(R.string.agree),
                    context.getString(R.string.disagree),
                    { handleAgree(null, agreeAction) },
                    {
                        Log.v(TAG, "agreeVersion = 0，且未同意过旧版本隐私政策，不同意当前版本")
                        notAgreeAction.invoke()
                    })
            }

        } else {
            judgePrivacyNewVersion(context, privacyVersion, agreeAction, notAgreeAction)
        }
    }

    private fun judgePrivacyNewVersion(
        context: Context, agreeVersion: Int, agreeAction: () -> Unit, notAgreeAction: () -> Unit
    ) {
        // The query runs off the main thread. Each branch switches to Main before running a
        // callback or showing a dialog.
        MainScope().launch(Dispatchers.IO) {
            val newVersion = queryPrivacyVersion()
            // A result of -1 covers no network, a non-200 reply, a reply without "error_info", and
            // any thrown error. Each counts as already agreed, and agreeAction runs here on Main.
            if (newVersion == -1) {
                //新版本为-1，或是无网络导致的都默认是同意了当前的逻辑
                withContext(Dispatchers.Main) { agreeAction.invoke() }
            } else {
                withContext(Dispatchers.Main) {
                    // For example, with agreeVersion 3, a newVersion of 4 shows the dialog, while
                    // 3 or 2 runs agreeAction directly.
                    if (newVersion > agreeVersion) {
                        Log.v(
                            TAG,
                            "隐私政策版本对比，agreeVersion = $agreeVersion，newVersion = $newVersion，同意版本小于最新版本，展示有新版本隐私政策弹窗"
                        )
                        showPrivacyNewVersion(context, newVersion, agreeAction, notAgreeAction)
                    } else {
                        Log.v(
                            TAG,
                            "隐私政策版本对比，agreeVersion = $agreeVersion，同意版本大于等于最新版本，就是已经同意了，直接执行同意了的逻辑"
                        )
                        agreeAction.invoke() //同意版本大于等于新版本，就是已经同意了，直接执行同意了的逻辑
                    }
                }
            }
        }
    }


    /**
     * newVersion may be null (legacy path) or the version already fetched. Passing it on avoids a
     * second query when the user agrees.
     */
    fun showPrivacyNewVersion(
        context: Context, newVersion: Int?, agreeAction: () -> Unit, notAgreeAction: () -> Unit
    ) {
        val string = context.getString(R.string.privacy_policy_new_version_dialog_content)
        val spannableString = SpanKtUtils.getServicePrivacySpan(context, string)

        XPopupCommonUtils.showConfirm(context,
            context.getString(R.string.privacy_policy_new_version_dialog_title),
            spannableString,
            context.getString(R.string.agree),
            context.getString(R.string.disagree),
            { handleAgree(newVersion, agreeAction) },
            {
                notAgreeAction.invoke()
                Log.v(TAG, "不同意隐私政策")
            })
    }

    /**
     * Writes the agreed version and then hands control to agreeAction on Main, whatever the
     * outcome of the write.
     */
    private fun handleAgree(newVersion: Int?, agreeAction: () -> Unit) {
        MainScope().launch(Dispatchers.IO) {
            // A null version triggers a fresh query, which can itself return -1.
            val targetNewVersion = if (newVersion == null) queryPrivacyVersion() else newVersion
            // Nothing is stored on -1, so the same check and dialog come up again on the next call
            // to judgeShowPrivacy.
            if (targetNewVersion == -1) {
                Log.v(TAG, "同意隐私政策，targetNewVersion 取到 -1 表示有错误，无法取得最新版本，不作任何记录")
            } else {
                VParams.putParam("app_privacy_policy_version_tagint", targetNewVersion)
                Log.v(TAG, "同意隐私政策，记录 targetNewVersion = $targetNewVersion")
            }
            // agreeAction always runs 500 ms after the store attempt, even when nothing was
            // stored.
            delay(500)
            withContext(Dispatchers.Main) { agreeAction.invoke() }
        }
    }

    /**
     * Every failure path returns -1, and callers treat -1 as "unknown". The request is made
     * inline, and the callers shown run this on Dispatchers.IO.
     */
    suspend fun queryPrivacyVersion(): Int {
        val appContext = AppLib.getInstance().appContext
        if (!NetworkKtUtils.isNetworkAvailable(appContext)) return -1
        try {
            val httpRequest: HttpRequest =
                HttpRequest.get(VSDK.SERVER_API_PRE_RELEASE_HTTPS + "/account/api/v3/account/termVersion")
            httpRequest.contentType("application/json")
            val code = httpRequest.code()
            val body = httpRequest.body()
            return if (code == 200) {
                // The version is read from the "version" field inside the "error_info" object. If
                // that key is missing, optInt gives 0 rather than -1.
                val jsonObject = JSONObject(body).optJSONObject("error_info")
                val version = jsonObject?.optInt("version") ?: -1
                Log.v(TAG, "查询隐私政策版本，version = $version")
                version
            } else {
                -1
            }
        } catch (e: Throwable) {
            // A body that is not valid JSON also ends up here, and the method falls through to
            // return -1.
            Log.e(TAG, "查询隐私政策版本出错，message = ${e.message}")
        }
        return -1
    }
}
