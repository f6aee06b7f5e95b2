package com.bririrex.app.sdk.bz.phone.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The phone's free space against the app's threshold (downloads stop and the cache is cleared at
 * or below it), read again on each check; whole MB, rounded down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VSDCardInfoTest {
    private static final int BLOCKS_PER_MB = 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;

    @Test
    public void thresholdIsReachedAtOrBelowTheFreeMegabytes() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000 * BLOCKS_PER_MB, 0, BLOCKS_PER_MB * 3 / 2);
        VSDCardInfo card = new VSDCardInfo();
        assertTrue(card.exist());
        assertTrue(card.isArriveDoorsill(1));
        assertFalse(card.isArriveDoorsill(0));

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000 * BLOCKS_PER_MB, 0, 500 * BLOCKS_PER_MB);
        assertFalse(card.isArriveDoorsill(100));
        assertEquals(500L * 1024 * 1024, card.getFreeSize());
    }
}
