/*
 * Keeps one app-wide remote setting session. begin blocks until the TUTK link is up, sends notify
 * (1, 1) and starts a "keepSetting" heartbeat. end stops that heartbeat and sends notify (1, 2).
 * Both methods synchronize on the object and check the active flag, so repeated calls do nothing
 * and end only acts after a successful begin.
 */
package com.bririrex.app.sdk.bz.agent.task

import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.RemoteHeartbeatCallback
import com.bririrex.app.sdk.utils.RemoteLiveHeartbeatManager
import com.bririrex.app.sdk.utils.VLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

/**
 * 远程设置模式会话管理（App 侧）。
 *
 * 进入远程设置模式：连接 TUTK + 通知设备进入 + 启动心跳。
 * 退出远程设置模式：停止心跳 + 通知设备退出。
 *
 * Usage:
 *   if (!RemoteSettingSession.begin(dev)) return
 *   try { ... }
 *   finally { RemoteSettingSession.end() }
 */
object RemoteSettingSession {

    private const val TAG = "RemoteSettingSession"
    /**
     * SupervisorJob keeps a failing child from cancelling the scope, so a later begin can still
     * start a heartbeat in it; nothing here cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var heartbeat: RemoteLiveHeartbeatManager? = null

    /** 当前是否处于远程设置模式 */
    @Volatile
    private var active = false

    /**
     * 进入远程设置模式。幂等：已激活则直接返回 true。
     * @return true = 成功进入（可操作），false = 进入失败（不可操作）
     */
    @JvmStatic
    @Synchronized
    fun begin(dev: Device?): Boolean {
        if (active) return true

        // 阻塞等待 TUTK 连接
        if (!RemoteSettingHelper.ensureTutkConnected(dev)) {
            VLog.w(TAG, "begin: TUTK 连接失败，无法进入远程设置模式")
            return false
        }

        // 进入远程设置模式
        runBlocking { KYCameraMgr.instance.sendNotify(1, 1) }

        // 启动心跳
        heartbeat = RemoteLiveHeartbeatManager().apply {
            start(scope, action = "keepSetting", callback = object : RemoteHeartbeatCallback {
                override fun onHeartbeatFailed() {
                    VLog.w(TAG, "远程设置心跳失败，设备可能已掉线")
                }
            })
        }

        // Set only after every step has run, so a TUTK failure leaves the session inactive and the
        // next begin tries again.
        active = true
        VLog.i(TAG, "begin: 已进入远程设置模式")
        return true
    }

    /** 退出远程设置模式。幂等：未激活则直接返回。 */
    @JvmStatic
    @Synchronized
    fun end() {
        if (!active) return

        // 停止心跳
        heartbeat?.stop()
        heartbeat = null

        // 通知退出远程设置模式
        runBlocking { KYCameraMgr.instance.sendNotify(1, 2) }

        active = false
        VLog.i(TAG, "end: 已退出远程设置模式")
    }
}
