/*
 * Overseas strategy: it opens the device-series chooser directly, with no logon or timezone check.
 */
package com.bririrex.app.ui.strategy;

import android.app.Activity;

import com.bririrex.app.ui.router.device.DeviceKtIntents;

public class OverseasIntentImpl implements IMainAndOverseasIntent {

    @Override
    public void startChooseDeviceSeriesActivity(Activity activity) {
        //绑定设备直接跳转添加设备类型
        DeviceKtIntents.routeToChooseDeviceSeries(activity);
    }

}
