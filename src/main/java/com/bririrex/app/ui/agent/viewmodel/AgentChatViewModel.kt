/*
 * Drives the agent chat screen. It waits for the agent runtime, attaches to a chat session through
 * the service's chat client, and mirrors each message change into both the messages LiveData and
 * the chat cache. A send adds a user row and an empty streaming assistant row whose id is kept in
 * streamingMsgId. Listener events then fill that row with chunks, add and complete tool rows, and
 * end the turn in finishTurn on done or disconnect, or inline on error. Cards that arrive mid-turn
 * wait in pendingCards and are appended once the turn ends. When the screen is cleared or switches
 * session mid-turn, a background listener takes over writing the rest of the reply into the cache.
 */
package com.bririrex.app.ui.agent.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.agent.chat.AgentChatClient
import com.bririrex.app.sdk.bz.agent.chat.ChatCacheManager
import com.bririrex.app.sdk.bz.agent.chat.ChatEventListener
import com.bririrex.app.sdk.bz.agent.command.AgentTargetDevice
import com.bririrex.app.sdk.bz.agent.service.AgentService
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.app.ui.agent.bean.UiChatSession
import com.bririrex.vcameraclient.R
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * AI 助手聊天页 ViewModel。
 *
 * 经 AgentService 的聊天客户端（本地 agent runtime 的 WebSocket）收发消息，消息同时写入
 * ChatCacheManager，页面重建或切回时从缓存恢复。工具结果里的卡片（选项、确认、设备列表等）
 * 由 AgentCardResultHandler / AgentDeviceConnectHelper 中的扩展函数生成。
 */
class AgentChatViewModel : ViewModel() {

    val vmTag = "AgentChatVM"

    /** 页面跳转事件。 */
    data class NavigationEvent(
        val targetActivity: String,
        val deviceUuid: String?,
        val extras: Map<String, Any?> = emptyMap(),
    )

    /** agent 请求用户批准某个操作（ask_user 等）。 */
    data class ConfirmationRequest(
        val requestId: String,
        val question: String,
        val choices: List<String>,
    )

    /** 需要弹窗提示的错误。 */
    data class ErrorAlertEvent(val message: String)

    /**
     * Main-looper handler that carries listener work and enqueueOrAddCard additions onto the main
     * thread, where LiveData values are set directly. onCleared drops whatever is still queued on
     * it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Read on every access rather than stored, so chatClient and cache follow the service's
     * current objects and are null while there is no service.
     */
    private val agentService: AgentService?
        get() = AppLib.getInstance().agentMgr
    private val chatClient: AgentChatClient?
        get() = agentService?.chatClient
    private val cache: ChatCacheManager?
        get() = agentService?.chatCacheManager

    /**
     * addMessage and restoreFromCache pass each new list through recalculateSessionTime.
     * updateMessage and removeMessage assign the mapped or filtered list directly.
     */
    val _allMessages = MutableLiveData<List<UiChatMessage>>(emptyList())
    val messages: LiveData<List<UiChatMessage>> = _allMessages

    val _currentSessionId = MutableLiveData<String?>(null)
    val currentSessionId: LiveData<String?> = _currentSessionId

    private val _runtimeReady = MutableLiveData(false)
    val runtimeReady: LiveData<Boolean> = _runtimeReady

    private val _connectionState = MutableLiveData(STATE_DISCONNECTED)
    val connectionState: LiveData<String> = _connectionState

    private val _isGenerating = MutableLiveData(false)
    val isGenerating: LiveData<Boolean> = _isGenerating

    private val _confirmationRequest = MutableLiveData<ConfirmationRequest?>(null)
    val confirmationRequest: LiveData<ConfirmationRequest?> = _confirmationRequest

    val _navigationEvent = MutableLiveData<NavigationEvent?>(null)
    val navigationEvent: LiveData<NavigationEvent?> = _navigationEvent

    val _toastEvent = MutableLiveData<String?>(null)
    val toastEvent: LiveData<String?> = _toastEvent

    private val _errorAlertEvent = MutableLiveData<ErrorAlertEvent?>(null)
    val errorAlertEvent: LiveData<ErrorAlertEvent?> = _errorAlertEvent

    private val _sessions = MutableLiveData<List<UiChatSession>>(emptyList())
    val sessions: LiveData<List<UiChatSession>>? = _sessions

    /** 本轮工具结果要求以卡片代替助手文字时为 true，卡片数据在 [pendingDeviceSelectionOutput]。 */
    @Volatile
    @JvmField
    var pendingDeviceSelection = false
    /**
     * Read only when pendingDeviceSelection is also true. Both are reset by sendMessage and at the
     * end of finishTurn.
     */
    @Volatile
    var pendingDeviceSelectionOutput: String? = null

    /** 正在远程 / 近程连接的设备 uuid，用于拦截重复连接。 */
    @Volatile
    var remoteConnectingUuid: String? = null
    @Volatile
    var localConnectingUuid: String? = null

    /** 本轮对话中 agent 读取过的 skill 名称（read_skill 工具调用）。 */
    val currentTurnSkills: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

    /** 当前流式助手消息的 id。 */
    @Volatile
    private var streamingMsgId: String? = null
    /** 这些会话本轮的助手文字被卡片替代。 */
    private val suppressedSessions = java.util.Collections.synchronizedSet(HashSet<String>())
    /** 生成中到达的卡片，等本轮结束后再加入列表。 */
    private val pendingCards = java.util.Collections.synchronizedList(ArrayList<UiChatMessage>())

    /** OTA 跳转后等待回到聊天页时结算的升级信息。 */
    private data class PendingOta(val devUuid: String, val bssid: String?, val targetVersion: String)
    /**
     * Set by setPendingOtaFeedback and cleared on first read by settleOtaFeedbackIfPending, so
     * each pending upgrade is reported once.
     */
    @Volatile
    private var pendingOta: PendingOta? = null
    /** 跳转到外部页面完成的任务（添加 / 授权设备），回到聊天页时告知 agent。 */
    @Volatile
    private var pendingExternalTask: String? = null

    // ==================== 初始化与会话 ====================

    /**
     * 确保 agent runtime 已启动，就绪后置 [runtimeReady] 并回调 true；超时回调 false 并提示错误。
     */
    fun initAgent(callback: (Boolean) -> Unit) {
        val service = agentService
        // Without a service there is nothing to wait for, so the callback fires at once with false
        // on the caller's thread.
        if (service == null) {
            VLog.w(vmTag, "initAgent: agent service missing")
            callback(false)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            service.ensureRuntimeInitialized()
            // Polls every 500 ms until the runtime is ready and a chat client exists, and gives up
            // once 30 000 ms of delays have added up, that is after 60 polls. Time spent in
            // ensureRuntimeInitialized is not counted.
            var waited = 0L
            while (!service.isRuntimeReady || service.chatClient == null) {
                if (waited >= RUNTIME_WAIT_MS) {
                    VLog.w(vmTag, "initAgent: runtime not ready after ${waited}ms")
                    // postValue because this runs on the IO dispatcher. The callback is switched
                    // to Main so callers can touch views.
                    _errorAlertEvent.postValue(ErrorAlertEvent(AppLib.getInstance().appContext.getString(R.string.svr_network_err)))
                    withContext(Dispatchers.Main) { callback(false) }
                    return@launch
                }
                delay(RUNTIME_POLL_MS)
                waited += RUNTIME_POLL_MS
            }
            withContext(Dispatchers.Main) {
                _runtimeReady.value = true
                callback(true)
            }
        }
    }

    /**
     * 连接当前会话（没有时用 agent 服务的会话 id）并从缓存恢复消息。客户端未就绪时返回 false。
     */
    fun ensureSession(): Boolean {
        val client = chatClient ?: return false
        // Prefers the session already shown, then the service's session id, then the cache's. With
        // none of these available nothing is connected.
        val sid = _currentSessionId.value ?: agentService?.sessionId ?: cache?.sessionId ?: return false
        // An existing connection only has its events pointed at uiListener again, for example
        // after detachToBackground handed them to a background listener. Otherwise connect returns
        // the id actually used, which replaces sid.
        val connectedId = if (client.hasActiveSession(sid)) {
            client.setListener(sid, uiListener)
            sid
        } else {
            _connectionState.value = STATE_CONNECTING
            client.connect(sid, uiListener)
        }
        _currentSessionId.value = connectedId
        // Messages come from the cache rather than the server, so anything a background listener
        // wrote while the screen was away shows up here.
        restoreFromCache()
        return true
    }

    fun switchSession(sessionId: String) {
        val client = chatClient ?: return
        val old = _currentSessionId.value
        // Switching to the session already shown does nothing, so a live turn there is not
        // detached.
        if (old == sessionId) return
        // The old session keeps receiving into the cache while it finishes.
        if (old != null && _isGenerating.value == true) detachToBackground(old)
        // The old session's per-turn state is dropped. Its queued cards are discarded without ever
        // reaching the cache.
        streamingMsgId = null
        pendingCards.clear()
        _isGenerating.value = false
        _currentSessionId.value = client.connect(sessionId, uiListener)
        restoreFromCache()
    }

    fun hasCachedMessages(): Boolean = cache?.hasCachedMessages() == true

    fun getDraft(): String? = cache?.draft

    fun saveDraft(text: String?) {
        cache?.setDraft(text)
    }

    private fun restoreFromCache() {
        // Cache entries are converted to UI messages. With no cache the list becomes empty.
        val list = cache?.messages.orEmpty().map { it.toUiMessage() }
        _allMessages.value = recalculateSessionTime(list)
        refreshSessions()
    }

    private fun refreshSessions() {
        val mgr = cache ?: return
        val msgs = _allMessages.value.orEmpty()
        // Publishes a single session entry built from the cache's id and name. First and last
        // times fall back to now when the list is empty.
        _sessions.postValue(listOf(UiChatSession(
            mgr.sessionId, mgr.sessionName,
            msgs.firstOrNull()?.timestamp ?: System.currentTimeMillis(),
            msgs.lastOrNull()?.timestamp ?: System.currentTimeMillis(),
            msgs.size, _isGenerating.value == true,
        )))
    }

    // ==================== 发送 ====================

    /**
     * 发送一条消息。isSilent 为 true 时只发给 agent，不进入聊天列表。
     */
    fun sendMessage(content: String, sendType: String? = null, isSilent: Boolean = false) {
        val client = chatClient
        val sid = _currentSessionId.value
        if (client == null || sid == null) {
            VLog.w(vmTag, "sendMessage: no session, drop")
            _toastEvent.postValue(AppLib.getInstance().appContext.getString(R.string.svr_network_err))
            return
        }
        VLog.i(vmTag, "sendMessage: len=${content.length} type=$sendType silent=$isSilent")
        // Resets per-turn state from the previous turn so skill names, device selection and card
        // suppression start fresh for this session.
        currentTurnSkills.clear()
        pendingDeviceSelection = false
        pendingDeviceSelectionOutput = null
        suppressedSessions.remove(sid)
        val now = System.currentTimeMillis()
        if (!isSilent) {
            addMessage(UiChatMessage(UUID.randomUUID().toString(), "user", content, null, null, false, now), sid)
        }
        // The assistant placeholder is stamped one millisecond after the user row, so the two
        // never share a timestamp. A silent send still gets this visible placeholder even though
        // its user text is hidden.
        val assistant = UiChatMessage(UUID.randomUUID().toString(), "assistant", "", null, null, true, now + 1)
        // Chunks, done, error and disconnect events all target this id.
        streamingMsgId = assistant.messageId
        addMessage(assistant, sid)
        _isGenerating.value = true
        client.sendMessage(sid, content, !isSilent)
        cache?.setDraft(null)
    }

    fun sendSilentMessage(content: String) = sendMessage(content, null, true)

    fun abortGeneration() {
        val sid = _currentSessionId.value ?: return
        val client = chatClient ?: return
        VLog.i(vmTag, "abortGeneration: session=$sid")
        // The runtime has no stop command, so the stream is cut by reconnecting the session.
        client.disconnect(sid)
        // The partial reply is kept and marked aborted rather than removed.
        streamingMsgId?.let { id -> updateMessage(id) { it.copy(isStreaming = false, isAborted = true) } }
        // Cleared before the disconnect event reaches the main thread, so onDisconnected finds no
        // streaming id and does not run finishTurn a second time.
        streamingMsgId = null
        // Queued cards are released here because no done event will arrive for this turn.
        flushPendingCards(sid)
        _isGenerating.value = false
        client.connect(sid, uiListener)
    }

    fun respondConfirmation(requestId: String, approved: Boolean) {
        val sid = _currentSessionId.value ?: return
        chatClient?.sendApprovalResponse(sid, requestId, if (approved) "approve" else "deny")
        _confirmationRequest.value = null
    }

    fun clearToastEvent() {
        _toastEvent.value = null
    }

    fun clearErrorAlertEvent() {
        _errorAlertEvent.value = null
    }

    // ==================== 卡片点击 ====================

    private fun cardJson(messageId: String): JSONObject? {
        // Looks only in the shown list. A missing message, a missing pickerJson or bad JSON all
        // give null, and callers then do nothing.
        val json = _allMessages.value?.firstOrNull { it.messageId == messageId }?.pickerJson ?: return null
        return try { JSONObject(json) } catch (e: Exception) { null }
    }

    fun onPickerOptionSelected(messageId: String, value: String, label: String) {
        VLog.i(vmTag, "onPickerOptionSelected: msgId=$messageId value=$value")
        // Sent as if the user had typed it, falling back to the value when the label is empty.
        sendMessage(label.ifEmpty { value })
    }

    fun onConfirmCardClick(messageId: String) {
        val json = cardJson(messageId) ?: return
        // A card with navigate_to set navigates instead of replying. An empty device uuid becomes
        // null.
        if (json.optString("navigate_to", "").isNotEmpty()) {
            val target = json.optString("target_activity", "")
            _navigationEvent.postValue(NavigationEvent(target, json.optString("device_uuid", "").ifEmpty { null }))
            return
        }
        val ctx = AppLib.getInstance().appContext
        // Without confirm_label the localized confirm button text is sent.
        sendMessage(json.optString("confirm_label", ctx.getString(R.string.comm_btn_confirm)))
    }

    fun onConfirmCardCancel(messageId: String) {
        VLog.i(vmTag, "onConfirmCardCancel: msgId=$messageId")
        sendMessage(AppLib.getInstance().appContext.getString(R.string.comm_btn_cancel))
    }

    fun onDeviceSelected(messageId: String, deviceIndex: Int) {
        // An unknown message, a missing devices array or an index out of range ends the call
        // silently.
        val dev = cardJson(messageId)?.optJSONArray("devices")?.optJSONObject(deviceIndex) ?: return
        val devUuid = dev.optString("dev_uuid", "")
        val bssid = dev.optString("bssid", "")
        // Falls back to the model when there is no name, and to an empty string when both are
        // missing.
        val name = dev.optString("name", dev.optString("model", ""))
        AgentTargetDevice.getInstance().setTarget(devUuid, bssid)
        // An empty bssid is passed as null for the lookup.
        val device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid.ifEmpty { null })
        connectSelectedDevice(device, name, dev.optString("status_type", ""))
    }

    fun onBindDeviceCardClick(messageId: String) {
        // Remembered before navigating so that handleExternalTaskReturn can tell the agent once
        // the user comes back.
        pendingExternalTask = "bind_device"
        _navigationEvent.postValue(NavigationEvent("AddDevice", null))
    }

    fun onAuthorizeDeviceCardClick(messageId: String) {
        val json = cardJson(messageId) ?: return
        pendingExternalTask = "authorize_device"
        _navigationEvent.postValue(NavigationEvent("DeviceDetail", json.optString("dev_uuid", ""),
            mapOf("bssid" to json.optString("bssid", ""))))
    }

    fun onGoPreviewCardClick(messageId: String) {
        val json = cardJson(messageId) ?: return
        _navigationEvent.postValue(goPreviewEvent(json))
    }

    /**
     * Takes dev_uuid, falls back to device_uuid, and uses null when both are empty. Missing extras
     * become empty strings.
     */
    private fun goPreviewEvent(json: JSONObject) = NavigationEvent(
        "LivePreview",
        json.optString("dev_uuid", json.optString("device_uuid", "")).ifEmpty { null },
        mapOf(
            "route_type" to json.optString("route_type", ""),
            "camera_type" to json.optString("camera_type", ""),
            "bssid" to json.optString("bssid", ""),
        ),
    )

    /** play_realtime_video 卡片出现后直接进入实时预览。 */
    fun autoNavigateGoPreviewOnCardShown(cardOutput: String) {
        try {
            // A parse failure is only logged, and no navigation happens.
            _navigationEvent.postValue(goPreviewEvent(JSONObject(cardOutput)))
        } catch (e: Exception) {
            VLog.e(vmTag, "autoNavigateGoPreviewOnCardShown: parse failed", e)
        }
    }

    // ==================== 页面返回 ====================

    /** 从添加 / 授权设备页回来后告知 agent，让它继续本轮任务。 */
    fun handleExternalTaskReturn() {
        val task = pendingExternalTask ?: return
        // Cleared before the session check, so a return with no session drops the notice instead
        // of keeping it for later.
        pendingExternalTask = null
        if (_currentSessionId.value == null) return
        VLog.i(vmTag, "handleExternalTaskReturn: $task")
        sendSilentMessage("用户已从${if (task == "bind_device") "添加设备" else "设备授权"}页面返回，请检查设备状态后继续。")
    }

    fun setPendingOtaFeedback(devUuid: String, bssid: String?, targetVersion: String) {
        pendingOta = PendingOta(devUuid, bssid, targetVersion)
    }

    /** 从升级页回来时，按设备当前固件版本告知 agent 升级结果。 */
    fun settleOtaFeedbackIfPending() {
        val ota = pendingOta ?: return
        // Cleared before the device lookup, so a second call during the lookup does nothing.
        pendingOta = null
        viewModelScope.launch(Dispatchers.IO) {
            val dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(ota.devUuid, ota.bssid)
            val version = dev?.version.orEmpty()
            // Success needs a non-empty target equal to the device's current version. For example,
            // target 2.1 with device version 2.0 reports an unfinished upgrade. An unknown device
            // yields an empty version, which is reported as unknown.
            val done = ota.targetVersion.isNotEmpty() && version == ota.targetVersion
            VLog.i(vmTag, "settleOtaFeedbackIfPending: uuid=${ota.devUuid} version=$version target=${ota.targetVersion}")
            // Back on Main because sendMessage sets LiveData values directly.
            withContext(Dispatchers.Main) {
                sendSilentMessage(if (done) "设备固件已升级到 $version。" else "设备当前固件版本为 ${version.ifEmpty { "未知" }}，升级未完成。")
            }
        }
    }

    // ==================== 卡片与消息 ====================

    fun setPendingDeviceSelection(pending: Boolean) {
        pendingDeviceSelection = pending
    }

    /** 本轮助手文字被卡片代替：当前流式消息清空并在结束时移除。 */
    fun suppressAssistantText(sessionId: String) {
        suppressedSessions.add(sessionId)
    }

    fun hasPendingAuthorizeCard(devUuid: String): Boolean {
        val all = _allMessages.value.orEmpty() + pendingCards
        // Walks from newest to oldest, including queued cards, and stops at the first user
        // message, so only cards from the current turn count.
        for (msg in all.asReversed()) {
            if (msg.isUser) break
            val json = msg.pickerJson ?: continue
            val obj = try { JSONObject(json) } catch (e: Exception) { continue }
            if (obj.optString("action") == "authorize_device" && obj.optString("dev_uuid") == devUuid) return true
        }
        return false
    }

    /** 生成中先排队，本轮结束后按顺序加入；否则立即加入。 */
    fun enqueueOrAddCard(msg: UiChatMessage, sessionId: String) {
        // Mid-turn cards wait so they land below the assistant reply rather than between streamed
        // updates.
        if (_isGenerating.value == true) {
            pendingCards.add(msg)
        } else {
            // Posted because addMessage sets LiveData values directly and may only run on the main
            // thread.
            mainHandler.post { addMessage(msg, sessionId) }
        }
    }

    private fun flushPendingCards(sessionId: String) {
        // Copies and clears under the list's own lock, so a card added concurrently lands either
        // in this batch or in the next.
        val cards = synchronized(pendingCards) { ArrayList(pendingCards).also { pendingCards.clear() } }
        cards.forEach { addMessage(it, sessionId) }
    }

    private fun addMessage(msg: UiChatMessage, sessionId: String) {
        _allMessages.value = recalculateSessionTime(_allMessages.value.orEmpty() + msg)
        cache?.addMessage(msg.toCacheMessage(sessionId))
    }

    private fun updateMessage(messageId: String, change: (UiChatMessage) -> UiChatMessage) {
        val sid = _currentSessionId.value ?: return
        var updated: UiChatMessage? = null
        // Applies change only to the matching id, and only that entry is replaced in the cache.
        // With no current session nothing changes.
        _allMessages.value = _allMessages.value.orEmpty().map {
            if (it.messageId == messageId) change(it).also { u -> updated = u } else it
        }
        updated?.let { cache?.replaceMessage(messageId, it.toCacheMessage(sid)) }
    }

    private fun removeMessage(messageId: String) {
        _allMessages.value = _allMessages.value.orEmpty().filter { it.messageId != messageId }
        cache?.removeMessage(messageId)
    }

    /** 本轮结束：去掉被替代或为空的助手消息，放出排队的卡片与待选设备卡片。 */
    private fun finishTurn(sessionId: String, fullResponse: String?) {
        val id = streamingMsgId
        streamingMsgId = null
        if (id != null) {
            val text = stripThinkTags(fullResponse ?: "")
            // The row is removed when the session was suppressed for a card, or when the finished
            // reply is empty after stripping think tags. For example, a reply that is only
            // <think>plan</think> gives an empty string and removes the row. remove() runs first
            // every time, so suppression is also cleared for the next turn.
            if (suppressedSessions.remove(sessionId) || (text.isEmpty() && fullResponse != null)) {
                removeMessage(id)
            } else if (fullResponse != null) {
                updateMessage(id) { it.copy(content = text, isStreaming = false) }
            } else {
                // A null fullResponse comes from a disconnect, and the streamed text is kept as it
                // stands.
                updateMessage(id) { it.copy(isStreaming = false) }
            }
        }
        val cardOutput = pendingDeviceSelectionOutput
        // The device-selection card goes in after the assistant row is settled, and queued cards
        // follow, so cards stay below the reply in arrival order.
        if (pendingDeviceSelection && cardOutput != null) {
            addMessage(UiChatMessage(UUID.randomUUID().toString(), "assistant", "", null, null, false,
                System.currentTimeMillis(), pickerJson = cardOutput), sessionId)
        }
        pendingDeviceSelection = false
        pendingDeviceSelectionOutput = null
        flushPendingCards(sessionId)
        _isGenerating.value = false
        refreshSessions()
    }

    // ==================== 事件监听 ====================

    private val uiListener: ChatEventListener = object : ChatEventListener {
        override fun onConnected(sessionId: String) {
            mainHandler.post { _connectionState.value = STATE_CONNECTED }
        }

        override fun onSessionStart(sessionId: String, serverSessionId: String, resumed: Boolean, messageCount: Int) {
            VLog.d(vmTag, "onSessionStart: session=$sessionId resumed=$resumed count=$messageCount")
        }

        override fun onChunk(sessionId: String, accumulatedText: String) {
            // Each chunk carries the whole text so far, so the row is replaced rather than
            // appended to. Think tags are stripped before the post.
            val clean = stripThinkTags(accumulatedText)
            mainHandler.post {
                val id = streamingMsgId ?: return@post
                // A suppressed session keeps its placeholder empty because a card will stand in
                // for the text.
                if (suppressedSessions.contains(sessionId)) return@post
                updateMessage(id) { it.copy(content = clean, isStreaming = true) }
            }
        }

        override fun onChunkReset(sessionId: String) {
            mainHandler.post {
                val id = streamingMsgId ?: return@post
                updateMessage(id) { it.copy(content = "", isStreaming = true) }
            }
        }

        override fun onToolCall(sessionId: String, toolName: String, args: JSONObject?, requestId: String) {
            if (toolName == "read_skill") {
                // Skill names are recorded before the hidden-tool check, since read_skill itself
                // is hidden.
                args?.optString("name", "")?.takeIf { it.isNotEmpty() }?.let { currentTurnSkills.add(it) }
            }
            if (toolName in HIDDEN_TOOLS) return
            mainHandler.post {
                // A tool row starts as streaming, carries the args as a JSON string, and stays
                // that way until onToolResult fills in its output.
                addMessage(UiChatMessage(UUID.randomUUID().toString(), "tool", "", toolName, args?.toString(), true,
                    System.currentTimeMillis()), sessionId)
            }
        }

        override fun onToolResult(sessionId: String, toolName: String, output: String) {
            mainHandler.post {
                when (toolName) {
                    "mobile_command" -> handleMobileCommandResult(output, sessionId)
                    "select_device" -> handleSelectDeviceResult(output, sessionId)
                }
                if (toolName in HIDDEN_TOOLS) return@post
                // The last running call of this tool gets its output.
                val running = _allMessages.value.orEmpty().lastOrNull { it.isTool && it.toolName == toolName && it.isStreaming }
                running?.let { r -> updateMessage(r.messageId) { it.copy(content = output, isStreaming = false) } }
            }
        }

        override fun onUnknownEvent(sessionId: String, type: String, raw: JSONObject?) {
            VLog.d(vmTag, "onUnknownEvent: session=$sessionId type=$type")
        }

        override fun onApprovalRequest(sessionId: String, requestId: String, tool: String, argsSummary: String, timeoutSecs: Int) {
            val choices = mutableListOf<String>()
            var question = argsSummary
            try {
                // When argsSummary is not JSON, the raw summary becomes the question and there are
                // no choices.
                val obj = JSONObject(argsSummary)
                question = obj.optString("question", argsSummary)
                obj.optJSONArray("choices")?.let { arr -> for (i in 0 until arr.length()) choices.add(arr.optString(i)) }
            } catch (_: Exception) {
            }
            // Uses postValue because this callback does not go through mainHandler.
            _confirmationRequest.postValue(ConfirmationRequest(requestId, question, choices))
        }

        override fun onDone(sessionId: String, fullResponse: String) {
            VLog.i(vmTag, "onDone: session=$sessionId len=${fullResponse.length}")
            mainHandler.post { finishTurn(sessionId, fullResponse) }
        }

        override fun onError(sessionId: String, code: String, message: String?) {
            VLog.e(vmTag, "onError: session=$sessionId code=$code msg=$message")
            val ctx = AppLib.getInstance().appContext
            // Codes map to one of four texts: banned (by code, or by message text matched
            // case-insensitively), quota, network or connect failure, and a provider error for
            // everything else.
            val text = when {
                code == "user_banned" || (message != null && message.contains("User has been banned", true)) ->
                    ctx.getString(R.string.agent_user_banned)
                code == "insufficient_user_quota" || code == "QUOTA_ERROR" -> ctx.getString(R.string.agent_quota_exhausted)
                code == "NETWORK_ERROR" || code == "CONNECT_FAILED" -> ctx.getString(R.string.svr_network_err)
                else -> ctx.getString(R.string.agent_provider_error)
            }
            mainHandler.post {
                val id = streamingMsgId
                // During a turn the error text replaces the assistant row and the turn ends.
                // Outside a turn it is raised as an alert instead.
                if (id != null) {
                    streamingMsgId = null
                    suppressedSessions.remove(sessionId)
                    updateMessage(id) { it.copy(content = text, isStreaming = false) }
                    flushPendingCards(sessionId)
                    _isGenerating.value = false
                } else {
                    _errorAlertEvent.value = ErrorAlertEvent(text)
                }
            }
        }

        override fun onDisconnected(sessionId: String, code: Int, reason: String?) {
            VLog.w(vmTag, "onDisconnected: session=$sessionId code=$code reason=$reason")
            mainHandler.post {
                _connectionState.value = STATE_DISCONNECTED
                // A drop mid-turn ends the turn and keeps the streamed text, because fullResponse
                // is passed as null.
                if (streamingMsgId != null) finishTurn(sessionId, null)
            }
        }
    }

    /** 页面销毁时若仍在生成，改由后台监听把剩余回复写入缓存。 */
    private fun detachToBackground(sessionId: String) {
        val ctx = AppLib.getInstance().appContext
        // The new listener receives the current streaming id, the cache, the client and the error
        // texts resolved now, so it can finish the reply into the cache without this ViewModel.
        chatClient?.setListener(sessionId, BackgroundCacheListener(
            sessionId, streamingMsgId, cache, chatClient,
            ctx.getString(R.string.svr_network_err),
            ctx.getString(R.string.agent_quota_exhausted),
            ctx.getString(R.string.agent_user_banned),
            ctx.getString(R.string.agent_provider_error),
        ))
    }

    override fun onCleared() {
        super.onCleared()
        // Queued main-thread work is dropped first so no posted update runs after clearing. A turn
        // still in progress is then handed to the background listener.
        mainHandler.removeCallbacksAndMessages(null)
        val sid = _currentSessionId.value ?: return
        if (_isGenerating.value == true) detachToBackground(sid)
    }

    companion object {
        private const val STATE_CONNECTING = "connecting"
        private const val STATE_CONNECTED = "connected"
        private const val STATE_DISCONNECTED = "disconnected"
        private const val RUNTIME_WAIT_MS = 30_000L
        private const val RUNTIME_POLL_MS = 500L

        /** 这些工具只在内部使用，不在聊天列表中显示。 */
        @JvmField
        val HIDDEN_TOOLS: Set<String> = setOf("mobile_command", "read_skill", "select_device")

        /**
         * Lazily matches from <think> to the first </think>, or to the end of the text when no
         * closing tag has arrived yet. For example, "<think>plan</think> Hi" becomes "Hi", and a
         * streaming "Hi <think>pla" becomes "Hi".
         */
        private val THINK_REGEX = Regex("<think>[\\s\\S]*?(</think>|$)")

        /** 去掉模型输出中的 <think>…</think> 思考段（含未闭合的尾段）。 */
        @JvmStatic
        fun stripThinkTags(text: String): String = text.replace(THINK_REGEX, "").trim()
    }
}
