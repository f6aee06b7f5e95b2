package com.bririrex.app.sdk.utils.file

import android.annotation.TargetApi
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.widget.ImageView

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.provider.VYDdpContract
import com.bririrex.app.sdk.utils.VLog

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文件存储兼容处理类
 */
object FileCompatUtils {
    private const val TAG = "FileCompatUtils"

    /**
     * True from API 29 (Q) upward, because P is 28; this one flag picks the MediaStore path or the
     * direct-file path in the copy methods and galleryAddPic.
     */
    @JvmStatic
    val isAndroidQ = Build.VERSION.SDK_INT > Build.VERSION_CODES.P
    private val SUFFIX_MIME_TABLE = arrayOf(
        arrayOf(".3gp", "video/3gpp"),
        arrayOf(".apk", "application/vnd.android.package-archive"),
        arrayOf(".asf", "video/x-ms-asf"),
        arrayOf(".avi", "video/x-msvideo"),
        arrayOf(".bin", "application/octet-stream"),
        arrayOf(".bmp", "image/bmp"),
        arrayOf(".c", "text/plain"),
        arrayOf(".class", "application/octet-stream"),
        arrayOf(".conf", "text/plain"),
        arrayOf(".cpp", "text/plain"),
        arrayOf(".doc", "application/msword"),
        arrayOf(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        arrayOf(".xls", "application/vnd.ms-excel"),
        arrayOf(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        arrayOf(".exe", "application/octet-stream"),
        arrayOf(".gif", "image/gif"),
        arrayOf(".gtar", "application/x-gtar"),
        arrayOf(".gz", "application/x-gzip"),
        arrayOf(".h", "text/plain"),
        arrayOf(".htm", "text/html"),
        arrayOf(".html", "text/html"),
        arrayOf(".jar", "application/java-archive"),
        arrayOf(".java", "text/plain"),
        arrayOf(".jpeg", "image/jpeg"),
        arrayOf(".jpg", "image/jpeg"),
        arrayOf(".js", "application/x-javascript"),
        arrayOf(".log", "text/plain"),
        arrayOf(".m3u", "audio/x-mpegurl"),
        arrayOf(".m4a", "audio/mp4a-latm"),
        arrayOf(".m4b", "audio/mp4a-latm"),
        arrayOf(".m4p", "audio/mp4a-latm"),
        arrayOf(".m4u", "video/vnd.mpegurl"),
        arrayOf(".m4v", "video/x-m4v"),
        arrayOf(".mov", "video/quicktime"),
        arrayOf(".mp2", "audio/x-mpeg"),
        arrayOf(".mp3", "audio/x-mpeg"),
        arrayOf(".mp4", "video/mp4"),
        arrayOf(".mpc", "application/vnd.mpohun.certificate"),
        arrayOf(".mpe", "video/mpeg"),
        arrayOf(".mpeg", "video/mpeg"),
        arrayOf(".mpg", "video/mpeg"),
        arrayOf(".mpg4", "video/mp4"),
        arrayOf(".mpga", "audio/mpeg"),
        arrayOf(".msg", "application/vnd.ms-outlook"),
        arrayOf(".ogg", "audio/ogg"),
        arrayOf(".pdf", "application/pdf"),
        arrayOf(".png", "image/png"),
        arrayOf(".pps", "application/vnd.ms-powerpoint"),
        arrayOf(".ppt", "application/vnd.ms-powerpoint"),
        arrayOf(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
        arrayOf(".prop", "text/plain"),
        arrayOf(".rc", "text/plain"),
        arrayOf(".rmvb", "audio/x-pn-realaudio"),
        arrayOf(".rtf", "application/rtf"),
        arrayOf(".sh", "text/plain"),
        arrayOf(".tar", "application/x-tar"),
        arrayOf(".tgz", "application/x-compressed"),
        arrayOf(".txt", "text/plain"),
        arrayOf(".wav", "audio/x-wav"),
        arrayOf(".wma", "audio/x-ms-wma"),
        arrayOf(".wmv", "audio/x-ms-wmv"),
        arrayOf(".wps", "application/vnd.ms-works"),
        arrayOf(".xml", "text/plain"),
        arrayOf(".z", "application/x-compress"),
        arrayOf(".zip", "application/x-zip-compressed"),
        arrayOf("", "*/*")
    )

    /**
     * 根据url地址加载进ImageView
     */
    @JvmStatic
    fun loadImage(imageUrl: String, imageView: ImageView) {
        // Glide needs a loadable string, so DCIM file paths are turned into MediaStore content
        // Uris, which still resolve where direct paths are not readable.
        val context = imageView.context
        val finalUrl = if (imageUrl.startsWith("http") || imageUrl.startsWith("content://") ||  imageUrl.startsWith("file://")
            || !imageUrl.contains("DCIM")) { // 内部 URL 或者外部存储 URL
            imageUrl
        } else { // 自适应一下
            // A path such as /storage/emulated/0/DCIM/x/a.jpg is looked up in the images
            // collection, because isVideo is false, so a video path here is also resolved against
            // images.
            val uri = getContentUri(context, imageUrl, false)
            uri.toString()
        }
        VLog.d(TAG, "自适应加载图片，imageUrl = $imageUrl，finalUrl = $finalUrl")
        Glide.with(imageView.context).load(finalUrl).into(imageView)
    }

    /**
     * 将特定的bitmap，保存到Uri指定的文件中
     */
    @JvmStatic
    fun saveBitmap(context: Context, srcBitmap: Bitmap?, targetUri: Uri?): Boolean {
        // Both inputs must be present; the method returns false and writes nothing otherwise.
        if (srcBitmap == null || targetUri == null) {
            VLog.e(TAG, "saveBitmap 失败，srcBitmap == null || targetUri == null")
            return false
        }
        // Compressing a recycled bitmap throws, so this case is rejected up front with its own log
        // line.
        if (srcBitmap.isRecycled) {
            VLog.e(TAG, "saveBitmap 失败，bitmap 已经被回收")
            return false
        }
        return runCatching {
            // The target's MIME type is not checked: the bytes are always full-quality JPEG, even
            // if the Uri was created for another type.
            val outputStream: OutputStream? = context.contentResolver.openOutputStream(targetUri)
            outputStream?.use {
                srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                VLog.d(TAG, "saveBitmap 保存文件成功，targetUri = $targetUri")
            } ?: run {
                // The return inside this run block leaves saveBitmap itself, not just the lambda,
                // because runCatching and run are inline, so a null stream gives false without
                // reaching the true below.
                VLog.d(TAG, "saveBitmap 保存文件失败，未出现错误，可能 openOutputStream 为 null")
                return false
            }
            // Reached only after the stream was written and closed by use; an exception in
            // opening, compressing or flushing instead lands in onFailure and yields false.
            true
        }.onFailure {
            VLog.e(TAG, "saveBitmap 保存文件失败，捕获错误", it)
        }.getOrDefault(false)
    }

    /**
     * 将 bitmap 以 JPEG 格式保存到指定路径
     */
    @JvmStatic
    fun saveBitmapToPriDir(bitmap: Bitmap, targetPath: String): File? {
        // The parent directory must already exist, as FileOutputStream throws rather than creating
        // it; an existing file at targetPath is overwritten.
        val targetFile = File(targetPath)
        return runCatching {
            // Both streams close even when compress throws; the error is logged and the caller
            // gets null instead of a half-written file reference.
            FileOutputStream(targetFile).use { fos ->
                BufferedOutputStream(fos).use { bos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                    bos.flush()
                }
            }
            targetFile
        }.onFailure {
            VLog.e(TAG, it)
        }.getOrNull()
    }

    /**
     * 检测指定 Url 表示的文件是否存在
     */
    @JvmStatic
    fun isUriFileExists(context: Context, uriStr: String?): Boolean {
        // Null and "" give false without touching the resolver.
        if (uriStr == null || uriStr.isEmpty()) {
            return false
        }
        val uri = Uri.parse(uriStr)
        return isUriFileExists(context, uri)
    }

    /**
     * 检测指定Uri表示的文件是否存在
     */
    @JvmStatic
    fun isUriFileExists(context: Context, uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        val contentResolver = context.contentResolver
        // 尝试通过 query 方法查询文件信息
        val existsByQuery = runCatching {
            // moveToFirst is true only if the query returned at least one row; a null cursor or an
            // empty result counts as not found.
            contentResolver.query(uri, null, null, null, null)?.use {
                it.moveToFirst()
            } ?: false
        }.getOrDefault(false)
        // 尝试通过 openInputStream 方法打开输入流
        val existsByInputStream = runCatching {
            // use runs its block on a null stream as well, so this step turns false only when
            // opening throws, such as on a missing file or denied permission.
            contentResolver.openInputStream(uri).use { true }
        }.getOrDefault(false)
        // 同时满足可查询以及可打开，才认为存在
        return existsByQuery && existsByInputStream
    }

    /**
     * 复制文件至私有文件夹
     * @param srcFile    源文件
     * @param priDir     私有文件夹路径
     * @param fileName   自定义文件名
     */
    @JvmStatic
    @JvmOverloads
    fun copyFileToPriDir(srcFile: File?, priDir: String, fileName: String? = null): File?  {
        // A null source gives null at once; any later failure is logged and also gives null.
        srcFile ?: return null
        // The name is appended by plain concatenation, so priDir must end with a separator:
        // "/x/cache/" and source a.jpg give "/x/cache/copy_a.jpg".
        val targetPath = priDir + if (fileName.isNullOrEmpty()) "copy_${srcFile.name}" else fileName
        return runCatching {
            val targetFile = File(targetPath)
            // The target is created or overwritten in full; its directory is not created here.
            srcFile.inputStream().use { input ->
                targetFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            targetFile
        }.onFailure {
            VLog.e(TAG, "copyFileToPriDir 出错", it)
        }.getOrNull()
    }

    /**
     * 复制文件至私有文件夹
     * @param uri       媒体 Uri
     * @param priDir    私有文件夹路径
     * @param fileName  自定义文件名
     */
    @JvmStatic
    @JvmOverloads
    suspend fun copyFileToPriDir(uri: Uri?, priDir: String, fileName: String? = null): File? {
        uri ?: return null
        // The application context is taken from AppLib, so the caller needs no context and none is
        // held past the copy.
        val context = AppLib.getInstance().appContext
        // Without a custom name the target becomes priDir + "copy_" + the name that
        // FileUtils.getFileNameByUri returns for the Uri, joined with no separator.
        val targetPath = priDir + if (fileName.isNullOrEmpty()) "copy_${FileUtils.getFileNameByUri(uri)}" else fileName
        var result: File? = null
        // The copy runs on the IO dispatcher, so the calling thread (the main thread for the
        // callback overload) is not blocked; the async adds no concurrency.
        withContext(Dispatchers.IO) {
            result = async {
                runCatching {
                    val targetFile = File(targetPath)
                    // A null stream from the resolver makes !! throw inside runCatching, so an
                    // unreadable Uri ends as a logged error and a null result.
                    context.contentResolver.openInputStream(uri)!!.use { input ->
                        targetFile.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                    targetFile
                }.onFailure {
                    VLog.e(TAG, "copyFileToPriDir 出错", it)
                }.getOrNull()
            }.await()
        }
        return result
    }

    /**
     * 复制文件至私有文件夹
     * @param uri       媒体 Uri
     * @param priDir    私有文件夹路径
     * @param fileName  自定义文件名
     */
    @JvmStatic
    @JvmOverloads
    fun copyFileToPriDir(uri: Uri?, priDir: String, fileName: String? = null, callback: ((File?) -> Unit)? = null) {
        // The copy is launched on the main dispatcher and suspends into IO inside the suspend
        // overload, so this returns at once and the callback later runs on the main thread.
        MainScope().launch {
            val targetFile = copyFileToPriDir(uri, priDir, fileName)
            // With a null callback the copy still runs, but its result is dropped.
            callback?.invoke(targetFile)
        }
    }

    /**
     * 将特定的File，保存到Uri指定的文件中
     */
    @TargetApi(Build.VERSION_CODES.Q)
    fun saveFile(context: Context, srcFile: File?, targetUri: Uri?): Boolean {
        VLog.d(TAG, "saveFile 保存文件，srcFile = $srcFile，targetUri = $targetUri")
        // Null inputs give false without opening the target Uri.
        if (srcFile == null || targetUri == null) {
            VLog.d(TAG, "saveFile 保存文件失败，srcFile 或 targetUri 为 null")
            return false
        }
        return runCatching {
            // The stream opened here writes into the target Uri, and the bytes of srcFile are
            // copied into it unchanged.
            val inputStream: OutputStream? = context.contentResolver.openOutputStream(targetUri)
            inputStream?.use {
                srcFile.inputStream().use { fis ->
                    fis.copyTo(it)
                }
                VLog.d(TAG, "saveFile 保存文件成功")
            } ?: run {
                VLog.d(TAG, "saveFile 保存文件失败，未出现错误，可能 openOutputStream 为 null")
                // As in saveBitmap, this return exits saveFile directly, so a null stream gives
                // false and the true below is skipped.
                return false
            }
            true
        }.onFailure {
            VLog.e(TAG, "saveFile 保存文件失败，捕获错误", it)
        }.getOrDefault(false)
    }

    /**
     * 针对 MediaStore.insert() 返回的媒体 Uri，一旦文件写入成功就显式调用本方法
     * 以确保条目从 IS_PENDING=1 变为 0，从而对所有进程可见
     */
    @JvmStatic
    fun finalizeMediaStoreEntry(context: Context, uri: Uri?) {
        // A null Uri is ignored, so callers can pass the result of a failed insert without
        // checking it.
        uri ?: return
        // IS_PENDING exists only from API 29, so below that this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10+
            runCatching {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 0)
                }
                // The row count is only logged; zero rows or a thrown error leave the entry as it
                // was, and the caller is not told.
                val updated = context.contentResolver.update(uri, values, null, null)
                VLog.d(TAG, "finalizeMediaStoreEntry, uri = $uri, updated rows = $updated")
            }.onFailure {
                VLog.e(TAG, "finalizeMediaStoreEntry 失败", it)
            }
        }
    }

    /**
     * 创建媒体 Url
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private fun createFileUri(context: Context, relativePath: String, fileName: String, fileType: String): Uri? {
        val collection: Uri
        if (fileType.contains("image")) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else if (fileType.contains("video")) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else if (fileType.contains("audio")) {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        } else {
            collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        }
        return runCatching {
            val values = ContentValues().apply {
                // These Images.Media names are the shared MediaColumns columns, so the same keys
                // work for every collection chosen above.
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
                put(MediaStore.Images.Media.MIME_TYPE, fileType)
            }
            // insert returns the new row's content Uri, or null; a thrown error is logged and also
            // gives null, which saveFile then treats as a failed save.
            context.contentResolver.insert(collection, values).also {
                VLog.d(TAG, "createFileUri, relativePath = $relativePath, fileName = $fileName, fileType = $fileType, uri = $it")
            }
        }.onFailure {
            VLog.e(TAG, "createFileUri failed, relativePath = $relativePath, fileName = $fileName, fileType = $fileType", it)
        }.getOrNull()
    }

    /**
     * 创建 DCIM 文件夹下的uri
     */
    fun createDCIMFileUri(context: Context, fileName: String): Uri? {
        // An empty name gives null before any MediaStore insert.
        if (fileName.isEmpty()) {
            return null
        }
        // The suffix passed on keeps its dot and starts at the last one, so "clip.final.MP4" gives
        // ".MP4" and then "video/mp4".
        val fileNamePeriodIndex = fileName.lastIndexOf(".")
        // MediaStore relative paths start at the volume root, e.g. "DCIM/<root>", and the file is
        // placed there directly.
        val relativePath = Environment.DIRECTORY_DCIM + "/" + FilePathUtils.getMEDIA_STORE_ROOT()
        val fileType = getMIMEType(fileName.substring(fileNamePeriodIndex))
        return createFileUri(context, relativePath, fileName, fileType)
    }

    /**
     * 创建 DCIM 文件夹下的uri（指定中段路径）
     */
    fun createDCIMFileUriSpecified(context: Context, parent: String, fileName: String): Uri? {
        if (fileName.isEmpty()) {
            return null
        }
        val fileNamePeriodIndex = fileName.lastIndexOf(".")
        // matchTrue chooses between "" and "/$parent" based on whether parent is empty, so parent
        // "trip" gives "DCIM/<root>/trip" and "" gives "DCIM/<root>".
        val relativePath = Environment.DIRECTORY_DCIM + "/" + FilePathUtils.getMEDIA_STORE_ROOT() + matchTrue(parent.isEmpty(), "", "/$parent")
        val fileType = getMIMEType(fileName.substring(fileNamePeriodIndex))
        return createFileUri(context, relativePath, fileName, fileType)
    }

    private fun getMIMEType(suffix: String): String {
        // The scan stops at the first match and ignores case, so ".JPG" returns "image/jpeg".
        SUFFIX_MIME_TABLE.forEach {
            if (it[0].equals(suffix, true)) {
                return it[1]
            }
        }
        return "*/*"
    }

    /**
     * 复制媒体文件至 DCIM 文件夹下
     */
    @JvmStatic
    fun copyMediaToDCIM(srcFile: File): Uri? {
        // fileName comes from FileUtils.getFileName on the source's own name, and the !! below
        // throws if it gives null.
        val fileName = com.bririrex.app.sdk.utils.FileUtils.getFileName(srcFile.name)
        // Both lookups run only to be logged, but each one also creates its directory on external
        // storage as a side effect.
        val dcimPath = getDCIMBeltetixPath()
        val dcimNewPath = getDCIMBeltetixPathNew()
        VLog.d(TAG, "copyMediaToDCIM，srcPath = ${srcFile.path}, dcimPath = $dcimPath，dcimNewPath = $dcimNewPath")
        // 1、Q版本以上，采用 MediaStore; Q版本以下，采用 File
        var targetUri: Uri? = null
        // On API 29+ the copy goes through a MediaStore row under DCIM/<root>; below that it goes
        // through a plain file under the external DCIM folder.
        if (isAndroidQ) { // Android Q 以上的处理方式
            val context = AppLib.getInstance().appContext
            // A null Uri from a failed insert flows into saveFile, which returns false, so the
            // failure branch below clears it.
            targetUri = createDCIMFileUri(context, fileName!!)
            VLog.d(TAG, "copyMediaToDCIM，高版本复制，uri = $targetUri")
            // 通过 contentResolver 保存
            val saveSuccess = saveFile(
                context = AppLib.getInstance().appContext,
                srcFile = srcFile,
                targetUri = targetUri
            )
            VLog.d(TAG, "copyMediaToDCIM，高版本复制结果，saveSuccess = $saveSuccess")
            // On success the new row is returned as it is, without the finalizeMediaStoreEntry
            // call that copyToDCIMSpecified makes.
            if (saveSuccess) {
                VLog.d(TAG, "copyMediaToDCIM，高版本复制完成")
            } else {
                // A failed save removes the inserted MediaStore row and clears the returned Uri.
                targetUri?.let { uri -> runCatching { context.contentResolver.delete(uri, null, null) } }
                targetUri = null
            }
        } else { // Android Q 以下的处理方式
            //先新建此目录dirBeltetix，且手机存储上可用
            if (com.bririrex.app.sdk.utils.FileUtils.createIfNoExists(dcimPath)) {
                // The legacy copy keeps the name from the API 29+ branch and writes it directly
                // into dcimPath.
                val toFile = File(dcimPath, fileName)
                com.bririrex.app.sdk.utils.FileUtils.copyFile(srcFile.absolutePath, toFile.absolutePath)
                // The copy result is judged only by the target file existing afterwards, so an
                // older file of the same name also counts as success.
                if (toFile.exists()) {
                    val photoUri = Uri.fromFile(toFile)
                    if (null != photoUri) {
                        val conttt = AppLib.getInstance().appContext
                        galleryAddPic(conttt, photoUri)
                        targetUri = photoUri
                    }
                    VLog.d(TAG, "copyMediaToDCIM，低版本复制完成，uri = $targetUri")
                } else {
                    // on error
                    VLog.d(TAG, "copyMediaToDCIM，低版本复制失败")
                }
            } else {
                VLog.d(TAG, "copyMediaToDCIM，创建父目录失败")
            }
        }
        return targetUri
    }

    /**
     * 复制媒体文件至 DCIM 文件夹下的特定目录
     */
    @JvmStatic
    fun copyToDCIMSpecified(srcPath: String, targetPath: String): Uri? {
        // 通过 SystemClock 进行延时
        SystemClock.sleep(2000)
        // 待复制文件源路径
        val srcFile = File(srcPath)
        // Every call blocks its thread for at least 2.3 s (2000 ms before this and 300 ms before
        // returning), so on the main thread it would freeze the UI.
        if (!srcFile.exists()) { // 文件不存在，直接返回 null
            VLog.d(TAG, "copyToDCIMSpecified，文件不存在，srcPath = $srcPath")
            return null
        }
        // 待创建文件的路径
        val toFile = File(targetPath)
        val targetDirPath = toFile.parent
        // 获取预配置路径（在外部存储）
        val dcimPath = getDCIMBeltetixPath()
        val dcimNewPath = getDCIMBeltetixPathNew()
        // 待复制文件的文件名
        val fileName = com.bririrex.app.sdk.utils.FileUtils.getFileName(targetPath)
        VLog.d(TAG, "copyToDCIMSpecified，targetPath = $targetPath，targetFileName = $fileName，dcimPath = $dcimPath, dcimNewPath = $dcimNewPath")
        // 复制到目标路径方式
        var targetUri: Uri? = null
        // Only targets whose path contains "DCIM/" use MediaStore on API 29+; any other target is
        // copied as a plain file on every API level.
        if (isAndroidQ && targetPath.contains("DCIM/")) { // Android Q 以上的处理方式，统一为 targetPath 包含 "DCIM/" 文件夹字眼
            // The middle path puts the new row in the same subfolder under DCIM/<root> that
            // targetPath names.
            val middlePath = getMiddlePath(targetPath)
            val context = AppLib.getInstance().appContext
            targetUri = createDCIMFileUriSpecified(context, middlePath, fileName!!)
            VLog.d(TAG, "copyToDCIMSpecified，高版本复制，uri = $targetUri，取得中段路径，middlePath = $middlePath")
            // 通过 contentResolver 保存
            val saveSuccess = saveFile(
                context = AppLib.getInstance().appContext,
                srcFile = srcFile,
                targetUri = targetUri
            )
            VLog.d(TAG, "copyToDCIMSpecified，高版本复制结果，saveSuccess = $saveSuccess")
            if (saveSuccess) {
                VLog.d(TAG, "copyToDCIMSpecified，高版本复制完成")
                // IS_PENDING is cleared only after the bytes were written, so other apps never see
                // a partly written entry.
                finalizeMediaStoreEntry(AppLib.getInstance().appContext, targetUri)
            } else {
                targetUri?.let { uri -> runCatching { context.contentResolver.delete(uri, null, null) } }
                targetUri = null
            }
        } else { // Android Q 以下的处理方式
            // 先新建此目录dirBeltetix，且手机存储上可用
            if (com.bririrex.app.sdk.utils.FileUtils.createIfNoExists(targetDirPath)) {
                // The target directory was just ensured, and toFile may overwrite an existing file
                // of the same path.
                com.bririrex.app.sdk.utils.FileUtils.copyFile(srcFile.absolutePath, toFile.absolutePath)
                val photoUri = Uri.fromFile(toFile)
                if (toFile.exists() && null != photoUri) {
                    val context = AppLib.getInstance().appContext
                    galleryAddPic(context, photoUri)
                    targetUri = photoUri
                }
                // On the legacy branch a successful copy is a move: the source is deleted. The API
                // 29+ branch leaves the source in place.
                if (targetUri != null) com.bririrex.app.sdk.utils.FileUtils.deleteFile(srcFile.absolutePath)
                VLog.d(TAG, "copyToDCIMSpecified，低版本复制完成，uri = $targetUri")
            }
        }
        // Fallback: copyMediaToDCIM writes under DCIM/MEDIA_STORE_ROOT with the source's own name
        // and drops the middle path. On the legacy branch the source is deleted only after a
        // successful copy, so it is still there for the fallback.
        if (targetUri == null) { // 没成功就回退方法
            targetUri = copyMediaToDCIM(srcFile)
        }
        // 延迟返回
        SystemClock.sleep(300)
        return targetUri
    }

    /**
     * 获取原文件的相对路径
     */
    private fun getMiddlePath(originPath: String): String {
        // Calling this also creates the DCIM/<root> directory, because getDCIMBeltetixPath runs
        // mkdirs.
        val dcimBeltetixPath = getDCIMBeltetixPath()
        val oriParentPath = File(originPath).parent
        VLog.d(TAG, "采用 getMiddlePath 取得中段路径，dcimBeltetixDir = $dcimBeltetixPath，oriParentPath = $oriParentPath")
        // With root path /s/DCIM/<root>/ and target /s/DCIM/<root>/trip/a.jpg, the parent
        // /s/DCIM/<root>/trip gives "trip"; a file directly in the root gives "" because its
        // parent lacks the trailing slash.
        return if (!oriParentPath.isNullOrEmpty()
            && !dcimBeltetixPath.isNullOrEmpty()
            && oriParentPath.contains(dcimBeltetixPath)
        ) {
            oriParentPath.replace(dcimBeltetixPath, "")
        } else {
            ""
        }
    }

    /**
     * 扫描媒体文件（Android Q 以下专用）
     */
    private fun galleryAddPic(context: Context, imageUri: Uri) {
        // On API 29+ MediaStore rows are already indexed, so the scan broadcast is sent only on
        // older versions.
        if (!isAndroidQ) {
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            mediaScanIntent.data = imageUri
            context.sendBroadcast(mediaScanIntent)
        }
    }

    /**
     * 获取 DCIM/MEDIA_STORE_ROOT 的放置路径
     */
    fun getDCIMBeltetixPath(): String {
        val appId = FilePathUtils.getMEDIA_STORE_ROOT()
        // The path always ends with "/", which getMiddlePath relies on when stripping it from
        // parent paths.
        val dcimDdPath = Environment.getExternalStorageDirectory().absolutePath + "/" + "DCIM" + "/" + appId + "/"
        val dirBeltetix = File(dcimDdPath)
        val isExist = dirBeltetix.exists()
        // mkdirs returns false when the folder already exists, so createSuccess false with isExist
        // true is a normal result.
        val createSuccess = dirBeltetix.mkdirs() // 创建文件夹
        VLog.d(TAG, "getDCIMBeltetixPath 创建前是否存在，isExist = $isExist，是否创建成功，createSuccess = $createSuccess")
        com.bririrex.app.sdk.utils.FileUtils.createIfNoExists(dcimDdPath)
        // The path is returned whether or not the folder could be created; callers such as
        // copyMediaToDCIM check createIfNoExists themselves.
        return dcimDdPath
    }

    /**
     * 获取 DCIM/MEDIA_STORE_ROOT 的放置路径
     */
    fun getDCIMBeltetixPathNew(): String {
        val appId = FilePathUtils.getMEDIA_STORE_ROOT()
        // Same layout as getDCIMBeltetixPath, but the DCIM folder comes from the public-directory
        // lookup instead of being appended by name.
        val dcimDdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/" + appId + "/"
        val dirBeltetix = File(dcimDdPath)
        val isExist = dirBeltetix.exists()
        val createSuccess = dirBeltetix.mkdirs() // 创建文件夹
        VLog.d(TAG, "getDCIMBeltetixPathNew 创建前是否存在，isExist = $isExist，是否创建成功，createSuccess = $createSuccess")
        com.bririrex.app.sdk.utils.FileUtils.createIfNoExists(dcimDdPath)
        return dcimDdPath
    }

    /**
     * 根据 Uri 获取文件路径
     */
    fun getPathByUri(uri: Uri?): String {
        return if (uri == null) {
            ""
        } else {
            // Resolution is left to uCrop's FileUtils.getPath; a null from it becomes "", so
            // callers get an empty string for both a null Uri and an unresolved one.
            com.yalantis.ucrop.util.FileUtils.getPath(AppLib.getInstance().appContext, uri) ?: ""
        }
    }

    /**
     * 是否文件存在
     */
    fun isFileExists(context: Context, url: String): Boolean {
        var fis: ParcelFileDescriptor? = null
        try {
            val uri = Uri.parse(url)
            // Existence here means the resolver can open the Uri for reading; any exception,
            // including a parse or permission error, gives false.
            fis = context.contentResolver.openFileDescriptor(uri, "r")
            return true
        } catch (e: Exception) {
            VLog.e(TAG, e)
        } finally {
            // The finally block runs after return true has been evaluated, so the descriptor is
            // closed on the success path too.
            StreamUtil.close(fis)
        }
        return false
    }

    /**
     * 获取 MediaStore 的媒体 Uri
     * isVideo 是否视频类型
     */
    @JvmStatic
    fun getContentUri(context: Context, filePath: String, isVideo: Boolean) : Uri {
        // The path is wrapped in a File, so a relative path becomes absolute against the process
        // working directory before the DATA lookup.
        return getContentUri(context, File(filePath), isVideo)
    }

    /**
     * 获取 MediaStore 的媒体 Uri
     * isVideo 是否视频类型
     */
    @JvmStatic
    fun getContentUri(context: Context, file: File, isVideo: Boolean) : Uri {
        // isVideo picks both the collection and its DATA column, so a video is never searched
        // among images or the reverse.
        val imgMediaUri: Uri = matchTrue(isVideo, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val mediaDataColumn: String = matchTrue(isVideo, MediaStore.Video.Media.DATA, MediaStore.Images.Media.DATA)

        val absolutePath = file.absolutePath

        // 尝试主动关闭 is_pending (仅 API 29+)
        val projectionArray = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.IS_PENDING)
        } else {
            arrayOf(MediaStore.MediaColumns._ID)
        }

        // The lookup matches the exact absolute path stored in the DATA column, so a file the
        // media store has never indexed finds no row.
        val cursor = context.contentResolver.query(
            imgMediaUri,
            projectionArray,
            "$mediaDataColumn=? ",
            arrayOf(absolutePath),
            null
        )

        // A matching row reuses its _ID under the same collection; if the row was left with
        // IS_PENDING=1 it is finalized here so other apps can see it. The cursor is closed on
        // both branches, and on this one only after the columns are read.
        return if (cursor != null && cursor.moveToFirst()) { // content://
            val id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
            var pending = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val idx = cursor.getColumnIndex(MediaStore.MediaColumns.IS_PENDING)
                if (idx >= 0) pending = cursor.getInt(idx) == 1
            }
            cursor.close()
            // The cursor was closed above, so only the id read before closing is used from here
            // on.
            val uri = Uri.withAppendedPath(imgMediaUri, "$id")
            if (pending) {
                VLog.w(TAG, "存量 MediaStore 条目仍处于 IS_PENDING=1，补一次 finalize，uri = $uri")
                finalizeMediaStoreEntry(context, uri)
            }
            uri
        } else {
            cursor?.close()
            // 用旧方法获取媒体数据库Uri
            val values = ContentValues().apply { put(mediaDataColumn, absolutePath) }
            var uri: Uri?
            if (file.exists()) {
                // FileProvider throws IllegalArgumentException when the file lies outside its
                // configured paths; that is caught here and leads to the insert below.
                uri = runCatching {
                    FileProvider.getUriForFile(context, VYDdpContract.TAKE_PHOTO_AUTHORITY, file)
                }.onFailure {
                    VLog.e(TAG, "通过 FileProvider.getUriForFile() 取得 Uri 时出错", it)
                }.getOrNull()
                if (uri == null) {
                    VLog.d(TAG, "context.contentResolver.insert() 出错，尝试 FileProvider.getUriForFile()")
                    uri = runCatching {
                        context.contentResolver.insert(imgMediaUri, values)
                    }.onFailure {
                        VLog.e(TAG, "通过 context.contentResolver.insert() 取得 Uri 时出错", it)
                    }.getOrNull()?.also { insertedUri ->
                        if (insertedUri.scheme?.startsWith("content") == true) {
                            VLog.d(TAG, "新插入 MediaStore 条目，立即 finalize，uri = $insertedUri")
                            finalizeMediaStoreEntry(context, insertedUri)
                        }
                    }
                }
                // Uri.fromFile cannot fail, so the method always ends with a Uri, even when it
                // points to an unindexed file.
                if (uri == null) {
                    VLog.d(TAG, "FileProvider.getUriForFile() 失败，尝试 Uri.fromFile()")
                    uri = Uri.fromFile(file)
                }
            } else {
                uri = Uri.fromFile(file)
            }
            // Every branch above assigns a Uri, so this assertion holds and the method never
            // returns null.
            uri!!
        }
    }
}
