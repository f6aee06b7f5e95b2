/*
 * Maps VImage objects to rows of the vimage table and back, going through the app's
 * ContentResolver at CONTENT_URI rather than through a database handle. The writers (insert,
 * update, updateByLocalUrl) copy the VImage fields into ContentValues, filling in a content URI
 * string when the image has none. Each reader builds a selection and a sort order, runs the query
 * and hands the Cursor to unpackData. unpackData turns rows into VImage objects, drops empty and
 * backup paths and, by default, rows whose files are missing, and closes the cursor. Most list
 * queries sort newest first by create_date, and many cap the result with a LIMIT written into the
 * sort string. A second group talks to the system MediaStore: queryAllLocal lists phone images,
 * and the scan methods ask the media scanner to refresh paths, with scanFileByPath also removing
 * MediaStore entries for paths this table no longer records.
 */
package com.bririrex.app.sdk.bz.albummgr.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.FileOptUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;

import java.io.File;
import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片数据管理
 */
public class VImageDao extends DbDao<VImage> {
    /**
     * 路径
     */
    public static final String PATH = "vimage";
    /**
     * PATH plus a one-segment wildcard, the item form of the collection path.
     */
    public static final String PATH_ITEM = PATH + "/*";
    /**
     * Provider base URI with the vimage segment appended; every resolver call here that targets
     * the table uses it, so only the selection strings decide which rows are touched.
     */
    public static final Uri    CONTENT_URI    = VYDdpContract.BASE_CONTENT_URI
            .buildUpon().appendPath(PATH).build();


    /**
     * MIME type for a set of rows: the platform's dir prefix plus a vendor suffix, which
     * CONTENT_ITEM_TYPE below pairs with the item prefix.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.vy.app.vimage";

    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd.vy.app.vimage";

    /**
     * 本地文件（绝对路径）
     */
    public static final String FILE_PATH             = "file_path";
    /**
     * uriStr
     */
    public static final String FILE_URI_STR          = "file_uri_str";
    /**
     * 文件大小
     */
    public static final String FILE_SIZE             = "file_size";
    /**
     * 文件类型
     */
    public static final String FILE_TYPE             = "file_type";
    /**
     * 相册id
     */
    public static final String FILE_ALBUM            = "album_id";
    /**
     * 视频片段id
     */
    public static final String FILE_STORY            = "story_id";
    /**
     * 是否新文件
     */
    public static final String IS_NEW                = "is_new";
    /**
     * 是否收藏
     */
    public static final String IS_FAVE               = "fave";
    /**
     * 是否删除
     */
    public static final String IS_DELETE             = "is_deleted";
    /**
     * 文件是否下载完成
     */
    public static final String IS_DOWN_FINISH        = "is_down_finish";
    /**
     * 文件创建位置
     */
    public static final String LOCATION              = "location";
    /**
     * 经度
     */
    public static final String LONGITUDE             = "longitude";
    /**
     * 纬度
     */
    public static final String LATITUDE              = "latitude";
    /**
     * 文件创建时间
     */
    public static final String DATE                  = "create_date";
    /**
     * 描述
     */
    public static final String DES                   = "des";
    /**
     * 关联视频
     */
    public static final String ATTACH_VIDEO_NAME     = "attachVideoName";
    /**
     * 关联缩略图
     */
    public static final String ATTACH_IMG_NAME       = "attachImgName";
    /**
     * 设备原图地址
     */
    public static final String REMOTE_URL            = "remote_url";
    /**
     * 云相册ID
     */
    public static final String CLOUD_ALBUM_ID        = "cloud_album_id";
    /**
     * 缩略图url
     */
    public static final String ATTACH_THUM_URL       = "attach_thum_url";
    /**
     * 设备model
     */
    public static final String DEV_MODEL             = "dev_model";
    /**
     * 地理位置标签
     */
    public static final String POSITION_LABEL        = "position_label";
    /**
     * 设备wifi信息
     */
    public static final String DEVICE_BSSID          = "device_bssid";
    /**
     * sensorType
     */
    public static final String SENSOR_TYPE           = "sensor_type";
    /**
     * 是否是鱼眼图
     */
    public static final String IS_FISH_EYE           = "is_fish_eye";
    /**
     * 是否关联的文件
     */
    public static final String IS_ASSOCIATE_FILE     = "is_associate_file";

    /**
     * Schema with an autoincrement _id that update and updateDeleteFlag match on; boolean flags
     * are TINYINT columns holding the 1 or 0 that insert writes. It declares only part of the
     * columns this class reads and writes: REMOTE_URL, ATTACH_IMG_NAME, ATTACH_THUM_URL,
     * IS_ASSOCIATE_FILE, CLOUD_ALBUM_ID, DEV_MODEL, POSITION_LABEL, DEVICE_BSSID, SENSOR_TYPE and
     * IS_FISH_EYE get their types only from getNewAddColumns.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + FILE_PATH + " VARCHAR,"
            + FILE_URI_STR + " VARCHAR,"            
            + FILE_SIZE + " BIGINT,"
            + FILE_TYPE + " TINYINT,"
            + FILE_ALBUM + " TINYINT,"
            + FILE_STORY + " TINYINT,"
            + IS_NEW + " TINYINT,"
            + IS_FAVE + " TINYINT,"
            + IS_DELETE + " TINYINT,"
            + IS_DOWN_FINISH + " TINYINT,"
            + LOCATION + " VARCHAR,"
            + LONGITUDE + " VARCHAR,"
            + LATITUDE + " VARCHAR,"
            + DATE + " BIGINT,"
            + DES + " VARCHAR,"
            + ATTACH_VIDEO_NAME + " VARCHAR" + ")";

    /**
     * 新增字段
     */
    public static List<VColumn> getNewAddColumns(){
        // Each VColumn pairs a column name with its SQL type and a default value, such as 0 for
        // flag and id columns or null for text. FILE_URI_STR, FILE_STORY and DES also appear in
        // CREATE_SQL; the other ten are declared nowhere else in this class.
        List<VColumn> columns = new ArrayList<>();
        columns.add(new VColumn(FILE_URI_STR, "VARCHAR", ""));
        columns.add(new VColumn(FILE_STORY, "TINYINT", null));
        columns.add(new VColumn(DES, "VARCHAR", null));
        columns.add(new VColumn(REMOTE_URL, "VARCHAR", null));
        columns.add(new VColumn(ATTACH_IMG_NAME, "VARCHAR", null));
        columns.add(new VColumn(ATTACH_THUM_URL, "VARCHAR", null));
        columns.add(new VColumn(IS_ASSOCIATE_FILE, "TINYINT", 0));
        columns.add(new VColumn(CLOUD_ALBUM_ID, "BIGINT", 0));
        columns.add(new VColumn(DEV_MODEL, "VARCHAR", null));
        columns.add(new VColumn(POSITION_LABEL, "TINYINT", 0));
        columns.add(new VColumn(DEVICE_BSSID, "VARCHAR", null));
        columns.add(new VColumn(SENSOR_TYPE, "TINYINT", 0));
        columns.add(new VColumn(IS_FISH_EYE, "TINYINT", 0));
        return columns;
    }

    /**
     * Hands the context to DbDao, which supplies the mContext that every resolver call below uses.
     */
    public VImageDao(Context context) {
        super(context);
    }

    /**
     * Inserts without reading back the new row id, so image.id keeps whatever value it already
     * had.
     */
    @Override
    public void insert(VImage image) {
        insert(image, false);
    }

    /**
     * Copies the fields of image into one row and inserts it; booleans become 1 or 0, matching the
     * == 1 tests in unpackData. With localInsert true, it then asks DbDao's queryLastInsertRowid
     * for the row just added and stores it, narrowed to int, in image.id, so later update(image)
     * calls can match on _id.
     */
    public void insert(VImage image, boolean localInsert) {

        ContentValues values = new ContentValues();
        String filePath = image.localUrl;
        values.put(FILE_PATH, filePath);
        String uriStr = image.uriStr;
        // A null or empty uriStr is replaced by a content URI that FileCompatUtils derives from
        // the local path; the derived string goes into the row only, and image.uriStr itself is
        // left unchanged.
        if(uriStr == null || uriStr.isEmpty()) {
            Uri uri = FileCompatUtils.getContentUri(mContext, filePath, false);
            uriStr = uri.toString();
        }
        values.put(FILE_URI_STR, uriStr);

        values.put(FILE_SIZE, image.fileSize);
        values.put(FILE_TYPE, image.type);
        values.put(FILE_ALBUM, image.albumsId);
        values.put(FILE_STORY, image.storyId);
        values.put(IS_NEW, image.isNew ? 1:0);
        values.put(IS_FAVE, image.isFave ? 1:0);
        values.put(IS_DELETE, image.isDeleted ? 1:0);
        values.put(IS_DOWN_FINISH, image.isDownFinish ? 1:0);
        values.put(LOCATION, image.location);
        values.put(LONGITUDE, image.longitude);
        values.put(LATITUDE, image.latitude);
        // createTime feeds create_date, which drives every date sort and time range in this class.
        values.put(DATE, image.createTime);
        values.put(DES, image.des);
        values.put(REMOTE_URL, image.remoteUrl);
        values.put(CLOUD_ALBUM_ID, image.cloudAlbumId);

        values.put(ATTACH_VIDEO_NAME, image.attachVideoUrl);
        values.put(ATTACH_IMG_NAME, image.attachImgUrl);
        values.put(ATTACH_THUM_URL, image.thumUrl);
        values.put(IS_ASSOCIATE_FILE, image.isAssociateFile ? 1:0);
        values.put(DEV_MODEL, image.model);
        values.put(POSITION_LABEL, image.positionLabel);
        values.put(DEVICE_BSSID, image.deviceBssid);
        values.put(SENSOR_TYPE, image.sensorType);
        values.put(IS_FISH_EYE, image.isFishEye ? 1:0);
        mContext.getContentResolver().insert(CONTENT_URI, values);
        if(localInsert) {
            image.id = (int) queryLastInsertRowid(CONTENT_URI);
        }
    }
    
    /**
     * Null selection, so every row is removed; returns the count. Files on disk and MediaStore
     * entries are not touched here.
     */
    public int deleteAllData(){
        return mContext.getContentResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Removes rows whose FILE_PATH equals path exactly, then scans that path. Because the row is
     * already gone, isContainPath normally finds nothing and the scan also deletes the matching
     * MediaStore image entry; if another row holds a longer path containing this one, the
     * MediaStore entry stays.
     */
    public int deleteImageByFilePath(String path) {
        int result = mContext.getContentResolver().delete(CONTENT_URI, FILE_PATH + "=?", new String[]{path});
        //扫描删除起作用
        scanFileByPath(new String[] {path});
        return result;
    }

    /**
     * Substring test: the LIKE pattern wraps path in %, so any stored path that contains it
     * counts, and % or _ inside path act as wildcards. Only FILE_PATH is projected and at most one
     * row is fetched; an exception or a null cursor gives false.
     */
    public boolean isContainPath(String path) {
        try {
            String where = FILE_PATH + " LIKE ?";
            String[] whereArgs = { "%" + path + "%" };
            String[] projection = { FILE_PATH } ;
            Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, where, whereArgs, DATE +  " desc limit 0, 1");
            boolean flag = false;
            if(cursor != null) {
                flag = cursor.moveToNext();
                cursor.close();
            }
            return flag;
        }catch (Exception e){}
        return false;
    }

    /**
     * Deletes the album's rows whose download has not finished (IS_DOWN_FINISH 0), whatever their
     * delete or favourite flags, and returns how many went.
     */
    public int deleteNoneDownload(int albumId) {
        String where = IS_DOWN_FINISH + "=? and " + FILE_ALBUM + "=?";
        String whereArgs[] = {"0", "" + albumId};
        return mContext.getContentResolver().delete(CONTENT_URI, where, whereArgs);
    }

    /**
     * Rewrites every column, FILE_PATH included, of the row whose _id equals image.id; if that id
     * matches no row, nothing changes and 0 is returned.
     */
    @Override
    public int update(VImage image) {
        ContentValues values = new ContentValues();
        String filePath = image.localUrl;
        values.put(FILE_PATH, filePath);
        String uriStr = image.uriStr;
        // Same fallback as insert: an empty uriStr is replaced by a URI derived from the path
        // before it is written.
        if(uriStr == null || uriStr.isEmpty()) {
            Uri uri = FileCompatUtils.getContentUri(mContext, filePath, false);
            uriStr = uri.toString();
        }
        values.put(FILE_URI_STR, uriStr);
        
        values.put(FILE_SIZE, image.fileSize);
        values.put(FILE_TYPE, image.type);
        values.put(FILE_ALBUM, image.albumsId);
        values.put(FILE_STORY, image.storyId);
        values.put(IS_NEW, image.isNew ? 1:0);
        values.put(IS_FAVE, image.isFave ? 1:0);
        values.put(IS_DELETE, image.isDeleted ? 1:0);
        values.put(IS_DOWN_FINISH, image.isDownFinish ? 1:0);
        values.put(LOCATION, image.location);
        values.put(LONGITUDE, image.longitude);
        values.put(LATITUDE, image.latitude);
        values.put(DATE, image.createTime);
        values.put(ATTACH_VIDEO_NAME, image.attachVideoUrl);
        values.put(ATTACH_IMG_NAME, image.attachImgUrl);
        values.put(ATTACH_THUM_URL, image.thumUrl);
        values.put(DEV_MODEL, image.model);
        values.put(POSITION_LABEL, image.positionLabel);
        values.put(DEVICE_BSSID, image.deviceBssid);
        values.put(SENSOR_TYPE, image.sensorType);
        values.put(IS_FISH_EYE, image.isFishEye ? 1:0);
        values.put(IS_ASSOCIATE_FILE, image.isAssociateFile ? 1:0);
        values.put(DES, image.des);
        values.put(REMOTE_URL, image.remoteUrl);
        values.put(CLOUD_ALBUM_ID, image.cloudAlbumId);
        return mContext.getContentResolver().update(CONTENT_URI, values, "_id=?", new String[]{"" + image.id});
    }

    /**
     * All rows, newest create_date first, with unpackData's default of skipping rows whose local
     * file is missing.
     */
    @Override
    public List<VImage> queryAll() {
        String sortOrder = DATE +  " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, sortOrder);
        return unpackData(cursor);
    }

    /**
     * failSkip false keeps rows whose file no longer exists on disk; empty and backup paths are
     * still dropped by unpackData.
     */
    public List<VImage> queryAll(boolean failSkip) {
        String sortOrder = DATE +  " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, sortOrder);
        return unpackData(cursor, failSkip);
    }
    
    /**
     * Exist means not flagged deleted and fully downloaded; unpackData adds its file-existence
     * check on top.
     */
    public List<VImage> queryAllExist(){
        String where = IS_DELETE + "=? and " + IS_DOWN_FINISH + "=?" ;
        String[] whereArgs = { "0", "1" };
        String sortOrder = DATE +  " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor);
    }

    /**
     * Bounds are widened by one so the strict comparisons include both ends: startTime 100 and
     * endTime 200 become >99 and <201, matching create_date 100 through 200. Unlike the other
     * Exist queries, this one does not check IS_DOWN_FINISH.
     */
    public List<VImage> queryAllExist(long albumId, long startTime, long endTime){
        String where = FILE_ALBUM + "=? and " 
                + IS_DELETE + "=? and "
                + DATE + ">? and "
                + DATE + "<?";
        String[] whereArgs = { String.valueOf(albumId), "0", String.valueOf(startTime -1), String.valueOf(endTime + 1)};
        String sortOrder = DATE + " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor);
    }

    /**
     * Filters downloaded rows on the fave column, which must be 1 when showLongPic is true and 0
     * when it is false; the count, one and top-size variants below use the same filter.
     */
    public List<VImage> queryAllExistFave(boolean showLongPic){
        String where = IS_DOWN_FINISH + "=? and " + IS_FAVE + "=?" ;
        String[] whereArgs = { "1", showLongPic ? "1" : "0" };
        String sortOrder = DATE +  " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor);
    }

    /**
     * Same filter as queryAllExistFave, but it returns count(*) and skips unpackData's file and
     * backup checks, so the count can exceed the size of the list that method returns. A null
     * cursor gives 0.
     */
    public int queryCountExistFave(boolean showLongPic){
        String where = IS_DOWN_FINISH + "=? and " + IS_FAVE + "=?" ;
        String[] whereArgs = { "1", showLongPic ? "1" : "0" };

        // The aggregate is aliased so getColumnIndex can find it by name; it yields a single row,
        // which the loop reads.
        String[] projection = { "count(*) as my_number"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, where, whereArgs, null);
        int sum=0;
        if(cursor!=null)
        {
            while (cursor.moveToNext())
            {
                sum = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return sum;
    }

    /**
     * Newest matching row or null. unpackData runs after the LIMIT 1, so if the newest row's file
     * is missing the result is null even when older matches exist.
     */
    public VImage queryOneExistFave(boolean showLongPic){
        String where = IS_DOWN_FINISH + "=? and " + IS_FAVE + "=?" ;
        String[] whereArgs = { "1", showLongPic ? "1" : "0" };
        String sortOrder = DATE +  " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        List<VImage> temp = unpackData(cursor);
        return temp.isEmpty() ? null : temp.get(0);
    }

    /**
     * A size of 0 or less becomes LIMIT 1, so -5 gives 'limit 0, 1'. Rows that unpackData drops
     * after the limit make the list shorter than size.
     */
    public List<VImage> queryTopSizeExistFave(boolean showLongPic, int size){
        String where = IS_DOWN_FINISH + "=? and " + IS_FAVE + "=?" ;
        String[] whereArgs = { "1", showLongPic ? "1" : "0" };
        String sortOrder = DATE +  " desc limit 0, " + (size <= 0 ? 1 : size);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor);
    }

    /**
     * Rows that are neither deleted nor undownloaded, of one FILE_TYPE, newest first.
     */
    public List<VImage> queryAllExistByType(int fileType) {
        String where = IS_DELETE + "=? and " + IS_DOWN_FINISH + "=? and " + FILE_TYPE + "=?";
        String[] whereArgs = {"0", "1", "" + fileType };

        String sortOrder = DATE +  " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
		return unpackData(cursor);
	}
	
	/**
	 * Counts the rows queryAllExistByType selects, before unpackData's file checks are applied.
	 */
	public int queryCountExistByType(int fileType) {
        String where = IS_DELETE + "=? and " + IS_DOWN_FINISH + "=? and " + FILE_TYPE + "=?";
        String[] whereArgs = {"0", "1", "" + fileType };

        String[] projection = { "count(*) as my_number"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, where, whereArgs, null);
        int sum=0;
        if(cursor!=null)
        {
            while (cursor.moveToNext())
            {
                sum = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return sum;
	}

	public VImage queryOneExistByType(int fileType) {
        String where = IS_DELETE + "=? and " + IS_DOWN_FINISH + "=? and " + FILE_TYPE + "=?";
        String[] whereArgs = {"0", "1", "" + fileType };
        String sortOrder = DATE +  " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
		List<VImage> temp = unpackData(cursor);
		return temp.isEmpty() ? null : temp.get(0);
	}

	public List<VImage> queryTopSizeExistByType(int fileType, int size) {
        String where = IS_DELETE + "=? and " + IS_DOWN_FINISH + "=? and " + FILE_TYPE + "=?";
        String[] whereArgs = {"0", "1", "" + fileType };

        String sortOrder = DATE +  " desc limit 0, " + (size <= 0 ? 1 : size);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
		return unpackData(cursor);
	}

	/**
	 * Joins fileType with commas, so {1, 3} becomes "1,3", and binds it as one argument. The SQL
	 * wraps it as ',1,3,' and excludes a row when ',' + file_type + ',' occurs in it: type 3 tests
	 * ',1,3,' NOT LIKE '%,3,%', which is false, so it is dropped, while type 13 is kept because
	 * ',13,' does not occur. An empty array gives ',,', which contains no type, so every type
	 * passes.
	 */
	public List<VImage> queryAllExistExcludeType(int[] fileType) {
        StringBuilder type = new StringBuilder();
        for (int i = 0; i < fileType.length; i++) {
            int temp = fileType[i];
            if (i == fileType.length - 1) {
                type.append(temp);
                break;
            }
            type.append(temp).append(",");
        }
	    // The list is bound through a ? argument, so its text does not become part of the SQL;
	    // only the integers from fileType reach the value.
	    String where = IS_DELETE + "=? and "+ IS_DOWN_FINISH + "=? and (',' || ? || ',') NOT LIKE ('%,' || "+ FILE_TYPE + " || ',%')";
	    String[] whereArgs = {"0", "1", type.toString() };
	    String sortOrder = DATE +  " desc";
	    Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
	    List<VImage> temp = unpackData(cursor);
        // Name-based filtering runs after the SQL, on the already decoded list.
        return removeLongPic(temp);
	}

	/**
	 * Same type exclusion as queryAllExistExcludeType, with a LIMIT. Because removeLongPic runs
	 * after the limit, the result can hold fewer than size items even when more qualifying rows
	 * exist.
	 */
	public List<VImage> queryTopSizeExistExcludeType(int size, int[] fileType) {
        StringBuilder type = new StringBuilder();
        for (int i = 0; i < fileType.length; i++) {
            int temp = fileType[i];
            if (i == fileType.length - 1) {
                type.append(temp);
                break;
            }
            type.append(temp).append(",");
        }
        String where = IS_DELETE + "=? and "+ IS_DOWN_FINISH + "=? and (',' || ? || ',') NOT LIKE ('%,' || "+ FILE_TYPE + " || ',%')";
        String[] whereArgs = {"0", "1", type.toString() };
        String sortOrder = DATE +  " desc limit 0, " + (size <= 0 ? 1 : size);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        List<VImage> temp = unpackData(cursor);
        return removeLongPic(temp);
	}
    
    /** 过滤掉驾驶评分、轨迹快照及长图文件 */
    private List<VImage> removeLongPic(List<VImage> data) {
        // Keeps the list order and drops any image whose name contains either SFKey snapshot name
        // or the text ST_; name is the value unpackData derived from FILE_PATH.
        List<VImage> realData = new ArrayList<>();
        for (VImage tmpData : data) {
            if (tmpData.name.contains(VSingleFile.SFKey.snapshot_drive_score.getName())
                    || tmpData.name.contains(VSingleFile.SFKey.snapshot_drive_track.getName())
                    || tmpData.name.contains("ST_")) {
                continue;
            }
            realData.add(tmpData);
        }
        return realData;
    }

    /**
     * This album's rows that are neither downloaded nor deleted. failSkip false keeps rows whose
     * local file does not exist, which undownloaded entries may lack.
     */
    public List<VImage> queryUndownAndDelByAlbumId(int albumId){
        String where = IS_DOWN_FINISH + "=? and "+ IS_DELETE + "=? and "+ FILE_ALBUM + "=?";
        String[] whereArgs={"0", "0", String.valueOf(albumId) };
        String sortOrder = DATE +  " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor, false);
    }

    /**
     * Same filter with a LIMIT; a size of 0 or less becomes 1.
     */
    public List<VImage> queryUndownAndDelByAlbumId(int albumId, int size){
        String where = IS_DOWN_FINISH + "=? and "+ IS_DELETE + "=? and "+ FILE_ALBUM + "=?";
        String[] whereArgs={"0", "0", String.valueOf(albumId) };
        String sortOrder = DATE +  " desc limit 0, " + (size <= 0 ? 1 : size);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor, false);
    }

    /**
     * Like queryUndownAndDelByAlbumId, but rows flagged deleted are returned as well.
     */
    public List<VImage> queryUndownByAlbumId(int albumId){
        String where = IS_DOWN_FINISH + "=? and "+ FILE_ALBUM + "=?";
        String[] whereArgs={"0", String.valueOf(albumId) };
        String sortOrder = DATE +  " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor, false);
    }
    
    /**
     * Counts the rows queryUndownAndDelByAlbumId lists, without its path filtering; returns 0 when
     * the cursor is null.
     */
    public int queryNeedDownCountByAlbumId(int albumId){
        String[] projection = { "count(*) as my_number"};
        String where = IS_DOWN_FINISH + "=? and "+ IS_DELETE + "=? and "+ FILE_ALBUM + "=?";
        String[] whereArgs={"0", "0", String.valueOf(albumId) };
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, where, whereArgs, null);
        int sum=0;
        if(cursor!=null)
        {
            while (cursor.moveToNext())
            {
                sum = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return sum;
    }
	
	/**
	 * Newest row that is neither deleted nor undownloaded, or null. unpackData runs after LIMIT 1,
	 * so if that row's file is missing the result is null.
	 */
	public VImage queryOneExist() {
        String where = IS_DELETE + "=? and "+ IS_DOWN_FINISH + "=?";
        String[] whereArgs = {"0", "1"};
        String sortOrder = DATE +  " desc limit 0, 1";
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
		List<VImage> temp = unpackData(cursor);
		return temp.isEmpty() ? null : temp.get(0);
	}

	/**
	 * Counts every row, deleted and undownloaded ones included.
	 */
	public int queryCount() {
        String[] projection = { "count(*) as my_number"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, null, null, null);
        int sum=0;
        if(cursor!=null)
        {
            while (cursor.moveToNext())
            {
                sum = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return sum;
	}

	/**
	 * Counts rows that are neither deleted nor undownloaded; queryAllExist's file-existence
	 * filtering is not applied.
	 */
	public int queryCountExist() {
        String where = IS_DELETE + "=? and " + IS_DOWN_FINISH + "=?" ;
        String[] whereArgs = { "0", "1" };

        String[] projection = { "count(*) as my_number"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, where, whereArgs, null);
        int sum=0;
        if(cursor!=null)
        {
            while (cursor.moveToNext())
            {
                sum = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return sum;
	}

	/**
	 * Counts the album's rows that are not deleted, whatever their download state.
	 */
	public int queryCountByAlbumId(int albumId) {
        String where = IS_DELETE + "=? and " + FILE_ALBUM + "=?" ;
        String[] whereArgs = { "0", String.valueOf(albumId) };

        String[] projection = { "count(*) as my_number"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, where, whereArgs, null);
        int sum=0;
        if(cursor!=null)
        {
            while (cursor.moveToNext())
            {
                sum = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return sum;
	}

	/**
	 * Newest non-deleted row of the album, downloaded or not. failSkip false means a missing file
	 * does not turn the result into null, though an empty or backup path still does.
	 */
	public VImage queryOneByAlbumId(int albumID) {
        String where = IS_DELETE + "=? and "+ FILE_ALBUM + "=?";
        String[] whereArgs = { "0", String.valueOf(albumID) };
        String sortOrder = DATE +  " desc limit 0, 1";
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
		List<VImage> temp = unpackData(cursor, false);
		return temp.isEmpty() ? null : temp.get(0);
	}

	public List<VImage> queryTopSizeExist(int size){
		String where = IS_DELETE + "=? and " + IS_DOWN_FINISH + "=?" ;
		String[] whereArgs = { "0", "1" };
		String sortOrder = DATE +  " desc limit 0, " + (size <= 0 ? 1 : size);
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
		return unpackData(cursor);
	}

  /**
   * The album's rows that are neither downloaded nor deleted and whose FILE_TYPE is in fileType.
   * It uses the same ',list,' trick as the exclude queries but with LIKE, so {2, 5} matches types
   * 2 and 5 only and an empty array matches nothing.
   */
  public List<VImage> queryImageByAlbumIdAndType(int albumId, int[] fileType) {
      StringBuilder type = new StringBuilder();
      for (int i = 0; i < fileType.length; i++) {
          int temp = fileType[i];
          if (i == fileType.length - 1) {
              type.append(temp);
              break;
          }
          type.append(temp).append(",");
      }
      String where = IS_DOWN_FINISH + "=? and "+ IS_DELETE + "=? and "+ FILE_ALBUM + "=? and (',' || ? || ',') LIKE ('%,' || "+ FILE_TYPE + " || ',%')";
      String[] whereArgs = {"0", "0", String.valueOf(albumId), type.toString()};
      String sortOrder = DATE +  " desc";
      Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
      return unpackData(cursor, false);
  }

	/**
	 * The album's non-deleted rows whatever their download state, newest first, with a LIMIT of at
	 * least 1.
	 */
	public List<VImage> queryTopSizeByAlbumId(int albumId, int size) {
        String where = IS_DELETE + "=? and "+ FILE_ALBUM + "=?";
        String[] whereArgs = { "0", String.valueOf(albumId) };
        String sortOrder = DATE +  " desc limit 0, " + (size <= 0 ? 1 : size);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor, false);
	}

	public List<VImage> queryTopSizeByAlbumIdAndType(int albumId, int size, int[] fileType) {
	    // Integer.MAX_VALUE means no limit; it goes to queryImageByAlbumIdAndType, which applies
	    // the same filter without a LIMIT clause.
	    if (Integer.MAX_VALUE == size) {
            return queryImageByAlbumIdAndType(albumId, fileType);
        }
        StringBuilder type = new StringBuilder();
        for (int i = 0; i < fileType.length; i++) {
            int temp = fileType[i];
            if (i == fileType.length - 1) {
                type.append(temp);
                break;
            }
            type.append(temp).append(",");
        }
        String where = IS_DOWN_FINISH + "=? and " + IS_DELETE + "=? and "+ FILE_ALBUM + "=? and (',' || ? || ',') LIKE ('%,' || "+ FILE_TYPE + " || ',%')";
        String[] whereArgs = {"0", "0", String.valueOf(albumId), type.toString()};
        String sortOrder = DATE +  " desc limit 0, " + (size <= 0 ? 1 : size);
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor, false);
	}
	
	/**
	 * Fetches up to 10 rows that are neither deleted nor undownloaded and whose create_date equals
	 * creatTime exactly, then returns the first whose file-name prefix matches ddpModel. It
	 * returns null when none match, when all candidates were dropped by unpackData, or when
	 * ddpModel is null.
	 */
	public VImage queryOneExistByCreatTime(long creatTime, String ddpModel) {
        String where = IS_DELETE + "=? and "+ IS_DOWN_FINISH + "=? and "+ DATE + "=?";
        String[] whereArgs = {"0", "1", String.valueOf(creatTime)};
        String sortOrder = DATE + " desc limit 0, 10";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        List<VImage> bItems = unpackData(cursor);
        if (bItems.isEmpty()) {
            return null;
        }
        for (VImage image : bItems) {
            // The prefix is the text before the first underscore of the name FileUtils.getFileName
            // gives, so ABC_0001.jpg compares ABC; a name with no underscore is compared whole.
            if (FileUtils.getFileName(image.localUrl).split("_")[0].equals(ddpModel)) {
                return image;
            }
        }
		return null;
	}

    /**
     * The album's rows flagged deleted but not favourite, which are exactly the rows unpackData
     * leaves without updateThumbAndMeta.
     */
    public List<VImage> queryDeletesByAlbumId(int albumID) {
        String where = IS_FAVE + "=? and " + IS_DELETE + "=? and " + FILE_ALBUM + "=?";
        String[] whereArgs = {"0", "1", String.valueOf(albumID)};
        String sortOrder = DATE + " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor, false);
    }

	/**
	 * All of the album's non-deleted rows, downloaded or not, with missing files kept.
	 */
	public List<VImage> queryAllByAlbumId(int albumID) {
        String where = IS_DELETE + "=? and "+ FILE_ALBUM + "=?";
        String[] whereArgs = { "0", String.valueOf(albumID) };
        String sortOrder = DATE +  " desc";
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
		return unpackData(cursor, false);
	}

    /**
     * 查询某个视频片段关联的图片，按创建时间升序排列
     */
    public List<VImage> queryAllByStoryId(long storyId) {
        // Ascending order, unlike the other list queries; deleted rows are excluded and download
        // state is not checked.
        String where = IS_DELETE + "=? and "+ FILE_STORY + "=?";
        String[] whereArgs = { "0", String.valueOf(storyId) };
        String sortOrder = DATE +  " asc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor, false);
    }

	/**
	 * Reads image paths from MediaStore's external image table, not from this table. A size above
	 * 0 asks for the newest size entries by DATE_ADDED; 0 or less fetches all of them in the
	 * provider's default order. Each path that exists on disk becomes a new VImage with its album
	 * id from VAlbum.getIdByPath and isDownFinish set to true; nothing is written back to the
	 * table.
	 */
	public List<VImage> queryAllLocal(int size) {
        List<VImage> list = new ArrayList<>();
        String[] projection = { MediaStore.MediaColumns.DATA };
        Cursor cursor = null;
        if (size > 0) {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                //高版本系统中sortOrder里的limit语句不能用，改用bundle传查询参数
                Bundle bundle = new Bundle();
                bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, size);
                bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS,
                        new String[]{ MediaStore.MediaColumns.DATE_ADDED});
                bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, bundle, null);
            }else{
                // On Android 9 and earlier, the limit is appended to the sort string, the same way
                // the table queries in this class do it.
                String sortOrder = MediaStore.MediaColumns.DATE_ADDED +  " desc limit 0, " + size;
                cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
            }
        }else{
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        }
        if (null == cursor) {
            return list;
        }
        while (cursor.moveToNext()) {
            // DATA holds the file's path; null, empty or no-longer-existing paths are skipped.
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            if (filePath != null && !filePath.isEmpty() && FileUtils.isFileExist(filePath)) {
                VImage image = new VImage(new File(filePath));
                image.updateCacheImgUrl();
                image.albumsId = VAlbum.getIdByPath(image.localUrl);
                image.isDownFinish = true;
                list.add(image);
            }
        }
        cursor.close();
        return list;
	}

	/**
	 * Returns the newest row whose ATTACH_VIDEO_NAME equals path exactly and whose latitude is not
	 * the four-letter text null. Under SQL rules a row with a NULL latitude also fails the !=
	 * test, so such rows are never returned. A null or empty path returns null without querying.
	 */
	public VImage queryByAttachVideoPath(String path, boolean failSkip) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String where = ATTACH_VIDEO_NAME + "=? and "+ LATITUDE + "!=?";
        String[] whereArgs = { path, "null" };
        String sortOrder = DATE +  " desc limit 0, 1";
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
		List<VImage> list = unpackData(cursor, failSkip);
		return list.isEmpty() ? null : list.get(0);
	}
	
	/**
	 * Exact match on FILE_PATH, one row; failSkip false, so the row comes back even if the file is
	 * gone. A null path returns null.
	 */
	public VImage queryByFilePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        String where = FILE_PATH + "=?";
        String[] whereArgs = { filePath };
        String sortOrder = DATE +  " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        List<VImage> list = unpackData(cursor, false);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Same as the one-argument form, but the caller decides whether a missing file makes the
	 * result null.
	 */
	public VImage queryByFilePath(String filePath, boolean failSkip) {
        if (filePath == null) {
            return null;
        }
        String where = FILE_PATH + "=?";
        String[] whereArgs = { filePath };
        String sortOrder = DATE +  " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        List<VImage> list = unpackData(cursor, failSkip);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 获取有GPS信息的图片或无GPS信息的图片
	 * @param isHaveGps true:获取有GPS信息的图片 false:获取无GPS信息的图片
	 * @param size 获取个数
	 */
	public List<VImage> queryGpsImg(boolean isHaveGps, int size) {
        // Having GPS means both coordinates differ from the zero-filled placeholder strings bound
        // here; lacking GPS means either one equals its placeholder. The comparison is textual,
        // and rows with NULL coordinates fall into neither set. Both where forms share whereArgs,
        // latitude first.
        String gpsStr = "0000.00000";
        String whereArgs[] = { gpsStr, "00000.00000" };
        String where = LATITUDE + "!=? AND "+ LONGITUDE + "!=?";
        if(!isHaveGps) {
            where = LATITUDE + "=? OR "+ LONGITUDE + "=?";
        }
        // With a size of 0 or less, sortOrder stays null, so there is neither a limit nor date
        // ordering.
        String sortOrder = null;
        if (size > 0) {
            sortOrder = DATE +  " desc limit 0, " + size;
        }
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor);

	}

    /**
     * Ignores null or empty paths and delegates to the array form, which may also delete the
     * MediaStore entry.
     */
    public void scanFileByPath(final String filePath) {
	    if(!TextUtils.isEmpty(filePath)) {
            scanFileByPath(new String[] {filePath});
        }
    }

    /**
     * For each path, it requests a media scan and broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE
     * through the application context. It then removes the MediaStore image row whose DATA equals
     * the path, unless isContainPath still finds the path in this table. The scanFile request is
     * asynchronous with no callback, so the delete is not ordered after the scan finishes. An
     * exception on one path is logged and stops the remaining paths.
     */
    public void scanFileByPath(String[] pathList) {
        if(pathList != null && pathList.length != 0) {
            try {
                MediaScannerConnection.scanFile(mContext,
                        pathList,
                        null, null);
                for (int i = 0; i < pathList.length; i++) {
                    String filePath = pathList[i];
                    Uri uri = Uri.fromFile(new File(filePath));
                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    AppLib.getInstance().appContext.sendBroadcast(scanFileIntent);
                    // A path still recorded here is kept in MediaStore; the remaining paths are
                    // still processed.
                    if(isContainPath(filePath)) {
                       continue;
                    }else {
                        mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
                    }
                }
            } catch (Exception e) {
                VLog.e("VImageDao.scanFileByPath",e);
            }
        }
    }
    
    /**
     * Only asks for scans and broadcasts, never deletes. Returns false when GlobalConfig disables
     * scanning or the list is null or empty; otherwise it returns true, even if an exception was
     * printed partway.
     */
    public boolean scanFile(String[] pathList) {
        boolean isSupport = GlobalConfig.isSupportScanMobileImg();
        if (!isSupport || pathList == null || pathList.length <= 0) {
            return false;
        }
        try {
            MediaScannerConnection.scanFile(mContext, 
                                            pathList,
                                            null, null);
            for (int i = 0; i < pathList.length; i++) {
                String filePath = pathList[i];
                Uri uri = Uri.fromFile(new File(filePath));
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                AppLib.getInstance().appContext.sendBroadcast(scanFileIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The album's non-deleted rows of a single type, downloaded or not.
     */
    public List<VImage> queryAllByAlbumidAndType(int albumId, int type) {
        String where = IS_DELETE + "=? and "+ FILE_ALBUM + "=? and " + FILE_TYPE + "=?";
        String[] whereArgs = {"0", String.valueOf(albumId), String.valueOf(type) };
        String sortOrder = DATE +  " desc";
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
        return unpackData(cursor, false);
    }

    /**
     * Returns FILE_PATH for each of the album's rows whose path does not contain
     * PARENT_DDP_DIRECTORY as a substring, deleted and undownloaded rows included. When any are
     * found, it logs them with the message below and then logs a SQLDataException's text; that
     * exception is created and caught here, so callers only see the returned list.
     */
    public ArrayList<String> queryNotLikeAlbumPaths(int albumId, String PARENT_DDP_DIRECTORY) {
        ArrayList<String> list = new ArrayList<>();
        String where = FILE_ALBUM + "=? and " + FILE_PATH + " NOT LIKE ?";
        String whereArgs[] = { "" + albumId, "%" + PARENT_DDP_DIRECTORY + "%" };
        String[] projection = { FILE_PATH } ;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, where, whereArgs, null);
        if(cursor!=null)
        {
            while (cursor.moveToNext())
            {
                list.add(cursor.getString(cursor.getColumnIndex(FILE_PATH)));
            }
            cursor.close();
        }
        if(list.size() > 0) {
            VLog.e(TAG, "文件存放方式有问题，可能是albumId或者isDownload字段错误导致文件被删除或者移动"+list.toString());
            try {
                throw new SQLDataException();
            }catch (SQLDataException e) {
                VLog.e(TAG, e.toString());
            }
        }
        return list;
    }

    /**
     * Every row's FILE_PATH, unfiltered and in the provider's default order; a NULL path is added
     * as null.
     */
    public ArrayList<String> queryPaths() {
        ArrayList<String> list = new ArrayList<>();
        String[] projection = { FILE_PATH } ;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, null, null, null);
        if(cursor!=null)
        {
            while (cursor.moveToNext())
            {
                list.add(cursor.getString(cursor.getColumnIndex(FILE_PATH)));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Changes FILE_PATH on every row whose path equals path and returns the count; FILE_URI_STR
     * and all other columns keep their values.
     */
    public int updatePath(String path, String newPath) {
        ContentValues values = new ContentValues();
        values.put(FILE_PATH, newPath);
        return mContext.getContentResolver().update(CONTENT_URI, values, FILE_PATH + "=?", new String[]{path});
    }

    /**
     * 通过path更新对应数据item中的des字段
     */
    public int updateDesByPath(String path, String des){
        // Affects every row with that exact path and returns the number changed.
        ContentValues values = new ContentValues();
        values.put(DES, des);
        return mContext.getContentResolver().update(CONTENT_URI, values, FILE_PATH + "=?", new String[]{path});
    }

    /*
     *通过path更新对应数据item中的location字段
     */
    public int updateLocationByPath(String path, String location) {
        ContentValues values = new ContentValues();
        values.put(LOCATION, location);
        return mContext.getContentResolver().update(CONTENT_URI, values, FILE_PATH + "=?", new String[]{path});
    }

    /**
     * 更新数据item中的isDeleted
     * 更新一个数据库中的当前item , 通过id
     */
    public int updateDeleteFlag(int id, boolean value) {
        // Matches on _id, the value that insert(image, true) and unpackData put into VImage.id.
        ContentValues values = new ContentValues();
        values.put(IS_DELETE, value ? 1 : 0);
        return mContext.getContentResolver().update(CONTENT_URI, values, "_id=?", new String[]{String.valueOf(id)});
    }


    /**
     * 通过LocalUrl 更新一个数据库中的当前item
     */
    public int updateByLocalUrl(VImage dt) {
        // Writes every column except FILE_PATH onto all rows whose FILE_PATH equals dt.localUrl,
        // so several rows sharing a path all receive the same values. FILE_PATH is the match key
        // and stays as it is.
        ContentValues values = new ContentValues();
        String filePath = dt.localUrl;
        String uriStr = dt.uriStr;
        if(uriStr == null || uriStr.isEmpty()) {
            Uri uri = FileCompatUtils.getContentUri(mContext, filePath, false);
            uriStr = uri.toString();
        }
        values.put(FILE_URI_STR, uriStr);
        
        values.put(FILE_SIZE, dt.fileSize);
        values.put(FILE_TYPE, dt.type);
        values.put(FILE_ALBUM, dt.albumsId);
        values.put(FILE_STORY, dt.storyId);
        values.put(IS_NEW, dt.isNew ? 1 : 0);
        values.put(IS_FAVE, dt.isFave ? 1 : 0);
        values.put(IS_DELETE, dt.isDeleted ? 1 : 0);
        values.put(IS_DOWN_FINISH, dt.isDownFinish ? 1 : 0);
        values.put(LOCATION, dt.location);
        values.put(LONGITUDE, dt.longitude);
        values.put(LATITUDE, dt.latitude);
        values.put(DATE, dt.createTime);
        values.put(DES, dt.des);
        values.put(REMOTE_URL, dt.remoteUrl);
        values.put(CLOUD_ALBUM_ID, dt.cloudAlbumId);


        values.put(ATTACH_VIDEO_NAME, dt.attachVideoUrl);
        values.put(ATTACH_IMG_NAME, dt.attachImgUrl);
        values.put(ATTACH_THUM_URL, dt.thumUrl);
        values.put(DEV_MODEL, dt.model);
        values.put(POSITION_LABEL, dt.positionLabel);
        values.put(DEVICE_BSSID, dt.deviceBssid);
        values.put(SENSOR_TYPE, dt.sensorType);
        values.put(IS_FISH_EYE, dt.isFishEye ? 1 : 0);
        values.put(IS_ASSOCIATE_FILE, dt.isAssociateFile ? 1 : 0);
        return mContext.getContentResolver().update(CONTENT_URI, values, FILE_PATH + "=?", new String[]{dt.localUrl});
    }

    /**
     * Default decoding skips rows whose local file is missing.
     */
    private List<VImage> unpackData(Cursor cursor) {
        return unpackData(cursor, true);
    }

    /**
     * Decodes each row into a VImage and closes the cursor; a null cursor gives an empty list.
     * Every column read here must be in the cursor, so it is only given full-row queries with a
     * null projection.
     */
    private List<VImage> unpackData(Cursor cursor, boolean failSkip) {
        List<VImage> data = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String localUrl = cursor.getString(cursor.getColumnIndex(FILE_PATH));
                int type = cursor.getInt(cursor.getColumnIndex(FILE_TYPE));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // By operator precedence, the test is (failSkip and a non-null path missing on
                // disk) or an empty path or a backup file. Null or empty paths and backup files
                // are therefore skipped even when failSkip is false.
                if (failSkip && localUrl != null && !new File(localUrl).exists() || TextUtils.isEmpty(localUrl)
                    || FileOptUtils.isBackupFile(localUrl)) {
                    continue;
                }
                VImage dt = new VImage();
                dt.localUrl = localUrl;
                dt.type = type;
                dt.id = id;
                dt.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE));
                dt.albumsId = cursor.getInt(cursor.getColumnIndex(FILE_ALBUM));
                dt.storyId = cursor.getInt(cursor.getColumnIndex(FILE_STORY));
                dt.uriStr = cursor.getString(cursor.getColumnIndex(FILE_URI_STR));
                dt.isNew = cursor.getInt(cursor.getColumnIndex(IS_NEW)) == 1;
                dt.isFave = cursor.getInt(cursor.getColumnIndex(IS_FAVE)) == 1;
                dt.isDeleted = cursor.getInt(cursor.getColumnIndex(IS_DELETE)) == 1;
                dt.isDownFinish = cursor.getInt(cursor.getColumnIndex(IS_DOWN_FINISH)) == 1;
                dt.location = cursor.getString(cursor.getColumnIndex(LOCATION));
                dt.longitude = cursor.getString(cursor.getColumnIndex(LONGITUDE));
                dt.latitude = cursor.getString(cursor.getColumnIndex(LATITUDE));
                dt.createTime = cursor.getLong(cursor.getColumnIndex(DATE));
                dt.attachVideoUrl = cursor.getString(cursor.getColumnIndex(ATTACH_VIDEO_NAME));
                dt.attachImgUrl = cursor.getString(cursor.getColumnIndex(ATTACH_IMG_NAME));
                dt.thumUrl = cursor.getString(cursor.getColumnIndex(ATTACH_THUM_URL));
                dt.model = cursor.getString(cursor.getColumnIndex(DEV_MODEL));
                dt.positionLabel = cursor.getInt(cursor.getColumnIndex(POSITION_LABEL));
                dt.deviceBssid = cursor.getString(cursor.getColumnIndex(DEVICE_BSSID));
                dt.sensorType = cursor.getInt(cursor.getColumnIndex(SENSOR_TYPE));
                dt.isFishEye = cursor.getInt(cursor.getColumnIndex(IS_FISH_EYE)) == 1;
                dt.isAssociateFile = cursor.getInt(cursor.getColumnIndex(IS_ASSOCIATE_FILE)) == 1;
                dt.des = cursor.getString(cursor.getColumnIndex(DES));
                dt.remoteUrl = cursor.getString(cursor.getColumnIndex(REMOTE_URL));
                dt.cloudAlbumId = cursor.getLong(cursor.getColumnIndex(CLOUD_ALBUM_ID));
                // name comes from the path and is what removeLongPic filters on.
                dt.name = FileUtils.getFileName(dt.localUrl);
                // Thumbnail and metadata work runs only for downloaded rows that are not deleted
                // or are favourites; a deleted, non-favourite row is returned without it.
                if (!dt.isDeleted || dt.isFave) {
                    if (dt.isDownFinish) {
                        dt.updateThumbAndMeta();
                    }
                }
                data.add(dt);
            }
            cursor.close();
        }
        return data;
    }
}
