/*
 * Intent extra keys for device screens, plus integer codes for update modes. The launchers in
 * DeviceIntents and RouterHelper write DEV_UUID and BSSID together so that the target screen can
 * identify the device.
 */
package com.bririrex.app.ui.router.device;

public class DeviceExtras {

    // 设备的UUID，设备的唯一标识
    public static final String DEV_UUID    = "devUuid";
    // 设备的SSID，设备在wifi列表的显示字段
    public static final String SSID        = "ssid";
    // 设备的BSSID，设备的另一种对外唯一标识
    public static final String BSSID       = "bssid";
    // 连接蓝牙的LOGO功能指引
    public static final String BLE_GUIDE = "ble_guide";
    // 连接蓝牙的mac
    public static final String BLE_MAC = "ble_mac";
    // 连接蓝牙的名称
    public static final String BLE_NAME = "ble_name";
    public static final String LIVE_URL    = "live_url";
    // 设备的型号
    public static final String MODEL       = "model";
    // 设备的名字
    public static final String DEV_NAME    = "dev_name";
    // 打开后自动显示的位置
    public static final String AUTO_SHOW_POSITION  = "auto_show_position";
    // 更新方式，具体见UpdateMode
    public static final String          UPDATE_MODE    = "update_mode";
    /**
     * These keys carry the key_ prefix in their values as well as their names, unlike the earlier
     * ones, so match the exact string when reading.
     */
    public static final String          KEY_MODIFY_PASSWORD = "key_modify_password";
    public static final String          KEY_MODIFY_NAME = "key_modify_name";
    public static final String          KEY_G_SENSOR    = "key_g_sensor";
    public static final String          KEY_TEST_4G     = "key_test_4g";
    public static final String          KEY_JUMP_AI_RADAR = "key_jump_ai_radar";
    public static final String          KEY_FROM_FORMAT_PROMPT = "key_from_format_prompt";
    public static final String          KEY_DEFAULT_PWD = "key_default_pwd";
    public static final String          KEY_DEFAULT_NAME = "key_default_name";
    public static final String IS_REMOTE="is_remote";
    public static final String VIDEO_PATH="video_path";
    public static final String URL_FHD="url_fhd";
    public static final String URL_THUMB="url_thumb";
    public static final String CAMERA_TYPE="camera_type";
    /**
     * DeviceIntents.routeToCameraGuide writes this key with an int, so it should be read with
     * getIntExtra.
     */
    public static final String GUIDE_DEVICE_SERIES="guide_device_series";
    public static final String SHOW_MONITORING_BTN="show_monitoring_btn";

    public static final String PLAYBACK_QUOTA_TOTAL = "playback_quota_total";

    public static final String PLAYBACK_QUOTA_REMAINING = "playback_quota_remaining";

    public static final String PLAYBACK_SOURCE_PAGE = "playback_source_page";

    /**
     * Integer values for the UPDATE_MODE extra, from 0 to 3. Code that compares the extra should
     * use these constants rather than literal numbers.
     */
    public static class UpdateMode {
        public static final int APP    = 0;
        public static final int CAMERA = 1;
        public static final int EDOG   = 2;
        public static final int BLE   = 3;
    }

}
