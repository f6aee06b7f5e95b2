/*
 * Feeds chunks of bytes into the decoder's buffer with add2buffer, then calls decode after each
 * chunk. A minimal subclass records only the length of each range handed to decodeFrame. The frame
 * helper writes a header (three marker bytes, a type byte and a big-endian length) followed by
 * zero-filled payload. The tests check that the parser recovers after an oversized frame it cannot
 * complete. They also check that back-to-back frames with low-bitrate detection on leave
 * decodeInfo's poor-capacity count at zero.
 */
package com.bririrex.app.sdk.utils.decoder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stream parser cuts frames (0x0a 0x0b 0x0c, type, 4-byte length) out of what it receives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsH264DecoderTest {

    /**
     * payloadBytes may be fewer than length, which leaves the frame for later chunks to complete.
     * Example: length 10 gives header bytes 4..7 of 0, 0, 0, 10.
     */
    private static byte[] frame(int length, int payloadBytes) {
        byte[] b = new byte[8 + payloadBytes];
        b[0] = 0x0a;
        b[1] = 0x0b;
        b[2] = 0x0c;
        b[3] = 0; // an I frame
        b[4] = (byte) (length >>> 24);
        b[5] = (byte) (length >>> 16);
        b[6] = (byte) (length >>> 8);
        b[7] = (byte) length;
        return b;
    }

    private static AbsH264Decoder decoder(final List<Integer> decoded) {
        return new AbsH264Decoder() {
            @Override public boolean isHwDecode() { return false; }
            @Override public void init() { }
            @Override public void initData() { }
            // Only end - start is recorded, so the assertions compare payload lengths, not
            // contents.
            @Override public void decodeFrame(int profile, byte[] data, int start, int end) { decoded.add(end - start); }
            @Override public void decodeEnd(int code) { }
            @Override public CacheBitmap getShowCacheBitmap() { return null; }
            @Override public void resetBitmapBuff() { }
            @Override public void setSurface(Surface surface) { }
        };
    }

    /** A big frame cut short by a full buffer is dropped; the next frame is still decoded. */
    @Test
    public void frameAfterDroppedPartIsDecoded() {
        final List<Integer> decoded = new ArrayList<>();
        AbsH264Decoder decoder = decoder(decoded);
        // 999000 of the declared 1000000 payload bytes arrive now and 60000 more follow. Those
        // 60000 zero bytes hold no marker, so the next header the parser can use is the small
        // frame's.
        byte[] big = frame(1000000, 999000);
        decoder.add2buffer(big, big.length);
        decoder.decode();
        byte[] rest = new byte[60000];
        decoder.add2buffer(rest, rest.length);
        decoder.decode();
        byte[] small = frame(10, 10);
        decoder.add2buffer(small, small.length);
        decoder.decode();
        // Exactly one decodeFrame call, of 10 bytes: the small frame's payload and nothing from
        // the big one.
        assertEquals(1, decoded.size());
        assertEquals(10, (int) decoded.get(0));
    }

    /** With low-bitrate detection on, frames that arrive one after another report no poor capacity. */
    @Test
    public void steadyStreamIsNotReportedPoor() {
        final List<Integer> decoded = new ArrayList<>();
        AbsH264Decoder decoder = decoder(decoded);
        // A public field, set directly before any data arrives.
        decoder.isNeedLowCoderate = true;
        for (int n = 0; n < 20; n++) {
            byte[] f = frame(10, 10);
            decoder.add2buffer(f, f.length);
            decoder.decode();
        }
        assertEquals(20, decoded.size());
        // Twenty frames, each decoded in the same step that adds it, must leave the poor-capacity
        // count at zero.
        assertEquals(0, decoder.decodeInfo.capacityPoorNum);
    }
}
