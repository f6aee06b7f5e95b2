/*
 * Carries a stored chat session's summary into the UI, copying each ChatSessionEntity field by
 * name without conversion.
 */
package com.bririrex.app.ui.agent.bean

import com.bririrex.app.sdk.bz.agent.storage.entity.ChatSessionEntity

/**
 * UI 层会话模型
 */
data class UiChatSession(
    val sessionId: String,
    val name: String?,
    val createdAt: Long,
    val lastActivity: Long,
    val messageCount: Int,
    val isRunning: Boolean
) {
    companion object {
        /**
         * Fields map one to one, so an added or renamed entity field must be mapped here as well.
         */
        fun fromEntity(entity: ChatSessionEntity): UiChatSession = UiChatSession(
            sessionId = entity.sessionId,
            name = entity.name,
            createdAt = entity.createdAt,
            lastActivity = entity.lastActivity,
            messageCount = entity.messageCount,
            isRunning = entity.isRunning
        )
    }
}
