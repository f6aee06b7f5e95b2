package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/**
 * Trips from the phone's own data: a drive the app keeps on the phone (a track row as the app stores
 * a camera's drive) shows in the journey list, with its start and end times.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void driveOnPhoneShowsInJourneyList() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);

        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -2);
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 15);
        start.set(Calendar.SECOND, 0);
        MotionTrack drive = new MotionTrack();
        drive.createTime = start.getTimeInMillis();
        drive.totalTime = 45 * 60;
        drive.gpsDataPath = "";
        drive.devBssid = "other";
        AppLib.getInstance().storyMgr.trackDao.insert(drive);

        // The journey screen, as the Mine tab's drive entry opens it.
        Activity journey = host.open(new Intent(main, com.bririrex.app.ui.activity.MyJourneyActivity.class));
        List<View>[] starts = new List[1];
        host.waitUntil(15_000, () -> !(starts[0] = JobSteps.shownWithId(JobSteps.root(journey), R.id.tv_start_time)).isEmpty());
        assertEquals(1, starts[0].size());
        assertEquals("08:15", ((TextView) starts[0].get(0)).getText().toString());
        List<View> ends = JobSteps.shownWithId(JobSteps.root(journey), R.id.tv_end_time);
        assertEquals("09:00", ((TextView) ends.get(0)).getText().toString());
    }
}
