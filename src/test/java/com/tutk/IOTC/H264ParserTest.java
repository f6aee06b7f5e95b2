/*
 * Two Robolectric tests feed hand-built byte frames to H264Parser. They check the pieces getCsd
 * returns and the PPS start code length it records, the frame nalLengthCheck merges, and the null
 * result when the frame has no SPS.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Key frames are split into SPS, PPS and IDR pieces, each given a 4-byte start code for the decoder;
 * a frame without SPS gives no codec data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H264ParserTest {

    /**
     * Narrows each int to a byte, so values above 0x7F such as 0xAA can be written as plain
     * literals; 0xAA becomes -86.
     */
    private static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
        return out;
    }

    @Test
    public void keyFrameIsSplitAndThreeByteStartCodesArePadded() {
        // The byte after each start code is the NAL header, and its low five bits give the type: 7
        // (SPS), 8 (PPS) and 5 (IDR).
        byte[] frame = b(0, 0, 0, 1, 0x67, 0xAA,   // SPS, 4-byte start code
                0, 0, 1, 0x68, 0xBB,                // PPS, 3-byte start code
                0, 0, 0, 1, 0x65, 0xC1, 0xC2, 0xC3, 0xC4);
        H264Parser parser = new H264Parser();
        ArrayList csd = parser.getCsd(frame, frame.length);

        assertArrayEquals(b(0, 0, 0, 1, 0x67, 0xAA), (byte[]) csd.get(0));
        assertArrayEquals(b(0, 0, 0, 1, 0x68, 0xBB), (byte[]) csd.get(1));
        assertArrayEquals(b(0, 0, 0, 1, 0x65, 0xC1, 0xC2, 0xC3, 0xC4), (byte[]) csd.get(2));
        // The parser records the length of the PPS start code it found, three bytes here, which it
        // pads to four in its output.
        assertEquals(3, parser.ppsStartCodeLength);

        // A fresh parser is used. The merged frame is the three padded pieces in order, 6 + 6 + 9
        // = 21 bytes from 20 input bytes, with one zero added before the PPS.
        byte[] merged = new H264Parser().nalLengthCheck(frame, frame.length);
        assertArrayEquals(b(0, 0, 0, 1, 0x67, 0xAA, 0, 0, 0, 1, 0x68, 0xBB,
                0, 0, 0, 1, 0x65, 0xC1, 0xC2, 0xC3, 0xC4), merged);
    }

    @Test
    public void frameWithoutSpsGivesNoCodecData() {
        // The frame starts at a PPS (0x68) followed by an IDR (0x65), and no 0x67 header appears.
        byte[] frame = b(0, 0, 0, 1, 0x68, 0xBB, 0, 0, 0, 1, 0x65, 0xC1, 0xC2, 0xC3, 0xC4);
        assertNull(new H264Parser().getCsd(frame, frame.length));
    }
}
