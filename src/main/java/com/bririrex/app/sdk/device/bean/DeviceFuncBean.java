/*
 * Holds a serializable copy of a device's model name and PiRide flag, read once in the
 * constructor; the final fields keep those values even if the Device changes later.
 */
package com.bririrex.app.sdk.device.bean;

import com.bririrex.app.sdk.bz.devmgr.model.Device;

import java.io.Serializable;

public class DeviceFuncBean implements Serializable {

    private static final long serialVersionUID = 3486260283301665912L;
    
    private final String model;
    private final boolean isPiRideDev;
    
    public void init(Device device) {
    }

    public DeviceFuncBean(Device device) {
        model = device.model;
        isPiRideDev = device.isSupportPiRide(); 
    }

    public String getModel() {
        return model;
    }

    public boolean isPiRideDev() {
        return isPiRideDev;
    }
    
    
}
