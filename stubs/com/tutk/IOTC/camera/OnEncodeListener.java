// Stand-in for the Kalay SDK's OnEncodeListener (not served): results of the phone-side video encoder.
package com.tutk.IOTC.camera;

public interface OnEncodeListener {
    void onVideoEncodeUnSupport();

    void onVideoEncodeCallback(byte[] frameBuf, int offset, int length, boolean isKeyFrame, long timestampUs);
}
