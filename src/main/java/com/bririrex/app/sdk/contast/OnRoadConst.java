/*
 * Groups int codes for resource types, 0 for unknown through 6, in the nested ResType class, which
 * holds only constants and is used as OnRoadConst.ResType.NAME.
 */
package com.bririrex.app.sdk.contast;

/**
 * on_road 模块
 */
public class OnRoadConst {

    public static class ResType {
        // 未知
        public final static int RES_TYPE_UNKNOWN = 0;
        //图片
        public final static int RES_TYPE_IMG = 1;
        //视频
        public final static int RES_TYPE_VIDEO = 2;
        //gps
        public final static int RES_TYPE_GPS = 3;
        //gps img
        public final static int RES_TYPE_GPSIMG = 4;
        //驾驶采集
        public final static int RES_TYPE_DRIVE_COLLECT = 5;
        //测速
        public final static int MEASURE_SPEED = 6;
    }


}
