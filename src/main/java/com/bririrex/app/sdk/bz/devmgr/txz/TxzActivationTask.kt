/*
 * Room entity that holds one activation job per device, keyed by deviceUuid, so a device has at
 * most one row. It stores the appId and push data that activation takes, the resulting pop data, a
 * state string, a retry count, the last error code, and the creation and update times.
 */
package com.bririrex.app.sdk.bz.devmgr.txz

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 设备 TXZ 激活任务。
 */
@Entity(tableName = TxzActivationTask.TABLE_NAME)
class TxzActivationTask(
        @PrimaryKey
        var deviceUuid: String,
        var appId: String,
        var pushData: String?,
        var popData: String?,
        var state: String,
        var retryCount: Int,
        var lastErrorCode: Int,
        var createdAt: Long,
        var updatedAt: Long
) {
    companion object {
        const val TABLE_NAME = "txz_activation_task"
        const val STATE_WAIT_DEVICE = "WAIT_DEVICE"
        const val STATE_WAIT_NETWORK = "WAIT_NETWORK"
        const val STATE_ACTIVATING = "ACTIVATING"

        @JvmStatic
        fun create(deviceUuid: String, appId: String, pushData: String): TxzActivationTask {
            val now = System.currentTimeMillis()
            return TxzActivationTask(
                    deviceUuid = deviceUuid,
                    appId = appId,
                    pushData = pushData,
                    popData = null,
                    state = STATE_WAIT_DEVICE,
                    retryCount = 0,
                    lastErrorCode = 0,
                    createdAt = now,
                    updatedAt = now
            )
        }
    }
}
