/*
 * Sends a periodic heartbeat to the camera manager from a coroutine and reports when it keeps
 * failing. start resets the counters, cancels any earlier job and launches a flow that emits the
 * action on every third one-second tick, so the first heartbeat goes out at once and later ones
 * follow about every 3 seconds. A success clears failureCount and records that the device has
 * answered. Once one success has been seen, three failures in a row call the callback and stop the
 * heartbeat. stop, or cancelling the caller's scope, ends the job and drops the callback.
 */
package com.bririrex.app.sdk.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class RemoteLiveHeartbeatManager {

    companion object {
        private const val TAG = "RemoteLiveHeartbeatManager"
        // 最大心跳失败次数 (每 3000ms 发送一次，3 次即 9 秒)
        private const val MAX_HEARTBEAT_FAILURES = 3
    }

    /**
     * Handle of the running heartbeat collection; start replaces it and stop cancels it.
     */
    private var liveKeepJob: Job? = null

    private var callback: RemoteHeartbeatCallback? = null

    /**
     * Failures since the last success; it is reset only by start or by a successful heartbeat.
     */
    private var failureCount = 0
    /**
     * Until this is true, failures are counted but never reach the callback, so an unknown action
     * that always fails never triggers it.
     */
    private var hasSuccessfullyResponded = false

    // 按需才去创建 kYCameraMgr 实例 避免提前去创建
    private val kYCameraMgr: KYCameraMgr by lazy { KYCameraMgr.getInstance() }

    /**
     * 开始发送远程直播心跳。
     * @param scope 协程作用域。当 scope 需要停止时，直播也应该自动停止。
     * @param action 保持直播的动作。
     * @param callback 失败时的回调接口。
     */
    @JvmOverloads
    fun start(
        scope: CoroutineScope,
        action: String = "keepLive",
        callback: RemoteHeartbeatCallback
    ) {
        VLog.d(TAG, "开始远程心跳，action = $action")
        // 重置状态，并设置新的回调
        this.callback = callback
        failureCount = 0
        hasSuccessfullyResponded = false

        // 停止任何已有的心跳
        liveKeepJob?.cancel()
        liveKeepJob = null

        // The tick counter decides when to emit: count 0 emits, 1 and 2 only wait, and 3 emits
        // again, so emissions come at about 0 s, 3 s and 6 s. flowOn moves only this loop to IO;
        // onEach and onCompletion run in the caller's scope context.
        liveKeepJob = flow {
            var count = 0
            while (true) {
                if (count % 3 == 0) {
                    // 每隔 3000ms 发送出一个信号，即每秒检查一次，每 3 次发送一次心跳
                    emit(action)
                }
                count += 1
                delay(1000L)
            }
        }
            .flowOn(Dispatchers.IO)
            .onEach { action ->
                // 发送心跳逻辑
                val success = when (action) {
                    "keepLive" -> {
                        kYCameraMgr.keepLive()
                        // 假设 keepLive() 成功
                        true
                    }

                    "keepSetting" -> kYCameraMgr.keepSetting()
                    else -> false
                }

                // ✅ 核心：失败计数逻辑
                if (success) {
                    failureCount = 0 // 成功应答，重置计数器
                    hasSuccessfullyResponded = true // 标记已成功应答
                } else {
                    // After a success, three failed heartbeats take the count to 1, 2 and 3; only
                    // the third one meets the threshold.
                    failureCount++
                    VLog.w(
                        TAG,
                        "心跳失败次数: $failureCount, 曾经成功过: $hasSuccessfullyResponded"
                    )

                    // 检查是否达到失败阈值
                    if (hasSuccessfullyResponded && failureCount >= MAX_HEARTBEAT_FAILURES) {
                        // 失败阈值达到，触发回调
                        VLog.e(TAG, "心跳连续失败 $MAX_HEARTBEAT_FAILURES 次，触发回调并停止心跳。")
                        callback.onHeartbeatFailed() // 触发回调

                        // This cancels the job from inside its own onEach; the flow then ends by
                        // cancellation and onCompletion runs.
                        stop() // 失败后停止心跳，释放资源
                    } else if (!hasSuccessfullyResponded) {
                        VLog.v(TAG, "心跳尚未成功回复过，暂不触发失败回调")
                    }
                }
            }
            .onCompletion {
                // Runs when stop is called, when the scope is cancelled, or when the flow throws.
                VLog.v(TAG, "发送心跳的 Job 停止了")
                // 清除回调
                this@RemoteLiveHeartbeatManager.callback = null
            }
            .launchIn(scope)
    }

    /**
     * 停止发送心跳。
     */
    fun stop() {
        VLog.d(TAG, "停止远程心跳")
        // failureCount is left as it is here because start sets it back to zero.
        liveKeepJob?.cancel()
        liveKeepJob = null
        callback = null
        // 停止心跳时，重置成功应答状态
        hasSuccessfullyResponded = false
    }
}
