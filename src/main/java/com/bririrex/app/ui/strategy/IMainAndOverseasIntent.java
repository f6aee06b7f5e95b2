package com.bririrex.app.ui.strategy;

import android.app.Activity;

/**
 * Description
 * 主站和海外入口跳转统一
 */
public interface IMainAndOverseasIntent {
    //跳转选择设备机型
    void startChooseDeviceSeriesActivity(Activity activity);
}
