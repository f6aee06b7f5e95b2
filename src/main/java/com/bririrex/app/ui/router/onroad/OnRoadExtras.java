package com.bririrex.app.ui.router.onroad;

/**
 * Description: 选择分享参数
 */
public class OnRoadExtras {

    /** 活動编号 */
    public static final String KEY_TOPIC_ID = "topic_id";
    /** 活動参与类型 */
    public static final String KEY_TOPIC_TYPE = "topic_type";
    /** 是否来自同城入口 */
    public static final String KEY_SAME_CITY_INTENT = "key_same_city_intent";
    /** 精彩动态--编辑页进入 */
    public static final String KEY_SELECT_INTER_EDIT_PAGE = "select_inter_edit_page";
    /** 上报分享视频的种类：主要是在分享视频中有两种类型文件的区分，原视频与剪辑视频 */
    public static final String KEY_EXTRA_VIDEO_SHARE = "extra_video_share";
    /** 从车车活动进入tab */
    public static final String KEY_TOPIC_INTENT = "key_topic_intent";
    /** 城市code */
    public static final String KEY_CITY_CODE = "city_code";
    /** 城市 */
    public static final String KEY_CITY_NAME = "cityName";
    /** 故事Id */
    public static final String KEY_STORY_ID = "story_id";
    /** 举报描述 */
    public static final String KEY_REPORT_DES = "report_des";
    /** 分享进程入口类型 */
    public static final String KEY_ENTRY_TYPE_INTENT = "key_entry_type_intent";
}
