package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.ui.util.DdpJavaScriptInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a web page asks of the app through its script bridge (DdpJavaScriptInterface). */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    /** A page that asks for the user's id while no one is logged on gets an empty answer. */
    @Test
    public void ussidWithNoUserIsEmpty() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        assertFalse(AppLib.getInstance().userMgr.isLogon());
        assertEquals("", new DdpJavaScriptInterface(main).getUssid());
    }
}
