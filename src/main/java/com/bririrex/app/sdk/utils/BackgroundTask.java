package com.bririrex.app.sdk.utils;

/**
 * A named job for the shared thread pool (VRunnable logs its start, end and exceptions).
 * Callers override one of the work hooks; run() leads to each of them in turn.
 */
public abstract class BackgroundTask extends VRunnable {

    public BackgroundTask(String name) {
        super(name);
    }

    @Override
    public void vrun() {
        doWork();
    }

    public void doWork() {
        doRun();
    }

    public void doRun() {
        runTask();
    }

    public void runTask() {
        doTask();
    }

    public void doTask() {
        VLog.w(getName(), "background task has no work hook");
    }

    /** Hands the task to the shared pool. */
    public void execute() {
        TaskDispatcher.dispatch(this);
    }

    public void startTask() {
        TaskDispatcher.dispatch(this);
    }
}
