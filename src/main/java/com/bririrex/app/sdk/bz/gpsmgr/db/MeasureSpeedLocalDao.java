/*
 * Maps speed-measurement records between MeasureSpeedInfo objects and the measurespeed table, and
 * reaches the table only through the content resolver at CONTENT_URI. Writes go through insert and
 * update, which flatten every field into ContentValues. Each query builds a selection, turns
 * cursor rows into objects through newOneSpeedInfo, and closes the cursor. A record can be hidden
 * by saving it with the deleted flag set, which the filtered queries skip, or removed outright by
 * deleteInfo. The _id stored on each object after insert is what update and the id-based delete
 * and lookup later match on.
 */
package com.bririrex.app.sdk.bz.gpsmgr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 测速架记录的dao
 */

public class MeasureSpeedLocalDao extends DbDao<MeasureSpeedInfo> {
    public static final String PATH = "measure_speed";
    public static final String PATH_ITEM = PATH + "/*";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();;
    /**
     * These MIME types follow Android's vnd.android.cursor.dir and vnd.android.cursor.item
     * convention, for a set of rows and for a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.measurespeed";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.measurespeed";

    /**
     * Soft-delete flag. insert and update write 1 or 0 from isDeleted, and newOneSpeedInfo treats
     * only 1 as deleted.
     */
    public static final String IS_DELETED = "is_deleted"; // 是否已删除，0：未删除，1：已删除
    public static final String MEASURE_TYPE = "measure_type"; // tinyint 测速类型
    public static final String MEASURE_FINISH_TYPE = "measure_finish_type";// tinyint 测速完成类型
    public static final String MEASURE_START_TIME = "measure_start_time";//bigint 测速开始时间戳
    public static final String MEASURE_END_TIME = "measure_end_time";// bigint 测速结束时间戳
    public static final String MEASURE_MAX_SPEED = "measure_max_speed";//double 测速最大速度
    public static final String MEASURE_MAX_ACCELERATION = "measure_max_acceleration";//double 测速最大加速度
    public static final String MEASURE_DISTANCE = "measure_distance";// double 测速时行驶的距离
    public static final String MEASURE_WEATHER= "measure_weather";//varchar 测速的天气情况，json存储
    public static final String MEASURE_MAX_ELEVATION = "measure_max_elevation";//double 测速最大海拔高度
    public static final String MEASURE_SLOPE = "measure_slope";//double 测速时的最大坡度
    public static final String MEASURE_BASE_FILE_PATH = "measure_base_file_path";//varchar 测速的基础文件路径
    public static final String MEASURE_GPS_FILE_PATH = "measure_gps_file_path";//varchar 测速完成后得到的gps文件本地路径
    public static final String MEASURE_SLOG_NAME = "measure_slog_name";//varchar 测速时的slog文件名
    public static final String MEASURE_DEVICE_BSSID= "measure_device_bssid";//varchar 测速所属设备的bssid
    public static final String MEASURE_DEVICE_MODEL= "measure_device_model";// varchar 测速所属设备的型号
    public static final String MEASURE_LAT_LNG_DATA = "measure_lat_lng_data";// 测速时的经纬度列表， varchar 类型
    public static final String MEASURE_CAR_TYPE = "measure_car_type";//varchar 测速汽车类型
    public static final String MEASURE_EXT_DETAIL_DATA = "measure_ext_detail_data";// text 测速过程中需要单独存储的数据
    /**
     * Schema for the measurespeed table. Column order here differs from the order of the
     * constants, which does no harm because rows are read by column name. Several selections below
     * spell column names as literals instead of using these constants, so renaming a constant
     * means changing those strings as well.
     */
    public static final String CREATE_SQL = "CREATE TABLE measurespeed (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            IS_DELETED +" TINYINT,"+
            MEASURE_FINISH_TYPE+" TINYINT,"+
            MEASURE_TYPE +" TINYINT,"+
            MEASURE_START_TIME + " BIGINT,"+
            MEASURE_END_TIME + " BIGINT,"+
            MEASURE_MAX_SPEED +" DOUBLE,"+
            MEASURE_MAX_ACCELERATION +" DOUBLE,"+
            MEASURE_DISTANCE +" DOUBLE,"+
            MEASURE_MAX_ELEVATION +" DOUBLE,"+
            MEASURE_SLOPE +" DOUBLE,"+
            MEASURE_BASE_FILE_PATH+" VARCHAR,"+
            MEASURE_GPS_FILE_PATH+" VARCHAR,"+
            MEASURE_SLOG_NAME+" VARCHAR,"+
            MEASURE_DEVICE_MODEL+" VARCHAR,"+
            MEASURE_LAT_LNG_DATA+" VARCHAR,"+
            MEASURE_CAR_TYPE +" VARCHAR,"+
            MEASURE_WEATHER + " VARCHAR,"+
            MEASURE_EXT_DETAIL_DATA +" TEXT,"+
            MEASURE_DEVICE_BSSID + " VARCHAR)";

    public MeasureSpeedLocalDao(Context context) {
        super(context);
    }

    /**
     * 兼容老版本数据库，增加新列
     */
    public static List<VColumn> getNewAddColumns(){
        // Returns an empty list, so a caller upgrading the schema finds no columns to add to this
        // table.
        return new ArrayList<>();
    }

    /**
     * Removes the row whose _id equals the object's db id and returns the number of rows removed,
     * which is 0 when none matches. Files named by the row are left in place.
     */
    public int deleteInfo(MeasureSpeedInfo info){
        return getResolver().delete(CONTENT_URI, "_id=?", new String[]{""+info.getDbId()});
    }

    /**
     * Deletes the GPS file first and then the row; the base file path is not touched. The outcome
     * of the file step does not affect whether the row is deleted.
     */
    public int deleteInfoAndResources(MeasureSpeedInfo info){
        FileUtils.deleteFile(info.getGpsFilePath());
        return deleteInfo(info);
    }

    @Override
    public List<MeasureSpeedInfo> queryAll() {
        // No selection and no sort order are given, so every row is returned, including rows
        // flagged as deleted, in the provider's default order.
        Cursor cursor = getResolver().query(CONTENT_URI,null,null,null,null);
        List<MeasureSpeedInfo> tmpInfos = new ArrayList<>();
        // A null cursor yields an empty list rather than null, which is also true of the other
        // list queries.
        if (cursor!= null){
            while (cursor.moveToNext()){
                MeasureSpeedInfo info = newOneSpeedInfo(cursor);
                tmpInfos.add(info);
            }
            // Closing here releases the cursor once all rows have been copied into objects.
            cursor.close();
        }

        return tmpInfos;
    }

    public MeasureSpeedInfo queryByCreateTime(String devBssid, long startTime){
        // This selection has no is_deleted filter, so a flagged row can still be found. The start
        // time is bound as text, e.g. 1700000000000 becomes "1700000000000", and SQLite compares
        // it numerically because the BIGINT column has integer affinity.
        String selection = "measure_device_bssid=? and measure_start_time=?";
        String[] selectionArgs = new String[]{devBssid, String.valueOf(startTime)};
        Cursor cursor = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        MeasureSpeedInfo info = null;
        if (cursor!=null){
            // The loop exits after the first row. With several matches only one is returned, in no
            // set order, and with no match the method returns null.
            while (cursor.moveToNext()){
                info = newOneSpeedInfo(cursor);
                break;
            }
            cursor.close();
        }
        return info;
    }

    public ArrayList<MeasureSpeedInfo> queryByDevBssidInfo(String devBssid, boolean isDesc){
        String selection = "measure_device_bssid=? and is_deleted=?";
        String[] selectionArgs = new String[]{devBssid, "0"};
        ArrayList<MeasureSpeedInfo> tmpInfos = new ArrayList<>();
        // Sorting by _id follows insertion order; for example, isDesc set to true puts the most
        // recently inserted row first.
        String sortOrder = "_id" + (isDesc ? " DESC":" ASC");
        Cursor cursor = getResolver().query(CONTENT_URI,null,selection,selectionArgs,sortOrder);
        if (cursor!= null){
            while (cursor.moveToNext()){
                MeasureSpeedInfo tmpInfo = newOneSpeedInfo(cursor);
                tmpInfos.add(tmpInfo);
            }
            cursor.close();
        }

        return tmpInfos;
    }

    public MeasureSpeedInfo queryByGpsFileName(String gpsFileName){
        // The stored path is matched exactly, so the argument must be the full path as saved. A
        // bare file name would not match.
        String selection = "is_deleted=? and measure_gps_file_path=?";
        String[] selectionArgs = new String[]{"0", gpsFileName};
        Cursor cursor = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        MeasureSpeedInfo info = null;
        if (cursor!=null){
            while (cursor.moveToNext()){
                info = newOneSpeedInfo(cursor);
                break;
            }
            cursor.close();
        }
        return info;
    }

    /**
     * Looks up a row by primary key with no is_deleted filter, and returns null when the id is
     * absent.
     */
    public MeasureSpeedInfo queryById(long id){
        String selection = "_id=?";
        String[] selectionArgs = new String[]{id+""};
        Cursor cursor = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        MeasureSpeedInfo info = null;
        if (cursor!=null){
            while (cursor.moveToNext()){
                info = newOneSpeedInfo(cursor);
                break;
            }
            cursor.close();
        }
        return info;
    }

    public ArrayList<MeasureSpeedInfo> queryByMeasureTypeInfo(int measureType, boolean isDesc){
        String selection = "measure_type=? and is_deleted=?";
        // measureType is bound as text, e.g. 2 becomes "2". The TINYINT column has integer
        // affinity, so SQLite still compares the two as numbers.
        String[] selectionArgs = new String[]{String.valueOf(measureType), "0"};
        ArrayList<MeasureSpeedInfo> tmpInfos = new ArrayList<>();
        String sortOrder = "_id" + (isDesc ? " DESC":" ASC");
        Cursor cursor = getResolver().query(CONTENT_URI,null,selection,selectionArgs,sortOrder);
        if (cursor!= null){
            while (cursor.moveToNext()){
                MeasureSpeedInfo tmpInfo = newOneSpeedInfo(cursor);
                tmpInfos.add(tmpInfo);
            }
            cursor.close();
        }

        return tmpInfos;
    }

    /**
     * Matches on device plus slog name, includes deleted rows, and returns only the first match.
     */
    public MeasureSpeedInfo queryBySlogName(String devBSSID, String slogName){
        String selection = "measure_device_bssid=? and measure_slog_name=?";
        String[] selectionArgs = new String[]{devBSSID, slogName};
        Cursor cursor = getResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        MeasureSpeedInfo info = null;
        if (cursor!=null){
            while (cursor.moveToNext()){
                info = newOneSpeedInfo(cursor);
                break;
            }
            cursor.close();
        }
        return info;
    }

    public MeasureSpeedInfo queryLast(){
        String selection = "is_deleted=?";
        String[] selectionArgs = new String[]{"0"};
        // The sort-order string carries a LIMIT clause: "measure_start_time desc limit 0, 1" keeps
        // one row, the undeleted record with the latest start time. This works only while the sort
        // order is placed verbatim at the end of the generated query.
        String sortOrder = MEASURE_START_TIME + " desc limit 0, 1";
        Cursor cursor = getResolver().query(CONTENT_URI, null, selection, selectionArgs, sortOrder);
        MeasureSpeedInfo info = null;
        if (cursor!=null){
            while (cursor.moveToNext()){
                info = newOneSpeedInfo(cursor);
                break;
            }
            cursor.close();
        }
        return info;
    }


    public ArrayList<MeasureSpeedInfo> queryUnDeleted(boolean isDesc){
        String selection = "is_deleted=?";
        String[] selectionArgs = new String[]{"0"};
        ArrayList<MeasureSpeedInfo> tmpInfos = new ArrayList<>();
        // Unlike the other list queries, this one orders by start time rather than by _id.
        String sortOrder = MEASURE_START_TIME + (isDesc ? " DESC":" ASC");

        Cursor cursor = getResolver().query(CONTENT_URI,null,selection,selectionArgs,sortOrder);
        if (cursor!= null){
            while (cursor.moveToNext()){
                MeasureSpeedInfo tmpInfo = newOneSpeedInfo(cursor);
                tmpInfos.add(tmpInfo);
            }
            cursor.close();
        }

        return tmpInfos;
    }

    /**
     * Builds one object from the current cursor row by looking up each column by name. It
     * therefore needs a full projection, like the null projection that every query here passes; a
     * missing column gives index -1. The weather, coordinate and extra-data columns are handed
     * over as JSON strings, matching the JsonStr getters that insert and update write.
     */
    private MeasureSpeedInfo newOneSpeedInfo(Cursor cursor) {
        MeasureSpeedInfo info = new MeasureSpeedInfo();
        info.setDbId(cursor.getLong(cursor.getColumnIndex("_id")));
        info.setMeasureType(cursor.getInt(cursor.getColumnIndex(MEASURE_TYPE)));
        info.setFinishType(cursor.getInt(cursor.getColumnIndex(MEASURE_FINISH_TYPE)));
        info.setMeasureStartTime(cursor.getLong(cursor.getColumnIndex(MEASURE_START_TIME)));
        info.setMeasureEndTime(cursor.getLong(cursor.getColumnIndex(MEASURE_END_TIME)));
        info.setMaxSpeed(cursor.getDouble(cursor.getColumnIndex(MEASURE_MAX_SPEED)));
        info.setMaxAcceleration(cursor.getDouble(cursor.getColumnIndex(MEASURE_MAX_ACCELERATION)));
        info.setDistance(cursor.getDouble(cursor.getColumnIndex(MEASURE_DISTANCE)));
        info.updateWeatherInfo(cursor.getString(cursor.getColumnIndex(MEASURE_WEATHER)));
        info.setMaxElevation(cursor.getDouble(cursor.getColumnIndex(MEASURE_MAX_ELEVATION)));
        info.setSlope(cursor.getDouble(cursor.getColumnIndex(MEASURE_SLOPE)));
        info.setBaseFilePath(cursor.getString(cursor.getColumnIndex(MEASURE_BASE_FILE_PATH)));
        info.setGpsFilePath(cursor.getString(cursor.getColumnIndex(MEASURE_GPS_FILE_PATH)));
        info.setRemoteSlogName(cursor.getString(cursor.getColumnIndex(MEASURE_SLOG_NAME)));
        info.setDevBSSID(cursor.getString(cursor.getColumnIndex(MEASURE_DEVICE_BSSID)));
        info.setDevModel(cursor.getString(cursor.getColumnIndex(MEASURE_DEVICE_MODEL)));
        info.updateLatLng(cursor.getString(cursor.getColumnIndex(MEASURE_LAT_LNG_DATA)));
        info.setCarType(cursor.getString(cursor.getColumnIndex(MEASURE_CAR_TYPE)));
        // Any stored value other than 1, including 0, reads as not deleted.
        info.setDeleted(cursor.getInt(cursor.getColumnIndex(IS_DELETED)) == 1);
        info.updateDataBeans(cursor.getString(cursor.getColumnIndex(MEASURE_EXT_DETAIL_DATA)));
        return info;
    }

    @Override
    public void insert(MeasureSpeedInfo info) {
        // Every column except _id is written, so the database assigns the id.
        ContentValues values = new ContentValues();

        values.put(MEASURE_TYPE, info.getMeasureType());
        values.put(MEASURE_BASE_FILE_PATH, info.getBaseFilePath());
        values.put(MEASURE_FINISH_TYPE, info.getFinishType());
        values.put(MEASURE_START_TIME, info.getMeasureStartTime());
        values.put(MEASURE_END_TIME, info.getMeasureEndTime());
        values.put(MEASURE_MAX_SPEED, info.getMaxSpeed());
        values.put(MEASURE_MAX_ACCELERATION, info.getMaxAcceleration());
        values.put(MEASURE_DISTANCE, info.getDistance());
        values.put(MEASURE_WEATHER, info.getWeatherInfoJsonStr());
        values.put(MEASURE_MAX_ELEVATION, info.getMaxElevation());
        values.put(MEASURE_SLOPE, info.getSlope());
        values.put(MEASURE_GPS_FILE_PATH, info.getGpsFilePath());
        values.put(MEASURE_SLOG_NAME, info.getRemoteSlogName());
        values.put(MEASURE_DEVICE_BSSID, info.getDevBSSID());
        values.put(MEASURE_DEVICE_MODEL, info.getDevModel());
        values.put(MEASURE_LAT_LNG_DATA, info.getLatLngJsonStr());
        values.put(MEASURE_CAR_TYPE, info.getCarType());
        values.put(IS_DELETED, info.isDeleted() ? 1 : 0);
        values.put(MEASURE_EXT_DETAIL_DATA, info.getDataBeansJsonStr());

        // The Uri returned by insert is not used. The new id is read back on the next line and
        // stored on info, which update, deleteInfo and queryById need in order to address this
        // row.
        getResolver().insert(CONTENT_URI,values);
        info.setDbId(queryLastInsertRowid(CONTENT_URI));
    }

    @Override
    public int update(MeasureSpeedInfo info) {
        // Writes the same columns as insert, so every field is overwritten, not only the ones that
        // changed.
        ContentValues values = new ContentValues();
        values.put(MEASURE_TYPE, info.getMeasureType());
        values.put(MEASURE_BASE_FILE_PATH, info.getBaseFilePath());
        values.put(MEASURE_FINISH_TYPE, info.getFinishType());
        values.put(MEASURE_START_TIME, info.getMeasureStartTime());
        values.put(MEASURE_END_TIME, info.getMeasureEndTime());
        values.put(MEASURE_MAX_SPEED, info.getMaxSpeed());
        values.put(MEASURE_MAX_ACCELERATION, info.getMaxAcceleration());
        values.put(MEASURE_DISTANCE, info.getDistance());
        values.put(MEASURE_WEATHER, info.getWeatherInfoJsonStr());
        values.put(MEASURE_MAX_ELEVATION, info.getMaxElevation());
        values.put(MEASURE_SLOPE, info.getSlope());
        values.put(MEASURE_GPS_FILE_PATH, info.getGpsFilePath());
        values.put(MEASURE_SLOG_NAME, info.getRemoteSlogName());
        values.put(MEASURE_DEVICE_BSSID, info.getDevBSSID());
        values.put(MEASURE_DEVICE_MODEL, info.getDevModel());
        values.put(MEASURE_LAT_LNG_DATA, info.getLatLngJsonStr());
        values.put(MEASURE_CAR_TYPE, info.getCarType());
        values.put(IS_DELETED, info.isDeleted() ? 1 : 0);
        values.put(MEASURE_EXT_DETAIL_DATA, info.getDataBeansJsonStr());

        String selection = "_id=?";
        // The method returns the count of updated rows. An id of 0 matches nothing, because
        // AUTOINCREMENT ids start at 1.
        String[] selectionArgs = new String[]{info.getDbId()+""};
        return getResolver().update(CONTENT_URI,values,selection,selectionArgs);
    }

}
