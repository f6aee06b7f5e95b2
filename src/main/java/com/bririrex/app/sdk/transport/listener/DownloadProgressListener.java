package com.bririrex.app.sdk.transport.listener;

import com.bririrex.app.sdk.transport.exception.TransportException;

/**
 * Progress of a download.
 */
public interface DownloadProgressListener {

    void onStart(long totalSize);

    void onDownloadSize(long downloadedSize);

    void onStopped(String savePath);

    /** Asked while downloading; true stops the download */
    boolean isInterrupt();

    void onFinish(String savePath);

    void onDownError(TransportException e);
}
