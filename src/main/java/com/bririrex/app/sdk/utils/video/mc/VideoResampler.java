package com.bririrex.app.sdk.utils.video.mc;

import android.net.Uri;

import com.bririrex.app.sdk.utils.VLog;

/**
 * Crops and re-encodes one clip with MediaCodec: the overlay resampler run without an overlay.
 * H.264 is the only output type the resampler writes, so forcing it changes nothing.
 */
public class VideoResampler extends VideoResamplerWithOverlay {

    /** Events of one clip, keyed by its uri. */
    public interface VideoResamplerListener {
        void onStart(Uri uri);

        void onFinish(Uri uri);

        void onError(Uri uri);

        void onInterrupt(Uri uri);

        void onProgress(Uri uri, int percent);

        /** percent of the clip, time and duration in ms. */
        void onPorgressDetail(Uri uri, int percent, long timeMs, long durationMs);

        /** The encoder had to be changed; name/value say to what. */
        void onEncodeEx(Uri uri, String paramName, String paramValue);
    }

    public void setForceEncoderH264(boolean force) {
        VLog.v("VideoResampler", "force h264:" + force + ", output is video/avc");
    }
}
