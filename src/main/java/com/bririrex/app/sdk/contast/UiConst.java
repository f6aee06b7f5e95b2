/*
 * Holds app-wide settings as static constants: timeouts and counters, input length limits, cache
 * sizes, topic and click type numbers, request codes, and the string keys used to store and read
 * values by name. No methods run here, and other classes read the fields directly. A static final
 * field set from a literal is a compile-time constant, so Java copies its value into each class
 * that reads it, and a change reaches those classes only when they are recompiled.
 * WIFI_SSID_MAX_LENGTH is the one field without final, so it is read at run time and can be
 * reassigned.
 */
package com.bririrex.app.sdk.contast;

/**
 * 全局变量定义
 * 
 */
public class UiConst {
	/** 视频段生成一条小视频数量 */
	public static final int COMM_SCALE = 100;

	/** 亲，无内容的状态延迟执行时间 */
	public final static int CONTINUE_DELAY_TIME = 30000;

	/** ==================其他位置 BEGIN================== */
	public final static int VERTIFY_CODE_LENGTH = 4;

	/** ==================其他位置 END================== */

	/** ==================动态计数器 Begin================== */
	/** 隐藏设备下拉按钮的秒数 */
	public final static int DEFAULT_DEVICE_DLG_SHOW_DURATION = 20;
	/** 搜索附近设备对话框超时时间 */
	public final static int SEARCG_DEV_DLG_TIMEOUT = 25;
	/** 连接设备对话框超时时间 */
	public final static int CONNECT_TIME_OUT = 20000;
	
	/** wifi连接失败尝试连接的次数 */
	public final static int CONNECT_WIFI_FAIL_COUNT = 2;
	/** 设备重启的大致时间(不是重启完成视频启动时间) 以秒为单位 */
	public final static int DEVICE_REBOOT_TIME = 35;
	/** APN测试超时时间 */
	public final static int APN_TEST_TIMEOUT = 100;
	/** wifi重连的时间间隔 */
	public final static int WIFI_RESTART_TIME = 15000;
	/** 尝试可用下载源次数 */
	public final static int TRY_ENABLE_DOWNLOAD_NUM = 3;
	/** 分享最大图片数 */
	public final static int SHARE_MAX_IMAGE_SIZE = 9;
	/** 曝光视频最短时长 */
	public final static int EXPOSURE_VIDEO_DURATION_MIN = 10;
	/** 曝光视频最长时长 */
	public final static int EXPOSURE_VIDEO_DURATION_MAX = 15;

	/**
	 * Written as 30 * 1000, giving 30000 milliseconds, or 30 seconds. Other durations in this
	 * class mix seconds and milliseconds, so check each one's unit before comparing them.
	 */
	public final static int MAX_ON_ROAD_VIDEO_DURATION = 30 * 1000; // 单位 ms
	
	/** 限制连接WiFi超时的时间*/
	public final static int CONNECT_WIFI_TIMEOUT = 60 * 1000;
	
	/** WiFi名称最大长度*/
	public static int WIFI_SSID_MAX_LENGTH = 24;
	
	/** WiFi名称最小长度*/
	public final static int WIFI_SSID_MIN_LENGTH = 2;
	
	/** WiFi密码最大长度*/
	public final static int WIFI_PWD_MAX_LENGTH = 24;
	/** WiFi密码最小长度*/
	public final static int WIFI_PWD_MIN_LENGTH = 8;
	
	/** 限制账号登录用户名最大长度*/
	public final static int ACCOUNT_LOGONNAME_MAX_LENGTH = 11;
	/** 限制账号登录用户名最小长度*/
	public final static int ACCOUNT_LOGONNAME_MIN_LENGTH = 11;
	
	/** 限制账号登录密码最大长度*/
	public final static int ACCOUNT_PWD_MAX_LENGTH = 16;
	/** 限制账号登录密码最小长度*/
	public final static int ACCOUNT_PWD_MIN_LENGTH = 6;
	
	/** 缓存大小 */
	public final static int CACHE_MAX_SIZE = 20;
	/**
	 * These are three separate limits of 100, 5000 and 1000, kept apart from CACHE_MAX_SIZE above,
	 * so raising one leaves the others unchanged.
	 */
	public final static int CACHE_MAX_TRACK = 100;
	public final static int CACHE_MAX_NORMAL = 5000;
	public final static int CACHE_MAX_VOTE = 1000;


	/** 内存缓存个数 */
	public final static int CACHE_MEMORY_MAX_SIZE = 10;
	
	/**
	 * Topic ids are long values, while the TOPIC_TYPE codes below are int. Report is 1 and city is
	 * 2 in both sets, so a number alone does not show which set it came from.
	 */
	public final static long CITY_TOPIC_ID = 2;
	public final static long REPORT_TOPIC_ID = 1;
	/**
	 * TOPIC_TYPE codes run from 0 to 3 with no gaps, and each must stay distinct from the others.
	 */
	public final static int TOPIC_TYPE_NORMAL = 0;
	public final static int TOPIC_TYPE_REPORT = 1;
	public final static int TOPIC_TYPE_CITY = 2;
	public final static int TOPIC_TYPE_RIDE = 3;
	/** 描述文字最大字数 */
	public final static int WORD_DESC = 140;
	/** 每次视频播放次数增加阈值 */
	public final static int ON_ROAD_VIEW_COUNT_PAYLOAD = 10000;

	/**
	 * Click type codes 0, 1 and 2 are distinct only among themselves. They reuse numbers from the
	 * TOPIC_TYPE codes, so values from the two sets must not be compared with each other.
	 */
	public final static int CLICK_TYPE_REPLAY = 0;
	public final static int CLICK_TYPE_DEL_COMMENT = 1;
	public final static int CLICK_TYPE_USER_INFO = 2;

	/**
	 * This is the only float in the class. Casting it to an int truncates 0.15 to 0.
	 */
	public final static float UPDATE_DELAY = 0.15f;
	/**
	 * Holds the same 100 as COMM_SCALE, but as a separate field, so changing one does not change
	 * the other.
	 */
	public final static int UPDATE_MAX_SCALE = 100;
	
	/**
	 * Request codes 5 to 21 are unique within this run. Codes 22 to 25 are not used in this class,
	 * and 26 to 29 are declared at the end.
	 */
	public final static int REQUEST_CODE_ONROAD_DETAIL_OPERATE_RESULT = 5;
	public final static int REQUEST_CODE_SEARCH_DEV = 6;
	public final static int REQUEST_CODE_MSG_LIST = 7;
	public final static int REQUEST_CODE_LOCAL_ALBUM_FAVE_OPERATE_RESULT = 8;
	public final static int REQUEST_CODE_IMG_SUBTITLES = 9;
	public static final int REQUEST_CODE_ONROAD_EIDT_OPERATE_RESULT = 10;
	public static final int REQUEST_CODE_ONROAD_EIDT_IMGVIEW_OPERATE_RESULT = 11;
	public static final int REQUEST_CODE_SHARE_COVER_CHOOSE = 12;
	public static final int REQUEST_CODE_SHARE_IMAGE_CHOOSE = 13;
	public static final int REQUEST_CODE_SHARE_IMAGE_FULL_SCREEN = 14;
	public static final int REQUEST_CODE_IMG_FILM_FRAME = 15;
	public static final int REQUEST_CODE_IMG_CROP = 16;
	public static final int REQUEST_CODE_SHARE_VIDEO_COVER = 17;
	public static final int REQUEST_CODE_LOGIN_MORE_ACCOUNT = 18;
	public static final int REQUEST_CODE_REPORT_REASON_ACCOUNT = 19;
	public static final int REQUEST_CODE_WEB_ACTIVITY = 20;
	public static final int REQUEST_CODE_TRACK_DETAIL = 21;
	
    /**
     * A dotted, package-style string. Both the sender and the receiver must use this constant so
     * that the text matches exactly.
     */
    public final static String ACTION_PROCESS_HEARTBEAT = "com.bririrex.intent.action.PROCESS_HEARTBEAT";
    
    /**
     * ACTIVITY_RST codes 1 to 3 carry the same numbers as REQUEST_CODE_BIG_IMAGE through
     * REQUEST_CODE_CAMERA_PHOTO below, so a handler that sees both sets cannot tell them apart by
     * value.
     */
    public final static int ACTIVITY_RST_CAMERA = 1;
    public final static int ACTIVITY_RST_PHOTO_CHOOSE = 2;
    public final static int ACTIVITY_RST_PHOTO_CROP = 3;

    /**
     * Image request codes 1 to 4 fill the range below the 5 to 21 run above.
     */
    public final static int REQUEST_CODE_BIG_IMAGE = 1 ;
    public final static int REQUEST_CODE_SMALL_IMAGE = 2 ;
    public final static int REQUEST_CODE_CAMERA_PHOTO = 3 ;
    public final static int REQUEST_CODE_CROP_PHOTO = 4 ;
    /**
     * Plain string keys. A value stored under one of them must be read back with the same
     * constant, because keys match only on exact, case-sensitive text.
     */
    public static final String TYPE = "type" ;
    public static final String TITLE = "title" ;
    public static final String DATA = "data" ;
    public static final String SIZE = "size" ;
    public static final String MODEL = "model" ;
    public static final String FROM_PAGE = "from_page" ;
    public static final String UUID = "uuid" ;
    public static final String POSITION = "position" ;
    public static final String START_ID = "startId" ;
    public static final String ID = "id";
    /**
     * Unlike the keys around it, this is a scheme prefix ending in ://, not a key name.
     */
    public static final String SCHEME_DDP = "beltetix://";
    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_INTENT = "topic_intent";
    public static final String IS_LAST_PAGE = "is_last_page";
    /**
     * WARE_DETAIL_CODE and WARE_DETAIL_CODES differ only by a final s, so mixing them up reads a
     * different key without any error.
     */
    public static final String WARE_CODE = "wareCode";
    public static final String WARE_DETAIL_CODE = "wareDetailCode";
    public static final String WARE_DETAIL_CODES = "wareDetailCodes";
	/** 侦听事件列表查询周期，默认5分钟 */
	public final static int SYNCH_EVENT_LIST_TIME = 5 * 60 * 1000;
	/**
	 * The EXTRA_ keys do not fix the type of the value stored under them, so the writer and the
	 * reader must agree on that type.
	 */
	public static final String EXTRA_LOCAL_VIDEO_PATH = "extra_local_video_path";
	public static final String EXTRA_SRC_VIDEO_PATH = "extra_src_video_path";
	public static final String EXTRA_ZIP_VIDEO_PATH = "extra_zip_video_path";
	public static final String EXTRA_VIDEO_COVER = "extra_video_cover";
	public static final String EXTRA_VIDEO_DURATION = "extra_video_duration";
	public static final String EXTRA_VIDEO_RESOLUTION = "extra_video_resolution";
	public static final String EXTRA_IMAGE_PATH = "extra_image_path";
	/**
	 * Width and height sit under two separate keys. Their text spells out width and height, while
	 * the field names end in W and H.
	 */
	public static final String EXTRA_IMAGE_CACHE_W = "extra_image_cache_width";
	public static final String EXTRA_IMAGE_CACHE_H = "extra_image_cache_height";
	public static final String EXTRA_RESFRAG = "extra_resfrag";
	/**
	 * These keys drop the extra_ pattern and use short text such as imgs_extr and img_pos, so use
	 * the constants rather than retyping the text.
	 */
	public static final String IMGS_ACTIVITY_EXTR = "imgs_extr";
	public static final String IMG_POS_ACTIVITY_EXTR = "img_pos";
	public static final String IMGS_ACTIVITY_EXTR_SHOW = "imgs_extr_show";
	public static final String VIDEOS_ACTIVITY_EXTR = "videos_extr";
	public static final String VIDEO_POS_ACTIVITY_EXTR = "video_pos";
	public static final String IMG_OPT_ACTIVITY_EXTR = "img_opt";
	public static final String IS_FINISH_NOVICE_GUIDE = "is_finish_novice_guide";
	public static final String IS_FROM_DEV = "is_from_dev";
	public static final String IS_RIDE_DEV = "is_ride_dev";
	public static final String RES_OPT_MODE = "opt_mode";
	public static final String STORE_DELETE = "store_delete";
	public static final String UPLOAD_FORUM = "upload_forum";
	public static final String RES_LIST_TYPE = "list_type";
	/**
	 * A path that starts at /assets/, not a key like the strings above.
	 */
	public final static String LIVE_THUMB = "/assets/live_thumb.png";
	/**
	 * The DEF_ values are names, not keys. Three of them end in the same five-digit number, and
	 * the rest are single words.
	 */
	public final static String DEF_WATER_MARK = "watermark00001";
    public final static String DEF_SR_SKIN = "srSkin00001";
    public final static String DEF_FLOW = "flow";
    public final static String DEF_FLOW_CARD = "flowCard";
    public final static String DEF_WARRANTY = "warranty";
    public final static String DEF_QRCODE = "qrcode";
	public final static String DEF_BOO_TONE = "bootTone00001";
	public static final String DEV_ALL = "dev_all";
	/** 是否目前是否开启了运动数据显示 */
	public static final String EXTRA_IS_OPEN_SPORT = "extra_is_open_sport";
    /**
     * The text extra_jumpInto_main does not follow the field name, so search for the constant
     * rather than the string.
     */
    public final static String EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY = "extra_jumpInto_main";
    public final static String EXTRA_USER = "extra_user";
    public final static String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_QRCODECHECKCODE = "extra_qrcode_check_code";
    public static final String EXTRA_QRCODELISTBEAN = "extra_qrcodelistbean";
	public static final String SELECT_RESULT_LIST = "select_result_list";
    public final static String EXTRA_QRCODE_IS_BLACKLIST = "extra_qrcode_is_blacklist";
    public static final String IMGS_SELECTED_ACTIVITY_EXTR = "imgs_selected_extr";
	/** 是否第一次进入侧边栏对话框 */
	public static final String LAUNCH_FIRST_SHOW_DIALOG = "launch_first_show_dialog";
	/** 进入记录仪视频录像时传递的图片路径, */
	public final static String LAUNCH_SNAPSHOT_PATH = "launch_snapshot_path";
	/** 埋点需要类型: 自动启动/手动启动 */
	public final static String LAUNCH_TYPE = "launch_type";
	/**
	 * Each LAUNCH_ key is a distinct string, so none overwrites another when they are stored in
	 * the same place.
	 */
	public final static String LAUNCH_TRACK_DETAIL = "launch_track_detail";
	public final static String EXTRA_VIDEO_FLAG = "extra_video_flag";
	/**
	 * Each KEY_ entry's text is its field name in lower case, so the value can be found from the
	 * name.
	 */
	public static final String KEY_IS_TRIP_VIDEO = "key_is_trip_video";
	public static final String KEY_IS_SHARE_VIDEO = "key_is_share_video";
	public static final String KEY_IS_MUTE = "key_is_mute";
	public static final String KEY_IS_SUPPORT_WATER = "key_is_support_water";
    public static final String KEY_IS_SR_OPEN = "key_is_sr_open";
    public static final String KEY_LEFT_PROGRESS = "key_left_progress";
    public static final String KEY_VIDEO_RESOLUTION = "key_video_resolution";
	public static final String KEY_SRC_VIDEO_PATH = "key_src_video_path";
	public static final String KEY_MIX_AUDIO_PATH = "key_mix_audio_path" ;
	public static final String KEY_VIDEO_DURATION = "key_video_duration";
	public static final String KEY_360_VR_PAN = "key_360_vr_pan";
	public static final String KEY_360_VR_SCALE = "key_360_vr_scale";
	public static final String KEY_360_VR_PITCH = "key_360_vr_pitch";
	public static final String KEY_IS_CROP_SUCCESS = "key_is_crop_success";
	public static final String KEY_SKIP_SYNTHESIS = "key_skip_synthesis";
	public static final String KEY_TARGET_CROP_FILE = "key_target_crop_file";
	public static final String KEY_IS_SHARE_EXPOSURE = "key_is_share_exposure";
	public static final String KEY_IS_PRE_SR = "key_is_pre_sr";

	/**
	 * These continue the request codes past 21. REQUEST_CODE_REGIST_EMAIL_ACCOUNT takes 26 even
	 * though it is listed after 27 and 28, so the highest code in this class is 29.
	 */
	public static final int REQUEST_CODE_WRITE_SETTING_TO_OPEN_ROTATION = 27;
	public static final int REQUEST_CODE_WRITE_SETTING_TO_CLOSE_ROTATION = 28;
	public static final int REQUEST_CODE_REGIST_EMAIL_ACCOUNT = 26;
	public static final int REQUEST_CODE_POLICY = 29;
}
