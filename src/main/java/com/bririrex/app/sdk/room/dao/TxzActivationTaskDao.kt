/*
 * Room queries on the txz_activation_task table that list every row, least recently updated first,
 * and fetch or delete the rows for one deviceUuid.
 */
package com.bririrex.app.sdk.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.bririrex.app.sdk.bz.devmgr.txz.TxzActivationTask

@Dao
interface TxzActivationTaskDao : BaseDao<TxzActivationTask> {
    @Query("SELECT * FROM txz_activation_task ORDER BY updatedAt ASC")
    fun queryAll(): List<TxzActivationTask>

    /**
     * Returns null when no row matches; if several rows share the deviceUuid, LIMIT 1 without
     * ORDER BY returns any one of them.
     */
    @Query("SELECT * FROM txz_activation_task WHERE deviceUuid = :deviceUuid LIMIT 1")
    fun queryByDeviceUuid(deviceUuid: String): TxzActivationTask?

    @Query("DELETE FROM txz_activation_task WHERE deviceUuid = :deviceUuid")
    fun deleteByDeviceUuid(deviceUuid: String)
}
