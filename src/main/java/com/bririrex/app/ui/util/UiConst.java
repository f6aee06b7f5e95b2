/*
 * Compile-time constants shared across the UI: limits and timeouts, input length bounds, activity
 * request codes, an intent action and intent extra keys. These are static final primitives and
 * strings with constant initialisers, so Java copies their values into each class that uses them.
 * A changed value therefore takes effect only in classes recompiled against it.
 */
package com.bririrex.app.ui.util;

/**
 * 界面常量
 * @Class Name UiConst
 *
 */
public class UiConst {
    /**
     * The only float constant in the class; callers that mix it with the int values get float
     * arithmetic.
     */
    public final static float UPDATE_DELAY = 0.15f;
    public final static int UPDATE_MAX_SCALE = 100;
    /**
     * Independent of UPDATE_MAX_SCALE despite the equal value; changing one does not change the
     * other.
     */
    public final static int COMM_SCALE = 100;
    public final static int CACHE_MAX_SIZE = 20;
    /**内存中缓存图片的最大数量 */
    public final static int CACHE_MEMORY_MAX_SIZE = 10;
    /**轨迹线中，需要缓存滤波的数量 */
    public final static int CACHE_MAX_TRACK = 100;
    public final static int TRY_ENABLE_DOWNLOAD_NUM = 3;
    /**检查设备上报的错误类型内容 */
    public static final int EMMC_DEVICE_TF_NOT_INSERT_STORAGE = -2;
    /**
     * Joins the negative storage error code above; a new code in this group needs a value that is
     * not already taken.
     */
    public static final int LOW_SPEED_STORAGE = -3;
    /**同步服务器事件时间*/
    public static final int SYNCH_EVENT_LIST_TIME=300000;
    /**搜索设备对话框的超时时长 */
    public static final int SEARCG_DEV_DLG_TIMEOUT = 25;
    /**连接服务器的超时时间  */
    public static final int CONNECT_TIME_OUT = 20000;
    /** 拍摄设备重启的时间 */
    public static final int DEVICE_REBOOT_TIME = 35;
    /** 当连接断开后需要进行数据的加载并设置太短时间 */
    public static final int CONTINUE_DELAY_TIME = 30000;
    /** 主界面，连接设备dialog，等待时间 */
    public static final int DEFAULT_DEVICE_DLG_SHOW_DURATION = 20;

    /** wifi重启的时间 */
    public static final int WIFI_RESTART_TIME = 15000;
    public final static int SHARE_MAX_IMAGE_SIZE =9;

    // 密码最小长度
    public static final int ACCOUNT_PWD_MIN_LENGTH = 6;
    // 密码最大长度
    public static final int ACCOUNT_PWD_MAX_LENGTH = 16;
    // 帐号最小长度
    public static final int ACCOUNT_LOGONNAME_MIN_LENGTH = 11;
    // 帐号最大长度
    public static final int ACCOUNT_LOGONNAME_MAX_LENGTH = 11;

    // wifi最小长度
    public static final int WIFI_SSID_MIN_LENGTH = 2;
    // wifi最大长度
    public static final int WIFI_SSID_MAX_LENGTH = 22;

    // wifi密码最小长度
    public static final int WIFI_PWD_MIN_LENGTH = 8;
    // wifi密码最大长度
    public static final int WIFI_PWD_MAX_LENGTH = 32;
    // 验证码长度
    public static final int VERTIFY_CODE_LENGTH = 4;

    /**
     * Intent action string; senders and receivers match it by exact text, so a change must reach
     * both.
     */
    public static final String ACTION_PROCESS_HEARTBEAT = "com.bririrex.intent.action.PROCESS_HEARTBEAT";

    // 摄像头图片选择返回
    public final static int ACTIVITY_RST_CAMERA =1;

    // 相片选择返回（来自于 图片来源RPH_CHOOSE）
    public final static int ACTIVITY_RST_PHOTO_CHOOSE =2;

    // 相片选择返回（来自于 图片来源RPH_CROP）
    public final static int ACTIVITY_RST_PHOTO_CROP =3;

    // 来自于系统相机，作为背景相片
    public final static int REQUEST_CODE_CAMERA_PHOTO = 3;
    // 来自于系统图片选择，作为背景相片
    public final static int REQUEST_CODE_CROP_PHOTO = 4;
    //来自于系统大图展示
    public static final int REQUEST_CODE_BIG_IMAGE = 1;
    //来自于系统小图展示
    public static final int REQUEST_CODE_SMALL_IMAGE = 2;
    //来自于检测行车记录仪详情的结果
    public final static int REQUEST_CODE_ONROAD_DETAIL_OPERATE_RESULT = 5;
    //来自于本地相册图片详情的结果
    public final static int REQUEST_CODE_LOCAL_ALBUM_FAVE_OPERATE_RESULT = 8;
    //来自于消息列表的结果
    public static final int REQUEST_CODE_MSG_LIST = 7;
    //来自于视频详情字幕编辑的结果
    public final static int REQUEST_CODE_IMG_SUBTITLES = 9;
    //来自于单个视频编辑预览图的结果
    public final static int REQUEST_CODE_ONROAD_EIDT_OPERATE_RESULT = 10;
    //来自于单个视频滤镜编辑的结果
    public final static int REQUEST_CODE_ONROAD_EIDT_IMGVIEW_OPERATE_RESULT = 11;
    //来自于分享社区封面选择页的结果
    public final static int REQUEST_CODE_SHARE_COVER_CHOOSE = 12;
    //来自于分享社区图片选择页的结果
    public final static int REQUEST_CODE_SHARE_IMAGE_CHOOSE = 13;
    //来自于分享社区图片全屏页的结果
    public final static int REQUEST_CODE_SHARE_IMAGE_FULL_SCREEN = 14;
    //来自于分享社区rgb板块图片编辑的页面
    public final static int REQUEST_CODE_IMG_FILM_FRAME = 15;
    //来自于分享社区编辑裁剪图片的页面
    public final static int REQUEST_CODE_IMG_CROP = 16;
    //来自于分享社区视频封面编辑页的结果
    public final static int REQUEST_CODE_SHARE_VIDEO_COVER =17;
    /**
     * Request codes are compared by integer value when a result comes back, so the value, not the
     * constant name, picks the handling branch. 18, 19 and 21 continue the same numbering as the
     * commented codes.
     */
    public final static int REQUEST_CODE_LOGIN_MORE_ACCOUNT = 18 ;
    public final static int REQUEST_CODE_REPORT_REASON_ACCOUNT = 19 ;
    //来自于html5页面
    public static final int REQUEST_CODE_WEB_ACTIVITY = 20;
    public static final int REQUEST_CODE_TRACK_DETAIL = 21;
    //来自于邮箱账号注册的结果
    public static final int REQUEST_CODE_REGIST_EMAIL_ACCOUNT = 26;
    // 打开自动旋转所需的系统设置写入权限
    public static final int REQUEST_CODE_WRITE_SETTING_TO_OPEN_ROTATION = 27;
    // 关闭自动旋转所需的系统设置写入权限
    public static final int REQUEST_CODE_WRITE_SETTING_TO_CLOSE_ROTATION = 28;


    /**
     * Intent extra keys are looked up by exact string, so the sending and the receiving screen
     * must use the same constant.
     */
    public static final String IMGS_ACTIVITY_EXTR ="imgs_extr";
    public static final String IMGS_ACTIVITY_EXTR_SHOW ="imgs_extr_show";
    public static final String VIDEOS_ACTIVITY_EXTR ="videos_extr";
    //大图浏览时选中的文件配置
    public static final String IMGS_SELECTED_ACTIVITY_EXTR ="imgs_selected_extr";
    //大图浏览时选中的交互方式
    public static final String IMG_OPT_ACTIVITY_EXTR ="img_opt";
    //大图浏览时选中的数据
    public static final String IMG_POS_ACTIVITY_EXTR ="img_pos";
    //视频详情时选中的数据
    public static final String VIDEO_POS_ACTIVITY_EXTR ="video_pos";
    public static final String STORE_DELETE = "store_delete";
    /**
     * A path string rather than a key, though it sits among the extra keys.
     */
    public static final String LIVE_THUMB ="/assets/live_thumb.png";
    //一些数据到下个页面的标记
    public static final String EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY = "extra_jumpInto_main";
    /**
     * Keys for user data handed to the next screen; the stored type must agree between putExtra
     * and the matching get call.
     */
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_USER = "extra_user";
    public static final String EXTRA_RESFRAG = "extra_resfrag";
    /**
     * Width and height are separate extras, so a screen that needs the size must read both keys.
     */
    public static final String EXTRA_IMAGE_CACHE_W = "extra_image_cache_width";
    public static final String EXTRA_IMAGE_CACHE_H = "extra_image_cache_height";
    //fragment页面标记
    public static final String RES_LIST_TYPE ="list_type";
    public static final String RES_OPT_MODE ="opt_mode";
    //一些从那个页面启动的标记
    public static final String LAUNCH_TYPE = "launch_type";
    /**
     * Keys naming where a screen was launched from; the reader must use the same constant to find
     * the value.
     */
    public static final String FROM_PAGE = "from_page";
    public static final String UPLOAD_FORUM = "upload_forum";

    /** 短视频时长，15秒 */
    public static final int EXPOSURE_VIDEO_DURATION_MAX = 15;
    /** 短视频时长，10秒 */
    public static final int EXPOSURE_VIDEO_DURATION_MIN = 10;
}
