package com.bririrex.app.sdk.bz.statistic.model;

/** One counted event; uuid and model name the camera when the event concerns one. */
public class StatisticCountInfo {

    public String name;
    public int code;
    public long time;
    public String uuid;
    public String model;

    public StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO info) {
        this.name = info.getStatisticName();
        this.code = info.code;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "StatisticCountInfo{name='" + name + "', code=" + code + ", uuid='" + uuid + "', model='" + model + "'}";
    }
}
