/*
 * Adapts the common config to one model by replacing every parking list with a fixed one, so these
 * methods never read device-reported parking modes or durations from device.params. All other
 * flags except isCommon come from CommonDeviceConfig.
 */
package com.bririrex.app.sdk.device.config;

import android.content.Context;
import android.content.res.Resources;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.device.param.DeviceIntParam;
import com.bririrex.app.sdk.device.param.DeviceStringParam;
import com.bririrex.beltetix.app.sdk.R;

import java.util.Arrays;
import java.util.List;

/**
 * Config for "BelteTix Mini2S_V3": only two parking modes and a fixed 12/24/48 hour duration list.
 */
public class MINI2SV3DeviceConfig extends CommonDeviceConfig {

    public MINI2SV3DeviceConfig(Device device) {
        super(device);
    }

    @Override
    public boolean isCommon() {
        return false;
    }

    @Override
    public List<DeviceIntParam> getRecordDurationList(Context context) {
        return getACCRecordDurationList(context);
    }

    @Override
    public List<DeviceIntParam> getACCRecordDurationList(Context context) {
        Resources resources = context.getResources();
        // Values match the common supportNewParking branch: 0 for 12 hours, 1 for 24, 2 for 48.
        return Arrays.asList(
                new DeviceIntParam(0, resources.getString(R.string.parking_power_mode_12_hour)),
                new DeviceIntParam(1, resources.getString(R.string.parking_power_mode_24_hour)),
                new DeviceIntParam(2, resources.getString(R.string.parking_power_mode_48_hour))
        );
    }

    @Override
    public List<DeviceStringParam> getCarStallModeList(Context context) {
        // Unlike the common fallback, there is no "normal" entry; the two remaining keys keep the
        // common order and labels.
        Resources resources = context.getResources();
        return Arrays.asList(
                new DeviceStringParam("timelapse", 
                        resources.getString(R.string.setting_lable_camera_timerec_mode),
                        resources.getString(R.string.device_setting_parking_miniature_video)),
                new DeviceStringParam("hibernate", 
                        resources.getString(R.string.setting_lable_camera_sleep_mode),
                        resources.getString(R.string.device_setting_parking_sleep))
        );
    }
}
