package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The program starts as its users start it: the launcher intent of SplashActivity in the manifest's
 * Application, the privacy agreement accepted, the first-run guide, and the main screen stays open; on its
 * tabs no request gets the cloud's 404 ("Not Found" toast).
 */
@RunWith(RobolectricTestRunner.class)
public class StartFromLauncherTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void launcherThroughAgreementReachesMainScreen() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        assertEquals(StartHost.MAIN, main.getClass().getName());
        assertEquals("com.bririrex.app.VApplication", host.app.getClass().getName());
        host.settle(1_000);
        assertFalse(main.isFinishing());
        // Each request of the start and the main tabs is answered: none shows the HTTP 404 toast.
        JobSteps.answerNotificationExplanation(host, main);
        host.walkTabs(main);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_cameras));
        host.settle(3_000);
        assertFalse("a request got 404", ShadowToast.showedToast("Not Found"));
    }

    /**
     * On the main screen a first-time user is asked about notifications: the explanation's "I know" closes it
     * (its list lays out), and the requesting popup closes once the user allows the request; the mine tab shows
     * neither the measure record (no measuring here) nor the test row, and its about row shows the app's version.
     */
    @Test
    public void notificationExplanationClosesAndAboutShowsTheVersion() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        View button = JobSteps.answerNotificationExplanation(host, main);
        assertTrue(host.crashes.toString(), host.crashes.isEmpty());
        assertFalse("the explanation closed", button.isShown());
        String requesting = main.getString(R.string.common_permission_format,
                main.getString(R.string.common_permission_name_notifications));
        assertNull("the requesting popup closed", JobSteps.shownText(JobSteps.root(main), requesting));

        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(500);
        assertTrue(JobSteps.shownWithId(JobSteps.root(main), R.id.measure_record_layout).isEmpty());
        assertTrue(JobSteps.shownWithId(JobSteps.root(main), R.id.table_row_test).isEmpty());
        assertTrue("the about row is on the mine tab", JobSteps.reachable(main.findViewById(R.id.table_row_app_about)));
        CloudSteps.tap(main, R.id.table_row_app_about);
        Activity about = CloudSteps.openNext(host, main);
        String version = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
        assertEquals("1.0.0", version);
        assertEquals(version, CloudSteps.text(about, R.id.app_version_text));
    }
}
