/*
 * Runs a finish countdown of finishCountDownSec seconds through TimeKtUtils.countDown. During the
 * last 15 ticks it passes a formatted message to the countdown callback, and on tick 0 it calls
 * the finish callback. start stores the context, callbacks and scope, then launches the job. When
 * the context is a LifecycleOwner, a single observer cancels the job on pause or destroy and
 * restarts it on resume.
 */
package com.bririrex.app.ui.util

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.beltetix.app.sdk.R
import kotlinx.coroutines.Job

/**
 * 类说明：结束倒计时辅助类
 */
class FinishCountDownHelper(private val finishCountDownSec: Int) {
    private val tag = FinishCountDownHelper::class.java.simpleName
    private var countDownJob: Job? = null
    /**
     * Each tick writes its count here, but every startInternal call resets it to the full
     * duration, so the remaining time does not carry over a pause.
     */
    private var remainingSec: Int = finishCountDownSec

    private var mContext: Context? = null
    private var mCountDownAction: ((String) -> Unit)? = null
    private var mFinishAction: (() -> Unit)? = null
    private var mLifecycleScope: LifecycleCoroutineScope? = null

    private var lifecycleObserver: LifecycleEventObserver? = null

    fun start(context: Context, countDownAction: (String) -> Unit, finishAction: () -> Unit, lifecycleScope: LifecycleCoroutineScope) {
        this.mContext = context
        this.mCountDownAction = countDownAction
        this.mFinishAction = finishAction
        this.mLifecycleScope = lifecycleScope

        startInternal()

        // The observer is built only on the first start. Later start calls reuse it and never
        // register a second one.
        if (lifecycleObserver == null) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> pause()
                    Lifecycle.Event.ON_RESUME -> resume()
                    Lifecycle.Event.ON_DESTROY -> pause()
                    else -> {}
                }
            }
            lifecycleObserver = observer
            if (context is LifecycleOwner) {
                context.lifecycle.addObserver(observer)
            }
        }
    }

    private fun startInternal() {
        // All four values come from start. If start has not run, resume reaches this method and
        // returns without launching anything.
        val context = mContext ?: return
        val countDownAction = mCountDownAction ?: return
        val finishAction = mFinishAction ?: return
        val lifecycleScope = mLifecycleScope ?: return

        // 每次进入重置倒计时
        remainingSec = finishCountDownSec
        if (remainingSec <= 0) {
            VLog.d(tag, "剩余时间小于等于 0，已结束或不合法，不作任何处理")
            return
        }

        // Cancelling the previous job first keeps two countdowns from driving the same callbacks.
        countDownJob?.cancel()
        countDownJob = TimeKtUtils.countDown(
            targetSec = remainingSec,
            onTick = { count ->
                this@FinishCountDownHelper.remainingSec = count
                if (count <= 15) {
                    val countDownInfo = StringBuilder()
                    // The first part of the message states the total duration, not the time left.
                    // For 90 seconds, minuteUnit is 1 and secondUnit is 30, and both are appended.
                    // For 60 seconds, only the minute part is added. The live count goes into the
                    // second format argument.
                    val minuteUnit = finishCountDownSec / 60
                    val secondUnit = finishCountDownSec % 60
                    if (minuteUnit > 0) {
                        countDownInfo.append(minuteUnit).append(context.getString(R.string.minute_unit))
                    }
                    if (secondUnit > 0) {
                        countDownInfo.append(secondUnit).append(context.getString(R.string.second_unit))
                    }
                    val contentStr = context.getString(com.bririrex.vcameraclient.R.string.remote_finish_count_down_format, countDownInfo.toString(), count.toString() + context.getString(R.string.second_unit))
                    countDownAction.invoke(contentStr)
                    if (count == 0) {
                        finishAction.invoke()
                    }
                }
            },
            onFinish = {},
            lifecycleScope = lifecycleScope
        )
    }

    private fun pause() {
        countDownJob?.cancel()
    }

    private fun resume() {
        // A job that is still running is left alone. Otherwise the countdown starts over from
        // finishCountDownSec.
        if (countDownJob?.isActive == true) return
        startInternal()
    }
}
