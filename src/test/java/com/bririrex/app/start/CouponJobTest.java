package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Coupons against the cloud stand-in: the operator puts out a coupon behind a ticket code; a new user opens "my
 * coupons", redeems a wrong code (refused with the app's own message), then the right one, and the coupon is
 * listed as usable. A badge's coupon is claimed from its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CouponJobTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a host of its own.
     */
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void ticketCodeRedeemsTheCoupon() throws Exception {
        CloudSteps.prepare(host);
        // The coupon is put out before any user exists; SPRING10 is the only code that redeems it.
        CloudSteps.operator(host, "/stand-in/coupons", "{\"coupons\":[{\"id\":31,\"name\":\"Spring ten\","
                + "\"activityName\":\"Spring sale\",\"scopeDes\":\"Any ware\",\"amount\":10,\"des\":\"Ten off any ware\","
                + "\"ticketCode\":\"SPRING10\"}]}");
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345673", "coupon2024x");

        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(500);
        // Clears the starts recorded so far, so that openNext picks up the page this tap opens.
        JobSteps.forgetStarted(main);
        CloudSteps.tap(main, R.id.cl_mine_coupon);
        Activity coupons = CloudSteps.openNext(host, main);
        CloudSteps.tap(coupons, R.id.common_menu_text);
        // A one-slot array lets the lambda keep the intent it finds; it is needed again to hand
        // back the exchange's result.
        Intent[] asked = new Intent[1];
        assertTrue("the exchange page opens", host.waitUntil(30_000, () -> (asked[0] = host.nextStarted(coupons)) != null));
        Activity exchange = host.open(asked[0]);

        // Differs from the operator's code by one character, so the redemption must be refused.
        CloudSteps.type(exchange, R.id.et_exchange_code, "SPRING11");
        CloudSteps.tap(exchange, R.id.btn_exchange);
        String wrong = host.app.getString(R.string.tip_exchange_incorrect);
        assertEquals("a wrong code is refused", wrong, JobSteps.waitForToast(host, wrong));

        // The right code with blanks around it; the test expects the redemption to succeed all the
        // same.
        CloudSteps.type(exchange, R.id.et_exchange_code, " SPRING10 ");
        CloudSteps.tap(exchange, R.id.btn_exchange);
        assertTrue("redeemed", host.waitUntil(15_000, exchange::isFinishing));
        // Robolectric does not return results between activities by itself, so the exchange's
        // result code and intent are passed to the coupon list here.
        shadowOf(coupons).receiveResult(asked[0], shadowOf(exchange).getResultCode(), shadowOf(exchange).getResultIntent());
        // The usable label formatted for a count of one coupon.
        String usableOne = host.app.getString(R.string.label_usable, 1);
        boolean listed = host.waitUntil(30_000, () -> JobSteps.shownText(JobSteps.root(coupons), "Spring sale") != null
                && JobSteps.shownText(JobSteps.root(coupons), "Any ware") != null
                && JobSteps.shownText(JobSteps.root(coupons), usableOne) != null);
        // Saves a screenshot of the list before the assertion fails.
        if (!listed) {
            host.show("my coupons", coupons);
        }
        assertTrue("the coupon is listed as usable", listed);
    }

    /**
     * The operator awards a new user an anniversary badge with its coupon; logged on again, the mine tab shows
     * the badge, whose dialog offers the coupon ("Go and get" and the close icon on the screen), and claims it.
     */
    @Test
    public void badgeDialogClaimsItsCoupon() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345674", "badge2024x");
        // The badge goes to the user just signed up, by the id that userMgr holds.
        CloudSteps.operator(host, "/stand-in/badges", "{\"userId\":" + AppLib.getInstance().userMgr.getUser().id
                + ",\"name\":\"Two years on the road\",\"type\":2,\"yearLimit\":2,\"coupon\":{\"id\":41,"
                + "\"name\":\"Anniversary twenty\",\"activityName\":\"Anniversary gift\",\"scopeDes\":\"Any ware\","
                + "\"activityDes\":\"Two years with us\",\"amount\":20,\"startTime\":1767225600000,"
                + "\"endTime\":1798761600000}}");
        // The badge is awarded after sign-up; the test logs out and on again before it looks for
        // the badge on the mine tab.
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));
        Activity login = CloudSteps.logOn(host, main, "", "13912345674", "badge2024x");
        assertTrue("logged on", host.waitUntil(60_000, () -> AppLib.getInstance().userMgr.isLogon() && login.isFinishing()));

        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        ViewGroup wall = main.findViewById(R.id.badgeWallView);
        // The wall must hold exactly one badge, and that badge must be reachable on screen.
        assertTrue("the mine tab shows the badge", host.waitUntil(30_000, () -> wall.getChildCount() == 1 && JobSteps.reachable(wall.getChildAt(0))));
        JobSteps.tap(wall.getChildAt(0));
        // Keeps the "Go and get" view found during the wait, so it can be checked and tapped
        // afterwards.
        View[] get = new View[1];
        assertTrue("the badge's dialog offers its coupon", host.waitUntil(30_000, () -> ShadowDialog.getLatestDialog() != null
                && (get[0] = JobSteps.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                host.app.getString(R.string.label_go_and_get))) != null));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the coupon's scope shows", CloudSteps.showsText(dialog, R.id.coupon_name, "Any ware"));
        assertTrue("\"Go and get\" is on the screen", JobSteps.reachable(get[0]));
        assertTrue("the close icon is on the screen", JobSteps.reachable(dialog.findViewById(R.id.iv_badge_close)));
        JobSteps.tap(get[0]);
        String got = host.app.getString(R.string.label_go_and_get_success);
        assertEquals("the coupon is claimed", got, JobSteps.waitForToast(host, got));
        // After the claim, the dialog's single button reads "go and use" instead.
        assertTrue("then it is to use", CloudSteps.showsText(dialog, R.id.tv_single_cancel_btn,
                host.app.getString(R.string.label_go_and_use)));
    }
}
