/*
 * Maps MotionTrack objects to rows of the track table and back, and runs every read and write
 * through the ContentResolver at CONTENT_URI. toValues and fromCursor hold the column mapping.
 * query and queryOne serve all reads, always ordered newest create_time first, while updateValues
 * and updateColumn serve writes keyed by _ID. insert reads its row back to learn the id, and
 * cleanOldTrack relies on the newest-first order to choose what to delete.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The track table: the driving tracks made from the cameras' GPS files, one row per camera
 * (device_bssid) and start time (create_time). The columns after add_elevation were added on
 * upgrade (getNewAddColumns).
 */
public class LocTrackDao extends DbDao<MotionTrack> {

    public static final String PATH = "track";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    /**
     * Column names shared by toValues, fromCursor and every selection string; a name here that the
     * table lacks makes getColumnIndexOrThrow throw on every read.
     */
    private static final String THUMB_URL = "thumb_url";
    private static final String START_POS = "start_pos";
    private static final String END_POS = "end_pos";
    private static final String GPS_PATH = "gps_path";
    private static final String DEVICE_BSSID = "device_bssid";
    private static final String TOTAL_TIME = "total_time";
    private static final String AVG_SPEED = "avg_speed";
    private static final String PEAK_SPEED = "peak_speed";
    private static final String TOTAL_MILEAGE = "total_mileage";
    private static final String SCORE_DRIVE = "score_drive";
    private static final String TOP_ELEVATION = "top_elevation";
    private static final String AVERAGE_ELEVATION = "average_elevation";
    private static final String ADD_ELEVATION = "add_elevation";
    private static final String CREATE_TIME = "create_time";
    private static final String RESOURCE_PATH = "resource_path";
    private static final String REMOTE_GPS_PATH = "remote_gps_path";
    private static final String IS_DONE = "is_done";
    private static final String GPS_TYPE = "gps_type";
    private static final String AVERAGE_COLOR = "average_color";
    private static final String TOTAL_ELEVATION = "total_elevation";
    private static final String SENSOR_STATUS = "sensor_status";
    private static final String ACCELERATION_NUM = "acceleration_num";
    private static final String BRAKES_NUM = "brakes_num";
    private static final String TURN_NUM = "turn_num";

    public LocTrackDao(Context context) {
        super(context);
    }

    /**
     * Names and SQL types of the columns appended to an upgraded table; is_done is TINYINT because
     * toValues stores the boolean as 1 or 0.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> columns = new ArrayList<>();
        columns.add(new VColumn(CREATE_TIME, "BIGINT", 0));
        columns.add(new VColumn(RESOURCE_PATH, "VARCHAR", null));
        columns.add(new VColumn(REMOTE_GPS_PATH, "VARCHAR", null));
        columns.add(new VColumn(IS_DONE, "TINYINT", 0));
        columns.add(new VColumn(GPS_TYPE, "TINYINT", 0));
        columns.add(new VColumn(AVERAGE_COLOR, "VARCHAR", null));
        columns.add(new VColumn(TOTAL_ELEVATION, "VARCHAR", null));
        columns.add(new VColumn(SENSOR_STATUS, "TINYINT", 0));
        columns.add(new VColumn(ACCELERATION_NUM, "INTEGER", 0));
        columns.add(new VColumn(BRAKES_NUM, "INTEGER", 0));
        columns.add(new VColumn(TURN_NUM, "INTEGER", 0));
        return columns;
    }

    /**
     * Builds the row for insert and update from every mapped field except id and remote_gps_path,
     * with is_done written as 1 or 0. Because remote_gps_path is left out, a full update keeps
     * whatever updateRemoteGpsDatas stored, and a fresh insert does not set it.
     */
    private ContentValues toValues(MotionTrack t) {
        ContentValues v = new ContentValues();
        v.put(THUMB_URL, t.thumbUrl);
        v.put(START_POS, t.startPos);
        v.put(END_POS, t.endPos);
        v.put(GPS_PATH, t.gpsDataPath);
        v.put(DEVICE_BSSID, t.devBssid);
        v.put(TOTAL_TIME, t.totalTime);
        v.put(AVG_SPEED, t.avgSpeed);
        v.put(PEAK_SPEED, t.peakSpeed);
        v.put(TOTAL_MILEAGE, t.totalMileage);
        v.put(SCORE_DRIVE, t.score);
        v.put(TOP_ELEVATION, t.topElevation);
        v.put(AVERAGE_ELEVATION, t.averageElevation);
        v.put(ADD_ELEVATION, t.addElevation);
        v.put(CREATE_TIME, t.createTime);
        v.put(RESOURCE_PATH, t.resourcePath);
        v.put(IS_DONE, t.isDone ? 1 : 0);
        v.put(GPS_TYPE, t.gpsType);
        v.put(AVERAGE_COLOR, t.averageColor);
        v.put(TOTAL_ELEVATION, t.totalElevationStr);
        v.put(SENSOR_STATUS, t.sensorStatus);
        v.put(ACCELERATION_NUM, t.accelerationNum);
        v.put(BRAKES_NUM, t.brakesNum);
        v.put(TURN_NUM, t.turnNum);
        return v;
    }

    /**
     * Reads the row at the cursor's current position, so the cursor must already be on a row.
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
     * result. is_done is true only for the stored value 1, and remote_gps_path is not read, so it
     * keeps MotionTrack's default.
     */
    private MotionTrack fromCursor(Cursor c) {
        MotionTrack t = new MotionTrack();
        t.id = c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID));
        t.thumbUrl = c.getString(c.getColumnIndexOrThrow(THUMB_URL));
        t.startPos = c.getString(c.getColumnIndexOrThrow(START_POS));
        t.endPos = c.getString(c.getColumnIndexOrThrow(END_POS));
        t.gpsDataPath = c.getString(c.getColumnIndexOrThrow(GPS_PATH));
        t.devBssid = c.getString(c.getColumnIndexOrThrow(DEVICE_BSSID));
        t.totalTime = c.getLong(c.getColumnIndexOrThrow(TOTAL_TIME));
        t.avgSpeed = c.getInt(c.getColumnIndexOrThrow(AVG_SPEED));
        t.peakSpeed = c.getInt(c.getColumnIndexOrThrow(PEAK_SPEED));
        t.totalMileage = c.getInt(c.getColumnIndexOrThrow(TOTAL_MILEAGE));
        t.score = c.getInt(c.getColumnIndexOrThrow(SCORE_DRIVE));
        t.topElevation = c.getDouble(c.getColumnIndexOrThrow(TOP_ELEVATION));
        t.averageElevation = c.getDouble(c.getColumnIndexOrThrow(AVERAGE_ELEVATION));
        t.addElevation = c.getDouble(c.getColumnIndexOrThrow(ADD_ELEVATION));
        t.createTime = c.getLong(c.getColumnIndexOrThrow(CREATE_TIME));
        t.resourcePath = c.getString(c.getColumnIndexOrThrow(RESOURCE_PATH));
        t.isDone = c.getInt(c.getColumnIndexOrThrow(IS_DONE)) == 1;
        t.gpsType = c.getInt(c.getColumnIndexOrThrow(GPS_TYPE));
        t.averageColor = c.getString(c.getColumnIndexOrThrow(AVERAGE_COLOR));
        t.totalElevationStr = c.getString(c.getColumnIndexOrThrow(TOTAL_ELEVATION));
        t.sensorStatus = c.getInt(c.getColumnIndexOrThrow(SENSOR_STATUS));
        t.accelerationNum = c.getInt(c.getColumnIndexOrThrow(ACCELERATION_NUM));
        t.brakesNum = c.getInt(c.getColumnIndexOrThrow(BRAKES_NUM));
        t.turnNum = c.getInt(c.getColumnIndexOrThrow(TURN_NUM));
        return t;
    }

    private List<MotionTrack> query(String selection, String[] args) {
        List<MotionTrack> list = new ArrayList<>();
        // A null projection returns all columns, which fromCursor needs; sorting by create_time
        // DESC gives every caller newest-first order.
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, selection, args, CREATE_TIME + " DESC");
        // A null cursor yields an empty list rather than null, and the finally block closes the
        // cursor even if fromCursor throws.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    list.add(fromCursor(c));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    private MotionTrack queryOne(String selection, String[] args) {
        List<MotionTrack> list = query(selection, args);
        // When several rows match, the first of the newest-first list is returned, so the one with
        // the largest create_time wins.
        return list.isEmpty() ? null : list.get(0);
    }

    private int updateValues(ContentValues values, long id) {
        // Returns the number of rows changed, which is 0 when no row has that id.
        return mContext.getContentResolver().update(CONTENT_URI, values, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
    }

    private int updateColumn(long id, String column, String value) {
        ContentValues v = new ContentValues();
        // Stored as text; a null value writes SQL NULL into the column.
        v.put(column, value);
        return updateValues(v, id);
    }

    /** Newest first. */
    @Override
    public List<MotionTrack> queryAll() {
        // A null selection with null arguments selects every row.
        return query(null, null);
    }

    public List<MotionTrack> queryTracks() {
        return queryAll();
    }

    /** Tracks that have no thumbnail yet. */
    public List<MotionTrack> queryThumbNullTracks() {
        // A thumbnail counts as missing whether it is NULL or the empty string.
        return query(THUMB_URL + " IS NULL OR " + THUMB_URL + "=''", null);
    }

    public MotionTrack queryById(long id) {
        return queryOne(BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
    }

    public MotionTrack queryByCreateTime(String bssid, long createTime) {
        // Matches on camera and start time together, the pair that identifies one track;
        // createTime is passed as its decimal string.
        return queryOne(DEVICE_BSSID + "=? AND " + CREATE_TIME + "=?", new String[]{bssid, String.valueOf(createTime)});
    }

    public MotionTrack queryByResourcePath(String resourcePath) {
        return queryOne(RESOURCE_PATH + "=?", new String[]{resourcePath});
    }

    /** The camera's track whose GPS file has the name. */
    public MotionTrack queryByFileName(String bssid, String fileName) {
        // Matches a stored path that ends in the separator plus the name, so on Android a fileName
        // of a.gps matches /x/y/a.gps but not /x/ya.gps.
        return queryOne(DEVICE_BSSID + "=? AND " + GPS_PATH + " LIKE ?", new String[]{bssid, "%" + File.separator + fileName});
    }

    public boolean isContainPath(String gpsPath) {
        // Unlike queryByFileName, this needs the whole stored path to be equal.
        return queryOne(GPS_PATH + "=?", new String[]{gpsPath}) != null;
    }

    /** The camera's finished tracks whose GPS file is no longer on the phone. */
    public List<MotionTrack> queryAlreadyDelete(String bssid) {
        List<MotionTrack> result = new ArrayList<>();
        // Only the camera's finished tracks (is_done 1) are checked; a row with an empty or null
        // path counts as deleted, the same as one whose file is gone.
        for (MotionTrack t : query(DEVICE_BSSID + "=? AND " + IS_DONE + "=1", new String[]{bssid})) {
            if (StringUtils.isEmpty(t.gpsDataPath) || !new File(t.gpsDataPath).exists()) {
                result.add(t);
            }
        }
        return result;
    }

    @Override
    public void insert(MotionTrack track) {
        // The insert yields only a URI, so the row is read back by camera and start time to copy
        // its _ID into the caller's track; when nothing is found, track.id keeps its old value.
        Uri uri = mContext.getContentResolver().insert(CONTENT_URI, toValues(track));
        MotionTrack saved = queryByCreateTime(track.devBssid, track.createTime);
        if (saved != null) {
            track.id = saved.id;
        }
        VLog.v(TAG, "insert " + uri + " " + track);
    }

    @Override
    public int update(MotionTrack track) {
        // Writes every mapped column to the row whose _ID is track.id, so the track must have been
        // inserted or read first; returns the rows changed.
        return updateValues(toValues(track), track.id);
    }

    public int updateTrack(MotionTrack track) {
        return update(track);
    }

    public int updateThumeb(long id, String thumbUrl) {
        // Changes only thumb_url and leaves the other columns as they are.
        return updateColumn(id, THUMB_URL, thumbUrl);
    }

    public int updateThumbUrl(long id, String thumbUrl) {
        return updateThumeb(id, thumbUrl);
    }

    public int updateResourcePath(long id, String resourcePath) {
        return updateColumn(id, RESOURCE_PATH, resourcePath);
    }

    /** Where the track's GPS file was uploaded. */
    public int updateRemoteGpsDatas(long id, String remotePath) {
        return updateColumn(id, REMOTE_GPS_PATH, remotePath);
    }

    public int updateDoneTag(long id, boolean isDone) {
        ContentValues v = new ContentValues();
        v.put(IS_DONE, isDone ? 1 : 0);
        return updateValues(v, id);
    }

    /** The GPS file moved (renamed when the track grew). */
    public int updateGpsDataFilePath(String oldPath, String newPath) {
        ContentValues v = new ContentValues();
        v.put(GPS_PATH, newPath);
        // Changes every row whose gps_path equals oldPath exactly and returns how many; 0 when
        // none do.
        return mContext.getContentResolver().update(CONTENT_URI, v, GPS_PATH + "=?", new String[]{oldPath});
    }

    /** The camera's track of the GPS track gets its new duration (seconds) and file path. */
    public int updateDuration(String bssid, GpsTrack gpsTrack) {
        ContentValues v = new ContentValues();
        // Integer division drops the remainder, so a duration of 90500 is stored as 90.
        v.put(TOTAL_TIME, gpsTrack.duration / 1000);
        v.put(GPS_PATH, gpsTrack.getTrackFilePath());
        // The row is found by camera and by create_time equal to gpsTrack.start, so this only
        // reaches a track that was inserted with that start as its createTime.
        return mContext.getContentResolver().update(CONTENT_URI, v, DEVICE_BSSID + "=? AND " + CREATE_TIME + "=?",
                new String[]{bssid, String.valueOf(gpsTrack.start)});
    }

    public int deleteTrack(MotionTrack track) {
        // Only track.id is used; the object's other fields are ignored.
        return mContext.getContentResolver().delete(CONTENT_URI, BaseColumns._ID + "=?", new String[]{String.valueOf(track.id)});
    }

    /** Keeps only the newest maxCount tracks. */
    public void cleanOldTrack(int maxCount) {
        // queryAll is newest first, so indices from maxCount up are the oldest rows. With maxCount
        // 3 and 5 tracks, indices 3 and 4 are deleted. A maxCount of 0 deletes every track;
        // maxCount must not be negative, since get would then receive a negative index.
        List<MotionTrack> all = queryAll();
        for (int i = maxCount; i < all.size(); i++) {
            deleteTrack(all.get(i));
        }
    }
}
