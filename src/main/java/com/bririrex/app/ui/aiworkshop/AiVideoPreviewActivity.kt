/*
 * Plays one video, either a remote URL or a local file path, in a looping VVideoView and lets the
 * user save it to the device album. initVariants reads the intent extras, initView registers with
 * VideoOperateMgr, sizes the player frame and builds the player, and onResume schedules playback
 * through a token-guarded runnable that onPause and onDestroy cancel. Export either copies the
 * local file or downloads to a cache file with HttpDownloadHelper, then copies on a worker thread
 * and reports back on the UI thread. Every finish call goes through the exit-confirm and
 * export-interrupt logic unless finishDirectly sets allowDirectFinish.
 */
package com.bririrex.app.ui.aiworkshop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr
import com.bririrex.app.sdk.transport.exception.TransportException
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener
import com.bririrex.app.sdk.utils.HttpDownloadHelper
import com.bririrex.app.sdk.utils.StringUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.file.FileCompatUtils
import com.bririrex.app.ui.activity.BaseTitleBackActivity
import com.bririrex.app.ui.aiworkshop.bean.AiTask
import com.bririrex.app.ui.networkvideo.OnVideoOperateListener
import com.bririrex.app.ui.networkvideo.VideoOperateMgr
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.VideoPreviewSizing
import com.bririrex.app.ui.util.popup.LoadingMgr
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.widget.VVideoView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAiVideoPreviewBinding
import java.io.File
import kotlin.concurrent.thread

/**
 * Preview the generated template video and manage export actions.
 */
class AiVideoPreviewActivity : BaseTitleBackActivity<ActivityAiVideoPreviewBinding>() {

    /**
     * True only while finishDirectly runs, so the overridden finish hands straight to super.finish
     * instead of showing dialogs again.
     */
    private var allowDirectFinish = false
    private var videoUrl: String = ""
    private var taskId: String = ""
    private var coverImageUrl: String = ""
    /**
     * Ensures the VideoOperateMgr registration happens once and that onActivityDestroy is called
     * only when it did happen.
     */
    private var hasVideoOperateRegistration = false
    private var videoView: VVideoView? = null
    /**
     * Each schedule increments playRequestToken, and both the queued runnable and the post-seek
     * callback compare their captured token, so any cancel or newer schedule turns older callbacks
     * into no-ops.
     */
    private var pendingPlayRunnable: Runnable? = null
    private var playRequestToken: Int = 0
    /**
     * True between onResume and onPause; autoplay requires it.
     */
    private var isPreviewActive = false
    /**
     * Set in startExportVideo and cleared on success, error or interruption; the download and copy
     * callbacks recheck it before touching UI state.
     */
    private var isExporting = false
    private var exportLoadingMgr: LoadingMgr? = null
    /**
     * Cache file of the current network download, kept so an interrupted export can delete it.
     */
    private var exportTempFile: File? = null
    /**
     * Set by interruptExportIfNeeded, reset at each new export, and polled by the downloader
     * through isInterrupt.
     */
    private var exportInterrupted = false
    /**
     * Becomes true after a successful save, which switches off the leave confirmation.
     */
    private var hasExportedVideo = false
    private var returnToWorkshopOnBack = false
    private var pageTitle: String = ""
    /**
     * When true, videoUrl holds a file path and export skips the download.
     */
    private var isLocalVideo = false


    override fun genTitle(): String = pageTitle

    /**
     * Missing string extras become empty strings; an empty videoUrl finishes the page at once, and
     * initView and loadData then return early.
     */
    override fun initVariants(intent: Intent) {
        videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL) ?: ""
        taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: ""
        coverImageUrl = intent.getStringExtra(EXTRA_COVER_IMAGE_URL) ?: ""
        pageTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        returnToWorkshopOnBack = intent.getBooleanExtra(EXTRA_RETURN_TO_WORKSHOP_ON_BACK, false)
        isLocalVideo = intent.getBooleanExtra(EXTRA_IS_LOCAL_VIDEO, false)
        if (videoUrl.isEmpty()) {
            finishDirectly()
        }
    }

    override fun initView() {
        if (videoUrl.isEmpty()) {
            return
        }
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.black_full)
            .init()
        setTitleVisible(false)

        // The frame ratio is applied before the player view is added, and ensureVideoView
        // registers the new view with the same manager set up here.
        ensureVideoOperateMgrReady()
        applyPreviewAspectRatio()
        ensureVideoView()

        // The button starts enabled with the normal export label.
        updateExportButtonState(false)
        binding.btnExport.setOnClickListener {
            if (videoUrl.isEmpty()) {
                com.bririrex.app.ui.util.VToast.makeLong(getString(R.string.ai_workshop_preview_video_unavailable))
                return@setOnClickListener
            }
            exportVideo()
        }
    }

    /**
     * Repeats the empty-URL check with a toast; initVariants has normally already finished the
     * page in that case.
     */
    override fun loadData() {
        if (videoUrl.isEmpty()) {
            com.bririrex.app.ui.util.VToast.makeLong(getString(R.string.ai_workshop_preview_video_unavailable))
            finishDirectly()
        }
    }


    override fun genTitleColor(): Int = R.color.white_full

    override fun genBackAction(): (View) -> Unit = { onBackPressed() }

    override fun genBackColor(): Int = R.color.white_full

    override fun genTitleBgColor(): Int = R.color.black_full

    /**
     * Playback is rescheduled on every resume, so returning to the page restarts the preview.
     */
    override fun onResume() {
        super.onResume()
        isPreviewActive = true
        VideoOperateMgr.getInstance().onResume(this)
        if (videoUrl.isNotEmpty()) {
            schedulePreviewVideo()
        }
    }

    /**
     * Cancelling bumps the token, so a queued play runnable or a posted seek callback is dropped
     * while paused.
     */
    override fun onPause() {
        super.onPause()
        isPreviewActive = false
        cancelPendingPreviewPlay()
        VideoOperateMgr.getInstance().onPause(this)
    }

    /**
     * Playback is stopped and the export dialog dismissed before the listener and manager
     * registration are released; videoView is cleared last so those calls still reach it.
     */
    override fun onDestroy() {
        isPreviewActive = false
        cancelPendingPreviewPlay()
        stopPreviewVideo()
        dismissExportLoadingDialog()
        videoView?.removePlayStateListener()
        if (hasVideoOperateRegistration) {
            VideoOperateMgr.getInstance().onActivityDestroy(this)
            hasVideoOperateRegistration = false
        }
        videoView = null
        super.onDestroy()
    }

    /**
     * Back is routed through the same confirm-or-exit logic as the back icon and the loading
     * dialog.
     */
    override fun onBackPressed() {
        handleExitRequest()
    }

    /**
     * Unless allowDirectFinish is set, a finish call shows the leave dialog when confirmation is
     * required, or interrupts an export and exits; e.g. returnToWorkshopOnBack true and nothing
     * exported yet gives the dialog.
     */
    override fun finish() {
        if (!allowDirectFinish && shouldConfirmBeforeExit()) {
            showExitConfirmDialog()
            return
        }
        if (!allowDirectFinish && isExporting) {
            exitVideoPreview()
            return
        }
        super.finish()
    }

    /**
     * Taps during an export are ignored; the export itself starts only from the storage permission
     * callback.
     */
    private fun exportVideo() {
        if (isExporting) {
            return
        }
        VLog.d(TAG, "exportVideo request, taskId=$taskId, videoUrl=$videoUrl")
        PermissionUtils.requestStoragePermission(this) {
            startExportVideo()
        }
    }

    /**
     * The export flag is checked again because the permission callback runs apart from the tap
     * that requested it.
     */
    private fun startExportVideo() {
        if (isExporting) {
            return
        }
        val exportVideoUrl = getExportVideoUrl()
        // Downloads go to a private cache subfolder; if it cannot be created, the export stops
        // with a save-failed toast before any state changes.
        val tempDir = File(cacheDir, EXPORT_CACHE_DIR_NAME)
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            VLog.d(TAG, "startExportVideo failed, tempDir mkdirs failed: ${tempDir.absolutePath}")
            com.bririrex.app.ui.util.VToast.makeLong(getString(R.string.comm_msg_save_failed))
            return
        }
        // A file left with the same name is deleted so the download starts from an empty file.
        val exportName = buildExportFileName()
        val tempFile = File(tempDir, exportName)
        if (tempFile.exists()) {
            tempFile.delete()
        }
        // Export state and the loading dialog are set before branching, so local and network paths
        // share the same completion code.
        exportTempFile = tempFile
        exportInterrupted = false
        isExporting = true
        updateExportButtonState(true)
        showExportLoadingDialog()

        // For local video the path in videoUrl is the copy source and tempFile is never written.
        if (isLocalVideo) {
            // 本地视频直接复制，无需网络下载
            exportLocalVideo(File(videoUrl), exportName)
            return
        }

        // 网络视频：走下载流程
        VLog.d(TAG, "startExportVideo begin, exportName=$exportName, tempFile=${tempFile.absolutePath}, originalVideoUrl=$videoUrl, exportVideoUrl=$exportVideoUrl")
        // The CDN-mapped URL is downloaded into tempFile; callbacks may arrive off the UI thread,
        // so UI work is posted with runOnUiThread.
        HttpDownloadHelper.download(
            exportVideoUrl,
            tempFile.absolutePath,
            object : DownloadProgressListener {
                // Only refreshes the disabled button, and only if the export is still running.
                override fun onStart(fileSize: Long) {
                    VLog.d(TAG, "export download start, fileSize=$fileSize, tempFile=${tempFile.absolutePath}, exportVideoUrl=$exportVideoUrl")
                    runOnUiThread {
                        if (!isExporting) {
                            return@runOnUiThread
                        }
                        updateExportButtonState(true)
                    }
                }

                // When the page is leaving or the export was interrupted, only the partial file is
                // removed; otherwise state is reset on the UI thread with a failure toast, unless
                // an interrupt has cleared isExporting first.
                override fun onDownError(e: TransportException?) {
                    if (exportInterrupted || isFinishing || isDestroyed) {
                        tempFile.delete()
                        return
                    }
                    VLog.e(TAG, "export download failed, originalVideoUrl=$videoUrl, exportVideoUrl=$exportVideoUrl, tempFile=${tempFile.absolutePath}", e)
                    runOnUiThread {
                        if (!isExporting) {
                            return@runOnUiThread
                        }
                        isExporting = false
                        updateExportButtonState(false)
                        dismissExportLoadingDialog()
                        tempFile.delete()
                        exportTempFile = null
                        com.bririrex.app.ui.util.VToast.makeLong(getString(R.string.comm_msg_save_failed))
                    }
                }

                // Polled by the downloader; turns true once the user leaves or the page is
                // finishing or destroyed.
                override fun isInterrupt(): Boolean {
                    return exportInterrupted || isFinishing || isDestroyed
                }

                override fun onDownloadSize(downloadSize: Long) {
                    // 不显示下载进度
                }

                // The album copy runs on its own thread; the cache file is deleted whatever the
                // outcome, and an exception yields a null Uri, which handleExportResult reports as
                // a failed save.
                override fun onFinish(downloadedFile: String?) {
                    if (!isExporting || exportInterrupted || isFinishing || isDestroyed) {
                        tempFile.delete()
                        return
                    }
                    VLog.d(TAG, "export download finish, downloadedFile=$downloadedFile, tempExists=${tempFile.exists()}, tempSize=${tempFile.length()}")
                    runOnUiThread {
                        if (!isExporting) {
                            return@runOnUiThread
                        }
                        updateExportButtonState(true)
                    }
                    thread(name = "ai_workshop_export") {
                        val resultUri = runCatching {
                            saveVideoToAlbum(tempFile, exportName)
                        }.onFailure { throwable ->
                            VLog.e(TAG, "saveVideoToAlbum failed, tempFile=${tempFile.absolutePath}, exportName=$exportName", throwable)
                        }.getOrNull()
                        tempFile.delete()
                        // Clears the field only if it still points at this download's file, so a
                        // newer export's file reference is kept.
                        if (exportTempFile == tempFile) {
                            exportTempFile = null
                        }
                        // State and dialog updates are skipped once the activity is finishing or
                        // destroyed.
                        runOnUiThread {
                            if (isFinishing || isDestroyed) {
                                return@runOnUiThread
                            }
                            isExporting = false
                            updateExportButtonState(false)
                            dismissExportLoadingDialog()
                            handleExportResult(resultUri)
                        }
                    }
                }

                // A stopped download leaves only a partial file, which is deleted here.
                override fun onStopped(fileName: String?) {
                    tempFile.delete()
                    if (exportTempFile == tempFile) {
                        exportTempFile = null
                    }
                }
            },
            false
        )
    }

    /**
     * 将本地视频复制到相册（无需网络下载）
     */
    private fun exportLocalVideo(sourceFile: File, exportName: String) {
        // The source file is copied in place and not deleted here; a thrown exception becomes a
        // null Uri and the failure toast.
        thread(name = "panorama_template_export") {
            val resultUri = runCatching {
                saveVideoToAlbum(sourceFile, exportName)
            }.onFailure { throwable ->
                VLog.e(TAG, "本地成片导出失败 path=${sourceFile.absolutePath}", throwable)
            }.getOrNull()
            runOnUiThread {
                if (isFinishing || isDestroyed) {
                    return@runOnUiThread
                }
                isExporting = false
                updateExportButtonState(false)
                dismissExportLoadingDialog()
                handleExportResult(resultUri)
            }
        }
    }

    /**
     * The destination is the trunk path with exportName appended directly, no separator added; a
     * null Uri from the DCIM copy ends with null, while a failure to register the file with
     * localResMgr is only logged and the Uri is still returned.
     */
    internal fun saveVideoToAlbum(tempFile: File, exportName: String): Uri? {
        val savePath = StorageMgr.getTrunkPath(null, 1) + exportName
        VLog.d(TAG, "saveVideoToAlbum start, tempFile=${tempFile.absolutePath}, exists=${tempFile.exists()}, size=${tempFile.length()}, savePath=$savePath")
        val uri = FileCompatUtils.copyToDCIMSpecified(tempFile.absolutePath, savePath)
        VLog.d(TAG, "saveVideoToAlbum copy result, copiedUri=$uri, savePath=$savePath")
        if (uri == null) {
            return null
        }
        runCatching {
            AppLib.getInstance().localResMgr.saveDownFile(File(savePath), true, null)
        }.onSuccess {
            VLog.d(TAG, "saveVideoToAlbum localResMgr save success, savePath=$savePath")
        }.onFailure { throwable ->
            VLog.e(TAG, "saveVideoToAlbum localResMgr save failed, savePath=$savePath", throwable)
        }
        return uri
    }

    /**
     * An exception or an empty result from replaceCdnPath falls back to the original videoUrl, so
     * a URL the CDN mapping cannot handle is downloaded as given.
     */
    private fun getExportVideoUrl(): String {
        return runCatching {
            AppLib.getInstance().cloudMgr.replaceCdnPath(videoUrl)
        }.onFailure { throwable ->
            VLog.e(TAG, "getExportVideoUrl failed, videoUrl=$videoUrl", throwable)
        }.getOrNull().orEmpty().ifEmpty { videoUrl }
    }

    /**
     * A non-null Uri marks the task exported in AiTaskExportStore and opens the success dialog;
     * null shows the save-failed toast.
     */
    internal fun handleExportResult(uri: Uri?) {
        VLog.d(TAG, "handleExportResult, uri=$uri")
        if (uri != null) {
            hasExportedVideo = true
            AiTaskExportStore.markExported(taskId)
            showExportSuccessDialog()
        } else {
            com.bririrex.app.ui.util.VToast.makeLong(getString(R.string.comm_msg_save_failed))
        }
    }

    /**
     * Local exports show the plain success text, network exports the spanned text with the extra
     * tip.
     */
    private fun showExportSuccessDialog() {
        val exportContent = if (isLocalVideo) {
            getString(R.string.ai_workshop_export_success_content)
        } else {
            buildExportSuccessContent()
        }
        XPopupCommonUtils.showConfirm(
            this,
            getString(R.string.ai_workshop_export_success_title),
            exportContent,
            getString(R.string.ai_workshop_open_album),
            getString(R.string.ai_workshop_return_home),
            {
                // If no gallery can be opened, the user still gets a saved toast, because the file
                // was already written.
                try {
                    if (!openSystemAlbumHome()) {
                        com.bririrex.app.ui.util.VToast.makeLong(getString(R.string.comm_msg_save_success))
                    }
                } catch (_: Exception) {
                    com.bririrex.app.ui.util.VToast.makeLong(getString(R.string.comm_msg_save_success))
                }
            },
            {
                // Returns to the workshop with clearTop and closes this page through
                // finishDirectly, bypassing the leave confirmation.
                AiWorkshopActivity.start(this, clearTop = true)
                finishDirectly()
            }
        )
    }

    /**
     * Returns true only when an activity resolves for the gallery category and starts without
     * throwing; NEW_TASK lets the gallery open in its own task.
     */
    private fun openSystemAlbumHome(): Boolean {
        val intent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_APP_GALLERY)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return if (intent.resolveActivity(packageManager) != null) {
            runCatching {
                startActivity(intent)
                true
            }.getOrElse { throwable ->
                VLog.e(TAG, "openSystemAlbumHome gallery home failed", throwable)
                false
            }
        } else {
            false
        }
    }

    /**
     * The listener compares each callback's view by identity with this page's player and ignores
     * others; onPlay forwards only user clicks to the view and returns false in every case.
     */
    private fun ensureVideoOperateMgrReady() {
        if (hasVideoOperateRegistration) {
            return
        }
        VideoOperateMgr.getInstance().onActivityCreate(this)
        VideoOperateMgr.getInstance().registerVideoOperateListener(this, object : OnVideoOperateListener {
            override fun onPlay(activity: Activity?, videoView: VVideoView?, url: String?, isUserClick: Boolean): Boolean {
                if (videoView !== this@AiVideoPreviewActivity.videoView) {
                    return false
                }
                return if (isUserClick) {
                    videoView?.onPlay()
                    false
                } else {
                    false
                }
            }

            override fun onIntoFullPlay(activity: Activity?, videoView: VVideoView?, url: String?) {
                if (videoView !== this@AiVideoPreviewActivity.videoView) {
                    return
                }
                videoView?.onIntoFullPlay()
            }

            override fun onStop(activity: Activity?, videoView: VVideoView?, url: String?) {
                if (videoView !== this@AiVideoPreviewActivity.videoView) {
                    return
                }
                videoView?.onStop()
            }

            override fun onPause(activity: Activity?, videoView: VVideoView?, url: String?) {
                if (videoView !== this@AiVideoPreviewActivity.videoView) {
                    return
                }
                videoView?.onPause()
            }
        })
        hasVideoOperateRegistration = true
    }

    /**
     * Idempotent; the frame is cleared before the new player is added so it holds exactly one
     * view, which is also registered with VideoOperateMgr.
     */
    private fun ensureVideoView() {
        if (videoView != null) {
            return
        }
        val view = VVideoView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setSupportFullPlay(true)
            setSupportPause(true)
            setSupportCacheProgress(true)
            setSupportSport(false)
            setSupportShowOsd(true)
            setSupportShowBottomOsd(true)
            setIsSupportSeekBar(true)
            // 成片预览不显示下载入口。
            setHideDownloadAction(true)
            setPlayLoop(true)
        }
        binding.flVideoPlayer.removeAllViews()
        binding.flVideoPlayer.addView(view)
        VideoOperateMgr.getInstance().registerVideoView(this, view)
        videoView = view
    }

    /**
     * 页面可见时安排播放成片，播放区尚无尺寸时等布局完成后再播放。
     */
    private fun schedulePreviewVideo() {
        if (!canAutoPlayPreview()) {
            return
        }
        cancelPendingPreviewPlay()
        // The pre-increment makes this request's token the newest; any later cancel or schedule
        // invalidates it.
        val requestToken = ++playRequestToken
        val runnable = Runnable {
            pendingPlayRunnable = null
            if (!canAutoPlayPreview() || requestToken != playRequestToken) {
                return@Runnable
            }
            playPreviewVideo()
        }
        pendingPlayRunnable = runnable
        // A measured frame plays at once; an unmeasured one posts the runnable so it runs after
        // layout.
        if (binding.flVideoPlayer.width > 0 && binding.flVideoPlayer.height > 0) {
            runnable.run()
        } else {
            binding.flVideoPlayer.post(runnable)
        }
    }

    /**
     * The token is bumped even when nothing is pending, which also voids the seek callback posted
     * in playPreviewVideo.
     */
    private fun cancelPendingPreviewPlay() {
        pendingPlayRunnable?.let(binding.flVideoPlayer::removeCallbacks)
        pendingPlayRunnable = null
        playRequestToken += 1
    }

    private fun canAutoPlayPreview(): Boolean {
        return isPreviewActive && !isFinishing && !isDestroyed && videoUrl.isNotEmpty()
    }

    private fun playPreviewVideo() {
        val currentVideoView = videoView ?: return
        if (videoUrl.isEmpty()) {
            return
        }
        // Unmeasured frames fall back to the screen width and 211dp of height, e.g. 633px on a
        // density of 3.
        val playWidth = binding.flVideoPlayer.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        val playHeight = binding.flVideoPlayer.height.takeIf { it > 0 } ?: DisplayUtils.dip2px(this, 211f)
        VideoOperateMgr.getInstance().reInitVideoView(
            currentVideoView,
            videoUrl,
            2,
            false,
            0L,
            coverImageUrl,
            "",
            playWidth,
            playHeight,
            true
        )
        currentVideoView.setSurfaceViewEnable(true)
        // The token is captured before posting so a pause or destroy between reinit and seek
        // cancels the seek.
        val requestToken = playRequestToken
        currentVideoView.post {
            if (isFinishing || isDestroyed || requestToken != playRequestToken) {
                return@post
            }
            // Seeks from position 0 and then shows the overlay and play state on the view.
            VideoOperateMgr.getInstance().seekPlay(
                currentVideoView,
                videoUrl,
                0L,
                -1L,
                true,
                false,
                PREVIEW_STARTUP_CACHE_TIME_MS
            )
            currentVideoView.showOsd()
            currentVideoView.onPlay()
        }
    }

    /**
     * Does nothing when no player exists yet.
     */
    private fun stopPreviewVideo() {
        videoView?.let { VideoOperateMgr.getInstance().forceStopVideoPlay(it, false) }
    }

    /**
     * E.g. a sizing of (1080, 1920) sets the ratio "1080:1920"; if sizing is unknown or the params
     * are not ConstraintLayout params, layout stays as declared, and an unchanged ratio skips
     * reassigning the params.
     */
    private fun applyPreviewAspectRatio() {
        if (videoUrl.isEmpty()) {
            return
        }
        val sizing = VideoPreviewSizing.getVideoWidthAndHeight(videoUrl) ?: return
        val layoutParams = binding.flVideoPlayer.layoutParams as? ConstraintLayout.LayoutParams
            ?: return
        val ratio = "${sizing.first}:${sizing.second}"
        if (layoutParams.dimensionRatio == ratio) {
            return
        }
        layoutParams.dimensionRatio = ratio
        binding.flVideoPlayer.layoutParams = layoutParams
    }

    /**
     * E.g. taskId "t42" at 1700000000000 ms gives "ai_video_t42_1700000000000.mp4"; an empty
     * taskId uses the MD5 of videoUrl, as with startLocal.
     */
    private fun buildExportFileName(): String {
        val idPart = taskId.ifEmpty { StringUtils.md5hash(videoUrl) }
        return "ai_video_${idPart}_${System.currentTimeMillis()}.mp4"
    }

    /**
     * The tip after the blank-line separator is bold and 12dp; with a 10-char duration text the
     * spans start at index 12 and run to the end.
     */
    private fun buildExportSuccessContent(): CharSequence {
        val duration = getString(R.string.ai_workshop_export_success_content)
        val warning = getString(R.string.ai_workshop_export_success_tip)
        val separator = "\n\n"
        val spannable = SpannableStringBuilder()
            .append(duration)
            .append(separator)
            .append(warning)
        val warningStart = duration.length + separator.length
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            warningStart,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(12, true),
            warningStart,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Created lazily and not dismissable by the user; back inside the dialog goes to
     * handleExitRequest and returns true to consume the event.
     */
    private fun showExportLoadingDialog() {
        if (exportLoadingMgr == null) {
            val progressText = getString(R.string.ai_workshop_exporting_title)
            exportLoadingMgr = LoadingMgr.getInstance(
                context = this,
                content = progressText,
                canDismissManual = false,
                backgroundColor = Color.WHITE,
                textColor = Color.BLACK,
                onBackPressedListener = {
                    handleExitRequest()
                    true
                }
            )
        }
        if (exportLoadingMgr?.isShowing() != true) {
            exportLoadingMgr?.show()
        }
    }

    /**
     * The instance is dropped so the next export builds a fresh dialog.
     */
    private fun dismissExportLoadingDialog() {
        exportLoadingMgr?.dismiss()
        exportLoadingMgr = null
    }

    /**
     * exportInterrupted is set before isExporting is cleared, so the download callbacks see the
     * interrupt and only delete their file.
     */
    private fun interruptExportIfNeeded() {
        if (!isExporting) {
            return
        }
        exportInterrupted = true
        isExporting = false
        dismissExportLoadingDialog()
        exportTempFile?.delete()
        exportTempFile = null
    }

    /**
     * Confirmation applies only when back leads to the workshop and nothing has been saved yet.
     */
    private fun shouldConfirmBeforeExit(): Boolean {
        return returnToWorkshopOnBack && !hasExportedVideo
    }

    private fun handleExitRequest() {
        if (shouldConfirmBeforeExit()) {
            showExitConfirmDialog()
        } else {
            exitVideoPreview()
        }
    }

    /**
     * Leave exits and interrupts any export; stay just closes the dialog.
     */
    private fun showExitConfirmDialog() {
        if (isFinishing || isDestroyed) {
            return
        }
        XPopupCommonUtils.showConfirm(
            this,
            getString(R.string.ai_workshop_export_cancel_title),
            getString(R.string.ai_workshop_export_cancel_content),
            getString(R.string.ai_workshop_export_cancel_leave),
            getString(R.string.ai_workshop_export_cancel_stay),
            {
                exitVideoPreview()
            }
        )
    }

    /**
     * Any running export is interrupted first, then either the workshop is reopened with clearTop
     * or the page simply closes.
     */
    private fun exitVideoPreview() {
        interruptExportIfNeeded()
        if (returnToWorkshopOnBack) {
            AiWorkshopActivity.start(this, clearTop = true)
            finishDirectly()
            return
        }
        finishDirectly()
    }

    /**
     * The flag is reset in finally, so a throwing super.finish cannot leave later finish calls
     * bypassing the checks.
     */
    private fun finishDirectly() {
        allowDirectFinish = true
        try {
            super.finish()
        } finally {
            allowDirectFinish = false
        }
    }

    /**
     * Disabled state, 0.6 alpha and the exporting label go together.
     */
    private fun updateExportButtonState(exporting: Boolean) {
        binding.btnExport.isEnabled = !exporting
        binding.btnExport.alpha = if (exporting) 0.6f else 1f
        binding.btnExport.text = if (exporting) {
            getString(R.string.ai_workshop_exporting_title)
        } else {
            getString(R.string.ai_workshop_export)
        }
    }

    companion object {
        private const val TAG = "AiVideoPreviewActivity"
        private const val EXTRA_VIDEO_URL = "extra_video_url"
        private const val EXTRA_TASK_ID = "extra_task_id"
        private const val EXTRA_COVER_IMAGE_URL = "extra_cover_image_url"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_RETURN_TO_WORKSHOP_ON_BACK = "extra_return_to_workshop_on_back"
        private const val EXTRA_IS_LOCAL_VIDEO = "extra_is_local_video"
        /**
         * Passed as the last argument of seekPlay when the preview starts.
         */
        private const val PREVIEW_STARTUP_CACHE_TIME_MS = 1200
        private const val EXPORT_CACHE_DIR_NAME = "ai_workshop_export"

        /**
         * 启动视频预览页
         * @param context 上下文
         * @param videoUrl 视频地址
         * @param taskId 模板任务 ID，可选
         * @param coverImageUrl 封面图地址，可选
         * @param title 页面标题，可选
         * @param returnToWorkshopOnBack 返回时是否回到创作中心
         */
        fun start(
            context: Context,
            videoUrl: String?,
            taskId: String? = "",
            coverImageUrl: String? = "",
            title: String? = "",
            returnToWorkshopOnBack: Boolean = false
        ) {
            // Null arguments become empty strings, and an empty videoUrl makes the page close
            // right after creation; the local-video extra is not set, so it reads as false.
            val intent = Intent(context, AiVideoPreviewActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_URL, videoUrl ?: "")
            intent.putExtra(EXTRA_TASK_ID, taskId ?: "")
            intent.putExtra(EXTRA_COVER_IMAGE_URL, coverImageUrl ?: "")
            intent.putExtra(EXTRA_TITLE, title ?: "")
            intent.putExtra(EXTRA_RETURN_TO_WORKSHOP_ON_BACK, returnToWorkshopOnBack)
            context.startActivity(intent)
        }

        /**
         * 启动本地视频预览页（无需网络下载，直接复制到相册）
         */
        @JvmStatic
        fun startLocal(context: Context, localPath: String) {
            // A local preview always returns to the workshop on back, and with no task id the
            // export name uses the MD5 of the path.
            val intent = Intent(context, AiVideoPreviewActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_URL, localPath)
            intent.putExtra(EXTRA_IS_LOCAL_VIDEO, true)
            intent.putExtra(EXTRA_RETURN_TO_WORKSHOP_ON_BACK, true)
            context.startActivity(intent)
        }

        /**
         * 使用任务的最终成片地址启动预览页。
         */
        @JvmStatic
        fun start(context: Context, task: AiTask, returnToWorkshopOnBack: Boolean = false) {
            // Maps the task's final video, frame image and template name onto the general start
            // call.
            start(
                context = context,
                videoUrl = task.finalVideoUrl,
                taskId = task.taskId,
                coverImageUrl = task.frameImageUrl,
                title = task.templateName,
                returnToWorkshopOnBack = returnToWorkshopOnBack
            )
        }
    }
}
