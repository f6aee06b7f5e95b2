/*
 * Builds a BendingAngleColorMgr with green, yellow and red and checks getColorInt at each band's
 * edge with both signs, plus 91, which gives transparent.
 */
package com.bririrex.app.ui.widget.ddsport.ride;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Lean angle colors on the ride view: |angle| 0-15 small, 16-45 middle, 46-90 large, of either
 * side; beyond 90 nothing is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BendingAngleColorMgrTest {

    @Test
    public void angleBandsOnBothSides() {
        BendingAngleColorMgr mgr = new BendingAngleColorMgr(Color.GREEN, Color.YELLOW, Color.RED);
        assertEquals(Color.GREEN, mgr.getColorInt(15));
        assertEquals(Color.GREEN, mgr.getColorInt(-15));
        // 16 is already middle, so for whole angles the bands meet between 15 and 16 with no gap.
        assertEquals(Color.YELLOW, mgr.getColorInt(16));
        assertEquals(Color.YELLOW, mgr.getColorInt(-45));
        assertEquals(Color.RED, mgr.getColorInt(46));
        assertEquals(Color.RED, mgr.getColorInt(-90));
        assertEquals(Color.TRANSPARENT, mgr.getColorInt(91));
    }
}
