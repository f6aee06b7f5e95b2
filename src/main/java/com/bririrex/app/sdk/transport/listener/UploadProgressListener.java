package com.bririrex.app.sdk.transport.listener;

/**
 * Progress of an upload.
 */
public interface UploadProgressListener {

    void onStart(long totalSize);

    void onUploadSize(long uploadedSize);

    /** Asked while uploading; true stops the upload */
    boolean isInterrupt();

    void onFinish(String result);

    void onUpError(Exception e);
}
