/*
 * Sends a real POST to port 1 on the loopback address, where the connection is expected to fail,
 * then pumps the main looper until onNetworkError has filled the shared slot or ten seconds pass.
 * The error counter and the global handler live on singletons, so both are reset before the call
 * and again in tearDown, keeping other tests from seeing them.
 */
package com.bririrex.app.sdk.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.params.PostRequestParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A synchronous request that can't reach the server tells its callback, on the main thread, and
 * counts toward the five network errors in a row that mark the internet as down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RawStringSynchronizeCallbackTest {

    @Test
    public void unreachableServerReachesOnNetworkErrorAndIsCounted() throws Exception {
        // Binds the handler to the main looper, which the loop below idles by hand under
        // Robolectric's paused looper.
        AppLib.getInstance().globalHandler = new Handler(Looper.getMainLooper());
        HttpHelper.getInstance().postNetworkErrorCount = 0;
        String[] error = new String[1];
        HttpHelper.getInstance().postCellular("test", "http://127.0.0.1:1/app/query",
                new PostRequestParams().setParams("deviceList", "[]"), new RawStringSynchronizeCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onNetworkError(String message) {
                        error[0] = message;
                    }
                });
        // Polls every 20 ms, idling the main looper each time so posted work runs, for at most 10
        // 000 ms; if no error arrived by then, assertNotNull below fails instead of the run
        // hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (error[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(error[0]);
        // The counter started at 0, so one failed request must leave it at exactly 1.
        assertEquals(1, HttpHelper.getInstance().postNetworkErrorCount);
    }

    @After
    public void tearDown() {
        AppLib.getInstance().globalHandler = null;
        HttpHelper.getInstance().postNetworkErrorCount = 0;
    }
}
