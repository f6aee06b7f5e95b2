/*
 * Turns an appId and push data into pop data through JNI, behind one synchronized activate call
 * that returns a Result. Both native libraries are loaded once during class initialization; if
 * that fails, activate returns an error without calling native code. A native handle is created on
 * first use for an appId, reused while the appId stays the same, and destroyed by close or by a
 * change of appId. Output is read into a byte buffer that is enlarged and retried when native code
 * reports it too small.
 */
package com.bririrex.app.sdk.bz.devmgr.txz

import com.bririrex.app.sdk.utils.VLog
import java.nio.charset.StandardCharsets

/**
 * TXZ 原生激活客户端
 */
class TxzActivationNative {

    /**
     * Carries popData on success or the native error text on failure; code is a companion constant
     * or a raw code returned by nativeActivate.
     */
    data class Result(
            val code: Int,
            val popData: String? = null,
            val errorMessage: String? = null
    ) {
        /**
         * Requires non-empty popData as well as OK; activate itself only builds OK results that
         * carry non-empty data.
         */
        fun isSuccess(): Boolean {
            return code == OK && !popData.isNullOrEmpty()
        }
    }

    /**
     * Synchronized on this instance, as close is, so two calls never change nativeHandle and
     * handleAppId at once.
     */
    @Synchronized
    fun activate(appId: String?, pushData: String?): Result {
        VLog.d(TAG, "[调用] 开始原生激活，appIdLength=${appId?.length ?: 0}，pushLength=${pushData?.length ?: 0}")

        if (appId.isNullOrEmpty()) {
            return Result(ERROR_APP_ID, errorMessage = "设备未返回 TXZ appId")
        }
        if (!nativeLoaded || pushData.isNullOrEmpty()) {
            val code = if (pushData.isNullOrEmpty()) ERROR_PUSH_DATA else ERROR_INTERNAL
            return Result(code, errorMessage = "TXZ 原生库不可用")
        }

        // Reuses the handle only if it exists and was built for this appId; otherwise the old one
        // is destroyed first so it is not leaked.
        if (nativeHandle == 0L || handleAppId != appId) {
            releaseNativeHandle()
            nativeHandle = nativeCreate(appId, CUSTOM_ID)
            if (nativeHandle == 0L) {
                val error = nativeGetError(0L)
                VLog.w(TAG, "[句柄] 创建 TXZ 激活句柄失败，detail=${errorLogValue(error)}")
                return Result(ERROR_APP_ID, errorMessage = error)
            }
            handleAppId = appId
            VLog.i(TAG, "[句柄] TXZ 激活句柄创建成功")
        }

        var outputSize = INITIAL_OUTPUT_SIZE
        // Example: the buffer starts at 8192. A buffer-size error reporting 20000 retries with
        // 20000, and one reporting 8192 or less retries with 16384. A needed size above 65536
        // falls through and returns the buffer-size code with the native error text.
        while (outputSize <= MAX_OUTPUT_SIZE) {
            val output = ByteArray(outputSize)
            val outputLength = intArrayOf(outputSize)
            val code = nativeActivate(nativeHandle, pushData, output, outputLength)
            if (code == ERROR_BUFFER_SIZE) {
                val requiredSize = outputLength[0].takeIf { it > outputSize } ?: outputSize * 2
                if (requiredSize <= MAX_OUTPUT_SIZE) {
                    outputSize = requiredSize
                    continue
                }
            }

            if (code != OK) {
                val error = nativeGetError(nativeHandle)
                VLog.w(TAG, "[调用] 原生激活失败，code=$code，detail=${errorLogValue(error)}")
                return Result(code, errorMessage = error)
            }

            // Clamps the reported length to the buffer, so a report of 9000 on an 8192 buffer
            // reads 8192 bytes and a negative one reads none.
            var popLength = outputLength[0].coerceIn(0, outputSize)
            // 去掉末尾的空字节，避免带入不可见字符
            while (popLength > 0 && output[popLength - 1].toInt() == 0) {
                popLength -= 1
            }
            val pop = String(output, 0, popLength, StandardCharsets.UTF_8)
            // Output made only of zero bytes ends here as an internal error, not as a success.
            if (pop.isEmpty()) {
                return Result(ERROR_INTERNAL, errorMessage = "TXZ 返回了空的激活数据")
            }
            VLog.i(TAG, "[调用] 原生激活成功，popLength=${pop.length}")
            return Result(OK, popData = pop)
        }

        return Result(ERROR_BUFFER_SIZE, errorMessage = "TXZ 激活数据超过最大缓冲区")
    }

    @Synchronized
    fun close() {
        releaseNativeHandle()
        VLog.d(TAG, "[关闭] TXZ 原生激活资源已释放")
    }

    /**
     * Clears handleAppId even when there is no handle, so the next activate always builds a new
     * handle.
     */
    private fun releaseNativeHandle() {
        if (nativeHandle != 0L && nativeLoaded) {
            nativeDestroy(nativeHandle)
            nativeHandle = 0L
        }
        handleAppId = null
    }

    private external fun nativeCreate(appId: String, customId: String): Long

    private external fun nativeActivate(
            handle: Long,
            pushData: String,
            output: ByteArray,
            outputSize: IntArray
    ): Int

    private external fun nativeDestroy(handle: Long)

    private external fun nativeGetError(handle: Long): String?

    companion object {
        private const val TAG = "TxzActivationNative"

        const val OK = 0
        const val ERROR_INTERNAL = -1
        const val ERROR_BUFFER_SIZE = -2
        const val ERROR_PUSH_DATA = -3
        const val ERROR_APP_ID = -4

        /** 自定义 ID 固定为空字符串 */
        private const val CUSTOM_ID = ""
        private const val INITIAL_OUTPUT_SIZE = 8192
        private const val MAX_OUTPUT_SIZE = 65536
        private const val MAX_ERROR_LOG_LENGTH = 512
        // Loads both libraries in order. If either throws, nativeLoaded stays false and no native
        // method is called afterwards.
        private val nativeLoaded: Boolean = try {
            System.loadLibrary("txz_minisystem_activation")
            System.loadLibrary("txz_activation_jni")
            VLog.i(TAG, "[加载] TXZ 原生库加载成功")
            true
        } catch (t: Throwable) {
            VLog.e(TAG, "TXZ 原生库加载失败：${t.javaClass.simpleName}")
            false
        }

        // Turns null or empty text into "unknown", replaces line breaks with spaces to keep one
        // log line, and caps the text at 512 characters.
        private fun errorLogValue(message: String?): String {
            return (message ?: "").replace('\r', ' ').replace('\n', ' ').take(MAX_ERROR_LOG_LENGTH).ifEmpty { "unknown" }
        }
    }

    /**
     * Zero means there is no handle; it is freed only through releaseNativeHandle.
     */
    private var nativeHandle: Long = 0L
    private var handleAppId: String? = null
}
