package com.bririrex.app.sdk.utils;

import android.os.AsyncTask;

/** Runs AsyncTasks on the shared pool instead of AsyncTask's one serial thread. */
public class TaskUtils {

    /**
     * The task runs without params (null), so a task typed AsyncTask&lt;Void, ...&gt; is not
     * handed an Object[] it can't take.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void execute(AsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
    }

    @SuppressWarnings("rawtypes")
    public static void executeTask(AsyncTask task) {
        execute(task);
    }
}
