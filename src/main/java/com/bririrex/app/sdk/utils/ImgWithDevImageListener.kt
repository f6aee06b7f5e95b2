/*
 * Volley ImageListener for downloads tied to a device. It stores the image under the device's
 * trunk path and records it as a downloaded file. It then posts the saved path on a LiveEventBus
 * key built from the device uuid and msgId. On error it only logs, so no event is posted.
 */
package com.bririrex.app.sdk.utils

import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr

import java.io.File

class ImgWithDevImageListener(private val device: Device, private val imgUrl: String, private val msgId: String) : ImageLoader.ImageListener {

    override fun onErrorResponse(volleyError: VolleyError) {
        VLog.e(TAG, "下载出错了，error = ${volleyError.message}")
    }

    override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
        // Immediate responses are skipped; saving happens only on a later delivery.
        if (!isImmediate) {
            // The file name is taken from imgUrl and appended to the device's trunk path for index
            // 0.
            val saveFilePath = StorageMgr.getTrunkPath(device, 0) + FileUtils.getFileName(imgUrl)
            VLog.d(TAG, "response.diskPath = ${response.diskPath}, saveFilePath = $saveFilePath")
            // 先尝试直接复制文件到指定目录
            val copyResult = FileUtils.copyFile(response.diskPath, saveFilePath)
            if (copyResult) {
                VLog.d(TAG, "直接复制到指定目录, success.")
            } else {
                VLog.d(TAG, "直接复制到指定目录, failed.")
                // Fallback when copying fails: a copy of the decoded bitmap is written to the same
                // path and then recycled.
                response.bitmap?.let { bitmap ->
                    val temp = bitmap.config?.let { config -> bitmap.copy(config, false) }
                    ImgUtils.saveBitmapToFile(temp, saveFilePath)
                    temp!!.recycle()
                }
            }
            // Recording and posting happen only if the file exists, whichever path produced it.
            if (File(saveFilePath).exists()) {
                AppLib.getInstance().localResMgr.saveDownFile(File(saveFilePath), false, device)
                val key = BusUtils.getRemoteCaptureFhdKey(device.devUuid, msgId)
                // Observers of the matching getRemoteCaptureFhdKey key receive saveFilePath.
                LiveEventBus.get(key).post(saveFilePath)
                VLog.d(TAG, "文件已经存在，存入数据库")
                VLog.v("tutkDebug", "往特定 key 发送事件，key = $key")
            } else {
                VLog.d(TAG, "文件不存在，没有存入数据库")
            }
        }
    }

    companion object {
        private const val TAG = "ImgKtUtils"
    }
}
