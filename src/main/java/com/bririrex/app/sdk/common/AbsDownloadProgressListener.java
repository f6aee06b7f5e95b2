/*
 * Implements every DownloadProgressListener callback with an empty body and makes isInterrupt
 * answer false, so a subclass overrides only the callbacks it needs; being abstract, it is only
 * used through such subclasses.
 */
package com.bririrex.app.sdk.common;

import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;

public abstract class AbsDownloadProgressListener implements DownloadProgressListener {
    @Override
    public void onStart(long downLoadSize) {
    }

    @Override
    public void onDownloadSize(long offSetDownLoadSize) {
    }

    @Override
    public void onFinish(String savePath) {
    }

    @Override
    public void onStopped(String savePath) {
    }

    @Override
    public void onDownError(TransportException e) {
    }

    @Override
    public boolean isInterrupt() {
        return false;
    }
}
