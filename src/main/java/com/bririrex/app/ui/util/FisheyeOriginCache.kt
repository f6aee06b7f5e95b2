/*
 * Downloads the original of a 360 image into a disk cache and reports the local path to callers.
 * requestOrigin filters requests with needCache and answers at once from a complete cache file.
 * Otherwise it adds the caller to pendingCallbacks under the cache path, so only the first caller
 * for a path submits a download. The background thread writes to a temporary file and renames it
 * into place. notifyResult then removes the pending entry and posts the collected callbacks.
 */
package com.bririrex.app.ui.util

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile
import com.bririrex.app.sdk.bz.albummgr.mode.VImage
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.transport.exception.TransportException
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener
import com.bririrex.app.sdk.transport.utils.HttpDownloader
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.file.FilePathUtils
import java.io.File
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

/**
 * 360 媒体原始文件的磁盘缓存。
 *
 * 下载在单独的后台线程中进行，先写入临时文件，完整后再改名为缓存文件。
 */
object FisheyeOriginCache {

    private const val TAG = "FisheyeOriginCache"
    private const val DOWNLOADING_SUFFIX = ".downloading"

    /**
     * A single daemon thread runs downloads one at a time in submission order and does not keep
     * the process alive.
     */
    private val downloadExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "fisheye_origin_cache").apply { isDaemon = true }
    }

    /**
     * The map is guarded by synchronizing on itself. An entry exists only while a download for
     * that cache path is queued or running.
     */
    private val pendingCallbacks = HashMap<String, MutableList<Callback>>()

    interface Callback {
        fun onOriginReady(localPath: String)
    }

    private fun buildCacheName(file: VBaseFile): String {
        val bssid = file.deviceBssid ?: ""
        val localUrl = file.localUrl ?: ""
        val remoteUrl = file.remoteUrl ?: ""
        val key = "$bssid|$localUrl|$remoteUrl"
        val fileName = File(localUrl).name.ifEmpty { file.name ?: "" }
        // Missing fields become empty strings. The name is the hex hashCode of bssid, local URL
        // and remote URL joined by "|", then an underscore, then the file name taken from
        // localUrl, or file.name when localUrl has no name part.
        return Integer.toHexString(key.hashCode()) + "_" + fileName
    }

    private fun getCachePath(file: VBaseFile): String {
        return FilePathUtils.getFisheyeOriginCachePath(buildCacheName(file))
    }

    @JvmStatic
    fun getCachedPath(file: VBaseFile): String? {
        val cachePath = getCachePath(file)
        return if (isComplete(File(cachePath))) cachePath else null
    }

    private fun isComplete(cacheFile: File): Boolean {
        // An empty file counts as missing, so a zero-length leftover is never returned as a cached
        // path.
        return cacheFile.exists() && cacheFile.length() > 0
    }

    /** 判定是否需要请求 360 原文件：仅 360 图片媒体且本地文件不存在时才请求 */
    @JvmStatic
    fun needCache(file: VBaseFile?): Boolean {
        val image = file as? VImage ?: return false
        if (!FisheyeThumb.is360Media(image, null)) return false
        val localUrl = image.localUrl
        return localUrl.isNullOrEmpty() || !File(localUrl).exists()
    }

    /** 静默的下载进度监听，只记录下载错误 */
    private class SilentDownloadListener : DownloadProgressListener {
        /**
         * The flag is volatile so that a failure recorded by whichever thread calls onDownError is
         * visible to the executor thread when it checks the flag after the download call.
         */
        @Volatile
        var failed = false

        override fun onStart(fileSize: Long) {}
        override fun onDownloadSize(size: Long) {}
        override fun onDownError(e: TransportException?) {
            failed = true
            VLog.w(TAG, "fisheye origin download error: $e")
        }

        override fun onFinish(downedFilePath: String?) {}
        override fun onStopped(downedFilePath: String?) {}

        // 不中断下载
        override fun isInterrupt(): Boolean = false
    }

    /**
     * 请求 360 原始文件；缓存已完整时直接回调，否则下载成功后在主线程回调缓存路径；不符合条件时立即返回。
     *
     * @param file 360 媒体文件
     * @param device 对应设备（远程地址不是 http 地址时通过设备传输层下载）
     * @param callback 原始文件就绪回调（失败或无需处理时不回调）
     */
    @JvmStatic
    fun requestOrigin(file: VBaseFile, device: Device?, callback: Callback) {
        if (!needCache(file)) return
        val cachePath = getCachePath(file)
        val cacheFile = File(cachePath)
        // A complete cache answers synchronously on the caller's thread, unlike a result that has
        // to be downloaded.
        if (isComplete(cacheFile)) {
            callback.onOriginReady(cachePath)
            return
        }

        synchronized(pendingCallbacks) {
            val callbacks = pendingCallbacks[cachePath]
            if (callbacks != null) {
                // 已有人在下载该文件，合并回调，避免重复下载
                callbacks.add(callback)
                return
            }
            pendingCallbacks[cachePath] = mutableListOf(callback)
        }

        val remoteUrl = file.remoteUrl
        val targetName = file.name
        val useDirectLink = device?.isUnLimitBrandWidth ?: false

        downloadExecutor.execute {
            val tempFile = File(cachePath + DOWNLOADING_SUFFIX)
            var success = false
            try {
                if (tempFile.exists()) tempFile.delete()
                val listener = SilentDownloadListener()
                // An http remote URL is fetched directly. Otherwise the device's file transport
                // downloads the file by name. With neither source, nothing is written and the task
                // ends as a failure.
                if (!remoteUrl.isNullOrEmpty() && remoteUrl.startsWith("http")) {
                    HttpDownloader().downloadFile(remoteUrl, tempFile, listener, false)
                } else if (device != null && !targetName.isNullOrEmpty()) {
                    device.getTransportLayer(Device.FILE_TP).download(targetName, tempFile, listener, useDirectLink)
                } else {
                    VLog.w(TAG, "no available origin source, name = $targetName, remoteUrl = $remoteUrl")
                }
                // Success requires no reported error, a non-empty temp file and a successful
                // rename, so this task creates the cache file only from a finished download.
                if (!listener.failed && isComplete(tempFile) && tempFile.renameTo(cacheFile)) {
                    success = true
                }
            } catch (e: Exception) {
                VLog.e(TAG, "download fisheye origin failed, name = $targetName", e)
            } finally {
                if (!success && tempFile.exists()) {
                    tempFile.delete()
                }
            }
            notifyResult(cachePath, success)
        }
    }

    private fun notifyResult(cachePath: String, success: Boolean) {
        // The entry is removed whether or not the download succeeded, so a later request can start
        // a new attempt. A request that arrives after a successful download finds the renamed file
        // and is answered immediately. After a failure, the removed callbacks are never called.
        val callbacks = synchronized(pendingCallbacks) { pendingCallbacks.remove(cachePath) } ?: emptyList()
        if (!success || callbacks.isEmpty()) return
        // 仅下载成功时在主线程回调
        AppLib.getInstance().globalHandler.post {
            for (cb in callbacks) {
                cb.onOriginReady(cachePath)
            }
        }
    }
}
