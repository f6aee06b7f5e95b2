package com.bririrex.app.sdk.device.param;

/** One choice of a numeric device setting: the value sent to the camera and its labels. */
public class DeviceIntParam {
    private final int originValue;
    private final String des;
    private final String subDesc;

    public DeviceIntParam(int originValue, String des) {
        this(originValue, des, null);
    }

    public DeviceIntParam(int originValue, String des, String subDesc) {
        this.originValue = originValue;
        this.des = des;
        this.subDesc = subDesc;
    }

    public int getOriginValue() {
        return originValue;
    }

    public String getDes() {
        return des;
    }

    public String getSubDesc() {
        return subDesc;
    }
}
