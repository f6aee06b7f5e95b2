package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Points against the cloud stand-in: the operator sets up a daily check-in task; a new user opens the points
 * centre from the store tab, the centre checks in by itself and shows the points, and its "more" menu opens the
 * points record, which lists the check-in; opened again from the mine tab, its tips lead to the store tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void checkInAddsPointsAndTheRecordListsIt() throws Exception {
        CloudSteps.prepare(host);
        CloudSteps.operator(host, "/stand-in/tasks",
                "{\"tasks\":[{\"taskCode\":\"1\",\"name\":\"Daily check-in\",\"points\":10,\"maxTimes\":1,\"submitDes\":\"Checked in today\"}]}");
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345671", "beans2024x");

        Activity centre = centreShowing(host, main, "10");
        assertEquals("the check-in's points are shown", "10", CloudSteps.text(centre, R.id.tv_points));

        CloudSteps.tap(centre, R.id.iv_more);
        TextView detail = host.waitUntil(5_000, () -> inWindows(centre.getString(R.string.ding_dou_detail)) != null)
                ? inWindows(centre.getString(R.string.ding_dou_detail)) : null;
        assertNotNull("the menu shows the points record", detail);
        JobSteps.tap(detail);
        Activity record = CloudSteps.openNext(host, centre);
        boolean listed = host.waitUntil(30_000, () -> JobSteps.shownText(JobSteps.root(record), "Daily check-in") != null
                && JobSteps.shownText(JobSteps.root(record), "+10") != null);
        if (!listed) {
            host.show("points record", record);
        }
        assertTrue("the record lists the check-in", listed);

        // Opened from the mine tab's points row, the centre's tips lead to the store.
        CloudSteps.tap(record, R.id.common_back);
        CloudSteps.tap(centre, R.id.common_back);
        host.settle(500);
        JobSteps.forgetStarted(main);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(500);
        CloudSteps.tap(main, R.id.tv_row_points);
        Activity again = CloudSteps.openNext(host, main);
        CloudSteps.tap(again, R.id.tv_tips);
        assertTrue("the tips close the centre", host.waitUntil(5_000, again::isFinishing));
        assertTrue("the store tab shows", host.waitUntil(5_000, () ->
                JobSteps.shownWithId(JobSteps.root(main), R.id.tv_points).stream().anyMatch(JobSteps::onScreen)));
    }

    /** The store tab's points count opens the points centre. */
    /**
     * The points centre, once it shows these points: the centre asks for the points when it opens and again
     * after its check-in, and the two answers may come back in either order; a user who sees the old count
     * opens the centre again.
     */
    static Activity centreShowing(StartHost host, Activity main, String points) throws Exception {
        Activity centre = openPointsCentre(host, main);
        if (!host.waitUntil(15_000, () -> points.equals(CloudSteps.text(centre, R.id.tv_points)))) {
            CloudSteps.tap(centre, R.id.common_back);
            host.settle(500);
            Activity again = openPointsCentre(host, main);
            host.waitUntil(30_000, () -> points.equals(CloudSteps.text(again, R.id.tv_points)));
            return again;
        }
        return centre;
    }

    static Activity openPointsCentre(StartHost host, Activity main) throws Exception {
        JobSteps.touch(CloudSteps.tab(main, R.string.pi_store));
        host.settle(1_000);
        JobSteps.forgetStarted(main);
        CloudSteps.tap(main, R.id.tv_points);
        return CloudSteps.openNext(host, main);
    }

    /** A shown text in any window on the screen (the "more" menu is a popup window). */
    @SuppressWarnings("unchecked")
    private static TextView inWindows(String text) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object wm = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : (List<View>) views.get(wm)) {
                TextView found = JobSteps.shownText(root, text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
