/*
 * Volley ImageListener that turns one image download into a Boolean for the coroutine suspended in
 * ImgKtUtils.downImgSync. It copies the loader's disk file to targetPath and, if that fails,
 * writes a copy of the decoded bitmap instead. It then resumes with true only if targetPath
 * exists.
 */
package com.bririrex.app.sdk.utils

import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.bririrex.app.sdk.extentions.resumeWhenActive

import java.io.File

import kotlinx.coroutines.CancellableContinuation

class ImgSyncImageListener(private val targetPath: String?,
                           private val continuation: CancellableContinuation<Boolean>) : ImageLoader.ImageListener {

    override fun onErrorResponse(volleyError: VolleyError) {
        VLog.d(TAG, "下载出错了，error = ${volleyError.message}")
        // Any load error resolves the suspended call as false.
        continuation.resumeWhenActive(false)
    }

    override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
        // Responses flagged immediate are skipped; only a later delivery copies the file and
        // resumes the caller.
        if (!isImmediate) {
            VLog.d(TAG, "response.diskPath = ${response.diskPath}, targetPath = $targetPath")
            // 先尝试直接复制文件到指定目录
            val copyResult = FileUtils.copyFile(response.diskPath, targetPath)
            if (copyResult) {
                VLog.d(TAG, "直接复制到指定目录, success.")
            } else {
                VLog.d(TAG, "直接复制到指定目录, failed, 准备使用 bitmap 方式保存")
                response.bitmap?.let { bitmap ->
                    val temp = bitmap.config?.let { config -> bitmap.copy(config, false) }
                    ImgUtils.saveBitmapToFile(temp, targetPath)
                    temp!!.recycle()
                }
            }
            // The result rests on the file existing, whichever of the two paths wrote it.
            if (File(targetPath).exists()) {
                VLog.d(TAG, "文件已经存在，下载成功")
                continuation.resumeWhenActive(true)
            } else {
                VLog.d(TAG, "文件不存在，下载失败")
                continuation.resumeWhenActive(false)
            }
        }
    }

    companion object {
        private const val TAG = "ImgKtUtils"
    }
}
