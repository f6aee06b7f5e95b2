/*
 * Shows the user's AI tasks in three lists (generating, completed, failed), all fed by LiveData
 * from AiWorkshopViewModel. Each of the three list-related observers rebuilds the screen state
 * through renderTaskState and then re-evaluates polling through updateTaskPolling. Polling reloads
 * the list every five seconds only while the page is resumed, the list has loaded, and at least
 * one task is generating. A single delayed retry covers a first load that has not finished.
 * Completed rows can be swiped left to reveal a delete button, driven by an ItemTouchHelper
 * callback that reads and changes the completed adapter's reveal state.
 */
package com.bririrex.app.ui.aiworkshop

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.ui.activity.BaseTitleBackActivity
import com.bririrex.app.ui.aiworkshop.adapter.AiTaskCompletedAdapter
import com.bririrex.app.ui.aiworkshop.adapter.AiTaskFailedAdapter
import com.bririrex.app.ui.aiworkshop.adapter.AiTaskGeneratingAdapter
import com.bririrex.app.ui.aiworkshop.bean.AiTask
import com.bririrex.app.ui.aiworkshop.viewmodel.AiWorkshopViewModel
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAiTaskListBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * AI 任务列表页
 */
class AiTaskListActivity : BaseTitleBackActivity<ActivityAiTaskListBinding>() {
    private val viewModel: AiWorkshopViewModel by viewModels()
    /**
     * Holds the one pending first-load retry; it is cancelled once taskListLoaded becomes true,
     * and in onDestroy.
     */
    private var initialLoadRetryJob: Job? = null
    /**
     * At most one polling loop runs at a time; stopTaskPolling cancels it and sets this to null,
     * so a later updateTaskPolling can start a fresh one.
     */
    private var taskListPollingJob: Job? = null
    /**
     * True only between onResume and onPause; the polling loop checks it before every reload.
     */
    private var isPageActive = false
    /**
     * Created lazily, either by the first renderTaskState call or when it is attached in initView,
     * and starts empty until renderTaskState fills it with the generating subset.
     */
    private val generatingAdapter by lazy {
        AiTaskGeneratingAdapter(
            emptyList(),
            onItemClick = { task ->
                AiCreatingActivity.start(this, task)
            },
            onCancelClick = { task ->
                showCancelDialog(task)
            }
        )
    }
    /**
     * Besides handling clicks, this adapter stores which rows have their delete button revealed;
     * the swipe callback reads and changes that state by adapter position.
     */
    private val completedAdapter by lazy {
        AiTaskCompletedAdapter(
            emptyList(),
            onDeleteClick = { task -> showDeleteDialog(task) },
            onTaskClick = { task -> openHistoryTask(task) }
        )
    }
    private val failedAdapter by lazy {
        AiTaskFailedAdapter(
            emptyList(),
            onTaskClick = { task -> openHistoryTask(task) }
        )
    }

    override fun genTitle(): String = getString(R.string.ai_workshop_tab_task)

    override fun genBackColor(): Int = R.color.color_2b2f33

    override fun genTitleBgColor(): Int = R.color.ai_workshop_task_bg

    override fun genTitleColor(): Int = R.color.color_2b2f33

    /**
     * renderTaskState runs before the adapters are attached, so a ViewModel that already holds
     * data shows it at once; a null taskListLoaded counts as not loaded and shows the loading
     * view.
     */
    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.ai_workshop_task_bg)
            .init()

        // Retrying from the error view passes showLoading = true, unlike the silent background
        // reloads.
        binding.llLoadFailed.setOnClickListener {
            viewModel.loadTasks(showLoading = true)
        }
        renderTaskState(viewModel.tasks.value, viewModel.taskListLoaded.value == true)
        binding.rvGenerating.layoutManager = LinearLayoutManager(this)
        binding.rvGenerating.adapter = generatingAdapter
        binding.rvCompleted.layoutManager = LinearLayoutManager(this)
        binding.rvCompleted.adapter = completedAdapter
        binding.rvFailed.layoutManager = LinearLayoutManager(this)
        binding.rvFailed.adapter = failedAdapter
        setupSwipeToReveal()
    }

    override fun loadData() {
        // All three observers read the latest values of tasks, taskListLoaded and taskLoadError,
        // so the screen comes out the same whichever LiveData emits first.
        viewModel.taskListLoaded.observe(this) { loaded ->
            if (loaded == true) {
                // A finished load makes the pending retry unnecessary.
                initialLoadRetryJob?.cancel()
            }
            renderTaskState(viewModel.tasks.value, loaded == true)
            updateTaskPolling(viewModel.tasks.value, loaded == true)
        }

        viewModel.tasks.observe(this) { tasks ->
            renderTaskState(tasks, viewModel.taskListLoaded.value == true)
            updateTaskPolling(tasks, viewModel.taskListLoaded.value == true)
        }

        // The emitted value is ignored; renderTaskState reads taskLoadError itself.
        viewModel.taskLoadError.observe(this) {
            renderTaskState(viewModel.tasks.value, viewModel.taskListLoaded.value == true)
            updateTaskPolling(viewModel.tasks.value, viewModel.taskListLoaded.value == true)
        }

        // After a successful cancel, the list and the daily quota are both reloaded, without a
        // loading indicator.
        viewModel.cancelTaskResult.observe(this) { result ->
            if (result) {
                viewModel.loadTasks()
                viewModel.refreshDailyQuota()
            }
        }
        // Only failures are handled here; success is handled by the cancelTaskResult observer.
        viewModel.cancelTaskEvent.observe(this) { result ->
            if (result != null && !result.success) {
                // An almost-finished task gets the wait hint and a list reload instead of the raw
                // error text; any other failure with a blank message shows nothing.
                if (shouldShowTaskAlmostDoneHint(result)) {
                    VToast.makeLong(getString(R.string.ai_workshop_task_almost_done_wait))
                    viewModel.loadTasks()
                } else if (result.errorMsg.isNotBlank()) {
                    VToast.makeLong(result.errorMsg)
                }
            }
        }
        viewModel.deleteTaskResult.observe(this) { }

        // A first load with the loading view, backed by a single delayed retry in case it does not
        // finish.
        viewModel.loadTasks(showLoading = true)
        scheduleInitialLoadRetry()
    }

    private fun buildDeleteDialogContent(): CharSequence {
        val warning = getString(R.string.ai_workshop_task_delete_content)
        val tip = getString(R.string.ai_workshop_task_delete_content_tip)
        // The tip starts one character after the warning, skipping the newline; for example, a
        // 10-character warning puts the tip spans at index 11 through the end.
        val tipStart = warning.length + 1
        return SpannableStringBuilder()
            .append(warning)
            .append('\n')
            .append(tip)
            .apply {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@AiTaskListActivity, R.color.black_70)),
                    tipStart,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    RelativeSizeSpan(0.75f),
                    tipStart,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
    }

    private fun exportVideo(task: AiTask) {
        // A blank final video URL shows a toast instead of opening the preview.
        if (task.finalVideoUrl.isBlank()) {
            VToast.makeLong(getString(R.string.ai_workshop_preview_video_unavailable))
            return
        }
        AiVideoPreviewActivity.start(this, task)
    }

    private fun openHistoryTask(task: AiTask) {
        // Only failed and completed tasks react; a task in any other state does nothing here.
        when {
            task.isFailed -> showFailedTaskDialog(task)
            task.isCompleted -> exportVideo(task)
        }
    }

    private fun renderTaskState(tasks: List<AiTask>?, loaded: Boolean) {
        // Not loaded shows only the loading view and leaves the adapters untouched.
        if (!loaded) {
            binding.llLoading.visibility = View.VISIBLE
            binding.llLoadFailed.visibility = View.GONE
            binding.llEmpty.visibility = View.GONE
            binding.nsvContent.visibility = View.GONE
            return
        }
        binding.llLoading.visibility = View.GONE
        val loadError = viewModel.taskLoadError.value
        binding.llLoadFailed.visibility = if (!loadError.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.tvLoadFailed.text = loadError.orEmpty()
        // A non-blank load error takes priority over any data, hiding the empty view, the content
        // and all three sections.
        if (!loadError.isNullOrBlank()) {
            binding.llEmpty.visibility = View.GONE
            binding.nsvContent.visibility = View.GONE
            binding.llGeneratingSection.visibility = View.GONE
            binding.llCompletedSection.visibility = View.GONE
            binding.llFailedSection.visibility = View.GONE
            return
        }
        // Null tasks are treated as an empty list, which shows the empty view.
        val safeTasks = tasks.orEmpty()
        val generating = safeTasks.filter { it.isGenerating }
        val completed = safeTasks.filter { it.isCompleted }
        val failed = safeTasks.filter { it.isFailed }
        // A task that is neither generating, completed nor failed appears in no section; if every
        // task is like that, the empty view is shown.
        val hasAnyTask = generating.isNotEmpty() || completed.isNotEmpty() || failed.isNotEmpty()
        binding.llEmpty.visibility = if (!hasAnyTask) View.VISIBLE else View.GONE
        binding.nsvContent.visibility = if (hasAnyTask) View.VISIBLE else View.GONE

        binding.llGeneratingSection.visibility = if (generating.isNotEmpty()) View.VISIBLE else View.GONE
        generatingAdapter.updateData(generating)

        binding.llCompletedSection.visibility = if (completed.isNotEmpty()) View.VISIBLE else View.GONE
        completedAdapter.updateData(completed)

        binding.llFailedSection.visibility = if (failed.isNotEmpty()) View.VISIBLE else View.GONE
        failedAdapter.updateData(failed)
    }

    /**
     * Does nothing if the list has loaded or a retry is already pending. Otherwise it reloads
     * once, silently, after 800 ms, and only if the activity is still alive and the list has still
     * not loaded. It is called from loadData and from each onResume.
     */
    private fun scheduleInitialLoadRetry() {
        if (viewModel.taskListLoaded.value == true) return
        if (initialLoadRetryJob?.isActive == true) return
        initialLoadRetryJob = lifecycleScope.launch {
            delay(INITIAL_LOAD_RETRY_DELAY_MS)
            if (!isFinishing && !isDestroyed && viewModel.taskListLoaded.value != true) {
                viewModel.loadTasks()
            }
        }
    }

    /**
     * 设置左滑显示删除；右滑或拖动滚动列表时收起。
     */
    private fun setupSwipeToReveal() {
        // This is 60 dp in pixels, the delete button width; for example, density 3 gives 180 px.
        val revealWidthPx by lazy {
            resources.displayMetrics.density * 60f
        }
        val normalSwipeThreshold = 0.2f
        val callback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

            override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
                // 按删除按钮宽度占条目宽度的比例换算滑动阈值
                val itemWidth = viewHolder.itemView.width
                // A width of zero (row not yet laid out) would divide by zero, so the default
                // ratio is used instead.
                if (itemWidth <= 0) return normalSwipeThreshold
                // For example, 180 px over a 1080 px row gives 0.167, which stays as is; 180 over
                // 600 gives 0.3, which is clamped to 0.25.
                return (revealWidthPx / itemWidth.toFloat()).coerceIn(0.12f, 0.25f)
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Only completed rows can be swiped; any other holder, or one without a position,
                // gets no movement flags.
                val holder = viewHolder as? AiTaskCompletedAdapter.VH ?: return 0
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return 0
                // A right swipe is offered only when delete is already revealed, so swiping right
                // can only collapse it.
                val flags = if (completedAdapter.isDeleteRevealed(pos)) {
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else {
                    ItemTouchHelper.LEFT
                }
                return makeMovementFlags(0, flags)
            }

            // Dragging is never enabled (the drag flags are 0), so this is never used to reorder.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            // Right collapses the row's delete button and left reveals it; positions that are no
            // longer valid are ignored.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val holder = viewHolder as? AiTaskCompletedAdapter.VH ?: return
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return
                if (direction == ItemTouchHelper.RIGHT) {
                    completedAdapter.collapseDelete(pos)
                } else {
                    completedAdapter.revealDelete(pos)
                }
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                val holder = viewHolder as? AiTaskCompletedAdapter.VH
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && holder != null) {
                    val pos = holder.bindingAdapterPosition
                    // Starting from -revealWidthPx for a revealed row makes the finger continue
                    // from the open position instead of snapping back to zero.
                    val base = if (pos != RecyclerView.NO_POSITION && completedAdapter.isDeleteRevealed(pos)) {
                        -revealWidthPx
                    } else {
                        0f
                    }
                    // Clamping keeps the foreground between fully closed and exactly one button
                    // width open; for example, revealed with width 180 and dX +100 gives -80.
                    holder.binding.clForeground.translationX = (base + dX).coerceIn(-revealWidthPx, 0f)
                    return
                }
                // Any other action state, or a row that is not a completed row, gets the default
                // drawing.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }
        ItemTouchHelper(callback).attachToRecyclerView(binding.rvCompleted)

        binding.rvCompleted.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Starting to drag-scroll the completed list closes every revealed delete
                    // button.
                    completedAdapter.collapseAll()
                }
            }
        })

    }

    private fun shouldShowTaskAlmostDoneHint(result: AiWorkshopViewModel.AiTaskCancelResult): Boolean {
        // The hint is used when the ViewModel flags the result with shouldMoveToWorkshop, or when
        // the error message contains either of two fixed substrings.
        return result.shouldMoveToWorkshop ||
                result.errorMsg.contains("任务状态异常") ||
                result.errorMsg.contains("当前状态不可取消")
    }

    private fun showCancelDialog(task: AiTask) {
        // A task that cannot be cancelled gets the wait toast straight away, with no dialog.
        if (!task.isCancelable) {
            VToast.makeLong(getString(R.string.ai_workshop_task_almost_done_wait))
            return
        }
        XPopupCommonUtils.showConfirm(
            context = this,
            title = getString(R.string.ai_workshop_cancel_confirm_title),
            content = getString(R.string.ai_workshop_cancel_confirm_content),
            confirmBtnText = getString(R.string.comm_btn_confirm),
            cancelBtnText = getString(R.string.comm_btn_cancel),
            onConfirmListener = { viewModel.cancelTaskAfterRefreshingStatus(task.taskId) }
        )
    }

    private fun showDeleteDialog(task: AiTask) {
        XPopupCommonUtils.showConfirm(
            context = this,
            title = getString(R.string.ai_workshop_task_delete_confirm),
            content = buildDeleteDialogContent(),
            confirmBtnText = getString(R.string.comm_btn_confirm),
            cancelBtnText = getString(R.string.comm_btn_cancel),
            onConfirmListener = { viewModel.deleteTask(task.taskId) }
        )
    }

    private fun showFailedTaskDialog(task: AiTask) {
        AiTaskFailureUi.showFailureDialog(this, task)
    }

    private fun updateTaskPolling(tasks: List<AiTask>?, loaded: Boolean) {
        // Polling stops when the page is paused, the list is not loaded, or no task is generating;
        // because every tasks emission reaches this check, the loop ends once no generating task
        // is left.
        if (!isPageActive || !loaded || tasks.orEmpty().none { it.isGenerating }) {
            stopTaskPolling()
            return
        }
        if (taskListPollingJob?.isActive == true) return
        // The delay comes before each reload, so the first poll happens five seconds after the
        // loop starts, not straight away.
        taskListPollingJob = lifecycleScope.launch {
            while (true) {
                delay(TASK_LIST_POLL_INTERVAL_MS)
                // The loop checks again after each wait, because the page may have paused or
                // finished during the delay.
                if (!isPageActive || isFinishing || isDestroyed) break
                viewModel.loadTasks()
            }
        }
    }

    private fun stopTaskPolling() {
        taskListPollingJob?.cancel()
        taskListPollingJob = null
    }

    override fun onResume() {
        super.onResume()
        isPageActive = true
        // Forces the completed and failed rows to bind again whenever the page returns.
        completedAdapter.notifyDataSetChanged()
        failedAdapter.notifyDataSetChanged()
        if (viewModel.taskListLoaded.value == true) {
            // Any non-null error, even a blank one, makes this reload show the loading view.
            val needReloadError = viewModel.taskLoadError.value != null
            viewModel.loadTasks(showLoading = needReloadError)
        }
        scheduleInitialLoadRetry()
        // isPageActive is set before this call, so polling can restart here if generating tasks
        // are already in the list.
        updateTaskPolling(viewModel.tasks.value, viewModel.taskListLoaded.value == true)
    }

    override fun onPause() {
        // The flag is cleared first so that a running loop that checks it will exit, even apart
        // from the cancel.
        isPageActive = false
        stopTaskPolling()
        super.onPause()
    }

    override fun onDestroy() {
        // Both jobs are cancelled so that neither calls loadTasks after the activity has gone.
        initialLoadRetryJob?.cancel()
        stopTaskPolling()
        super.onDestroy()
    }

    companion object {
        /**
         * The delay before the one-shot first-load retry.
         */
        private const val INITIAL_LOAD_RETRY_DELAY_MS = 800L
        /**
         * The wait between polls while a task is generating.
         */
        private const val TASK_LIST_POLL_INTERVAL_MS = 5000L

        fun start(context: Context) {
            context.startActivity(Intent(context, AiTaskListActivity::class.java))
        }
    }
}
