/*
 * Works through the track-file model in one pass: its name patterns, its static start-time sort,
 * its big-file rule and its value equality. Files are built with plain constructors whose
 * arguments, as the assertions use them, are type, name, start and duration.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Track files from the camera: names are "<14-digit time>_<duration>.ext", they are fetched in
 * start-time order, only GPS/sensor archives count as big files, and files are the same when type,
 * start and duration match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackFileTest {

    @Test
    public void namesSortingAndBigFiles() {
        assertTrue("20240101120000_300.gpx".matches(TrackFile.PATTERN_GPS_FILE));
        // Thirteen time digits fail the pattern.
        assertFalse("2024010112000_300.gpx".matches(TrackFile.PATTERN_GPS_FILE));
        // A six-digit duration is too long for a GPS file, while the sensor archive below accepts
        // eight.
        assertFalse("20240101120000_123456.gpx".matches(TrackFile.PATTERN_GPS_FILE));
        assertTrue("20240101120000_12345678.gst".matches(TrackFile.PATTERN_SENSOR_TAR));

        TrackFile late = new TrackFile(TrackFile.TYPE_GPS_FILE, "b", 200, 10);
        TrackFile early = new TrackFile(TrackFile.TYPE_GPS_TAR, "a", 100, 10);
        TrackFile mid = new TrackFile(TrackFile.TYPE_SENSOR_FILE, "c", 150, 10);
        List<TrackFile> files = new ArrayList<>(Arrays.asList(late, early, mid));
        // Sorts the list in place, giving starts 100, 150, 200.
        TrackFile.sort(files);
        assertEquals(Arrays.asList(early, mid, late), files);

        // The GPS archive counts as big, and so does a sensor archive with zero start and
        // duration, while a plain GPS file does not.
        assertTrue(early.isBigFile());
        assertTrue(new TrackFile(TrackFile.TYPE_SENSOR_TAR, "d", 0, 0).isBigFile());
        assertFalse(late.isBigFile());

        // Only the name differs, so equals and hashCode must agree, and a HashSet would keep just
        // one of the two.
        TrackFile renamed = new TrackFile(TrackFile.TYPE_GPS_FILE, "other", 200, 10);
        assertEquals(late, renamed);
        assertEquals(late.hashCode(), renamed.hashCode());
        // One more second of duration makes a different file.
        assertNotEquals(late, new TrackFile(TrackFile.TYPE_GPS_FILE, "b", 200, 11));
    }
}
