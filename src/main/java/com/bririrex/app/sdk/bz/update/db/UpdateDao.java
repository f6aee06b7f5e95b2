/*
 * Maps rows of one table of update records to UpdateInfo objects and back, doing every read, write
 * and delete through the ContentResolver at CONTENT_URI rather than through a database handle. The
 * class also holds the schema pieces: the column names, CREATE_SQL, a unique index on model plus
 * source version, and a list of extra columns for tables made by CREATE_SQL alone. The three query
 * methods that build UpdateInfo objects copy every column by name, so the table must carry both
 * the CREATE_SQL columns and those from getNewAddColumns before they run. Each record holds two
 * parallel download sets, a full one and a part one, each with its own URL, path, size, block
 * data, md5 and downloaded flag.
 */
package com.bririrex.app.sdk.bz.update.db;

import static android.provider.BaseColumns._ID;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Its only state is the context inherited from DbDao, read as mContext by every method. Instances
 * hold no cache, so each call goes to the content provider afresh.
 */
public class UpdateDao extends DbDao<UpdateInfo> {
    /**
     * The contract's base URI plus the single segment PATH, so the collection URI ends in
     * /vupdateinfo. Every method here addresses this URI and narrows rows with a selection instead
     * of appending an id. PATH is read here before its own declaration; this works because a
     * static final String set from a literal is a compile-time constant and is inlined.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(UpdateDao.PATH).build();
    /**
     * MIME types for many rows and for one row, built on the ContentResolver dir and item base
     * types with the same vendor suffix.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vy.app.vupdateinfo";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.vy.app.vupdateinfo";

    public static final String PATH = "vupdateinfo";
    /**
     * Item form of the path: PATH followed by one more segment of any text in place of the *.
     */
    public static final String PATH_ITEM = "vupdateinfo/*";

    /**
     * Column names used in CREATE_SQL, the index, getNewAddColumns and every ContentValues and
     * cursor lookup below. The strings are the stored names, so changing one points the code at a
     * different column of existing tables.
     */
    public static final String UP_MODEL = "up_model";
    public static final String UP_VERSION = "up_version";
    public static final String UP_SRC_VERSION = "up_src_version";
    /**
     * UP_DES has no suffix; each UP_DES_* column that follows maps one-to-one to the matching des*
     * field of UpdateInfo in every reader and writer.
     */
    public static final String UP_DES = "up_des";
    public static final String UP_DES_EN = "up_des_en";
    public static final String UP_DES_FR = "up_des_fr";
    public static final String UP_DES_CN = "up_des_cn";
    public static final String UP_DES_CNT = "up_des_cnt";
    public static final String UP_DES_IT = "up_des_it";
    public static final String UP_DES_PT = "up_des_pt";
    public static final String UP_DES_ES = "up_des_es";
    public static final String UP_DES_RU = "up_des_ru";
    public static final String UP_DES_DE = "up_des_de";
    public static final String UP_DES_KR = "up_des_kr";
    public static final String UP_DES_PL = "up_des_pl";
    public static final String UP_DES_TH = "up_des_th";
    public static final String UP_DES_IL = "up_des_il";
    public static final String UP_DES_VN = "up_des_vn";
    public static final String UP_DES_AE = "up_des_ae";
    public static final String UP_DES_JP = "up_des_jp";
    public static final String UP_DES_TR = "up_des_tr";
    public static final String UP_DES_RO = "up_des_ro";
    public static final String UP_DEVICE_NAME = "up_devicename";
    public static final String UP_REMARK = "up_remark";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String LOCAL_PATH = "local_path";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_SIZE = "file_size";
    /**
     * BLOCK_ID and BLOCK_DOWN_SIZE are stored as text (VARCHAR in CREATE_SQL) and read with
     * getString, not as numbers.
     */
    public static final String BLOCK_ID = "block_id";
    public static final String BLOCK_DOWN_SIZE = "block_down_size";
    public static final String SECURITY = "security";
    public static final String MD5_CODE = "md5_code";
    /**
     * IS_DOWNLOAD and PART_IS_DOWNLOAD store a boolean as 1 or 0: writers put 1 for true, and
     * readers treat only 1 as true.
     */
    public static final String IS_DOWNLOAD = "is_download";
    /**
     * The PART_* columns mirror the full-download columns above for a second file set. None of
     * them is in CREATE_SQL; they come only from getNewAddColumns.
     */
    public static final String PART_UP_VERSION = "part_up_version";
    public static final String PART_DOWNLOAD_URL = "part_down_url";
    public static final String PART_LOCAL_PATH = "part_local_path";
    public static final String PART_FILE_NAME = "part_file_name";
    public static final String PART_FILE_SIZE = "part_file_size";
    public static final String PART_BLOCK_ID = "part_block_id";
    public static final String PART_BLOCK_DOWN_SIZE = "part_block_down_size";
    public static final String PART_MD5_CODE = "part_md5_code";
    public static final String PART_IS_DOWNLOAD = "part_is_download";
    public static final String BIG_UPDATE_TIME = "big_update_time";
    public static final String SMALL_UPDATE_TIME = "small_udpate_time";
    /**
     * DEV_TYPE is read into UpdateInfo.updateType and is the key of queryByUpdateType and
     * deleteByUpdateType.
     */
    public static final String DEV_TYPE = "dev_type";
    public static final String UPDATE_SUGGEST = "update_suggest";
    public static final String UPDATE_EXTEND = "update_extend";

    /**
     * Creation statement for a fresh table. It lacks UP_DEVICE_NAME, the PART_* columns, the two
     * update times, UPDATE_SUGGEST and UPDATE_EXTEND, which only getNewAddColumns supplies. _id is
     * AUTOINCREMENT, so ids grow and are not reused; the _ID desc ordering in the queries relies
     * on this to put the latest insert first.
     */
    public static final String CREATE_SQL = "CREATE TABLE vupdate "
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + UP_MODEL + " VARCHAR,"
            + UP_VERSION + " VARCHAR,"
            + UP_SRC_VERSION + " VARCHAR,"
            + UP_DES + " VARCHAR,"
            + UP_DES_EN + " VARCHAR,"
            + UP_DES_FR + " VARCHAR,"
            + UP_DES_CN + " VARCHAR,"
            + UP_DES_CNT + " VARCHAR,"
            + UP_DES_IT + " VARCHAR,"
            + UP_DES_PT + " VARCHAR,"
            + UP_DES_ES + " VARCHAR,"
            + UP_DES_RU + " VARCHAR,"
            + UP_DES_DE + " VARCHAR,"
            + UP_DES_KR + " VARCHAR,"
            + UP_DES_PL + " VARCHAR,"
            + UP_DES_TH + " VARCHAR,"
            + UP_DES_IL + " VARCHAR,"
            + UP_DES_VN + " VARCHAR,"
            + UP_DES_AE + " VARCHAR,"
            + UP_DES_JP + " VARCHAR,"
            + UP_DES_TR + " VARCHAR,"
            + UP_DES_RO + " VARCHAR,"
            + UP_REMARK + " VARCHAR,"
            + DOWNLOAD_URL + " VARCHAR,"
            + LOCAL_PATH + " VARCHAR,"
            + FILE_NAME + " VARCHAR,"
            + FILE_SIZE + " BIGINT,"
            + BLOCK_ID + " VARCHAR,"
            + BLOCK_DOWN_SIZE + " VARCHAR,"
            + SECURITY + " TINYINT,"
            + MD5_CODE + " VARCHAR,"
            + IS_DOWNLOAD + " TINYINT,"
            + DEV_TYPE + " TINYINT"
            +")";
    /**
     * Unique index over (model, source version): a model may have one row per source version, so
     * (M, 1.0) and (M, 1.1) can exist together, but a second (M, 1.0) breaks the constraint. IF
     * NOT EXISTS lets the statement run again without error. In SQLite, rows whose source version
     * is NULL do not collide with each other under this index.
     */
    public static final String CREATE_MODEL_SRC_VERSION_INDEX_SQL = "CREATE UNIQUE INDEX IF NOT EXISTS index_vupdate_model_src_version ON vupdate ("+ UP_MODEL +"," + UP_SRC_VERSION +")";

    /**
     * Hands the context to DbDao; this class reads it back as mContext for every ContentResolver
     * call.
     */
    public UpdateDao(Context context) {
        super(context);
    }

    /**
     * Returns a new list on each call, naming each column with its SQL type and a third value that
     * is "" for some entries and null for others. It covers every column that CREATE_SQL lacks. It
     * also repeats several that CREATE_SQL already has, such as UP_SRC_VERSION, the UP_DES_*
     * columns, UP_REMARK and SECURITY, so the list holds both kinds. Entries appear in the order
     * added here.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> newColumns = new ArrayList<>();
        newColumns.add(new VColumn(UP_SRC_VERSION, "VARCHAR", ""));
        newColumns.add(new VColumn(PART_UP_VERSION, "VARCHAR", ""));
        newColumns.add(new VColumn(PART_DOWNLOAD_URL, "VARCHAR", null));
        newColumns.add(new VColumn(PART_LOCAL_PATH, "VARCHAR", ""));
        newColumns.add(new VColumn(PART_FILE_NAME, "VARCHAR", null));
        newColumns.add(new VColumn(PART_FILE_SIZE, "BIGINT", null));
        newColumns.add(new VColumn(PART_BLOCK_ID, "VARCHAR", ""));
        newColumns.add(new VColumn(PART_BLOCK_DOWN_SIZE, "VARCHAR", ""));
        newColumns.add(new VColumn(PART_MD5_CODE, "VARCHAR", ""));
        newColumns.add(new VColumn(PART_IS_DOWNLOAD, "TINYINT", null));
        newColumns.add(new VColumn(BIG_UPDATE_TIME, "BIGINT", null));
        newColumns.add(new VColumn(SMALL_UPDATE_TIME, "BIGINT", null));
        newColumns.add(new VColumn(UP_DES_EN, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_FR, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_CN, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_CNT, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_IT, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_PT, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_ES, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_RU, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_DE, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_KR, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_PL, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_TH, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_IL, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_VN, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_AE, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_JP, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_TR, "VARCHAR", null));
        newColumns.add(new VColumn(UP_DES_RO, "VARCHAR", null));
        // UP_DEVICE_NAME appears only here, not in CREATE_SQL, yet every reader and writer below
        // uses it.
        newColumns.add(new VColumn(UP_DEVICE_NAME, "VARCHAR", null));
        newColumns.add(new VColumn(UP_REMARK, "VARCHAR", ""));
        newColumns.add(new VColumn(UPDATE_SUGGEST, "BIGINT", null));
        newColumns.add(new VColumn(UPDATE_EXTEND, "VARCHAR", null));
        newColumns.add(new VColumn(SECURITY, "TINYINT", null));
        return newColumns;
    }

    /**
     * Returns every row, unfiltered and with no sort order, so the order is whatever the provider
     * gives. An empty table and a null cursor both give an empty list, never null.
     */
    @Override
    public List<UpdateInfo> queryAll() {
        List<UpdateInfo> list = new ArrayList<UpdateInfo>();
        // A null projection asks for all columns, which the by-name lookups below need.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        UpdateInfo info;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                info = new UpdateInfo();
                // This column-to-field mapping is repeated in queryOne and queryByUpdateType, and
                // the write side in insert, update and updateByModel. A new column has to be added
                // to all six for it to round-trip.
                info.id = cursor.getInt(cursor.getColumnIndex(_ID));
                info.model = cursor.getString(cursor.getColumnIndex(UP_MODEL));
                info.deviceName = cursor.getString(cursor.getColumnIndex(UP_DEVICE_NAME));
                info.version = cursor.getString(cursor.getColumnIndex(UP_VERSION));
                info.srcVersion = cursor.getString(cursor.getColumnIndex(UP_SRC_VERSION));
                info.des = cursor.getString(cursor.getColumnIndex(UP_DES));
                info.desEn = cursor.getString(cursor.getColumnIndex(UP_DES_EN));
                info.desFr = cursor.getString(cursor.getColumnIndex(UP_DES_FR));
                info.desCn = cursor.getString(cursor.getColumnIndex(UP_DES_CN));
                info.desCnt = cursor.getString(cursor.getColumnIndex(UP_DES_CNT));
                info.desIt = cursor.getString(cursor.getColumnIndex(UP_DES_IT));
                info.desPt = cursor.getString(cursor.getColumnIndex(UP_DES_PT));
                info.desEs = cursor.getString(cursor.getColumnIndex(UP_DES_ES));
                info.desRu = cursor.getString(cursor.getColumnIndex(UP_DES_RU));
                info.desDe = cursor.getString(cursor.getColumnIndex(UP_DES_DE));
                info.desKr = cursor.getString(cursor.getColumnIndex(UP_DES_KR));
                info.desPl = cursor.getString(cursor.getColumnIndex(UP_DES_PL));
                info.desTh = cursor.getString(cursor.getColumnIndex(UP_DES_TH));
                info.desIl = cursor.getString(cursor.getColumnIndex(UP_DES_IL));
                info.desVn = cursor.getString(cursor.getColumnIndex(UP_DES_VN));
                info.desAe = cursor.getString(cursor.getColumnIndex(UP_DES_AE));
                info.desJp = cursor.getString(cursor.getColumnIndex(UP_DES_JP));
                info.desTr = cursor.getString(cursor.getColumnIndex(UP_DES_TR));
                info.desRo = cursor.getString(cursor.getColumnIndex(UP_DES_RO));
                info.remark = cursor.getString(cursor.getColumnIndex(UP_REMARK));
                info.downloadUrl = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
                info.localFilePath = cursor.getString(cursor.getColumnIndex(LOCAL_PATH));
                info.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME));
                // getLong suits FILE_SIZE and PART_FILE_SIZE, declared BIGINT; an int would cut
                // sizes above 2147483647 bytes.
                info.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE));
                info.blockId = cursor.getString(cursor.getColumnIndex(BLOCK_ID));
                info.blockDownSize = cursor.getString(cursor.getColumnIndex(BLOCK_DOWN_SIZE));
                info.security = cursor.getInt(cursor.getColumnIndex(SECURITY));
                info.md5Code = cursor.getString(cursor.getColumnIndex(MD5_CODE));
                // Only a stored 1 becomes true; 0 or any other number reads as false. This matches
                // insert and update, which write 1 or 0.
                int isDown =cursor.getInt(cursor.getColumnIndex(IS_DOWNLOAD));
                info.isDownload =  isDown == 1;
                info.partVersion = cursor.getString(cursor.getColumnIndex(PART_UP_VERSION));
                info.downPartLoadUrl = cursor.getString(cursor.getColumnIndex(PART_DOWNLOAD_URL));
                info.localPartFilePath = cursor.getString(cursor.getColumnIndex(PART_LOCAL_PATH));
                info.filePartName = cursor.getString(cursor.getColumnIndex(PART_FILE_NAME));
                info.partFileSize = cursor.getLong(cursor.getColumnIndex(PART_FILE_SIZE));
                info.blockPartId = cursor.getString(cursor.getColumnIndex(PART_BLOCK_ID));
                info.blockPartDownSize = cursor.getString(cursor.getColumnIndex(PART_BLOCK_DOWN_SIZE));
                info.md5PartCode = cursor.getString(cursor.getColumnIndex(PART_MD5_CODE));
                int partDown = cursor.getInt(cursor.getColumnIndex(PART_IS_DOWNLOAD));
                info.isPartDownload = partDown == 1;
                // The two times are BIGINT columns read as long; insert and the update methods
                // write them back from the same fields.
                info.bigUpdateTime = cursor.getLong(cursor.getColumnIndex(BIG_UPDATE_TIME));
                info.smallUpdateTime = cursor.getLong(cursor.getColumnIndex(SMALL_UPDATE_TIME));
                // DEV_TYPE goes into updateType, the value queryByUpdateType filters on.
                info.updateType = cursor.getInt(cursor.getColumnIndex(DEV_TYPE));
                info.suggest = cursor.getInt(cursor.getColumnIndex(UPDATE_SUGGEST));
                info.extend = cursor.getString(cursor.getColumnIndex(UPDATE_EXTEND));
                list.add(info);
            }
            // Closed only when non-null, and only after all rows have been copied into UpdateInfo
            // objects, which do not use the cursor afterwards.
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the newest row for the model, or null. The unique index allows one row per source
     * version, so several rows can match; queryOne's _ID desc order picks the one inserted last.
     * With rows id 3 (M, 1.0) and id 7 (M, 1.1), the id 7 row is returned.
     */
    public UpdateInfo queryByModel(String model) {
        String[] whereArgs = {model};
        return queryOne(UP_MODEL + "=?", whereArgs);
    }

    /**
     * Looks up one (model, source version) pair, which the unique index keeps to at most one row
     * when both values are non-null. Returns null when no row matches.
     */
    public UpdateInfo queryByModelAndSrcVersion(String model, String srcVersion) {
        String[] whereArgs = {model, srcVersion};
        return queryOne(UP_MODEL + "=? AND " + UP_SRC_VERSION + "=?", whereArgs);
    }

    /**
     * Shared single-row reader for the two lookups above. It sorts matches by _ID descending and
     * maps only the first, so the highest id wins. It returns null when the cursor is null or
     * empty. The ? placeholders in selection are filled from selectionArgs in order.
     */
    private UpdateInfo queryOne(String selection, String[] selectionArgs){
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, _ID+" desc");
        // Stays null unless a row is found; callers use this null to tell that no record exists.
        UpdateInfo info = null;
        if(cursor != null){
            // From the start position, moveToNext lands on the first row. There is no loop, so any
            // further matches are ignored.
            if(cursor.moveToNext()){
                info = new UpdateInfo();
                info.id = cursor.getInt(cursor.getColumnIndex(_ID));
                info.model = cursor.getString(cursor.getColumnIndex(UP_MODEL));
                info.deviceName = cursor.getString(cursor.getColumnIndex(UP_DEVICE_NAME));
                info.version = cursor.getString(cursor.getColumnIndex(UP_VERSION));
                info.srcVersion = cursor.getString(cursor.getColumnIndex(UP_SRC_VERSION));
                info.des = cursor.getString(cursor.getColumnIndex(UP_DES));
                info.desEn = cursor.getString(cursor.getColumnIndex(UP_DES_EN));
                info.desFr = cursor.getString(cursor.getColumnIndex(UP_DES_FR));
                info.desCn = cursor.getString(cursor.getColumnIndex(UP_DES_CN));
                info.desCnt = cursor.getString(cursor.getColumnIndex(UP_DES_CNT));
                info.desIt = cursor.getString(cursor.getColumnIndex(UP_DES_IT));
                info.desPt = cursor.getString(cursor.getColumnIndex(UP_DES_PT));
                info.desEs = cursor.getString(cursor.getColumnIndex(UP_DES_ES));
                info.desRu = cursor.getString(cursor.getColumnIndex(UP_DES_RU));
                info.desDe = cursor.getString(cursor.getColumnIndex(UP_DES_DE));
                info.desKr = cursor.getString(cursor.getColumnIndex(UP_DES_KR));
                info.desPl = cursor.getString(cursor.getColumnIndex(UP_DES_PL));
                info.desTh = cursor.getString(cursor.getColumnIndex(UP_DES_TH));
                info.desIl = cursor.getString(cursor.getColumnIndex(UP_DES_IL));
                info.desVn = cursor.getString(cursor.getColumnIndex(UP_DES_VN));
                info.desAe = cursor.getString(cursor.getColumnIndex(UP_DES_AE));
                info.desJp = cursor.getString(cursor.getColumnIndex(UP_DES_JP));
                info.desTr = cursor.getString(cursor.getColumnIndex(UP_DES_TR));
                info.desRo = cursor.getString(cursor.getColumnIndex(UP_DES_RO));
                info.remark = cursor.getString(cursor.getColumnIndex(UP_REMARK));
                info.downloadUrl = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
                info.localFilePath = cursor.getString(cursor.getColumnIndex(LOCAL_PATH));
                info.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME));
                info.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE));
                info.blockId = cursor.getString(cursor.getColumnIndex(BLOCK_ID));
                info.blockDownSize = cursor.getString(cursor.getColumnIndex(BLOCK_DOWN_SIZE));
                info.security = cursor.getInt(cursor.getColumnIndex(SECURITY));
                info.md5Code = cursor.getString(cursor.getColumnIndex(MD5_CODE));
                int isDown =cursor.getInt(cursor.getColumnIndex(IS_DOWNLOAD));
                info.isDownload =  isDown == 1;
                info.partVersion = cursor.getString(cursor.getColumnIndex(PART_UP_VERSION));
                info.downPartLoadUrl = cursor.getString(cursor.getColumnIndex(PART_DOWNLOAD_URL));
                info.localPartFilePath = cursor.getString(cursor.getColumnIndex(PART_LOCAL_PATH));
                info.filePartName = cursor.getString(cursor.getColumnIndex(PART_FILE_NAME));
                info.partFileSize = cursor.getLong(cursor.getColumnIndex(PART_FILE_SIZE));
                info.blockPartId = cursor.getString(cursor.getColumnIndex(PART_BLOCK_ID));
                info.blockPartDownSize = cursor.getString(cursor.getColumnIndex(PART_BLOCK_DOWN_SIZE));
                info.md5PartCode = cursor.getString(cursor.getColumnIndex(PART_MD5_CODE));
                int partDown = cursor.getInt(cursor.getColumnIndex(PART_IS_DOWNLOAD));
                info.isPartDownload = partDown == 1;
                info.bigUpdateTime = cursor.getLong(cursor.getColumnIndex(BIG_UPDATE_TIME));
                info.smallUpdateTime = cursor.getLong(cursor.getColumnIndex(SMALL_UPDATE_TIME));
                info.updateType = cursor.getInt(cursor.getColumnIndex(DEV_TYPE));
                info.suggest = cursor.getInt(cursor.getColumnIndex(UPDATE_SUGGEST));
                info.extend = cursor.getString(cursor.getColumnIndex(UPDATE_EXTEND));
            }
            // Closed whether or not a row was found, after the mapping, so the returned object
            // does not depend on the cursor.
            cursor.close();
        }

        return info;
    }
    /**
     * Returns rows whose DEV_TYPE equals type, newest first by _ID. Type 0 is special-cased below
     * and gives at most one element; any other type gives every match. An empty list, never null,
     * means no match or a null cursor.
     */
    public List<UpdateInfo> queryByUpdateType(int type){
        List<UpdateInfo> list = new ArrayList<UpdateInfo>();
        // The int becomes text, so 2 becomes "2". DEV_TYPE is declared TINYINT, so the column has
        // integer affinity in SQLite, and the bound text is converted to a number before the
        // comparison; the match still works for numeric values.
        String[] whereArgs = {type+""};
        // _ID desc puts the largest AUTOINCREMENT id, the last insert, first; the type 0 break
        // below depends on this order.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, DEV_TYPE + "=?", whereArgs, _ID+" desc");
        UpdateInfo info;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                info = new UpdateInfo();
                // This mapping reads the device name column as well.
                info.id = cursor.getInt(cursor.getColumnIndex(_ID));
                info.model = cursor.getString(cursor.getColumnIndex(UP_MODEL));
                info.deviceName = cursor.getString(cursor.getColumnIndex(UP_DEVICE_NAME));
                info.version = cursor.getString(cursor.getColumnIndex(UP_VERSION));
                info.srcVersion = cursor.getString(cursor.getColumnIndex(UP_SRC_VERSION));
                info.des = cursor.getString(cursor.getColumnIndex(UP_DES));
                info.desEn = cursor.getString(cursor.getColumnIndex(UP_DES_EN));
                info.desFr = cursor.getString(cursor.getColumnIndex(UP_DES_FR));
                info.desCn = cursor.getString(cursor.getColumnIndex(UP_DES_CN));
                info.desCnt = cursor.getString(cursor.getColumnIndex(UP_DES_CNT));
                info.desIt = cursor.getString(cursor.getColumnIndex(UP_DES_IT));
                info.desPt = cursor.getString(cursor.getColumnIndex(UP_DES_PT));
                info.desEs = cursor.getString(cursor.getColumnIndex(UP_DES_ES));
                info.desRu = cursor.getString(cursor.getColumnIndex(UP_DES_RU));
                info.desDe = cursor.getString(cursor.getColumnIndex(UP_DES_DE));
                info.desKr = cursor.getString(cursor.getColumnIndex(UP_DES_KR));
                info.desPl = cursor.getString(cursor.getColumnIndex(UP_DES_PL));
                info.desTh = cursor.getString(cursor.getColumnIndex(UP_DES_TH));
                info.desIl = cursor.getString(cursor.getColumnIndex(UP_DES_IL));
                info.desVn = cursor.getString(cursor.getColumnIndex(UP_DES_VN));
                info.desAe = cursor.getString(cursor.getColumnIndex(UP_DES_AE));
                info.desJp = cursor.getString(cursor.getColumnIndex(UP_DES_JP));
                info.desTr = cursor.getString(cursor.getColumnIndex(UP_DES_TR));
                info.desRo = cursor.getString(cursor.getColumnIndex(UP_DES_RO));
                info.remark = cursor.getString(cursor.getColumnIndex(UP_REMARK));
                info.downloadUrl = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
                info.localFilePath = cursor.getString(cursor.getColumnIndex(LOCAL_PATH));
                info.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME));
                info.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE));
                info.blockId = cursor.getString(cursor.getColumnIndex(BLOCK_ID));
                info.blockDownSize = cursor.getString(cursor.getColumnIndex(BLOCK_DOWN_SIZE));
                info.security = cursor.getInt(cursor.getColumnIndex(SECURITY));
                info.md5Code = cursor.getString(cursor.getColumnIndex(MD5_CODE));
                int isDown =cursor.getInt(cursor.getColumnIndex(IS_DOWNLOAD));
                info.isDownload =  isDown == 1;
                info.partVersion = cursor.getString(cursor.getColumnIndex(PART_UP_VERSION));
                info.downPartLoadUrl = cursor.getString(cursor.getColumnIndex(PART_DOWNLOAD_URL));
                info.localPartFilePath = cursor.getString(cursor.getColumnIndex(PART_LOCAL_PATH));
                info.filePartName = cursor.getString(cursor.getColumnIndex(PART_FILE_NAME));
                info.partFileSize = cursor.getLong(cursor.getColumnIndex(PART_FILE_SIZE));
                info.blockPartId = cursor.getString(cursor.getColumnIndex(PART_BLOCK_ID));
                info.blockPartDownSize = cursor.getString(cursor.getColumnIndex(PART_BLOCK_DOWN_SIZE));
                info.md5PartCode = cursor.getString(cursor.getColumnIndex(PART_MD5_CODE));
                int partDown = cursor.getInt(cursor.getColumnIndex(PART_IS_DOWNLOAD));
                info.isPartDownload = partDown == 1;
                info.updateType = cursor.getInt(cursor.getColumnIndex(DEV_TYPE));
                info.bigUpdateTime = cursor.getLong(cursor.getColumnIndex(BIG_UPDATE_TIME));
                info.smallUpdateTime = cursor.getLong(cursor.getColumnIndex(SMALL_UPDATE_TIME));
                info.suggest = cursor.getInt(cursor.getColumnIndex(UPDATE_SUGGEST));
                info.extend = cursor.getString(cursor.getColumnIndex(UPDATE_EXTEND));
                list.add(info);
                // for type 0 only the newest record is returned
                if(type == 0){
                    break;
                }
            }
            cursor.close();
        }
        return list;
    }


    /**
     * Returns the model of a row whose LOCAL_PATH equals path, or an empty string when none
     * matches or the cursor is null. Only the full-download path is compared, not PART_LOCAL_PATH.
     * Only UP_MODEL is projected, and with no sort order, the row chosen among several matches is
     * whatever the provider returns first.
     */
    public String queryModelByLocalPath(String path) {
        String model = "";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI,
                new String[]{UP_MODEL},
                LOCAL_PATH + "=?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                model = cursor.getString(cursor.getColumnIndex(UP_MODEL));
            }
            cursor.close();
        }

        return model;
    }

    /**
     * Adds a new row from every field of data except id. _id is left out so AUTOINCREMENT assigns
     * it, and data.id is not set from the new row. The URI returned by the resolver is dropped, so
     * this method reports nothing back. How a duplicate (model, source version) pair is handled
     * depends on the provider and the unique index, not on this method.
     */
    @Override
    public void insert(UpdateInfo data) {
        ContentValues cv = new ContentValues();
        cv.put(UP_MODEL, data.model);
        cv.put(UP_DEVICE_NAME, data.deviceName);
        cv.put(UP_VERSION, data.version);
        cv.put(UP_SRC_VERSION, data.srcVersion);
        cv.put(UP_DES, data.des);
        cv.put(UP_DES_EN, data.desEn);
        cv.put(UP_DES_FR, data.desFr);
        cv.put(UP_DES_CN, data.desCn);
        cv.put(UP_DES_CNT, data.desCnt);
        cv.put(UP_DES_IT, data.desIt);
        cv.put(UP_DES_PT, data.desPt);
        cv.put(UP_DES_ES, data.desEs);
        cv.put(UP_DES_RU, data.desRu);
        cv.put(UP_DES_DE, data.desDe);
        cv.put(UP_DES_KR, data.desKr);
        cv.put(UP_DES_PL, data.desPl);
        cv.put(UP_DES_TH, data.desTh);
        cv.put(UP_DES_IL, data.desIl);
        cv.put(UP_DES_VN, data.desVn);
        cv.put(UP_DES_AE, data.desAe);
        cv.put(UP_DES_JP, data.desJp);
        cv.put(UP_DES_TR, data.desTr);
        cv.put(UP_DES_RO, data.desRo);
        cv.put(UP_REMARK, data.remark);
        cv.put(DOWNLOAD_URL, data.downloadUrl);
        cv.put(LOCAL_PATH, data.localFilePath);
        cv.put(FILE_NAME, data.fileName);
        cv.put(FILE_SIZE, data.fileSize);
        cv.put(BLOCK_ID, data.blockId);
        cv.put(BLOCK_DOWN_SIZE, data.blockDownSize);
        cv.put(SECURITY, data.security);
        cv.put(MD5_CODE, data.md5Code);
        // Booleans go in as 1 or 0, the form the readers turn back with == 1.
        cv.put(IS_DOWNLOAD, data.isDownload ? 1 : 0);
        cv.put(BIG_UPDATE_TIME, data.bigUpdateTime);
        cv.put(SMALL_UPDATE_TIME, data.smallUpdateTime);
        cv.put(PART_UP_VERSION, data.partVersion);
        cv.put(PART_DOWNLOAD_URL, data.downPartLoadUrl);
        cv.put(PART_LOCAL_PATH, data.localPartFilePath);
        cv.put(PART_FILE_NAME, data.filePartName);
        cv.put(PART_FILE_SIZE, data.partFileSize);
        cv.put(PART_BLOCK_ID, data.blockPartId);
        cv.put(PART_BLOCK_DOWN_SIZE, data.blockPartDownSize);
        cv.put(PART_MD5_CODE, data.md5PartCode);
        cv.put(PART_IS_DOWNLOAD, data.isPartDownload ? 1 : 0);
        cv.put(DEV_TYPE, data.updateType);
        cv.put(UPDATE_SUGGEST, data.suggest);
        cv.put(UPDATE_EXTEND, data.extend);
        mContext.getContentResolver().insert(CONTENT_URI, cv);
    }


    /**
     * Rewrites every column of the row whose _id equals data.id, including UP_MODEL and
     * UP_SRC_VERSION, so data should come from one of the queries that fill id. Returns the
     * resolver's count of changed rows; 0 means no row had that id.
     */
    @Override
    public int update(UpdateInfo data) {
        ContentValues cv = new ContentValues();
        cv.put(UP_MODEL, data.model);
        cv.put(UP_DEVICE_NAME, data.deviceName);
        cv.put(UP_VERSION, data.version);
        cv.put(UP_SRC_VERSION, data.srcVersion);
        cv.put(UP_DES, data.des);
        cv.put(UP_DES_EN, data.desEn);
        cv.put(UP_DES_FR, data.desFr);
        cv.put(UP_DES_CN, data.desCn);
        cv.put(UP_DES_CNT, data.desCnt);
        cv.put(UP_DES_IT, data.desIt);
        cv.put(UP_DES_PT, data.desPt);
        cv.put(UP_DES_ES, data.desEs);
        cv.put(UP_DES_RU, data.desRu);
        cv.put(UP_DES_DE, data.desDe);
        cv.put(UP_DES_KR, data.desKr);
        cv.put(UP_DES_PL, data.desPl);
        cv.put(UP_DES_TH, data.desTh);
        cv.put(UP_DES_IL, data.desIl);
        cv.put(UP_DES_VN, data.desVn);
        cv.put(UP_DES_AE, data.desAe);
        cv.put(UP_DES_JP, data.desJp);
        cv.put(UP_DES_TR, data.desTr);
        cv.put(UP_DES_RO, data.desRo);
        cv.put(UP_REMARK, data.remark);
        cv.put(DOWNLOAD_URL, data.downloadUrl);
        cv.put(LOCAL_PATH, data.localFilePath);
        cv.put(FILE_NAME, data.fileName);
        cv.put(FILE_SIZE, data.fileSize);
        cv.put(BLOCK_ID, data.blockId);
        cv.put(BLOCK_DOWN_SIZE, data.blockDownSize);
        cv.put(SECURITY, data.security);
        cv.put(MD5_CODE, data.md5Code);
        cv.put(IS_DOWNLOAD, data.isDownload ? 1 : 0);
        cv.put(PART_UP_VERSION, data.partVersion);
        cv.put(PART_DOWNLOAD_URL, data.downPartLoadUrl);
        cv.put(PART_LOCAL_PATH, data.localPartFilePath);
        cv.put(PART_FILE_NAME, data.filePartName);
        cv.put(PART_FILE_SIZE, data.partFileSize);
        cv.put(PART_BLOCK_ID, data.blockPartId);
        cv.put(PART_BLOCK_DOWN_SIZE, data.blockPartDownSize);
        cv.put(PART_MD5_CODE, data.md5PartCode);
        cv.put(PART_IS_DOWNLOAD, data.isPartDownload ? 1 : 0);
        cv.put(BIG_UPDATE_TIME, data.bigUpdateTime);
        cv.put(SMALL_UPDATE_TIME, data.smallUpdateTime);
        cv.put(DEV_TYPE, data.updateType);
        cv.put(UPDATE_SUGGEST, data.suggest);
        cv.put(UPDATE_EXTEND, data.extend);
        // data.id + "" turns the int id into the selection argument string, so 12 becomes "12".
        return mContext.getContentResolver().update(CONTENT_URI, cv, _ID + "=?", new String[]{data.id + ""});
    }

    /**
     * Overwrites every row that has this model, whatever its source version; each row keeps its own
     * source version, as the unique index asks. Returns how many rows were changed.
     */
    public int updateByModel(UpdateInfo data) {
        ContentValues cv = new ContentValues();
        cv.put(UP_MODEL, data.model);
        cv.put(UP_DEVICE_NAME, data.deviceName);
        cv.put(UP_VERSION, data.version);
        cv.put(UP_DES, data.des);
        cv.put(UP_DES_EN, data.desEn);
        cv.put(UP_DES_FR, data.desFr);
        cv.put(UP_DES_CN, data.desCn);
        cv.put(UP_DES_CNT, data.desCnt);
        cv.put(UP_DES_IT, data.desIt);
        cv.put(UP_DES_PT, data.desPt);
        cv.put(UP_DES_ES, data.desEs);
        cv.put(UP_DES_RU, data.desRu);
        cv.put(UP_DES_DE, data.desDe);
        cv.put(UP_DES_KR, data.desKr);
        cv.put(UP_DES_PL, data.desPl);
        cv.put(UP_DES_TH, data.desTh);
        cv.put(UP_DES_IL, data.desIl);
        cv.put(UP_DES_VN, data.desVn);
        cv.put(UP_DES_AE, data.desAe);
        cv.put(UP_DES_JP, data.desJp);
        cv.put(UP_DES_TR, data.desTr);
        cv.put(UP_DES_RO, data.desRo);
        cv.put(UP_REMARK, data.remark);
        cv.put(DOWNLOAD_URL, data.downloadUrl);
        cv.put(LOCAL_PATH, data.localFilePath);
        cv.put(FILE_NAME, data.fileName);
        cv.put(FILE_SIZE, data.fileSize);
        cv.put(BLOCK_ID, data.blockId);
        cv.put(BLOCK_DOWN_SIZE, data.blockDownSize);
        cv.put(SECURITY, data.security);
        cv.put(MD5_CODE, data.md5Code);
        cv.put(IS_DOWNLOAD, data.isDownload ? 1 : 0);
        cv.put(PART_UP_VERSION, data.partVersion);
        cv.put(PART_DOWNLOAD_URL, data.downPartLoadUrl);
        cv.put(PART_LOCAL_PATH, data.localPartFilePath);
        cv.put(PART_FILE_NAME, data.filePartName);
        cv.put(PART_FILE_SIZE, data.partFileSize);
        cv.put(PART_BLOCK_ID, data.blockPartId);
        cv.put(PART_BLOCK_DOWN_SIZE, data.blockPartDownSize);
        cv.put(PART_MD5_CODE, data.md5PartCode);
        cv.put(PART_IS_DOWNLOAD, data.isPartDownload ? 1 : 0);
        cv.put(DEV_TYPE, data.updateType);
        cv.put(BIG_UPDATE_TIME, data.bigUpdateTime);
        cv.put(SMALL_UPDATE_TIME, data.smallUpdateTime);
        cv.put(UPDATE_SUGGEST, data.suggest);
        cv.put(UPDATE_EXTEND, data.extend);
        // The selection is the model alone. With rows (M, 1.0) and (M, 1.1), both receive the same
        // version, files and flags from data, and the call returns 2.
        return mContext.getContentResolver().update(CONTENT_URI, cv, UP_MODEL + "=?",new String[]{data.model});
    }

    /**
     * Changes only FILE_SIZE of the row for this (model, source version) pair and returns how many
     * rows changed. Other columns keep their values.
     */
    public int updateFileSize(String model, String srcVersion, long fileSize) {
        ContentValues cv = new ContentValues();
        cv.put(FILE_SIZE, fileSize);
        return mContext.getContentResolver().update(CONTENT_URI, cv, UP_MODEL+"=? AND " + UP_SRC_VERSION + "=?", new String[]{model, srcVersion});
    }

    /**
     * The same single-column change as updateFileSize, but keyed on model alone, so every
     * source-version row of the model gets this size.
     */
    public int updateFileSizeByModel(String model, long fileSize) {
        ContentValues cv = new ContentValues();
        cv.put(FILE_SIZE, fileSize);
        return mContext.getContentResolver().update(CONTENT_URI, cv, UP_MODEL+"=?", new String[]{model});
    }

    /**
     * Like updateFileSize but writes PART_FILE_SIZE, leaving FILE_SIZE untouched.
     */
    public int updatePartFileSize(String model, String srcVersion, long fileSize) {
        ContentValues cv = new ContentValues();
        cv.put(PART_FILE_SIZE, fileSize);
        return mContext.getContentResolver().update(CONTENT_URI, cv, UP_MODEL+"=? AND " + UP_SRC_VERSION + "=?", new String[]{model, srcVersion});
    }

    /**
     * Writes PART_FILE_SIZE on every row of the model, whatever its source version.
     */
    public int updatePartFileSizeByModel(String model, long fileSize) {
        ContentValues cv = new ContentValues();
        cv.put(PART_FILE_SIZE, fileSize);
        return mContext.getContentResolver().update(CONTENT_URI, cv, UP_MODEL+"=?", new String[]{model});
    }

    /**
     * Removes every row of the model, all source versions included, and returns the count deleted;
     * deleteByModelAndSrcVersion removes a single pair instead.
     */
    public int deleteByModel(String model) {
        return mContext.getContentResolver().delete(CONTENT_URI, UP_MODEL+"=?", new String[]{model});
    }
    /**
     * Removes only the row matching both values; other source versions of the model remain.
     */
    public int deleteByModelAndSrcVersion(String model, String srcVersion) {
        return mContext.getContentResolver().delete(CONTENT_URI, UP_MODEL+"=? AND " + UP_SRC_VERSION +"=?", new String[]{model, srcVersion});
    }

    /**
     * Removes every row of the given DEV_TYPE, whereas queryByUpdateType reads only the newest for
     * type 0. The type is bound as text and matched through the column's integer affinity, as in
     * queryByUpdateType.
     */
    public int deleteByUpdateType(int type) {
        return mContext.getContentResolver().delete(CONTENT_URI, DEV_TYPE + "=?", new String[]{type+""});
    }
}
