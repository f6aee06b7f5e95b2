package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.advertising.service.AdConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first start with a third-party splash ad configured on the cloud (for the splash and the
 * back-to-front positions): no ad network is linked, so the splash ad's load fails and the start goes
 * on to the main screen; when the app comes back to the front, the hot-start ad screen opens and
 * closes itself for the same reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SplashAdJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void firstStartWithSplashAdReachesMain() throws Exception {
        CloudSteps.prepare(host);
        CloudSteps.operator(host, "/stand-in/ads", "{\"thirdAds\": ["
                + "{\"id\": 1, \"code\": \"tencent\", \"name\": \"splash\", \"status\": 1, \"position\": 1, \"frequency\": 0},"
                + "{\"id\": 2, \"code\": \"tencent\", \"name\": \"back to front\", \"status\": 1, \"position\": 4, \"frequency\": 0}]}");

        Activity main = host.reachMain(false);
        assertEquals("the splash showed the third-party ad", AdConstants.AD_TYPE_TENCENT,
                AppLib.getInstance().adService.getAdShowByPosition(AdConstants.AD_SPLASH));

        // The user leaves the app and comes back.
        JobSteps.forgetStarted(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        Intent[] ad = new Intent[1];
        host.waitUntil(10_000, () -> (ad[0] = host.nextStarted(main)) != null);
        assertNotNull("no ad screen on coming back", ad[0]);
        Activity adScreen = host.open(ad[0]);
        assertEquals("OpenScreenADActivity", adScreen.getClass().getSimpleName());
        assertTrue("the ad screen stays up without an ad", host.waitUntil(10_000, adScreen::isFinishing));
    }
}
