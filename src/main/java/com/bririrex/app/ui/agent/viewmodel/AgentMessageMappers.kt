/*
 * Converts chat messages between the UI model and the cache model, and decides which user messages
 * show a timestamp. The cache direction copies fields one to one, while the UI direction fills
 * null id, role and content with defaults.
 */
package com.bririrex.app.ui.agent.viewmodel

import com.bririrex.app.sdk.bz.agent.chat.ChatMessage
import com.bririrex.app.ui.agent.bean.UiChatMessage
import java.util.UUID

/** Recalculate showTimestamp for all user messages based on inter-message time. */
fun recalculateSessionTime(messages: List<UiChatMessage>): List<UiChatMessage> {
    if (messages.isEmpty()) return messages
    return messages.mapIndexed { index, msg ->
        if (msg.isUser) {
            val prev = if (index > 0) messages[index - 1] else null
            // The gap is measured against the message just before, whatever its role. A gap above
            // 900,000 ms shows the time, so exactly 15 minutes does not. A user message at index 0
            // always shows it.
            val showTime = prev == null || (msg.timestamp - prev.timestamp) > 15 * 60 * 1000L
            msg.copy(showTimestamp = showTime)
        } else msg
    }
}

fun UiChatMessage.toCacheMessage(sessionId: String): ChatMessage {
    val m = ChatMessage(sessionId, role, content)
    m.messageId = messageId
    m.toolName = toolName
    m.toolArgs = toolArgs
    m.pickerJson = pickerJson
    m.isStreaming = isStreaming
    m.timestamp = timestamp
    return m
}

fun ChatMessage.toUiMessage() = UiChatMessage(
    messageId ?: java.util.UUID.randomUUID().toString(),
    role ?: "assistant",
    content ?: "",
    toolName,
    toolArgs,
    isStreaming,
    timestamp,
    showTimestamp = false,
    pickerJson = pickerJson,
)
