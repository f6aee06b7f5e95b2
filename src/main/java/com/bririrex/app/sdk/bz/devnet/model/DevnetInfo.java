/*
 * Holds the device figures reported after a connection: streaming time and traffic, microphone and
 * recording state, speed, position, camera presence, data quota usage and signal values. The
 * helper methods derive simple flags and units from these fields.
 */
package com.bririrex.app.sdk.bz.devnet.model;

/**
 * 记录连接成功后的返回数据
 */
public class DevnetInfo {
    /**
     * Starts at -1, so isPlayback stays false until a positive value arrives.
     */
    public long liveTime = -1;
    /** 推流流量统计 **/
    public long pushFlow;
    public int openMICStatus;
    public boolean isOpenRec;
    public int speed;
    public int accState;
    public long gpsUpdateTime;
    public double latitude;
    public double longitude;
    public float latDirection;
    public int remoteOptCam;
    public int rearState;
    public int interiorState;
    public long dataDirectVolume;
    public long dataDirectUsed;
    public long dataUnDirectVolume;
    public long dataUnDirectUsed;
    /** 信号强度等级 **/
    public long signalLevel = -1;

    public int gpsSignal = 0; // gps信号强度

    public long rssi;

    /** 推流流量除以1024 */
    public double getPushFlow() {
        // Converts to double before dividing so fractions survive; for example, 1536 becomes 1.5.
        return (double) pushFlow / 1024;
    }

    public boolean hasInnerCamera() {
        // Only the value 1 counts as present; 0 or any other value reads as absent.
        return interiorState == 1;
    }

    public boolean hasRearCamera() {
        return rearState == 1;
    }

    /** 是否正在回放 */
    public boolean isPlayback() {
        return liveTime > 0;
    }

    @Override
    public String toString() {
        // The openMICStatus value is printed under the label isOpenMIC.
        return "DevnetInfo{" +
                "liveTime=" + liveTime +
                ", pushFlow=" + pushFlow +
                ", isOpenMIC=" + openMICStatus +
                ", isOpenRec=" + isOpenRec +
                ", speed=" + speed +
                ", accState=" + accState +
                ", gpsUpdateTime=" + gpsUpdateTime +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", latDirection=" + latDirection +
                ", remoteOptCam=" + remoteOptCam +
                ", rearState=" + rearState +
                ", interiorState=" + interiorState +
                ", dataDirectVolume=" + dataDirectVolume +
                ", dataDirectUsed=" + dataDirectUsed +
                ", dataUnDirectVolume=" + dataUnDirectVolume +
                ", dataUnDirectUsed=" + dataUnDirectUsed +
                ", signalLevel=" + signalLevel +
                ", gpsSignal=" + gpsSignal +
                ", rssi=" + rssi +
                '}';
    }
}
