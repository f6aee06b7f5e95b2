package com.bririrex.app.sdk.device.param;

/** One choice of a text device setting (e.g. a parking mode key) and its labels. */
public class DeviceStringParam {
    private final String originValue;
    private final String des;
    private final String subDesc;

    public DeviceStringParam(String originValue, String des) {
        this(originValue, des, null);
    }

    public DeviceStringParam(String originValue, String des, String subDesc) {
        this.originValue = originValue;
        this.des = des;
        this.subDesc = subDesc;
    }

    public String getOriginValue() {
        return originValue;
    }

    public String getDes() {
        return des;
    }

    public String getSubDesc() {
        return subDesc;
    }
}
