package com.bririrex.app.sdk.bz.video;

/**
 * Follows one VideoOperateService job (compress, mute, mix audio, transcode, thumbnails...), keyed
 * by the file it works on.
 */
public interface VideoOperateListener {

    void onStart(String path);

    void onProgressChanged(String path, int percent, Object extra);

    void onProgressChagnedDetail(String path, int percent, long current, long total, Object extra);

    void onFinish(String path);

    void onError(String path);

    void onInterrupt(String path);

    /** The encoder's report of a parameter it had to change; most listeners don't need it. */
    default void onEncodeEx(String path, String paramName, String paramValue) {
    }

    /** Polled by the job; true stops it. */
    default boolean interrupt() {
        return false;
    }
}
