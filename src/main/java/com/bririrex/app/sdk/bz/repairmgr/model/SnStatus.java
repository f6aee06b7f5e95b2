package com.bririrex.app.sdk.bz.repairmgr.model;

import com.bririrex.app.sdk.bz.repairmgr.RepairConst;

/**
 * The warranty check of a camera by its serial number: source 0 means the server has not been
 * asked where the camera was bought; checkStatus is a RepairConst.SnStatus value and notice says
 * whether the match result was shown.
 */
public class SnStatus {

    private String uuid;
    private String macAddress;
    private String sn;
    private String model;
    private String deviceName;
    private String proCode;
    private int checkStatus = RepairConst.SnStatus.SN_FIRST_RECORD;
    private int notice;
    private int source;
    private long useDateMs;

    /** Not matched yet (first record or unknown), so it goes to the server's matching. */
    public boolean isNeedMatch() {
        return checkStatus == RepairConst.SnStatus.SN_FIRST_RECORD || checkStatus == RepairConst.SnStatus.SN_UNKNOWN;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getUseDateMs() {
        return useDateMs;
    }

    public void setUseDateMs(long useDateMs) {
        this.useDateMs = useDateMs;
    }

    @Override
    public String toString() {
        return "SnStatus{uuid='" + uuid + "', sn='" + sn + "', model='" + model + "', checkStatus=" + checkStatus
                + ", notice=" + notice + ", source=" + source + '}';
    }
}
