/*
 * Builds absolute paths under the app's Android storage areas for logs, recordings, captures,
 * caches and temporary files. Directory getters resolve a base through AppLib's application
 * context and end it with a slash; the cache, files and music getters also pass it to
 * createIfNoExists. File getters append a name to those results. tempDir is a getter, so every
 * path built on it recomputes the cache path and repeats the creation call. Names built from a
 * server timestamp with one-second resolution repeat within the same second.
 */
package com.bririrex.app.sdk.utils.file

import android.os.Environment
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.sharedata.VSingleFile
import com.bririrex.app.sdk.utils.TimeKtUtils
import kotlin.jvm.JvmStatic

object FilePathUtils {
    const val TAG = "FileManager"

    /**
     * 外部公共空间
     */
    fun getExtPubDir() {
    }

    /**
     * 外部私有空间（外部缓存目录的上级目录）
     */
    fun getExtPriDir(): String {
        // Parent of the external cache directory with a trailing slash; if external storage is
        // unavailable the result is just "/".
        return "${AppLib.getInstance().appContext.getExternalCacheDir()?.getParent() ?: ""}/"
    }

    /**
     * 外部私有空间缓存目录
     */
    fun getExtPriCacheDir(folderName: String? = null): String {
        // /storage/emulated/0/Android/data/<包名>/cache/...
        val folder = AppLib.getInstance().appContext.getExternalCacheDir()
        val path = StringBuilder("${folder?.absolutePath ?: ""}/")
        // A null or empty folderName yields the cache root itself; otherwise, for example, "temp"
        // gives ".../cache/temp/".
        if (folderName != null && folderName.isNotEmpty()) {
            path.append("$folderName/")
        }
        com.bririrex.app.sdk.utils.FileUtils.createIfNoExists(path.toString())
        return path.toString()
    }

    /**
     * 外部私有空间文件目录
     */
    @JvmStatic
    fun getExtPriFileDir(folderName: String?): String {
        // /storage/emulated/0/Android/data/<包名>/files/...
        val folder = AppLib.getInstance().appContext.getExternalFilesDir(folderName)
        // A null folderName resolves to the files root; a missing volume turns path into "/".
        val path = "${folder?.absolutePath ?: ""}/"
        com.bririrex.app.sdk.utils.FileUtils.createIfNoExists(path.toString())
        return path
    }

    /**
     * 外部私有空间日志目录
     */
    @JvmStatic
    fun getExtPriLogDir(): String {
        return getExtPriFileDir("log")
    }

    /**
     * 外部私有空间音乐目录(主要用于合成和提取音频做缓存)
     */
    fun getExtPriMusicDir(): String {
        // 注意：创建文件夹到路径参数对应的目录中：/storage/emulated/0/Android/data/<包名>/files/Music/...
        val folder = AppLib.getInstance().appContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
        // Unlike the other getters, an unavailable volume yields "" and no creation call is made.
        val path = folder?.absolutePath ?: ""
        val mergeFilePath = matchTrue(path.isEmpty(), "", "$path/")
        if (mergeFilePath.isNotEmpty()) {
            com.bririrex.app.sdk.utils.FileUtils.createIfNoExists(mergeFilePath)
        }
        return mergeFilePath
    }

    /**
     * 外部私有空间音频提取存储目录（主要用于合成和提取音频做缓存）
     */
    fun getExtPriMusicExtractDir(): String {
        // When the music directory is unavailable this returns the relative "extract/".
        return "${getExtPriMusicDir()}extract/"
    }

    /**
     * 内部空间目录
     */
    @JvmStatic
    fun getIntDir(): String {
        // Parent of filesDir, the app's private data root, with a trailing slash.
        return "${AppLib.getInstance().appContext.getFilesDir().getParentFile()?.path ?: ""}/"
    }

    /**
     * 鱼眼原图缓存路径
     */
    @JvmStatic
    fun getFisheyeOriginCachePath(uniqueName: String): String {
        return tempDir + "fisheye_origin_${uniqueName}"
    }

    /**
     * 获取临时目录路径
     */
    @JvmStatic
    fun getTemp(): String {
        return StorageMgr.CACHE_PATH_TEMP
    }

    fun getRecordPath(): String {
        return getExtPriFileDir("record")
    }

    /**
     * 媒体存储根目录名
     */
    fun getMEDIA_STORE_ROOT(): String {
        return MEDIA_STORE_ROOT
    }

    /**
     * Initialized once when the object is first touched, so AppLib and its store manager must be
     * ready before any call here; substring(1) drops the leading character and throws on an empty
     * root name.
     */
    private val MEDIA_STORE_ROOT = AppLib.getInstance().phoneMgr.storeMgr.trunkRootName.substring(1)

    /**
     * 外部私有空间缓存下的临时目录
     */
    @JvmStatic
    val tempDir: String
        get() = getExtPriCacheDir("temp")

    /**
     * 产品信息存储目录
     */
    fun getProductInfoDir(): String {
        return getExtPriFileDir("product_info")
    }

    /**
     * 杂项目录
     */
    fun getSundryDir(): String {
        return getExtPriFileDir("sundry")
    }

    /**
     * 空设备视频占位视频首帧
     */
    @JvmStatic
    fun getEmptyDeviceVideoFirstFramePath(): String {
        return getSundryDir() + "empty_device_video_first_frame.jpg"
    }

    /**
     * 空设备视频占位视频
     */
    @JvmStatic
    fun getEmptyDeviceVideoLocalPath(): String {
        return getSundryDir() + "empty_device_video.mp4"
    }

    /**
     * 视频封面图目录
     */
    fun getVideoThumbDir(): String {
        return getExtPriCacheDir("video_thumb")
    }

    /**
     * 录制声音文件的临时存储路径
     */
    fun getRecordTempPath(): String {
        return tempDir + "temp_record.mp3"
    }

    /**
     * 录制视频路径（mp4）
     *
     * @param isFront true为前，false为后
     * @return 文件路径
     */
    fun getRecordVideoDir(isFront: Boolean): String {
        // The timestamp is formatted as yyyyMMddHHmmss, so two recordings from the same camera in
        // one second share a path.
        val timeStr = TimeKtUtils.getFormattedTime(TimeKtUtils.getServerTime(), "yyyyMMddHHmmss")
        return tempDir + timeStr + matchTrue(isFront, "_F", "_R") + ".mp4"
    }

    /**
     * 拍照路径（jpg）
     *
     * @param isFront true为前，false为后
     * @return 文件路径
     */
    fun getCaptureImageDir(isFront: Boolean): String {
        val timeStr = TimeKtUtils.getFormattedTime(TimeKtUtils.getServerTime(), "yyyyMMddHHmmss")
        return tempDir + timeStr + matchTrue(isFront, "_F", "_R") + ".jpg"
    }

    /**
     * 暂停时的快照路径（png）
     *
     * @return 文件路径
     */
    fun getPauseSnapshotDir(flag: String = ""): String {
        // Written to the cache root, not tempDir; the default empty flag gives
        // "pause_snapshot_.png".
        return getExtPriCacheDir() + "pause_snapshot_$flag.png"
    }

    /**
     * 裁切后的图片临时路径（jpg）
     *
     * @return 文件路径
     */
    fun getTempCroppedPath(): String {
        // Seconds since the epoch keep names distinct only across different seconds.
        return tempDir + "temp_crop_" + System.currentTimeMillis() / 1000 + ".jpg"
    }

    /**
     *视频封面临时图片路径
     */
    fun getVideoCoverPath(): String {
        return tempDir + "video_cover.jpg"
    }

    /** 远程拍照文件的本地临时路径
     * @param remoteUrl 源文件
     * @return 文件路径
     */
    fun getRemoteTakePhotoDir(remoteUrl: String): String {
        return tempDir + FileUtils.getNameByPath(remoteUrl)
    }

    /**
     * 设置回放后的拍照文件命名规则
     */
    fun getRemotePlaybackTakePhotoDir(remoteOptCam: Int = 0): String {
        val timeStr = TimeKtUtils.getFormattedTime(TimeKtUtils.getServerTime(), "yyyyMMddHHmmss")
        // 1 gives "D_", 2 gives "I_", and 0 or any other value gives "C_", so camera 2 yields
        // tempDir + "I_" + timestamp + ".jpg".
        val flag: String = when (remoteOptCam) {
            1 -> "D_"
            2 -> "I_"
            else -> "C_"
        }
        return tempDir + flag + timeStr + ".jpg"
    }

    /**
     * 临时简易轨迹快照路径（jpg）
     */
    @JvmStatic
    fun getTempSimpleTrackSnap(): String {
        val file = VSingleFile.getSingle(VSingleFile.SFKey.snapshot_drive_track_simple, ".jpg")
        // delHistorys(false) runs on every call, before the path is returned.
        file.delHistorys(false)
        return file.targetPath
    }

    /**
     * coil缓存路径
     *
     * @return 文件路径
     */
    fun getCoilCachePath(): String {
        // Inside the internal cache; unlike the other getters, there is no trailing slash and no
        // creation call.
        return "${AppLib.getInstance().appContext.getCacheDir().absolutePath}/image_cache"
    }

    /**
     * glide缓存路径
     */
    fun getGlideCachePath(): String {
        return "${AppLib.getInstance().appContext.getCacheDir().absolutePath}/image_manager_disk_cache"
    }
}
