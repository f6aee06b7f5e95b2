/*
 * Collects the string keys used as event names on an event bus, grouped by feature area such as
 * Bluetooth, device connection and Wi-Fi, store, route, playback, guide pages, mode switching and
 * posting. Each value is its constant's name in lowercase, so name and key match one to one. A
 * sender and a receiver meet only when they use the same string, and keys must stay distinct: two
 * constants with equal values would deliver events on one channel to listeners of both.
 */
package com.bririrex.app.sdk.contast;

/**
 * Has only static constants, so code refers to keys as LiveEventBusConst.NAME and never needs an
 * instance.
 */
public class LiveEventBusConst {

    //蓝牙开关
    public static final String BLUETOOTH_ADAPTER_STATE_ON = "bluetooth_adapter_state_on";
    //蓝牙开关
    public static final String BLUETOOTH_ADAPTER_STATE_OFF = "bluetooth_adapter_state_off";
    //蓝牙数据包 - 高温变化
    public static final String TEMP_STATE_CHANGED = "temp_state_changed";
    //蓝牙数据包 - 基本信息反馈
    public final static String BLUETOOTH_GET_BASE_INFO_SUCCESS = "bluetooth_get_base_info_success";
    //appjs中数据上报
    public static final String BLUETOOTH_APP_GUIDE = "bluetooth_app_guide";
    //蓝牙授权被取消
    public static final String BLUETOOTH_AUTHORIZED_CANCEL = "bluetooth_authorized_cancel";
    //蓝牙GPS经纬度数据上报
    public static final String BLUETOOTH_GPS_REPORT = "bluetooth_gps_report";
    //P2P远程拍摄移动侦测图片回调
    public static final String P2P_REMOTE_CAPTURE_RESULT = "p2p_remote_capture_result";
    //设备连接回调
    public static final String DEVICE_STATE_REPORT = "device_state_report";
    //设备断开连接回调
    public static final String DEVICE_STATE_DISCONNECT = "device_state_disconnect";
    //[常规设置]重启设备wifi操作开始
    public static final String DEVICE_WIFI_REBOOT_START = "device_wifi_reboot_start";
    //设备GPS信息变化
    public static final String DEVICE_POSITION_UPDATE = "device_position_update";
    //高温下开启wifi失败
    public static final String FAILED_TO_TURN_ON_WIFI_AT_HIGH_TEMPERATURE = "failed_to_turn_on_wifi_at_high_temperature";

    //OppoVivo Android10设备连接wifi
    public static final String OPPO_VIVO_CONNECT_WIFI_ANDROID10 = "oppo_vivo_connect_wifi_android10";
    /**
     * Changing this value is safe only where every sender and receiver uses the constant; any code
     * that spells the string out would stop matching.
     */
    public static final String QUERY_RES_SUCCESS = "query_res_success";
    /**
     * A compile-time constant, so Java inlines its value into classes that use it; after changing
     * the string, dependent modules must be recompiled to see it.
     */
    public static final String REPLACE_STORY = "replace_story";
    //设置界面通知拔线监听释放
    public static final String PILINK_UNBIND = "pilink_unbind";
    //关闭所有界面
    public static final String CLOSE_ACTIVITY = "close_activity";
    /**
     * The constant fixes only the event key, not the type of payload posted with it, so sender and
     * receiver must agree on that type themselves.
     */
    public static final String REFRESH_SQUARE_TAB = "refresh_square_tab";
    //停止远程预览
    public static final String STOP_REMOTE_PREVIEW = "stop_remote_preview";


    /***************商城相关*****************/
    //刷新地址列表
    public static final String PI_STORE_REFRESH_ADDRESS_LIST = "pi_store_refresh_address_list";
    //选择的地址
    public static final String PI_STORE_SELECT_ADDRESS_DATA = "pi_store_select_address_data";
    //通知购买界面关闭
    public static final String PI_STORE_PURCHASE_GOODS = "pi_store_purchase_goods";
    //申请售后
    public static final String PI_STORE_APPLY_SERVICE = "pi_store_apply_service";
    //商家服务购买
    public static final String PI_STORE_PURCHASE_WARRANTY = "pi_store_purchase_warranty";
    //订单页面刷新完毕
    public static final String PI_STORE_LOAD_REFRESH_COMPLETE = "pi_store_load_refresh_complete";
    //个人护理订单购买界面关闭
    public static final String PI_STORE_PURCHASE_PERSONAL_GOODS = "pi_store_purchase_personal_goods";
    /***************商城相关*****************/

    /***************路书相关*****************/
    //路书计算地图预览图成功
    public static final String PI_RIDE_CREATE_MAP_THUMB = "pi_ride_create_map_thumb";
    /***************路书相关*****************/

    /***************piLink相关********************/
    //显示从小视频进入回放界面的升级页面对话框
    public static final String SHOW_SUB_PLAYBACK_UPGRADE = "show_sub_playback_upgrade";
    /***************piLink相关********************/

    /***************设备引导页面相关********************/
    //设备引导页面，下一步
    public static final String DEVICE_GUIDE_NEXT = "device_guide_next";
    /***************设备引导页面相关********************/

    /***************piLink页面相关********************/
    //显示设备空视频界面
    public static final String SHOW_DEVICE_EMPTY_VIDEO = "show_device_empty_video";
    //切换工作模式
    public static final String SWITCH_WORK_MODE = "switch_work_mode";
    /***************piLink页面相关********************/


    /***************pi车主数据页面********************/
    //记录上次打开的tab
    public static final String TAB_POS = "tab_pos";
    /***************pi车主数据页面********************/

    /***************pi设置页面********************/
    //设置选择体重和身高数据
    public static final String PI_RIDE_SAVE_WEIGHT_HEIGHT = "pi_ride_save_weight_height";
    /***************pi设置页面********************/

    /***************piLink联网********************/
    //是否联网结果
    public static final String PI_LINK_INTERNET_RESULT = "pi_link_internet_result";
    /**
     * Shares the piLink network group with PI_LINK_INTERNET_RESULT, but the strings differ, so
     * listeners for one key never receive the other.
     */
    public static final String PI_LINK_INTERNET_IN_CONFIRM = "pi_link_internet_in_confirm";
    /***************piLink联网********************/

    /*******************模式切换*****************/
    //360模式切换
    public static final String MODE_360_CHANGED = "mode_360_changed";
    /*******************模式切换*****************/

    /*******************发布动态*****************/
    public static final String TOPPING_SQUARE="topping_square";
    /*******************发布动态*****************/
}
