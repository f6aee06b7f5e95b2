/*
 * Builds RMC sentences as text, parses them through the GpsRmcInfo constructor, and then feeds
 * lists of parsed positions to the static finder and sampler. Every time is checked in epoch
 * milliseconds against T0.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The camera's track (RMC sentences): read as UTC time, km/h and signed degrees, void or broken
 * sentences marked invalid; points between two fixes interpolated for a video's moment, on
 * either side of the equator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GprmcUtilsTest {
    private static final long T0 = 1673771400000L; // 2023-01-15 08:30:00 UTC

    /**
     * Fills only the fields the tests vary. Status is A, course and date are fixed, and the
     * checksum field *00 is not checked against the sentence, since these sentences still parse as
     * valid.
     */
    private static GpsRmcInfo rmc(String hms, String lat, String ns, String lng, String ew, String knots) {
        return new GpsRmcInfo("$GPRMC," + hms + ",A," + lat + "," + ns + "," + lng + "," + ew + "," + knots + ",90.0,150123,,,A*00");
    }

    @Test
    public void sentencesAreReadAsUtcKmhAndSignedDegrees() {
        GpsRmcInfo ne = rmc("083000.000", "3015.0000", "N", "12010.2000", "E", "10.0");
        assertTrue(ne.isValid);
        assertEquals(T0, ne.time);
        // Speed is converted from knots: 10 times 1.852 gives 18.52.
        assertEquals(18.52f, ne.floorSpeed, 0.001f);
        // The ddmm.mmmm fields become degrees: 30 plus 15.0/60 is 30.25, and 120 plus 10.2/60 is
        // 120.17.
        assertEquals(30.25, ne.getLatitude(), 1e-9);
        assertEquals(120.17, ne.getLongitude(), 1e-9);

        // An empty speed field still lets the position parse, but flags the speed as unusable.
        GpsRmcInfo sw = rmc("083000.000", "3015.0000", "S", "12010.2000", "W", "");
        // S and W make the values negative.
        assertEquals(-30.25, sw.getLatitude(), 1e-9);
        assertEquals(-120.17, sw.getLongitude(), 1e-9);
        assertFalse(sw.isValidSpeed);

        // Status V marks a void sentence with empty position fields.
        assertFalse(new GpsRmcInfo("$GPRMC,083000.000,V,,,,,,,150123,,,N*00").isValid);
        // A sentence with too few fields is rejected.
        assertFalse(new GpsRmcInfo("$GPRMC,garbage").isValid);
    }

    @Test
    public void pointBetweenTwoFixesIsInterpolatedOnBothHemispheres() {
        List<GpsRmcInfo> north = Arrays.asList(rmc("083000.000", "3015.0000", "N", "12010.0000", "E", "10.0"),
                rmc("083002.000", "3016.0000", "N", "12012.0000", "E", "20.0"));
        // Halfway between the positions at T0 and T0 + 2000, each value is the mean of both ends:
        // minutes 15 and 16 give 15.5.
        GpsRmcInfo mid = GprmcUtils.findGprmc(north, T0 + 1000);
        assertEquals(30 + 15.5 / 60, mid.getLatitude(), 1e-6);
        assertEquals(120 + 11.0 / 60, mid.getLongitude(), 1e-6);
        // Speeds of 10 and 20 knots average to 15, which is 27.78 km/h.
        assertEquals(27.78f, mid.floorSpeed, 0.01f);
        assertEquals(T0 + 1000, mid.time);
        // An exact hit returns the stored object itself, not a new interpolated one.
        assertSame(north.get(1), GprmcUtils.findGprmc(north, T0 + 2000));
        // A moment past the last position finds nothing.
        assertNull(GprmcUtils.findGprmc(north, T0 + 5000));

        // Negative values must be interpolated by their magnitude, so minutes 10 and 12 of 58 W
        // give -(58 + 11/60).
        List<GpsRmcInfo> south = Arrays.asList(rmc("083000.000", "3015.0000", "S", "05810.0000", "W", "10.0"),
                rmc("083002.000", "3016.0000", "S", "05812.0000", "W", "10.0"));
        GpsRmcInfo southMid = GprmcUtils.findGprmc(south, T0 + 1000);
        assertEquals(-(30 + 15.5 / 60), southMid.getLatitude(), 1e-6);
        assertEquals(-(58 + 11.0 / 60), southMid.getLongitude(), 1e-6);
    }

    @Test
    public void videoWindowIsSampledToTheAskedNumberOfPoints() {
        List<GpsRmcInfo> track = Arrays.asList(rmc("083000.000", "3015.0000", "N", "12010.0000", "E", "10.0"),
                rmc("083001.000", "3015.1000", "N", "12010.1000", "E", "10.0"),
                rmc("083002.000", "3015.2000", "N", "12010.2000", "E", "10.0"),
                rmc("083003.000", "3015.3000", "N", "12010.3000", "E", "10.0"),
                rmc("083004.000", "3015.4000", "N", "12010.4000", "E", "10.0"));
        // A 2 s video from 08:30:01, three points: its start, one inner point and its end.
        List<GpsRmcInfo> marks = GprmcUtils.checkout(track, T0 + 1000, 2000, 3);
        // The count matches the request, but only the two ends are checked here; the inner point's
        // time is not asserted.
        assertEquals(3, marks.size());
        assertEquals(T0 + 1000, marks.get(0).time);
        assertEquals(T0 + 3000, marks.get(2).time);
    }
}
