/*
 * Lists the card kinds that UiChatMessage derives from a message's card JSON.
 */
package com.bririrex.app.ui.agent.bean

/**
 * 卡片类型枚举
 */
enum class CardType {
    PICKER,
    CONFIRM,
    FILE_LIST,
    IMAGE,
    IMAGE_GALLERY,
    DEVICE_LIST,
    BIND_DEVICE,
    AUTHORIZE_DEVICE,
    GO_PREVIEW,
    WAKE_UP
}
