package com.bririrex.app.sdk.player;

import java.nio.ByteBuffer;

/**
 * Receives the frames of the live preview while they are shown.
 */
public interface PreviewListener {
    /**
     * @param frame    the frame (read only, from position 0)
     * @param extra    data that comes with the frame, or null
     * @param dataType 1 for an I420 (YUV) frame
     */
    void callPreviewData(ByteBuffer frame, byte[] extra, int dataType);
}
