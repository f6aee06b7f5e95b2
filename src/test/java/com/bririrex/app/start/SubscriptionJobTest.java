package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bririrex.app.ui.router.mine.MineKtIntents;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Subscriptions: the plan page (as the cloud album's subscribe entry opens it) shows both plans; with
 * billing unpaid and no product from the store, upgrading first asks for the agreement and then
 * buys nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void planPageShowsPlansAndBuysNothingUnpaid() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);

        JobSteps.forgetStarted(main);
        MineKtIntents.routeToSubscription(main);
        Intent route = shadowOf(main).getNextStartedActivity();
        assertNotNull("the subscribe entry opens nothing", route);
        Activity plans = host.open(route);
        host.settle(2_000);
        assertEquals("SubscriptionActivity", plans.getClass().getSimpleName());
        assertEquals(host.app.getString(R.string.sub_basic), ((TextView) plans.findViewById(R.id.tv_basic_name)).getText().toString());
        assertEquals(host.app.getString(R.string.sub_plus), ((TextView) plans.findViewById(R.id.tv_plus_name)).getText().toString());

        plans.findViewById(R.id.btn_upgrade).performClick();
        host.settle(500);
        assertEquals(host.app.getString(R.string.sub_agree_first), JobSteps.lastToast());

        plans.findViewById(R.id.cb_agreement).performClick();
        plans.findViewById(R.id.btn_upgrade).performClick();
        host.settle(500);
        assertEquals(host.app.getString(R.string.sub_product_not_ready), JobSteps.lastToast());
        assertEquals(null, shadowOf(plans).getNextStartedActivity());
    }
}
