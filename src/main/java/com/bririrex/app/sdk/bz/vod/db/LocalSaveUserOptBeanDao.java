/*
 * Keeps per-user, per-device operation records behind a ContentResolver at CONTENT_URI, turning
 * beans into ContentValues with packData and cursor rows back into beans with unpackData. Each
 * query filters on operate_type: 2 for the remote bind rows, 1 for the bind authority rows, and 0
 * for the delete queries and cleanups. The save methods read first, then either insert a new row
 * when nothing matches or update the first match. Two paths delete any further matches, so one row
 * per key remains. The sync flag is stored as 1 or 0 and read back as true only for 1.
 */
package com.bririrex.app.sdk.bz.vod.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存用户操作相关的数据
 */
public class LocalSaveUserOptBeanDao extends DbDao<LocalSaveUserOptBean> {
    public final static String PATH = "LocalSaveUserOptBean";
    public final static String PATH_ITEM = "LocalSaveUserOptBean/*";
    /**
     * Every read and write in this class goes through this uri; the provider decides which table
     * it reaches.
     */
    public final static Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
    public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.LocalSaveUserOptBean";
    public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.LocalSaveUserOptBean";

    public final static String USER_SERVER_ID = "user_server_id";
    public final static String DEV_UUID = "dev_uuid";
    public final static String OPERATE_TYPE = "operate_type";
    public final static String IS_SYNC_SERVER = "is_sync_server";
    /**
     * opt_time is not part of this statement; the column is supplied separately by
     * getNewAddColumns.
     */
    public final static String CREATE_SQL = "CREATE TABLE localsaveuseroptbean" +
            " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +USER_SERVER_ID +" BIGINT,"
            +DEV_UUID +" VARCHAR,"
            +OPERATE_TYPE +" TINYINT,"
            +IS_SYNC_SERVER +" TINYINT"
            +")";
    /**
     * 添加用户操作的时间
     */
	public static final String OPT_TIME = "opt_time";

    public LocalSaveUserOptBeanDao(Context context) {
        super(context);
    }

    /**
     * Lists the columns to add on top of CREATE_SQL. It currently returns one entry, opt_time as
     * BIGINT.
     */
    public static List<VColumn> getNewAddColumns(){
		List<VColumn> columns = new ArrayList<VColumn>();
		columns.add(new VColumn(LocalSaveUserOptBeanDao.OPT_TIME, "BIGINT", null));
		return columns;
	}
    
    @Override
    public void insert(LocalSaveUserOptBean localSaveUserOptBean) {
        // _id is not put into the values, so the AUTOINCREMENT key assigns it, and the bean's id
        // field is left unchanged.
        ContentValues values = packData(localSaveUserOptBean);
        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    @Override
    public int update(LocalSaveUserOptBean localSaveUserOptBean) {
        ContentValues values = packData(localSaveUserOptBean);
        // Rows are matched by _id only, and packData writes all five data columns, so every stored
        // column is overwritten from the bean, including any field the caller did not set.
        String where = "_id=?";
        String[] selectionArgs = new String[]{localSaveUserOptBean.id +""};
        int updateCount = mContext.getContentResolver().update(CONTENT_URI, values,
                where,
                selectionArgs);
        return updateCount;
    }
    
    private ContentValues packData(LocalSaveUserOptBean localSaveUserOptBean) {
        ContentValues values = new ContentValues();
        values.put(USER_SERVER_ID, localSaveUserOptBean.userServerId);
        values.put(DEV_UUID, localSaveUserOptBean.devUuid);
        values.put(OPERATE_TYPE, localSaveUserOptBean.operateType);
        // The boolean is written as 1 or 0 for the TINYINT column; unpackData treats only 1 as
        // true.
        values.put(IS_SYNC_SERVER, localSaveUserOptBean.isAlreadySyncServer ? 1 : 0);
        values.put(OPT_TIME, localSaveUserOptBean.optTime);
        return values;
    }

    @Override
	public List<LocalSaveUserOptBean> queryAll() {
        ContentResolver resolver = mContext.getContentResolver();
        // A null projection, selection and sort order return every row and column, in whatever
        // order the provider uses.
        Cursor cursor = resolver.query(CONTENT_URI, null, null, null, null);
        return unpackData(cursor);
    }

    private List<LocalSaveUserOptBean> unpackData(Cursor cursor) {
        List<LocalSaveUserOptBean> array = new ArrayList<LocalSaveUserOptBean>();
        // A null cursor gives an empty list rather than null, so callers such as
        // saveCloudDeviceRemoteBindInfo can test isEmpty directly.
        if (cursor == null) {
            return array;
        }
        LocalSaveUserOptBean localSaveUserOptBean = null;
        while (cursor.moveToNext()) {
            localSaveUserOptBean =
                    new LocalSaveUserOptBean();
            localSaveUserOptBean.id  = cursor.getInt(cursor.getColumnIndex("_id"));
            localSaveUserOptBean.userServerId  = cursor.getLong(cursor.getColumnIndex(USER_SERVER_ID));
            localSaveUserOptBean.devUuid = cursor.getString(cursor.getColumnIndex(DEV_UUID));
            localSaveUserOptBean.operateType = cursor.getInt(cursor.getColumnIndex(OPERATE_TYPE));
            localSaveUserOptBean.isAlreadySyncServer = cursor.getInt(cursor.getColumnIndex(IS_SYNC_SERVER)) == 1;
            localSaveUserOptBean.optTime = cursor.getLong(cursor.getColumnIndex(OPT_TIME));

            array.add(localSaveUserOptBean);
        }
        // The cursor is closed here, so a caller that passes a cursor in gives up ownership of it.
        cursor.close();
        return array;
    }
    /**
     * 删除项
     * @param localSaveUserOptId
     * @return
     */
    public int deleteDeviceById(int localSaveUserOptId){
        ContentResolver resolver = mContext.getContentResolver();
        String selection = "_id=?";
        String[] selectionArgs = new String[]{localSaveUserOptId+"" };

        return resolver.delete(CONTENT_URI,selection,selectionArgs);
    }
    /**
     * 保存监控端的用户远程绑定信息
     * @param uuid
     * @param localUserServerId
     * @param optTime
     */
    public void saveCloudDeviceRemoteBindInfo(String uuid,long localUserServerId,long optTime){
        // A remote bind row is identified by device uuid, operate_type 2 and user id together.
        String where = DEV_UUID + "=? AND " + OPERATE_TYPE +"=? AND "+ USER_SERVER_ID + "=?";
        String[] selectionArgs = new String[]{uuid,String.valueOf(2),String.valueOf(localUserServerId )};
        List<LocalSaveUserOptBean> beans = unpackData(mContext.getContentResolver().query(CONTENT_URI, null, where, selectionArgs, null));
        // A new row is written with the sync flag already true. When rows match, the first one the
        // provider returns is updated and the rest are deleted. For example, with matches whose
        // ids are 5 and 9, row 5 gets the new optTime and row 9 is removed.
        if(beans.isEmpty()){
            LocalSaveUserOptBean localSaveUserOptBean = new LocalSaveUserOptBean(localUserServerId,uuid, 2,true,optTime);
            insert(localSaveUserOptBean);
        }
        else{
            beans.get(0).optTime = optTime;
            beans.get(0).isAlreadySyncServer = true;
            update(beans.get(0));
            //要保证是唯一的,如果不是则删除老的
            for(int i = 1;i< beans.size();i++){
                deleteDeviceById(beans.get(i).id);
            }
        }

    }
    /**
     * 保存设备的绑定权限数据,标记为尚未同步到服务器
     * @param localUserServerId 自己的
     * @param uuid
     * @param optTime
     */
    public void saveDevnetBindAuthority( long localUserServerId,String uuid,long optTime ){
        // The lookup goes by uuid and operate_type 1 only, not by user. A row for this device
        // stored under another user id is therefore taken over, and its userServerId is
        // overwritten below. The lookup also deletes duplicate matches.
        LocalSaveUserOptBean bean = queryDevnetNeedBindAuthority(uuid);
        if(bean == null){
            LocalSaveUserOptBean localSaveUserOptBean =
                    new LocalSaveUserOptBean(localUserServerId,uuid, 1,false,optTime);
            insert(localSaveUserOptBean);

        }else{
            bean.userServerId = localUserServerId;
            // The flag is reset to false even if the row had been marked as synced before, so
            // every save leaves the row marked as not yet sent.
            bean.isAlreadySyncServer = false;
			bean.optTime = optTime; //更新时间戳
            update(bean);
        }
        // TAG comes from DbDao.
        VLog.v(TAG, "saveDevnetBindAuthority,serverUserId"+localUserServerId+"uuid:"+uuid);
    }
    /**
     * 把某一个设备的信息删除,通常有2种情况
     * 1.只能删除自己的
     * 2.只能删除比较时间戳比较老的
     * @param uuid
     * @param serverUserId
     * @param optTime
     */
    public void cleanCloudDeviceNeedDelete(String uuid,long serverUserId,long optTime){
        // Deletes only operate_type 0 rows for this device and user whose opt_time is strictly
        // older than optTime. With optTime 1000, a row at 999 is removed and a row at 1000 is
        // kept. A row whose opt_time is NULL fails the < test in SQL and is kept.
        String  where = DEV_UUID +"=? AND "+ OPERATE_TYPE+"=? AND "+USER_SERVER_ID+"=? AND "+OPT_TIME+"<?";
        String [] selectArgs = new String[]{uuid ,String.valueOf(0), serverUserId+"",optTime+""};
        ContentResolver resolver = mContext.getContentResolver();
        resolver.delete(CONTENT_URI,where,selectArgs);
    }
    /**
     * 把需要和服务器文件同步的从本地保存中清空
     * @param serverUserId
     */
    public void cleanCloudDeviceNeedDelete(long serverUserId){
        // Unlike the four-argument overload, this removes every operate_type 0 row for the user,
        // across all devices and with no time check.
        String  where = OPERATE_TYPE+"=? AND "+USER_SERVER_ID+"=?";
        String [] selectArgs = new String[]{ String.valueOf(0), serverUserId+""};
        ContentResolver resolver = mContext.getContentResolver();
        resolver.delete(CONTENT_URI,where,selectArgs);
    }

    /**
     * 查询需要删除的监控端信息
     * @param serverUserId
     * @return
     */
    public List<LocalSaveUserOptBean> queryCloudDeviceNeedDelete(long serverUserId){
        // Uses the same filter as cleanCloudDeviceNeedDelete(long), so it returns exactly the rows
        // that call would delete.
        String  where = OPERATE_TYPE+"=? AND "+USER_SERVER_ID+"=?";
        String [] selectArgs = new String[]{ String.valueOf(0), serverUserId+""};

        ContentResolver resolver = mContext.getContentResolver();

        Cursor cursor = resolver.query(CONTENT_URI, null, where, selectArgs, null);

        return unpackData(cursor);
    }

    /**
     * 查询监控端的远程绑定信息
     * @param serverUserId
     * @return
     */
    public List<LocalSaveUserOptBean> queryCloudDeviceRemoteBindInfo(long serverUserId){
        String  where = OPERATE_TYPE+"=? AND "+USER_SERVER_ID+"=?";
        // Returns operate_type 2 rows for this user across all devices. The list is empty, never
        // null, when none match.
        String [] selectArgs = new String[]{ String.valueOf(2), serverUserId+""};

        ContentResolver resolver = mContext.getContentResolver();

        Cursor cursor = resolver.query(CONTENT_URI, null, where, selectArgs, null);

        List<LocalSaveUserOptBean> array = unpackData(cursor);

        return array;

    }

    /**
     * 获取某设备的绑定权限信息,需要保证唯一
     * @return
     */
    public LocalSaveUserOptBean queryDevnetNeedBindAuthority(String uuid){
        // The filter has no user id, so a row written for any user counts as this device's
        // authority record.
        String  where = OPERATE_TYPE+"=? AND " + DEV_UUID+"=?";
        String [] args = new String[]{String.valueOf(1), uuid};

        ContentResolver resolver = mContext.getContentResolver();

        Cursor cursor = resolver.query(CONTENT_URI,null,where,args,null);

        List<LocalSaveUserOptBean> list = unpackData(cursor);
        if(list.isEmpty())
            return null;
        // This query also writes: every match after the first is deleted, so later lookups for
        // this uuid find a single row.
        for(int i = 1;i< list.size();i++){

            deleteDeviceById(list.get(i).id);
        }

        return list.get(0);
    }

    /**
     * 查询所有设备的绑定权限信息
     * @return
     */
    public List<LocalSaveUserOptBean> queryDevnetNeedBindAuthority(){
        // Returns every operate_type 1 row, across all devices and users.
        String  where = OPERATE_TYPE+"=?";
        String [] args = new String[]{String.valueOf(1)};

        ContentResolver resolver = mContext.getContentResolver();

        Cursor cursor = resolver.query(CONTENT_URI,null,where,args,null);

        return unpackData(cursor);
    }

}
