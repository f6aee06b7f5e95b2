/*
 * Room DAO over the track_detail table for TrackDetailNewBean. On top of the BaseDao writes it
 * adds lookups by gpx name, start-time range and uuid, plus selections of rows whose id or
 * thumbnail columns show that work is still pending.
 */
package com.bririrex.app.sdk.room.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Query;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;

import java.util.List;

@Dao
public interface TrackDetailNewDao extends BaseDao<TrackDetailNewBean> {

    @Nullable
    @Query("SELECT * FROM track_detail WHERE gpxName = :gpxName")
    TrackDetailNewBean queryByLocalGpxName(String gpxName);


    /**
     * Selects rows with positive start coordinates and an empty or NULL localRemoteThumbUrl;
     * LENGTH of NULL is NULL, so the IS NULL test is what catches missing values.
     */
    @Query("SELECT * FROM track_detail WHERE startLat > 0 AND startLng > 0 AND (LENGTH(localRemoteThumbUrl) <=0 OR localRemoteThumbUrl IS NULL)")
    List<TrackDetailNewBean> queryNeedCreateTrackThumb();

    /**
     * Selects rows whose id is 0 or negative, for example 0 or -1; positive ids are left out.
     */
    @Query("SELECT * FROM track_detail WHERE id <= 0")
    List<TrackDetailNewBean> queryNeedUploadService();

    /**
     * Selects rows with a positive id, a non-null localRemoteThumbUrl, and an empty or NULL
     * thumbUrl.
     */
    @Query("SELECT * FROM track_detail WHERE id > 0 AND localRemoteThumbUrl IS NOT NULL AND (LENGTH(thumbUrl) <=0 OR thumbUrl IS NULL)")
    List<TrackDetailNewBean> queryNeedUpdateThumbService();

    @Query("SELECT * FROM track_detail ORDER BY startTime ASC")
    List<TrackDetailNewBean> queryAll();

    /**
     * Both bounds are inclusive: a range of 100 to 200 matches rows starting at exactly 100 and at
     * exactly 200.
     */
    @Query("SELECT * FROM track_detail WHERE startTime >= :startTime AND startTime <= :endTime")
    List<TrackDetailNewBean> queryByTime(long startTime, long endTime);

    /**
     * 只支持单个uuid
     * @param uuid uuid
     * @return 最新一笔轨迹
     */
    @Query("SELECT * FROM track_detail WHERE startTime = (SELECT MAX(startTime) FROM track_detail WHERE uuid == :uuid) AND uuid == :uuid")
    TrackDetailNewBean queryLastByUUID(String uuid);

    /**
     * 所有uuid
     * @return 最新一笔轨迹
     */
    @Query("SELECT * FROM track_detail WHERE id = (SELECT MAX(id) FROM track_detail)")
    TrackDetailNewBean queryLast();

    /**
     * 所有startTime
     * @return 所有startTime，从小到大排列
     */
    @Query("SELECT startTime FROM track_detail ORDER BY startTime ASC")
    List<Long> queryAllStartTime();

}
