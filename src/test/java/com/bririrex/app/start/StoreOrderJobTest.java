package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * An order of a ware that ships, against the cloud stand-in: the operator puts up a mount in two colours, sold for
 * 59.0 with stock, and the regions. A new user answers the first start's notification explanation, signs up, finds
 * the mount on the store's product tab: its buy button reads its price; scrolled down its long description, the
 * page goes back to its top by its button; customer service opens the store's service page, which is refreshed and
 * left; the colour dialog is closed by its close, and the buy button buys the first colour; the order page refuses to
 * pay without a delivery address; one is added there (its region picked), chosen and shown on the order; WeChat, which
 * has no app or payment provider here, fails with the app's own message, and the order stays unpaid; back asks first,
 * and the dialog's close keeps the page: my orders lists it with its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StoreOrderJobTest {
    private static final String MOUNT = "{\"wares\":[{\"wareInfo\":{\"code\":\"mount\",\"name\":\"Windscreen mount\","
            + "\"type\":2,\"partsType\":1,\"partsTypeDes\":\"Mounts\",\"salePrice\":59.0,\"oriPrice\":69.0,"
            + "\"des\":\"" + "Holds the camera on the windscreen.\\n".repeat(60) + "\"},"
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
        // The buy button holds its price and word, which read on it.
        View buy = detail.findViewById(R.id.ll_single_btn);
        assertTrue("the buy button reads its price", host.waitUntil(30_000, () -> buy.isShown()
                && "59.0".contentEquals(((TextView) buy.findViewById(R.id.tv_single_value)).getText())));
        for (int id : new int[]{R.id.tv_value_tag, R.id.tv_single_value, R.id.tv_value_unit}) {
            TextView t = buy.findViewById(id);
            assertTrue(t.getText() + " stands on the buy button", t.getParent() == buy && JobSteps.onScreen(t) && within(t, buy));
            JobSteps.readable(t);
        }
        // The long description scrolled by finger: the back-to-top button shows and brings the page back to its top.
        NestedScrollView page = detail.findViewById(R.id.nested_scroll);
        View top = detail.findViewById(R.id.iv_fast_up);
        for (int i = 0; i < 8 && !top.isShown(); i++) {
            JobSteps.drag(page, 0.5f, 0.8f, 0.5f, 0.2f, 10, 20);
            JobSteps.waitWithClock(host, 500, top::isShown);
        }
        assertTrue("scrolled down, the page offers its way back", top.isShown() && page.getScrollY() > 0);
        JobSteps.touch(top);
        // The page scrolls on the screen's frames, drawn as the clock goes on.
        View screen = JobSteps.root(detail);
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        JobSteps.waitWithClock(host, 5_000, () -> {
            screen.draw(new Canvas(frame));
            return page.getScrollY() == 0;
        });
        assertEquals("the page is back at its top", 0, page.getScrollY());
        // Customer service opens the store's online service page, which the user refreshes and leaves.
        JobSteps.forgetStarted(detail);
        CloudSteps.tap(detail, R.id.container_customer_service);
        Activity service = CloudSteps.openNext(host, detail);
        assertEquals(host.app.getString(R.string.app_online_service_store_url), FeedbackJobTest.loadedUrl(service));
        FeedbackJobTest.refreshAndExit(host, service);
        // No colour chosen yet: the tap opens the colour dialog, with the first colour chosen; its close closes it.
        CloudSteps.tap(detail, R.id.ll_single_btn);
        View[] popup = new View[1];
        // The user waits for the popup to come up: its close and customer service laid out on the screen.
        boolean up = JobSteps.waitWithClock(host, 30_000, () -> {
            PopupWindow w = shadowOf(host.app).getLatestPopupWindow();
            popup[0] = w == null || !w.isShowing() ? null : w.getContentView();
            return popup[0] != null && JobSteps.shownText(popup[0], "Silver") != null
                    && JobSteps.reachable(popup[0].findViewById(R.id.iv_close));
        });
        assertTrue("the colour dialog comes up", up);
        // Customer service is reached from the dialog too; its page's exit comes back to the dialog.
        JobSteps.forgetStarted(detail);
        JobSteps.touch(popup[0].findViewById(R.id.container_customer_service));
        JobSteps.touch(CloudSteps.openNext(host, detail).findViewById(R.id.exit_btn));
        JobSteps.touch(popup[0].findViewById(R.id.iv_close));
        assertFalse("its close closes the colour dialog", shadowOf(host.app).getLatestPopupWindow().isShowing());
        // The first colour chosen, the buy button buys it.
        JobSteps.forgetStarted(detail);
        JobSteps.touch(buy);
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
        // Back asks before the order is left; the dialog's close keeps the order page.
        CloudSteps.tap(order, R.id.common_back);
        CloudSteps.tapInDialog(host, R.id.btn_simple_dialog_close);
        assertFalse("the dialog's close closes it", ShadowDialog.getLatestDialog().isShowing());
        assertFalse("the order page stays", order.isFinishing());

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

    /** Whether v lies inside the place of the view that holds it. */
    private static boolean within(View v, View holder) {
        Rect in = new Rect(), out = new Rect();
        return v.getGlobalVisibleRect(in) && holder.getGlobalVisibleRect(out) && out.contains(in);
    }

    /** A colour of the mount, with the stock that one order may take (minNum to maxNum). */
    private static String colour(String n, String name) {
        return "{\"code\":\"mount" + n + "\",\"name\":\"Windscreen mount " + name + "\",\"salePrice\":59.0,"
                + "\"oriPrice\":69.0,\"actualWare\":true,\"minNum\":1,\"maxNum\":5,"
                + "\"wareDetailTypes\":[{\"name\":\"Colour\",\"detailName\":\"" + name + "\"}]}";
    }
}
