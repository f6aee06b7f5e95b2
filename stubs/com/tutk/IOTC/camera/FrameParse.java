// Stand-in for the Kalay SDK's FrameParse (not served): a parser of encoded video frames (H264Parser implements it).
package com.tutk.IOTC.camera;

import java.util.ArrayList;

public interface FrameParse {
    /** The codec-specific data (e.g. SPS and PPS) found in a frame. */
    ArrayList getCsd(byte[] data, int length);

    /** The frame with its NAL start codes in the form the decoder expects. */
    byte[] nalLengthCheck(byte[] data, int length);
}
