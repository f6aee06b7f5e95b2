/*
 * Runs a value-producing callback off the main thread and passes its result, null included, to a
 * second callback from onPostExecute, which AsyncTask runs on the main thread. The task is started
 * through SystemUtils.asyncTaskExec.
 */
package com.bririrex.app.sdk.utils;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    public static <T> void execute(DataResultCallback<T> resultCallback, DataResponseCallback<T> responseCallback) {
        AsyncTask<Object, Void, T> task = new AsyncTask<Object, Void, T>() {
            @Override
            protected T doInBackground(Object[] objects) {
                return resultCallback.invoke();
            }

            @Override
            protected void onPostExecute(T t) {
                responseCallback.invoke(t);
            }
        };

        SystemUtils.asyncTaskExec(task);
    }

    public interface DataResultCallback<T> {
        T invoke();
    }

    public interface DataResponseCallback<T> {
        void invoke(T data);
    }
}
