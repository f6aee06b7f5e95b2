/*
 * Adds a recorded file to the local album, then deletes the temp file even when the returned Uri
 * is null.
 */
package com.bririrex.app.ui.viewmodel.device

import android.net.Uri
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.ui.util.AlbumUtils
import java.io.File

suspend fun addRecordVideoToAlbum(
    device: Device,
    file: File,
): Uri? {

    val uri = AlbumUtils.addToLocalAlbum(
        device,
        file
    )
    // 删除临时录制文件
    file.delete()
    return uri
}
