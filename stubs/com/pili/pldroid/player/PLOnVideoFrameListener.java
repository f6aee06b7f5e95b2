// Stand-in for the PLDroid player's listener (not served): decoded video frame.
package com.pili.pldroid.player;

public interface PLOnVideoFrameListener {
    void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
}
