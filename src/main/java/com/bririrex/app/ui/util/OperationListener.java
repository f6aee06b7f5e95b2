package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.bz.video.VideoOperateListener;

/**
 * A single-file video job's callbacks in short form (start, progress of a total, done, failed,
 * stopped), fed from the service's {@link VideoOperateListener} events for that file.
 */
public interface OperationListener extends VideoOperateListener {

    void onStart();

    void onProgressChanged(int progress, int total);

    void onDone(Object result);

    void onFail(Object result, int errorCode);

    void onStop(Object result);

    @Override
    default void onStart(String path) {
        onStart();
    }

    @Override
    default void onProgressChanged(String path, int percent, Object extra) {
        onProgressChanged(percent, 100);
    }

    @Override
    default void onProgressChagnedDetail(String path, int percent, long current, long total, Object extra) {
    }

    @Override
    default void onFinish(String path) {
        onDone(path);
    }

    @Override
    default void onError(String path) {
        onFail(path, -1);
    }

    @Override
    default void onInterrupt(String path) {
        onStop(path);
    }
}
