package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The store's wares against the cloud stand-in: the operator puts up an avatar pendant sold for 5 points; a new
 * user finds it listed on the store tab, opens it and orders it for its points, which is refused while they have
 * none; they check in at the points centre for 10 points, pay again, and the pendant opens unlocked (ready to
 * apply). At phone size: on the host's default screen (320x470 dp) the store tab left its list 106 px, and 10 px
 * after an xxhdpi test (Lottie's process-wide cache served the tab icons at 3x), so the finger fell on the tab bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StoreWaresJobTest {
    private static final String PENDANT = "{\"wares\":[{\"wareInfo\":{\"code\":\"avatarPendant\",\"name\":\"Avatar pendants\","
            + "\"type\":0},\"wareDetailInfos\":[{\"code\":\"avatarPendant00001\",\"name\":\"Gold ring\","
            + "\"des\":\"A gold ring round the avatar\",\"payTypes\":[{\"payType\":1,\"salePoints\":5,\"salePrice\":0}]}]}]}";

    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void listedWareIsUnlockedByPointsOnceThereAreEnough() throws Exception {
        CloudSteps.prepare(host);
        CloudSteps.operator(host, "/stand-in/wares", PENDANT);
        CloudSteps.operator(host, "/stand-in/tasks",
                "{\"tasks\":[{\"taskCode\":\"1\",\"name\":\"Daily check-in\",\"points\":10,\"maxTimes\":1,\"submitDes\":\"Checked in today\"}]}");
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        CloudSteps.signUp(host, main, "13912345672", "ware2024x");

        Activity detail = openWare(host, main, 0, "Avatar pendants", "Gold ring");
        Activity order = orderForPoints(host, detail);
        CloudSteps.tap(order, R.id.tv_go_pay);
        String refused = host.app.getString(R.string.sim_rateplan_pay_invalid_state);
        assertEquals("paying with no points is refused", refused, JobSteps.waitForToast(host, refused));

        Activity centre = PointsJobTest.centreShowing(host, main, "10");
        assertEquals("the check-in's points", "10", CloudSteps.text(centre, R.id.tv_points));
        CloudSteps.tap(centre, R.id.common_back);
        host.settle(500);
        pay(host, order);
        detail.finish();
        host.settle(500);

        Activity again = openWare(host, main, 0, "Avatar pendants", "Gold ring");
        boolean unlocked = host.waitUntil(30_000, () -> "启用".equals(CloudSteps.text(again, R.id.tv_active_btn))
                && again.findViewById(R.id.tv_active_btn).isShown());
        if (!unlocked) {
            host.show("pendant after paying", again);
        }
        assertTrue("the pendant is unlocked and can be applied", unlocked);
    }

    /** The store tab (on its page tab titled tabRes, 0: the first) lists the ware under its group; a tap opens its page. */
    static Activity openWare(StartHost host, Activity main, int tabRes, String group, String name) throws Exception {
        JobSteps.touch(CloudSteps.tab(main, R.string.pi_store));
        if (tabRes != 0) {
            JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), main.getString(tabRes)));
        }
        TextView[] ware = new TextView[1];
        boolean listed = host.waitUntil(30_000, () -> (ware[0] = JobSteps.shownText(JobSteps.root(main), name)) != null
                && JobSteps.shownText(JobSteps.root(main), group) != null);
        if (!listed) {
            host.show("store tab", main);
        }
        assertTrue("the store lists " + name, listed);
        JobSteps.forgetStarted(main);
        JobSteps.tap(ware[0]);
        return CloudSteps.openNext(host, main);
    }

    /** The ware's unlock button (once its price is read) opens its order. */
    static Activity order(StartHost host, Activity detail) throws Exception {
        assertTrue("the price is read", host.waitUntil(30_000, () -> detail.findViewById(R.id.ll_single_btn).hasOnClickListeners()));
        JobSteps.forgetStarted(detail);
        CloudSteps.tap(detail, R.id.ll_single_btn);
        return CloudSteps.openNext(host, detail);
    }

    /** The order's pay button pays it: the payment result opens, and is left. */
    static void pay(StartHost host, Activity order) throws Exception {
        JobSteps.forgetStarted(order);
        CloudSteps.tap(order, R.id.tv_go_pay);
        Activity result = CloudSteps.openNext(host, order);
        assertEquals("PayResultActivity", result.getClass().getSimpleName());
        result.finish();
    }

    /** The order, paid with points. */
    private static Activity orderForPoints(StartHost host, Activity detail) throws Exception {
        Activity order = order(host, detail);
        CheckBox usePoints = order.findViewById(R.id.cb_select_point);
        assertTrue("the order offers its points", usePoints.isShown());
        JobSteps.touch(usePoints);
        assertTrue(usePoints.isChecked());
        return order;
    }
}
