/*
 * Wraps the content-picker and take-picture launchers behind two calls that forward the resulting
 * Uri, which may be null, unchanged to the caller.
 */
package com.bririrex.app.ui.util

import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import com.dylanc.activityresult.launcher.PickContentLauncher
import com.dylanc.activityresult.launcher.TakePictureLauncher

/**
 * <p>Title: ImgPickLauncherMgr</p>
 * <p>Description: 用Launcher实现的选取图片管理类，相册，拍照</p>
 *
 */
class ImgPickLauncherMgr(activityResultCaller: ActivityResultCaller) {
    private val pickContentLauncher = PickContentLauncher(activityResultCaller)
    private val takePictureLauncher = TakePictureLauncher(activityResultCaller)

    companion object {
        private const val TAG = "ImgPickLauncherMgr"
    }

    fun pickPicFromAlbum(successAction: (Uri?) -> Unit) {
        pickContentLauncher.launch("image/*") {
            successAction(it)
        }
    }

    fun pickPicFromCamera(successAction: (Uri?) -> Unit) {
        // The Uri is passed on as received, so a null result also reaches successAction.
        takePictureLauncher.launch {
            successAction(it)
        }
    }
}
