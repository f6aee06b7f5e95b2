/*
 * Stores collected event records in a content-provider table reached through CONTENT_URI, and maps
 * CollectionBusiness beans to and from its rows. insert writes a row and copies the new row id
 * back into the bean; update, delete and updateStatusByIds change rows by _id; every query hands
 * its cursor to unpackData, which builds the beans and closes the cursor. The status values in the
 * comment below drive the cycle: the unreported queries pick status 0 or 2, and
 * deleteHasReportedEvent removes status 1. CREATE_SQL has no event_type column, while insert and
 * unpackData both use it; getNewAddColumns lists it separately as a TINYINT with default 0.
 */
package com.bririrex.app.sdk.bz.collection.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 事件收集dao
 */
public class CollectionDao extends DbDao<CollectionBusiness> {
    /**
     * PATH serves both as the table name in CREATE_SQL and as the last segment of CONTENT_URI.
     */
    public static final String PATH = "collection";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI
            .buildUpon()
            .appendPath(PATH)
            .build();
    /**
     * Matches one segment below PATH, such as collection/42, which addresses a single row.
     */
    public static final String PATH_ITEM = PATH+"/*";
    /**
     * Both MIME types end in /vnd.vy.app.collection and differ only in the directory or item
     * prefix.
     */
    public static final String CONTENT_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE
                    + "/vnd.vy.app."
                    + PATH;
    public static final String CONTENT_ITEM_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE
                    + "/vnd.vy.app."
                    + PATH;
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT"
            + ",event_data VARCHAR,event_path VARCHAR,event_status INTEGER,event_create_time BIGINT)";

    public static final String COLUMN_DATA = "event_data";//json
    public static final String COLUMN_PATH = "event_path";//path
    public static final String COLUMN_STATUS = "event_status";//进行状态
    public static final String COLUMN_CREATE_TIME = "event_create_time";//创建时间

    /**
     * 事件类型，默认为0
     */
    public static final String COLUMN_TYPE = "event_type";

    // 事件上传状态：0-提交到服务器中；1-已完成上传；2-等待再次上传

    public CollectionDao(Context context) {
        super(context);
    }

    /**
     * The provider returns a URI whose last path segment is the new row id; for a path of
     * /collection/17, the text after the last "/" is "17", so the bean gets id 17. If parsing
     * fails, the error is logged and the bean's id is left unchanged.
     */
    @Override
    public void insert(CollectionBusiness bean) {
        ContentValues values=new ContentValues();
        values.put(COLUMN_DATA, bean.getData());
        values.put(COLUMN_PATH, bean.getPath());
        values.put(COLUMN_STATUS, bean.getStatus());
        values.put(COLUMN_CREATE_TIME, bean.getCreateTime());
        values.put(COLUMN_TYPE, bean.getType());
        Uri uri=mContext.getContentResolver().insert(CollectionDao.CONTENT_URI, values);
        if (uri != null) {
            try{
                String path = uri.getPath();
                if(!TextUtils.isEmpty(path)){
                    bean.setId(Long.parseLong(path.substring(path.lastIndexOf("/")+1)));
                }
            }catch(Exception e){
                VLog.e(TAG, "insert bean error, uri="+uri+", Exception:"+e);
            }
        }
    }

    /**
     * Only the status is written back; the other bean fields are ignored. The result is the number
     * of rows changed, which is 0 when no row has that id.
     */
    @Override
    public int update(CollectionBusiness bean) {
        ContentValues values=new ContentValues();
        values.put(COLUMN_STATUS, bean.getStatus());
        return mContext.getContentResolver().update(CONTENT_URI, values, "_id=?", new String[]{String.valueOf(bean.getId())});
    }

    public void delete(CollectionBusiness bean){
        mContext.getContentResolver().delete(CONTENT_URI, "_id=?", new String[]{String.valueOf(bean.getId())});
    }

    public void deleteHasReportedEvent(){
        mContext.getContentResolver().delete(CONTENT_URI, COLUMN_STATUS+"=?", new String[]{String.valueOf(1)});
    }


    /**
     * There is no selection and no sort order, so rows come back in whatever order the provider
     * returns them.
     */
    @Override
    public List<CollectionBusiness> queryAll(){
        Cursor cursor= mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        return unpackData(cursor);
    }

    /**
     * 查询当前未上传的event信息
     *
     * @param type -1：不按类型筛选；其他：排除该类型
     */
    public List<CollectionBusiness> queryUnreportedEventExclude(int type, long createTime, int top) {
        // This matches status 0 or 2 with a creation time strictly before createTime; when type is
        // not -1 it also adds event_type != type. The argument order must follow the placeholder
        // order.
        String selection = "(" + COLUMN_STATUS + "=? or " + COLUMN_STATUS + "=?) and "+COLUMN_CREATE_TIME+"<?";
        String[] selectionArgs = null;
        if(type != -1){
            selectionArgs = new String[4];
            selection = selection + " and "+COLUMN_TYPE+"!=?";
            selectionArgs[0] = String.valueOf(0);
            selectionArgs[1] = String.valueOf(2);
            selectionArgs[2] = String.valueOf(createTime);
            selectionArgs[3] = String.valueOf(type);
        }else {
            selectionArgs = new String[3];
            selectionArgs[0] = String.valueOf(0);
            selectionArgs[1] = String.valueOf(2);
            selectionArgs[2] = String.valueOf(createTime);
        }

        // ContentResolver.query has no limit parameter, so the limit rides inside the sort-order
        // string. A top of 0 becomes 1 and 5000 becomes 1000.
        if (top < 1)
            top = 1;
        else if (top > 1000)
            top = 1000;
        String by = COLUMN_CREATE_TIME + " desc limit " + top;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, by);
        return unpackData(cursor);
    }

    /**
     * This is the same selection as queryUnreportedEventExclude, except that event_type must equal
     * type, and the result is capped at 50 rows instead of 1000.
     */
    public List<CollectionBusiness> queryUnreportedEventInclude(int type, long createTime, int top) {
        String selection = "(" + COLUMN_STATUS + "=? or " + COLUMN_STATUS + "=?) and "+COLUMN_CREATE_TIME+"<?";
        String[] selectionArgs = null;
        if(type != -1){
            selectionArgs = new String[4];
            selection = selection + " and "+COLUMN_TYPE+"=?";
            selectionArgs[0] = String.valueOf(0);
            selectionArgs[1] = String.valueOf(2);
            selectionArgs[2] = String.valueOf(createTime);
            selectionArgs[3] = String.valueOf(type);
        }else {
            selectionArgs = new String[3];
            selectionArgs[0] = String.valueOf(0);
            selectionArgs[1] = String.valueOf(2);
            selectionArgs[2] = String.valueOf(createTime);
        }

        if (top < 1)
            top = 1;
        else if (top > 50)
            top = 50;
        String by = COLUMN_CREATE_TIME+" desc limit "+ top;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, by);
        return unpackData(cursor);
    }

    /**
     * For three ids the selection becomes "_id IN (?,?,?)", with one string argument per id. A
     * null or empty list returns 0 without touching the provider.
     */
    public int updateStatusByIds(List<Long> ids, int status) {
        if (ids == null || ids.isEmpty()) {
            return 0;    // 空列表直接返回
        }
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("_id").append(" IN (").append(TextUtils.join(",", Collections.nCopies(ids.size(), "?"))).append(")");
        String selection = selectionBuilder.toString();
        String[] selectionArgs = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            selectionArgs[i] = String.valueOf(ids.get(i));
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        return mContext.getContentResolver().update(CONTENT_URI, values, selection, selectionArgs);
    }

    /**
     * Columns are looked up by name, so the projection must include all six. A null cursor gives
     * an empty list.
     */
    private List<CollectionBusiness> unpackData(Cursor cursor) {
        List<CollectionBusiness> beans = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CollectionBusiness bean = new CollectionBusiness();
                bean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                bean.setData(cursor.getString(cursor.getColumnIndex(COLUMN_DATA)));
                bean.setPath(cursor.getString(cursor.getColumnIndex(COLUMN_PATH)));
                bean.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                bean.setCreateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
                bean.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
                beans.add(bean);
            }
            // The cursor is closed here, so callers receive only the bean list and never the
            // cursor.
            cursor.close();
        }
        return beans;
    }

    public static List<VColumn> getNewAddColumns() {
        List<VColumn> columns = new ArrayList<>();
        columns.add(new VColumn(CollectionDao.COLUMN_TYPE, "TINYINT", 0));
        return columns;
    }
}
