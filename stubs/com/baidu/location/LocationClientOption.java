// Stand-in for the Baidu location SDK's LocationClientOption (not served): the request settings.
package com.baidu.location;

/**
 * The setters only record values; this stub delivers no fix, so they shape no location, unlike the
 * SDK.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    int scanSpan;
    boolean needDeviceDirect;
    int timeOut = 12000;
    String coorType = "gcj02";
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setScanSpan(int ms) {
        scanSpan = ms;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }

    public void setTimeOut(int ms) {
        timeOut = ms;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }
}
