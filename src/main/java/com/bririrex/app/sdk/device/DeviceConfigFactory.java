/*
 * Chooses a DeviceConfig for a device and creates a new instance on every call. getConfig
 * validates the input, and when the device has no model it uses the parent device instead.
 * getConfigInternal then picks the subclass, checking PiRide support before the model name. Models
 * not listed fall back to CommonDeviceConfig.
 */
package com.bririrex.app.sdk.device;

import android.text.TextUtils;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.device.config.CommonDeviceConfig;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.device.config.MINI2SV3DeviceConfig;
import com.bririrex.app.sdk.device.config.PiRideDeviceConfig;
import com.bririrex.app.sdk.device.config.S50DeviceConfig;
import com.bririrex.app.sdk.device.config.S5DeviceConfig;

public class DeviceConfigFactory {
    
    public static DeviceConfig getConfig(Device device) {
        if(device == null) {
            throw new IllegalArgumentException("the param device cannot be null");
        }
        
        if(TextUtils.isEmpty(device.model)) {
            //后视需要获取父设备的机型信息
            Device parentDevice = device.getParentDev();
            if(parentDevice == null) {
                throw new IllegalArgumentException("the parent of rear device cannot be null");
            }else {
                // The parent's own model is not checked here; if it is empty too,
                // getConfigInternal returns CommonDeviceConfig for it.
                return getConfigInternal(parentDevice);
            }
        }else {
            return getConfigInternal(device);
        }
    }
    
    /**
     * An empty model always yields CommonDeviceConfig, PiRide support wins over every model name,
     * and model names must match exactly, including case ("BelteTix" and "BELTETIX" differ).
     */
    public static DeviceConfig getConfigInternal(Device device) {
        if(TextUtils.isEmpty(device.model)) {//通用世界的空数据
            return new CommonDeviceConfig(device);
        }else if(device.isSupportPiRide()) {//骑行记录仪
            return new PiRideDeviceConfig(device);
        }
        
        // Only non-empty models reach this switch, so it never switches on null; both S50 names
        // share one config class.
        switch (device.model) {
            case "BelteTix Mini2S_V3":
                return new MINI2SV3DeviceConfig(device);
            
            case "BelteTix S5":
                return new S5DeviceConfig(device);
            
            case "BELTETIX S50":
            case "BELTETIX S50Pro":
                return new S50DeviceConfig(device);
                
            default:
                return new CommonDeviceConfig(device);
        }
    }
}
