package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An order of a ware that ships, against the cloud stand-in: the operator puts up a mount in two colours, sold for
 * 59.0 with stock, and the regions. A new user answers the first start's notification explanation, signs up, finds
 * the mount on the store's product tab and buys it in its first colour; the order page refuses to pay without a
 * delivery address; one is added there (its region picked), chosen and shown on the order; WeChat, which has no app
 * or payment provider here, fails with the app's own message, and the order stays unpaid: my orders lists it with
 * its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StoreOrderJobTest {
    private static final String MOUNT = "{\"wares\":[{\"wareInfo\":{\"code\":\"mount\",\"name\":\"Windscreen mount\","
            + "\"type\":2,\"partsType\":1,\"partsTypeDes\":\"Mounts\",\"salePrice\":59.0,\"oriPrice\":69.0},"
            + "\"wareDetailInfos\":[" + colour("00001", "Black") + "," + colour("00002", "Silver") + "]}]}";

    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void orderWithAddressLeftUnpaidIsListed() throws Exception {
        CloudSteps.prepare(host);
        CloudSteps.operator(host, "/stand-in/wares", MOUNT);
        CloudSteps.operator(host, "/stand-in/areas", CloudAddressJobTest.AREAS);
        Activity main = host.reachMain(false);
        // The first start's notification explanation answered: the store tab still lists its wares (below).
        JobSteps.answerNotificationExplanation(host, main);
        CloudSteps.signUp(host, main, "13912345675", "order2024x");

        Activity detail = StoreWaresJobTest.openWare(host, main, R.string.label_product, "Mounts", "Windscreen mount");
        assertTrue("the buy button shows", host.waitUntil(30_000, () -> detail.findViewById(R.id.ll_single_btn).isShown()));
        // No colour chosen yet: the tap opens the colour dialog, with the first colour chosen.
        CloudSteps.tap(detail, R.id.ll_single_btn);
        View[] buy = new View[1];
        // The user waits for the popup to come up: its buy button laid out on the screen.
        boolean up = JobSteps.waitWithClock(host, 30_000, () -> {
            PopupWindow w = shadowOf(host.app).getLatestPopupWindow();
            View content = w == null || !w.isShowing() ? null : w.getContentView();
            return content != null && JobSteps.shownText(content, "Silver") != null
                    && (buy[0] = content.findViewById(R.id.ll_single_btn)).isShown() && JobSteps.reachable(buy[0]);
        });
        assertTrue("the colour dialog offers the ware to buy", up);
        JobSteps.forgetStarted(detail);
        JobSteps.touch(buy[0]);
        Activity order = CloudSteps.openNext(host, detail);
        assertEquals("59.0", CloudSteps.text(order, R.id.tv_price_value));
        JobSteps.waitForShownText(host, JobSteps.root(order), "Black");

        CloudSteps.tap(order, R.id.cb_select_pay_wei_xin);
        CloudSteps.tap(order, R.id.tv_go_pay);
        String noAddress = host.app.getString(R.string.tips_please_complete_address_info);
        assertEquals("no address: not paid", noAddress, JobSteps.waitForToast(host, noAddress));

        JobSteps.forgetStarted(order);
        CloudSteps.tap(order, R.id.include_order_address_info);
        Activity addresses = CloudSteps.openNext(host, order);
        // None yet: the add page opens by itself.
        CloudAddressJobTest.addAddress(host, CloudSteps.openNext(host, addresses), "Lena Park", "13912345675",
                "12 Harbour Road Block 3", "广东省", "深圳市", "南山区");
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(addresses), "Lena Park"));
        assertTrue("the address is chosen", host.waitUntil(15_000, addresses::isFinishing));
        assertTrue("the order shows the address", host.waitUntil(15_000, () ->
                "广东省深圳市南山区".equals(CloudSteps.text(order, R.id.tv_district_info))
                        && "Lena Park".equals(CloudSteps.text(order, R.id.tv_receive_name))
                        && order.findViewById(R.id.tv_district_info).isShown()));

        JobSteps.forgetStarted(order);
        CloudSteps.tap(order, R.id.tv_go_pay);
        String refused = host.app.getString(R.string.sim_rateplan_pay_invalid_state);
        assertEquals("the payment is not made", refused, JobSteps.waitForToast(host, refused));
        assertNull("no payment result", host.nextStarted(order));

        JobSteps.forgetStarted(main);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(500);
        CloudSteps.tap(main, R.id.tv_mine_order);
        Activity orders = CloudSteps.openNext(host, main);
        JobSteps.waitForShownText(host, JobSteps.root(orders), "Windscreen mount");
        CloudSteps.tap(orders, R.id.iv_down_arrow);
        String shipTo = "广东省深圳市南山区12 Harbour Road Block 3 Lena Park 13912345675";
        boolean listed = host.waitUntil(15_000, () -> JobSteps.shownText(JobSteps.root(orders), shipTo) != null);
        if (!listed) {
            host.show("my orders", orders);
        }
        assertTrue("my orders lists the unpaid order with its address", listed);
    }

    /** A colour of the mount, with the stock that one order may take (minNum to maxNum). */
    private static String colour(String n, String name) {
        return "{\"code\":\"mount" + n + "\",\"name\":\"Windscreen mount " + name + "\",\"salePrice\":59.0,"
                + "\"oriPrice\":69.0,\"actualWare\":true,\"minNum\":1,\"maxNum\":5,"
                + "\"wareDetailTypes\":[{\"name\":\"Colour\",\"detailName\":\"" + name + "\"}]}";
    }
}
