package com.bririrex.app.sdk.contast;

/**
 * 分享类型
 */
public class ShareType {

    // 图片
    public static final int PIC = 0;
    // 视频
    public static final int VIDEO = 1;
    // 轨迹
    public static final int TRACK = 2;
    // 上报
    public static final int REPORT = 3;
    // 活动
    public static final int ACTIVE = 4;
    //管理员
    public final static int ADMIN = 5;

}
