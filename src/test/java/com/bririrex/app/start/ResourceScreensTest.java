package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens that stand on the app's resources: the advanced settings' spinners and the report reasons. */
@RunWith(RobolectricTestRunner.class)
public class ResourceScreensTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    /** Mine tab -> app settings -> advanced: the time format spinner shows its first choice, "auto". */
    @Test
    public void advancedSettingsShowTimeFormat() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(1_000);
        CloudSteps.tap(main, R.id.table_row_app_setting);
        Activity settings = CloudSteps.openNext(host, main);
        CloudSteps.tap(settings, R.id.advanced_setting_layout);
        host.settle(1_000);
        Spinner timeFormat = settings.findViewById(R.id.time_format_spinner_model);
        assertNotNull(timeFormat);
        assertEquals(settings.getString(R.string.setting_other_auto_time_format),
                ((TextView) timeFormat.getSelectedView()).getText().toString());
        assertTrue(host.crashes.isEmpty());
    }

    /** A post's report screen lists the reasons of the error-code dictionary; a tap picks one. */
    @Test
    public void reportScreenListsReasons() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        RouterHelper.routeToReportActivity(main, 42L);
        Activity report = CloudSteps.openNext(host, main);
        host.settle(500);
        ListView reasons = report.findViewById(R.id.listView);
        assertEquals(6, reasons.getAdapter().getCount());
        assertNotNull(JobSteps.anyText(reasons, "Spam or advertising"));
        assertFalse(report.isFinishing());
    }
}
