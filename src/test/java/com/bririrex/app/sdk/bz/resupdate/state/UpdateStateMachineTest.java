package com.bririrex.app.sdk.bz.resupdate.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.bririrex.app.sdk.bz.resupdate.download.DownloadQueue;
import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradePkg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The resource update runs downloads before uploads, pauses on network loss, and after the
 * network is back goes on only when a retry is pending (through a new query when it was paused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateStateMachineTest {

    @Test
    public void downloadsFirstPausesOnNetworkLossAndRequeriesOnlyWithPendingRetry() {
        DownloadQueue queue = new DownloadQueue();
        DevResUpgradePkg pkg = new DevResUpgradePkg();
        pkg.packageId = "p1";
        queue.enqueue(pkg, false);
        UpdateStateMachine sm = new UpdateStateMachine(queue);

        sm.transition(UpdateEvent.START);
        assertEquals(UpdateState.DOWNLOADING, sm.getState());

        sm.transition(UpdateEvent.NETWORK_LOST);
        assertEquals(UpdateState.PAUSED, sm.getState());
        // Paused: START is ignored, and the network coming back without a retry changes nothing.
        sm.transition(UpdateEvent.START);
        sm.transition(UpdateEvent.NETWORK_BACK);
        assertEquals(UpdateState.PAUSED, sm.getState());

        sm.setPendingRetry();
        sm.transition(UpdateEvent.NETWORK_BACK);
        assertEquals(UpdateState.QUERYING, sm.getState());
        assertFalse(sm.isPendingRetry());

        // Once the package is on the phone, a new start goes to the upload to the camera.
        pkg.localPath = "/data/res/p1.zip";
        sm.transition(UpdateEvent.START);
        assertEquals(UpdateState.UPLOADING, sm.getState());

        sm.transition(UpdateEvent.RESET);
        assertEquals(UpdateState.IDLE, sm.getState());
    }
}
