/*
 * Keeps video records in the app's own table and reads them back, all through the ContentResolver
 * at CONTENT_URI. On insert and update, VVideo fields are mapped to ContentValues, with booleans
 * stored as 1 or 0. On reads, unpackData maps each cursor row back to a VVideo. Most list queries
 * filter on the deleted, download-finished and favourite flags plus album, story or type, and sort
 * newest first by create_date. Many also put a row limit inside the sort string. One query reads
 * the system MediaStore video table instead. scanFileByPath asks the system to rescan paths and
 * removes MediaStore entries for paths this table does not hold.
 */
package com.bririrex.app.sdk.bz.albummgr.db;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.FileOptUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;

import java.io.File;
import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频数据库操作类
 */
public class VVideoDao extends DbDao<VVideo> {

    /**
     * Used both as the table name in CREATE_SQL and as the path segment appended to the contract's
     * base URI.
     */
    public static final String PATH = "vvideo";
    /**
     * Matches one extra path segment under the same table path, i.e. a single-item address.
     */
    public static final String PATH_ITEM = "vvideo/*";
    /**
     * Every read, update and delete on the app's own table in this class goes through this URI;
     * only queryAllLocalAdmin and scanFileByPath's delete address MediaStore instead.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    /**
     * 文件类型
     */
    public static final String FILE_TYPE = "file_type";
    /**
     * 文件路径
     */
    public static final String FILE_PATH = "file_path";
    /**
     * 文件file uri id 路径
     */
    public static final String FILE_URI_STR = "file_uri_str";
    /**
     * 文件大小
     */
    public static final String FILE_SIZE = "file_size";
    /**
     * 码率
     */
    public static final String CODE_RATE = "codeRate";
    /**
     * 文件所属的相册类型，如重要视频
     */
    public static final String FILE_ALBUM = "album_id";
    /**
     * 文件所属的相册类型，如事件
     */
    public static final String FILE_STORY = "story_id";
    /**
     * 文件创建时间
     */
    public static final String DATE = "create_date";
    /**
     * 是否新视频，未读
     */
    public static final String IS_NEW = "new";
    /**
     * 是否是喜爱视频
     */
    public static final String IS_FAVE = "fave";
    /**
     * 是否删除
     */
    public static final String IS_DELETE = "is_deleted";
    /**
     * 是否已下载文件
     */
    public static final String IS_DOWN_FINISH = "is_down_finish";
    /**
     * 地理位置
     */
    public static final String LOCATION = "location";
    /**
     * 经度
     */
    public static final String LONGITUDE = "longitude";
    /**
     * 纬度
     */
    public static final String LATITUDE = "latitude";

    /**
     * 视频时长
     */
    public static final String DURATION = "duration";
    /**
     * 描述
     */
    public static final String DES = "des";

    /**
     * 是否已生成缩略图，0:未生成,> 0 的值代表生成成功次数
     */
    public static final String OBTAIN_THUMBURL = "obtain_thumburl";

    /**
     * 是否是关联文件
     */
    public static final String IS_ASSOCIATE_FILE = "is_associate_file";

    /**
     * 远程url
     */
    public static final String REMOTE_URL = "remote_url";

    /**
     * 远程缩略图url
     */
    public static final String ATTACH_THUM_URL = "attach_thum_url";

    /**
     * 云同步专属相册id
     */
    public static final String CLOUD_ALBUM_ID = "cloud_album_id";


    /**
     * 运动模式--运动结束 标识判断
     */
    public static final String SR_INFO = "sr_info";


    /**
     * 设备型号
     */
    public static final String DEV_MODEL = "dev_model";

    /**
     * These three columns, and the two below, are not in CREATE_SQL; they reach the table only
     * through getNewAddColumns.
     */
    public static final String POSITION_LABEL = "position_label";
    public static final String DEVICE_BSSID = "device_bssid";
    public static final String SENSOR_TYPE = "sensor_type";
    /** 是否是全景摄像头*/
    public static final String IS_FISH_EYE = "is_fish_eye";

    /** GPS 实际拥有者 bssid*/
    public static final String GPS_OWNER_BSSID = "gps_owner_bssid";

    /**
     * MIME type for a set of rows, following Android's vnd.android.cursor.dir convention; the next
     * one uses the .item form for a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.vvideo";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.vvideo";

    /**
     * Defines only the first set of columns; obtain_thumburl, is_associate_file, remote_url,
     * attach_thum_url, cloud_album_id, sr_info, dev_model and the later ones appear only in
     * getNewAddColumns. Flag columns are TINYINT holding 1 or 0, matching how insert writes them
     * and unpackData reads them.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " (" +
            BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            FILE_PATH +" VARCHAR," +
            FILE_URI_STR +" VARCHAR," +
            FILE_SIZE +" BIGINT," +
            FILE_TYPE+" TINYINT," +
            FILE_ALBUM+" TINYINT," +
            FILE_STORY+" TINYINT," +
            IS_NEW+" TINYINT," +
            IS_FAVE+" TINYINT," +
            IS_DELETE +" TINYINT," +
            IS_DOWN_FINISH+" TINYINT," +
            LOCATION+" VARCHAR," +
            LONGITUDE+" VARCHAR," +
            LATITUDE+" VARCHAR," +
            DATE+" BIGINT,"+
            DURATION+" BIGINT,"+
            DES+" VARCHAR,"+
            CODE_RATE+" TINYINT"+
            ")";

    /**
     * Returns a fresh list each call. Every entry has a column name, an SQL type, and a third
     * value that is 0 for the counter and flag columns and null for the rest. DURATION,
     * FILE_STORY, FILE_URI_STR and DES are listed here and also appear in CREATE_SQL.
     */
    public static List<VColumn> getNewAddColumns(){
        List<VColumn> list = new ArrayList<>();
        list.add(new VColumn(DURATION, "BIGINT", null));
        list.add(new VColumn(FILE_STORY, "TINYINT", null));
        list.add(new VColumn(FILE_URI_STR, "VARCHAR", null));
        list.add(new VColumn(DES, "VARCHAR", null));
        list.add(new VColumn(OBTAIN_THUMBURL, "TINYINT", 0));
        list.add(new VColumn(IS_ASSOCIATE_FILE, "TINYINT", 0));
        list.add(new VColumn(REMOTE_URL, "VARCHAR", null));
        list.add(new VColumn(ATTACH_THUM_URL, "VARCHAR", null));
        list.add(new VColumn(CLOUD_ALBUM_ID, "BIGINT", null));
        list.add(new VColumn(SR_INFO, "TINYINT", null));
        list.add(new VColumn(DEV_MODEL, "VARCHAR", null));
        list.add(new VColumn(POSITION_LABEL, "TINYINT", 0));
        list.add(new VColumn(DEVICE_BSSID, "VARCHAR", null));
        list.add(new VColumn(SENSOR_TYPE, "TINYINT", 0));
        list.add(new VColumn(IS_FISH_EYE, "TINYINT", 0));
        list.add(new VColumn(GPS_OWNER_BSSID, "VARCHAR", null));
        return list;
    }

    /**
     * The context goes to DbDao, which holds it as mContext; every query here uses mContext's
     * ContentResolver.
     */
    public VVideoDao(Context context) {
        super(context);
    }

    /**
     * Delegates with returnId true, so after the call the caller's object carries the new row id.
     */
    @Override
    public void insert(VVideo video) {
        insert(video,true);
    }

    /**
     * Builds the full row from the VVideo and writes some results back into the object: uriStr
     * when it had to be derived, and id when returnId is true. Pass false to skip the extra
     * last-rowid query, for example in bulk inserts where the id is not needed.
     */
    public void insert(VVideo video, boolean returnId){
        ContentValues values=new ContentValues();
        values.put(FILE_PATH, video.localUrl);
        String uriStr=video.uriStr;
        //当已经存在uriStr的时候便不需要进行Uri转化
        if (uriStr!=null&&!uriStr.isEmpty()){
            video.uriStr=uriStr;
            values.put(FILE_URI_STR,uriStr);
        }else {
            Uri fileUri= FileCompatUtils.getContentUri(mContext,video.localUrl,true);
            video.uriStr=fileUri.toString();
            values.put(FILE_URI_STR,fileUri.toString());
        }
        values.put(FILE_SIZE, video.fileSize);
        values.put(FILE_TYPE, video.type);
        values.put(FILE_ALBUM, video.albumsId);
        values.put(FILE_STORY, video.storyId);
        // Booleans become 1 or 0 here because the columns are TINYINT and unpackData treats only
        // the value 1 as true.
        values.put(IS_NEW, video.isNew ? 1 : 0);
        values.put(IS_FAVE, video.isFave ? 1 : 0);
        values.put(IS_DELETE, video.isDeleted ? 1 : 0);
        values.put(IS_DOWN_FINISH, video.isDownFinish ? 1 : 0);
        values.put(LOCATION, video.location);
        values.put(LONGITUDE, video.longitude);
        values.put(LATITUDE, video.latitude);
        values.put(DATE, video.createTime);
        values.put(DURATION, video.duration);
        values.put(DES, video.des);
        values.put(REMOTE_URL, video.remoteUrl);
        values.put(ATTACH_THUM_URL, video.thumUrl);
        values.put(CLOUD_ALBUM_ID, video.cloudAlbumId);
        // sr_info is not taken from video.srInfo on insert but computed by
        // SportUtils.getDefaultSrInfo with a null second argument; both update methods, by
        // contrast, write video.srInfo directly.
        values.put(SR_INFO, SportUtils.getDefaultSrInfo(video, null));
        values.put(CODE_RATE,video.codeRate);
        values.put(OBTAIN_THUMBURL,video.obtainThumbUrlNum);
        values.put(IS_ASSOCIATE_FILE,video.isAssociateFile ? 1:0);
        values.put(DEV_MODEL,video.model);
        values.put(POSITION_LABEL,video.positionLabel);
        values.put(DEVICE_BSSID,video.deviceBssid);
        values.put(SENSOR_TYPE,video.sensorType);
        values.put(IS_FISH_EYE,video.isFishEye ? 1:0);
        values.put(GPS_OWNER_BSSID,video.gpsOwnerBssid);
        // The Uri returned by insert is not used; the id is fetched by the separate call below
        // instead.
        mContext.getContentResolver().insert(CONTENT_URI, values);
        if(returnId) {
            // queryLastInsertRowid comes from DbDao and returns a long that is narrowed to int
            // here.
            video.id = (int) this.queryLastInsertRowid(VVideoDao.CONTENT_URI);
        }
    }

    @Override
    public List<VVideo> queryAll(){
        // Every row, newest create_date first. The one-argument unpackData drops rows whose file
        // no longer exists on disk, so the list can be shorter than queryCount.
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, null, null, DATE + " desc"));
    }


    /**
     * 查询所有本地视频文件； 可能会很慢
     */
    public List<VVideo> queryAllLocal(int limit, boolean isAdmin){
		// The admin path lists video files known to the system MediaStore; the normal path lists
		// rows from this app's table.
		if(isAdmin){
			return queryAllLocalAdmin(limit);
		}else{
			return queryAllLocalNomal(limit);
		}
    }

    /**
     * 查询所有本地视频文件； 可能会很慢
     */
    public List<VVideo> queryAllLocalNomal(int limit){
        Cursor cursor = null;
        // The limit is appended to the sort string, e.g. limit 20 gives "create_date desc limit 0,
        // 20". This depends on the provider placing the sort string after ORDER BY.
        if(limit > 0) {
            String query = DATE + " desc limit 0, " + limit;
            cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, query);
        } else {
            // With limit 0 or below there is neither a sort order nor a limit, so rows come back
            // in the provider's order.
            cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        }
        // Missing files are dropped after the LIMIT has already been applied, so fewer than limit
        // videos can come back.
        return unpackData(cursor);
    }
	@SuppressLint("NewApi")
	public List<VVideo> queryAllLocalAdmin(int limit){
		List<VVideo> list = new ArrayList<VVideo>();
		Cursor cursor = null;
		// Only the EXTERNAL volume's video table is queried.
		Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;//获取视频在sdcard中的表
		if(limit > 0) {
			// Above API 28, limit, sort column and direction are passed as a query-args Bundle
			// through the four-argument query overload. Older versions embed "limit 0, n" in the
			// sort string instead; for example, limit 5 gives "date_added desc limit 0, 5".
			if(Build.VERSION.SDK_INT > 28) {
				Bundle args = new Bundle();
				args.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);//指定条数
				args.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Video.Media.DATE_ADDED});//按字段排序
				args.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);//降序
				cursor = mContext.getContentResolver().query(externalUri, null, args,  null);
			} else {
				String orderBy = MediaStore.Video.Media.DATE_ADDED + " desc limit 0, " + limit;
				cursor = mContext.getContentResolver().query(externalUri, null, null,  null, orderBy);
			}
		} else {
			cursor = mContext.getContentResolver().query(externalUri, null, null,  null, null);
		}

		// A null cursor yields an empty list rather than null.
		if (cursor == null) {
			return list;
		}
		while(cursor.moveToNext()) {
			// DATA holds the absolute file path. Entries with no path, or whose file is gone, are
			// skipped, so the list can again be shorter than limit.
			String localUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));//存放视频的路径
			if(TextUtils.isEmpty(localUrl) || !FileUtils.isFileExist(localUrl)) {
				continue;
			}
			VVideo video = new VVideo(new File(localUrl));
			video.updateCacheImgUrl();
			// MediaStore's DURATION is used only when the File-based constructor left duration at
			// 0.
			if(video.duration == 0) {
				video.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));//存放时长
			}
			// The album is derived from the file's path, and the entry is marked as fully
			// downloaded because the file was just found on disk.
			video.albumsId = VAlbum.getIdByPath(video.localUrl);
			video.isDownFinish = true;
			list.add(video);
		}
		cursor.close();
		return list;
	}

    /**
     * @param validState 为true时过滤本地不存在的文件
     */
    public List<VVideo> queryAll(boolean validState){
        // Same query as queryAll(), but the caller decides whether rows whose file is missing are
        // dropped (true) or kept (false).
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, null, null, DATE + " desc"), validState);
    }

    public List<VVideo> queryAllExist(){
        // In this class, "exist" means not flagged deleted and download finished; flags are
        // compared with the string args "0" and "1".
        String selection = IS_DELETE+"=? and "+IS_DOWN_FINISH+"=?";
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{"0", "1"}, DATE + " desc"));
    }

    public List<VVideo> queryAllExistByType(int albumId, int fileType){
        // Filters only on album and type; delete and download flags are not checked, no sort order
        // is given, and rows with missing files are kept because validState is false.
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, FILE_ALBUM +"=? and "+FILE_TYPE+"=?", new String[]{albumId+"", fileType+""}, null),false);
    }

    public List<VVideo> queryAllExistByType(int fileType){
        // DURATION >= 0 drops rows whose duration is negative or NULL, since a comparison with
        // NULL is never true in SQLite. The INTEGER affinity of the BIGINT column makes the "0"
        // argument compare numerically.
        String selection = IS_DELETE + "=? and "+IS_DOWN_FINISH+"=? and "+FILE_TYPE+"=? and "+DURATION+ ">=?";
        String[] selectionArgs = new String[]{"0", "1", String.valueOf(fileType), "0"};
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, DATE + " desc"));
    }

    /**
     * Counts with a single-row "count(*) as my_number" projection. The loop keeps the last row's
     * value, which is the only row, and the result is 0 if the cursor is null.
     */
    public int queryCountExistByType(int fileType){
        String selection = IS_DELETE + "=? and " + IS_DOWN_FINISH + "=? and " + FILE_TYPE + "=?";
        String[] selectionArgs = new String[]{"0", "1", fileType+""};
        String[] column = new String[]{"count(*) as my_number"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, column, selection, selectionArgs, null);
        int size = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                size = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return size;
    }

    public int queryCountExist(){
        // Unlike the list methods, this count does not check whether the files exist on disk, so
        // it can exceed queryAllExist().size().
        String selection = IS_DELETE + "=? and " + IS_DOWN_FINISH + "=?";
        String[] selectionArgs = new String[]{"0", "1"};
        String[] column = new String[]{"count(*) as my_number"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, column, selection, selectionArgs, null);
        int size = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                size = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return size;
    }

    public int queryCountExistFave(boolean isFave){
        // The delete flag is not part of this filter, so favourites flagged deleted are still
        // counted.
        String selection = IS_DOWN_FINISH + "=? and " + IS_FAVE + "=?";
        String[] selectionArgs = new String[]{"1", isFave?"1":"0"};
        String[] column = new String[]{"count(*) as my_number"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, column, selection, selectionArgs, null);
        int size = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                size = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return size;
    }

    /**
     * A null or empty path does nothing; otherwise it is handled as a one-element array.
     */
    public void scanFileByPath(String filePath){
        if (!TextUtils.isEmpty(filePath)){
            this.scanFileByPath(new String[]{filePath});
        }
    }
    /**
     * 通知系统扫描媒体文件；路径未被本表记录时，从系统媒体库中删除对应记录
     */
    public void scanFileByPath(String[] paths) {
        // Returns early on a null or empty array.
        if (paths == null || paths.length == 0) {
            return;
        }
        try {
            // Starts an asynchronous scan of all paths. Each path is also announced below with the
            // ACTION_MEDIA_SCANNER_SCAN_FILE broadcast, sent from the application context.
            MediaScannerConnection.scanFile(mContext, paths, null, null);
            for (int i = 0; i < paths.length; i++) {

                String path = paths[i];
                Uri uri = Uri.fromFile(new File(path));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                AppLib.getInstance().appContext.sendBroadcast(intent);

                // isContainPath matches by substring (LIKE %path%). A path is therefore kept in
                // MediaStore whenever any stored path contains it, not only on an exact match.
                if(isContainPath(path)){
                    continue;
                }
                // For paths this table does not know, matching MediaStore video entries are
                // deleted. The Audio DATA constant is the shared "_data" column name, so it
                // matches the video table's path column.
                mContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{path});
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; paths after the failing one are not processed.
            VLog.e("VVideoDao.scanFileByPath", e);
        }
    }

    /**
     * Counts every row, including those flagged deleted or not yet downloaded.
     */
    public int queryCount() {
        String[] column = new String[]{"count(*) as my_number"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI,
                column, null, null, null);
        int size = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                size = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return size;
    }

    /**
     * A null path returns null without a query. Otherwise the newest row with exactly this path is
     * returned. With checkExist true and the file missing, the result is null even though the row
     * exists, and backup-file paths also give null.
     */
    public VVideo queryByFilePath(String filePath, boolean checkExist) {
        if(filePath == null)
            return null;

        String whereClause = FILE_PATH + "=?";
        List<VVideo> list =unpackData(mContext.getContentResolver().query(CONTENT_URI, null, whereClause, new String[]{filePath}, DATE + " desc limit 0, 1"), checkExist);

        return list.isEmpty() ? null : list.get(0);
    }

    public VVideo queryByFilePath(String filePath) {
        return queryByFilePath(filePath, false);
    }

    /**
     * Returns every stored path without filtering on flags or file existence. A row with a NULL
     * path adds a null element, because getString returns null for NULL.
     */
    public ArrayList<String> queryPaths() {
        ArrayList<String> list = new ArrayList<String>();
        String[] column = new String[]{FILE_PATH};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI,
                column, null , null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String localUrl = cursor.getString(cursor.getColumnIndex(FILE_PATH));
                list.add(localUrl);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Counts non-deleted rows in the album whatever their download state.
     */
    public int queryCountByAlbumId(int albumsId) {
        String selection = VVideoDao.IS_DELETE + "=? and "+VVideoDao.FILE_ALBUM + "=?" ;
        String[] selectionArgs = new String[]{"0", String.valueOf(albumsId)};
        String[] column = new String[]{"count(*) as my_number"};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, column, selection, selectionArgs, null);
        int size = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                size = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return size;
    }

	/**
	 * 获取需要下载的视频总数
	 *
	 * @param albumsId 根据相册id查找
	 */
	public int queryNeedDownCountByAlbumId(int albumsId) {
		// Pending downloads are rows not finished and not flagged deleted; deleted rows are never
		// counted as needing download.
		String selection = VVideoDao.IS_DOWN_FINISH + "=? and " + VVideoDao.IS_DELETE + "=? and " + VVideoDao.FILE_ALBUM + "=?";
		String[] selectionArgs = new String[]{"0", "0", String.valueOf(albumsId)};
		String[] column = new String[]{"count(*) as my_number"};
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, column, selection, selectionArgs, null);
		int size = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				size = cursor.getInt(cursor.getColumnIndex("my_number"));
			}
			cursor.close();
		}
		return size;
	}

    /**
     * Rows with missing files are kept (validState false), so the UI can list album entries whose
     * files are not on disk.
     */
    public List<VVideo> queryAllByAlbumId(long albumId) {
        String selection = IS_DELETE + "=? and "+FILE_ALBUM+"=?";
        String[] selectionArgs = new String[]{"0", String.valueOf(albumId)};
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, DATE + " desc"),false);
    }

    public List<VVideo> queryAllByStoryId(long storyId) {
        String selection = IS_DELETE + "=? and "+FILE_STORY+"=?";
        String[] selectionArgs = new String[]{"0", String.valueOf(storyId)};
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, DATE + " desc"),false);
    }

    public List<VVideo> queryUndownByAlbumId(int albumId) {
        // Unlike queryUndownAndDelByAlbumId, this also returns unfinished rows that are flagged
        // deleted.
        String selection = IS_DOWN_FINISH + "=? and " + FILE_ALBUM + "=?";
        String[] selectionArgs = new String[]{"0", String.valueOf(albumId)};
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, DATE + " desc"),false);
    }
    public List<VVideo> queryUndownAndDelByAlbumId(int albumId) {
        String selection = VVideoDao.IS_DOWN_FINISH + "=? and " + VVideoDao.IS_DELETE + "=? and " + VVideoDao.FILE_ALBUM + "=?" ;
        String[] selectionArgs = new String[]{"0", "0", String.valueOf(albumId)};
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, DATE + " desc"),false);
    }
    public List<VVideo> queryUndownAndDelByAlbumId(int albumId, int size) {
        String selection = VVideoDao.IS_DOWN_FINISH + "=? and " + VVideoDao.IS_DELETE + "=? and " + VVideoDao.FILE_ALBUM + "=?" ;
        String[] selectionArgs = new String[]{"0", "0", String.valueOf(albumId)};
        // A size of 0 or below is clamped to 1; for example, size 0 becomes "create_date desc
        // limit 0, 1".
        String query = VVideoDao.DATE + " desc limit 0, " + (size <= 0 ? 1 : size);
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, query),false);
    }

    public List<VVideo> queryDeletesByAlbumId(long albumId) {
        // Returns rows flagged deleted but not favourite; deleted favourites are left out.
        String selection = IS_FAVE + "=? and " + IS_DELETE + "=? and " + FILE_ALBUM + "=?";
        String[] selectionArgs = new String[]{"0", "1", String.valueOf(albumId)};
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, DATE + " desc"),false);
    }

    public String queryOneByCreateDate(long time, long endTime, String siteId){
        // Matches paths containing siteId with create_date inside [time, endTime], both ends
        // inclusive. For example, time 100, endTime 200 and siteId "A1" matches a path
        // ".../A1_x.mp4" created at 150. Only the newest matching path is returned, or null.
        String selection = FILE_PATH+" LIKE ? and "+DATE+">=? and "+DATE+"<=?";
        // The string is concatenated as-is, so a null siteId becomes "%null%", and any % or _
        // inside siteId acts as a LIKE wildcard.
        String[] selectionArgs = new String[]{"%"+siteId+"%", String.valueOf(time), String.valueOf(endTime)};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI,new String[]{FILE_PATH}, selection, selectionArgs,"create_date desc limit 0, 1");
        String locUrl=null;
        if (cursor!=null){
            if (cursor.moveToNext()) {
                locUrl=cursor.getString(cursor.getColumnIndex(FILE_PATH));
            }
            cursor.close();
        }
        return locUrl;
    }

    /**
     * True when at least one stored path contains the argument as a substring. SQLite LIKE ignores
     * ASCII case, so "ABC" also matches "abc". At most one row is fetched, since only presence
     * matters.
     */
    public boolean isContainPath(String siteid){
        String selection = FILE_PATH+" LIKE ?";
        String[] selectionArgs = new String[]{"%"+siteid+"%"};
        String[] column = new String[]{FILE_PATH};
        boolean isContains=false;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI,
                column, selection, selectionArgs,DATE+" desc limit 0, 1");

        if (cursor != null) {
            if (cursor.getCount()>0){
                isContains=true;
            }
            cursor.close();
        }
        return isContains;
    }

    /**
     * Returns the album's paths that do not contain tempFolder. A non-empty result is logged as an
     * error together with the path list.
     */
    public ArrayList<String> queryNotLikeAlbumPaths(int albumsId, String tempFolder){
        ArrayList<String> list = new ArrayList<String>();
        String selection = VVideoDao.FILE_ALBUM + "=? and " +VVideoDao.FILE_PATH+" NOT LIKE ?";
        String[] selectionArgs = new String[]{albumsId+"", "%"+tempFolder+"%"};
        String[] column = new String[]{VVideoDao.FILE_PATH};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI,
                column, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String filepath = cursor.getString(cursor.getColumnIndex(VVideoDao.FILE_PATH));
                list.add(filepath);
            }
            cursor.close();
        }

        if(list.size() > 0){
            VLog.e(TAG, "文件存放方式有问题，可能是albumId或者isDownload字段错误导致文件被删除或者移动"+list.toString());
            // The exception is thrown and caught on the spot, so only its toString reaches the log
            // and nothing propagates to the caller.
            try {
                throw new SQLDataException();
            } catch (SQLDataException e) {
                VLog.e(TAG, e.toString());
            }
        }
        return list;
    }

    /**
     * Newest non-deleted rows of the album, at most size of them (0 or below means 1), in any
     * download state.
     */
    public List<VVideo> queryTopSizeByAlbumId(int albumsId, int size){
        String selection = VVideoDao.IS_DELETE + "=? and "+VVideoDao.FILE_ALBUM+"=?";
        String[] selectionArgs = new String[]{"0", String.valueOf(albumsId)};
        String query = VVideoDao.DATE + " desc limit 0, " + (size <= 0 ? 1 : size);
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, query),false);
    }

    public List<VVideo> queryTopSizeByAlbumIdAndType(int albumId, int size, int[] fileTypes){
        // Integer.MAX_VALUE acts as "no limit" and goes to the unlimited query, which applies the
        // same flag and type filters.
        if (size==Integer.MAX_VALUE){
            return queryVideoByAlbumIdAndType(albumId, fileTypes);
        }
        // The type list is checked with one bound string. For example, types {1,3} give ",1,3,",
        // and a row of type 3 matches "%,3,%", while type 13 does not match because ",13," is not
        // inside it. An empty array gives ",,", so no row matches. Rows here must not be finished
        // downloading.
        String selection = VVideoDao.IS_DOWN_FINISH + "=? and " + VVideoDao.IS_DELETE + "=? and "+VVideoDao.FILE_ALBUM+"=? and (',' || ? || ',') LIKE ('%,' || "+FILE_TYPE+" || ',%') and "+DURATION+ ">=?";
        // Joins the types with commas and no trailing comma, e.g. {1,3} becomes "1,3", so the wrap
        // in the SQL adds the outer commas.
        StringBuilder fileTypeBuilder = new StringBuilder();
        for (int i = 0; i < fileTypes.length; i++) {
            int fileType = fileTypes[i];
            if (i == fileTypes.length - 1){ //最后一个
                fileTypeBuilder.append(fileType);
            }else{
                fileTypeBuilder.append(fileType+",");
            }
        }
        // The order of the arguments follows the placeholders: download flag 0, delete flag 0,
        // album, the joined types, then the duration floor "0".
        String[] selectionArgs = new String[]{"0", "0", String.valueOf(albumId), fileTypeBuilder.toString(), "0"};
        String query = VVideoDao.DATE + " desc limit 0, " + (size <= 0 ? 1 : size);
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, query),false);
    }

    public List<VVideo> queryTopSizeByAlbumIdAndTypeDownloadEnd(int albumId, int size, int[] fileTypes){
        // Same type-membership filter as above, but the first argument "1" selects rows that have
        // finished downloading.
        String selection = VVideoDao.IS_DOWN_FINISH + "=? and " + VVideoDao.IS_DELETE + "=? and "+VVideoDao.FILE_ALBUM+"=? and (',' || ? || ',') LIKE ('%,' || "+FILE_TYPE+" || ',%') and "+DURATION+ ">=?";
        StringBuilder fileTypeBuilder = new StringBuilder();
        for (int i = 0; i < fileTypes.length; i++) {
            int fileType = fileTypes[i];
            if (i == fileTypes.length - 1){ //最后一个
                fileTypeBuilder.append(fileType);
            }else{
                fileTypeBuilder.append(fileType+",");
            }
        }
        String[] selectionArgs = new String[]{"1", "0", String.valueOf(albumId), fileTypeBuilder.toString(), "0"};
        String query = VVideoDao.DATE + " desc limit 0, " + (size <= 0 ? 1 : size);
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, query),false);
    }

    public List<VVideo> queryVideoByAlbumIdAndType(int albumId, int[] fileTypes){
        // Same filter as the limited undownloaded query, with no row limit.
        String selection = VVideoDao.IS_DOWN_FINISH + "=? and " + VVideoDao.IS_DELETE + "=? and "+VVideoDao.FILE_ALBUM+"=? and (',' || ? || ',') LIKE ('%,' || "+FILE_TYPE+" || ',%') and "+DURATION+ ">=?";
        StringBuilder fileTypeBuilder = new StringBuilder();
        for (int i = 0; i < fileTypes.length; i++) {
            int fileType = fileTypes[i];
            if (i == fileTypes.length - 1){ //最后一个
                fileTypeBuilder.append(fileType);
            }else{
                fileTypeBuilder.append(fileType+",");
            }
        }
        String[] selectionArgs = new String[]{"0", "0", String.valueOf(albumId), fileTypeBuilder.toString(), "0"};
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, DATE + " desc"),false);
    }

    /**
     * Newest non-deleted row of the album whatever its download state; null when none exists, or
     * when the newest row is dropped by the empty-path or backup filter.
     */
    public VVideo queryOneByAlbumId(int albumsId){
        String selection = IS_DELETE + "=? and "+FILE_ALBUM+"=?";
        String[] selectionArgs = new String[]{"0", String.valueOf(albumsId)};
        List<VVideo> list = unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, DATE + " desc limit 0, 1"),false);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Inverse of the type-membership check: rows whose type is in the list are excluded. A row
     * with a NULL type makes the NOT LIKE expression NULL, so it is excluded too.
     */
    public List<VVideo> queryAllExistExcludeType(int[] fileTypes){
        StringBuilder fileTypeBuilder = new StringBuilder();
        for (int i = 0; i < fileTypes.length; i++) {
            int fileType = fileTypes[i];
            if (i == fileTypes.length - 1){ //最后一个
                fileTypeBuilder.append(fileType);
            }else{
                fileTypeBuilder.append(fileType+",");
            }
        }
        // Excludes rows whose type appears in the joined type string.
        String selection = IS_DELETE + "=? and "+IS_DOWN_FINISH+"=? and (',' || ? || ',') NOT LIKE ('%,' || "+FILE_TYPE+" || ',%') and "+DURATION+ ">=?";
        // The default validState drops rows whose file is missing, after the SQL has selected
        // them.
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection,
                new String[]{"0", "1", fileTypeBuilder.toString(), "0"}, DATE + " desc"));
    }

    /**
     * Same exclusion filter as queryAllExistExcludeType, capped at size rows (0 or below means 1).
     */
    public List<VVideo> queryTopSizeExistExcludeType(int size, int[] types){
        StringBuilder fileTypeBuilder = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            int fileType = types[i];
            if (i == types.length - 1){ //最后一个
                fileTypeBuilder.append(fileType);
            }else{
                fileTypeBuilder.append(fileType+",");
            }
        }
        String selection = IS_DELETE + "=? and "+IS_DOWN_FINISH+"=? and (',' || ? || ',') NOT LIKE ('%,' || "+FILE_TYPE+" || ',%') and "+DURATION+ ">=?";
        String[] selectionArgs = new String[]{"0",  "1",fileTypeBuilder.toString(), "0"};
        String query = VVideoDao.DATE + " desc limit 0, " + (size <= 0 ? 1 : size);
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs,query));
    }

    /**
     * Newest existing rows capped at size; the duration check is not applied here.
     */
    public List<VVideo> queryTopSizeExist(int size){
        String selection = IS_DELETE + "=? and "+IS_DOWN_FINISH+"=?";
        String[] selectionArgs = new String[]{"0", "1"};
        String query = VVideoDao.DATE + " desc limit 0, " + (size <= 0 ? 1 : size);
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs,query));
    }

    /**
     * Single-type version of the capped query; it keeps the duration >= 0 check.
     */
    public List<VVideo> queryTopSizeExistByType(int fileType, int size){
        String selection = IS_DELETE + "=? and "+IS_DOWN_FINISH+"=? and "+FILE_TYPE+"=? and "+DURATION+ ">=?";
        String[] selectionArgs = new String[]{"0", "1", fileType+"", "0"};
        String query = VVideoDao.DATE + " desc limit 0, " + (size <= 0 ? 1 : size);
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs,query));
    }

    /**
     * Newest existing row, or null when none qualifies or when the newest row's file is missing.
     */
    public VVideo queryOneExist(){

        String selection = IS_DELETE + "=? and "+IS_DOWN_FINISH+"=?";
        List<VVideo> list = unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{"0", "1"}, DATE + " desc limit 0, 1"));
        return list.isEmpty() ? null : list.get(0);
    }

    public VVideo queryOneExistByType(int fileType){

        // Unlike the list query for one type, no duration check is applied here.
        String selection = IS_DELETE + "=? and "+IS_DOWN_FINISH+"=? and "+FILE_TYPE+"=?";
        List<VVideo> list = unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{"0", "1", fileType+""}, DATE + " desc limit 0, 1"));
        return  list.isEmpty() ? null : list.get(0);
    }

    public List<VVideo> queryAllExistFave(boolean isFave){

        // Favourite filtering ignores the delete flag, so a downloaded favourite flagged deleted
        // is still returned.
        String selection = IS_DOWN_FINISH + "=? and "+IS_FAVE+"=?";
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{"1", isFave?"1":"0"}, DATE + " desc"));
    }

    public List<VVideo> queryTopSizeExistFave(boolean isFave, int size){

        // Same filter as queryAllExistFave, capped at size rows (0 or below means 1).
        String selection = IS_DOWN_FINISH + "=? and "+IS_FAVE+"=?";
        String query = VVideoDao.DATE + " desc limit 0, " + (size <= 0 ? 1 : size);
        return unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{"1", isFave?"1":"0"}, query));
    }

    public VVideo queryOneExistFave(boolean isFave){

        String selection = IS_DOWN_FINISH + "=? and "+IS_FAVE+"=?";
        List<VVideo> list = unpackData(mContext.getContentResolver().query(CONTENT_URI, null, selection, new String[]{"1", isFave?"1":"0"}, DATE + " desc limit 0, 1"));
        return list.isEmpty()?null:list.get(0);
    }

    /**
     * Reads the thumbnail-generation counter of the first row with this exact path. It returns 0
     * when no row matches or the cursor is null.
     */
    public int checkThumbCreateNum(String filePath){
        int createNum = 0;
        String whereClause = FILE_PATH + "=?";
        String[] whereArgs = new String[]{filePath};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, new String[]{OBTAIN_THUMBURL}, whereClause, whereArgs, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                createNum = cursor.getInt(cursor.getColumnIndex(OBTAIN_THUMBURL));
            }
            cursor.close();
        }
        return createNum;
    }

    /**
     * Overwrites the counter on every row with this exact path and returns how many rows changed.
     */
    public int updateThumbCreateNumByPath(String path,int thumbUrlNum){
        ContentValues values = new ContentValues();
        values.put(OBTAIN_THUMBURL, thumbUrlNum);
        return mContext.getContentResolver().update(VVideoDao.CONTENT_URI, values, VVideoDao.FILE_PATH+"=?", new String[]{path});
    }

	/**
	 * Writes the owner only when the stored value is NULL or empty, so a first recorded owner is
	 * never overwritten; the return is 0 if one was already set or the path is unknown.
	 */
	public int rememberGpsOwner(String path, String bssid) {
		ContentValues values = new ContentValues();
		values.put(GPS_OWNER_BSSID, bssid);
		return mContext.getContentResolver().update(VVideoDao.CONTENT_URI, values,
				VVideoDao.FILE_PATH+"=? AND (" + GPS_OWNER_BSSID + " IS NULL" + " OR " + GPS_OWNER_BSSID + "='')",
				new String[]{path});
	}

    /**
     * 设置是否删除
     * @param _id
     */
    public int updateDeleteFlag(int _id, boolean isDelete){
        // Soft delete: only the flag changes and the row stays. Queries that filter on IS_DELETE =
        // 0 then leave it out.
        ContentValues values = new ContentValues();
        values.put(IS_DELETE, isDelete ? 1 : 0);
        return mContext.getContentResolver().update(CONTENT_URI, values, BaseColumns._ID+"=?", new String[]{String.valueOf(_id)});
    }

    /**
     * 根据本地url更新
     */
    public int updateByLocalUrl(VVideo vVideo){
        // Matches rows by exact localUrl and rewrites every other column, but FILE_PATH itself is
        // not written. An empty gpsOwnerBssid is not written, so a stored owner is never cleared
        // here. sr_info takes vVideo.srInfo directly.
        ContentValues values = new ContentValues();
        String filePath=vVideo.localUrl;
        String urlStr=vVideo.uriStr;
        if (urlStr!=null&&!urlStr.isEmpty()){
            values.put(FILE_URI_STR,urlStr);
            vVideo.uriStr=urlStr;
        }else {
            Uri fileUri= FileCompatUtils.getContentUri(mContext,filePath,true);
            values.put(FILE_URI_STR,fileUri.toString());
            vVideo.uriStr=fileUri.toString();
        }
        values.put(FILE_SIZE, vVideo.fileSize);
        values.put(FILE_TYPE, vVideo.type);
        values.put(FILE_ALBUM, vVideo.albumsId);
        values.put(FILE_STORY, vVideo.storyId);
        values.put(IS_NEW, vVideo.isNew ? 1 : 0);
        values.put(IS_FAVE, vVideo.isFave ? 1 : 0);
        values.put(IS_DELETE, vVideo.isDeleted ? 1 : 0);
        values.put(IS_DOWN_FINISH, vVideo.isDownFinish ? 1 : 0);
        values.put(LOCATION, vVideo.location);
        values.put(LONGITUDE, vVideo.longitude);
        values.put(LATITUDE, vVideo.latitude);
        values.put(DATE, vVideo.createTime);
        values.put(DURATION, vVideo.duration);
        values.put(DES, vVideo.des);
        values.put(REMOTE_URL, vVideo.remoteUrl);
        values.put(ATTACH_THUM_URL, vVideo.thumUrl);
        values.put(CLOUD_ALBUM_ID, vVideo.cloudAlbumId);
        values.put(SR_INFO, vVideo.srInfo);
        values.put(DEV_MODEL,vVideo.model);
        values.put(POSITION_LABEL,vVideo.positionLabel);
        values.put(DEVICE_BSSID,vVideo.deviceBssid);
        values.put(SENSOR_TYPE,vVideo.sensorType);
        values.put(IS_FISH_EYE,vVideo.isFishEye ? 1:0);
        if(!TextUtils.isEmpty(vVideo.gpsOwnerBssid)) {
            values.put(GPS_OWNER_BSSID,vVideo.gpsOwnerBssid);
        }
        values.put(CODE_RATE,vVideo.codeRate);
        values.put(OBTAIN_THUMBURL,vVideo.obtainThumbUrlNum);
        values.put(IS_ASSOCIATE_FILE,vVideo.isAssociateFile ? 1:0);
        return mContext.getContentResolver().update(VVideoDao.CONTENT_URI, values, VVideoDao.FILE_PATH+"=?", new String[]{filePath});
    }
    @Override
    public int update(VVideo image) {
        ContentValues values = new ContentValues();
        String filePath=image.localUrl;
        values.put(FILE_PATH, filePath);
        String urlStr=image.uriStr;
        if (urlStr!=null&&!urlStr.isEmpty()){
            values.put(FILE_URI_STR,urlStr);
            image.uriStr=urlStr;
        }else {
            Uri fileUri= FileCompatUtils.getContentUri(mContext,filePath,true);
            values.put(FILE_URI_STR,fileUri.toString());
            image.uriStr=fileUri.toString();
        }
        values.put(FILE_SIZE, image.fileSize);
        values.put(FILE_TYPE, image.type);
        values.put(FILE_ALBUM, image.albumsId);
        values.put(FILE_STORY, image.storyId);
        values.put(IS_NEW, image.isNew ? 1 : 0);
        values.put(IS_FAVE, image.isFave ? 1 : 0);
        values.put(IS_DELETE, image.isDeleted ? 1 : 0);
        values.put(IS_DOWN_FINISH, image.isDownFinish ? 1 : 0);
        values.put(LOCATION, image.location);
        values.put(LONGITUDE, image.longitude);
        values.put(LATITUDE, image.latitude);
        values.put(DATE, image.createTime);
        values.put(DURATION, image.duration);
        values.put(DES, image.des);
        values.put(REMOTE_URL, image.remoteUrl);
        values.put(ATTACH_THUM_URL, image.thumUrl);
        values.put(CLOUD_ALBUM_ID, image.cloudAlbumId);
        values.put(SR_INFO, image.srInfo);
        values.put(DEV_MODEL,image.model);
        values.put(POSITION_LABEL,image.positionLabel);
        values.put(DEVICE_BSSID,image.deviceBssid);
        values.put(SENSOR_TYPE,image.sensorType);
        values.put(IS_FISH_EYE,image.isFishEye ? 1:0);
        if(!TextUtils.isEmpty(image.gpsOwnerBssid)) {
            values.put(GPS_OWNER_BSSID,image.gpsOwnerBssid);
        }
        values.put(CODE_RATE,image.codeRate);
        values.put(OBTAIN_THUMBURL,image.obtainThumbUrlNum);
        values.put(IS_ASSOCIATE_FILE,image.isAssociateFile);
        return mContext.getContentResolver().update(CONTENT_URI, values, BaseColumns._ID+"=?", new String[]{image.id+""});
    }

    /**
     * Only FILE_PATH changes; FILE_URI_STR keeps the value stored for the old path.
     */
    public int updatePath(String oldPath, String newPath) {
        ContentValues values = new ContentValues();
        values.put(FILE_PATH, newPath);
        return mContext.getContentResolver().update(VVideoDao.CONTENT_URI, values, VVideoDao.FILE_PATH+"=?", new String[]{oldPath});
    }

    public int updateLocationByPath(String path, String location){
        ContentValues values = new ContentValues();
        values.put(LOCATION, location);
        return mContext.getContentResolver().update(VVideoDao.CONTENT_URI, values, VVideoDao.FILE_PATH+"=?", new String[]{path});
    }

    public int updateDesByPath(String path, String des){
        ContentValues values = new ContentValues();
        values.put(DES, des);
        return mContext.getContentResolver().update(VVideoDao.CONTENT_URI, values, VVideoDao.FILE_PATH+"=?", new String[]{path});
    }

    /**
     * Hard-deletes every unfinished row in the album whatever its delete flag, and returns the row
     * count.
     */
    public int deleteNoneDownload(int albumId){
        return mContext.getContentResolver().delete(CONTENT_URI, IS_DOWN_FINISH+"=? and "+FILE_ALBUM+"=?",new String[]{"0",""+albumId});
    }

    /**
     * The row is removed before the scan, so isContainPath normally finds no match and the
     * MediaStore entry for this path is deleted as well.
     */
    public int deleteVideoByFilePath(String path){
        int result = mContext.getContentResolver().delete(VVideoDao.CONTENT_URI, VVideoDao.FILE_PATH + "=?", new String[]{path});
        this.scanFileByPath(new String[]{path});
        return result;
    }

    /**
     * Removes every row and returns the count; MediaStore is not touched.
     */
    public int deleteAllData(){
        return mContext.getContentResolver().delete(CONTENT_URI, null,null);
    }

    /**
     * Defaults to dropping rows whose file is missing.
     */
    private List<VVideo> unpackData(Cursor cursor){
        return unpackData(cursor,true);
    }
    /**
     * 加工数据
     */
    private List<VVideo> unpackData(Cursor cursor, boolean validState) {
        // Maps rows to VVideo objects and skips some rows: missing files when validState is true,
        // null or empty paths, and backup files. It never returns null, and it closes the cursor
        // in every case, so callers must not reuse it.
        List<VVideo> videos = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String localUrl = cursor.getString(cursor.getColumnIndex(FILE_PATH));
                    // Type and id are read before the filters; skipped rows simply discard them.
                    int type = cursor.getInt(cursor.getColumnIndex(FILE_TYPE));
                    int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    // This existence check runs before the empty-path check, so it also runs for
                    // rows whose path is empty. A null path is left to the empty-path check.
                    if (validState && localUrl != null && !new File(localUrl).exists()) {
                        continue;
                    }
                    // Catches both a null and an empty path.
                    if (TextUtils.isEmpty(localUrl)) {
                        continue;
                    }
                    //过滤备份文件
                    if (FileOptUtils.isBackupFile(localUrl)) {
                        continue;
                    }
                    // Every column is read with getColumnIndex, so the cursor must carry the full
                    // projection; an absent column makes the index -1 and ends the loop through
                    // the catch block.
                    VVideo vVideo = new VVideo();
                    vVideo.id = id;
                    vVideo.localUrl = localUrl;
                    vVideo.type = type;
                    vVideo.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE));
                    vVideo.albumsId = cursor.getInt(cursor.getColumnIndex(FILE_ALBUM));
                    vVideo.storyId = cursor.getInt(cursor.getColumnIndex(FILE_STORY));
                    vVideo.uriStr = cursor.getString(cursor.getColumnIndex(FILE_URI_STR));
                    vVideo.isNew = cursor.getInt(cursor.getColumnIndex(IS_NEW)) == 1;
                    vVideo.isFave = cursor.getInt(cursor.getColumnIndex(IS_FAVE)) == 1;
                    vVideo.isDeleted = cursor.getInt(cursor.getColumnIndex(IS_DELETE)) == 1;
                    vVideo.isDownFinish = cursor.getInt(cursor.getColumnIndex(IS_DOWN_FINISH)) == 1;
                    vVideo.location = cursor.getString(cursor.getColumnIndex(LOCATION));
                    vVideo.longitude = cursor.getString(cursor.getColumnIndex(LONGITUDE));
                    vVideo.latitude = cursor.getString(cursor.getColumnIndex(LATITUDE));
                    vVideo.createTime = cursor.getLong(cursor.getColumnIndex(DATE));
                    vVideo.codeRate = cursor.getInt(cursor.getColumnIndex(CODE_RATE));
                    vVideo.duration = cursor.getLong(cursor.getColumnIndex(DURATION));
                    vVideo.cloudAlbumId = cursor.getLong(cursor.getColumnIndex(CLOUD_ALBUM_ID));
                    vVideo.srInfo = cursor.getInt(cursor.getColumnIndex(SR_INFO));
                    vVideo.model =(cursor.getString(cursor.getColumnIndex(DEV_MODEL)));
                    vVideo.positionLabel =cursor.getInt(cursor.getColumnIndex(POSITION_LABEL));
                    vVideo.deviceBssid =cursor.getString(cursor.getColumnIndex(DEVICE_BSSID));
                    vVideo.sensorType =cursor.getInt(cursor.getColumnIndex(SENSOR_TYPE));
                    vVideo.isFishEye =cursor.getInt(cursor.getColumnIndex(IS_FISH_EYE)) == 1;
                    vVideo.gpsOwnerBssid = cursor.getString(cursor.getColumnIndex(GPS_OWNER_BSSID));
                    vVideo.des = cursor.getString(cursor.getColumnIndex(DES));
                    vVideo.remoteUrl = cursor.getString(cursor.getColumnIndex(REMOTE_URL));
                    vVideo.thumUrl = cursor.getString(cursor.getColumnIndex(ATTACH_THUM_URL));
                    vVideo.obtainThumbUrlNum = cursor.getInt(cursor.getColumnIndex(OBTAIN_THUMBURL));
                    vVideo.isAssociateFile = cursor.getInt(cursor.getColumnIndex(IS_ASSOCIATE_FILE)) == 1;
                    // The display name comes from the path, not from a stored column.
                    vVideo.name = FileUtils.getFileName(vVideo.localUrl);
                    // The cached image URL is refreshed only for downloaded rows that are not
                    // deleted, or that are favourites. The thumb-video URL below is refreshed for
                    // every row that is kept.
                    if (!vVideo.isDeleted || vVideo.isFave) {//加载本地缩略图时，过滤删除掉的
                        if (vVideo.isDownFinish) {
                            vVideo.updateCacheImgUrl();
                        }
                    }
                    vVideo.updateCacheThumbVideoUrl();
                    videos.add(vVideo);
                }
            } catch (Exception e) {
                // 出错时返回已解析的部分数据
            } finally {
                // Closing in finally also covers the partial-result path taken after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // An empty list, not null, is returned when the cursor was null or no rows passed the
        // filters.
        return videos;
    }

}
