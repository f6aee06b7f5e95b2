package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An order against the cloud stand-in: the operator puts up an avatar pendant sold for 6.00; a new user orders it
 * and pays with WeChat, which has no app or payment provider here, so the payment is refused with the app's own
 * message and the order stays unpaid; "my orders" lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreOrderJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void orderLeftUnpaidIsListed() throws Exception {
        CloudSteps.prepare(host);
        CloudSteps.operator(host, "/stand-in/wares", "{\"wares\":[{\"wareInfo\":{\"code\":\"avatarPendant\","
                + "\"name\":\"Avatar pendants\",\"type\":0},\"wareDetailInfos\":[{\"code\":\"avatarPendant00002\","
                + "\"name\":\"Sun visor charm\",\"salePrice\":6.0,\"oriPrice\":8.0}]}]}");
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345675", "order2024x");

        Activity order = StoreWaresJobTest.order(host, StoreWaresJobTest.openWare(host, main, "Sun visor charm"));
        assertEquals("6.0", CloudSteps.text(order, R.id.tv_price_value));
        ((CheckBox) order.findViewById(R.id.cb_select_pay_wei_xin)).setChecked(true);
        JobSteps.forgetStarted(order);
        CloudSteps.tap(order, R.id.tv_go_pay);
        String refused = host.app.getString(R.string.sim_rateplan_pay_invalid_state);
        assertEquals("the payment is not made", refused, JobSteps.waitForToast(host, refused));
        assertNull("no payment result", host.nextStarted(order));

        JobSteps.forgetStarted(main);
        PiStoreIntents.routeToMineOrder(main);
        Activity orders = CloudSteps.openNext(host, main);
        boolean listed = host.waitUntil(30_000, () -> JobSteps.shownText(JobSteps.root(orders), "Avatar pendants") != null
                && JobSteps.shownText(JobSteps.root(orders), "Sun visor charm") != null);
        if (!listed) {
            host.show("my orders", orders);
        }
        assertTrue("my orders lists the unpaid order", listed);
    }
}
