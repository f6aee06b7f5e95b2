package com.bririrex.app.sdk.utils;

import android.os.Handler;
import android.os.Looper;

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

    /** A caught exception of vrun, for subclasses that react to it (after onException2). */
    protected void onException(Exception e) {
    }

    /** Runs on the UI thread once the task is over (after onFinished), e.g. to hide a dialog. */
    protected void afterRun() {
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
            onException(e);
        }
        // Runs after both normal return and a caught Exception; Errors skip it.
        onFinished();
        Looper main = Looper.getMainLooper();
        if (main != null) {
            new Handler(main).post(this::afterRun);
        }
        VLog.v(threadName, "runnable  is end.");
    }

    public void start() {
        VThreadPool.start(this);
    }
}
