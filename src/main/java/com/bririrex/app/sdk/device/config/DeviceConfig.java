package com.bririrex.app.sdk.device.config;

import android.content.Context;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.device.param.DeviceIntParam;
import com.bririrex.app.sdk.device.param.DeviceStringParam;

import java.util.List;

/**
 * What a device model offers in its settings: the option lists (parking modes, recording
 * durations, G-sensor levels) and the model's feature switches. DeviceConfigFactory picks the
 * subclass from the device's model.
 */
public abstract class DeviceConfig {
    protected Device device;

    public DeviceConfig(Device device) {
        this.device = device;
    }

    public abstract List<DeviceStringParam> getCarStallModeList(Context context);

    public abstract List<DeviceIntParam> getACCRecordDurationList(Context context);

    public abstract List<DeviceIntParam> getRecordDurationList(Context context);

    public abstract List<DeviceIntParam> getNewGSensorLevelList(Context context, boolean isParking);

    public abstract boolean isCommon();

    public abstract boolean isSwitchTone();

    public abstract boolean isTwoWayPluggable();

    public abstract boolean isHicarDevice();

    public abstract boolean isTimeAutoBrightness();

    public abstract boolean isUsePreviewInterfaceSetting();

    public abstract boolean isResolutionOnlyShow();

    public abstract boolean screenBrightnessLevelEnable();

    public abstract boolean autoStaticShutdownEnable();

    public abstract boolean isShowGuildLine();

    public abstract boolean isSupportUnbindRemoteControl();

    public abstract boolean hibernateHidePowerGuard();

    /** Rear cameras may be set to not record; the models that can't say so. */
    public boolean isSupportPostNoRecord() {
        return true;
    }

    /** The text of the entry holding the value, or "" when the list has none. */
    public String getIntParamsDes(int value, List<DeviceIntParam> list) {
        int position = getPosition(value, list);
        return position < 0 ? "" : list.get(position).getDes();
    }

    /** The index of the entry holding the value, or -1. */
    public int getPosition(int value, List<DeviceIntParam> list) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOriginValue() == value) {
                return i;
            }
        }
        return -1;
    }
}
