/*
 * Owns the on-device SQLite file ddp.db and keeps its schema at version 153 through Android's
 * SQLiteOpenHelper, which calls onCreate on a file with no schema and onUpgrade when the stored
 * version is lower. onCreate builds the base tables itself and then runs onUpgrade with both
 * versions at 153, so new and upgraded files finish through the same code. onUpgrade works in
 * passes: it creates any table it cannot find, then takes each table's VColumn list from its DAO
 * class and adds the columns the table lacks, then runs version-gated data steps and builds the
 * vupdate unique index. The two private checks read sqlite_master, so a table or column that is
 * already present is skipped rather than created again.
 */
package com.bririrex.app.sdk.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririrex.app.sdk.bz.advertising.db.AdvertisingDao;
import com.bririrex.app.sdk.bz.albummgr.db.VAlbumDao;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.collection.db.CollectionDao;
import com.bririrex.app.sdk.bz.confmgr.db.VConfigDao;
import com.bririrex.app.sdk.bz.devmgr.db.DeviceDao;
import com.bririrex.app.sdk.bz.devnet.dao.ApnDao;
import com.bririrex.app.sdk.bz.devnet.dao.OfflineDao;
import com.bririrex.app.sdk.bz.factest.db.UuidDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackMsgDao;
import com.bririrex.app.sdk.bz.gpsmgr.db.MeasureSpeedLocalDao;
import com.bririrex.app.sdk.bz.gpsmgr.db.TrackDeleteDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.product.db.ProductInfoDao;
import com.bririrex.app.sdk.bz.push.db.InteractMsgDao;
import com.bririrex.app.sdk.bz.push.db.VPushMsgDao;
import com.bririrex.app.sdk.bz.push2.db.UserMsgDao;
import com.bririrex.app.sdk.bz.repairmgr.db.RepairDao;
import com.bririrex.app.sdk.bz.statistic.db.StatisticCountDao;
import com.bririrex.app.sdk.bz.statistic.db.StatisticStatusDao;
import com.bririrex.app.sdk.bz.update.db.UpdateDao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bz.vod.db.BoughtRatePlanDao;
import com.bririrex.app.sdk.bz.vod.db.DevUserAuthorityModelDao;
import com.bririrex.app.sdk.bz.vod.db.LocalSaveUserOptBeanDao;
import com.bririrex.app.sdk.bz.ware.WareDao;
import com.bririrex.app.sdk.bz.ware.WarePointsRecordDao;
import com.bririrex.app.sdk.bz.ware.WareStatusDao;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

/**
 * One instance opens ddp.db lazily: SQLiteOpenHelper creates or upgrades the file on the first
 * getWritableDatabase or getReadableDatabase call made on it, not in the constructor.
 */
public class VYDatabase extends SQLiteOpenHelper {
	/**
	 * Table names used both to build SQL by string concatenation and to find rows in
	 * sqlite_master. checkTableExists compares them with String.equals, so each constant must
	 * match the name of the table it creates exactly, letter case included.
	 */
	public interface Tables {
		public static final String DEVICE = "vdev";
		public static final String VALBUM = "valbum";
		public static final String VVIDEO = "vvideo";
		public static final String VIMAGE = "vimage";
		public static final String CONFIG = "vconfig";
		public static final String USER = "user";
		public static final String UUID = "uuid";
		public static final String TRACK = "track";
		public static final String MEASURESPEED = "measurespeed";
		public static final String TRACKPOINT = "trackpoint";
		public static final String STORY = "story";
	    public static final String INTERACT = "interact";
	    /**
	     * The unique index statement at the end of onUpgrade writes this table name out as literal
	     * text instead of using this constant, so the two must change together.
	     */
	    public static final String UPDATE = "vupdate";
	    public static final String PUSH = "push";
	    public static final String PUSH2 = "push2";
	    public static final String FEEDBACK = "feedback";
	    public static final String FEEDBACKMSG = "feedbackmsg";
	    public static final String BOUGHTRATEPLAN = "boughtrateplan";
	    public static final String ADVERTISING = "advertising";
	    public static final String LOCALSAVEUSEROPTBEAN ="localsaveuseroptbean";
	    public static final String DEVUSERAUTHORITYMODEL ="devuserauthoritymodel";
	    public static final String STATISTICCOUNT = "statisticcount";
	    public static final String STATISTICSTATUS = "statisticstatus";
	    public static final String SVROFFLINEDATA = "svrofflinedata";
	    public static final String TRACKDELETE = "trackdelete";
	    public static final String REPAIR = "repair";
	    public static final String COLLECTION = "collection";
	    public static final String PRODUCT_INFO = "product_info";
	    public static final String WARE = "ware";
	    public static final String WARE_STATUS = "ware_status";
	    public static final String WARE_POINTS_RECORD = "ware_points_record";
	    public static final String APN = "apnconfig";
	}
	
	/**
	 * Log tag for the VLog calls that print each schema statement before it runs and each lookup
	 * error that is caught.
	 */
	private static final String TAG = "VYDatabase";
	/**
	 * SQLiteOpenHelper stores this value in the file. Raising it makes the next open of an older
	 * file call onUpgrade with the stored value as oldVersion, and that is the value the
	 * oldVersion < 153 and < 148 branches test. A file whose stored version is above this value
	 * goes to the helper's downgrade handling, which this class does not override.
	 */
	private static final int DATABASE_VERSION = 153;
	
	/**
	 * File name inside the app's database directory. Both the constructor and deleteDatabase use
	 * it, so a new value opens a different file and leaves any file under the old name unread.
	 */
	public static final String DATABASE_NAME = "ddp.db";

	/**
	 * The null CursorFactory makes queries return the platform's default cursors.
	 */
	public VYDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	* 描    述: 删除数据库
	 */
	public static void deleteDatabase(Context context) {
		// Context.deleteDatabase removes the file together with its journal files and returns
		// whether anything was deleted; that result is dropped here. The next open through a
		// VYDatabase then finds no schema and runs onCreate again.
		context.deleteDatabase(DATABASE_NAME);
	}

	/**
	 * SQLiteOpenHelper calls this only when ddp.db has no schema yet, and runs it inside its own
	 * transaction, so if any statement throws nothing is kept and the exception reaches the code
	 * that opened the database. The CREATE TABLE statements have no IF NOT EXISTS and rely on that
	 * empty start. Declared types follow SQLite affinity rules: VARCHAR becomes TEXT, TINYINT and
	 * BIGINT become INTEGER and DOUBLE becomes REAL, and TINYINT does not limit a value to one
	 * byte. onCreate inserts no rows, so every table starts empty.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//设备
		String sql = "CREATE TABLE " + Tables.DEVICE + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "logon_name VARCHAR,"
				+ "logon_pwd VARCHAR,"
				+ "version VARCHAR,"
				+ "dev_uuid VARCHAR NOT NULL,"
				+ "p2p_uuid VARCHAR,"
				+ "dev_name VARCHAR,"
				+ "ip_addr VARCHAR,"
				+ "dev_type TINYINT,"
				+ "dev_wifi_bssid VARCHAR,"
				+ "dev_wifi_ssid VARCHAR,"
				+ "dev_wifi_pwd VARCHAR,"
				+ "lastAccessDate BIGINT,"
				+ "mfgr VARCHAR,"
				+ "model VARCHAR,"
				+ "dev_update_url VARCHAR,"
				+ "mac_addr VARCHAR" + ")";
		// dev_uuid is the only column in vdev declared NOT NULL, so an insert that leaves it out
		// fails. Each statement is logged before it runs, so the last logged SQL shows which
		// statement threw.
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//专辑
		sql = "CREATE TABLE " + Tables.VALBUM + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "album_name VARCHAR,"
				+ "device_name VARCHAR,"
				+ "create_date BIGINT" + ")";
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//视频
		sql = "CREATE TABLE " + Tables.VVIDEO + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "file_path VARCHAR,"
				+ "file_uri_str VARCHAR," 
				+ "file_size BIGINT,"
				+ "file_type TINYINT,"
				+ "album_id TINYINT,"
				+ "story_id TINYINT,"
				+ "new TINYINT,"
				+ "fave TINYINT,"
				+ "is_deleted TINYINT,"
				+ "is_down_finish TINYINT,"
				+ "location VARCHAR,"
				+ "longitude VARCHAR,"
				+ "latitude VARCHAR,"
				+ "create_date BIGINT,"
				+ "duration BIGINT,"
				+ "des VARCHAR,"
				+ "codeRate TINYINT"
				 + ")";
		// The unread flag column is named new in vvideo but is_new in vimage, so a query written
		// for both media tables cannot share that column name. album_id and story_id are TINYINT,
		// which only sets INTEGER affinity, so ids above one byte still fit.
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//图片
		sql = "CREATE TABLE " + Tables.VIMAGE + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "file_path VARCHAR,"
				+ "file_uri_str VARCHAR," 
				+ "file_size BIGINT,"
				+ "file_type TINYINT,"
				+ "album_id TINYINT,"
				+ "story_id TINYINT,"
				+ "is_new TINYINT,"
				+ "fave TINYINT,"
				+ "is_deleted TINYINT,"
				+ "is_down_finish TINYINT,"
				+ "location VARCHAR,"
				+ "longitude VARCHAR,"
				+ "latitude VARCHAR,"
				+ "create_date BIGINT,"
				+ "des VARCHAR,"
				+ "attachVideoName VARCHAR"
				 + ")";
		// Same layout as vvideo except for is_new, with no duration or codeRate columns and an
		// extra attachVideoName column.
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//版本升级
		sql = "CREATE TABLE " + Tables.UPDATE + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "up_model VARCHAR,"
				+ "up_version VARCHAR,"
				+ "up_src_version VARCHAR,"
				+ "up_des VARCHAR,"
				+ "up_des_en VARCHAR,"
				+ "up_des_fr VARCHAR,"
				+ "up_des_cn VARCHAR,"
				+ "up_des_cnt VARCHAR,"
				+ "up_des_it VARCHAR,"
				+ "up_des_pt VARCHAR,"
				+ "up_des_es VARCHAR,"
				+ "up_des_ru VARCHAR,"
				+ "up_des_de VARCHAR,"
				+ "up_des_kr VARCHAR,"
				+ "up_des_pl VARCHAR,"
				+ "up_des_th VARCHAR,"
				+ "up_des_il VARCHAR,"
				+ "up_des_vn VARCHAR,"
				+ "up_des_ae VARCHAR,"
				+ "up_des_jp VARCHAR,"
		        + "up_des_tr VARCHAR,"
		        + "up_des_ro VARCHAR,"
				+ "up_remark VARCHAR,"
				+ "download_url VARCHAR,"
				+ "local_path VARCHAR,"
				+ "file_name VARCHAR,"
				+ "file_size BIGINT,"
				+ "block_id VARCHAR,"
				+ "block_down_size VARCHAR,"
				+ "security TINYINT,"
				+ "md5_code VARCHAR,"
				+ "is_download TINYINT,"
				+ "dev_type TINYINT"
				 + ")";
		// One description column per language suffix. The unique index built at the end of
		// onUpgrade later limits rows to one per pair of up_model and up_src_version, so an insert
		// that repeats a pair fails unless the caller picks a conflict rule.
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//配置信息
		sql = "CREATE TABLE " + Tables.CONFIG + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "language_tag VARCHAR,"
				+ "country_tag VARCHAR,"
				+ "is_auto_down TINYINT,"
				+ "isDownFull1080p TINYINT,"
				+ "isSupportNativePlay TINYINT,"
				+ "isSupportThumb TINYINT,"
				+ "is_show_palyer_dial TINYINT,"
				+ "appStorageSize BIGINT,"
				+ "appStoragePath VARCHAR,"
				+ "appUseTimes TINYINT,"
				+ "crashNum TINYINT"
				 + ")";
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//用户
		sql = "CREATE TABLE " + Tables.USER + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_login_name VARCHAR,"
				+ "user_nick_name VARCHAR," 
				+ "user_pwd VARCHAR,"
				+ "user_phone VARCHAR,"
				+ "user_location VARCHAR,"
				+ "user_sex TINYINT,"
				+ "user_role_id TINYINT,"
				+ "user_avatar VARCHAR,"
				+ "user_svr_dirty TINYINT,"
				+ "user_reg_date BIGINT,"
				+ "user_temp_contact VARCHAR,"
				+ "user_server_id BIGINT,"
				+ "user_lastlogin_date BIGINT"
				 + ")";
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//UUID
		sql = "CREATE TABLE " + Tables.UUID + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "uuid VARCHAR," 
				+ "bindmac VARCHAR,"
				+ "status TINYINT"
				 + ")";
		// uuid is both this table's name and one of its column names. When checkColumnExists runs
		// on this table, its LIKE step matches any name that is part of uuid, such as id, because
		// the table name is in the stored text. The first-word comparison then finds _id rather
		// than id, so it returns false.
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//Track
		sql = "CREATE TABLE " + Tables.TRACK + " ("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				 + "thumb_url VARCHAR," 
				 + "start_pos VARCHAR," 
				 + "end_pos VARCHAR," 
				 + "gps_path VARCHAR," 
				 + "device_bssid VARCHAR," 
				 + "total_time BIGINT," 
				 + "avg_speed BIGINT," 
				 + "peak_speed BIGINT," 
				 + "total_mileage BIGINT," 
				 + "score_drive TINYINT," 
				 + "top_elevation TINYINT,"
				 + "average_elevation TINYINT,"
				 + "add_elevation TINYINT"
				 + ")";
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//TrackPoint
		sql = "CREATE TABLE " + Tables.TRACKPOINT + " ("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				 + "point_type TINYINT," 
				 + "gps_type TINYINT," 
				 + "latitude DOUBLE," 
				 + "longitude DOUBLE," 
				 + "time BIGINT," 
				 + "speed TINYINT," 
				 + "elevation TINYINT," 
				 + "location VARCHAR," 
				 + "img_loca_name VARCHAR,"
				 + "img_remote_path VARCHAR,"
				 + "average_color VARCHAR,"
				 + "car_property_data VARCHAR,"
				 + "dev_bssid VARCHAR"
				 + ")";
		// latitude and longitude are DOUBLE (REAL) in this table, while vvideo and vimage store
		// them as VARCHAR text.
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//Track传感监测
		sql = "CREATE TABLE " + Tables.MEASURESPEED + " ("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				 + "is_deleted TINYINT," 
				 + "measure_finish_type TINYINT," 
				 + "measure_type TINYINT," 
				 + "measure_start_time BIGINT," 
				 + "measure_end_time BIGINT," 
				 + "measure_max_speed DOUBLE," 
				 + "measure_max_acceleration DOUBLE," 
				 + "measure_distance DOUBLE," 
				 + "measure_max_elevation DOUBLE," 
				 + "measure_slope DOUBLE,"
				 + "measure_base_file_path VARCHAR,"
				 + "measure_gps_file_path VARCHAR,"
				 + "measure_slog_name VARCHAR,"
				 + "measure_device_model VARCHAR,"
				 + "measure_lat_lng_data VARCHAR,"
				 + "measure_car_type VARCHAR,"
				 + "measure_weather VARCHAR,"
				 + "measure_ext_detail_data TEXT,"
				 + "measure_device_bssid VARCHAR"
				 + ")";
			// measure_ext_detail_data is the only column in the base schema declared TEXT. VARCHAR
			// gets the same TEXT affinity, so the two store values the same way.
			VLog.v(TAG, sql);
			db.execSQL(sql);
		
		//精彩瞬间
		sql = "CREATE TABLE " + Tables.STORY + " ("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				 + "title VARCHAR," 
				 + "des VARCHAR," 
				 + "enshrineCount BIGINT," 
				 + "create_time BIGINT," 
				 + "track_id BIGINT," 
				 + "track_file_size BIGINT," 
				 + "location VARCHAR"
				 + ")";
		// The table is named story, but onUpgrade takes its added columns from LocResFragDao.
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//互动消息
		sql = "CREATE TABLE " + Tables.INTERACT + " ("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				 + "msgId BIGINT," 
				 + "themeId BIGINT," 
				 + "interactContent VARCHAR," 
				 + "msgCreatTime BIGINT," 
				 + "authorId BIGINT," 
				 + "targetUserId BIGINT," 
				 + "ownerUserId BIGINT,"
				 + "msgIsNew TINYINT"
				 + ")";
		VLog.v(TAG, sql);
		db.execSQL(sql);
		
		//系统推送消息
        sql = "CREATE TABLE " + Tables.PUSH + " ("
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "targetUserId BIGINT,"
                 + "pushId VARCHAR,"
                 + "msgId BIGINT," 
                 + "msgType TINYINT," 
                 + "msgContent VARCHAR," 
                 + "msgTheme VARCHAR," 
                 + "msgLink VARCHAR,"
                 + "isPrivate TINYINT,"
                 + "msgIsViewed TINYINT,"
                 + "userLoginName VARCHAR,"
                 + "msgIsNew TINYINT,"
                 + "msgCreatTime BIGINT,"
                 + "infoId BIGINT"
                 + ")";
        VLog.v(TAG, sql);
        db.execSQL(sql);
    
        //用户消息
        sql = "CREATE TABLE " + Tables.PUSH2 + " ("
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "username VARCHAR,"
                 + "pcode VARCHAR,"
                 + "address VARCHAR," 
                 + "tilte VARCHAR," 
                 + "content VARCHAR," 
                 + "devicename VARCHAR," 
                 + "uuid VARCHAR," 
                 + "time BIGINT,"
                 + "msgId BIGINT,"
                 + "feedback_id BIGINT,"
                 + "status TINYINT,"
                 + "type TINYINT,"
                 + "isAttention TINYINT,"
                 + "detail VARCHAR"
                 + ")";
        VLog.v(TAG, sql);
        db.execSQL(sql);
        
        //意见反馈
        sql = "CREATE TABLE " + Tables.FEEDBACK + " ("
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "userId BIGINT,"
                 + "feedbackId BIGINT,"
                 + "type TINYINT,"
                 + "feedbackDes VARCHAR," 
                 + "msgCommitTime BIGINT," 
                 + "status VARCHAR," 
                 + "userLoginName VARCHAR,"
                 + "faqLink VARCHAR,"
                 + "msgCount TINYINT"
                 + ")";
        VLog.v(TAG, sql);
        db.execSQL(sql);
        
        //意见反馈消息
        sql = "CREATE TABLE " + Tables.FEEDBACKMSG + " ("
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "msgId BIGINT," 
                 + "themeId BIGINT," 
                 + "interactContent VARCHAR," 
                 + "authLoginName VARCHAR," 
                 + "msgCreatTime BIGINT," 
                 + "authorId BIGINT," 
                 + "targetUserId BIGINT,"
                 + "msgIsNew TINYINT"
                 + ")";
        VLog.v(TAG, sql);
        // feedbackmsg repeats the interact layout, with authLoginName in place of ownerUserId.
        db.execSQL(sql);
        
        //SIM卡套餐加载
        sql = "CREATE TABLE " + Tables.BOUGHTRATEPLAN + " ("
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "rateplan_simcard_iccid VARCHAR,"
                 + "rateplan_effective_date BIGINT,"
                 + "rateplan_expiry_date BIGINT,"
                 + "rateplan_flow DOUBLE,"
                 + "rateplan_price DOUBLE,"
                 + "rateplan_type TINYINT"
                 + ")";
        VLog.v(TAG, sql);
        // rateplan_flow and rateplan_price are DOUBLE, so they are stored as floating point. The
        // effective and expiry dates are BIGINT integers.
        db.execSQL(sql);
        
        //广告
        sql = "CREATE TABLE " + Tables.ADVERTISING + " ("
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "res_id BIGINT,"
                 + "res_code VARCHAR,"
                 + "res_name VARCHAR,"
                 + "res_remark VARCHAR,"
                 + "res_status TINYINT,"
                 + "res_position TINYINT,"
                 + "res_frequency TINYINT"
                 + ")";
        VLog.v(TAG, sql);
        db.execSQL(sql);
        
        //本地用户操作信息实体
        sql = "CREATE TABLE " + Tables.LOCALSAVEUSEROPTBEAN + " ("
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "user_server_id BIGINT,"
                 + "dev_uuid VARCHAR,"
                 + "operate_type TINYINT,"
                 + "is_sync_server TINYINT"
                 + ")";
        VLog.v(TAG, sql);
        db.execSQL(sql);
        
        //摄像设备赋权ID信息实体
        sql = "CREATE TABLE " + Tables.DEVUSERAUTHORITYMODEL + " ("
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "dev_uuid VARCHAR,"
                 + "user_id BIGINT,"
                 + "user_nickname VARCHAR"
                 + ")";
        VLog.v(TAG, sql);
        db.execSQL(sql);
        
        //统计计数持久化数据库
        sql = "CREATE TABLE " + Tables.STATISTICCOUNT + " ("
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "name VARCHAR,"
                 + "code BIGINT,"
                 + "config_type BIGINT,"
                 + "count BIGINT,"
                 + "date BIGINT,"
                 + "is_need_update TINYINT"
                 + ")";
        VLog.v(TAG, sql);
        db.execSQL(sql);
        
        //本地所需信息
        sql = "CREATE TABLE " + Tables.STATISTICSTATUS + " ("
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "name VARCHAR,"
                 + "code BIGINT,"
                 + "config_type BIGINT,"
                 + "uuid VARCHAR,"
                 + "type BIGINT,"
                 + "config_value VARCHAR,"
                 + "is_need_update TINYINT"
                 + ")";
        VLog.v(TAG, sql);
        // Shares name, code, config_type and is_need_update with statisticcount, but has uuid,
        // type and config_value where that table has count and date.
        db.execSQL(sql);
        
        sql = "CREATE TABLE " + Tables.TRACKDELETE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bssid VARCHAR,"
                + "is_delete TINYINT,"
                + "delete_time BIGINT,"
                + "local_track_path VARCHAR,"
                + "cache_track_path VARCHAR"
                + ")";
       VLog.v(TAG, sql);
       db.execSQL(sql);
       
       //售后维修
        sql = "CREATE TABLE " + Tables.REPAIR + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "mac_address VARCHAR,"
                + "uuid VARCHAR,"
                + "sn VARCHAR,"
                + "model VARCHAR,"
                + "pro_code VARCHAR,"
                + "check_status TINYINT,"
                + "source TINYINT"
                + ")";
       VLog.v(TAG, sql);
       db.execSQL(sql);
       //商品信息
       sql = "CREATE TABLE " + Tables.PRODUCT_INFO + " ("
               + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
               + "product_id BIGINT,"
               + "market_name VARCHAR,"
               + "model VARCHAR,"
               + "status TINYINT,"
               + "delist_time BIGINT,"
               + "market_time BIGINT,"
               + "mini_logo VARCHAR,"
               + "big_logo VARCHAR,"
               + "explain_url VARCHAR,"
               + "explain_name VARCHAR,"
               + "buy_url VARCHAR,"
               + "buy_open_as TINYINT,"
               + "update_time BIGINT,"
               + "label_series VARCHAR,"
               + "label_sale_channel VARCHAR,"
               + "label_sale_status VARCHAR,"
               + "label_buy_open_as VARCHAR"
               + ")";
       VLog.v(TAG, sql);
       db.execSQL(sql);
       
        // 增值服务产品表
        sql = "CREATE TABLE " + Tables.WARE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "code VARCHAR,"
                + "name VARCHAR,"
                + "des VARCHAR,"
                + "create_time BIGINT,"
                + "cover_path VARCHAR,"
                + "res_files VARCHAR,"
                + "ori_price DOUBLE,"
                + "pay_types VARCHAR,"
                + "sale_num TINYINT,"
                + "label TINYINT,"
                + "service_sort_index TINYINT,"
                + "extend VARCHAR,"
                + "limit_model TINYINT,"
                + "res_dft TINYINT,"
                + "models VARCHAR,"
                + "activity_infos VARCHAR,"
                + "devFile VARCHAR,"
                + "ware_info VARCHAR,"
                + "res_author VARCHAR,"
                + "config_files VARCHAR"
                + ")";
        VLog.v(TAG, sql);
        // Columns such as res_files, models, activity_infos and ware_info are plain VARCHAR.
        // SQLite stores them as text and checks no structure inside them.
        db.execSQL(sql);
        
        // 增值服务状态表
        sql = "CREATE TABLE " + Tables.WARE_STATUS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "dev_uuid VARCHAR,"
                + "dev_model VARCHAR,"
                + "dev_ware_unlocked_bean VARCHAR"
                + ")";
        VLog.v(TAG, sql);
        db.execSQL(sql);
        
        //增值服务积分记录
        sql = "CREATE TABLE " + Tables.WARE_POINTS_RECORD + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "service_id BIGINT,"
                + "time BIGINT,"
                + "points DOUBLE,"
                + "type TINYINT,"
                + "username VARCHAR,"
                + "des VARCHAR"
                + ")";
        VLog.v(TAG, sql);
        // points is DOUBLE, so fractional values are kept as REAL and are not rounded to integers.
        db.execSQL(sql);
        
      //APN设置表
        sql = "CREATE TABLE " + Tables.APN + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "country_code VARCHAR,"
                + "brand VARCHAR,"
                + "operators VARCHAR,"
                + "apn_code VARCHAR,"
                + "apn_type VARCHAR,"
                + "user_name VARCHAR,"
                + "password VARCHAR,"
                + "authType VARCHAR,"
                + "proxy VARCHAR,"
                + "port VARCHAR,"
                + "mcc VARCHAR,"
                + "mnc VARCHAR,"
                + "protocol VARCHAR"
                + ")";
        VLog.v(TAG, sql);
        db.execSQL(sql);
		// onCreate builds only the base schema. Calling onUpgrade with oldVersion equal to
		// newVersion (153, 153) then creates the tables that onCreate leaves out: collection, and
		// svrofflinedata with only _id. It also adds each DAO's newer columns and builds the
		// vupdate unique index. New installs and upgraded installs therefore end with the same
		// schema, and any table or column added later only needs to go into onUpgrade.
		onUpgrade(db, DATABASE_VERSION, DATABASE_VERSION);
	}

	/**
	 * Runs on each open where the stored version is below 153, and once from onCreate with both
	 * arguments at 153. newVersion is only logged, and every branch tests oldVersion alone. The
	 * passes must stay in this order: ALTER TABLE throws on a table that does not exist, so tables
	 * are created before columns are added, and the vconfig copy runs after the column pass so
	 * that the columns VConfigDao lists are present. vdev, valbum, vvideo, vimage, vupdate and
	 * vconfig are never created here, so an upgrade relies on them already being in the file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		VLog.v(TAG, "onUpgrade oldversion:" + oldVersion
				+ " to newVersion:" + newVersion); 
		
		// Each guarded CREATE repeats the matching statement in onCreate. The two copies must stay
		// identical, because a file that gets a table here never runs onCreate's version of it,
		// and the two install paths would otherwise end with different columns.
		if(!checkTableExists(db, Tables.USER)) {
			String sql = "CREATE TABLE " + Tables.USER + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "user_login_name VARCHAR,"
					+ "user_nick_name VARCHAR," 
					+ "user_pwd VARCHAR,"
					+ "user_phone VARCHAR,"
					+ "user_location VARCHAR,"
					+ "user_sex TINYINT,"
					+ "user_role_id TINYINT,"
					+ "user_avatar VARCHAR,"
					+ "user_svr_dirty TINYINT,"
					+ "user_reg_date BIGINT,"
					+ "user_temp_contact VARCHAR,"
					+ "user_server_id BIGINT,"
					+ "user_lastlogin_date BIGINT"
					 + ")";
			db.execSQL(sql);
		}
		
		if(!checkTableExists(db, Tables.UUID)) {
			String sql = "CREATE TABLE " + Tables.UUID + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "uuid VARCHAR," 
					+ "bindmac VARCHAR,"
					+ "status TINYINT"
					 + ")";
			db.execSQL(sql);
		}
		
		if(!checkTableExists(db, Tables.TRACK)) {
			String sql = "CREATE TABLE " + Tables.TRACK + " ("
					 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					 + "thumb_url VARCHAR," 
					 + "start_pos VARCHAR," 
					 + "end_pos VARCHAR," 
					 + "gps_path VARCHAR," 
					 + "device_bssid VARCHAR," 
					 + "total_time BIGINT," 
					 + "avg_speed BIGINT," 
					 + "peak_speed BIGINT," 
					 + "total_mileage BIGINT," 
					 + "score_drive TINYINT," 
					 + "top_elevation TINYINT,"
					 + "average_elevation TINYINT,"
					 + "add_elevation TINYINT"
					 + ")";
			db.execSQL(sql);
		}
		
		if(!checkTableExists(db, Tables.MEASURESPEED)) {
			String sql = "CREATE TABLE " + Tables.MEASURESPEED + " ("
					 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					 + "is_deleted TINYINT," 
					 + "measure_finish_type TINYINT," 
					 + "measure_type TINYINT," 
					 + "measure_start_time BIGINT," 
					 + "measure_end_time BIGINT," 
					 + "measure_max_speed DOUBLE," 
					 + "measure_max_acceleration DOUBLE," 
					 + "measure_distance DOUBLE," 
					 + "measure_max_elevation DOUBLE," 
					 + "measure_slope DOUBLE,"
					 + "measure_base_file_path VARCHAR,"
					 + "measure_gps_file_path VARCHAR,"
					 + "measure_slog_name VARCHAR,"
					 + "measure_device_model VARCHAR,"
					 + "measure_lat_lng_data VARCHAR,"
					 + "measure_car_type VARCHAR,"
					 + "measure_weather VARCHAR,"
					 + "measure_ext_detail_data TEXT,"
					 + "measure_device_bssid VARCHAR"
					 + ")";
			db.execSQL(sql);
		}
		
		if(!checkTableExists(db, Tables.TRACKPOINT)) {
			String sql = "CREATE TABLE " + Tables.TRACKPOINT + " ("
					 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					 + "point_type TINYINT," 
					 + "gps_type TINYINT," 
					 + "latitude DOUBLE," 
					 + "longitude DOUBLE," 
					 + "time BIGINT," 
					 + "speed TINYINT," 
					 + "elevation TINYINT," 
					 + "location VARCHAR,"
					 + "img_loca_name VARCHAR,"
					 + "img_remote_path VARCHAR,"
					 + "average_color VARCHAR,"
					 + "car_property_data VARCHAR,"
					 + "dev_bssid VARCHAR"
					 + ")";
			db.execSQL(sql);
		}
		
		if(!checkTableExists(db, Tables.STORY)) {
			String sql = "CREATE TABLE " + Tables.STORY + " ("
					 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					 + "title VARCHAR," 
					 + "des VARCHAR," 
					 + "enshrineCount BIGINT," 
					 + "create_time BIGINT," 
					 + "track_id BIGINT," 
					 + "track_file_size BIGINT," 
					 + "location VARCHAR"
					 + ")";
			db.execSQL(sql);
		}
		
		if(!checkTableExists(db, Tables.INTERACT)) {
			String sql = "CREATE TABLE " + Tables.INTERACT + " ("
					 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					 + "msgId BIGINT," 
					 + "themeId BIGINT," 
					 + "interactContent VARCHAR," 
					 + "msgCreatTime BIGINT," 
					 + "authorId BIGINT," 
					 + "targetUserId BIGINT," 
					 + "ownerUserId BIGINT,"
					 + "msgIsNew TINYINT"
					 + ")";
			db.execSQL(sql);
		}

		if(!checkTableExists(db, Tables.PUSH)) {
			String sql = "CREATE TABLE " + Tables.PUSH + " ("
					 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					 + "targetUserId BIGINT,"
					 + "pushId VARCHAR,"
					 + "msgId BIGINT," 
					 + "msgType TINYINT," 
					 + "msgContent VARCHAR," 
					 + "msgTheme VARCHAR," 
					 + "msgLink VARCHAR,"
					 + "isPrivate TINYINT,"
					 + "msgIsViewed TINYINT,"
					 + "userLoginName VARCHAR,"
					 + "msgIsNew TINYINT,"
					 + "msgCreatTime BIGINT,"
					 + "infoId BIGINT"
					 + ")";
			db.execSQL(sql);
		}
		
		if(!checkTableExists(db, Tables.PUSH2)) {
            String sql = "CREATE TABLE " + Tables.PUSH2 + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "username VARCHAR,"
                    + "pcode VARCHAR,"
                    + "address VARCHAR," 
                    + "tilte VARCHAR," 
                    + "content VARCHAR," 
                    + "devicename VARCHAR," 
                    + "uuid VARCHAR," 
                    + "time BIGINT,"
                    + "msgId BIGINT,"
                    + "feedback_id BIGINT,"
                    + "status TINYINT,"
                    + "type TINYINT,"
                    + "isAttention TINYINT,"
                    + "detail VARCHAR"
                    + ")";
            db.execSQL(sql);
        }
		
		if(!checkTableExists(db, Tables.FEEDBACK)) {
            String sql = "CREATE TABLE " + Tables.FEEDBACK + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "userId BIGINT,"
                    + "feedbackId BIGINT,"
                    + "type TINYINT,"
                    + "feedbackDes VARCHAR," 
                    + "msgCommitTime BIGINT,"
                    + "status VARCHAR," 
                    + "userLoginName VARCHAR,"
                    + "faqLink VARCHAR,"
                    + "msgCount TINYINT"
                    + ")";
            db.execSQL(sql);
        }
		
		if(!checkTableExists(db, Tables.FEEDBACKMSG)) {
	         String sql = "CREATE TABLE " + Tables.FEEDBACKMSG + " ("
	                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	                 + "msgId BIGINT," 
	                 + "themeId BIGINT," 
	                 + "interactContent VARCHAR," 
	                 + "authLoginName VARCHAR," 
	                 + "msgCreatTime BIGINT," 
	                 + "authorId BIGINT," 
	                 + "targetUserId BIGINT,"
	                 + "msgIsNew TINYINT"
	                 + ")";
	         db.execSQL(sql);
	     }
		
		if(!checkTableExists(db, Tables.BOUGHTRATEPLAN)) {
	         String sql = "CREATE TABLE " + Tables.BOUGHTRATEPLAN + " ("
	                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	                 + "rateplan_simcard_iccid VARCHAR,"
                     + "rateplan_effective_date BIGINT,"
                     + "rateplan_expiry_date BIGINT,"
                     + "rateplan_flow DOUBLE,"
                     + "rateplan_price DOUBLE,"
                     + "rateplan_type TINYINT"
	                 + ")";
	         db.execSQL(sql);
	     }
		
		if(!checkTableExists(db, Tables.ADVERTISING)) {
	         String sql = "CREATE TABLE " + Tables.ADVERTISING + " ("
	                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	                 + "res_id BIGINT,"
                     + "res_code VARCHAR,"
                     + "res_name VARCHAR,"
                     + "res_remark VARCHAR,"
                     + "res_status TINYINT,"
                     + "res_position TINYINT,"
                     + "res_frequency TINYINT"
	                 + ")";
	         db.execSQL(sql);
	     }
		
		if(!checkTableExists(db, Tables.LOCALSAVEUSEROPTBEAN)) {
	         String sql = "CREATE TABLE " + Tables.LOCALSAVEUSEROPTBEAN + " ("
	                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	                 + "user_server_id BIGINT,"
                     + "dev_uuid VARCHAR,"
                     + "operate_type TINYINT,"
                     + "is_sync_server TINYINT"
	                 + ")";
	         db.execSQL(sql);
	     }
		
		if(!checkTableExists(db, Tables.DEVUSERAUTHORITYMODEL)) {
	         String sql = "CREATE TABLE " + Tables.DEVUSERAUTHORITYMODEL + " ("
	                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	                 + "dev_uuid VARCHAR,"
                     + "user_id BIGINT,"
                     + "user_nickname VARCHAR"
	                 + ")";
	         db.execSQL(sql);
	     }
		
		if(!checkTableExists(db, Tables.STATISTICCOUNT)) {
	         String sql = "CREATE TABLE " + Tables.STATISTICCOUNT + " ("
	                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	                 + "name VARCHAR,"
                     + "code BIGINT,"
                     + "config_type BIGINT,"
                     + "count BIGINT,"
                     + "date BIGINT,"
                     + "is_need_update TINYINT"
	                 + ")";
	         db.execSQL(sql);
	     }
		
		if(!checkTableExists(db, Tables.STATISTICSTATUS)) {
	         String sql = "CREATE TABLE " + Tables.STATISTICSTATUS + " ("
	                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	                 + "name VARCHAR,"
	                 + "code BIGINT,"
	                 + "config_type BIGINT,"
	                 + "uuid VARCHAR,"
	                 + "type BIGINT,"
	                 + "config_value VARCHAR,"
                     + "is_need_update TINYINT"
	                 + ")";
	         db.execSQL(sql);
	     }
		
		// Only _id is declared here, so every other column of this table comes from OfflineDao's
		// list in the column pass. A null or empty list leaves the table with _id alone.
		if(!checkTableExists(db, Tables.SVROFFLINEDATA)) {
	         String sql = "CREATE TABLE " + Tables.SVROFFLINEDATA + " ("
	                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT"
	                 + ")";
	         db.execSQL(sql);
	     }
		
		if(!checkTableExists(db, Tables.TRACKDELETE)){
		    String sql = "CREATE TABLE " +Tables.TRACKDELETE +" ("
		            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		            + "bssid VARCHAR,"
		            + "is_delete TINYINT,"
		            + "delete_time BIGINT,"
	                + "local_track_path VARCHAR,"
	                + "cache_track_path VARCHAR"
		            + ")";
            db.execSQL(sql);
		}
		
		if(!checkTableExists(db, Tables.REPAIR)){
            String sql = "CREATE TABLE " + Tables.REPAIR + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "mac_address VARCHAR,"
                    + "uuid VARCHAR,"
                    + "sn VARCHAR,"
                    + "model VARCHAR,"
                    + "pro_code VARCHAR,"
                    + "check_status TINYINT,"
                    + "source TINYINT"
                    + ")";
            db.execSQL(sql);
        }
		
		if(!checkTableExists(db, Tables.PRODUCT_INFO)){
            String sql = "CREATE TABLE " + Tables.PRODUCT_INFO + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "product_id BIGINT,"
                    + "market_name VARCHAR,"
                    + "model VARCHAR,"
                    + "status TINYINT,"
                    + "delist_time BIGINT,"
                    + "market_time BIGINT,"
                    + "mini_logo VARCHAR,"
                    + "big_logo VARCHAR,"
                    + "explain_url VARCHAR,"
                    + "explain_name VARCHAR,"
                    + "buy_url VARCHAR,"
                    + "buy_open_as TINYINT,"
                    + "update_time BIGINT,"
                    + "label_series VARCHAR,"
                    + "label_sale_channel VARCHAR,"
                    + "label_sale_status VARCHAR,"                    
                    + "label_buy_open_as VARCHAR"
                    + ")";
            db.execSQL(sql);
        }
		
		if(!checkTableExists(db, Tables.WARE)){
            String sql = "CREATE TABLE " + Tables.WARE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "code VARCHAR,"
                    + "name VARCHAR,"
                    + "des VARCHAR,"
                    + "create_time BIGINT,"
                    + "cover_path VARCHAR,"
                    + "res_files VARCHAR,"
                    + "ori_price DOUBLE,"
                    + "pay_types VARCHAR,"
                    + "sale_num TINYINT,"
                    + "label TINYINT,"
                    + "service_sort_index TINYINT,"
                    + "extend VARCHAR,"
                    + "limit_model TINYINT,"                 
                    + "res_dft TINYINT,"
                    + "models VARCHAR,"
                    + "activity_infos VARCHAR,"
                    + "devFile VARCHAR,"
                    + "ware_info VARCHAR,"
                    + "res_author VARCHAR,"
                    + "config_files VARCHAR"
                    + ")";
            db.execSQL(sql);
        }
		
		if(!checkTableExists(db, Tables.WARE_STATUS)){
            String sql = "CREATE TABLE " + Tables.WARE_STATUS + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "dev_uuid VARCHAR,"
                    + "dev_model VARCHAR,"
                    + "dev_ware_unlocked_bean VARCHAR"
                    + ")";
            db.execSQL(sql);
        }
		
		if(!checkTableExists(db, Tables.WARE_POINTS_RECORD)){
            String sql = "CREATE TABLE " + Tables.WARE_POINTS_RECORD + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "service_id BIGINT,"
                    + "time BIGINT,"
                    + "points DOUBLE,"
                    + "type TINYINT,"
                    + "username VARCHAR,"
                    + "des VARCHAR"
                    + ")";
            db.execSQL(sql);
        }
		
		// event_status is declared INTEGER, which has the same affinity as the TINYINT flags used
		// in the other tables.
		if(!checkTableExists(db, Tables.COLLECTION)){
            String sql = "CREATE TABLE " + Tables.COLLECTION + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "event_data VARCHAR,"
                    + "event_path VARCHAR,"
                    + "event_status INTEGER,"
                    + "event_create_time BIGINT"
                    + ")";
            db.execSQL(sql);
        }
		
		if(!checkTableExists(db, Tables.APN)){
            String sql = "CREATE TABLE " + Tables.APN + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "country_code VARCHAR,"
                    + "brand VARCHAR,"
                    + "operators VARCHAR," 
                    + "apn_code VARCHAR," 
                    + "apn_type VARCHAR," 
                    + "user_name VARCHAR," 
                    + "password VARCHAR," 
                    + "authType VARCHAR,"
                    + "proxy VARCHAR,"
                    + "port VARCHAR,"
                    + "mcc VARCHAR,"
                    + "mnc VARCHAR,"
                    + "protocol VARCHAR"
                    + ")";
            db.execSQL(sql);
        }
		
		//添加的字段
		addColumnIfNofoundByTable(db, Tables.DEVICE, DeviceDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.VALBUM, VAlbumDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.VVIDEO, VVideoDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.VIMAGE, VImageDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.UPDATE, UpdateDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.CONFIG, VConfigDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.USER, UserDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.UUID, UuidDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.TRACK, LocTrackDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.MEASURESPEED, MeasureSpeedLocalDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.TRACKPOINT, TrackPointDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.STORY, LocResFragDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.INTERACT, InteractMsgDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.PUSH, VPushMsgDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.PUSH2, UserMsgDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.FEEDBACK, FeedBackDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.FEEDBACKMSG, FeedBackMsgDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.BOUGHTRATEPLAN, BoughtRatePlanDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.ADVERTISING, AdvertisingDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.LOCALSAVEUSEROPTBEAN, LocalSaveUserOptBeanDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.DEVUSERAUTHORITYMODEL, DevUserAuthorityModelDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.STATISTICCOUNT, StatisticCountDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.STATISTICSTATUS, StatisticStatusDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.SVROFFLINEDATA, OfflineDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.TRACKDELETE, TrackDeleteDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.REPAIR, RepairDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.COLLECTION, CollectionDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.PRODUCT_INFO, ProductInfoDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.WARE, WareDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.WARE_STATUS, WareStatusDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.WARE_POINTS_RECORD, WarePointsRecordDao.getNewAddColumns());
		addColumnIfNofoundByTable(db, Tables.APN, ApnDao.getNewAddColumns());
		
		// Before 153 the snapshot, urgency and drive-data flags were kept in the image, video and
		// collect-data columns; their own new columns start from that stored value.
		if (oldVersion < 153) {
			// On a new install this is skipped, because onCreate passes 153 as oldVersion. With no
			// WHERE clause, the statement copies the values within each vconfig row into that
			// row's new columns. For example, a row with image flag 1 and video flag 0 ends with
			// snapshot flag 1 and urgency flag 0.
			db.execSQL("UPDATE " + Tables.CONFIG + " SET " + VConfigDao.IS_AUTO_DOWN_SNAP_SHOT + "=" + VConfigDao.IS_AUTO_DOWN_IMAGE
					+ "," + VConfigDao.IS_AUTO_DOWN_URGENCY + "=" + VConfigDao.IS_AUTO_DOWN_VIDEO
					+ "," + VConfigDao.ALLOW_COLLECT_DRIVE_DATA + "=" + VConfigDao.ALLOW_COLLECT_DATA);
		}
		// 旧版本先清空升级表数据，再建立唯一索引
		if (oldVersion < 148) {
			// CREATE UNIQUE INDEX fails if existing rows already repeat a pair of up_model and
			// up_src_version, so files older than 148 lose all their vupdate rows first, while
			// files from 148 on keep theirs. Passing null for both where arguments deletes every
			// row.
			db.delete(Tables.UPDATE, null, null);
		}
		// IF NOT EXISTS lets this run on every upgrade and from onCreate. For example, rows (m1,
		// 1.0) and (m1, 1.1) can both be stored, but a second (m1, 1.0) is rejected. SQLite treats
		// NULLs as distinct in a unique index, so rows with a NULL in either column are not
		// limited by it.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_vupdate_model_src_version ON vupdate (up_model,up_src_version)");
	}
	
	/**
	 * Adds each listed column that checkColumnExists cannot find, as a nullable column with an
	 * optional default. A null database, table name or list, or an empty list, makes it return
	 * without doing anything. ALTER TABLE rewrites the table's stored CREATE text, so a list that
	 * names the same column twice adds it once, because the second check finds it.
	 */
	private void addColumnIfNofoundByTable(SQLiteDatabase db, String tableName, List<VColumn> columns) {
		if (db == null || tableName == null || columns == null || columns.isEmpty()) {
			return;
		}
		for (VColumn column : columns) {
			if (!checkColumnExists(db, tableName, column.name)) {
				// Example: a VColumn named c with dataType TINYINT and dftValue 0, added to
				// vconfig, gives ALTER TABLE vconfig ADD c TINYINT NULL DEFAULT 0, and SQLite then
				// gives every existing row the value 0. With a null dftValue the DEFAULT part is
				// left off and existing rows read NULL. The name, type and default are joined in
				// as text, so dftValue must already be valid SQL, with quotes around a text
				// default.
				String sql = "ALTER TABLE " + tableName + " ADD " + column.name + " " + column.dataType + " NULL";
				if (column.dftValue != null) {
					sql += " DEFAULT " + column.dftValue;
				}

				VLog.v(TAG, sql);
				db.execSQL(sql);
			}
		}
	}
	
	/**
	 * Reads the name of every table in sqlite_master and scans for an exact, case-sensitive match,
	 * stopping at the first hit. ORDER BY only sets the scan order and does not change the result.
	 * sqlite_master also lists tables such as sqlite_sequence, but those never equal a Tables
	 * value. Any exception, including a null tableName reaching equals, is logged and turns into
	 * false, and the cursor is closed in every case.
	 */
	private boolean checkTableExists(SQLiteDatabase db, String tableName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			//用sqlite_master检测表是否存在
			String sql = "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;";
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String temp = cursor.getString(cursor.getColumnIndex("name"));
					if(tableName.equals(temp)) {
						result = true;
						break;
					}
				}
			}
		}
		catch (Exception e) {
			// Returning false here sends onUpgrade to a plain CREATE TABLE, which throws if the
			// table is in fact there.
			VLog.e(TAG, "checkTableExists2..."+e.getMessage());
		}
		finally {
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Returns true when the first word of a column definition in the table's stored CREATE text in
	 * sqlite_master is columnName. The LIKE pattern %columnName% only picks the row; each column is
	 * then compared whole, not as a substring. Columns added by ALTER TABLE ADD are written into that
	 * stored text, so a second run finds them. If the query throws, the error is logged and false
	 * is returned, which makes the caller try the ALTER.
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// Both values are bound as parameters rather than joined into the SQL. SQLite's LIKE
			// ignores ASCII letter case and reads an underscore in the column name as a
			// one-character wildcard. That only widens which row is picked; the whole-name
			// comparison below decides the result.
			String sql = "select * from sqlite_master where name = ? and sql like ?";
			cursor = db.rawQuery(sql, new String[] {tableName, "%" + columnName + "%" });
			// Only the first row is read. The name condition selects the table's own entry, and
			// its sql text cannot be null here because LIKE matched it.
			if (cursor != null && cursor.moveToFirst()) {
				// Column names in SQLite ignore letter case, so the comparison does too.
				String create = cursor.getString(cursor.getColumnIndex("sql"));
				// Example with the stored text CREATE TABLE uuid (_id INTEGER PRIMARY KEY
				// AUTOINCREMENT,uuid VARCHAR,bindmac VARCHAR,status TINYINT): the part after the
				// first parenthesis splits into four definitions whose first words are _id, uuid,
				// bindmac and status). Stripping quotes, backticks, brackets and parentheses turns
				// the last word into status. Checking status returns true; checking bind passes
				// the LIKE step but matches no first word, so it returns false.
				for (String def : create.substring(create.indexOf('(') + 1).split(",")) {
					if (columnName.equalsIgnoreCase(def.trim().split("\\s+")[0].replaceAll("[\"`\\[\\]()]", ""))) {
						result = true;
						break;
					}
				}
			}
		}
		catch (Exception e) {
			VLog.e(TAG, "checkColumnExists2..."+e.getMessage());
		}
		finally {
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return result;
	}

}
