/*
 * Runs a caller's block while the whole process is bound to a given Network, then puts back the
 * earlier binding. callWithNetwork holds one lock across reading the current binding, binding,
 * running the call and restoring, so switches made through this object never interleave;
 * restoreNetwork is reached only from its finally block.
 */
package com.bririrex.app.sdk.bz.phone.handler

import android.net.ConnectivityManager
import android.net.Network
import com.bririrex.app.sdk.utils.VLog
import java.io.IOException

/**
 * 进程网络绑定辅助类。
 * 为需要强制走指定网络接口的请求提供简单封装。
 */
object ProcessNetworkBinder {

    private const val TAG = "ProcessNetworkBinder"

    /** 使用对象锁保证进程级绑定操作的原子性 */
    private val processBindLock = Any()

    /**
     * Lets callers pass a lambda that may throw any exception; that exception propagates out of
     * callWithNetwork after the binding has been restored.
     */
    fun interface NetworkCall<T> {
        @Throws(Exception::class)
        fun run(): T
    }

    /**
     * 在指定网络上执行调用。
     * 若当前进程未绑定到目标网络，则临时绑定到目标网络，并在调用结束后恢复。
     */
    @JvmStatic
    @Throws(Exception::class)
    fun <T> callWithNetwork(
        connectivityManager: ConnectivityManager,
        targetNetwork: Network,
        call: NetworkCall<T>
    ): T {
        synchronized(processBindLock) {
            // A failed read leaves previousNetwork null, so the later restore clears the binding
            // instead of reapplying one.
            val previousNetwork = try {
                connectivityManager.getBoundNetworkForProcess()
            } catch (e: Exception) {
                VLog.w(TAG, "无法读取当前进程的网络绑定")
                null
            }

            // When the process is already on the target network, both the bind and the restore are
            // skipped and the call simply runs.
            val alreadyBound = previousNetwork == targetNetwork
            if (!alreadyBound && !connectivityManager.bindProcessToNetwork(targetNetwork)) {
                throw IOException("bindProcessToNetwork returned false")
            }

            if (!alreadyBound) {
                VLog.i(TAG, "[绑定] 已临时切换进程网络")
            }

            try {
                return call.run()
            } finally {
                if (!alreadyBound) {
                    restoreNetwork(connectivityManager, previousNetwork)
                    VLog.i(TAG, "[绑定] 已恢复原进程网络")
                }
            }
        }
    }

    /**
     * 恢复到原始网络绑定状态
     */
    private fun restoreNetwork(
        connectivityManager: ConnectivityManager,
        previousNetwork: Network?
    ) {
        try {
            // A false result or an exception falls back to clearing the binding; no exception
            // leaves this method.
            if (!connectivityManager.bindProcessToNetwork(previousNetwork)) {
                VLog.w(TAG, "恢复原进程网络绑定失败")
                connectivityManager.bindProcessToNetwork(null)
            }
        } catch (e: Exception) {
            VLog.w(TAG, "恢复进程网络绑定失败：${e.javaClass.simpleName}")
            try {
                connectivityManager.bindProcessToNetwork(null)
            } catch (ignored: Exception) {
                VLog.w(TAG, "清除进程网络绑定失败")
            }
        }
    }
}
