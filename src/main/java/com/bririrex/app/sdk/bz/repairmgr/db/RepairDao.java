package com.bririrex.app.sdk.bz.repairmgr.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.repairmgr.model.SnStatus;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修进度 数据库表
 */
@SuppressWarnings("deprecation")
public class RepairDao extends DbDao<SnStatus> {

    public RepairDao(Context context) {
        super(context);
    }

    private static final String UUID = "uuid";
    private static final String SN = "sn";
    private static final String MAC_ADDRESS = "mac_address";
    private static final String MODEL = "model";
    private static final String PRO_CODE = "pro_code";
    private static final String CHECK_STATUS = "check_status";
    private static final String SOURCE = "source";
    private static final String NOTICE = "notice";
    private static final String USE_DATE = "use_date";

    private static final String TAG = "RepairDao";
    public static final String PATH = "repair";
    public static final String PATH_ITEM = "repair/*";
    /**
     * 路径
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    /**
     * MIME类型
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vy.app." + PATH;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.vy.app." + PATH;
    /**
     * 报修表
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " (" + BaseColumns._ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + 
            "mac_address VARCHAR," +
            "uuid VARCHAR," +
            "sn VARCHAR," +
            "model VARCHAR," + 
            "pro_code VARCHAR," + 
            CHECK_STATUS + " TINYINT," +
            "source TINYINT" + 
            ")";

    /**
     * 新增列
     */
    public static List<VColumn> getNewAddColumns() {
        // Columns added to existing tables on upgrade; mac_address is listed again although
        // CREATE_SQL already has it.
        List<VColumn> list = new ArrayList<VColumn>();
        list.add(new VColumn(USE_DATE, "BIGINT", null));
        list.add(new VColumn(NOTICE, "BIGINT", null));
        list.add(new VColumn("mac_address", "VARCHAR", null));
        return list;
    }
    
    /**
     * 查询 根据uuid
     */
    public SnStatus queryByUuid(String uuid) {
        String where = UUID + "=?";
        String[] args = new String[] { uuid };
        // Returns the first matching row, or null if the uuid has no row.
        List<SnStatus> queryList = unpackData(mContext.getContentResolver().query(CONTENT_URI, null, where, args, null));
        return queryList == null || queryList.isEmpty() ? null : queryList.get(0);
	}

    /**
     * 查询所有
     */
    @Override
    public List<SnStatus> queryAll() {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        return unpackData(cursor);
	}

	@Override
	public void insert(SnStatus snStatus) {
		ContentValues values = new ContentValues();
		values.put(MAC_ADDRESS, snStatus.getMacAddress());
		values.put(UUID, snStatus.getUuid());
		values.put(SN, snStatus.getSn());
		values.put(MODEL, snStatus.getModel());
		values.put(PRO_CODE, snStatus.getProCode());
        values.put(CHECK_STATUS, snStatus.getCheckStatus());
        values.put(NOTICE, snStatus.getNotice());
		values.put(SOURCE, snStatus.getSource());
        // pro_code is written here and read back in unpackData.
        values.put(USE_DATE, snStatus.getUseDateMs());
		mContext.getContentResolver().insert(CONTENT_URI, values);
	}

	@Override
	public int update(SnStatus snStatus) {
		ContentValues values = new ContentValues();
		values.put(MAC_ADDRESS, snStatus.getMacAddress());
		values.put(UUID, snStatus.getUuid());
		values.put(SN, snStatus.getSn());
		values.put(MODEL, snStatus.getModel());
		values.put(PRO_CODE, snStatus.getProCode());
        values.put(CHECK_STATUS, snStatus.getCheckStatus());
        values.put(NOTICE, snStatus.getNotice());
		values.put(SOURCE, snStatus.getSource());
        values.put(USE_DATE, snStatus.getUseDateMs());
		String where = UUID + "=?";
		// Matches on uuid, so a changed uuid updates no row and returns 0.
		String[] args = new String[] { snStatus.getUuid() };
		int result = mContext.getContentResolver().update(CONTENT_URI, values, where, args);
        VLog.v(TAG, "update snStatus result = " + result + ", snStatus = " + snStatus);
		return result;
	}
	
    /**
     * 删除 根据uuid
     */
    public int deleteByUuid(String uuid) {
        String where = UUID + "=?";
        String[] args = new String[] { uuid };
		// Returns the number of rows deleted; 0 if none match.
		return mContext.getContentResolver().delete(CONTENT_URI, where, args);
	}
	
    /**
     * 解包
     */
    private List<SnStatus> unpackData(Cursor cursor) {
		// Never returns null; a null cursor gives an empty list.
		List<SnStatus> queryList = new ArrayList<SnStatus>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SnStatus snStatus = new SnStatus();
				snStatus.setMacAddress(cursor.getString(cursor.getColumnIndex(MAC_ADDRESS)));
				snStatus.setUuid(cursor.getString(cursor.getColumnIndex(UUID)));
				snStatus.setSn(cursor.getString(cursor.getColumnIndex(SN)));
				snStatus.setModel(cursor.getString(cursor.getColumnIndex(MODEL)));
				snStatus.setProCode(cursor.getString(cursor.getColumnIndex(PRO_CODE)));
                snStatus.setCheckStatus(cursor.getInt(cursor.getColumnIndex(CHECK_STATUS)));
                // If the notice or use_date column is missing, getColumnIndex returns -1 and the
                // read fails.
                snStatus.setNotice(cursor.getInt(cursor.getColumnIndex(NOTICE)));
                snStatus.setSource(cursor.getInt(cursor.getColumnIndex(SOURCE)));
                snStatus.setUseDateMs(cursor.getLong(cursor.getColumnIndex(USE_DATE)));
				queryList.add(snStatus);
			}
			cursor.close();
		}
		return queryList;
	}

}
