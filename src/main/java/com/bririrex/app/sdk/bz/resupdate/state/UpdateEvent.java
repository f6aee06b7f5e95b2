package com.bririrex.app.sdk.bz.resupdate.state;

/**
 * 更新事件 — 驱动状态转移的事件枚举
 */
public enum UpdateEvent {
    /**
     * Events handled by UpdateStateMachine.transition; an event that does not apply to the current
     * state leaves it unchanged.
     */
    START,
    PAUSE,
    RESUME,
    NETWORK_LOST,
    NETWORK_BACK,
    /**
     * 复位到 IDLE
     */
    RESET,
}
