/*
 * Configures any device that supports PiRide, because the factory checks that before the model
 * name. All three parking lists come back empty and a few flags change. G-sensor levels and the
 * remaining flags are inherited from CommonDeviceConfig.
 */
package com.bririrex.app.sdk.device.config;

import android.content.Context;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.device.param.DeviceIntParam;
import com.bririrex.app.sdk.device.param.DeviceStringParam;

import java.util.Collections;
import java.util.List;

public class PiRideDeviceConfig extends CommonDeviceConfig{
    
    public PiRideDeviceConfig(Device device) {
        super(device);
    }

    /**
     * Collections.emptyList is immutable, so callers can iterate it, but adding to it throws
     * UnsupportedOperationException.
     */
    @Override
    public List<DeviceStringParam> getCarStallModeList(Context context) {
        return Collections.emptyList(); 
    }

    @Override
    public List<DeviceIntParam> getRecordDurationList(Context context) {
        return Collections.emptyList();
    }

    @Override
    public List<DeviceIntParam> getACCRecordDurationList(Context context) {
        return Collections.emptyList();
    }

    @Override
    public boolean isCommon() {
        return false;
    }

    @Override
    public boolean isSwitchTone() {
        return true;
    }


    @Override
    public boolean isTimeAutoBrightness() {
        return false;
    }

    @Override
    public boolean isSupportPostNoRecord() {
        return false;
    }

    @Override
    public boolean isShowGuildLine() {
        return false;
    }
}
