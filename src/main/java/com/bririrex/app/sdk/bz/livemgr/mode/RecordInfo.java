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

    /** Recording for recordSeconds already, as the camera reports it. */
    public void started(long recordSeconds) {
        isStarted = true;
        startTime = System.currentTimeMillis() - recordSeconds * 1000L;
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
