package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Warranty and repair (mine tab): the row first checks the internet (the app's config.info points that
 * check at the cloud stand-in), then opens the warranty cards of the user's cameras; a new user has no
 * camera, so the page offers to add one instead of cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RepairJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void warrantyPageOpensAfterTheInternetCheck() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345671", "road2024x");

        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(1_000);
        JobSteps.forgetStarted(main);
        JobSteps.tap(main.findViewById(R.id.layout_electronic_warranty));
        Activity repair = CloudSteps.openNext(host, main);
        assertEquals("RepairActivity", repair.getClass().getSimpleName());

        View add = repair.findViewById(R.id.add_repair_layout);
        boolean offered = host.waitUntil(30_000, () -> add.isShown()
                && repair.findViewById(R.id.ll_repair_card).getVisibility() == View.GONE);
        host.show("warranty", repair);
        assertTrue("the page offers to add a camera", offered);
        assertTrue(repair.findViewById(R.id.btn_add_repair).isShown());
    }
}
