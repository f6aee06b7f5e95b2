package com.bririrex.app.sdk.utils.async;

/**
 * One link of a TaskChain: execute() does the work and must end in onTaskSuccess() (the next task
 * runs), onTaskSuccess(true) (the chain ends here) or onTaskFailure() (the chain stops).
 */
public abstract class ChainTask {
    private ChainTask nextTask;

    public abstract void execute();

    public void setNextTask(ChainTask nextTask) {
        this.nextTask = nextTask;
    }

    /** Runs this task (TaskChain calls it on the first task). */
    public void action() {
        execute();
    }

    public void onTaskSuccess() {
        onTaskSuccess(false);
    }

    /** Success; isEnd stops the chain here even when more tasks follow. */
    public void onTaskSuccess(boolean isEnd) {
        ChainTask next = nextTask;
        if (!isEnd && next != null) {
            next.action();
        }
    }

    /** Failure: the tasks after this one don't run. */
    public void onTaskFailure() {
        nextTask = null;
    }
}
