package com.bririrex.app.sdk.bz.devmgr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The camera's infrared lamp reply: channels with position, mode and supported modes (bad entries
 * skipped, bad modes kept as -1), found by position; the saved form keeps only position + mode and
 * is not a valid full config; unreadable replies give null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfraredLampConfigTest {

    @Test
    public void cameraReplyIsParsedAndLookedUpByPosition() {
        InfraredLampConfig cfg = InfraredLampConfig.parse("{\"count\":2,\"channels\":["
                + "{\"position\":\"left\",\"mode\":1,\"support_modes\":[0,1,\"x\",2]},"
                + "7,"
                + "{\"position\":\"right\"}]}");
        assertEquals(2, cfg.count);
        assertEquals(2, cfg.channels.size());
        InfraredLampConfig.Channel left = cfg.findChannel(InfraredLampConfig.LEFT_POSITION);
        assertEquals(1, left.mode);
        assertEquals(Arrays.asList(0, 1, -1, 2), left.supportModes);
        assertEquals(-1, cfg.findChannel(InfraredLampConfig.RIGHT_POSITION).mode);
        assertNull(cfg.findChannel(""));
        assertTrue(cfg.isValid());

        InfraredLampConfig again = InfraredLampConfig.parse(cfg.toFullJson());
        assertEquals(Arrays.asList(0, 1, -1, 2), again.findChannel("left").supportModes);
    }

    @Test
    public void savedFormAndBadRepliesAreNotValidConfigs() {
        InfraredLampConfig saved = InfraredLampConfig.parse(InfraredLampConfig.toSaveJson("right", 2));
        assertEquals(2, saved.findChannel("right").mode);
        assertFalse(saved.isValid());

        assertNull(InfraredLampConfig.parse("  "));
        assertNull(InfraredLampConfig.parse("{not json"));
    }
}
