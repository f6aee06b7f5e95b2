/*
 * Gives the S50 models fixed parking lists instead of the device-reported ones, and turns on the
 * HiCar, two-way pluggable, brightness-level, shutdown and remote-unbind flags. Both duration
 * settings share one list whose values are not positions. Power-guard hiding follows the current
 * ACC parking mode, read on each call.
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
 * Config for "BELTETIX S50" and "BELTETIX S50Pro". It uses the HiCar parking texts and gives three
 * parking modes, including "quickstart".
 */
public class S50DeviceConfig extends CommonDeviceConfig{

    public S50DeviceConfig(Device device) {
        super(device);
    }

    @Override
    public List<DeviceStringParam> getCarStallModeList(Context context) {
        Resources resources = context.getResources();
        return Arrays.asList(
                new DeviceStringParam("timelapse", 
                        resources.getString(R.string.setting_lable_camera_timerec_mode), 
                        resources.getString(R.string.device_setting_hicar_parking_miniature_video)),
                new DeviceStringParam("quickstart",
                        resources.getString(R.string.setting_lable_camera_sleep_mode), 
                        resources.getString(R.string.device_setting_hicar_parking_sleep)),
                new DeviceStringParam("hibernate", 
                        resources.getString(R.string.setting_lable_camera_close_mode), 
                        resources.getString(R.string.device_setting_hicar_parking_close_monitoring))
                );
    }

    @Override
    public List<DeviceIntParam> getRecordDurationList(Context context) {
        // Delegates to the ACC method below, so both settings offer the same three entries.
        return getACCRecordDurationList(context);
    }

    @Override
    public List<DeviceIntParam> getACCRecordDurationList(Context context) {
        Resources resources = context.getResources();
        // Values are not in list order: choosing 24 hours yields 2, 12 hours yields 3 and 48 hours
        // yields 4.
        return Arrays.asList(
                new DeviceIntParam(3, resources.getString(R.string.parking_power_mode_12_hour)),
                new DeviceIntParam(2, resources.getString(R.string.parking_power_mode_24_hour)),
                new DeviceIntParam(4, resources.getString(R.string.parking_power_mode_48_hour))
        );
    }

    @Override
    public boolean isCommon() {
        return false;
    }

    @Override
    public boolean screenBrightnessLevelEnable() {
        return true;
    }

    @Override
    public boolean isSwitchTone() {
        return true;
    }

    @Override
    public boolean autoStaticShutdownEnable() {
        return true;
    }

    @Override
    public boolean isSupportUnbindRemoteControl() {
        return true;
    }

    @Override
    public boolean isSupportPostNoRecord() {
        return false;
    }

    @Override
    public boolean isShowGuildLine() {
        // Hides the guide line that the common config shows.
        return false;
    }

    @Override
    public boolean isHicarDevice() {
        return true;
    }

    @Override
    public boolean isTwoWayPluggable() {
        return true;
    }

    @Override
    public boolean isResolutionOnlyShow() {
        return true;
    }

    /**
     * Turns off the time-based brightness that the common config enables.
     */
    @Override
    public boolean isTimeAutoBrightness() {
        return false;
    }

    @Override
    public boolean hibernateHidePowerGuard() {
        // "hibernate".equals keeps a null parkingModeACC from throwing; null or any other mode
        // gives false.
        return "hibernate".equals(device.params.parkingModeACC);
    }
}
