/*
 * Keeps points records in the ware_points_record table through the content provider, using the
 * bean's id, stored as service_id, as the lookup key. createValues and unpackData map between
 * PointsRecordBean and the columns one to one. insert queries by service id and then either
 * updates the matching rows or adds a new one, and insertAll applies insert to each record in
 * turn. Queries cover all rows, a single id, a username, and pages ordered newest time first.
 */
package com.bririrex.app.sdk.bz.ware;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ware.bean.PointsRecordBean;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class WarePointsRecordDao extends DbDao<PointsRecordBean> {
    public static final String PATH = "ware_points_record";
    public static final String PATH_ITEM = "ware_points_record/*";

    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app." + PATH;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app." + PATH;

    public final static String COLUMN_SERVICE_ID = "service_id";
    public final static String COLUMN_TIME = "time";
    public final static String COLUMN_POINTS = "points";
    public final static String COLUMN_TYPE = "type";
    public final static String COLUMN_USERNAME = "username";
    public final static String COLUMN_DES = "des";

    /**
     * service_id has no unique constraint, so one row per id depends on insert checking for the id
     * before it writes.
     */
    public static final String CREATE_SQL =
            "CREATE TABLE " +
                    PATH +
                    " (" +
                    "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_SERVICE_ID + " BIGINT," +
                    COLUMN_TIME + " BIGINT," +
                    COLUMN_POINTS + " DOUBLE," +
                    COLUMN_TYPE + " TINYINT," +
                    COLUMN_USERNAME + " VARCHAR," +
                    COLUMN_DES + " VARCHAR" + ")";

    public WarePointsRecordDao(Context c) {
        super(c);
    }

    private ContentValues createValues(PointsRecordBean pointsRecord){
        ContentValues values = new ContentValues();
        values.put(COLUMN_SERVICE_ID, pointsRecord.getId());
        values.put(COLUMN_TIME, pointsRecord.getTime());
        values.put(COLUMN_POINTS, pointsRecord.getPoints());
        values.put(COLUMN_TYPE, pointsRecord.getType());
        values.put(COLUMN_USERNAME, pointsRecord.getUsername());
        values.put(COLUMN_DES, pointsRecord.getDes());

        return values;
    }

    /**
     * Returns an empty list, so callers that extend existing tables add nothing to this one.
     */
    public static List<VColumn> getNewAddColumns() {
        return new ArrayList<>();
    }

    /**
     * Builds a bean per row in cursor order and closes the cursor afterwards; a null cursor gives
     * an empty list. The _id column is not read, so beans carry only the stored record fields.
     */
    private List<PointsRecordBean> unpackData(Cursor cursor){
        List<PointsRecordBean> result = new ArrayList<>();

        if (null != cursor) {
            while (cursor.moveToNext()) {
                PointsRecordBean pointsRecord = new PointsRecordBean();
                pointsRecord.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_SERVICE_ID)));
                pointsRecord.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIME)));
                pointsRecord.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_POINTS)));
                pointsRecord.setType(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TYPE)));
                pointsRecord.setUsername(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USERNAME)));
                pointsRecord.setDes(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DES)));

                result.add(pointsRecord);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Removes every row with this service id and returns the deleted count.
     */
    public int delete(long id) {
        return mContext.getContentResolver().delete(CONTENT_URI, COLUMN_SERVICE_ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Each record goes through insert, so each one costs a lookup plus an insert or update, and a
     * null list throws NullPointerException.
     */
    public void insertAll(List<PointsRecordBean> list) {
        for (PointsRecordBean e : list) {
            insert(e);
        }
    }

    /**
     * A null cursor from the resolver counts as empty.
     */
    public boolean isEmpty() {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if(null == cursor) {
            return true;
        }
        boolean result = cursor.getCount() > 0 ? false : true;
        cursor.close();
        return result;
    }

    /**
     * Returns the first row for this service id, or null when none exists.
     */
    public @Nullable PointsRecordBean query(long serviceId) {
        List<PointsRecordBean> result = unpackData(mContext.getContentResolver().query(CONTENT_URI, null, COLUMN_SERVICE_ID + "=?",
                new String[]{String.valueOf(serviceId)}, null));

        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public List<PointsRecordBean> queryAll() {
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, null, null, null));
    }

    /**
     * page starts at 1 and the offset is (page - 1) * pageSize. Example: page 3 with pageSize 20
     * gives "time desc limit 40, 20", which is rows 41 to 60, newest first.
     */
    public List<PointsRecordBean> queryByPage(int page, int pageSize) {
        // paging is appended to the sort order as a LIMIT clause
        String sortOrder = COLUMN_TIME + " desc limit " + (page - 1) * pageSize + ", " + pageSize;
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, null, null, sortOrder));
    }

    /**
     * Matches username exactly and returns the rows in provider order.
     */
    public List<PointsRecordBean> queryByUsername(String username) {
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, COLUMN_USERNAME + "=?",
                new String[]{username}, null));
    }

    @Override
    public void insert(PointsRecordBean pointsRecord){
        PointsRecordBean exist = query(pointsRecord.getId());
        if(null != exist) {
            int result = update(pointsRecord);
            VLog.d(TAG, "update result = " + result);

        } else {
            ContentValues values = createValues(pointsRecord);
            mContext.getContentResolver().insert(CONTENT_URI, values);
        }
    }

    @Override
    public int update(PointsRecordBean pointsRecord){
        ContentValues values = createValues(pointsRecord);
        return mContext.getContentResolver().update(CONTENT_URI, values, COLUMN_SERVICE_ID + "=?", new String[]{String.valueOf(pointsRecord.getId())});
    }
}
