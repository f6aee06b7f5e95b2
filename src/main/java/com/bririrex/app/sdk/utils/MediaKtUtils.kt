/*
 * Gets a Bitmap thumbnail for a content Uri, returning null when the Uri is null or every attempt
 * throws.
 */
package com.bririrex.app.sdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.provider.MediaStore
import android.util.Size
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.utils.file.FileCompatUtils

object MediaKtUtils {
  private fun getThumbnailLowerQ(uri: Uri?): Bitmap? {
    if (uri == null) return null
    val path = FileCompatUtils.getPathByUri(uri)
    // Resolves the Uri to a file path, then builds a video thumbnail at MINI_KIND from that path.
    return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
  }

  // Q 及以上使用 loadThumbnail，失败时回退到按路径生成缩略图
  fun getThumbnail(uri: Uri?, size: Size = Size(96, 96)): Bitmap? {
    if (uri == null) return null
    val appContext: Context = AppLib.getInstance().appContext
    try {
      val thumbnail: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        try {
          appContext.contentResolver.loadThumbnail(uri, size, CancellationSignal())
        } catch (e: Exception) {
          getThumbnailLowerQ(uri)
        }
      } else {
        getThumbnailLowerQ(uri)
      }
      return thumbnail
    } catch (e: Exception) {
    }
    return null
  }
}
