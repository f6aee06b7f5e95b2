// Stand-in for the Kalay SDK's FFmpeg codec wrapper (native, not available here): no codec opens, so the callers
// take their own failure paths (hardware decoding or "init false").
package com.tutk.ffmpeg;

import android.view.Surface;

public class FFmpeg {
    /** FFmpeg's generic error: the native codec library is absent. */
    public static final int ERROR_UNAVAILABLE = -1;

    public boolean initVideoDecoder(int codecId) {
        return false;
    }

    public boolean initAudioDecoder(int codecId, int sampleRate, int dataBits, int channels, byte reserve) {
        return false;
    }

    public boolean startEncodeAudio(int codecId, int sampleRate, int dataBits, int channels) {
        return false;
    }

    public int decodeVideo(byte[] data, int size, int[] videoSize, int[] alignedSize) {
        return ERROR_UNAVAILABLE;
    }

    public byte[] decodeAudio(byte[] data, int size) {
        return null;
    }

    public byte[] encodeAudio(byte[] pcm, int size) {
        return null;
    }

    public byte[] outputFrame(byte[] planeY, byte[] planeU, byte[] planeV, int width, int height, int alignedWidth, int alignedHeight, boolean fromDecoder) {
        return null;
    }

    public void setSurface(Surface surface, int rotation) {
    }

    public void setRenderType(int renderType) {
    }

    public boolean setFilter(String filter, boolean enable) {
        return false;
    }

    public void refreshDisplay(int width, int height) {
    }

    public void releaseVideoDecoder() {
    }

    public void releaseAudioDecoder() {
    }

    public void release() {
    }
}
