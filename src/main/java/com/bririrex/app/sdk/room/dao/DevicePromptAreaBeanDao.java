/*
 * Room DAO for the DevicePromptAreaBean table that adds to the BaseDao writes a full listing, a
 * lookup and a delete by uuid, and a row count.
 */
package com.bririrex.app.sdk.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaBean;

import java.util.List;

@Dao
public interface DevicePromptAreaBeanDao extends BaseDao<DevicePromptAreaBean>  {

    @Query("SELECT * FROM DevicePromptAreaBean")
    List<DevicePromptAreaBean> queryAll();

    /**
     * Returns null when no row matches; if several rows share the uuid, only the first is
     * returned.
     */
    @Query("SELECT * FROM DevicePromptAreaBean WHERE uuid = :uuid")
    DevicePromptAreaBean queryByUuid(String uuid);

    @Query("DELETE FROM DevicePromptAreaBean WHERE uuid = (:uuid) ")
    void deleteByUuid(String uuid);

    @Query("SELECT COUNT(*) FROM DevicePromptAreaBean")
    int queryCount();
}
