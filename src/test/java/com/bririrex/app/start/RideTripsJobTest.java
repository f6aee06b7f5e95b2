/*
 * Builds a 40-fix ride as GPX text with GPXWrite, hands that text in two pieces to a
 * GpxContentWriter for a camera and completes it, then polls the trips' store until a trip named
 * after the GPX file appears. The app is started through the host first, so AppLib and its trips'
 * database exist before the writer runs. The checks tie the stored trip's start point to the first
 * fix.
 */
package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.GPXWrite;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Track;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackSegment;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpxContentWriter;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A ride's track sent by the camera (its GPX text in pieces, as the BLE transfer hands it to the
 * writer) is kept on the phone and stored as a trip, here one ridden in the southern hemisphere.
 */
@RunWith(RobolectricTestRunner.class)
public class RideTripsJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void southernRideFromCameraIsStoredAsTrip() throws Exception {
        host.prepare();
        host.reachMain(false);

        // 40 fixes a second apart near Sydney (latitude south, longitude east).
        List<TrackPoint> points = new ArrayList<>();
        DateTime start = new DateTime(2024, 3, 2, 8, 30, 0, DateTimeZone.UTC);
        for (int i = 0; i < 40; i++) {
            // Each fix moves 0.0005 degrees further south and east. Fix 0 is exactly (-33.8600,
            // 151.2000), the start point the last two assertions expect.
            points.add(new TrackPoint.Builder().setLatitude(-33.8600 - i * 0.0005).setLongitude(151.2000 + i * 0.0005)
                    .setElevation(10.0 + i).setTime(start.plusSeconds(i)).build());
        }
        Track track = new Track("ride", Collections.singletonList(new TrackSegment.Builder().setTrackPoints(points).build()), null);
        Gpx gpx = new Gpx("1.1", "camera", null, null, Collections.singletonList(track));
        File text = File.createTempFile("ride", ".gpx");
        new GPXWrite().write(text, gpx);
        String content = new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8);

        String name = "20240302083000_40.gpx";
        // Creates the directory StorageMgr gives for sport tracks before the writer runs; mkdirs
        // does nothing when it already exists.
        new File(StorageMgr.getExtTrackSportDir()).mkdirs();
        Device camera = new Device();
        camera.devUuid = "ride-camera";
        GpxContentWriter writer = new GpxContentWriter(camera, "1", name);
        // Splitting at length / 2 gives, for 1001 characters, a first piece of 500 and a second of
        // 501. Together they are exactly the whole text, so the writer receives it all over two
        // appends.
        writer.appendFile(content.substring(0, content.length() / 2));
        writer.appendFile(content.substring(content.length() / 2));
        writer.complete();

        // The trips' database is read off the main thread, as the app does.
        TrackDetailNewBean[] trip = new TrackDetailNewBean[1];
        // Up to 150 rounds of 100 ms each, about 15 s, stopping once a trip is found. Each round
        // runs the main looper's pending work, then queries on a new thread and joins it, so
        // trip[0] is set before the loop condition reads it. The one-slot array lets the lambda
        // store its result.
        for (int i = 0; i < 150 && trip[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Thread query = new Thread(() -> trip[0] = AppLib.getInstance().storyMgr.queryByLocalGpxName(name));
            query.start();
            query.join();
        }
        assertNotNull("the ride is stored as a trip", trip[0]);
        assertEquals(-33.86, trip[0].startLat, 1e-6);
        assertEquals(151.2, trip[0].startLng, 1e-6);
    }
}
