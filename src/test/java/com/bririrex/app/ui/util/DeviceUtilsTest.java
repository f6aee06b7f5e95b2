/*
 * Installs a real DeviceService as the app's device manager, then calls
 * DeviceUtils.modifyDeviceParam for a device with neither a network nor a Bluetooth link. It waits
 * on a one-slot queue to prove the callback is still called with a failure code.
 */
package com.bririrex.app.ui.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A parameter change over Bluetooth answers its caller as the network path does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilsTest {

    @After
    public void tearDown() {
        // devMgr is shared state on the AppLib singleton; clearing it here keeps this service from
        // reaching other tests.
        AppLib.getInstance().devMgr = null;
    }

    @Test
    public void failedBluetoothWriteIsReported() throws Exception {
        AppLib.getInstance().devMgr = new DeviceService(RuntimeEnvironment.getApplication());
        // Capacity one: the callback's offer stores the first result, which is all the test reads.
        BlockingQueue<Integer> results = new ArrayBlockingQueue<>(1);
        // Not connected over the network, and no Bluetooth link: the write fails.
        DeviceUtils.modifyDeviceParam(new Device(), DeviceUtils.getCommonParams("horizontal_mirror", true), results::offer);
        // Waits up to 10 s for the callback; null here means it was not called in time.
        Integer result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull("the caller hears the result", result);
        // Only a non-zero result passes, so a reported 0 fails the test.
        assertNotEquals(Integer.valueOf(0), result);
    }
}
