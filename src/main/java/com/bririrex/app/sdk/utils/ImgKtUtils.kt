/*
 * Starts image downloads through the shared Volley image loader and files the results on disk.
 * downImgSync suspends until ImgSyncImageListener resumes it with whether the target file exists.
 * downImgWithDev does not wait; ImgWithDevImageListener saves the image under the device's trunk
 * path. copyImgWithDev does the same saving and recording for a file that is already local.
 */
package com.bririrex.app.sdk.utils

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr
import com.bririrex.app.sdk.extentions.resumeWhenActive

import java.io.File

import kotlinx.coroutines.suspendCancellableCoroutine

object ImgKtUtils {

    private const val TAG = "ImgKtUtils"


    /**
     * Null or empty input resumes with false at once and never reaches the loader; otherwise the
     * listener decides the result.
     */
    suspend fun downImgSync(imgUrl: String?, targetPath: String?): Boolean {
        return suspendCancellableCoroutine { continuation ->
            if (imgUrl.isNullOrEmpty() || targetPath.isNullOrEmpty()) {
                VLog.d(TAG, "imgUrl = $imgUrl，targetPath = $targetPath，不合法，请检查调用")
                continuation.resumeWhenActive(false)
                return@suspendCancellableCoroutine
            }
            val listener = ImgSyncImageListener(targetPath, continuation)
            // Operator syntax for get(imgUrl, listener), which hands the request to the loader and
            // reports back through the listener.
            VCacheUtil.cacheImageLoader[imgUrl, listener]
        }
    }

    /**
     * msgId defaults to empty, in which case the event key becomes the uuid followed by a bare
     * hyphen.
     */
    fun downImgWithDev(imgUrl: String?, device: Device?, msgId: String = "") {
        if (imgUrl.isNullOrEmpty() || device == null) {
            VLog.d(TAG, "imgUrl = $imgUrl，device = $device，不合法，请检查调用")
            return
        }
        val listener = ImgWithDevImageListener(device, imgUrl, msgId)
        VCacheUtil.cacheImageLoader[imgUrl, listener]
    }

    @JvmOverloads
    fun copyImgWithDev(device: Device, tempImgPath: String, flatCapture: Boolean = false) {
        // The saved name is the temp file's name appended to the device's trunk path for index 0.
        val saveFilePath = StorageMgr.getTrunkPath(device, 0) + FileUtils.getFileName(tempImgPath)
        VLog.d(TAG, "tempImgUrl = $tempImgPath, saveFilePath = $saveFilePath")
        // 先尝试直接复制文件到指定目录
        val copyResult = FileUtils.copyFile(tempImgPath, saveFilePath)
        if (copyResult) {
            VLog.d(TAG, "copyImgWithDev 直接复制到指定目录, success.")
        } else {
            VLog.d(TAG, "copyImgWithDev 直接复制到指定目录, failed.")
        }
        // Whether to record the file depends on its existence, not on copyResult, so a file
        // already present at saveFilePath is still recorded.
        if (File(saveFilePath).exists()) {
            // flatCapture selects which local resource record the file is saved into.
            if (flatCapture) {
                AppLib.getInstance().localResMgr.saveFlatCaptureFile(File(saveFilePath), device)
            } else {
                AppLib.getInstance().localResMgr.saveDownFile(File(saveFilePath), false, device)
            }
            VLog.d(TAG, "copyImgWithDev 文件已经存在，存入数据库")
        } else {
            VLog.d(TAG, "copyImgWithDev 文件不存在，没有存入数据库")
        }
    }

}
