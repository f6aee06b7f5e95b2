/*
 * Runs the agent chat screen, which is either a welcome panel of template prompts or the message
 * list with an input bar, chosen once the view model reports the runtime ready. Data flows one
 * way: the view model's LiveData drives the list, the send/stop buttons, dialogs, toasts and
 * navigation events. User actions on message cards go back to the view model by message id, or
 * open playback, photo preview or other screens directly. A main-thread handler ticks every minute
 * while resumed and rebinds the whole list only when the calendar day changes. The input draft is
 * saved in onPause and restored when the input area is set up.
 */
package com.bririrex.app.ui.agent

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.GlobalConfig
import com.bririrex.app.sdk.bz.agent.storage.AgentFileListHolder
import com.bririrex.app.sdk.bz.agent.track.AgentTracker
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr
import com.bririrex.app.sdk.extentions.setOnDebounceClickListener
import com.bririrex.app.sdk.utils.LanguageUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.AbsActionbarActivity
import com.bririrex.app.ui.activity.AppSettingActivity
import com.bririrex.app.ui.activity.BaseViewBindingAbsActivity
import com.bririrex.app.ui.activity.Camera4GActivity
import com.bririrex.app.ui.activity.CameraGuideActivity
import com.bririrex.app.ui.activity.FenceMainActivity
import com.bririrex.app.ui.activity.GoogleMapOfflineActivity
import com.bririrex.app.ui.activity.ImageAndVideoActivity
import com.bririrex.app.ui.activity.MapOfflineActivity
import com.bririrex.app.ui.activity.ModifyPasswordActivity
import com.bririrex.app.ui.activity.PrivacySettingActivity
import com.bririrex.app.ui.activity.subscription.GlobalSubscriptionManager
import com.bririrex.app.ui.activity.subscription.SubscriptionEntryHelper
import com.bririrex.app.ui.agent.adapter.ChatMessageAdapter
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.app.ui.agent.viewmodel.AgentChatViewModel
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.router.device.DeviceKtIntents
import com.bririrex.app.ui.util.AlbumPathHolder
import com.bririrex.app.ui.util.DeviceConnectUtils
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.app.ui.util.ServerUiUtils
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.util.widget.popup.CommonConfirmPopup
import com.bririrex.app.ui.util.widget.popup.CommonSingleConfirmPopup
import com.bririrex.app.ui.util.widget.popup.RemoteCapturePreviewPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAgentChatBinding
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * The activity owns no chat state itself. Messages, generation state and sessions live in
 * AgentChatViewModel, and this class only renders them and forwards user input.
 */
class AgentChatActivity : BaseViewBindingAbsActivity<ActivityAgentChatBinding>() {

    private val aTag = "AgentChatActivity"

    /**
     * Obtained through the androidx viewModels() delegate, so the same instance survives
     * configuration changes and keeps the conversation while the activity is recreated.
     */
    private val viewModel: AgentChatViewModel by viewModels()
    /**
     * Card callbacks split two ways. Those that change conversation state (picker, confirm,
     * device, bind, authorize, preview) pass the messageId to the view model. Those that only open
     * another screen (file grid, playback, photo preview) are handled in this activity.
     */
    private val messageAdapter: ChatMessageAdapter by lazy {
        ChatMessageAdapter(
            onPickerClick = { msg, value, label ->
                VLog.i(aTag, "picker option selected: msgId=${msg.messageId} value=$value label=$label")
                viewModel.onPickerOptionSelected(msg.messageId, value, label)
            },
            onConfirmClick = { msg ->
                VLog.i(aTag, "confirm card clicked: msgId=${msg.messageId}")
                viewModel.onConfirmCardClick(msg.messageId)
            },
            onConfirmCancelClick = { msg ->
                VLog.i(aTag, "confirm card cancel clicked: msgId=${msg.messageId}")
                viewModel.onConfirmCardCancel(msg.messageId)
            },
            onFileListViewAllClick = { msg ->
                VLog.i(aTag, "file list view-all clicked: msgId=${msg.messageId}")
                val listId = extractListId(msg)
                if (!listId.isNullOrEmpty()) {
                    // The grid opens only when the card's pickerJson yields a non-empty list_id. A
                    // null, malformed or keyless pickerJson makes this tap do nothing.
                    AgentFileGridActivity.start(this@AgentChatActivity, listId)
                }
            },
            onFileItemClick = { msg, fileIndex ->
                VLog.i(aTag, "file item clicked: msgId=${msg.messageId} fileIndex=$fileIndex")
                launchPlayback(msg, fileIndex)
            },
            onImageClick = { msg ->
                VLog.i(aTag, "image card clicked: msgId=${msg.messageId}")
                launchImagePreview(msg)
            },
            onGalleryImageClick = { msg, photoIndex ->
                VLog.i(aTag, "gallery image clicked: msgId=${msg.messageId} index=$photoIndex")
                launchGalleryImagePreview(msg, photoIndex)
            },
            onDeviceClick = { msg, deviceIndex ->
                VLog.i(aTag, "device selected: msgId=${msg.messageId} deviceIndex=$deviceIndex")
                viewModel.onDeviceSelected(msg.messageId, deviceIndex)
            },
            onBindDeviceClick = { msg ->
                VLog.i(aTag, "bind_device card clicked: msgId=${msg.messageId}")
                viewModel.onBindDeviceCardClick(msg.messageId)
            },
            onAuthorizeDeviceClick = { msg ->
                VLog.i(aTag, "authorize_device card clicked: msgId=${msg.messageId}")
                viewModel.onAuthorizeDeviceCardClick(msg.messageId)
            },
            onGoPreviewClick = { msg ->
                VLog.i(aTag, "go_preview card clicked: msgId=${msg.messageId}")
                viewModel.onGoPreviewCardClick(msg.messageId)
            }
        )
    }

    // ==================== 欢迎面板 ====================

    private var welcomeController: WelcomePanelController? = null

    // ==================== 定时消息时间刷新 ====================

    /** 上次刷新时的日历实例，用于跨天检测 */
    private var lastRefreshDay: Calendar? = null

    /**
     * Bound to the main looper so the runnable runs on the UI thread and may touch the adapter.
     */
    private val timeRefreshHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every TIME_REFRESH_INTERVAL_MS and rebinds only on a day change. For example,
     * a tick at 23:59 finds day D already stored and does nothing; the next tick after midnight
     * sees D+1, rebinds and stores D+1.
     */
    private val timeRefreshRunnable = object : Runnable {
        override fun run() {
            val nowCal = Calendar.getInstance()
            val lastDay = lastRefreshDay

            // 首次或跨天时刷新全量数据
            if (lastDay == null || !isSameDay(nowCal, lastDay)) {
                VLog.d(aTag, "timeRefresh: day changed, refresh adapter")
                // A full rebind because every row may depend on which day is "today", not just the
                // newest one.
                messageAdapter.notifyDataSetChanged()
                lastRefreshDay = nowCal
            }

            // 调度下一次刷新
            timeRefreshHandler.postDelayed(this, TIME_REFRESH_INTERVAL_MS)
        }
    }

    /**
     * 从文件消息 pickerJson 中提取 list_id。
     */
    private fun extractListId(fileListMsg: UiChatMessage): String? {
        // Returns null for a missing pickerJson or unparseable JSON. It returns an empty string
        // when the list_id key is absent, so callers must check both cases.
        val pickerJson = fileListMsg.pickerJson ?: return null
        return try {
            val obj = org.json.JSONObject(pickerJson)
            obj.optString("list_id", "")
        } catch (e: Exception) {
            VLog.e(aTag, "extractListId failed", e)
            null
        }
    }

    /**
     * A template tap does four things in order. It tracks the template with its English text,
     * switches to chat style, puts the localized text into the input and sends it through the
     * normal path with sendType "template".
     */
    private fun setupWelcomePanel() {
        val panelView = binding.welcomePanel.root
        welcomeController = WelcomePanelController(panelView) { textResId ->
            val enString = LanguageUtils.getSpecificLanguageContext(this, Locale.US).getString(textResId)
            AgentTracker.trackTemplateClick(enString, sourcePage = trackSourcePage)
            showChatStyle()
            // Must come before sendMessage, which reads and trims the input field rather than
            // taking the text as an argument.
            binding.etInput.setText(getString(textResId))
            sendMessage(sendType = "template")
        }
        val entrySourceName = intent.getStringExtra(EXTRA_ENTRY_SOURCE)
        // valueOf throws for an unknown name, and runCatching turns that into DEFAULT. A missing
        // extra also maps to DEFAULT.
        val entrySource = runCatching {
            AgentEntrySource.valueOf(entrySourceName ?: "DEFAULT")
        }.getOrDefault(AgentEntrySource.DEFAULT)
        welcomeController?.setEntrySource(entrySource)
        welcomeController?.setup()
    }

    // ==================== 消息列表 ====================

    /**
     * 调整消息列表位置。
     * 消息少时顶部对齐；消息多时底部对齐。
     */
    private fun adjustMessageListPosition(prevCount: Int = -1, newCount: Int = -1) {
        // Posted so the measurement happens after the list has processed its pending updates.
        // Scroll range and extent then reflect the submitted items.
        binding.rvMessages.post {
            // While the welcome panel hides the list, nothing is adjusted. showChatStyle calls
            // this again after making the list visible.
            if (binding.rvMessages.visibility != View.VISIBLE) return@post

            val lm = binding.rvMessages.layoutManager as? LinearLayoutManager ?: return@post
            val itemCount = messageAdapter.itemCount
            // An empty list resets to top stacking and skips all scrolling.
            if (itemCount - 1 < 0) {
                lm.stackFromEnd = false
                return@post
            }
            // Range greater than extent means the content is taller than the visible area. Only
            // then is the list anchored to the bottom.
            val contentExceedsVisible = binding.rvMessages.computeVerticalScrollRange() >
                    binding.rvMessages.computeVerticalScrollExtent()
            // True only when a previous count is known and has grown. For example, prev 4 and new
            // 5 gives true, while the default -1/-1 gives false but still forces the scroll
            // through prevCount < 0.
            val hasNewItem = newCount > prevCount && prevCount >= 0

            if (contentExceedsVisible) {
                // stackFromEnd is written only when it changes, so repeated calls do not trigger
                // extra layout passes. requestLayout applies the new stacking.
                if (!lm.stackFromEnd) {
                    lm.stackFromEnd = true
                    binding.rvMessages.requestLayout()
                }
                // 新消息到达 / 未知之前数量（prevCount < 0）时强制滚动到底部
                scrollToBottom(force = hasNewItem || prevCount < 0)
            } else {
                // When the content fits, the list goes back to top stacking and position 0, so a
                // short conversation starts at the top instead of hugging the input bar.
                if (lm.stackFromEnd) {
                    lm.stackFromEnd = false
                    binding.rvMessages.requestLayout()
                }
                // 消息不够时滚回索引 0（顶部对齐）
                lm.scrollToPosition(0)
            }
        }
    }

    private fun setupMessageList() {
        val layoutManager = LinearLayoutManager(this).apply {
            stackFromEnd = false
        }
        binding.rvMessages.layoutManager = layoutManager
        binding.rvMessages.adapter = messageAdapter
        // 禁用 change 动画
        (binding.rvMessages.itemAnimator as? DefaultItemAnimator)?.let {
            // Rows that are updated in place are rebound without the default change cross-fade.
            it.supportsChangeAnimations = false
        }
    }

    /**
     * A forced scroll always jumps to the end. A non-forced scroll only keeps the view pinned when
     * the last item is already visible, so a user reading older messages is not pulled down.
     */
    private fun scrollToBottom(force: Boolean) {
        binding.rvMessages.post {
            // The count is clamped to at least 1, so lastPos is 0 or more even for an empty
            // adapter.
            val count = maxOf(messageAdapter.itemCount, 1)
            val lastPos = count - 1
            if (lastPos < 0) return@post
            val lm = binding.rvMessages.layoutManager as? LinearLayoutManager ?: return@post
            // This returns -1 when nothing is laid out, which is below lastPos, so a non-forced
            // call returns in that state.
            val lastVisible = lm.findLastVisibleItemPosition()
            // 仅在已到底部或强制滚动时才执行
            if (lastVisible < lastPos && !force) return@post
            if (force) {
                // scrollToPosition only brings the last item into view. The posted
                // scrollBy(Int.MAX_VALUE) is then clamped by RecyclerView to the end of the
                // content, which also reveals the bottom of a last row taller than the screen.
                lm.scrollToPosition(lastPos)
                binding.rvMessages.post {
                    binding.rvMessages.scrollBy(0, Int.MAX_VALUE)
                }
            } else {
                // 非强制场景：等待下一次 preDraw 后再滚动
                binding.rvMessages.let { rv ->
                    OneShotPreDrawListener.add(rv) {
                        rv.scrollBy(0, Int.MAX_VALUE)
                    }
                }
            }
        }
    }

    /**
     * Keyboard handling is set up after the message list, because its insets listener repositions
     * rvMessages using the layout manager that setupMessageList installs.
     */
    override fun initView() {
        setupStatusBar()
        setupToolbar()
        setupWelcomePanel()
        setupMessageList()
        setupInputArea()
        setupKeyboardHandling()
    }

    private fun setupStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.transparent)
            .init()
        // The status bar is made transparent with dark icons, and statusPadding() is applied to
        // the toolbar in the same step.
        binding.toolbar.statusPadding()
    }

    private fun setupToolbar() {
        // The back icon uses the same exit check as the system back key.
        binding.ivBack.setOnClickListener {
            handleExitAttempt()
        }
        // A debounced click on the upgrade badge. It tracks first, then opens the subscription
        // entry with the first device uuid from AgentTracker and the "ai_page" source.
        binding.tvUpgrade.setOnDebounceClickListener(targetAction = {
            AgentTracker.trackUpgradeClick(sourcePage = "chat_page")
            SubscriptionEntryHelper.onClick(
                this@AgentChatActivity,
                AgentTracker.getFirstDeviceUuid(),
                "ai_page"
            )
        })
    }

    override fun loadData() {
        // Observers are registered before initAgent is called, so state that initialization
        // publishes is already observed.
        observeViewModel()
        // A session is ensured only while currentSessionId is null. Later true emissions after a
        // session exists leave the screen style unchanged.
        viewModel.runtimeReady.observe(this) { ready ->
            if (ready == true && viewModel.currentSessionId.value == null) {
                val success = viewModel.ensureSession()
                VLog.i(aTag, "Runtime ready, ensureSession=$success")
                // Cached messages decide the first style: chat for an existing conversation, the
                // welcome panel otherwise.
                if (viewModel.hasCachedMessages()) {
                    // 已有缓存消息，切换到聊天样式
                    showChatStyle()
                } else {
                    // 初始状态，显示欢迎页
                    showWelcomeStyle()
                }
            }
        }
        VLog.i(aTag, "Starting initAgent")
        // The callback only logs. Screen changes follow from runtimeReady, not from this result.
        viewModel.initAgent { success ->
            VLog.i(aTag, "initAgent result: $success")
        }
    }

    private fun observeViewModel() {
        // The previous count is read before submitList. The commit callback runs after the diff is
        // applied, so itemCount there is already the new size; for example, 4 then 5 forces a
        // scroll to the new message.
        viewModel.messages.observe(this) { messages ->
            val prevCount = messageAdapter.itemCount
            messageAdapter.submitList(messages) {
                // 列表更新后调整位置
                adjustMessageListPosition(prevCount, messageAdapter.itemCount)
            }
        }

        viewModel.connectionState.observe(this) { state ->
            VLog.d(aTag, "connectionState: $state")
        }

        // While generating, send is replaced by stop and the input is disabled. Afterwards, send
        // enablement goes back to depending on the input text.
        viewModel.isGenerating.observe(this) { generating ->
            binding.btnSend.visibility = if (generating) View.GONE else View.VISIBLE
            binding.btnStop.visibility = if (generating) View.VISIBLE else View.GONE
            binding.etInput.isEnabled = !generating

            // 发送按钮可用状态由输入框文字控制
            if (!generating) {
                updateSendButtonState()
            }
        }

        // Null values are ignored. Each non-null request shows a new dialog.
        viewModel.confirmationRequest.observe(this) { request ->
            request ?: return@observe
            showConfirmationDialog(request)
        }

        viewModel.navigationEvent.observe(this) { event ->
            event ?: return@observe
            handleNavigation(event)
        }

        // LiveData gives its last value to observers that start again. Clearing the event after
        // showing it keeps the toast from repeating when the activity is restarted.
        viewModel.toastEvent.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                viewModel.clearToastEvent()
            }
        }

        // Cleared after showing for the same reason as the toast event, so the alert appears once
        // per event.
        viewModel.errorAlertEvent.observe(this) { event ->
            event ?: return@observe
            showErrorAlert(event.message)
            viewModel.clearErrorAlertEvent()
        }
    }

    private fun setupInputArea() {
        binding.btnSend.setOnClickListener {
            sendMessage()
        }
        binding.btnStop.setOnClickListener {
            viewModel.abortGeneration()
        }
        // 输入草稿恢复
        val draft = viewModel.getDraft()
        // The restored draft puts the cursor at its end.
        if (draft != null) {
            binding.etInput.setText(draft)
            binding.etInput.setSelection(draft.length)
        }
        // The original hint is captured once. It is blanked while the field has focus and restored
        // when focus leaves.
        val hint = binding.etInput.hint
        binding.etInput.setOnFocusChangeListener { _, hasFocus ->
            binding.etInput.hint = if (hasFocus) "" else hint
        }
        // 允许 EditText 自身滚动，防止被外层拦截
        binding.etInput.setOnTouchListener { v, event ->
            if (v.id == R.id.et_input) {
                // Only when the text can scroll in either direction is the parent asked not to
                // intercept, so the field scrolls its own lines. The request is released on
                // ACTION_UP.
                val canScroll = v.canScrollVertically(1) or v.canScrollVertically(-1)
                if (canScroll) {
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                    if (event.action == MotionEvent.ACTION_UP) {
                        v.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Returning false lets EditText keep its own touch handling, such as cursor placement
            // and selection.
            false
        }
        // 输入框文字变化时更新发送按钮可用状态
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit, including programmatic setText calls, re-evaluates whether send is
            // enabled.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()
                updateSendButtonState()
            }
        })
        // The IME's send and done actions both send and consume the action. Other actions return
        // false so the default handling applies.
        binding.etInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                sendMessage()
                true
            } else false
        }
    }

    private fun setupKeyboardHandling() {
        // These locals are captured by the listener and keep the last IME height and visibility
        // across inset callbacks.
        var lastImeBottom = -1
        var wasImeVisible = false
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Root bottom padding follows the IME height, so the input bar sits above the
            // keyboard. It is 0 when the keyboard is hidden.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, imeBottom)
            // The list is repositioned only when the height changes, for example from 0 to the
            // keyboard height on open. Repeated insets with the same value do nothing.
            if (lastImeBottom != imeBottom) {
                lastImeBottom = imeBottom
                // Posted, and adjustMessageListPosition posts again internally, so it measures
                // after the padding change has been laid out.
                binding.rvMessages.post {
                    adjustMessageListPosition()
                }
            }
            // 键盘收起时清除 input 焦点
            if (wasImeVisible && !imeVisible) {
                (currentFocus as? EditText)?.clearFocus()
            }
            wasImeVisible = imeVisible
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    // ==================== 时间刷新（定时消息定位） ====================

    private fun startTimeRefresh() {
        // Stopping first prevents a second self-reposting chain when onResume runs again. The
        // immediate rebind and stored day mean the first tick only reschedules.
        stopTimeRefresh()
        messageAdapter.notifyDataSetChanged()
        lastRefreshDay = Calendar.getInstance()
        timeRefreshHandler.post(timeRefreshRunnable)
    }

    private fun stopTimeRefresh() {
        timeRefreshHandler.removeCallbacks(timeRefreshRunnable)
        // Clearing the day means a later tick without startTimeRefresh would treat it as the first
        // run and rebind.
        lastRefreshDay = null
    }

    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        // Compares year, month and day of month in each Calendar's own zone. Both come from
        // Calendar.getInstance, so they use the same default zone.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }

    private fun observeSubscriptionState() {
        // Removing and re-adding the same observer registers it fresh. LiveData then delivers the
        // current value again once the activity is active.
        GlobalSubscriptionManager.serverSubscribed.removeObserver(subscriptionObserver)
        GlobalSubscriptionManager.serverSubscribed.observe(this, subscriptionObserver)
    }

    /**
     * Initialized at construction, before any onResume. It only updates the upgrade badge while
     * welcomeController reports the welcome panel as showing.
     */
    private val subscriptionObserver: Observer<Boolean> = Observer { subscribed ->
        if (welcomeController?.isShowing == true) {
            handleUpgrade(subscribed)
        }
    }

    // ==================== 发送消息 ====================

    /** 输入框文字控制发送按钮可用状态；生成中由 isGenerating 统一控制 */
    private fun updateSendButtonState() {
        // While generating, send visibility and state belong to the isGenerating observer.
        if (viewModel.isGenerating.value == true) return
        // Whitespace-only text counts as empty and disables send.
        binding.btnSend.isEnabled = !binding.etInput.text?.toString()?.trim().isNullOrEmpty()
    }

    private fun sendMessage(sendType: String = "text") {
        // Text is trimmed first. If it is empty or longer than 300 characters, nothing is sent and
        // the input keeps its text.
        val text = binding.etInput.text?.toString()?.trim() ?: return
        if (text.isEmpty()) return
        if (text.length > 300) {
            return
        }
        // The first message from the welcome panel switches the screen to chat before the message
        // is added.
        if (welcomeController?.isShowing == true) {
            showChatStyle()
        }
        // Only the first 50 characters are logged.
        VLog.i(aTag, "sendMessage: contentLen=${text.length} text=${text.take(50)} sendType=$sendType")
        viewModel.sendMessage(content = text, sendType = sendType)
        // Clearing the field fires the TextWatcher, which disables send. The saved draft is
        // dropped as well.
        binding.etInput.setText("")
        viewModel.saveDraft(null)
    }

    // ==================== 消息类型相关跳转 ====================

    private fun launchPlayback(fileListMsg: UiChatMessage, fileIndex: Int) {
        val listId = extractListId(fileListMsg) ?: return
        if (listId.isEmpty()) return

        // The file list comes from AgentFileListHolder by list_id. A missing entry, empty files or
        // an out-of-range index makes the tap do nothing.
        val entry = AgentFileListHolder.retrieveEntry(listId) ?: return
        val allFiles = entry.files
        if (allFiles.isNullOrEmpty() || fileIndex < 0 || fileIndex >= allFiles.size) return

        val device = AgentPlaybackGuard.onlineDevice()
        // 同一设备不在线时只播放已下载的文件
        val playFiles: List<VBaseFile>
        var startIndex: Int
        // If the device that produced the list is online, every file plays from the tapped index.
        // Otherwise only downloaded files are kept and the index is remapped: for files [A, B, C]
        // with A and C downloaded, tapping C (index 2) plays [A, C] from index 1.
        val samePlaybackSourceOnline = AgentPlaybackGuard.isSameDeviceOnline(entry.deviceBssid)
        if (samePlaybackSourceOnline) {
            playFiles = allFiles
            startIndex = fileIndex
        } else {
            val tapFile = allFiles[fileIndex]
            // A tapped file that is not downloaded cannot play while its device is offline, so
            // only the toast is shown.
            if (!AgentPlaybackGuard.isFileDownloaded(tapFile)) {
                Toast.makeText(this, R.string.agent_file_play_disconnected, Toast.LENGTH_SHORT).show()
                return
            }
            playFiles = allFiles.filter { AgentPlaybackGuard.isFileDownloaded(it) }
            startIndex = playFiles.indexOf(tapFile)
            if (startIndex < 0) {
                Toast.makeText(this, R.string.agent_file_play_disconnected, Toast.LENGTH_SHORT).show()
                return
            }
        }

        // A null localUrl becomes an empty string, so pathArray stays index-aligned with
        // playFiles.
        val pathArray = playFiles.map { it.localUrl ?: "" }.toTypedArray()
        // The list and paths go through the AlbumPathHolder singleton. The intent only carries the
        // start position and flags.
        AlbumPathHolder.getInstance().setBaseFileList(playFiles)
        AlbumPathHolder.getInstance().setAlbumPathArray(pathArray)

        val intent = Intent(this, ImageAndVideoActivity::class.java).apply {
            putExtra("play_back_list", true)
            putExtra("key_download_image_position", startIndex)
            putExtra("key_is_from_local_album", false)
            // device is whichever device AgentPlaybackGuard reports online. It can be null, in
            // which case empty bssid and devUuid extras are sent.
            putExtra("bssid", device?.bssid ?: "")
            putExtra("devUuid", device?.devUuid ?: "")
        }
        startActivity(intent)
        VLog.i(aTag,
            "launchPlayback: startIndex=$startIndex, playFiles=${playFiles.size}, online=${device != null}, sameDevice=$samePlaybackSourceOnline")
    }

    private fun launchImagePreview(imageMsg: UiChatMessage) {
        // Requires a non-empty pickerJson that parses and contains photo_url. msg_id and
        // device_uuid default to empty strings, and each failure logs its own numbered message and
        // returns.
        val pickerJson = imageMsg.pickerJson
        if (pickerJson.isNullOrEmpty()) {
            VLog.e(aTag, "图片数据异常 1")
            return
        }
        val obj = try {
            org.json.JSONObject(pickerJson)
        } catch (e: Exception) {
            VLog.e(aTag, "图片数据异常 2。 launchImagePreview parse error", e)
            return
        }
        val photoUrl = obj.optString("photo_url", "")
        if (photoUrl.isEmpty()) {
            VLog.e(aTag, "图片数据异常 3")
            return
        }
        val msgId = obj.optString("msg_id", "")
        val deviceUuid = obj.optString("device_uuid", "")
        showPhotoPreviewPopup(photoUrl, msgId, deviceUuid)
    }

    private fun launchGalleryImagePreview(galleryMsg: UiChatMessage, photoIndex: Int) {
        val pickerJson = galleryMsg.pickerJson
        if (pickerJson.isNullOrEmpty()) {
            VLog.e(aTag, "图片数据异常 4")
            return
        }
        try {
            val obj = org.json.JSONObject(pickerJson)
            val photosArray = obj.optJSONArray("photos")
            // optJSONArray and optJSONObject return null for a missing array or an out-of-range
            // photoIndex. That ends as an empty photoUrl, which is logged as case 5.
            val photo = photosArray?.optJSONObject(photoIndex)
            val photoUrl = photo?.optString("photo_url", "") ?: ""
            if (photoUrl.isEmpty()) {
                VLog.e(aTag, "图片数据异常 5")
                return
            }
            val msgId = photo?.optString("msg_id", "") ?: ""
            // device_uuid comes from the top-level object and msg_id from the selected photo
            // entry.
            val deviceUuid = obj.optString("device_uuid", "")
            showPhotoPreviewPopup(photoUrl, msgId, deviceUuid)
        } catch (e: Exception) {
            VLog.e(aTag, "launchGalleryImagePreview parse error", e)
        }
    }

    private fun showPhotoPreviewPopup(photoUrl: String, msgId: String, deviceUuid: String) {
        // The device is looked up only for a non-empty uuid. It may still be null if devMgr does
        // not know it, and the popup then receives null.
        val device = if (deviceUuid.isNotEmpty()) {
            AppLib.getInstance().devMgr.getDevByUuid(deviceUuid)
        } else null
        val previewPopup = RemoteCapturePreviewPopupView(this).init(
            device, photoUrl, deviceUuid, msgId
        )
        // Built with isDestroyOnDismiss(true), so each tap creates a fresh popup view.
        val popup = XPopup.Builder(this).isViewMode(true).isDestroyOnDismiss(true).asCustom(previewPopup)
        popup.show()
        VLog.i(aTag, "showPhotoPreviewPopup: msgId=${msgId}, deviceUuid=${deviceUuid}, hasDevice=${device != null}")
    }

    private fun isPointInsideView(view: View, ev: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        // Compares against the view's window position with strict inequalities, so touches exactly
        // on an edge count as outside.
        return ev.x > left && ev.x < left + view.width && ev.y > top && ev.y < top + view.height
    }

    private fun handleExitAttempt() {
        // Exit asks for confirmation only while a reply is being generated. Otherwise the activity
        // finishes at once.
        if (viewModel.isGenerating.value == true) {
            showExitConfirmDialog()
        } else {
            finish()
        }
    }

    private fun handleNavigation(event: AgentChatViewModel.NavigationEvent) {
        VLog.i(aTag, "handleNavigation: target=${event.targetActivity} deviceUuid=${event.deviceUuid}")
        // Each target name maps to one screen, and unknown names are only logged. Any exception
        // while building or starting an intent is caught, so a bad event does not crash the chat.
        try {
            when (event.targetActivity) {
                "LivePreview" -> {
                    AgentLivePreviewNavigator.open(this, event)
                    VLog.i(aTag, "Launched LivePreview")
                }

                "DeviceDetail" -> {
                    VLog.i(aTag, "Launched DeviceDetail, uuid=${event.deviceUuid}")
                    val devUuid = event.deviceUuid
                    if (devUuid.isNullOrEmpty()) {
                        VLog.w(aTag, "DeviceDetail: empty deviceUuid, skip")
                        // Returns from handleNavigation without opening anything when the uuid is
                        // null or empty.
                        return
                    }
                    // bssid is forwarded only when it is a non-empty String in extras.
                    val bssid = (event.extras["bssid"] as? String)?.takeIf { it.isNotEmpty() }
                    val intent = Intent(this, Camera4GActivity::class.java).apply {
                        putExtra("devUuid", devUuid)
                        bssid?.let { putExtra("bssid", it) }
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                    startActivity(intent)
                }

                "OfflineMapActivity" -> {
                    // The offline map screen is picked by GlobalConfig.IS_GOOGLE_MAP and started
                    // with FLAG_ACTIVITY_CLEAR_TOP.
                    val intent = if (GlobalConfig.IS_GOOGLE_MAP) {
                        Intent(this, GoogleMapOfflineActivity::class.java)
                    } else {
                        Intent(this, MapOfflineActivity::class.java)
                    }
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    VLog.i(aTag, "Launched OfflineMapActivity, isGoogleMap=${GlobalConfig.IS_GOOGLE_MAP}")
                }

                "ModifyPasswordActivity" -> {
                    VLog.i(aTag, "Launched ModifyPasswordActivity")
                    startActivity(Intent(this, ModifyPasswordActivity::class.java))
                }

                "PrivacySettingActivity" -> {
                    VLog.i(aTag, "Launched PrivacySettingActivity")
                    startActivity(Intent(this, PrivacySettingActivity::class.java))
                }

                "AppSettingActivity" -> {
                    VLog.i(aTag, "Launched AppSettingActivity")
                    startActivity(Intent(this, AppSettingActivity::class.java))
                }

                "FenceMainActivity" -> {
                    val intent = Intent(this, FenceMainActivity::class.java).apply {
                        event.deviceUuid?.let { putExtra("devUuid", it) }
                    }
                    startActivity(intent)
                    VLog.i(aTag, "Launched FenceMainActivity")
                }

                "AddDevice" -> {
                    VLog.i(aTag, "Launched AddDevice flow")
                    launchAddDeviceFlow()
                }

                "UpdateActivity" -> {
                    // update_mode defaults to "CAMERA". "CAMERA" is passed as 1 and every other
                    // value as 0.
                    val updateMode = event.extras["update_mode"] as? String ?: "CAMERA"
                    val bssid = (event.extras["bssid"] as? String)?.takeIf { it.isNotEmpty() }
                    VLog.i(aTag, "Launched UpdateActivity, uuid=${event.deviceUuid}, mode=$updateMode")
                    DeviceKtIntents.routeToDeviceUpdate(
                        this,
                        if (updateMode == "CAMERA") 1 else 0,
                        event.deviceUuid,
                        bssid,
                    )
                }

                "AppSettingStorage" -> {
                    VLog.i(aTag, "Launched AppSettingActivity (storage fragment)")
                    val intent = Intent(this, AppSettingActivity::class.java).apply {
                        // Both settings targets open AppSettingActivity. They differ only in the
                        // extra_target_fragment value, here "storage" and below "account".
                        putExtra("extra_target_fragment", "storage")
                    }
                    startActivity(intent)
                }

                "AppSettingAccount" -> {
                    VLog.i(aTag, "Launched AppSettingActivity (account fragment)")
                    val intent = Intent(this, AppSettingActivity::class.java).apply {
                        putExtra("extra_target_fragment", "account")
                    }
                    startActivity(intent)
                }

                else -> {
                    VLog.w(aTag, "Unknown target activity: ${event.targetActivity}")
                }
            }
        } catch (e: Exception) {
            VLog.e(aTag, "handleNavigation failed", e)
        }
    }

    private fun launchAddDeviceFlow() {
        try {
            // For isBeltetixCustom builds, a permission pre-request runs first. Its callback goes
            // through a logon check when the user is logged out and IS_ABROAD_TIMEZONE is false,
            // and routes to series selection directly otherwise.
            if (GlobalConfig.isBeltetixCustom()) {
                PermissionUtils.requestConnectDevicePermissionPre(this) {
                    if (!AppLib.getInstance().userMgr.isLogon() &&
                        !GlobalConfig.IS_ABROAD_TIMEZONE
                    ) {
                        ServerUiUtils.checkLogonAndDoSomething(
                            this,
                            object : ServerUiUtils.OnLogonCallback {
                                override fun onLogon(isUserJustLogon: Boolean) {
                                    // After the logon check, series selection opens only when
                                    // isUserJustLogon is false.
                                    if (!isUserJustLogon) {
                                        DeviceKtIntents.routeToChooseDeviceSeries(this@AgentChatActivity)
                                    }
                                }
                            }, true
                        )
                    } else {
                        DeviceKtIntents.routeToChooseDeviceSeries(this)
                    }
                }
            } else if (PermissionUtils.checkLocServiceEnable(this)) {
                val intent = Intent(this, CameraGuideActivity::class.java)
                intent.putExtra("guide_device_series", 7)
                startActivity(intent)
            }
        } catch (e: Exception) {
            VLog.e(aTag, "launchAddDeviceFlow failed", e)
        }
    }

    // ==================== 欢迎样式切换 ====================

    private fun showChatStyle() {
        // Hides the welcome panel, shows the list on a solid background and repositions it.
        // Positioning while the list was hidden returned early.
        binding.welcomePanel.root.visibility = View.GONE
        binding.rvMessages.visibility = View.VISIBLE
        binding.root.setBackgroundColor(0xFFF7F7F7.toInt())
        // 切换到聊天样式后触发滚动定位
        adjustMessageListPosition()
    }

    private fun showWelcomeStyle() {
        binding.welcomePanel.root.visibility = View.VISIBLE
        binding.rvMessages.visibility = View.GONE
        binding.root.setBackgroundResource(R.drawable.bg_welcome_gradient)
        // Entering welcome style refreshes the upgrade badge from the locally known subscription
        // state.
        handleUpgrade(GlobalSubscriptionManager.isSubscribed())
    }

    private fun handleUpgrade(subscribed: Boolean) {
        val devices = AppLib.getInstance().devMgr.getEligibleDevices()
        // The badge is shown only if all three hold: not subscribed, DevnetMgr.isShowAgent() is
        // true, and at least one eligible device has subMode 1. If any one fails, it is hidden.
        val hasSubDevice = devices.any { it.subMode == 1 }
        binding.tvUpgrade.visibility =
            if (subscribed || !DevnetMgr.isShowAgent() || !hasSubDevice) View.GONE else View.VISIBLE
    }

    // ==================== 对话框 ====================

    private fun showConfirmationDialog(request: AgentChatViewModel.ConfirmationRequest) {
        // choices[0] labels the confirm button and choices[1] the cancel button. Missing entries
        // fall back to default strings, so a one-item list gets a custom confirm label and the
        // default cancel label. Both answers carry requestId.
        val choices = request.choices
        val confirmView = CommonConfirmPopup(this)
        confirmView.init(
            "", request.question,
            choices.getOrElse(0) { getString(R.string.comm_btn_confirm) },
            choices.getOrElse(1) { getString(R.string.comm_btn_cancel) },
            { viewModel.respondConfirmation(request.requestId, true) },
            { viewModel.respondConfirmation(request.requestId, false) }
        )
        // Outside touches and back do not dismiss the dialog, so it closes only through one of its
        // two buttons, each of which sends an answer.
        val popup = XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(false)
            .asCustom(confirmView)
        popup.show()
    }

    private fun showErrorAlert(message: String) {
        // A single-button alert whose callbacks do nothing. It only closes.
        val confirmView = CommonSingleConfirmPopup(this)
        confirmView.init(
            "",
            message,
            getString(R.string.comm_btn_confirm1),
            {},
            false,
            { }
        )
        val popup = XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(false)
            .asCustom(confirmView)
        popup.show()
    }

    private fun showExitConfirmDialog() {
        // Skipped once the activity is finishing or destroyed. Confirming aborts generation before
        // finishing, and cancel leaves both running.
        if (isFinishing || isDestroyed) return
        XPopupCommonUtils.showConfirm(
            context = this,
            content = getString(R.string.agent_chat_exit_task_msg),
            confirmBtnText = getString(R.string.agent_chat_exit_task_confirm),
            cancelBtnText = getString(R.string.comm_btn_cancel),
            onConfirmListener = {
                viewModel.abortGeneration()
                finish()
            },
        )
    }

    // ==================== 生命周期 ====================

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // ACTION_DOWN: 对已获焦的可选中 TextView 检测是否点击在自身范围外
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN, before dispatch, a focused selectable TextView loses focus when the
            // touch lands outside it.
            currentFocus?.let { focusedView ->
                if (focusedView is TextView && focusedView.isTextSelectable && !isPointInsideView(focusedView, ev)) {
                    focusedView.clearFocus()
                }
            }
        }
        // 先分发事件
        val handled = super.dispatchTouchEvent(ev)
        // ACTION_UP: 再检测 EditText 是否点击在自身范围外，清除输入框焦点
        if (ev?.action == MotionEvent.ACTION_UP) {
            currentFocus?.let { focusedView ->
                if (focusedView is EditText && !isPointInsideView(focusedView, ev)) {
                    focusedView.clearFocus()
                }
            }
        }
        return handled
    }

    override fun onBackPressed() {
        // super is not called. Back always goes through the exit check, which calls finish itself.
        handleExitAttempt()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as trackSourcePage, see the new extras.
        setIntent(intent)
        val newSessionId = intent.getStringExtra("session_id")
        // A session_id extra switches the session, shows chat style and skips the entry-source
        // update.
        if (!newSessionId.isNullOrEmpty()) {
            VLog.i(aTag, "onNewIntent: switch to session=$newSessionId")
            viewModel.switchSession(newSessionId)
            showChatStyle()
            return
        }
        val entrySourceName = intent.getStringExtra(EXTRA_ENTRY_SOURCE)
        // Parsed the same way as in setupWelcomePanel: an unknown or missing name becomes DEFAULT.
        val entrySource = runCatching {
            AgentEntrySource.valueOf(entrySourceName ?: "DEFAULT")
        }.getOrDefault(AgentEntrySource.DEFAULT)
        VLog.i(aTag, "onNewIntent: entrySource=$entrySource")
        welcomeController?.setEntrySource(entrySource)
    }

    override fun onPause() {
        super.onPause()
        // Nothing is stopped or saved when redirectedToSplash is set.
        if (redirectedToSplash) return
        stopTimeRefresh()
        // The current input text is saved as the draft, which setupInputArea restores on the next
        // creation.
        viewModel.saveDraft(binding.etInput.text?.toString())
    }

    override fun onResume() {
        super.onResume()
        if (redirectedToSplash) return
        // Restarts the minute ticker with an immediate full rebind, then lets the view model
        // handle task returns and pending OTA feedback.
        startTimeRefresh()
        viewModel.handleExternalTaskReturn()
        // 结算待处理的 OTA 反馈
        viewModel.settleOtaFeedbackIfPending()
        // Re-observing and then querying the server means the server's answer updates the badge
        // while the welcome panel is showing.
        observeSubscriptionState()
        GlobalSubscriptionManager.querySubscribedFromServer()
        // 刷新系统连接状态
        DeviceConnectUtils.onResumeSystemConnect()
    }

    companion object {

        /**
         * Keys shared by start() and the intent readers in this class.
         */
        private const val EXTRA_ENTRY_SOURCE = "extra_entry_source"
        private const val EXTRA_SOURCE_PAGE = "extra_source_page"

        /** 时间刷新间隔（毫秒），60 秒一次 */
        private const val TIME_REFRESH_INTERVAL_MS = 60_000L

        /**
         * The entry source is passed by enum name and parsed back with valueOf. The defaults are
         * DEFAULT and "device".
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            entrySource: AgentEntrySource = AgentEntrySource.DEFAULT,
            sourcePage: String = "device"
        ) {
            val intent = Intent(context, AgentChatActivity::class.java)
            intent.putExtra(EXTRA_ENTRY_SOURCE, entrySource.name)
            intent.putExtra(EXTRA_SOURCE_PAGE, sourcePage)
            context.startActivity(intent)
        }

        /**
         * Ai悬浮球开关关闭时调用：若 AgentChatActivity 正在运行则结束它。
         *
         * 遍历 AbsActionbarActivity 的全局 Activity 列表快照，正在 finishing/destroyed 的跳过。
         */
        @JvmStatic
        fun finishInstanceIfExists() {
            // The shared activity list is copied while holding its own lock. finish() is then
            // called on the copy outside the lock.
            val snapshot = synchronized(AbsActionbarActivity.mActivities) {
                ArrayList(AbsActionbarActivity.mActivities)
            }
            for (activity in snapshot) {
                if (activity is AgentChatActivity) {
                    // Instances already finishing or destroyed are skipped, so each live instance
                    // is finished once.
                    if (activity.isFinishing || activity.isDestroyed) continue
                    VLog.i("AgentChatActivity", "finishInstanceIfExists: finishing due to floating ball disabled")
                    activity.finish()
                }
            }
        }
    }

    /**
     * Read from the current intent on each access, with "device" as the default when the extra is
     * absent.
     */
    private val trackSourcePage: String
        get() = intent.getStringExtra(EXTRA_SOURCE_PAGE) ?: "device"
}
