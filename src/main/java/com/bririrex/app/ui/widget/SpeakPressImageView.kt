/*
 * A hold-to-talk image view. On ACTION_DOWN it starts two coroutine countdowns. The first runs the
 * down actions and marks the view pressed once minPressDuration has passed. The second, while
 * still running, marks a release as too short. On ACTION_UP or ACTION_CANCEL it reports to
 * upAction only if the view reached the pressed state, and otherwise shows a too-short toast on
 * UP. It then cancels both jobs and clears the pressed state. Without microphone permission, a
 * touch only requests it and falls through to the default handling.
 */
package com.bririrex.app.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

import com.hjq.permissions.XXPermissions
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.PermissionInfo
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.vcameraclient.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * 按住说话功能控件
 */
class SpeakPressImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 日志 Tag
     */
    private val tag = this::class.java.simpleName

    /**
     * 点击控件时要做的逻辑
     */
    private var downAction: () -> Unit = {}

    /**
     * 点击控件时，紧接 downAction 之后要做的逻辑
     */
    private var downStartAction: () -> Unit = {}

    /**
     * 松开或移出控件时要做的逻辑
     *
     * @param Boolean 按压时长是否过短；true：过短；false：正常
     */
    private var upAction: (Boolean) -> Unit = {}

    /**
     * 触摸是否已结束（松开或取消）
     */
    private var isTouchCancelled: Boolean = false

    /**
     * 按下后延时触发 downAction 的协程
     */
    private var downPrepareJob: Job? = null

    /**
     * 用于判断松开时长短的协程
     */
    private var tooShortJob: Job? = null

    /**
     * 是否已获得麦克风权限
     */
    private var isPermissionGranted = XXPermissions.isGranted(context, PermissionInfo.Microphone.permissions)

    /**
     * Emits total down to 0, waiting tickMillis between values, so the last tick comes about total
     * × tickMillis ms after launch: with total 3 and 100 ms it emits 3, 2, 1, 0 over about 300 ms.
     * Each call creates a new MainScope unless one is passed. The returned Job is what callers
     * cancel to stop the countdown.
     */
    private fun countDown(
        total: Int,
        onTick: (Int) -> Unit,
        onFinish: (Throwable?) -> Unit,
        tickMillis: Long = 1000L,
        scope: CoroutineScope = MainScope()
    ) = flow {
        // 从 total 倒数到 0
        var i = total
        while (i >= 0) {
            emit(i)
            // 挂起 tick 毫秒
            if (i != 0) {
                // No wait follows 0, so the job completes right after the final tick.
                delay(tickMillis)
            }
            i -= 1
        }
    }.flowOn(Dispatchers.Default)
        .onCompletion {
            // The cause is null on a normal finish and the cancellation exception when the job is
            // cancelled.
            onFinish.invoke(it)
        }
        .onEach { onTick.invoke(it) }
        .flowOn(Dispatchers.Main)
        .launchIn(scope)

    /**
     * 防止出现 performClick() 警告
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action

        // 没有权限的情况下，点击控件则重申 RECORD_AUDIO 权限
        if (!isPermissionGranted) {
            if (action == MotionEvent.ACTION_DOWN) {
                PermissionUtils.requestAudioPermission(
                    context,
                    allGrantedAction = {
                        isPermissionGranted = true
                    },
                    notAllGrantedAction = {
                        VToast.makeLong(R.string.tips_microphone_fail_grant_permission)
                    }
                )
            }
            // No countdowns start until the permission callback sets isPermissionGranted, so every
            // event here goes to the default ImageView handling.
            return super.onTouchEvent(event)
        }

        when (action) {
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // This is set before the jobs are cancelled, so a final tick that is already
                // queued will not fire downAction.
                isTouchCancelled = true
                // 松开时，说明之前是按下状态才需要做事情
                if (this.isPressed) {
                    // A tooShortJob that is neither cancelled nor completed means the release came
                    // before tooShortDuration. With the default 1000 ms, a release at 600 ms gives
                    // true and one at 1200 ms gives false. A null job gives false.
                    val isTooShort = tooShortJob.let { it?.isCancelled == false && it.isCompleted.not() }
                    upAction.invoke(isTooShort)
                } else {
                    // Not pressed means downAction never fired because the finger lifted before
                    // minPressDuration. The toast is shown only on UP, not on CANCEL.
                    if (action == MotionEvent.ACTION_UP) {
                        VToast.makeLong(R.string.press_to_speaking_too_short)
                    }
                }
                // 取消按下准备协程
                downPrepareJob?.cancel()
                downPrepareJob = null
                // 取消 tooShortJob
                tooShortJob?.cancel()
                tooShortJob = null
                // 设置 UI 为松开状态
                this.isPressed = false
                return true
            }

            MotionEvent.ACTION_DOWN -> {
                isTouchCancelled = false
                // With the defaults, 300 / 100 gives 3 ticks, so the down actions fire about 300
                // ms after the press. A count of 0 starts no job, and the down actions would never
                // fire.
                val tickTotalCount = (minPressDuration / perTickMillis).toInt()
                if (tickTotalCount != 0) {
                    downPrepareJob = countDown(
                        total = tickTotalCount,
                        onTick = {
                            if (it == 0 && !isTouchCancelled) {
                                downAction()
                                downStartAction()

                                this.isPressed = true
                            }
                        },
                        onFinish = { },
                        tickMillis = perTickMillis
                    )
                }

                // With the defaults, 1000 / 100 gives 10 ticks, so any release within about 1
                // second is reported as too short.
                val tooShortTotalCount = (tooShortDuration / perTickMillis).toInt()
                if (tooShortTotalCount != 0) {
                    tooShortJob = countDown(
                        total = tooShortTotalCount,
                        onTick = { },
                        onFinish = { },
                        tickMillis = perTickMillis
                    )
                }

                // Returning true keeps the rest of the gesture, including UP and CANCEL, coming to
                // this view.
                return true
            }

            else -> {}
        }

        return super.onTouchEvent(event)
    }

    /**
     * 按下后，间隔多少 ms 才触发 downAction；单位：ms
     */
    private var minPressDuration = 300L

    /**
     * 判断按下按钮时间过短的判定时间；单位：ms
     */
    private var tooShortDuration = 1000L

    /**
     * 间隔时长，单位：ms
     */
    private val perTickMillis: Long = 100L

    /**
     * 设置点击控件时要做的逻辑
     *
     * @param downAction 要做的逻辑
     */
    fun setDownAction(downAction: () -> Unit) {
        this.downAction = downAction
    }

    /**
     * 设置点击控件时，紧接 downAction 之后要做的逻辑
     *
     * @param downStartAction 要做的逻辑
     */
    fun setDownStartAction(downStartAction: () -> Unit) {
        this.downStartAction = downStartAction
    }

    /**
     * 设置按下后间隔多少 ms 才触发 downAction
     *
     * @param minPressDuration 按下多久后执行下一步逻辑；单位：毫秒
     */
    fun setMinPressDuration(minPressDuration: Long) {
        // Invalid values are logged and ignored, so the previous duration stays in effect.
        if (minPressDuration <= 0) {
            VLog.e(tag, "设置的最小按压时间不能小于等于 0")
            return
        }
        // The value must be a multiple of perTickMillis so the tick count is exact: 250 is
        // rejected, while 400 is accepted and gives 4 ticks.
        if (minPressDuration % perTickMillis != 0L) {
            VLog.e(tag, "设置的最小按压时间不能被 $perTickMillis 整除")
            return
        }
        this.minPressDuration = minPressDuration
    }

    /**
     * 设置松开或移动出按钮时要做的事情
     *
     * @param upAction 要做的逻辑
     */
    fun setUpAction(upAction: (Boolean) -> Unit) {
        this.upAction = upAction
    }
}
