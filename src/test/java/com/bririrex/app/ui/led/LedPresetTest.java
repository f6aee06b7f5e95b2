/*
 * Checks which light states LedPreset allows for a solid color and for a gradient, and how its
 * companion's normalize rewrites color strings.
 */
package com.bririrex.app.ui.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

public class LedPresetTest {

    @Test
    public void reservedStatesAreOffForSolidsAndGradientsOnlyStayOn() {
        assertFalse(LedPreset.YELLOW.allowedStates().contains("on"));
        assertTrue(LedPreset.YELLOW.allowedStates().contains("breath"));
        assertEquals(Collections.singleton("on"), LedPreset.GRADIENT_RAINBOW.allowedStates());
    }

    @Test
    public void echoedColorsAreNormalizedToUppercaseRgb() {
        // The two digits after 0x are dropped and the rest uppercased; surrounding whitespace is
        // trimmed, and a three-digit short form gives null.
        assertEquals("#FF8800", LedPreset.Companion.normalize("0x80ff8800"));
        assertEquals("#12AB34", LedPreset.Companion.normalize(" #12ab34 "));
        assertNull(LedPreset.Companion.normalize("#FFF"));
    }
}
