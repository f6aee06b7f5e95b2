package com.bririrex.app.sdk.utils;

/**
 * One queued log entry: taken with the caller's thread name and the time of the call, written
 * later by VLog's worker.
 */
public class VLogInfo {
    public int level;
    public String tag;
    public String msg;
    public Throwable throwable;
    public String threadName;
    public long time;

    public VLogInfo(int level, String tag, String msg, Throwable throwable) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.throwable = throwable;
        this.threadName = Thread.currentThread().getName();
        this.time = System.currentTimeMillis();
    }
}
