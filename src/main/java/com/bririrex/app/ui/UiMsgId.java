package com.bririrex.app.ui;

/**
 * UI层消息id
 */
public interface UiMsgId {

    /** 播放定位时间变化 */
    int PLAY_LOCATION_TIME_CHANGE = android.R.attr.label;

    /** 专辑名字变化 */
    int UI_ALBUM_CUSTOM_TITLE_CHANGE = 16908802;
    /** 跳转到设备设置 */
    int UI_SKIP_DEVICE_SETTING = android.R.id.content;
    /** 跳转到测速界面 */
    int UI_SKIP_MEASURE_SPEED = android.R.id.edit;
    /** 跳到到全屏播放 */
    int UI_SKIP_FULL_SCREEN_PLAY = android.R.id.checkbox;
    
    /** 资源消息推送状态改变 */
    int UI_PUSH_MSG_STATE_CHANGE = 16908803;

    /**
     * 传递消息给UI线程
     */
    abstract void onMsg(int msgId, Object arg);
}
