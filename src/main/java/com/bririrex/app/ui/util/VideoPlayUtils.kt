/*
 * Sorts player error codes, which are read from a Bundle's "errorCode" int, into two ranges. Codes
 * in [2000, 3000) are source IO errors, and codes in [4000, 6000) mean insufficient performance.
 * handleUnSupportBundle checks its inputs, reads the code through getPlayerErrorCode and runs the
 * performance callback for the second range. handleInsufficientPerformance shows a single-button
 * confirm dialog, which callers can use as that callback.
 */
package com.bririrex.app.ui.util

import android.content.Context
import android.os.Bundle
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.beltetix.app.sdk.R as SdkR
import com.bririrex.vcameraclient.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * @Description: 视频播放工具类
 */
object VideoPlayUtils {
    private const val tag: String = "VideoPlayUtils"

    // errorCode 在 [2000, 3000) 区间为取流 IO 错误
    private const val ERROR_CODE_IO_START = 2000
    private const val ERROR_CODE_IO_END = 3000

    @JvmStatic
    fun isSourceIoError(errorCode: Int): Boolean {
        // The upper bound is excluded, so 2999 returns true and 3000 returns false.
        return errorCode in ERROR_CODE_IO_START until ERROR_CODE_IO_END
    }

    @JvmStatic
    @JvmOverloads
    fun handleInsufficientPerformance(context: Context?, iKnowAction: () -> Unit = {}) {
        // With a null context, no dialog is shown and iKnowAction never runs.
        context ?: return
        // Runs on the main dispatcher, so string lookup and the popup happen on the UI thread
        // whatever thread the caller is on.
        MainScope().launch(Dispatchers.Main) {
            val string1 = context.getString(R.string.insufficient_performance_title)
            val string2 = context.getString(R.string.insufficient_performance_tips)
            val string3 = context.getString(SdkR.string.common_i_know)
            XPopupCommonUtils.showSingleConfirm(
                context, string1, string2, string3, iKnowAction,
                isDismissOnTouchOutside = false
            )
        }
    }

    /**
     * 处理不支持的播放 Bundle，errorCode 在 [4000, 6000) 区间时回调性能不足
     */
    @JvmStatic
    @JvmOverloads
    fun handleUnSupportBundle(context: Context?, any: Any?, isInsufficientPerformanceAction: () -> Unit = {}) {
        if (context == null) {// 参数无效，直接 return
            VLog.d(tag, "handleUnSupportBundle 传入的 Context 为空，请检查")
            return
        }
        if (any == null || any !is Bundle) {
            VLog.d(tag, "handleUnSupportBundle 传入的 any 为 $any，为空或者不为 Bundle，请检查")
            return
        }

        val errorCode = getPlayerErrorCode(any)
        VLog.d(tag, "从 Bundle 中读取到的 errorCode 为 $errorCode")
        // The inclusive range 4000..5999 equals [4000, 6000). 5999 runs the callback, while 6000
        // and every other code are only logged.
        when (errorCode) {
            in 4000..5999 -> {
                isInsufficientPerformanceAction()
            }

            else -> Unit
        }
    }

    @JvmStatic
    fun getPlayerErrorCode(any: Any?): Int {
        // Both a non-Bundle value and a missing key give 0, which lies in neither range.
        if (any !is Bundle)
            return 0
        return any.getInt("errorCode", 0)
    }
}
