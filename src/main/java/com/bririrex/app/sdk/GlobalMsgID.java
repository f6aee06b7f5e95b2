/*
 * Holds the integer event IDs that components post and subscribe to through the app's EventBus,
 * grouped by area: language, phone state and network, account, GPS and map, device, storage, album
 * and resources, tracks, and UI actions. The class has only public static final int constants,
 * with no methods or state. Each value is a compile-time constant that Java inlines into callers,
 * so changing one needs every caller to be recompiled. IDs are written partly in decimal and
 * partly in hex, and many decimal values fall inside the same numeric ranges as hex ones, so a new
 * ID has to be checked against both forms; nothing in the class checks for repeats.
 */
package com.bririrex.app.sdk;

/**
 * 全局EventBusID定义
 *
 */
public class GlobalMsgID {
    /**
     * At 1 this is far below the 65536 boundary described just below, so under that rule it sits
     * in the module-to-module range, not the UI-facing one.
     */
    public static final int COMM_MSG_ID = 1;

    // EventBus发给界面显示的消息都大于65536，模块之间的上报必须小于65536
    // 语言修改通知ID
    public static final int LANGUAGE_CHANGE = 65537;
    /**
     * 65537 and 65538 are 0x10001 and 0x10002, the first values above 65536 (0x10000), so both
     * language notices fall on the UI side of that boundary.
     */
    public static final int LANGUAGE_TIME_FORMAT_CHANGE = 65538;

    // 专指手机设备相关EventBus消息的eventID
    public static final int PHONE_PATTERY_CHANGE = 131073;
    /**
     * In hex these phone IDs are 0x20001 to 0x20003, and the storage ones are 0x20101 to 0x20103,
     * so the decimal form hides that they count up inside small blocks.
     */
    public static final int PHONE_SCRREN_LOCK_CHANGE = 131074;
    public static final int PHONE_APP_RUN_SCENE_CHANGE = 131075;
    public static final int PHONE_STORE_PATH_CHANGE = 131329;
    public static final int PHONE_NEW_COVER_PICTURE_GENERATE = 131330;
    public static final int PHONE_STORE_FREE_SPACE_CHANGE = 131331;

    // Android手机设备WI-FI模块EventBus消息ID
    // App手机端连上网络
    public static final int PHONE_INTERNET_CONNECTED = 131841;
    /**
     * 131841 and 131842 are 0x20301 and 0x20302, and the Wi-Fi entries that follow continue at
     * 0x20501 (132353), next to the 0x20401 block further down.
     */
    public static final int PHONE_INTERNET_DISCONNECT = 131842;
    // WIFI连接上无效WIFI
    public static final int PHONE_WIFI_CONNECTED_USELESS = 132353;
    // WIFI连接上3G没有流量，WIFI未认证
    public static final int PHONE_WIFI_CONNECTED_ERROR_AUTHENTICATING = 132354;

    // 账号状态列表msgid
    public static final int SVR_USER_LOGGED = 655361;
    public static final int SVR_USER_LOGOUT = 655362;
    public static final int SVR_USER_AVATAR_CHANGED = 655363;
    public static final int SVR_USER_NICKNAME_CHANGED = 655364;
    public static final int SVR_USER_PENDANT_CHANGED = 655365;
    /**
     * 655617 and 655620 are 0xA0101 and 0xA0104, a second block after the 0xA0001 to 0xA0005
     * user-state IDs above.
     */
    public static final int SVR_USER_FRAGMENT_DELETED = 655617;
    public static final int SVR_USER_FORCE_BIND_PHONE = 655620;

    //手机应用与设备Wi-Fi无线模块EventBus msg ID
    public static final int PHONE_WIFI_CONNECTED = 132097;
    /**
     * 132097 and 132098 are 0x20401 and 0x20402, while the AP-device IDs just below are 0x20201 to
     * 0x20203, so the phone network IDs are not declared in numeric order.
     */
    public static final int PHONE_MOBILE_CONNECTED = 132098;
    // APP设备连上WIFI
    public static final int PHONE_AP_DEVICE_WIFI_CONN_SUCCESS = 131585;
    public static final int PHONE_AP_DEVICE_WIFI_CONN_FAILED = 131586;
    // 该msg供需要了解附近设备的实时情况的View订阅用的，暂时有在线、电池电量、是否录制，sd卡容量，没有就constant里面加就行
    public static final int PHONE_AP_DEVICE_WIFI_NEARBY_NEWEST = 131587;


    // eventbus全局GPS EventBus消息ID
    public static final int GPS_STATE_CHANGE = 720897;
    /**
     * GPS and map IDs share one sequence from 720897 (0xB0001) to 720904 (0xB0008), with
     * MAP_LOCATION_CHANGE (720900) declared before MAP_ROUTE_NEW_ADD (720899); the same 0xB0xxx
     * range is reused later by the hex track and speed IDs 0xB0101 to 0xB0108.
     */
    public static final int GPS_LOCATION_CHANGE = 720898;
    //\eventbus全局GPS EventBus消息ID

    // eventbus全局的map事件消息ID
    public static final int MAP_LOCATION_CHANGE = 720900;
    // eventbus全局的map事件消息ID
    public static final int MAP_ROUTE_NEW_ADD = 720899;
    public static final int MAP_EVENT_NEW_ADD = 720901;
    public static final int MAP_SNAPSHOT_FINISH = 720902;
    public static final int MAP_OVERLAY_CLEAN = 720903;
    public static final int MAP_EVENT_OVERLAY_CHANGE = 720904;

    // 关系链 eventbus msgid
    public static final int PERSONAL_COLLECT_STATE_CHANGE = 17825810;
    /**
     * Values from 17825808 upward are 0x1100010 and beyond, above every other range in this class
     * except the 0x12000xx watermark and track IDs.
     */
    public static final int PERSONAL_COLLECT_DELETE_CHANGE = 17825811;

    //VOD队列修改
    public static final int VOD_MIC_STATUS_CHANGE = 17825808;
    public static final int SIMCARD_NEED_ACTIVATE = 17825809;
    public static final int AP_WIFI_STATUS_CHANGE = 17825813;
    public static final int SIM_EVENT_UCPAAS_ACTIVITE = 17825815;


    // IOV绑定设备
    public static final int IOV_BIND_DEVICE = 17825816;
    // AR状态变化
    public static final int AR_STATE_CHANGE = 17825817;
    // 4G上线或者下线
    public static final int SIM_4G_STATE_CHANGE = 17825824;
    // 维修消息变化
    public static final int REPAIR_MESSAGE_CHANGE = 17825825;
    // 云相册EventBus Message Code
    public static final int CLOUD_COLLECTIONS_MESSAGE_ARRIVE = 17825826;
    // item 选中发生了改变
    public static final int CLOUD_ITEM_SELECT_STATUS_CHANGE = 2293764;

    // 云套餐发货物流信息
    public static final int SIM_DELIVER_MESSAGE_ARRIVE = 17825827;
    // 套餐预警
    public static final int SIM_FLOW_ALARM = 17825828;
    // 设备sn码同步
    public static final int SN_STATE_CHANGE = 17825829;

    //保险
    public static final int REFRESH_WARE_AND_REPAIR = 655621;
    /**
     * 655621 and 655623 are 0xA0105 and 0xA0107 in the account range, and 0xA0106 between them is
     * taken by SETTING_APP_ADVANCED_TUSHANG further down.
     */
    public static final int EXTENDED_WARRANTY_PAY_SUCCESS = 655623;

    // 应用分享
    public static final int APP_SHARE_STATE_CHANGE = 1114117;
    // 设备分享
    public static final int DEVICE_SHARE_STATE_CHANGE = 1114114;
    public static final int DEVICE_SHARE_NETFLOE_CHANG = 1114115;
    public static final int DEVICE_SHARE_USER_NUM_CHANGE = 1114116;
    /**
     * This run resumes after APP_SHARE_STATE_CHANGE (1114117, 0x110005); the share and VOD call
     * IDs together cover 0x110002 to 0x11000A with no gaps.
     */
    public static final int DEVICE_SHARE_USER_CHANGE = 1114118;
    public static final int DEVICE_SHARE_USER_SCAN_TIME_CHANGE = 1114119;
    public static final int VOD_DEV_INFO_CHANGE = 1114120;
    public static final int VOD_CALL_REQUEST = 1114121;
    public static final int VOD_CALL_REQUEST_RESPONE = 1114122;

    /**
     * 设备相关EventBus消息eventID
     * */
    public static final int DEVICE_POWEROFF_MSG = 262145;
    // 遥控器配对操作响应
    public static final int DEVICE_REMOTE_CTRL_MATCH_OPT_RSP = 262146;

    /**
     * Device IDs sit in 0x40000 to 0x40FFF whether written in decimal or hex: 262145 is 0x40001
     * and 262148 is 0x40004, and 0x40003 between them is not used in this class.
     */
    public static final int DEVICE_LOGON_FAILED = 262148;
    public static final int DEVICE_ADD_SUCCESS = 262149;
    public static final int DEVICE_EDOG_STATUS_CHANGE = 262150;
    // 设备视频区域变化通知
    public static final int DEVICE_VIDEO_REGION_GET_STATUS = 262151;
    public static final int DEVICE_BUTTON_BATTERY_CHANGE = 262152;
    /**
     * 262657 is 0x40201, and the reboot and router notices that follow are 0x40301 to 0x40304
     * (262913 to 262916).
     */
    public static final int DEVICE_WIFI_ACCOUNT_CHANGE = 262657;
    //设备重启完成
    public static final int DEVICE_REBOOT_FINISH = 262913;
    //路由器配置完成
    public static final int DEVICE_ROUTER_CFG_FINISH = 262914;
    /**
     * DEVICE_ADD_GET_ALL_INFO below is 263172, which is 0x40404, the value right after the three
     * SD-card format IDs 263169 to 263171 (0x40401 to 0x40403) declared later.
     */
    public static final int DEVICE_WIFI_REBOOT_START = 262915;
    public static final int DEVICE_WIFI_REBOOT_FINISH = 262916;
    //addItem的device_table中读取到的所有数据
    public static final int DEVICE_ADD_GET_ALL_INFO = 263172;
    //其他用户登录了设备
    public static final int DEVICE_OTHER_USER_LOGIN = 264193;

    /**
     * 拍摄记录通知
     */
    public static final int DEVICE_RECORD_STATUS_CHANGE = 264449;

    /**
     * 设备不合法通知
     */
    public static final int DEVICE_ILLEGAL = 264451;

    //设备电量被耗尽
    public static final int DEVICE_BATTARY_EXHAUSTED = 264452;

    //设备开始格式化sd卡
    public static final int DEVICE_SDCARD_FORMAT_START = 263169;
    //设备格式化sd卡失败
    public static final int DEVICE_SDCARD_FORMAT_FAILED = 263170;
    //设备格式化sd卡成功
    public static final int DEVICE_SDCARD_FORMAT_SUCCESS = 263171;

    // 设备列表数据 发生改变通知
    public static final int DEVICE_LIST_DATA_CHANGE = 264705;

    // 在线列表更新通知
    public static final int DEVICE_LIST_DATA_CHANGE_MAPUGC_CHECK_AUTHORIZED = 264706;
    // 从服务获取设备列表成功
    public static final int DEVICE_LIST_FETCH_SERVICE_SUCCESS = 264707;

    // 远程直播被抢占
    public static final int DEVICE_REMOTE_LIVE_SEIZE = 143433;

    // 远程直播被抢占
    public static final int DEVICE_REMOTE_LIVE_SEIZE_POWER_DOWN = 143441;

    // 附近直播被抢占
    public static final int DEVICE_NEARBY_LIVE_SEIZE = 143440;

    //设备连接异常
    public static final int DEVICE_CONNECT_ERROR = 265481;

    // 设备摄像头更新出错
    public static final int DEVICE_UPDATE_CAMERA_ERR = 263681;
    /**
     * These values are 0x40C01 to 0x40C05 (265217 to 265221), and the ones from 265473 are 0x40D01
     * upward, so DEVICE_CONNECT_ERROR above (265481, 0x40D09) and the 265488 to 265491 group below
     * (0x40D10 to 0x40D13) belong to the same block.
     */
    public static final int DEVICE_TRACK_INFO_CHANGE=265217;
    public static final int DEVICE_WIFI_NETWORK_INFO_CHANGE=265218;
    public static final int DEVICE_WIFI_ONLINE_CHANGE=265219;
    public static final int DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE=265220;
    public static final int DEVICE_OPRATE_DEV_CHANGE = 265221;
    public static final int DEVICE_ASSOCIATE_START = 265473;
    public static final int DEVICE_FRONT_DEVICE_SWITCH=265475;
    public static final int DEVICE_UNBIND_SUCCESS = 265476;
    public static final int DEVICE_SET_MASTER_NEED_REBOOT = 265477;
    //设备不可下载
    public static final int DEVICE_NOT_ALLOW_DOWNLOAD=265478;
    //设备资源更新成功(摄像头list,直播质量list 分辨率，水印等)
    public static final int DEVICE_RESOURCE_READY=265479;

    /**
     * 265480 is 0x40D08, the last of the 0x40D01 run before DEVICE_CONNECT_ERROR at 0x40D09;
     * 264450 is 0x40902, between DEVICE_RECORD_STATUS_CHANGE (0x40901) and DEVICE_ILLEGAL
     * (0x40903), and 263937 is 0x40701.
     */
    public static final int DEVICE_DELETED_UPDATE = 265480;
    public static final int DEVICE_NEW_CAPTURE_COMING = 264450;
    public static final int DEVICE_NEED_TRY_CONN_DEVICE = 263937;
    //设备联网状态变化
    public static final int DEVICE_INTERNET_CHANGE = 265490;

    //设备处理匹配SN
    public static final int DEVICE_HANDLER_MATCH_SN = 265489;
    //参考线通知
    public static final int DEVICE_REFERENCE_LINE_NOTIFY = 265488;

    //切换相机安装方式 change msg
    public static final int DEVICE_FISH_EYE_INSTALL_MODE_CHANGE = 265491;


    //phone版本检测结束
    public static final int UPDATE_CHECK_STATE_FINISH = 0x70103;
    //插卡上网检测结束
    public static final int UPDATE_CONNECT_INTERNET_CHECK_FINISH = 0x70202;
    //设备升级状态变化
    public static final int UPDATE_DEVICE_STATE_CHANGE = 0x70201;
    //设备资源更新结果
    public static final int DEVICE_RESOURCE_UPDATE_RESULT = 0x70203;
    //设备资源更新状态变化
    public static final int DEVICE_RESOURCE_UPDATE_STATUS_CHANGE = 0x70204;
    //全部下载完成
    public static final int UPDATE_ALL_DOWN_FINISH = 0x70104;

    /**
     * The update IDs form two runs, 0x70101 to 0x70104 and 0x70201 to 0x70204, and the
     * declarations around here list them out of numeric order.
     */
    public static final int UPDATE_STATE_CHANGE = 0x70101;
    //phone检测版本开始
    public static final int UPDATE_CHECK_STATE_START = 0x70102;

    /**
     * Live-play IDs are 0xD0001 to 0xD0003, while H265_SETTING_CHANGED and PLAY_BACK_EVENT further
     * down are 0xD004 and 0xD007, one hex digit shorter. That makes them 53252 and 53255, below
     * the 65536 boundary stated at the top.
     */
    public static final int LIVE_PLAY = 0xD0001;
    public static final int LIVE_PLAY_MODE_CHANGED = 0xD0002;
    public static final int PLAYBACK_NEXT_OR_LIVEPLAY = 0xD0003;


    //ADAS 校正定标结束
    public static final int ADAS_VALIDATE_FINISH=0x23026;

    //手机外存设备连接移除状态变化
    public static final int SD_PHONE_IS_OK=0x50200;

    //手机存储空间不足
    public static final int SD_PHONE_SPACE_INSUFFICIENT_ALARM=0x50201;

    //设备存储正常
    public static final int SD_DEVICE_IS_OK=0x50100;
    //设备存储空间已满
    public static final int SD_DEVICE_FULL_ALARM=0x50103;
    //未找到设备存储卡
    public static final int SD_DEVICE_NOTFOUND_ALARM=0x50101;
    //设备存储卡需要格式化
    public static final int SD_DEVICE_NEED_FORMAT_ALARM=0x50102;
    //设备存储卡不可用
    public static final int SD_DEVICE_UNAVAILABE_ALARM=0x50104;
    //设备存储空间无法挂载
    public static final int SD_DEVICE_MOUNT_FAILED_ALARM=0x50105;
    //设备存储卡速度慢,不适合录像
    public static final int SD_DEVICE_RECORD_ALARM=0x50106;
    /*设备存储卡生命周期不足*/
    public static final int SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM=0x50107;
    /*设备智能备份块坏块率过多*/
    public static final int SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM = 0x50108;
    /*设备双sd卡循环存储、关锁录模式未插入SD卡会提示*/
    public static final int SD_DEVICE_NOT_FOUND_ALARM_SECOND_STORAGE = 0x50111;

    //album本地文件扫描结束
    public static final int ALBUM_LOCAL_FILE_SCAN_FINISH=0x30001;
    //专辑收藏改变
    public static final int ALBUM_FAVE_LIST_CHANGE=0x30002;
    //本地资源相关文件数变化
    public static final int ALBUM_LOCAL_FILE_NUMBER_CHANGE=0x30003;

    //REC开始事件
    public static final int REC_STARTED=0x90002;
    /**
     * REC_STARTED is 0x90002 and REC_STOPPED 0x90001, so the numbers run opposite to declaration
     * order here, and the SD-card states continue at 0x90003 to 0x90005.
     */
    public static final int REC_STOPPED=0x90001;
    // 设备SD卡满、出错、速度慢
    public static final int NVT_SD_CARD_FULL=0x90003;
    public static final int NVT_SD_CARD_ERR=0x90004;
    public static final int NVT_SD_CARD_SLOW=0x90005;

    //云相册下载成功
    public static final int CLOUD_ALBUM_DOWNLOAD_SUCCESS=0x230001;
    //云相册云视频下载成功
    public static final int CLOUD_VIDEO_DOWNLOAD_SUCCESS=0x230002;
    //云相册云视频下载成功
    public static final int LANDSCAP_CLOUD_VIDEO_DOWNLOAD_SUCCESS=0x230005;
    /**
     * CLOUD_ITEM_SELECT_STATUS_CHANGE, written as 2293764, is 0x230004 and fills the gap between
     * this 0x230003 and 0x230005 above. These six-digit 0x2300xx values are unrelated to the
     * shorter 0x230xx UI IDs further down, despite the similar prefix.
     */
    public static final int CLOUD_VIDEO_DEL_SUCCESS=0x230003;

    //相册上报：图片1更新
    public static final int REPORT_IMG1_UPDATE=0x30004;
    //相册上报：图片2更新
    public static final int REPORT_IMG2_UPDATE=0x30005;
    //相册上报：图片3更新
    public static final int REPORT_IMG3_UPDATE=0x30006;

    //Album 按时间查看的扫描数据更新非常频繁,会刷新时间安全更新的按钮是否要显示,因此增设此GlobalMsgID
    public static final int ALBUM_TIME_MODE_DATA_CHANGE=0x30101;
    //Album 按照片查看的扫描数据更新非常频繁,与ALBUM_TIME_MODE_DATA_CHANGE方式类似,故增添此ID
    public static final int ALBUM_PHOTOS_MODE_DATA_CHANGE=0x30201;
    // 按地图查看模式下扫描到有事件数量更新
    public static final int ALBUM_MAP_MODE_DATA_CHANGE=0x30301;


    //GlobalResourceManager的在线相册资源发生变化的通知
    public static final int RESOURCE_REMOTE_FILE_CHANGE=0x30505;
    //GlobalResourceManager的本地文件被删除
    public static final int RESOURCE_LOCAL_FILE_DELETE=0x30506;
    //GlobalResourceManager的有新上传的视频数据了，用于刷新在线相册
    public static final int RESOURCE_HAS_NEW_VIDEO_FILE=0x30507;
    //GlobalResourceManager的有新的紧急类型的导入文件
    public static final int RESOURCE_HAS_NEW_URGENT=0x30508;
    //GlobalResourceManager的等待下载队列有数据变化
    public static final int RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE=0x30504;
    //引起应用层资源获取器列表发生变化的总数变化：主要是标签相册Item的在线比例发生变化
    public static final int RESOURCE_COUNT_CHANGED=0x30901;
    //多个图片下载后的集中通知，用于收藏文件状态动态刷新
    public static final int RESOURCE_IMG_DOWNLOADED=0x30601;
    //设备端文件删除成功、失败
    public static final int RESOURCE_REMOTE_DELETE_SUCCESS=0x30701;
    /**
     * Album and resource IDs all lie in 0x30000 to 0x30FFF, in blocks 0x30001 to 0x30006, 0x30101,
     * 0x30201, 0x30301, 0x30401 to 0x30403, 0x30504 to 0x30508, 0x30601, 0x30701 and 0x30702,
     * 0x30801 and 0x30901.
     */
    public static final int RESOURCE_REMOTE_DELETE_FAILED=0x30702;
    //视频全部缩略图已生成
    public static final int RESOURCE_VIDEO_ALL_THUMB_CRETED=0x30801;

    //本地资源下载开始、结束及缩略图下载完成
    public static final int LOACL_RESOURCE_DOWNLOAD_START=0x30401;
    public static final int LOACL_RESOURCE_DOWNLOAD_END=0x30402;
    public static final int LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH=0x30403;
    //视频编辑完成
    public static final int EDITE_VIDEO_FINISH=0x210001;
    //精选开始回放
    public static final int START_PLAY_BACK=0x210002;
    // 精选数据加载完成
    public static final int SR_LOAD_DATA_SUCCESS=0x210003;
    // 加载数据，汽车数据同时更新完成
    public static final int SR_FIRST_LOAD_AND_CAR_DATA_UPDATE=0x210004;
    // 汽车数据更新，数据加载完成
    public static final int SR_FIRST_CAR_DATA_UPDATE=0x210005;

    /**
     * The device-network IDs form one unbroken run from 0x220001 to 0x22000A, including the
     * playback and event IDs declared between them.
     */
    public static final int DEVNET_LIVE_CAPTURE_FHD =0x220001;
    public static final int DEVNET_LIVE_BATTERY_LOW =0x220002;
    public static final int DEVNET_ONLEN_STATUS_CHANGE=0x220003;
    // 设备事件回放更新、新增、删除
    public static final int DEVENT_PLAY_BACK_UPDATE=0x220004;
    public static final int DEVENT_EVENT_ADD=0x220005;
    public static final int DEVENT_EVENT_DELETE=0x220006;
    // 区域策略之插卡上网悬浮球开关更新
    public static final int DEVNET_REGION_POLICY_FLOATINGBALL_UPDATED=0x220007;
    // 4G提醒授权设置更新
    public static final int DEVNET_4G_AUTHORITY_UPDATED=0x220008;
    public static final int DEVNET_DEVICE_WAKE_START=0x220009;
    public static final int DEVNET_DEVICE_WAKE_END=0x22000A;

    // 精选item的style发生改变
    public static final int SR_STYLE_CHANGE=0x23020;
    /**
     * The 0x230xx values interleave with IDs written in decimal elsewhere: the three live-seize
     * IDs 143433, 143440 and 143441 are 0x23049, 0x23050 and 0x23051. A new 0x230xx ID must
     * therefore be checked against those decimal forms as well.
     */
    public static final int START_SCAN_BLE=0x23023;
    public static final int BLE_VERSION_NOTIFICATION=0x23024;
    public static final int BLE_DISCONNECT=0x23025;
    public static final int FM_QUERY_NOTIFICATION=0x23022;
    public static final int HICAR_DOWNFILE_FINISH=0x23021;

    public static final int MAP_GONE = 0x23018;
    public static final int MAP_VISIBLE = 0x23017;

    /**
     * From here the values count down across several groups: PLAYER_FRAME_LAYOUT_INIT 0x23019,
     * MAP_GONE 0x23018, MAP_VISIBLE 0x23017, SNAPSHOT 0x23016 and SNAPSHOT_VISIBLE 0x23015. The
     * run continues through TAB_CHANGE_LOCAL_PLAY_CHANGE 0x23014, LOCAL_PLAY_PLAY 0x23013, the
     * download-image map pair 0x23012 and 0x23011, and INSTALL_GUIDE_SWITCH_CHANGE_NOTIFY 0x23010.
     */
    public static final int SNAPSHOT = 0x23016;
    public static final int SNAPSHOT_VISIBLE = 0x23015;
    public static final int PLAYER_FRAME_LAYOUT_INIT = 0x23019;
    //水印下载成功
    public static final int WATERMARK_DOWN_SUCCESS = 0x1200011;
    //云轨迹数据下载成功
    public static final int TRACK_UPDATE_SUCCESS  = 0x1200012;
    //隐私模式
    public static final int DEVICE_PRIVACY_MODE_CHANGE  = 0x23027;
    //车辆倒车状态通知
    public static final int DEVICE_REVERSING_STATE_CHANGE  = 0x23029;
    //新推送消息
    public static final int PUSH_NEW_MSG  = 0x23028;
    //刷新视频
    public static final int REFRESH_VVIDEO  = 0x23044;

    public static final int LOCAL_PLAY_PLAY  = 0x23013;
    // -------------资源更新相关状态UI变化------------
    public static final int UPDATE_PROMPT_AREA=0x23040;
    // ------------------播控界面事件-------------------
    //高德车机绑定
    public static final int AMAP_CAR_BIND_CHANGE=0x23006;
    /**
     * The AMAP binding and camera-session IDs are 0x23006 to 0x23009, the lowest of the 0x230xx
     * values in this class.
     */
    public static final int AMAP_CAR_CANCEL_BIND_SUCCESS=0x23007;
    public static final int AMAP_CAR_SCAN_CODE_NOTIFY=0x23008;
    //相机会话超时
    public static final int CAMERA_SESSION_TIMEOUT_NOTIFY=0x23009;
    //连接网络失败或者用户取消连接
    public static final int NETWORK_ERROR=0x23041;
    /**
     * The connection and device UI IDs around here use 0x23030 to 0x23035 and 0x23041 to 0x23043,
     * except 0x23032, which is PI_STORE_RESOURCE_REFRESH. The values 0x23036 to 0x23040 belong to
     * the ride, store, Android 10 tip and prompt-area IDs declared elsewhere.
     */
    public static final int DEVICE_CONNECT_USER_CANCELLED=0x23035;
    public static final int DEVICE_CONNECT_USER_CANCELLED_DIALOG_CANCEL=0x23043;
    public static final int GO_TO_SYSTEM_WIFI_SETTING_CONNECT=0x23034;
    //选择设备完成
    public static final int UI_CHOOSE_DEVICE_FINISH=0x23033;
    //连接设备AP成功
    public static final int DEVICE_WIFI_CONNECTED=0x23042;
    //搜索连接设备成功
    public static final int DEVICE_SEARCH_CONNECT_SUCCESS_C100=0x23031;
    /**进入相册*/
    public static final int DEVICE_INTO_ALBUM=0x23030;
    //切换标签页的信息改变通知
    public static final int TAB_CHANGE_LOCAL_PLAY_CHANGE=0x23014;
    /*设备高温提示*/
    public static final int DEVICE_HIGH_TEMPERATURE=0x23052;

    /**
     * Agent runtime IDs 0x240001 to 0x240003 open their own six-digit hex range, beside the
     * 0x220001 device-network and 0x230001 cloud-album ranges.
     */
    public static final int AGENT_RUNTIME_READY=0x240001;
    public static final int AGENT_RUNTIME_FAILED=0x240002;
    public static final int AGENT_OPEN_LIVE_PREVIEW=0x240003;

    /**
     * Config IDs are 0x60101 to 0x60103, the only values in this class between 0x60000 and
     * 0x6FFFF.
     */
    public static final int CONFIG_WIFI_AUTO_DOWN_FILE = 0x60101;
    public static final int CONFIG_WIFI_AUTO_DOWN_ON_BG = 0x60102;
    public static final int CONFIG_PLAYER_DIAL_SHOW_CHANGE = 0x60103;

    /**
     * These track results use 0x101001 to 0x101003, a range apart from both the 0xB01xx live-track
     * IDs and the 0x200001 sport-track ID.
     */
    public static final int TRACK_REMOTE_DELETE_RESULT = 0x101001;
    public static final int TRACK_REMOTE_DOWNLOAD_SUCCESS = 0x101002;
    public static final int TRACK_CHANGE = 0x101003;

    //运动轨迹下载成功
    public static final int TRACK_SPORT_DOWN_SUCCESS  = 0x200001;
    //获取文件拷贝状态
    public static final int GET_COPY_FILE_STATUS  = 0x200002;


    /**
     * DEVICE_CONNECTED and DEVICE_DISCONNECTED are 0x40501 and 0x40502, inside the same 0x40xxx
     * range as the decimal device IDs above, where no other entry uses 0x405xx.
     */
    public static final int DEVICE_CONNECTED = 0x40501;
    public static final int DEVICE_DISCONNECTED = 0x40502;

    // 车主封面下载成功
    public static final int TRACK_DOWN_OWNER_COVER_SUCCESS = 0x130001;
    // 违法记录收藏
    public static final int TRACK_VIO_FAVORALBE = 0x130002;
    // 车辆品牌下载完成
    public static final int CAR_CAR_BRAND_DOWN_FINISH = 0x130003;

    //H265
    public static final int H265_SETTING_CHANGED = 0xD004;
    //回放事件
    public static final int PLAY_BACK_EVENT = 0xD007;
    //自动获取SIM卡APN
    public static final int DEVICE_AUTO_SIM_APN= 0x40E07;
    //4G卡状态msg,用以区分是点击“检查4G网络”意向的
    public static final int DEVICE_TEST_SIM_APN_STATUS= 0x40E06;

    //视频轨迹数据已经生成
    public static final int VIDEO_TRACK_DATA_READY = 0x1200013;
    //设备绑定手机变化
    public static final int DEVICE_BINDED_PHONE_CHANGE = 0x40101;

    //------------------ 测速功能 --------------------------
    public static final int MEASURE_SPEED_END = 0xB0106;
    /**
     * Speed-measure IDs 0xB0106 to 0xB0108 follow the 0xB0101 to 0xB0105 track IDs declared below.
     * The whole 0xB0xxx range is shared with the decimal GPS and map IDs, where 720897 is 0xB0001.
     */
    public static final int MEASURE_SPEED_FILE_DOWN_FINISH = 0xB0107;
    public static final int MEASURE_SPEED_CAR_STANDSTILL_TO_START = 0xB0108;
    //-------------------push msg call back----------------
    public static final int PUSH_MSG_NEW_CAMERA_ALARM = 0xE0003;
    /**
     * Push IDs here use 0xE0003 and 0xE0005 to 0xE0007, and 0xE0004 is not used in this class.
     */
    public static final int PUSH_MSG_DEVICE_AUTHORITY_CHANGE = 0xE0005;
    // 停车本地图片下载完成、弹出告警框
    public static final int PARKING_LOCAL_PIC_DOWN_FINISH = 0xE0006;
    public static final int PARKING_LOCAL_ALARM_SHOW_DLG = 0xE0007;

    //-------------------商店资源刷新----------------
    public static final int PI_STORE_RESOURCE_REFRESH = 0x23032;

    // G-sensor变化通知
    public static final int TRACK_G_SENSOR_CHANGE = 0xB0104;
    // 实时轨迹和坐标加速度变化通知
    public static final int TRACK_LIVE_CACHE_UPDATE = 0xB0103;
    public static final int TRACK_LIVE_CACHE_ADD_GPRMC = 0xB0102;
    public static final int TRACK_SELF_CHANGE = 0xB0101;
    public static final int TRACK_POINT_DATA_GENERATE = 0xB0105;

    // 下载图片地图显示、隐藏
    public static final int DOWNLOAD_IMAGE_MAP_GONE = 0x23012;
    public static final int DOWNLOAD_IMAGE_MAP_VISIBLE = 0x23011;
    // 安装引导开关变化
    public static final int INSTALL_GUIDE_SWITCH_CHANGE_NOTIFY = 0x23010;

    public static final int UPDATE_NETWORKING_BLEMAC = 0x23048;

    // 资源文件删除
    public static final int RESOURCE_FILE_DELETE = 0x23046;

    // 骑行GPX相关
    public static final int PI_RIDE_STATE_CHANGE = 0x23036;
    public static final int PI_RIDE_GET_GPX_LIST_RESULT = 0x23037;
    public static final int PI_RIDE_GET_GPX_DOWNLOADED = 0x23045;
    public static final int PI_RIDE_GET_GPX_THUMB_SUCCESS = 0x23047;
    public static final int PUSH_MSG_UPDATE = 0x23047;

    //------------------ 用户相关 --------------------------
    public static final int EVENT_USER_DEL_ACTION = 0xF1005;
    /**
     * User IDs span 0xF1001 to 0xF1005, with ADD_DEVICE_INTRO taking 0xF1001 and
     * EVENT_USER_DEL_ACTION 0xF1005. ONROAD_SHARED_SUCCESSFUL at 0xF0002 is in a separate 0xF0xxx
     * block.
     */
    public static final int USER_REGISTER_SUCCESS = 0xF1002;
    public static final int USER_LOGON_SUCCESS = 0xF1003;
    public static final int USER_FOLLOW_ACTION = 0xF1004;
    // 路况分享成功
    public static final int ONROAD_SHARED_SUCCESSFUL = 0xF0002;
    public static final int SETTING_APP_ADVANCED_TUSHANG = 0xA0106;

    //------------------ 添加设备引导 --------------------------
    public static final int ADD_DEVICE_INTRO = 0xF1001;

    // Android10 联网tip
    public static final int ANDROID_10_NETWORK_CHANGE_TIP = 0x23039;

    // 商店推荐商品
    public static final int PI_STORE_RECOMMEND_PRODUCT = 0x23038;

    //---------------------设备UUID设置---------------------

    public static final int DEVICE_UUID_SET =0x40B01;
    // ---------------------内部用接口-------------------------
    public static final int DEVICE_RESET_S601 = 0x50110;
    /**
     * SD_FORMAT_S601 is 0x50109 and DEVICE_RESET_S601 is 0x50110, placing both in the storage
     * range. They sit directly after SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM at 0x50108 and
     * before SD_DEVICE_NOT_FOUND_ALARM_SECOND_STORAGE at 0x50111.
     */
    public static final int SD_FORMAT_S601 = 0x50109;
}
