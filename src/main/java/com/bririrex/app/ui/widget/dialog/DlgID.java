/*
 * String identifiers for dialogs, each passed where a dialog is created, for example
 * DEVICE_WAKE_UP_DLG in the DeviceWakeUpDialog constructor. Each value is the lower-case,
 * underscore-separated form of its constant name, and all values here are distinct strings. The
 * constants are grouped by feature: general waiting and button dialogs, file download and
 * deletion, device reset and SD card formatting, network switching and SIM data flow.
 */
package com.bririrex.app.ui.widget.dialog;

/**
 * 统一管理每一个dialog的id
 */
public class DlgID {
    /**
     * Generic dialogs: a waiting dialog, a dialog with one button, and a dialog with no buttons.
     */
    public static final String GENERAL_WAITING_DLG =  "general_waiting_dlg";
    public static final String GENERAL_SINGLE_BUTTON_DLG = "general_single_button_dlg";
    public static final String GENERAL_NO_BUTTON_DLG = "general_no_button_dlg";

    /**
     * Passed by DeviceWakeUpDialog to the VDialog constructor.
     */
    public static final String DEVICE_WAKE_UP_DLG = "device_wake_up_dlg";

    //rec文件下载
    public static final String DOWNLOAD_FILE_DLG =  "download_file_dlg";
    //延迟操作
    public static final String DELAY_OPERATE_DLG = "delay_operate_dlg";
    //下载更新确认
    public static final String DOWNLOAD_UPDATE_AFFIRM_DLG_ID =  "download_update_affirm_dlg_id";
    // 文件删除确认
    public static final String CONFIRM_DELETE_FILE_DLG =  "confirm_delete_file_dlg";
    // 停止下载dlg
    public static final String DOWNLOAD_STOP_CONFIRM_DLG =  "download_stop_confirm_dlg";

    //等待取消dlg
    public static final String WAITING_CANCEL_DLG =  "waiting_cancel_dlg";

    //摄像枪录像开始提醒
    public static final String CAMERA_ALARM_DLG =  "camera_alarm_dlg";

    //删除设备二次确认
    public static final String DELETE_DEVCIE_CONFIRM_DLG=  "delete_devcie_confirm_dlg";

    //强制修改密码
    public static final String FORCE_MODIFY_PWD_DLG =  "force_modify_pwd_dlg";
    /**
     * Unlike most constants here, this one has no descriptive comment; its value is its
     * lower-cased name.
     */
    public static final String CONFIRM_DELETE_RESFRAGMENT_DLG =  "confirm_delete_resfragment_dlg";

    //重置出厂设置
    public static final String RESET_FACTORY_DLG =  "reset_factory_dlg";

    //格式化SD卡设置
    public static final String FORMAT_SDCARD_DLG =  "format_sdcard_dlg";

    //SD卡格式化等待dlg
    public static final String SDCARD_STORAGE_FORMAT_WAIT ="sdcard_storage_format_wait";

    /**
     * Its value is the lower-cased constant name, like the others.
     */
    public static final String NVT_REC_START_DLG ="nvt_rec_start_dlg";

    //重力感应设置
    public static final String CAR_SETTING_GSENSOR_DLG ="car_setting_gsensor_dlg";

    //网络切换确认取消dlg
    public static final String NETWORK_SWITCH_CONFIRM_DLG =  "network_switch_confirm_dlg";

    //sim卡流量处理成功
    public static final String SIM_FLOW_HANDLE_SUCCESS_DLG =  "sim_flow_handle_success_dlg";

    //sim卡首次使用激活成功
    public static final String SIM_FIRST_ACTIVATE_SUCCESS_DLG =  "sim_first_activate_success_dlg";

    //sim卡每日流量设置
    public static final String SIM_DAY_FLOW_SETTING_DLG =  "sim_day_flow_setting_dlg";
}
