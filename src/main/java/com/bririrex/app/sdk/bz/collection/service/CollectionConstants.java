package com.bririrex.app.sdk.bz.collection.service;

/** 采集数据常量定义 **/
public interface CollectionConstants {

    /** 默认类型 **/
    int TYPE_DEFAULT = 0;
    /** 社区类型 **/
    int TYPE_COMMUNITY = 1;
    /** App创建数据类型 **/
    int TYPE_APP_CREATE = 2;

    /**播放结果**/
    int PLAY_SUCCESS = 1;
    /**
     * Event result codes, with 1 meaning success and 2 meaning failure. 0 is not defined.
     */
    int PLAY_FAILURE = 2;

    /**播放方式**/
    int PLAY_LIVE_FIRST = 1;//实时视频第一次播放
    /**
     * How playback was started: 1 is the first live play, 2 is a repeat tap.
     */
    int PLAY_LIVE_AGAIN = 2;//再次点击（网络直播、直播流）

    /**失败原因**/
    int REASON_OTHER = 0;//其他
    /**
     * Failure reasons. 0 is the catch-all, and 1 to 5 name specific causes.
     */
    int REASON_SEND_LIVE_FAILURE = 1;//发送实时直播操作失败
    int REASON_PLAY_URL_NULL = 2;//没有视频直播流
    int REASON_DEVICE_WEAK_SIGNAL = 3;//镜头设备信号弱
    int REASON_APP_NETWORK_ERROR = 4;//APP网络故障
    int REASON_DEVICE_FLOW_ABNORMAL = 5;//流量异常

    /**事件上报状态**/
    int EVENT_STATUS_UNREPORTED = 0;
    /**
     * Report status of a cached event. It starts at 0 (unreported) and moves to 1 or 2.
     */
    int EVENT_STATUS_REPORTED = 1;
    int EVENT_STATUS_REPORT_ERROR = 2;

    /**批量事件上报条数**/
    int BATCH_REPORT_COUNT = 100;
}
