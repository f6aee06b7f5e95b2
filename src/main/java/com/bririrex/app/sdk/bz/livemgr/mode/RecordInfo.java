package com.bririrex.app.sdk.bz.livemgr.mode;

/**
 * Whether the camera is recording, and since when (ms).
 */
public class RecordInfo {
    public volatile boolean isStarted;
    public long startTime;

    public void started() {
        if (!isStarted) {
            startTime = System.currentTimeMillis();
        }
        isStarted = true;
    }

    public void stoped() {
        isStarted = false;
        startTime = 0;
    }

    @Override
    public String toString() {
        return "RecordInfo{isStarted=" + isStarted + ", startTime=" + startTime + "}";
    }
}
