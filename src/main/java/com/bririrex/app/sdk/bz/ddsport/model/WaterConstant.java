/*
 * Shared constants for watermark handling: a field separator, the watermark JSON file name, name
 * prefixes per watermark kind, a reference screen size and watermark type codes.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

/**
 * <P>标题: 水印常量定义</>
 */
public class WaterConstant {

    public static final String SPLITE = "#";

    public static final String WATERMARK_FILENAME = "watermarkJSON.txt";

    public static final String F_SHARE = "f_share_";
    public static final String F_NETWORK = "f_network_";
    public static final String F_SPORT = "f_sport_";
    public static final String F_SPORT_SPEED = "f_sport_speed_";
    public static final String F_SPORT_X5P_SPEED = "f_sport_x5p_speed_";
    public static final String F_SPORT_RIDE = "f_sport_ride_";
    public static final String F_SHRINK = "f_shrink_";
    public static final String F_VIDEO = "f_video_";
    
    public static final String F_SPORT_SR3 = "f_sport_sr3_";

    /**
     * The reference size is portrait, 1080 wide by 1920 tall.
     */
    public static final int SCREENW = 1080;
    public static final int SCREENH = 1920;

    public static final String TEST_H254VIDEO = "h265.mp4";

    /** 水印类型，0文字、图片 1罗盘*/
    public static final int TYPE_TEXT_IMAGE = 0;
    public static final int TYPE_COMPRASS = 1;
    /**
     * Adds type code 2, which the comment above does not list.
     */
    public static final int TYPE_COMPRASS_INTERVAL = 2;
}
