package com.bririrex.app.sdk.utils;

/**
 * Runnable for the shared thread pool that logs start and end under its name and catches
 * exceptions so one task cannot break a pool thread.
 */
public abstract class VRunnable implements Runnable {

    private String threadName;

    public VRunnable(String name) {
        threadName = name;
    }

    public abstract void vrun();

    protected void onException2(Exception e) {

    }

    protected void onFinished() {
    }

    public String getName() {
        return threadName + "";
    }

    @Override
    public void run() {
        VLog.v(threadName, "runnable  is start.");
        try {
            vrun();
        }catch(Exception e) {
            VLog.e(threadName, e);
            onException2(e);
        }
        // Runs after both normal return and a caught Exception; Errors skip it.
        onFinished();
        VLog.v(threadName, "runnable  is end.");
    }

    public void start() {
        VThreadPool.start(this);
    }
}
