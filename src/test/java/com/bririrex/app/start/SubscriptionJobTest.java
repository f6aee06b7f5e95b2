/*
 * Runs one Robolectric test through the app's subscription screens on a 411x891 dp window.
 * CloudSteps prepares the StartHost, feeds it a two-plan JSON reply, and signs a user up from the
 * main activity. Each later screen is reached from the intent its parent activity started.
 * forgetStarted therefore runs before each routing call, so the check reads the new intent and not
 * an older one. tearDown hands the host back to CloudSteps after the test.
 */
package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.annotation.Config;

/**
 * Subscriptions, with the operator's plans served by the cloud stand-in: a logged-on user's subscription page
 * shows no active plan and offers to subscribe; the plan page shows both plans; with billing unpaid and no
 * product from the store, upgrading first asks for the agreement and then buys nothing, and the subscription
 * stays without a plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SubscriptionJobTest {
    /**
     * Each test instance gets its own host, which both the test and tearDown use.
     */
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void planPageShowsPlansAndBuysNothingUnpaid() throws Exception {
        CloudSteps.prepare(host);
        // Both plans are monthly (P1M): basic allows 7 days of retention and 1 device, plus allows
        // 30 days and 3 devices.
        CloudSteps.operator(host, "/stand-in/plans", "{\"plans\":[{\"planId\":1,\"planCode\":\"basic\",\"name\":\"Basic\","
                + "\"tier\":1,\"cloudRetentionDays\":7,\"deviceQuota\":1,\"billingPeriod\":\"P1M\"},{\"planId\":2,"
                + "\"planCode\":\"plus\",\"name\":\"Plus\",\"tier\":2,\"cloudRetentionDays\":30,\"deviceQuota\":3,"
                + "\"billingPeriod\":\"P1M\"}]}");
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345674", "plans2024x");
        // The phone is online (the subscription pages open only on a validated internet connection).
        CameraSteps.phoneOnline(host.app);

        JobSteps.forgetStarted(main);
        MineKtIntents.routeToMySubscription(main);
        Activity mine = CloudSteps.openNext(host, main);
        String none = host.app.getString(R.string.sub_manage_status_expired);
        // The expired badge and the visible restore button must both hold within the same 30 s
        // wait.
        assertTrue("no active plan", host.waitUntil(30_000, () -> none.equals(CloudSteps.text(mine, R.id.tv_status_badge))
                && mine.findViewById(R.id.btn_restore).isShown()));
        JobSteps.forgetStarted(mine);
        // On the subscription page the restore button is the subscribe entry, so its started
        // intent leads to the plan page.
        CloudSteps.tap(mine, R.id.btn_restore);
        Intent route = shadowOf(mine).getNextStartedActivity();
        assertNotNull("the subscribe entry opens nothing", route);
        Activity plans = host.open(route);
        host.settle(2_000);
        assertEquals("SubscriptionActivity", plans.getClass().getSimpleName());
        assertEquals(host.app.getString(R.string.sub_basic), ((TextView) plans.findViewById(R.id.tv_basic_name)).getText().toString());
        assertEquals(host.app.getString(R.string.sub_plus), ((TextView) plans.findViewById(R.id.tv_plus_name)).getText().toString());
        assertTrue("both plans show", JobSteps.reachable(plans.findViewById(R.id.card_basic)) && JobSteps.reachable(plans.findViewById(R.id.card_plus)));

        // With the agreement box unticked, upgrading only shows the agree-first toast.
        CloudSteps.tap(plans, R.id.btn_upgrade);
        host.settle(500);
        assertEquals(host.app.getString(R.string.sub_agree_first), JobSteps.lastToast());

        CloudSteps.tap(plans, R.id.cb_agreement);
        CloudSteps.tap(plans, R.id.btn_upgrade);
        host.settle(500);
        // Once the box is ticked, the store has no product, so the product-not-ready toast shows
        // instead.
        assertEquals(host.app.getString(R.string.sub_product_not_ready), JobSteps.lastToast());
        // No activity started means no purchase flow began.
        assertEquals(null, shadowOf(plans).getNextStartedActivity());

        // Reopening from main checks that the failed upgrade left the status unchanged.
        JobSteps.forgetStarted(main);
        MineKtIntents.routeToMySubscription(main);
        Activity again = CloudSteps.openNext(host, main);
        assertTrue("still no plan", host.waitUntil(30_000, () -> none.equals(CloudSteps.text(again, R.id.tv_status_badge))
                && again.findViewById(R.id.btn_restore).isShown()));
    }
}
