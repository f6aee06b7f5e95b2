package com.bririrex.app.ui.device.utils.track;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/** The track video's frames keep their size when the phone's AVC encoder takes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YapVideoUtilsTest {

    @Test
    public void frameKeepsItsSizeWhenTheEncoderTakesIt() throws Exception {
        // As a phone's encoder does, configure refuses a format without frame rate, color format or key-frame interval.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                if (!format.containsKey(MediaFormat.KEY_FRAME_RATE) || !format.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                        || !format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)) {
                    throw new IllegalArgumentException("incomplete encoder format " + format);
                }
            }

            @Override
            public void process(ByteBuffer frame, ByteBuffer encoded) { } // the probe encodes no frame
        }));
        Field probed = YapVideoUtils.class.getDeclaredField("supportFullBitmap");
        probed.setAccessible(true);
        probed.set(null, null); // a new process has not probed yet

        Bitmap frame = YapVideoUtils.getSupportBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        assertEquals(400, frame.getWidth());
        assertEquals(300, frame.getHeight());
    }
}
