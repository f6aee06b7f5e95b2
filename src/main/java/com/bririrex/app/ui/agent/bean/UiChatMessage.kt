/*
 * Holds one chat message for display, copied from a stored ChatMessageEntity, and classifies any
 * attached card by parsing pickerJson each time it is read. Role checks compare exact lowercase
 * strings. Every card check goes through cardType, so a new card kind needs both a CardType value
 * and an action mapping.
 */
package com.bririrex.app.ui.agent.bean

import com.bririrex.app.sdk.bz.agent.storage.entity.ChatMessageEntity
import org.json.JSONObject

/**
 * UI 层聊天消息
 */
data class UiChatMessage(
    val messageId: String,
    val role: String,
    val content: String,
    val toolName: String?,
    val toolArgs: String?,
    val isStreaming: Boolean,
    val timestamp: Long,
    val showTimestamp: Boolean = false,
    val pickerJson: String? = null,
    val isAborted: Boolean = false,
    val isDraft: Boolean = false
) {
    val isUser get() = role == "user"
    val isAssistant get() = role == "assistant"
    val isTool get() = role == "tool"
    /**
     * cardType has no cache, so each of these checks parses pickerJson again.
     */
    val isPicker: Boolean get() = cardType == CardType.PICKER
    fun isConfirmCard(): Boolean = cardType == CardType.CONFIRM
    fun isFileListCard(): Boolean = cardType == CardType.FILE_LIST
    fun isImageCard(): Boolean = cardType == CardType.IMAGE
    fun isBindDeviceCard(): Boolean = cardType == CardType.BIND_DEVICE

    /** 获取卡片类型（如果有卡片数据） */
    val cardType: CardType? get() {
        // A message without card JSON has no card; malformed JSON is caught below and also gives
        // null.
        if (pickerJson == null) return null
        return try {
            val json = JSONObject(pickerJson)
            // A missing or empty action counts as a plain picker, so {"options":[]} gives PICKER,
            // while an unknown action such as "foo" gives null.
            when (json.optString("action", "")) {
                "delete_confirm", "confirm_format", "confirm_ota", "confirm_setting" -> CardType.CONFIRM
                "file_list" -> CardType.FILE_LIST
                "show_image" -> CardType.IMAGE
                "show_image_gallery" -> CardType.IMAGE_GALLERY
                "select_device" -> CardType.DEVICE_LIST
                "bind_device" -> CardType.BIND_DEVICE
                "authorize_device" -> CardType.AUTHORIZE_DEVICE
                "play_realtime_video" -> CardType.GO_PREVIEW
                "wake_up_loading" -> CardType.WAKE_UP
                "pick_option", "" -> CardType.PICKER
                else -> null
            }
        } catch (_: Exception) { null }
    }

    companion object {
        /**
         * showTimestamp, isAborted and isDraft are not read from the entity and keep their false
         * defaults.
         */
        fun fromEntity(entity: ChatMessageEntity): UiChatMessage = UiChatMessage(
            messageId = entity.messageId,
            role = entity.role,
            content = entity.content,
            toolName = entity.toolName,
            toolArgs = entity.toolArgs,
            isStreaming = entity.isStreaming,
            timestamp = entity.timestamp,
            pickerJson = entity.pickerJson
        )
    }
}
