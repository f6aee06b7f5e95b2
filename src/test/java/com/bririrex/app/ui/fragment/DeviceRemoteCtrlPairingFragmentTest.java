/*
 * Mounts DeviceRemoteCtrlPairingFragment in a bare FragmentActivity with no arguments and drives
 * the host to destruction.
 */
package com.bririrex.app.ui.fragment;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceRemoteCtrlPairingFragmentTest {

    /** Opened without a Device, the screen closes itself: it lays out and is destroyed without a crash. */
    @Test
    public void withoutDeviceOpensAndCloses() {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a running host.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        DeviceRemoteCtrlPairingFragment fragment = new DeviceRemoteCtrlPairingFragment();
        // commitNow runs the transaction at once, so the fragment's view exists by the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView());
        host.destroy();
    }
}
