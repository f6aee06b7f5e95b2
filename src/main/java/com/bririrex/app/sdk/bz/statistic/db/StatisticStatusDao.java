/*
 * Reads and writes StatisticStatusInfo records as rows of the statisticstatus table through the
 * app's ContentResolver at CONTENT_URI. Lookups and updates identify a row by its name, code and
 * uuid together, not by _id. The is_need_update column holds the record's isNeedUpload flag, read
 * back as true only when it equals 1. delect clears that flag through update instead of removing
 * the row.
 */
package com.bririrex.app.sdk.bz.statistic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.statistic.model.StatisticStatusInfo;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计状态数据库访问接口类
 */
public class StatisticStatusDao extends DbDao<StatisticStatusInfo> {
    public static final String TAG = "StatisticStatusDao";

    /**
     * Used both as the URI path segment and as the table name in CREATE_SQL.
     */
    public static final String PATH = "statisticstatus";
    /**
     * The same path followed by a single wildcard segment, for addressing one item.
     */
    public static final String PATH_ITEM = "statisticstatus/*";
    /**
     * Directory MIME type for the table URI; CONTENT_ITEM_TYPE below is the single-row
     * counterpart.
     */
    public static final String CONTENT_TYPE
            = "vnd.android.cursor.dir/vnd.vy.app." + PATH;
    public static final String CONTENT_ITEM_TYPE
            = "vnd.android.cursor.item/vnd.vy.app." + PATH;
    /**
     * Appends PATH to the contract's base URI; every resolver call in this class targets this URI.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    /**
     * _id is an autoincrementing primary key. No uniqueness constraint covers name, code and uuid,
     * although the other methods use that triple to find rows.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "name VARCHAR,"
            + "code BIGINT,"
            + "config_type BIGINT,"
            + "uuid VARCHAR,"
            + "type BIGINT,"
            + "config_value VARCHAR,"
            + "is_need_update TINYINT)";

    public static final String NAME = "name";
    public static final String CODE = "code";
    public static final String CONFIG_TYPE = "config_type";
    public static final String UUID = "uuid";
    public static final String TYPE = "type";
    public static final String CONFIG_VALUE = "config_value";
    /**
     * Backs the isNeedUpload field; the query methods read 1 as true and any other value as false.
     */
    public static final String IS_NEED_UPDATE = "is_need_update";

    public StatisticStatusDao(Context mContext) {
        super(mContext);
    }

    /**
     * Looks up the row by name, code and uuid. If it exists and is flagged for upload, the flag is
     * cleared and the row is rewritten, and the number of updated rows is returned. It returns -1
     * when no row matches or the flag is already false; a second call on the same row therefore
     * returns -1.
     */
    public int delect(String statisticName, int configType, String uuid) {
        StatisticStatusInfo statisticStatusInfo = queryStatisticStatusInfoByNameAndCode(statisticName, configType, uuid);
        if (statisticStatusInfo != null && statisticStatusInfo.isNeedUpload) {
            statisticStatusInfo.isNeedUpload = false;
            return update(statisticStatusInfo);
        }
        return -1;
    }

    @Override
    public List<StatisticStatusInfo> queryAll() {
        List<StatisticStatusInfo> list = new ArrayList<>();
        // Null projection, selection and sort order return every column of every row. A null
        // cursor yields an empty list, never null.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StatisticStatusInfo statisticStatusInfo = new StatisticStatusInfo();

                statisticStatusInfo.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                statisticStatusInfo.name = cursor.getString(cursor.getColumnIndex(NAME));
                statisticStatusInfo.code = cursor.getInt(cursor.getColumnIndex(CODE));
                statisticStatusInfo.isNeedUpload = cursor.getInt(cursor.getColumnIndex(IS_NEED_UPDATE)) == 1 ? true : false;
                statisticStatusInfo.configType = cursor.getInt(cursor.getColumnIndex(CONFIG_TYPE));
                statisticStatusInfo.uuid = cursor.getString(cursor.getColumnIndex(UUID));
                statisticStatusInfo.type = cursor.getInt(cursor.getColumnIndex(TYPE));
                statisticStatusInfo.configValue = cursor.getString(cursor.getColumnIndex(CONFIG_VALUE));

                list.add(statisticStatusInfo);
            }
            cursor.close();
        }
        return list;
    }

    public List<StatisticStatusInfo> queryAllNeedUpdate() {
        List<StatisticStatusInfo> list = new ArrayList<>();
        // Matches only rows whose flag was stored as 1.
        String selection = IS_NEED_UPDATE + "=?";
        String[] selectionArgs = {"1"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StatisticStatusInfo statisticStatusInfo = new StatisticStatusInfo();

                statisticStatusInfo.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                statisticStatusInfo.name = cursor.getString(cursor.getColumnIndex(NAME));
                statisticStatusInfo.code = cursor.getInt(cursor.getColumnIndex(CODE));
                statisticStatusInfo.isNeedUpload = cursor.getInt(cursor.getColumnIndex(IS_NEED_UPDATE)) == 1 ? true : false;
                statisticStatusInfo.configType = cursor.getInt(cursor.getColumnIndex(CONFIG_TYPE));
                statisticStatusInfo.uuid = cursor.getString(cursor.getColumnIndex(UUID));
                statisticStatusInfo.type = cursor.getInt(cursor.getColumnIndex(TYPE));
                statisticStatusInfo.configValue = cursor.getString(cursor.getColumnIndex(CONFIG_VALUE));

                list.add(statisticStatusInfo);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * The configType argument is compared with the code column, not config_type; e.g. configType 5
     * is sent as the selection argument "5" for code.
     */
    public StatisticStatusInfo queryStatisticStatusInfoByNameAndCode(String statisticName,
                                                                     int configType, String uuid) {
        String selection = NAME + "=?" + " and " + CODE + "=?" + " and " + UUID + "=?";
        String[] selectionArgs = {statisticName, configType + "", uuid};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null) {
            // Only the first matching row is mapped. The cursor is closed before returning, and
            // any further matching rows are ignored.
            while (cursor.moveToNext()) {
                StatisticStatusInfo statisticStatusInfo = new StatisticStatusInfo();

                statisticStatusInfo.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                statisticStatusInfo.name = cursor.getString(cursor.getColumnIndex(NAME));
                statisticStatusInfo.code = cursor.getInt(cursor.getColumnIndex(CODE));
                statisticStatusInfo.configType = cursor.getInt(cursor.getColumnIndex(CONFIG_TYPE));
                statisticStatusInfo.isNeedUpload = cursor.getInt(cursor.getColumnIndex(IS_NEED_UPDATE)) == 1 ? true : false;
                statisticStatusInfo.uuid = cursor.getString(cursor.getColumnIndex(UUID));
                statisticStatusInfo.type = cursor.getInt(cursor.getColumnIndex(TYPE));
                statisticStatusInfo.configValue = cursor.getString(cursor.getColumnIndex(CONFIG_VALUE));

                cursor.close();
                return statisticStatusInfo;
            }
            cursor.close();
        }
        // Null when no row matches or the resolver returns no cursor.
        return null;
    }

    @Override
    public void insert(StatisticStatusInfo statisticStatusInfo) {
        ContentValues values = new ContentValues();
        values.put(NAME, statisticStatusInfo.name);
        values.put(CODE, statisticStatusInfo.code);
        values.put(CONFIG_TYPE, statisticStatusInfo.configType);
        values.put(UUID, statisticStatusInfo.uuid);
        values.put(TYPE, statisticStatusInfo.type);
        values.put(CONFIG_VALUE, statisticStatusInfo.configValue);
        values.put(IS_NEED_UPDATE, statisticStatusInfo.isNeedUpload);
        // No existence check is made, so the same name, code and uuid can be inserted twice;
        // update would then rewrite every row with that triple.
        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    @Override
    public int update(StatisticStatusInfo statisticStatusInfo) {
        // Rows are matched by name, code and uuid, and the id field is ignored. The name, code and
        // uuid values are also written back unchanged.
        String selection = NAME + "=?" + " and " + CODE + "=?" + " and " + UUID + "=?";
        String[] selectionArgs = {statisticStatusInfo.name, statisticStatusInfo.code + "", statisticStatusInfo.uuid};
        ContentValues values = new ContentValues();
        values.put(NAME, statisticStatusInfo.name);
        values.put(CODE, statisticStatusInfo.code);
        values.put(CONFIG_TYPE, statisticStatusInfo.configType);
        values.put(UUID, statisticStatusInfo.uuid);
        values.put(TYPE, statisticStatusInfo.type);
        values.put(CONFIG_VALUE, statisticStatusInfo.configValue);
        values.put(IS_NEED_UPDATE, statisticStatusInfo.isNeedUpload);
        // Returns the number of rows the resolver reports as updated; 0 means nothing matched.
        return mContext.getContentResolver().update(CONTENT_URI, values,
                selection, selectionArgs);
    }

    /**
     * Returns null; this DAO lists no added columns.
     */
    public static List<VColumn> getNewAddColumns(){
        return null;
    }



}
