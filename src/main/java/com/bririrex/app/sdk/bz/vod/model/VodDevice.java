package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;

/**
 * A camera as the live-share cloud knows it: its cloud id, share state and where it is.
 */
public class VodDevice {
    /** status while the camera shares its live view. */
    public static final int STATUS_SHARING = 1;

    public long id;
    public String devUuid;
    /** The camera's id on the cloud. */
    public String deviceCId;
    public int status;
    /** 1 when the camera's MQTT link is usable. */
    public int mqttStatus = 1;
    public boolean isOnline;
    public boolean isPublic;
    public boolean isShared;
    public String rtmpUrl;
    public String coverUrl;
    public long bindUserId;
    public String bindvyouUserName;
    public int speed;
    public int gpsState;
    public int gpsType;
    public double latitude;
    public double longitude;
    public String addrinfo;
    public VodDevShareInfo shareInfo = new VodDevShareInfo();

    public boolean isSharing() {
        return status == STATUS_SHARING;
    }

    /** The address that plays this camera's shared live view (network type of the camera, share type). */
    public String creatShareUrl(int networkType, int type) {
        return String.format(ServerApiV1.VOD_SHARING_URL, deviceCId, networkType, type);
    }

    @Override
    public String toString() {
        return "VodDevice{id=" + id + ", devUuid=" + devUuid + ", deviceCId=" + deviceCId + ", status=" + status + ", mqttStatus=" + mqttStatus
                + ", isOnline=" + isOnline + ", shareInfo=" + shareInfo + "}";
    }
}
