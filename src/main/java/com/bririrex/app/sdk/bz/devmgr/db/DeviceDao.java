/*
 * Maps Device objects to rows of the vdev table and back, reaching the table only through the
 * content resolver at CONTENT_URI. CREATE_SQL makes the base columns and getNewAddColumns lists
 * the later ones, and unpackData reads them by name, so a column it reads must exist in one of the
 * two. Writes either rewrite a whole row (insert, update by _id, updateByBssid) or set a few
 * columns on every row matching a bssid or uuid. insert also changes shared app state: it
 * registers the bssid and MAC with the phone manager, can store Wi-Fi info through HicarWifiMgr,
 * and can create a storage folder and an album.
 */
package com.bririrex.app.sdk.bz.devmgr.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.hicar.HicarWifiMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.ManufacturerEnum;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.gson.GsonUtils;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息数据库操作类
 *
 */
public class DeviceDao extends DbDao<Device> {
    /**
     * Base schema for a fresh table. dev_uuid is the only NOT NULL column, so SQLite rejects a row
     * whose devUuid is null. No column here is UNIQUE, so several rows can share a bssid or uuid.
     * Columns added after these come from getNewAddColumns.
     */
    public static final String CREATE_SQL = "CREATE TABLE vdev (_id INTEGER PRIMARY KEY AUTOINCREMENT,logon_name VARCHAR,logon_pwd VARCHAR,version VARCHAR,dev_uuid VARCHAR NOT NULL,p2p_uuid VARCHAR,dev_name VARCHAR,ip_addr VARCHAR,dev_type TINYINT,dev_wifi_bssid VARCHAR,dev_wifi_ssid VARCHAR,dev_wifi_pwd VARCHAR,lastAccessDate BIGINT,mfgr VARCHAR,model VARCHAR,dev_update_url VARCHAR,mac_addr VARCHAR)";

    /**
     * These names are not in CREATE_SQL; getNewAddColumns adds them. unpackData reads this group,
     * plus the two position columns, with getColumnIndex instead of getColumnIndexOrThrow.
     */
    public static final String DEV_ORDER_NUM_COLUMN    = "order_num";                  //订单号
    public static final String DEV_MODULE_STATE_COLUMN = "module_state";               //模块状态
    public static final String DEV_TEST_DATE_COLUMN    = "test_Date";                  //检测日期
    public static final String DEV_NETWORK_TYPE        = "dev_network_type";               //网络类型
    public static final String DEV_NETWORK_MODE        = "dev_network_mode";               //网络模式
    public static final String DEV_CID = "dev_cid";               //设备cid
    public static final String DEV_NET_DIRECT_DATA_VOLUME   = "dev_direct_data_volume";
    public static final String DEV_NET_UNDIRECT_DATA_VOLUME = "dev_undirect_data_volume";
    /**
     * Same text as the literal "dev_sensor_cnt" used in getNewAddColumns, unpackData, insert,
     * update and updateByBssid; changing one without the others makes them name different columns.
     */
    public static final String DEV_SENSOR_CNT = "dev_sensor_cnt";

    /**
     * Path segment appended to the contract's base URI to form CONTENT_URI; the item form adds one
     * more segment.
     */
    public static final String PATH_DEV      = "device";
    public static final String PATH_DEV_ITEM = "device/*";

    /**
     * Every query, insert, update and delete in this class goes through this one URI, with the row
     * filter always passed as a selection string rather than added to the path.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH_DEV).build();

    /**
     * MIME strings in the cursor-dir and cursor-item forms, for a list of devices and for a single
     * device.
     */
    public static final String CONTENT_TYPE      = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vy.app.device";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.vy.app.device";

    /**
     * Several column names differ from the Device field they hold; the pairing in unpackData and
     * insert is the reference when adding or renaming a column.
     */
    public static final String USER_NAME_COLUMN                  = "logon_name";
    public static final String USER_PWD_COLUMN                   = "logon_pwd";
    public static final String DEV_VERSION_COLUMN                = "version";
    public static final String DEV_LB_VERSION_COLUMN             = "lb_version";
    /**
     * The one NOT NULL column, and the key that queryByUUID and updateVoiceActivationState filter
     * on.
     */
    public static final String DEV_UUID_COLUMN                   = "dev_uuid";
    public static final String P2P_UUID_COLUMN                   = "p2p_uuid";
    public static final String DEV_NAME_COLUMN                   = "dev_name";
    public static final String DEV_IP_COLUMN                     = "ip_addr";
    public static final String DEV_TYPE_COLUMN                   = "dev_type";
    public static final String DEV_API_TYPE_COLUMN               = "dev_api_type";
    /**
     * The bssid is the key that most updaters, deleteDeviceByBSSID and queryDeviceByBSSID filter
     * on; the schema does not make it unique, so a filter can match several rows.
     */
    public static final String DEV_WIFI_BSSID_COLUMN             = "dev_wifi_bssid";
    public static final String DEV_WIFI_SSID_COLUMN              = "dev_wifi_ssid";
    public static final String DEV_WIFI_PWD_COLUMN               = "dev_wifi_pwd";
    /**
     * Camel-case name, unlike its neighbours; it must match CREATE_SQL exactly.
     */
    public static final String DEV_LAST_ACCESS_DATE_COLUMN       = "lastAccessDate";
    public static final String DEV_MFGR_COLUMN                   = "mfgr";
    public static final String DEV_MODEL_COLUMN                  = "model";
    public static final String DEV_MAC_COLUMN                    = "mac_addr";
    public static final String DEV_COVER_PATH                    = "dev_cover_path";
    /**
     * These three hold the Device fields thirdDeviceSsid, thirdDevicePwd and thirdDeviceBssid.
     */
    public static final String USER_THIRD_NAME_COLUMN            = "third_logon_name";
    public static final String USER_THIRD_PWD_COLUMN             = "third_logon_pwd";
    public static final String USER_THIRD_BSSID_COLUMN           = "third_logon_bssid";
    /**
     * Holds Device.remoteFileNum; updateFileNumByBssid writes only this column.
     */
    public static final String DEV_NEED_DOWN_NUM_COLUMN          = "need_down_num";
    /**
     * Holds Device.bindedPhoneFlag, which unpackData turns into a single space when the stored
     * value is null.
     */
    public static final String DEV_BINDED_PHONE_IMEI             = "dev_binded_phone_imei";       //绑定的手机IMEI
    /**
     * Stored as 1 or 0; updateLastLoginByBssid clears it on rows of other bssids before setting it
     * on the target.
     */
    public static final String DEV_LAST_LOGIN_COLUMN             = "last_login";                 //最后登录
    /**
     * Declared TINYINT like most flags below; SQLite gives such declared types INTEGER affinity
     * with no width limit, so the full int value of Device.runTime is kept.
     */
    public static final String DEV_TOTAL_RUN_TIME                = "total_run_time";             //累计运行时间
    public static final String DEV_UPDATE_URL                    = "dev_update_url";             //设备升级地址
    public static final String DEV_TRACK_TOTAL_TIME              = "dev_track_total_time";           //行程总时长
    public static final String DEV_TRACK_TOTAL_MILEAGE           = "dev_track_total_mileage";           //行程总里程
    public static final String DEV_TRACK_AVG_SPEED               = "dev_track_avg_speed";           //行程平均速度
    /**
     * Holds the text passed to updateLastGpsRmsByBssid, stored as given.
     */
    public static final String DEV_LAST_LOCATION_GPSRMC          = "dev_last_location_gpsrmc";           //最后一次GPS位置
    public static final String DEV_EDOG_MODEL                    = "dev_edog_model";           //电子狗型号
    public static final String DEV_EDOG_VERSION                  = "dev_edog_version";           //电子狗版本
    public static final String DEV_IS_SUPPORT_GPS                = "dev_is_support_gps";           //是否支持GPS
    public static final String DEV_IS_SUPPORT_4G_Net_Test        = "dev_is_support_4g_net_test";   //是否支持4G流量检测
    public static final String DEV_PARENT_MAC                    = "dev_parent_mac";           //父设备的mac
    public static final String DEV_LAY_ASIDE                     = "dev_lay_aside";           //搁置
    public static final String DEV_RELATION_SHIP                 = "dev_relation_ship";           //设备关系
    public static final String DEV_WIFI_CAPACITY                 = "dev_wifi_capacity";           //wifi设备通信模式
    public static final String DEV_SUPORT_STREAM                 = "dev_suport_stream";        //是否支持小码流

    public static final String DEV_SIM_LIFE_STATE           = "dev_sim_life_state";
    public static final String DEV_SIM_CCID                 = "dev_sim_ccid";
    /**
     * Declared VARCHAR but read with getLong into lastModifyDate; SQLite converts numeric text
     * when it is read that way.
     */
    public static final String DEV_SIM_LASTMODIFY           = "dev_sim_lastmodifydate";
    /**
     * Holds simCardParamInfo.assistantflag.
     */
    public static final String DEV_SIM_STOPREASON           = "dev_sim_stop_reason";
    public static final String DEV_SIM_SUPPORT              = "dev_sim_support";
    public static final String DEV_SIM_NO_4G_MODULE         = "dev_sim_no_4g_module";
    public static final String DEV_SIM_IMEI                 = "dev_sim_imei";
    public static final String DEV_SIM_TOTAL_TRAFFIC        = "dev_sim_total_traffic";
    public static final String DEV_SIM_USED_TRAFFIC         = "dev_sim_used_traffic";
    public static final String DEV_SIM_REMAIN_TRAFFIC       = "dev_sim_remain_traffic";
    public static final String DEV_SIM_FLOW_USED_THIS_MONTH = "dev_sim_flow_used_this_month";
    public static final String DEV_SIM_PLAN_STATUS          = "dev_sim_plan_status";
    public static final String DEV_SIM_THRESHOLD_TRAFFIC    = "dev_sim_threshold_traffic";
    public static final String DEV_SIM_CARD_TYPE            = "dev_sim_card_type";//sim卡类型
    public static final String DEV_SIM_CARD_EXPIRYDATE      = "dev_sim_card_expiry_date";//失效日期
    /**
     * Holds simCardParamInfo.plugstatus.
     */
    public static final String DEV_SIM_MOUDLE_4G_STATUS     = "dev_sim_4g_moudle_status";//4g模块状态

    public static final String DEV_EQUIP_TIME = "dev_equip_time";                       //设备装备时间
    public static final String DEV_AUTO_REPORT_STATUS = "dev_auto_report_status";       //是否开启自动上报状态
    public static final String DEV_IS_UPLOAD_TO_SERVER = "dev_upload_to_server";        //是否自动上传到服务器
    public static final String DEV_IS_AUTHORITY_BY_USER = "dev_is_authority_by_user";       //是否已认证
    public static final String DEV_CHILD_SETTING_SUPPORT = "dev_child_setting_support";       //是否支持从设备设置
    public static final String DEV_LAST_REMOTE_LINK_TIME = "dev_last_remote_link_time";       //最后远程连接成功时间
    public static final String DEV_RANDOM = "dev_random";       //是否是随手拍设备

    public static final String DEV_WORKING_STATUS = "dev_working_status";       //工作状态
    public static final String DEV_LAST_USE_TIME = "dev_last_use_time";       //最后使用时间
    public static final String DEV_ASSOCIATION_TYPE = "dev_association_type";       //关联类型
    public static final String DEV_GPS_REFRESH_TIME = "dev_gps_refresh_time";       //gps轮询间隔时间
    public static final String DEV_GSENSOR_REFRESH_TIME = "dev_gsensor_refresh_time";       //gsensor轮询间隔时间
    public static final String DEV_FISH_EYE_INSTALL_GUIDE_SHOWN = "fish_eye_install_guide_shown";       //是否已经显示过安装模式指引,1是
    /**
     * Holds Device.fishEyeInstallMode; unpackData passes the stored value to
     * updateFishEyeInstallMode instead of assigning the field.
     */
    public static final String DEV_GSENSOR_ORIENT = "gsensor_orient"; // 鱼眼设备安装方式
    public static final String DEV_SN = "dev_sn";       //设备sn号
    public static final String DEV_SENSOR_TYPE = "dev_sensor_type";       //sensor传感器类型,3为鱼眼
    public static final String DEV_STORE = "dev_store";       //存储
    public static final String DEV_PI_RIDE = "dev_pi_ride";       //骑行模式展示
    public static final String DEV_BLE = "dev_ble";       //蓝牙

    /**
     * The first holds hNetworkingBleMac as plain text; the second holds sNetworkingBleMac as JSON
     * text.
     */
    public static final String Dev_H_NETWORKING_BLE_MAC = "h_networking_ble_mac";            //E蓝牙广播码
    public static final String Dev_S_NETWORKING_BLE_MAC = "s_networking_ble_mac";            //E蓝牙扫描到的码
    public static final String DEV_STATUS_NETWORKING             = "dev_status_networking";           //E网状态
    public static final String DEV_STATUS_PRIORITYNETWORKING     = "dev_status_prioritynetworking";           //E网优先级
    public static final String DEV_STATUS_LIMITNETWORKING        = "dev_status_limitNetworking";           //E网限速

    public static final String DEV_PLAYBACK_STOP_REC = "dev_playback_stop_rec";         //回放停止录像
    public static final String DEV_SUPPORT_ONEKEY_REPORT = "dev_support_onekey_report"; //一键上报
    public static final String DEV_SUPPORT_CLOUD_ALBUM = "dev_support_cloud_album"; //云相册支持
    public static final String DEV_SUPPORT_REMOTE_SETTING = "dev_support_remote_setting"; //远程参数设置支持
    public static final String DEV_SUPPORT_REMOTE_PLAYBACK = "dev_support_remote_playback"; //远程视频回放支持
    public static final String DEV_POSITION_LABEL = "dev_position_label";               //位置标签
    public static final String DEV_POSITION_HIDE  = "dev_position_hide";                //位置隐藏
    public static final String DEV_RIDE_MODE      = "ride_Mode";                      //骑行模式
    /**
     * Column text is "ble_mac1"; unpackData falls back to a column named "ble_mac" when this one
     * is empty for a device that auto-connects over BLE.
     */
    public static final String DEV_BLE_MAC        = "ble_mac1";                       //蓝牙mac地址
    /**
     * Read into Device.newestUpdPkgVer and written by insert and both full-row updates.
     */
    public static final String NEWEST_UPD_PKG_VER = "newestUpdPkgVer";                //最新固件版本
    public static final String DEV_EMMC           = "emmc";                           //emmc
    public static final String DEV_HOTSPOT_SWITCH       = "dev_hotspot_switch";               //热点开关
    public static final String DEV_SUB_ABILITY          = "dev_sub_ability";               //子设备能力
    public static final String DEV_SUB_MODE             = "dev_sub_mode";               //子设备mode
    public static final String DEV_VOICE_ACTIVATION_STATE = "dev_voice_activation_state";  //语音唤醒状态

    /**
     * Hands the context to DbDao, which provides the mContext whose content resolver every method
     * here uses.
     */
    public DeviceDao(Context context) {
        super(context);
    }

    /**
     * Builds a fresh list on each call of every column added on top of CREATE_SQL, each as name,
     * SQL type and a third value that is null for most entries and an integer for a few. Appending
     * an entry here is how a new column reaches the table; a column that unpackData reads with
     * getColumnIndexOrThrow must be in this list or in CREATE_SQL, or every load fails.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> tmpColumns = new ArrayList<VColumn>();
        tmpColumns.add(new VColumn(DEV_NEED_DOWN_NUM_COLUMN, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_LAST_LOGIN_COLUMN, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_COVER_PATH, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_BINDED_PHONE_IMEI, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_TOTAL_RUN_TIME, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_UPDATE_URL, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_TRACK_TOTAL_TIME, "BIGINT", null));
        tmpColumns.add(new VColumn(DEV_TRACK_TOTAL_MILEAGE, "BIGINT", null));
        tmpColumns.add(new VColumn(DEV_TRACK_AVG_SPEED, "BIGINT", null));
        tmpColumns.add(new VColumn(DEV_LAST_LOCATION_GPSRMC, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_EDOG_MODEL, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_EDOG_VERSION, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_IS_SUPPORT_GPS, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_IS_SUPPORT_4G_Net_Test, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_PARENT_MAC, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_LAY_ASIDE, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_RELATION_SHIP, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_WIFI_CAPACITY, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_SUPORT_STREAM, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_ORDER_NUM_COLUMN, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_MODULE_STATE_COLUMN, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_TEST_DATE_COLUMN, "BIGINT", null));
        tmpColumns.add(new VColumn(DEV_NETWORK_TYPE, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_NETWORK_MODE, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_CID, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_NET_DIRECT_DATA_VOLUME, "BIGINT", null));
        tmpColumns.add(new VColumn(DEV_NET_UNDIRECT_DATA_VOLUME, "BIGINT", null));
        // Literal instead of DEV_SENSOR_CNT, with identical text.
        tmpColumns.add(new VColumn("dev_sensor_cnt", "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_POSITION_LABEL, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_POSITION_HIDE, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_SIM_LIFE_STATE, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_SIM_CCID, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_SIM_LASTMODIFY, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_SIM_STOPREASON, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_SIM_SUPPORT, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_SIM_TOTAL_TRAFFIC, "DOUBLE", null));
        tmpColumns.add(new VColumn(DEV_SIM_USED_TRAFFIC, "DOUBLE", null));
        tmpColumns.add(new VColumn(DEV_SIM_FLOW_USED_THIS_MONTH, "DOUBLE", null));
        tmpColumns.add(new VColumn(DEV_SIM_REMAIN_TRAFFIC, "DOUBLE", null));
        tmpColumns.add(new VColumn(DEV_SIM_PLAN_STATUS, "BIGINT", null));
        tmpColumns.add(new VColumn(DEV_SIM_THRESHOLD_TRAFFIC, "DOUBLE", null));
        tmpColumns.add(new VColumn(DEV_EQUIP_TIME, "BIGINT", null));
        tmpColumns.add(new VColumn(DEV_AUTO_REPORT_STATUS, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_IS_UPLOAD_TO_SERVER, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_IS_AUTHORITY_BY_USER, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_CHILD_SETTING_SUPPORT, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_LAST_REMOTE_LINK_TIME, "BIGINT", null));

        tmpColumns.add(new VColumn(DEV_WORKING_STATUS, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_LAST_USE_TIME, "BIGINT", null));
        tmpColumns.add(new VColumn(DEV_ASSOCIATION_TYPE, "TINYINT", null));
        // From here a few entries carry a non-null third value; both refresh times use 1, the same
        // value unpackData substitutes when a refresh time reads as 0.
        tmpColumns.add(new VColumn(DEV_GPS_REFRESH_TIME, "TINYINT", 1));
        tmpColumns.add(new VColumn(DEV_GSENSOR_REFRESH_TIME, "TINYINT", 1));
        tmpColumns.add(new VColumn(DEV_GSENSOR_ORIENT, "TINYINT", 0));
        tmpColumns.add(new VColumn(DEV_FISH_EYE_INSTALL_GUIDE_SHOWN, "TINYINT", 1));
        tmpColumns.add(new VColumn(DEV_SENSOR_TYPE, "TINYINT", 0));
        tmpColumns.add(new VColumn(DEV_SN, "VARCHAR", null));
        tmpColumns.add(new VColumn(USER_THIRD_NAME_COLUMN, "VARCHAR", null));
        tmpColumns.add(new VColumn(USER_THIRD_PWD_COLUMN, "VARCHAR", null));
        tmpColumns.add(new VColumn(USER_THIRD_BSSID_COLUMN, "VARCHAR", null));

        tmpColumns.add(new VColumn(DEV_EMMC, "VARCHAR", null));
        tmpColumns.add(new VColumn(Dev_H_NETWORKING_BLE_MAC, "VARCHAR", null));
        tmpColumns.add(new VColumn(Dev_S_NETWORKING_BLE_MAC, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_STATUS_NETWORKING, "TINYINT", 0));
        tmpColumns.add(new VColumn(DEV_STATUS_PRIORITYNETWORKING, "TINYINT", 0));
        tmpColumns.add(new VColumn(DEV_STATUS_LIMITNETWORKING, "TINYINT", 0));

        tmpColumns.add(new VColumn(DEV_SIM_CARD_TYPE, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_SIM_CARD_EXPIRYDATE, "BIGINT", null));
        tmpColumns.add(new VColumn(DEV_SIM_MOUDLE_4G_STATUS, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_SIM_IMEI, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_SIM_NO_4G_MODULE, "TINYINT", 0));
        tmpColumns.add(new VColumn(DEV_API_TYPE_COLUMN, "TINYINT", null));
        // Cloud album and one-key report are the two entries whose third value is 2.
        tmpColumns.add(new VColumn(DEV_SUPPORT_CLOUD_ALBUM, "TINYINT", 2));
        tmpColumns.add(new VColumn(DEV_SUPPORT_REMOTE_SETTING, "TINYINT", 0));
        tmpColumns.add(new VColumn(DEV_SUPPORT_REMOTE_PLAYBACK, "TINYINT", 0));
        tmpColumns.add(new VColumn(DEV_PLAYBACK_STOP_REC, "TINYINT", 0));
        tmpColumns.add(new VColumn(DEV_SUPPORT_ONEKEY_REPORT, "TINYINT", 2));
        tmpColumns.add(new VColumn(DEV_BLE_MAC, "VARCHAR", null));
        tmpColumns.add(new VColumn(NEWEST_UPD_PKG_VER, "VARCHAR", null));
        tmpColumns.add(new VColumn(DEV_STORE, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_PI_RIDE, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_BLE, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_RANDOM, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_RIDE_MODE, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_HOTSPOT_SWITCH, "TINYINT", null));

        tmpColumns.add(new VColumn(DEV_LB_VERSION_COLUMN, "TINYINT", null));
        tmpColumns.add(new VColumn(DEV_SUB_ABILITY, "TINYINT", 0));
        tmpColumns.add(new VColumn(DEV_SUB_MODE, "TINYINT", 0));
        // Voice activation state is the only entry whose third value is -1.
        tmpColumns.add(new VColumn(DEV_VOICE_ACTIVATION_STATE, "TINYINT", -1));
        return tmpColumns;
    }

    /**
     * Turns each remaining row of the cursor into a Device, in cursor order, then closes the
     * cursor, so callers hand it over and use only the returned list. A null cursor gives an empty
     * list. On SQLite-backed cursors a NULL cell reads as 0 through getInt, getLong and getDouble
     * and as null through getString; later steps replace some of those values.
     */
    private List<Device> unpackData(Cursor cursor) {
        List<Device> devices = new ArrayList<Device>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Device dev = new Device();
                // _id is the AUTOINCREMENT key; update(Device) matches on it, so the id read here
                // lets a loaded Device be written back to the same row.
                dev.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                dev.userName = cursor.getString(cursor.getColumnIndexOrThrow(USER_NAME_COLUMN));
                dev.userPwd = cursor.getString(cursor.getColumnIndexOrThrow(USER_PWD_COLUMN));
                dev.thirdDeviceSsid = cursor.getString(cursor.getColumnIndexOrThrow(USER_THIRD_NAME_COLUMN));
                dev.thirdDevicePwd = cursor.getString(cursor.getColumnIndexOrThrow(USER_THIRD_PWD_COLUMN));
                dev.thirdDeviceBssid = cursor.getString(cursor.getColumnIndexOrThrow(USER_THIRD_BSSID_COLUMN));
                dev.version = cursor.getString(cursor.getColumnIndexOrThrow(DEV_VERSION_COLUMN));
                // lb_version is an integer column, unlike the text version read just above.
                dev.lb_version = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_LB_VERSION_COLUMN));
                dev.newestUpdPkgVer = cursor.getString(cursor.getColumnIndexOrThrow(NEWEST_UPD_PKG_VER));
                dev.devUuid = cursor.getString(cursor.getColumnIndexOrThrow(DEV_UUID_COLUMN));
                dev.p2pUuid = cursor.getString(cursor.getColumnIndexOrThrow(P2P_UUID_COLUMN));
                dev.deviceName = cursor.getString(cursor.getColumnIndexOrThrow(DEV_NAME_COLUMN));
                dev.ipAddrStr = cursor.getString(cursor.getColumnIndexOrThrow(DEV_IP_COLUMN));
                dev.devType = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_TYPE_COLUMN));
                dev.devApiType = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_API_TYPE_COLUMN));
                dev.bssid = cursor.getString(cursor.getColumnIndexOrThrow(DEV_WIFI_BSSID_COLUMN));
                dev.ssid = cursor.getString(cursor.getColumnIndexOrThrow(DEV_WIFI_SSID_COLUMN));
                dev.wifiPwd = cursor.getString(cursor.getColumnIndexOrThrow(DEV_WIFI_PWD_COLUMN));
                // Long for the BIGINT access time; update and updateByBssid log the value they
                // write back.
                dev.lastAccessDate = cursor.getLong(cursor.getColumnIndexOrThrow(DEV_LAST_ACCESS_DATE_COLUMN));
                dev.mfgr = cursor.getString(cursor.getColumnIndexOrThrow(DEV_MFGR_COLUMN));
                dev.model = cursor.getString(cursor.getColumnIndexOrThrow(DEV_MODEL_COLUMN));
                dev.macAddr = cursor.getString(cursor.getColumnIndexOrThrow(DEV_MAC_COLUMN));
                dev.emmc = cursor.getString(cursor.getColumnIndexOrThrow(DEV_EMMC));
                dev.statusNetworking = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_STATUS_NETWORKING));
                dev.priorityNetworking = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_STATUS_PRIORITYNETWORKING));
                dev.limitNetworking = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_STATUS_LIMITNETWORKING));
                dev.hNetworkingBleMac = cursor.getString(cursor.getColumnIndexOrThrow(Dev_H_NETWORKING_BLE_MAC));
                // The stored JSON text is parsed into a raw List, so its elements carry whatever
                // types Gson gives them; the write methods turn it back into text with
                // GsonUtils.toJson.
                dev.sNetworkingBleMac = GsonUtils.fromJson(cursor.getString(cursor.getColumnIndexOrThrow(Dev_S_NETWORKING_BLE_MAC)),List.class);
                dev.remoteFileNum = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_NEED_DOWN_NUM_COLUMN));
                dev.coverImgPath = cursor.getString(cursor.getColumnIndexOrThrow(DEV_COVER_PATH));
                dev.bindedPhoneFlag = cursor.getString(cursor.getColumnIndexOrThrow(DEV_BINDED_PHONE_IMEI));
                // Flags stored as numbers become booleans by comparing with 1, so any stored value
                // other than 1, including NULL, reads as false.
                dev.isLastLogin = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_LAST_LOGIN_COLUMN)) == 1;
                dev.runTime = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_TOTAL_RUN_TIME));
                dev.updateSourceUrl = cursor.getString(cursor.getColumnIndexOrThrow(DEV_UPDATE_URL));
                dev.totalTime = cursor.getLong(cursor.getColumnIndexOrThrow(DEV_TRACK_TOTAL_TIME));
                dev.totalMileage = cursor.getLong(cursor.getColumnIndexOrThrow(DEV_TRACK_TOTAL_MILEAGE));
                dev.avgSpeed = cursor.getLong(cursor.getColumnIndexOrThrow(DEV_TRACK_AVG_SPEED));
                dev.lastGpsRmc = cursor.getString(cursor.getColumnIndexOrThrow(DEV_LAST_LOCATION_GPSRMC));
                dev.eDogModel = cursor.getString(cursor.getColumnIndexOrThrow(DEV_EDOG_MODEL));
                dev.eDogVersion = cursor.getString(cursor.getColumnIndexOrThrow(DEV_EDOG_VERSION));
                dev.isSupportGps = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_IS_SUPPORT_GPS)) == 1;
                // params, capacity and simCardParamInfo are filled in place, so a new Device must
                // already hold these objects when this runs.
                dev.params.support4GNetTest = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_IS_SUPPORT_4G_Net_Test)) == 1;
                // A null cover path becomes an empty string and a null phone flag a single space;
                // a later full-row write of this object stores those replacements back.
                if (dev.coverImgPath == null) {
                    dev.coverImgPath = "";
                }
                if (dev.bindedPhoneFlag == null) {
                    dev.bindedPhoneFlag = " ";
                }
                // The dev_api_type value read above is overwritten unconditionally by the api type
                // ManufacturerEnum derives from mfgr and model, so the stored column never reaches
                // the caller.
                dev.devApiType = ManufacturerEnum.getInfo(dev.mfgr, dev.model).apitType;
                // The parent MAC is loaded only for api types other than NPD_WIFI_NOR; for that
                // type the Device keeps what a new Device returns from getParentDevMac.
                if (dev.devApiType != ManufacturerEnum.NPD_WIFI_NOR.apitType) {
                    dev.setParentDevMac(cursor.getString(cursor.getColumnIndexOrThrow(DEV_PARENT_MAC)));
                }
                dev.params.layAside = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_LAY_ASIDE));
                dev.params.relationShip = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_RELATION_SHIP));
                dev.capacity.wifiMode = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_WIFI_CAPACITY));
                dev.capacity.isSuportSmallStream = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SUPORT_STREAM)) == 1;

                // getColumnIndex returns -1 for a missing column instead of throwing.
                dev.orderNum = cursor.getString(cursor.getColumnIndex(DEV_ORDER_NUM_COLUMN));
                String moduleState = cursor.getString(cursor.getColumnIndex(DEV_MODULE_STATE_COLUMN));
                // module_state holds the text that the write methods produce with
                // moduleState.getJsonStr(); it is handed to updateState on the existing
                // moduleState object.
                dev.moduleState.updateState(moduleState);
                dev.testDate = cursor.getLong(cursor.getColumnIndex(DEV_TEST_DATE_COLUMN));
                dev.capacity.networkType = cursor.getInt(cursor.getColumnIndex(DEV_NETWORK_TYPE));
                dev.capacity.networkMode = cursor.getInt(cursor.getColumnIndex(DEV_NETWORK_MODE));
                dev.deviceCID = cursor.getString(cursor.getColumnIndex(DEV_CID));
                dev.params.dataDirectVolume = cursor.getLong(cursor.getColumnIndex(DEV_NET_DIRECT_DATA_VOLUME));
                dev.params.dataUnDirectVolume = cursor.getLong(cursor.getColumnIndex(DEV_NET_UNDIRECT_DATA_VOLUME));
                dev.params.sensorCnt = cursor.getInt(cursor.getColumnIndex("dev_sensor_cnt"));
                dev.params.positionLabel = cursor.getInt(cursor.getColumnIndex(DEV_POSITION_LABEL));
                dev.params.positionHide = cursor.getInt(cursor.getColumnIndex(DEV_POSITION_HIDE));
                // From here the reads use getColumnIndexOrThrow again, so a missing column raises
                // IllegalArgumentException and aborts the whole call.
                dev.simCardParamInfo.lifeState = cursor.getString(cursor.getColumnIndexOrThrow(DEV_SIM_LIFE_STATE));
                dev.simCardParamInfo.simCcid = cursor.getString(cursor.getColumnIndexOrThrow(DEV_SIM_CCID));
                dev.simCardParamInfo.lastModifyDate = cursor.getLong(cursor.getColumnIndexOrThrow(DEV_SIM_LASTMODIFY));
                dev.simCardParamInfo.assistantflag = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SIM_STOPREASON));
                dev.simCardParamInfo.simSupport = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SIM_SUPPORT));
                // isNo4GModuleConfirmed is the only SIM field stored as a 0/1 flag.
                dev.simCardParamInfo.isNo4GModuleConfirmed = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SIM_NO_4G_MODULE)) == 1;
                dev.simCardParamInfo.imei = cursor.getString(cursor.getColumnIndexOrThrow(DEV_SIM_IMEI));
                dev.simCardParamInfo.dataTotalTraffic = cursor.getDouble(cursor.getColumnIndexOrThrow(DEV_SIM_TOTAL_TRAFFIC));
                dev.simCardParamInfo.dataUsedTraffic = cursor.getDouble(cursor.getColumnIndexOrThrow(DEV_SIM_USED_TRAFFIC));
                dev.simCardParamInfo.dataUsedThisMonth = cursor.getDouble(cursor.getColumnIndexOrThrow(DEV_SIM_FLOW_USED_THIS_MONTH));
                dev.simCardParamInfo.dataRemainTraffic = cursor.getDouble(cursor.getColumnIndexOrThrow(DEV_SIM_REMAIN_TRAFFIC));
                dev.simCardParamInfo.planStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SIM_PLAN_STATUS));
                // Threshold is read as double, matching its DOUBLE type in getNewAddColumns; plan
                // status is BIGINT there but is read as int.
                dev.simCardParamInfo.dateAlarmThreashold = cursor.getDouble(cursor.getColumnIndexOrThrow(DEV_SIM_THRESHOLD_TRAFFIC));
                dev.simCardParamInfo.simCardType = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SIM_CARD_TYPE));
                dev.simCardParamInfo.expiryDate = cursor.getLong(cursor.getColumnIndexOrThrow(DEV_SIM_CARD_EXPIRYDATE));
                dev.simCardParamInfo.plugstatus = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SIM_MOUDLE_4G_STATUS));
                dev.equipTime = cursor.getLong(cursor.getColumnIndexOrThrow(DEV_EQUIP_TIME));
                dev.autoReportStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_AUTO_REPORT_STATUS));
                dev.isUploadToServer = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_IS_UPLOAD_TO_SERVER)) == 1;
                dev.isAuthorityByUser = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_IS_AUTHORITY_BY_USER)) == 1;
                dev.childSettingSupport = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_CHILD_SETTING_SUPPORT)) == 1;
                dev.lastRemoteLinkTime = cursor.getLong(cursor.getColumnIndexOrThrow(DEV_LAST_REMOTE_LINK_TIME));
                dev.workingStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_WORKING_STATUS));
                dev.associationType = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_ASSOCIATION_TYPE));
                dev.gpsRefreshTime = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_GPS_REFRESH_TIME));
                dev.gsensorRefreshTime = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_GSENSOR_REFRESH_TIME));
                dev.updateFishEyeInstallMode(cursor.getInt(cursor.getColumnIndexOrThrow(DEV_GSENSOR_ORIENT)));
                dev.hasShownFishEyeInstallGuide = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_FISH_EYE_INSTALL_GUIDE_SHOWN)) == 1;
                dev.sensorType = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SENSOR_TYPE));
                // isFishEye is derived rather than stored: sensor type 3 gives true, any other
                // value false.
                dev.isFishEye = dev.sensorType==3;
                dev.sn = cursor.getString(cursor.getColumnIndexOrThrow(DEV_SN));
                // The capability values below are read as plain ints, so values other than 0 and 1
                // are kept, for example 2.
                dev.supportCloudAlbum = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SUPPORT_CLOUD_ALBUM));
                dev.settingSupport = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SUPPORT_REMOTE_SETTING));
                dev.playbackSupport = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SUPPORT_REMOTE_PLAYBACK));
                dev.playbackStopRec = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_PLAYBACK_STOP_REC));
                dev.supportOneKeyReport = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SUPPORT_ONEKEY_REPORT));
                dev.bleMac = cursor.getString(cursor.getColumnIndexOrThrow(DEV_BLE_MAC));
                dev.store = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_STORE));
                dev.piRide = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_PI_RIDE));
                dev.ble = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_BLE));
                dev.random = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_RANDOM));
                dev.rideMode = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_RIDE_MODE));
                dev.params.hotspotSwitch = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_HOTSPOT_SWITCH));
                dev.subAbility = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SUB_ABILITY));
                dev.subMode = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_SUB_MODE));
                dev.voiceActivationState = cursor.getInt(cursor.getColumnIndexOrThrow(DEV_VOICE_ACTIVATION_STATE));
                // Fallback to the older column name: it is read only when the ble_mac1 value is
                // empty and isAutoConnectBle() holds. If "ble_mac" does not exist,
                // getColumnIndexOrThrow throws, the error is logged and bleMac keeps the value
                // read above.
                if (StringUtils.isEmpty(dev.bleMac) && dev.isAutoConnectBle()) {
                    // 版本兼容
                    try {
                        dev.bleMac = cursor.getString(cursor.getColumnIndexOrThrow("ble_mac"));
                    } catch (Exception e) {
                        VLog.e(TAG, e.toString());
                    }
                }
                // A refresh time read as 0, which is also what NULL gives, is replaced by 1; for
                // example gps 0 and gsensor 5 load as gps 1 and gsensor 5.
                if (dev.gpsRefreshTime == 0) {
                    dev.gpsRefreshTime = 1;
                }
                if (dev.gsensorRefreshTime == 0) {
                    dev.gsensorRefreshTime = 1;
                }
                // vodRelativeDev is given the CID and uuid just read, so it agrees with the row
                // without another query.
                dev.vodRelativeDev.deviceCId = dev.deviceCID;
                dev.vodRelativeDev.devUuid = dev.devUuid;
                devices.add(dev);
            }
            // Closed only after the loop, so the cursor must not be used by the caller after this
            // method returns.
            cursor.close();
        }
        return devices;
    }

    /**
     * Inserts without creating the storage folder or the album.
     */
    @Override
    public void insert(Device dev) {
        insert(dev, false);
    }

    /**
     * Adds a new row from dev even if a row with the same bssid exists; queryDeviceByBSSID then
     * returns the one with the higher _id. After the insert it sets dev.id, registers the bssid
     * and MAC with the phone manager, may store Wi-Fi info, and with createFile builds the storage
     * path and creates or refreshes the device album. dev_api_type is not among the values;
     * unpackData recomputes devApiType from mfgr and model on each read.
     */
    public void insert(Device dev, boolean createFile) {
        ContentValues values = new ContentValues();
        values.put(USER_NAME_COLUMN, dev.userName);
        values.put(USER_PWD_COLUMN, dev.userPwd);
        values.put(USER_THIRD_NAME_COLUMN, dev.thirdDeviceSsid);
        values.put(USER_THIRD_PWD_COLUMN, dev.thirdDevicePwd);
        values.put(USER_THIRD_BSSID_COLUMN, dev.thirdDeviceBssid);
        values.put(DEV_VERSION_COLUMN, dev.version);
        values.put(DEV_LB_VERSION_COLUMN, dev.lb_version);
        values.put(DEV_UUID_COLUMN, dev.devUuid);
        values.put(P2P_UUID_COLUMN, dev.p2pUuid);
        values.put(DEV_NAME_COLUMN, dev.deviceName);
        values.put(DEV_IP_COLUMN, dev.ipAddrStr);
        values.put(DEV_TYPE_COLUMN, dev.devType);
        values.put(DEV_WIFI_BSSID_COLUMN, dev.bssid);
        values.put(DEV_WIFI_SSID_COLUMN, dev.ssid);
        values.put(DEV_WIFI_PWD_COLUMN, dev.wifiPwd);
        values.put(DEV_LAST_ACCESS_DATE_COLUMN, dev.lastAccessDate);
        values.put(DEV_MFGR_COLUMN, dev.mfgr);
        values.put(DEV_MODEL_COLUMN, dev.model);
        values.put(DEV_MAC_COLUMN, dev.macAddr);
        values.put(DEV_EMMC, dev.emmc);
        values.put(DEV_STATUS_NETWORKING, dev.statusNetworking);
        values.put(DEV_STATUS_PRIORITYNETWORKING, dev.priorityNetworking);
        values.put(DEV_STATUS_LIMITNETWORKING, dev.limitNetworking);
        values.put(Dev_H_NETWORKING_BLE_MAC, dev.hNetworkingBleMac);
        // Stored as JSON text; unpackData parses it back with GsonUtils.fromJson.
        values.put(Dev_S_NETWORKING_BLE_MAC, GsonUtils.toJson(dev.sNetworkingBleMac));
        values.put(DEV_NEED_DOWN_NUM_COLUMN, dev.remoteFileNum);
        values.put(DEV_COVER_PATH, dev.coverImgPath);
        values.put(DEV_BINDED_PHONE_IMEI, dev.bindedPhoneFlag);
        values.put(DEV_LAST_LOGIN_COLUMN, dev.isLastLogin ? 1 : 0);
        values.put(DEV_TOTAL_RUN_TIME, dev.runTime);
        values.put(DEV_UPDATE_URL, dev.updateSourceUrl);
        values.put(DEV_TRACK_TOTAL_TIME, dev.totalTime);
        values.put(DEV_TRACK_TOTAL_MILEAGE, dev.totalMileage);
        values.put(DEV_TRACK_AVG_SPEED, dev.avgSpeed);
        values.put(DEV_LAST_LOCATION_GPSRMC, dev.lastGpsRmc);
        values.put(DEV_EDOG_MODEL, dev.eDogModel);
        values.put(DEV_EDOG_VERSION, dev.eDogVersion);
        values.put(DEV_IS_SUPPORT_GPS, dev.isSupportGps ? 1 : 0);
        values.put(DEV_IS_SUPPORT_4G_Net_Test, dev.params.support4GNetTest ? 1 : 0);
        // Read through getParentDevMac, the counterpart of the setParentDevMac call in unpackData.
        values.put(DEV_PARENT_MAC, dev.getParentDevMac());
        values.put(DEV_LAY_ASIDE, dev.params.layAside);
        values.put(DEV_RELATION_SHIP, dev.params.relationShip);
        values.put(DEV_WIFI_CAPACITY, dev.capacity.wifiMode);
        values.put(DEV_SUPORT_STREAM, dev.capacity.isSuportSmallStream ? 1 : 0);
        values.put(DEV_ORDER_NUM_COLUMN, dev.orderNum);
        values.put(DEV_MODULE_STATE_COLUMN, dev.moduleState.getJsonStr());
        values.put(DEV_TEST_DATE_COLUMN, dev.testDate);
        values.put(DEV_NETWORK_TYPE, dev.capacity.networkType);
        values.put(DEV_NETWORK_MODE, dev.capacity.networkMode);
        values.put(DEV_NET_DIRECT_DATA_VOLUME, dev.params.dataDirectVolume);
        values.put(DEV_NET_UNDIRECT_DATA_VOLUME, dev.params.dataUnDirectVolume);
        values.put("dev_sensor_cnt", dev.params.sensorCnt);
        values.put(DEV_POSITION_LABEL, dev.params.positionLabel);
        values.put(DEV_POSITION_HIDE, dev.params.positionHide);
        values.put(DEV_CID, dev.deviceCID);
        values.put(DEV_SIM_LIFE_STATE, dev.simCardParamInfo.lifeState);
        values.put(DEV_SIM_CCID, dev.simCardParamInfo.simCcid);
        values.put(DEV_SIM_LASTMODIFY, dev.simCardParamInfo.lastModifyDate);
        values.put(DEV_SIM_STOPREASON, dev.simCardParamInfo.assistantflag);
        values.put(DEV_SIM_SUPPORT, dev.simCardParamInfo.simSupport);
        values.put(DEV_SIM_NO_4G_MODULE, dev.simCardParamInfo.isNo4GModuleConfirmed ? 1 : 0);
        values.put(DEV_SIM_IMEI, dev.simCardParamInfo.imei);
        values.put(DEV_SIM_TOTAL_TRAFFIC, dev.simCardParamInfo.dataTotalTraffic);
        values.put(DEV_SIM_USED_TRAFFIC, dev.simCardParamInfo.dataUsedTraffic);
        values.put(DEV_SIM_FLOW_USED_THIS_MONTH, dev.simCardParamInfo.dataUsedThisMonth);
        values.put(DEV_SIM_REMAIN_TRAFFIC, dev.simCardParamInfo.dataRemainTraffic);
        values.put(DEV_SIM_PLAN_STATUS, dev.simCardParamInfo.planStatus);
        values.put(DEV_SIM_THRESHOLD_TRAFFIC, dev.simCardParamInfo.dateAlarmThreashold);
        values.put(DEV_SIM_CARD_TYPE, dev.simCardParamInfo.simCardType);
        values.put(DEV_SIM_CARD_EXPIRYDATE, dev.simCardParamInfo.expiryDate);
        values.put(DEV_SIM_MOUDLE_4G_STATUS, dev.simCardParamInfo.plugstatus);
        values.put(DEV_EQUIP_TIME, dev.equipTime);
        values.put(DEV_AUTO_REPORT_STATUS, dev.autoReportStatus);
        values.put(DEV_IS_UPLOAD_TO_SERVER, dev.isUploadToServer ? 1 : 0);
        values.put(DEV_IS_AUTHORITY_BY_USER, dev.isAuthorityByUser ? 1 : 0);
        values.put(DEV_CHILD_SETTING_SUPPORT, dev.childSettingSupport ? 1 : 0);
        values.put(DEV_LAST_REMOTE_LINK_TIME, dev.lastRemoteLinkTime);
        values.put(DEV_WORKING_STATUS, dev.workingStatus);
        values.put(DEV_GPS_REFRESH_TIME, dev.gpsRefreshTime);
        values.put(DEV_GSENSOR_REFRESH_TIME, dev.gsensorRefreshTime);
        values.put(DEV_GSENSOR_ORIENT, dev.fishEyeInstallMode);
        values.put(DEV_FISH_EYE_INSTALL_GUIDE_SHOWN, dev.hasShownFishEyeInstallGuide ? 1 : 0);
        values.put(DEV_SENSOR_TYPE, dev.sensorType);
        values.put(DEV_SN, dev.sn);
        values.put(DEV_ASSOCIATION_TYPE, dev.associationType);
        values.put(DEV_SUPPORT_CLOUD_ALBUM, dev.supportCloudAlbum);
        values.put(DEV_SUPPORT_REMOTE_SETTING, dev.settingSupport);
        values.put(DEV_SUPPORT_REMOTE_PLAYBACK, dev.playbackSupport);
        values.put(DEV_PLAYBACK_STOP_REC, dev.playbackStopRec);
        values.put(DEV_SUPPORT_ONEKEY_REPORT, dev.supportOneKeyReport);
        values.put(DEV_BLE_MAC, dev.bleMac);
        values.put(NEWEST_UPD_PKG_VER, dev.newestUpdPkgVer);
        values.put(DEV_STORE, dev.store);
        values.put(DEV_PI_RIDE, dev.piRide);
        values.put(DEV_BLE, dev.ble);
        values.put(DEV_RANDOM, dev.random);
        values.put(DEV_RIDE_MODE, dev.rideMode);
        values.put(DEV_HOTSPOT_SWITCH, dev.params.hotspotSwitch);
        values.put(DEV_SUB_ABILITY, dev.subAbility);
        values.put(DEV_SUB_MODE, dev.subMode);
        values.put(DEV_VOICE_ACTIVATION_STATE, dev.voiceActivationState);
        mContext.getContentResolver().insert(CONTENT_URI, values);
        // queryLastInsertRowid runs right after the insert so dev.id names the new row;
        // update(Device) needs this because it matches on _id.
        dev.id = (int) queryLastInsertRowid(CONTENT_URI);
        // The Wi-Fi bssid and the device MAC are both registered through the same addDeviceBssid
        // call.
        AppLib.getInstance().phoneMgr.addDeviceBssid(dev.bssid);
        AppLib.getInstance().phoneMgr.addDeviceBssid(dev.macAddr);
        // 数据端口为6202的设备不写入wifi信息
        if (dev.avDataPort != 6202) {
            HicarWifiMgr.getInstance().insertWifiInfo(dev);
        }

        // Albums are keyed by the bssid stored in devName: one is created when none exists,
        // otherwise the first match is renamed and its createTime reset to now.
        if (createFile) {
            StorageMgr.createTrunkPathByDevice(dev);
            List<VAlbum> devAlbums = AppLib.getInstance().localResMgr.albumDao.queryByDevName(dev.bssid);
            if (devAlbums.isEmpty()) {
                VAlbum devAlb = new VAlbum();
                // Display name comes from VerConstant.getShowWifiName, given the ssid and the
                // device.
                devAlb.name = VerConstant.getShowWifiName(dev.ssid, dev);
                devAlb.devName = dev.bssid;
                devAlb.createTime = System.currentTimeMillis();
                AppLib.getInstance().localResMgr.albumDao.insert(devAlb);
            } else {
                // Only the first album with this devName is changed; any further matches stay as
                // they are.
                VAlbum devAlb = devAlbums.get(0);
                devAlb.name = VerConstant.getShowWifiName(dev.ssid, dev);
                devAlb.createTime = System.currentTimeMillis();
                AppLib.getInstance().localResMgr.albumDao.update(devAlb);
            }
        }
    }

    /**
     * Rewrites the listed columns of the row whose _id equals dev.id and returns how many rows
     * changed; an id of 0, which AUTOINCREMENT never assigns, matches nothing and returns 0. When
     * IOVWifiUtils.isThirdSsidStartsWithIOV(dev) holds, the values are taken with the fields
     * swapped. The fish-eye guide flag is not among the columns written;
     * updateFishEyeInstallGuideShownByBssid writes it.
     */
    @Override
    public int update(Device dev) {
        // ret records whether the first swap ran, so the second swap runs in exactly the same
        // case.
        boolean ret = IOVWifiUtils.isThirdSsidStartsWithIOV(dev);
        if (ret) {
            IOVWifiUtils.swap(dev);
        }
        ContentValues values = new ContentValues();
        values.put(USER_NAME_COLUMN, dev.userName);
        values.put(USER_PWD_COLUMN, dev.userPwd);
        values.put(USER_THIRD_NAME_COLUMN, dev.thirdDeviceSsid);
        values.put(USER_THIRD_PWD_COLUMN, dev.thirdDevicePwd);
        values.put(USER_THIRD_BSSID_COLUMN, dev.thirdDeviceBssid);
        values.put(DEV_VERSION_COLUMN, dev.version);
        values.put(DEV_LB_VERSION_COLUMN, dev.lb_version);
        values.put(DEV_UUID_COLUMN, dev.devUuid);
        values.put(P2P_UUID_COLUMN, dev.p2pUuid);
        values.put(DEV_NAME_COLUMN, dev.deviceName);
        values.put(DEV_IP_COLUMN, dev.ipAddrStr);
        values.put(DEV_TYPE_COLUMN, dev.devType);
        // Unlike insert, this writes dev_api_type from devApiType.
        values.put(DEV_API_TYPE_COLUMN, dev.devApiType);
        values.put(DEV_WIFI_BSSID_COLUMN, dev.bssid);
        values.put(DEV_WIFI_SSID_COLUMN, dev.ssid);
        values.put(DEV_WIFI_PWD_COLUMN, dev.wifiPwd);
        VLog.v(TAG, "update DEV_LAST_ACCESS_DATE_COLUMN :" + dev.lastAccessDate);
        values.put(DEV_LAST_ACCESS_DATE_COLUMN, dev.lastAccessDate);
        values.put(DEV_MFGR_COLUMN, dev.mfgr);
        values.put(DEV_MODEL_COLUMN, dev.model);
        values.put(DEV_MAC_COLUMN, dev.macAddr);
        values.put(DEV_EMMC, dev.emmc);
        values.put(DEV_STATUS_NETWORKING, dev.statusNetworking);
        values.put(DEV_STATUS_PRIORITYNETWORKING, dev.priorityNetworking);
        values.put(DEV_STATUS_LIMITNETWORKING, dev.limitNetworking);
        values.put(Dev_H_NETWORKING_BLE_MAC, dev.hNetworkingBleMac);
        values.put(Dev_S_NETWORKING_BLE_MAC, GsonUtils.toJson(dev.sNetworkingBleMac));
        values.put(DEV_NEED_DOWN_NUM_COLUMN, dev.remoteFileNum);
        values.put(DEV_COVER_PATH, dev.coverImgPath);
        values.put(DEV_BINDED_PHONE_IMEI, dev.bindedPhoneFlag);
        values.put(DEV_LAST_LOGIN_COLUMN, dev.isLastLogin ? 1 : 0);
        values.put(DEV_TOTAL_RUN_TIME, dev.runTime);
        values.put(DEV_UPDATE_URL, dev.updateSourceUrl);
        values.put(DEV_TRACK_TOTAL_TIME, dev.totalTime);
        values.put(DEV_TRACK_TOTAL_MILEAGE, dev.totalMileage);
        values.put(DEV_TRACK_AVG_SPEED, dev.avgSpeed);
        values.put(DEV_LAST_LOCATION_GPSRMC, dev.lastGpsRmc);
        values.put(DEV_EDOG_MODEL, dev.eDogModel);
        values.put(DEV_EDOG_VERSION, dev.eDogVersion);
        values.put(DEV_IS_SUPPORT_GPS, dev.isSupportGps ? 1 : 0);
        values.put(DEV_IS_SUPPORT_4G_Net_Test, dev.params.support4GNetTest ? 1 : 0);
        values.put(DEV_PARENT_MAC, dev.getParentDevMac());
        values.put(DEV_LAY_ASIDE, dev.params.layAside);
        values.put(DEV_RELATION_SHIP, dev.params.relationShip);
        values.put(DEV_WIFI_CAPACITY, dev.capacity.wifiMode);
        values.put(DEV_SUPORT_STREAM, dev.capacity.isSuportSmallStream ? 1 : 0);
        values.put(DEV_ORDER_NUM_COLUMN, dev.orderNum);
        values.put(DEV_MODULE_STATE_COLUMN, dev.moduleState.getJsonStr());
        values.put(DEV_TEST_DATE_COLUMN, dev.testDate);
        values.put(DEV_NETWORK_TYPE, dev.capacity.networkType);
        values.put(DEV_NETWORK_MODE, dev.capacity.networkMode);
        values.put(DEV_CID, dev.deviceCID);
        values.put(DEV_NET_DIRECT_DATA_VOLUME, dev.params.dataDirectVolume);
        values.put(DEV_NET_UNDIRECT_DATA_VOLUME, dev.params.dataUnDirectVolume);
        values.put("dev_sensor_cnt", dev.params.sensorCnt);
        values.put(DEV_POSITION_LABEL, dev.params.positionLabel);
        values.put(DEV_POSITION_HIDE, dev.params.positionHide);
        values.put(DEV_SIM_LIFE_STATE, dev.simCardParamInfo.lifeState);
        values.put(DEV_SIM_CCID, dev.simCardParamInfo.simCcid);
        values.put(DEV_SIM_LASTMODIFY, dev.simCardParamInfo.lastModifyDate);
        values.put(DEV_SIM_STOPREASON, dev.simCardParamInfo.assistantflag);
        values.put(DEV_SIM_SUPPORT, dev.simCardParamInfo.simSupport);
        values.put(DEV_SIM_NO_4G_MODULE, dev.simCardParamInfo.isNo4GModuleConfirmed ? 1 : 0);
        values.put(DEV_SIM_IMEI, dev.simCardParamInfo.imei);
        values.put(DEV_SIM_TOTAL_TRAFFIC, dev.simCardParamInfo.dataTotalTraffic);
        values.put(DEV_SIM_USED_TRAFFIC, dev.simCardParamInfo.dataUsedTraffic);
        values.put(DEV_SIM_FLOW_USED_THIS_MONTH, dev.simCardParamInfo.dataUsedThisMonth);
        values.put(DEV_SIM_REMAIN_TRAFFIC, dev.simCardParamInfo.dataRemainTraffic);
        values.put(DEV_SIM_PLAN_STATUS, dev.simCardParamInfo.planStatus);
        values.put(DEV_SIM_THRESHOLD_TRAFFIC, dev.simCardParamInfo.dateAlarmThreashold);
        values.put(DEV_SIM_CARD_TYPE, dev.simCardParamInfo.simCardType);
        values.put(DEV_SIM_CARD_EXPIRYDATE, dev.simCardParamInfo.expiryDate);
        values.put(DEV_SIM_MOUDLE_4G_STATUS, dev.simCardParamInfo.plugstatus);
        values.put(DEV_EQUIP_TIME, dev.equipTime);
        values.put(DEV_AUTO_REPORT_STATUS, dev.autoReportStatus);
        values.put(DEV_IS_UPLOAD_TO_SERVER, dev.isUploadToServer ? 1 : 0);
        values.put(DEV_IS_AUTHORITY_BY_USER, dev.isAuthorityByUser ? 1 : 0);
        values.put(DEV_CHILD_SETTING_SUPPORT, dev.childSettingSupport ? 1 : 0);
        values.put(DEV_LAST_REMOTE_LINK_TIME, dev.lastRemoteLinkTime);
        values.put(DEV_WORKING_STATUS, dev.workingStatus);
        values.put(DEV_GPS_REFRESH_TIME, dev.gpsRefreshTime);
        values.put(DEV_GSENSOR_REFRESH_TIME, dev.gsensorRefreshTime);
        values.put(DEV_GSENSOR_ORIENT, dev.fishEyeInstallMode);

        values.put(DEV_SENSOR_TYPE, dev.sensorType);
        values.put(DEV_SN, dev.sn);
        values.put(DEV_ASSOCIATION_TYPE, dev.associationType);
        values.put(DEV_BLE_MAC, dev.bleMac);
        values.put(NEWEST_UPD_PKG_VER, dev.newestUpdPkgVer);
        values.put(DEV_SUPPORT_CLOUD_ALBUM, dev.supportCloudAlbum);
        values.put(DEV_SUPPORT_REMOTE_SETTING, dev.settingSupport);
        values.put(DEV_SUPPORT_REMOTE_PLAYBACK, dev.playbackSupport);
        values.put(DEV_PLAYBACK_STOP_REC, dev.playbackStopRec);
        values.put(DEV_SUPPORT_ONEKEY_REPORT, dev.supportOneKeyReport);
        values.put(DEV_STORE, dev.store);
        values.put(DEV_PI_RIDE, dev.piRide);
        values.put(DEV_BLE, dev.ble);
        values.put(DEV_RANDOM, dev.random);
        values.put(DEV_RIDE_MODE, dev.rideMode);
        values.put(DEV_HOTSPOT_SWITCH, dev.params.hotspotSwitch);
        values.put(DEV_SUB_ABILITY, dev.subAbility);
        values.put(DEV_SUB_MODE, dev.subMode);
        values.put(DEV_VOICE_ACTIVATION_STATE, dev.voiceActivationState);
        // ContentValues already holds the values taken before this swap (strings are immutable and
        // numbers are boxed at put time), so this second swap changes only the in-memory dev, not
        // the row written below.
        if (ret) {
            IOVWifiUtils.swap(dev);
        }
        // Matches on _id alone, so other rows sharing this bssid are not touched; updateByBssid is
        // the bssid-keyed variant.
        return mContext.getContentResolver().update(CONTENT_URI, values, "_id=?", new String[] { dev.id + ""});
    }

    /**
     * 通过bssid更新设备信息
     *
     * @param dev Device
     * @return int
     */
    public int updateByBssid(Device dev) {
        // Same kind of full-row write as update, but keyed on dev_wifi_bssid, so every row with
        // that bssid gets the same values and their count is returned. The GPS-support flag, the
        // three networking status columns, the two networking BLE columns and the fish-eye guide
        // flag are not among the values here, so those columns keep their stored values.
        boolean ret = IOVWifiUtils.isThirdSsidStartsWithIOV(dev);
        if (ret) {
            IOVWifiUtils.swap(dev);
        }
        ContentValues values = new ContentValues();
        values.put(USER_NAME_COLUMN, dev.userName);
        values.put(USER_PWD_COLUMN, dev.userPwd);
        values.put(USER_THIRD_NAME_COLUMN, dev.thirdDeviceSsid);
        values.put(USER_THIRD_PWD_COLUMN, dev.thirdDevicePwd);
        values.put(USER_THIRD_BSSID_COLUMN, dev.thirdDeviceBssid);
        values.put(DEV_VERSION_COLUMN, dev.version);
        values.put(DEV_LB_VERSION_COLUMN, dev.lb_version);
        values.put(NEWEST_UPD_PKG_VER, dev.newestUpdPkgVer);
        values.put(DEV_UUID_COLUMN, dev.devUuid);
        values.put(P2P_UUID_COLUMN, dev.p2pUuid);
        values.put(DEV_NAME_COLUMN, dev.deviceName);
        values.put(DEV_IP_COLUMN, dev.ipAddrStr);
        values.put(DEV_TYPE_COLUMN, dev.devType);
        values.put(DEV_API_TYPE_COLUMN, dev.devApiType);
        values.put(DEV_WIFI_BSSID_COLUMN, dev.bssid);
        values.put(DEV_WIFI_SSID_COLUMN, dev.ssid);
        values.put(DEV_WIFI_PWD_COLUMN, dev.wifiPwd);
        VLog.v(TAG, "updateByBssid DEV_LAST_ACCESS_DATE_COLUMN :" + dev.lastAccessDate);
        values.put(DEV_LAST_ACCESS_DATE_COLUMN, dev.lastAccessDate);
        values.put(DEV_MFGR_COLUMN, dev.mfgr);
        values.put(DEV_MODEL_COLUMN, dev.model);
        values.put(DEV_MAC_COLUMN, dev.macAddr);
        values.put(DEV_EMMC, dev.emmc);
        values.put(DEV_NEED_DOWN_NUM_COLUMN, dev.remoteFileNum);
        values.put(DEV_COVER_PATH, dev.coverImgPath);
        values.put(DEV_BINDED_PHONE_IMEI, dev.bindedPhoneFlag);
        values.put(DEV_LAST_LOGIN_COLUMN, dev.isLastLogin ? 1 : 0);
        values.put(DEV_TOTAL_RUN_TIME, dev.runTime);
        values.put(DEV_UPDATE_URL, dev.updateSourceUrl);
        values.put(DEV_TRACK_TOTAL_TIME, dev.totalTime);
        values.put(DEV_TRACK_TOTAL_MILEAGE, dev.totalMileage);
        values.put(DEV_TRACK_AVG_SPEED, dev.avgSpeed);
        values.put(DEV_LAST_LOCATION_GPSRMC, dev.lastGpsRmc);
        values.put(DEV_EDOG_MODEL, dev.eDogModel);
        values.put(DEV_EDOG_VERSION, dev.eDogVersion);
        values.put(DEV_IS_SUPPORT_4G_Net_Test, dev.params.support4GNetTest ? 1 : 0);
        values.put(DEV_PARENT_MAC, dev.getParentDevMac());
        values.put(DEV_LAY_ASIDE, dev.params.layAside);
        values.put(DEV_RELATION_SHIP, dev.params.relationShip);
        values.put(DEV_WIFI_CAPACITY, dev.capacity.wifiMode);
        values.put(DEV_SUPORT_STREAM, dev.capacity.isSuportSmallStream ? 1 : 0);
        values.put(DEV_ORDER_NUM_COLUMN, dev.orderNum);
        values.put(DEV_MODULE_STATE_COLUMN, dev.moduleState.getJsonStr());
        values.put(DEV_TEST_DATE_COLUMN, dev.testDate);
        values.put(DEV_NETWORK_TYPE, dev.capacity.networkType);
        values.put(DEV_NETWORK_MODE, dev.capacity.networkMode);
        values.put(DEV_CID, dev.deviceCID);
        values.put(DEV_NET_DIRECT_DATA_VOLUME, dev.params.dataDirectVolume);
        values.put(DEV_NET_UNDIRECT_DATA_VOLUME, dev.params.dataUnDirectVolume);
        values.put("dev_sensor_cnt", dev.params.sensorCnt);
        values.put(DEV_POSITION_LABEL, dev.params.positionLabel);
        values.put(DEV_POSITION_HIDE, dev.params.positionHide);
        values.put(DEV_SIM_LIFE_STATE, dev.simCardParamInfo.lifeState);
        values.put(DEV_SIM_CCID, dev.simCardParamInfo.simCcid);
        values.put(DEV_SIM_LASTMODIFY, dev.simCardParamInfo.lastModifyDate);
        values.put(DEV_SIM_STOPREASON, dev.simCardParamInfo.assistantflag);
        values.put(DEV_SIM_SUPPORT, dev.simCardParamInfo.simSupport);
        values.put(DEV_SIM_NO_4G_MODULE, dev.simCardParamInfo.isNo4GModuleConfirmed ? 1 : 0);
        values.put(DEV_SIM_IMEI, dev.simCardParamInfo.imei);
        values.put(DEV_SIM_TOTAL_TRAFFIC, dev.simCardParamInfo.dataTotalTraffic);
        values.put(DEV_SIM_USED_TRAFFIC, dev.simCardParamInfo.dataUsedTraffic);
        values.put(DEV_SIM_FLOW_USED_THIS_MONTH, dev.simCardParamInfo.dataUsedThisMonth);
        values.put(DEV_SIM_REMAIN_TRAFFIC, dev.simCardParamInfo.dataRemainTraffic);
        values.put(DEV_SIM_PLAN_STATUS, dev.simCardParamInfo.planStatus);
        values.put(DEV_SIM_THRESHOLD_TRAFFIC, dev.simCardParamInfo.dateAlarmThreashold);
        values.put(DEV_SIM_CARD_TYPE, dev.simCardParamInfo.simCardType);
        values.put(DEV_SIM_CARD_EXPIRYDATE, dev.simCardParamInfo.expiryDate);
        values.put(DEV_SIM_MOUDLE_4G_STATUS, dev.simCardParamInfo.plugstatus);
        values.put(DEV_EQUIP_TIME, dev.equipTime);
        values.put(DEV_AUTO_REPORT_STATUS, dev.autoReportStatus);
        values.put(DEV_IS_UPLOAD_TO_SERVER, dev.isUploadToServer ? 1 : 0);
        values.put(DEV_IS_AUTHORITY_BY_USER, dev.isAuthorityByUser ? 1 : 0);
        values.put(DEV_CHILD_SETTING_SUPPORT, dev.childSettingSupport ? 1 : 0);
        values.put(DEV_LAST_REMOTE_LINK_TIME, dev.lastRemoteLinkTime);
        values.put(DEV_WORKING_STATUS, dev.workingStatus);
        values.put(DEV_GPS_REFRESH_TIME, dev.gpsRefreshTime);
        values.put(DEV_GSENSOR_REFRESH_TIME, dev.gsensorRefreshTime);
        values.put(DEV_GSENSOR_ORIENT, dev.fishEyeInstallMode);
        values.put(DEV_SENSOR_TYPE, dev.sensorType);
        values.put(DEV_SN, dev.sn);
        values.put(DEV_ASSOCIATION_TYPE, dev.associationType);
        values.put(DEV_SUPPORT_CLOUD_ALBUM, dev.supportCloudAlbum);
        values.put(DEV_SUPPORT_REMOTE_SETTING, dev.settingSupport);
        values.put(DEV_SUPPORT_REMOTE_PLAYBACK, dev.playbackSupport);
        values.put(DEV_PLAYBACK_STOP_REC, dev.playbackStopRec);
        values.put(DEV_SUPPORT_ONEKEY_REPORT, dev.supportOneKeyReport);
        values.put(DEV_BLE_MAC, dev.bleMac);
        values.put(DEV_STORE, dev.store);
        values.put(DEV_PI_RIDE, dev.piRide);
        values.put(DEV_BLE, dev.ble);
        values.put(DEV_RANDOM, dev.random);
        values.put(DEV_RIDE_MODE, dev.rideMode);
        values.put(DEV_HOTSPOT_SWITCH, dev.params.hotspotSwitch);
        values.put(DEV_SUB_ABILITY, dev.subAbility);
        values.put(DEV_SUB_MODE, dev.subMode);
        values.put(DEV_VOICE_ACTIVATION_STATE, dev.voiceActivationState);
        if (ret) {
            IOVWifiUtils.swap(dev);
        }
        // The bssid in the filter is read after the second swap, while the bssid among the values
        // was read after the first one.
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { dev.bssid});
    }

    /**
     * 更新设备文件数量
     *
     * @param bssid
     * @param fileNum
     * @return int
     */
    public int updateFileNumByBssid(String bssid, int fileNum) {
        // Changes only need_down_num on rows with this bssid and returns their count; an unknown
        // bssid returns 0.
        ContentValues values = new ContentValues();
        values.put(DEV_NEED_DOWN_NUM_COLUMN, fileNum);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { bssid});
    }

    /**
     * 通过bssid更新行程信息
     *
     * @param bssid
     * @param totalTime
     * @param totalMileage
     * @param avgSpeed
     * @return int
     */
    public int updateTrackInfoByBssid(String bssid, long totalTime, long totalMileage, long avgSpeed) {
        // Overwrites the three trip totals together on every row with this bssid; the values
        // replace the old ones rather than being added to them.
        ContentValues values = new ContentValues();
        values.put(DEV_TRACK_TOTAL_TIME, totalTime);
        values.put(DEV_TRACK_TOTAL_MILEAGE, totalMileage);
        values.put(DEV_TRACK_AVG_SPEED, avgSpeed);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { bssid});
    }

    /**
     * 通过bssid更新上次GPS坐标
     *
     * @param bssid
     * @param lastGpsRmc
     * @return int
     */
    public int updateLastGpsRmsByBssid(String bssid, String lastGpsRmc) {
        // Stores the RMC text as given on every row with this bssid.
        ContentValues values = new ContentValues();
        values.put(DEV_LAST_LOCATION_GPSRMC, lastGpsRmc);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { bssid});
    }

    /**
     * 更新设备的封面存储路径
     *
     * @param bssid
     * @param coverPath
     * @return int
     */
    public int updateCoverPathByBssid(String bssid, String coverPath) {
        // Replaces the cover path; a null stored here reads back as an empty string through
        // unpackData.
        ContentValues values = new ContentValues();
        values.put(DEV_COVER_PATH, coverPath);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { bssid});
    }

    /**
     * 更新绑定了当前设备的手机的Flag
     *
     * @param bindedPhoneFlag
     * @param bssid
     * @return int
     */
    public int updateBindedPhoneByBssid(String bindedPhoneFlag, String bssid) {
        // The flag comes first and the bssid second, the same order as updateAutoSatusByBssid and
        // the reverse of updateFileNumByBssid.
        ContentValues values = new ContentValues();
        values.put(DEV_BINDED_PHONE_IMEI, bindedPhoneFlag);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { bssid});
    }

    /**
     * 更新最后登录标志和累计使用时长
     *
     * @param dev
     * @return int
     */
    public int updateLastLoginByBssid(Device dev) {
        // Returns 0 without touching the table when dev is null or its bssid is null or empty.
        if (dev == null || StringUtils.isEmpty(dev.bssid)) {
            return 0;
        }
        String updateBssid = dev.bssid;
        // 把其他设备的最后登录状态置为0
        List<Device> devices = unpackData(mContext.getContentResolver().query(CONTENT_URI, null, DEV_LAST_LOGIN_COLUMN + "=?", new String[] { "1"}, null));
        for (Device device : devices) {
            // Rows of the target bssid are skipped because the step below sets them to 1 anyway.
            if (updateBssid.equals(device.bssid)) {
                continue;
            }
            device.isLastLogin = false;
            update(device);
        }
        // 更新最后登录标志
        ContentValues values = new ContentValues();
        values.put(DEV_LAST_LOGIN_COLUMN, 1);
        values.put(DEV_TOTAL_RUN_TIME, dev.runTime);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { updateBssid});
    }

    /**
     * Writes the GPS-support flag as 1 or 0 on every row with this bssid.
     */
    public int updateGpsEnableByBssid(String bssid, boolean isSupportGps) {
        ContentValues values = new ContentValues();
        values.put(DEV_IS_SUPPORT_GPS, isSupportGps ? 1 : 0);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { bssid});
    }

    /**
     * 更新自动上报状态
     *
     * @param autoSatus
     * @param bssid
     * @return int
     */
    public int updateAutoSatusByBssid(int autoSatus, String bssid) {
        // Status first, bssid second; the value is stored as given on every matching row.
        ContentValues values = new ContentValues();
        values.put(DEV_AUTO_REPORT_STATUS, autoSatus);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { bssid});
    }

    /**
     * 更新是否上传到服务器的标志
     */
    public int updateUploadToServerFlag(Device dev) {
        // Only the upload flag changes, on the rows matching dev.bssid, which is taken from the
        // object itself.
        ContentValues values = new ContentValues();
        values.put(DEV_IS_UPLOAD_TO_SERVER, dev.isUploadToServer ? 1 : 0);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { dev.bssid});
    }

    /**
     * 更新设备的wifi信息
     *
     * @param device Device
     * @return int
     */
    public int updateDeviceWifiInfoByBssid(Device device) {
        // Writes only the third-party and main Wi-Fi identifiers and passwords, with the same
        // swap-before and swap-after handling as update.
        boolean ret = IOVWifiUtils.isThirdSsidStartsWithIOV(device);
        if (ret) {
            IOVWifiUtils.swap(device);
        }
        ContentValues values = new ContentValues();
        values.put(USER_THIRD_NAME_COLUMN, device.thirdDeviceSsid);
        values.put(USER_THIRD_PWD_COLUMN, device.thirdDevicePwd);
        values.put(USER_THIRD_BSSID_COLUMN, device.thirdDeviceBssid);
        values.put(DEV_WIFI_BSSID_COLUMN, device.bssid);
        values.put(DEV_WIFI_SSID_COLUMN, device.ssid);
        values.put(DEV_WIFI_PWD_COLUMN, device.wifiPwd);
        if (ret) {
            IOVWifiUtils.swap(device);
        }
        // The bssid filter is read after the second swap, while the values above were read after
        // the first.
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { device.bssid});
    }

    /**
     * 更新模块状态
     *
     * @param device
     */
    public int updateModuleState(Device device) {
        // A null device returns 0; otherwise the module state is stored as getJsonStr() text,
        // which unpackData later hands to updateState.
        if (device == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(DEV_MODULE_STATE_COLUMN, device.moduleState.getJsonStr());
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { device.bssid});
    }

    /**
     * 删除BSSID为指定值的设备
     *
     * @param bssid
     * @return
     */
    public int deleteDeviceByBSSID(String bssid) {
        // Logs an error line and the current call stack on each call, which puts the caller chain
        // in the log, removes the HicarWifiMgr entry for the bssid, then deletes every row with it
        // and returns the count.
        VLog.e(TAG,"deleteDeviceByBSSID:");
        LogcatUtils.printStack(TAG, "deleteDeviceByBSSID:");
        HicarWifiMgr.getInstance().deleteDataWifiInfo(bssid);
        // The literal has the same text as DEV_WIFI_BSSID_COLUMN.
        return mContext.getContentResolver().delete(CONTENT_URI, "dev_wifi_bssid=?", new String[] { bssid});
    }

    /**
     * Removes every row through the resolver; unlike deleteDeviceByBSSID, no HicarWifiMgr entry is
     * removed here.
     */
    public void deleteAll() {
        mContext.getContentResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * No selection and no sort order, so the list comes back in whatever order the provider
     * returns.
     */
    @Override
    public List<Device> queryAll() {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        return unpackData(cursor);
    }

    /**
     * Devices whose stored phone flag equals the argument, newest _id first.
     */
    public List<Device> queryByImei(String imei) {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, DEV_BINDED_PHONE_IMEI + "=?", new String[] { imei}, "_id desc");
        return unpackData(cursor);
    }

    /**
     * Devices sharing a dev_uuid, newest _id first; the schema lets several rows share a uuid.
     */
    public List<Device> queryByUUID(String uuid) {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI,
                null,
                DEV_UUID_COLUMN + "=?",
                new String[] { uuid },
                "_id desc");
        return unpackData(cursor);
    }

    /**
     * With duplicate bssid rows the one with the highest _id wins; returns null when no row
     * matches.
     */
    public Device queryDeviceByBSSID(String bssid) {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { bssid}, "_id desc");
        List<Device> devfs = unpackData(cursor);
        return devfs.isEmpty() ? null : devfs.get(0);
    }

    public Device queryLastLoginDev() {
        // The sort text ends with a LIMIT of offset 0 and count 1, so when it is appended to the
        // SQL at most one row comes back, the newest one still flagged.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, DEV_LAST_LOGIN_COLUMN + "=?", new String[] { "1"}, "_id desc limit 0, 1");
        List<Device> devs = unpackData(cursor);
        return devs.isEmpty() ? null : devs.get(0);
    }

    /**
     * 根据视频路径查询设备
     *
     * @param filePath
     * @return Device
     */
    public Device queryDeviceByVideoPath(String filePath) {
        // The pattern's dots are literal, matching the split below. Each
        // match is 12 letters or digits taken as a MAC without separators.
        String pattern = "video\\.beltetix\\.[0-9a-zA-Z]{12}";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(filePath);
        StringBuilder bssid = new StringBuilder();
        // Only the first match is used. When a path holds several matches, split index 2
        // picks the MAC from the first one.
        if (m.find()) {
            bssid.append(m.group());
        }
        // When nothing matches, result stays empty and the lookup below runs with an empty bssid.
        String result = "";
        if (!bssid.toString().isEmpty()) {
            // 把12位的mac串转换为冒号分隔的bssid
            String[] strings = bssid.toString().split("\\.");
            String path = strings[2];
            StringBuilder bssidBuilder = new StringBuilder();
            // Adds a colon after each odd index except the last: for "a1b2c3d4e5f6" colons follow
            // i = 1, 3, 5, 7 and 9 but not 11, giving "a1:b2:c3:d4:e5:f6". Letter case is kept,
            // and SQLite's default "=" is case-sensitive, so the stored bssid must use the same
            // case.
            for (int i = 0; i < path.length(); i++) {
                bssidBuilder.append(path.charAt(i));
                if (i % 2 != 0 && i != path.length() - 1) {
                    bssidBuilder.append(":");
                }
            }
            result = bssidBuilder.toString();
        }
        return queryDeviceByBSSID(result);
    }

    /**
     * 更新鱼眼设备安装方式
     *
     * @param device
     * @return int
     */
    public int updateFishEyeOrientationByBssid(Device device) {
        // Writes only the install-mode value, which unpackData feeds back through
        // updateFishEyeInstallMode.
        ContentValues values = new ContentValues();
        values.put(DEV_GSENSOR_ORIENT, device.fishEyeInstallMode);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { device.bssid});
    }

    /**
     * Besides insert, this is the only writer of the guide-shown flag; neither full-row update
     * includes it.
     */
    public int updateFishEyeInstallGuideShownByBssid(Device device) {
        ContentValues values = new ContentValues();
        values.put(DEV_FISH_EYE_INSTALL_GUIDE_SHOWN, device.hasShownFishEyeInstallGuide ? 1 : 0);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { device.bssid});
    }

    /**
     * 更新语音唤醒开关状态
     * @param device
     */
    public int updateVoiceActivationState(Device device) {
        // Keyed on dev_uuid, not bssid, so every row sharing the uuid changes; returns 0 for a
        // null device or an empty uuid.
        if(device==null || StringUtils.isEmpty(device.devUuid)){
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(DEV_VOICE_ACTIVATION_STATE, device.voiceActivationState);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_UUID_COLUMN + "=?", new String[] { device.devUuid});
    }

    /**
     * 更新传感器类型
     * @param device
     * @return int
     */
    public int updateSensorTypeByBssid(Device device) {
        // Only sensor type is written; isFishEye is recomputed from it on the next read, so a
        // stored 3 loads as a fish-eye device.
        ContentValues values = new ContentValues();
        values.put(DEV_SENSOR_TYPE, device.sensorType);
        return mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[] { device.bssid});
    }
}
