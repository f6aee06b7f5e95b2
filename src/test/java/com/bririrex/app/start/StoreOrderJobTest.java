package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * An order of a ware that ships, against the cloud stand-in: the operator puts up a mount in two colours, sold for
 * 59.0 with stock, and the regions. A new user answers the first start's notification explanation, signs up, finds
 * the mount on the store's product tab: its buy button reads its price; scrolled down its long description, the
 * page goes back to its top by its button; customer service opens the store's service page, which is refreshed and
 * left; the colour dialog is closed by its close, and the buy button buys the first colour; the order page refuses to
 * pay without a delivery address; one is added there (its region picked), chosen and shown on the order; WeChat, which
 * has no app or payment provider here, fails with the app's own message, and the order stays unpaid; back asks first,
 * and the dialog's close keeps the page: my orders lists it with its address.
 * A ware that ships, bought for points, gets an after-sale application from my orders, which is cancelled; a second
 * one's return is sent by courier (afterSaleAppliedWithPhotos).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StoreOrderJobTest {
    private static final String MOUNT = "{\"wares\":[{\"wareInfo\":{\"code\":\"mount\",\"name\":\"Windscreen mount\","
            + "\"type\":2,\"partsType\":1,\"partsTypeDes\":\"Mounts\",\"salePrice\":59.0,\"oriPrice\":69.0,"
            + "\"des\":\"" + "Holds the camera on the windscreen.\\n".repeat(60) + "\"},"
            + "\"wareDetailInfos\":[" + colour("00001", "Black") + "," + colour("00002", "Silver") + "]}]}";

    /** A cable that ships, sold for 5 points only. */
    private static final String CABLE = "{\"wares\":[{\"wareInfo\":{\"code\":\"cable\",\"name\":\"Power cable\",\"type\":2,"
            + "\"partsType\":1,\"partsTypeDes\":\"Cables\",\"des\":\"A spare power cable for the camera.\"},"
            + "\"wareDetailInfos\":[{\"code\":\"cable00001\",\"name\":\"Power cable 3 m\",\"actualWare\":true,\"minNum\":1,"
            + "\"maxNum\":5,\"wareDetailTypes\":[{\"name\":\"Length\",\"detailName\":\"3 m\"}],"
            + "\"payTypes\":[{\"payType\":1,\"salePoints\":5,\"salePrice\":0}]}]}]}";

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

        addLenaPark(order, "13912345675");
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

    /**
     * At phone size: with 10 points from the check-in, a new user buys a cable that ships for 5 points (an address
     * added on the order page); my orders' row asks for after-sales: the kinds page shows its title bar, the goods, its
     * tip and the refund kind, one under another; refund opens the input page, whose refund values read under their
     * titles and whose Submit waits for a reason; two photos from the sheet's album row, the first removed by its
     * delete and added again, go up with the reason: the cloud keeps the application with both pictures, which it
     * serves back; the detail page shows it pending, today, with the goods, their type line and the reason, and my
     * orders' row now opens that detail. Its title bar's Cancel cancels it: the detail opened again and my orders'
     * After-sales tab, whose row stands at its own height, read cancelled. A second cable's application, which the
     * operator moves on to the return, opens the courier page from its detail: a listed courier and a number, sent,
     * show on the detail and stay in the cloud; Submit draws otherwise once enabled.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void afterSaleAppliedWithPhotos() throws Exception {
        host.saveScreensTo(new File("target/start-screens/after-sale"));
        CloudSteps.prepare(host);
        CloudSteps.operator(host, "/stand-in/wares", CABLE);
        CloudSteps.operator(host, "/stand-in/tasks",
                "{\"tasks\":[{\"taskCode\":\"1\",\"name\":\"Daily check-in\",\"points\":10,\"maxTimes\":1,\"submitDes\":\"Checked in today\"}]}");
        CloudSteps.operator(host, "/stand-in/areas", CloudAddressJobTest.AREAS);
        File[] photos = {photo("IMG_20261201_090000.jpg", 320, 240), photo("IMG_20261201_090500.jpg", 240, 320)};
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        CloudSteps.signUp(host, main, "13912345676", "after2024x");
        CloudSteps.tap(PointsJobTest.centreShowing(host, main, "10"), R.id.common_back);
        host.settle(500);

        buyCable(main, true);

        // Mine -> my orders: the paid order's row asks for after-sales.
        Activity orders = myOrders(main);
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(orders), orders.getString(R.string.apply_repair)));
        Activity kinds = CloudSteps.openNext(host, orders);
        View refund = JobSteps.waitForShownText(host, JobSteps.root(kinds), kinds.getString(R.string.label_service_apply_refund));
        host.show("after-sale kinds", kinds);
        readTopDown(kinds.findViewById(R.id.common_title), kinds.findViewById(R.id.goods_name),
                kinds.findViewById(R.id.service_selection_tip), (TextView) refund);
        JobSteps.touch(refund);
        Activity input = CloudSteps.openNext(host, kinds);

        // Submit waits for a reason: a touch on it sends nothing.
        View submit = input.findViewById(R.id.btn_submit);
        host.show("after-sale input", input);
        assertFalse("Submit starts disabled", submit.isEnabled());
        JobSteps.touch(submit);
        assertNull("an empty reason is not sent", JobSteps.waitForStarted(host, input, 5_000));
        String reason = "The cable came with a cut in its sleeve";
        CloudSteps.type(input, R.id.et_apply_reason, reason);
        // The refund block's values read under their titles.
        readTopDown(input.findViewById(R.id.common_title), input.findViewById(R.id.goods_name),
                input.findViewById(R.id.apply_count), input.findViewById(R.id.apply_count_value),
                input.findViewById(R.id.apply_price), input.findViewById(R.id.apply_price_value),
                input.findViewById(R.id.et_apply_reason), input.findViewById(R.id.add_tip), (TextView) submit);
        RecyclerView cells = input.findViewById(R.id.rv_apply_photo);
        pick(input, cells, photos[0]);
        pick(input, cells, photos[1]);
        // The first photo removed by its delete, and chosen again.
        JobSteps.touch(cells.getChildAt(0).findViewById(R.id.delImg));
        assertTrue("the delete removes the photo", host.waitUntil(5_000, () -> cells.getChildCount() == 2));
        pick(input, cells, photos[0]);
        host.show("after-sale input filled", input);
        JobSteps.forgetStarted(input);
        JobSteps.touch(submit);
        Activity detail = CloudSteps.openNext(host, input);

        // The cloud keeps the application with the reason and both photos, at addresses that serve them back.
        String code = detail.getIntent().getStringExtra("code");
        Map<?, ?> saved = saved(code);
        assertEquals(reason, saved.get("afterSaleRemark"));
        List<String> served = new ArrayList<>();
        for (Object address : (List<?>) saved.get("afterSaleImage")) {
            BufferedImage img = ImageIO.read(new URL((String) address));
            served.add(img.getWidth() + "x" + img.getHeight());
        }
        served.sort(null);
        assertEquals("the pictures served back", List.of("240x320", "320x240"), served);
        detailShows(detail, reason, "after-sale detail");

        // Back on my orders, the row opens the application's detail.
        detail.onBackPressed();
        host.settle(500);
        Activity again = openDetail(orders);
        assertEquals(code, again.getIntent().getStringExtra("code"));
        detailShows(again, reason, "after-sale detail from my orders");

        // Back and the Cancel menu lie on the title bar; Cancel cancels the application and closes the page.
        View back = again.findViewById(R.id.common_back);
        assertTrue("back and Cancel are on the screen", JobSteps.onScreen(back) && JobSteps.onScreen(again.findViewById(R.id.common_menu_text)));
        JobSteps.touch(again.findViewById(R.id.common_menu_text));
        assertTrue("Cancel closes the page", host.waitUntil(15_000, again::isFinishing));
        String cancelled = orders.getString(R.string.order_service_status_canceled);
        Activity closed = openDetail(orders);
        assertTrue("opened again, it reads cancelled", host.waitUntil(30_000, () -> cancelled.equals(CloudSteps.text(closed, R.id.tv_status))));
        host.show("after-sale cancelled", closed);
        JobSteps.readsOnScreen(closed.findViewById(R.id.tv_status));
        JobSteps.touch(closed.findViewById(R.id.common_back));
        assertTrue("back closes the detail", host.waitUntil(5_000, closed::isFinishing));

        // My orders' After-sales tab lists it cancelled, in a row of its own height whose texts lie apart.
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(orders), orders.getString(R.string.label_after_sale)));
        View[] row = new View[1];
        Rect place = new Rect();
        assertTrue("the After-sales tab lists it cancelled, whole on the screen", host.waitUntil(30_000, () -> {
            JobSteps.frames(JobSteps.root(orders));
            TextView status = JobSteps.shownText(JobSteps.root(orders), cancelled);
            return status != null && (row[0] = (View) status.getParent()).getGlobalVisibleRect(place)
                    && place.width() == row[0].getWidth() && place.height() == row[0].getHeight();
        }));
        host.show("after-sales tab", orders);
        assertTrue("the row at its own height: " + place, place.height() < JobSteps.root(orders).getHeight() / 4);
        List<Rect> taken = new ArrayList<>();
        for (int id : new int[]{R.id.tv_apply_type, R.id.tv_apply_time, R.id.tv_apply_status, R.id.goods_name}) {
            TextView t = row[0].findViewById(id);
            Rect r = new Rect();
            assertTrue(t.getText() + " shows", t.getGlobalVisibleRect(r));
            for (Rect o : taken) {
                assertFalse(t.getText() + " " + r + " lies over another text " + o, Rect.intersects(r, o));
            }
            taken.add(r);
            JobSteps.readsOnScreen(t);
        }

        // A second cable, for the other 5 points, gets an application, which the operator moves on to the return (status
        // 1) with the return address, after listing the couriers.
        JobSteps.touch(orders.findViewById(R.id.common_back));
        buyCable(main, false);
        Activity orders2 = myOrders(main);
        String apply = orders2.getString(R.string.apply_repair);
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(orders2), apply));
        Activity kinds2 = CloudSteps.openNext(host, orders2);
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(kinds2), kinds2.getString(R.string.label_service_apply_refund)));
        Activity input2 = CloudSteps.openNext(host, kinds2);
        CloudSteps.type(input2, R.id.et_apply_reason, "Bought twice by mistake");
        JobSteps.touch(input2.findViewById(R.id.btn_submit));
        Activity applied = CloudSteps.openNext(host, input2);
        String code2 = applied.getIntent().getStringExtra("code");
        CloudSteps.operator(host, "/stand-in/couriers", "{\"couriers\":[\"SF Express\",\"YTO Express\"]}");
        CloudSteps.operator(host, "/stand-in/after-sales/" + code2, "{\"afterSaleStatus\":1,\"shippingTime\":604800000,"
                + "\"address\":{\"afterSaleUsername\":\"Returns desk\",\"afterSalePhone\":\"075512345678\","
                + "\"afterSaleAddress\":\"8 Keji Road, Nanshan, Shenzhen\"}}");

        // Opened again from my orders, the detail leads to the courier page: the return address, a listed courier
        // picked, the number typed and the tip ticked, Submit sends them, and the detail shows the return on its way.
        JobSteps.touch(applied.findViewById(R.id.common_back));
        assertTrue("both rows offer their detail", host.waitUntil(30_000, () -> JobSteps.shownText(JobSteps.root(orders2), apply) == null));
        Activity routing = openDetail(orders2);
        Activity courier = CloudSteps.openNext(host, routing);
        assertEquals("ServiceApplyExpressInputActivity", courier.getClass().getSimpleName());
        TextView send = courier.findViewById(R.id.btn_submit);
        host.show("courier page", courier);
        readTopDown(courier.findViewById(R.id.common_title), courier.findViewById(R.id.service_apply_return_name),
                courier.findViewById(R.id.service_apply_return_address), courier.findViewById(R.id.service_apply_check_return_tip),
                courier.findViewById(R.id.express_company_title), courier.findViewById(R.id.express_number_title), send);
        int disabled = corner(send);
        assertEquals("Returns desk", CloudSteps.text(courier, R.id.service_apply_return_name));
        JobSteps.touch(courier.findViewById(R.id.spinner_company));
        View[] listed = new View[1];
        assertTrue("the courier list shows the listed couriers", JobSteps.waitWithClock(host, 10_000, () -> {
            PopupWindow w = shadowOf(host.app).getLatestPopupWindow();
            return w != null && w.isShowing() && (listed[0] = JobSteps.shownText(w.getContentView(), "YTO Express")) != null;
        }));
        JobSteps.touch(listed[0]);
        CloudSteps.type(courier, R.id.express_number_input, "YT1234567890");
        assertFalse("Submit waits for the tip's tick", send.isEnabled());
        JobSteps.touch(courier.findViewById(R.id.service_apply_check_return));
        assertTrue("Submit is enabled", send.isEnabled());
        host.show("courier page filled", courier);
        assertNotEquals("enabled, Submit draws otherwise than disabled", Integer.toHexString(disabled), Integer.toHexString(corner(send)));
        JobSteps.readsOnScreen(send);
        JobSteps.forgetStarted(courier);
        JobSteps.touch(send);
        Activity sent = CloudSteps.openNext(host, courier);
        String receiving = sent.getString(R.string.order_service_status_receiving);
        boolean shown = host.waitUntil(30_000, () -> receiving.equals(CloudSteps.text(sent, R.id.tv_status)));
        host.show("after-sale return sent", sent);
        assertTrue("the detail shows the return on its way", shown);
        assertEquals("YT1234567890", CloudSteps.text(sent, R.id.return_express_number));
        JobSteps.readsOnScreen(sent.findViewById(R.id.return_express_number));
        assertEquals("the cloud keeps the courier", "YTO Express", ((Map<?, ?>) saved(code2).get("address")).get("deliveryCompany"));
    }

    /** The cable bought for its points from its page (its buy opens the length dialog, whose buy opens the order), to Lena Park: added on the order page when asked, else chosen already. */
    private void buyCable(Activity main, boolean addAddress) throws Exception {
        Activity ware = StoreWaresJobTest.openWare(host, main, R.string.label_product, "Cables", "Power cable");
        assertTrue("the price is read", host.waitUntil(30_000, () -> ware.findViewById(R.id.ll_single_btn).hasOnClickListeners()));
        CloudSteps.tap(ware, R.id.ll_single_btn);
        View[] popup = new View[1];
        assertTrue("the length dialog comes up", JobSteps.waitWithClock(host, 30_000, () -> {
            PopupWindow w = shadowOf(host.app).getLatestPopupWindow();
            return (popup[0] = w == null || !w.isShowing() ? null : w.getContentView()) != null
                    && JobSteps.reachable(popup[0].findViewById(R.id.ll_single_btn));
        }));
        JobSteps.forgetStarted(ware);
        JobSteps.touch(popup[0].findViewById(R.id.ll_single_btn));
        Activity order = CloudSteps.openNext(host, ware);
        JobSteps.touch(order.findViewById(R.id.cb_select_point));
        if (addAddress) {
            addLenaPark(order, "13912345676");
        }
        assertTrue("the address is on the order", host.waitUntil(15_000, () -> "Lena Park".equals(CloudSteps.text(order, R.id.tv_receive_name))));
        StoreWaresJobTest.pay(host, order);
        ware.finish();
        host.settle(500);
    }

    /** The order page's address row opens the address list, which has none yet: the add page opens by itself. */
    private void addLenaPark(Activity order, String phone) throws Exception {
        JobSteps.forgetStarted(order);
        CloudSteps.tap(order, R.id.include_order_address_info);
        Activity addresses = CloudSteps.openNext(host, order);
        CloudAddressJobTest.addAddress(host, CloudSteps.openNext(host, addresses), "Lena Park", phone,
                "12 Harbour Road Block 3", "广东省", "深圳市", "南山区");
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(addresses), "Lena Park"));
        assertTrue("the address is chosen", host.waitUntil(15_000, addresses::isFinishing));
    }

    /** Mine -> my orders. */
    private Activity myOrders(Activity main) throws Exception {
        JobSteps.forgetStarted(main);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(500);
        CloudSteps.tap(main, R.id.tv_mine_order);
        return CloudSteps.openNext(host, main);
    }

    /** My orders' first row that offers its after-sale detail opens it. */
    private Activity openDetail(Activity orders) throws Exception {
        String label = orders.getString(R.string.label_after_sale_detail);
        assertTrue("my orders' row offers the detail", host.waitUntil(30_000, () -> JobSteps.shownText(JobSteps.root(orders), label) != null));
        JobSteps.forgetStarted(orders);
        JobSteps.touch(JobSteps.shownText(JobSteps.root(orders), label));
        return CloudSteps.openNext(host, orders);
    }

    /** Each view lies on the screen below the one before, and its text reads there. */
    private static void readTopDown(TextView... views) {
        int bottom = 0;
        for (TextView v : views) {
            Rect r = new Rect();
            String name = v.getResources().getResourceEntryName(v.getId()) + " \"" + v.getText() + "\"";
            assertTrue(name + " is on the screen", JobSteps.reachable(v) && v.getGlobalVisibleRect(r) && r.height() == v.getHeight());
            assertTrue(name + " at " + r + " lies below the view above, which ends at " + bottom, r.top >= bottom);
            bottom = r.bottom;
            JobSteps.readsOnScreen(v);
        }
    }

    /** The add cell, last in the grid, opens the photo sheet; its album row hands the phone's pick to the page. */
    private void pick(Activity input, RecyclerView cells, File photo) {
        int before = cells.getChildCount();
        JobSteps.touch(cells.getChildAt(before - 1));
        assertTrue("the photo sheet shows", host.waitUntil(5_000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView album = JobSteps.find(sheet.findViewById(R.id.tv_select_local_pic), TextView.class);
        assertTrue("the album row has its word", album != null && album.length() > 0);
        JobSteps.readsOnScreen(album);
        if (before == 1) {
            host.show("photo sheet", input);
        }
        JobSteps.touch(album);
        Intent asked = JobSteps.waitForStarted(host, input, 5_000);
        assertEquals(Intent.ACTION_PICK, asked == null ? null : asked.getAction());
        shadowOf(input).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue("the photo is in the form", host.waitUntil(10_000, () -> cells.getChildCount() == before + 1));
    }

    /** The application as the cloud keeps it, asked for as the app asks for it. */
    private static Map<?, ?> saved(String code) {
        BaseResponse<Map<?, ?>> r = HttpHelper.getInstance().postSyn("StoreOrderJobTest", ServerApiV1.QUERY_SERVICE_APPLY_DETAIL,
                NetRequestUtils.getPostParams(true).setParams("code", code), Map.class);
        assertTrue("the cloud has the application " + code, r != null && r.isSuccess());
        return r.errorInfo;
    }

    /** The detail page shows the application pending, made today, with its goods, their type and the reason. */
    private void detailShows(Activity detail, String reason, String label) {
        String pending = detail.getString(R.string.repair_pending);
        boolean shown = host.waitUntil(30_000, () -> pending.equals(CloudSteps.text(detail, R.id.tv_status)));
        host.show(label, detail);
        assertTrue("the detail shows the status", shown);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue("applied today: " + CloudSteps.text(detail, R.id.apply_time), CloudSteps.text(detail, R.id.apply_time).startsWith(today));
        assertEquals("Power cable", CloudSteps.text(detail, R.id.goods_name));
        assertEquals("the goods' type line", "3 m", CloudSteps.text(detail, R.id.goods_detailName).trim());
        JobSteps.readsOnScreen(detail.findViewById(R.id.goods_detailName));
        assertEquals(reason, CloudSteps.text(detail, R.id.apply_reason));
    }

    /** A photo of this size in the phone's camera folder, as the phone's album lists it. */
    private File photo(String name, int width, int height) throws Exception {
        JobSteps.allowMedia(host);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x60);
            }
        }
        File file = new File(folder, name);
        assertTrue(ImageIO.write(img, "jpg", file));
        return file;
    }

    /** The colour drawn at the view's top left corner on the screen. */
    private static int corner(View v) {
        Rect r = new Rect();
        assertTrue(v.getGlobalVisibleRect(r));
        return JobSteps.drawn(v).getPixel(r.left + 2, r.top + 2);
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
