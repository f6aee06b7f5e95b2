// Stand-in for the Kalay SDK's webrtc AudioProcessing (native echo/noise processing, not available here): frames pass unchanged.
package com.tutk.webrtc;

public class AudioProcessing {
    private final int mode;

    public AudioProcessing(int mode) {
        this.mode = mode;
    }

    /** Leaves the PCM frame as it is: there is no processing module. */
    public void process(byte[] frame, int sampleRate) {
    }

    public void release() {
    }
}
