/*
 * Groups string keys under one object; per the existing comments, some name device attributes such
 * as camera ID, sensor count, quick-transfer support and default-off Wi-Fi. Because each is a
 * const val, its value is inlined at compile time wherever it is used.
 */
package com.bririrex.app.sdk.api

object AbsApiConst {
    const val APP_TYPE = "AppType"

    const val APP_SNAP_SUPPORT = "AppSnapSupport"

    const val RES = "res"

    /**
     * 相机ID
     */
    const val CAM_ID = "cam_id"

    /**
     * 感应器数量
     */
    const val SENSOR_NUM = "sensor_num"

    /**
     * 能力标识
     */
    const val SUB_ABILITY = "sub_ability"

    const val LOCATION = "location"

    /**
     * 模组统一化版本；判断设备是否支持模组统一化的
     */
    const val MODEL_UNIFIED_VERSION = "ModelUnifiedVersion"

    const val SR_TYPE = "SrType"

    /**
     * 设备是否支持快传
     */
    const val TRANSFER_SUPPORT = "TransferSupport"

    /**
     * radar视频的类型
     */
    const val RADAR_VIDEO_TYPE = "radarVideoType"

    /**
     * 设备支持默认不开启Wifi
     */
    const val WIFI_DEFAULT_CLOSE = "WifiDefaultClose"
}
