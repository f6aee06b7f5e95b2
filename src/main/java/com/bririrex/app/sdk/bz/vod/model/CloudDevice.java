/*
 * Mutable record of one device, holding its network settings (MAC, SSID, BSSID, IP, Wi-Fi
 * password), its identifiers (uuid, cid, iccid, sn, pushId) and descriptive data. Identity rests
 * on uuid alone: equals and hashCode use nothing else. isInvalidData checks that required fields
 * are filled in. isNedUpToServer compares a fixed subset of fields against another record to
 * decide whether an upload is needed.
 */
package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

public class CloudDevice {

    private static final String TAG = "CloudDevice";
    
    /**
     * Has no default, unlike most string fields; equals and hashCode call methods on it, so it
     * must be non-null before records are compared or put into hash collections.
     */
    public String uuid;
    public String macAddr = "";
    public String cid = "";
    public String deviceName = "";
    public String ssid = "";
    public String bssid = "";
    public String ipAddrStr = "";
    public String wifiPwd = "";
    public int devType;
    public String iccid = "";
    public long lastUseDate;

    public String sn;
    public int runTime;
    public String model;
    public long testDate;
    //推送Id
    public String pushId;
    public String version;
    public String orderNum;
    public int isOpenSl;

    public String location;

    public CloudDevice() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CloudDevice that = (CloudDevice) o;
        // Only uuid decides equality, so two records with the same uuid but different names or
        // Wi-Fi settings are equal.
        return uuid.equals(that.uuid);
    }

    /**
     * Returns true if any of eight fields (uuid, macAddr, deviceName, ssid, bssid, ipAddrStr,
     * wifiPwd, model) is empty per StringUtils.isEmpty; cid, iccid, sn and pushId are not
     * required. Logs the full toString on every call.
     */
    public boolean isInvalidData() {
        VLog.d(TAG, "isInvalidData():" + toString());
        return StringUtils.isEmpty(uuid) || StringUtils.isEmpty(macAddr) || StringUtils.isEmpty(deviceName) ||
                StringUtils.isEmpty(ssid) || StringUtils.isEmpty(bssid) || StringUtils.isEmpty(ipAddrStr)
                || StringUtils.isEmpty(wifiPwd) || StringUtils.isEmpty(model);
    }
    //有属性变动，需要上传到服务器
    public boolean isNedUpToServer(CloudDevice device) {
        // Checks seven fields in order (iccid, cid, deviceName, wifiPwd, ssid, pushId, sn) and
        // returns true at the first mismatch. A change only in macAddr, bssid, ipAddrStr, model or
        // another unlisted field returns false. Example: records equal except deviceName "A" vs
        // "B" return true at the third check. The device argument must be non-null.
        if(!StringUtils.isStrEqual(iccid, device.iccid)) {
            return true;
        }
        if(!StringUtils.isStrEqual(cid, device.cid)) {
            return true;
        }
        if(!StringUtils.isStrEqual(deviceName, device.deviceName)) {
            return true;
        }
        if(!StringUtils.isStrEqual(wifiPwd, device.wifiPwd)) {
            return true;
        }
        if(!StringUtils.isStrEqual(ssid, device.ssid)) {
            return true;
        }
        if(!StringUtils.isStrEqual(pushId, device.pushId)) {
            return true;
        }
        if(!StringUtils.isStrEqual(sn, device.sn)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing uuid alone, so equal records share a hash.
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "CloudDevice{" +
                "uuid='" + uuid + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", cid='" + cid + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", ipAddrStr='" + ipAddrStr + '\'' +
                ", wifiPwd='" + wifiPwd + '\'' +
                ", devType=" + devType +
                ", iccid='" + iccid + '\'' +
                ", lastUseDate=" + lastUseDate +
                ", sn='" + sn + '\'' +
                ", runTime=" + runTime +
                ", model='" + model + '\'' +
                ", testDate=" + testDate +
                ", pushId='" + pushId + '\'' +
                ", version='" + version + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", isOpenSl=" + isOpenSl +
                ", location='" + location + '\'' +
                '}';
    }


}
