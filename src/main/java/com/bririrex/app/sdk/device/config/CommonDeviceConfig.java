/*
 * Supplies the default settings options and feature flags for a device, and is the base that every
 * model-specific config in this package extends. Each list method turns capability data from
 * device.params into entries that pair a value with localized texts from Resources. When the
 * device reports nothing, it falls back to fixed lists. The boolean methods are per-model switches
 * that subclasses override. Lists built with Arrays.asList are fixed-size, while the ArrayList
 * results can be changed by the caller.
 */
package com.bririrex.app.sdk.device.config;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParkDuration;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParkMode;
import com.bririrex.app.sdk.device.param.DeviceIntParam;
import com.bririrex.app.sdk.device.param.DeviceStringParam;
import com.bririrex.beltetix.app.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonDeviceConfig extends DeviceConfig {

    public CommonDeviceConfig(Device device) {
        super(device);
    }

    @Override
    public List<DeviceStringParam> getCarStallModeList(Context context) {
        Resources resources = context.getResources();
        // When the device reports its own parking modes, the list follows the device's order. Keys
        // that are not DeviceParkMode constant names are skipped.
        if(device.params.isSupportParkingOpt()) {
            List<DeviceStringParam> list = new ArrayList<>();
            for(String key:device.params.supportParkingMode) {
                DeviceParkMode parkMode;
                try {
                    parkMode = DeviceParkMode.valueOf(key);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                // The stored key is parkMode.getKey(), and the name and description come from the
                // constant's resource ids.
                DeviceStringParam param = new DeviceStringParam(parkMode.getKey(),
                        resources.getString(parkMode.getNameResId()),
                        resources.getString(parkMode.getDescResId()));
                list.add(param);
            }
            return list;
        }else {
            // Without a device-reported list, three fixed modes are offered in this order:
            // timelapse, normal, hibernate.
            return Arrays.asList(
                    new DeviceStringParam("timelapse", resources.getString(R.string.setting_lable_camera_timerec_mode),
                            resources.getString(R.string.device_setting_parking_miniature_video)),
                    new DeviceStringParam("normal", resources.getString(R.string.setting_lable_camera_normal_mode),
                            resources.getString(R.string.device_setting_parking_normal_video)),
                    new DeviceStringParam("hibernate", resources.getString(R.string.setting_lable_camera_sleep_mode),
                            resources.getString(R.string.device_setting_parking_sleep))
            );
        }
    }

    /**
     * Picks its source in priority order: durations reported by the device, then the fixed
     * 12/24/48 hour set when supportNewParking is on, then five labels from a string array.
     */
    @Override
    public List<DeviceIntParam> getACCRecordDurationList(Context context) {
        Resources resources = context.getResources();
        if(device.params.isSupportParkingDurationOpt()) {
            List<DeviceIntParam> list = new ArrayList<>();
            // Each value is the index in the device's list, not in the result, so a string for
            // which timeValueOf returns null leaves a gap: with three strings and only the middle
            // one unknown, the values are 0 and 2.
            for(int idx = 0; idx < device.params.supportParkingDuration.size(); idx++) {
                String supportStr = device.params.supportParkingDuration.get(idx);
                DeviceParkDuration parkDuration = DeviceParkDuration.timeValueOf(supportStr);
                if(parkDuration != null) {
                    DeviceIntParam param = new DeviceIntParam(idx,
                            resources.getString(parkDuration.getNameResId())
                            );
                    list.add(param);
                }
            }
            return list;
        }else if(device.params.supportNewParking){
            return Arrays.asList(
                    new DeviceIntParam(0, resources.getString(R.string.parking_power_mode_12_hour)),
                    new DeviceIntParam(1, resources.getString(R.string.parking_power_mode_24_hour)),
                    new DeviceIntParam(2, resources.getString(R.string.parking_power_mode_48_hour))
            );
        }else {
            // Only the first five array labels are used, with values equal to their positions 0 to
            // 4, so the array must hold at least five entries.
            String[] array = resources.getStringArray(R.array.parking_record_duration_acc_connect);
            return Arrays.asList(
                    new DeviceIntParam(0, array[0]),
                    new DeviceIntParam(1, array[1]),
                    new DeviceIntParam(2, array[2]),
                    new DeviceIntParam(3, array[3]),
                    new DeviceIntParam(4, array[4])
            );
        }
    }

    /**
     * Does not read device-reported durations; the first four entries always carry values 0 to 3
     * with the matching array labels.
     */
    @Override
    public List<DeviceIntParam> getRecordDurationList(Context context) {
        String[] array = context.getResources().getStringArray(R.array.parking_record_duration);
        DeviceIntParam preventLoss = new DeviceIntParam(0, array[0]);
        DeviceIntParam noLoss = new DeviceIntParam(1, array[1]);
        DeviceIntParam loseAlarm = new DeviceIntParam(2, array[2]);
        DeviceIntParam notInParking = new DeviceIntParam(3, array[3]);
        
        // the last entry's value depends on whether an ACC parking mode is set
        int acc = TextUtils.isEmpty(device.params.parkingModeACC) ? 4 : 5;
        // For example, a null or empty parkingModeACC gives this entry value 4 and "hibernate"
        // gives 5; its label stays array[4] in both cases.
        DeviceIntParam alwaysLoss = new DeviceIntParam(acc, array[4]);
        
        return Arrays.asList(preventLoss,noLoss,loseAlarm,notInParking,alwaysLoss);
    }

    /**
     * isParking only switches the description strings. Both branches use the values 100, 75, 50,
     * 25, 1 and 0 in that order, then a custom entry with value 50 and no description, the same
     * value as the middle level. A new mutable list is built per call.
     */
    @Override
    public List<DeviceIntParam> getNewGSensorLevelList(Context context,boolean isParking) {
        List<DeviceIntParam> newlist = new ArrayList<>();
        if(isParking){
            newlist.add(new DeviceIntParam(100, context.getString(R.string.gsensor_level_high), context.getString(R.string.gsensor_parking_level_high_desc)));
            newlist.add(new DeviceIntParam(75, context.getString(R.string.gsensor_level_middle_high), context.getString(R.string.gsensor_parking_level_middle_high_desc)));
            newlist.add(new DeviceIntParam(50, context.getString(R.string.gsensor_level_middle), context.getString(R.string.gsensor_parking_level_middle_desc)));
            newlist.add(new DeviceIntParam(25, context.getString(R.string.gsensor_level_middle_low), context.getString(R.string.gsensor_parking_level_middle_low_desc)));
            newlist.add(new DeviceIntParam(1, context.getString(R.string.gsensor_level_low), context.getString(R.string.gsensor_parking_level_low_desc)));
            newlist.add(new DeviceIntParam(0, context.getString(R.string.gsensor_level_close), context.getString(R.string.gsensor_level_close_desc)));
            newlist.add(new DeviceIntParam(50, context.getString(R.string.gsensor_level_custom)));
        }else{
            newlist.add(new DeviceIntParam(100, context.getString(R.string.gsensor_level_high), context.getString(R.string.gsensor_level_high_desc)));
            newlist.add(new DeviceIntParam(75, context.getString(R.string.gsensor_level_middle_high), context.getString(R.string.gsensor_level_middle_high_desc)));
            newlist.add(new DeviceIntParam(50, context.getString(R.string.gsensor_level_middle), context.getString(R.string.gsensor_level_middle_desc)));
            newlist.add(new DeviceIntParam(25, context.getString(R.string.gsensor_level_middle_low), context.getString(R.string.gsensor_level_middle_low_desc)));
            newlist.add(new DeviceIntParam(1, context.getString(R.string.gsensor_level_low), context.getString(R.string.gsensor_level_low_desc)));
            newlist.add(new DeviceIntParam(0, context.getString(R.string.gsensor_level_close), context.getString(R.string.gsensor_level_close_desc)));
            newlist.add(new DeviceIntParam(50, context.getString(R.string.gsensor_level_custom)));
        }

        return newlist;
    }

    /**
     * Every subclass in this package returns false, so true means the factory fell back to this
     * class for an unlisted or empty model.
     */
    @Override
    public boolean isCommon() {
        return true;
    }

    /**
     * The fixed flags from here on are defaults that the model configs override as needed.
     */
    @Override
    public boolean isSwitchTone() {
        return false;
    }

    @Override
    public boolean isTwoWayPluggable() {
        return false;
    }

    @Override
    public boolean isHicarDevice() {
        return false;
    }

    @Override
    public boolean isTimeAutoBrightness() {
        return true;
    }

    @Override
    public boolean isUsePreviewInterfaceSetting() {
        return false;
    }

    @Override
    public boolean isResolutionOnlyShow() {
        return false;
    }

    @Override
    public boolean screenBrightnessLevelEnable() {
        return false;
    }

    /**
     * Follows supportNewParking, the same flag that selects the 12/24/48 hour list in
     * getACCRecordDurationList.
     */
    @Override
    public boolean autoStaticShutdownEnable() {
        return device.params.supportNewParking;
    }

    @Override
    public boolean isShowGuildLine() {
        return true;
    }

    @Override
    public boolean isSupportUnbindRemoteControl() {
        return false;
    }

    /**
     * Stays false here; S50DeviceConfig and S5DeviceConfig make it depend on the ACC parking mode.
     */
    @Override
    public boolean hibernateHidePowerGuard() {
        return false;
    }
}
