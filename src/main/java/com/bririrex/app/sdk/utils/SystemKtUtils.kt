/*
 * Offers process and device helpers that read the application context from AppLib: leaving the app
 * through the home screen followed by a delayed process kill, relaunching the launcher activity,
 * choosing a localized SDK app name, shortening the version string and returning a device
 * identifier. Each method calls AppLib.getInstance() when it runs, so AppLib must be set up before
 * any of them is used. getAndroidId falls back to a generated id that it stores in VParams, so
 * later calls reuse it.
 */
package com.bririrex.app.sdk.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import com.hjq.language.MultiLanguages
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.beltetix.app.sdk.R
import java.util.UUID
import kotlin.jvm.JvmStatic
import kotlin.system.exitProcess

object SystemKtUtils {

    private const val TAG = "SystemUtils"

    @JvmStatic
    fun exit(activity: Activity? = null) {
        // runCatching swallows any exception; if startActivity throws, the delayed kill is never
        // scheduled.
        runCatching {
            // 关闭当前activity栈和根activity
            activity?.finishAffinity()
            val context = AppLib.getInstance().appContext
            // 返回主页面
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            // NEW_TASK is needed because the intent is started from the application context rather
            // than an activity.
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(startMain)

            // The 500 ms delay lets the home intent be handled before the process is killed.
            Handler(Looper.getMainLooper()).postDelayed({
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }, 500 /* delay in milliseconds */)
        }
    }

    /**
     * 获取 SDK APP的名称
     */
    @JvmStatic
    fun getSdkAppName(): String {
        val localContext: Context = AppLib.getInstance().appContext
        // Only the system locale's language code is checked, so every zh variant gets the cn
        // string.
        return if (MultiLanguages.getSystemLanguage(localContext).language == "zh") {
            localContext.getString(R.string.sdk_app_name_cn)
        } else {
            localContext.getString(R.string.sdk_app_name_en)
        }
    }

    @JvmStatic
    fun getShortVersionName(): String {
        val appVer = AppLib.getInstance().appVer!!
        // 按点分割
        val parts = appVer.split('.')
        if (parts.size >= 3) {
            // 如果部分数量不少于3，只取前3个元素并重新组合成字符串
            return parts.take(3).joinToString(".")
        }

        return appVer
    }

    /**
     * Joins the current millis and a random UUID, so each call yields a new string.
     */
    private fun getUniqueIdentification(): String = StringBuilder()
        .append(System.currentTimeMillis())
        .append(UUID.randomUUID())
        .toString()

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        val aid: String? = Settings.Secure.getString(
            AppLib.getInstance().appContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        var endAid = aid

        if (endAid.isNullOrEmpty() || endAid.length < 3
        ) {
            // A new id is built even when one is already saved; the saved value wins, and only the
            // first fallback call stores the new one.
            endAid = getUniqueIdentification()
            VLog.d(TAG, "imei is null or empty || imei.length() < 3 imei = $endAid")
            val savedAid: String? = VParams.getParamString("android_id_tagstring", "")
            if (!savedAid.isNullOrEmpty()) {
                endAid = savedAid
            } else {
                VParams.putParamString("android_id_tagstring", endAid)
            }
        }
        return endAid
    }

    @JvmStatic
    fun restart(context: Context) {
        // 获取应用的启动Intent
        val startActivity = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // CLEAR_TASK together with NEW_TASK replaces the existing task with a fresh launcher
        // activity.
        startActivity?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(startActivity)
        // Ends the current process straight after the launch request.
        exitProcess(0)
    }
}
