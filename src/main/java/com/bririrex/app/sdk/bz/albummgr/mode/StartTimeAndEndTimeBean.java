package com.bririrex.app.sdk.bz.albummgr.mode;

/**
 * A time span (start and end, in the seconds of the videos and tracks it is built from) used to
 * merge recordings and tracks into sections of the album list.
 */
public class StartTimeAndEndTimeBean implements Comparable<StartTimeAndEndTimeBean> {

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** Orders spans by their start, as the album list sorts them before merging. */
    @Override
    public int compareTo(StartTimeAndEndTimeBean o) {
        return Long.compare(startTime, o.startTime);
    }
}
