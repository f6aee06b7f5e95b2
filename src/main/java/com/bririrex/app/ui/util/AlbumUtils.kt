/*
 * Copies a device's file into the shared album folder and records the copy with the local resource
 * manager as a downloaded image or video. getLocalFilePath picks the folder from StorageMgr by
 * whether the file is a video. addToLocalAlbum copies the file there and registers it only when
 * the returned Uri has a content or file scheme.
 */
package com.bririrex.app.ui.util

import android.content.ContentResolver
import android.net.Uri
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr
import com.bririrex.app.sdk.extentions.isImage
import com.bririrex.app.sdk.extentions.isVideo
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.file.FileCompatUtils
import java.io.File

object AlbumUtils {
    const val TAG = "AlbumUtils"
    /**
     * 复制文件到相册，并记录为本地下载文件
     * @return 相册中的 Uri
     */
    suspend fun addToLocalAlbum(device: Device?, srcFile: File): Uri? {
        // Without a device no destination folder can be chosen, so nothing is copied and null is
        // returned.
        if (device == null) {
            VLog.d(TAG, "device 为空，addToLocalAlbum 失败，srcFile = $srcFile")
            return null

        }
        val destFile = getLocalFilePath(device, srcFile)
        val tempUri = FileCompatUtils.copyToDCIMSpecified(srcFile.path , destFile)

        // A null Uri also fails this check because its scheme reads as null; the copy is then not
        // registered, but that Uri is still returned.
        if (tempUri?.scheme != ContentResolver.SCHEME_CONTENT && tempUri?.scheme != ContentResolver.SCHEME_FILE) {
            VLog.e(TAG, "tempUri = $tempUri, Scheme 非法")
        } else {
            // The album path destFile is registered, not srcFile, and the boolean marks a video. A
            // file that is neither image nor video is copied but not recorded.
            if (srcFile.isImage) {
                AppLib.getInstance().localResMgr.saveDownFile(File(destFile), false, device)
            } else if (srcFile.isVideo) {
                AppLib.getInstance().localResMgr.saveDownFile(File(destFile), true,device)
            } else {
                VLog.e(TAG, "图片格式非法，srcFile = $srcFile")
            }
        }
        return tempUri
    }

    fun getLocalFilePath(device: Device?, srcFile: File): String {
        val basePath = StorageMgr.getTrunkPath(device, srcFile.isVideo.matchTrue(1, 0))
        // The name is appended with no separator, so basePath must already end with one.
        return basePath + srcFile.name
    }
}
