package com.bririrex.app.sdk.bz.albummgr.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.GregorianCalendar;

/**
 * The camera's file names as the album sorts them: the prefix gives the kind (event, normal, lock,
 * urgent, snapshot), the stamp the time, plus the seconds of a joined video or photo (not of a lock
 * video), the marker after the stamp the stream; names of another form are "other"; rear-camera
 * files are known by prefix, suffix or folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraFileNameTest {
    private static final long STAMP = new GregorianCalendar(2023, 0, 15, 8, 30, 0).getTimeInMillis();

    @Test
    public void videoNamesGiveKindTimeAndStream() {
        VVideo event = new VVideo("G_20230115083000_.MP4", "/nowhere/");
        assertEquals(VBaseFile.TYPE_GSENSOR, event.type);
        assertEquals(STAMP, event.createTime);
        assertEquals(VVideo.CODE_RATE_BIG, event.codeRate);

        VVideo joined = new VVideo("n_20230115083000_S_12_3.mp4", "/nowhere/");
        assertEquals(VBaseFile.TYPE_NB, joined.type);
        assertEquals(STAMP + 12_000, joined.createTime);
        assertEquals(VVideo.CODE_RATE_SMALL, joined.codeRate);

        VVideo lock = new VVideo("L_20230115083000_T_12_3.MP4", "/nowhere/");
        assertEquals(VBaseFile.TYPE_LOCK, lock.type);
        assertEquals(STAMP, lock.createTime);
        assertEquals(VVideo.CODE_RATE_THIRD, lock.codeRate);

        assertEquals(VBaseFile.TYPE_URGENCY, new VVideo("UE_20230115083000_.MP4", "/nowhere/").type);
        assertEquals(VBaseFile.TYPE_OTHER, new VVideo("clip.mp4", "/nowhere/").type);
    }

    @Test
    public void photoNamesAndRearCameraFiles() {
        VImage snap = new VImage("A_20230115083000_5.JPG", "/nowhere/");
        assertEquals(VBaseFile.TYPE_SNAPSHOT, snap.type);
        assertEquals(STAMP + 5_000, snap.createTime);
        assertEquals(VBaseFile.TYPE_OTHER, new VImage("IMG_0001.JPG", "/nowhere/").type);

        assertTrue(VBaseFile.isRearCamFile("R_20230115083000_.MP4"));
        assertTrue(VBaseFile.isRearCamFile("N_20230115083000_A.MP4"));
        assertTrue(VBaseFile.isRearCamFile("/DCIM/R/N_20230115083000_.MP4"));
        assertFalse(VBaseFile.isRearCamFile("N_20230115083000_.MP4"));
    }

    @Test
    public void tripDownloadNameTakesTheTripsSecondsInPlaceOfTheVideos() {
        VVideo trip = new VVideo("S_20230115083000_30_1.MP4", "/nowhere/");
        trip.duration = 45_000;
        assertEquals("/nowhere/S_20230115083000_45_1.MP4", trip.getTripVideoDownloadPath());
    }
}
