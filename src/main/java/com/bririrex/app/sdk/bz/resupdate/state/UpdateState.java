/*
 * Phases of a resource update, held and switched by the update state machine.
 */
package com.bririrex.app.sdk.bz.resupdate.state;

/**
 * 更新状态
 */
public enum UpdateState {
    IDLE,
    /** 查询列表 */
    QUERYING,
    DOWNLOADING,
    UPLOADING,
    PAUSED,
    FAILED,
}
