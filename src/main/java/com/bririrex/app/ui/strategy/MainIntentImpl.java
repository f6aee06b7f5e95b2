/*
 * Main-site strategy for opening the device-series chooser: when no user is logged on and the
 * abroad-timezone flag is unset, it routes through ServerUiUtils.checkLogonAndDoSomething;
 * otherwise it routes at once.
 */
package com.bririrex.app.ui.strategy;

import android.app.Activity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.util.ServerUiUtils;

/**
 * Description
 * 主站入口实现
 */
public class MainIntentImpl implements IMainAndOverseasIntent {
    @Override
    public void startChooseDeviceSeriesActivity(Activity activity) {
        if (!AppLib.getInstance().userMgr.isLogon() && !GlobalConfig.IS_ABROAD_TIMEZONE) {
            ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean isLogon) {
                    // The callback routes no matter what isLogon holds.
                    DeviceKtIntents.routeToChooseDeviceSeries(activity);
                }
            });
        } else {
            DeviceKtIntents.routeToChooseDeviceSeries(activity);
        }

    }
}
