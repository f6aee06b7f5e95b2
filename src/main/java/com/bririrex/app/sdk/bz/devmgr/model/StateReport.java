package com.bririrex.app.sdk.bz.devmgr.model;

/**
 * The state a riding camera reports (the StateReport message, read with Gson by DeviceService):
 * recording, ride, storage, sensors and battery. The field names are the message's keys.
 */
public class StateReport {
    /** 0 not recording, 1 recording. */
    private int rec;
    /** 1: a hand-started clip (not loop recording). */
    private int recMode;
    /** Recording time the storage has left. */
    private float recTime;
    /** When a hand-started clip began, seconds since the epoch (set by the app). */
    private long handRecTime;
    /** 0 ended, 1 riding, 2 paused. */
    private int ride;
    /** Ride type; DeviceService keeps it as the device's ride mode. */
    private int type;
    private String res;
    private int zoom;
    private int radar;
    private int gps;
    private int emmc;
    private int tf;
    private int charging;
    private int bat;
    /** 1: the device asks the app to offer formatting its card. */
    private int tipsFormat;

    public int getRec() {
        return rec;
    }

    public void setRec(int rec) {
        this.rec = rec;
    }

    public int getRecMode() {
        return recMode;
    }

    public void setRecMode(int recMode) {
        this.recMode = recMode;
    }

    public float getRecTime() {
        return recTime;
    }

    public long getHandRecTime() {
        return handRecTime;
    }

    public void setHandRecTime(long handRecTime) {
        this.handRecTime = handRecTime;
    }

    public int getRide() {
        return ride;
    }

    public void setRide(int ride) {
        this.ride = ride;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getZoom() {
        return zoom;
    }

    public int getRadar() {
        return radar;
    }

    public int getGps() {
        return gps;
    }

    public int getEmmc() {
        return emmc;
    }

    public int getTf() {
        return tf;
    }

    public int getCharging() {
        return charging;
    }

    public int getBat() {
        return bat;
    }

    @Override
    public String toString() {
        return "StateReport{rec=" + rec + ", recMode=" + recMode + ", recTime=" + recTime + ", ride=" + ride + ", type=" + type
                + ", res=" + res + ", zoom=" + zoom + ", radar=" + radar + ", gps=" + gps + ", emmc=" + emmc + ", tf=" + tf
                + ", charging=" + charging + ", bat=" + bat + "}";
    }

    public boolean isTipsFormat() {
        return tipsFormat == 1;
    }
}
