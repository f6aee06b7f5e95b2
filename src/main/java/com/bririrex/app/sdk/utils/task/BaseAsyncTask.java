package com.bririrex.app.sdk.utils.task;

import com.bririrex.app.sdk.utils.async.VTask;

/**
 * A VTask that starts as soon as it is built: the background step runs on VThreadPool and the
 * result comes back on the main thread. Callers override one background hook and one result hook;
 * each hook leads to the next one, so whichever a caller overrides is the one that runs.
 */
public abstract class BaseAsyncTask<Params, Result> extends VTask<Params, Result> {

    public BaseAsyncTask() {
        super(true, null);
    }

    @Override
    protected void onPrepare() {
        onPreTask();
    }

    protected void onPreTask() {
        onStart();
    }

    protected void onStart() {
    }

    @Override
    protected Result doInBackground(Params param) {
        return doWork(param);
    }

    protected Result doWork(Params param) {
        return doTask(param);
    }

    protected Result doTask(Params param) {
        return runInBackground(param);
    }

    protected Result runInBackground(Params param) {
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        onFinish(result);
    }

    protected void onFinish(Result result) {
        doResult(result);
    }

    protected void doResult(Result result) {
        onResult(result);
    }

    protected void onResult(Result result) {
        onPostResult(result);
    }

    protected void onPostResult(Result result) {
    }
}
