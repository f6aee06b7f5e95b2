/*
 * Collects video constants: address prefixes, file name prefixes, suffixes and tags, size limits,
 * buffer sizes and data ports. No methods run here. Every field is a static final compile-time
 * constant, so its value is copied into each class that reads it.
 */
package com.bririrex.app.sdk.contast;

/**
 * 视频格式相关常量
 * 
 */
public class VideoContast {

    public final static String PLAY_CACHE_PRE = "cache:/sdcard/download.mp4:rtsp://";
    public final static String PROL_TYPE_DEVICE = "device://";
    public final static String PROL_TYPE_FILE = "file://";
    public final static String PROTOL_PRE = "rtsp://";
    public final static String PROTOL_SUFF = ":8554/camera";
    
    /** 正常状态 */
    public final static int DEV_TYPE_NORMAL = 0;
    /** IP摄像机 */
    public final static int DEV_TYPE_IPCAM = 1;

    /**
     * X2P设备子摄像头文件名前缀1
     */
    public final static String X2P_CHILD_CAMERA_PRE1 = "R_";
    /**
     * X2P设备子摄像头文件名前缀2
     */
    public final static String X2P_CHILD_CAMERA_PRE2 = "U_";
    /**
     * X2P设备子摄像头文件名前缀3
     */
    public final static String X2P_CHILD_CAMERA_PRE3 = "B_";
    /**
     * X2P设备子摄像头文件名前缀4
     */
    public final static String X2P_CHILD_CAMERA_PRE4 = "Q_";
    /**
     * X2P设备子摄像头文件名前缀5
     * 支持通道的摄像机传文件的时候，子摄像头文件为X_1
     */
    public final static String X2P_CHILD_CAMERA_PRE5 = "X_";
	/**
	 * X2P设备子摄像头文件名前缀6 支持通道的摄像机自动循环录像只录子摄像头，文件的时候，子摄像头文件为I_
	 */
	public final static String X2P_CHILD_CAMERA_PRE6 = "I_";
	/**
	 * X2P设备子摄像头文件名前缀7 支持通道的摄像机传文件的时候，子摄像头文件为V_
	 */
	public final static String X2P_CHILD_CAMERA_PRE7 = "V_";
	/**
	 * X2P设备子摄像头文件名后缀
	 * 支持通道的摄像机传文件的时候，子摄像头文件为Path_A
	 */
	public final static String X2P_CHILD_CAMERA_SUFF = "_A";

    /**
     * S622 AI雷达摄像头文件前缀
     */
	public final static String AI_RADAR_PRE = "H_";

	/**
	 * 前置子摄像头文件名前缀
	 */
	public final static String CHILD_CAMERA_FRONT = "C_";

	/**
	 * 子摄像头文件名前缀 S601
	 */
	public static final String CHILD_CAMERA_PRE5 = "D_";

	/**
	 * 子摄像头文件名前缀 S501
	 */
	public final static String CHILD_CAMERA_PRE6 = "K_";

	// 碰撞文件前缀
	public final static String EMMC_NO_CARD_COLLISION_PRE = "W_";

	/**
	 * 大视频大小，bit单位
	 */
	public final static long BVIDEO_SIZE = 1024 * 1000 * 8;
	/**
	 * This is legal even though IMG_SIZE is declared later, because the qualified name refers to a
	 * constant. The sum is 8,192,000 + 921,600 = 9,113,600.
	 */
	public final static long GWARN_SIZE = BVIDEO_SIZE + VideoContast.IMG_SIZE;
	public final static long SVIDEO_SIZE = 1024 * 150 * 8;
	public final static long IMG_SIZE = 1024 * 900;
	/**
	 * 每帧间隔33毫秒
	 */
	public static final int FRAME_FRE = 33;

    /**
     * 延时录影文件名前缀
     */
	public final static String TIME_LAPSE_VIDEO_Q = "Q_";
	/**
	 * 延时录影文件名前缀
	 */
	public final static String TIME_LAPSE_VIDEO_J = "J_";
	/**
	 * 延时录影文件名前缀
	 */
	public final static String TIME_LAPSE_VIDEO_PRE = "S_";
	/**
	 * 延时录影倍率标识
	 */
	public final static String TIME_LAPSE_RATE_TAG = "_x";
	
	/** 小视频文件名结束标识 */
	public static final String SMALLL_VIDEO_SUFFIX = "_S";
	
	/** 叠加视频结束标识 */
    public static final String OVERLAP_VIDEO_SUFFIX = "_Y";

    public final static String FILE_TAG_FRONT = "_F";
	public final static String FILE_TAG_REAR = "_R";
	public final static String INNER = "_B";

	/**
	 * These suffixes differ in case, .jpg against .JPG, and Java string comparisons are
	 * case-sensitive, so each must be matched with its own constant.
	 */
	public final static String IMG_THUMB_SUF = "_T.jpg";
	public final static String IMG_THUMB_SUFF_BY_PHONE = "_thumb_phone.JPG";
	public final static String IMG_THUMB_SUFF = "_thumb.JPG";
	/** 压缩文件用来区分等待压缩 */
	public final static String IMG_THUMB_PROCESS = ".process";
	/** B69 实时视频缩略图文件夹 */
    public final static String S601_REAR = "/R/";
    /**
     * Expands to _S.mp4, while VIDEO_PROCESS_THUMB_SUFF expands to .process.mp4.
     */
    public final static String VIDEO_LOW_SUFF = VideoContast.SMALLL_VIDEO_SUFFIX + ".mp4";
    public static final String VIDEO_PROCESS_THUMB_SUFF = IMG_THUMB_PROCESS + ".mp4";

    /**
     * A name ending in .tar.gz contains .tar but does not end with it, so endsWith tests on these
     * two suffixes never both match.
     */
    public final static String THUMB_TAR_GZ_SUF = ".tar.gz";
	public final static String THUMB_ZIP_SUF = ".tar";
	/**
	 * tcp读写超时, 毫秒单位
	 */
	public final static int TCP_TIME_OUT = 60000;

    /**
     * Both buffers are 32 * 1024 = 32,768, but as separate fields, so either can change alone.
     */
    public final static int VIDEO_DIRECT_DATA_BUF_SIZE = 32 * 1024;

    public final static int VIDEO_DATA_DECODER_BUF_SIZE = 32 * 1024;

    /**
     * The rear port 6202 is two above the front port 6200 declared below.
     */
    public final static int REAR_AV_DATA_PORT = 6202;

	/**
	 * 前置摄像头端口为6200
	 */
	public final static int FRONT_AV_DATA_PORT = 6200;
}
