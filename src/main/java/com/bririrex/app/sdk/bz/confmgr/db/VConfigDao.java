/*
 * Maps the app's settings record between the VConfig model and a table named vconfig, reached
 * through a ContentResolver at CONTENT_URI. The table starts with the columns in CREATE_SQL and
 * gains the columns listed in getNewAddColumns later, so reads check some columns for presence
 * before use. queryAll turns each row into a VConfig, converting TINYINT flags to booleans,
 * filling defaults and deriving the split snapshot and urgency flags from the older combined ones.
 * insert and update write every field back. The snapshot flag is stored inverted, so the read and
 * both writes must change together.
 */
package com.bririrex.app.sdk.bz.confmgr.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalConfig.APP_MODE;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

public class VConfigDao extends DbDao<VConfig> {
    public static final String PATH             = "vconfig";
    /**
     * Built once at class load from the contract's base URI plus PATH, and queryAll, insert and
     * update all send their requests to this URI.
     */
    public static final Uri    CONTENT_URI      = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
    /**
     * MIME strings follow Android's dir/item convention for a set of rows and a single row;
     * nothing in this class reads them.
     */
    public static final String CONTENT_TYPE     = "vnd.android.cursor.dir/vnd.vy.app.vconfig";
    public static final String CONTENT_ITEM_TYPE= "vnd.android.cursor.item/vnd.vy.app.vconfig";
    public static final String PATH_ITEM        = PATH + "/*";        // 用于查询单个实体的路径
    
    public static final String LANGUAGE         = "language_tag";         //语言
    public static final String COUNTRY          = "country_tag";          //国家
    public static final String IS_AUTO_DOWN     = "is_auto_down";         //是否WIFI下自动下载
    public static final String IS_AUTO_DOWN_IMAGE = "is_auto_down_image";         //是否WIFI下自动下载-图片
    public static final String IS_AUTO_DOWN_VIDEO = "is_auto_down_video";         //是否WIFI下自动下载--视频
    public static final String IS_AUTO_DOWN_SNAP_SHOT      = "is_auto_down_snap_shot";     //是否WIFI下自动下载快照
    public static final String IS_AUTO_DOWN_SNAP_PHOTO     = "is_auto_down_snap_photo";    //是否WIFI下自动下载快照图片
    public static final String IS_AUTO_DOWN_SNAP_VIDEO     = "is_auto_down_snap_video";    //是否WIFI下自动下载快照视频
    /**
     * Split photo and video flags for urgency downloads; like the two split snapshot columns, they
     * exist only through getNewAddColumns and start at -1.
     */
    public static final String IS_AUTO_DOWN_URGE_PHOTO     = "is_auto_down_urge_photo";
    public static final String IS_AUTO_DOWN_URGE_VIDEO     = "is_auto_down_urge_video";
    public static final String IS_AUTO_DOWN_URGENCY = "is_auto_down_urgency";  //是否WIFI下自动下载紧急视频
    /**
     * Stored as 1 or 0 and read back as booleans; they are added after creation with defaults of 1
     * for AUTO_WIFI_CTRL and ALLOW_COLLECT_DATA, and 0 for ALLOW_COLLECT_DRIVE_DATA.
     */
    public static final String ALLOW_COLLECT_DATA     = "allowCollectData";
    public static final String ALLOW_COLLECT_DRIVE_DATA     = "allowCollectDriveData";
    public static final String AUTO_WIFI_CTRL     = "autoWifiCtrl";
    /**
     * Not in CREATE_SQL either; it is added through getNewAddColumns with a null default.
     */
    public static final String IS_BG_DOWN       = "is_bg_down";            //是否后台自动下载
    public static final String IS_DOWN_1080P    = "isDownFull1080p";      //wifi下是否支持下载1080p
    public static final String IS_SUPPORT_NATIVE_PLAY      = "isSupportNativePlay";  //是否支持原生播放器播放
    public static final String IS_SUPPORT_THUMB = "isSupportThumb";       //是否省流量下载缩略图
    public static final String IS_SHOW_PALYER_DIAL      = "is_show_palyer_dial";  //是否显示视频播放等待画面
    public static final String APP_STORAGE_SIZE = "appStorageSize";       //app占用存储空间大小

    public static final String APP_STORAGE_PATH = "appStoragePath";       //app存储路径
    /**
     * APP_USE_TIMES and CRASH_NUM are written straight from the entity's ints. CLIP_THRESHOLD is a
     * DOUBLE column added later with a default of 22.
     */
    public static final String APP_USE_TIMES     = "appUseTimes";
    public static final String CRASH_NUM        = "crashNum";
    public static final String CLIP_THRESHOLD        = "clipThreshold";
    
    /**
     * PATH doubles as the table name. Only these base columns exist at creation. That is why
     * queryAll checks getColumnIndex before reading CLIP_THRESHOLD and the four split flags.
     */
    public static final String CREATE_SQL       = "CREATE TABLE " + PATH
                                                + " ("
                                                + BaseColumns._ID                       + " INTEGER PRIMARY KEY AUTOINCREMENT,"
    
                                                + LANGUAGE                              + " VARCHAR,"
                                                + COUNTRY                               + " VARCHAR,"
                                                + IS_AUTO_DOWN                          + " TINYINT,"
                                                + IS_DOWN_1080P                         + " TINYINT,"
                                                + IS_SUPPORT_NATIVE_PLAY                + " TINYINT,"
                                                + IS_SUPPORT_THUMB                      + " TINYINT,"
                                                + IS_SHOW_PALYER_DIAL                   + " TINYINT,"
                                                + APP_STORAGE_SIZE                      + " BIGINT,"
                                                + APP_STORAGE_PATH                      + " VARCHAR,"
                                                + APP_USE_TIMES                         + " TINYINT,"
                                                + CRASH_NUM                             + " TINYINT"
                                                + ")";

    
    
    /**
     * Only hands the context to DbDao; every query and write here reaches the resolver through the
     * inherited mContext.
     */
    public VConfigDao(Context context) {
        super(context);
    }
    
    /**
     * These columns are not in CREATE_SQL and are added to existing tables after creation, with
     * the given default. The -1 default on the four split snapshot/urgency columns marks "not set
     * yet" so queryAll can fall back to the older combined flag.
     */
    public static List<VColumn> getNewAddColumns(){
        List<VColumn> result = new ArrayList<>();
        result.add(new VColumn(IS_BG_DOWN, "TINYINT", null));
        result.add(new VColumn(IS_AUTO_DOWN_IMAGE, "TINYINT", 1));
        result.add(new VColumn(IS_AUTO_DOWN_VIDEO, "TINYINT", 1));
        // Because this column is read inverted, a row holding only this default 1 reads back as
        // isAutoDownSnapshotOnWifi false. Any split snapshot columns still at -1 then inherit
        // false as well.
        result.add(new VColumn(IS_AUTO_DOWN_SNAP_SHOT, "TINYINT", 1));
        result.add(new VColumn(IS_AUTO_DOWN_URGENCY, "TINYINT", 1));
        result.add(new VColumn(IS_SHOW_PALYER_DIAL, "TINYINT", 1));
        result.add(new VColumn(AUTO_WIFI_CTRL, "TINYINT", 1));
        result.add(new VColumn(ALLOW_COLLECT_DATA, "TINYINT", 1));
        result.add(new VColumn(ALLOW_COLLECT_DRIVE_DATA, "TINYINT", 0));
        // Existing rows get 22, but queryAll maps a stored 0 or a missing column to 25.0. So a row
        // keeps 22 until it is rewritten.
        result.add(new VColumn(CLIP_THRESHOLD, "DOUBLE", 22d));
        result.add(new VColumn(IS_AUTO_DOWN_SNAP_VIDEO, "TINYINT", -1));
        result.add(new VColumn(IS_AUTO_DOWN_SNAP_PHOTO, "TINYINT", -1));
        result.add(new VColumn(IS_AUTO_DOWN_URGE_VIDEO, "TINYINT", -1));
        result.add(new VColumn(IS_AUTO_DOWN_URGE_PHOTO, "TINYINT", -1));
        return result;
    }

    @Override
    public List<VConfig> queryAll() {
        // Holds one VConfig per returned row. It stays empty when the resolver returns a null
        // cursor or no rows.
        List<VConfig> list = new ArrayList<VConfig>();
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = null; // 返回一个Cursor 游标
        // A null projection asks for every column. That is what lets getColumnIndex report -1 for
        // columns the table does not have yet.
        cursor = cr.query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VConfig vconfig = new VConfig();
                vconfig.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                vconfig.language = cursor.getString(cursor.getColumnIndex(LANGUAGE));
                vconfig.country = cursor.getString(cursor.getColumnIndex(COUNTRY));
                vconfig.isAutoDownFileOnWifi = cursor.getInt(cursor.getColumnIndex(IS_AUTO_DOWN)) == 1;
                // Both flags are fixed to true here, whatever IS_AUTO_DOWN_IMAGE and
                // IS_AUTO_DOWN_VIDEO hold, even though insert and update still write those
                // columns.
                vconfig.isAutoDownImageOnWifi = true;
                vconfig.isAutoDownVideoOnWifi = true;
                // The snapshot flag is stored inverted: the column holds 0 when snapshot
                // auto-download is on, matching the "? 0 : 1" in insert and update.
                vconfig.isAutoDownSnapshotOnWifi = cursor.getInt(cursor.getColumnIndex(IS_AUTO_DOWN_SNAP_SHOT)) == 0;
                vconfig.isAutoDownUrgencyOnWifi = cursor.getInt(cursor.getColumnIndex(IS_AUTO_DOWN_URGENCY)) == 1;
                vconfig.isAutoDownFileOnBgRun = cursor.getInt(cursor.getColumnIndex(IS_BG_DOWN)) == 1;
                vconfig.isDownFull1080p = cursor.getInt(cursor.getColumnIndex(IS_DOWN_1080P)) == 1;
                // Kept as the raw int rather than a boolean, matching insert and update, which
                // store the field unchanged.
                vconfig.isSupportNativePlay = cursor.getInt(cursor.getColumnIndex(IS_SUPPORT_NATIVE_PLAY));
                vconfig.isSupportThumb = cursor.getInt(cursor.getColumnIndex(IS_SUPPORT_THUMB)) == 1;
                vconfig.isShwoPlayerDial = cursor.getInt(cursor.getColumnIndex(IS_SHOW_PALYER_DIAL)) == 1;
                vconfig.appStorageSize = cursor.getLong(cursor.getColumnIndex(APP_STORAGE_SIZE));
                vconfig.appStoragePath = cursor.getString(cursor.getColumnIndex(APP_STORAGE_PATH));
                vconfig.appUseTimes = cursor.getInt(cursor.getColumnIndex(APP_USE_TIMES));
                vconfig.crashNum = cursor.getInt(cursor.getColumnIndex(CRASH_NUM));
                vconfig.autoWifiCtrl = cursor.getInt(cursor.getColumnIndex(AUTO_WIFI_CTRL)) == 1;
                vconfig.allowCollectBainianData = cursor.getInt(cursor.getColumnIndex(ALLOW_COLLECT_DATA)) == 1;
                vconfig.allowCollectDriveData = cursor.getInt(cursor.getColumnIndex(ALLOW_COLLECT_DRIVE_DATA)) == 1;
                // A stored 18.5 stays 18.5, while a stored 0 or a table without the column both
                // give 25.0.
                int index = cursor.getColumnIndex(CLIP_THRESHOLD);
                if(index != -1){
                    vconfig.clipThreshold = cursor.getDouble(index);
                    if(vconfig.clipThreshold == 0) {
                        vconfig.clipThreshold = 25.0;
                    }
                }else{
                    vconfig.clipThreshold = 25.0;
                }

                // -1 表示未单独设置，沿用旧的总开关
                index = cursor.getColumnIndex(IS_AUTO_DOWN_SNAP_VIDEO);
                // These four blocks must stay after the combined flags are read, since the
                // fallback copies isAutoDownSnapshotOnWifi or isAutoDownUrgencyOnWifi. For
                // example, a snapshot column of 0 with snapshot-video at -1 gives true, and
                // snapshot-video at 0 gives false. When a column is missing, the field keeps
                // whatever VConfig was constructed with.
                if(index != -1) {
                    int isDownLoad = cursor.getInt(index);
                    if(isDownLoad == -1) {
                        vconfig.isAutoDownSnapshotVideoOnWifi = vconfig.isAutoDownSnapshotOnWifi;
                    }else {
                        vconfig.isAutoDownSnapshotVideoOnWifi = isDownLoad == 1;
                    }
                }
                index = cursor.getColumnIndex(IS_AUTO_DOWN_SNAP_PHOTO);
                if(index != -1) {
                    int isDownLoad = cursor.getInt(index);
                    if(isDownLoad == -1) {
                        vconfig.isAutoDownSnapshotPhotoOnWifi = vconfig.isAutoDownSnapshotOnWifi;
                    }else {
                        vconfig.isAutoDownSnapshotPhotoOnWifi = isDownLoad == 1;
                    }
                }

                // The urgency pair works the same way but falls back to isAutoDownUrgencyOnWifi,
                // which is read normally, with 1 meaning on.
                index = cursor.getColumnIndex(IS_AUTO_DOWN_URGE_VIDEO);
                if(index != -1) {
                    int isDownLoad = cursor.getInt(index);
                    if(isDownLoad == -1) {
                        vconfig.isAutoDownUrgencyVideoOnWifi = vconfig.isAutoDownUrgencyOnWifi;
                    }else {
                        vconfig.isAutoDownUrgencyVideoOnWifi = isDownLoad == 1;
                    }
                }
                index = cursor.getColumnIndex(IS_AUTO_DOWN_URGE_PHOTO);
                if(index != -1) {
                    int isDownLoad = cursor.getInt(index);
                    if(isDownLoad == -1) {
                        vconfig.isAutoDownUrgencyPhotoOnWifi = vconfig.isAutoDownUrgencyOnWifi;
                    }else {
                        vconfig.isAutoDownUrgencyPhotoOnWifi = isDownLoad == 1;
                    }
                }

                // Runs after the stored IS_AUTO_DOWN is read, so it overrides that value for these
                // two app modes. Only the returned object changes, but passing it to update
                // afterwards writes 0 into the row.
                if(GlobalConfig.appMode == APP_MODE.Custom_DOD || GlobalConfig.appMode == APP_MODE.Custom_NE) {
                    vconfig.isAutoDownFileOnWifi = false;
                }
                list.add(vconfig);
            }
            // Closed only after the loop has copied every row; the returned VConfig objects hold
            // plain values and do not refer to the cursor.
            cursor.close();
        }
        return list;
    }

    @Override
    public void insert(VConfig entity) {
        // Writes every column, including those added through getNewAddColumns, so it relies on the
        // table already having them.
        ContentValues values = new ContentValues();
        values.put(LANGUAGE, entity.language);
        values.put(COUNTRY, entity.country);
        values.put(IS_AUTO_DOWN, entity.isAutoDownFileOnWifi ? 1 : 0);
        values.put(IS_AUTO_DOWN_IMAGE, entity.isAutoDownImageOnWifi ? 1 : 0);
        values.put(IS_AUTO_DOWN_VIDEO, entity.isAutoDownVideoOnWifi ? 1 : 0);
        // Same inverted encoding as update: auto-download on is stored as 0.
        values.put(IS_AUTO_DOWN_SNAP_SHOT, entity.isAutoDownSnapshotOnWifi ? 0 : 1);
        values.put(IS_AUTO_DOWN_URGENCY, entity.isAutoDownUrgencyOnWifi ? 1 : 0);
        values.put(IS_BG_DOWN, entity.isAutoDownFileOnBgRun ? 1 : 0);
        values.put(IS_DOWN_1080P, entity.isDownFull1080p ? 1 : 0);
        values.put(IS_SUPPORT_NATIVE_PLAY, entity.isSupportNativePlay);
        values.put(IS_SUPPORT_THUMB, entity.isSupportThumb ? 1 : 0);
        values.put(IS_SHOW_PALYER_DIAL, entity.isShwoPlayerDial ? 1 : 0);
        values.put(APP_STORAGE_SIZE, entity.appStorageSize);
        values.put(APP_STORAGE_PATH, entity.appStoragePath);
        values.put(APP_USE_TIMES, entity.appUseTimes);
        values.put(CRASH_NUM, entity.crashNum);
        values.put(AUTO_WIFI_CTRL, entity.autoWifiCtrl ? 1 : 0);
        values.put(ALLOW_COLLECT_DATA, entity.allowCollectBainianData ? 1 : 0);
        values.put(ALLOW_COLLECT_DRIVE_DATA, entity.allowCollectDriveData ? 1 : 0);
        values.put(CLIP_THRESHOLD, entity.clipThreshold);
        // Writes 0 or 1, never -1. Once a row has been inserted or updated, queryAll no longer
        // falls back to the combined flags for these four fields.
        values.put(IS_AUTO_DOWN_SNAP_VIDEO, entity.isAutoDownSnapshotVideoOnWifi ? 1 : 0);
        values.put(IS_AUTO_DOWN_SNAP_PHOTO, entity.isAutoDownSnapshotPhotoOnWifi ? 1 : 0);
        values.put(IS_AUTO_DOWN_URGE_VIDEO, entity.isAutoDownUrgencyVideoOnWifi ? 1 : 0);
        values.put(IS_AUTO_DOWN_URGE_PHOTO, entity.isAutoDownUrgencyPhotoOnWifi ? 1 : 0);
        ContentResolver cr = mContext.getContentResolver();
        // The Uri returned for the new row is discarded, so the AUTOINCREMENT id is known only by
        // querying again.
        cr.insert(CONTENT_URI, values);
    }
    
    @Override
    public int update(VConfig entity) {
        // Overwrites every column of the matched row from the entity, so any field the caller left
        // unset is written as whatever it currently holds.
        ContentValues values = new ContentValues();
        values.put(LANGUAGE, entity.language);
        values.put(COUNTRY, entity.country);
        values.put(IS_AUTO_DOWN, entity.isAutoDownFileOnWifi ? 1 : 0);
        values.put(IS_AUTO_DOWN_IMAGE, entity.isAutoDownImageOnWifi ? 1 : 0);
        values.put(IS_AUTO_DOWN_VIDEO, entity.isAutoDownVideoOnWifi ? 1 : 0);
        // Inverted; keep it in step with queryAll, which reads this column back as "== 0".
        values.put(IS_AUTO_DOWN_SNAP_SHOT, entity.isAutoDownSnapshotOnWifi ? 0 : 1);
        values.put(IS_AUTO_DOWN_URGENCY, entity.isAutoDownUrgencyOnWifi ? 1 : 0);
        values.put(IS_BG_DOWN, entity.isAutoDownFileOnBgRun ? 1 : 0);
        values.put(IS_DOWN_1080P, entity.isDownFull1080p ? 1 : 0);
        values.put(IS_SUPPORT_NATIVE_PLAY, entity.isSupportNativePlay);
        values.put(IS_SUPPORT_THUMB, entity.isSupportThumb ? 1 : 0);
        values.put(IS_SHOW_PALYER_DIAL, entity.isShwoPlayerDial ? 1 : 0);
        values.put(APP_STORAGE_SIZE, entity.appStorageSize);
        values.put(APP_STORAGE_PATH, entity.appStoragePath);
        values.put(APP_USE_TIMES, entity.appUseTimes);
        values.put(CRASH_NUM, entity.crashNum);
        values.put(AUTO_WIFI_CTRL, entity.autoWifiCtrl ? 1 : 0);
        values.put(ALLOW_COLLECT_DATA, entity.allowCollectBainianData ? 1 : 0);
        values.put(ALLOW_COLLECT_DRIVE_DATA, entity.allowCollectDriveData ? 1 : 0);
        values.put(CLIP_THRESHOLD, entity.clipThreshold);
        values.put(IS_AUTO_DOWN_SNAP_VIDEO, entity.isAutoDownSnapshotVideoOnWifi ? 1 : 0);
        values.put(IS_AUTO_DOWN_SNAP_PHOTO, entity.isAutoDownSnapshotPhotoOnWifi ? 1 : 0);
        values.put(IS_AUTO_DOWN_URGE_VIDEO, entity.isAutoDownUrgencyVideoOnWifi ? 1 : 0);
        values.put(IS_AUTO_DOWN_URGE_PHOTO, entity.isAutoDownUrgencyPhotoOnWifi ? 1 : 0);
        ContentResolver cr = mContext.getContentResolver();
        // Matches on _ID, with entity.id passed as a string argument. It returns the resolver's
        // count of changed rows, which is 0 when no row has that id, for example for an entity
        // that was never read back after insert.
        return cr.update(CONTENT_URI, values, BaseColumns._ID + "=?", new String[] { "" + entity.id });
    }
}
