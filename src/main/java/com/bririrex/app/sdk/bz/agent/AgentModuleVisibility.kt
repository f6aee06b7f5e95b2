package com.bririrex.app.sdk.bz.agent

/**
 * Agent 相关 UI 元素的显示开关。
 */
object AgentModuleVisibility {
    /**
     * 为 `true` 时显示 Agent 相关视图；当前固定为 `false`，统一隐藏。
     */
    fun isShowAgentModuleElement(): Boolean = false
}
