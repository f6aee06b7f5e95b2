/*
 * Carries fence data: name, longitude, latitude, radius, address, time, GPS type, alarm type and
 * device UUID. It passes msgType and 3 to BaseMsgDetail.
 */
package com.bririrex.app.ui.usermsg.msgdetail.base;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;

public class DeviceFenceMsgDetail extends BaseMsgDetail {
    public String fenceName;
    public double longitude;
    public double latitude;
    public int radius;
    public String address;
    public long fenceTime;
    public int gpsType;
    public int alarmType;
    public String deviceUuid;

    public DeviceFenceMsgDetail(int msgType) {
        super(msgType, 3);
    }
}
