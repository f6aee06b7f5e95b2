/*
 * Stores ware detail records in the "ware" table through the app's content provider, and finds
 * them by ware code rather than by row id. createValues flattens a WareDetailInfoBean into
 * columns, writing nested lists and objects as Gson JSON text and booleans as 1 or 0. unpackData
 * reverses that for every row of a cursor. insert looks the code up with query, then updates the
 * matching rows or inserts a new one. clearNonExist removes rows and local files for codes missing
 * from a fresh list, and queryAll with a group code filters by code substring and by device model.
 */
package com.bririrex.app.sdk.bz.ware;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityInfo;
import com.bririrex.app.sdk.bz.ware.bean.WareConfigFileBean;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareDevConfigBean;
import com.bririrex.app.sdk.bz.ware.bean.WareExtendBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WarePayTypeBean;
import com.bririrex.app.sdk.bz.ware.constant.PiStoreGroupCode;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WareDao extends DbDao<WareDetailInfoBean> {
    public static final String PATH = "ware";
    public static final String PATH_ITEM = "ware/*";

    /**
     * Every resolver call in this class targets this URI, which is BASE_CONTENT_URI with the ware
     * path appended.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app." + PATH;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app." + PATH;

    public final static String COLUMN_CODE = "code";
    public final static String COLUMN_NAME = "name";
    public final static String COLUMN_DES = "des";
    public final static String COLUMN_CREATE_TIME = "create_time";
    public final static String COLUMN_COVER_PATH = "cover_path";
    public final static String COLUMN_RES_FILES = "res_files";
    public final static String COLUMN_ORI_PRICE = "ori_price";
    public final static String COLUMN_PAY_TYPES = "pay_types";
    public final static String COLUMN_SALE_NUM = "sale_num";
    public final static String COLUMN_LABEL = "label";
    public final static String COLUMN_SORT_INDEX = "service_sort_index";
    public final static String COLUMN_EXTEND = "extend";
    public final static String COLUMN_LIMIT_MODEL = "limit_model";
    public final static String COLUMN_DFT = "res_dft";
    public final static String COLUMN_MODELS = "models";
    public final static String COLUMN_WARE_INFO = "ware_info";
    public final static String COLUMN_DEV_FILE = "devFile";
    public final static String COLUMN_CONFIG_FILES = "config_files";
    public final static String COLUMN_ACTIVITY_INFOS = "activity_infos";
    public final static String COLUMN_RES_AUTHOR = "res_author";

    /**
     * The _id column is what unpackData passes to setDbId, while code has no unique constraint, so
     * one row per code depends on insert checking for the code before it writes.
     */
    public static final String CREATE_SQL =
                    "CREATE TABLE " +
                    PATH +
                    " (" +
                    "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_CODE + " VARCHAR," +
                    COLUMN_NAME + " VARCHAR," +
                    COLUMN_DES + " VARCHAR," +
                    COLUMN_CREATE_TIME + " BIGINT," +
                    COLUMN_COVER_PATH + " VARCHAR," +
                    COLUMN_RES_FILES + " VARCHAR," +
                    COLUMN_ORI_PRICE + " DOUBLE," +
                    COLUMN_PAY_TYPES + " VARCHAR," +
                    COLUMN_SALE_NUM + " TINYINT," +
                    COLUMN_LABEL + " TINYINT," +
                    COLUMN_SORT_INDEX + " TINYINT," +
                    COLUMN_EXTEND + " VARCHAR," +
                    COLUMN_LIMIT_MODEL + " TINYINT," +
                    COLUMN_DFT + " TINYINT," +
                    COLUMN_MODELS + " VARCHAR," +
                    COLUMN_ACTIVITY_INFOS + " VARCHAR," +
                    COLUMN_DEV_FILE + " VARCHAR," +
                    COLUMN_WARE_INFO + " VARCHAR," +
                    COLUMN_RES_AUTHOR + " VARCHAR," +
                    COLUMN_CONFIG_FILES + " VARCHAR" + ")";

    private final Gson gson = GsonUtils.getGson();
    /**
     * Gson needs these captured generic types to rebuild typed element beans from stored JSON;
     * with the raw list class, elements of object lists would come back as maps instead of beans.
     */
    private final Type listType = new TypeToken<ArrayList<String>>() {
    }.getType();
    private final Type configListType = new TypeToken<ArrayList<WareConfigFileBean>>() {
    }.getType();
    private final Type devConfigListType = new TypeToken<ArrayList<WareDevConfigBean>>() {
    }.getType();
    private final Type warePayTypesType = new TypeToken<ArrayList<WarePayTypeBean>>() {
    }.getType();
    private final Type activityInfoType = new TypeToken<ArrayList<WareActivityInfo>>() {
    }.getType();

    public WareDao(Context c) {
        super(c);
    }

    /**
     * Builds one row from a bean for both insert and update, so a column added here must also be
     * read in unpackData and declared in CREATE_SQL. Lists and nested beans go through
     * gson.toJson, and a null one is written as the JSON text null, which unpackData reads back as
     * null.
     */
    private ContentValues createValues(WareDetailInfoBean wareInfo){
        ContentValues values = new ContentValues();
        values.put(COLUMN_CODE, wareInfo.getCode());
        values.put(COLUMN_NAME, wareInfo.getName());
        values.put(COLUMN_DES, wareInfo.getDes());
        values.put(COLUMN_CREATE_TIME, wareInfo.getCreateTime());
        values.put(COLUMN_COVER_PATH, wareInfo.getCoverPath());

        values.put(COLUMN_RES_FILES, gson.toJson(wareInfo.getResFiles()));

        values.put(COLUMN_ORI_PRICE, wareInfo.getOriPrice());
        values.put(COLUMN_PAY_TYPES, gson.toJson(wareInfo.getPayTypes()));
        values.put(COLUMN_SALE_NUM, wareInfo.getSaleNum());
        values.put(COLUMN_LABEL, wareInfo.getLabel());
        values.put(COLUMN_SORT_INDEX, wareInfo.getServiceSortIndex());
        values.put(COLUMN_EXTEND, gson.toJson(wareInfo.getExtend()));

        // Booleans are stored as 1 or 0, and unpackData treats only 1 as true.
        values.put(COLUMN_LIMIT_MODEL, wareInfo.isLimitDev() ? 1 : 0);
        values.put(COLUMN_DFT, wareInfo.isDft() ? 1 : 0);
        values.put(COLUMN_MODELS, gson.toJson(wareInfo.getDevConfig()));
        values.put(COLUMN_ACTIVITY_INFOS, gson.toJson(wareInfo.getActivityInfos()));

        values.put(COLUMN_CONFIG_FILES, gson.toJson(wareInfo.getConfigFiles()));

        values.put(COLUMN_DEV_FILE, wareInfo.getDevFile());

        values.put(COLUMN_WARE_INFO, gson.toJson(wareInfo.getWareInfo()));
        values.put(COLUMN_RES_AUTHOR, wareInfo.getResAuthor());
        return values;
    }

    /**
     * Reports the label column, as TINYINT with 0 as the third VColumn argument, for callers that
     * add columns to an existing table that lacks them.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> result = new ArrayList<>();
        result.add(new VColumn(COLUMN_LABEL, "TINYINT", 0));
        return result;
    }

    /**
     * Turns each cursor row into a new bean in cursor order and closes the cursor afterwards; a
     * null cursor yields an empty list. Columns are looked up with getColumnIndexOrThrow, so a
     * table missing any listed column throws IllegalArgumentException instead of returning partial
     * beans.
     */
    private List<WareDetailInfoBean> unpackData(Cursor cursor){
        List<WareDetailInfoBean> result = new ArrayList<>();

        if (null != cursor) {
            while (cursor.moveToNext()) {
                WareDetailInfoBean wareDetailInfoBean = new WareDetailInfoBean();

                wareDetailInfoBean.setDbId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                wareDetailInfoBean.setCode(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CODE)));
                wareDetailInfoBean.setName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)));
                wareDetailInfoBean.setDes(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DES)));
                wareDetailInfoBean.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_CREATE_TIME)));
                wareDetailInfoBean.setCoverPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_COVER_PATH)));

                // Each JSON column is parsed with its matching captured type.
                wareDetailInfoBean.setResFiles(gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RES_FILES)), listType));

                wareDetailInfoBean.setOriPrice(cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_ORI_PRICE)));
                wareDetailInfoBean.setPayTypes(gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PAY_TYPES)), warePayTypesType));
                wareDetailInfoBean.setServiceSortIndex(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SORT_INDEX)));
                wareDetailInfoBean.setSaleNum(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SALE_NUM)));
                wareDetailInfoBean.setLabel(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_LABEL)));
                wareDetailInfoBean.setExtend(gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EXTEND)), WareExtendBean.class));

                // Any stored value other than 1 gives false, including a NULL column, which getInt
                // reads as 0.
                wareDetailInfoBean.setLimitDev(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_LIMIT_MODEL)) == 1);
                wareDetailInfoBean.setDft(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DFT)) == 1);
                wareDetailInfoBean.setDevConfig(gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MODELS)), devConfigListType));
                wareDetailInfoBean.setActivityInfos(gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ACTIVITY_INFOS)), activityInfoType));

                wareDetailInfoBean.setConfigFiles(gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CONFIG_FILES)), configListType));

                wareDetailInfoBean.setDevFile(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DEV_FILE)));

                wareDetailInfoBean.setWareInfo(gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_WARE_INFO)), WareInfoBean.class));
                wareDetailInfoBean.setResAuthor(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RES_AUTHOR)));

                result.add(wareDetailInfoBean);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Deletes local wares whose codes are not among newList's codes and removes their local files
     * through clearLocalAllFile. A null or empty newList returns at once, so the table is left
     * untouched rather than emptied. Example: stored codes a, b, c and new codes b, d delete a and
     * c, and d is not inserted here.
     */
    public void clearNonExist(List<WareDetailInfoBean> newList) {
        if (null != newList && !newList.isEmpty()) {
            List<WareDetailInfoBean> oldList = queryAll();

            List<String> remoteCodes = CollectionUtils.map(newList, WareDetailInfoBean::getCode);

            if (null == remoteCodes || remoteCodes.isEmpty()) {
                return;
            }

            // remove local wares (and their files) that are no longer in the given list
            for (WareDetailInfoBean oldBean : oldList) {
                String oldCode = oldBean.getCode();
                // The row is deleted by code before its files are cleared, and every row sharing
                // that code goes with it.
                if (!remoteCodes.contains(oldCode)) {
                    delete(oldCode);
                    oldBean.clearLocalAllFile();
                }
            }
        }
    }

    /**
     * Deletes every row whose code equals the argument and returns the count the provider reports;
     * String.valueOf turns a null code into the text "null".
     */
    public int delete(String code) {
        return mContext.getContentResolver().delete(CONTENT_URI, COLUMN_CODE + "=?", new String[]{String.valueOf(code)});
    }

    /**
     * A null cursor from the resolver counts as empty, so true can also mean the query returned no
     * cursor.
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
     * Returns the first row with this code, or null when none matches; if several rows share the
     * code, the provider's row order decides which one comes back.
     */
    public @Nullable WareDetailInfoBean query(String code) {
        List<WareDetailInfoBean> list = unpackData(mContext.getContentResolver().query(CONTENT_URI, null, COLUMN_CODE + "=?",
                new String[]{String.valueOf(code)}, null));

        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<WareDetailInfoBean> queryAll() {
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, null, null, null));
    }

    @Override
    public void insert(WareDetailInfoBean wareInfo){
        WareDetailInfoBean exist = query(wareInfo.getCode());
        if(null != exist) {
            int result = update(wareInfo);
            VLog.d(TAG, "update result = " + result);

        } else {
            ContentValues values = createValues(wareInfo);
            mContext.getContentResolver().insert(CONTENT_URI, values);
        }
    }

    @Override
    public int update(WareDetailInfoBean wareInfo){
        ContentValues values = createValues(wareInfo);
        return mContext.getContentResolver().update(CONTENT_URI, values, COLUMN_CODE + "=?", new String[]{String.valueOf(wareInfo.getCode())});
    }

    public List<WareDetailInfoBean> queryAll(String groupCode) {
        // The empty model skips device filtering, so this returns every ware whose code contains
        // groupCode.
        return queryAll(groupCode, "");
    }
    /**
     * Selects wares whose code contains groupCode anywhere, via LIKE with % on both sides, sorted
     * by service_sort_index ascending; LIKE also treats % or _ inside groupCode as wildcards. A
     * null, empty or "dev_all" model returns that list as is, otherwise each ware's devConfig
     * models decide. Example: model X1 keeps a ware listing X1 and Y2 and drops one listing only
     * Y2.
     */
    public List<WareDetailInfoBean> queryAll(@PiStoreGroupCode String groupCode, String model) {
        String selection = COLUMN_CODE + " LIKE ?";
        String[] selectionArgs = new String[]{"%" + groupCode + "%"};
        String sortOrder = COLUMN_SORT_INDEX + " asc";

        List<WareDetailInfoBean> wares = unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection,
                selectionArgs, sortOrder));
        if (null == model || model.isEmpty() || model.equals("dev_all")) {
            return wares;
        }
        // wares without a device model list apply to every model
        return CollectionUtils.filter(wares, e -> {
            List<String> codes = CollectionUtils.map(e.getDevConfig(), WareDevConfigBean::getModel);
            if (null == codes || codes.isEmpty()) {
                return true;
            }

            return codes.contains(model);
        });
    }
}
