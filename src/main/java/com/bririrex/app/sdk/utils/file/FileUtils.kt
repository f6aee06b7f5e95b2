/*
 * Groups file helpers for the app: writing or appending text, deleting and renaming files,
 * measuring and clearing cache and storage folders, downloading a URL to disk, converting size
 * units, and reading names and suffixes from paths. The object keeps one piece of state, a pair of
 * phone storage totals that queryPhoneTotalAndFree caches on its first call. Several methods hand
 * work to the same-named FileUtils in the utils package, and to FilePathUtils and FileCompatUtils
 * for paths. Most size and cleanup helpers catch errors, log them through VLog, and fall back to 0
 * or false, while the suspend methods do their blocking work on Dispatchers.IO.
 */
package com.bririrex.app.sdk.utils.file

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager

import androidx.annotation.RequiresApi

import com.bumptech.glide.Glide
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.extentions.genImageSuffixList
import com.bririrex.app.sdk.extentions.genVideoSuffixList
import com.bririrex.app.sdk.utils.VLog

import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.net.URL
import java.util.Locale

import kotlin.math.absoluteValue
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

object FileUtils {

    private const val TAG = "FileUtils"
    //手机总大小及可用大小
    private var phoneTotalAndFree : Pair<Long, Long>? = null

    /**
     * 同步写入内容到文件
     */
    @JvmStatic
    fun writeToTxt(txtPath : String, content : String){
        val file = File(txtPath)
        writeToTxt(file, content)
    }

    @JvmStatic
    fun writeToTxt(txtFile : File, content : String) {
        // outputStream creates or truncates the file, so any earlier content is replaced. The text
        // is written as UTF-8 bytes, use closes the stream even on error, and any I/O exception
        // such as a missing parent directory reaches the caller.
        txtFile.outputStream().use {
            it.write(content.toByteArray())
        }
    }

    /**
     * 删除文件
     */
    @JvmStatic
    fun deleteFile(filePath : String?) : Boolean {
        // A null or empty path counts as success, so callers treat "nothing to delete" like a
        // deleted file; any exception from the utils-package delegate becomes false.
        if(filePath.isNullOrEmpty()){
            return true
        }
        return kotlin.runCatching {
            com.bririrex.app.sdk.utils.FileUtils.deleteFile(filePath)
        }.getOrElse { false }
    }

    /**
     * 删除文件
     */
    @JvmStatic
    fun deleteFile(file : File?) : Boolean{
        // A null file is also reported as deleted (true), mirroring the path overload.
        if(file == null){
            VLog.d(TAG, "删除文件，文件为空")
            return true
        }
        return kotlin.runCatching {
            // File.delete returns false rather than throwing when the file is missing or is a
            // non-empty directory; apply logs that boolean and passes it through unchanged.
            file.delete().apply {
                VLog.d(TAG, "删除文件 ${file.absolutePath}，结果为 $this")
            }
        }.onFailure {
            VLog.e(TAG, "删除文件异常", it)
        }.getOrElse { false }
    }

    /**
     * Renames a file in place while keeping its suffix, for example /a/b/clip.mp4 with targetName
     * "trip" becomes /a/b/trip.mp4. It returns the new path, or null when the source is missing,
     * the target already exists or renameTo fails.
     */
    fun changeNameFromFile(oldFile : File, targetName : String) : String?{
        if(!oldFile.exists()){
            return null
        }
        val oldPath = oldFile.path
        val fileSuffix = getSuffixByPath(oldPath)
        // With no parent, the new path begins with the bare separator.
        val fileDir = oldFile.parent ?: ""
        val newPath = fileDir + File.separator + targetName + fileSuffix
        val newFile = File(newPath)
        //如果新的目标名称找到了对应的文件了，则不允许
        if(newFile.exists()){
            return null
        }
        return if(oldFile.renameTo(newFile)){
            newPath
        }else null
    }

    /**
     * 获取文件大小
     */
    @JvmStatic
    fun getFileSizePair(fileSize : Long) : Pair<String, String>{
        // Splits the formatted size into number and unit, for example "12.5MB" loses its letters
        // to give "12.5", and removing "12.5" from the string leaves "MB".
        val sizeStr = com.bririrex.app.sdk.utils.FileUtils.showFileSize(fileSize)
        val sizeKV = sizeStr.replace("[a-zA-Z]".toRegex(), "")
        val sizeUnit = sizeStr.replace(sizeKV, "")
        return Pair(sizeKV, sizeUnit)
    }

    fun clearAppPicCache(){
        // Both clears share one runCatching, so a failure in the Glide step skips the coil
        // deletion and is only logged. Glide's clearDiskCache must run off the main thread.
        runCatching {
            //清除Glide磁盘缓存
            Glide.get(AppLib.getInstance().appContext).clearDiskCache()
            //清理coil缓存
            com.bririrex.app.sdk.utils.FileUtils.DeleteFolder(FilePathUtils.getCoilCachePath(),null)
        }.onFailure {
            VLog.e(TAG, it)
        }
    }

    /**
     * 获取app安装包在手机中的缓存大小
     */
    fun getAppCacheSize() : Long{
        // Sums the internal cache, external cache and code cache roots; a missing external cache
        // dir becomes an empty path, which getFolderSize reports as 0.
        val context = AppLib.getInstance().appContext
        //cache
        val cachePath = context.cacheDir.absolutePath
        //外部cache
        val externalCachePath = context.externalCacheDir?.absolutePath ?: ""
        //code cache
        val codeCachePath = context.codeCacheDir.absolutePath
        return getFolderSize(cachePath) + getFolderSize(externalCachePath) + getFolderSize(codeCachePath)
    }

    /**
     * 获取相册中Ddpai文件接文件大小
     */
    fun getAppExtAlbumSize() : Long{
        return kotlin.runCatching {
            val path = FileCompatUtils.getDCIMBeltetixPath() ?: ""
            VLog.d(TAG, "getAppAlbumSize $path")
            com.bririrex.app.sdk.utils.FileUtils.getFileSize(File(path))
        }.onFailure {
            VLog.e(TAG, it)
        }.getOrElse { 0L }
    }

    /**
     * 获取系统Android/包名中文件夹大小
     */
    fun getAppExtSize() : Long{
        return kotlin.runCatching {
            val path = FilePathUtils.getExtPriFileDir(null)
            VLog.d(TAG, "getAppFileSize $path")
            com.bririrex.app.sdk.utils.FileUtils.getFileSize(File(path))
        }.onFailure {
            VLog.e(TAG, it)
        }.getOrElse { 0L }
    }

    /**
     * 获取图片缓存大小
     */
    fun getAppPicCacheSize() : Long{
        // Both sizes share one runCatching, so a failure measuring either cache makes the whole
        // result 0.
        return kotlin.runCatching {
            //glide + coil
            com.bririrex.app.sdk.utils.FileUtils.getFileSize(File(FilePathUtils.getGlideCachePath())) + com.bririrex.app.sdk.utils.FileUtils.getFileSize(File(FilePathUtils.getCoilCachePath()))
        }.onFailure {
            VLog.e(TAG, it)
        }.getOrElse { 0L }
    }

    /**
     * 获取某个文件夹下的文件大小
     * @param folderPath 文件夹的路径
     * @return 文件夹下所有文件的大小
     */
    fun getFolderSize(folderPath: String?): Long {
        if(folderPath.isNullOrEmpty()){
            VLog.d(TAG, "获取文件夹大小，路径为空")
            return 0
        }
        var size: Long = 0
        val file = File(folderPath)
        if (!file.exists() || !file.isDirectory) {
            VLog.d(TAG, "获取文件夹大小，path = $folderPath，文件不存在或不是文件夹")
            return size
        }
        // listFiles returns null on an I/O error, which is treated the same as an empty folder.
        val fileList = file.listFiles()
        if(fileList.isNullOrEmpty()){
            VLog.d(TAG, "获取文件夹大小，path = $folderPath，文件夹为空")
            return size
        }
        //遍历文件夹下的所有文件，累加文件大小
        for (f in fileList) {
            // walkTopDown visits the entry and everything under it, and only regular files add
            // their length. For example, a.txt (10 bytes) plus sub/b.txt (5 bytes) gives 15.
            size += f.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        }
        VLog.d(TAG, "获取文件夹大小，path = $folderPath，size = $size")
        return size
    }

    /**
     * 删除某个文件夹下的文件
     * @param targetPath 目标文件夹路径
     * @param retainParent 是否保留目录本身
     */
    fun deleteFolder(targetPath: String, retainParent : Boolean = true) {
        // Calls File.delete on each direct entry and ignores its result. When retainParent is
        // false the folder itself is deleted afterwards, which succeeds only once it is empty.
        val folder = File(targetPath) // 文件夹路径
        // 判断目录是否存在
        if (folder.exists() && folder.isDirectory) {
            val files = folder.listFiles()
            if (files != null) {
                for (currentFile in files) {
                    currentFile.delete()
                }
            }
            if(!retainParent){
                folder.delete()
            }
        }else if(!retainParent){
            folder.delete()
        }
    }

    /**
     * 清除app缓存目录
     */
    fun clearTemp(){
        // Uses the default retainParent = true, so tempDir itself stays and only its entries are
        // removed.
        deleteFolder(FilePathUtils.tempDir)
    }

    /**
     * 查询本应用的存储占用
     */
    @RequiresApi(Build.VERSION_CODES.O)
    suspend fun queryStorageStat(): StorageStats? {
        val context = AppLib.getInstance().appContext
        // The uid and service lookups run on the caller's thread outside runCatching; only the
        // stats query itself is moved to IO and turned into null on failure.
        val uid = context.packageManager.getApplicationInfo(AppLib.getInstance().appContext.packageName,
            PackageManager.GET_META_DATA).uid
        val statsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
        val uuid = StorageManager.UUID_DEFAULT
        return withContext(Dispatchers.IO) {
            kotlin.runCatching {
                statsManager.queryStatsForUid(uuid, uid)
            }.getOrNull()
        }
    }

    /**
     * Returns total bytes first and free bytes second. Above API 26 it uses StorageStatsManager on
     * the default volume, otherwise StatFs on the external storage root, and later calls reuse the
     * first result.
     */
    fun queryPhoneTotalAndFree() : Pair<Long, Long>{
        //已有记录，直接返回
        phoneTotalAndFree?.also {
            return it
        }
        val context = AppLib.getInstance().appContext
        phoneTotalAndFree = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            val mStatsManager = (context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager)
            Pair(mStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT),mStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT))
        } else {
            val statFs = StatFs(Environment.getExternalStorageDirectory().absolutePath + File.separator)
            Pair(statFs.totalBytes, statFs.freeBytes)
        }
        return phoneTotalAndFree ?: Pair(0,0)
    }

    /**
     * 下载文件请求url
     */
    suspend fun download(remotePath: String?, targetPath: String) : Boolean{
        // A null URL returns false before any network or file access.
        if (remotePath == null) {
            return false
        }
        var isSuccess = false
        // The caller suspends until the copy on the IO dispatcher finishes.
        withContext(Dispatchers.IO) {
            // Copies in 1 KB chunks; both streams are closed by use. The result is true only if
            // the whole copy finished without an exception.
            val async = async(Dispatchers.IO) {
                kotlin.runCatching {
                    URL(remotePath).openConnection().getInputStream().use { inputStream ->
                        FileOutputStream(targetPath).use { fos ->
                            val buffer = ByteArray(1024)
                            var len: Int
                            while (inputStream.read(buffer).also { len = it } != -1) {
                                fos.write(buffer, 0, len)
                            }
                        }
                    }
                }.onFailure {
                    VLog.e(TAG, it)
                }.isSuccess
            }
            isSuccess = async.await()
        }
        return isSuccess
    }

    /**
     * 在目录下追加写入txt文件，返回写入的文件
     */
    suspend fun writeTxt(dirPath: String, targetFileName: String, content: String): File? {
        // Appends content to dirPath + targetFileName + ".txt", so dirPath must end with a
        // separator. It returns the file, or null when the directory is missing or writing throws.
        val dir = File(dirPath)
        var txtFile: File? = null
        if (dir.exists() && dir.isDirectory) {
            val txtPath = dirPath + targetFileName + ".txt"
            withContext(Dispatchers.IO) {
                val result = async(Dispatchers.IO) {
                    try {
                        txtFile = File(txtPath)
                        txtFile?.createNewFile()
                        // The second FileWriter argument opens in append mode, so repeated calls
                        // add to the existing text instead of replacing it.
                        FileWriter(txtFile, true).use {
                            it.append(content)
                        }
                        txtFile
                    } catch (e: Exception) {
                        null
                    }
                }
                txtFile = result.await()
            }
        }
        return txtFile
    }

    /**
     * Overwrites targetFile with srcFile's bytes; returns true on success, and any failure is
     * logged and returns false.
     */
    fun copyFile(srcFile : File, targetFile : File) : Boolean{
        return kotlin.runCatching {
            srcFile.inputStream().use { input ->
                targetFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        }.onFailure {
            VLog.e(TAG, it)
        }.isSuccess
    }

    /**
     * 单位换算
     */
    fun convert(originUnit : Unit, targetUnit : Unit, value : Float = 1f, stepSize : Int = 1024) : Float{
        // Scales value by stepSize raised to the step difference. For example, going up 2 steps
        // with 1024 gives value / 1048576, going down 1 step gives value * 1024, and equal steps
        // return value unchanged.
        val diff = targetUnit.step - originUnit.step
        val multipleStep = stepSize.toDouble().pow(diff.absoluteValue.toDouble()).toFloat()
        val resultKv = when {
            diff > 0 -> {
                value.div(multipleStep)
            }
            diff == 0 -> {
                value
            }
            else -> {
                value.times(multipleStep)
            }
        }
        return resultKv
    }

    fun getFileNameByUri(uri: Uri) : String{
        return File(FileCompatUtils.getPathByUri(uri)).name
    }

    /**
     * 根据路径获取文件名
     */
    @JvmStatic
    fun getNameByPath(path: String, includeSuffix: Boolean = true): String {
        // Without a slash the path is returned whole, suffix included even when includeSuffix is
        // false. For example, /a/b/clip.mp4 with false gives spx 5, dot 9 and "clip".
        if(!path.contains("/")){
            return path
        }
        val spx : Int = path.lastIndexOf("/") + 1
        val dotIndex : Int = path.lastIndexOf(".")
        // 文件名中没有后缀时保留到结尾
        val epx : Int = if (includeSuffix || dotIndex < spx) path.length else dotIndex
        return path.substring(spx, epx)
    }

    fun getSuffixByPath(path: String): String {
        // A dot that lies in a directory name rather than in the file name gives no suffix.
        if(!path.contains(".") || path.lastIndexOf(".") < path.lastIndexOf("/")){
            return ""
        }
        return path.substring(path.lastIndexOf("."), path.length)
    }

    fun getSuffixByUri(uri: Uri): String {
        return getSuffixByPath(getFileNameByUri(uri))
    }

    /**
     * 判断是否为图片格式
     */
    fun isImagePath(path: String): Boolean {
        val suffix = getSuffixByPath(path)
        // The suffix, dot included, is lowercased with Locale.ROOT before lookup, so list entries
        // must be in that form to match.
        return genImageSuffixList().contains(suffix.lowercase(Locale.ROOT))
    }

    /**
     * 判断是否为视频格式
     */
    fun isVideoPath(path: String): Boolean {
        val suffix = getSuffixByPath(path)
        return genVideoSuffixList().contains(suffix.lowercase(Locale.ROOT))
    }
}
