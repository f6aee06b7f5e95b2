/*
 * Runs the screen that shows an AI video job in progress, in one of three modes chosen from the
 * launch intent. In the history mode it watches an existing task. In the new-task mode it checks
 * the network, runs face detection, creates a task and then follows its detail. In the panorama
 * mode it composes a template video on the device. LiveData observers on AiWorkshopViewModel
 * switch the view between detecting, uploading, creating and failure states. The flags
 * hasHandledTerminalState and allowDirectFinish keep each outcome from being handled twice and
 * decide when finish() may really close the screen. Cancelling stays local until a server task id
 * exists; after that it becomes a server request, and a cancel confirmed before the id arrives is
 * held until a task detail delivers it.
 */
package com.bririrex.app.ui.aiworkshop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.sdk.contast.Mode360
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.BaseTitleBackActivity
import com.bririrex.app.ui.aiworkshop.bean.AiTask
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate
import com.bririrex.app.ui.aiworkshop.viewmodel.AiWorkshopViewModel
import com.bririrex.app.ui.panoramatemplate.PanoramaTemplateComposer
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateClipRole
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateDefinition
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateDraftStore
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateSession
import com.bririrex.app.ui.util.FisheyeThumb
import com.bririrex.app.ui.util.NetworkUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAiCreatingBinding
import java.io.File
import kotlin.math.ceil

/**
 * AI 视频创作中页面
 * 负责人脸检测、视频上传与生成进度展示，完成后跳转到预览页。
 */
class AiCreatingActivity : BaseTitleBackActivity<ActivityAiCreatingBinding>() {

    private val viewModel: AiWorkshopViewModel by viewModels()

    /**
     * Null in history and panorama modes; its templateId goes to createTask, with 0 used when it
     * is null.
     */
    private var template: AiTemplate? = null
    private var videoPath: String = ""
    /**
     * May hold a local file path or a remote frame URL; updatePreview overwrites it whenever a
     * task detail carries a frame image.
     */
    private var coverPath: String? = null
    private var trimStartMs: Long = 0
    private var trimEndMs: Long = 0

    // 接收已有任务（从历史进入时）
    private var existingTask: AiTask? = null
    /**
     * Read first in initVariants; when true, every other extra is ignored and loadData registers
     * nothing.
     */
    private var isPanoramaTemplateMode = false
    /**
     * Kept so that the cancel dialog and onDestroy can stop a running compose; it is set back to
     * null on success, on failure, or when the composer fails to start.
     */
    private var panoramaComposer: PanoramaTemplateComposer? = null
    /**
     * Makes sure the upload-success dialog appears at most once, even if createTaskResult emits
     * again.
     */
    private var hasShownUploadSuccessDialog: Boolean = false
    /**
     * True only while finishDirectly is inside super.finish(), which lets the finish() override
     * pass the call through without intercepting it.
     */
    private var allowDirectFinish: Boolean = false
    /**
     * Set only for the history entry; back then closes the screen at once, and no upload-success
     * dialog is shown.
     */
    private var startedWithExistingTask: Boolean = false
    /**
     * Set once the screen has committed to an outcome (failure card, cancel, or navigation away);
     * the progress state methods reset it to false. While it is true, later failure and face
     * results are ignored and finish() is no longer intercepted.
     */
    private var hasHandledTerminalState: Boolean = false
    /**
     * Collected from the existing task, createTaskResult, taskDetail and cancel results. A
     * non-blank value turns on the background button and switches cancelling to the server flow.
     */
    private var createdTaskId: String? = null
    /**
     * Last value from createTaskStage; 0 detecting, 1 uploading, 2 creating, 3 failed. A value of
     * 2 or more forces the server cancel flow.
     */
    private var currentCreateStage: Int = 0
    /**
     * Id of the cancel request in flight; cancelTaskEvent results carrying any other id are
     * dropped.
     */
    private var pendingCancelTaskId: String? = null
    /**
     * True when the user confirmed cancelling before any task id was known; the server cancel is
     * sent once an id shows up.
     */
    private var pendingServerCancelAfterTaskCreated: Boolean = false

    companion object {
        private const val TAG = "AiCreatingActivity"

        /**
         * Intent extra keys shared by the start helpers and initVariants.
         */
        private const val EXTRA_TASK = "extra_task"
        private const val EXTRA_TEMPLATE = "extra_template"
        private const val EXTRA_VIDEO_PATH = "extra_video_path"
        private const val EXTRA_COVER_PATH = "extra_cover_path"
        private const val EXTRA_TRIM_START = "extra_trim_start"
        private const val EXTRA_TRIM_END = "extra_trim_end"
        private const val EXTRA_PANORAMA_TEMPLATE_MODE = "extra_panorama_template_mode"

        /**
         * 从历史进入（查看已有任务）
         */
        @JvmStatic
        fun start(context: Context, task: AiTask) {
            val intent = Intent(context, AiCreatingActivity::class.java)
            intent.putExtra(EXTRA_TASK, task)
            context.startActivity(intent)
        }

        /**
         * 启动全景模板本地合成
         */
        @JvmStatic
        fun startPanoramaTemplate(context: Context) {
            val intent = Intent(context, AiCreatingActivity::class.java)
            intent.putExtra(EXTRA_PANORAMA_TEMPLATE_MODE, true)
            context.startActivity(intent)
        }

        /**
         * 从新建任务进入（上传视频）
         */
        @JvmStatic
        fun start(
            context: Context,
            template: AiTemplate,
            videoPath: String,
            trimStartMs: Long,
            trimEndMs: Long
        ) {
            // Passes a null cover, so the preview falls back to the video path.
            start(context, template, videoPath, null, trimStartMs, trimEndMs)
        }

        /**
         * 启动创作中页面。
         * @param coverPath 本地封面路径，用于创作中页展示取景画面而非黑色背景。
         */
        @JvmStatic
        fun start(
            context: Context,
            template: AiTemplate,
            videoPath: String,
            coverPath: String?,
            trimStartMs: Long,
            trimEndMs: Long
        ) {
            val intent = Intent(context, AiCreatingActivity::class.java)
            intent.putExtra(EXTRA_TEMPLATE, template)
            intent.putExtra(EXTRA_VIDEO_PATH, videoPath)
            intent.putExtra(EXTRA_COVER_PATH, coverPath)
            intent.putExtra(EXTRA_TRIM_START, trimStartMs)
            intent.putExtra(EXTRA_TRIM_END, trimEndMs)
            context.startActivity(intent)
        }
    }

    override fun genTitle(): String = getString(R.string.ai_workshop_creating_title)

    override fun genBackAction(): (View) -> Unit {
        return { handleBackAction() }
    }

    override fun genBackColor(): Int = R.color.white_full

    override fun genTitleColor(): Int = R.color.white_full

    override fun genTitleBgColor(): Int = R.color.ai_workshop_bg

    /**
     * While a new creation is still running, any finish() call that does not come from
     * finishDirectly is turned into the back flow. The user then sees a dialog instead of silently
     * losing the job.
     */
    override fun finish() {
        if (!allowDirectFinish && shouldInterceptFinishAsCancel) {
            handleBackAction()
            return
        }
        super.finish()
    }

    /**
     * True only for a new-task launch (not history) that has not reached an outcome and has a task
     * or a template with a video path. Panorama mode has neither, so its finish() is never
     * intercepted.
     */
    private val shouldInterceptFinishAsCancel: Boolean
        get() = !startedWithExistingTask &&
            !hasHandledTerminalState &&
            (existingTask != null || (template != null && videoPath.isNotBlank()))

    /**
     * The order matters here: the panorama flag is read first, then a history task, then the
     * template. A missing template or a missing video path closes the screen at once.
     */
    override fun initVariants(intent: Intent) {
        isPanoramaTemplateMode = intent.getBooleanExtra(EXTRA_PANORAMA_TEMPLATE_MODE, false)
        if (isPanoramaTemplateMode) {
            return
        }
        existingTask = intent.getSerializableExtra(EXTRA_TASK) as? AiTask
        if (existingTask != null) {
            startedWithExistingTask = true
            // For history tasks the preview and the task id come straight from the passed task.
            coverPath = existingTask?.frameImageUrl
            createdTaskId = existingTask?.taskId
            return
        }

        template = intent.getSerializableExtra(EXTRA_TEMPLATE) as? AiTemplate
        if (template == null) {
            finishDirectly()
            return
        }

        videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH) ?: run {
            finishDirectly()
            return
        }
        coverPath = intent.getStringExtra(EXTRA_COVER_PATH)
        trimStartMs = intent.getLongExtra(EXTRA_TRIM_START, 0)
        trimEndMs = intent.getLongExtra(EXTRA_TRIM_END, 0)
    }

    /**
     * The cancel, background and failure buttons are wired before the branch, so they work in
     * every mode.
     */
    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.ai_workshop_bg)
            .init()

        binding.tvCancel.setOnClickListener { requestCancelCreation() }
        binding.btnBackground.setOnClickListener { navigateToWorkshop() }
        binding.btnFailureAck.setOnClickListener { navigateToWorkshop() }

        // Panorama mode shows the template preview and a creating state with no task, then starts
        // local composition; it skips the task preview logic below.
        if (isPanoramaTemplateMode) {
            showPanoramaTemplatePreview()
            showCreatingState(null)
            startPanoramaCompose()
            return
        }

        // 用本地取景画面或已有封面填充预览面板
        resolvePreviewSource()?.let { previewSource ->
            if (previewSource.isNotBlank()) {
                Glide.with(binding.ivPreview)
                    .load(previewSource)
                    .fitCenter()
                    .into(binding.ivPreview)
            }
        }

        // A history task begins in the creating state built from its saved details; a new task
        // begins in the uploading state until the stage observer takes over.
        if (existingTask != null) {
            showCreatingState(existingTask)
        } else {
            showUploadingState()
        }
    }

    /**
     * Registers every observer first and then starts the work: observeTask for a history task, or
     * detectFace for a new one.
     */
    override fun loadData() {
        if (isPanoramaTemplateMode) {
            return
        }
        viewModel.bindToast(this) { VToast.makeLong(it) }

        // Accepts either a deferred cancel (pending flag set, no tracked id yet) or a result whose
        // id matches the tracked request. Both pending fields are cleared before the result is
        // handled.
        viewModel.cancelTaskEvent.observe(this) { result ->
            if (result == null) {
                return@observe
            }
            val isBootstrapCancel = pendingServerCancelAfterTaskCreated &&
                    pendingCancelTaskId.isNullOrBlank()
            val isTrackedCancel = result.taskId == pendingCancelTaskId
            if (!isBootstrapCancel && !isTrackedCancel) {
                return@observe
            }
            if (result.taskId.isNotBlank()) {
                createdTaskId = result.taskId
            }
            pendingServerCancelAfterTaskCreated = false
            pendingCancelTaskId = null
            handleCancelTaskResult(result)
        }

        // Acted on only while a deferred cancel is pending, so an unrelated emission cannot close
        // the screen.
        viewModel.pendingCreationCancelEvent.observe(this) { cancelled ->
            if (cancelled == true && pendingServerCancelAfterTaskCreated) {
                pendingServerCancelAfterTaskCreated = false
                pendingCancelTaskId = null
                hasHandledTerminalState = true
                navigateToWorkshop()
            }
        }

        // Once an id exists, the user is offered the choice to wait elsewhere; see
        // showUploadSuccessDialogIfNeeded for the guards.
        viewModel.createTaskResult.observe(this) { taskId ->
            if (!taskId.isNullOrBlank()) {
                createdTaskId = taskId
                showUploadSuccessDialogIfNeeded()
            }
        }

        viewModel.createTaskStage.observe(this) { stage ->
            currentCreateStage = stage
            when (stage) {
                0 -> {
                    VLog.d(TAG, "stage -> DETECTING")
                    showDetectingState()
                }
                1 -> {
                    VLog.d(TAG, "stage -> UPLOADING")
                    showUploadingState()
                }
                2 -> {
                    // 优先使用最新任务详情，尚未返回时退回已有任务。
                    val detail = viewModel.taskDetail.value ?: existingTask
                    showCreatingState(detail)
                }
                3 -> {
                    // This generic card appears only when no taskFailure value has been posted,
                    // because that observer shows the specific error. The code is 0 when online
                    // and -3 when offline, and each comes with its own message.
                    if (viewModel.taskFailure.value == null && !hasHandledTerminalState) {
                        // 无具体错误信息时，根据网络状态展示通用失败态。
                        showFailureState(
                            errorCode = if (NetworkUtils.isInternetConnected()) 0 else -3,
                            errorMsg = if (NetworkUtils.isInternetConnected()) {
                                getString(R.string.ai_workshop_failure_content_generic)
                            } else {
                                getString(R.string.ai_workshop_no_network)
                            }
                        )
                    }
                }
            }
        }

        // 统一监听任务状态，区分创建中、完成态与失败态
        viewModel.taskDetail.observe(this) { task ->
            if (task == null) return@observe
            // A blank id in the detail keeps the id already known.
            createdTaskId = task.taskId.ifBlank { createdTaskId }
            existingTask = task
            updatePreview(task.frameImageUrl)
            // Task detail is where a deferred server cancel finally gets its id and is sent.
            dispatchPendingServerCancelIfNeeded()

            // Completion is checked before failure and cancellation, so a completed task always
            // goes to the preview.
            when {
                task.isCompleted -> navigateToPreview(task)
                // Passes the task's string error code as taskErrorCode, with 0 as the numeric
                // code.
                task.isFailed -> showFailureState(task.errorCode, 0, task.errorMsg)
                task.isCancelled -> {
                    hasHandledTerminalState = true
                    VToast.makeLong(getString(R.string.ai_workshop_task_cancelled))
                    navigateToWorkshop()
                }
                else -> {
                    // A non-terminal detail re-arms terminal handling; showCreatingState also does
                    // this.
                    hasHandledTerminalState = false
                    showCreatingState(task)
                }
            }
        }

        // Failures that arrive after an outcome are ignored. If a cancel is still pending, the
        // failure is taken as the end of the cancelled job and the screen returns to the workshop.
        viewModel.taskFailure.observe(this) { failure ->
            if (failure == null || hasHandledTerminalState) {
                return@observe
            }
            if (pendingServerCancelAfterTaskCreated) {
                pendingServerCancelAfterTaskCreated = false
                hasHandledTerminalState = true
                navigateToWorkshop()
                return@observe
            }
            when (failure.errorCode) {
                // These four codes show a toast and close the screen without the failure card.
                524289,
                524290,
                524291,
                524299 -> {
                    hasHandledTerminalState = true
                    VToast.makeLong(failure.errorMsg)
                    finishDirectly()
                }
                // Code 524292 shows the failure card; every other code does the same through the
                // else branch.
                524292 -> {
                    hasHandledTerminalState = true
                    showFailureState(errorCode = failure.errorCode, errorMsg = failure.errorMsg)
                }
                else -> showFailureState(errorCode = failure.errorCode, errorMsg = failure.errorMsg)
            }
        }

        // A detected face stops the flow at the protection dialog. No face starts task creation
        // with the video and the template id.
        viewModel.faceDetected.observe(this) { hasFace ->
            if (hasFace == null) return@observe
            if (hasHandledTerminalState) return@observe
            VLog.d(TAG, "faceDetected observer: hasFace=$hasFace")
            if (hasFace) {
                VLog.w(TAG, "face detected in video, blocking upload")
                showPortraitProtectionDialog()
            } else {
                VLog.d(TAG, "no face detected, proceeding to createTask")
                val tpl = template
                viewModel.createTask(videoPath, tpl?.templateId ?: 0)
            }
        }

        // 如果有已有任务，直接开始监听
        val task = existingTask
        if (task != null) {
            VLog.d(TAG, "existing task found, observing: taskId=${task.taskId}")
            viewModel.observeTask(task)
        } else {
            // 无网络时直接结束
            if (!NetworkUtils.isInternetConnected()) {
                VToast.makeLong(getString(R.string.ai_workshop_no_network))
                finishDirectly()
                return
            }
            // 开始人脸检测，无人脸时再创建任务
            VLog.d(TAG, "new task, starting face detection: videoPath=$videoPath")
            // The cache directory is passed as the working location for detection.
            val absolutePath = cacheDir.absolutePath
            viewModel.detectFace(videoPath, absolutePath)
        }
    }

    /**
     * 任务创建后补发此前挂起的服务端取消请求。
     */
    private fun dispatchPendingServerCancelIfNeeded() {
        if (!pendingServerCancelAfterTaskCreated) {
            return
        }
        val taskId = createdTaskId
        if (taskId.isNullOrBlank()) {
            return
        }
        pendingServerCancelAfterTaskCreated = false
        pendingCancelTaskId = taskId
        viewModel.cancelTask(taskId)
    }

    /**
     * The try/finally resets the flag even if super.finish() throws, so later finish() calls are
     * intercepted again.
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
     * Ends a creation that has no server task yet: the pending cancel state is cleared, the view
     * model stops the local creation, and the screen returns to the workshop.
     */
    private fun finishPendingCreationDirectly() {
        hasHandledTerminalState = true
        pendingServerCancelAfterTaskCreated = false
        pendingCancelTaskId = null
        viewModel.cancelPendingCreation()
        navigateToWorkshop()
    }

    /**
     * A missing session store closes the screen. The composer's callbacks may arrive on other
     * threads, so each one posts to the UI thread and does nothing once the activity is finishing
     * or destroyed.
     */
    private fun startPanoramaCompose() {
        val store = PanoramaTemplateSession.requireStore()
        if (store == null) {
            VLog.w(TAG, "本地合成缺少模板会话，直接结束")
            finishDirectly()
            return
        }
        val composer = PanoramaTemplateComposer(this)
        panoramaComposer = composer
        val startResult = composer.start(store, object : PanoramaTemplateComposer.Callback {
            override fun onProgress(percent: Int) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        binding.tvStatus.text = getString(R.string.panorama_template_composing_progress, percent)
                    }
                }
            }

            // On success the template session is cleared, the local result opens in the preview
            // screen, and this screen closes.
            override fun onSuccess(outputPath: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) {
                        return@runOnUiThread
                    }
                    panoramaComposer = null
                    hasHandledTerminalState = true
                    PanoramaTemplateSession.clear()
                    AiVideoPreviewActivity.startLocal(this@AiCreatingActivity, outputPath)
                    finishDirectly()
                }
            }

            override fun onFailed(reason: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) {
                        return@runOnUiThread
                    }
                    panoramaComposer = null
                    showFailureState(errorCode = 0, errorMsg = reason)
                }
            }
        })
        // A null start result means the composer did not start, so the failure card is shown at
        // once.
        if (startResult == null) {
            panoramaComposer = null
            showFailureState(errorCode = 0, errorMsg = getString(R.string.panorama_template_compose_failed))
        }
    }

    // ========== 任务创建 ==========

    /**
     * 请求取消创作：全景模式取消本地合成；任务即将完成且不可取消时仅提示，否则弹出取消确认。
     */
    private fun requestCancelCreation() {
        if (isPanoramaTemplateMode) {
            requestCancelPanoramaCompose()
            return
        }
        if (shouldShowAlmostDoneHintImmediately()) {
            showMoveToBackgroundHint()
            return
        }
        showCancelConfirmDialog()
    }

    /**
     * Uses the latest detail, or else the launch task. The result is true only when a task id is
     * known and the task is generating but not cancelable.
     */
    private fun shouldShowAlmostDoneHintImmediately(): Boolean {
        val task = viewModel.taskDetail.value ?: existingTask
        return canReturnToWorkshop &&
            task?.isGenerating == true &&
            !task.isCancelable
    }

    /**
     * On confirm there are three paths: a local-only stop, a server cancel for a known id (sent
     * after a status refresh), or a deferred cancel that also stops the pending creation in the
     * view model.
     */
    private fun showCancelConfirmDialog() {
        XPopupCommonUtils.showConfirm(
            this,
            title = getString(R.string.ai_workshop_cancel_confirm_title),
            content = getString(R.string.ai_workshop_cancel_confirm_content),
            confirmBtnText = getString(R.string.comm_btn_confirm),
            cancelBtnText = getString(R.string.comm_btn_cancel),
            onConfirmListener = {
                if (!shouldUseServerCancelFlow()) {
                    finishPendingCreationDirectly()
                } else {
                    val taskId = createdTaskId
                    if (!taskId.isNullOrBlank()) {
                        pendingCancelTaskId = taskId
                        viewModel.cancelTaskAfterRefreshingStatus(taskId)
                    } else {
                        // 尚未拿到 taskId，先标记，待任务创建后再发起服务端取消
                        pendingServerCancelAfterTaskCreated = true
                        viewModel.cancelPendingCreation()
                    }
                }
            }
        )
    }

    /**
     * 上传前或上传中通常尚未产生服务端任务，取消时应只终止当前本地创作流程。
     * 一旦已拿到 taskId 或进入轮询阶段，再切到服务端取消协议。
     */
    private fun shouldUseServerCancelFlow(): Boolean {
        return !createdTaskId.isNullOrBlank() ||
            existingTask != null ||
            currentCreateStage >= 2
    }

    /**
     * Success refreshes the daily quota and leaves. A failure that should move to the workshop, or
     * one that looks like an uncancelable task, shows the almost-done hint and keeps the screen
     * open. Any other failure shows its message, or a generic one when the message is blank.
     */
    private fun handleCancelTaskResult(result: AiWorkshopViewModel.AiTaskCancelResult) {
        if (result.success) {
            hasHandledTerminalState = true
            viewModel.refreshDailyQuota()
            navigateToWorkshop()
            return
        }
        if (result.shouldMoveToWorkshop) {
            showMoveToBackgroundHint()
            return
        }
        if (shouldShowMoveToBackgroundHint(result.errorMsg)) {
            showMoveToBackgroundHint()
            return
        }
        VToast.makeLong(result.errorMsg.ifBlank { getString(R.string.ai_workshop_create_failed) })
    }

    /**
     * True when the task is generating and not cancelable, or when the server message contains
     * either of two fixed status fragments.
     */
    private fun shouldShowMoveToBackgroundHint(errorMsg: String): Boolean {
        val task = viewModel.taskDetail.value ?: existingTask
        if (task?.isGenerating == true && !task.isCancelable) {
            return true
        }
        return errorMsg.contains("任务状态异常") ||
            errorMsg.contains("当前状态不可取消")
    }

    private fun showMoveToBackgroundHint() {
        VToast.makeLong(getString(R.string.ai_workshop_task_almost_done_1))
    }

    // ========== 状态切换 ==========

    private fun showDetectingState() {
        hasHandledTerminalState = false
        binding.ivLoading.visibility = View.VISIBLE
        binding.tvStatus.visibility = View.VISIBLE
        binding.tvStatus.setText(R.string.ai_workshop_uploading)
        binding.llFailureCard.visibility = View.GONE
        binding.tvCancel.visibility = View.VISIBLE
        updateBackgroundButton(false)
    }

    private fun showUploadingState() {
        hasHandledTerminalState = false
        binding.ivLoading.visibility = View.VISIBLE
        binding.tvStatus.visibility = View.VISIBLE
        binding.tvStatus.setText(R.string.ai_workshop_uploading)
        binding.llFailureCard.visibility = View.GONE
        binding.tvCancel.visibility = View.VISIBLE
        updateBackgroundButton(false)
    }

    /**
     * The background button is shown only when a task id exists, so the user can leave without
     * losing the job.
     */
    private fun showCreatingState(task: AiTask?) {
        hasHandledTerminalState = false
        binding.ivLoading.visibility = View.VISIBLE
        binding.tvStatus.visibility = View.VISIBLE

        // 初始化状态文案
        binding.tvStatus.text = task?.let { resolveTaskStatus(it) }
            ?: getString(R.string.ai_workshop_uploading)

        binding.llFailureCard.visibility = View.GONE
        binding.tvCancel.visibility = View.VISIBLE
        updateBackgroundButton(canReturnToWorkshop)
    }

    /**
     * The resolver builds the message from both the string and the numeric codes. When the result
     * is the network-error text, the failure title is hidden and only that text is shown.
     */
    private fun showFailureState(taskErrorCode: String? = "", errorCode: Int, errorMsg: String?) {
        hasHandledTerminalState = true
        val content = AiTaskFailureResolver.resolveFailureContent(this, taskErrorCode ?: "", errorCode, errorMsg ?: "")
        val shouldHideTitle = content == getString(R.string.svr_network_err)
        binding.ivLoading.visibility = View.GONE
        binding.tvStatus.visibility = View.GONE
        binding.llFailureCard.visibility = View.VISIBLE
        binding.btnBackground.visibility = View.GONE
        binding.tvCancel.visibility = View.GONE
        binding.tvFailureTitle.visibility = if (shouldHideTitle) View.GONE else View.VISIBLE
        if (!shouldHideTitle) {
            binding.tvFailureTitle.setText(R.string.ai_workshop_failure_title)
        }
        binding.tvFailureContent.text = content
    }

    private fun updateBackgroundButton(visible: Boolean) {
        binding.btnBackground.visibility = if (visible) View.VISIBLE else View.GONE
        binding.btnBackground.isEnabled = visible
        binding.btnBackground.alpha = if (visible) 1f else 0.5f
    }

    /**
     * True once any server task is known, whether from history or after creation.
     */
    private val canReturnToWorkshop: Boolean
        get() = existingTask != null || !createdTaskId.isNullOrBlank()

    // ========== 状态解析 ==========

    private fun resolveTaskStatus(task: AiTask): String {
        // 有预估等待时间时优先展示等待信息
        if (task.estimatedWaitTime > 0) {
            val waitText = formatWaitTime(task.estimatedWaitTime)
            return getString(R.string.ai_workshop_creating_wait, waitText)
        }
        // 无等待时展示通用状态
        return when (task.status) {
            0, 1, 2, 3, 4 -> getString(R.string.ai_workshop_uploading)
            6 -> getString(R.string.ai_workshop_task_failed)
            7 -> getString(R.string.ai_workshop_task_cancelled)
            else -> getString(R.string.ai_workshop_uploading)
        }
    }

    /**
     * Hours are rounded up from 3600 seconds on; 5400 s gives ceil(1.5) = 2 hours. Below that,
     * minutes are rounded up and never fall below 1; 90 s gives 2 minutes and 30 s gives 1 minute.
     */
    private fun formatWaitTime(seconds: Int): String {
        if (seconds <= 0) return ""
        return when {
            seconds >= 3600 -> {
                val hours = ceil(seconds / 3600f).toInt()
                getString(R.string.ai_workshop_wait_hours, hours)
            }
            else -> {
                val minutes = ceil(seconds / 60f).toInt().coerceAtLeast(1)
                getString(R.string.ai_workshop_wait_minutes, minutes)
            }
        }
    }

    // ========== 人像保护 ==========

    /**
     * 检测到人像时展示保护提示弹窗。
     * 确认或关闭弹窗后都直接结束页面，不执行后续任务流程。
     */
    private fun showPortraitProtectionDialog() {
        VLog.d(TAG, "showPortraitProtectionDialog: showing portrait protection dialog")
        XPopupCommonUtils.showSingleConfirm(
            this,
            getString(R.string.comm_tip_hint),
            getString(R.string.ai_workshop_face_detected_content),
            getString(R.string.comm_btn_confirm1),
            {
                VLog.d(TAG, "showPortraitProtectionDialog: user confirmed, finishing activity")
                finishDirectly()
            },
            false,
            { finishDirectly() },
            false
        )
    }

    private fun showUploadSuccessDialog() {
        hasShownUploadSuccessDialog = true
        showReturnHomeDialog()
    }

    /**
     * Shown only for a new task with an id, before any outcome, and only once.
     */
    private fun showUploadSuccessDialogIfNeeded() {
        if (hasShownUploadSuccessDialog ||
            startedWithExistingTask ||
            !canReturnToWorkshop ||
            hasHandledTerminalState
        ) {
            return
        }
        showUploadSuccessDialog()
    }

    /**
     * Confirming leaves for the workshop; the continue-waiting button just closes the dialog and
     * the screen keeps tracking the task.
     */
    private fun showReturnHomeDialog() {
        XPopupCommonUtils.showConfirm(
            this,
            title = getString(R.string.comm_tip_hint),
            content = getString(R.string.ai_workshop_background_tip_content),
            confirmBtnText = getString(R.string.ai_workshop_return_home),
            cancelBtnText = getString(R.string.ai_workshop_continue_waiting),
            onConfirmListener = {
                navigateToWorkshop()
            },
            isDismissOnTouchOutside = false
        )
    }

    /**
     * Prefers a fisheye thumbnail of the chosen clip when a local image or video file exists;
     * otherwise it loads the template's bundled cover asset. When neither is found, the preview
     * stays empty.
     */
    private fun showPanoramaTemplatePreview() {
        val store = PanoramaTemplateSession.requireStore() ?: return
        val previewSource = resolveTemplatePreviewSource(store)
        val mediaPath = resolveTemplateMediaThumbPath(previewSource?.video)
        if (previewSource != null && mediaPath != null) {
            FisheyeThumb.into(
                binding.ivPreview,
                mediaPath,
                previewSource.video,
                previewSource.mode,
                ImageView.ScaleType.FIT_CENTER
            )
            return
        }
        val uri = templateCoverUri(store.template) ?: return
        Glide.with(binding.ivPreview)
            .load(uri)
            .fitCenter()
            .into(binding.ivPreview)
    }

    /**
     * coverPath is kept in step so that later preview lookups use the newest frame.
     */
    private fun updatePreview(imageUrl: String?) {
        if (imageUrl.isNullOrBlank()) {
            return
        }
        coverPath = imageUrl
        Glide.with(binding.ivPreview)
            .load(imageUrl)
            .fitCenter()
            .into(binding.ivPreview)
    }

    /**
     * Picks the primary-role clip that starts earliest and the slot draft that fills it. The
     * clip's panorama render mode overrides the slot's display mode. When the primary slot has no
     * media, the first slot draft with media is used with its own slot mode.
     */
    private fun resolveTemplatePreviewSource(
        store: PanoramaTemplateDraftStore
    ): TemplatePreviewSource? {
        val primaryClip = store.template.timeline
            .filter { it.role == PanoramaTemplateClipRole.PRIMARY }
            .minByOrNull { it.startTimeSec }
        if (primaryClip != null) {
            val primaryDraft = store.slotDrafts.firstOrNull { slotDraft ->
                slotDraft.slot.slotId == primaryClip.slotId && slotDraft.selectedMedia != null
            }
            val primaryVideo = primaryDraft?.selectedMedia?.video
            if (primaryDraft != null && primaryVideo != null) {
                return TemplatePreviewSource(
                    video = primaryVideo,
                    mode = primaryClip.panoramaRender?.displayMode?.mode360
                        ?: primaryDraft.slot.displayMode.mode360
                )
            }
        }
        val selectedDraft = store.slotDrafts.firstOrNull { it.selectedMedia != null } ?: return null
        val video = selectedDraft.selectedMedia?.video ?: return null
        return TemplatePreviewSource(video = video, mode = selectedDraft.slot.displayMode.mode360)
    }

    /**
     * The cached image is preferred, then the local video file, and each only if it exists on
     * disk.
     */
    private fun resolveTemplateMediaThumbPath(video: VVideo?): String? {
        if (video == null) {
            return null
        }
        return when {
            !video.cacheImgUrl.isNullOrBlank() && File(video.cacheImgUrl).exists() -> video.cacheImgUrl
            !video.localUrl.isNullOrBlank() && File(video.localUrl).exists() -> video.localUrl
            else -> null
        }
    }

    private data class TemplatePreviewSource(
        val video: VVideo,
        val mode: Mode360
    )

    /**
     * The asset is opened once to confirm it exists, then returned as an android_asset URI that
     * Glide can load; a blank path or a failed open gives null.
     */
    private fun templateCoverUri(template: PanoramaTemplateDefinition): String? {
        val assetPath = template.previewCoverAssetPath?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val exists = runCatching { assets.open(assetPath).use { } }.isSuccess
        return if (exists) "file:///android_asset/$assetPath" else null
    }

    /**
     * History screens close at once; once a task id exists, back offers the return-home dialog;
     * before that, back is the same as tapping cancel.
     */
    private fun handleBackAction() {
        if (startedWithExistingTask) {
            finishDirectly()
            return
        }
        if (canReturnToWorkshop) {
            showReturnHomeDialog()
            return
        }
        requestCancelCreation()
    }

    /**
     * With no composer running, or after an outcome, the screen just closes. Otherwise confirming
     * marks the outcome first, then cancels and drops the composer before closing.
     */
    private fun requestCancelPanoramaCompose() {
        if (panoramaComposer == null || hasHandledTerminalState) {
            finishDirectly()
            return
        }
        XPopupCommonUtils.showConfirm(
            this,
            title = getString(R.string.ai_workshop_cancel_confirm_title),
            content = getString(R.string.ai_workshop_cancel_confirm_content),
            confirmBtnText = getString(R.string.comm_btn_confirm),
            cancelBtnText = getString(R.string.comm_btn_cancel),
            onConfirmListener = {
                hasHandledTerminalState = true
                panoramaComposer?.cancel()
                panoramaComposer = null
                finishDirectly()
            }
        )
    }

    // ========== 跳转 ==========

    private fun navigateToWorkshop() {
        // The creating bubble is marked only when leaving while a server task is still running.
        if (!createdTaskId.isNullOrBlank() && !hasHandledTerminalState) {
            AiWorkshopBubbleState.markCreatingBubblePending()
        }
        AiWorkshopActivity.start(this, clearTop = true)
        finishDirectly()
    }

    private fun navigateToPreview(task: AiTask) {
        // This guard prevents opening the preview twice. A completed task with a blank video URL
        // is left in whatever state the screen is already showing.
        if (hasHandledTerminalState || task.finalVideoUrl.isBlank()) {
            return
        }
        hasHandledTerminalState = true
        // Back from the preview returns to the workshop only for tasks created on this screen.
        AiVideoPreviewActivity.start(
            this,
            task,
            returnToWorkshopOnBack = !startedWithExistingTask
        )
        finishDirectly()
    }

    // ========== 预览源 ==========

    /**
     * 获取创作中页面预览源。
     * 优先使用真实存在的本地封面文件，其次使用封面路径本身，最后退回视频路径。
     */
    private fun resolvePreviewSource(): String? {
        val cp = coverPath
        if (!cp.isNullOrBlank()) {
            // 仅在路径对应真实存在的文件时使用
            if (File(cp).exists()) return cp
            // 否则继续回退，不在此返回；让后续分支处理
        }
        coverPath?.takeIf { it.isNotBlank() }?.let { return it }
        videoPath.takeIf { it.isNotBlank() }?.let { return it }
        return null
    }

    /**
     * System back follows the same rules as the title back button.
     */
    override fun onBackPressed() {
        handleBackAction()
    }

    /**
     * The field is cleared before cancel, so any callback that arrives later no longer finds an
     * active composer.
     */
    override fun onDestroy() {
        val composer = panoramaComposer
        panoramaComposer = null
        composer?.cancel()
        super.onDestroy()
    }
}
