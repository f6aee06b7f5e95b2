package com.bririrex.app.sdk.bz.statistic.model;

/**
 * The state of one setting (of the app, or of the camera uuid) kept in the statisticstatus table
 * until it is uploaded.
 */
public class StatisticStatusInfo {

    public long id;
    public String name;
    public int code;
    public int configType;
    public String uuid;
    public int type;
    public String configValue;
    public boolean isNeedUpload;

    public StatisticStatusInfo() {
    }

    public StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO info, String uuid, String configValue) {
        this.name = info.statisticName;
        this.code = info.code;
        this.configType = info.code;
        this.type = info.type;
        this.uuid = uuid == null ? "" : uuid;
        this.configValue = configValue;
        this.isNeedUpload = true;
    }

    @Override
    public String toString() {
        return "StatisticStatusInfo{name='" + name + "', code=" + code + ", uuid='" + uuid + "', type=" + type
                + ", configValue='" + configValue + "', isNeedUpload=" + isNeedUpload + '}';
    }
}
