/*
 * Lets the user pick an image from the album or the camera, then opens a UCrop screen on it and
 * delivers the cropped Uri. The pick launchers and the crop launcher are created when the object
 * is constructed, from the given ActivityResultCaller. The crop type chosen at construction sets
 * the crop shape and the aspect ratio. A cancelled pick, a missing result Intent or a failed crop
 * never calls successAction.
 */
package com.bririrex.app.ui.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import com.dylanc.activityresult.launcher.StartActivityLauncher
import com.dylanc.callbacks.Callback2
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.file.FilePathUtils
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * <p>Title: ImgCropLauncherMgr</p>
 * <p>Description: 用Launcher实现的图片裁剪管理类</p>
 *
 */
class ImgCropLauncherMgr(
    private val context: Context,
    activityResultCaller: ActivityResultCaller,
    private val type: CropType = CropType.AVATAR
) {
    /**
     * Both launchers are built from the same ActivityResultCaller that was passed in.
     */
    private val startActivityLauncher = StartActivityLauncher(activityResultCaller)
    private val imgPickLauncherMgr = ImgPickLauncherMgr(activityResultCaller)

    companion object {
        private const val TAG = "ImgCropLauncherMgr"
    }

    /**
     * 按照指定裁剪类型执行裁剪操作
     */
    private fun cropPic(
        imgUri: Uri,
        destinationUri: Uri,
        successAction: (Uri) -> Unit
    ) {
        //裁剪尺寸比例
        var ratio = 1f to 1f
        val options = UCrop.Options()
        //隐藏底部操作按钮
        options.setHideBottomControls(true)
        //修改状态栏颜色
        options.setStatusBarColor(Color.BLACK)
        //修改标题栏颜色
        options.setToolbarColor(Color.BLACK)
        options.setShowCropFrame(false)
        options.setShowCropGrid(false)
        //修改标题栏组件颜色
        options.setToolbarWidgetColor(Color.WHITE)
        when (type) {
            CropType.AVATAR -> {
                //圆形裁剪
                options.setCircleDimmedLayer(true)
            }

            CropType.ME_BG -> {
                options.setCircleDimmedLayer(false)
                ratio = 375f to 270f
            }
        }
        val intent = UCrop.of(imgUri, destinationUri)
            .withAspectRatio(ratio.first, ratio.second)
            .withOptions(options)
            .getIntent(context)
        // A null Intent ends the callback silently. Result codes other than RESULT_OK and
        // RESULT_ERROR are ignored.
        startActivityForResult(intent) { resultCode, data ->
            if (data == null) {
                return@startActivityForResult
            }
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // 图片裁剪成功
                    UCrop.getOutput(data)?.let(successAction)
                }

                UCrop.RESULT_ERROR -> {
                    // 图片裁剪失败
                    UCrop.getError(data)?.message?.let {
                        VLog.d(TAG, it)
                    }
                }
            }
        }
    }

    private fun startActivityForResult(
        intent: Intent,
        onActivityResult: Callback2<in Int, in Intent>
    ) {
        startActivityLauncher.launch(intent, onActivityResult)
    }

    fun cropPicFromAlbum(successAction: (Uri) -> Unit) {
        // The album and camera flows write to the same temp path, so a later crop's output lands
        // on the same file as an earlier one.
        val uri = Uri.fromFile(File(FilePathUtils.getTempCroppedPath()))
        imgPickLauncherMgr.pickPicFromAlbum {
            // A null Uri from the picker skips cropping entirely.
            it?.run {
                cropPic(
                    it,
                    uri,
                    successAction
                )
            }
        }
    }

    fun cropPicFromCamera(successAction: (Uri) -> Unit) {
        val uri = Uri.fromFile(File(FilePathUtils.getTempCroppedPath()))
        imgPickLauncherMgr.pickPicFromCamera {
            it?.run {
                cropPic(
                    it,
                    uri,
                    successAction
                )
            }
        }
    }
}
