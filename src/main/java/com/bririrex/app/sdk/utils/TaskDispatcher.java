package com.bririrex.app.sdk.utils;

/** Sends background tasks to the shared thread pool (VThreadPool). */
public class TaskDispatcher {

    public static void dispatch(VRunnable task) {
        if (task == null) {
            return;
        }
        VThreadPool.start(task);
    }

    public static void submit(VRunnable task) {
        dispatch(task);
    }
}
