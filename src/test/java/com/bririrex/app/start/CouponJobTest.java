package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Coupons against the cloud stand-in: the operator puts out a coupon behind a ticket code; a new user opens "my
 * coupons", redeems a wrong code (refused with the app's own message), then the right one, and the coupon is
 * listed as usable.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void ticketCodeRedeemsTheCoupon() throws Exception {
        CloudSteps.prepare(host);
        CloudSteps.operator(host, "/stand-in/coupons", "{\"coupons\":[{\"id\":31,\"name\":\"Spring ten\","
                + "\"activityName\":\"Spring sale\",\"scopeDes\":\"Any ware\",\"amount\":10,\"des\":\"Ten off any ware\","
                + "\"ticketCode\":\"SPRING10\"}]}");
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345673", "coupon2024x");

        JobSteps.forgetStarted(main);
        PiStoreIntents.routeToMineCoupon(main);
        Activity coupons = CloudSteps.openNext(host, main);
        CloudSteps.tap(coupons, R.id.common_menu_text);
        Intent[] asked = new Intent[1];
        assertTrue("the exchange page opens", host.waitUntil(30_000, () -> (asked[0] = host.nextStarted(coupons)) != null));
        Activity exchange = host.open(asked[0]);

        CloudSteps.type(exchange, R.id.et_exchange_code, "SPRING11");
        CloudSteps.tap(exchange, R.id.btn_exchange);
        String wrong = host.app.getString(R.string.tip_exchange_incorrect);
        assertEquals("a wrong code is refused", wrong, JobSteps.waitForToast(host, wrong));

        CloudSteps.type(exchange, R.id.et_exchange_code, " SPRING10 ");
        CloudSteps.tap(exchange, R.id.btn_exchange);
        assertTrue("redeemed", host.waitUntil(15_000, exchange::isFinishing));
        shadowOf(coupons).receiveResult(asked[0], shadowOf(exchange).getResultCode(), shadowOf(exchange).getResultIntent());
        String usableOne = host.app.getString(R.string.label_usable, 1);
        boolean listed = host.waitUntil(30_000, () -> JobSteps.shownText(JobSteps.root(coupons), "Spring sale") != null
                && JobSteps.shownText(JobSteps.root(coupons), "Any ware") != null
                && JobSteps.shownText(JobSteps.root(coupons), usableOne) != null);
        if (!listed) {
            host.show("my coupons", coupons);
        }
        assertTrue("the coupon is listed as usable", listed);
    }
}
