// Stand-in for the Kalay SDK's TaskExecutor (not served): runs Nebula command tasks on a pool and can stop them all.
package com.tutk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized void execute(Runnable task) {
        if (pool.isShutdown()) pool = Executors.newCachedThreadPool();
        pool.execute(task);
    }

    public static synchronized void stopAll() {
        pool.shutdownNow();
    }
}
