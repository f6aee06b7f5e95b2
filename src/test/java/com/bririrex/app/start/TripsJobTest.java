package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/**
 * Trips from the phone's own data: a drive the app keeps on the phone (a track row as the app stores
 * a camera's drive) shows in the journey list, with its start and end times; a long press deletes it,
 * after the confirmation, from the list and from the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void driveOnPhoneShowsInJourneyListAndIsDeleted() throws Exception {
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

        // Long press: the menu's delete, then the confirmation.
        JobSteps.shownWithId(JobSteps.root(journey), R.id.rlyt_summary).get(0).performLongClick();
        host.settle(300);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a long press shows no menu", menu);
        shadowOf(menu).clickOnItem(0);
        host.settle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_simple_dialog_confirm).performClick();
        host.settle(500);
        assertTrue(JobSteps.shownWithId(JobSteps.root(journey), R.id.tv_start_time).isEmpty());
        assertTrue(AppLib.getInstance().storyMgr.trackDao.queryTracks().isEmpty());
    }
}
