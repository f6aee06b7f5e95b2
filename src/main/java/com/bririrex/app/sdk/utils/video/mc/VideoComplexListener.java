package com.bririrex.app.sdk.utils.video.mc;

/** Progress and end of one video job (zip, overlay, OIS or synthesis), keyed by the input file. */
public interface VideoComplexListener {
    void onStart(String inputFile);

    void onProgress(String inputFile, int percent);

    /** percent is the frame step, time and duration in ms. */
    void onPorgressDetail(String inputFile, int percent, long timeMs, long durationMs);

    void onFinish(String targetFile);

    void onInterrupt(String targetFile);

    void onError(String targetFile);

    /** The MediaCodec path failed and the job went on with another encoder (tag names it). */
    void onEncodeEx(String inputFile, String targetFile, String tag);
}
