/*
 * Stores and reads track points through the app's content provider at CONTENT_URI, mapping
 * TrackPointData fields to the trackpoint table columns in both directions with newContentValues
 * and newOneObject. Writes go mainly through insertAndUpdate. It asks querySame for a stored row
 * that counts as the same point for that device bssid, then either inserts a new row or overwrites
 * the stored one. For the overwrite it keeps the earliest time for types 0 and 7 and the latest
 * for types 1 and 8. Reads select by bssid, type and inclusive time windows, and rows whose
 * location was reset to "////" are listed by queryNotLocation and filled in through
 * updateLocation.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class TrackPointDao extends DbDao<TrackPointData> {
    private static final String  TAG             = "TrackPointDao";
    public static final String PATH = "trackpoint";
    public static final String PATH_ITEM = "trackpoint/*";
    /**
     * Built from the provider's base URI plus the PATH segment; every query, insert, update and
     * delete in this class goes to this one URI.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI
            .buildUpon().appendPath(PATH).build();

    /**
     * MIME types in Android's vnd.android.cursor dir and item form, for a list of rows and for a
     * single row of this table.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.trackpoint";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.trackpoint";

    /**
     * Column names; each must match a column in CREATE_SQL, because newContentValues and
     * newOneObject read and write rows by these names.
     */
    public static final String TYPE = "point_type";
    public static final String GPS_TYPE = "gps_type";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String TIME = "time";
    public static final String SPEED = "speed";
    public static final String ELEVATION = "elevation";
    public static final String LOCATION = "location";
    public static final String IMG_LOCA_NAME = "img_loca_name";
    public static final String IMG_REMOTE_PATH = "img_remote_path";
    public static final String AVERAGE_COLOR = "average_color";
    public static final String CAR_PROPERTY_DATA = "car_property_data";
    public static final String DEV_BSSID = "dev_bssid";
    
    /**
     * The _id column is assigned by AUTOINCREMENT on insert; newContentValues never sets it, so it
     * is used only in where clauses.
     */
    public static final String CREATE_SQL = "CREATE TABLE trackpoint ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "point_type TINYINT," 
            + "gps_type TINYINT," 
            + "latitude DOUBLE," 
            + "longitude DOUBLE," 
            + "time BIGINT,"
            + "speed TINYINT,"
            + "elevation TINYINT," 
            + "location VARCHAR,"
            + "img_loca_name VARCHAR,"
            + "img_remote_path VARCHAR,"
            + "average_color VARCHAR,"
            + "car_property_data VARCHAR,"
            + "dev_bssid VARCHAR)";


    /**
     * Returns a new, empty list on each call.
     */
    public static List<VColumn> getNewAddColumns(){
        return new ArrayList<VColumn>();
    }

    public TrackPointDao(Context context) {
        super(context);
    }

    /**
     * Copies every column except _id from data, so an update with these values rewrites the whole
     * row, null strings included.
     */
    private ContentValues newContentValues(TrackPointData data) {
        ContentValues value = new ContentValues();
        value.put(TrackPointDao.TYPE, data.type);
        value.put(TrackPointDao.GPS_TYPE, data.gpsType);
        value.put(TrackPointDao.LATITUDE, data.latitude);
        value.put(TrackPointDao.LONGITUDE, data.longitude);
        value.put(TrackPointDao.TIME, data.time);
        value.put(TrackPointDao.SPEED, data.speed);
        value.put(TrackPointDao.ELEVATION, data.elevation);
        value.put(TrackPointDao.LOCATION, data.location);
        value.put(TrackPointDao.IMG_LOCA_NAME, data.imgName);
        value.put(TrackPointDao.IMG_REMOTE_PATH, data.imgRemotePath);
        value.put(TrackPointDao.AVERAGE_COLOR, data.averageColor);
        value.put(TrackPointDao.CAR_PROPERTY_DATA, data.carPropertyData);
        value.put(TrackPointDao.DEV_BSSID, data.devBssid);
        return value;
    }
    
    /**
     * Builds a point from the cursor's current row; the caller must have moved the cursor onto a
     * row and remains responsible for closing it.
     */
    private TrackPointData newOneObject(Cursor cursor) {
        TrackPointData data = new TrackPointData();
        data.id = cursor.getLong(cursor.getColumnIndex("_id"));
        data.type = cursor.getInt(cursor.getColumnIndex(TrackPointDao.TYPE));
        data.gpsType = cursor.getInt(cursor.getColumnIndex(TrackPointDao.GPS_TYPE));
        data.latitude = cursor.getDouble(cursor.getColumnIndex(TrackPointDao.LATITUDE));
        data.longitude = cursor.getDouble(cursor.getColumnIndex(TrackPointDao.LONGITUDE));
        data.time = cursor.getLong(cursor.getColumnIndex(TrackPointDao.TIME));
        data.speed = cursor.getInt(cursor.getColumnIndex(TrackPointDao.SPEED));
        data.elevation = cursor.getInt(cursor.getColumnIndex(TrackPointDao.ELEVATION));
        data.location = cursor.getString(cursor.getColumnIndex(TrackPointDao.LOCATION));
        data.imgName = cursor.getString(cursor.getColumnIndex(TrackPointDao.IMG_LOCA_NAME));
        data.imgRemotePath = cursor.getString(cursor.getColumnIndex(TrackPointDao.IMG_REMOTE_PATH));
        data.averageColor = cursor.getString(cursor.getColumnIndex(TrackPointDao.AVERAGE_COLOR));
        data.carPropertyData = cursor.getString(cursor.getColumnIndex(TrackPointDao.CAR_PROPERTY_DATA));
        data.devBssid = cursor.getString(cursor.getColumnIndex(TrackPointDao.DEV_BSSID));
        return data;
    }

    /**
     * Returns one stored row that counts as the same point as data, or null. Types 0, 1, 7 and 8
     * match on bssid, type and a time window; type 2 matches on bssid and car property data alone,
     * whatever the stored type; any other type needs the exact time. Only the first matching row
     * is returned.
     */
    private TrackPointData querySame(TrackPointData data, long minSpace, long maxSpace) {
        String where = null;
        String[]whereValue = null;
        switch(data.type){
            case 0:
            case 1:
                where = TrackPointDao.DEV_BSSID+"=? and "
                        +TrackPointDao.TYPE+"=? and "
                        +TrackPointDao.TIME+">? and "+TrackPointDao.TIME+"<?";
                // The strict bounds make the window inclusive from minSpace to minSpace+maxSpace;
                // with minSpace 1000 and maxSpace 500, times 1000 through 1500 match. The point's
                // own time is not part of this filter.
                whereValue = new String[]{data.devBssid,(String.valueOf(data.type)),
                        String.valueOf(minSpace-1),String.valueOf(minSpace+maxSpace+1)};
                break;
                
            case 7:
            case 8:
                where = TrackPointDao.DEV_BSSID+"=? and "
                        +TrackPointDao.TYPE+"=? and "
                        +TrackPointDao.TIME+">? and "+TrackPointDao.TIME+"<?";
                // Same window and filter as for types 0 and 1.
                whereValue = new String[]{data.devBssid,(String.valueOf(data.type)),
                        String.valueOf(minSpace-1),String.valueOf(minSpace+maxSpace+1)};
                break;
                
            case 2:
                where = TrackPointDao.DEV_BSSID+"=? and "
                        +TrackPointDao.CAR_PROPERTY_DATA+"=?";
                whereValue = new String[]{data.devBssid,data.carPropertyData};
                break;
                
            default:
                where = TrackPointDao.DEV_BSSID+"=? and "
                        +TrackPointDao.TYPE+"=? and "
                        +TrackPointDao.TIME+"=?";
                whereValue = new String[]{data.devBssid,(String.valueOf(data.type)),String.valueOf(data.time)};
                break;
        }
        // No sort order is given, so which row comes first among several matches is left to the
        // provider.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereValue, null);
        TrackPointData same = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                same = newOneObject(cursor);
            }
            cursor.close();
        }
        return same;
    }
    
    /**
     * Deletes rows of every device whose time lies in the range widened by 1000 on each side; with
     * startTime 5000 and endTime 8000 the exclusive bounds are 4000 and 9000, so times 4001
     * through 8999 go. Returns the provider's deleted-row count.
     */
    public int delete(long startTime, long endTime){
        String where = TrackPointDao.TIME+">? and "+TrackPointDao.TIME+"<?";
        String[] whereValue = new String[] { String.valueOf(startTime-1000), String.valueOf(endTime+1000) };
        return mContext.getContentResolver().delete(CONTENT_URI, where, whereValue);
    }
    
    //data.type是新的类型
    public void insertAndUpdate(TrackPointData data, long minSpace, long maxSpace){
        // Null input is ignored; minSpace and maxSpace only reach querySame, as the time window
        // for types 0, 1, 7 and 8.
        if(data == null)
            return;
        TrackPointData sameData = querySame(data, minSpace, maxSpace);
        // No match means a new point, which insert stores under a fresh _id.
        if(sameData == null){
            insert(data);
        }else{
            boolean needUpdate = true;
            // Types 0 and 7 end up keeping the earliest time in the window and types 1 and 8 the
            // latest, and a rejected point is only logged; type 2 and every other type always
            // overwrite.
            switch(data.type){
                case 0:
                case 7:
                    // a newer time than the stored record is rejected
                    if(data.time > sameData.time){
                        VLog.v(TAG, "update error ["+minSpace+","+maxSpace+"] dataTime:"+data.time+" dataType:"+data.type);
                        needUpdate = false;
                    }
                    break;
                case 1:
                case 8:
                    // an older time than the stored record is rejected
                    if(data.time < sameData.time){
                        VLog.v(TAG, "update error ["+minSpace+","+maxSpace+"] dataTime:"+data.time+" dataType:"+data.type);
                        needUpdate = false;
                    }
                    break;
                default:
                    break;
            }
            if (needUpdate) {
                VLog.v(TAG, "update ok [" + minSpace + ", " + maxSpace + "] dataTime:" + data.time + " dataType:" + data.type);
                // If the new position is more than 100 away from the stored one by
                // PositionUtil.getDistance, the stored location text becomes the "////" marker
                // that queryNotLocation selects.
                if (PositionUtil.getDistance(new VLatLng(data.latitude, data.longitude, data.gpsType),
                        new VLatLng(sameData.latitude, sameData.longitude, sameData.gpsType)) > 100) {
                    sameData.location = "////";
                }
                // Only position, motion, time and car property fields are copied; the stored type,
                // bssid and location (unless reset above) stay, and update writes the row back by
                // its _id.
                sameData.gpsType = data.gpsType;
                sameData.latitude = data.latitude;
                sameData.longitude = data.longitude;
                sameData.elevation = data.elevation;
                sameData.speed = data.speed;
                sameData.time = data.time;
                sameData.carPropertyData = data.carPropertyData;
                // A non-null image name different from the stored one clears the remote path and
                // average color stored with the old name; a null name leaves all three unchanged.
                if(data.imgName != null && !data.imgName.equals(sameData.imgName)){
                    sameData.imgName = data.imgName;
                    sameData.imgRemotePath = null;
                    sameData.averageColor = null;
                }
                update(sameData);
            }
        }
    }
    
    @Override
    public List<TrackPointData> queryAll() {
        // Reads every row of all devices in provider order; a null cursor gives an empty list.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        List<TrackPointData> list = new ArrayList<TrackPointData>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(newOneObject(cursor));
            }
            cursor.close();
        }
        return list;
    }
    
    public List<TrackPointData> queryAll(String bssid, long startTime, long endTime) {
        List<TrackPointData> rst = new ArrayList<TrackPointData>();
        // A null or empty bssid returns an empty list without querying.
        if(TextUtils.isEmpty(bssid)){
            return rst;
        }
        String where = TrackPointDao.DEV_BSSID+"=? and "
                +TrackPointDao.TIME+">? and "+TrackPointDao.TIME+"<?";

        // Bounds are widened by 1 so that startTime and endTime themselves are included.
        String[] whereValue = new String[] { bssid, String.valueOf(startTime-1), String.valueOf(endTime+1) };
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereValue, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                rst.add(newOneObject(cursor));
            }
            cursor.close();
        }
        return rst;
    }


    /**
     * Returns the first row of the given type for bssid in the inclusive window, or null; with no
     * sort order the provider decides which row is first. Unlike queryAll, bssid is not checked
     * for empty.
     */
    public TrackPointData queryGpsData(String bssid, long startTime, long endTime,int type) {
        String where = TrackPointDao.DEV_BSSID+"=? and "
                +TrackPointDao.TYPE+"=? and "+TrackPointDao.TIME+">? and "+TrackPointDao.TIME+"<?";

        String[] whereValue = new String[] { bssid,String.valueOf(type), String.valueOf(startTime-1), String.valueOf(endTime+1) };
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereValue, null);
        TrackPointData rst = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                rst = newOneObject(cursor);
            }
            cursor.close();
        }
        return rst;
    }
    
    /**
     * Among type 7 rows for bssid in the inclusive window, returns the one with the smallest time,
     * or null if none; on equal times the row read first is kept.
     */
    public TrackPointData queryGpsFirst(String bssid, long startTime, long endTime) {
        String where = TrackPointDao.DEV_BSSID+"=? and "
        +TrackPointDao.TIME+">? and "+TrackPointDao.TIME+"<? and "+TrackPointDao.TYPE+"=?";

        String[] whereValue = new String[] { bssid, String.valueOf(startTime-1), String.valueOf(endTime+1), String.valueOf(7)};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereValue, null);
        TrackPointData current = null;
        if (cursor != null) {
            while(cursor.moveToNext()){
                TrackPointData temp = newOneObject(cursor);
                if(current == null || current.time > temp.time)
                    current = temp;
            }
            cursor.close();
        }
        return current;
    }
    
    /**
     * Counterpart of queryGpsFirst for type 8 rows, keeping the largest time; on equal times the
     * row read first is kept.
     */
    public TrackPointData queryGpsLast(String bssid, long startTime, long endTime) {
        String where = TrackPointDao.DEV_BSSID+"=? and "
                +TrackPointDao.TIME+">? and "+TrackPointDao.TIME+"<? and "+TrackPointDao.TYPE+"=?";

        String[] whereValue = new String[] { bssid, String.valueOf(startTime-1), String.valueOf(endTime+1), String.valueOf(8)};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereValue, null);
        TrackPointData current = null;
        if (cursor != null) {
            while(cursor.moveToNext()){
                TrackPointData temp = newOneObject(cursor);
                if(current == null || current.time < temp.time)
                    current = temp;
            }
            cursor.close();
        }
        return current;
    }

    /**
     * Lists rows whose location is the "////" marker set by insertAndUpdate, skipping those with
     * latitude 0, newest time first.
     */
    public List<TrackPointData> queryNotLocation() {
        String where = TrackPointDao.LOCATION + "=? and "+TrackPointDao.LATITUDE+"<>?";
        String []whereValue = new String[]{"////","0"};
        String order = TrackPointDao.TIME+" desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereValue, order);
        List<TrackPointData> list = new ArrayList<TrackPointData>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(newOneObject(cursor));
            }
            cursor.close();
        }
        return list;
    }
    
    /**
     * Overwrites only the location column of the row with this _id and returns the number of rows
     * changed, 0 when no row has that id.
     */
    public int updateLocation(long id, String location){
        ContentValues values = new ContentValues();
        values.put(TrackPointDao.LOCATION, location);
        return mContext.getContentResolver().update(CONTENT_URI, values, "_id=?", new String[]{id+""});
    }
    
    @Override
    public void insert(TrackPointData data){
        // After the insert, the new row's id is read back with queryLastInsertRowid and stored on
        // data, which update needs later to find the row.
        mContext.getContentResolver().insert(CONTENT_URI, newContentValues(data));
        data.id = queryLastInsertRowid(CONTENT_URI);
    }

    @Override
    public int update(TrackPointData data){
        // Targets the row by data.id, so data must come from a query or an insert; every other
        // column is overwritten from data.
        return mContext.getContentResolver().update(CONTENT_URI, newContentValues(data),"_id=?",new String[]{data.id+""});
    }

}
