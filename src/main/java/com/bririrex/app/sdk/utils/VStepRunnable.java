package com.bririrex.app.sdk.utils;

import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work that is woken with resume(): each wake runs onStep() once on the executor; wakes that
 * come while a step is queued are merged into it, and steps never overlap. destroy() stops it.
 */
public abstract class VStepRunnable implements Runnable {
    private final String name;
    private ExecutorService executor;
    private boolean ownExecutor;
    private final AtomicBoolean queued = new AtomicBoolean(false);
    private volatile boolean destroyed;
    private volatile long stepTime;

    public VStepRunnable(String name) {
        this.name = name;
    }

    public abstract void onStep();

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
        this.ownExecutor = false;
    }

    /** Marks the step as alive now (long steps call it while they work). */
    public void resetStepTime() {
        stepTime = SystemClock.elapsedRealtime();
    }

    public void resume() {
        if (destroyed || !queued.compareAndSet(false, true)) {
            return;
        }
        try {
            getExecutor().execute(this);
        } catch (RuntimeException e) {
            queued.set(false);
            android.util.Log.e(name, "step not started", e);
        }
    }

    public void destroy() {
        destroyed = true;
        synchronized (queued) {
            if (ownExecutor && executor != null) {
                executor.shutdown();
            }
        }
    }

    private ExecutorService getExecutor() {
        synchronized (queued) {
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, name);
                    t.setDaemon(true);
                    return t;
                });
                ownExecutor = true;
            }
            return executor;
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            queued.set(false);
            if (destroyed) {
                return;
            }
            resetStepTime();
            try {
                onStep();
            } catch (RuntimeException e) {
                android.util.Log.e(name, "step failed", e);
            }
        }
    }
}
