package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program starts as its users start it: the launcher intent of SplashActivity in the manifest's
 * Application, the privacy agreement accepted, the first-run guide, and the main screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFromLauncherTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void launcherThroughAgreementReachesMainScreen() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        assertEquals(StartHost.MAIN, main.getClass().getName());
        assertEquals("com.bririrex.app.VApplication", host.app.getClass().getName());
        host.settle(1_000);
        assertFalse(main.isFinishing());
    }
}
