package com.bririrex.app.ui.util;

import static org.junit.Assert.assertEquals;

import com.bririrex.app.sdk.contast.Mode360;

import org.junit.Test;

/** Panorama display boxes: each unwrap mode's width/height ratio, and content as its reciprocal. */
public class Mode360LayoutRatiosTest {

    @Test
    public void containerRatioFollowsTheUnwrapMode() {
        assertEquals(0.28, Mode360LayoutRatios.getContainerRatio(Mode360.LR_STITCH_VIEW), 1e-9);
        assertEquals(0.5626666666666666, Mode360LayoutRatios.getContainerRatio(Mode360.VR_VIEW), 1e-9);
        // Front/back stitch spans 2*atan(0.78) + 2*atan(0.68) of pi.
        double fb = (2 * Math.atan(0.78f) + 2 * Math.atan(0.68f)) / Math.PI;
        assertEquals(fb, Mode360LayoutRatios.getContainerRatio(Mode360.FB_STITCH_VIEW), 1e-9);
        // Fisheye and an unknown (null) mode are square.
        assertEquals(1.0, Mode360LayoutRatios.getContainerRatio(Mode360.FISHEYE_VIEW), 1e-9);
        assertEquals(1.0, Mode360LayoutRatios.getContainerRatio(null), 1e-9);
    }

    @Test
    public void contentRatioIsTheReciprocal() {
        assertEquals(1 / 0.28f, Mode360LayoutRatios.getContentRatio(Mode360.LR_STITCH_VIEW), 1e-4);
        assertEquals(Mode360LayoutRatios.CONTENT_RATIO_VR, Mode360LayoutRatios.getContentRatio(Mode360.VR_VIEW), 1e-6);
        assertEquals(1f, Mode360LayoutRatios.getContentRatio(null), 1e-6);
    }
}
