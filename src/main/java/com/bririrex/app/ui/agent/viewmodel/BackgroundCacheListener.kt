/*
 * Keeps the chat cache current for one session by rebuilding the assistant message named by msgId
 * on every chunk, reset, completion or error. Tool calls and results become new tool rows instead.
 * onDone and onError clear msgId, so later text events for that reply write nothing. Approval
 * requests are answered automatically except for ask_user. After onDone, a delayed pass on the
 * main looper clears streaming flags on any assistant or tool row still marked as streaming.
 */
package com.bririrex.app.ui.agent.viewmodel

import android.os.Handler
import android.os.Looper
import com.bririrex.app.sdk.bz.agent.chat.AgentChatClient
import com.bririrex.app.sdk.bz.agent.chat.ChatCacheManager
import com.bririrex.app.sdk.bz.agent.chat.ChatEventListener
import com.bririrex.app.sdk.bz.agent.chat.ChatMessage
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import java.util.UUID
import org.json.JSONObject

/**
 * Lightweight listener that forwards chat events to [ChatCacheManager] without
 * touching any UI state.
 */
internal class BackgroundCacheListener(
    private val sessionId: String,
    assistantMsgId: String?,
    private val cache: ChatCacheManager?,
    private val chatClient: AgentChatClient?,
    private val networkErrorText: String,
    private val quotaExhaustedText: String,
    private val userBannedText: String,
    private val providerErrorText: String,
) : ChatEventListener {

    private val bgTag = "AgentBgCache"
    /**
     * This is the id of the cached assistant message being rewritten. While it is null, onChunk,
     * onChunkReset and onError return early, and onDone skips its write.
     */
    private var msgId: String? = assistantMsgId

    override fun onChunk(sid: String, content: String) {
        // The cached message is rebuilt from this chunk's cleaned text alone, not appended to. A
        // chunk that is empty after stripping returns here, so it cannot blank the message.
        val clean = AgentChatViewModel.stripThinkTags(content)
        if (clean.isEmpty()) return
        val id = msgId ?: return
        val mgr = cache ?: return
        val msg = ChatMessage(sid, "assistant", clean)
        msg.messageId = id
        msg.isStreaming = true
        mgr.replaceMessage(id, msg)
    }

    override fun onChunkReset(sid: String) {
        val id = msgId ?: return
        val mgr = cache ?: return
        // Empty the content while the message stays marked as streaming.
        val msg = ChatMessage(sid, "assistant", "")
        msg.messageId = id
        msg.isStreaming = true
        mgr.replaceMessage(id, msg)
    }

    override fun onDone(sid: String, fullResponse: String) {
        // The final text is written even when stripping leaves it empty.
        val cleaned = AgentChatViewModel.stripThinkTags(fullResponse)
        VLog.i(bgTag, "onDone: session=$sid responseLen=${fullResponse.length} cleanedLen=${cleaned.length}")
        msgId?.let { id ->
            cache?.let { mgr ->
                val msg = ChatMessage(sid, "assistant", cleaned)
                msg.messageId = id
                msg.isStreaming = false
                mgr.replaceMessage(id, msg)
            }
        }
        // This is cleared even when cache is null, so the reply is finished whether or not
        // anything was stored.
        msgId = null
        // Force-clear any remaining streaming flags after a short delay.
        Handler(Looper.getMainLooper()).postDelayed({
            forceClearCacheStreamingFlags(sid)
        }, 100L)
    }

    override fun onError(sid: String, code: String, message: String?) {
        VLog.e(bgTag, "onError: session=$sid code=$code msg=$message")
        // If onDone or an earlier error already cleared msgId, the error is only logged.
        val id = msgId ?: return
        // The ban check comes first and matches the message text case-insensitively, so it wins
        // over any code. For example, code QUOTA_ERROR gives quotaExhaustedText, and an unlisted
        // code gives providerErrorText.
        val errMsg = when {
            code == "user_banned" || (message != null && message.contains("User has been banned", true)) ->
                userBannedText
            code == "insufficient_user_quota" || code == "QUOTA_ERROR" ->
                quotaExhaustedText
            code == "NETWORK_ERROR" -> networkErrorText
            else -> providerErrorText
        }
        cache?.let { mgr ->
            val msg = ChatMessage(sid, "assistant", errMsg)
            msg.messageId = id
            msg.isStreaming = false
            mgr.replaceMessage(id, msg)
        }
        msgId = null
    }

    override fun onToolCall(sid: String, toolName: String, args: JSONObject?, requestId: String) {
        VLog.d(bgTag, "onToolCall: session=$sid tool=$toolName")
        // Hidden tools leave no row in the cache.
        if (toolName in AgentChatViewModel.HIDDEN_TOOLS) return
        // Each call gets a fresh random id and stays streaming, and its arguments are stored as
        // JSON text. requestId is not stored, so the later result cannot find this row.
        val uiMsg = UiChatMessage(
            UUID.randomUUID().toString(), "tool", content = "",
            toolName = toolName, toolArgs = args?.toString(), isStreaming = true,
            timestamp = System.currentTimeMillis(),
        )
        cache?.addMessage(uiMsg.toCacheMessage(sid))
    }

    override fun onToolResult(sid: String, toolName: String, output: String) {
        VLog.d(bgTag, "onToolResult: session=$sid tool=$toolName")
        if (toolName in AgentChatViewModel.HIDDEN_TOOLS) return
        // The result is added as a separate non-streaming row rather than updating the call row.
        val uiMsg = UiChatMessage(
            UUID.randomUUID().toString(), "tool", content = output,
            toolName = toolName, toolArgs = null, isStreaming = false,
            timestamp = System.currentTimeMillis(),
        )
        cache?.addMessage(uiMsg.toCacheMessage(sid))
    }

    override fun onApprovalRequest(sid: String, requestId: String, tool: String, summary: String, timeoutSecs: Int) {
        VLog.d(bgTag, "onApprovalRequest: session=$sid tool=$tool — auto-approving in background")
        // ask_user is never auto-approved.
        if (tool != "ask_user") {
            // Every other tool is approved at once; ask_user gets no reply from this listener.
            chatClient?.sendApprovalResponse(sid, requestId, "approve")
        }
    }

    override fun onThinking(sid: String, content: String) {
        // Thinking text is only logged and never cached.
        VLog.d(bgTag, "onThinking: sid=$sid len=${content.length}")
    }

    override fun onSessionStart(sid: String, serverSessionId: String, resumed: Boolean, messageCount: Int) {
        VLog.d(bgTag, "onSessionStart: session=$sid resumed=$resumed msgCount=$messageCount")
    }

    override fun onConnected(sid: String) {
        VLog.d(bgTag, "onConnected: session=$sid")
    }

    override fun onDisconnected(sid: String, code: Int, reason: String?) {
        VLog.d(bgTag, "onDisconnected: session=$sid code=$code reason=$reason")
    }

    override fun onUnknownEvent(sid: String, type: String, data: JSONObject?) {
        VLog.d(bgTag, "onUnknownEvent: session=$sid type=$type")
    }

    /** Safety net: find cached messages still stuck at isStreaming=true and force-clear. */
    private fun forceClearCacheStreamingFlags(sessionId: String) {
        val mgr = cache ?: return
        val allMsgs = mgr.messages!!
        // Rows are picked by role and streaming flag alone, with no check of their session.
        val validIds = allMsgs.filter { (it.role == "assistant" || it.role == "tool") && it.isStreaming }
        if (validIds.isEmpty()) {
            VLog.d(bgTag, "forceClearCacheStreamingFlags: no streaming messages found")
            return
        }
        VLog.i(bgTag, "forceClearCacheStreamingFlags: clearing ${validIds.size} streaming messages")
        validIds.forEach { msg ->
            val id = msg.messageId ?: return@forEach
            if (msg.role == "tool") {
                // Tool rows are changed in place and written back, which keeps their tool name and
                // arguments.
                msg.isStreaming = false
                mgr.replaceMessage(id, msg)
                return@forEach
            }
            // Assistant rows are rebuilt with this listener's session id and their existing
            // content, marked as not streaming.
            val clean = ChatMessage(sessionId, "assistant", msg.content)
            clean.messageId = id
            clean.isStreaming = false
            mgr.replaceMessage(id, clean)
        }
    }
}
